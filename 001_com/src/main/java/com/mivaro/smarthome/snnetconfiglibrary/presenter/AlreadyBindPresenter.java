/*
 * Asks the model for the account tied to a device id and forwards the outcome to the attached view
 * through showView. The response string is tagged SUCCESS and any failure object is tagged FAIL.
 */
package com.mivaro.smarthome.snnetconfiglibrary.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.snnetconfiglibrary.model.AlreadyBindModel;

public class AlreadyBindPresenter extends BasePresenter<IBaseView> {

    private final AlreadyBindModel mModel = new AlreadyBindModel();

    /**
     * These codes are the first showView argument, so the view can tell the two outcomes apart.
     */
    public interface UICode{
        int SUCCESS = 0;
        int FAIL = -1;
    }

    public void queryUserAccount(String deviceId) {
        mModel.queryUserAccount(deviceId, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object o) {
                showView(UICode.FAIL, o);
            }

            @Override
            public void success(String response) {
                showView(UICode.SUCCESS, response);
            }
        });
    }
}
