package com.mivaro.smarthome.ui.homemaneger.bean;

/**
 * A family member's details as the member calls answer them: code, desc and data.
 */
public class MemberInfoBean extends CommonResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends com.mivaro.homemanagermodule.ui.homemaneger.bean.MemberInfoBean.DataBean {
    }
}
