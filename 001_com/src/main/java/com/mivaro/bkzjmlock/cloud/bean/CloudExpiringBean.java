/*
 * Pairs an expiring flag with status text; unlike the neighbouring beans it is neither
 * Serializable nor Parcelable, so it only lives in memory.
 */
package com.mivaro.bkzjmlock.cloud.bean;

public class CloudExpiringBean {
    /**
     * 是否是临期状态
     */
    private boolean isExpiring;
    /**
     * 权益有效状态文字
     */
    private String timeStr;

    public CloudExpiringBean(boolean isExpiring, String timeStr) {
        this.isExpiring = isExpiring;
        this.timeStr = timeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public boolean isExpiring() {
        return isExpiring;
    }

    public void setExpiring(boolean expiring) {
        isExpiring = expiring;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * Leaves isExpiring false and timeStr null until the setters assign them.
     */
    public CloudExpiringBean() {
    }

}
