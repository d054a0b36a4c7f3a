package com.ixlevia.term.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// 存储的键与值以 Base64 编码保存
public class PrefsHelper
{
	public static String encode(String paramString)
	{
		try
		{
			return new String(transform(paramString.getBytes("UTF-8"), 1), "US-ASCII");
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static String decode(String paramString)
	{
		try
		{
			return new String(transform(paramString.getBytes("US-ASCII"), 0), "UTF-8");
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static byte[] transform(byte[] paramArrayOfByte, int paramInt) throws IOException
	{
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		Base64OutputStream localBase64OutputStream = new Base64OutputStream(localByteArrayOutputStream, paramInt);
		localBase64OutputStream.write(paramArrayOfByte, 0, paramArrayOfByte.length);
		localBase64OutputStream.close();
		return localByteArrayOutputStream.toByteArray();
	}
}
