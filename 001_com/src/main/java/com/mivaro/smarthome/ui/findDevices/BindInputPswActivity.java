/*
 * Binds a device by walking it through three steps, each answered on the UI thread through a
 * Handler. Tapping confirm checks the network, shows the bind progress, and runs GetDevInfoTask,
 * which reports to routerHandler; a valid reply yields the MAC used as the device id. That reply
 * starts InputPswTask with the typed password, whose reply carries a Base64 pid that is decoded.
 * The id pair is sent as a BindDeviceTask request; parseResp turns the JSON answer into mHandler
 * messages that open the success or failure page. cancel() stops every pending step and bumps
 * mBindRequestSeq so late network results are dropped.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.GetDevInfoBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.GetDevInfoData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.InputPswBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.InputPswData;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.encrypt.Base64;
import com.mivaro.smarthome.utils.socket.GetDevInfoTask;
import com.mivaro.smarthome.utils.socket.InputPswTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BindInputPswActivity extends SmartHomeBaseActivity {

	private static final String TAG = "BindInputPswActivity";

	private String modelId;
	/**
	 * Filled from the device-info reply with colons removed, then again in sendAddDeviceRequest;
	 * the success and failure pages read it.
	 */
	private String macId;
	private String bind;
	private Button confirmView;
	private EditText pswView;
	private ImageView imageTipView;
	/**
	 * Kept from the last device-info reply; only its MAC address is read afterwards.
	 */
	private GetDevInfoData getDevInfoData;
	/**
	 * Message codes that tie each socket task's reply to its branch in routerHandler, and that
	 * cancel() uses to drop queued replies.
	 */
	private static final int GET_DEV_INFO_WHAT = 100;
	private static final int INPUT_PSW_WHAT = 101;
	private DeviceBindBean deviceBindBean;
    private GetDevInfoTask getDevInfoTask;
	private InputPswTask inputPswTask;

	/**
	 * Registered in initData and unregistered in onDestroy; it is built with isFirstPageAfterBind,
	 * so that flag must be read first.
	 */
	private BindFailRetry bindFailRetry;
	private void registerBindFailRetry() {
		bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
		bindFailRetry.register();
	}

	private void unregisterBindFailRetry() {
		if (bindFailRetry != null) bindFailRetry.unregister();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_input_psw);

		initData();
		displayBackBtn(this);
		setSubPageTitle("输入管理员密码");

		// A failure while loading the tip image, such as a null deviceBindBean from the intent,
		// finishes the activity instead of crashing. onCreate still goes on to set up the views.
		try {
			setImageTip();
		} catch(Exception e) {
			e.printStackTrace();
			finish();
		}

		setPsw();
		setConfirm();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending tasks and delayed rebinds before the BindFailRetry is released.
		cancel();
		unregisterBindFailRetry();
	}

    @Override
    protected void setProgressCancel(boolean isCancel) {
        super.setProgressCancel(isCancel);
        if(isCancel){
            cancel();
        }else{
			cancel();
            goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"1","配网超时-超过80s客户端报错","2",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
        }
    }

	/**
	 * Cancels both socket tasks and drops their queued replies. It also clears bind result
	 * messages and every delayed rebind.
	 */
	private void cancel() {
		if (getDevInfoTask != null)
			getDevInfoTask.cancel(true);
		if (routerHandler != null)
			routerHandler.removeMessages(GET_DEV_INFO_WHAT);

		if (inputPswTask != null)
			inputPswTask.cancel(true);
		if (routerHandler != null)
			routerHandler.removeMessages(INPUT_PSW_WHAT);		

		if(mHandler!=null){
			mHandler.removeMessages(1536);
			mHandler.removeMessages(1537);
			mHandler.removeMessages(1557);
			mHandler.removeMessages(1544);
		}
		mDelayBindHandler.removeCallbacksAndMessages(null);
		// Any bind callback still in flight captured the old sequence number, so its result is
		// ignored in doBindDeviceRequest.
		mBindRequestSeq++;
	}


	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			modelId = intent.getStringExtra("modelId");
			bind = intent.getStringExtra("bind");
			deviceBindBean= (DeviceBindBean) intent.getSerializableExtra("deviceBindBean");
			mBindHelpVideoUrl = intent.getStringExtra(
					"videoTutorialUrl");
			mSkuCode=getIntent().getStringExtra("SkuCode");
		}
		// The flag is read before registerBindFailRetry() because the retry helper is built with
		// it.
		isFirstPageAfterBind = getIntent() != null && getIntent().getBooleanExtra("isFirstPageAfterBind", false);
		registerBindFailRetry();
	}

	private void setPsw() {
		pswView = (EditText) findViewById(R.id.input_psw);
	}
	private void setImageTip() {
		imageTipView = (ImageView) findViewById(R.id.image_tip);
		// Sizes the image through CommonUtils before loading it, with the bundled drawable passed
		// to the loader alongside the bean's image URL.
		imageTipView.getLayoutParams().height = CommonUtils.getImageHeight(this);
		ImageLoaderUtil.getInstance().displayImage(this, R.drawable.bind_device_img_tip_normal, deviceBindBean.getImageUrl(), imageTipView);
	}
	
	private void setConfirm() {
		confirmView = (Button) findViewById(R.id.confirm);
		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The password is not read here; it is taken only after the device-info step
				// succeeds.
				getRouter();				
			}
		});
	}

	/**
	 * 确认
	 */
	private void doConfirm() {
		// Called from routerHandler once the MAC is known, so the field's text is whatever the
		// user has typed by then.
		inputPsw(pswView.getText().toString());
	}
	/**
	 * "AA:BB:CC" becomes "AABBCC"; null or empty input is returned unchanged.
	 */
	private String removeColon(String macAddr) {
		if(TextUtils.isEmpty(macAddr)) return macAddr;
		return macAddr.replaceAll(":", "");
	}

	/**
	 * Holds the last request so delayRequestBind can resend the same body without rebuilding it.
	 */
	private BindReqBean mBindReqBean = null;
	/**
	 * Overwrites the activity's macId and modelId, which the result pages then show. From
	 * routerHandler, modelId is the decoded pid, not the intent's model id.
	 */
	private void sendAddDeviceRequest(String macId,String modelId)
	{
		this.macId=macId;
		this.modelId=modelId;
		BindReqBean bindReqBean=new BindReqBean();
		bindReqBean.setDeviceId(macId);
		bindReqBean.setModelId(modelId);

		bindReqBean.setSkuCode(mSkuCode);
		bindReqBean.setDeviceName("");
		bindReqBean.setModelUrl("");
		bindReqBean.setExtraInfo("");
		try {
			// Stored before sending, so a retry triggered by this request's reply finds it.
			mBindReqBean = bindReqBean;
			doBindDeviceRequest(bindReqBean);
		}catch(Exception e)
		{
			LogX.e(TAG,"sendAddDeviceRequest:e="+e);
		}
	}
	private void doBindDeviceRequest(final BindReqBean bindReqBean) {
		// Captures the sequence at send time; if cancel() runs before the result arrives, the
		// numbers differ and the result is discarded.
		final int requestSeq = mBindRequestSeq;
		BindDeviceTask request=new BindDeviceTask();

		request.setId(BindDeviceTaskID);
		request.setHeadersTypeAndParamBody(1, new Gson().toJson(bindReqBean));
		request.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if(result == null || requestSeq != mBindRequestSeq) return;
				if (BindDeviceTaskID==task.getId()) {
					if (result.isSuccess()) {
						// The success payload is assumed to be the raw JSON string that parseResp
						// expects.
						String  data = (String) result.getData();
						parseResp(data);
					} else {
						LogX.d(TAG,"----result.getErrorCode()="+result.getErrorCode()+",----result.getErrorMessage()="+result.getErrorMessage());
                        doErrorResponse(result.getErrorCode(),result.getErrorMessage());
					}
				}
			}
		});
		request.execute();
	}
	/**
	 * Reads the "code" field and takes one of three paths. "0" records the code, sends message
	 * 1536 with the Gson-parsed BindRespBean and broadcasts success.
	 * FLAG_REBIND_AT_DELAY_FIVE_SECOND schedules a resend. Any other code records it and sends
	 * message 1537 with the "desc" text.
	 */
	private void parseResp(String resp) {
		LogX.i(TAG,"------resp = " + resp);
		Message msg = mHandler.obtainMessage();
		Map<String, DefaultJSONParser.JSONDataHolder> datas = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
		try {
			datas = JsonUtil.buildJSONMap(resp);
		} catch(JSONException e) {
			LogX.e(TAG,"parseResp:e="+e);
		}	
		if (JsonUtil.getJSONValue(datas, "code").equals("0")) {
			DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(datas, "code"));
			BindRespBean bindResult = null;
			try{
				// If Gson fails, a null object is sent; mHandler then falls back to macId for the
				// storage key.
				bindResult = new Gson().fromJson(resp, BindRespBean.class);
			}catch (Exception e){
				LogX.e(TAG+"：绑定结果解析错误：", e.toString());
			}
			msg.obj = bindResult;
			msg.what = 1536;
			mHandler.sendMessage(msg);
			DeviceUtils.sendBindDeviceSuccessBroadcast();
		} else if (JsonUtil.getJSONValue(datas, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
			// The counter is never reset, so across the activity's life at most four delayed
			// resends happen. With the count at 0, 1, 2 and 3 the bind is resent; the fifth such
			// code, with the count at 4, is reported as failure.
			if (reSendRequetTime < 4) {
				delayRequestBind();
				reSendRequetTime++;
			}else {
				DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(datas, "code"));
				LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
				LogX.d(TAG, "has rebind is failed,notify activity failed");
				msg.what = 1537;
				msg.obj = JsonUtil.getJSONValue(datas, "desc");
				mHandler.sendMessage(msg);
			}
		} else {
			DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(datas, "code"));
			msg.what = 1537;
			msg.obj = JsonUtil.getJSONValue(datas, "desc");
			mHandler.sendMessage(msg);
		}
	}
	private int reSendRequetTime = 0;
	/**
	 * A separate handler lets cancel() remove every scheduled rebind with one call.
	 */
	private Handler mDelayBindHandler = new Handler();
	private int mBindRequestSeq = 0;
	/**
	 * The error code is not used; only the message reaches the failure page through message 1537.
	 */
	private void doErrorResponse(int code, String errorMessage) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1537;
		msg.obj = errorMessage;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Resends the stored request after 5000 ms. It does nothing but log if no request was stored
	 * or mHandler is gone.
	 */
	private void delayRequestBind() {
		if (mBindReqBean != null && mHandler != null) {
			LogX.d(TAG,"delayRequestBind begin restart bind in five second ");
			mDelayBindHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		LogX.d(TAG,"delayRequestBind begin restart bind");
	            		doBindDeviceRequest(mBindReqBean);
	            	} catch(Exception e) {
	            		LogX.e(TAG,"delayRequestBind:e="+e);
	            	}
	            }
	        }, 5000);
		} else {
			LogX.e("delayRequestBind","mBindReqBean is null ,rebind is stop ");
		}
	}
	/**
	 * The reply arrives in routerHandler under INPUT_PSW_WHAT.
	 */
	private void inputPsw(String psw) {
		inputPswTask = new InputPswTask(this, routerHandler, INPUT_PSW_WHAT);
		inputPswTask.execute(psw);
	}

	/**
	 * Stops only the device-info step, leaving the password and bind steps running.
	 */
	private void snbindCancel() {
		if (getDevInfoTask != null)
			getDevInfoTask.cancel(true);
		if (routerHandler != null)
			routerHandler.removeMessages(GET_DEV_INFO_WHAT);
	}

	/**
	 * Without a network, only a toast is shown and no progress or task starts.
	 */
	private void getRouter() {
		if (!UIHelper.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress is hidden later by each failure branch in routerHandler or by mHandler.
		showBindProgressNew(90);
		getDevInfoTask = new GetDevInfoTask(this, routerHandler, GET_DEV_INFO_WHAT);
		getDevInfoTask.execute(new String[0]);
	}

	/**
	 * Handles both socket replies in order. A null bean, a code other than "0", or null data hides
	 * the progress and opens the failure page. For device info the failure page gets an empty MAC,
	 * and the last null-data case passes no help video URL. For the password step it gets the
	 * known MAC.
	 */
	@SuppressLint("HandlerLeak")
	private Handler routerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == GET_DEV_INFO_WHAT) {
				GetDevInfoBean getDevInfoBean = (GetDevInfoBean) msg.obj;
				if (getDevInfoBean == null) {
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,"","1","找不到路由器","3",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					return ;
				}
				if (!"0".equals(getDevInfoBean.getCode())) {
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,"","1","找不到路由器","3",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					return ;
				}
				getDevInfoData = getDevInfoBean.getData();
				if (getDevInfoData == null) {
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,"","1","找不到路由器","3",mModelType,mProtocol,null, deviceBindBean.getModelName());
					return ;
				}
				// Only the MAC is used from the device info; it becomes the bind's device id.
				macId = removeColon(getDevInfoData.getMacAddr());
				
				// Starting the password step only here keeps the two socket calls in sequence.
				doConfirm();
			} else if (msg.what == INPUT_PSW_WHAT) {
				InputPswBean inputPswBean = (InputPswBean) msg.obj;
				if (inputPswBean == null) {
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"1","管理员密码输入错误","3",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					return ;
				}
				if (!"0".equals(inputPswBean.getCode())) {
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"1","管理员密码输入错误","3",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					return ;
				}
				InputPswData inputPswData = inputPswBean.getData();
				if (inputPswData == null) {
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"1","管理员密码输入错误","3",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					return ;
				}
				String pid = inputPswData.getPid();
				// The pid is Base64-decoded into text; the result is sent as the second argument,
				// which sendAddDeviceRequest stores as modelId.
				String psw = new String(Base64.decode(pid));
				//获取配网的deviceId和modelId
				if(TextUtils.isEmpty(macId)){
					// Guards the case where the device info reply had an empty or missing MAC.
					hideBindProgressNew();
					goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"1","设备编号为空","3",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					return;
				}
				sendAddDeviceRequest(macId,psw);
			}
		}

	};

	/**
	 * 是否是刚绑定后跳转过来
	 */
	private boolean isFirstPageAfterBind = false;
	/**
	 * Passed unchanged to every success and failure page call.
	 */
	private String mModelType = "25";
	private String mProtocol = "1";
	private String mSkuCode;

	protected static final int BindDeviceTaskID = 999;
	/**
	 * A bind reply with this code triggers a delayed resend instead of an immediate failure.
	 */
	private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";


	private String mBindHelpVideoUrl;
	/**
	 * Hides the bind progress before acting on any message. Message 1536 opens the success page,
	 * 1537 opens the failure page with the message text, 1557 opens it with a fixed
	 * interface-error text, and 1544 sends the user to login.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideBindProgressNew();
			switch (msg.what) {
				//响应成功
				case 1536:
					UserBean userBean = ApplicationUtils.getInstance()
							.getUserBean();
					// The preference key joins the user id and the device id, e.g. user "u1" and
					// device "AABB" give "u1AABB"; with no user bean, the user part is empty.
					String storageId = userBean == null ? "" : userBean.userId;
					String storageDeviceId = macId;
					if (msg.obj != null && msg.obj instanceof BindRespBean) {
						BindRespBean respBean = (BindRespBean) msg.obj;
						// The server-assigned id from the reply replaces the MAC in the key when
						// the reply parsed.
						storageDeviceId = respBean.getId();
					}
					// 设置成已绑定
					ApplicationUtils.getInstance().savePreferencesBoolean(
							storageId + storageDeviceId, true);
					goBindSuccessNew(deviceBindBean.getProductName(),modelId,macId,mModelType,mProtocol);
					break;
				//响应失败
				case 1537:
					String errorMessage = (String) msg.obj;
					// The error text comes from the server's "desc" field or the network task's
					// error message.
					goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"2",errorMessage,"4",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					break;
				//请求异常
				case 1557:
					goBindFailNew(deviceBindBean.getProductName(),modelId,macId,"2","调用接口失败","4",mModelType,mProtocol,mBindHelpVideoUrl,deviceBindBean.getModelName());
					break;
				case 1544:
					// 认证已失效，需要重新登录
					displayToast("登录状态已失效，请重新登录");

					// Opens login on top of this activity without finishing it.
					Intent intent = new Intent(mContext, LoginManageActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
		};
	};

}
