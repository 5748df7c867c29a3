package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.util.List;

/** The help video of a model: code "0" is success, data the videos (file URL and cover image). */
public class MovieDataBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileUrl;
        private String videoImg;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getVideoImg() {
            return videoImg;
        }
    }
}
