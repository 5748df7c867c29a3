package com.mivaro.simplepay.model;

import java.util.List;

/** Reply of the H5 URL query: ret ("0" for success), msg and the list of links. */
public class H5UrlResponse {
    private String ret;
    private String msg;
    private List<H5Url> data;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<H5Url> getData() {
        return data;
    }
}
