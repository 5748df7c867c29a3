// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a named device attribute value.
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class uSDKDeviceAttribute implements Serializable {
    private final String attrName;
    private String attrValue;

    public uSDKDeviceAttribute(String attrName, String attrValue) {
        this.attrName = attrName;
        this.attrValue = attrValue;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    @Override
    public String toString() {
        return attrName + "=" + attrValue;
    }
}
