package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;

/**
 * A member of the omiya scale's family: serialNum is the member's slot on the scale, age holds the
 * birthday text ("yyyy-MM-dd"), height is in cm and targetWeight in kg.
 */
public class DrarebexUser implements Serializable {
    private int sex;
    private String name;
    private String age;
    private int height;
    private float targetWeight;
    private int serialNum;
    private boolean used;
    private String userId;
    private String serialId;

    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getTargetWeight() { return targetWeight; }
    public void setTargetWeight(float targetWeight) { this.targetWeight = targetWeight; }
    public int getSerialNum() { return serialNum; }
    public void setSerialNum(int serialNum) { this.serialNum = serialNum; }
    public boolean isUsed() { return used; }
    public void setUsed(boolean used) { this.used = used; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getSerialId() { return serialId; }
    public void setSerialId(String serialId) { this.serialId = serialId; }
}
