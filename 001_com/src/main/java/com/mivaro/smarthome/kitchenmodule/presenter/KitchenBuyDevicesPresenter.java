/*
 * Presenter with no behaviour of its own; everything comes from BasePresenter.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

public class KitchenBuyDevicesPresenter extends BasePresenter<IBaseView> {
    public KitchenBuyDevicesPresenter() {
    }

}
