/*
 * Lets React Native start a paid-service order screen and hear back when it closes. pay builds an
 * order-request object by reflection from the JavaScript map, registers a fresh
 * RNPayResultListener on the current RN activity, and opens the choice screen through ARouter for
 * a result under REQUEST_CODE. When the RN activity reports that result, the listener emits a
 * "refresh" event to JavaScript.
 */
package com.mivaro.smarthome.reactnativelibrary.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * RN调用服务支付能力
 */
public class RNPayModule extends BaseMoudle {
    /**
     * Ties the navigation in pay to the check in RNPayResultListener; both must use the same
     * value.
     */
    public static final int REQUEST_CODE = 2454;
    private RNPayResultListener mRNPayResultListener;//RN页面activity返回结果监听
    /**
     * Keeps the last RN activity found, so it survives a later lookup that finds none.
     */
    private ReactNativeActivity mActivity;

    public RNPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * RN调用支付
     * @param readableMap
     * @param mcId 业务ID
     */
    @ReactMethod
    public void pay(ReadableMap readableMap, String mcId) {
//        获取支付的订单信息
        try {
            // Any exception thrown from findClass, such as a failed cast of the map or its values,
            // is caught below and ends pay before navigation.
            Object obj = findClass(readableMap, mcId);
//            RN页面的结果回调监听
            mRNPayResultListener = new RNPayResultListener();
            // The listener is registered on the current RN activity whenever getRNActivity finds
            // one.
            getRNActivity();
//        获取RN的activity
            Activity fromActivity = getReactApplicationContext().getCurrentActivity();
            // Starting for a result needs an activity; with none current, nothing opens and the
            // listener set above stays registered.
            if (null != fromActivity) {
//            当前存在的activity
                ARouter.getInstance().build("/RNPayModule/app/WjaPayChoiceActivity")
                        .withParcelable("wjaCloudSubmitOrderRequest", (Parcelable) obj)
                        .navigation(fromActivity, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public String getName() {
        return "RNPayModule";
    }

    /**
     * The order class is loaded by name at run time; if it is absent or lacks a setter, the stack
     * trace is printed and null is returned, and pay then passes null as the parcelable. The
     * request carries rightsNo, goodsNo, the price value as priceForm, mcId, and a payment channel
     * of 0.
     */
    private Object findClass(ReadableMap readableMap, String mcId) {
        // The cast requires the bridge's native map, and each value read is cast to String, so a
        // numeric price sent from JavaScript throws here.
        HashMap<String, Object> objectHashMap = ((ReadableNativeMap) readableMap).toHashMap();
        String rightsName = (String) objectHashMap.get("rightsName");
        String rightsNo = (String) objectHashMap.get("rightsNo");
        String priceLabel = (String) objectHashMap.get("priceLabel");
        String originalPrice = (String) objectHashMap.get("originPrice");
        String priceFrom = (String) objectHashMap.get("price");
        String goodNo = (String) objectHashMap.get("goodsNo");
        try {
            Class<?> wjaCloudSubmitOrderRequest = Class.forName("com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest");
            Object o = wjaCloudSubmitOrderRequest.newInstance();
            Method setRightsNo = wjaCloudSubmitOrderRequest.getMethod("setRightsNo", String.class);
            setRightsNo.invoke(o, rightsNo);

            Method setgoodNo = wjaCloudSubmitOrderRequest.getMethod("setGoodsNo", String.class);
            setgoodNo.invoke(o, goodNo);

            Method setMcId = wjaCloudSubmitOrderRequest.getMethod("setMcId", String.class);
            setMcId.invoke(o, mcId);

            Method setPriceForm = wjaCloudSubmitOrderRequest.getMethod("setPriceForm", String.class);
            setPriceForm.invoke(o, priceFrom);

            Method setPayChannel = wjaCloudSubmitOrderRequest.getMethod("setPayChannel", int.class);
            setPayChannel.invoke(o, 0);

            return o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    //    获取RN的activity
    private ReactNativeActivity getRNActivity() {
        // Looked up on every call so the listener follows the RN activity that is current now.
        ReactNativeActivity current = RNActivityManager.currentActivity();
        if (current != null) {
            mActivity = current;
            mActivity.setActivityResultListener(mRNPayResultListener);
        }
        return mActivity;
    }

    public class RNPayResultListener implements ReactNativeActivity.RNActivityResultListener {
        /**
         * The private constructor means only this module creates listeners, one per pay call.
         */
        private RNPayResultListener() {
        }

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            // Other request codes and results without data are ignored; the "refresh" extra may be
            // null and is forwarded as is.
            if (requestCode == REQUEST_CODE && data != null) {
                String refresh = data.getStringExtra("refresh");
                sendEvent("refresh",refresh);
            }
        }
    }
}
