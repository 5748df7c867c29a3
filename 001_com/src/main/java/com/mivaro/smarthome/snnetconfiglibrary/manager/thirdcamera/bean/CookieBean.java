/*
 * Plain holder for one HTTP cookie's name, value, domain and path, with a getter and setter for
 * each. WebDataManager builds one per session cookie and stores the list as JSON.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.bean;

public class CookieBean {
    /**
     * Values are copied from HttpCookie; expiry and the cookie's other attributes are not kept
     * here.
     */
    private String nameString;
    private String valueString;
    private String domainString;
    private String pathString;

    public String getDomainString() {
        return domainString;
    }

    public String getNameString() {
        return nameString;
    }

    public String getPathString() {
        return pathString;
    }

    public String getValueString() {
        return valueString;
    }

    public void setDomainString(String domainString) {
        this.domainString = domainString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

    public void setPathString(String pathString) {
        this.pathString = pathString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }
}
