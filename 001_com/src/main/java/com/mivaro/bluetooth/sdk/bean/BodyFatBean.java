/*
 * A plain mutable holder filled through setters and read through getters; GetDataCallback hands
 * one to each of its three methods, whether the reading is a balance, a stable or a changing one.
 * No field is checked against another.
 */
package com.mivaro.bluetooth.sdk.bean;

/** One scale reading: weight and impedance as text, left/right weight of a balance reading, time. */
public class BodyFatBean {
    private String weight;
    private String impedance;
    /**
     * Kept in its own field, apart from weight, so one bean type serves both the changing and the
     * final reading.
     */
    private String changingWeight;
    private String utc;
    private boolean balance;
    /**
     * Primitive floats read 0 until set, so these two alone can't tell an unset value from a zero
     * reading; isBalance says which case holds.
     */
    private float balanceLeftWeight;
    private float balanceRightWeight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getImpedance() {
        return impedance;
    }

    public void setImpedance(String impedance) {
        this.impedance = impedance;
    }

    public String getChangingWeight() {
        return changingWeight;
    }

    public void setChangingWeight(String changingWeight) {
        this.changingWeight = changingWeight;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public boolean isBalance() {
        return balance;
    }

    public void setBalance(boolean balance) {
        this.balance = balance;
    }

    public float getBalanceLeftWeight() {
        return balanceLeftWeight;
    }

    public void setBalanceLeftWeight(float balanceLeftWeight) {
        this.balanceLeftWeight = balanceLeftWeight;
    }

    public float getBalanceRightWeight() {
        return balanceRightWeight;
    }

    public void setBalanceRightWeight(float balanceRightWeight) {
        this.balanceRightWeight = balanceRightWeight;
    }
}
