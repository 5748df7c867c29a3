package com.mivaro.dnscache.f;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置接口的JSON读写：对象的public字段写成JSON；JSON数组读成Map列表，其中的数组读成String[]。
 */
public final class JsonUtil2 {
	private JsonUtil2() {
	}

	public static String toJson(List<?> items) throws Exception {
		JSONArray array = new JSONArray();
		for (Object item : items) {
			JSONObject obj = new JSONObject();
			for (Field f : item.getClass().getFields()) {
				if (!Modifier.isStatic(f.getModifiers()))
					obj.put(f.getName(), f.get(item));
			}
			array.put(obj);
		}
		return array.toString();
	}

	public static List<Map<String, Object>> parseList(String json) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null)
				continue;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = obj.get(key);
				if (value instanceof JSONArray) {
					JSONArray a = (JSONArray) value;
					String[] strings = new String[a.length()];
					for (int j = 0; j < strings.length; j++)
						strings[j] = a.optString(j);
					value = strings;
				}
				map.put(key, value);
			}
			list.add(map);
		}
		return list;
	}
}
