/*
 * Holds one row of the ACCOUNT_INFO table as a plain bean that AccountInfoDao fills from and
 * writes to the columns in the order id, account name, account type, user id.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "ACCOUNT_INFO". */
public class AccountInfo {
    /**
     * Row key; with the no-argument constructor it stays null until
     * AccountInfoDao.updateKeyAfterInsert sets it to the row id SQLite assigned.
     */
    private Long id;
    private String accountName;
    private String accountType;
    private String userId;

    public AccountInfo() {
    }

    public AccountInfo(Long id, String accountName, String accountType, String userId) {
        this.id = id;
        this.accountName = accountName;
        this.accountType = accountType;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
