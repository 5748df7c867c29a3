/*
 * Supplies the two fixed tab titles, "设备" and "场景", for the home page's top tab bar.
 */
package com.mivaro.smarthome.ui.presenter;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

import java.util.ArrayList;

public class HomePageTabPresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * 获取顶部title的数据
     */
    public ArrayList<String> getsTitles() {
        // A new list is built on each call, so callers may change the result freely; order is
        // device tab first, then scene tab.
        ArrayList<String> titilestr = new ArrayList<>();
        titilestr.add("设备");
        titilestr.add("场景");
        return titilestr;
    }
}
