/*
 * Holds an alarm push settings answer: a string code and time plus a DataBean of three int fields
 * and two string ids.
 */
package com.mivaro.biucamera.main.services.bean;

import java.io.Serializable;

public class WjaAlarmQueryPushResponse implements Serializable {

    private String code;
    /**
     * Null until set; check getData before reading any of its fields.
     */
    private DataBean data;
    private String time;

    /**
     * code is text, so compare it with equals.
     */
    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class DataBean {

        private int cryPlayback;//哭声回放
        /**
         * The int values are stored as given; unset fields stay 0, so 0 cannot be told apart from
         * a missing value.
         */
        private int cryPush;
        /**
         * Both ids are Strings and are null when absent.
         */
        private String fileId;
        private int movePush;//移动推送
        private String musicId;

        public int getCryPlayback() {
            return cryPlayback;
        }

        public int getCryPush() {
            return cryPush;
        }

        public String getFileId() {
            return fileId;
        }

        public int getMovePush() {
            return movePush;
        }

        public String getMusicId() {
            return musicId;
        }

        public void setCryPlayback(int cryPlayback) {
            this.cryPlayback = cryPlayback;
        }

        public void setCryPush(int cryPush) {
            this.cryPush = cryPush;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setMovePush(int movePush) {
            this.movePush = movePush;
        }

        public void setMusicId(String musicId) {
            this.musicId = musicId;
        }
    }
}
