/*
 * Drives the list of third-party platforms and the navigation out of it. queryThirdPlatList loads
 * the platforms and reports data, no data or an error to the view. Tapping an entry routes it by
 * channel number either to the device-choosing screen or to the unauthorised list.
 * gotoAuthActivity opens the authorisation screen and remembers the tapped entry in clickBean, and
 * gotoSelectDeviceActivity acts only after such an entry has been stored.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.mytabmodule.model.ThirdPlatManagerModel;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * 第三方平台管理Presenter
 */
public class ThirdPlatManagerPresenter extends BasePresenter<IBaseView> {

    private ThirdPlatManagerModel mThirdPlatManagerModel;
    /**
     * Assigned in this class only by gotoAuthActivity and read by gotoSelectDeviceActivity; it
     * stays null until an entry has been sent to authorisation.
     */
    public ThirdPlatManagerBean.DataBean clickBean = null;

    public interface UICode {
        int LIST_NO_DATA = 0;   //无数据
        int LIST_GET_DATA = 1;  //获取数据
        int LIST_NET_ERROR = 2; //网络错误
    }

    public ThirdPlatManagerPresenter() {
        clickBean = null;
        mThirdPlatManagerModel = new ThirdPlatManagerModel();
    }

    /**
     * 查询三方平台列表
     */
    public void queryThirdPlatList() {
        showLoading();
        mThirdPlatManagerModel.requestThirdPlatList(new IBaseModel.CallBack<List<ThirdPlatManagerBean.DataBean>>() {
            @Override
            public void success(List<ThirdPlatManagerBean.DataBean> response) {
                // A null or empty list goes to the view as no data, while a failed request is
                // reported separately as a network error.
                if (ListUtils.isEmpty(response)) {
                    showView(UICode.LIST_NO_DATA);
                } else {
                    showView(UICode.LIST_GET_DATA, response);
                }
            }

            @Override
            public void fail(Object tag) {
                showView(UICode.LIST_NET_ERROR);
                LogX.easyE(TAG, "fail | data:" + tag);
            }
        });
    }


    /**
     * 根据列表跳转选择跳转Activity
     */
    public void gotoActivity(Activity activity, ThirdPlatManagerBean.DataBean dataBean) {
        String channelNo = dataBean.getChannelNo();
        // Three channel numbers open the device-choosing screen and any other opens the
        // unauthorised list. dataBean must be non-null here because it is dereferenced before the
        // null checks in the target methods, and its channel number must be non-null because a
        // switch on a null String throws NullPointerException.
        switch (channelNo) {
            case "baojun":
            case "yeelight":
            case "wanhe":
                gotoChooseActivity(activity, dataBean);
                break;
            default:
                gotoUnAuthActivity(activity, dataBean);
                break;
        }
    }

    /**
     * 跳转到未授权列表页
     *
     * @param activity 上下文
     */
    public void gotoUnAuthActivity(Activity activity, ThirdPlatManagerBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        String iconUrl = dataBean.getIconUrl();
        String channelNo = dataBean.getChannelNo();
        String title = dataBean.getTitle();
        // All three screens opened by this presenter use request code 200, so their results reach
        // the given activity's onActivityResult.
        ARouter.getInstance().build("/mytabmodule/app/ThirdPlatUnAuthActivity")
                .withString("third_plat_channel", channelNo)
                .withString("third_plat_icon", iconUrl)
                .withString("third_plat_name", title)
                .navigation(activity, 200);
    }

    /**
     * 跳转到选择设备列表页
     *
     * @param activity 上下文
     */
    public void gotoChooseActivity(Activity activity, ThirdPlatManagerBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        ARouter.getInstance().build("/mytabmodule/app/ThirdPlatDevicesChooseActivity")
                .withString("third_plat_channel", dataBean.getChannelNo())
                .withString("third_plat_icon", dataBean.getIconUrl())
                .withString("third_plat_name", dataBean.getTitle())
                .navigation(activity, 200);
    }

    /**
     * 跳转到智家认证页
     * @param activity 上下文
     * @param dataBean 三方平台描述
     */
    public void gotoAuthActivity(Activity activity, ThirdPlatManagerBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        clickBean = dataBean;
        String iconUrl = dataBean.getIconUrl();
        String channelNo = dataBean.getChannelNo();
        String title = dataBean.getTitle();
        String protocolUrl = dataBean.getProtocolUrl();
        String authUrl = dataBean.getGrantUrl();
        // Unlike the other screens, this one also receives the protocol and grant urls and a
        // third_plat_come_setting flag set to true.
        ARouter.getInstance().build("/mytabmodule/app/ThirdPlatAuthActivity")
                .withString("third_plat_channel", channelNo)
                .withString("third_plat_icon", iconUrl)
                .withString("third_plat_name", title)
                .withString("third_plat_protocol_url", protocolUrl)
                .withString("third_plat_auth_url", authUrl)
                .withBoolean("third_plat_come_setting", true)
                .navigation(activity, 200);
    }

    public void gotoSelectDeviceActivity(String channelNO) {
        if (clickBean == null) {
            return;
        }

        // Only the same three channels that gotoActivity sends to the choosing screen act here,
        // and any other channel does nothing. The activity comes from getActivity rather than from
        // a parameter, and channelNO must be non-null for the switch.
        switch (channelNO) {
            case "yeelight":
            case "baojun":
            case "wanhe":
                gotoChooseActivity(getActivity(), clickBean);
                break;
            default:
                break;
        }
    }
}
