/*
 * Serializable holder for a reply with time, code and a nested DataBean of alarm push settings; it
 * only stores what is set. The Javadoc sample shows time and code as numbers, but both fields are
 * strings, so callers compare them as text. The nested flags are plain ints.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;

public class WjaAlarmQueryPushResponse implements Serializable {

    /**
     * time : 1517474665410
     * code : 1000
     * data : {"fileId":"","musicId":"","movePush":1,"cryPush":1,"cryPlayback":1}
     */

    private String time;
    private String code;
    private DataBean data;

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

    /**
     * Holds two string ids and three int flags; in the sample all three flags are 1, and a flag
     * left unset reads as 0.
     */
    public static class DataBean {
        /**
         * fileId :
         * musicId :
         * movePush : 1
         * cryPush : 1
         * cryPlayback : 1
         */

        private String fileId;
        private String musicId;
        private int movePush;
        private int cryPush;
        private int cryPlayback;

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
