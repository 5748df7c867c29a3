/*
 * Adds to the base status the list of goods categories, each an AsCommTypeBeanData. The list is
 * null until set.
 */
package com.mivaro.afterservice.model.order;

import com.mivaro.afterservice.model.AsBaseDataBean;
import java.util.List;

/**
 * The goods categories a repair order can name.
 */
public class AsCommTypeBean extends AsBaseDataBean {

    private static final long serialVersionUID = 1L;
    private List<AsCommTypeBeanData> data;

    public List<AsCommTypeBeanData> getData() {
        return data;
    }

    public void setData(List<AsCommTypeBeanData> data) {
        this.data = data;
    }
}
