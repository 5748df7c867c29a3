package com.mivaro.smarthome.mytabmodule.bean;

import java.util.List;

/**
 * One feedback the user sent: the problem (type, device, text, phone, pictures, videos), its state
 * (0 new, 3 in progress, other values closed), whether the reply was read (isRead 0/1), whether it may be
 * hurried (urge 1) and the conversation so far.
 */
public class FeedbackRecordBean {
    private String id;
    private String createTime;
    private String errorType;
    private String errorMsg;
    private String deviceName;
    private String phoneNum;
    private int state;
    private int isRead;
    private int urge;
    private List<String> imgUrls;
    private List<String> videoUrls;
    private List<ChatDataBean> feedbackQuestionLogInfos;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getState() {
        return state;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getUrge() {
        return urge;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public List<ChatDataBean> getFeedbackQuestionLogInfos() {
        return feedbackQuestionLogInfos;
    }

    /** One message of the conversation: who wrote it (logType), the text and its pictures or videos. */
    public static class ChatDataBean {
        private String logType;
        private String logContent;
        private String createTime;
        private List<String> imgUrls;
        private List<String> videoUrls;

        public String getLogType() {
            return logType;
        }

        public String getLogContent() {
            return logContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public List<String> getVideoUrls() {
            return videoUrls;
        }
    }
}
