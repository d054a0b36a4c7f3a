package app.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按键存取带有效期的值（任务校验地址等）。过期或不存在返回默认值
 */
public class HttpClient {

    private static final String PREFS = "app_net_entries";

    public static String request(Context context, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getLong(key + ".t", 0) < System.currentTimeMillis()) {
            sp.edit().remove(key).remove(key + ".t").apply();
            return def;
        }
        return sp.getString(key, def);
    }

    public static void put(Context context, String key, String value, long ttlMs) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value)
                .putLong(key + ".t", System.currentTimeMillis() + ttlMs).apply();
    }
}
