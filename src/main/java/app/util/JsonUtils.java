package app.util;

import org.json.JSONObject;

/**
 * 空安全的 JSON 读取：键不存在或类型不符时返回默认值
 */
public class JsonUtils {

    public static JSONObject parseJsonObject(String s) {
        try {
            return s == null ? null : new JSONObject(s);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Object get(JSONObject json, String key) {
        return json == null || key == null || json.isNull(key) ? null : json.opt(key);
    }

    public static int optInt(JSONObject json, String key, int def) {
        Object v = get(json, key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public static long optLong(JSONObject json, String key, long def) {
        Object v = get(json, key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public static String optString(JSONObject json, String key, String def) {
        Object v = get(json, key);
        return v instanceof String ? (String) v : def;
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        Object v = get(json, key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject def) {
        Object v = get(json, key);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }
}
