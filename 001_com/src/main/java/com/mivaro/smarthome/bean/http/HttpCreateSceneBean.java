package com.mivaro.smarthome.bean.http;

import com.mivaro.smarthome.bean.SceneBean;

/** The cloud's answer to creating a scene (or saving reservations): code "0" when it was created. */
public class HttpCreateSceneBean extends HttpBaseBean {

    private String errorMessage;
    /** The created scene's id and icon, as the older scene handlers read them. */
    private SceneBean data;

    public SceneBean getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
