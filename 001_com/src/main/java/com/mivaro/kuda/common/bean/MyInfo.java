/*
 * Serializable bean of six profile strings (name, phoneNumber, sex, birthday, height, weight) with
 * getters and setters. Unlike the other beans here, each field starts as an empty string, so a
 * fresh instance returns "" rather than null from every getter. A setter can still store null, and
 * after that the matching getter returns null.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class MyInfo implements Serializable {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String phoneNumber = "";

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String sex = "";

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    private String birthday = "";

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private String height = "";

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    private String weight = "";

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
