package com.wellarix.smartpregnancy.entity.net;

/**
 * One form field of a request kept to be sent again.
 */
public class ReCommitedParameterBean {
    public String key;
    public String value;
}
