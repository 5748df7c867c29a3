/*
 * Presenter generic over any IBaseView subtype; each presenter instance creates its own
 * ServiceTabModel at construction and keeps it in a final field.
 */
package com.mivaro.servicemodule.presenter;

import com.mivaro.servicemodule.model.ServiceTabModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

public class ServiceTabPresenter<T extends IBaseView> extends BasePresenter<T> {

    private final ServiceTabModel mServiceTabModel = new ServiceTabModel();
    public ServiceTabPresenter(){
    }

}
