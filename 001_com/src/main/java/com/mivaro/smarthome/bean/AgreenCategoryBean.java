/*
 * Models a response envelope of code, desc and time plus a DataBean payload that holds account
 * profile fields and agreement details. Fields are reached only through plain accessors that do no
 * checks. Getters return the stored objects themselves, so changing a returned AgreementInfo
 * changes this bean.
 */
package com.mivaro.smarthome.bean;

public class AgreenCategoryBean {

    /**
     * Kept as text, so any check against a status value has to compare strings.
     */
    private String code;
    /**
     * Null until setData is called, so callers must check it before reading the profile.
     */
    private DataBean data;
    private String desc;
    /**
     * Also a plain string that nothing here parses or validates.
     */
    private String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested, so it can be built without an outer AgreenCategoryBean instance.
     */
    public static class DataBean {

        private String accountName;
        /**
         * Deprecated. Agreement details also have the separate agreementInfo field, and nothing
         * here keeps the two in step.
         */
        @Deprecated
        private AgreementCategoryInfoBean agreementCategoryInfo;
        /**
         * Starts at -1 rather than 0, so a value that was never set reads back as -1.
         */
        private int agreementSh = -1;
        private AgreementInfo agreementInfo;
        private String aliasName;
        private String birthdate;
        private String custNum;
        private String gender;
        private String headPic;
        /**
         * height defaults to 0 and weight to 0.0 when unset, unlike agreementSh.
         */
        private int height;
        private String phoneNo;
        private double weight;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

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

        public AgreementInfo getAgreementInfo() {
            return agreementInfo;
        }

        public void setAgreementInfo(AgreementInfo agreementInfo) {
            this.agreementInfo = agreementInfo;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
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

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        /**
         * Holds a category name and detail text for the deprecated agreementCategoryInfo field.
         */
        public static class AgreementCategoryInfoBean {
            private String categoryDetail;
            private String categoryName;

            public String getCategoryDetail() {
                return categoryDetail;
            }

            public void setCategoryDetail(String categoryDetail) {
                this.categoryDetail = categoryDetail;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
        }
    }
}
