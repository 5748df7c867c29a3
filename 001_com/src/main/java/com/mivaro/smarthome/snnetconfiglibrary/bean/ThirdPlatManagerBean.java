/*
 * Response envelope for the third-party platform list: code, desc and time strings and a list of
 * DataBean entries. Each entry describes one platform with a channel number, a title, an icon,
 * grant and protocol addresses and a grant state.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;
import java.util.List;

public class ThirdPlatManagerBean implements Serializable {

    private String code;
    private String desc;
    private String time;
    /**
     * Null when the key is absent. The returned list is the stored one, not a copy.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so parsers can create it on its own. ThirdPlatModel reads lists of it
     * directly from a responseCode and responseData envelope, not through this outer class.
     */
    public static class DataBean {

        private String channelNo;
        private String grantUrl;
        private String iconUrl;
        /**
         * An int rather than a boolean; its values are passed through exactly as the server sends
         * them and are not checked here.
         */
        private int isGrant;
        private String protocolUrl;
        private String title;

        public String getChannelNo() {
            return channelNo;
        }

        public String getGrantUrl() {
            return grantUrl;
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

        public String getTitle() {
            return title;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setGrantUrl(String grantUrl) {
            this.grantUrl = grantUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIsGrant(int isGrant) {
            this.isGrant = isGrant;
        }

        public void setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
