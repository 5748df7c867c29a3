/*
 * Holds only a data list of preset ids as strings, with no code or message field, and the list is
 * kept as given.
 */
package com.mivaro.wjacamera.services.bean.cruise;

import java.io.Serializable;
import java.util.List;

/**
 * The camera's preset points (/v3/preset/preset_get), by id.
 */
public class WjaCruisePointResponse implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
