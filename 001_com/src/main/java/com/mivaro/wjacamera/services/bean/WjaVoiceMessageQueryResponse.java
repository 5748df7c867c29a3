/*
 * Three nested serializable beans: the response code, message and data, then the data's play list,
 * then each message's file id, name, hour, minute and repeat. These per-message fields share names
 * and types with those of WjaVoiceMessageAddRequest. Nothing here converts one into the other.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The camera's voice messages: each plays at its hour and minute, once or every day (repeat 1).
 */
public class WjaVoiceMessageQueryResponse implements Serializable {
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
         * Null until set; entries keep the order given.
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
            /**
             * Hour and minute are stored as separate ints without range checks. A reader turning 7
             * and 5 into 07:05 must pad each part itself, and a value such as 25 is kept as given.
             */
            private int hour;
            private int minute;
            /**
             * An unset repeat reads 0, the same as any value other than 1.
             */
            private int repeat;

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

            public int getHour() {
                return hour;
            }

            public void setHour(int hour) {
                this.hour = hour;
            }

            public int getMinute() {
                return minute;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public int getRepeat() {
                return repeat;
            }

            public void setRepeat(int repeat) {
                this.repeat = repeat;
            }
        }
    }
}
