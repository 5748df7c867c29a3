/*
 * Drives three device queries through SnTVMainModel and forwards each outcome to the view with
 * showView and a UICode value. initDeviceId first stores the id in DeviceInfoManager, where
 * SnTVBasePresenter reads it, and then requests the device details to report the support-monitor
 * value. getDeviceNameById and getPlayingInfo only report the name or the playing content. The
 * class is marked @Deprecated.
 */
package com.mivaro.smarthome.sntvmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.DeviceDetailsBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVMainModel;
import com.mivaro.smarthome.utils.TipToast;

@Deprecated
public class SnTVMainPresenter extends BasePresenter<IBaseView> {
    public SnTVMainModel mSnTVMainModel = new SnTVMainModel();

    public void getDeviceNameById(String deviceId) {
        mSnTVMainModel.getDeviceInfo(deviceId, new IBaseModel.CallBack<DeviceDetailsBean>() {
            @Override
            public void success(DeviceDetailsBean deviceDetailsBean) {
                try {
                    // A null bean or a failing getName lands in the catch and is shown the same
                    // way as a failed request, with the fixed text "[获取失败]".
                    String deviceName = deviceDetailsBean.getName();
                    showView(UICode.GET_NAME_SUCCESS, deviceName);
                } catch (Exception e) {
                    showView(UICode.GET_NAME_FAIL, "[获取失败]");
                }
            }

            @Override
            public void fail(Object o) {
                showView(UICode.GET_NAME_FAIL, "[获取失败]");
            }
        });
    }

    /**
     * 获取正在播放的节目
     */
    public void getPlayingInfo(String deviceId) {
        mSnTVMainModel.getPlayingInfo(deviceId, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String content) {
                showView(UICode.GET_PLAYING_SUCCESS, content);
            }

            @Override
            public void fail(Object o) {
                showView(UICode.GET_PLAYING_FAIL, o);
            }
        });
    }

    public void initDeviceId(final String id) {
        // The id is stored before the request, so it stays set even when the details request
        // fails.
        DeviceInfoManager.getInstance().setDeviceId(id);
        mSnTVMainModel.getDeviceInfo(id, new IBaseModel.CallBack<DeviceDetailsBean>() {
            @Override
            public void success(DeviceDetailsBean deviceDetailsBean) {
                int SupportMonitor = deviceDetailsBean.getSupportMonitor();
                showView(UICode.SUPPORT_MONITOR, SupportMonitor);
            }

            @Override
            public void fail(Object o) {
                // Concatenating with "" means a null reason is shown as the text null.
                TipToast.tip("" + o);
            }
        });
    }

    /**
     * These codes are local to this presenter, and SnTVSettingPresenter.UICode reuses 0 to 4 with
     * other meanings. A code therefore only has meaning alongside the presenter that sent it.
     */
    public interface UICode {
        /**
         * 获取设备名称成功
         */
        int GET_NAME_SUCCESS = 0;
        /**
         * 获取设备名称失败
         */
        int GET_NAME_FAIL = 1;
        int GET_PLAYING_SUCCESS = 2;
        int GET_PLAYING_FAIL = 3;
        /**
         * 请求设备信息成功 如是否支持视频互联
         */
        int SUPPORT_MONITOR = 4;
    }
}
