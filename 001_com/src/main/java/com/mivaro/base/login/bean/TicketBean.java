package com.mivaro.base.login.bean;

/**
 * Result string and ticket string; the sample pairs a FAILURE result with an empty ticket, so a
 * ticket may be empty.
 */
public class TicketBean {

    /**
     * result : FAILURE
     * ticket :
     */

    private String result;
    private String ticket;

    public String getResult() {
        return result;
    }

    public String getTicket() {
        return ticket;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
