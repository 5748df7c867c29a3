/*
 * Drives the screen where the user picks which devices to hand to a third-party platform.
 * getDeviceList asks the model for a channel's devices, filtered by the modelId set beforehand
 * through setModelId, and maps the reply onto UICode values for the view. When the model has
 * neither bindable nor bound devices, a second request fetches the model's name and icon so the
 * view can still show the model. confirmChoose sends the chosen devices to the model and returns
 * to the smart-home tab on success.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseBean;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseReturnBean;
import com.mivaro.smarthome.mytabmodule.model.ThirdPlatManagerModel;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class ThirdPlatDeviceChoosePresenter extends BasePresenter<IBaseView> {

    /**
     * Starts as an empty string, which makes getDeviceList show only the other-platform list;
     * setModelId must be called before getDeviceList to reach the per-model branches.
     */
    private String modelId;
    private ThirdPlatManagerModel model;


    public interface UICode {
        int LIST_NO_DATA = 0;   //无数据
        int LIST_BIND_OTHER = 1;        //可绑定三方的设备
        int LIST_NET_ERROR = 2;     //请求接口异常
        int LIST_NO_BIND_PID = 3;          //未绑定三方，且无对应的pid
        int LIST_BIND_PID = 4;          //未绑定三方，但是有对应的pid
    }

    public ThirdPlatDeviceChoosePresenter() {
        modelId = "";
        model = new ThirdPlatManagerModel();
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void gotoUnAuthActivity(Activity activity, String channelNo, String iconUrl, String title) {
        // Request code 200 routes the opened screen's result back to the given activity's
        // onActivityResult.
        ARouter.getInstance().build("/mytabmodule/app/ThirdPlatUnAuthActivity")
                .withString("third_plat_channel", channelNo)
                .withString("third_plat_icon", iconUrl)
                .withString("third_plat_name", title)
                .navigation(activity, 200);
    }

    public void confirmChoose(String channelNo, List<ThirdPlatDeviceChooseBean> deviceSerials) {
        // A null list stops here with a toast, while an empty list is still sent to the model.
        if (deviceSerials == null) {
            TipToast.tip("list is null");
            return;
        }

        if (model != null) {
            model.setThirdPlatAuthorDeviceList(channelNo, deviceSerials, new IBaseModel.CallBack<String>() {
                @Override
                public void success(String o) {
                    ModuleManager.gotoSmartHomeTabActivity(getActivity());
                }

                @Override
                public void fail(Object o) {
                    // The failure object's text becomes the toast message.
                    TipToast.tip(o.toString());
                }
            });

        }
    }

    public void getDeviceList(String channelNo) {
        if (model != null) {
            // A blank channel is reported as a request error without any call to the model.
            if (StringUtil.isBlank(channelNo)) {
                showView(UICode.LIST_NET_ERROR);
                return;
            }
            model.getThirdPlatAuthorDeviceList(channelNo, modelId, new IBaseModel.CallBack<ThirdPlatDeviceChooseReturnBean>() {
                @Override
                public void success(ThirdPlatDeviceChooseReturnBean data) {
                    if (data == null) {
                        showView(UICode.LIST_NO_DATA);
                        return;
                    }

                    // Null data and three empty lists are both treated as no data.
                    if (ListUtils.isEmpty(data.getBindPidDeviceList()) && ListUtils.isEmpty(data.getUnBindPidDeviceList())
                            && ListUtils.isEmpty(data.getOtherDeviceUnbindList())) {
                        showView(UICode.LIST_NO_DATA);
                        return;
                    }

                    if (TextUtils.isEmpty(modelId)) {
                        //获取其余所有三方的列表
                        showView(UICode.LIST_BIND_OTHER, data.getOtherDeviceUnbindList());
                        return;
                    }

                    // With a modelId, bindable devices for it are sent as LIST_BIND_PID. If none
                    // exist and none are bound either, the model info is fetched; if some are
                    // already bound, neither per-model code is sent.
                    if (!ListUtils.isEmpty(data.getUnBindPidDeviceList())) {
                        //可绑定的设备
                        showView(UICode.LIST_BIND_PID, data.getUnBindPidDeviceList());
                    } else {
                        //无可绑定的设备
                        if (ListUtils.isEmpty(data.getBindPidDeviceList())) {

                            // This request is asynchronous, so LIST_NO_BIND_PID can reach the view
                            // after the LIST_BIND_OTHER sent below. On a null reply or a failure,
                            // the same data bean is sent with an error name and an empty image
                            // url.
                            model.requestDeviceInfo(modelId, new IBaseModel.CallBack<ProductModelData>() {
                                @Override
                                public void success(ProductModelData o) {
                                    if (o == null) {
                                        data.setDeviceName("网络错误，请刷新后重试");
                                        data.setImageUrl("");
                                        showView(UICode.LIST_NO_BIND_PID, data);
                                        return;
                                    }
                                    data.setDeviceName(o.getModelName());
                                    data.setImageUrl(o.getModelIconUrl());
                                    showView(UICode.LIST_NO_BIND_PID, data);
                                }

                                @Override
                                public void fail(Object o) {
                                    data.setDeviceName("网络错误，请刷新后重试");
                                    data.setImageUrl("");
                                    showView(UICode.LIST_NO_BIND_PID, data);
                                }
                            });
                        }
                    }
                    //获取其余所有三方的列表
                    showView(UICode.LIST_BIND_OTHER, data.getOtherDeviceUnbindList());
                }

                @Override
                public void fail(Object o) {
                    // The loading indicator is hidden before the error is shown to the view.
                    hideLoading();
                    showView(UICode.LIST_NET_ERROR);
                    LogX.easyE(TAG, "fail | data:" + o);
                }
            });
        }
    }
}
