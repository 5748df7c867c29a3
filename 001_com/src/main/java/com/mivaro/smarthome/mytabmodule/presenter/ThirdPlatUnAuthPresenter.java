/*
 * Shows the unbind result for a third-party platform and supplies two screen helpers. unBindPlat
 * hands the channel to ThirdPlatUnBindModel, and the model's asynchronous callback turns success
 * or failure into a UICode value passed to showView on the attached view. getAppName reads the
 * app's label from the package manager, and gotoMainPage delegates to ModuleManager.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.model.ThirdPlatUnBindModel;

public class ThirdPlatUnAuthPresenter extends BasePresenter<IBaseView> {

    private ThirdPlatUnBindModel model = new ThirdPlatUnBindModel();

    /**
     * Codes given to showView so the view can tell the two unbind outcomes apart; a failure also
     * carries the model's error object.
     */
    public interface UICode{
        int UNBIND_SUCCESS = 0;
        int UNBIND_FAIL = 1;
    }

    public String getAppName(Context context){
        if(context==null){
            return null;
        }
        // Any Throwable from the label lookup is swallowed, so callers get null for both a null
        // context and a failed lookup and must handle that.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            return null;
        }
    }

    public void gotoMainPage(Context context){
        ModuleManager.gotoSmartHomeTabActivity(context);
    }

    public void unBindPlat(String platChannel){
        model.unBindPlat(platChannel, new IBaseModel.CallBack() {
            @Override
            public void success(Object result) {
                showView(UICode.UNBIND_SUCCESS);
            }

            @Override
            public void fail(Object error) {
                // The model's error object is forwarded unchanged with the failure code, so the
                // view decides how to show it.
                showView(UICode.UNBIND_FAIL,error);
            }
        });
    }
}
