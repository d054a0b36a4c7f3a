/*
 * Encrypts bytes with a triple-DES key derived from the download configuration's key string, and
 * makes random keys written out as two table characters per key byte. The algorithm and
 * transformation names, the output and IV lengths and the digit table all come from JniUtils at
 * run time. encrypt pads the configured key with zeros through padKey for the key spec, but
 * createIv reads the IV from the unpadded key. So the configured key must be at least as long as
 * the IV.
 */
package com.nd.dianjin.other;

import com.nd.dianjin.jni.JniUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {

    /**
     * Digit table for generateKeyHex, indexed by 4-bit values 0 to 15, so it needs at least 16
     * characters; it is filled once when the class loads.
     */
    private static char[] hexChars = bytesToChars(JniUtils.e());

    /**
     * 随机生成key
     */
    public static String generateKeyHex() {
        String ret = null;
        try {
            KeyGenerator generator = KeyGenerator.getInstance(new String(JniUtils.f()));
            byte[] key = generator.generateKey().getEncoded();
            // i is the output length: each of the first i/2 key bytes adds two characters, high
            // nibble first, so a byte 0xA7 appends table entries 10 then 7. If the algorithm is
            // unknown, the method returns null.
            int i = JniUtils.h();
            StringBuilder sb = new StringBuilder(i);
            for (int j = 0; j < i / 2; j++) {
                sb.append(hexChars[(key[j] & 0xf0) >>> 4]);
                sb.append(hexChars[(key[j] & 0x0f)]);
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static byte[] encrypt(byte[] src) throws NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so non-ASCII key text gives a
        // device-dependent byte count.
        byte[] key = DownloadConfig.getInstance().key.getBytes();
        Cipher cipher = Cipher.getInstance(new String(JniUtils.g()));
        SecretKeyFactory tripleDesFactory = SecretKeyFactory.getInstance(new String(JniUtils.f()));
        // DESedeKeySpec rejects arrays shorter than 24 bytes with InvalidKeyException and uses
        // only the first 24, which is why the key goes through padKey first.
        SecretKey tripleDesKey = tripleDesFactory.generateSecret(new DESedeKeySpec(padKey(key)));
        IvParameterSpec iv = createIv(key);
        cipher.init(Cipher.ENCRYPT_MODE, tripleDesKey, iv);
        return cipher.doFinal(src);
    }

    private static byte[] padKey(byte[] key) {
        final int keyLength = key.length;
        int i = JniUtils.h();
        // A key shorter than h() bytes becomes its K bytes followed by h()−K zeros; a key that is
        // already that long or longer is returned as the same array, not truncated.
        if (key.length < i) {
            byte[] newKey = new byte[i];
            byte[] temp = new byte[i - keyLength];
            for (int j = 0; j < i - keyLength; j++) {
                temp[j] = 0;
            }
            System.arraycopy(key, 0, newKey, 0, keyLength);
            System.arraycopy(temp, 0, newKey, keyLength, i - keyLength);
            key = newKey;
        }
        return key;
    }

    private static IvParameterSpec createIv(byte[] key) {
        int i = JniUtils.i();
        byte[] params = new byte[i];
        System.arraycopy(key, 0, params, 0, i);
        return new IvParameterSpec(params);
    }

    private static char[] bytesToChars(byte[] bytes) {
        Charset charset = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        ((Buffer) bb).flip();
        // decode reads from position to limit, so the flip before it makes the written bytes
        // readable; without it nothing would be decoded.
        CharBuffer cb = charset.decode(bb);
        return cb.array();
    }

}
