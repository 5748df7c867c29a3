package com.mivaro.smarthome.bean.http;

/** The cloud's answer to creating a scene (or saving reservations): code "0" when it was created. */
public class HttpCreateSceneBean extends HttpBaseBean {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
