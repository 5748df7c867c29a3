package com.mivaro.behaviorutil.httplib.callback;

/** The answer to one request: the body on success, else an error code and message. */
public interface NetInterCallback<T> {
    void onFailure(int errorCode, String errorMsg);

    void onSuccess(T t);
}
