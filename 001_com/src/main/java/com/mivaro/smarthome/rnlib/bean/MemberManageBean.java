/*
 * Holder for a family member list response: code, message and time strings, plus responseData, a
 * list of FamilyMemberListBean entries. Both classes implement Serializable so a whole response
 * can go through Java serialization. That works only while the list elements, and the objects
 * inside deviceList and sceneList, are serializable as well.
 */
package com.mivaro.smarthome.rnlib.bean;

import java.io.Serializable;
import java.util.List;

public class MemberManageBean implements Serializable{

    private String responseCode;
    private String responseMsg;
    private String responseTime;
    private List<FamilyMemberListBean> responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public List<FamilyMemberListBean> getResponseData() {
        return responseData;
    }

    public void setResponseData(List<FamilyMemberListBean> responseData) {
        this.responseData = responseData;
    }


    /**
     * One member entry: admin flag, remark name, user id and head picture as strings, plus untyped
     * device and scene lists.
     */
    public static class FamilyMemberListBean implements Serializable{

        private String adminFlag;
        private String remarkName;
        private String userId;
        private String headPic;
        /**
         * The only non-string field; it defaults to false and is read through isChecked and
         * written through setChecked.
         */
        private boolean isChecked;
        /**
         * List<?> accepts elements of any type, so callers must cast what they read from
         * deviceList and sceneList.
         */
        private List<?> deviceList;
        private List<?> sceneList;

        public String getAdminFlag() {
            return adminFlag;
        }

        public void setAdminFlag(String adminFlag) {
            this.adminFlag = adminFlag;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public List<?> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<?> deviceList) {
            this.deviceList = deviceList;
        }

        public List<?> getSceneList() {
            return sceneList;
        }

        public void setSceneList(List<?> sceneList) {
            this.sceneList = sceneList;
        }
    }
}
