/*
 * Gives JS one call that opens the native album screen through ARouter, under the module name
 * SNRNOpenPhotosMoudle.
 */
package com.mivaro.smarthome.reactnativelibrary.huashi;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SNRNOpenPhotosMoudle extends ReactContextBaseJavaModule {
    private Context mContext;
    public SNRNOpenPhotosMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * 打开相册页面
     */
    @ReactMethod
    public void openImagePhotos(String mType) {
        // mType is not read. Every call opens the same route with no extras, and no result is sent
        // back to JS.
        ARouter.getInstance().build("/SNRNOpenPhotosMoudle/app/AlbumActivity")
                .navigation();
    }

    @Override
    public String getName() {
        return "SNRNOpenPhotosMoudle";
    }
}
