/*
 * Holds a playback list answer: a code, message and time as strings, plus a ResponseDataBean. That
 * bean carries a playCode and a list of TimeRangesBean entries, each with a start time, an end
 * time and an event type. The class only stores values; nothing is checked or converted.
 */
package com.mivaro.biucamera.main.services.bean;

import java.util.List;

public class CloudPlayBackGetListBean {

    /**
     * A String, so compare it with equals, not ==.
     */
    private String responseCode;
    /**
     * Null until set, so callers must check it before reading playCode or timeRanges.
     */
    private ResponseDataBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public ResponseDataBean getResponseData() {
        return responseData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(ResponseDataBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public static class ResponseDataBean {

        private String playCode;
        /**
         * Returned by reference from getTimeRanges; null when never set, which is not the same as
         * an empty list.
         */
        private List<TimeRangesBean> timeRanges;

        public String getPlayCode() {
            return playCode;
        }

        public List<TimeRangesBean> getTimeRanges() {
            return timeRanges;
        }

        public void setPlayCode(String playCode) {
            this.playCode = playCode;
        }

        public void setTimeRanges(List<TimeRangesBean> timeRanges) {
            this.timeRanges = timeRanges;
        }

        public static class TimeRangesBean {

            /**
             * The times are longs with no unit fixed here; unset fields stay 0, so a range from 0
             * to 0 may mean the values were never filled.
             */
            private long endTime;
            private int eventType;
            private long startTime;

            public long getEndTime() {
                return endTime;
            }

            public int getEventType() {
                return eventType;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setEventType(int eventType) {
                this.eventType = eventType;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }
        }
    }
}
