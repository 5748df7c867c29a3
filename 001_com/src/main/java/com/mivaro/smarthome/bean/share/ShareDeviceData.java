/*
 * Carries the sharing details of one device: its name, how many other users are bound to it and
 * who they are, and the QR code info that holds the share link. isCanShare reads through to that
 * nested QRCodeInfoBean.
 */
package com.mivaro.smarthome.bean.share;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ShareDeviceData implements Serializable {

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 其他绑定用户的数量
     */
    private int otherBindUserCount;

    /**
     * 其他的绑定用户
     */
    private List<BindUserBean> otherBindUserList;

    /**
     * 分享二维码链接返回
     */
    private QRCodeInfoBean qrCodeInfo;

    public String getDeviceName() {
        return deviceName;
    }

    public int getOtherBindUserCount() {
        return otherBindUserCount;
    }

    public List<BindUserBean> getOtherBindUserList() {
        return otherBindUserList;
    }

    public QRCodeInfoBean getQrCodeInfo() {
        return qrCodeInfo;
    }

    /**
     * 设备是否有分享链接
     */
    public boolean isCanShare(){
        // True only when qrCodeInfo is present and its shareUrl is neither null nor empty. A QR
        // info whose shareUrl is "" gives false, and a missing QR info gives false without being
        // dereferenced.
        return qrCodeInfo ==null ? false: !TextUtils.isEmpty(qrCodeInfo.getShareUrl());

    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOtherBindUserCount(int otherBindUserCount) {
        this.otherBindUserCount = otherBindUserCount;
    }

    public void setOtherBindUserList(List<BindUserBean> otherBindUserList) {
        this.otherBindUserList = otherBindUserList;
    }

    public void setQrCodeInfo(QRCodeInfoBean qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    @Override
    public String toString() {
        // The text leaves out deviceName.
        return "ShareDeviceData{" +
                ", otherBindUserCount=" + otherBindUserCount +
                ", otherBindUserList=" + otherBindUserList +
                ", qrCodeInfo=" + qrCodeInfo +
                '}';
    }
}
