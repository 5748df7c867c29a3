package com.mivaro.smarthome.bean.http;

/** A reply of the app's web API: a code ("0" for success) and its data. */
public class BaseResponse<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
