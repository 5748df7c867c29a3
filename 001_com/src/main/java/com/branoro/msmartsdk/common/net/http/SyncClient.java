/*
 * Blocking counterpart of AsyncClient: the same URL building and POST overloads, but sent through
 * a SyncHttpClient, plus one overload that sends only when no prior error is given.
 */
package com.branoro.msmartsdk.common.net.http;

import android.content.Context;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.AsyncHttpResponseHandler;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.RequestParams;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.SyncHttpClient;
import com.branoro.msmartsdk.common.utils.LogUtils;

public class SyncClient {
	
	/**
	 * Shared by all calls and set up once at class load to retry up to 3 times with a 10000 ms
	 * timeout.
	 */
	private static SyncHttpClient httpClient = new SyncHttpClient();
	public static String mServerHost = "iot-server.example";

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
	 * Posts only when msError is null; with a non-null error nothing is sent and responseHandler
	 * is never invoked, so the caller gets no callback for that call.
	 */
	public static void post(String urlWithoutBase, RequestParams requestParams, AsyncHttpResponseHandler responseHandler, MSmartError msError){
		if (msError == null) {
			httpClient.post(buildUrl(urlWithoutBase), requestParams, responseHandler);
		}
	}

	/**
	 * Same format as AsyncClient.buildUrl but reads this class's mServerHost, so the two hosts
	 * must be set separately.
	 */
	private static String buildUrl(String urlWithoutBase) {
		// "https://" + host + ":" + port + "/" + "v1" + "/" + urlWithoutBase
		String base = String.format("%s%s:%s/%s/%s", "https://", mServerHost, "38443", "v1", urlWithoutBase);
		LogUtils.i("请求URL："+base);
		return base;

	} 
     
}
