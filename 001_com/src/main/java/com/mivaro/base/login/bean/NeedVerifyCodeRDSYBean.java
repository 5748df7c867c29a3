package com.mivaro.base.login.bean;

/**
 * Response with a string code and a nested VerifyData holding msg, riskType, status and ticket,
 * all as strings.
 */
public class NeedVerifyCodeRDSYBean {

    /**
     * code : 1
     * data : {"msg":"","riskType":"slider","status":"1","ticket":"<ticket>"}
     */

    private String code;
    /**
     * Null when the response has no data, so check it before calling its getters.
     */
    private VerifyData data;

    public String getCode() {
        return code;
    }

    public VerifyData getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(VerifyData data) {
        this.data = data;
    }

    /**
     * Inner (non-static) class, so creating one in code needs an enclosing NeedVerifyCodeRDSYBean
     * instance.
     */
    public class VerifyData {
        /**
         * msg :
         * riskType : slider
         * status : 1
         * ticket : <ticket>
         */

        private String msg;
        private String riskType;
        /**
         * A string, as in the sample, so compare it as text, for example with "1".equals.
         */
        private String status;
        private String ticket;

        public String getMsg() {
            return msg;
        }

        public String getRiskType() {
            return riskType;
        }

        public String getStatus() {
            return status;
        }

        public String getTicket() {
            return ticket;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRiskType(String riskType) {
            this.riskType = riskType;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }
}
