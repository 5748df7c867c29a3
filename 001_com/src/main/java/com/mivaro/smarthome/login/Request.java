/*
 * Base for the login module's HTTP calls over the shared async client. Subclasses supply the URL
 * prefix and action, the method through isPost, the form params and the headers; a caller sets a
 * response handler and then calls sendRequest. sendRequest joins prefix and action, builds a body
 * entity only when isRequestBodyAllowed and params exist, and execute either posts that entity or
 * sends a GET with the params. Each returned handle is kept in requestHandles, and cancleRequest
 * cancels every request the client holds for this object's Context.
 */
package com.mivaro.smarthome.login;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class Request implements RequestInterface {
	/**
	 * Null until setResponseHandler; getRequestEntity passes it to getEntity, so it must be set
	 * before sendRequest.
	 */
	private ResponseHandlerInterface mResponseHandler;

	public Request(Context mContext) {
		super();
		// Starts with the shared HttpUtil client; setAsyncHttpClient can replace it, and
		// cancelling uses whichever is current.
		this.asyncHttpClient = HttpUtil.client;
		this.mContext = mContext;
	}

	private AsyncHttpClient asyncHttpClient;

	private Context mContext;

	/**
	 * Handles accumulate; nothing in this class removes them.
	 */
	private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();

	public List<RequestHandle> getRequestHandles() {
		return requestHandles;
	}

	public abstract String getPrefix();

	public abstract String getAction();

	public abstract RequestParams getPostParams();

	public void setAsyncHttpClient(AsyncHttpClient asyncHttpClient) {
		this.asyncHttpClient = asyncHttpClient;
	}

	public void addRequestHandle(RequestHandle handle) {
		if (handle != null)
			requestHandles.add(handle);
	}

	public String getURL() {
		// No separator is inserted: prefix "p/" and action "a" give "p/a".
		return new StringBuffer().append(getPrefix()).append(getAction()).toString();
	}

	public void sendRequest() {
		LogX.i("sendRequest----url-->",getURL());
		// The URL is built twice, once for the log and once for the call; the headers, entity and
		// handler are gathered before execute runs.
		addRequestHandle(execute(getAsyncHttpClient(), getURL(),getRequestHeaders(), getRequestEntity(),getResponseHandler()));
	}

	public void cancleRequest() {
		// true allows running requests to be interrupted, and every request tied to mContext is
		// cancelled, including ones started by other Request objects sharing that Context.
		asyncHttpClient.cancelRequests(mContext, true);
	}

	public HttpEntity getRequestEntity() {
		// getPostParams is called several times here and may build a new object each time, as
		// IsNeedVerifyRequest does.
		if (!isRequestBodyAllowed() || getPostParams() == null)
			return null;
		try {
			HttpEntity entity = getPostParams().getEntity(getResponseHandler());
			LogX.d(this, "*****(" + (isPost() ? "Post" : "Get") + ") URL : "
					+ getPostParams().toString());
			return entity;

		}  catch (UnsupportedEncodingException e) {
			// On failure the entity is null, so a POST goes out with no body.
			LogX.e("request","cannot create String entity", e);
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean isCancelButtonAllowed() {
		return false;
	}

	@Override
	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client, String URL,
			Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		// POST sends the prebuilt entity with a null content type; GET ignores entity and passes
		// the params to the client instead.
		if (isPost()) {
			return client.post(mContext, URL, headers, entity, null,
					responseHandler);
		} else {
			LogX.d(this, "*****(" + (isPost() ? "Post" : "Get") + ") URL : "
					+ getPostParams().toString());
			return client.get(mContext, URL, headers, getPostParams(),
					responseHandler);
		}
	}

	@Override
	public ResponseHandlerInterface getResponseHandler() {
		return mResponseHandler;
	}

	@Override
	public void setResponseHandler(ResponseHandlerInterface mResponseHandler) {
		this.mResponseHandler = mResponseHandler;
	}
}
