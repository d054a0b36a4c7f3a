package com.we.app.other;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEdeCipher {
	private static byte[] desKey;
	private static byte[] desIv;

	public static byte[] encrypt(byte[] data) throws Exception {

		DESedeKeySpec spec = new DESedeKeySpec(desKey);

		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");

		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

		IvParameterSpec ips = new IvParameterSpec(desIv);

		cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);

		return cipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data) throws Exception {

		DESedeKeySpec spec = new DESedeKeySpec(desKey);

		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");

		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

		IvParameterSpec ips = new IvParameterSpec(desIv);

		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

		return cipher.doFinal(data);
	}

	public static void setKey(byte[] key) {
		desKey = key;
	}

	public static void setIv(byte[] iv) {
		desIv = iv;
	}

}
