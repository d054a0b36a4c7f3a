package com.nd.dianjin.other;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计数据包：若干键值对
 */
public class PackageData {

	final Map<String, String> fields = new LinkedHashMap<String, String>();

	public PackageData put(String key, String value) {
		fields.put(key, value);
		return this;
	}
}
