/*
 * Plain data holder for a user-info response: top-level api, code, msg, status and v strings, plus
 * a ResultBean with a member type and a MemberBaseInfoBean of profile values. Every leaf value is
 * kept as a String, including dates, counts and flags, so callers parse or compare text
 * themselves. Field names match the keys in the sample response, including the spellings
 * memeberType and ecologyLevleTag. Unset fields stay null, and getters return that null as is.
 */
package com.mivaro.base.login.bean;

public class SuningPassportUserBean {

    /**
     * api : passport.example
     * code : 0000000
     * msg : success
     * result : {"memberBaseInfo":{"birthDay":"19900101","canApplyTrial":"0","custLevel":"","custLevelNum":"","custNum":"SN000000000000","ecologicalValue":"70","ecologyLevleTag":"1","email":"","gender":"1","isBirthCanUpd":"0","mobile":"13800000000","mobileStat":"1","nickName":"13****00","paidFlag":"N","sysHeadPicFlag":"1","sysHeadPicNum":"5","userName":"13800000000","yesterdayIncome":"0","yesterdayIncomeErrCode":""},"memeberType":"1"}
     * status : 1
     * v : 2.0
     */

    private String api;
    /**
     * Kept as text, so a code with leading zeros, like the sample's seven zeros, keeps its full
     * form; compare it with equals, not as a number.
     */
    private String code;
    private String msg;
    /**
     * Null when the response has no result, so check it before reaching into getMemberBaseInfo.
     */
    private ResultBean result;
    /**
     * A string, 1 in the sample, so compare it as text, for example with "1".equals(getStatus()).
     */
    private String status;
    /**
     * Stored as text, so a value like 2.0 keeps its exact spelling, with no float rounding.
     */
    private String v;

    public String getApi() {
        return api;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it affect this bean.
     */
    public ResultBean getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getV() {
        return v;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * Static nested class, so it can be created without an enclosing instance, unlike the inner
     * classes in the other beans.
     */
    public static class ResultBean {
        /**
         * memberBaseInfo : {"birthDay":"19900101","canApplyTrial":"0","custLevel":"","custLevelNum":"","custNum":"SN000000000000","ecologicalValue":"70","ecologyLevleTag":"1","email":"","gender":"1","isBirthCanUpd":"0","mobile":"13800000000","mobileStat":"1","nickName":"13****00","paidFlag":"N","sysHeadPicFlag":"1","sysHeadPicNum":"5","userName":"13800000000","yesterdayIncome":"0","yesterdayIncomeErrCode":""}
         * memeberType : 1
         */

        private MemberBaseInfoBean memberBaseInfo;
        /**
         * Spelled like the sample key memeberType, and the getter and setter keep that spelling.
         */
        private String memeberType;

        public MemberBaseInfoBean getMemberBaseInfo() {
            return memberBaseInfo;
        }

        public String getMemeberType() {
            return memeberType;
        }

        public void setMemberBaseInfo(MemberBaseInfoBean memberBaseInfo) {
            this.memberBaseInfo = memberBaseInfo;
        }

        public void setMemeberType(String memeberType) {
            this.memeberType = memeberType;
        }

        /**
         * Nineteen profile values, all strings. Empty values in the sample, such as custLevel and
         * email, are empty strings, which differ from null.
         */
        public static class MemberBaseInfoBean {
            /**
             * birthDay : 19900101
             * canApplyTrial : 0
             * custLevel :
             * custLevelNum :
             * custNum : SN000000000000
             * ecologicalValue : 70
             * ecologyLevleTag : 1
             * email :
             * gender : 1
             * isBirthCanUpd : 0
             * mobile : 13800000000
             * mobileStat : 1
             * nickName : 13****00
             * paidFlag : N
             * sysHeadPicFlag : 1
             * sysHeadPicNum : 5
             * userName : 13800000000
             * yesterdayIncome : 0
             * yesterdayIncomeErrCode :
             */

            private String birthDay;
            /**
             * A flag held as text, 0 in the sample; test it with string comparison.
             */
            private String canApplyTrial;
            private String custLevel;
            /**
             * Despite the name, held as a string, empty in the sample; parse it before doing
             * arithmetic.
             */
            private String custLevelNum;
            private String custNum;
            /**
             * Numeric text, 70 in the sample; Integer.parseInt would throw on an empty or null
             * value, so guard it first.
             */
            private String ecologicalValue;
            /**
             * Spelled like the sample key ecologyLevleTag.
             */
            private String ecologyLevleTag;
            private String email;
            private String gender;
            private String isBirthCanUpd;
            private String mobile;
            private String mobileStat;
            /**
             * The sample already shows this value masked, so it is display text and not a copy of
             * userName.
             */
            private String nickName;
            /**
             * Uses N in the sample while other flags use 1 or 0, so the flags do not share one
             * encoding.
             */
            private String paidFlag;
            private String sysHeadPicFlag;
            private String sysHeadPicNum;
            private String userName;
            private String yesterdayIncome;
            /**
             * Paired with yesterdayIncome; the sample gives an empty string here and 0 for the
             * income.
             */
            private String yesterdayIncomeErrCode;

            /**
             * Returns the raw text, eight digits in the sample, with no date parsing or checks.
             */
            public String getBirthDay() {
                return birthDay;
            }

            public String getCanApplyTrial() {
                return canApplyTrial;
            }

            public String getCustLevel() {
                return custLevel;
            }

            public String getCustLevelNum() {
                return custLevelNum;
            }

            public String getCustNum() {
                return custNum;
            }

            public String getEcologicalValue() {
                return ecologicalValue;
            }

            public String getEcologyLevleTag() {
                return ecologyLevleTag;
            }

            public String getEmail() {
                return email;
            }

            public String getGender() {
                return gender;
            }

            public String getIsBirthCanUpd() {
                return isBirthCanUpd;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMobileStat() {
                return mobileStat;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPaidFlag() {
                return paidFlag;
            }

            public String getSysHeadPicFlag() {
                return sysHeadPicFlag;
            }

            public String getSysHeadPicNum() {
                return sysHeadPicNum;
            }

            public String getUserName() {
                return userName;
            }

            public String getYesterdayIncome() {
                return yesterdayIncome;
            }

            public String getYesterdayIncomeErrCode() {
                return yesterdayIncomeErrCode;
            }

            /**
             * Setters here assign as given, with no validation or trimming.
             */
            public void setBirthDay(String birthDay) {
                this.birthDay = birthDay;
            }

            public void setCanApplyTrial(String canApplyTrial) {
                this.canApplyTrial = canApplyTrial;
            }

            public void setCustLevel(String custLevel) {
                this.custLevel = custLevel;
            }

            public void setCustLevelNum(String custLevelNum) {
                this.custLevelNum = custLevelNum;
            }

            public void setCustNum(String custNum) {
                this.custNum = custNum;
            }

            public void setEcologicalValue(String ecologicalValue) {
                this.ecologicalValue = ecologicalValue;
            }

            public void setEcologyLevleTag(String ecologyLevleTag) {
                this.ecologyLevleTag = ecologyLevleTag;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setIsBirthCanUpd(String isBirthCanUpd) {
                this.isBirthCanUpd = isBirthCanUpd;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setMobileStat(String mobileStat) {
                this.mobileStat = mobileStat;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPaidFlag(String paidFlag) {
                this.paidFlag = paidFlag;
            }

            public void setSysHeadPicFlag(String sysHeadPicFlag) {
                this.sysHeadPicFlag = sysHeadPicFlag;
            }

            public void setSysHeadPicNum(String sysHeadPicNum) {
                this.sysHeadPicNum = sysHeadPicNum;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setYesterdayIncome(String yesterdayIncome) {
                this.yesterdayIncome = yesterdayIncome;
            }

            /**
             * Like every setter in this class, accepts null and any text.
             */
            public void setYesterdayIncomeErrCode(String yesterdayIncomeErrCode) {
                this.yesterdayIncomeErrCode = yesterdayIncomeErrCode;
            }
        }
    }
}
