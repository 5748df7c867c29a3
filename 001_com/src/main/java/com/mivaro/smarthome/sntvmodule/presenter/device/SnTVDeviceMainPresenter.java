/*
 * Loads the TV device list and turns content pushing on or off for one device. Each
 * SnTVDeviceModel callback result goes to showView with a UICode. Neither call runs an
 * initialisation check, because the push setting takes its device id from the caller.
 */
package com.mivaro.smarthome.sntvmodule.presenter.device;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVDeviceModel;

public class SnTVDeviceMainPresenter extends BasePresenter<IBaseView> {

    private SnTVDeviceModel mSnTVDeviceModel = new SnTVDeviceModel();

    /**
     * 获取电视列表
     */
    public void getDeviceList() {
        mSnTVDeviceModel.getDeviceList(new IBaseModel.CallBack() {
            @Override
            public void success(Object data) {
                showView(UICode.GET_DEVICE_LIST_OK, data);
            }

            @Override
            public void fail(Object data) {
                showView(UICode.GET_DEVICE_LIST_FAIL, data);
            }
        });
    }

    /**
     * 设置是否推电视
     *
     * @param isPush 0 否， 1 是
     */
    public void setPushDeviceConfig(String deviceId, int isPush) {
        // Turns the integer flag into the model's text state: only 0 gives OFF, and any other
        // value, for example 1 or 2, gives ON.
        String pushState = "ON";
        if (isPush == 0) {
            pushState = "OFF";
        }
        mSnTVDeviceModel.setPushDeviceConfig(deviceId, pushState, new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object data) {
                showView(UICode.SET_PUSH_DEVICE_OK, data);
            }

            @Override
            public void fail(Object data) {
                showView(UICode.SET_PUSH_DEVICE_FAIL, data);
            }
        });
    }

    /**
     * These codes count up from 0 in method order and have no link to the same numbers in other
     * presenters.
     */
    public interface UICode {
        int GET_DEVICE_LIST_OK = 0;
        int GET_DEVICE_LIST_FAIL = 1;
        int SET_PUSH_DEVICE_OK = 2;
        int SET_PUSH_DEVICE_FAIL = 3;
    }
}
