/*
 * Models a passport login reply as three nested holders: the outer envelope (api, code, msg,
 * status, v), a ResultBean with a member type, and a MemberBaseInfoBean with the user's account
 * and profile attributes. Callers read the envelope, then getResult(), then getMemberBaseInfo(),
 * and each step can yield null if that level was never set. Every value at every level is a
 * String, including flags, levels, counts and amounts, so the caller has to parse any numeric or
 * boolean meaning. No accessor validates or converts anything.
 */
package com.mivaro.smarthome.usermodule.bean;

/**
 * 苏宁通行证登录信息
 */

public class SuningPassportUserBean {

    private String api;
    private String code;
    private String msg;
    /**
     * The only link to the member data; it stays null until setResult is called, so it needs a
     * null check before the caller descends into it.
     */
    private ResultBean result;
    private String status;
    private String v;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * Sits between the envelope and the member attributes and pairs the attribute holder with a
     * type label kept as raw text.
     */
    public static class ResultBean {

        private MemberBaseInfoBean memberBaseInfo;
        /**
         * The name is spelled memeberType, and its accessors follow that spelling exactly, so the
         * methods to call are getMemeberType and setMemeberType.
         */
        private String memeberType;

        public MemberBaseInfoBean getMemberBaseInfo() {
            return memberBaseInfo;
        }

        public void setMemberBaseInfo(MemberBaseInfoBean memberBaseInfo) {
            this.memberBaseInfo = memberBaseInfo;
        }

        public String getMemeberType() {
            return memeberType;
        }

        public void setMemeberType(String memeberType) {
            this.memeberType = memeberType;
        }

        /**
         * A flat holder of nineteen String attributes, each with a getter and a setter. It has no
         * constructor logic, so every attribute starts as null and stays null until its setter
         * runs.
         */
        public static class MemberBaseInfoBean {

            private String mobileStat;
            private String mobile;
            private String userName;
            private String custNum;
            /**
             * Stored as text beside custLevel, and the class keeps no link between the two; any
             * comparison or ordering of levels needs the caller to parse this string.
             */
            private String custLevelNum;
            private String nickName;
            /**
             * Kept as text, so a numeric read needs parsing and handling of null or non-numeric
             * content.
             */
            private String ecologicalValue;
            private String gender;
            /**
             * The accessor names repeat the Levle spelling, so getEcologyLevleTag is the method to
             * call.
             */
            private String ecologyLevleTag;
            private String birthDay;
            private String custLevel;
            /**
             * Held as a String alongside a separate error-code field. The class does not tie the
             * two together, so a caller reading the income has to check yesterdayIncomeErrCode on
             * its own.
             */
            private String yesterdayIncome;
            private String canApplyTrial;
            /**
             * Flag-like values such as this one, canApplyTrial, isBirthCanUpd and sysHeadPicFlag
             * are Strings rather than booleans, so a caller decides their truth by comparing text.
             */
            private String paidFlag;
            private String isBirthCanUpd;
            /**
             * Stored as text rather than a number, so it must be parsed before any arithmetic.
             */
            private String sysHeadPicNum;
            private String email;
            private String yesterdayIncomeErrCode;
            private String sysHeadPicFlag;

            public String getMobileStat() {
                return mobileStat;
            }

            public void setMobileStat(String mobileStat) {
                this.mobileStat = mobileStat;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCustNum() {
                return custNum;
            }

            public void setCustNum(String custNum) {
                this.custNum = custNum;
            }

            public String getCustLevelNum() {
                return custLevelNum;
            }

            public void setCustLevelNum(String custLevelNum) {
                this.custLevelNum = custLevelNum;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getEcologicalValue() {
                return ecologicalValue;
            }

            public void setEcologicalValue(String ecologicalValue) {
                this.ecologicalValue = ecologicalValue;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getEcologyLevleTag() {
                return ecologyLevleTag;
            }

            public void setEcologyLevleTag(String ecologyLevleTag) {
                this.ecologyLevleTag = ecologyLevleTag;
            }

            public String getBirthDay() {
                return birthDay;
            }

            public void setBirthDay(String birthDay) {
                this.birthDay = birthDay;
            }

            public String getCustLevel() {
                return custLevel;
            }

            public void setCustLevel(String custLevel) {
                this.custLevel = custLevel;
            }

            public String getYesterdayIncome() {
                return yesterdayIncome;
            }

            public void setYesterdayIncome(String yesterdayIncome) {
                this.yesterdayIncome = yesterdayIncome;
            }

            public String getCanApplyTrial() {
                return canApplyTrial;
            }

            public void setCanApplyTrial(String canApplyTrial) {
                this.canApplyTrial = canApplyTrial;
            }

            public String getPaidFlag() {
                return paidFlag;
            }

            public void setPaidFlag(String paidFlag) {
                this.paidFlag = paidFlag;
            }

            public String getIsBirthCanUpd() {
                return isBirthCanUpd;
            }

            public void setIsBirthCanUpd(String isBirthCanUpd) {
                this.isBirthCanUpd = isBirthCanUpd;
            }

            public String getSysHeadPicNum() {
                return sysHeadPicNum;
            }

            public void setSysHeadPicNum(String sysHeadPicNum) {
                this.sysHeadPicNum = sysHeadPicNum;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getYesterdayIncomeErrCode() {
                return yesterdayIncomeErrCode;
            }

            public void setYesterdayIncomeErrCode(String yesterdayIncomeErrCode) {
                this.yesterdayIncomeErrCode = yesterdayIncomeErrCode;
            }

            public String getSysHeadPicFlag() {
                return sysHeadPicFlag;
            }

            public void setSysHeadPicFlag(String sysHeadPicFlag) {
                this.sysHeadPicFlag = sysHeadPicFlag;
            }
        }
    }
}
