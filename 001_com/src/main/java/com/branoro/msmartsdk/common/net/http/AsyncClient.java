/*
 * Sends POST requests through one shared asynchronous HTTP client, turning each relative path into
 * a full HTTPS URL built on mServerHost before every overload delegates.
 */
package com.branoro.msmartsdk.common.net.http;

import android.content.Context;

import com.branoro.msmartsdk.common.externalLibs.asyncHttp.AsyncHttpClient;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.AsyncHttpResponseHandler;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.RequestParams;
import com.branoro.msmartsdk.common.utils.LogUtils;

public class AsyncClient {
	
	/**
	 * Shared by all calls; the static block sets its retries and timeout once, at class load,
	 * before any post can run.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Read on every buildUrl call, so reassigning it redirects later requests; SyncClient keeps
	 * its own separate host field.
	 */
	public static String mServerHost = "iot-server.example";;

	static {
		// 设置超时
		httpClient.setMaxRetriesAndTimeout(3, 10000);
	}

	public static void post(String urlWithoutBase, AsyncHttpResponseHandler responseHandler) {
		httpClient.post(buildUrl(urlWithoutBase), responseHandler);
	}

	public static void post(String urlWithoutBase, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
		httpClient.post(buildUrl(urlWithoutBase), requestParams, responseHandler);
	}
	
	public static void post(Context context, String urlWithoutBase, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
		httpClient.post(context, buildUrl(urlWithoutBase), requestParams, responseHandler);
	}

	/**
	 * Joins the scheme, mServerHost, a fixed port, the "v1" segment and the path with slashes, and
	 * logs the result; a path that starts with a slash yields a double slash.
	 */
	private static String buildUrl(String urlWithoutBase) {
		// "https://" + host + ":" + port + "/" + "v1" + "/" + urlWithoutBase
		String base = String.format("%s%s:%s/%s/%s", "https://", mServerHost, "38443", "v1", urlWithoutBase);
		LogUtils.i("请求URL："+base);
		return base;

	}
}
