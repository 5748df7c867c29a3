/*
 * Saves a new delivery address for the current device by passing the inherited deviceId and the
 * bean to SnTVAddressModel, then reports the outcome to the view as a UICode.
 */
package com.mivaro.smarthome.sntvmodule.presenter.address;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVAddressModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.utils.TipToast;

public class SnTVAddressAddPresenter extends SnTVBasePresenter {

    private SnTVAddressModel mSnTVAddressModel = new SnTVAddressModel();

    /**
     * 保存收货地址
     */
    public void saveAddress(SnTVAddressBean bean) {
        // When checkInit reports false, nothing is sent and the view gets no code, so deviceId is
        // used only after the check passes.
        if (!checkInit()) {
            return;
        }
        mSnTVAddressModel.saveAddress(deviceId, bean, new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                showView(UICode.SAVE_ADDRESS_SUCCESS, data);
            }

            @Override
            public void fail(Object data) {
                // The failure data is shown as a toast before the view is told; concatenating with
                // an empty string turns a null into the text "null" instead of throwing.
                TipToast.tip("" + data);
                showView(UICode.SAVE_ADDRESS_FAIL, data);
            }
        });
    }



    public interface UICode {
        int SAVE_ADDRESS_SUCCESS = 1001;
        int SAVE_ADDRESS_FAIL = 1002;
    }
}
