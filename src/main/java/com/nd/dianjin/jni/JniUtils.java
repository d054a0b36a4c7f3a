package com.nd.dianjin.jni;

/**
 * Stand-in for the SDK's native library (no .so is available): returns in plain Java the
 * constants CryptoUtils and RsaUtils ask the native code for.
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
