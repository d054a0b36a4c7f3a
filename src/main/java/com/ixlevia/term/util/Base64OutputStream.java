package com.ixlevia.term.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream
{
	private boolean breakLines;
	private byte[] buffer;
	private int bufferSize;
	private int bufferPos;
	private boolean encode;
	private int lineLength;
	private boolean passThrough;
	private int options;
	private byte[] decodeTable;
	private byte[] encodeBuffer;

	public Base64OutputStream(OutputStream paramOutputStream, int paramInt)
	{
		super(paramOutputStream);
		this.breakLines = ((paramInt & 0x8) != 0);
		this.encode = ((paramInt & 0x1) != 0);
		this.bufferSize = (this.encode ? 3 : 4);
		this.buffer = new byte[this.bufferSize];
		this.bufferPos = 0;
		this.lineLength = 0;
		this.passThrough = false;
		this.encodeBuffer = new byte[4];
		this.options = paramInt;
		this.decodeTable = Base64Codec.getDecodeTable(paramInt);
	}

	public void flushBuffer()
			throws IOException
	{
		if (this.bufferPos > 0)
		{
			if (this.encode)
			{
				this.out.write(Base64Codec.encodeBlock(this.encodeBuffer, this.buffer, this.bufferPos, this.options));
				this.bufferPos = 0;
			}
			else
			{
				throw new IOException("Base64 input not properly padded.");
			}
		}
	}

	@Override
	public void close()
			throws IOException
	{
		try
		{
			flushBuffer();
		}
		finally
		{
			super.close();
		}
		this.buffer = null;
		this.out = null;
	}

	@Override
	public void write(int paramInt)
			throws IOException
	{
		if (this.passThrough)
		{
			this.out.write(paramInt);
		}
		else if (this.encode)
		{
			this.buffer[(this.bufferPos++)] = (byte) paramInt;
			if (this.bufferPos >= this.bufferSize)
			{
				this.out.write(Base64Codec.encodeBlock(this.encodeBuffer, this.buffer, this.bufferSize, this.options));
				this.lineLength += 4;
				if ((this.breakLines) && (this.lineLength >= 76))
				{
					this.out.write(10);
					this.lineLength = 0;
				}
				this.bufferPos = 0;
			}
		}
		else if (this.decodeTable[(paramInt & 0x7F)] > -5)
		{
			this.buffer[(this.bufferPos++)] = (byte) paramInt;
			if (this.bufferPos >= this.bufferSize)
			{
				int i = Base64Codec.decodeBlock(this.buffer, 0, this.encodeBuffer, 0, this.options);

				this.out.write(this.encodeBuffer, 0, i);
				this.bufferPos = 0;
			}
		}
		else if (this.decodeTable[(paramInt & 0x7F)] != -5)
		{
			throw new IOException("Invalid character in Base64 data.");
		}
	}

	@Override
	public void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
			throws IOException
	{
		if (this.passThrough)
		{
			this.out.write(paramArrayOfByte, paramInt1, paramInt2);
		}
		else
			for (int i = 0; i < paramInt2; i++)
				write(paramArrayOfByte[(paramInt1 + i)]);
	}
}
