/*
 * Guides the user through pairing a sub-device with a gateway. It shows step-by-step help pages
 * (an image plus HTML text) fetched for the model, asks the gateway to enter add mode, and runs a
 * countdown until a bind result arrives. onCreate reads the gateway and model ids from the intent,
 * registers two broadcast receivers, builds the views, starts two help queries and creates the
 * countdown timer; onResume sends the add-mode command, and either reply to it starts the
 * countdown. A device-state broadcast with bindFlag "1" opens the success page, while the timer's
 * onFinish opens the failure page, and both paths post a BindFinishEvent and close the activity.
 * The isCountDown flag is shared by the receivers, the timer callbacks and the no-data view, and
 * the push receiver skips starting the timer while it is true.
 */
package com.mivaro.smarthome.ui.routerbind.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.BindFinishEvent;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.push.PushBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className SubRouterDeviceBindTipsActivity
 * @classDescription 子设备配网
 */
public class SubRouterDeviceBindTipsActivity extends FindDeviceBaseActivity {

    private static final String LOG_TAG = SubRouterDeviceBindTipsActivity.class.getSimpleName();

    private String mGetWayModelId;
    private String mGetWayDeviceId;
    /**
     * Bind window in seconds, 180 when the intent has no value; it is both the countdown length
     * (times 1000 for milliseconds) and the duration sent in the add-mode command.
     */
    private int mBindExpireTime;
    private BindFailCountDownTimers mCountDownTimer;
    private String mDeviceName;
    private String mModelId;
    /**
     * True while the countdown is running; set whenever start() is called, cleared on cancel,
     * finish and destroy.
     */
    private boolean isCountDown = false;
    private TextView tips_time;
    private ImageButton btn_left;
    private TextView btn_right_tv;
    private String mBindHelpVideoUrl;
    private RelativeLayout mStepRootView;
    private View mLoadingView;
    private View mNoNetView;
    private View mNoDataView;
    private ImageView tips_img;
    private WebView tips_web;
    private List<BindHelpStep> steps;
    /**
     * Number of help steps, refreshed by setTipsInfo; the back button reads it to decide between
     * paging back and closing.
     */
    private int stepSize = 0;
    /**
     * One-based index of the help step on screen; 0 until the help query succeeds, then set to 1.
     */
    private int nowStep = 0;
    private CommonHandler mCommonHandler;
    private String deviceIconUrl;
    private String mModelName;
    /**
     * Fixed values passed unchanged to the success page and the failure reason.
     */
    private String mModelType = "0";
    private String mProtocol = "1";
    private Context mContext;

    private BroadcastReceiver mReceiverFromRouterDeviceBind = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String content = intent.getStringExtra("content");
                LogX.e(LOG_TAG, "mReceiverFromRouterDeviceBind==============" + content);
                if (TextUtils.isEmpty(content)) return;
                JSONObject contentJson = null;
                try {
                    contentJson = new JSONObject(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == contentJson) return;
                String mcId = contentJson.optString("mcId");
                if (TextUtils.isEmpty(mGetWayDeviceId) || !mGetWayDeviceId.equals(mcId) || isCountDown) {
                    return;
                }

                JSONObject status = contentJson.optJSONObject("status");
                String SN_MODE = "";
                if (status != null) {
                    SN_MODE = status.optString("SN_MODE");
                }
                if ("2".equals(SN_MODE)) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                        isCountDown = true;
                    }
                }
            }
        }
    };

    /**
     * Handles the router device-state action. Content must parse as JSON; when its bindFlag is "1"
     * the bind is reported as successful, the success page is opened with the MAC_ID extra, and
     * the activity closes through sendBindEvent.
     */
    private BroadcastReceiver mReceiverFromRouterDeviceState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String content = intent.getStringExtra("content");
                String macId = intent.getStringExtra("MAC_ID");
                LogX.e(LOG_TAG, "mReceiverFromRouterDeviceState==============" + content);
                // Empty content or text that fails to parse ends handling quietly; the parse error
                // is only printed.
                if (TextUtils.isEmpty(content)) return;
                JSONObject contentJson = null;
                try {
                    contentJson = new JSONObject(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == contentJson) return;
                String bindFlag = contentJson.optString("bindFlag");
                // optString yields "" for a missing key, so a missing flag is treated like any
                // other value that is not "1" and ignored.
                if ("1".equals(bindFlag)) {
                    DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                    DeviceBindBaseManager.getInstance().setBindStartTime(System.currentTimeMillis());
                    // Success page gets the device name, model id and icon from the launching
                    // intent plus the fixed type and protocol values.
                    DeviceBindResultManager.getInstance().goBindSuccessNew2(SubRouterDeviceBindTipsActivity.this, mDeviceName, mModelId, macId, mModelType, mProtocol, deviceIconUrl);
                    sendBindEvent(true);
                }
            }
        }
    };

    /**
     * 接收 com.mivaro.smarthome.host 广播
     */
    private BroadcastReceiver mShNewPushDeviceStatusReceiver = new BroadcastReceiver() {
        // Parses the pushContext extra into a PushBean and starts the countdown when the push
        // belongs to this gateway and reports the mode state with value "2".
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String msg = intent.getStringExtra("pushContext");
                LogX.e(LOG_TAG, "mShNewPushDeviceStatus==============" + msg);
                if (TextUtils.isEmpty(msg)) {
                    LogX.e(LOG_TAG, "msg is " + msg);
                    return;
                }
                Gson gson = new Gson();
                // 反序列化
                PushBean pushBean = gson.fromJson(msg, PushBean.class);
                String mcId = pushBean.getModId();
                // Returns when no gateway id was supplied, the push comes from another device, or
                // the countdown is already running, so a running timer is not started again by
                // repeated pushes.
                if (TextUtils.isEmpty(mGetWayDeviceId) || !mGetWayDeviceId.equals(mcId) || isCountDown) {
                    LogX.e(LOG_TAG, "mGetWayDeviceId is " + mGetWayDeviceId);
                    LogX.e(LOG_TAG, "mcId is " + mcId);
                    LogX.e(LOG_TAG, "isCountDown is " + isCountDown);
                    return;
                }
                if (mGetWayDeviceId.equals(mcId)) {
                    // Checks every state entry; each one named "SN_MODE" with value "2" records
                    // the bind start time and starts the timer.
                    for (PushBean.StateSetBean stateSetBean : pushBean.getStateSet()) {
                        if (stateSetBean.getState().equals("SN_MODE")) {
                            if ("2".equals(stateSetBean.getValue())) {
                                if (mCountDownTimer != null) {
                                    DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
                                    mCountDownTimer.start();
                                    isCountDown = true;
                                }
                            }
                        }
                    }
                } else {
                    LogX.e(LOG_TAG, "mGetWayDeviceId is " + mGetWayDeviceId);
                    LogX.e(LOG_TAG, "mcId is " + mcId);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_sub_router_device_bind_tip);
        Intent intent = getIntent();

        if (intent != null) {
            mGetWayModelId = intent.getStringExtra("getewayModelId");
            mGetWayDeviceId = intent.getStringExtra("getewayDeviceId");
            // Missing extra falls back to 180 seconds.
            mBindExpireTime = intent.getIntExtra("bindExpireTime", 180);
            mModelId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            deviceIconUrl = intent.getStringExtra("deviceIconUrl");
        }

        // Created before queryModelBindHelp runs, because that query posts its result to this
        // handler.
        mCommonHandler = new CommonHandler(this);

        IntentFilter pushDeviceStateIntentFilter = new IntentFilter();
        pushDeviceStateIntentFilter.addAction("com.mivaro.smarthome.router.device.state");
        registerReceiver(mReceiverFromRouterDeviceState, pushDeviceStateIntentFilter);

        IntentFilter pushDeviceStatusIntentFilter = new IntentFilter();
        pushDeviceStatusIntentFilter.addAction("com.mivaro.smarthome.host");
        // From API 33 the receiver is registered as not exported, so it receives only broadcasts
        // sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mShNewPushDeviceStatusReceiver, pushDeviceStatusIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mShNewPushDeviceStatusReceiver, pushDeviceStatusIntentFilter);
        }

        // Must run before queryModelBindHelp, which toggles the loading, no-net and no-data views
        // created here.
        initView();

        //获取配网说明文案
        getDeviceBindBean(mModelId);
        queryModelBindHelp();

        // Created last, so until this line every timer start is skipped by its null check.
        // Example: 180 seconds gives 180000 ms in total with a tick every 1000 ms.
        mCountDownTimer = new BindFailCountDownTimers(mBindExpireTime * 1000, 1000);
    }

    /**
     * Loads product model info; the only value kept from it is mModelName, which goes into the
     * failure reason. Does nothing when offline, and errors are only logged.
     */
    private void getDeviceBindBean(String modelId) {
        if (!HttpUtil.isNetworkConnected()) return;
        QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        // Id 0 lets the result callback recognise this task.
        task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        String data = (String) result.getData();
                        parseQueryProductModelHelpResp(data);
                    } else {
                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Gson errors or an empty data list leave mModelName unchanged; only the first model entry is
     * read.
     */
    private void parseQueryProductModelHelpResp(String json) {
        ProductModelResp productModelResp;
        try {
            productModelResp = new Gson().fromJson(json, ProductModelResp.class);
        } catch (Exception e) {
            productModelResp = null;
            LogX.e(LOG_TAG, "parseQueryProductModelHelpResp:e=" + e);
        }

        if (productModelResp == null) {
            return;
        }

        List<ProductModelData> data = productModelResp.getData();
        if (data == null || data.size() == 0) return;

        ProductModelData productModelData = data.get(0);

        DeviceBindBean deviceBean = new DeviceBindBean();
        deviceBean.setInstruction(productModelData.getModelDescription());
        // Turns the SKU list's toString text into a slash-separated name. Example: ["A1", "B2"]
        // prints as "[A1, B2]", the brackets are cut to "A1, B2", and the commas become "A1/ B2".
        // A length of 2 or less means the empty list "[]", which yields "".
        String skuList = productModelData.getSkuCodeList() == null ? "" : productModelData.getSkuCodeList().toString();
        if (TextUtils.isEmpty(skuList) || skuList.length() <= 2) {
            deviceBean.setModelName("");
        } else {
            String model = skuList.substring(1, skuList.length() - 1);
            model = model.replaceAll(",", "/");
            deviceBean.setModelName(model);
        }
        deviceBean.setProductName(productModelData.getModelName());
        deviceBean.setModelResourceId(productModelData.getModelIconUrl());
        deviceBean.setModelUrl(productModelData.getModelIconUrl());
        deviceBean.setResourceId(productModelData.getModelIconUrl());
        deviceBean.setImageUrl(productModelData.getModelIconUrl());
        mModelName = deviceBean.getModelName();
    }

    /**
     * Keeps only a weak reference, so queued messages do not hold a destroyed activity; messages
     * arriving after it has been collected are dropped.
     */
    public static class CommonHandler extends Handler {

        private final WeakReference<SubRouterDeviceBindTipsActivity> mActivity;

        public CommonHandler(SubRouterDeviceBindTipsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }
    }

    /**
     * msg.obj differs by code: help data on the success code and an error string on the failure
     * code.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 16384: // 产品配网说明信息查询成功
                doQueryModelBindHelpSuccess((QueryModelBindHelpData) msg.obj);
                break;
            case 16385: // 产品配网说明信息查询失败
                doQueryModelBindHelpFail((String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three overlay views, then shows the no-net view when offline or the loading view
     * while QueryModelBindHelpHandler runs; its reply comes back through mCommonHandler to
     * handleMessage. The retry buttons also call this.
     */
    private void queryModelBindHelp() {
        hideLoadingView();
        hideNoDataView();
        hideNoNetView();
        if (!HttpUtil.isNetworkConnected()) {
            showNoNetView();
            return;
        }
        hideNoNetView();
        showLoadingView();
        new QueryModelBindHelpHandler(this, mCommonHandler).queryModelBindHelp(mModelId);
    }

    /**
     * 产品配网说明信息查询成功
     *
     * @param data 产品配网说明信息
     */
    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData data) {
        // A null result or an empty step list shows the no-data view, which also cancels the
        // countdown.
        hideLoadingView();
        if (null == data) {
            showNoDataView();
            return;
        }
        mBindHelpVideoUrl = data.getBindHelpVideo();
        // The video entry is shown only when the response has a video URL.
        if (!TextUtils.isEmpty(mBindHelpVideoUrl)) {
            showVideoStudy();
        } else {
            hideVideoStudy();
        }

        steps = data.getBindHelpStep();
        if (steps == null || steps.size() == 0) {
            showNoDataView();
            return;
        }
        hideNoDataView();
        // Starts at the first page; setTipsInfo reads the list at nowStep - 1.
        nowStep = 1;
        setTipsInfo();
    }

    /**
     * 产品配网说明信息查询失败
     *
     * @param errorMessage 错误信息
     */
    private void doQueryModelBindHelpFail(String errorMessage) {
        hideLoadingView();
        // Showing the no-data view cancels any running countdown; the toast falls back to a
        // default text when no message is given.
        showNoDataView();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "查询失败";
        }
        displayToast(errorMessage);
    }


    /**
     * 显示视频教程入口
     */
    private void showVideoStudy() {
        btn_right_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏视频教程入口
     */
    private void hideVideoStudy() {
        // INVISIBLE keeps the button's space in the title bar, so the layout does not shift.
        btn_right_tv.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages back while past the first step of a multi-step guide, otherwise closes.
                // Example: with 3 steps, presses go from page 3 to 2, then 1, then finish().
                if (stepSize > 1 && nowStep > 1) {
                    nowStep -= 1;
                    setTipsInfo();
                } else {
                    finish();
                }
            }
        });
        btn_right_tv = (TextView) findViewById(R.id.btn_right_tv);
        btn_right_tv.setText("视频教程");
        btn_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the help query supplies a video URL.
                if (TextUtils.isEmpty(mBindHelpVideoUrl)) return;
                SnDeviceBindUtils.toPlayWebViewActivity(SubRouterDeviceBindTipsActivity.this, mBindHelpVideoUrl);
            }
        });
        setSubPageTitle("设置设备");

        mStepRootView = (RelativeLayout) findViewById(R.id.content);
        tips_time = (TextView) findViewById(R.id.tips_time);
        tips_img = (ImageView) findViewById(R.id.tips_img);
        // Image fills the screen width and keeps its own height.
        int screenWidth = DensityUtils.getScreenWidth(SubRouterDeviceBindTipsActivity.this);
        ViewGroup.LayoutParams layoutParams = tips_img.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tips_img.setLayoutParams(layoutParams);

        tips_web = (WebView) findViewById(R.id.tips_web);
        // Transparent background lets the layout colour show behind the step text.
        tips_web.setBackgroundColor(0);
        WebSettings settings = tips_web.getSettings();
        settings.setSupportZoom(false);
        settings.setTextSize(WebSettings.TextSize.SMALLER);

        mLoadingView = NoDateViewUtils.initLoadView(this);
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.color_F2F2F2));
        // The overlay views sit inside the content layout and start hidden; the query methods
        // switch between them.
        mStepRootView.addView(mLoadingView);
        hideLoadingView();

        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryModelBindHelp();
            }
        });
        mStepRootView.addView(mNoNetView);
        hideNoNetView();

        // Retrying from the no-data view starts the countdown again before re-querying, because
        // showing this view cancelled it.
        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.start();
                    isCountDown = true;
                }
                queryModelBindHelp();
            }
        });
        mStepRootView.addView(mNoDataView);
        hideNoDataView();

    }

    /**
     * Requires a non-empty steps list and 1 <= nowStep <= steps.size(). The step image is loaded
     * with a placeholder drawable, and the step description is rendered as HTML with no base URL.
     */
    private void setTipsInfo() {
        stepSize = steps.size();
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.bg_community_topic, steps.get(nowStep - 1).getStepImg(), tips_img);
        tips_web.loadDataWithBaseURL(null, steps.get(nowStep - 1).getStepDesc(), "text/html", "UTF-8", null);
    }


    /**
     * Sends the gateway the add-mode command. The inner JSON is stored as a string value in the
     * outer map; for 180 seconds, cmd is {"t":"enterAddMode","duration":"180"}. Success and
     * failure both record the start time and start the countdown.
     */
    private void loadAndFillNetwork() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "enterAddMode");
            jsonObject.put("duration", String.valueOf(mBindExpireTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", mGetWayDeviceId);
        map.put("modelId", mGetWayModelId);
        map.put("cmd", String.valueOf(jsonObject));
        String jsonStr = GsonUtils.toJson(map);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10,
                jsonStr, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                //请求结束则开始长轮询请求倒计时
                if (mCountDownTimer != null) {
                    DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
                    mCountDownTimer.start();
                    isCountDown = true;
                }
            }

            @Override
            public void getFail(int errorCode, String errorMessage) {
                //请求结束则开始长轮询请求倒计时
                if (mCountDownTimer != null) {
                    DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
                    mCountDownTimer.start();
                    isCountDown = true;
                }
            }
        });
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen, for example from the video page,
        // sends the command again and starts the timer again.
        loadAndFillNetwork();
        // Shows the full window until the first tick overwrites it.
        tips_time.setText(mBindExpireTime + "s");
    }

    /**
     * 显示exception异常view
     */
    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示exception异常view
     */
    @Override
    public void showNoDataView() {
        // Cancelling here and clearing the flag lets a later push or retry start the countdown
        // from the full window again.
        mNoDataView.setVisibility(View.VISIBLE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            isCountDown = false;
        }
    }

    /**
     * 显示进度view
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏exception异常view
     */
    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * 隐藏loading view
     */
    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        // Cancelled first so no tick or finish touches views or opens a result page after
        // teardown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            isCountDown = false;
        }
        // Only the two receivers registered in onCreate are unregistered; nulling them keeps a
        // repeated call from unregistering twice.
        if (null != mReceiverFromRouterDeviceState) {
            unregisterReceiver(mReceiverFromRouterDeviceState);
            mReceiverFromRouterDeviceState = null;
        }
        if (null != mShNewPushDeviceStatusReceiver) {
            unregisterReceiver(mShNewPushDeviceStatusReceiver);
            mShNewPushDeviceStatusReceiver = null;
        }

        if (mCommonHandler != null) {
            // Drops pending help-query replies so handleMessage is not called after destroy.
            mCommonHandler.removeCallbacksAndMessages(null);
            mCommonHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can update tips_time and read the activity's bind fields; the
     * isFinishing checks skip work once the activity is closing.
     */
    public class BindFailCountDownTimers extends CountDownTimer {

        public BindFailCountDownTimers(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if (!isFinishing()) {
                // Remaining milliseconds truncated to whole seconds. Example: 179400 ms shows
                // "179s".
                String seconds = String.valueOf((int) (l / 1000));
                tips_time.setText(seconds + "s");
            }
        }

        @Override
        public void onFinish() {
            // Reaching the end means no success broadcast closed the page within the window, so
            // the failure page is opened with the device, model, video URL and model name gathered
            // earlier.
            if (!isFinishing()) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    isCountDown = false;
                }
                //倒计时结束仍未绑定成功
                BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(mDeviceName, mModelId, "", "1", "配网超时-超过80s客户端报错",
                        "2", mModelType, mProtocol, mBindHelpVideoUrl, mModelName);
                DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), bindFailReasonBean);
                // Posts the failure event and closes this activity.
                sendBindEvent(false);
            }
        }
    }

    /**
     * Posts a BindFinishEvent carrying the outcome on the default EventBus and then closes the
     * activity, for success and failure alike.
     */
    private void sendBindEvent(boolean bindSuccess) {
        EventBus eventBus = EventBus.getDefault();
        BindFinishEvent bindFinishEvent = new BindFinishEvent(bindSuccess);
        eventBus.post(bindFinishEvent); // 发送绑定结束事件

        finish(); // 无论成功失败都关闭页面
    }
}
