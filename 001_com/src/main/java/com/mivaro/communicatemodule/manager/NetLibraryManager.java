/*
 * Holds the shared SuningCaller used for this module's requests. initCaller fetches the library
 * singleton, gives it the context and user agent, turns debug off and installs an error listener.
 * getSuningCaller returns null until initCaller has run. goLogin and removeCookie do not use the
 * stored caller.
 */
package com.mivaro.communicatemodule.manager;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UAUtils;

/**
 * 网络库管理器
 */

public class NetLibraryManager {

    public SuningCaller mCaller;

    public static class InnerClass {
        private static NetLibraryManager NetLibraryManager = new NetLibraryManager();

        private InnerClass() {
        }
    }

    public static NetLibraryManager getInstance() {
        return InnerClass.NetLibraryManager;
    }

    public SuningCaller getSuningCaller() {
        return mCaller;
    }

    public void goLogin(Context context) {
        Intent intent = new Intent();
        // The login screen is addressed by a class-name string, so it resolves only if the app
        // contains that class. FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
        intent.setClassName(context, "com.mivaro.base.login.ui.activity.LoginActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void initCaller(Context context) {
        mCaller = SuningCaller.getInstance();
        mCaller.init(context);
        mCaller.setUserAgent(UAUtils.getUserAgentString(context));
        mCaller.setDebug(false);
        mCaller.setOnTaskErrorListener(new SuningCaller.OnTaskErrorListener() {
            @Override
            public <T> void onTaskError(SuningNetTask<T> task, SuningNetError netError) {
                if (netError != null) {
                    // Only errorType 3 is handled, and only by logging. Other error types and a
                    // null error pass without any action.
                    switch (netError.errorType) {
                        // 未登录
                        case 3:
                            LogX.e("mCaller", "the user is not login");
                            break;
                    }
                }
            }
        });
    }

    public void removeCookie() {
        // Goes through SuningCaller.getInstance() rather than mCaller.
        SuningCaller.getInstance().removeAllCookies();
    }
}
