package com.mivaro.smarthome.mytabmodule.bean;

import java.util.List;

/**
 * The third-party platforms (voice assistants and the like) the user can authorise, in data.
 */
public class ThirdPlatManagerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One platform: its channel, title, icon, whether it is authorised (isGrant 1) and its pages. */
    public static class DataBean {
        private String channelNo;
        private String title;
        private String iconUrl;
        private int isGrant;
        private String protocolUrl;
        private String grantUrl;

        public String getChannelNo() {
            return channelNo;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIsGrant() {
            return isGrant;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public String getGrantUrl() {
            return grantUrl;
        }
    }
}
