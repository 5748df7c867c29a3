/*
 * Request body holding one user's details for a user slot of a device, filled through the setters
 * before the call is sent.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * Body of the save-user call of the blood-pressure monitor: which user slot of which device, and
 * the user's details.
 */
public class BPSaveUserInfoReqBean {

    private String mcId;
    /**
     * userNo, age, height and weight are ints, so any left unset go out as 0 rather than being
     * left out. The String fields stay null when unset.
     */
    private int userNo;
    private String nick;
    private String gender;
    private int age;
    private int height;
    private int weight;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
