/*
 * Three levels of serializable beans: the response with code, message and data, the data with a
 * play list, and one entry per recorded sound. Each entry holds its file id, name, play url,
 * duration and file date. Getters and setters only store and return references or values, and
 * nothing validates them.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's recorded sounds kept for the camera to play (file list).
 */
public class WjaRecordQueryResponse implements Serializable {
    private String code;
    private String msg;
    /**
     * Null until set, so a reader must check it before reaching the play list.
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
         * Entries keep the order given. The list may be null or empty.
         */
        private List<PlayListBean> playList;

        public List<PlayListBean> getPlayList() {
            return playList;
        }

        public void setPlayList(List<PlayListBean> playList) {
            this.playList = playList;
        }

        public static class PlayListBean implements Serializable {
            private String fileId;
            private String fileName;
            private String playUrl;
            /**
             * Text here, while the event beans in DiscoveryEventResponse hold duration as an int.
             * Any arithmetic needs parsing first, and a non-numeric value fails to parse.
             */
            private String duration;
            /**
             * A primitive long, so an unset date reads 0 rather than null and cannot be told apart
             * from a real zero.
             */
            private long fileDate;

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public long getFileDate() {
                return fileDate;
            }

            public void setFileDate(long fileDate) {
                this.fileDate = fileDate;
            }
        }
    }
}
