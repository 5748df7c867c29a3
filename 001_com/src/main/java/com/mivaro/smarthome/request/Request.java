/*
 * Base for HTTP requests sent through an AsyncHttpClient, where a subclass supplies the URL parts,
 * the parameters and the method choice. sendRequest joins prefix and action into the URL, builds
 * the entity, calls execute and keeps the returned handle. The response handler is read at send
 * time, so it must be set first. All requests share HttpUtil.client unless setAsyncHttpClient
 * replaces it, and cancellation works through the Context passed to the constructor.
 */
package com.mivaro.smarthome.request;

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
    private ResponseHandlerInterface mResponseHandler;
    /**
     * Handles of every request sent by this object, in order; addRequestHandle skips nulls.
     */
    private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();
    private AsyncHttpClient asyncHttpClient = HttpUtil.client;

    private Context mContext;

    @Override
    public List<RequestHandle> getRequestHandles() {
        return requestHandles;
    }

    @Override
    public void setAsyncHttpClient(AsyncHttpClient client) {
        asyncHttpClient = client;
    }

    @Override
    public void addRequestHandle(RequestHandle handle) {
        if (handle != null) {
            requestHandles.add(handle);
        }
    }

    public Request(Context context) {
        mContext = context;
    }

    public String getURL() {
        StringBuffer sb = new StringBuffer();
        sb.append(getPrefix()).append(getAction());
        return sb.toString();
    }

    public void sendRequest() {
        LogX.i("sendRequest----url-->", getURL());
        addRequestHandle(execute(getAsyncHttpClient(), getURL(), getRequestHeaders(), getRequestEntity(), getResponseHandler()));
    }

    /**
     * Cancels all requests the client tied to mContext, not only those of this object, and lets
     * running ones be interrupted.
     */
    public void cancleRequest() {
        asyncHttpClient.cancelRequests(mContext, true);
    }

    public HttpEntity getRequestEntity() {
        HttpEntity entity = null;
        // A body is built only when the subclass allows one and supplies parameters. An encoding
        // or I/O failure is logged and leaves the entity null.
        if (isRequestBodyAllowed() && getPostParams() != null) {
            try {
                entity = getPostParams().getEntity(getResponseHandler());
                LogX.d(this, "*****(" + (isPost() ? "Post" : "Get") + ") URL : " + getPostParams().toString());
            } catch (UnsupportedEncodingException e) {
                LogX.e("request", "cannot create String entity", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    public boolean isCancelButtonAllowed() {
        return false;
    }

    public abstract RequestParams getPostParams();

    public abstract String getAction();

    public abstract String getPrefix();

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public boolean isRequestHeadersAllowed() {
        return true;
    }

    public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity,
                                 ResponseHandlerInterface responseHandler) {
        // POST sends the prebuilt entity, while GET ignores it and passes getPostParams to the
        // client as the query parameters.
        if (isPost()) {
            return client.post(mContext, URL, headers, entity, null, responseHandler);
        } else {
            LogX.d(this, "*****(" + (isPost() ? "Post" : "Get") + ") URL : " + String.valueOf(getPostParams()));
            return client.get(mContext, URL, headers, getPostParams(), responseHandler);
        }
    }

    public ResponseHandlerInterface getResponseHandler() {
        return mResponseHandler;
    }

    public void setResponseHandler(ResponseHandlerInterface responseHandler) {
        mResponseHandler = responseHandler;
    }

}
