package com.mivaro.dnscache.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * SDK的HTTP客户端（HttpURLConnection）。
 */
public class HttpClient2 {

	public HttpResponse2 execute(HttpRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
		try {
			conn.setRequestMethod(request.method);
			conn.setConnectTimeout(request.connectTimeout);
			conn.setReadTimeout(request.readTimeout);
			conn.setUseCaches(false);
			for (Map.Entry<String, String> h : request.headers.entrySet())
				conn.setRequestProperty(h.getKey(), h.getValue());
			if (request.body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(request.body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream is = in) {
					byte[] b = new byte[4096];
					for (int n; (n = is.read(b)) > 0;)
						buf.write(b, 0, n);
				}
			}
			return new HttpResponse2(code, new String(buf.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}
}
