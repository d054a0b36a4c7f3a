/*
 * Encrypts bytes with an RSA public key built from a modulus string and an exponent taken from
 * JniUtils. The modulus text is cached in DownloadConfig's publicKey field. While that field is
 * empty, each call fills it from the "publickey" shared preferences (entry "key") when the
 * platform's static context is set, and from a built-in default string otherwise. Later calls
 * reuse the cached value. rsaEncrypt builds the key again on every call and returns null on any
 * failure.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.jni.JniUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

	private static PublicKey loadPublicKey() {
		BigInteger publicExponent = new BigInteger(
				new String(JniUtils.a()), JniUtils.b());

		// The field is reloaded only while it is null or empty, so a preference changed after it
		// is set is not seen.
		if (TextUtils.isEmpty(DownloadConfig.getInstance().publicKey)) {
			if (DianJinPlatform.sContext == null) {
				DownloadConfig.getInstance().publicKey = (new String(
						"B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305"));
			} else {
				SharedPreferences db = DianJinPlatform.sContext
						.getSharedPreferences("publickey", Context.MODE_PRIVATE);
				// A stored preference takes precedence; the built-in string is only used when no
				// entry exists.
				DownloadConfig.getInstance().publicKey = db
						.getString(
								"key",
								"B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305");
			}
		}

		// Both numbers are parsed in the radix from JniUtils.b(). An invalid string throws here,
		// outside this method's try, and is caught by rsaEncrypt.
		BigInteger modulus = new BigInteger(DownloadConfig.getInstance().publicKey,
				JniUtils.b());

		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus,
				publicExponent);

		// Stays null when key generation fails; that failure is only logged.
		PublicKey publickKey = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(new String(JniUtils
					.c()));
			publickKey = keyFactory.generatePublic(publicKeySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return publickKey;
	}

	public static byte[] rsaEncrypt(byte[] data) {
		byte[] encryptedData = null;
		PublicKey publicKey = null;
		Cipher cipher = null;

		try {
			publicKey = loadPublicKey();
			cipher = Cipher.getInstance(new String(JniUtils
					.d()));
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// The data is encrypted in a single doFinal. Input longer than the transformation
			// accepts makes it throw, and null is returned.
			encryptedData = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedData;
	}

}
