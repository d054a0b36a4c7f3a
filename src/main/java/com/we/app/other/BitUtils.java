package com.we.app.other;

/**
 * 位操作工具。
 */
public final class BitUtils {

	/**
	 * 把一个字节拆成8位，下标0为最低位。
	 */
	public static byte[] toBits(byte b) {
		byte[] bits = new byte[8];
		for (int i = 0; i < 8; i++) {
			bits[i] = (byte) ((b >> i) & 1);
		}
		return bits;
	}
}
