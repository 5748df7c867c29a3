/*
 * Exposes page navigation to JavaScript as the native module SNNavigationModule. Each method looks
 * up the top page in RNActivityManager, then either finishes pages or starts a new
 * ReactNativeActivity by reusing that page's own intent with a new path extra. The path string is
 * what RNActivityManager compares against each activity, so the paths passed here are the ones
 * that later finish calls match.
 */
package com.mivaro.smarthome.reactnativelibrary.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;

public class RouterModule extends BaseMoudle {
    private final String TAG = RouterModule.class.getName();

    private ReactContext mReactContext;

    public RouterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @ReactMethod
    public void pageFinish() {
        try {
            // This is null when no page is registered, and in that case nothing happens.
            Activity mActivity = RNActivityManager.currentActivity();
            if (mActivity != null) {
                mActivity.finish();
            }
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }

    @ReactMethod
    public void pageFinishMoudle(String moudlePath) {
        RNActivityManager.finishActivityByMoudle(moudlePath);
    }

    @ReactMethod
    public void pageFinishToMoudle(String moudlePath) {
        // Closes every page above the newest one with this path, leaving that page in front.
        RNActivityManager.finishActivity(moudlePath);
    }

    @ReactMethod
    public void pageRouter(String path) {
        Activity mActivity = RNActivityManager.currentActivity();
        if(mActivity == null){
            return;
        }
        // The current intent is reused, so its existing extras carry over to the new page, and
        // only path and is_main_page are overwritten.
        Intent intent = mActivity.getIntent();
        intent.setClass(mActivity, ReactNativeActivity.class);
        // getExtras returns null for an intent started without extras, so the current page must
        // have been opened with at least one extra.
        Bundle bundle = intent.getExtras();
        bundle.putString("path",path);
        bundle.putBoolean("is_main_page",false);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);

    }

    @ReactMethod
    public void pageRouterWithFinishAnimation(String path) {
        Activity mActivity = RNActivityManager.currentActivity();
        if(mActivity == null){
            return;
        }
        Intent intent = mActivity.getIntent();
        intent.setClass(mActivity, ReactNativeActivity.class);
        Bundle bundle = intent.getExtras();
        bundle.putString("path",path);
        bundle.putBoolean("is_main_page",false);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
        // This replaces the default transition for the start just issued, so it must come after
        // startActivity.
        mActivity.overridePendingTransition(R.anim.anim_left_in,R.anim.anim_right_out);
        // Closes every page below the top of the stack as the stack stands at this call.
        RNActivityManager.finishActivityWithoutTopView();
    }

    @ReactMethod
    public void pageRouterWithParams(String path, ReadableMap map) {
        Activity mActivity = RNActivityManager.currentActivity();
        if(mActivity == null){
            return;
        }
        // This one path opens the web view with the map's url entry instead of a React Native
        // page.
        if(path.equals("BuyProduct")){
            ModuleManager.goToWebviewCommonActivity(mActivity,map.getString("url"),true);
            return;
        }
        Intent intent = mActivity.getIntent();
        intent.setClass(mActivity, ReactNativeActivity.class);
        Bundle bundle = intent.getExtras();
        bundle.putString("path",path);
        bundle.putBoolean("is_main_page",false);
        HashMap<String,Object> hashMap =  map.toHashMap();
        // Only Integer, String, Double, Float, Long and Boolean values are copied, and nulls,
        // nested maps and arrays are dropped. Keys named path or is_main_page overwrite the values
        // set above.
        for(String key:hashMap.keySet()){
            Object object = hashMap.get(key);
            if(object instanceof Integer){
                int value = (int)object;
                bundle.putInt(key,value);
            }else if(object instanceof  String){
                String value = (String)object;
                bundle.putString(key,value);
            }else if(object instanceof  Double){
                Double value = (Double)object;
                bundle.putDouble(key,value);
            }else if(object instanceof  Float){
                Float value = (Float)object;
                bundle.putFloat(key,value);
            }else if(object instanceof  Long){
                Long value = (Long)object;
                bundle.putLong(key,value);
            }else if(object instanceof  Boolean){
                Boolean value = (Boolean)object;
                bundle.putBoolean(key,value);
            }
        }
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }



    @ReactMethod
    public void popRootVC() {
        // The tab screen is opened first, then every React Native page in the stack is finished
        // and the stack is cleared.
        ModuleManager.gotoSmartHomeTabActivity(mReactContext);
        RNActivityManager.finishAllActivity();
    }

    @Override
    public String getName() {
        // This is the name JavaScript uses to reach this module.
        return "SNNavigationModule";
    }

}
