/*
 * Holds payment settings: a contract status kept as text, two int switches, and an order amount
 * limit kept as an unparsed string. getContractStatus converts the status to an int when it is
 * read and falls back to -1.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.text.TextUtils;

public class SnTVPayBean {
    private String contractStatus;

    private int quickBuyLimitSwitch;

    /**
     * Kept as the raw string; no getter in this class parses it.
     */
    private String orderAmountLimit;

    private int orderAmountLimitSwitch;

    /**
     * Parses contractStatus with Integer.valueOf and returns the number, so "2" gives 2. Null,
     * empty text, non-numeric text such as "abc", and numbers outside the int range all give -1;
     * the last two print a stack trace first. Because "-1" also parses to -1, a stored -1 cannot
     * be told apart from a missing value.
     */
    public int getContractStatus() {
        if (contractStatus != null && !TextUtils.isEmpty(contractStatus)) {
            try {
                return Integer.valueOf(contractStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public String getOrderAmountLimit() {
        return orderAmountLimit;
    }

    public int getOrderAmountLimitSwitch() {
        return orderAmountLimitSwitch;
    }

    public int getQuickBuyLimitSwitch() {
        return quickBuyLimitSwitch;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setOrderAmountLimit(String orderAmountLimit) {
        this.orderAmountLimit = orderAmountLimit;
    }

    public void setOrderAmountLimitSwitch(int orderAmountLimitSwitch) {
        this.orderAmountLimitSwitch = orderAmountLimitSwitch;
    }

    public void setQuickBuyLimitSwitch(int quickBuyLimitSwitch) {
        this.quickBuyLimitSwitch = quickBuyLimitSwitch;
    }
}
