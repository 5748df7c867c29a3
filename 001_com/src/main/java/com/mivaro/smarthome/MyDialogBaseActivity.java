/*
 * Base activity that screens extend to get shared setup, network tracking, title-bar helpers,
 * empty-state views, dialogs, toasts and task handling. onCreate records the creation time,
 * registers a connectivity receiver, caches the screen size, pins text scaling and registers on
 * EventBus, and onDestroy undoes these in its own order. Connectivity broadcasts pass through
 * getNetWorkState into hasNet and the overridable hooks noNetwork and reConnected. Permission
 * results reach permissinSucceed, permissionRefused or permissionFailing, and retry taps on
 * empty-state views call reRequest. Dialog calls go to the DialogManager made in the constructor,
 * each guarded by a null check because onDestroy clears it.
 */
package com.mivaro.smarthome;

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
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DiyToastUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;
import com.mivaro.smarthome.view.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDialogBaseActivity extends AppCompatActivity {
    /**
     * Codes returned by getNetWorkState. NetChangeReceiver compares against the literal -1, which
     * matches NETWORK_NONE.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    // 没有网络
    public static final int NETWORK_NONE = -1;

    /**
     * Set to this activity in onCreate and null before then; registerNet, unregisterNet, the
     * toasts and the intent helpers all use it.
     */
    public Context mContext;
    /**
     * Built in the constructor and set to null in onDestroy, so every forwarding method and
     * delayed hide checks it for null first.
     */
    public DialogManager mDialogManager;
    public View mNoNetView;
    /**
     * Pixel size of the default display, assigned only in onCreate and returned by getScreenWidth
     * and getScreenHeight.
     */
    public int mWinWidth, mWinHeight;
    public View mNoDataView;
    /**
     * Container that the last initNoDataView call added its empty-state views to.
     */
    public RelativeLayout rootview;
    /**
     * Created lazily by executeTask and emptied by clearTask after each entry is cancelled.
     */
    public List<SmartHomeBaseJsonTask> taskList;
    public long startTime;

    /**
     * Starts true, so a connected broadcast before any disconnect does not call reConnected; only
     * a NETWORK_NONE broadcast sets it false.
     */
    public boolean hasNet = true;
    /**
     * Creation time in milliseconds, set once in onCreate; the hide methods compare the current
     * time against it to decide whether to delay.
     */
    private long time = 0L;
    /**
     * Only permission results whose request code equals this value reach the permission hooks; it
     * starts at 0 and subclasses may change it before requesting.
     */
    public int PERMISSION_REQUEST_CODE = 0;
    /**
     * Kept so onDestroy unregisters the same receiver instance that registerNet registered.
     */
    private NetChangeReceiver mNetChangeReceiver;

    public MyDialogBaseActivity() {
        super();
        // Created before onCreate runs, so dialog forwarding works as soon as the activity object
        // exists.
        mDialogManager = new DialogManager(MyDialogBaseActivity.this);
    }

    // 忽略系统字体缩放，文字按固定比例显示
    private void doFontScale() {
        // Setting scaledDensity equal to density makes sp equal dp. For example, with density 3.0
        // and a system font scale of 1.3, scaledDensity would be 3.9; after this it is 3.0, so
        // 14sp draws at 42px instead of about 55px. The shared resource metrics are changed in
        // place, and onRestart applies the change again.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        dm.scaledDensity = dm.density;
    }

    private void clearTask() {
        // Returns early when executeTask was never called, because the list is only created there.
        if (taskList == null)
            return;
        for (int i = 0; i < ListUtils.getSize(taskList); i++) {
            taskList.get(i).cancel();
        }
        taskList.clear();

    }

    /**
     * 获取当前网络的类型（没有网络、WiFi、手机网络）
     *
     * @param ctx
     * @return
     */
    public static int getNetWorkState(Context ctx) {
        // 获取手机的连接服务管理器，这里是连接管理器类
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays null when there is no ConnectivityManager or no active network, and that case
        // returns NETWORK_NONE.
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, skips both
            // branches and reaches the final NETWORK_NONE, so the receiver treats it as offline.
            if (networkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
                return NETWORK_WIFI;
            } else if (networkInfo.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }
        return NETWORK_NONE;
    }

    /**
     * Default hook that only logs. It runs on every disconnected broadcast, including repeated
     * ones, so overrides should tolerate being called more than once in a row.
     */
    public void noNetwork() {
        LogX.easyE("网络状态", "断开");
    }

    /**
     * Receives NETWORK_WIFI or NETWORK_MOBILE, and only on the first connected broadcast after a
     * disconnect.
     */
    public void reConnected(int netSate) {
        LogX.easyE("网络状态", "重连");
    }

    /**
     * Empty hook; the retry click listeners on both the no-data view and the no-network view call
     * it.
     */
    public void reRequest() {

    }

    /**
     * Called with PERMISSION_REQUEST_CODE when a denied permission has
     * shouldShowRequestPermissionRationale false.
     */
    public void permissionRefused(int requestCode) {

    }

    /**
     * Called when permissions were denied but each denied one still allows a rationale, or when
     * the result array is empty.
     */
    public void permissionFailing(int requestCode) {

    }

    /**
     * Called only when every requested permission was granted.
     */
    public void permissinSucceed(int requestCode) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("");
        // requestWindowFeature must run before any content view is set, so subclasses have to call
        // setContentView after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must be assigned before registerNet, which registers through mContext.
        mContext = this;
        time = System.currentTimeMillis();
        registerNet();//注册网络监听
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWinWidth = dm.widthPixels;
        mWinHeight = dm.heightPixels;
        doFontScale();
        // The guard avoids registering twice. Registration succeeds even for subclasses without
        // their own subscribers because of the catch-all onEvent below.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void registerNet() {
        // A new receiver is registered against this activity in every onCreate, so it has to be
        // unregistered before the activity is destroyed, which onDestroy does.
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNet() {
        mContext.unregisterReceiver(mNetChangeReceiver);

    }

    /**
     * Inner, non-static class so it can update hasNet and call the hooks. Trace: disconnect gives
     * hasNet false and noNetwork(); Wi-Fi then gives hasNet true and reConnected(1); a second
     * Wi-Fi broadcast changes nothing.
     */
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is read before the action is checked, and only the connectivity action
            // changes hasNet.
            int netWorkState = getNetWorkState(context);
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (-1 == netWorkState) {
                    hasNet = false;
                    noNetwork();
                } else {
                    if (!hasNet) {
                        hasNet = true;
                        reConnected(netWorkState);
                    }
                }
            }
        }
    }

    /**
     * 设置标题风格
     *
     * @param index
     */
    public void selectTitleStyle(int index) {
        // Index 0 gives a blue bar with white text and icon, and 1 gives a white bar with dark
        // text and a blue right button; any other index changes nothing. Both cases call
        // setVisibility on R.id.linersplit without a null check, so the layout must contain that
        // view.
        switch (index) {
            case 0: //白色字体，蓝色背景
                RelativeLayout head = (RelativeLayout) this.findViewById(R.id.serviceheader);
                if (head != null) head.setBackgroundColor(0xFF23ACE6);
                TextView tv = (TextView) this.findViewById(R.id.title);
                if (tv != null) tv.setTextColor(Color.WHITE);
                ImageButton btn = (ImageButton) this.findViewById(R.id.btn_left);
                if (btn != null) {
                    btn.clearColorFilter();
                    btn.setColorFilter(Color.WHITE);
                }

                TextView btnRight = (TextView) this.findViewById(R.id.btn_right_tv);
                if (btnRight != null) {
                    btnRight.setTextColor(Color.WHITE);
                }
                this.findViewById(R.id.linersplit).setVisibility(View.GONE);
                break;
            case 1: //白色背景，深色字体
                RelativeLayout head1 = (RelativeLayout) this.findViewById(R.id.serviceheader);
                if (head1 != null) head1.setBackgroundColor(Color.WHITE);
                TextView tv1 = (TextView) this.findViewById(R.id.title);
                if (tv1 != null) tv1.setTextColor(Color.parseColor("#333333"));
                ImageButton btn1 = (ImageButton) this.findViewById(R.id.btn_left);
                if (btn1 != null) {
                    btn1.clearColorFilter();
                    btn1.setColorFilter(Color.parseColor("#333333"));
                }

                TextView btnRight1 = (TextView) this.findViewById(R.id.btn_right_tv);
                if (btnRight1 != null) {
                    btnRight1.setTextColor(Color.parseColor("#30abef"));
                }
                this.findViewById(R.id.linersplit).setVisibility(View.VISIBLE);
                break;

        }
    }


    /**
     * Builds only the no-data view, with an empty button label. It does not create the no-network
     * view.
     */
    public void initNoDataView(RelativeLayout rootview, int imgRes, String hint) {
        initNoDataView(rootview, imgRes, hint, "");
    }

    /**
     * Each call adds another view to rootview, and mNoDataView then points to the newest one. The
     * view starts hidden until showNoDataView is called.
     */
    public void initNoDataView(RelativeLayout rootview, int imgRes, String hint, String button) {
        this.rootview = rootview;
        /*初始化没有数据的提示*/
        mNoDataView = NoDateViewUtils.initNoCustomView(this, imgRes, hint, button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * Inflated with a null parent, so the view is not attached and the root's XML layout params
     * are not applied. The caller must add it to a container. mNoDataView is left unchanged.
     */
    public View initNoDataView(Context mContext, String hint) {

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.no_data, null);

        // 根据状态设置提示信息
        TextView helpless_tv = (TextView) view.findViewById(R.id.helpless_tv);
        if (helpless_tv != null)
            helpless_tv.setText(hint);

        return view;

    }

    /**
     * 初始化没有数据的时候
     *
     * @param rootview
     * @param hint
     */
    public void initNoDataView(RelativeLayout rootview, String hint) {
        // Uses the default no-data image and an empty button label, and also creates the
        // no-network view.
        this.initNoDataView(rootview, hint, "");
    }

    /**
     * 初始化没有数据的时候
     *
     * @param rootview
     * @param hint
     * @param button
     */
    public void initNoDataView(RelativeLayout rootview, String hint, String button) {
        // The no-network view is added first and the no-data view second, so where they overlap in
        // the RelativeLayout the no-data view draws on top. Both start hidden.
        this.rootview = rootview;
        /*初始化网络不可用的提示*/
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        hideNoNetView();
        /*初始化没有数据的提示*/
        mNoDataView = NoDateViewUtils.initNoCustomView(this, R.drawable.icon_common_no_data, hint, button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * 隐藏无数据
     */
    public void hideNoDataView() {
        // The show and hide methods do nothing until an initNoDataView variant has created the
        // view.
        if (mNoDataView != null)
            mNoDataView.setVisibility(View.GONE);
    }

    /**
     * 显示无数据
     */
    public void showNoDataView() {
        if (mNoDataView != null)
            mNoDataView.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏没有网络链接
     */
    public void hideNoNetView() {
        if (mNoNetView != null)
            mNoNetView.setVisibility(View.GONE);
    }

    /**
     * 显示没有网络链接
     */
    public void showNoNetView() {
        if (mNoNetView != null)
            mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * 终止应用程序
     */
    public void closeApp() {
        // Ends the process directly, so onDestroy does not run and the receiver, EventBus and task
        // cleanup in this class are skipped.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Applies the fixed text scale again when the activity comes back from being stopped.
        doFontScale();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dialog state is saved and restored through the manager, and the null check skips this
        // after onDestroy.
        if (mDialogManager != null) {
            mDialogManager.saveState(outState);
        }

        LogX.i(this, "begin to save the bean=======>");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mDialogManager != null) {
            mDialogManager.restoreState(savedInstanceState);
        }
    }

    /**
     * 获取屏幕的高度
     *
     * @return
     */
    public int getScreenHeight() {
        return mWinHeight;

    }

    /**
     * 获取屏幕的宽度
     *
     * @return
     */
    public int getScreenWidth() {
        return mWinWidth;

    }

    /**
     * @param act    Activity 退出时要调用
     * @param dialog 要消失的dialog
     * @Description: 判断dialog是否还在可以销毁
     */
    public void dismissDialog(Activity act, Dialog dialog) {
        // isDestroyed exists only from API 17, so older versions fall back to isFinishing. Either
        // way, a dialog whose activity has gone is not dismissed. act may be any activity, not
        // only this one.
        if (Build.VERSION.SDK_INT >= 17) {
            if (act.isDestroyed()) return;
        } else {
            if (act.isFinishing()) return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*
     * 设置左边图片
     */
    public void setHouseBackBG() {
        ImageButton btn = (ImageButton) this.findViewById(R.id.btn_left);
        if (btn != null) {
            btn.setImageResource(R.drawable.icon_house_back);
        }
    }

    /**
     * 设置副标题
     *
     * @param title
     */
    public void setSubPageTitle(int title) {
        // Resolves the string resource and then uses the CharSequence overload.
        setSubPageTitle(getResources().getString(title));
    }

    /**
     * 设置副标题
     *
     * @param title
     */
    public void setSubPageTitle(CharSequence title) {
        TextView tv = (TextView) this.findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * 设置标题的颜色
     *
     * @param res
     */
    public void setTitleColor(int res) {
        // res is a color resource id, not an ARGB value, because it goes through
        // getResources().getColor.
        TextView tv = (TextView) this.findViewById(R.id.title);
        if (tv != null) {
            tv.setTextColor(getResources().getColor(res));
        }
    }


    /**
     * 设置标题栏颜色
     *
     * @param res
     */
    public void setTitleBarColor(int res) {
        RelativeLayout head = (RelativeLayout) this.findViewById(R.id.serviceheader);
        if (head != null) head.setBackgroundColor(getResources().getColor(res));

    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar(int color) {
        // color is a resource id compared by identity with R.color.white. On M and later, white
        // turns on dark status-bar icons and any other color resets the system UI flags to 0. On
        // Lollipop, where dark icons are not available, white is replaced with color_999999 so the
        // white icons stay visible. Below Lollipop nothing changes.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (color == R.color.white) {
                //根据上面设置是否对状态栏单独设置颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Setting 0 also clears flags set by fullScreen, so call fullScreen after this
                // method if both are used.
                window.getDecorView().setSystemUiVisibility(0);
            }
            window.setStatusBarColor(getResources().getColor(color, null));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (color == R.color.white) {
                window.setStatusBarColor(getResources().getColor(R.color.color_999999));
            } else {
                window.setStatusBarColor(getResources().getColor(color));
            }
        }
    }


    /**
     * 初始化Title栏上面右方带有btntext的按钮
     */
    public void initRightBtn(String label, int color, View.OnClickListener onClickListener) {
        // color is a resource id. The other initRightBtn overload keeps the button's current text
        // color.
        TextView btn = (TextView) this.findViewById(R.id.btn_right_tv);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(label);
            btn.setTextColor(getResources().getColor(color));
            btn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 初始化Title栏上面右方带有btntext的按钮
     */
    public void initRightBtn(String label, View.OnClickListener onClickListener) {
        TextView btn = (TextView) this.findViewById(R.id.btn_right_tv);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(label);
            btn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 初始化Title栏上面右方带有btntext的按钮
     */
    public void initRightBtnWithSize(String label, int color, View.OnClickListener onClickListener, int size) {
        TextView btn = (TextView) this.findViewById(R.id.btn_right_tv);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(label);
            btn.setTextColor(getResources().getColor(color));
            // TextView.setTextSize(float) reads the value in sp, which doFontScale has made equal
            // to dp.
            btn.setTextSize(size);
            btn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 隐藏右方带有btnText的按钮
     */
    public void hideRightBtn() {
        TextView btn = (TextView) this.findViewById(R.id.btn_right_tv);
        if (btn != null) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            btn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 显示右方带有btnText的按钮
     */
    public void showRightBtn() {
        TextView btn = (TextView) this.findViewById(R.id.btn_right_tv);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示返回按钮
     *
     * @param activity
     */
    public void displayBackBtn(final Activity activity) {
        // The click finishes the activity passed in, which may be different from this one.
        ImageButton btn = (ImageButton) this.findViewById(R.id.btn_left);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    public void displayBackBtn(final Activity activity, View.OnClickListener onClickListener) {
        ImageButton btn = (ImageButton) this.findViewById(R.id.btn_left);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            // The click action comes entirely from the given listener.
            btn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    public boolean isUserLogon() {
        return ApplicationUtils.getInstance().getUserBean() != null;
    }

    /**
     * 返回真实的userid
     *
     * @return
     */
    public String commonGetUserId() {
        // If there is no user bean or its userId is empty, this shows a toast, opens the login
        // screen, finishes the activity and returns "". finish() does not stop the caller, so
        // callers must check for the empty string and return.
        UserBean come = ApplicationUtils.getInstance().getUserBean();
        if (come == null) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            this.finish();
            return "";
        }
        String userid = come.userId;
        if (TextUtils.isEmpty(userid)) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            this.finish();
            return "";
        }
        return userid;
    }

    /**
     * Runnable 后台执行
     */
    public interface callBack {
        /**
         * runCall runs on the AsyncTask's background thread, so implementations must not touch
         * views.
         */
        public void runCall(Object... objects);
    }


    /**
     * AsyncTask 后台执行
     */
    public interface asyncCallBack {
        public void runCall(String... strings);
    }


    /**
     * The overridden callbacks only call super, and the result is always null. execute() queues
     * the task on AsyncTask's serial executor, so it waits behind other AsyncTasks. The returned
     * task is not added to taskList, so onDestroy does not cancel it; keep the reference to cancel
     * it yourself.
     */
    public AsyncTask<Object, Void, Object> asnycExecute(final callBack callback, Object... objects) {

        AsyncTask<Object, Void, Object> asyncTask = new AsyncTask<Object, Void, Object>() {
            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Object doInBackground(Object... objects) {
                if (callback != null) {
                    callback.runCall(objects);
                }
                return null;
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        };
        asyncTask.execute(objects);
        return asyncTask;

    }

    /**
     * Same as asnycExecute but for String arguments; runCall again runs off the main thread.
     */
    public AsyncTask<String, Void, Object> asnycExecuteEx(final asyncCallBack callback, String... objects) {

        AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>() {


            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Object doInBackground(String... objects) {
                if (callback != null) {
                    callback.runCall(objects);
                }
                return null;
            }

        };
        asyncTask.execute(objects);
        return asyncTask;

    }

    /**
     * 显示进度对话框
     *
     * @param resID
     */
    public void displayProgressDialog(int resID) {
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(resID);
        }
    }

    /**
     * 显示进度对话框
     *
     * @param content
     */
    public void displayProgressDialog(String content) {
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(content);
        }
    }

    /**
     * 隐藏进度对话框
     */
    public void hideProgressDialog() {
        // On API 28 and later, a hide that comes less than 1000 ms after onCreate is posted 500 ms
        // later; otherwise it runs at once. For example, a hide at creation+300 ms closes the
        // dialog at about creation+800 ms, while a hide at creation+1200 ms is immediate. The
        // delay is measured from onCreate, not from when the dialog was shown.
        if (Build.VERSION.SDK_INT >= 28) {
            long nowtek = System.currentTimeMillis() - time;
            LogX.e("nowtime:", nowtek + "");
            if (nowtek < 1000) {
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because onDestroy may have cleared the
                        // manager during the 500 ms wait.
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

    /**
     * 显示Alert对话框
     *
     * @param res
     */
    public void displayAlertDialog(int res) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(res);
        }
    }

    /**
     * 显示Alert对话框
     *
     * @param content
     */
    public void displayAlertDialog(String content) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(content);
        }
    }

    /**
     * 使用alertdialog显示一个对话
     */
    public void displayAlertDialog(int title, int content, int btn, View.OnClickListener listener, View.OnClickListener listener1) {
        // Resolves all three string resources and then uses the String overload.
        displayAlertDialog(getResources().getString(title), getResources().getString(content), getResources().getString(btn), listener, listener1);
    }

    /**
     * 使用alertdialog显示一个对话
     */
    public void displayAlertDialog(String title, String content, String btn, View.OnClickListener listener, View.OnClickListener listener1) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(title, content, btn, listener, listener1);
        }
    }

    /**
     * Returns the manager's dialog, or null once onDestroy has cleared the manager.
     */
    public Dialog displayAlertDialog2(int title, int content, View.OnClickListener listener) {
        Dialog dialog = null;
        if (mDialogManager != null) {
            dialog = mDialogManager.displayAlertDialog(title, content, listener);
        }
        return dialog;
    }

    public void displayAlertDialog(int title, int content, View.OnClickListener listener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(title, content, listener);
        }

    }

    public void displayAlertDialog(String title, String content, View.OnClickListener listener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(title, content, listener);
        }

    }

    /**
     * 显示居中的Toast
     */
    public void displayToast(String content) {
        // Text toast through ToastUtil. The int overload below builds its own toast centered with
        // setGravity.
        ToastUtil.showToastCenter(mContext, content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示带图片的居中Toast
     */
    public void displayToastIOS(String content, int rResId) {
        // Uses the toast_center layout with the given image resource and text.
        DiyToastUtils mToastUtil = new DiyToastUtils(mContext,R.layout.toast_center,content);
        mToastUtil.setImageRes(rResId);
        mToastUtil.show();
    }

    /**
     * 显示居中的Toast
     */
    public void displayToast(int res) {
        Toast toast = Toast.makeText(mContext, getResources().getString(res),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * A null bundle is skipped; otherwise its extras are copied onto the intent.
     */
    public void gotoActivity(Class<?> backActivity, Bundle date) {
        Intent intent = new Intent(mContext,backActivity);
        if(date != null){
            intent.putExtras(date);
        }
        startActivity(intent);
    }

    public void startForResult(Class<?> backActivity, int requestCode,Bundle date) {
        Intent intent = new Intent(mContext,backActivity);
        if(date != null){
            intent.putExtras(date);
        }
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent,requestCode);
    }

    /**
     * 使用alertdialog显示对话框
     */
    public void displayEditTextDialog(String title, String content, int btn1, int btn2, View.OnClickListener listener, View.OnClickListener listener1) {
        // Resolves the two button resources and then uses the String overload.
        displayEditTextDialog(title, content, getResources().getString(btn1), getResources().getString(btn2), listener, listener1);
    }

    /**
     * 使用alertdialog显示对话框
     */
    public void displayEditTextDialog(String title, String content, String btn, String btn1, View.OnClickListener listener, View.OnClickListener listener1) {
        if (mDialogManager != null) {
            mDialogManager.displayEditTextDialog(title, content, btn, btn1, listener, listener1);
        }
    }

    /**
     * 使用alertdialog显示对话框
     */
    public Dialog displayEditTextDialog(String title, String content, String btn, String btn1, View.OnClickListener listener, View.OnClickListener listener1, boolean dismiss) {
        // Returns null after onDestroy has cleared the manager.
        if (mDialogManager != null) {
            return mDialogManager.displayEditTextDialog(title, content, btn, btn1, listener, listener1, dismiss);
        }
        return null;
    }

    /**
     * list选择弹框
     */
    public void displayListDialog(String title, String btn, String btn1, View.OnClickListener listener, View.OnClickListener listener1, View.OnClickListener listener2) {
        if (mDialogManager != null) {
            mDialogManager.displayListDialog(title, btn, btn1, listener, listener1, listener2);
        }
    }

    /**
     * 基类隐藏dialog，特殊Dialog请自行重写方法隐藏
     */
    public void hideCustomDialog(final DialogAccessorType type) {
        // Uses the same 1000 ms and 500 ms timing as hideProgressDialog. type is final so the
        // delayed runnable can use it.
        if (Build.VERSION.SDK_INT >= 28) {
            long nowtek = System.currentTimeMillis() - time;
            LogX.e("nowtime:", nowtek + "");
            if (nowtek < 1000) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogManager != null) {
                            mDialogManager.hideCustomDialog(type);
                        }
                    }
                }, 500);
            } else {
                if (mDialogManager != null) {
                    mDialogManager.hideCustomDialog(type);
                }
            }

        } else {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(type);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first. Clearing mDialogManager makes later forwarding calls
        // and pending delayed hides do nothing. Glide's memory cache is then cleared, EventBus is
        // unregistered, and the tracked tasks are cancelled last, after super.onDestroy.
        unregisterNet();
        mDialogManager = null;
        GlideApp.get(this).clearMemory();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
        clearTask();
    }


    /**
     * 执行任务并加入任务列表，销毁时统一取消
     */
    public void executeTask(SmartHomeBaseJsonTask runnable) {
        // A null task is ignored. Finished tasks stay in the list until clearTask, which also
        // calls cancel on them.
        if (runnable == null)
            return;
        if (taskList == null)
            taskList = new ArrayList<SmartHomeBaseJsonTask>();

        taskList.add(runnable);
        runnable.execute();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Legacy managed-dialog callbacks that showDialog(id) reaches. The manager handles them,
        // and super is used only after onDestroy has cleared the manager.
        if (mDialogManager != null) {
            mDialogManager.prepareDialog(id, dialog);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (mDialogManager != null) {
            return mDialogManager.onCreateDialog(id);
        }
        return super.onCreateDialog(id);
    }

    /**
     * On API 21 and later, content lays out under a transparent status bar, so the layout must
     * handle the top inset itself. Older versions use the translucent status flag instead. Both
     * branches change the window of the activity passed in.
     */
    public void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other request code reach only super, and no hook is called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array fails verificationPermissions, so it is reported as
        // permissionFailing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (verificationPermissions(grantResults)) {  //如果权限成功
                permissinSucceed(PERMISSION_REQUEST_CODE);
            } else {
                // Only denied permissions are checked. The first one for which
                // ActivityCompat.shouldShowRequestPermissionRationale returns false reports permissionRefused and ends the loop. If
                // none does, permissionFailing is reported.
                for (int i = 0; i < grantResults.length; i++) {
                    // Example: [GRANTED, DENIED] where the second permission still allows a
                    // rationale reports permissionFailing. A single DENIED with no rationale
                    // reports permissionRefused.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permissionRefused(PERMISSION_REQUEST_CODE);
                        return;
                    }
                }
                permissionFailing(PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Returns true only when every result is PERMISSION_GRANTED. An empty array gives false.
     */
    private boolean verificationPermissions(int[] grantResults) {
        // Example: [0, 0] returns true; [0, -1] returns false at the second entry, since
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
    }
}
