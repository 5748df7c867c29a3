/*
 * Exposes the native TitleView to React Native as the component "SNTitleView". createViewInstance
 * seeds each view with identifiers from the current ReactNativeActivity, using empty strings when
 * there is none, and gives it a default background. After that, each JS prop (title, colors, ids,
 * group list, custom-back flag) is passed straight to a TitleView setter. Back presses reach JS as
 * the direct event "TitleViewBack", which getExportedCustomDirectEventTypeConstants binds to the
 * onBack prop.
 */
package com.mivaro.smarthome.reactnativelibrary.titleui;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.utils.TextUtils;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.reactnativelibrary.utils.CustomViewConstant;

import java.util.ArrayList;
import java.util.Map;

public class TitleViewManager extends SimpleViewManager<TitleView> {
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Binds the native event name CustomViewConstant.TitleViewManager.onBack to the JS prop
        // "onBack". The view must dispatch events under that exact name, or the JS handler never
        // fires.
        return MapBuilder.<String, Object>builder().put(CustomViewConstant.TitleViewManager.onBack,
                MapBuilder.of("registrationName", "onBack")).build();
    }

    /**
     * 自定义返回事件 默认返回的话 设置false
     *
     * @param view
     * @param back
     */
    @ReactProp(name = "isCustomBack")
    public void setBack(TitleView view, boolean back) {
        view.setCustomBack(back);
    }

    /**
     * 背景色
     *
     * @param view
     * @param colorStr
     */
    @ReactProp(name = "bgColor")
    public void setBgColor(TitleView view, String colorStr) {

        // A null or empty color, such as when JS clears the prop, falls back to the same value
        // createViewInstance applies, so the view returns to its initial background.
        if (TextUtils.isEmpty(colorStr)) {
            colorStr = "#00ffffff";
        }

        view.setmBgColor(colorStr);
    }

    /**
     * RN code 的deviceId
     *
     * @param view
     * @param deviceId
     */
    @ReactProp(name = "deviceId")
    public void setDeviceId(TitleView view, String deviceId) {
        view.setmDeviceId(deviceId);
    }

    /**
     * 分组列表
     *
     * @param view
     * @param groudList
     */
    @ReactProp(name = "groupList")
    public void setGroupList(TitleView view, ReadableArray groudList) {
        // A null array, as sent when the prop is removed, becomes an empty list, so the view never
        // receives null.
        ArrayList<Object> list = groudList != null ? groudList.toArrayList() : new ArrayList<>();
        view.setGroupList(list);
    }

    /**
     * RN code 的macId
     *
     * @param view
     * @param macId
     */
    @ReactProp(name = "macId")
    public void setMacId(TitleView view, String macId) {
        view.setmMacId(macId);
    }

    /**
     * RN code 的modelId
     *
     * @param view
     * @param modelId
     */
    @ReactProp(name = "modeId")
    public void setModeId(TitleView view, String modelId) {
        // JS sets this through the prop "modeId", not "modelId".
        view.setmModelId(modelId);
    }

    /**
     * 文本颜色
     *
     * @param view
     * @param colorStr
     */
    @ReactProp(name = "textColor")
    public void setTextColor(TitleView view, String colorStr) {
        view.setTextColor(colorStr);
    }

    /**
     * 文本
     *
     * @param view
     * @param text
     */
    @ReactProp(name = "title")
    public void setTitle(TitleView view, String text) {
        view.setTitle(text);
    }


    @Override
    public TitleView createViewInstance(ThemedReactContext reactContext) {

        // The activity may be null when no RN activity is current. The ids then stay "" and the
        // view is still built, with a null activity.
        ReactNativeActivity activity = RNActivityManager.currentActivity();
        String deviceId = "";
        String macId = "";
        String modeId = "";
        String name = "";
        String familyId = "";

        if (activity != null) {
            deviceId = activity.getmDeviceId();
            macId = activity.getmMacId();
            modeId = activity.getmModelId();
            name = activity.getmName();
            familyId = activity.getmFamilyId();
        }

        TitleView titleView = new TitleView(reactContext, activity, deviceId, macId, modeId, name, familyId);
        // Default background applied before any bgColor prop arrives.
        titleView.setmBgColor("#00ffffff");
        return titleView;
    }

    @Override
    public String getName() {
        // Name JS uses to look up this native component.
        return "SNTitleView";
    }
}
