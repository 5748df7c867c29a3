/*
 * Chooses the password screen layout: initView asks HomeAdminManager whether the current user is
 * the home admin and sends the matching UI code through showView.
 */
package com.smarthome.puretownlock.password;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.manager.HomeAdminManager;

public class PuretownPwdManagerPresenter<T extends IBaseView> extends BasePresenter<T> {
    public interface UICode {
        int IS_ADMIN = 4;  //是管理员
        int IS_COMMON_USER = 5;  //不是管理员
    }

    public void initView(){
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            showView(UICode.IS_ADMIN);
        } else {
            showView(UICode.IS_COMMON_USER);
        }
    }

}
