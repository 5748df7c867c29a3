/*
 * Holds a classification name and id as strings, both null until set. The accessors keep the field
 * prefix, as in getmClassifyName and setmClassifyId.
 */
package com.mivaro.smarthome.bean;

public class ClassifyBean {
    private String mClassifyName;
    private String mClassifyId;

    public String getmClassifyName() {
        return mClassifyName;
    }

    public void setmClassifyName(String mClassifyName) {
        this.mClassifyName = mClassifyName;
    }

    public String getmClassifyId() {

        return mClassifyId;
    }

    public void setmClassifyId(String mClassifyId) {
        this.mClassifyId = mClassifyId;
    }
}
