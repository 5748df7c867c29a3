/*
 * Models a member-information reply as two levels. The outer envelope has code, desc and time
 * strings, and a nested DataBean carries the account's profile fields. Both levels are plain
 * mutable holders whose setters store values unchanged. Callers read the envelope fields first and
 * then reach the profile through getData(), which stays null until setData is called.
 */
package com.mivaro.smarthome.usermodule.bean;

/**
 * 会员信息
 */

public class MemberInfo {

    /**
     * Null until set, so callers must check it before reading any profile field.
     */
    private DataBean data;
    private String desc;
    private String code;
    private String time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class DataBean {

        private AgreementCategoryInfoBean agreementCategoryInfo;
        /**
         * A primitive int, so it reads 0 when never set, unlike the String fields, which read
         * null; an unset value cannot be told apart from an explicit zero.
         */
        private int agreementSh;
        private String custNum;
        private String gender;
        private String phoneNo;
        private String headPic;
        private String accountName;
        private String aliasName;

        public AgreementCategoryInfoBean getAgreementCategoryInfo() {
            return agreementCategoryInfo;
        }

        public void setAgreementCategoryInfo(AgreementCategoryInfoBean agreementCategoryInfo) {
            this.agreementCategoryInfo = agreementCategoryInfo;
        }

        public int getAgreementSh() {
            return agreementSh;
        }

        public void setAgreementSh(int agreementSh) {
            this.agreementSh = agreementSh;
        }

        public String getCustNum() {
            return custNum;
        }

        public void setCustNum(String custNum) {
            this.custNum = custNum;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        /**
         * Declares no fields or methods, so an instance carries no data; getAgreementCategoryInfo
         * can only tell whether an object was set.
         */
        public static class AgreementCategoryInfoBean {
        }
    }
}
