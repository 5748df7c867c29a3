// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's start/stop/log calls behind uSDKManager.
package com.galdarix.uhome.usdk.api.interfaces;

import android.content.Context;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKState;

public interface SdkManager {
    uSDKErrorConst startSdk(Context context);

    void startSdkAsync(Context context, IuSDKCallback callback);

    uSDKErrorConst stopSdk();

    void stopSdkAsync(IuSDKCallback callback);

    boolean isStarted();

    String getSdkVersion();

    String getAppId(Context context);

    uSDKErrorConst initLog(uSDKLogLevelConst level, boolean writeFile);

    void initLogAsync(uSDKLogLevelConst level, boolean writeFile, IuSDKCallback callback);

    void setManagerListener(IuSDKManagerListener listener);

    IuSDKManagerListener getManagerListener();

    uSDKState getState();

    void onServerExit();
}
