/*
 * A FilterOutputStream that Base64-encodes or decodes bytes as they are written; bit 1 of options
 * chooses encoding, and bit 8 adds a newline every 76 encoded characters. Bytes collect in a
 * 3-byte group when encoding or a 4-byte group when decoding, and each full group is converted by
 * Base64Codec and written on. flushBuffer, which close calls, encodes a trailing partial group but
 * throws on a partial decode group.
 */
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

	public Base64OutputStream(OutputStream out, int options)
	{
		super(out);
		this.breakLines = ((options & 0x8) != 0);
		this.encode = ((options & 0x1) != 0);
		this.bufferSize = (this.encode ? 3 : 4);
		this.buffer = new byte[this.bufferSize];
		this.bufferPos = 0;
		this.lineLength = 0;
		this.passThrough = false;
		// An encoded group is always 4 bytes; when decoding, the same array receives the decoded
		// bytes.
		this.encodeBuffer = new byte[4];
		this.options = options;
		this.decodeTable = Base64Codec.getDecodeTable(options);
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
		// After close both are null, so any further write fails.
		this.out = null;
	}

	@Override
	public void write(int b)
			throws IOException
	{
		if (this.passThrough)
		{
			this.out.write(b);
		}
		else if (this.encode)
		{
			this.buffer[(this.bufferPos++)] = (byte) b;
			if (this.bufferPos >= this.bufferSize)
			{
				this.out.write(Base64Codec.encodeBlock(this.encodeBuffer, this.buffer, this.bufferSize, this.options));
				// Example: 19 full groups make 76 characters, so a newline (byte 10) follows and
				// the count restarts.
				this.lineLength += 4;
				if ((this.breakLines) && (this.lineLength >= 76))
				{
					this.out.write(10);
					this.lineLength = 0;
				}
				this.bufferPos = 0;
			}
		}
		else if (this.decodeTable[(b & 0x7F)] > -5)
		{
			this.buffer[(this.bufferPos++)] = (byte) b;
			if (this.bufferPos >= this.bufferSize)
			{
				int i = Base64Codec.decodeBlock(this.buffer, 0, this.encodeBuffer, 0, this.options);

				this.out.write(this.encodeBuffer, 0, i);
				this.bufferPos = 0;
			}
		}
		else if (this.decodeTable[(b & 0x7F)] != -5)
		{
			throw new IOException("Invalid character in Base64 data.");
		}
	}

	@Override
	public void write(byte[] bytes, int off, int len)
			throws IOException
	{
		if (this.passThrough)
		{
			this.out.write(bytes, off, len);
		}
		else
			for (int i = 0; i < len; i++)
				write(bytes[(off + i)]);
	}
}
