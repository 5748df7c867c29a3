package com.wellarix.smartpregnancy.entity.net;

/**
 * A warm tip the service defines.
 */
public class WarmTipsBean {
    public int id;
    public String content;
}
