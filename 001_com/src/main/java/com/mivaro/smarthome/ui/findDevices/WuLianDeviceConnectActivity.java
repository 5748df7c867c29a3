/*
 * Binds a gateway device from the ID and password the user enters, then reports the result through
 * dialogs and statistics calls. Pressing OK checks both fields. connectDevice then shows a
 * progress dialog and, after 2 s, sendAddDeviceRequest builds the request, which
 * doBindDeviceRequest sends as a BindDeviceTask. The task result goes to parseResp or
 * doErrorResponse. These post code 1536 (success) or 1537 (failure) to mHandler, whose switch
 * opens the matching dialog. A 1209 response code makes delayRequestBind resend the stored request
 * after 5 s, and because mHandler also holds the delayed send and resends, onDestroy clearing its
 * queue stops any send still waiting there.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.LinkSuccessDialog;
import com.mivaro.smarthome.view.WulianLinkErrorDialog;
import com.mivaro.smarthome.view.WulianLinkProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 添加物连设备
 */
public class WuLianDeviceConnectActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private static final String TAG = "WuLianDeviceConnectActivity";

    /**
     * Response code that makes parseResp schedule a resend of the same request after 5 s instead
     * of reporting failure, until reSendRequetTime reaches 4.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";

    private TextView mTitleView;
    private ImageButton mBackView;

    /**
     * Editable device ID field, prefilled from the "deviceId" extra; connectDevice reads it again
     * when it sends, so the user's edits take effect.
     */
    private EditText mDeviceId;
    private EditText mPassword;
    private CheckBox mPasswordShow;
    private Button mOkBtn;

    private LinkSuccessDialog mLinkSuccessDialog;
    private WulianLinkErrorDialog mLinkErrorDialog;
    private WulianLinkProgressDialog mLinkProgressDialog;

    /**
     * Device ID used for the preference key and the statistics and log calls; it starts as the
     * intent extra and is overwritten with the field text each time connectDevice sends.
     */
    private String mMyDeviceMac;
    /**
     * Fixed in onCreate rather than read from the intent, and passed unchanged to every request
     * and statistics call.
     */
    private String mProductId;//物连的model_id
    private String mSkuCode;
    /**
     * Counts the delayed resends made for code 1209. Values 0 to 3 trigger one more resend; at 4,
     * the next 1209 is reported as a failure. It is reset to 0 when connectDevice starts a new
     * attempt.
     */
    private int reSendRequetTime = 0;
    //绑定请求的任务ID
    protected static final int BindDeviceTaskID = 999;
    /**
     * Last request built by sendAddDeviceRequest; delayRequestBind resends this exact object, so a
     * 1209 resend reuses the password and device ID captured at the first send, not the current
     * field text.
     */
    private BindReqBean mBindReqBean = null;
    private static final int LOGIN_REQUEST = 1002;//触发登录
    /**
     * The point where bind outcomes reach the UI: parseResp and doErrorResponse only post messages
     * here, and the cases below pick the dialog. Code 1536 carries a BindRespBean or null, and
     * 1537 carries a description string that may be empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1536: {// 添加成功
                    UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                    // Marks the device as bound for this user under the preference key userId +
                    // deviceId. With no logged-in user the key is just the device ID, and if the
                    // response failed to parse, the ID falls back to mMyDeviceMac.
                    String Id = "";
                    if (userBean != null) {
                        Id = userBean.userId;
                    }
                    String deviceId = mMyDeviceMac;
                    if (msg.obj != null && msg.obj instanceof BindRespBean) {
                        deviceId = ((BindRespBean) msg.obj).getId();
                    }
                    ApplicationUtils.getInstance().savePreferencesBoolean(Id + deviceId, true);
                    hideProgressDialog();
                    showSuccessDialog();
                    break;
                }
                case 1537:// 添加失败
                    hideProgressDialog();
                    if (!WuLianDeviceConnectActivity.this.isFinishing()
                            && mLinkProgressDialog != null
                            && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                    // An empty description shows the retry button with a generic network message.
                    // This includes an empty error message passed on by doErrorResponse. A
                    // non-empty description is shown as it is, with only an OK button.
                    String giveDesc = (String) msg.obj;
                    if (TextUtils.isEmpty(giveDesc)) {//为空
                        if(!WuLianDeviceConnectActivity.this.isFinishing() && mLinkErrorDialog != null){
                            bindError("2", "连接失败");
                            mLinkErrorDialog.show();
                            mLinkErrorDialog.showReTryBtn();
                            mLinkErrorDialog.setConnectResult("连接失败，请检查您的网络");
                        }
                    } else {//不为空，提示giveDesc
                        bindError("2", giveDesc);
                        if(!WuLianDeviceConnectActivity.this.isFinishing() && mLinkErrorDialog != null){
                            mLinkErrorDialog.show();
                            mLinkErrorDialog.showOkBtn();
                            mLinkErrorDialog.setConnectResult(giveDesc);
                        }
                    }
                    break;
                case 1557:// 连接失败
                    hideProgressDialog();
                    showErrorDialog("2", "");
                    break;
                case 1544:// 登录失效
                    displayToast("登录状态已失效，请重新登录");
                    if (!WuLianDeviceConnectActivity.this.isFinishing()
                            && mLinkProgressDialog != null
                            && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                    Intent intent = new Intent(WuLianDeviceConnectActivity.this, LoginManageActivity.class);
                    startActivityForResult(intent, LOGIN_REQUEST);
                    break;
                default:
                    break;
            }
        }
    };
    private BindFailRetry bindFailRetry;
    private boolean isFirstPageAfterBind = false;//开关首页入口

    private void registerBindFailRetry(){
        // The constructor receives isFirstPageAfterBind, so onCreate has to read that flag from
        // the intent before calling this.
        bindFailRetry = new BindFailRetry(this,isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry(){
        if(bindFailRetry != null){
            bindFailRetry.unregister();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLinkProgressDialog != null
                && mLinkProgressDialog.isShowing()) {
            mLinkProgressDialog.dismiss();
        }
        if (mLinkSuccessDialog != null && mLinkSuccessDialog.isShowing()) {
            mLinkSuccessDialog.dismiss();
        }
        if (mLinkErrorDialog != null && mLinkErrorDialog.isShowing()) {
            mLinkErrorDialog.dismiss();
        }
        // Drops the pending 2 s send from connectDevice, any 5 s resend from delayRequestBind, and
        // any queued result messages, so none of them reach the dialogs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mLinkErrorDialog = null;
        unregisterBindFailRetry();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wulian_device_connect);
        mMyDeviceMac = getIntent().getStringExtra("deviceId");
        mSkuCode = getIntent().getStringExtra("SkuCode");
        mProductId = "0013000800010000";
        // Read before registerBindFailRetry below, which passes it on; a missing intent or extra
        // gives false.
        isFirstPageAfterBind = getIntent()!= null && getIntent().getBooleanExtra("isFirstPageAfterBind",false);
        registerBindFailRetry();
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText("网络连接");

        mBackView = (ImageButton) findViewById(R.id.btn_left);
        mBackView.setVisibility(View.VISIBLE);

        mDeviceId = (EditText) findViewById(R.id.wulian_device_id);
        mDeviceId.setText(mMyDeviceMac);
        mPassword = (EditText) findViewById(R.id.wulian_password);
        mOkBtn = (Button) findViewById(R.id.ok_btn);
        mPasswordShow = (CheckBox) findViewById(R.id.password_show);

        mOkBtn.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Keeps the cursor at the end of the password text after the display mode changes
                // between plain and masked.
                mPassword.setSelection(mPassword.getText().length());
            }
        });

        mLinkProgressDialog = new WulianLinkProgressDialog(this);
        mLinkProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back only closes the progress dialog, and nothing here cancels a request already
                // sent, so its result still arrives and opens a dialog. Returning false lets the
                // key event continue to normal dialog handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!WuLianDeviceConnectActivity.this.isFinishing()
                            && mLinkProgressDialog != null
                            && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                }
                return false;
            }
        });

        mLinkErrorDialog = new WulianLinkErrorDialog(this);
        mLinkErrorDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.wulian_bind_device_success_btn:
                        mLinkErrorDialog.dismiss();
                        break;

                    case R.id.wulian_bind_device_retry_btn:
                        // Retry reruns the whole connect sequence from the error dialog, including
                        // the progress dialog and the 2 s delay.
                        connectDevice();
                        break;
                }
            }
        });

        mLinkSuccessDialog = new LinkSuccessDialog(this);
        mLinkSuccessDialog.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Confirming success leaves the bind flow for the main tab screen and finishes
                // this activity.
                Intent intent = new Intent(WuLianDeviceConnectActivity.this, SmartHomeTabActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ok_btn) {
            // Both fields are checked before connectDevice runs; an empty field only shows the
            // error dialog and sends nothing.
            if (mDeviceId.getText().toString().isEmpty()) {
                mLinkErrorDialog.show();
                mLinkErrorDialog.showOkBtn();
                mLinkErrorDialog.setConnectResult("网关ID不能为空");
            } else if (mPassword.getText().toString().isEmpty()) {
                mLinkErrorDialog.show();
                mLinkErrorDialog.showOkBtn();
                mLinkErrorDialog.setConnectResult("密码不能为空");
            } else {
                connectDevice();
            }

        } else if (i == R.id.btn_left) {
            finish();
        }
    }

    /**
     * 发送添加设备请求
     *
     * @param deviceMac
     * @param deviceId
     * @param modelid
     * @param deviceName
     */
    private void sendAddDeviceRequest(String deviceMac, String deviceId, String modelid, String deviceName) {

        // Device name and model URL are sent as empty strings whatever arguments are passed; the
        // device ID, model id and mSkuCode carry the real values.
        BindReqBean request = new BindReqBean();
        request.setDeviceId(deviceId);
        request.setModelId(modelid);
        request.setSkuCode(mSkuCode);
        request.setDeviceName("");
        String extraInfo;// 额外参数：devicePasswd 密码，phoneId 设备ID
        // The password and the push device ID are packed into a JSON object with keys devicePasswd
        // and phoneId, and that JSON string travels in extraInfo.
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("devicePasswd", mPassword.getText().toString());
        extraMap.put("phoneId", PushManager.getDeviceID(ApplicationUtils.getInstance().getContext()));

        Gson gson = new Gson();
        extraInfo = gson.toJson(extraMap);
        request.setModelUrl("");
        request.setExtraInfo(extraInfo);

        try {
            // Stored before sending so that a 1209 response can resend the same request later.
            mBindReqBean = request;
            doBindDeviceRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doBindDeviceRequest(BindReqBean request) {
        BindDeviceTask bindDeviceTask = new BindDeviceTask();
        bindDeviceTask.setId(BindDeviceTaskID);
        // The whole BindReqBean is serialized with Gson as the request body.
        bindDeviceTask.setHeadersTypeAndParamBody(1, new Gson().toJson(request));
        bindDeviceTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result is ignored, so no message is posted for it.
                if (result == null) {
                    return;
                }

                // Only results from a task carrying BindDeviceTaskID are handled.
                if (BindDeviceTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String str = (String) result.getData();
                        parseResp(str);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        // Transport or server errors skip parseResp and are reported as a plain
                        // failure carrying the error message.
                        doErrorResponse(result.getErrorCode(), result.getErrorMessage());
                    }
                }
            }
        });
        bindDeviceTask.execute();
    }

    /**
     * 返回结果
     *
     * @param resp
     */
    private void parseResp(String resp) {
        LogX.i(TAG, "------resp = " + resp);
        // One message is obtained up front and sent by whichever branch reports a result; the 1209
        // resend branch does not send it.
        Message msg = mHandler.obtainMessage();
        Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<>();
        try {
            // If the body is not valid JSON, the exception is only printed and the code checks
            // below run against the empty map.
            map = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Three outcomes by the "code" field: "0" is success, FLAG_REBIND_AT_DELAY_FIVE_SECOND
        // starts a delayed resend, and anything else is a failure whose "desc" becomes the dialog
        // text.
        if (JsonUtil.getJSONValue(map, "code").equals("0")) {// 添加设备成功
            // The code is recorded as the bind fail code even on success, so after a successful
            // bind the manager holds "0".
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
            BindRespBean bindRespBean = null;
            try {
                // If parsing fails, the bean stays null, and the success handler then uses
                // mMyDeviceMac for the preference key.
                bindRespBean = new Gson().fromJson(resp, BindRespBean.class);
            } catch (Exception e) {
                LogX.e(TAG + "：绑定结果解析错误：", e.toString());
            }
            msg.obj = bindRespBean;
            msg.what = 1536;
            mHandler.sendMessage(msg);
            //发送广播刷新设备列表
            DeviceUtils.sendBindDeviceSuccessBroadcast();

        }  else if (JsonUtil.getJSONValue(map, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            // Trace: the first 1209 sees count 0 and resends; the fourth sees 3, resends and
            // leaves the count at 4; a fifth 1209 fails. One attempt therefore sends at most five
            // requests, each of the last four 5 s after the previous response.
            if (reSendRequetTime < 4) {
                delayRequestBind();
                reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
                LogX.d(TAG,"reSendRequetTime===>>>"+reSendRequetTime);
                LogX.d(TAG,"has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = JsonUtil.getJSONValue(map, "desc");
                mHandler.sendMessage(msg);
            }

        } else {// 添加设备失败
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
            msg.what = 1537;
            msg.obj = JsonUtil.getJSONValue(map, "desc");
            mHandler.sendMessage(msg);
        }
    }


    /**
     *
     * 请求错误
     *
     * @param errorCode
     * @param errorMsg
     */
    private void doErrorResponse(int errorCode, String errorMsg) {
        // The caller only logs errorCode; the message alone decides which variant of the 1537
        // dialog is shown.
        Message msg = mHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }


    /**
     * 5s后 重新绑定
     */
    private void delayRequestBind() {
        // With no stored request, this logs and returns without posting any result message.
        if (mBindReqBean != null && mHandler != null) {
            LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
            // The resend is posted on the activity's handler, so leaving the page removes it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogX.d(TAG, "delayRequestBind begin restart bind");
                        doBindDeviceRequest(mBindReqBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        } else {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
        }
    }

    // 连接开始时间
    private long startTime;

    private void showProgressDialog() {
        // The start time is taken here, before the 2 s delay in connectDevice, so the elapsed time
        // reported on success includes that delay and any 5 s resend waits.
        startTime = DateUtil.getCurrentTime();
        if (!WuLianDeviceConnectActivity.this.isFinishing() && mLinkProgressDialog != null) {
            mLinkProgressDialog.show();
            mLinkProgressDialog.setTitle("连接物联设备网关");
            mLinkProgressDialog.setConnectDeviceMsg("连接中...");
        }
    }

    /**
     * 显示错误提示
     */
    private void showErrorDialog(String type, String failReason) {
        // 埋点
        bindError(type, failReason);

        if (!WuLianDeviceConnectActivity.this.isFinishing() && mLinkProgressDialog != null
                && mLinkProgressDialog.isShowing()) {
            mLinkProgressDialog.dismiss();
        }
        // The text shown is fixed; failReason only goes to the statistics calls made through
        // bindError.
        if (!WuLianDeviceConnectActivity.this.isFinishing() && mLinkErrorDialog != null) {
            mLinkErrorDialog.show();
            mLinkErrorDialog.showReTryBtn();
            mLinkErrorDialog.setConnectResult("连接失败，请检查您的网络");
        }
    }

    /**
     * 显示成功提示
     */
    private void showSuccessDialog() {
        // 埋点
        long minus = DateUtil.getTimeMinus(DateUtil.getCurrentTime(), startTime);
        // The elapsed time is sent as a string with status "1", where bindError sends "0" and an
        // empty time to the same statistics call.
        String expendTime = String.valueOf(minus);
        StaticUtils.bindSetStatic(this, mProductId, mMyDeviceMac, "1", expendTime, "", "");
        // mModelType and mProtocol, declared at the end of the class, are passed unchanged to the
        // success log.
        DeviceBindResultManager.getInstance().reportBindSuccessLog(this, mProductId, mMyDeviceMac, mModelType,mProtocol);

        if (!WuLianDeviceConnectActivity.this.isFinishing() && mLinkProgressDialog != null
                && mLinkProgressDialog.isShowing()) {
            mLinkProgressDialog.dismiss();
        }
        if (!WuLianDeviceConnectActivity.this.isFinishing() && mLinkSuccessDialog != null) {
            mLinkSuccessDialog.show();
            mLinkSuccessDialog.setTitle("连接成功");
            mLinkSuccessDialog.setConnectResult("该网关下所有设备都已连接");
        }
    }

    /**
     * 添加、连接失败
     */

    private void bindError(String type, String failReason) {
        // 埋点
        StaticUtils.bindSetStatic(this, mProductId, mMyDeviceMac, "0", "", type, failReason);
        // Every caller in this class passes type "2"; the constant "4" goes to the fail log
        // alongside mModelType and mProtocol.
        DeviceBindResultManager.getInstance().reportBindFailLog(this, mProductId, mMyDeviceMac, type, failReason, "4",mModelType,mProtocol);
    }


    // 连接设备
    private void connectDevice() {
        // Reset here so that a retry from the error dialog gets a fresh budget of four resends.
        reSendRequetTime = 0;
        showProgressDialog();
        // The request goes out 2 s after the progress dialog appears; it is posted on mHandler so
        // onDestroy can cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Read when the delay runs out, so edits made before then are sent, and the value
                // replaces the intent's device ID in later statistics calls.
                mMyDeviceMac = mDeviceId.getText().toString();
                sendAddDeviceRequest(mMyDeviceMac, mMyDeviceMac, mProductId, "");
            }
        }, 2000);
    }

    /**
     * Fixed values passed, together with mProductId, to the success and fail log reports.
     */
    private String mModelType = "17";
    private String mProtocol = "1";
}
