/*
 * Base activity that the app's screens extend. On creation it records its start time and screen
 * size, registers a connectivity receiver, an exit-broadcast receiver and an EventBus
 * subscription, and onDestroy undoes each of these and cancels the JSON tasks it queued.
 * Subclasses override empty hooks (the permission results, noNetwork, reConnected, netStateChange,
 * reRequest, showView) to receive callbacks that this class routes from system broadcasts,
 * permission answers and clicks on its placeholder views. Dialog calls go to a DialogManager that
 * onDestroy sets to null, so the dialog helpers check it before use. Title-bar helpers look up
 * fixed view ids and mostly do nothing when the layout lacks them.
 */
package com.mivaro.smarthome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.mvpview.SmartHomeMVPBaseActivity;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.DiyToastUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.SnStatusBarUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;
import com.mivaro.smarthome.view.dialog.DialogManager;
import com.mivaro.snbasecommonlibrary.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnBaseActivity extends SmartHomeMVPBaseActivity  {

    /**
     * Codes returned by getNetWorkState; a connected network of any type other than Wi-Fi or
     * mobile still yields NETWORK_NONE.
     */
    public static final int NETWORK_WIFI = 1; 
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = -1; 
    
    /**
     * Filled once in onCreate from the default display in pixels and returned by getScreenWidth
     * and getScreenHeight; both are 0 before onCreate runs.
     */
    public int mWinWidth;
    public int mWinHeight;
    /**
     * Set to this in onCreate; registerNet, permission checks, navigation and toasts all use it,
     * so none of them may run before onCreate.
     */
    public Context mContext;

    /**
     * Created lazily by executeTask; each task added here is cancelled and the list cleared by
     * clearTask at the end of onDestroy. Tasks are not removed when they finish, so the list grows
     * until then.
     */
    public List<SmartHomeBaseJsonTask> taskList;
    /**
     * Creation time in milliseconds from onCreate; hideCustomDialog and hideProgressDialog
     * subtract it from the current time to get the page's age.
     */
    private long time = 0;

    public final int NEW_DEVICE_NAME = 999;

    /**
     * Cancels each queued task in list order and then empties the list; does nothing when
     * executeTask was never called and the list was never created.
     */
    private void clearTask() {
        if (taskList == null) {
            return;
        }

        for (int i = 0; i < ListUtils.getSize(taskList); i++) {
            SmartHomeBaseJsonTask task = taskList.get(i);
            task.cancel();
        }
        taskList.clear();
    }
	
    /**
     * Overwritten by every requestPermission call, so it always holds the code of the latest
     * request.
     */
    public int PERMISSION_REQUEST_CODE = 0x0000; // 动态请求权限回调CODE

    // 响应外部卸载存储
    private BroadcastReceiver mUnmountReceiver = null;

    /**
     * Registered in onCreate for ACTION_EXIT and unregistered in onDestroy; every live instance of
     * this class finishes when that broadcast arrives, so a single broadcast closes all such
     * screens.
     */
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * The exact action the exit receiver filters on; a sender must use this string unchanged or no
     * screen reacts.
     */
    public static final String ACTION_EXIT = "android.intent.action.SUNINGSMARTHOMEEXIT";

    /**
     * 获取当前网络状态
     * 
     */
    @SuppressLint("MissingPermission")
    public static int getNetWorkState(Context context) {
        // Starting at NETWORK_NONE covers three cases with one return: no ConnectivityManager, no
        // active network, or an active network that is not connected.
        int stateCode = NETWORK_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }

        // isConnected is required, so a network that is still connecting counts as none; for
        // example an active Wi-Fi network mid-connection returns -1, not 1.
        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                stateCode = NETWORK_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                stateCode = NETWORK_MOBILE;
            }
        }
        return stateCode;
    }

    /**
     * 检测权限
     * 
     * @return true：已授权;false：未授权;
     */
    public boolean checkPermissions(String[] permissions) {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped
        // and every permission counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // An empty array skips the loop and returns true; otherwise the first missing permission
        // decides the result.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限兼容低版本
     * 
     * @param activity
     * @param permissions
     * @param requestCode
     *            自定义权限请求回调CODE
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // Stored before the check so the immediate success path and the later system callback both
        // report the same code.
        this.PERMISSION_REQUEST_CODE = requestCode;
        // When all permissions are already held, permissinSucceed runs synchronously and no system
        // prompt appears; otherwise the answer arrives later through onRequestPermissionsResult.
        // The check uses mContext while the request goes through the activity argument.
        if (checkPermissions(permissions)) {
            permissinSucceed(PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Only a result whose requestCode equals the last code stored by requestPermission is handled,
     * so an older request answered after a newer one started is ignored. If every entry in
     * grantResults is granted, permissinSucceed runs; an empty grantResults array does not count
     * as granted. Otherwise the loop checks every denied permission, skipping granted ones. The first
     * one for which ActivityCompat.shouldShowRequestPermissionRationale returns false sends the flow to permissionRefused. Only if it
     * returns true for all of them does permissionFailing run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {// 调用系统框请求权限回调
            if (verificationPermissions(grantResults)) {// 结果通过
                permissinSucceed(PERMISSION_REQUEST_CODE);
            } else {// 未通过,检测是否有带√的选项
                for (int i = 0; i < grantResults.length; i++) {// 检测带√的选项
                    // For a denied permission, false means the system will not show its prompt
                    // again (for example after the user chose not to be asked again), which is why
                    // that case goes to permissionRefused. Example: results [granted, denied] with
                    // rationale true for the denied one find nothing here, so permissionFailing
                    // runs.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !showRequestPermission) {// 有
                        permissionRefused(PERMISSION_REQUEST_CODE);
                        return;
                    }
                }

                permissionFailing(PERMISSION_REQUEST_CODE);
            }
        }
    }

    /** 校验权限是否通过 */
    private boolean verificationPermissions(int[] grantResults) {
        // The platform delivers empty result arrays when the request is interrupted, so this case
        // must not reach permissinSucceed.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 权限申请通过后调用,这里复写后接着写业务 */
    public void permissinSucceed(int requestCode) {

    }

    /** 权限申请被拒绝后使用,可写去设置-手动为应用打开所需权限 */
    public void permissionRefused(int requestCode) {

    }

    /** 权限申请弹框被拒绝后使用,比如要求用户开启相关功能 */
    public void permissionFailing(int requestCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede registerNet, which registers its receiver through mContext.
        this.mContext = this;
        time = System.currentTimeMillis();
        // 注册网络监听广播
        registerNet();
        // Sets only the global flag from a one-off check; the instance field hasNet keeps its
        // initial true until NetChangeReceiver sees no network.
        com.mivaro.smarthome.commonlib.AppInfo.hasNet = getNetWorkState(this) != NETWORK_NONE;
        // 屏幕宽度，高度
        DisplayMetrics dm = new DisplayMetrics();
        // Read once here, in the orientation current at creation; nothing in this class updates
        // the size later.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWinWidth = dm.widthPixels;
        mWinHeight = dm.heightPixels;

        // Paired with unregisterReceiver in onDestroy, which throws if this registration had not
        // happened.
        registerReceiver(mExitReceiver, new IntentFilter(ACTION_EXIT));

        // 禁止用户设置影响应用的字体大小
        doFontScale();
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Pairs with saveState in onSaveInstanceState so the manager can restore the dialogs it
        // tracked.
        if (mDialogManager != null) {
            mDialogManager.restoreState(savedInstanceState);
        }
    }

    /**
     * 禁止用户设置影响应用的字体大小
     */
    private void doFontScale() {
        // Changes the resources' own DisplayMetrics object in place, so every text size in sp
        // measured later in this process uses density; onCreate and onRestart both apply it so it
        // holds again when the page returns to the front.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 让 scaledDensity 与 density 一致，使字体不随系统字体设置缩放
        metrics.scaledDensity = metrics.density;// 设置默认字体大小
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (mDialogManager != null) {
            // Runs after super so the manager writes its state into the same bundle the platform
            // has filled.
            mDialogManager.saveState(savedInstanceState);
        }

        LogX.i(this, "begin to save the bean=======>");
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // 禁止用户设置影响应用的字体大小
        doFontScale();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        if (mDialogManager != null) {
            // The manager prepares its dialog before the platform default runs.
            mDialogManager.prepareDialog(id, dialog);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // After onDestroy the manager is null and the platform default is used instead.
        return mDialogManager != null ? mDialogManager.onCreateDialog(id) : super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered before their fields are nulled, because unregistering needs
        // the same receiver object that was registered.
        unregisterExternalStorageListener();
        unregisterReceiver(mExitReceiver);
        // 解除注册
        unregisterNet();

        // After this every dialog helper becomes a no-op, and a delayed hide posted by
        // hideCustomDialog or hideProgressDialog finds null and does nothing.
        mDialogManager = null;
        mUnmountReceiver = null;
        mExitReceiver = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancels the queued network tasks only after the platform teardown has run.
        this.clearTask();
    }

    /**
     * 关闭应用
     */
    public void closeApp() {
        // Ends the whole process at once, so no lifecycle callbacks such as onDestroy run for the
        // open screens and their receivers are never unregistered here.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Instance flag NetChangeReceiver uses to detect a transition from offline to online; separate
     * from the global AppInfo.hasNet, and it starts true before any broadcast arrives.
     */
    public boolean hasNet = true;

    public void dismissDialog(Activity activity, Dialog dialog) {
        // Dismissing a dialog whose activity is finishing or destroyed can throw because its
        // window is gone, so those cases return without touching the dialog.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void gotoActivity(Class<?> toClass, Bundle bundle) {
        // Uses mContext, so it must run after onCreate; a null bundle starts the activity with no
        // extras.
        Intent intent = new Intent(mContext, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startForResult(Class<?> toClass, int requestCode, Bundle bundle) {
        // The result comes back through onActivityResult with the same requestCode.
        Intent intent = new Intent(mContext, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void noNetwork() {
        // Default only logs; subclasses override it to react to a lost connection.
        LogX.easyE("网络状态", "断开");
    }

    public void reConnected(int type) {
        // type is NETWORK_WIFI or NETWORK_MOBILE, the state read by the receiver that called it.
        LogX.easyE("网络状态", "重连");
    }

    /** Told of each change that noNetwork and reConnected are, with the new state. */
    public void netStateChange(boolean hasNet) {
    }

    // 注册网络监听广播
    private NetChangeReceiver mNetChangeReceiver;

    private void registerNet() {
        // A new receiver is created on each onCreate and must be unregistered by unregisterNet in
        // onDestroy.
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // The same action string as ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNet() {
        // Relies on registerNet having run in onCreate; unregistering a receiver that was never
        // registered throws.
        mContext.unregisterReceiver(mNetChangeReceiver);
    }

    // 监听网络
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int netWorkState = getNetWorkState(context);
            // The global flag is updated for every broadcast, before the action is checked.
            com.mivaro.smarthome.commonlib.AppInfo.hasNet = NETWORK_NONE != netWorkState;

            // 接受网络改变状态广播
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Example: Wi-Fi drops (state -1) so noNetwork and netStateChange(false) run;
                // mobile returns (state 2) while hasNet is false, so hasNet becomes true and
                // reConnected(2) and netStateChange(true) run. A further broadcast while online
                // does nothing, but each broadcast while offline repeats the offline calls.
                if (NETWORK_NONE != netWorkState) {
                    if (hasNet == false) { // 没有网络变为有网络状态的情况
                        hasNet = true;
                        reConnected(netWorkState);
                        netStateChange(true);
                    }
                } else {
                    hasNet = false;
                    noNetwork();
                    netStateChange(false);
                }
            }
        }
    }

    /* dialog 相关操作 */
    public DialogManager mDialogManager = new DialogManager(this);

    public void displayBackBtn(final Activity activity) {
        // Every title-bar helper looks up the shared ids and silently does nothing when the
        // current layout lacks them.
        ImageButton leftbtn = (ImageButton) findViewById(R.id.btn_left);
        if (null != leftbtn) {
            leftbtn.setVisibility(View.VISIBLE);
            leftbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the activity passed in, which need not be this one.
                    activity.finish();
                }
            });
        }
    }

    public void displayBackBtn(Activity activity, OnClickListener listener) {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.btn_left);
        if (null != leftbtn) {
            leftbtn.setVisibility(View.VISIBLE);
            // Replaces any listener set earlier, including the finish listener from the other
            // overload.
            leftbtn.setOnClickListener(listener);
        }
    }

    public void initRightIV(int resId, OnClickListener listener) {
        // The view id btn_right is looked up as an ImageView; the right text button uses
        // btn_right_tv instead.
        ImageView rightIV = (ImageView) findViewById(R.id.btn_right);
        if (null != rightIV) {
            rightIV.setVisibility(View.VISIBLE);
            rightIV.setImageResource(resId);
            rightIV.setOnClickListener(listener);
        }
    }

    // 设置右边按钮
    public void initRightBtn(final String text, final OnClickListener listener) {
        TextView rightBtn = (TextView) findViewById(R.id.btn_right_tv);
        if (null != rightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(text);
            rightBtn.setOnClickListener(listener);
        }
    }

    // 设置右边按钮
    public void initRightBtnWithSize(final String text, final int color, final OnClickListener listener, int size) {
        TextView rightBtn = (TextView) findViewById(R.id.btn_right_tv);
        if (null != rightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(text);
            // color is a color resource id resolved through getColor, not an ARGB value.
            rightBtn.setTextColor(getResources().getColor(color));
            // setTextSize with a plain number takes scaled pixels (sp).
            rightBtn.setTextSize(size);
            rightBtn.setOnClickListener(listener);
        }
    }

    public void initRightBtn(final String text, final int color, final OnClickListener listener) {
        TextView rightBtn = (TextView) findViewById(R.id.btn_right_tv);
        if (null != rightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(text);
            rightBtn.setTextColor(getResources().getColor(color));
            rightBtn.setOnClickListener(listener);
        }
    }

    public void initRightIV(int resId, int color, OnClickListener listener) {
        ImageView rightIV = (ImageView) findViewById(R.id.btn_right);
        if (null != rightIV) {
            rightIV.setVisibility(View.VISIBLE);
            rightIV.setImageResource(resId);
            // The background is filled with the resolved color resource behind the icon.
            rightIV.setBackgroundColor(getResources().getColor(color));
            rightIV.setOnClickListener(listener);
        }
    }

    public void hideRightBtn() {
        TextView rightBtn = (TextView) findViewById(R.id.btn_right_tv);
        if (null != rightBtn) {
            // INVISIBLE keeps the button's space in the bar, so the title does not shift.
            rightBtn.setVisibility(View.INVISIBLE);

        }
    }

    public void showRightBtn() {
        TextView rightBtn = (TextView) findViewById(R.id.btn_right_tv);
        if (null != rightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    // true 显示分割线，false 隐藏分割线
    public void hideBottomLine(boolean show) {
        // The layout must contain a view with id linersplit; otherwise this throws when changing
        // its visibility.
        View line = findViewById(R.id.linersplit);
        if (show) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    public void setHouseBackBG() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.btn_left);
        if (null != leftBtn) {
            // Swaps only the back button's icon; its click listener is left unchanged.
            leftBtn.setImageResource(R.drawable.icon_house_back);

        }

    }

    public void setStatusBar(int color) {
        SnStatusBarUtils.setStatusBar(this, color);
    }

    public void setSubPageTitle(int id) {
        // Resolves the string resource and uses the CharSequence overload, so both share the
        // missing-title check.
        setSubPageTitle(getResources().getString(id));
    }

    public void setSubPageTitle(CharSequence title) {
        TextView text = (TextView) findViewById(R.id.title);
        if (text != null) {
            text.setText(title);
        }
    }

    public void setTitleBarColor(int id) {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.serviceheader);
        if (title != null) {
            // id is a color resource id, resolved before being applied as the bar background.
            title.setBackgroundColor(getResources().getColor(id));
        }
    }

    /** The title bar's background picture (the recipe screens). */
    public void setTitleBg(int res) {
        View title = findViewById(R.id.serviceheader);
        if (title != null) {
            title.setBackgroundResource(res);
        }
    }

    @Override
    public void setTitleColor(int id) {
        // Callers pass a color resource id, not a color value, and it is applied to the custom
        // title view.
        TextView text = (TextView) findViewById(R.id.title);
        if (text != null) {
            text.setTextColor(getResources().getColor(id));
        }
    }

    public void selectTitleStyle(int number) {
        // 0 gives a blue bar with white text and icons and hides the divider; 1 gives a white bar
        // with dark text, a blue right button and a visible divider; other numbers change nothing.
        // Both styles need linersplit in the layout.
        switch (number) {
        case 0:
            // 深色
            // 蓝色
            RelativeLayout header0 = (RelativeLayout) findViewById(R.id.serviceheader);
            if (header0 != null) {
                // Opaque ARGB constant: alpha 0xFF followed by the red, green and blue bytes.
                header0.setBackgroundColor(0xFF23ACE6);
            }

            // 文字颜色
            TextView title0 = (TextView) findViewById(R.id.title);
            if (title0 != null) {
                title0.setTextColor(Color.WHITE);
            }

            // 返回键颜色
            ImageButton leftBtn0 = (ImageButton) findViewById(R.id.btn_left);
            if (null != leftBtn0) {
                leftBtn0.clearColorFilter();
                leftBtn0.setColorFilter(Color.WHITE);
            }

            // 编辑文字的颜色 白色
            TextView renameText0 = (TextView) findViewById(R.id.btn_right_tv);
            if (renameText0 != null) {
                renameText0.setTextColor(Color.WHITE);

            }

            // 分割线
            View view0 = findViewById(R.id.linersplit);
            view0.setVisibility(View.GONE);
            break;
        case 1:
            // 浅色
            // 白色
            RelativeLayout header1 = (RelativeLayout) findViewById(R.id.serviceheader);
            if (header1 != null) {
                header1.setBackgroundColor(Color.WHITE);
            }

            // 文字颜色
            TextView title1 = (TextView) findViewById(R.id.title);
            if (title1 != null) {
                title1.setTextColor(Color.parseColor("#333333"));
            }

            // 返回键颜色
            ImageButton leftBtn1 = (ImageButton) findViewById(R.id.btn_left);
            if (null != leftBtn1) {

                leftBtn1.clearColorFilter();
                leftBtn1.setColorFilter(Color.parseColor("#333333"));
            }

            // 编辑文字的颜色 蓝色 ＃30abef
            TextView renameText1 = (TextView) findViewById(R.id.btn_right_tv);
            if (renameText1 != null) {
                renameText1.setTextColor(Color.parseColor("#30abef"));

            }

            // 分割线
            View view1 = findViewById(R.id.linersplit);
            view1.setVisibility(View.VISIBLE);
            break;
        }
    }

    // Android 9 及以上，页面创建不足 1 秒时延迟 500 毫秒再关闭
    public void hideCustomDialog(final DialogAccessorType customDialogType) {
        // Example: a page created 300 ms ago gets an age of 300, below 1000, so the hide runs 500
        // ms later; a page created 1500 ms ago hides at once. Below API 28 it always hides at
        // once.
        if (Build.VERSION.SDK_INT >= 28) {
            long nowtime = System.currentTimeMillis() - time;
            LogX.e("nowtime:",nowtime+"");
            if (nowtime < 1000) {
                // new Handler() binds to the calling thread's looper, so this must be called from
                // a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Checked again inside the runnable because onDestroy may null the manager
                        // during the 500 ms delay.
                        if (mDialogManager != null) {
                            mDialogManager.hideCustomDialog(customDialogType);
                        }
                    }
                }, 500);
            } else {
                if (mDialogManager != null) {
                    mDialogManager.hideCustomDialog(customDialogType);
                }
            }
        } else {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(customDialogType);
            }
        }
    }

    public void hideProgressDialog() {
        // Same age rule as hideCustomDialog: under API 28 or an age of 1000 ms or more hides at
        // once, otherwise after 500 ms.
        if (Build.VERSION.SDK_INT >= 28) {
            long nowtime = System.currentTimeMillis() - time;
            LogX.e("nowtime:",nowtime+"");
            if (nowtime < 1000) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mDialogManager != null) {
                            mDialogManager.hideProgressDialog();
                        }
                    }
                }, 500);
            } else {
                if (mDialogManager != null) {
                    mDialogManager.hideProgressDialog();
                }
            }
        } else {
            if (mDialogManager != null) {
                mDialogManager.hideProgressDialog();
            }
        }
    }

    public void displayAlertDialog(String message) {
        // Shows nothing once onDestroy has cleared the manager.
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(message);
        }

    }

    public void displayAlertDialog(int message) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(message);
        }
    }

    public void unregisterExternalStorageListener() {
        // Setting the field to null after unregistering makes a second call do nothing instead of
        // throwing.
        if (mUnmountReceiver != null) {
            unregisterReceiver(mUnmountReceiver);
            mUnmountReceiver = null;
        }
    }

    /**
     * 直接显示一行提示文本
     * 
     * @param text
     */
    public void displayToast(String text) {
        // The String overload goes through ToastUtil, while the resource overload below builds a
        // centered toast itself.
        ToastUtil.showToastCenter(mContext, text, Toast.LENGTH_SHORT);
    }

    public void displayToast(int resId) {
        Toast toast = Toast.makeText(mContext, getResources().getString(resId), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void displayToastIOS(String text, int resId) {
        // Uses the toast_center layout with the given text and shows resId as its image.
        DiyToastUtils toast = new DiyToastUtils(mContext, R.layout.toast_center, text);
        toast.setImageRes(resId);
        toast.show();
    }

    public Dialog displayAlertDialog2(String title, String message, OnClickListener positiveListener) {
        // Returns the shown dialog so the caller can dismiss it, or null when the manager is gone;
        // the void overloads discard it.
        return mDialogManager != null ? mDialogManager.displayAlertDialog(title, message, positiveListener) : null;

    }

    public void displayAlertDialog(String title, String message, OnClickListener positiveListener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(title, message, positiveListener);
        }

    }

    public void displayAlertDialog(int title, int message, OnClickListener positiveListener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(title, message, positiveListener);
        }
    }

    public Dialog displayAlertDialog2(int title, int message, OnClickListener positiveListener) {
        return mDialogManager != null ? mDialogManager.displayAlertDialog(title, message, positiveListener) : null;

    }
    
    /**
     * 显示进度条
     * @param msg
     */
    public void displayProgressDialog(String msg){
    	if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(msg);
        }
    }
    
    public void displayProgressDialog(int msg){
    	if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(msg);
        }
    }
    
    /**
     * 显示双按钮对话框
     * @param message 
     * @param leftBtnText
     * @param rightBtnText
     * @param leftBtnListener
     * @param rightBtnListener
     */
    public Dialog displayAlertDialog(int message, int leftBtnText, int rightBtnText,
            OnClickListener leftBtnListener, OnClickListener rightBtnListener) {
		// Each id is resolved through getString, which throws for an id that does not exist,
		// before the String overload decides whether a manager is available.
		return displayAlertDialog(getResources().getString(message),
				getResources().getString(leftBtnText), getResources()
						.getString(rightBtnText), leftBtnListener,
				rightBtnListener);
	}
    
    public Dialog displayAlertDialog(String message, String leftBtnText, String rightBtnText,
            OnClickListener leftBtnListener, OnClickListener rightBtnListener) {
		// Returns null when the manager has been cleared, so callers must check before using the
		// dialog.
		if (mDialogManager != null) {
			return mDialogManager.displayAlertDialog(message, leftBtnText,
					rightBtnText, leftBtnListener, rightBtnListener);
		}
		return null;
	}
    
    public void displayListDialog(String title, String btn1, String btn2, OnClickListener listener1,
			OnClickListener listener2, OnClickListener listener3) {
		// The three listeners are handed on in the same order they arrive.
		if (mDialogManager != null) {
			mDialogManager.displayListDialog(title, btn1, btn2, listener1,
					listener2, listener3);
		}
	}
    
    public void displayEditTextDialog(String title, String message,
            int leftBtnText, int rightBtnText, OnClickListener leftBtnListener,
            OnClickListener rightBtnListener) {

        // Only the button labels are resource ids here; title and message are already strings.
        displayEditTextDialog(title, message, getResources().getString(
                leftBtnText), getResources().getString(rightBtnText), leftBtnListener,
                rightBtnListener);
    }

    /***
     * 输入框对话框
     * 
     * @param title
     * @param message
     * @param leftBtnText
     * @param rightBtnText
     * @param leftBtnListener
     * @param rightBtnListener
     */
    public void displayEditTextDialog(String title, String message,
            String leftBtnText, String rightBtnText, OnClickListener leftBtnListener,
            OnClickListener rightBtnListener) {

        if (null != mDialogManager) {
            mDialogManager.displayEditTextDialog(title, message, leftBtnText, rightBtnText,
                    leftBtnListener, rightBtnListener);
        }
    }
    
    public Dialog displayEditTextDialog(String title, String message,
            String leftBtnText, String rightBtnText, OnClickListener leftBtnListener,
            OnClickListener rightBtnListener,boolean cancelable) {

        // The only edit-text variant that returns the dialog and passes the cancelable flag; null
        // when the manager is gone.
        if (null != mDialogManager) {
            return mDialogManager.displayEditTextDialog(title, message, leftBtnText, rightBtnText,
                    leftBtnListener, rightBtnListener,cancelable);
        }
        return null;
    }
	public int getScreenWidth() {
		// 0 until onCreate has read the display metrics.
		return mWinWidth;
	}

	public int getScreenHeight() {
		return mWinHeight;
	}

    /**
     * Hook run by the placeholder views' buttons; empty by default, so subclasses override it to
     * reload.
     */
    public void reRequest(){
        
    }

    /**
     * Each init call replaces these references and adds new views to rootview; views added by
     * earlier calls stay in the layout.
     */
    public RelativeLayout rootview;
    public View mNoDataView;
    public View mNoNetView;
    /**
     * 初始化无网络界面
     *
     * @param rootview
     * @param imageResId
     * @param click
     * @param btnText
     */
    public void initNoNetView(RelativeLayout rootview, int imageResId, String click, String btnText) {
        // Unlike the no-data overloads, this one tolerates a null container.
        if(null==rootview){
            return;
        }
        this.rootview = rootview;

        // The no-network view is built with the custom-view factory, so the image, text and button
        // label come from the arguments.
        mNoNetView = NoDateViewUtils.initNoCustomView(this, imageResId, click,btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        // Added and then hidden, so the view starts GONE until showNoNetView is called.
        hideNoNetView();
    }

    /**
     * 初始化无数据界面（默认无数据图片）
     *
     * @param rootview
     * @param click
     */
    public void initNoDataView(RelativeLayout rootview, String click) {
        // Passing "" as the third argument selects the (RelativeLayout, String, String) overload,
        // which uses the default image and whose no-data click always calls reRequest.
        initNoDataView(rootview,click,"");
    }

    /**
     * 初始化无数据界面
     *
     * @param rootview
     * @param click
     * @param imageResId
     */
    public void initNoDataView(RelativeLayout rootview, String click, int imageResId) {
        // Delegates with an empty btnText, so its no-data view ignores clicks.
        initNoDataView(rootview,click,"",imageResId);
    }

    /**
     * 初始化无数据界面
     *
     * @param rootview
     * @param click
     * @param btnText    为空时点击不重新请求
     * @param imageResId
     */
    public void initNoDataView(RelativeLayout rootview, String click, final String btnText, int imageResId) {
        // rootview must not be null here; it is used directly by addView.
        this.rootview = rootview;

        // Builds both placeholders; each is added to the container and immediately hidden.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoCustomView(this, imageResId, click,btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StringUtil.isBlank reports btnText blank, the click is ignored and
                // reRequest is not called.
                if (StringUtil.isBlank(btnText)) {
                    return;
                }
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }


    public void showNoNetView() {
        // Each show and hide call is a no-op until the matching init method has created the view.
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.GONE);
        }
    }

    public void showNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化无网络与无数据界面（默认无数据图片）
     *
     * @param rootview
     * @param click
     * @param btnText
     */
    public void initNoDataView(RelativeLayout rootview, String click,String btnText) {
        // Same as the overload taking an image id, except the image is icon_common_no_data and the
        // no-data click always calls reRequest even when btnText is empty.
        this.rootview = rootview;

        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoCustomView(this, R.drawable.icon_common_no_data, click,btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * 初始化无数据界面
     *
     * @param rootview
     * @param imageResId
     * @param click
     */
    public void initNoDataView(RelativeLayout rootview, int imageResId, String click) {
        // Delegates with an empty button label to the overload that builds only the no-data view.
        initNoDataView(rootview,imageResId,click,"");
    }

    /**
     * 初始化无数据界面
     *
     * @param rootview
     * @param imageResId
     * @param click
     * @param btnText
     */
    public void initNoDataView(RelativeLayout rootview, int imageResId, String click,String btnText) {
        // Builds only the no-data view and leaves any existing mNoNetView untouched.
        this.rootview = rootview;

        mNoDataView = NoDateViewUtils.initNoCustomView(this, imageResId, click,btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    public View initNoDataView(Context context, String something) {
        // Inflated with no parent, so the layout root's params are dropped; the view is neither
        // stored nor added, and the caller must attach it.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.no_data, null);
        TextView noDataTV = (TextView) view.findViewById(R.id.helpless_tv);
        if (null != noDataTV) {
            // Sets the text only when the layout has the helpless_tv id.
            noDataTV.setText(something);
        }
        return view;
    }

  @Override
    public BasePresenter createPresenter() {
        // No presenter is created, so this base screen runs without one and returns itself as the
        // view.
        return null;
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showLoading() {
        // Fixed loading text; hideLoading uses hideProgressDialog, so its early-page delay
        // applies.
        displayProgressDialog("加载中");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * 统一通知方法：显示整个View
     * 
     * @param type
     * @param tag
     */
    @Override
    public void showView(int type, Object tag) {
    }

    public void executeTask(SmartHomeBaseJsonTask task) {
        // A null task is ignored and never queued.
        if (task == null) {
            return;
        }

        if (null == taskList) {
            taskList = new ArrayList<SmartHomeBaseJsonTask>();
        }
        // Added before execute so onDestroy can cancel it even while it is still running.
        taskList.add(task);
        task.execute();
    }

    public AsyncTask<Object, Void, Object> asnycExecute(callBack cb_local ,Object ...objects ) {
        // The callback runs on the AsyncTask background thread, so it must not touch views; the
        // result is always null, and the lifecycle overrides only call super.
        AsyncTask<Object, Void, Object> asncTask =new AsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                if (cb_local != null){
                    cb_local.runCall(objects);
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Object itemdetail) {
                super.onPostExecute(itemdetail);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        };
        // AsyncTask.execute must be called on the main thread and runs tasks one at a time on a
        // shared background thread. The returned task is not added to taskList, so only the caller
        // can cancel it.
        asncTask.execute(objects);
        return asncTask;
    }

    public AsyncTask<String, Void, Object> asnycExecuteEx(asyncCallBack cb_local ,String... strings) {

        // Same pattern as asnycExecute but typed to String arguments; the callback runs off the
        // main thread and the result is always null.
        AsyncTask<String, Void, Object> asncTask = new AsyncTask<String, Void, Object>() {

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Object itemdetail) {
                super.onPostExecute(itemdetail);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(String... params) {
                if(cb_local != null){
                    cb_local.runCall(params);
                }
                return null;
            }
        };
        // Not tracked in taskList, so onDestroy does not cancel it.
        asncTask.execute(strings);
        return asncTask;
    }

    /**
     * runCall is invoked on a background thread with the arguments passed to asnycExecute.
     */
    public interface callBack{
        public void runCall(Object... objects);
    }

    /**
     * runCall is invoked on a background thread with the strings passed to asnycExecuteEx.
     */
    public interface asyncCallBack{
        public void runCall(String... strings );
    }


    // The Kotlin lock screens call it: content under a transparent status bar; flag true
    // keeps light status icons, false asks for dark ones.
    public void fullScreen(Activity activity, boolean flag) {
        android.view.Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // reported insets fixed while the bars change.
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // setSystemUiVisibility replaces all earlier flags on the decor view rather than adding to
        // them.
        window.getDecorView().setSystemUiVisibility(flag ? ui : ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The window must draw the system bar backgrounds for the transparent status bar color to
        // take effect.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // The network-config screens call them: the bind result screens through
    // DeviceBindResultManager.
    public void goBindSuccessNew(String deviceName, String deviceModel, String deviceId, String modelType,
                                 String protocol) {
        // Hands this activity and the five arguments to the manager, with an empty string as the
        // final argument.
        com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager.getInstance()
                .goBindSuccessNew(this, deviceName, deviceModel, deviceId, modelType, protocol, "");
    }

    // the older add-device screens (ui.findDevices): that version's success page, with the bound
    // device's id, access type and sub-device count.
    public void goBindSuccessNew(String deviceName, String deviceModel, String deviceId, String modelType,
                                 String protocol, String id, String accessType, int subDevices) {
        // The bind is logged first; deviceId, modelType and protocol go only to that log, not into
        // the intent.
        com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager.getInstance()
                .reportBindSuccessLog(this, deviceModel, deviceId, modelType, protocol);
        // The name travels under the key "tip" and the model under "modelId"; a receiving screen
        // must read those exact keys.
        startActivity(new Intent(this, com.mivaro.smarthome.ui.findDevices.BindSuccessActivity.class)
                .putExtra("tip", deviceName).putExtra("id", id).putExtra("accessType", accessType)
                .putExtra("subDevices", subDevices).putExtra("modelId", deviceModel));
    }

    public void goBindFailNew(String deviceName, String deviceModel, String deviceId, String failType,
                              String failReason, String errorType, String modelType, String protocol,
                              String videoTutorialUrl, String modelName) {
        // All ten arguments are packed, in the same order, into a single BindFailReasonBean for
        // the manager.
        com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager.getInstance().goBindFailNew(this,
                new com.mivaro.smarthome.bean.BindFailReasonBean(deviceName, deviceModel, deviceId, failType,
                        failReason, errorType, modelType, protocol, videoTutorialUrl, modelName));
    }
}
