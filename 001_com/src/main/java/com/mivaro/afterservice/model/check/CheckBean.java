/*
 * Adds two things to the base status: a count of all devices and this page's list of
 * CheckSelfDataBean entries.
 */
package com.mivaro.afterservice.model.check;

import com.mivaro.afterservice.model.AsBaseDataBean;
import java.util.List;

/**
 * One page of self-checked devices and how many there are in all.
 */
public class CheckBean extends AsBaseDataBean {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string, so it must be parsed before it can be compared with data.size().
     */
    private String total;
    private List<CheckSelfDataBean> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<CheckSelfDataBean> getData() {
        return data;
    }

    public void setData(List<CheckSelfDataBean> data) {
        this.data = data;
    }
}
