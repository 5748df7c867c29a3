/*
 * Presenter for third-party platform authorisation that only opens other screens: a device-adding
 * screen through an ARouter path, or the shared web view for a link.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 第三方授权Presenter
 */
public class ThirdPlatAuthPresenter extends BasePresenter<IBaseView> {

    public ThirdPlatAuthPresenter() {
    }


    public void gotoTuyaConnect(String modelId, String isBind, String skuCode) {
        // SkuCode is added only when it is non-empty, while modelId and bind are always sent even
        // if null, and isFirstPageAfterBind is always true.
        Postcard postcard = ARouter.getInstance().build("/sndistributionbusinesslibrary/findDevices/AddDeviceActivity");
        if (!TextUtils.isEmpty(skuCode)) {
            postcard.withString("SkuCode", skuCode);
        }
        postcard.withString("modelId", modelId)
                .withString("bind", isBind)
                .withBoolean("isFirstPageAfterBind", true)
                .navigation();
    }

    /**
     * 跳转到webviewActivity
     * @param url 链接
     */
    public void gotoWebViewActivity(String url) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            ModuleManager.gotoWebViewCommonActivity(ApplicationUtils.getInstance().getContext(), url, false, false, false,true);
        }
    }
}
