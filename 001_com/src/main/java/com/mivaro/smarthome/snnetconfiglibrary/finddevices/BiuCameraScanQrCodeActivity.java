/*
 * Shows a binding QR code fetched from the server with the router SSID and password, then waits
 * for the bind result or a timeout. onCreate reads the SSID, password, bind bean and model id from
 * the intent, sets full screen brightness and requests the QR code as JSON. If the response
 * carries an expiry in seconds, a one-thread scheduler ticks once per second; once the ticks pass
 * that count, it stops and opens the bind-fail page. Main-thread EventBus events can end the wait
 * first: an already-bound event opens that page, and an add-device event opens the success page.
 * onDestroy restores the brightness and stops the scheduler.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.device.AddDeviceEvent;
import com.mivaro.smarthome.event.device.AlreadyBindEvent;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.ResQrCodeBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小Biu摄像头的配网
 */

public class BiuCameraScanQrCodeActivity extends FindDeviceBaseActivity {
    private final String TAG = BiuCameraScanQrCodeActivity.class.getSimpleName();
    private ImageView ivQrCode;
    private String mSsid;
    private String mPassWordString;
    private ResQrCodeBean resQrCodeBean;
    private String mModeId;
    private DeviceBindBean mDeviceBindBean;

    /**
     * 总次数
     */
    private volatile int mTotalTimes;

    /**
     * 当前次数
     */
    private volatile int mInitTimes;

    /**
     * Single-thread pool created in onCreate and shut down on timeout or in onDestroy; scheduling
     * after a shutdown throws, which the catch around scheduleAtFixedRate absorbs.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Builds the per-second tick task. Example: expireSecond "60" gives mTotalTimes 60; the first
     * tick runs at once and makes mInitTimes 1, and the 61st tick, about 60 s later, makes it 61 >
     * 60 and ends the wait.
     */
    private Runnable bindFailRunner() {
        return new Runnable() {
            @Override
            public void run() {
                mInitTimes++;

                // shutdownNow stops later ticks, but the current run keeps going and still posts
                // the fail page below.
                if (mInitTimes > mTotalTimes) {
                    try {
                        if (mScheduledExecutorService != null) {
                            mScheduledExecutorService.shutdownNow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // new Handler() needs a thread with a Looper, so it is created on the UI
                    // thread rather than the scheduler thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fail page opens and this activity finishes 100 ms after the
                            // timeout.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String content = "请按以下步骤排查问题并重试: \n" +
                                            "1. 请确认手机输入的WiFi密码是否正确 \n" +
                                            "2. 请确保您的设备已经进入配网模式 \n" +
                                            "3. 请确保手机连接的WiFi是2.4GHz网络 \n" +
                                            "4. 确保无线路由器打开DHCP、关闭MAC地址过滤 \n" +
                                            "5. 尝试设备、路由器断电重启后重试 \n" +
                                            "6. 点击【常见问题】查看详细说明";
                                    BindFailReasonBean bindFailReasonBean = new BindFailReasonBean("小Biu摄像头", mModeId, "", "1", content,
                                            "", "", "", "", "小Biu摄像头");
                                    DeviceBindResultManager.getInstance().goBindFailNew(BiuCameraScanQrCodeActivity.this, bindFailReasonBean);
                                    finish();
                                }
                            }, 100);
                        }
                    });
                }

                // Logged on every tick, including the one that times out.
                Log.e("计时器", "总: " + mTotalTimes + " 当前: " + mInitTimes);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAlreadyBindEvent(AlreadyBindEvent event) {
        // Skips the navigation if the activity is already finishing, for example after a timeout
        // or an earlier event already closed it.
        if (isFinishing()) {
            return;
        }
        AlreadyBindActivity.actionStart(BiuCameraScanQrCodeActivity.this, event.getMcId());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerBindingEvent(AddDeviceEvent event) {
        if (isFinishing()) {
            return;
        }
        // The model image URL comes from the DeviceBindBean passed in the intent.
        DeviceBindResultManager.getInstance().goBindSuccessNew(getActivity(), "小Biu摄像头", mModeId, event.getMacId(), "", "", mDeviceBindBean.getModelUrl());
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 1 sets full brightness for this window; onDestroy passes -1, which is
        // negative and so hands brightness back to the user's setting.
        setWindowBrightness(this, 1);
        setContentView(R.layout.activity_biucamera_scan_qrcode);
        displayBackBtn(BiuCameraScanQrCodeActivity.this);

        ivQrCode = findViewById(R.id.iv_qr_code);
        setSubPageTitle("扫描二维码");

        mSsid = getIntent().getStringExtra("router_ssid");
        mPassWordString = getIntent().getStringExtra("router_password");
        mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
        mModeId = getIntent().getStringExtra("modelId");
        // The request is asynchronous; the scheduler is only used in its success callback.
        requestBindingQrCode(mSsid, mPassWordString);
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mInitTimes = 0;
    }

    @Override
    public void onDestroy() {
        setWindowBrightness(this, -1);
        super.onDestroy();
        try {
            if (mScheduledExecutorService != null) {
                mScheduledExecutorService.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void requestBindingQrCode(String ssid, String password) {
        // Without network only a tip is shown: no QR code loads and no timeout task starts, so the
        // page waits until the user leaves.
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("生成绑定二维码失败，请稍后再试");
            return;
        }
        displayProgressDialog(mContext.getResources().getString(R.string.doing));
        // Request body is a JSON object with keys ssid and pwd.
        Map<String, String> smartAccessKeyInfo = new HashMap<>();
        smartAccessKeyInfo.put("ssid",ssid);
        smartAccessKeyInfo.put("pwd",password);
        String boxInfoJsonStr = GsonUtils.toJson(smartAccessKeyInfo);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask
                (SmartHomeUrlsItApig.getBindQrCode,
                        10, boxInfoJsonStr, true,
                        new DoNetInterFace() {
                            @Override
                            public void getSuccess(String response) {
                                hideProgressDialog();
                                if (response == null) {
                                    ToastUtil.showToast("生成绑定二维码失败，请稍后再试", Toast.LENGTH_SHORT);
                                    return;
                                } else {
                                    HttpItapigBaseBean baseBean = null;
                                    try {
                                        // A parse failure leaves baseBean null, which falls into
                                        // the same error toast below.
                                        baseBean = GsonUtils.fromJsonObject(response, ResQrCodeBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (baseBean == null) {
                                        ToastUtil.showToast("生成绑定二维码失败，请稍后再试", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    // Only responseCode "0" counts as success; any other code, or
                                    // a null one, shows the error toast.
                                    if (!"0".equals(baseBean.getResponseCode())) {
                                        ToastUtil.showToast("生成绑定二维码失败，请稍后再试", Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    resQrCodeBean = (ResQrCodeBean) baseBean.getResponseData();
                                    if (resQrCodeBean == null|| resQrCodeBean.getData() == null) {
                                        ToastUtil.showToast("生成绑定二维码失败，请稍后再试", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    String qrCodeUrl = StringUtil.getNotNullStr(resQrCodeBean.getData().getQrCodeUrl());
                                    if (resQrCodeBean.getData() != null && resQrCodeBean.getData().getExpireSecond() != null) {
                                        // If expireSecond is missing, mTotalTimes keeps its
                                        // earlier value, which is 0 on the first load.
                                        mTotalTimes = Integer.parseInt(resQrCodeBean.getData().getExpireSecond());
                                    }
                                    if (mTotalTimes != 0) {
                                        try {
                                            // Runs the tick now and then every second.
                                            mScheduledExecutorService.scheduleAtFixedRate(bindFailRunner(), 0, 1, TimeUnit.SECONDS);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A blank URL skips the image load, but a timeout task already
                                    // scheduled keeps running.
                                    if(StringUtil.isNotBlank(qrCodeUrl)) {
                                        ImageLoaderUtil.getInstance().displayImage(mContext, -1,qrCodeUrl, ivQrCode);
                                    }
                                }
                            }

                            @Override
                            public void getFail(int i, String s) {
                                // On failure no timeout task is started, so the page only closes
                                // through an event or the back button.
                                hideProgressDialog();
                                ToastUtil.showToast("生成绑定二维码失败，请稍后再试", Toast.LENGTH_SHORT);
                            }
                        });
        task.execute();
    }

    /**
     * 调节屏幕亮度
     */
    private void setWindowBrightness(Activity activity, float value) {
        // screenBrightness takes 0 to 1 for a fixed level, and a negative value leaves it to the
        // system preference.
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = value;
        window.setAttributes(layoutParams);
    }
}
