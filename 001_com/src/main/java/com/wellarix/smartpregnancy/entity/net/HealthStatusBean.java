package com.wellarix.smartpregnancy.entity.net;

/**
 * One health status the service defines (id as the remind receiver sends it).
 */
public class HealthStatusBean {
    public int id;
    public String title;
    public String content;
}
