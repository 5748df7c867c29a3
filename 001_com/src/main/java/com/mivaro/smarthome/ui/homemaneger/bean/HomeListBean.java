package com.mivaro.smarthome.ui.homemaneger.bean;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;

import java.util.List;

/**
 * The v4 family list: code, desc and the user's families.
 */
public class HomeListBean extends CommonResponseBean {

    private List<HomeBean> familys;

    public List<HomeBean> getFamilys() {
        return familys;
    }

    public void setFamilys(List<HomeBean> familys) {
        this.familys = familys;
    }
}
