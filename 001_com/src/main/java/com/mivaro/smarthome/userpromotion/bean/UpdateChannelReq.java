/*
 * Request for the user channel update. requestUserChannel fills all three fields from the saved
 * custNum, the saved key_invitation_channel (default "-1") and the given invite code, then
 * converts it with GsonUtils before posting.
 */
package com.mivaro.smarthome.userpromotion.bean;

/**
 * 用户渠道更新请求Bean
 */

public class UpdateChannelReq {
    /**
     * 用户编号
     */
    private String userId;
    /**
     * 推广渠道
     */
    private String promotionChannel;
    /**
     * 邀请码
     */
    private String promotionInviteCode;

    public String getPromotionChannel() {
        return promotionChannel;
    }

    public String getPromotionInviteCode() {
        return promotionInviteCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setPromotionChannel(String promotionChannel) {
        this.promotionChannel = promotionChannel;
    }

    public void setPromotionInviteCode(String promotionInviteCode) {
        this.promotionInviteCode = promotionInviteCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
