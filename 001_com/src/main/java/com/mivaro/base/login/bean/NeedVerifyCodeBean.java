package com.mivaro.base.login.bean;

/**
 * Three boolean flags, all false by default, describing whether a verification code is needed and
 * which kinds apply.
 */
public class NeedVerifyCodeBean {
    private boolean needVerifyCode;
    private boolean isIarVerifyCode;
    private boolean isUseSlideVerifycode;

    public boolean isIarVerifyCode() {
        return isIarVerifyCode;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return isUseSlideVerifycode;
    }

    public void setIarVerifyCode(boolean iarVerifyCode) {
        isIarVerifyCode = iarVerifyCode;
    }

    public void setNeedVerifyCode(boolean needVerifyCode) {
        this.needVerifyCode = needVerifyCode;
    }

    public void setUseSlideVerifycode(boolean useSlideVerifycode) {
        isUseSlideVerifycode = useSlideVerifycode;
    }
}
