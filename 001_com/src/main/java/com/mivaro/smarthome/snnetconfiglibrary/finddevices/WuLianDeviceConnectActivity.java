/*
 * Runs the gateway binding screen: the user enters a gateway ID (prefilled from the "deviceId"
 * extra) and a password, and OK sends a JSON bind request to SmartHomeUrlsItApig.bind two seconds
 * later. The reply goes through parseResp, which turns it into a Message code for mHandler: 1536
 * for success, 1537 for failure with text, 1557 for a reply that cannot be parsed. The handler
 * swaps the progress, error and success dialogs and reports bind logs through
 * DeviceBindResultManager. A 1209 reply instead resends the stored body every five seconds, up to
 * four times. The handler's queue carries the delayed send, the resends and the results, and
 * onDestroy clears it.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.dialog.LinkSuccessDialog;
import com.mivaro.smarthome.snnetconfiglibrary.dialog.WulianLinkErrorDialog;
import com.mivaro.smarthome.snnetconfiglibrary.dialog.WulianLinkProgressDialog;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 物联设备网关连接界面
 */

public class WuLianDeviceConnectActivity extends FindDeviceBaseActivity implements View.OnClickListener {

    private final static String TAG = "WuLianDeviceConnectActivity";
    private ImageButton mBackView;
    private EditText mDeviceId;
    private EditText mPassword;
    private Button mOkBtn;
    private CheckBox mPasswordShow;
    private TextView mTitleView;
    /**
     * Gateway ID used in the bind logs and as the request's deviceId and mac; it starts as the
     * "deviceId" intent extra and connectDevice overwrites it from the input field each time a
     * send fires.
     */
    private String mMyDeviceMac;

    private WulianLinkProgressDialog mLinkProgressDialog;
    private WulianLinkErrorDialog mLinkErrorDialog;
    private LinkSuccessDialog mLinkSuccessDialog;
    private String mProductId;
    private String mSkuCode;
    /**
     * Response code that makes parseResp schedule a resend of mParamBody five seconds later
     * instead of reporting failure.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    /**
     * Number of 1209 resends made in the current attempt; connectDevice resets it to 0 and
     * parseResp stops resending once it reaches 4.
     */
    private int reSendRequetTime = 0;
    private static final int LOGIN_REQUEST = 0x03EA;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private BindFailRetry bindFailRetry;

    /**
     * Last JSON body built by sendAddDeviceRequest; delayed resends send this exact string, so
     * password edits made after the first send do not reach them.
     */
    private String mParamBody = "";
    /**
     * Bound to the looper of the thread that creates the activity; bind results are posted here as
     * Message codes, and the same queue holds the delayed send and resend Runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            	case 1536://绑定成功
            		UserBean userBean = SnSdkManager.getInstance().getUserBean();
            		// Without a logged-in user the key prefix is empty, so the key is just the
            		// device id.
            		String uid = userBean != null ? userBean.userId : "";
            		// Falls back to the gateway ID unless the message carries a BindRespBean;
            		// parseResp sends result.getResponseData(), so its id is used only when that
            		// object is a BindRespBean.
            		String id = mMyDeviceMac;
            		if (msg.obj != null && msg.obj instanceof BindRespBean) {
            			BindRespBean bindResp = (BindRespBean) msg.obj;

            			id = bindResp.getId();
    				}

            		// Marks this user and device pair as bound, keyed by the two strings joined,
            		// e.g. uid "u1" and id "GW01" give the key "u1GW01".
            		SnSPUtils.getInstance().savePreferencesBoolean(uid + id, true);

            		hideProgressDialog();

            		showSuccessDialog();
            		break;
            	case 1537://绑定失败
            		hideProgressDialog();

            		if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
            			mLinkProgressDialog.dismiss();
            		}

            		// Set either by doErrorResponse (the network task's failure text) or by
            		// parseResp (the server's responseMsg).
            		String errMsg = (String) msg.obj;

            		// Blank text gets a generic network message and a retry button that calls
            		// connectDevice again; server text is shown as-is with only an OK button. Both
            		// paths report a fail log with code "2".
            		if (StringUtil.isBlank(errMsg)) {
            			if (!isFinishing() && mLinkErrorDialog != null) {
            				bindError("2", "连接失败");
            				mLinkErrorDialog.show();
            				mLinkErrorDialog.showReTryBtn();
            				mLinkErrorDialog.setConnectResult("连接失败，请检查您的网络");
            			}
            		} else {
            			bindError("2", errMsg);
            			if (!isFinishing() && mLinkErrorDialog != null) {
            				mLinkErrorDialog.show();
            				mLinkErrorDialog.showOkBtn();
            				mLinkErrorDialog.setConnectResult(errMsg);
            			}
            		}
            		break;
            	case 1544://登录状态失效
            		displayToast("登录状态已失效，请重新登录");
            		if(!isFinishing()){
            			if(mLinkProgressDialog!=null&&mLinkProgressDialog.isShowing()){
            				mLinkProgressDialog.dismiss();
            			}
            		}
            		// Only a toast and a tip are shown here; no error dialog appears and no fail
            		// log is reported.
            		if(WuLianDeviceConnectActivity.this != null && !ClickUtils.isFastClick()){
            			TipToast.tip("登录已前置，该方法已废弃");
            		}

            		break;
            	// Sent by parseResp when the reply could not be parsed; shows the generic error
            	// with a retry button and logs code "2" with an empty message.
            	case 1557:
            		hideProgressDialog();

            		showErrorDialog("2", "");
            		break;
            	default:
			}
        }
    };
    private long startTime;
    private boolean isFirstPageAfterBind = false;
    /**
     * Both values go unchanged into the success and failure bind logs.
     */
    private String mModelType="17";
    private String mProtocol = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wulian_device_connect);
        // May be null if the extra is absent; connectDevice replaces it from the input field
        // before any request is sent.
        mMyDeviceMac = getIntent().getStringExtra("deviceId");
        mSkuCode = getIntent().getStringExtra("SkuCode");
        // Fixed model id, sent as modelId in the bind body and used in both bind logs.
        mProductId="0013000800010000";
        // Read before registerBindFailRetry, which passes it to BindFailRetry.
        isFirstPageAfterBind = getIntent()!= null ? getIntent().getBooleanExtra("isFirstPageAfterBind", false): false;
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
                    //选中，密码可见
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //未选中，密码不可见
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation change.
                mPassword.setSelection(mPassword.getText().length());
            }
        });

        mLinkProgressDialog = new WulianLinkProgressDialog(this);
        mLinkProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isFinishing()) {
                        if (mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
                            mLinkProgressDialog.dismiss();
                        }
                    }
                }
                // Returning false lets the dialog's default back handling run as well.
                return false;
            }
        });
        mLinkErrorDialog = new WulianLinkErrorDialog(this);
        mLinkErrorDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int resId = v.getId();
                // OK only closes the error dialog; retry restarts the whole attempt, including a
                // reset of the resend counter.
                if (resId == R.id.wulian_bind_device_success_btn) {//OK
                    mLinkErrorDialog.dismiss();
                } else if (resId == R.id.wulian_bind_device_retry_btn) {//重试
                    connectDevice();
                }
            }
        });
        mLinkSuccessDialog = new LinkSuccessDialog(this);
        mLinkSuccessDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the success dialog opens the home tab screen and closes this
                // one.
                SnScanCodeManager.gotoSmartHomeTabActivity(WuLianDeviceConnectActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
            mLinkProgressDialog.dismiss();
        }
        if (mLinkSuccessDialog != null && mLinkSuccessDialog.isShowing()) {
            mLinkSuccessDialog.dismiss();
        }
        if (mLinkErrorDialog != null && mLinkErrorDialog.isShowing()) {
            mLinkErrorDialog.dismiss();
        }
        // Drops the pending two-second send, any five-second resends and undelivered result
        // messages, so none of them run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mLinkErrorDialog = null;
        unregisterBindFailRetry();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.btn_left) {//返回
            WuLianDeviceConnectActivity.this.finish();
        } else if (resId == R.id.ok_btn) {//开始连接
            // An empty field shows the error dialog with only an OK button and sends nothing; no
            // fail log is reported for it.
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
        }
    }

    private void connectDevice() {
        // Each attempt the user starts gets a fresh budget of four 1209 resends.
        reSendRequetTime = 0;
        showProgressDialog();

        // The request fires two seconds after the progress dialog appears, and the ID is read from
        // the field only when it fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMyDeviceMac = mDeviceId.getText().toString();
                // The same text is passed as both the sub-device id and the device id, with an
                // empty uuId.
                sendAddDeviceRequest(mMyDeviceMac, mMyDeviceMac, mProductId, "");
            }
        }, 2000);
    }

    private void showProgressDialog() {
        // Start of the span that showSuccessDialog measures against.
        startTime = DateUtil.getCurrentTime();
        if (!isFinishing()) {
            if (mLinkProgressDialog != null) {
                mLinkProgressDialog.show();
                mLinkProgressDialog.setTitle("连接物联设备网关");
                mLinkProgressDialog.setConnectDeviceMsg("连接中...");
            }
        }
    }

    private void showSuccessDialog() {
        long stopTime = DateUtil.getCurrentTime();
        String time = String.valueOf(DateUtil.getTimeMinus(stopTime,startTime));
        // Reported before the dialogs change, using the gateway ID read when the request was sent.
        DeviceBindResultManager.getInstance().reportBindSuccessLog(getActivity(),mProductId,mMyDeviceMac, mModelType, mProtocol);
        if (!isFinishing()) {
            if (mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
                mLinkProgressDialog.dismiss();
            }
        }

        if (!isFinishing()) {
            if (mLinkSuccessDialog != null) {
                mLinkSuccessDialog.show();
                mLinkSuccessDialog.setTitle("连接成功");
                mLinkSuccessDialog.setConnectResult("该网关下所有设备都已连接");
            }
        }
    }

    private void showErrorDialog(String errorCode,String retMsg) {
        bindError(errorCode, retMsg);

        if (!isFinishing()) {
            if (mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
                mLinkProgressDialog.dismiss();
            }
        }

        if (!isFinishing() && mLinkErrorDialog != null) {
            mLinkErrorDialog.show();
            mLinkErrorDialog.showReTryBtn();
            mLinkErrorDialog.setConnectResult("连接失败，请检查您的网络");
        }
    }

    /**
     * 上报绑定失败日志
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    private void bindError(String errorCode, String errorMessage) {
        DeviceBindResultManager deviceBindResultManager =DeviceBindResultManager.getInstance();
        deviceBindResultManager.reportBindFailLog(getActivity(),mProductId,mMyDeviceMac, errorCode, errorMessage, "4", mModelType, mProtocol);
    }


    /**
     * 调用绑定接口
     */
    private void sendAddDeviceRequest(String subDeviceId, String deviceId, String productId, String uuId) {
        // For ID "GW01", deviceId and mac are both "GW01", modelId is mProductId, and deviceName
        // and modelUrl are empty. extraInfo is itself a JSON string holding devicePasswd and
        // phoneId, so it appears escaped inside the outer JSON.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", deviceId);
        map.put("modelId", productId);
        map.put("skuCode", mSkuCode);
        map.put("deviceName", "");
        Map<String, Object> extinfo = new HashMap<String, Object>();
        extinfo.put("devicePasswd", mPassword.getText().toString());
        extinfo.put("phoneId", DeviceUtil.getAndroidID(SnSdkManager.getInstance().getContext()));
        String extinfoStr = GsonUtils.toJson(extinfo);
        map.put("modelUrl", "");
        map.put("extraInfo", extinfoStr);
        map.put("mac", deviceId);
        // Saved so delayRequestBind can resend the identical body.
        mParamBody = GsonUtils.toJson(map);
        doBindDeviceRequest(mParamBody);
    }

    /**
     * 设备绑定
     */
    private void doBindDeviceRequest(final String paramBody) {

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind,
                10,
                paramBody,
                true, new DoNetInterFace() {

            @Override
            public void getSuccess(String json) {

                // A null success body is only logged, so no message reaches mHandler in that case.
                if (json != null) {
                    parseResp(json);
                } else {
                    LogX.d(TAG, "绑定失败！");
                }
            }

            @Override
            public void getFail(int statusCode, String result) {
                LogX.d(TAG, "----result.getErrorCode()=" + statusCode + ",----result.getErrorMessage()=" + result);
                // The status code is only logged; the handler gets just the result text, and blank
                // text selects the retry variant of the error dialog.
                doErrorResponse(statusCode,result);
            }
        });
        task.execute();
    }


    /**
     * 失败回调
     */
    private void doErrorResponse(int errorCode, String errorMassage) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = errorMassage;
        mHandler.sendMessage(msg);
    }
    /**
     * 解析绑定结果数据
     *
     * @param json 结果数据
     */
    private void parseResp(String json) {
        LogX.i(TAG, "------resp = " + json);
        Message msg = mHandler.obtainMessage();
        HttpItapigBaseBean result = null;
        try {
            // Any parse exception leaves result null, and the reply is then handled as code 1557.
            result = GsonUtils.fromJsonObject(json, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            LogX.i(TAG, "绑定失败！");
            msg.what = 1557;
            mHandler.sendMessage(msg);
            return;
        }
        // On success, "0" is stored as the bind fail code, the response data is handed to the
        // handler and a bind success broadcast is sent.
        if ("0".equals(result.getResponseCode())) {
            DeviceBindBaseManager.getInstance().setBindFailCode(result.getResponseCode());
            msg.obj = result.getResponseData();
            msg.what = 1536;
            mHandler.sendMessage(msg);
            DeviceUtils.sendBindDeviceSuccessBroadcast();
        } else if(FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(result.getResponseCode())) {
            // Trace: 1209 replies at counts 0, 1, 2 and 3 each schedule a resend and raise the
            // count. A fifth 1209 reply arrives at count 4 and fails with the server message, so
            // there are four resends and at most five requests.
            if(reSendRequetTime < 4){
                delayRequestBind();
                reSendRequetTime++;
            }else {
                DeviceBindBaseManager.getInstance().setBindFailCode(result.getResponseCode());
                LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = StringUtil.getNotNullStr(result.getResponseMsg());
                mHandler.sendMessage(msg);
            }

        }else{
            // Any other code is stored, then shown with the server message and an OK button, or
            // with the retry button if that message is blank.
            DeviceBindBaseManager.getInstance().setBindFailCode(result.getResponseCode());
            msg.what = 1537;
            msg.obj = StringUtil.getNotNullStr(result.getResponseMsg());
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 延时重新bind
     */
    private void delayRequestBind(){
        // Without a stored body there is nothing to resend, so the resend is only logged.
        if(StringUtil.isNotBlank(mParamBody) && mHandler != null){

            LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
            // The retry is posted on the activity's handler, so it is removed when the activity
            // is destroyed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from building or starting the task are caught here, so they do
                    // not escape the handler's Runnable.
                    try {
                        LogX.d(TAG, "delayRequestBind begin restart bind");
                        doBindDeviceRequest(mParamBody);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },5000);

        }else{
            LogX.e("delayRequestBind","mBindReqBean is null ,rebind is stop ");
        }
    }

    private void registerBindFailRetry() {
        // Uses the isFirstPageAfterBind value read in onCreate; the instance is kept so onDestroy
        // can unregister it.
        bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }
}
