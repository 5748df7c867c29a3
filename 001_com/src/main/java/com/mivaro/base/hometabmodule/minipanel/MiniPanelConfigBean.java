/*
 * Mutable record that pairs a panel type code and a layout resource with the holder that binds
 * that layout. The type and the resource stay at -1, and the holder stays null, until they are
 * set. The default type of -1 equals the simple panel's type in MiniPanelManger.
 */
package com.mivaro.base.hometabmodule.minipanel;

import com.mivaro.base.hometabmodule.minipanel.holder.BasePanelHolder;

/**
 * Description:迷你面板的类型配置
 */
public class MiniPanelConfigBean {

    private int panelType = -1;
    private int panelRes = -1;
    private BasePanelHolder holder = null;

    public BasePanelHolder getHolder() {
        return holder;
    }

    public int getPanelRes() {
        return panelRes;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setHolder(BasePanelHolder holder) {
        this.holder = holder;
    }

    public void setPanelRes(int panelRes) {
        this.panelRes = panelRes;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }
}
