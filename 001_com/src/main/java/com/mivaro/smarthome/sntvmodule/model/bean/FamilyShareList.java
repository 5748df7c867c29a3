/*
 * Models a list response: an envelope of code, desc and time around a DataBean, which holds an
 * untyped date and a list of CardListBean entries. Each card holds the poster's user id, nickname
 * and avatar URL, the family and device ids, the message text and media details, plus two
 * client-only flags. Cards implement MultiItemEntity, so a multi-type list adapter asks each card
 * for its view type, and that view type is the card's fileType.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FamilyShareList {

    private String code;
    private DataBean data;
    private String desc;


    private String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class DataBean {

        /**
         * Declared as Object, so any JSON shape is kept as is, and callers must check its runtime
         * type before using it.
         */
        private Object date;


        /**
         * Null until set; nothing here supplies an empty list in its place.
         */
        private List<CardListBean> cardList;

        public Object getDate() {
            return date;
        }

        public void setDate(Object date) {
            this.date = date;
        }

        public List<CardListBean> getCardList() {
            return cardList;
        }

        public void setCardList(List<CardListBean> cardList) {
            this.cardList = cardList;
        }

        /**
         * One posted item. Server fields are strings except fileType and fileList, and the play
         * and expansion flags are client-side state that starts false.
         */
        public static class CardListBean implements MultiItemEntity {

            private String biuDeviceId;
            private String createTime;
            private String duration;
            private String familyId;
            private String fileId;
            private String headUrl;
            private String leaveId;
            private String leaveWord;
            private String nickName;
            private String userId;
            private String videoCoverUrl;
            private String videoPosition;
            /**
             * 标记播放状态
             */
            private boolean isPlay = false;
            /**
             * 是否展开
             */
            private boolean isExpansion = false;
            /**
             * File references for the card; this class does not interpret the element strings.
             */
            private List<String> fileList;
            /**
             * Also returned as the adapter view type by getItemType, so two cards with the same
             * fileType get the same kind of row view.
             */
            private int fileType;


            public String getBiuDeviceId() {
                return biuDeviceId;
            }

            public void setBiuDeviceId(String biuDeviceId) {
                this.biuDeviceId = biuDeviceId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getFamilyId() {
                return familyId;
            }

            public void setFamilyId(String familyId) {
                this.familyId = familyId;
            }

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getLeaveId() {
                return leaveId;
            }

            public void setLeaveId(String leaveId) {
                this.leaveId = leaveId;
            }

            public String getLeaveWord() {
                return leaveWord;
            }

            public void setLeaveWord(String leaveWord) {
                this.leaveWord = leaveWord;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getVideoCoverUrl() {
                return videoCoverUrl;
            }

            public void setVideoCoverUrl(String videoCoverUrl) {
                this.videoCoverUrl = videoCoverUrl;
            }

            public String getVideoPosition() {
                return videoPosition;
            }

            public void setVideoPosition(String videoPosition) {
                this.videoPosition = videoPosition;
            }

            public List<String> getFileList() {
                return fileList;
            }

            public void setFileList(List<String> fileList) {
                this.fileList = fileList;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public boolean isPlay() {
                return isPlay;
            }

            /**
             * Client-side play flag, false until set here; nothing in this class links it to the
             * flags of other cards.
             */
            public void setPlay(boolean play) {
                isPlay = play;
            }

            public boolean isExpansion() {
                return isExpansion;
            }

            /**
             * Client-side flag for whether the card is shown expanded; false until set here.
             */
            public void setExpansion(boolean expansion) {
                isExpansion = expansion;
            }


            @Override
            public int getItemType() {
                // Returns fileType unchanged, so the media type doubles as the row type; changing
                // fileType after the list is bound changes the view type this card reports.
                return fileType;
            }
        }
    }
}
