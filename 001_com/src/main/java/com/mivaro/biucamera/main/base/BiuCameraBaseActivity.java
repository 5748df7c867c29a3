/*
 * Base activity for camera screens that links the optional top-bar cancel and add buttons to
 * overridable hooks. It builds error messages from string resources keyed by error code. It also
 * attaches no-network and no-data placeholder views to a given layout. Clicks from views
 * registered through setOnClickListeners arrive in onClick, which sends the two known ids to
 * clickCancel or clickAdd and then passes every view to onViewClick. A DeleteDeviceEvent finishes
 * the screen when its device id matches the one stored locally, and playback and connection state
 * are read from the BiuSdkManager singleton.
 */
package com.mivaro.biucamera.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.bkzjmlock.utils.BiuCameraCommonParamUtil;
import com.mivaro.biucamera.main.util.toast.BiuToastUtil;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.garlaza.BiuSdkManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiuCameraBaseActivity extends MyBaseActivity implements View.OnClickListener {
    
    private static final String TAG = "BiuCameraBaseActivity";
    
    private Activity mActivity;
    
    /**
     * 显示左上角取消按钮
     */
    public void disPlayLeftCancel() {
        TextView tv = null;
        try {
            // If the layout has no tvLeftCancel, findViewById returns null and the exception is
            // caught and printed, so the call changes nothing.
            tv = (TextView) findViewById(R.id.tvLeftCancel);
            tv.setVisibility(View.VISIBLE);
            setOnClickListeners(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Empty hook that onClick calls when tvLeftCancel is tapped; a subclass overrides it to react.
     */
    public void clickCancel() {
        
    }
    
    /**
     * 显示右上角新增按钮
     */
    public void disPlayRightAdd() {
        ImageView add = null;
        try {
            // Same pattern as the cancel button: a layout without add_device makes this a no-op
            // apart from the printed stack trace.
            add = (ImageView) findViewById(R.id.add_device);
            add.setVisibility(View.VISIBLE);
            setOnClickListeners(add);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void clickAdd() {
        
    }
    
    /**
     * 获得用户的ID
     * 
     * @return 未登录时为 null
     */
    public String getUserId_2() {
        UserBean user = ApplicationUtils.getInstance().getUserBean();
        return user != null ? user.userId : null;
    }
    
    /**
     * 获取错误提示文案
     * @param defID
     *            : 默认提示的字符串资源
     * @param errorCode
     *            : 错误码 如为0 或没有对应的 error_code_ 字符串 则使用默认提示
     * @return
     */
    public String getErrorTip(int defID, int errorCode) {
        
        StringBuffer sb = new StringBuffer();
        
        // Example: errorCode 0 gives only the defID text; errorCode 1001 with no error_code_1001
        // string gives the defID text followed by " (1001)"; if that string exists, its text alone
        // is returned.
        if (errorCode != 0) {
            int msgId = getErrorId(errorCode);
            
            if (msgId != 0) {
                sb.append(getString(msgId));
            }
            else {
                sb.append(getString(defID));
                sb.append(" (");
                sb.append(errorCode);
                sb.append(")");
            }
        }
        else {
            sb.append(getString(defID));
        }
        
        return sb.toString();
    }
    
    public int getErrorId(int errorCode) {
        // Looks up a string named error_code_<code> in this package at run time; getIdentifier
        // returns 0 when no such resource exists, which getErrorTip treats as "no specific
        // message".
        return getResources().getIdentifier(
                "error_code_" + errorCode, "string",
                getPackageName());
    }
    
    /**
     * 显示基础错误提示
     */
    public void showBaseErrorToast() {
        BiuToastUtil.showToastLong(R.string.wja_base_error_quit_retry);
    }
    /**
     * 显示网络错误提示
     */
    public void showNetErrorToast() {
        BiuToastUtil.showToastLong(getString(R.string.wja_net_error));
    }
    
    /**
     * 初始化占位图
     */
    @Override
    public void initNoDataView(RelativeLayout rootview, String hint, String click,
            int resId) {
        if (rootview == null)
            return;
        // The layout is kept in the inherited rootview field, and both placeholders are added to
        // it and hidden right away, so they start invisible.
        this.rootview = rootview;
        /**
         * 初始化无网络显示
         */
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        hideNoNetView();
        
        /**
         * 初始化无数据显示
         */
        mNoDataView = NoDateViewUtils.initNoCustomView(this, resId, hint, click,
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        // A blank click label means the placeholder offers no retry, so taps are
                        // ignored; the three-argument overload passes an empty label and gets
                        // exactly this behaviour.
                        if (StringUtil.isBlank(click))
                            return;
                        reRequest();
                    }
                });
                rootview.addView(mNoDataView);
                hideNoDataView();
    }
    
    @Override
    public void initNoDataView(RelativeLayout rootview, String hint, int resId) {
        initNoDataView(rootview, hint, "", resId);
    }
    
    public void onViewClick(View view) {
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_device) {
            clickAdd();
        } else if (v.getId() == R.id.tvLeftCancel) {
            clickCancel();
        }
        // Runs for every clicked view, including the add and cancel buttons after their own hooks
        // have run.
        onViewClick(v);
    }
    
    public final void setOnClickListeners(View... args) {
        // A null array is ignored and null entries are skipped, so callers may pass views that a
        // given layout lacks.
        if (args == null) {
            return;
        }
        for (View v : args) {
            if (v != null) {
                v.setClickable(true);
                v.setOnClickListener(this);
            }
        }
    }
    
    public final void showProgressDialog() {
        
        displayProgressDialog(getString(R.string.wja_loading));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent deleteDeviceEvent) {
        // 当前设备被解绑时关闭页面
        if (deleteDeviceEvent == null) return;
        LogX.e(TAG, deleteDeviceEvent.toString());
        String deviceId = BiuCameraCommonParamUtil.getInstance().getDeviceId(getApplicationContext());
        LogX.e(TAG, "本地持久化解绑用umid: " + deviceId);
        // Finishes only when both the stored id and the event's id are non-empty and equal; a
        // screen that is already finishing is left alone.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deleteDeviceEvent.getDeviceid())) {
            if (deleteDeviceEvent.getDeviceid().equals(deviceId)) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 用于判断设备是否正在播放
     * 
     * @return
     */
    public boolean isPlaying() {
        return BiuSdkManager.getInstance().isLiving();
    }
    
    public boolean isConnected() {
        return BiuSdkManager.getInstance().isConnected();
    }
}
