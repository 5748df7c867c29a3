/*
 * Plain holder pairing a key and an sn key with a string-to-string map in snVal; it has only
 * getters and setters and does no conversion of its own.
 */
package com.mivaro.widget.bean;

import java.util.Map;

public class CmdMappingBean {
    private String key;
    private String snKey;
    private Map<String, String> snVal;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSnKey() {
        return snKey;
    }

    public void setSnKey(String snKey) {
        this.snKey = snKey;
    }

    public Map<String, String> getSnVal() {
        return snVal;
    }

    public void setSnVal(Map<String, String> snVal) {
        this.snVal = snVal;
    }
}
