package com.mivaro.dnscache.net;

/**
 * HTTP应答：状态码和正文。
 */
public class HttpResponse2 {
	private final int code;
	private final String body;

	HttpResponse2(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}
}
