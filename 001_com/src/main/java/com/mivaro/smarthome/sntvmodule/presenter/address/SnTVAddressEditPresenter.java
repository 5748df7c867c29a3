/*
 * Backs the address edit screen. editAddress sends the changed bean with the inherited deviceId to
 * SnTVAddressModel, and getAddressDetail loads one address by its id. Both map the model's
 * callback to a UICode for showView, and the view tells the two calls apart by the 1000 and 2000
 * code ranges.
 */
package com.mivaro.smarthome.sntvmodule.presenter.address;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVAddressModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.utils.TipToast;

public class SnTVAddressEditPresenter extends SnTVBasePresenter {

    private SnTVAddressModel mSnTVAddressModel = new SnTVAddressModel();

    /**
     * 保存收货地址
     */
    public void editAddress(SnTVAddressBean bean) {
        // Unlike getAddressDetail, the edit is skipped entirely when checkInit reports false.
        if (!checkInit()) {
            return;
        }
        mSnTVAddressModel.editAddress(deviceId, bean, new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                showView(UICode.SAVE_ADDRESS_SUCCESS, data);
            }

            @Override
            public void fail(Object data) {
                // Failure text reaches the user as a toast as well as the view; a null becomes the
                // text "null".
                TipToast.tip("" + data);
                showView(UICode.SAVE_ADDRESS_FAIL, data);
            }
        });
    }

    /**
     * 获取地址详情
     */
    public void getAddressDetail(String addressId) {
        // No checkInit step here, because the lookup takes only addressId and not the device id.
        mSnTVAddressModel.getAddressDetail(addressId, new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                showView(UICode.GET_ADDRESS_DETAIL_SUCCESS, data);
            }

            @Override
            public void fail(Object data) {
                showView(UICode.GET_ADDRESS_DETAIL_FAIL, data);
            }
        });
    }


    public interface UICode {
        int SAVE_ADDRESS_SUCCESS = 1001;
        int SAVE_ADDRESS_FAIL = 1002;
        int GET_ADDRESS_DETAIL_SUCCESS = 2001;
        int GET_ADDRESS_DETAIL_FAIL = 2002;
    }
}
