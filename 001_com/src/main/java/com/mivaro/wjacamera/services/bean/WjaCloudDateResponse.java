/*
 * Read-only beans: a code, a message and a data part whose list of day strings has getters but no
 * setters. Only a parser that writes fields directly can fill them.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;
import java.util.List;

/** The days of a camera that have cloud recordings. */
public class WjaCloudDateResponse implements Serializable {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<String> dataList;

        public List<String> getDataList() { return dataList; }
    }
}
