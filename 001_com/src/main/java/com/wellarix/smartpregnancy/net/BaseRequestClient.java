/*
 * Sends blocking HTTP GET and POST requests that carry the caller's token in an auth_token header,
 * and returns the response body as a string. Every call builds its own client, with connect and
 * read timeouts set to the same value, and shuts that client down in a finally block, so no client
 * is reused between calls. The shorter overloads pass a 12000 ms timeout and, for POST, no
 * progress callback. A status other than 200 throws NetReqException. URL, transport and stream
 * failures are rethrown with fixed messages, and the original exception is not kept.
 */
package com.wellarix.smartpregnancy.net;

import android.content.Context;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.exception.NetReqException;
import com.wellarix.smartpregnancy.utils.StreamTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class BaseRequestClient {
	
	/** UTF-8编码*/
	private static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * Header name under which the token is sent on every GET and POST.
	 */
	private static final String TOKEN = "auth_token";
	/** http请求成功代码*/
	private static final int REQUEST_OK = 200;
	
	/** 网络请求异常*/
	private static final String NET_EXCEPTION = "网络请求异常";			
	/** URL请求参数异常*/
	private static final String URL_EXCEPTION = "URL请求参数异常";
	/** 不支持的编码异常*/
	private static final String UNSUPPORTEDENCODING_EXCEPTION = "不支持的编码异常";
	/** 响应IO异常*/
	private static final String IO_EXCEPTION = "响应IO异常";
	/** 响应非法状态异常*/
	private static final String ILLEGALSTATE_EXCEPTION = "响应非法状态异常";
	
	/**
	 * 获取初始化HttpClient
	 * 
	 * @param overTime
	 * 
	 * @return
	 */
	public static HttpClient getDefaultHttpClient(int overTime) {
		// The same millisecond value limits both steps: with 12000, connecting may take up to 12
		// s, and each wait for response data may also take up to 12 s.
		HttpClient httpClient = new DefaultHttpClient();
		//设置请求超时
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, overTime);
		//设置响应超时
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, overTime);
		return httpClient;
	}
	
	/**
	 * 发送Http GET请求
	 * 
	 * @param url 请求路径（必填）
	 */
	public static String GETHttpRequest(String url, String token, Context context) {
		// Uses the default 12000 ms timeout.
		return GETHttpRequest(url, token, 12000, context);
	}
	
	/**
	 * 发送Http GET请求
	 * 
	 * @param url 请求路径（必填）
	 * @param overtime 请求超时（必填）
	 */
	@SneakyThrows
	public static String GETHttpRequest(String url, String token, int overtime, Context context) {
		//初始化HttpClient
		HttpClient httpClient = getDefaultHttpClient(overtime);
		// The outer try makes the finally shut the client down on every path, including each
		// rethrown exception.
		try {
		//设置URI
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (Exception e) {
			// Any URI parse failure becomes a plain checked Exception; @SneakyThrows lets it leave
			// the method without a throws clause.
			throw new Exception(URL_EXCEPTION);
		}
		HttpGet httpGet = new HttpGet(uri);
		httpGet.addHeader(TOKEN, token);
		HttpResponse httpResponse;
		try {
			//发送GET请求
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			throw new ClientProtocolException(NET_EXCEPTION);
		} catch (IOException e) {
			
			throw new IOException("与后台连接失败，请检查网络或稍候再试");
		}
		//获得响应状态吗
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		
		
		if(REQUEST_OK != statusCode) {
			// The status code becomes the message, so a 401 response throws
			// NetReqException("401").
			throw new NetReqException(String.valueOf(statusCode));
		}
		
		InputStream inputStream;
		try {
			inputStream = httpResponse.getEntity().getContent();
		} catch (IllegalStateException e) {
			throw new IllegalStateException(ILLEGALSTATE_EXCEPTION);
		} catch (IOException e) {
			throw new IOException(IO_EXCEPTION);
		}
		
		// The whole body is read here, before the finally shuts down the connection manager that
		// backs the stream.
		String result = StreamTools.readInputStream(inputStream);
		return result;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 发送Http POST
	 * 
	 * @param url 请求路径（必填）
	 * @param params 参数（可为null）
	 */
	public static String POSTHttpRequest(String url, String token, Object params,  Context context) {
		return POSTHttpRequest(url, token, params, null, 12000, context);
	}
	
	/**
	 * 发送Http POST
	 * 
	 * @param url 请求路径（必填）
	 * @param params 参数（可为null）
	 * @param update 读取响应的进度回调（可为null）
	 */
	public static String POSTHttpRequest(String url, String token, Object params, UserLoginActivity.ProgressUpdate update, Context context) {
		return POSTHttpRequest(url, token, params, update, 12000, context);
	}
	
	/**
	 * 发送Http POST
	 * 
	 * @param url 请求路径（必填）
	 * @param params 参数（可为null）
	 * @param update 读取响应的进度回调（可为null）
	 * @param overtime 请求超时（必填）
	 */
	@SneakyThrows
	public static String POSTHttpRequest(String url, String token, Object params, UserLoginActivity.ProgressUpdate update, int overtime, Context context) {

		HttpClient httpClient = getDefaultHttpClient(overtime);
		try {
		//设置URI
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (Exception e) {
			throw new Exception(URL_EXCEPTION);
		}
		HttpPost httpPost = new HttpPost(uri);
		httpPost.addHeader(TOKEN, token);
		if(params != null) {
			HttpEntity entity = null;
			// A List is sent as URL-encoded form pairs. Any other non-null value is cast to String
			// and sent as JSON, so a value of another type throws ClassCastException.
			if(params instanceof List<?>) {
				entity = new UrlEncodedFormEntity((List<? extends NameValuePair>) params, CHARSET_UTF8);
			} else {
				// The JSON content type is set only for string bodies; form entities carry their
				// own type.
				httpPost.addHeader("Content-Type", "application/json;charset=UTF-8");
				entity = new StringEntity((String) params, CHARSET_UTF8);
			}
			httpPost.setEntity(entity);
		}
		
		HttpResponse httpResponse;
		try {
			//发送POST请求
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			throw new ClientProtocolException(NET_EXCEPTION);
		} catch (ConnectTimeoutException e) {
			throw new IOException("请求超时");
		}catch (IOException e) {
			throw new IOException("与后台连接失败，请检查网络或稍候再试");
		}
		
		//获得响应状态吗
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if(REQUEST_OK != statusCode) {
			throw new NetReqException(String.valueOf(statusCode));
		}
		
		// Unlike in GET, errors from getContent are not reworded here and leave the method as they
		// are.
		InputStream inputStream = httpResponse.getEntity().getContent();
		String resultTmp;
		try {
		if(update != null) {
			// getContentLength is negative when the server gives no length, and that value is
			// passed to the progress reader unchanged.
			resultTmp = StreamTools.readInputStream(httpResponse.getEntity().getContentLength(), inputStream, update);
		} else {
			resultTmp =  StreamTools.readInputStream(inputStream);
		}
		} finally {
			// The stream is closed before the outer finally shuts the client down.
			inputStream.close();
		}
		
		return resultTmp;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
