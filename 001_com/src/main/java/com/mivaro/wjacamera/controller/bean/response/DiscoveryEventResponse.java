/*
 * Nested serializable beans: an outer code and message, a data bean holding one list of events,
 * and one bean per event. Each level only stores and returns what it is given. Nothing here checks
 * or converts values, so an absent list stays null and an absent number reads 0.
 */
package com.mivaro.wjacamera.controller.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The camera's alarm events (discovery): id, start time, duration (ms), image and video urls, read flag (0 unread).
 */
public class DiscoveryEventResponse implements Serializable {
    private String code;
    private String msg;
    /**
     * Stays null until set, so a reader must check it before reaching the play list.
     */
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
         * Entries keep the order they were set in. The list may be null or empty.
         */
        private List<PlayListBean> playList;

        public List<PlayListBean> getPlayList() {
            return playList;
        }

        public void setPlayList(List<PlayListBean> playList) {
            this.playList = playList;
        }

        public static class PlayListBean implements Serializable {
            private String id;
            /**
             * A long, unlike duration, which is an int. An int duration in milliseconds tops out
             * at 2,147,483,647, about 24.8 days.
             */
            private long startTime;
            private int duration;
            /**
             * Both urls are plain strings that are never parsed or checked here.
             */
            private String imageUrl;
            private String playUrl;
            /**
             * No value other than 0 gets a meaning here. A bean whose flag was never set also
             * reads 0, the same as unread.
             */
            private int readFlag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public int getReadFlag() {
                return readFlag;
            }

            public void setReadFlag(int readFlag) {
                this.readFlag = readFlag;
            }
        }
    }
}
