/*
 * A response bean with code, message and a data part whose srvList holds DataBeanGetOrder entries.
 * The class only stores and returns them, adding no behaviour of its own.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.List;

/**
 * The camera's bought cloud services (the bought list): each service of srvList with its order.
 */
public class WjaCloudOrderResponse implements Serializable {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set; entries keep the order they were given in, and the list reference is
         * returned as stored.
         */
        private List<DataBeanGetOrder> srvList;

        public List<DataBeanGetOrder> getSrvList() {
            return srvList;
        }

        public void setSrvList(List<DataBeanGetOrder> srvList) {
            this.srvList = srvList;
        }
    }
}
