package com.mivaro.smarthome.bean.http;

import java.util.ArrayList;

/**
 * The cloud's answer to model/queryMcModelScript: one script entry per device category.
 */
public class HttpQueryMcModelScript extends HttpBaseBean {

    private ArrayList<HttpQueryMcModelScriptDetail> data;

    public ArrayList<HttpQueryMcModelScriptDetail> getData() {
        return data;
    }
}
