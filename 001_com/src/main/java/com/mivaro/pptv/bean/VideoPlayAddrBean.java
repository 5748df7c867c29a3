/*
 * Holds a video's play addresses as a list of name and url pairs; choosing a clarity means
 * scanning the list for the entry whose name matches, and the list may be null or lack a given
 * clarity.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The play addresses of a video, one per clarity (name BD, XD, HD, LD).
 */
public class VideoPlayAddrBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested, so it serializes on its own without an outer instance; it must itself be
     * Serializable because the outer bean's list elements are written along with it.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
