package com.mivaro.smarthome.mytabmodule.bean;

import java.util.List;

/**
 * A group (category) of the my tab's menu entries.
 */
public class MyMenuOuterBean {
    private String categoryName;
    private List<MyMenuInfoBean> menuInfoList;

    public String getCategoryName() {
        return categoryName;
    }

    public List<MyMenuInfoBean> getMenuInfoList() {
        return menuInfoList;
    }
}
