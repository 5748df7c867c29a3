package com.mivaro.dnscache.net;

import java.util.Collections;
import java.util.Map;

/**
 * SDK的一个HTTP请求。
 */
public class HttpRequest {
	final String url;
	Map<String, String> headers = Collections.emptyMap();
	String method = "GET";
	int connectTimeout = 5000;
	int readTimeout = 5000;
	String body;

	public HttpRequest(String url) {
		this.url = url;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
