package com.mivaro.mobile.ebuy.snsdk.net.task;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import java.util.List;
import java.util.Map;

/**
 * One HTTP call: a subclass names the address, method, headers and body, builds the request (getRequest)
 * and turns the answer or the failure into a SuningNetResult, which execute() hands the listener on the
 * main thread.
 */
public abstract class SuningNetTask<T> {

    public interface OnResultListener {
        <T> void onResult(SuningNetTask<T> task, SuningNetResult result);
    }

    public static final int DEFAULT_TIMEOUT_MS = 15000;

    private int id;
    private OnResultListener onResultListener;
    private Request<T> request;
    private boolean cancelled;
    private boolean running;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public OnResultListener getOnResultListener() {
        return onResultListener;
    }

    public abstract String getUrl();

    /** A Volley Request.Method value. */
    public int getMethod() {
        return Request.Method.GET;
    }

    /** Form pairs of the body (or of the query, for GET). */
    public abstract List<NameValuePair> getRequestBody();

    /** A ready-made body, sent instead of the form pairs when not null. */
    public String getPostBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public String getBodyContentType() {
        return getPostBody() != null ? "application/json; charset=UTF-8"
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    protected int getRetryNum() {
        return 0;
    }

    /** Called by execute() before the request is built. */
    public void onStart() {
    }

    /** The request execute() sends, or null when there is nothing to send. */
    public abstract Request<T> getRequest();

    public abstract SuningNetResult onNetResponse(T response);

    public abstract SuningNetResult onNetErrorResponse(SuningNetError error);

    public Response.Listener<T> getResponseListener() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (!cancelled) {
                    deliver(onNetResponse(response));
                }
            }
        };
    }

    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!cancelled) {
                    fail(volleyError instanceof SuningNetError ? (SuningNetError) volleyError : new SuningNetError(volleyError));
                }
            }
        };
    }

    public void execute() {
        cancelled = false;
        onStart();
        request = getRequest();
        if (request == null) {
            fail(new SuningNetError(SuningNetError.ERROR_TYPE_SERVER, "no request for " + getUrl()));
            return;
        }
        request.setRetryPolicy(new DefaultRetryPolicy(getTimeoutMs(), getRetryNum(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        running = true;
        SuningCaller.getInstance().add(request);
    }

    /** Sent and not yet answered or cancelled. */
    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
        running = false;
        if (request != null) {
            request.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void fail(SuningNetError error) {
        SuningCaller.OnTaskErrorListener errorListener = SuningCaller.getInstance().getOnTaskErrorListener();
        if (errorListener != null) {
            errorListener.onTaskError(this, error);
        }
        SuningNetResult result = onNetErrorResponse(error);
        if (result != null && !result.isSuccess() && result.getErrorMessage() == null) {
            if (result.getErrorCode() == 0) {
                result.setErrorCode(error.errorType);
            }
            result.setErrorMessage(error.getMessage());
        }
        deliver(result);
    }

    private void deliver(SuningNetResult result) {
        running = false;
        if (onResultListener != null) {
            onResultListener.onResult(this, result);
        }
    }
}
