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
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v instanceof String ? Integer.parseInt(((String) v).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long optLong(JSONObject json, String key, long def) {
        Object v = get(json, key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v instanceof String ? Long.parseLong(((String) v).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String optString(JSONObject json, String key, String def) {
        Object v = get(json, key);
        return v instanceof String || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : def;
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        Object v = get(json, key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        if ("true".equals(v) || "false".equals(v)) return Boolean.parseBoolean((String) v);
        return def;
    }

    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject def) {
        Object v = get(json, key);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }
}
