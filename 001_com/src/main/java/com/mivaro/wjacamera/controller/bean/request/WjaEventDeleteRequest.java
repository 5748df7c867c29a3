/*
 * A serializable holder for one list of event ids. The setter stores the given reference and the
 * getter returns that same list, so a null list or duplicate ids pass through unchanged.
 */
package com.mivaro.wjacamera.controller.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * Alarm events to delete, by id.
 */
public class WjaEventDeleteRequest implements Serializable {
    private List<String> id;

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }
}
