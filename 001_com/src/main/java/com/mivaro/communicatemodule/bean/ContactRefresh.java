/*
 * Holds a public list of contacts, each with a login name, nickname, profile data, customer id and
 * integer flags whose defaults are 1, 0, 0, 0 and 1.
 */
package com.mivaro.communicatemodule.bean;

import java.util.List;

public class ContactRefresh {

    public List<Contact> contacts;

    public static class Contact {

        public String loginName;
        public String nickname;
        public String profileUrl;
        public String profileUuid;
        public String contactCustomerId;
        public int registerFlag = 1;
        public int favoriteFlag = 0;
        public int taShareFlag = 0;
        public int accProfileFlag = 0;
        public int isPhone = 1;
    }


}
