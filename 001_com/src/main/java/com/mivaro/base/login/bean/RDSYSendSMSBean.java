package com.mivaro.base.login.bean;

/**
 * Response with a string status and a nested RDSYBean holding lessTimes, seqNum and ticket as
 * strings.
 */
public class RDSYSendSMSBean {


    /**
     * data : {"lessTimes":"4","ticket":"<ticket>"}
     * status : 1
     */

    private RDSYBean data;
    private String status;

    public RDSYBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(RDSYBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Inner (non-static) class, so creating one in code needs an enclosing RDSYSendSMSBean
     * instance.
     */
    public class RDSYBean {
        /**
         * lessTimes : 4
         * ticket : <ticket>
         */

        private String lessTimes;
        /**
         * Not present in the sample above, so it may be null.
         */
        private String seqNum;
        private String ticket;

        /**
         * Returns text, such as 4 in the sample; a caller needing a count must parse it.
         */
        public String getLessTimes() {
            return lessTimes;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public String getTicket() {
            return ticket;
        }

        public void setLessTimes(String lessTimes) {
            this.lessTimes = lessTimes;
        }

        public void setSeqNum(String seqNum) {
            this.seqNum = seqNum;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }
}
