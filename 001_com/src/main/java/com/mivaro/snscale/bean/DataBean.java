/*
 * Plain data holder for one family member: identity and profile fields, the time and left/right
 * balance of their latest weighing, and its indicator list. Setters do no checking and getters
 * hand back the stored values as they are. The indicator list reference is therefore shared with
 * whoever set it.
 */
package com.mivaro.snscale.bean;

import java.util.List;

/**
 * A family member of the scale with their latest indicators.
 */
public class DataBean {

    private String custNum;
    private String aliasName;
    private String gender;
    private String birthdate;
    /**
     * Height is an int while weight is a double; no units are recorded in this class.
     */
    private int height;
    private double weight;
    private String createTime;
    /**
     * Both balance values are kept as strings and are never parsed here.
     */
    private String leftBalance;
    private String rightBalance;
    /**
     * Stays null until setIndicatorList is called.
     */
    private List<IndicatorListBean> indicatorList;

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLeftBalance() {
        return leftBalance;
    }

    public void setLeftBalance(String leftBalance) {
        this.leftBalance = leftBalance;
    }

    public String getRightBalance() {
        return rightBalance;
    }

    public void setRightBalance(String rightBalance) {
        this.rightBalance = rightBalance;
    }

    public List<IndicatorListBean> getIndicatorList() {
        return indicatorList;
    }

    /**
     * Stores the given list itself, so later changes made through either reference show through
     * getIndicatorList.
     */
    public void setIndicatorList(List<IndicatorListBean> indicatorList) {
        this.indicatorList = indicatorList;
    }
}
