/*
 * Serializable wrapper that holds the list of bound users in its data field, which callers read
 * and replace through the getter and setter.
 */
package com.mivaro.smarthome.ui.fragment;

import com.mivaro.smarthome.bean.share.BindUserBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 绑定用户列表
 */

public class BindUserListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<BindUserBean> data;

    public ArrayList<BindUserBean> getData() {
        return data;
    }

    public void setData(ArrayList<BindUserBean> data) {
        this.data = data;
    }

}
