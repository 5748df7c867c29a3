/*
 * Drives the TV remote-control screen. Each public method starts one asynchronous request and
 * turns its outcome into a UICode passed to showView; the rename is the exception, and it writes
 * the local device record or shows toasts itself. Device names come through SnTVMainModel, the IP
 * lookup and key commands go through RemoteControlModel, and the rename posts a JSON body with a
 * network task. initDeviceId writes the device id into the shared DeviceInfoManager singleton,
 * which SnTVVideoMainPresenter also writes. No call order is enforced, and each request stands
 * alone.
 */
package com.mivaro.smarthome.sntvmodule.presenter.remotecontrol;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.DeviceDetailsBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.RemoteControlModel;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVMainModel;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteControlPresenter extends BasePresenter<IBaseView> {
    /**
     * These codes are passed as the first argument of showView. SUCCESS and FAIL are shared by
     * requestTvIpAddress and sendCommandToTv, so a view with both in flight cannot tell their
     * replies apart by code alone.
     */
    public interface UICode {
        int SUCCESS = 1;
        int FAIL = 2;
        int GET_NAME_SUCCESS = 3;
        int GET_NAME_FAIL = 4;
    }

    private RemoteControlModel mModel;

    public RemoteControlPresenter() {
        mModel = new RemoteControlModel();
    }

    private SnTVMainModel mSnTVMainModel = new SnTVMainModel();

    public void getDeviceNameById(String mac) {
        mSnTVMainModel.getDeviceInfo(mac, new IBaseModel.CallBack<DeviceDetailsBean>() {
            @Override
            public void fail(Object value) {
                // The model's failure value is dropped, and the view gets a fixed placeholder
                // string instead.
                showView(UICode.GET_NAME_FAIL, "[获取失败]");
            }

            @Override
            public void success(DeviceDetailsBean result) {
                // A null result or a throwing getName lands in the catch, so the view still gets
                // GET_NAME_FAIL with the same placeholder rather than an uncaught exception.
                try {
                    String name = result.getName();
                    showView(UICode.GET_NAME_SUCCESS, name);
                } catch (Exception e) {
                    showView(UICode.GET_NAME_FAIL, "[获取失败]");
                }
            }
        });
    }

    /**
     * 初始化设备ID
     *
     * @param mSpdid 设备ID
     */
    public void initDeviceId(String mSpdid) {
        DeviceInfoManager.getInstance().setDeviceId(mSpdid);
    }


    /**
     * 更换设备名称
     */
    public void requestChangeDeviceName(final String mac, final String nickName) {
        // An empty or null mac sends no request and reports nothing to the view or the user.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", mac);
        map.put("deviceName", nickName);
        // The body is a JSON object with the two keys deviceId and deviceName, holding the mac and
        // the new nickname.
        String body = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, body, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String message) {
                ToastUtil.showToast("修改失败", 0);
            }

            @Override
            public void getSuccess(String response) {
                // Every branch below ends in a toast or a local write, and nothing in this
                // callback calls showView.
                if (response != null) {
                    HttpItapigBaseBean httpItapigBaseBean = null;
                    try {
                        // A parse exception is swallowed and leaves the bean null, which falls
                        // through to the generic failure toast below.
                        httpItapigBaseBean = GsonUtils.fromJsonObject(response, ModifyNameRes.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (httpItapigBaseBean != null) {
                        // Only a responseCode of exactly "0" counts as success, and the local
                        // record keyed by mac then takes the new nickname, so the stored name
                        // changes only after the server accepts it. Any other code toasts the
                        // server's message, with getNotNullStr covering a missing one.
                        if ("0".equals(httpItapigBaseBean.getResponseCode())) { //修改成功
                            SmartDeviceManager.getSingleton().updateNickNameByMac(mac, nickName);
                        } else {
                            ToastUtil.showToast(StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg()), 0);
                        }
                    } else {
                        ToastUtil.showToast("信息获取失败", 0);
                    }

                } else {
                    ToastUtil.showToast("信息获取失败", 0);

                }
            }
        });
        task.execute();
    }

    public void requestTvIpAddress(String deviceId, String key) {
        // The model's result or failure value is passed to the view unchanged.
        mModel.requestTvIpAddress(deviceId, key, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object value) {
                showView(UICode.FAIL, value);
            }

            @Override
            public void success(String result) {
                showView(UICode.SUCCESS, result);
            }
        });
    }

    public void sendCommandToTv(String deviceId, String command, int channel) {
        // channel is forwarded as given, and the reply reuses the SUCCESS/FAIL codes of
        // requestTvIpAddress.
        mModel.sendCommandToTvRequest(deviceId, command, channel, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object value) {
                showView(UICode.FAIL, value);
            }

            @Override
            public void success(String result) {
                showView(UICode.SUCCESS, result);
            }
        });
    }
}
