/*
 * Holds the reply for one member's details: response code, message and time, plus a DataBean with
 * the member's phone, remark name, admin flag, counts and lists of devices and scenes. The outer
 * class and all three nested classes implement Serializable, so the whole tree can go through Java
 * serialization as long as the lists used are serializable too. It only stores values; nothing
 * computes the counts from the lists.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 成员详细信息
 */
public class MemberInfoBean implements Serializable{

    private String responseCode;
    private DataBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public DataBean getResponseData() {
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

    public void setResponseData(DataBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Member details; the int counts are 0 and the lists null until set.
     */
    public static class DataBean implements Serializable {

        private String adminFlag;
        /**
         * Total devices, kept apart from shareDeviceNum; nothing here ties either count to the
         * size of deviceList.
         */
        private int allDeviceNum;
        private int allSceneNum;
        private String phoneNo;
        private String remarkName;
        private int shareDeviceNum;
        private int shareSceneNum;
        private String userId;
        /**
         * Each entry pairs a device id with a groupId, both strings, the same id type Group uses.
         */
        private List<DeviceListBean> deviceList;
        /**
         * Entries carry scene id, name and icon URL as strings; SceneShareBean keeps sceneId as an
         * int instead.
         */
        private List<SceneListBean> sceneList;

        public String getAdminFlag() {
            return adminFlag;
        }

        public int getAllDeviceNum() {
            return allDeviceNum;
        }

        public int getAllSceneNum() {
            return allSceneNum;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public int getShareDeviceNum() {
            return shareDeviceNum;
        }

        public int getShareSceneNum() {
            return shareSceneNum;
        }

        public String getUserId() {
            return userId;
        }

        public void setAdminFlag(String adminFlag) {
            this.adminFlag = adminFlag;
        }

        public void setAllDeviceNum(int allDeviceNum) {
            this.allDeviceNum = allDeviceNum;
        }

        public void setAllSceneNum(int allSceneNum) {
            this.allSceneNum = allSceneNum;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public void setShareDeviceNum(int shareDeviceNum) {
            this.shareDeviceNum = shareDeviceNum;
        }

        public void setShareSceneNum(int shareSceneNum) {
            this.shareSceneNum = shareSceneNum;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }
          /**
           * Device entry with only two string fields and no name or status.
           */
          public static class DeviceListBean implements Serializable {

            private String deviceId;
            private String groupId;


            public String getDeviceId() {
                return deviceId;
            }

            public String getGroupId() {
                return groupId;
            }



            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

        }

        public List<SceneListBean> getSceneList() {
            return sceneList;
        }

        public void setSceneList(List<SceneListBean> sceneList) {
            this.sceneList = sceneList;
        }

        /**
         * Scene entry with three string fields and no type or order.
         */
        public static class SceneListBean implements Serializable {

            private String sceneIconUrl;
            private String sceneId;
            private String sceneName;

            public String getSceneIconUrl() {
                return sceneIconUrl;
            }

            public String getSceneId() {
                return sceneId;
            }

            public String getSceneName() {
                return sceneName;
            }

            public void setSceneIconUrl(String sceneIconUrl) {
                this.sceneIconUrl = sceneIconUrl;
            }

            public void setSceneId(String sceneId) {
                this.sceneId = sceneId;
            }

            public void setSceneName(String sceneName) {
                this.sceneName = sceneName;
            }
        }
    }
}
