/*
 * Nested serializable beans: a code and message, a data bean with the play code and a list of
 * ranges, and one bean per range holding its start and end. Values are stored exactly as set, with
 * no check on order, overlap or start before end.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A day's cloud recordings: the play code and the time ranges (ms) that hold video.
 */
public class WjaCloudVideoResponse implements Serializable {
    private String code;
    private String msg;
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
         * Opaque text; nothing here reads or builds it.
         */
        private String playCode;
        /**
         * Null until set, and its entries keep the order they were given in.
         */
        private List<TimeRangesBean> timeRanges;

        public String getPlayCode() {
            return playCode;
        }

        public void setPlayCode(String playCode) {
            this.playCode = playCode;
        }

        public List<TimeRangesBean> getTimeRanges() {
            return timeRanges;
        }

        public void setTimeRanges(List<TimeRangesBean> timeRanges) {
            this.timeRanges = timeRanges;
        }

        public static class TimeRangesBean implements Serializable {
            private long startTime;
            /**
             * Nothing ensures endTime is after startTime. For a range from 1000 to 4000, endTime
             * minus startTime gives 3000 ms.
             */
            private long endTime;

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }
    }
}
