/*
 * Models a response with a string code, a message and a data part; the data part carries a boolean
 * status and two ContactEntity lists, contacts and blacklists. No field is given a default, so an
 * absent part reads as null and status reads as false.
 */
package com.mivaro.communicatemodule.bean;

import java.util.List;

public class ContactUpdateResp {

    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Both lists are stored and returned by reference, and each stays null when never set.
     */
    public static class DataBean {

        private boolean status;
        private List<ContactEntity> contacts;
        private List<ContactEntity> blacklists;

        public List<ContactEntity> getBlacklists() {
            return blacklists;
        }

        public List<ContactEntity> getContacts() {
            return contacts;
        }

        public boolean isStatus() {
            return status;
        }

        public void setBlacklists(List<ContactEntity> blacklists) {
            this.blacklists = blacklists;
        }

        public void setContacts(List<ContactEntity> contacts) {
            this.contacts = contacts;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
