/*
 * Presenter for ServiceDeviceActivity, taking all its behaviour from BasePresenter over an
 * IBaseView.
 */
package com.mivaro.servicemodule.presenter;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

public class ServiceDevicePresenter extends BasePresenter<IBaseView> {
}
