package app.crypto;

/**
 * 十六进制密文与重复的密钥逐字节异或
 */
public class HexXorCipher {

    public static String decryptHex(String hex, String key) {
        if (hex == null || hex.length() == 0)
            return "";
        byte[] k = key.getBytes();
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int b = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            out[i] = (byte) (k.length > 0 ? b ^ k[i % k.length] : b);
        }
        return new String(out);
    }
}
