/*
 * Holds the data for a device-share QR code: the code content, a short share link, an identifier,
 * the server time, and the expiry both as text and as a count of seconds. The fields are only
 * stored and returned. Nothing here parses, converts or compares the times.
 */
package com.mivaro.smarthome.bean.share;

import java.io.Serializable;

public class QRCodeInfoBean implements Serializable {
    /**
     * 二维码的内容。
     */
    private String qrCodeUrl;

    /**
     * 分享短链地址
     */
    private String shareUrl;

    /**
     * 分享二维码的过期时间
     */
    private String expireTime;

    /**
     * 分享二维码的过期时间，单位秒
     */
    private long expireSecond;

    /**
     * 二维码标识符
     */
    private String code;

    /**
     * 服务器时间
     */
    private String srvTime;

    public String getCode() {
        return code;
    }

    /**
     * Defaults to 0 when never set. It is kept apart from the expireTime text, and nothing checks
     * that the two agree.
     */
    public long getExpireSecond() {
        return expireSecond;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSrvTime() {
        return srvTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpireSecond(long expireSecond) {
        this.expireSecond = expireSecond;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSrvTime(String srvTime) {
        this.srvTime = srvTime;
    }

    /**
     * Lists all six fields and quotes the string ones, so a field that was never set prints as
     * null.
     */
    @Override
    public String toString() {
        return "QRCodeInfoBean{" +
                "qrCodeUrl='" + qrCodeUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", expireSecond=" + expireSecond +
                ", code='" + code + '\'' +
                ", srvTime='" + srvTime + '\'' +
                '}';
    }
}
