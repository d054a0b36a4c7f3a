package com.we.app.other;

/**
 * 用RSA公钥加密并Base64编码后的DES密钥和向量。
 */
class SignPair {

	private final String rsaKeyB64;
	private final String rsaIvB64;

	SignPair(String rsaKeyB64, String rsaIvB64) {
		this.rsaKeyB64 = rsaKeyB64;
		this.rsaIvB64 = rsaIvB64;
	}

	String getRsaKeyB64() {
		return rsaKeyB64;
	}

	String getRsaIvB64() {
		return rsaIvB64;
	}
}
