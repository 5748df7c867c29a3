/*
 * Holds a Family together with an integer type; both are set once in the constructor and only read
 * back through getters.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

/**
 * 家庭分组类型
 */


public class FamilyByAdminFlag {
    private int mType;
    private Family mFamily;

    public FamilyByAdminFlag(int mType, Family bean) {
        this.mType = mType;
        this.mFamily = bean;
    }

    public Family getmFamily() {
        return mFamily;
    }

    public int getmType() {
        return mType;
    }
}
