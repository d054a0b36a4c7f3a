/*
 * Encrypts bytes with RSA and PKCS#1 v1.5 padding. The public key is built from hexadecimal
 * modulus and exponent strings. Input is split into chunks, each chunk is encrypted separately,
 * and the ciphertext blocks are concatenated in order.
 */
package com.we.app.other;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

	/**
	 * @description 构建公钥
	 * @param modulusString
	 *            String
	 * @param exponentString
	 *            String
	 * @return
	 * @throws Exception
	 *             PublicKey
	 */
	private static PublicKey buildPublicKey(String modulusString, String exponentString)
			throws Exception {
		// Both strings are parsed as base 16, so a non-hex character makes BigInteger throw
		// NumberFormatException.
		BigInteger modulus = new BigInteger(modulusString, 16);
		BigInteger publicExponent = new BigInteger(exponentString, 16);

		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		return keyFactory.generatePublic(publicKeySpec);
	}

	/**
	 * @description RSA加密
	 * @param message
	 *            byte[]
	 * @param modulusString
	 *            String
	 * @param exponentString
	 *            String
	 * @return
	 * @throws Exception
	 *             byte[]
	 */
	public static byte[] encrypt(byte[] message, String modulusString, String exponentString)
			throws Exception {
		PublicKey publicKey = buildPublicKey(modulusString, exponentString);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		byte[] cipherData = null;
		// An empty message skips the loop and yields an empty array.
		int inputLength = message.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int offset = 0, i = 0;
		// Each 53-byte piece gets its own doFinal call, which also resets the cipher for the next
		// piece. For example, 120 bytes give pieces of 53, 53 and 14 bytes, which produce three
		// ciphertext blocks, each as long as the modulus in bytes.
		while (inputLength - offset > 0) {
			if (inputLength - offset > 53) {
				cipherData = cipher.doFinal(message, offset, 53);
			} else {
				cipherData = cipher.doFinal(message, offset, inputLength - offset);
			}
			out.write(cipherData, 0, cipherData.length);
			i++;
			// The offset is recomputed from the chunk count rather than incremented, giving 0, 53,
			// 106 and so on.
			offset = i * 53;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();

		return encryptedData;
	}
}
