/*
 * Value object holding a password error count, stored from the constructor argument in a public
 * non-final field.
 */
package com.mivaro.smarthome.userauthmodule.bean;

public class PwdErrorCountEvent {

    /**
     * 密码错误次数
     */
    public int mErrorCount;

    /**
     * 构造方法
     */
    public PwdErrorCountEvent(int errorCount) {
        super();
        mErrorCount = errorCount;
    }
}
