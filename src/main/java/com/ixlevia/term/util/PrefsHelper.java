package com.ixlevia.term.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// 存储的键与值以 Base64 编码保存
public class PrefsHelper
{
	public static String encode(String text)
	{
		try
		{
			return new String(transform(text.getBytes("UTF-8"), 1), "US-ASCII");
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static String decode(String encoded)
	{
		try
		{
			return new String(transform(encoded.getBytes("US-ASCII"), 0), "UTF-8");
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static byte[] transform(byte[] input, int options) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Base64OutputStream base64 = new Base64OutputStream(bytes, options);
		base64.write(input, 0, input.length);
		base64.close();
		return bytes.toByteArray();
	}
}
