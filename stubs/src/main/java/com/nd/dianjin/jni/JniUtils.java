package com.nd.dianjin.jni;

/**
 * 替身：代替 SDK 的本地库（没有 .so 可用），用 Java 返回 CryptoUtils 和 RsaUtils 向本地代码要的常量
 */
public class JniUtils {

	/** RSA 公钥指数（基数 b()） */
	public static byte[] a() {
		return "10001".getBytes();
	}

	/** 公钥数字的基数 */
	public static int b() {
		return 16;
	}

	public static byte[] c() {
		return "RSA".getBytes();
	}

	public static byte[] d() {
		return "RSA/ECB/PKCS1Padding".getBytes();
	}

	public static byte[] e() {
		return "0123456789ABCDEF".getBytes();
	}

	public static byte[] f() {
		return "DESede".getBytes();
	}

	public static byte[] g() {
		return "DESede/CBC/PKCS5Padding".getBytes();
	}

	/** 密钥十六进制长度 */
	public static int h() {
		return 24;
	}

	/** IV 长度 */
	public static int i() {
		return 8;
	}
}
