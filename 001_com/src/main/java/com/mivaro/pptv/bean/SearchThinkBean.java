package com.mivaro.pptv.bean;

import java.util.List;

/**
 * The words suggested for a search input.
 */
public class SearchThinkBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
