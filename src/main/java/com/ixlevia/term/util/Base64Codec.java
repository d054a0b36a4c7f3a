package com.ixlevia.term.util;

// Base64 的编码表、解码表与按块编解码；选项 0x1 为编码，0x8 为按行断开
public class Base64Codec
{
	private static final byte WHITE_SPACE = -5;
	private static final byte EQUALS_SIGN = -1;
	private static final byte INVALID = -9;
	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final byte[] DECODE_TABLE = new byte[128];

	static
	{
		java.util.Arrays.fill(DECODE_TABLE, INVALID);
		for (int i = 0; i < ALPHABET.length; i++)
			DECODE_TABLE[ALPHABET[i]] = (byte) i;
		DECODE_TABLE['='] = EQUALS_SIGN;
		DECODE_TABLE[' '] = WHITE_SPACE;
		DECODE_TABLE['\t'] = WHITE_SPACE;
		DECODE_TABLE['\n'] = WHITE_SPACE;
		DECODE_TABLE['\r'] = WHITE_SPACE;
	}

	public static byte[] getDecodeTable(int options)
	{
		return DECODE_TABLE;
	}

	// 1 到 3 个字节编成 4 个字符，不足以 '=' 补齐
	public static byte[] encodeBlock(byte[] dest4, byte[] src, int len, int options)
	{
		int bits = (len > 0 ? (src[0] & 0xFF) << 16 : 0)
				| (len > 1 ? (src[1] & 0xFF) << 8 : 0)
				| (len > 2 ? (src[2] & 0xFF) : 0);
		dest4[0] = ALPHABET[(bits >>> 18) & 0x3F];
		dest4[1] = ALPHABET[(bits >>> 12) & 0x3F];
		dest4[2] = len > 1 ? ALPHABET[(bits >>> 6) & 0x3F] : (byte) '=';
		dest4[3] = len > 2 ? ALPHABET[bits & 0x3F] : (byte) '=';
		return dest4;
	}

	// 4 个字符解成 1 到 3 个字节，返回写入的字节数
	public static int decodeBlock(byte[] src4, int srcOff, byte[] dest, int destOff, int options)
	{
		byte[] table = getDecodeTable(options);
		int bits = (table[src4[srcOff]] & 0x3F) << 18 | (table[src4[srcOff + 1]] & 0x3F) << 12;
		dest[destOff] = (byte) (bits >>> 16);
		if (src4[srcOff + 2] == '=')
			return 1;
		bits |= (table[src4[srcOff + 2]] & 0x3F) << 6;
		dest[destOff + 1] = (byte) (bits >>> 8);
		if (src4[srcOff + 3] == '=')
			return 2;
		bits |= table[src4[srcOff + 3]] & 0x3F;
		dest[destOff + 2] = (byte) bits;
		return 3;
	}
}
