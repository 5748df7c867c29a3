package com.mivaro.smarthome.mytabmodule.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/** One category of the "my" tab's menus, with the menus under it. */
public class MyMenuOuterBean implements MultiItemEntity, Serializable {

    private String categoryName;
    private String categoryIconUrl;
    private String categoryType;
    private List<MyMenuInfoBean> menuInfoList;
    /** the row's layout type (MineDrawerItemType): 0 the first (rounded) row, 1 a normal row */
    private int type = 1;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIconUrl() {
        return categoryIconUrl;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public List<MyMenuInfoBean> getMenuInfoList() {
        return menuInfoList;
    }

    public void setMenuInfoList(List<MyMenuInfoBean> menuInfoList) {
        this.menuInfoList = menuInfoList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
