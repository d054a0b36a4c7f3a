package com.we.app.other;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 @JsonField 注解在实体与Json之间转换（含父类字段）。
 */
public final class JsonParser {

	@SuppressWarnings("unchecked")
	public static <T> T parse(String text, Class<T> clazz) throws Exception {
		return (T) parse(text, (Type) clazz);
	}

	public static Object parse(String text, Type type) throws Exception {
		if (text == null || text.length() == 0 || type == Void.class) {
			return null;
		}
		return fromJson(new JSONTokener(text).nextValue(), type);
	}

	public static String toJson(Object o) throws JSONException {
		return toValue(o).toString();
	}

	private static Object fromJson(Object json, Type type) throws Exception {
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		if (List.class.isAssignableFrom(raw)) {
			Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) json;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJson(array.get(i), item));
			}
			return list;
		}
		if (raw == String.class || raw == Object.class) {
			return json.toString();
		}
		if (raw == Integer.class || raw == int.class) {
			return json instanceof Number ? ((Number) json).intValue() : Integer.valueOf(json.toString());
		}
		if (raw == Long.class || raw == long.class) {
			return json instanceof Number ? ((Number) json).longValue() : Long.valueOf(json.toString());
		}
		JSONObject obj = (JSONObject) json;
		Object o = raw.getDeclaredConstructor().newInstance();
		for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				JsonField key = f.getAnnotation(JsonField.class);
				if (key != null && !obj.isNull(key.name())) {
					f.setAccessible(true);
					f.set(o, fromJson(obj.get(key.name()), f.getGenericType()));
				}
			}
		}
		return o;
	}

	private static Object toValue(Object o) throws JSONException {
		if (o == null) {
			return JSONObject.NULL;
		}
		if (o instanceof String || o instanceof Number || o instanceof Boolean) {
			return o;
		}
		if (o instanceof List) {
			JSONArray array = new JSONArray();
			for (Object e : (List<?>) o) {
				array.put(toValue(e));
			}
			return array;
		}
		JSONObject obj = new JSONObject();
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				JsonField key = f.getAnnotation(JsonField.class);
				if (key != null && !Modifier.isStatic(f.getModifiers())) {
					try {
						f.setAccessible(true);
						Object v = f.get(o);
						if (v != null) {
							obj.put(key.name(), toValue(v));
						}
					} catch (IllegalAccessException e) {
						throw new JSONException(e.toString());
					}
				}
			}
		}
		return obj;
	}
}
