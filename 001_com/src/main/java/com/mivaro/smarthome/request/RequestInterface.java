/*
 * Contract for a request object that decides its own method, body and headers, sends itself
 * through an AsyncHttpClient and keeps the handles of the requests it has sent.
 */
package com.mivaro.smarthome.request;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface RequestInterface {

    boolean isPost();

    boolean isRequestBodyAllowed();

    boolean isRequestHeadersAllowed();

    boolean isCancelButtonAllowed();

    Header[] getRequestHeaders();

    HttpEntity getRequestEntity();

    AsyncHttpClient getAsyncHttpClient();

    /**
     * Implementations receive the URL, headers and entity already built, so they only choose how
     * to pass them to the client.
     */
    RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity,
                          ResponseHandlerInterface responseHandler);

    void setResponseHandler(ResponseHandlerInterface responseHandler);

    ResponseHandlerInterface getResponseHandler();

    List<RequestHandle> getRequestHandles();

    void setAsyncHttpClient(AsyncHttpClient client);

    void addRequestHandle(RequestHandle handle);

    String getURL();

    void sendRequest();

    void cancleRequest();

}
