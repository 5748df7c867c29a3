/*
 * Lets JavaScript open a native member-selection screen and sends the chosen member back as a JSON
 * string event. chooseWiFiMemberPicker creates one result listener per module on its first call
 * and attaches it to the current React Native activity when that activity has no listener yet. It
 * then starts the selection activity for a result. When a RESULT_OK result reaches the listener,
 * it builds remarkName and userId and sends them under "chooseMember". An empty remark name is
 * replaced by a fixed name and the signed-in user's custNum.
 */
package com.mivaro.smarthome.reactnativelibrary.ytmemberpicker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.activity.SelectPasswordBelongToForYTActivity;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONException;
import org.json.JSONObject;

public class SNYTMemberPickerModule extends BaseMoudle {

    /**
     * Event name handed to sendEvent; JavaScript subscribes to this string, not to the method
     * name.
     */
    private static final String METHOD_NAME = "chooseMember";

    private static final String TAG = "ChooseMemberPickModule";

    /**
     * Request code passed to startActivityForResult; onResult never compares against it, so any
     * RESULT_OK reaching the listener is handled.
     */
    private static final int CODE_REQUEST = 0x997;

    //备注名称
    private static final String REMARK_NAME = "remarkName";
    /**
     * Both keys serve twice: as extra names read from the returned Intent and as field names in
     * the JSON sent to JavaScript.
     */
    private static final String USER_ID = "userId";

    /**
     * Overwritten by every getRNActivity call, so it holds whatever activity RNActivityManager
     * reported last and may be null.
     */
    private ReactNativeActivity mActivity;
    private TimeLimitResultListener mLimitResultListener;

    //用于拉起activity
    private ReactContext mReactContext;

    public SNYTMemberPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Callers read the mActivity field that this sets, not only the return value.
     */
    private ReactNativeActivity getRNActivity() {
        mActivity = RNActivityManager.currentActivity();
        return mActivity;
    }

    /**
     * index is forwarded to the picker as the "chooseName" extra; type only feeds a local string.
     */
    @ReactMethod
    public void chooseWiFiMemberPicker(String  type, String  index) {

        String typeMessage = "type=" + type;
        String indexMessage = "index=" + index;

        Log.e(TAG,"以下进入原生方法=") ;


        if (mLimitResultListener == null) {
            LogX.e(TAG, "create new listener");
            mLimitResultListener = new TimeLimitResultListener();
        }

        getRNActivity();
        // An activity that already holds a listener keeps it, so its results then go to that
        // listener instead of this module's.
        if (mActivity != null && mActivity.mResultListener == null) {
            LogX.e(TAG, "set listener");
            mActivity.setActivityResultListener(mLimitResultListener);
        }

        // The application context only supplies the package for the explicit Intent; the launch
        // itself goes through the activity below, so a result can come back.
        Intent intent = new Intent(mReactContext, SelectPasswordBelongToForYTActivity.class);
        intent.putExtra("chooseName",index);
        // Only started when RNActivityManager reports a current activity at this point.
        if (mActivity == null) {
            LogX.e(TAG, "no current activity");
            return;
        }
        mActivity.startActivityForResult(intent, CODE_REQUEST);
    }

    @Override
    public String getName() {
        return "SNYTMemberPickerModule";
    }


    public class TimeLimitResultListener
            implements ReactNativeActivity.RNActivityResultListener {

        private TimeLimitResultListener() {
        }

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {

            LogX.easyD(TAG, "onResult :" + requestCode + ",resultCode:" + resultCode);

            // Cancelled or other result codes send no event at all.
            if (Activity.RESULT_OK == resultCode) {

                String remarkName = data.getStringExtra(REMARK_NAME);
                String custNum = data.getStringExtra(USER_ID);

                LogX.d(TAG, "remarkName=" + remarkName);
                LogX.d(TAG, "userId=" + custNum);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Example: remarkName "" puts the fixed name plus the user bean's custNum;
                    // with no user bean the JSON holds only remarkName. A non-empty name copies
                    // both extras, and a null userId is dropped, because JSONObject.put with null
                    // removes the key.
                    if (TextUtils.isEmpty(remarkName)) {
                        jsonObject.put(REMARK_NAME, "管理员");
                        if (SnSdkManager.getInstance().getUserBean() != null) {
                            jsonObject.put(USER_ID, SnSdkManager.getInstance().getUserBean().custNum);
                        }
                    } else {
                        jsonObject.put(REMARK_NAME, remarkName);
                        jsonObject.put(USER_ID, custNum);
                    }
                    sendEvent(METHOD_NAME, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
