/*
 * Drives binding of a device identified by a scanned QR code passed in the "kudaQRCode" extra.
 * onCreate takes fields 2 and 3 of the colon-split code as the model key and asks WebDataManager
 * for a modelId. The reply comes back on mHandler as message 8704; a non-empty modelId leads to
 * getBindDeviceTips, which fills mBean and shows the device panel through message 1542. Failures
 * at any step send 1543, which shows either the recognition-error panel or the no-Wi-Fi panel. The
 * next button calls connectDevice, which sends the bind request; its outcome reaches mHandler as
 * 1536 (success) or 1537 (failure), after any retries for code 1209.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.thirdpartycamera.WebDataManager;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryProductModelHelpTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * All network callbacks funnel their outcome into mHandler messages, so every screen change
 * happens in handleMessage.
 */
public class KudaConnectActivity extends SmartHomeBaseActivity implements
		View.OnClickListener {
	private static final int LOGIN_REQUEST = 1002;
	protected static final int BindDeviceTaskID = 999;
	private static final String TAG = "KudaConnectActivity";
	private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";// 绑定设备接口，返回重试

	private TextView mProduceName;
	private LinearLayout mDiscernRight;
	private LinearLayout mDiscernError;
	private RelativeLayout mNoWifiError;
	private ImageView mTipsiv;
	private TextView mTipstv;
	private LinearLayout mModelNameLayout;
	private LinearLayout mProduceNameLayout;
	private Button mNoWifiBtn;
	private Button mNextStep;
	private LinearLayout mQRCodeError;
	private TextView mReScan;
	private TextView mQRCodeReScan;

	/**
	 * Counts delayed rebind attempts after code 1209; it is never reset, so the limit of four
	 * covers the whole life of this activity.
	 */
	private int reSendRequetTime = 0; // 重新请求添加设备的次数
	private DeviceBindBean mBean;
	private String mMyDeviceMac; // 设备mac地址
	private String mModelId; // modelid，由getModelIdByModel方法获得
	/**
	 * Holds the last request built by sendAddDeviceRequest so delayRequestBind can resend the same
	 * body.
	 */
	private BindReqBean mBindReqBean = null;
	private String mKudaQRCode = null; // 库达二维码，用户绑定
	/**
	 * These two values are passed unchanged to goBindSuccessNew and goBindFailNew.
	 */
	private String mModelType = "16";
	private String mProtocol = "2";
	private BindFailRetry bindFailRetry;
	private String mSkuCode;

	/**
	 * Builds the retry helper with the current isFirstPageAfterBind, so that flag must be set
	 * first.
	 */
	private void registerBindFailRetry() {
		bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
		bindFailRetry.register();
	}

	private void unregisterBindFailRetry() {
		if (bindFailRetry != null) {
			bindFailRetry.unregister();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBindFailRetry in onCreate; the null check covers teardown before
		// registration.
		unregisterBindFailRetry();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_discern);
		setSubPageTitle("设备识别");
		displayBackBtn(this);
		if (getIntent() != null) {
			mKudaQRCode = getIntent().getStringExtra("kudaQRCode");
			LogX.d(TAG, "------kudaQRCode = " + mKudaQRCode);
		}
		// Read before registerBindFailRetry below, because the helper takes this value at
		// construction time.
		isFirstPageAfterBind = getIntent() != null
				&& getIntent().getBooleanExtra("isFirstPageAfterBind", false);
		mSkuCode = getIntent().getStringExtra("SkuCode");
		registerBindFailRetry();
		mTipsiv = (ImageView) findViewById(R.id.device_dicern_iv);
		mTipstv = (TextView) findViewById(R.id.device_dicern_tv);
		mProduceName = (TextView) findViewById(R.id.device_dicern_product_name);
		mModelNameLayout = (LinearLayout) findViewById(R.id.device_dicern_model_name_layout);
		mProduceNameLayout = (LinearLayout) findViewById(R.id.device_dicern_product_name_layout);
		mNextStep = (Button) findViewById(R.id.device_dicern_next);
		mDiscernRight = (LinearLayout) findViewById(R.id.device_discern_right);
		mDiscernError = (LinearLayout) findViewById(R.id.device_discern_error);
		mNoWifiError = (RelativeLayout) findViewById(R.id.add_device_no_wifi_layout);
		mNoWifiBtn = (Button) findViewById(R.id.wifi_setting_btn);
		mQRCodeError = (LinearLayout) findViewById(R.id.qrcode_error);
		mReScan = (TextView) findViewById(R.id.device_discern_error_rescan);
		mQRCodeReScan = (TextView) findViewById(R.id.qrcode_error_rescan);
		mNoWifiBtn.setOnClickListener(this);
		mQRCodeReScan.setOnClickListener(this);
		mReScan.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
		// The code needs at least four colon-separated fields; for "a:b:c:d" the model key sent is
		// "c:d".
		getModelIdByModel(mKudaQRCode.split(":")[2] + ":"
				+ mKudaQRCode.split(":")[3]);
	}

	/**
	 * The response arrives asynchronously on mHandler with what = 8704, handled in handleMessage.
	 */
	private void getModelIdByModel(String mModel) {
		displayProgressDialog("正在处理...");
		WebDataManager.getInstance().getYSModelIdByModel(mHandler,
				8704, mModel);
	}

	private void getBindDeviceTips(String modeldId) {
		// Without a network no request is made; 1543 switches the page to an error panel instead.
		if (!HttpUtil.isNetworkConnected()) {
			displayToast(R.string.network_withoutnet);
			mHandler.sendEmptyMessage(1543);
			return;
		}
		displayProgressDialog("正在处理...");
		QueryProductModelHelpTask task = new QueryProductModelHelpTask();
		task.setModelId(modeldId);
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task,
									 SuningNetResult result) {
				hideProgressDialog();
				// On success the raw string is parsed into mBean; any server error ends in the
				// same error panel as no network.
				if (result.isSuccess()) {
					String resp = (String) result.getData();
					parseQueryProductModelHelpResp(resp);

				} else {
					LogX.d(TAG,
							"----result.getErrorCode()="
									+ result.getErrorCode()
									+ ",----result.getErrorMessage()="
									+ result.getErrorMessage());
					KudaConnectActivity.this.displayToast(R.string.network_withoutnet);
					mHandler.sendEmptyMessage(1543);
				}
			}

		});
		task.execute();
	}

	/**
	 * Each message first hides the plain progress dialog, so a handler branch never leaves it
	 * spinning.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideProgressDialog();
			switch (msg.what) {
			case 1536:
				UserBean userBean = ApplicationUtils.getInstance().getUserBean();
				String userId = "";
				if (userBean != null) {
					userId = userBean.userId;
				}
				// The preference key is userId followed by the device id; the id from the bind
				// response wins, and the MAC from the QR code is used when the response could not
				// be parsed (obj null).
				String bindDeviceId = mMyDeviceMac;
				if (msg.obj != null && msg.obj instanceof BindRespBean) {
					bindDeviceId = ((BindRespBean) msg.obj).getId();
				}
				ApplicationUtils.getInstance().savePreferencesBoolean(
						userId + bindDeviceId, true);
				hideProgressDialog();
				showSuccessDialog();
				break;

			case 1537:
				hideProgressDialog();
				hideBindProgressNew();
				String errorMsg = (String) msg.obj;
				showErrorDialog("2", errorMsg, "4");
				break;
			case 1557:
				hideProgressDialog();
				showErrorDialog("2", "调用接口失败", "4");
				break;
			case 8704:
				// arg1 of -1 or a null payload means the lookup failed; the payload is expected to
				// be a map whose "data" entry holds a modelId string.
				if (msg.obj == null || -1 == msg.arg1) {
					hideProgressDialog();
					mHandler.sendEmptyMessage(1543);
					KudaConnectActivity.this.displayToast("服务器开小差了，请稍后再试。");
					LogX.i("modelId", "获取modelId失败");
				} else {
					try {
						Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = ((DefaultJSONParser.JSONDataHolder) ((Map) msg.obj)
								.get("data")).getJsonObjectMap();
						String modelId = jsonMap.get("modelId").getString();
						LogX.i("modelId", "modelId=" + modelId);
						if (!TextUtils.isEmpty(modelId)) {
							mModelId = modelId;
							getBindDeviceTips(mModelId);
						} else {
							KudaConnectActivity.this.displayToast("服务器开小差了，请稍后再试。");
							mHandler.sendEmptyMessage(1543);
						}
					} catch (Exception e) {
						KudaConnectActivity.this.displayToast("服务器开小差了，请稍后再试。");
						mHandler.sendEmptyMessage(1543);
						e.printStackTrace();
						LogX.d(TAG, "----" + "获取modelId失败=" + e.toString());
					}
				}
				break;
			case 1542:
				// mBean is set only by parseQueryProductModelHelpResp; name rows stay hidden when
				// their text is empty, and the icon falls back to a default drawable.
				if (mBean != null) {
					ImageLoaderUtil.getInstance().displayImage(
							KudaConnectActivity.this, R.drawable.bind_device_img_tip_normal,
							mBean.getModelUrl(), mTipsiv);
					if (!TextUtils.isEmpty(mBean.getModelName())) {
						mTipstv.setText(mBean.getModelName());
						mModelNameLayout.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(mBean.getProductName())) {
						mProduceName.setText(mBean.getProductName());
						mProduceNameLayout.setVisibility(View.VISIBLE);
					}
					mDiscernRight.setVisibility(View.VISIBLE);
					mDiscernError.setVisibility(View.GONE);
					mQRCodeError.setVisibility(View.GONE);
					mNoWifiError.setVisibility(View.GONE);
				} else {
					mDiscernRight.setVisibility(View.GONE);
					mDiscernError.setVisibility(View.VISIBLE);
					mQRCodeError.setVisibility(View.GONE);
					mNoWifiError.setVisibility(View.GONE);
				}
				break;
			// The error panel is chosen by current Wi-Fi state: connected shows the recognition
			// error, otherwise the no-Wi-Fi panel with its settings button.
			case 1543:
				mQRCodeError.setVisibility(View.GONE);
				mDiscernRight.setVisibility(View.GONE);
				if (UIHelper.isWifiConnected(mContext)) {
					mDiscernError.setVisibility(View.VISIBLE);
					mNoWifiError.setVisibility(View.GONE);
				} else {
					mDiscernError.setVisibility(View.GONE);
					mNoWifiError.setVisibility(View.VISIBLE);
				}
				break;
			case 1544:
				KudaConnectActivity.this.displayToast("登录状态已失效，请重新登录");
				hideBindProgressNew();
				Intent intent = new Intent(KudaConnectActivity.this,
						LoginManageActivity.class);
				startActivityForResult(intent, LOGIN_REQUEST);
				break;
			}
		}
	};
	/**
	 * Declared after mHandler but assigned in onCreate before anything reads it.
	 */
	private boolean isFirstPageAfterBind = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wifi_setting_btn:
				// Opens general settings above API 10 and wireless settings on older releases; the
				// activity then finishes, so the user starts over after returning.
				if (Build.VERSION.SDK_INT > 10) {
					startActivity(new Intent(
							android.provider.Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				}
				finish();
				break;
			// Both rescan buttons simply close this screen.
			case R.id.qrcode_error_rescan:
				this.finish();
				break;
			case R.id.device_discern_error_rescan:
				this.finish();
				break;
			case R.id.device_dicern_next:
				connectDevice();
				break;

			default:
				break;
		}
	}

	/**
	 * resModelId is not used. The QR code is sent whole inside extraInfo as JSON {"qr": code}, and
	 * the device name and model URL are sent empty.
	 */
	private void sendAddDeviceRequest(String myDeviceMac, String modelId,
			String resModelId) {

		// This local shadows the field; the assignment in the try block below stores it so a
		// delayed retry can reuse it.
		BindReqBean mBindReqBean = new BindReqBean();
		mBindReqBean.setDeviceId(myDeviceMac);
		mBindReqBean.setModelId(modelId);
		mBindReqBean.setSkuCode(mSkuCode);
		mBindReqBean.setDeviceName("");

		Map<String, String> tempmap = new HashMap<String, String>();
		tempmap.put("qr", mKudaQRCode);
		String nbBindReqStr = new Gson().toJson(tempmap);

		mBindReqBean.setModelUrl("");
		mBindReqBean.setExtraInfo(nbBindReqStr);
		try {
			this.mBindReqBean = mBindReqBean;
			doBindDeviceRequest(mBindReqBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定设备
	 * 
	 * @param reqBean
	 */
	private void doBindDeviceRequest(final BindReqBean reqBean) {
		// The fixed task id lets the listener ignore results from any other task.
		final BindDeviceTask task = new BindDeviceTask();
		task.setId(BindDeviceTaskID);
		task.setHeadersTypeAndParamBody(1, new Gson().toJson(reqBean));
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task,
									 SuningNetResult result) {
				if (result == null) {
					return;
				}
				// A null result is dropped without any message, so the bind progress stays on
				// screen in that case.
				if (BindDeviceTaskID == task.getId()) {
					if (result.isSuccess()) {
						String resp = (String) result.getData();
						parseResp(resp);
					} else {
						LogX.d(TAG,
								"----result.getErrorCode()="
										+ result.getErrorCode()
										+ ",----result.getErrorMessage()="
										+ result.getErrorMessage());
						doErrorResponse(result.getErrorCode(),
								result.getErrorMessage());
					}
				}
			}

		});
		task.execute();
	}

	/**
	 * 解析绑定设备结果
	 * 
	 * @param resp
	 *            绑定设备请求的结果
	 */
	private void parseResp(String resp) {
		LogX.i(TAG, "------resp = " + resp);
		Message msg = mHandler.obtainMessage();
		// If the body is not valid JSON the map stays empty.
		Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<>();

		try {
			jsonMap = JsonUtil.buildJSONMap(resp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Code "0" is success: the code is recorded, the body is parsed into BindRespBean for its
		// id, and a success broadcast goes out after the handler message.
		if (JsonUtil.getJSONValue(jsonMap, "code").equals("0")) { // 绑定成功
			DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap,"code"));
			BindRespBean midRespBean = null;
			try {
				midRespBean = new Gson().fromJson(resp, BindRespBean.class);
			} catch (Exception e) {
				LogX.e(TAG + "：" + "绑定结果解析错误：", e.toString());
			}
			msg.obj = midRespBean;
			msg.what = 1536;
			mHandler.sendMessage(msg);

			DeviceUtils.sendBindDeviceSuccessBroadcast();
		} else if (JsonUtil.getJSONValue(jsonMap, "code").equals(
				FLAG_REBIND_AT_DELAY_FIVE_SECOND)) { // 在等待五秒后，进行再次绑定，重试4次后仍失败，则为绑定失败
			// With the counter at 0 to 3 a retry is scheduled; the fifth 1209 reply (counter 4) is
			// reported as failure with the server's desc text.
			if (reSendRequetTime < 4) {
				delayRequestBind();
				reSendRequetTime++;
			} else {
				DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap,"code"));
				LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
				LogX.d(TAG, "has rebind is failed,notify activity failed");
				msg.what = 1537;
				msg.obj = JsonUtil.getJSONValue(jsonMap, "desc");
				mHandler.sendMessage(msg);
			}

		} else {
			DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap,"code"));
			msg.what = 1537;
			msg.obj = JsonUtil.getJSONValue(jsonMap, "desc");
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * 绑定接口错误返回
	 * 
	 * @param code
	 *            错误码
	 * @param errorDesc
	 *            错误描述
	 */
	private void doErrorResponse(int code, String errorDesc) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1537;
		msg.obj = errorDesc;
		mHandler.sendMessage(msg);
	}

	/**
	 * 在绑定接口返回重试次数较少时，则延时五秒再进行绑定
	 */
	private void delayRequestBind() {
		// Nothing can be resent before sendAddDeviceRequest has stored a request.
		if (mBindReqBean == null || mHandler == null) {
			LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
			return;
		}
		LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
		// A separate local Handler posts the retry; it shadows mHandler, and the retry runs
		// doBindDeviceRequest with the stored request after 5000 ms.
		Handler mHandler = new Handler();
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
	}

	private void showProgressDialog() {
		// Uses the base class bind progress with a value of 90, closed by hideBindProgressNew in
		// the success and failure paths.
		showBindProgressNew(90);
	}

	/**
	 * mBean's product name is passed as deviceName and its model name (the joined SKU codes) as
	 * productName; both stay empty if product info never loaded.
	 */
	private void showErrorDialog(String errorType, String shortErrorMsg,
			String longErrorMsg) {
		hideBindProgressNew();
		String deviceName = "";
		if (mBean != null) {
			deviceName = mBean.getProductName();
		}
		String productName = "";
		if (mBean != null) {
			productName = mBean.getModelName();
		}
		goBindFailNew(deviceName, mModelId, mMyDeviceMac, errorType,
				shortErrorMsg, longErrorMsg, mModelType, mProtocol, null,
				productName);
	}

	private void showSuccessDialog() {
		hideBindProgressNew();
		String deviceName = "";
		if (mBean != null) {
			deviceName = mBean.getProductName();
		}
		goBindSuccessNew(deviceName, mModelId, mMyDeviceMac, mModelType,
				mProtocol);
	}

	/**
	 * The bind request is sent 2000 ms after the progress appears; the device id is the lowercased
	 * first QR field, so "AA:b:c:d" gives "aa".
	 */
	private void connectDevice() {
		showProgressDialog();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mMyDeviceMac = mKudaQRCode.split(":")[0].toLowerCase();
				sendAddDeviceRequest(mMyDeviceMac, mModelId, "");
			}
		}, 2000);
	}

	/**
	 * Only the first product entry is used; an unparsable body or empty list shows the error panel
	 * instead.
	 */
	private void parseQueryProductModelHelpResp(String resp) {
		ProductModelResp respBean = null;
		try {
			respBean = new Gson().fromJson(resp, ProductModelResp.class);
		} catch (Exception e) {
			LogX.e(TAG, "parseQueryProductModelHelpResp:e=" + e);
		}

		if (respBean == null) {
			mHandler.sendEmptyMessage(1543);
			return;
		}

		List<ProductModelData> productTypeInfoList = respBean.getData();
		if (productTypeInfoList == null
				|| productTypeInfoList.size() == 0) {
			mHandler.sendEmptyMessage(1543);
			return;
		}
		ProductModelData infoBean = productTypeInfoList.get(0);
		mBean = new DeviceBindBean();
		mBean.setInstruction(infoBean.getModelDescription());
		// The SKU list's string form has its first and last characters removed and commas turned
		// into "/", so "[A,B]" becomes "A/B"; two characters or fewer such as "[]" give an empty
		// name.
		String skuCodes = infoBean.getSkuCodeList().toString();
		if (TextUtils.isEmpty(skuCodes) || skuCodes.length()<=2){
			mBean.setModelName("");
		} else {
			mBean.setModelName(skuCodes.substring(1,skuCodes.length()-1).replaceAll(",","/"));
		}
		mBean.setProductName(infoBean.getModelName());
		// The same icon URL fills all four image fields of mBean.
		mBean.setModelResourceId(infoBean.getModelIconUrl());
		mBean.setModelUrl(infoBean.getModelIconUrl());
		mBean.setResourceId(infoBean.getModelIconUrl());
		mBean.setImageUrl(infoBean.getModelIconUrl());
		mHandler.sendEmptyMessage(1542);
	}

}
