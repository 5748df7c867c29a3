package com.wellarix.smartpregnancy.entity.net;

/**
 * Common part of the pregnancy service's replies: return_code "0" means done, else
 * return_message says why not.
 */
public class BaseResponsBean {

    public String return_code;
    public String return_message;
}
