/*
 * Serializable holder of a RecordBean list in data, stored and returned as given, and null until
 * set.
 */
package com.mivaro.bluetooth.commonnetwork.beans;

import java.io.Serializable;
import java.util.List;

public class RecordBeanList implements Serializable {
    private List<RecordBean> data;

    public List<RecordBean> getData() {
        return data;
    }

    public void setData(List<RecordBean> data) {
        this.data = data;
    }

}
