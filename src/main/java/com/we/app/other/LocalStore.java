/*
 * Persists a list of plain objects in a SharedPreferences file. Each object's declared fields are
 * flattened by reflection into keys of the form field name, colon, object hash code, and on load
 * the keys that share a hash code are grouped back into one object. submit clears the file before
 * writing, so each call replaces the whole stored list. Only Long, String, Integer, Boolean and
 * Float values are written; other values are skipped.
 */
package com.we.app.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地磁盘存储工具类。依托于Android系统自带的SharePreferences数据存储方案，实现适用于关系型数据信息的磁盘存储和读取。
 */
public class LocalStore extends DataStorage {

	/**
	 * 把一个实体对象转换为map形式。
	 * 
	 * @param o 需要转换的对象实例。
	 * 
	 * @return 如果转换成功则返回map格式的实例，否则返回null。
	 */
	public static Map<String, Object> toFieldMap(Object o) {
		if (null == o) {
			return null;
		}
		// Only fields declared on the object's own class are read, static ones included and
		// inherited ones left out.
		Field[] fields = o.getClass().getDeclaredFields();
		if (null == fields) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		if (null != fields && fields.length > 0) {
			for (Field field : fields) {
				field.setAccessible(true);
				try {
					map.put(field.getName(), field.get(o));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}

	/**
	 * 读取存储中的对象列表。键的格式为“字段名:对象hashCode”，同一hashCode的字段还原为一个对象。
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> loadList(Context context, String storeId,
			Class<T> elementClazz, Object... params) {
		List<T> list = new ArrayList<T>();
		SharedPreferences sp = context.getSharedPreferences(storeId,
				Context.MODE_PRIVATE);
		Map<String, ?> entrys = sp.getAll();

		Map<String, HashMap<String, Object>> pool = new HashMap<String, HashMap<String, Object>>();
		for (String key : entrys.keySet()) {
			// A key that does not split into exactly two parts, such as one whose field name
			// contains a colon, is ignored. For example, "title:42" puts field "title" into the
			// group for object 42.
			String[] temp = key.split(":");
			if (null == temp || temp.length != 2) {
				continue;
			}
			String fieldName = temp[0];
			String code = temp[1];
			Object value = entrys.get(key);
			HashMap<String, Object> m = pool.get(code);
			if (null == m) {
				m = new HashMap<String, Object>();
				pool.put(code, m);
			}
			m.put(fieldName, value);
		}
		Collection<?> fds = pool.values();
		// Each group becomes one new instance made through the no-arg constructor. A missing field
		// or an access failure drops that object silently. The list follows HashMap order, not the
		// order in which objects were submitted.
		for (Object e : fds) {
			try {
				HashMap<String, Object> m = (HashMap<String, Object>) e;
				T t = elementClazz.newInstance();
				Set<String> keys = m.keySet();
				for (String k : keys) {
					Object value = m.get(k);
					Field field = t.getClass().getDeclaredField(k);
					if (null != field) {
						field.setAccessible(true);
						field.set(t, value);
					}
				}
				list.add(t);
			} catch (InstantiationException e1) {
				DownloadLog.logError(this, e1.getMessage());
			} catch (IllegalAccessException e1) {
			} catch (SecurityException e1) {
			} catch (NoSuchFieldException e1) {
			}
		}
		return list;
	}

	/**
	 * 清空存储后写入列表中各对象的字段值。
	 */
	@Override
	public boolean submit(Context context, String storeId, List<?> list,
			Object... params) {
		SharedPreferences sp = context.getSharedPreferences(storeId,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		for (Object o : list) {
			Map<String, Object> m = toFieldMap(o);
			if (m == null) {
				continue;
			}
			for (String key : m.keySet()) {
				Object value = m.get(key);
				// Null field values are not written, so after loading they keep the value the new
				// instance starts with.
				if (null != value) {
					Class<?> clazz = value.getClass();
					// For example, field "count" on an object with hash code 42 is stored as
					// "count:42". Objects with equal hash codes write to the same keys, and the
					// values written last win.
					key = key + ":" + o.hashCode();
					// Field values arrive boxed, and isAssignableFrom on these final wrapper
					// classes matches only that exact type. So an int field is stored with putInt,
					// while a Double or an array is not stored at all.
					if (clazz.isAssignableFrom(Long.class)) {
						editor.putLong(key, (Long) value);
					} else if (clazz.isAssignableFrom(String.class)) {
						editor.putString(key, (String) value);
					} else if (clazz.isAssignableFrom(Integer.class)) {
						editor.putInt(key, (Integer) value);
					} else if (clazz.isAssignableFrom(Boolean.class)) {
						editor.putBoolean(key, (Boolean) value);
					} else if (clazz.isAssignableFrom(Float.class)) {
						editor.putFloat(key, (Float) value);
					}
				}
			}
		}
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

}
