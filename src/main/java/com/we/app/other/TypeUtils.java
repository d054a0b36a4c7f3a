package com.we.app.other;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型工具。
 */
public final class TypeUtils {

	/**
	 * 返回 ResponseCallback&lt;T&gt; 子类中 T 的实际类型，找不到时返回 Object。
	 */
	public static Type getTypeArgument(Class<?> clazz) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType
					&& ((ParameterizedType) t).getRawType() == ResponseCallback.class) {
				Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
				return (arg instanceof Class || arg instanceof ParameterizedType) ? arg : Object.class;
			}
		}
		return Object.class;
	}
}
