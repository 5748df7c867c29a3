/*
 * Models a response envelope of code, message and time strings around a list of
 * FamilyMemberListBean entries. Each entry holds a user id, an admin flag, a remark name, a head
 * picture string, two untyped lists and a selection flag. Both classes implement Serializable, so
 * a whole response can go through Java serialization, but only if every object inside the nested
 * lists is also serializable. Nothing here parses responseCode; callers must judge success from
 * its text.
 */
package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

public class MemberManageBean implements Serializable {

    private String responseCode;
    private String responseMsg;
    /**
     * Stored and returned by reference; it stays null when no list was set.
     */
    private List<FamilyMemberListBean> responseData;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public List<FamilyMemberListBean> getResponseData() {
        return responseData;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseData(List<FamilyMemberListBean> responseData) {
        this.responseData = responseData;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Being static, an entry keeps no hidden reference to an enclosing envelope, so it can be
     * serialized and passed on alone.
     */
    public static class FamilyMemberListBean implements Serializable {

        /**
         * Not tied to any other field; it holds only what setChecked last stored and defaults to
         * false.
         */
        private boolean isChecked;
        private String userId;
        private String adminFlag;
        private String remarkName;
        private String headPic;
        /**
         * The wildcard lists can be read only as Object and cannot be added to through these
         * types, so callers cast each element to its expected type.
         */
        private List<?> deviceList;
        private List<?> sceneList;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getUserId() {
            return userId;
        }

        public String getAdminFlag() {
            return adminFlag;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public List<?> getDeviceList() {
            return deviceList;
        }

        public List<?> getSceneList() {
            return sceneList;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAdminFlag(String adminFlag) {
            this.adminFlag = adminFlag;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setDeviceList(List<?> deviceList) {
            this.deviceList = deviceList;
        }

        public void setSceneList(List<?> sceneList) {
            this.sceneList = sceneList;
        }
    }
}
