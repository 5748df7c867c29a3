/*
 * Runs the request to watch home through a TV camera and then opens the watch-home page.
 * requestWatchHome posts a JSON request, and on a "0" reply it sets canGotoWatchHome, starts the
 * push service and arms a 30-second timeout. The receiver registered by initBroadcastReceiver then
 * waits for a "com.mivaro.smarthome.watchhome" broadcast. On status "2000" it checks Wi-Fi and
 * routes to the page with the device id. This single instance shares mActivity, mBiuTvId,
 * mDisposable and the flag across the network callback, timer, dialogs and receiver, so the
 * receiver must be registered before a request can finish. isShowFamily is separate: it reports
 * whether the list given to setDeviceList holds a TV.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.CommonRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.ReqWatchHomeBean;
import com.mivaro.smarthome.sntvmodule.view.dialog.AdvisingDialog;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BiuTvManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BiuTvManager sInstance = null;
    private List<Device> mDeviceList;//设备列表
    private String mBiuTvId;
    /**
     * Held weakly so this process-wide object does not keep an activity alive. Every public entry
     * point replaces it, so the callbacks act on whichever activity called last.
     */
    private WeakReference<MyBaseActivity> mActivity;
    /**
     * The pending 30-second timeout. It is disposed when the page opens or the user cancels, so
     * the timeout toast does not fire after the wait has ended.
     */
    private Disposable mDisposable;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static BiuTvManager getInstance() {
        if (sInstance == null) {
            synchronized (BiuTvManager.class) {
                if (sInstance == null) {
                    sInstance = new BiuTvManager();
                }
            }
        }
        return sInstance;
    }

    private BiuTvManager() {
    }

    /**
     * Ends a successful wait and opens the page. It passes deviceId as given and umid_key as the
     * upper-cased id, for example "ab12c" gives "AB12C", or an empty string when the id is blank.
     */
    private void gotoWatchHomeActivity() {
        if (mActivity.get() != null) {
            mActivity.get().hideProgressDialog();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Cleared before navigating, so a duplicate "2000" broadcast arriving later returns early
        // in the receiver instead of opening the page again.
        canGotoWatchHome = false;
        ARouter.getInstance().build("/sntvmodule/view/activity/watchhome/SnTVWatchHomeActivity.java").withString("deviceId", mBiuTvId)
                .withString("umid_key", !StringUtil.isBlank(mBiuTvId) ? mBiuTvId.toUpperCase() : "").navigation();
    }

    /**
     * Returning false does not end the flow: the dialog's "继续播放" still opens the page, and "取消"
     * hides the progress dialog and ends the wait.
     */
    private boolean isWifi() {
        // With no live activity the check cannot run, so the device is treated as not on Wi-Fi and
        // the dialog path is taken.
        if (mActivity.get() != null) {
            if (NetUtils.isWifi(mActivity.get())) {
                return true;
            }
        }
        showNotWifiDialog();
        return false;
    }

    private void showAdvisingDialog() {
        DialogFragment advising = AdvisingDialog.newInstance();
        if (mActivity.get() != null) {
            advising.show(mActivity.get().getSupportFragmentManager(), "");
        }
    }

    private void showNotWifiDialog() {
        // The first callback ("取消") ends the wait the same way the timeout does: hide progress,
        // dispose the timer, clear the flag. The second ("继续播放") opens the page anyway.
        CommonDialog.showDialog(mActivity.get(), "在移动网络环境下会影响视频和音频质量，并产生手机流量", "", "",
                "取消", "继续播放", new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        mActivity.get().hideProgressDialog();
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        canGotoWatchHome = false;
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        gotoWatchHomeActivity();
                    }
                });
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app. It must run
     * before requestWatchHome's success reply, or the push that completes the flow is never seen.
     */
    public void initBroadcastReceiver(MyBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
        if (mActivity.get() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivaro.smarthome.watchhome");
            mActivity.get().registerReceiver(mBroadcastReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Walks the device list and returns true at the first entry with a non-blank model that
     * DevicesUtil reports as a TV. Null entries and blank models are skipped, and no match gives
     * false.
     */
    public boolean isShowFamily() {
        for (int i = 0; i < ListUtils.getSize(mDeviceList); i++) {
            if (mDeviceList.get(i) != null && !StringUtil.isBlank(mDeviceList.get(i).getModel())) {
                //判断指定设备是否是电视
                if (DevicesUtil.isTVByModuleId(mDeviceList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the activity and id for the later callbacks, then builds the request from the device
     * id and the current push token. The request is sent with the task's fixed arguments, and the
     * reply code picks the next step.
     */
    public void requestWatchHome(final MyBaseActivity activity, String biuTvId) {
        mActivity = new WeakReference<>(activity);
        mBiuTvId = biuTvId;
        ReqWatchHomeBean reqWatchHomeBean = new ReqWatchHomeBean();
        reqWatchHomeBean.setBiuDeviceId(biuTvId);
        reqWatchHomeBean.setToken(ApplicationUtils.getInstance().getmNewPushToken());
        String orderRegJson = GsonUtils.toJson(reqWatchHomeBean);
        Log.e("WatchHome", "发起看家请求json:  " + orderRegJson);
        // Cleared before sending, so a delayed push from an earlier request cannot open the page
        // while this one is pending.
        canGotoWatchHome = false;
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.REQUEST_WATCH_HOME, null, 7,
                orderRegJson, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                try {
                    Log.e("WatchHome", "发起看家返回content:  " + content);
                    CommonRespBean respBean = GsonUtils.fromJson(content, CommonRespBean.class);
                    // Only a "0" reply keeps the progress dialog up, until a push, the timeout or
                    // a cancel ends it. "3101" shows the advising dialog, "3103" reports the
                    // device offline, and any other code shows the generic retry toast.
                    if ("0".equals(respBean.getCode())) {
                        //等待推送
                        Log.e("WatchHome", "发起看家成功，等待推送");
                        canGotoWatchHome = true;
                        ApplicationUtils.getInstance().startPushService(activity);

                        // Fires once after 30 seconds unless disposed first. When it fires, it
                        // shows the retry toast, clears the flag so a late push is ignored, and
                        // hides the progress dialog.
                        mDisposable = Observable.timer(30L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                TipToast.tip("服务暂不可用，请稍候重试");
                                canGotoWatchHome = false;
                                Log.e("WatchHome", "等待推送30秒超时了");
                                if (mActivity.get() != null) {
                                    mActivity.get().hideProgressDialog();
                                }
                            }
                        });
                    } else if ("3101".equals(respBean.getCode())) {
                        //看家模式未开启，要提示用户电视上开启看家模式，弹出选择框
                        Log.e("WatchHome", "看家模式未开启，要提示用户电视上开启看家模式，弹出选择框");
                        showAdvisingDialog();
                        if (mActivity.get() != null) {
                            mActivity.get().hideProgressDialog();
                        }
                    } else if ("3103".equals(respBean.getCode())) {
                        TipToast.tip("设备已离线");
                        Log.e("WatchHome", "发起看家失败 " + respBean.getErrorMessage());
                        if (mActivity.get() != null) {
                            mActivity.get().hideProgressDialog();
                        }
                    } else {
                        TipToast.tip("服务暂不可用，请稍候重试");
                        Log.e("WatchHome", "发起看家失败 " + respBean.getErrorMessage());
                        if (mActivity.get() != null) {
                            mActivity.get().hideProgressDialog();
                        }
                    }
                } catch (Exception e) {
                    Log.e("WatchHome", "发起看家失败 异常了");
                    TipToast.tip("服务暂不可用，请稍候重试");
                    if (mActivity.get() != null) {
                        mActivity.get().hideProgressDialog();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void getFail(int errorNo, String strMsg) {
                Log.e("WatchHome", "发起看家失败 Fail");
                TipToast.tip("服务暂不可用，请稍候重试");
                if (mActivity.get() != null) {
                    mActivity.get().hideProgressDialog();
                }
            }
        }).execute();
    }

    /**
     * Keeps the caller's list reference as is; isShowFamily reads it on each call.
     */
    public void setDeviceList(List<Device> deviceList) {
        mDeviceList = deviceList;
    }

    /**
     * Replaces mActivity with the given activity before unregistering, so the caller should pass
     * the same activity that registered the receiver.
     */
    public void unregisterBroadcastReceiver(MyBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
        if (mActivity.get() != null && mBroadcastReceiver != null) {
            mActivity.get().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Acts only on the watch-home action, and only while a request is waiting for its push.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null) return;

                if ("com.mivaro.smarthome.watchhome".equals(action)) {
                    if (!canGotoWatchHome) return;//防止之前的推送有延迟

                    String macId = intent.getStringExtra("macId");
                    String statusCode = intent.getStringExtra("statusCode");
                    String status = intent.getStringExtra("status");
                    Log.e("WatchHome", "收到推送0009： macId   " + macId);
                    Log.e("WatchHome", "收到推送0009： statusCode  " + statusCode);
                    Log.e("WatchHome", "收到推送0009： status  " + status);

                    // "2000" goes through the Wi-Fi check, and "1000" reports the camera as busy
                    // and hides progress. Any other code is ignored, leaving the timer to end the
                    // wait.
                    if (statusCode.equals("2000")) {
                        // When not on Wi-Fi, isWifi has already shown the dialog, so navigation
                        // waits for the user's choice there.
                        if (isWifi()) {
                            gotoWatchHomeActivity();
                        }
                    } else if (statusCode.equals("1000")) {
                        TipToast.tip("电视摄像头被占用，暂时无法使用");
                        if (mActivity.get() != null) {
                            mActivity.get().hideProgressDialog();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Written from the network callback, the consumer and the receiver. It is true only between a
     * "0" response and the moment the consumer runs or the wait is ended.
     */
    public boolean canGotoWatchHome = false;
}
