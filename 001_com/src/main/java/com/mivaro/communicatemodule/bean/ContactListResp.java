package com.mivaro.communicatemodule.bean;

/**
 * The contact query's answer: code "1000" with the contacts and the blacklist in data, the same form
 * as ContactUpdateResp.
 */
public class ContactListResp extends ContactUpdateResp {
}
