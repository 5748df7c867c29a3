/*
 * Drives the address list screen through SnTVAddressModel. It loads the device's addresses,
 * fetches an address URL and marks one address as current. initDeviceId writes the id into the
 * DeviceInfoManager singleton instead of keeping it in this presenter. Each result reaches the
 * view as a code from UICode below.
 */
package com.mivaro.smarthome.sntvmodule.presenter.address;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVAddressModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class SnTVAddressMainPresenter extends SnTVBasePresenter {
    public SnTVAddressModel mSnTVAddressModel = new SnTVAddressModel();

    /**
     * 获取收货地址列表
     */
    public void getAddressList() {
        if (!checkInit()) {
            return;
        }
        mSnTVAddressModel.getAddressList(deviceId, new IBaseModel.CallBack<List<SnTVAddressBean>>() {
            @Override
            public void success(List<SnTVAddressBean> list) {
                // Success is split into two codes: a list whose size is above zero gives
                // GET_ADDRESS_LIST_OK, and a size of 0 gives NO_ADDRESS_LIST. Both codes carry the
                // list itself.
                if (ListUtils.getSize(list) > 0) {
                    showView(UICode.GET_ADDRESS_LIST_OK, list);
                } else {
                    showView(UICode.NO_ADDRESS_LIST, list);
                }
            }

            @Override
            public void fail(Object data) {
                showView(UICode.GET_ADDRESS_LIST_FAIL, data);
            }
        });
    }


    /**
     * 获取地址链接
     */
    public void getUrl() {
        if (!checkInit()) {
            return;
        }
        mSnTVAddressModel.getUrl(new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                showView(UICode.ADDRESS_URL, data);
            }

            // A failed URL request sends no code, so the view hears nothing in that case.
            @Override
            public void fail(Object data) {
            }
        });
    }

    /**
     * 初始化deviceId
     */
    public void initDeviceId(String deviceId) {
        DeviceInfoManager.getInstance().setDeviceId(deviceId);
    }

    /**
     * 设置当前收货地址
     */
    public void setCurrentAddress(String currentAddressId) {
        mSnTVAddressModel.setCurrentAddress(currentAddressId, new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                // On both outcomes the view gets a fixed message string instead of the model's
                // data.
                showView(UICode.SET_ADDRESS_OK, "地址设置成功");

            }

            @Override
            public void fail(Object data) {
                showView(UICode.SET_ADDRESS_FAIL, "地址设置失败");

            }
        });
    }

    public interface UICode {
        /**
         * These codes belong to this presenter only; the list failure is -1 and the other results
         * count up from 0.
         */
        int GET_ADDRESS_LIST_OK = 0;
        int NO_ADDRESS_LIST = 1;
        int GET_ADDRESS_LIST_FAIL = -1;
        int SET_ADDRESS_OK = 2;
        int SET_ADDRESS_FAIL = 3;
        int ADDRESS_URL = 4;
    }
}
