/*
 * Holds the TV device id that subclasses send with their requests. The constructor copies the id
 * from DeviceInfoManager. checkInit repeats that lookup while the field is still empty. If the id
 * stays blank, it shows a toast and returns false, so the caller can stop before sending a
 * request.
 */
package com.mivaro.smarthome.sntvmodule.presenter;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

public class SnTVBasePresenter extends BasePresenter<IBaseView> {
    public String deviceId = "";

    public SnTVBasePresenter() {
        init();
    }

    /**
     * 检查是否初始化完成
     *
     * @return true-- 完成
     */
    public boolean checkInit() {
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoManager.getInstance().getDeviceId();
        }
        if (StringUtil.isBlank(deviceId)) {
            TipToast.tip("电视deviceid is null");
            return false;
        }
        return true;
    }

    public void init() {
        deviceId = DeviceInfoManager.getInstance().getDeviceId();
    }
}
