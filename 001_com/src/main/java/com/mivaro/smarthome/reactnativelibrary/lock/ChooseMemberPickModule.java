/*
 * Passes a member-picker request from JS, made of a type and a user id, straight to a listener
 * that native code installs with setOnChooseWifiMemberPicker. The JS module name is
 * SNWiFIMemberPickerModule.
 */
package com.mivaro.smarthome.reactnativelibrary.lock;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;

public class ChooseMemberPickModule extends BaseMoudle {
    private static final String TAG = "ChooseMemberPickModule";
    private static final String USER_ID = "userId";
    private static final String REMARK_NAME = "remarkName";
    private static final int CODE_REQUEST = 2455;
    private static final String METHOD_NAME = "chooseMember";

    /**
     * Receives the type and user id exactly as JS sent them.
     */
    public interface OnChooseWifiMemberPicker {
        void chooseWifi(String type, String userId);
    }

    private OnChooseWifiMemberPicker mOnChooseWifiMemberPicker;

    public ChooseMemberPickModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    public void chooseWiFiMemberPicker(String type, String userId) {
        String typeInfo = "type=" + type;
        String userIdInfo = USER_ID + "=" + userId;
        // The listener must be set beforehand, because the reference is used here with no null
        // check.
        mOnChooseWifiMemberPicker.chooseWifi(type,userId);
    }

    public void setOnChooseWifiMemberPicker(OnChooseWifiMemberPicker onChooseWifiMemberPicker) {
        this.mOnChooseWifiMemberPicker = onChooseWifiMemberPicker;
    }

    @Override
    public String getName() {
        return "SNWiFIMemberPickerModule";
    }
}
