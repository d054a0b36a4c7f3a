package app.crypto;

import android.util.Base64;

public class Base64Util {

    public static byte[] decodeString(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
