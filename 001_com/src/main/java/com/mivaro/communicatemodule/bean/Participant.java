/*
 * Describes one party in a call: device mac and snid, nick, account, avatar, phone, and a creation
 * time kept as a string. It has only getters, setters and a toString.
 */
package com.mivaro.communicatemodule.bean;

/**
 * 呼叫项
 */
public class Participant {

    private String mac;
    private String nick;
    private String snid;
    private String userAccount;
    private String facepic; // 头像
    private String phone; // 手机号
    /**
     * A string, unlike CallRecord's long createTime, so nothing here converts between the two.
     */
    private String createTime;// 时间

    public String getCreateTime() {
        return createTime;
    }

    public String getFacepic() {
        return facepic;
    }

    public String getMac() {
        return mac;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getSnid() {
        return snid;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFacepic(String facepic) {
        this.facepic = facepic;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Prints only mac, nick, snid and userAccount and leaves out facepic, phone and createTime, so
     * a CustomDict toString shows no participant's phone or avatar.
     */
    @Override
    public String toString() {
        return "Participant{" +
                "mac='" + mac + '\'' +
                ", nick='" + nick + '\'' +
                ", snid='" + snid + '\'' +
                ", userAccount='" + userAccount + '\'' +
                '}';
    }
}
