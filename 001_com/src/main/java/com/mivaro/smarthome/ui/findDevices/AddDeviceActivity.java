/*
 * Screen where the user confirms the phone's Wi-Fi network and password before pairing starts,
 * then hands the ssid, password, IP and device data to DeviceBindTipsActivity. onCreate reads the
 * launch extras and fills the SSID and gateway from the current connection. It then starts up to
 * three network queries: product model data for the DeviceBindBean when none was passed, the
 * bind-help video, and, for one direct bind mode, a Boardlink type. Query outcomes reach
 * handleMessage on the main thread through CommonHandler. A broadcast receiver and a three-minute
 * timer keep the form and the no-Wi-Fi banner in step with the connection. If the start button is
 * pressed before the model-data request has answered, the launch waits until handleMessage gets
 * code 1542 or 1543.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.manager.wifi.CaldeRioWifiManager;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCameraModelIdTask;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryProductModelHelpTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceBindTipsActivity;
import com.mivaro.smarthome.utils.FilterStrUtil;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Match our device to Add new device with wifi
 *
 */
public class AddDeviceActivity extends SmartHomeBaseActivity implements
		View.OnClickListener {
    private static final String LOG_TAG = AddDeviceActivity.class
            .getSimpleName();
    /**
     * Message code for any failure to resolve the Boardlink type; handleMessage then shows a
     * toast, opens DeviceDiscernErrorTipsActivity and finishes this screen.
     */
    private static final int BOARDLINK_GET_TYPE_FAIL = -1;
    /**
     * Task ids are compared in each result listener so a callback acts only on the task it was
     * registered for.
     */
    protected static final int QueryCameraModelIdTaskID = 1002;
    protected static final int QueryProductModelHelpTaskID = 999;


	/**
	 * Created lazily by getWiFiManagerInstance and replaced with a fresh instance by
	 * sendPacketData2.
	 */
	private CaldeRioWifiManager mWifiManager = null;
	private Button mSendDataPackets_2 = null;
	private EditText mSSIDInputField = null;
	private EditText mPasswordInputField = null;
	private TextView mGateWayIPInputField = null;
	public EditText mDeviceNameInputField = null;
	/**
	 * Scheduled once in onCreate and cancelled in onDestroy; a cancelled Timer cannot be scheduled
	 * again.
	 */
	private Timer timer = new Timer();
	/**
	 * Set only by the receiver from NETWORK_STATE_CHANGED; while false, onCreate and onResume fall
	 * back to asking the Wi-Fi manager.
	 */
	public boolean isNetworkConnecting = false;
	private ImageButton backButton;
	private CheckBox mCheckBox;
	private CheckBox  mPWDCheckBox ;
	private RelativeLayout mNoWifiLayout;
	private Button mWifiButton;


	/**
	 * Either passed in the launch intent or built by parseQueryProductModelHelpResp; it may still
	 * be null when handed to the next screen if the query failed.
	 */
	private DeviceBindBean mDeviceBindBean = null;
	private String mBindMode = "";
	private String mModeId = "";
	private boolean isFirstPageAfterBind=false;
	private String mSerialNo = "";
	private String mSerialVerifyCode = "";
	private String mDeviceType = "";
	private String mSkuCode;
	private CommonHandler commonHandler;
	private String mBindHelpVideoUrl;
	/**
	 * Becomes true when the model-data request answers, on success (1542) or on failure (1543), so
	 * onClick stops waiting for it.
	 */
	private boolean mDataRequesetOver;
	/**
	 * Set by onClick when start was pressed before the model data arrived; handleMessage then
	 * launches the next screen itself and clears the flag.
	 */
	private boolean mWaitGetBindBeanAndJumpAuto;
	private BindFailRetry bindFailRetry;
	/**
	 * Integer IP of the current connection, refreshed in sendPacketData2 right before it is put in
	 * the intent.
	 */
	private int ipAddr;

    /**
     * Must run after isFirstPageAfterBind is read from the intent, because the flag is passed at
     * construction; onDestroy undoes the registration.
     */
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
		setContentView(R.layout.add_device);
        StaticUtils.setPageNo("00704");
        // A missing intent or a missing extra both give false.
        isFirstPageAfterBind = getIntent() != null && getIntent().getBooleanExtra("isFirstPageAfterBind", false);
        mSkuCode = getIntent().getStringExtra("SkuCode");
        LogX.d(LOG_TAG, "------isFirstPageAfterBind = "+isFirstPageAfterBind);
        registerBindFailRetry();

		initViews();
		commonHandler = new CommonHandler(this);
		// On first creation the receiver has not fired yet, so isNetworkConnecting is still false
		// and the else branch decides the banner; a banner that is already visible is left as it
		// is.
		if (isNetworkConnecting) {
			mNoWifiLayout.setVisibility(View.GONE);
		} else {
			if (mNoWifiLayout.getVisibility() == View.GONE) {
				checkNetwork("ONCREATE");
			}
		}

		// Any extra may be absent and then leaves its field null, which getInitData and onClick
		// treat as no model data to fetch.
		if (getIntent()!= null) {
			mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
			mBindMode = getIntent().getStringExtra("bind");
			mModeId = getIntent().getStringExtra("modelId");
			mSerialNo = getIntent().getStringExtra("serialNo");
			mSerialVerifyCode = getIntent().getStringExtra("serialVerifyCode");
			mDeviceType = getIntent().getStringExtra("deviceType");
		}
		LogX.d(LOG_TAG, "--------mModeId="+mModeId);
		LogX.d(LOG_TAG, "--------mBindMode="+mBindMode);
		LogX.d(LOG_TAG, "--------mDeviceBindBean="+mDeviceBindBean);

		setTitle(mDeviceBindBean);
		// Fetches model data only when no bean came with the intent.
		getInitData();
		setViewClickListeners();
		initData();

		// The first check runs after one second, then every 180000 ms (three minutes).
		timerDelayForAPUpdate();// start to timer to check wifiap status for update the net status
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Unregistered in onDestroy; two of the four actions have no branch in onReceive.
		registerReceiver(broadcastReceiver, filter);
		initVideoStudy();
		queryModelBindHelp();

		//判断是否需要根据modelId获取Boardlink Type
        if (DeviceAddConstants.DirectBindModesArray[3].equals(mBindMode)) {
		    // The Boardlink type is resolved only for the fourth entry of DirectBindModesArray;
		    // other modes skip this query.
		    getBoardlinkTypeByModelId();
        }
	}

	/**
	 * Holds the activity only through a WeakReference, so queued messages are dropped once the
	 * activity has been collected.
	 */
	private static class CommonHandler extends Handler {

        private final WeakReference<AddDeviceActivity> mActivity;

        public CommonHandler(AddDeviceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.get() == null) return;
            mActivity.get().handleMessage(msg);
        }
    }


	/**
	 * Dispatches query outcomes. 100 and -100 carry the bind-help result in msg.obj as
	 * QueryModelBindHelpData or a String. BOARDLINK_GET_TYPE_FAIL aborts to the error screen. 1542
	 * and 1543 mark the model-data request as finished.
	 */
	private void handleMessage(Message msg) {
        switch (msg.what) {
            case -100:
                doQueryModelBindHelpFail((String) msg.obj);
                break;
            case 100:
                doQueryModelBindHelpSuccess((QueryModelBindHelpData) msg.obj);
                break;
            case BOARDLINK_GET_TYPE_FAIL:
                ToastUtil.showToast(AddDeviceActivity.this, "获取Boardlink Type失败", Toast.LENGTH_LONG);
                goReScanTipsActivity();
                break;

            // Success and failure are handled alike: even after 1543 a waiting launch goes ahead
            // with whatever mDeviceBindBean holds, possibly null.
            case 1542:
            case 1543:
                setTitle(mDeviceBindBean);

                mDataRequesetOver = true;
                // Only a click made while the request was pending triggers the launch here;
                // otherwise the user's next click goes straight to sendPacketData2.
                if (mWaitGetBindBeanAndJumpAuto) {
                    hideProgressDialog();
                    try {
                        sendPacketData2();
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "commonHandler:e=" + e);
                    }
                    mWaitGetBindBeanAndJumpAuto = false;
                }

                break;
            default:
                break;
        }

    }

    /**
     * Asks the server for the third-party model id of mModeId. A success is stored in
     * DeviceBindBaseManager without any message; every failure path posts BOARDLINK_GET_TYPE_FAIL.
     */
    private void getBoardlinkTypeByModelId() {
	    QueryCameraModelIdTask task = new QueryCameraModelIdTask();
        task.setDeviceType("", mModeId);
        task.setId(QueryCameraModelIdTaskID);
        task.setHeadersTypeAndParamBody(3,"");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (QueryCameraModelIdTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String dataStr = (String) result.getData();
                        // onDestroy nulls commonHandler, so results arriving after destruction are
                        // ignored; the parse method relies on this check and uses the handler
                        // unguarded.
                        if (commonHandler != null) {
                            parseQueryCameraModelIdResp(dataStr);
                        }
                    } else {
                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                        }

                    }
                }

            }
        });
        task.execute();
    }

    /**
     * Accepts a response only when it is JSON, its "code" is "0" and data.thirdPartyModelId is
     * non-empty. For example, code "0" with thirdPartyModelId "X1" stores "X1". A missing "code"
     * reads as "" and fails, and a missing "data" key throws into the catch, which also fails.
     */
    private void parseQueryCameraModelIdResp(String dataStr) {

        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = null;
        String thirdPartType = "";
        if (dataStr != null && HttpResponseContextValidator.isJson(dataStr)) {
            try {
                jsonMap = JsonUtil.buildJSONMap(dataStr);
            } catch (JSONException e) {
                LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
                commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                return;
            }
            if (jsonMap != null) {
                try {
                    String retCode = jsonMap.containsKey("code") ? jsonMap.get("code").getString() : "";
                    if (!retCode.equals("0")) {
                        commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                        return;
                    }
                    Map<String, DefaultJSONParser.JSONDataHolder> dataJsonMap = jsonMap.get("data").getJsonObjectMap();
                    thirdPartType = dataJsonMap.get("thirdPartyModelId").getString();
                    LogX.i(LOG_TAG, "------parseQueryCameraModelIdResp thirdPartType = "+thirdPartType);
                    if (!TextUtils.isEmpty(thirdPartType)) {
                        DeviceBindBaseManager.getInstance().setBoardlinkType(thirdPartType);
                    } else {
                        commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);

                    }

                } catch (Exception e) {
                    commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);

                    LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
                }
            }
        } else {
            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);

        }
    }

    /**
     * Skipped without a connection; nothing calls it again later, so the help link keeps its
     * layout state.
     */
    private void queryModelBindHelp() {
        if (!HttpUtil.isNetworkConnected()) {
            return;
        }
        new QueryModelBindHelpHandler(this,commonHandler).queryModelBindHelp(mModeId);
    }

    /**
     * Finishing removes this screen from the back stack, so leaving the error screen does not
     * return here.
     */
    private void goReScanTipsActivity() {
        startActivity(new Intent(this, DeviceDiscernErrorTipsActivity.class));
        finish();
    }

	/**
	 * A URL reveals the video link; an empty one hides it with INVISIBLE, which keeps its layout
	 * space. A null bindHelpData changes nothing.
	 */
	private void doQueryModelBindHelpSuccess(QueryModelBindHelpData bindHelpData) {
        if (bindHelpData != null) {
            mBindHelpVideoUrl = bindHelpData.getBindHelpVideo();
            if (!TextUtils.isEmpty(mBindHelpVideoUrl)) {
                showVideoStudy();
            } else {
                hideVideoStudy();
            }
        }
    }

    private void doQueryModelBindHelpFail(String msg) {

	}

	/**
	 * Requests model data only when no bean exists and both mModeId and mBindMode are non-null. It
	 * is called from onCreate, onClick and each connected broadcast, so a new request can go out
	 * each time while the bean is still null.
	 */
	private void getInitData() {
        if (mDeviceBindBean != null || mModeId == null || mBindMode == null) return;
        getDeviceBindBean(mModeId);
    }

	/**
	 * The bean argument is unused; the title is always the same fixed text.
	 */
	private void setTitle(DeviceBindBean deviceBean) {
        setSubPageTitle("网络连接");
	}

	/**
	 * Builds the manager on first use and records the IP at that moment into ipAddr.
	 */
	public CaldeRioWifiManager getWiFiManagerInstance() {
        if (mWifiManager == null) {
			mWifiManager = new CaldeRioWifiManager(this);
            ipAddr = mWifiManager.getCurrentIpAddressConnectedInt();
            LogX.i("calderio", "IP:"+ipAddr);
		}
		return mWifiManager;
	}

	private void initData() {
        // When an SSID is known, the field is locked so the user cannot type another network;
        // otherwise it stays editable.
        if (getWiFiManagerInstance().getCurrentSSID() != null && getWiFiManagerInstance().getCurrentSSID().length() > 0) {
			mSSIDInputField.setText(getWiFiManagerInstance().getCurrentSSID());
			mSSIDInputField.setEnabled(false);
			mSSIDInputField.setFocusable(false);
			mSSIDInputField.setFocusableInTouchMode(false);
		}

        // The "savewifipwd" preference defaults to true. Saved passwords are keyed by the SSID
        // text, so the password for the current network is restored.
        if (ApplicationUtils.getInstance().readPreferencesBoolean("savewifipwd", true)) {
			mCheckBox.setChecked(true);
            mPasswordInputField.setText(ApplicationUtils.getInstance().readPreferencesString(mSSIDInputField.getText().toString(), ""));
		}else {
			mCheckBox.setChecked(false);
		}
		mGateWayIPInputField.setText(getWiFiManagerInstance().getGatewayIpAddress());
        // Switches the password between plain and masked text and moves the cursor back to the end
        // of the input.
        mPWDCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPasswordInputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {
					mPasswordInputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mPasswordInputField.setSelection(mPasswordInputField.getText().length());
			}
		});
	}

	
	/**
	 * Returns whether Wi-Fi is connected and shows or hides the banner to match; the from argument
	 * is not used.
	 */
	private boolean checkNetwork(String from) {
        if (!getWiFiManagerInstance().isWifiConnected()) {
			mNoWifiLayout.setVisibility(View.VISIBLE);
			return false;
        } else {
			mNoWifiLayout.setVisibility(View.GONE);
		}
		return true;
	}
	
	private void initViews() {
		mWifiButton = (Button)findViewById(R.id.wifi_setting_btn);
		mWifiButton.setOnClickListener(this);
		mNoWifiLayout = (RelativeLayout) findViewById(R.id.add_device_no_wifi_layout);
		mPWDCheckBox = (CheckBox) findViewById(R.id.password_show);

		mSendDataPackets_2 = (Button) findViewById(R.id.config_start_button_2);
		mSSIDInputField = (EditText)findViewById(R.id.config_ssid_input);
		mPasswordInputField = (EditText) findViewById(R.id.config_passwd_input);
		mGateWayIPInputField = (TextView)findViewById(R.id.config_gateway_input);
		mDeviceNameInputField = (EditText) findViewById(R.id.config_device_name_input);
		backButton = (ImageButton) findViewById(R.id.btn_left);
		mCheckBox = (CheckBox) findViewById(R.id.save_wifi_password);

        // Stores the checkbox state at once; the password itself is saved only after the start
        // button passes validation.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 是否保存wifi
					// 密码

					@Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ApplicationUtils.getInstance().savePreferencesBoolean("savewifipwd", isChecked);
					}
				});
        backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	private void setViewClickListeners() {
		mSendDataPackets_2.setOnClickListener(this);
	}

	/**
	 * The start button checks in order: not on a 5G band, Wi-Fi connected, a password present if
	 * the bind mode needs one, and an SSID without Chinese characters. Any failure shows a toast
	 * or the banner and stops.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_start_button_2: 
            StaticUtils.setElementNo("007003001");
            if (!isFrequencySupported()){
                return;
            }

			if (checkNetwork("bUTTON")) {
                if (TextUtils.isEmpty(mPasswordInputField.getText().toString().trim())
                        && DeviceUtils.isNeedWifiPsw(mBindMode)) {
                    displayToast(R.string.need_wifi_psw);
                    return;
                }
                if (FilterStrUtil.isContainChinese(mSSIDInputField.getText().toString().trim())) {
                    displayToast(R.string.wifi_ssid_no_support_chinese);
                    return;
                }
				// Saved under the SSID key that initData and the receiver read back; the trimmed
				// password is stored.
				if (mCheckBox.isChecked()) {
					ApplicationUtils.getInstance().savePreferencesString(mSSIDInputField.getText().toString(), mPasswordInputField.getText().toString().trim());
				}
				// Waits for model data only when it can be fetched (model id and bind mode known)
				// and has not been answered yet; otherwise it launches at once.
				if (mModeId != null && mDeviceBindBean == null && mBindMode != null && !mDataRequesetOver) {
                    displayProgressDialog("正在获取数据...");
                    mWaitGetBindBeanAndJumpAuto = true;
                    if (mDeviceBindBean == null) {
						getInitData();
                    }

				} else {
					try {
						sendPacketData2();
					} catch (Exception e) {
                        LogX.e(LOG_TAG, "onClick:e=" + e);
					}

				}
			}
			break;
            case R.id.btn_left:
			finish();
			break;
        case R.id.wifi_setting_btn:
            // SDK versions above 10 open the general settings page; older ones open the wireless
            // settings page.
            if (Build.VERSION.SDK_INT > 10) {//3.0+打开系统设置，低版本打开无线设置
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
		default:
			break;
		}

	}

	/**
	 * The ssid and password are trimmed before being sent. A new CaldeRioWifiManager is created
	 * here so ipAddr reflects the connection at launch time rather than at first use. SkuCode is
	 * added only when it is non-empty.
	 */
	private void sendPacketData2() {
		Intent intent = new Intent();
        intent.putExtra("deviceType", mDeviceType);
        intent.putExtra("ssid", mSSIDInputField.getText().toString().trim());
        intent.putExtra("password", mPasswordInputField.getText().toString().trim());
        intent.putExtra("serialNo", mSerialNo);
        intent.putExtra("serialVerifyCode", mSerialVerifyCode);
        mWifiManager = new CaldeRioWifiManager(this);
        ipAddr = mWifiManager.getCurrentIpAddressConnectedInt();
        LogX.i("calderio", "IP:" + ipAddr);
        intent.putExtra("ipAddr", ipAddr);
        if (!TextUtils.isEmpty(mSkuCode))
            intent.putExtra("SkuCode", mSkuCode);
        intent.putExtra("deviceBindBean", mDeviceBindBean);
        intent.putExtra("bind", mBindMode);
        // Read again from the launch intent; it is the same value stored in mModeId.
        intent.putExtra("modelId", getIntent().getStringExtra("modelId"));
        intent.setClass(this, DeviceBindTipsActivity.class);
		startActivity(intent);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Mirrors the onCreate check. The banner is re-evaluated only while it is hidden, so once
		// shown it is hidden again only by checkNetwork or the receiver.
		if (isNetworkConnecting) {
			mNoWifiLayout.setVisibility(View.GONE);
		} else {
			if (mNoWifiLayout.getVisibility() == View.GONE) {
                if (!getWiFiManagerInstance().isWifiConnected()) {
					mNoWifiLayout.setVisibility(View.VISIBLE);
                } else {
					mNoWifiLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Posts the check to the UI thread because the Timer thread must not touch views; like
	 * onResume, it acts only while the banner is hidden.
	 */
	void timerDelayForAPUpdate() {
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (mNoWifiLayout.getVisibility() == View.GONE) {
                            if (!getWiFiManagerInstance().isWifiConnected()) {
								mNoWifiLayout.setVisibility(View.VISIBLE);
                            } else {
								mNoWifiLayout.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		}, 1000, 180000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the periodic check before the views go away.
		timer.cancel();

		if (commonHandler != null) {
			// Dropping queued messages and nulling the handler makes late network results skip
			// parsing.
			commonHandler.removeCallbacksAndMessages(null);
			commonHandler = null;
		}
		unregisterReceiver(broadcastReceiver);
        unregisterBindFailRetry();
	}

	private void getDeviceBindBean(String modelId) {
		if (!HttpUtil.isNetworkConnected()) {
			return;
		}
        LogX.i("getDeviceBindBean", "getDeviceBindBean is get data ...");
        QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        task.setId(QueryProductModelHelpTaskID);
        task.setHeadersTypeAndParamBody(3,"");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (QueryProductModelHelpTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String dataStr = (String) result.getData();
                        if (commonHandler != null) {
                            parseQueryProductModelHelpResp(dataStr);
                        }
                    } else {
                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(1543);
                        }

                    }
                }
            }
        });
        task.execute();
	}

    /**
     * Builds a DeviceBindBean from the first entry of the data list and posts 1542. A Gson
     * failure, a null body or an empty list posts 1543.
     */
    private void parseQueryProductModelHelpResp(String dataStr) {
        ProductModelResp productModelResp = null;

        try {
            Gson gson = new Gson();
            productModelResp = gson.fromJson(dataStr, ProductModelResp.class);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "parseQueryProductModelHelpResp:e=" + e);
        }

        if (productModelResp== null) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }

        List<ProductModelData> productModelList = productModelResp.getData();

        if (productModelList == null || productModelList.size() == 0) {
            commonHandler.sendEmptyMessage(1543);
            return;
        } else {
            ProductModelData productModelData = (ProductModelData) productModelList.get(0);
            mDeviceBindBean = new DeviceBindBean();
            mDeviceBindBean.setInstruction(productModelData.getModelDescription());
            String modelNames = productModelData.getSkuCodeList() == null ? "" : productModelData.getSkuCodeList().toString();
            // Strips the brackets from the list's toString and turns commas into slashes, so [A1,
            // B2] becomes "A1/ B2". A value of two characters or fewer, such as [], gives an empty
            // model name.
            if (!TextUtils.isEmpty(modelNames) && modelNames.length() > 2 ) {
                // 例如：[BOO111212, BOO121212] 的形式
                modelNames = modelNames.substring(1, modelNames.length() - 1);
                mDeviceBindBean.setModelName(modelNames.replaceAll(",","/"));
            } else {
                mDeviceBindBean.setModelName("");
            }
            mDeviceBindBean.setProductName(productModelData.getModelName());
            // The same icon URL fills all four image-related fields.
            mDeviceBindBean.setModelResourceId(productModelData.getModelIconUrl());
            mDeviceBindBean.setModelUrl(productModelData.getModelIconUrl());
            mDeviceBindBean.setResourceId(productModelData.getModelIconUrl());
            mDeviceBindBean.setImageUrl(productModelData.getModelIconUrl());
            commonHandler.sendEmptyMessage(1542);
        }

    }

    /**
     * WIFI_STATE_CHANGED and SUPPLICANT_STATE_CHANGED reach this receiver but match neither
     * branch.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                Boolean connected = intent.getBooleanExtra(
						WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
				// Losing the supplicant connection clears the SSID and gateway fields.
				if (!connected) {
					mSSIDInputField.setText("");
					mGateWayIPInputField.setText("");
				}
			}
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = info.getState();
                // On connect, the SSID field is refilled with quotes removed and locked, the
                // gateway is shown, and the saved password for this SSID is restored when saving
                // is on.
                if (state == NetworkInfo.State.CONNECTED) {
					isNetworkConnecting = true;
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    mSSIDInputField.setText(CaldeRioWifiManager
                            .removeSSIDQuotes(wifiInfo.getSSID()));
                    mSSIDInputField.setEnabled(false);
                    mSSIDInputField.setFocusable(false);
                    mSSIDInputField.setFocusableInTouchMode(false);
                    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                    int gatewayIP = dhcpInfo.gateway;
                    // dhcpInfo.gateway holds the first octet in its lowest byte, so 0x0101A8C0
                    // prints as 192.168.1.1.
                    String gateWayIPText = String.format(
                            "%d.%d.%d.%d", (gatewayIP & 0xff),
                            (gatewayIP >> 8 & 0xff), (gatewayIP >> 16 & 0xff),
                            (gatewayIP >> 24 & 0xff)).toString();
                    if (ApplicationUtils.getInstance().readPreferencesBoolean("savewifipwd", true)) {
                        mCheckBox.setChecked(true);
                        mPasswordInputField.setText(ApplicationUtils.getInstance()
                                .readPreferencesString(mSSIDInputField.getText().toString(), ""));
					}
					mGateWayIPInputField.setText(gateWayIPText);
				} else {
					isNetworkConnecting = false;
				}

				// Both branches hide the banner and request model data whenever Wi-Fi is
				// available, so a connection made after launch can still fetch the bean.
				if (isNetworkConnecting) {
					mNoWifiLayout.setVisibility(View.GONE);
					getInitData();
                } else {
					if (!getWiFiManagerInstance().isWifiConnected()) {
						mNoWifiLayout.setVisibility(View.VISIBLE);
					} else {
						mNoWifiLayout.setVisibility(View.GONE);
						getInitData();
					}
				}

			}
		}
	};

	/**
	 * Clicks are ignored until the help query supplies a URL.
	 */
	private void initVideoStudy(){
		TextView studyView = (TextView) findViewById(R.id.video_study);
		studyView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003002");
				if (TextUtils.isEmpty(mBindHelpVideoUrl))
					return;
                SnDeviceBindUtils.toPlayWebViewActivity(AddDeviceActivity.this, mBindHelpVideoUrl);
			}
		});
	}


	private void hideVideoStudy() {
		TextView studyView = (TextView) ((AddDeviceActivity) this).findViewById(R.id.video_study);
		studyView.setVisibility(View.INVISIBLE);
	}


	private void showVideoStudy() {
		TextView studyView =  (TextView)findViewById(R.id.video_study);
		studyView.setVisibility(View.VISIBLE);
	}

    /**
     * support frequency checking
     * @return true support
     *          false not supported
     */
    private boolean isFrequencySupported(){
        // Only a "5G" result from getFrequency blocks pairing and shows a toast; any other value,
        // including null, counts as supported.
        boolean supported = true;
        String frequency = CommonUtils.getFrequency(this);
        if ("5G".equals(frequency)){
            supported = false;
            displayToast(R.string.no_support_5g_wifi_error_tip);
        }
        return supported;
    }

}
