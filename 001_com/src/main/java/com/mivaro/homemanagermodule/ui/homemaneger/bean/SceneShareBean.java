/*
 * Holds a reply listing scenes: code, desc and time strings and a list of DataBean scene entries.
 * Both levels implement Serializable and override toString, and the outer toString embeds each
 * entry's toString through the list, so logging one reply prints every scene. Each DataBean also
 * carries an isChecked flag that a caller can set and read locally.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.io.Serializable;
import java.util.List;

public class SceneShareBean implements Serializable{

    private String code;
    private String desc;
    private String time;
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

    @Override
    public String toString() {
        return "SceneShareBean{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", time='" + time + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One scene; sceneId is an int here though MemberInfoBean keeps scene ids as strings, so
     * matching the two needs a conversion.
     */
    public static class DataBean implements Serializable {
        /**
         * Lists every field, including isChecked, in declaration order.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "sceneId=" + sceneId +
                    ", familyId='" + familyId + '\'' +
                    ", sceneName='" + sceneName + '\'' +
                    ", sceneIconUrl='" + sceneIconUrl + '\'' +
                    ", smallIconUrl='" + smallIconUrl + '\'' +
                    ", timerExpression='" + timerExpression + '\'' +
                    ", sceneType=" + sceneType +
                    ", homePageFlag=" + homePageFlag +
                    ", homePageOrder=" + homePageOrder +
                    ", isChecked=" + isChecked +
                    '}';
        }

        private int sceneId;
        private String familyId;
        private String sceneName;
        private String sceneIconUrl;
        private String smallIconUrl;
        private String timerExpression;
        private int sceneType;
        /**
         * homePageFlag and homePageOrder are plain ints that stay 0 until set.
         */
        private int homePageFlag;
        private int homePageOrder;
        /**
         * False until set; setChecked writes it, isChecked reads it, and toString prints it.
         */
        private boolean isChecked;

        public String getFamilyId() {
            return familyId;
        }

        public int getHomePageFlag() {
            return homePageFlag;
        }

        public int getHomePageOrder() {
            return homePageOrder;
        }

        public String getSceneIconUrl() {
            return sceneIconUrl;
        }

        public int getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public int getSceneType() {
            return sceneType;
        }

        public String getSmallIconUrl() {
            return smallIconUrl;
        }

        public String getTimerExpression() {
            return timerExpression;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The parameter is named checked, so the bare assignment reaches the field without needing
         * this.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setHomePageFlag(int homePageFlag) {
            this.homePageFlag = homePageFlag;
        }

        public void setHomePageOrder(int homePageOrder) {
            this.homePageOrder = homePageOrder;
        }

        public void setSceneIconUrl(String sceneIconUrl) {
            this.sceneIconUrl = sceneIconUrl;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public void setSmallIconUrl(String smallIconUrl) {
            this.smallIconUrl = smallIconUrl;
        }

        public void setTimerExpression(String timerExpression) {
            this.timerExpression = timerExpression;
        }
    }
}
