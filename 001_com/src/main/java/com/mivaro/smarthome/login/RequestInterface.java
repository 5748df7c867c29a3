/*
 * Defines the contract Request implements for the login module's async HTTP calls. It describes a
 * request through URL, method, headers and body entity, runs it with execute or sendRequest, and
 * keeps or cancels the handles it produced.
 */
package com.mivaro.smarthome.login;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface RequestInterface {
	boolean isCancelButtonAllowed();

	AsyncHttpClient getAsyncHttpClient();

	void setAsyncHttpClient(AsyncHttpClient asyncHttpClient);

	HttpEntity getRequestEntity();

	Header[] getRequestHeaders();

	boolean isPost();

	boolean isRequestBodyAllowed();

	boolean isRequestHeadersAllowed();

	String getURL();

	void addRequestHandle(RequestHandle requestHandle);

	List<RequestHandle> getRequestHandles();

	/**
	 * Returns the client's handle; sendRequest stores it through addRequestHandle.
	 */
	RequestHandle execute(AsyncHttpClient client, String URL,
			Header[] headers, HttpEntity entity,
			ResponseHandlerInterface response);

	void sendRequest();

	void cancleRequest();

	ResponseHandlerInterface getResponseHandler();

	void setResponseHandler(ResponseHandlerInterface responseHandler);
}
