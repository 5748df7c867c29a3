/*
 * Base activity for device panels that can run on its own or inside a host proxy activity loaded
 * from a dex path. setProxy points mProxyActivity and that at the host. Content, view lookup and
 * activity launches then go through the host, and the lifecycle callbacks reach super only when
 * mProxyActivity is this. onCreate registers a receiver that overlays an offline view when the
 * device with mDeviceId disconnects and removes the view on reconnect, and onDestroy unregisters
 * it. Subclasses also get an unbind notice driven by DeleteDeviceEvent, fault dialogs built from
 * pushed state in refreshView, a shared loading dialog and menu-config parsing.
 */
package com.mivaro.smarthome.panel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.FaultMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.PanelInfo;
import com.mivaro.smarthome.dynamicload.IRemotePanelActivity;
import com.mivaro.smarthome.panel.util.LoadingDialog;
import com.mivaro.smarthome.panel.view.dialog.PanelDialog;
import com.mivaro.smarthome.panel.view.dialog.PanelDialogManager;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends MyBaseActivity implements IRemotePanelActivity {

    /**
     * Saved-state key for mFrom. onCreate restores it, and only FROM_INTERNAL makes the activity
     * call super.onCreate and point the proxy fields at itself.
     */
    public static final String FROM = "extra.from";
    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;
    /**
     * Action used for launches while proxied; the intent carries the dex path and class name under
     * EXTRA_DEX_PATH and EXTRA_CLASS.
     */
    public static final String PROXY_VIEW_ACTION = "com.ryg.dynamicloadhost.panel.VIEW";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_CLASS = "extra.class";
    private static final String TAG = "Client-BaseActivity";
    /**
     * Overlay inflated once in onCreate; offline() attaches it over the content and the receiver
     * detaches it on reconnect.
     */
    private View mOffLineView;

    /**
     * Activity that really holds the UI: this when standalone, the host once setProxy runs. Every
     * delegating method compares it with this, so it must be set before any of them is called.
     */
    public Activity mProxyActivity;
    public String mDexPath;
    public int mFrom = FROM_INTERNAL;
    public String baseBgColor;

    /**
     * Acts only on broadcasts whose smartDeviceId equals mDeviceId. A missing isConnected extra
     * counts as connected, so such a broadcast removes the overlay rather than showing it; removal
     * is skipped when the overlay has no parent.
     */
    private BroadcastReceiver mConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceID = intent.getStringExtra("smartDeviceId");
            boolean isConnected = intent.getBooleanExtra("isConnected", true);
            if (deviceID != null && deviceID.equals(mDeviceId)) {
                if (!isConnected) {
                    offline();
                } else {
                    ViewGroup parent = (ViewGroup) mOffLineView.getParent();
                    if (parent != null) {
                        parent.removeView(mOffLineView);
                    }
                }
            }
        }
    };
    /**
     * Dialog manager for the unbind notice, kept apart from manager, which refreshView uses for
     * fault dialogs.
     */
    private PanelDialogManager panelDialogManager;

    public String mTelPhone;
    /**
     * Non-null only while a fault dialog is open: refreshView creates it and both listener
     * callbacks clear it, so a new fault dialog can appear only after the previous one closes.
     */
    public PanelDialogManager manager;
    public LoadingDialog loadingDialog;
    /**
     * Context for the receiver, inflation and dialogs: this when standalone, the host after
     * setProxy.
     */
    public Activity that;
    public Activity mCurrentActivity;
    public String mDeviceId;

    private void registerOffLineReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.isconnected");
        // Registered on that, so when proxied the receiver belongs to the host, and
        // unregisterOffLineReceiver removes it from the same object.
        that.registerReceiver(mConnected, filter);

    }

    private void unregisterOffLineReceiver() {
        that.unregisterReceiver(mConnected);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Detaching first lets the same view be added again, as when offline() runs more than
        // once; adding a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        if (mProxyActivity == this) {
            super.addContentView(view, params);
        } else {
            mProxyActivity.addContentView(view, params);
        }
    }


    @Override
    public void setContentView(View view) {
        if (mProxyActivity == this) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mFrom survives recreation through the FROM key; on a fresh start it keeps its field
        // value, FROM_INTERNAL unless it was changed before onCreate.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt(FROM, FROM_INTERNAL);
        }
        // Only a standalone activity runs the framework onCreate and points mProxyActivity and
        // that at itself. For FROM_EXTERNAL, setProxy must already have set that, because the
        // receiver registration and inflation below use it.
        if (mFrom == FROM_INTERNAL) {
            super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = this;
        }
        LogX.d(TAG, "onCreate: from= " + (mFrom == FROM_INTERNAL ? "FROM_INTERNAL" : "FROM_EXTERNAL"));
        registerOffLineReceiver();

        // Inflated without a parent; offline() supplies full-size RelativeLayout params when it
        // attaches the view.
        mOffLineView = that.getLayoutInflater().inflate(R.layout.view_off_line_layout, null);
        panelDialogManager = new PanelDialogManager(that, null);
    }

    @Override
    public void onContentChanged() {
        // When proxied the content lives in the host, so the framework callback is skipped here.
        if (mProxyActivity == this) {
            super.onContentChanged();
        }
    }

    @Override
    public View findViewById(int id) {
        if (mProxyActivity == this) {
            return super.findViewById(id);
        } else {
            return mProxyActivity.findViewById(id);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mProxyActivity == this) {
            super.setContentView(view, params);
        } else {
            mProxyActivity.setContentView(view, params);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mProxyActivity == this) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(layoutResID);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered in both modes because onCreate registers it in both.
        if (mProxyActivity == this) {
            super.onDestroy();
        }
        unregisterOffLineReceiver();
    }

    @Override
    public void onStart() {
        // As with the other lifecycle callbacks here, super runs only when standalone; when
        // proxied these calls just return.
        if (mProxyActivity == this) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (mProxyActivity == this) {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (mProxyActivity == this) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mProxyActivity == this) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mProxyActivity == this) {
            super.onStop();
        }
    }

    @Override
    public void setProxy(Activity proxyActivity, String dexPath) {
        LogX.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        // that must match mProxyActivity, because the receiver, inflation and dialogs use that
        // while views and launches use mProxyActivity.
        mProxyActivity = proxyActivity;
        that = proxyActivity;
        mDexPath = dexPath;
    }

    @Override
    public boolean onBackPressedByProxy() {
        return false;
    }

    /**
     * Standalone: an explicit intent to className in this package. Proxied: an intent with
     * PROXY_VIEW_ACTION carrying mDexPath and className, started from the host. For example,
     * startActivityByProxy("a.b.C") while proxied sends PROXY_VIEW_ACTION with extra.class set to
     * a.b.C.
     */
    public void startActivityByProxy(String className) {
        if (mProxyActivity == this) {
            Intent intent = new Intent();
            intent.setClassName(this, className);
            mProxyActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(PROXY_VIEW_ACTION);
            intent.putExtra(EXTRA_DEX_PATH, mDexPath);
            intent.putExtra(EXTRA_CLASS, className);
            mProxyActivity.startActivity(intent);
        }
    }

    /**
     * requestCode goes to startActivityForResult on mProxyActivity, so the result is delivered to
     * that activity.
     */
    public void startActivityForResultByProxy(String className, int requestCode) {
        if (mProxyActivity == this) {
            Intent intent = new Intent();
            intent.setClassName(this, className);
            mProxyActivity.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(PROXY_VIEW_ACTION);
            intent.putExtra(EXTRA_DEX_PATH, mDexPath);
            intent.putExtra(EXTRA_CLASS, className);
            mProxyActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same routing as the one-argument form. A null bundle adds no extras, and bundle entries are
     * added after the dex and class extras, so bundle keys with the same names override them.
     */
    public void startActivityByProxy(String className, Bundle bundle) {
        if (mProxyActivity == this) {
            Intent intent = new Intent();
            intent.setClassName(this, className);
            if (null != bundle)
                intent.putExtras(bundle);
            mProxyActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(PROXY_VIEW_ACTION);
            intent.putExtra(EXTRA_DEX_PATH, mDexPath);
            intent.putExtra(EXTRA_CLASS, className);
            if (null != bundle)
                intent.putExtras(bundle);
            mProxyActivity.startActivity(intent);
        }
    }

    public void startActivityForResultByProxy(String className, Bundle bundle, int requestCode) {
        if (mProxyActivity == this) {
            Intent intent = new Intent();
            intent.setClassName(this, className);
            if (null != bundle)
                intent.putExtras(bundle);
            mProxyActivity.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(PROXY_VIEW_ACTION);
            intent.putExtra(EXTRA_DEX_PATH, mDexPath);
            intent.putExtra(EXTRA_CLASS, className);
            if (null != bundle)
                intent.putExtras(bundle);
            mProxyActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void offline() {
        // Sizes the top spacer to the status bar height and fills the service phone line from
        // mTelPhone or clears it. It then attaches the overlay full size through addContentView,
        // which routes to the host when proxied.
        View statusBarView = mOffLineView.findViewById(R.id.status_bar_view);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(that);
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        TextView paneltelphone = (TextView) mOffLineView.findViewById(R.id.paneltelphone);
        if (!TextUtils.isEmpty(mTelPhone)) {
            paneltelphone.setText("售后服务电话    " + mTelPhone);
        } else {
            paneltelphone.setText("");
        }
        // Returning false leaves title-area touches unconsumed, so they are not blocked by this
        // listener.
        mOffLineView.findViewById(R.id.title_offline).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Returning true consumes every touch on the content area, so the panel controls beneath
        // stay unreachable while offline.
        mOffLineView.findViewById(R.id.context_offline).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mOffLineView, layoutParams);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        // Ignores events with empty content or a deviceid other than mDeviceId. Otherwise it reads
        // unBindFlag from the JSON content and shows a one-button notice whose confirm finishes
        // that.
        String content = event.getContent();
        LogX.d(TAG, "content=" + content);
        String deviceid = event.getDeviceid();
        if (TextUtils.isEmpty(content)) {
            return;
        } else {
            try {
                if (!TextUtils.isEmpty(content)) {
                    JSONObject result = new JSONObject(content);
                    // optString gives an empty string when the key is absent, which falls to the
                    // default message.
                    String unBindFlag = result.optString("unBindFlag");
                    if (!TextUtils.isEmpty(deviceid) && deviceid.equals(mDeviceId)) {
                        String message;
                        // Flags "1", "4" and any unknown value share one message; "2", "3" and "5"
                        // each have their own.
                        switch (unBindFlag) {
                            case "1":
                                message = "该设备已被解绑";
                                break;
                            case "2":
                                message = "该设备已被重新绑定";
                                break;
                            case "3":
                                message = "该设备的控制权已被回收";
                                break;
                            case "4":
                                message = "该设备已被解绑";
                                break;
                            case "5":
                                message = "该设备已被强制解绑";
                                break;
                            default:
                                message = "该设备已被解绑";
                                break;
                        }

                        // No dialog is shown once this activity is finishing.
                        if (!isFinishing()) {
                            panelDialogManager.setmColor(baseBgColor);
                            panelDialogManager.show(false, message, null, false, "知道了", false, new PanelDialog.OnListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    that.finish();
                                }
                            });
                        }
                    }

                }
            } catch (JSONException e) {
                // Malformed content is only logged, and no dialog appears.
                LogX.e(TAG, "deviceUnbindReceiver:设备解绑响应体解析异常：" + e.toString());
            }
        }
    }

    /**
     * Scans the pushed states for faultWarn with a non-empty value other than "0", maps that value
     * through the panel's fault message map, and shows a dialog built from the matching format.
     * Alert type "1" uses the alert format with cancel and contact buttons; any other type uses
     * the confirm format with one button. Example: format "{deviceName}: {faultMessage}" with
     * deviceName "Heater" and fault message "Overheat" gives "Heater: Overheat". Nothing happens
     * when deviceName is empty or either argument is null.
     */
    public void refreshView(String deviceName, PanelInfo panelInfo, PushMessage pushMessage) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        if (panelInfo != null && pushMessage != null) {
            for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
                if (pushMessageItem.getState().equals("faultWarn") && !TextUtils.isEmpty(pushMessageItem.getValue())) {
                    String value = pushMessageItem.getValue();
                    // "0" means no fault, so the loop moves on to the next state item.
                    if (!"0".equals(value)) {

                        // A value with no entry in the map shows no dialog, yet the return further
                        // down still stops the scan.
                        FaultMessageItem fitem = (FaultMessageItem) panelInfo.getFaultMessageMap().get(value);
                        if (fitem != null) {
                            if ("1".equals(fitem.getAlertType())) {
                                String replace = panelInfo.getFaultMessageAlertFormat().replace("{deviceName}", deviceName);
                                String faultMessage = fitem.getFaultMessage();
                                String msg = replace.replace("{faultMessage}", faultMessage);
                                // phone ends up as the whole message with the number substituted,
                                // taken from the first value of the SN_CS_CONTACT key. It stays
                                // as msg when no key has that property id.
                                String phone = msg;
                                for (KeyItem keyItem : panelInfo.getKeys()) {
                                    String snPropertyId = keyItem.getSnPropertyId();
                                    if ("SN_CS_CONTACT".equals(snPropertyId)) {
                                        phone = msg.replace("{customerServicePhoneNum}", (CharSequence) keyItem.getK().get(0));
                                        break;
                                    }
                                }

                                // While a dialog is already open the new fault is dropped, not
                                // queued.
                                if (manager == null) {
                                    manager = new PanelDialogManager(that, "#00B4FA");
                                    manager.show(true, R.drawable.icon_warning, phone, null, true, "取消", "马上联系", new PanelDialog.OnListener() {

                                        @Override
                                        public void onConfirm() {
                                            manager = null;
                                        }

                                        @Override
                                        public void onCancel() {
                                            manager = null;
                                        }

                                    });
                                }
                                return;
                            } else {
                                String replace1 = panelInfo.getFaultMessageConfirmFormat().replace("{deviceName}", deviceName);
                                String faultMessage1 = fitem.getFaultMessage();
                                String replace2 = replace1.replace("{faultMessage}", faultMessage1);
                                if (manager == null) {
                                    manager = new PanelDialogManager(that, "#00B4FA");
                                    manager.show(false, R.drawable.icon_warning, replace2, null, false, null, "我知道了", new PanelDialog.OnListener() {

                                        @Override
                                        public void onConfirm() {
                                            manager = null;
                                        }

                                        @Override
                                        public void onCancel() {
                                            manager = null;
                                        }
                                    });
                                }
                            }
                        }
                        // only the first active fault is handled
                        return;
                    }
                }


            }
        }
    }

    /**
     * Creates the dialog once on that and reuses it, and each call replaces its message.
     * setCancelable(false) turns off the default back and outside-touch cancel; the key listener
     * brings back a dismiss on the first back press (repeat count 0).
     */
    public LoadingDialog getLoadingDialog(CharSequence msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(that);
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        loadingDialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        loadingDialog.setmMessage(msg);
        return loadingDialog;
    }

    /**
     * Returns data.menuConfig from a JSON reply whose code is "0". Empty input, a parse failure,
     * any other code or a missing data object gives "". Example:
     * {"code":"0","data":{"menuConfig":"m"}} gives "m", and {"code":"1"} gives "".
     */
    public String getMenuConfig(String desc) {
        String menuConfig = "";
        if (TextUtils.isEmpty(desc)) {
            return menuConfig;
        }
        JSONObject menuObject = null;
        try {
            menuObject = new JSONObject(desc);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        if (menuObject == null) {
            return menuConfig;
        }
        String code = menuObject.optString("code");
        if (!"0".equals(code)) {
            return menuConfig;
        }
        JSONObject data = menuObject.optJSONObject("data");
        if (data == null) {
            return menuConfig;
        }
        menuConfig = data.optString("menuConfig");
        return menuConfig;
    }

    /**
     * Returns the panel's menu config, or "" when panelInfo is null or the value is null or empty.
     */
    public String getMenuConfig(PanelInfo panelInfo) {
        String menuConfig = "";
        if (panelInfo == null) {
            return menuConfig;
        }
        if (TextUtils.isEmpty(panelInfo.getMenuConfig())) {
            return menuConfig;
        }
        return panelInfo.getMenuConfig();
    }

    @Override
    public void displayProgressDialog(String msg) {
        setLoadingState(msg, View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        // Passes an empty message, which also replaces the stored text before the dialog is
        // dismissed.
        setLoadingState("", View.GONE);
    }


    /**
     * Any visibility other than View.VISIBLE dismisses, and both paths create the dialog first if
     * it does not exist yet.
     */
    public void setLoadingState(CharSequence msg, int visibility) {
        if (visibility == View.VISIBLE) {
            getLoadingDialog(msg).show();
        } else {
            getLoadingDialog(msg).dismiss();
        }
    }

}
