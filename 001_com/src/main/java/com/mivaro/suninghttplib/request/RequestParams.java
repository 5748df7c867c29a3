/*
 * Collects request parameters in two maps: plain strings in urlParams and arbitrary objects in
 * fileParams, filled through the two put overloads. getUrlParamString encodes only urlParams as a
 * form-encoded query string, while toString renders both maps into one JSON object text.
 */
package com.mivaro.suninghttplib.request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {
	/**
	 * Read on every getUrlParamString call and shared by all instances, so changing it affects
	 * every RequestParams.
	 */
	public static String ENCODING = "UTF-8";
	public ConcurrentHashMap<String, String> urlParams;
	public ConcurrentHashMap<String, Object> fileParams;

	public RequestParams() {
		init();
	}

	/**
	 * Each pair becomes key=value followed by '&', so a trailing '&' remains. For example, a=1 and
	 * b=x y give a=1&b=x+y&, in whatever order the map iterates.
	 */
	private String encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	private void init() {
		urlParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, Object>();

	}

	public String getUrlParamString() {
		return encodeParameters(urlParams, RequestParams.ENCODING);
	}

	/**
	 * A null key or value is ignored. A null passed with static type String resolves to this
	 * overload, not the Object one.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, Object value) {
		if (key != null) {
			fileParams.put(key, value);
		}
	}

	@Override
	public String toString() {
		// every entry is preceded by ','; the first one is removed at the end
		Gson gson = new Gson();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		for (Map.Entry<String, String> item : urlParams.entrySet()) {
			stringBuilder.append(",");
			stringBuilder.append("\"" + item.getKey() + "\"");
			// Gson writes the wrapper as {"value":...}. Cutting from the first colon to the last
			// brace keeps the colon plus the value as an escaped JSON string, so a"b becomes
			// :"a\"b". Keys are appended without escaping.
			RequestEntity argumentInfo = new RequestEntity(String.valueOf(item.getValue()));
			String json = gson.toJson(argumentInfo);
			int begin = json.indexOf(":");
			int end = json.lastIndexOf("}");
			stringBuilder.append(json.substring(begin, end));
		}

		for (Map.Entry<String, Object> item : fileParams.entrySet()) {
			stringBuilder.append(",");
			stringBuilder.append("\"" + item.getKey() + "\"");
			if (item.getValue() instanceof File) {
				stringBuilder.append(":" + gson.toJson(((File) item.getValue()).getAbsolutePath()));
			} else if (item.getValue() instanceof String) {
				// Strings stored in fileParams are inserted as they are, so they must already be
				// valid JSON text.
				stringBuilder.append(":" + ((String) item.getValue()));
			} else if (item.getValue() instanceof JsonArray) {
				stringBuilder.append(":" + item.getValue().toString());
			} else {
				stringBuilder.append(":" + gson.toJson(item.getValue()));
			}
		}

		stringBuilder.append("}");

		String finalM = stringBuilder.toString().replaceFirst(",", "");
		return finalM;
	}

}
