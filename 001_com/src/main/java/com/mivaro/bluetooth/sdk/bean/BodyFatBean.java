package com.mivaro.bluetooth.sdk.bean;

import java.io.Serializable;

public class BodyFatBean implements Serializable {
    private boolean balance;

    public boolean isBalance() {
        return balance;
    }

    public void setBalance(boolean balance) {
        this.balance = balance;
    }

    private String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    private String impedance;

    public String getImpedance() {
        return impedance;
    }

    public void setImpedance(String impedance) {
        this.impedance = impedance;
    }

    private String changingWeight;

    public String getChangingWeight() {
        return changingWeight;
    }

    public void setChangingWeight(String changingWeight) {
        this.changingWeight = changingWeight;
    }

    private float balanceLeftWeight;

    public float getBalanceLeftWeight() {
        return balanceLeftWeight;
    }

    public void setBalanceLeftWeight(float balanceLeftWeight) {
        this.balanceLeftWeight = balanceLeftWeight;
    }

    private float balanceRightWeight;

    public float getBalanceRightWeight() {
        return balanceRightWeight;
    }

    public void setBalanceRightWeight(float balanceRightWeight) {
        this.balanceRightWeight = balanceRightWeight;
    }

}
