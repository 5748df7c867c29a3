/*
 * Walks the user through a model's setup tips, then starts network configuration in the way
 * selected by the "bind" extra and binds the device it finds to the current family on the server.
 * onCreate reads the intent, builds a BaseDeviceConfigProduct for the mode and loads the help
 * steps. The last step's button goes through doNextStep, which checks the Wi-Fi signal, to
 * doConfigNet. That method starts a product, runs the CaldeRio or UDP discovery code kept here, or
 * opens another activity. Config and network results come back as message codes on CommonHandler
 * and reach handleMessage, which calls sendAddDeviceRequest and finally opens the success or
 * failure screen. Fields such as myDeviceMac, uuid, productId and mParamBody carry state between
 * these asynchronous steps, and onDestroy stops every running config before it nulls the handlers.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.xinlianfeng.control.SuningBestLinkConfig;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.branoro.airkiss.sdk.DeviceInfo;
import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.configuremode.broadlink.ProbeDevInfo;
import com.mivaro.deviceconfignetwork.configuremode.sea.AlnetroBindBean;
import com.mivaro.deviceconfignetwork.configuremode.uhomehaier.UHomeSdkDevice;
import com.mivaro.deviceconfignetwork.configuremode.wja.WjaLinkBean;
import com.mivaro.deviceconfignetwork.factory.DeviceConfigFactory;
import com.mivaro.deviceconfignetwork.product.BaseDeviceConfigProduct;
import com.mivaro.deviceconfignetwork.product.SnBleLinkProduct;
import com.mivaro.deviceconfignetwork.product.TuyaPlatProduct;
import com.mivaro.deviceconfignetwork.product.WjaCameraProduct;
import com.mivaro.deviceconfignetwork.product.YSCameraLinkProduct;
import com.mivaro.deviceconfignetwork.util.BindDeviceProductManager;
import com.mivaro.deviceconfignetwork.util.BindDeviceReportManager;
import com.mivaro.deviceconfignetwork.util.CaldeRioConstants;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.HttpResponseContextValidator;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.snnetconfiglibrary.bean.Data53IqBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.Device53iqResp;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcInfoListBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcListHandler;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcListRespBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.McListBean;
import com.mivaro.smarthome.snnetconfiglibrary.dialog.ChooseDeviceBindDialog;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea.MideaDeviceBindActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea.MideaOp;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCameraModelIdTask;
import com.mivaro.smarthome.snnetconfiglibrary.task.bi.BIBind2UnBindHandler;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * displayProgressDialog, showBindProgressNew, hideBindProgressNew, executeTask and displayToast
 * are not defined here and come from FindDeviceBaseActivity; this class adds the per-mode dispatch
 * and the handling of every result code on top of them.
 */
public class DeviceBindTipsActivity extends FindDeviceBaseActivity {
	private static final String LOG_TAG = DeviceBindTipsActivity.class.getSimpleName();
	/**
	 * 0x3E7 is 999, the same value as QueryProductModelHelpTaskID; the listener in
	 * getDeviceBindBean compares the finished task's id against it and drops any result whose id
	 * differs.
	 */
	private static final int BindDeviceTaskID = 0x3E7;
	public static final int QueryProductModelHelpTaskID = 999;
	public static final int QueryCameraModelIdTaskID = 1002;
	/**
	 * Used as a message code on commonHandler; handleMessage answers it with a toast, the re-scan
	 * page and finish(), and parseQueryCameraModelIdResp sends it for every response it cannot
	 * use.
	 */
	private static final int BOARDLINK_GET_TYPE_FAIL = -1;
	/**
	 * Compared with the bind response code in parseResp, but only when mModelId equals
	 * WJA_CAMERA_MODEL_ID; that pair sends the user to AlreadyBindActivity through message 1035.
	 */
	private static final String FLAG_FORCED_BIDDING_NOT_SUPPORT = "5105";//强制绑定不支持
	private static final String FLAG_HAS_BOUND_TO_THE_SAME_ACCOUNT = "3004";//已绑定到同一账户
	/**
	 * parseResp answers this response code by resending mParamBody after 5000 ms, at most four
	 * times across the activity's lifetime.
	 */
	private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";//需间隔五秒重新绑定
	private static final String WJA_CAMERA_MODEL_ID = "0078003400010000";
	private static final String BIU_CAMERA_MODEL_ID = "0078003400030000";
	private CommonHandler commonHandler;
	private Context mContext;
	private String mModelId;
	private String mSSID;
	private String mPassword;
	private String mMideaQRCode = null;//美的设备二维码
	private String mDeviceType = "";//设备类型
	/**
	 * Counts the delayed re-binds for response code 1209; it is only ever incremented, so the
	 * limit of four covers every bind request made by this activity instance, whether sent through
	 * V3 or V4.
	 */
	private int reSendRequetTime = 0;
	private InfoReceiver mInfoReceiver;
	private String mBindMode;
	/**
	 * JSON body of the last bind request built by sendAddDeviceRequest; the delayed retry in
	 * parseResp resends this field, not the body it was called with.
	 */
	private String mParamBody = "";
	private String onboardingDeviceInfo;//接入商明文数据包
	private int timerCount = 0;
	private ProbeDevInfo selectedDevice;
	private FTC_Service ftcService = null;
	/**
	 * True while FTC transmission runs; sendPacketData2 sets it and stopPacketData2 clears it, and
	 * every stop path checks it first so stopTransmitting is never called twice in a row.
	 */
	private boolean isCalled = false;
	/**
	 * Unique id ("N") of the first device that reported through onFTCfinished; processData answers
	 * only that device's socket, even when more devices report later.
	 */
	private String deviceKey = null;
	private DeviceBindBean mDeviceBindBean;
	private String mHaierDeviceInfo;
	private String mSkuCode;
	/**
	 * One entry per element of the "C" array in the last FTC report: ftcType holds each element's
	 * "N" and ftcContent the JSON text of its own "C" items.
	 */
	private String[] ftcType;
	private String[][] ftcContent;
	private String myDeviceMac;
	private String accessType;
	private List<BindRespBean.SubDevice> subDevices;
	/**
	 * Read from the "ipAddr" extra (0 when absent) and passed unchanged to
	 * FTC_Service.transmitSettings.
	 */
	private int mIpAddr;
	private boolean isFirstPageAfterBind = false;
	private BindFailRetry bindFailRetry;
	private String mMacId;
	private String mWjaRegisterUserId;
	private String mSerialNo = "";
	private String mSerialVerifyCode = "";
	private String mLittleSwanDeviceInfo;
	/**
	 * Report type from BindDeviceReportManager for the bind mode; doConfigNet overrides it with
	 * "3" for "calderio", and it goes into both the success and the failure screen.
	 */
	private String mModelType = "0";
	private String mProtocol = "1";
	private String mBindHelpVideoUrl;
	private BaseDeviceConfigProduct product = null;
	/**
	 * stepSize is the number of help steps and nowStep the 1-based step on screen. With three
	 * steps, nowStep 1 and 2 show the next-step label, 3 shows the confirm box, and a click at 3
	 * calls doNextStep. Both stay 0 when the server returns no steps, so the first click also
	 * calls doNextStep.
	 */
	private int stepSize = 0;
	private int nowStep = 0;
	private RelativeLayout mStepRootView;
	private View mLoadingView;
	private View mNoNetView;
	private View mNoDataView;
	private List<BindHelpStep> steps;
	private Button mNextStep;
	private String mOperBeginTime;
	/**
	 * Posts the bind result record that showErrorDialog sends for the model ids it handles on a
	 * separate path.
	 */
	private BIBind2UnBindHandler mBIBind2UnBindHandler = new BIBind2UnBindHandler();

	// 53Iq功能
	private UdpSendThread mUdpSendThread;

	private void hideLoadingView() {
		mLoadingView.setVisibility(View.GONE);
	}

	private void showLoadingView() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNoNetView() {
		mNoNetView.setVisibility(View.GONE);
	}

	@Override
	public void showNoNetView() {
		mNoNetView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNoDataView() {
		mNoDataView.setVisibility(View.GONE);
	}

	@Override
	public void showNoDataView() {
		mNoDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds the loading, no-network and no-data overlays to mStepRootView, all hidden at first.
	 * initView must run first because it assigns mStepRootView. Both error overlays retry by
	 * calling queryModelBindHelp again.
	 */
	private void initStepView() {
		mLoadingView = NoDateViewUtils.initLoadView(this);
		mLoadingView.setBackgroundColor(getResources().getColor(R.color.color_F2F2F2));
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

		mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryModelBindHelp();
			}
		});
		mStepRootView.addView(mNoDataView);
		hideNoDataView();
	}

	/**
	 * EasyLink配网使用的组播锁
	 */
	public WifiManager.MulticastLock multicastLock;

	/**
	 * WifiManager.MulticastLock is reference-counted by default, so releasing a held lock before
	 * acquiring keeps its count at one; a second acquire would otherwise need two releases.
	 * Nothing happens while multicastLock is null.
	 */
	private void acquireMulticastLock() {
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
		if (null != multicastLock)
			multicastLock.acquire();
	}

	/**
	 * The field is nulled only when the lock was held; a lock that is not held stays assigned.
	 */
	private void releaseMulticastLock() {
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
			multicastLock = null;
		}
	}

	/**
	 * The only message code sent to `handler`, so its timer stages can count ticks without
	 * checking msg.what.
	 */
	private static final int MSG_NUM = 0x3E9;

	/**
	 * Four-stage CaldeRio timer driven by timerCount. doConfigNet arms the first 10 s tick. At 10
	 * s transmission stops and another 10 s is armed. At 20 s sendPacketData2 starts it again,
	 * since isCalled is false by then. At 30 s it stops and 30 s is armed. At 60 s the timeout
	 * dialog is shown. So the phone sends for 10 s, pauses 10 s, sends 10 s more, then only
	 * listens for the last 30 s.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Counts only MSG_NUM ticks, since nothing else is sent to this handler. It is reset
			// only by stage 4 and by doConfigNet, so an CaldeRio start that skips the reset would
			// resume at a later stage.
			timerCount++;
			switch (timerCount) {
				case 1:
					initTimer();// 开启第一次计时
					if (isCalled) {
						stopPacketData2();
						if (multicastLock != null && multicastLock.isHeld()) {
							multicastLock.release();
						}
					}
					break;
				case 2:
					initTimer();
					// initTimer has already armed the next tick, so if starting transmission
					// throws, the stage chain still reaches the timeout dialog.
					try {
						sendPacketData2();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					initTimer2();
					if (isCalled) {
						stopPacketData2();
						if (multicastLock != null && multicastLock.isHeld()) {
							multicastLock.release();
						}
					}
					break;
				case 4:
					// 更新提示UI
					hideProgressDialog();
					if (handler != null) {
						handler.removeMessages(MSG_NUM);
					}
					showErrorDialog("1", "配对超时", "3");
					if (isCalled) {
						stopPacketData2();
						if (multicastLock != null && multicastLock.isHeld()) {
							multicastLock.release();
						}
					}

					if (ftcService != null) {
						ftcService.stopListening();
					}
					timerCount = 0;
					break;
			}
		}
	};

	/**
	 * Removing the queued tick first keeps at most one MSG_NUM pending, so a restart cannot make
	 * two ticks count as two stages. initTimer2 does the same with a 30 s delay.
	 */
	private void initTimer() {
		handler.removeMessages(MSG_NUM);
		handler.sendEmptyMessageDelayed(MSG_NUM, 10000);
	}

	private void initTimer2() {
		handler.removeMessages(MSG_NUM);
		handler.sendEmptyMessageDelayed(MSG_NUM, 30000);
	}

	/**
	 * Every step is guarded, so it can run even when CaldeRio mode never started: with no queued
	 * tick, ftcService null and isCalled false it does nothing. onDestroy and setProgressCancel
	 * both call it first.
	 */
	private void releaseCaldeRio() {
		if (handler != null) {
			handler.removeMessages(MSG_NUM);
		}
		if (ftcService != null) {
			ftcService.stopListening();
		}
		if (isCalled) {
			stopPacketData2();
			if (multicastLock != null && multicastLock.isHeld()) {
				multicastLock.release();
			}
		}
	}

	private ImageButton btn_left;
	private TextView btn_right_tv;//视频跳转
	public TextView big_title_tv;
	public ImageView mark_sure_icon;
	private LinearLayout confirm_setting_ll;
	private ImageView tips_img;
	private WebView tips_web;

	/**
	 * Finds the views and wires the next button. On the last step the button calls doNextStep; on
	 * any earlier step it advances nowStep and redraws through setTipsInfo.
	 */
	private void initView() {
		mStepRootView = (RelativeLayout)findViewById(R.id.content);
		mNextStep = (Button) findViewById(R.id.bind_device_tips_next);
		mNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (stepSize == nowStep) {
					doNextStep();
				} else {
					nowStep++;
					setTipsInfo();
				}
			}
		});

		confirm_setting_ll = (LinearLayout) findViewById(R.id.confirm_setting_ll);
		mark_sure_icon = (ImageView) findViewById(R.id.mark_sure_icon);
		tips_img = (ImageView) findViewById(R.id.tips_img);
		tips_web = (WebView) findViewById(R.id.tips_web);

		//勾选确认后才可连接
		confirm_setting_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markSure = !markSure;
				canConnect();
			}
		});
	}

	public boolean markSure = false;
	/**
	 * The connect button works only while the box is ticked. This applies only on the last step,
	 * because setTipsInfo enables the button outright on earlier steps.
	 */
	private void canConnect() {
		if (markSure) {
			mark_sure_icon.setImageResource(R.drawable.pwd_checkbox_on);
		} else {
			mark_sure_icon.setImageResource(R.drawable.pwd_checkbox_off);
		}
		mNextStep.setEnabled(markSure);
	}

	/**
	 * Precondition: steps holds at least one entry and nowStep is between 1 and steps.size(),
	 * since the image and text are read from steps.get(nowStep - 1). When steps is empty, stepSize
	 * keeps its previous value.
	 */
	private void setTipsInfo() {
		if (this.steps != null && this.steps.size() > 0) {
			this.stepSize = steps.size();
		}
		// A single step is treated as the last one: with stepSize 1, nowStep 1 shows the connect
		// label and the confirm box at once.
		if (stepSize > 1 && nowStep < stepSize) {
			mNextStep.setText("下一步");
			confirm_setting_ll.setVisibility(View.GONE);
			mNextStep.setEnabled(true);
		} else{
			mNextStep.setText("连接设备");
			confirm_setting_ll.setVisibility(View.VISIBLE);
			canConnect();
		}
		// Runs after the branch above, so in "snqr2d" mode the last step still shows the confirm
		// box but is labelled next step, because doConfigNet opens a scan screen for this mode.
		if (StringUtil.isNotBlank(mBindMode) && "snqr2d".equals(mBindMode)) {
			mNextStep.setText("下一步");
		}

		// 加载图片
		ImageLoaderUtil.getInstance().displayImage(
				this, R.drawable.bg_community_topic, this.steps.get(nowStep - 1).getStepImg(), tips_img);

		//tips_web  加载配网描述页面
		String desc = this.steps.get(nowStep - 1).getStepDesc();
		// HTML collapses plain newlines, so each one becomes <br/> to keep the server's line
		// breaks in the WebView.
		String webdesc = StringUtil.isNotBlank(desc) ? desc.replaceAll("\n", "<br/>") : desc;
		// The description goes inside a fixed HTML page with a device-width viewport and 14px dark
		// text for every element, so server text needs no styling of its own.
		String content = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\"/><style>* {font-size:14px;color:#333333;}</style></head>" + "<body style='margin:0;padding:0'>" + webdesc + "</body></html>";
		tips_web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	/**
	 * Runs once from onCreate and again on message 1542 after the product details arrive, so it
	 * rebinds the click listeners and the title each time.
	 */
	private void setTitle(DeviceBindBean deviceBindBean) {
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogX.d("zhsq", "click in");
				// 提示页点击左上角自定义操作， 用来处理多步骤的回退
				if (stepSize > 1 && nowStep > 1) {
					nowStep--;
					setTipsInfo();
				} else {
					finish();
				}
			}
		});

		btn_right_tv = (TextView) findViewById(R.id.btn_right_tv);
		btn_right_tv.setVisibility(View.INVISIBLE);
		btn_right_tv.setText("视频教程");
		btn_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SnOldBehaviorReportManager.setElementNo("007003005");
				// The button becomes visible only when doQueryModelBindHelpSuccess found a URL; a
				// blank URL here just returns after the click has been reported.
				if (StringUtil.isBlank(mBindHelpVideoUrl)) {
					return;
				}
				SnDeviceBindUtils.toPlayWebViewActivity(DeviceBindTipsActivity.this, mBindHelpVideoUrl);
			}
		});

		String titleStr = "设备连接";
		if ("snbind".equals(mBindMode)) {
			if (deviceBindBean != null) {
				titleStr = deviceBindBean.getProductName();
			}
			// Worked cases in "snbind" mode: with no bean the default title becomes "设置设备连接"; with
			// product name "X" it becomes "设置X"; with a blank product name the title stays blank,
			// with no prefix.
			if (StringUtil.isNotBlank(titleStr)) {
				titleStr = "设置" + titleStr;
			}
		} else if ("44".equals(mBindMode)) {
			titleStr = "设置网关";
		}
		big_title_tv = (TextView) findViewById(R.id.big_title_tv);
		big_title_tv.setText(titleStr);
		setSubPageTitle("");
		hideBottomLine(false);
	}

	/**
	 * Order matters here: commonHandler is created before getDeviceBindBean and before the product
	 * factory, because both deliver results through it; initView must precede initStepView; and
	 * the lock is acquired before any config can start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStatusBar(R.color.white);
		SnOldBehaviorReportManager.setPageNo("00705");
		mContext = this;
		setContentView(R.layout.bind_device_tip);
		if (getIntent() != null) {
			mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
			mMideaQRCode = getIntent().getStringExtra("mideaQRCode");
			mModelId = getIntent().getStringExtra("modelId");
			mSSID = getIntent().getStringExtra("ssid");
			mPassword = getIntent().getStringExtra("password");
			mBindMode = getIntent().getStringExtra("bind");
			mIpAddr = getIntent().getIntExtra("ipAddr", 0);
			mMacId = getIntent().getStringExtra("macId");
			// EasyLink配网使用的组播锁
			WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// The lock is created only when an intent exists; without one, multicastLock stays
			// null and every acquire and release guard in this class skips it.
			multicastLock = manager.createMulticastLock("multicast.test");
			LogX.d(LOG_TAG, "--------mMideaQRCode=" + mMideaQRCode);
			LogX.d(LOG_TAG, "--------mSSID=" + mSSID);
			LogX.d(LOG_TAG, "--------mPassword=" + (StringUtil.isBlank(mPassword) ? "" : "******"));
			LogX.d(LOG_TAG, "--------mModelId=" + mModelId);
			LogX.d(LOG_TAG, "--------mBindMode=" + mBindMode);
			LogX.d(LOG_TAG, "--------mIpAddr=" + mIpAddr);
			mSkuCode = getIntent().getStringExtra("SkuCode");
			isFirstPageAfterBind = getIntent().getBooleanExtra("isFirstPageAfterBind", false);
			mSerialNo = getIntent().getStringExtra("serialNo");
			mSerialVerifyCode = getIntent().getStringExtra("serialVerifyCode");
			mDeviceType = getIntent().getStringExtra("deviceType");
		}
		LogX.d(LOG_TAG,"--------mDeviceBindBean=" + mDeviceBindBean);
		registerBindFailRetry();
		setTitle(mDeviceBindBean);
		commonHandler = new CommonHandler(this);
		// 请求接口获取
		if (mDeviceBindBean == null) {
			getDeviceBindBean(mModelId);
		}
		mModelType = BindDeviceReportManager.getInstance().getModelTypeByBindMode(mBindMode);
		// A product is built only outside the QR-code path, and only when BindDeviceProductManager
		// knows a product name for the mode; otherwise product stays null and the default branch
		// of doConfigNet shows an unsupported-mode toast.
		if (StringUtil.isBlank(mMideaQRCode)) {
			String productName = BindDeviceProductManager.getInstance().getProductNameByBindMode(mBindMode);
			if (StringUtil.isNotBlank(productName)) {
				product = new DeviceConfigFactory().createDeviceConfigProduct(getApplicationContext(), commonHandler, productName, mBindMode, mModelId);
			}
		}
		if ("bestlink".equals(mBindMode)) {
			registerBestlinkReceiver();
		}
		mInfoReceiver = new InfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");// 退出
		registerReceiver(mInfoReceiver, filter);
		acquireMulticastLock();

		initView();
		initStepView();

		//查询boardlink type
		if ("easyconfig".equals(mBindMode) && StringUtil.isBlank(DeviceBindBaseManager.getInstance().getBoardlinkType())) {
			getBoardlinkTypeByModelId();
		}

		// The QR-code path first resolves a model id, and queryModelBindHelp runs later from
		// MEDIA_QUERY_MODEL_ID_SUCCESS. An empty model id with YUNJI_UPLOAD_PRD 0 skips the tips
		// and enables connect at once. Every other case loads the tips now.
		if (StringUtil.isNotBlank(mMideaQRCode) && isMideaDevice()) {
			//根据二维码获取access_token，然后使用美的modelId
			getMideaModelIdByModel();
		} else if (TextUtils.isEmpty(mModelId) && DebugOrRelease.YUNJI_UPLOAD_PRD == 0) {
			hideLoadingView();
			mNextStep.setEnabled(true);
			mNextStep.setText("连接设备");
			return;
		} else {
			queryModelBindHelp();
		}
	}

	/**
	 * Request code 0x11 is the one used when case 1023 opens ConnectingApActivity. Its outcome is
	 * turned into message 1536 or 1537, so AP binding ends on the same success and failure path as
	 * every other mode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 0x11) {
			boolean isSuccess = data.getBooleanExtra("isSuccess", false);
			BindRespBean bindRespBean = (BindRespBean) data.getSerializableExtra("bindRespBean");
			String failDesc = data.getStringExtra("failDesc");
			if (isSuccess) {
				if (commonHandler != null) {
					Message message = commonHandler.obtainMessage();
					message.obj = bindRespBean;
					message.what = 1536;
					commonHandler.sendMessage(message);
				}
				DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
			} else {
				if (commonHandler != null) {
					Message message = commonHandler.obtainMessage();
					message.what = 1537;
					message.obj = failDesc;
					commonHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * UDP and CaldeRio are stopped before the lock is released. Handlers are nulled afterwards so
	 * late callbacks that check for null do nothing.
	 */
	@Override
	public void onDestroy() {
		// 退出清理工作
		close53IqUdpThread();
		clear53IqList();
		releaseCaldeRio();
		releaseMulticastLock();
		if ("bestlink".equals(mBindMode)) {
			unregisterBestlinkReceiver();
		}
		if (this.product != null) {
			this.product.stopConfig();
			this.product = null;
		}

		// mInfoReceiver is registered unconditionally in onCreate, so it is unregistered
		// unconditionally here, while the bestlink receiver is unregistered only for the mode that
		// registered it.
		unregisterReceiver(mInfoReceiver);
		unregisterBindFailRetry();
		if (mQueryModelBindHelpHandler != null) {
			mQueryModelBindHelpHandler.removeCallbacksAndMessages(null);
			mQueryModelBindHelpHandler = null;
		}
		if (commonHandler != null) {
			commonHandler.removeCallbacksAndMessages(null);
			commonHandler = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * BindFailRetry is built with isFirstPageAfterBind from the intent; register here is paired
	 * with unregister in onDestroy.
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

	private void broadcastBindSuccess() {
		Intent intent = new Intent();
		intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS");
		sendBroadcast(intent);
	}

	/**
	 * This is the same action InfoReceiver listens for, so sending it also sends this activity to
	 * the home tab and finishes it.
	 */
	private void broadcastExit() {
		Intent intent = new Intent();
		intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
		sendBroadcast(intent);
	}

	/**
	 * When offline it returns without any message, so the title keeps the default built from the
	 * intent.
	 */
	private void getDeviceBindBean(String modelId) {
		if (!SnHttpUtil.isNetworkConnected()) {
			return;
		}
		QueryProductModelHelpTask task = new QueryProductModelHelpTask();
		task.setModelId(modelId);
		task.setId(BindDeviceTaskID);
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				LogX.e("System", "response:" + result.getData());
				if (BindDeviceTaskID != task.getId()) {
					return;
				} else {
					if (result.isSuccess()) {
						String responseResult = (String) result.getData();
						parseQueryProductModelHelpResp(responseResult);
					} else {
						LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
						if (commonHandler != null) {
							commonHandler.sendEmptyMessage(1543);
						}
					}
				}
			}
		});
		executeTask(task);
	}

	/**
	 * Only the first ProductModelData is used. When the SKU list prints as a bracketed list such
	 * as [A1, B2], the brackets are cut and commas become slashes, giving "A1/ B2" with the space
	 * kept; the length check rejects an empty "[]".
	 */
	private void parseQueryProductModelHelpResp(String data) {
		ProductModelResp resp = null;
		try {
			resp = GsonUtils.fromJson(data, ProductModelResp.class);
		} catch (Exception e) {
			LogX.e(LOG_TAG, "parseQueryProductModelHelpResp:e=" + e);
		}
		if (resp == null) {
			if (commonHandler != null) {
				commonHandler.sendEmptyMessage(1543);
				return;
			}
		}
		List<ProductModelData> modelDatas = resp.getData();
		if (modelDatas == null || modelDatas.size() == 0) {
			if (commonHandler != null) {
				commonHandler.sendEmptyMessage(1543);
				return;
			}
		}

		ProductModelData productModeData =  modelDatas.get(0);
		mDeviceBindBean = new DeviceBindBean();
		mDeviceBindBean.setInstruction(productModeData.getModelDescription());
		String skuCodeList = productModeData.getSkuCodeList() == null ? "" : productModeData.getSkuCodeList().toString();
		if (StringUtil.isNotBlank(skuCodeList) && skuCodeList.length() > 2) {
			mDeviceBindBean.setModelName(skuCodeList.substring(1, skuCodeList.length() - 1).replaceAll(",", "/"));
		} else {
			mDeviceBindBean.setModelName("");
		}
		mDeviceBindBean.setProductName(productModeData.getModelName());
		// The same icon URL fills all four image fields of the bean, so any screen reading one of
		// them shows the same icon.
		mDeviceBindBean.setModelResourceId(productModeData.getModelIconUrl());
		mDeviceBindBean.setModelUrl(productModeData.getModelIconUrl());
		mDeviceBindBean.setResourceId(productModeData.getModelIconUrl());
		mDeviceBindBean.setImageUrl(productModeData.getModelIconUrl());

		if (commonHandler != null) {
			commonHandler.sendEmptyMessage(1542);
		}
	}

	/**
	 * 提示页点击下一步需要做的事情.
	 */
	private void doNextStep() {
		// Signal bands: a reading above -70 and up to 0 configures at once, for example -65; -70
		// or lower, for example -72, opens the weak-signal dialog; a positive reading matches no
		// branch and the click does nothing.
		SnOldBehaviorReportManager.setElementNo("007003004");
		int wifiRSSI = 0;
		if (!SnHttpUtil.isNetworkConnected()) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			return;
		}
		wifiRSSI = NetUtils.getRssi(this);
		if (wifiRSSI <= 0 && -50 < wifiRSSI) {
			doConfigNet();
		} else if (wifiRSSI <= -50 && -70 < wifiRSSI) {
			doConfigNet();//如果是强和弱的情况下就继续配置
		} else if (wifiRSSI <= -70) {
			showRssiLowerDialog();//信号过弱时弹框提示
		}
	}

	/**
	 * Teardown order: CaldeRio, then UDP discovery, then the 53iq lists and counter, then every
	 * message and runnable on commonHandler, which also drops any pending 1209 re-bind, then the
	 * product. With cancel false, mode "7" asks YSCameraLinkProduct for device status instead of
	 * failing; all other modes show the timeout failure.
	 */
	@Override
	public void setProgressCancel(boolean cancel) {
		super.setProgressCancel(cancel);
		try{
		releaseCaldeRio();
		close53IqUdpThread();
		clear53IqList();
		mUdpCount = 0;
		if (commonHandler != null) {
			commonHandler.removeCallbacks(m53IqTasks);
			commonHandler.removeCallbacksAndMessages(null);
		}
		hideBindProgressNew();
		if (this.product != null) {
			this.product.stopConfig();
		}
		if (!cancel) {
			if ("7".equals(mBindMode)) {
				displayProgressDialog("正在处理");
				if (this.product instanceof YSCameraLinkProduct) {
					((YSCameraLinkProduct)this.product).queryDeviceStatusInfo(mSerialNo, mDeviceType);
				}
			} else {
				showErrorDialog("1", "配网超时-超过80s客户端报错", "2");
			}
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * mOperBeginTime is the start time that showErrorDialog later reports. Modes that open another
	 * activity leave this one running, except "gmt", which finishes after opening the scanner.
	 */
	private void doConfigNet() {
		long current = System.currentTimeMillis();
		mOperBeginTime = current + "";
		if (StringUtil.isBlank(mMideaQRCode)) {
			if (mBindMode.equals("softap_haier") || "calderio_hongyan".equals(mBindMode)) {
				showProgressDialog();
			} else if (mBindMode.equalsIgnoreCase("gmt")) {
				ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
				finish();
			} else if ("snbind".equals(mBindMode)) {
				goInputPsw();
			} else if ("53iq_bind".equals(mBindMode)) {
				showProgressDialog();
				start53IqUdpThread();
			} else if ("calderio".equals(mBindMode)) {
				showProgressDialog();
				LogX.d(LOG_TAG, "----------calderio calderio calderio-----------");
				// The counter reset makes the first tick count as stage 1, and the timer is armed
				// before transmission starts, so a throw from sendPacketData2 still ends in the
				// timeout dialog.
				timerCount = 0;
				initTimer();
				try{
					// sendPacketData2 and every stop path use this field, so the new service must
					// be assigned before transmission starts.
					ftcService = new FTC_Service();
					sendPacketData2();
				}catch (Exception e){
					e.printStackTrace();
				}
				mModelType = "3";
			} else if ("44".equals(mBindMode) || "snLocal".equals(mBindMode)) {
				// 局域网搜索
				Intent intent = new Intent(this, FindLocalLanDeviceInfoActivity.class);
				intent.putExtra("modelId", mModelId);
				startActivity(intent);
			} else if ("7".equals(mBindMode) || "ezviz".equals(mBindMode)) {
				// The camera config starts only when the factory built a YSCameraLinkProduct, and
				// it needs the serial number from the intent before startConfig.
				showBindProgressNew(61);
				if (this.product instanceof YSCameraLinkProduct) {
					((YSCameraLinkProduct)this.product).setSerialNo(mSerialNo);
					this.product.startConfig(mSSID, mPassword);
				}
			} else if ("51".equals(mBindMode) || "WJADeviceBindType".equals(mBindMode)) {
				// Without a mac id the normal 120 s progress is shown; with one, only a reset
				// dialog is shown and the id is handed to WjaCameraProduct before the same
				// startConfig call.
				if (StringUtil.isBlank(mMacId)) {
					showBindProgressNew(120);
				} else {
					if (this.product instanceof WjaCameraProduct) {
						displayProgressDialog("重置中...");
						((WjaCameraProduct)this.product).setMacId(mMacId);
					}
				}
				this.product.startConfig(mSSID, mPassword);
			} else if ("55".equals(mBindMode)) {
				// Builds the bind request for TuyaPlatProduct itself, with family, model, SKU,
				// product name and any uuid from an earlier result, so the product can bind
				// without sendAddDeviceRequest.
				if (this.product instanceof TuyaPlatProduct) {
					showBindProgressNew(120);
					BindReqBean bindBean = new BindReqBean();
					bindBean.setFamilyId(SnSdkManager.getInstance().getmCurrentFamilyId());
					bindBean.setModelId(mModelId);
					bindBean.setSkuCode(mSkuCode);
					bindBean.setDeviceName(mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "");
					bindBean.setUuid(StringUtil.isBlank(uuid) ? "" : uuid);
					((TuyaPlatProduct)this.product).setBindBean(bindBean);
					this.product.startConfig(mSSID, mPassword);
				}
			} else if ("46".equals(mBindMode) || "snap".equals(mBindMode) || "50".equals(mBindMode)) {
				displayProgressDialog(R.string.device_searching);
				if (this.product != null) {
					this.product.startConfig(mSSID, mPassword);
				}
			} else if ("47".equals(mBindMode)) { //Ble
				displayProgressDialog(R.string.device_searching);
				if (this.product instanceof SnBleLinkProduct) {
					((SnBleLinkProduct)this.product).setModelId(mModelId);
					this.product.startConfig(mSSID, mPassword);
				}
			}  else if ("49".equals(mBindMode)) { //美的
				Intent intent = new Intent(this, MideaDeviceBindActivity.class);
				intent.putExtra("mideaQRCode", "");
				intent.putExtra("modelId", mModelId);
				intent.putExtra("SkuCode", mSkuCode);
				intent.putExtra("deviceBindBean", mDeviceBindBean);
				intent.putExtra("router_ssid", mSSID);
				intent.putExtra("router_password", mPassword);
				startActivity(intent);
			} else if ("snqr2d".equals(mBindMode)) { //biu摄像头扫码配网
				// The scan screen gets the router credentials and the bind mode; this activity
				// does not wait for its result.
				Intent intent = new Intent(this, BiuCameraScanQrCodeActivity.class);
				intent.putExtra("router_ssid", mSSID);
				intent.putExtra("router_password", mPassword);
				intent.putExtra("modelId", mModelId);
				intent.putExtra("bind", mBindMode);
				intent.putExtra("deviceBindBean", mDeviceBindBean);
				startActivity(intent);
			} else {
				showProgressDialog();
				if (this.product != null) {
					this.product.startConfig(mSSID, mPassword);
				} else {
					TipToast.tip("不支持的配网方式！");
				}
			}
		} else {
			// The QR-code path always hands the whole flow to MideaDeviceBindActivity with the
			// code and router credentials, whatever the bind mode.
			Intent intent = new Intent(this, MideaDeviceBindActivity.class);
			intent.putExtra("mideaQRCode", mMideaQRCode);
			intent.putExtra("modelId", mModelId);
			intent.putExtra("SkuCode", mSkuCode);
			intent.putExtra("deviceBindBean", mDeviceBindBean);
			intent.putExtra("router_ssid", mSSID);
			intent.putExtra("router_password", mPassword);
			startActivity(intent);
		}
	}

	/**
	 * Progress length in seconds by mode: 61 for "softap_haier", "calderio_hongyan" and "48"; 120
	 * for "easyconfig"; 80 with the product image for "snlink"; 80 for all others, which matches
	 * the 80 s timeout text in setProgressCancel.
	 */
	private void showProgressDialog() {
		if (mBindMode.equals("softap_haier") || "calderio_hongyan".equals(mBindMode) || "48".equals(mBindMode)) {
			showBindProgressNew(61);
		} else if ("easyconfig".equals(mBindMode)) {
			showBindProgressNew(120);
		} else if ("snlink".equals(mBindMode)) {
			showBindProgressNewV2(80, mDeviceBindBean != null ? mDeviceBindBean.getImageUrl() : "");
		} else {
			showBindProgressNew(80);
		}
	}

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity in
	 * memory; once it has been collected, messages are dropped. Because it was created on the main
	 * thread in onCreate, results posted from worker threads are handled on the main thread.
	 */
	public static class CommonHandler extends Handler {
		private final WeakReference<DeviceBindTipsActivity> mActivity;

		public CommonHandler(DeviceBindTipsActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity == null || mActivity.get() == null) {
				return;
			}
			mActivity.get().handleMessage(msg);
		}
	}

	/**
	 * Central dispatcher for the codes sent by products, network callbacks, broadcast receivers
	 * and this class's own discovery code; each case hides the matching progress UI before it
	 * reports or binds.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
			case 1542: {// 查询产品信息成功
				hideProgressDialog();
				// 设置顶部标题
				if (mDeviceBindBean != null) {
					setTitle(mDeviceBindBean);
				}
				break;
			}
			case 1543: {// 查询产品信息失败
				hideProgressDialog();
				break;
			}
			case 1544:
				// Repeated fast clicks are ignored, so the toast appears only once.
				if (ClickUtils.isFastClick()) {
					return;
				}
				TipToast.tip("登录已前置，该方法已废弃");
				hideBindProgressNew();
				break;
			case MEDIA_GET_ACCESS_TOKEN_SUCCESS://美的获取token成功
			{
				String accessToken = "";
				// A null object or arg1 of -1 means the token call failed. A non-blank token ends
				// this case with the progress still showing; only a missing or blank token or a
				// parse error sends MEDIA_QUERY_MODEL_ID_FAIL.
				if (null == msg.obj || -1 == msg.arg1) {
					hideProgressDialog();
					if (commonHandler != null) {
						commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
					}
					LogX.i(LOG_TAG, "-----获取accessToken失败");
					return;
				}
				try {
					Map<String, DefaultJSONParser.JSONDataHolder> map = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
					if (map.containsKey("token")) {
						DefaultJSONParser.JSONDataHolder tokenJsonData = map.get("token");
						accessToken = tokenJsonData.getString();
					}
					LogX.d(LOG_TAG, "------accessToken = " + accessToken);
					if (StringUtil.isNotBlank(accessToken)) {
						break;
					}
					hideProgressDialog();
					if (commonHandler != null) {
						commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
					}
				} catch (Exception e) {
					hideProgressDialog();
					if (commonHandler != null) {
						commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
					}
					e.printStackTrace();
				}
				break;
			}
			case MEDIA_QUERY_MODEL_ID_SUCCESS://获取美的modelId成功
			{
				if (null == msg.obj || -1 == msg.arg1) {
					hideProgressDialog();
					if (commonHandler != null) {
						commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
					}
					LogX.i(LOG_TAG, "------获取modelId失败");
					return;
				}
				try {
					Map<String, DefaultJSONParser.JSONDataHolder> map = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
					// Reads data.modelId from the parsed response; any missing level throws, and
					// the catch sends the same failure code as a blank id.
					DefaultJSONParser.JSONDataHolder dataHolder = map.get("data");
					Map<String, DefaultJSONParser.JSONDataHolder> mediaMap = dataHolder.getJsonObjectMap();
					DefaultJSONParser.JSONDataHolder modelIdJD = mediaMap.get("modelId");
					String modelPid = modelIdJD.getString();
					LogX.d(LOG_TAG, "------22222---modelId=" + modelPid);
					if (StringUtil.isNotBlank(modelPid)) {
						// The resolved id replaces the intent's model id before the help steps are
						// loaded, so the steps and later bind requests use it.
						mModelId = modelPid;
						hideProgressDialog();
						queryModelBindHelp();
					} else {
						hideProgressDialog();
						if (commonHandler != null) {
							commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
						}
					}
				} catch (Exception e) {
					hideProgressDialog();
					if (commonHandler != null) {
						commonHandler.sendEmptyMessage(MEDIA_QUERY_MODEL_ID_FAIL);
					}
					e.printStackTrace();
					LogX.d(LOG_TAG, "----获取modelId失败=" + e.toString());
				}
				break;
			}
			case MEDIA_QUERY_MODEL_ID_FAIL://获取美的pid失败
			{
				// goReScanTipsActivity finishes this activity after opening the re-scan page.
				ToastUtil.showToast(this, "获取美的pid失败，请重试", Toast.LENGTH_SHORT);
				goReScanTipsActivity();
				break;
			}
			case 1008://EasyLink配网成功
			{
				Bundle bundle = (Bundle) msg.obj;
				LogX.d(LOG_TAG, "--------EASY_LINK_CONFIG_NETWORK_SUCCESS-----myBundle = " + bundle);
				// Transmission is stopped as soon as a device reports, while the timer is
				// cancelled only inside the branches below.
				if (isCalled) {
					stopPacketData2();
					if (multicastLock != null && multicastLock.isHeld()) {
						multicastLock.release();
					}
				}
				if (bundle != null) {
					uuid = bundle.getString("UUID");
					productId = bundle.getString("ProductID");
					bundle.getString("DeviceIp");
					// Colons are removed from the reported mac, so "AA:BB:CC" is bound as
					// "AABBCC".
					myDeviceMac = bundle.getString("DeviceMac").replaceAll(":", "");
					String deviceVersion = bundle.getString("DeviceVersion");
					if (handler != null) {
						handler.removeMessages(MSG_NUM);
					}
					// The device's version must end with mAppEnv; the fallback version from
					// onFTCfinished passes only when mAppEnv is one of its suffixes, such as
					// "SIT".
					if (deviceVersion.endsWith(SmartHomeConfig.getInstance().mAppEnv)) {
						sendAddDeviceRequest(myDeviceMac, productId, true);
					} else {
						hideBindProgressNew();
						showErrorDialog("1", "设备与客户端版本不匹配", "3");
					}
				} else {
					hideBindProgressNew();
					if (handler != null) {
						handler.removeMessages(MSG_NUM);
					}
					showErrorDialog("1", "没有找到配对设备", "3");
				}
				break;
			}
			case 1007://配网失败
			{
				String failDesc = (String) msg.obj;
				hideBindProgressNew();
				showErrorDialog("1", failDesc, "3");
			}
			break;
			case 1536: {//绑定成功
				UserBean user = SnSdkManager.getInstance().getUserBean();
				String userId = user != null ? user.userId : "";
				int isSwitchRoom = 1;
				// onActivityResult may send a null object; then id_2 and the other fields keep
				// their earlier values and isSwitchRoom stays 1.
				if (msg.obj != null && msg.obj instanceof BindRespBean) {
					BindRespBean respBean = (BindRespBean) msg.obj;
					myDeviceMac = respBean.getId();
					id_2 = myDeviceMac;
					accessType = respBean.getAccessType();
					subDevices = respBean.getSubDevices();
					isSwitchRoom = respBean.getIsSwitchRoom();
				}
				// The key is the user id followed by the device id, for example "123" and "abc"
				// give "123abc"; an absent user gives just the device id.
				SnSPUtils.getInstance().savePreferencesBoolean(userId + id_2, Boolean.TRUE);
				hideProgressDialog();
				hideBindProgressNew();
				showSuccessDialog(isSwitchRoom);
				mRecvStrList.clear();
				mList53iqBeans.clear();
				break;
			}
			// Unlike 1537, this case shows nothing for a blank message and does not clear the 53iq
			// lists.
			case 1013: {//绑定失败
				hideProgressDialog();
				String failMessage = (String) msg.obj;
				if (StringUtil.isNotBlank(failMessage)) {
					showErrorDialog("1", failMessage, "2");
				}
				break;
			}
			case 1537://绑定失败
				mRecvStrList.clear();
				mList53iqBeans.clear();
				hideProgressDialog();
				hideBindProgressNew();
				showErrorDialog("2", (String) msg.obj, "4");
				break;
			// The found AP device is handed to ConnectingApActivity with request code 0x11, whose
			// result comes back through onActivityResult.
			case 1023://AP配网搜索成功
				hideProgressDialog();
				if (msg.obj instanceof SuningApDevice) {
					ARouter.getInstance().build("/apconfigmodule/ConnectingApActivity")
						.withString("ssid", mSSID)
						.withString("password", mPassword)
						.withParcelable("device", (SuningApDevice) msg.obj)
						.navigation(this, 0x11);
				}
				break;
			case 1024://AP配网失败
				hideProgressDialog();
				if (msg.obj instanceof String) {
					displayToast((String)msg.obj);
				}
				break;
			case 1031://低功耗蓝牙搜索结果
				hideProgressDialog();
				if (msg.obj instanceof SuningBleDiscoveryError) {
					SuningBleDiscoveryError error = (SuningBleDiscoveryError) msg.obj;
					switch (error) {
						case BLE_NOT_SUPPORTED://不支持蓝牙
							displayToast("不支持低功耗蓝牙");
							break;
						case LOCATION_NOT_ENABLED:
							displayToast("请打开GPS");
							break;
						case LOCATION_NOT_PERMISSION:
							displayToast("没有定位权限");
							break;
						case NOT_DISCOVERY_BLE:
							displayToast("没有发现设备");
							break;
						case BT_NOT_ENABLED:
							displayToast("蓝牙没有打开");
							break;
						case MODELID_IS_NULL:
							displayToast("没有选择正确的ModelId");
							break;
						default:
							break;
					}
				} else if (msg.obj instanceof BleDevice) {
					BleDevice device = (BleDevice) msg.obj;
					Intent intent = new Intent(mContext, AddDeviceActivity.class);
					intent.putExtra("bleDevice", device);
					intent.putExtra("deviceBindBean", mDeviceBindBean);
					if (!TextUtils.isEmpty(device.getModelId())) {
						intent.putExtra("modelId", device.getModelId());
					} else {
						intent.putExtra("modelId", mModelId);
					}
					intent.putExtra("bind", mBindMode);
					startActivity(intent);
				}
				break;
			case 1001://设备配网失败
				hideBindProgressNew();
				showErrorDialog("1", "设备配网失败", "3");
				break;
			// Codes 1016, 1012 and 1010 all bind mSerialNo through the V4 request; they differ
			// only in which progress UI is closed first.
			case 1016:
				hideBindProgressNew();
				sendAddDeviceRequest(mSerialNo, mModelId, false);
				break;
			case 1012:
				hideProgressDialog();
				sendAddDeviceRequest(mSerialNo, mModelId, false);
				break;
			case 1010:
				hideBindProgressNew();
				sendAddDeviceRequest(mSerialNo, mModelId, false);
				break;
			case 1000://设备配网成功
				CommonConfigRespSuccessBean respSuccessBean = (CommonConfigRespSuccessBean) msg.obj;
				if (respSuccessBean != null) {
					LogX.d(LOG_TAG, "------respSuccessBean.toString() = " + respSuccessBean.toString());
					// A non-blank model from the result replaces mModelId, so later screens and
					// reports use the model the device reported.
					if (StringUtil.isNotBlank(respSuccessBean.getUuid())) {
						uuid = respSuccessBean.getUuid();
					}
					String modelIdTemp = respSuccessBean.getModel();
					if (StringUtil.isBlank(modelIdTemp)) {
						modelIdTemp = mModelId;
					} else {
						mModelId = modelIdTemp;
					}
					myDeviceMac = respSuccessBean.getMac();
					sendAddDeviceRequest(respSuccessBean.getMac(), modelIdTemp, true);
				}
				break;
			case 1035://设备已被绑定
				AlreadyBindActivity.actionStart(this, StringUtil.getNotNullStr((String) msg.obj));
				// Cancelling with true stops every config without the timeout failure screen,
				// since AlreadyBindActivity has already been opened.
				setProgressCancel(true);
				break;
			case 1034://wifi重置成功
				hideProgressDialog();
				ToastUtil.showToast(this, "wifi重置成功", Toast.LENGTH_SHORT);
				SnScanCodeManager.gotoSmartHomeTabActivity(this);
				finish();
				break;
			case 1033: {
				WjaLinkBean wjaLinkBean = (WjaLinkBean) msg.obj;
				// Raises the V4 request timeout from 10000 to 30000 ms for this bind and every
				// later V4 bind in this activity.
				mTimeOut = 30000;
				if (wjaLinkBean != null) {
					mSerialNo = wjaLinkBean.getMacId();
					mWjaRegisterUserId = wjaLinkBean.getRegisterId();
				}
				hideProgressDialog();
				sendAddDeviceRequest(mSerialNo, mModelId, false);
				break;
			}
			case 1557:
				hideProgressDialog();
				showErrorDialog("2", "调用接口失败", "4");
				break;
			case BOARDLINK_GET_TYPE_FAIL:
				ToastUtil.showToast(this, "获取Boardlink Type失败,请重试", Toast.LENGTH_LONG);
				goReScanTipsActivity();
				finish();
				break;
			// 255 is the 0xff sent by m53IqTasks after the last broadcast; the counter is reset
			// before the collected replies are parsed.
			case 255://UDP广播结束，解析收到的设备
				mUdpCount = 0;
				parse53IqUdpResp(mRecvStrList);
				break;
			case 1026:
				// Closes the socket and clears every list, and removes m53IqTasks, so no further
				// broadcast restarts after the failure is shown.
				close53IqUdpThread();
				clear53IqList();
				mUdpCount = 0;
				if (commonHandler != null) {
					commonHandler.removeCallbacks(m53IqTasks);
				}
				hideProgressDialog();
				showErrorDialog("1", "配网异常", "3");
				break;
			case 1025://有多个设备 显示列表
				hideBindProgressNew();
				FindMcListRespBean findMcListRespBean = (FindMcListRespBean) msg.obj;
				show53IqDeviceDialog(findMcListRespBean);
				break;
			case 1003://海尔设备
				uSDKDevice targetDevice = (uSDKDevice)msg.obj;
				doHaierConfigSuccess(targetDevice);
				break;
			case 1004://接入商设备
				DeviceInfo deviceInfo = (DeviceInfo)msg.obj;
				mLittleSwanDeviceInfo = GsonUtils.toJson(deviceInfo);
				// The serial number is bound as mac and device id, and mLittleSwanDeviceInfo, set
				// just above, becomes extraInfo only in "station" mode.
				String sn = deviceInfo.sn;
				LogX.i("sn", "sn:" + sn);
				//将sn返回给后台
				sendAddDeviceRequest(sn, mModelId, true);
				myDeviceMac = sn;
				break;
			case 1005://接入商设备
				ProbeDevInfo probeDevInfo = (ProbeDevInfo)msg.obj;
				selectedDevice = probeDevInfo;
				// Only arg1 1 triggers a bind; the device is still kept in selectedDevice, which
				// "easyconfig" binds serialize as extraInfo.
				if (probeDevInfo != null && msg.arg1 == 1) {
					myDeviceMac = probeDevInfo.getMac().replaceAll(":","");
					sendAddDeviceRequest(myDeviceMac, mModelId, true);
				}
				break;
			case 1009: {
				AlnetroBindBean alnetroBindBean = (AlnetroBindBean) msg.obj;
				// The serialized bean becomes extraInfo only in "alnetro" mode; its pid is used as
				// the device id.
				onboardingDeviceInfo = GsonUtils.toJson(alnetroBindBean);
				myDeviceMac = alnetroBindBean.getPid();
				sendAddDeviceRequest(alnetroBindBean.getPid(), mModelId, true);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Copies the uSDKDevice fields into UHomeSdkDevice, using the device id as both id and mac,
	 * and stores the JSON in mHaierDeviceInfo, which becomes extraInfo for "smartlink_haier". A
	 * blank device id only hides the progress and shows no message.
	 */
	private void doHaierConfigSuccess(uSDKDevice targetDevice) {
		LogX.i("haier sdk", "targetDevice" + targetDevice.toString());
		UHomeSdkDevice haierDevice = new UHomeSdkDevice();
		haierDevice.setEProtocolVer(targetDevice.getEProtocolVer());
		haierDevice.setId(targetDevice.getDeviceId());
		haierDevice.setIp(targetDevice.getIp());
		haierDevice.setIsSubscribe(false);
		haierDevice.setMac(targetDevice.getDeviceId());
		haierDevice.setMiddle_type(targetDevice.getMiddleType());
		haierDevice.setNetType(targetDevice.getNetType().name());
		haierDevice.setRoomname("");
		haierDevice.setSmartLinkDevfileVersion(targetDevice.getSmartLinkDevfileVersion());
		haierDevice.setSmartLinkHardwareVersion(targetDevice.getSmartLinkHardwareVersion());
		haierDevice.setSmartLinkPlatform(targetDevice.getSmartlinkPlatform());
		haierDevice.setSmartLinkSoftwareVersion(targetDevice.getSmartLinkSoftwareVersion());
		haierDevice.setSpecial_id(targetDevice.getSpecialId());
		haierDevice.setStatus(targetDevice.getStatus().name());
		haierDevice.setType(targetDevice.getType().name());
		haierDevice.setTypeIdentifier(targetDevice.getUplusId());
		String deviceId = targetDevice.getDeviceId();
		if (StringUtil.isNotBlank(deviceId)) {
			mHaierDeviceInfo = GsonUtils.toJson(haierDevice);
			LogX.d(LOG_TAG, "------mHaierDeviceInfo = " + mHaierDeviceInfo);
			sendAddDeviceRequest(deviceId, mModelId, true);
			myDeviceMac = deviceId;
		} else {
			hideProgressDialog();
		}
	}

	private void goReScanTipsActivity() {
		Intent intent = new Intent(this, DeviceDiscernErrorTipsActivity.class);
		startActivity(intent);
		finish();
 	}

	/**
	 * Model id rule, shared with showSuccessDialog: productId is kept only when mModelId is blank
	 * or equal to it. With productId "X" and mModelId "Y", both end as "Y". Model ids whose
	 * characters 4 to 7 read "0040", such as "1234004056780000", take their own path.
	 */
	private void showErrorDialog(String errorType, String errorMessage, String siteId) {
		String currentModelId = "";
		hideBindProgressNew();
		if (StringUtil.isNotBlank(productId)) {
			currentModelId = productId;
			if (StringUtil.isNotBlank(mModelId)
					&& !mModelId.equals(productId)) {
				productId = mModelId;
				currentModelId = productId;
			}
		} else {
			currentModelId = mModelId;
		}
		String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
		String modelName = mDeviceBindBean != null ? mDeviceBindBean.getModelName() : "";
		if (StringUtil.isNotBlank(mModelId) && "0040".equals(mModelId.substring(4, 8))) {
			// On that path a type "2" error with text is only toasted; every other case opens
			// BindFailActivity. Either way the result is posted with result "-1".
			if ("2".equals(errorType) && StringUtil.isNotBlank(errorMessage)) {
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(mContext, com.mivaro.smarthome.ui.findDevices.BindFailActivity.class);
				mContext.startActivity(intent);
			}
			UserBean user = SnSdkManager.getInstance().getUserBean();
			String userId = user != null ? user.custNum : "";
			// The report uses custNum as user id, while case 1536 keys preferences by userId; type
			// "1" always reports the fixed failure text rather than errorMessage.
			String desc = "1".equals(errorType) ? "配网失败" : errorMessage;
			mBIBind2UnBindHandler.postBIBind2UnBind(userId, myDeviceMac, mOperFlag, mOperBeginTime, System.currentTimeMillis() + "",
					"-1", desc);
		} else {
			// All other models go to the shared failure screen with the product, model, mac, error
			// type, site id, report type, protocol and video URL.
			BindFailReasonBean bindBean = new BindFailReasonBean(productName, currentModelId, myDeviceMac, errorType, errorMessage, siteId,
					mModelType, mProtocol, mBindHelpVideoUrl, modelName);
			// 通过设备绑定结果管理器调起设备绑定失败界面
			DeviceBindResultManager.getInstance().goBindFailNew(this, bindBean);
		}
	}

	/**
	 * The left button starts configuring despite the weak signal; the right one only closes the
	 * dialog, leaving the user on the last tip.
	 */
	private void showRssiLowerDialog() {
		final Dialog dialog = new Dialog(this, R.style.selector_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_simplepay_bind_return, null);
		TextView tips = (TextView) v.findViewById(R.id.tips);
		TextView quiet = (TextView) v.findViewById(R.id.dialog_cancle);
		TextView delete = (TextView) v.findViewById(R.id.dialog_confirm);
		tips.setText(R.string.wifi_rssi_lower);
		quiet.setText(R.string.left_continue_config);
		delete.setText(R.string.right_wait_retry);
		quiet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SnOldBehaviorReportManager.setElementNo("007003013");
				dialog.dismiss();
				doConfigNet();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SnOldBehaviorReportManager.setElementNo("007003014");
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * Device id from the last successful bind response; case 1536 builds its preference key from
	 * it.
	 */
	private String id_2;

	/**
	 * Resolves the model id by the same rule as showErrorDialog before opening the shared success
	 * screen.
	 */
	private void showSuccessDialog(int isSwitchRoom) {
		String currentModelId = "";
		if (StringUtil.isNotBlank(productId)) {
			currentModelId = productId;
			if (StringUtil.isNotBlank(mModelId)
					&& !mModelId.equals(productId)) {
				productId = mModelId;
				currentModelId = productId;
			}
		} else {
			currentModelId = mModelId;
		}
		hideBindProgressNew();
		String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
		String modelUrl = mDeviceBindBean != null ? mDeviceBindBean.getModelUrl() : "";
		DeviceBindResultManager.getInstance().goBindSuccessNew(this, productName, currentModelId, myDeviceMac, mModelType, mProtocol,
				modelUrl);
	}

	/**
	 * 跳转到密码输入界面
	 * */
	private void goInputPsw() {
		Intent intent = new Intent(this, BindInputPswActivity.class);
		intent.putExtra("modelId", mModelId);
		intent.putExtra("bind", mBindMode);
		intent.putExtra("deviceBindBean", mDeviceBindBean);
		// The SKU extra is added only when it is non-blank; the video URL is passed even when
		// blank.
		if (StringUtil.isNotBlank(mSkuCode)) {
			intent.putExtra("SkuCode", mSkuCode);
		}
		intent.putExtra("videoTutorialUrl", mBindHelpVideoUrl);
		startActivity(intent);
	}

	/**
	 * The error code is ignored; only the description reaches the user, through the 1537 failure
	 * case.
	 */
	private void doErrorResponse(int code, String desp) {
		if (commonHandler != null) {
			Message message = commonHandler.obtainMessage();
			message.what = 1537;
			message.obj = desp;
			commonHandler.sendMessage(message);
		}
	}

	/**
	 * Registered in onCreate for the EXIT action only; on that broadcast it returns to the home
	 * tab and finishes this activity.
	 */
	public class InfoReceiver extends BroadcastReceiver {

		private InfoReceiver() {
		}

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("com.mivaro.smarthome.purchasesdk.intent.action.EXIT".equals(action)) {// 退出
					SnScanCodeManager.gotoSmartHomeTabActivity(DeviceBindTipsActivity.this);
					finish();
				}
			}
		}
	}

	/**
	 * EasyLink配网发送数据
	 *
	 * @throws Exception
	 */

	private void sendPacketData2() throws Exception {
		// Acts as a toggle: when isCalled is false it starts transmitting, otherwise it stops. The
		// held lock is released first, so the acquire below leaves the count at one; in the stop
		// branch the lock stays released.
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
		if (!isCalled) {
			isCalled = true;
			multicastLock.acquire();
			int sendInterval;
			String model = Build.MODEL;
			// The send interval is 50 ms on devices whose brand or manufacturer string contains
			// the literal checked here, except for the two listed models, and 200 ms everywhere
			// else.
			if ((Build.BRAND.contains("samsung") || Build.MANUFACTURER.contains("samsung"))
					&& !model.equalsIgnoreCase("SM-G5500") && !model.equalsIgnoreCase("SM-N9008")) {
				sendInterval = 50;
			} else {
				sendInterval = 200;
			}
			ftcService.transmitSettings(mSSID, mPassword, mIpAddr, ftc_Listener, sendInterval);
		} else {
			stopPacketData2();
		}

	}

	/**
	 * EasyLink配网停止发送
	 */

	private void stopPacketData2() {
		// The flag is cleared before stopTransmitting, so even when that call throws, the next
		// sendPacketData2 starts a new transmission instead of stopping.
		if (isCalled) {
			try {
				isCalled = false;
				ftcService.stopTransmitting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Expects a report like {"N":id,"C":[{"N":name,"C":[...]}]}. The element whose name is "MICO
	 * SYSTEM" holds the property list of {"N":attr,"C":value} pairs. The socket is stored by id so
	 * processData can answer it, and the result always posts 1008, with a null bundle when
	 * required properties are missing.
	 */
	private FTC_Listener ftc_Listener = new FTC_Listener() {

		@SuppressWarnings("unused")
		@Override
		public void onFTCfinished(Socket client, String msg) {
			LogX.e("====", "onFTCfinished()" + msg);
			JSONArray devicePropertyArray = null;
			if (msg != null && !"".equals(msg)) {
				try {

					JSONObject json = new JSONObject(msg);

					String uniqueId = json.getString("N");
					CaldeRioConstants.findedDevicesList.put(uniqueId, msg);
					CaldeRioConstants.findedDevicesSocketList.put(uniqueId, client);
					// Only the first reporting device is answered by processData; later devices
					// are still stored in both shared maps.
					if (TextUtils.isEmpty(deviceKey)) {
						deviceKey = uniqueId;
					}
					JSONArray deviceTypeArray = json.getJSONArray("C");
					int deviceTypeArrayLen = deviceTypeArray.length();
					if (deviceTypeArrayLen > 0) {
						ftcType = new String[deviceTypeArrayLen];
						ftcContent = new String[deviceTypeArrayLen][];
						JSONObject tempJson;
						for (int i = 0; i < deviceTypeArrayLen; i++) {
							tempJson = deviceTypeArray.getJSONObject(i);
							String curType = tempJson.getString("N");

							boolean isMicoDevice = curType.equals("MICO SYSTEM");
							ftcType[i] = curType;

							JSONArray curContentArray = deviceTypeArray.getJSONObject(i).getJSONArray("C");
							int curContentArrayLen = curContentArray.length();
							if (curContentArrayLen > 0) {
								if (isMicoDevice) {
									devicePropertyArray = curContentArray;
								}
								String[] curContent = new String[curContentArrayLen];
								for (int mLen = 0; mLen < curContentArrayLen; mLen++) {
									JSONObject tempJson2 = curContentArray.getJSONObject(mLen);
									curContent[mLen] = tempJson2.toString();
								}
								ftcContent[i] = curContent;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// These locals shadow the uuid and productId fields; the fields are set only later, in
			// case 1008, from the bundle.
			String uuid = null;
			String productId = null;
			String deviceIp = null;
			String mDeviceMac = null;
			String deviceVersion = null;
			if (devicePropertyArray != null) {
				int deviceTypeArrayLen = devicePropertyArray.length();
				if (deviceTypeArrayLen > 0) {
					try {
						JSONObject tempJson;
						for (int i = 0; i < deviceTypeArrayLen; i++) {
							tempJson = devicePropertyArray.getJSONObject(i);
							String attr = tempJson.getString("N");
							String attrValue = tempJson.getString("C");
							if (attr != null && attrValue != null) {
								if (attr.equalsIgnoreCase("uuid")) {
									uuid = attrValue;
								} else if (attr.equalsIgnoreCase("ProductID")) {
									productId = attrValue;
								} else if (attr.equalsIgnoreCase("DeviceIp")) {
									deviceIp = attrValue;
								} else if (attr.equalsIgnoreCase("DeviceMac")) {
									mDeviceMac = attrValue;
								} else if (attr.equalsIgnoreCase("DeviceVersion")) {
									deviceVersion = attrValue;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}


			processData();
			// 准备返回绑定成功的逻辑
			Bundle bundle = null;
			// A bundle is built only when product id, mac and IP are all present; the uuid is
			// optional and a missing version gets the fixed fallback.
			if (productId != null && mDeviceMac != null && deviceIp != null) {
				bundle = new Bundle();
				if (StringUtil.isNotBlank(uuid)) {
					bundle.putString("UUID", uuid);
				}
				bundle.putString("ProductID", productId);
				bundle.putString("DeviceIp", deviceIp);
				bundle.putString("DeviceMac", mDeviceMac);
				if (deviceVersion == null) {
					deviceVersion = "suning_3162_0001@000@SIT";
				}
				bundle.putString("DeviceVersion", deviceVersion);
			}
			Message message = new Message();
			message.what = 1008;
			message.obj = bundle;
			commonHandler.sendMessage(message);
		}
	};

	/**
	 * Writes a minimal HTTP/1.1 200 answer with the body "{ }", whose Content-Length is 3, to the
	 * socket stored for deviceKey. It then removes the device from both shared maps and closes the
	 * socket, on success and on IOException alike. With no socket stored it does nothing.
	 */
	public void processData() {
		Socket client = null;
		try {
			client = CaldeRioConstants.findedDevicesSocketList.get(deviceKey);
			if (client != null) {
				OutputStream output = client.getOutputStream();
				String msgBodyStr = "{ }";
				String contentTypeStr = "application/json";
				String connectionStr = "keep-alive";
				String str = "";
				int contentLen = msgBodyStr.length();
				String responseLine = "HTTP/1.1 200 OK\r\n";
				str += responseLine;
				str += "Content-Type: " + contentTypeStr + "\r\n";
				str += "Content-Length: " + contentLen + "\r\n";
				str += "Connection: " + connectionStr + "\r\n\r\n";
				str += msgBodyStr;
				String resposeStr = str;
				output.write(resposeStr.getBytes());
				CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
				CaldeRioConstants.findedDevicesList.remove(deviceKey);
				output.close();
				client.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
			CaldeRioConstants.findedDevicesList.remove(deviceKey);
			if (client != null) {
				try {
					client.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/* ******* bestlink start ***** */
	private String uuid;
	/**
	 * Product id taken from the CaldeRio bundle in case 1008; showErrorDialog and
	 * showSuccessDialog may overwrite it with mModelId.
	 */
	private String productId;//设备的productId
	/**
	 * Allows exactly one restart of the bestlink config, on the first reported error.
	 */
	private int bestlinkConfigCount = 0;

	/**
	 * Both mac and deviceId carry serialNo. modelUrl and extraInfo depend on the mode, and every
	 * branch sets both keys. needIdentifier selects the V3 request, which has no timeout or retry
	 * settings, or the V4 request, which uses mTimeOut and two retries.
	 */
	private void sendAddDeviceRequest(String serialNo, String modelId, boolean needIdentifier) {
		Map<String, String> bean = new HashMap<>();
		bean.put("mac", serialNo);
		bean.put("familyId", SnSdkManager.getInstance().getmCurrentFamilyId());
		bean.put("deviceId", serialNo);
		bean.put("modelId", modelId);
		bean.put("skuCode", mSkuCode);
		bean.put("deviceName", mDeviceBindBean != null ? mDeviceBindBean.getProductName(): "");
 		bean.put("uuid", StringUtil.isBlank(uuid) ? "" : uuid);
		String modelUrl = "";
		Map<String, String> expandField = new HashMap<>();
		switch (mBindMode) {
		case "station":
			modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
					"&pack=com.mivaro.smarthome&pid=0010000400010000&bind=station";
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", mLittleSwanDeviceInfo);
			break;
		case "calderio_jingmeishi":
			// The city comes from saved preferences, falling back to the resource default, and is
			// sent as {"city": name}.
			String city = SnSPUtils.getInstance().readPreferencesString(
					AppConstants.LOACTION_INFO, getResources().getString(R.string.beijing_city));
			expandField.clear();
			expandField.put("city", city);
			String extraInfo = GsonUtils.toJson(expandField);
			modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
					"&pack=com.mivaro.smarthome&pid=0015000500010000&bind=calderio";
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", extraInfo);
			break;
		case "evrivex":
			modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
					"&pack=com.mivaro.smarthome&pid=0036000900010000&bind=evrivex";
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", "");
			break;
		case "alnetro":
			modelUrl = "";
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", onboardingDeviceInfo);
			break;
		case "easyconfig":
			// selectedDevice is set by case 1005; the model URL is set only for the three model
			// ids listed and stays empty otherwise.
			String littleSwanExtraInfo = GsonUtils.toJson(selectedDevice);
			if ("0016000200010000".equals(mModelId)) {
				modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
						"&pack=com.mivaro.smarthome&pid=0016000200010000&bind=easyconfig";
			} else if ("0016000200020000".equals(mModelId)) {
				modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
						"&pack=com.mivaro.smarthome&pid=0016000200020000&bind=easyconfig";
			} else if ("0001000200040000".equals(mModelId)) {
				modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
						"&pack=com.mivaro.smarthome&pid=0001000200040000&bind=easyconfig";
			}
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", littleSwanExtraInfo);
			break;
		case "7":
			// With a verify code, extraInfo is {"validateCode": code}; without one it is an empty
			// string.
			String serialverifyinfo = "";
			if (StringUtil.isNotBlank(mSerialVerifyCode)) {
				modelUrl = "";
				Map<String, String> validateCodeMap = new HashMap<>();
				validateCodeMap.clear();
				validateCodeMap.put("validateCode", mSerialVerifyCode);//序列号验证码
				serialverifyinfo = GsonUtils.toJson(validateCodeMap);
			}
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", serialverifyinfo);

			break;
		case "51":
		case "WJADeviceBindType":
			// With a registered user id from case 1033, extraInfo is {"wjaUserId": id}; without
			// one it is an empty string.
			String wjaExtraInfo = "";
			if (StringUtil.isNotBlank(mWjaRegisterUserId)) {
				modelUrl = "";
				Map<String, String> wja_macId = new HashMap<>();
				wja_macId.clear();
				wja_macId.put("wjaUserId", mWjaRegisterUserId);
				wjaExtraInfo = GsonUtils.toJson(wja_macId);
			}
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", wjaExtraInfo);
			break;
		case "smartlink_haier"://海尔
			modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
					"&pack=com.mivaro.smarthome&pid=" + mModelId + "&bind=" + mBindMode;
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", mHaierDeviceInfo);
			break;
		case "calderio_hongyan"://鸿雁电器
			modelUrl = "";
			String subDevice = "";
			if ("0022000900020000".equals(mModelId)) {
				modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
						"&pack=com.mivaro.smarthome&pid=0022000900020000&bind=calderio";
			} else if ("0022000900030000".equals(mModelId)) {
				modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
						"&pack=com.mivaro.smarthome&pid=0022000900030000&bind=calderio";
			}
			// Dots are removed from the device id, so "1.2.3" becomes "123", while the unchanged
			// serial number is sent as "mid" inside extraInfo.
			bean.put("deviceId", serialNo.replace(".",""));
			Map<String,String> userInfo = new HashMap<>();
			userInfo.put("mid", serialNo);
			String userName = SnSdkManager.getInstance().getUserBean().userId;
			// The user id is left-padded with zeros to 12 characters after the fixed prefix:
			// "12345" becomes "000000012345".
			userName = "SUNING" + "000000000000".substring(0,12-userName.length()) + userName;
			userInfo.put("userName", userName);
			subDevice = GsonUtils.toJson(userInfo);
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", subDevice);
			break;
		case "smartlink_joyang"://九阳电器
			modelUrl = "https://mapp.vendor.example/a.php?s=qrcode/offline&f=website" +
					"&pack=com.mivaro.smarthome&pid=0017003200010000&bind=smartlink_joyang";
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", "");
			break;
		default:
			modelUrl = "";
			bean.put("modelUrl", modelUrl);
			bean.put("extraInfo", "");
			break;
		}

		String param = GsonUtils.toJson(bean);
		// Kept so that the 1209 retry can resend the same body without rebuilding it.
		mParamBody = param;
		if (needIdentifier) {
			sendAddDeviceV3Request(param);
		} else {
			sendAddDeviceV4Request(param);
		}
	}

	private void sendAddDeviceV3Request(final String param) {
		MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, param,
				true, new DoNetInterFace() {
			@Override
			public void getSuccess(String result) {
				// A null result is only logged; no message is sent, so the progress stays until
				// its own timeout.
				if (result != null && commonHandler != null) {
					parseResp(result, true);
				} else {
					LogX.d(LOG_TAG, "绑定失败！");
				}
			}

			@Override
			public void getFail(int errorCode, String errorMessage) {
				LogX.d(LOG_TAG, "----result.getErrorCode()=" + errorCode + ",----result.getErrorMessage()=" + errorMessage);
				if (commonHandler != null) {
					doErrorResponse(errorCode, errorMessage);
				}
			}
		});
		myNetWorkWithJsonParamsTask.execute();
	}

	private void sendAddDeviceV4Request(final String param) {
		MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, param, true, new DoNetInterFace() {
			@Override
			public void getSuccess(String result) {
				if (result == null) {
					return;
				}
				parseResp(result, false);
			}

			@Override
			public void getFail(int errorCode, String errorMessage) {
				doErrorResponse(-1, errorMessage);
			}
		});
		// The timeout is 10000 ms unless case 1033 raised it to 30000; the two retries are passed
		// to the task along with it.
		myNetWorkWithJsonParamsTask.setTimeOutMs(mTimeOut);
		myNetWorkWithJsonParamsTask.setRetryNum(2);
		myNetWorkWithJsonParamsTask.execute();
	}

	private int mTimeOut = 10000;

	/**
	 * Codes: "0" means success, and the success broadcast follows; "1209" resends after 5 s while
	 * fewer than four re-binds have run, so at most five requests go out; "5105" for the WJA model
	 * reports an already-bound device; anything else fails with the server message. An unparsable
	 * body is only logged.
	 */
	private void parseResp(String result, boolean needReBind3) {
		if (commonHandler == null) {
			return;
		}
		LogX.i(LOG_TAG, "------resp = " + result);
		Message message = commonHandler.obtainMessage();
		HttpItapigBaseBean<BindRespBean> httpBaseBean = null;
		try {
			httpBaseBean = GsonUtils.fromJsonObject(result, BindRespBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (httpBaseBean == null) {
			LogX.i(LOG_TAG, "绑定失败！");
			return;
		}
		String responseCode = httpBaseBean.getResponseCode();
		if ("0".equals(responseCode)) {
			DeviceBindBaseManager.getInstance().setBindFailCode(httpBaseBean.getResponseCode());
			message.obj = httpBaseBean.getResponseData();
			message.what = 1536;
			commonHandler.sendMessage(message);
			DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
		} else if (FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(responseCode)) {
			if (this.reSendRequetTime < 4) {
				if (commonHandler != null) {
					// needReBind3 keeps each retry on the same endpoint variant, V3 or V4, as the
					// request that received 1209.
					commonHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (needReBind3) {
								sendAddDeviceV3Request(mParamBody);
							} else {
								sendAddDeviceV4Request(mParamBody);
							}
						}
					}, 5000);
				}
				this.reSendRequetTime++;
			} else {
				DeviceBindBaseManager.getInstance().setBindFailCode(httpBaseBean.getResponseCode());
				LogX.d(LOG_TAG,"reSendRequetTime===>>>" + this.reSendRequetTime);
				LogX.d(LOG_TAG,"has rebind is failed,notify activity failed");
				//绑定失败 通知页面
				message.what = 1537;
				message.obj = StringUtil.getNotNullStr(httpBaseBean.getResponseMsg());
				commonHandler.sendMessage(message);
			}
		}else if (WJA_CAMERA_MODEL_ID.equals(mModelId) && FLAG_FORCED_BIDDING_NOT_SUPPORT.equals(responseCode)) {
			String deviceID = "";
			if (httpBaseBean != null && httpBaseBean.getResponseData() != null) {
				deviceID = ((BindRespBean)httpBaseBean.getResponseData()).getId();
				deviceID = StringUtil.getNotNullStr(deviceID);
			}
			DeviceBindBaseManager.getInstance().setBindFailCode(httpBaseBean.getResponseCode());
			message.what = 1035;
			message.obj = StringUtil.getNotNullStr(deviceID);
			commonHandler.sendMessage(message);
		} else {
			DeviceBindBaseManager.getInstance().setBindFailCode(httpBaseBean.getResponseCode());
			message.what = 1537;
			message.obj = StringUtil.getNotNullStr(httpBaseBean.getResponseMsg());
			commonHandler.sendMessage(message);
		}
	}

	/**
	 * Operation flag posted with the bind result in showErrorDialog.
	 */
	private String mOperFlag = "1";

	/**
	 * Registered in onCreate and unregistered in onDestroy, both only when the mode is "bestlink".
	 */
	public void registerBestlinkReceiver() {
		IntentFilter bestLinkFilter = new IntentFilter();
		bestLinkFilter.addAction("su_beselink_error");
		bestLinkFilter.addAction("su_beselink_success");
		registerReceiver(bestlinkReceiver, bestLinkFilter);
	}

	public void unregisterBestlinkReceiver() {
		unregisterReceiver(bestlinkReceiver);
	}

	private final BroadcastReceiver bestlinkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			LogX.d(LOG_TAG, "------111111111----bestlink onReceive action = " + action);
			if (StringUtil.isBlank(action)) {
				return;
			}
			if ("su_beselink_error".equals(action)) {
				LogX.d(LOG_TAG, "-----2222222-----bestlink onReceive action = " + action);
				String errorCode = intent.getStringExtra("su_beselink_error_code");
				LogX.d(LOG_TAG, "-----2222222-----bestlink onReceive errorCode = " + errorCode);
				if (StringUtil.isNotBlank(errorCode)) {
					//首次失败时重试一次配网
					if (bestlinkConfigCount == 0 && product != null) {
						bestlinkConfigCount++;
						LogX.d(LOG_TAG, "-------33333333----- bestlinkConfigCount = " + bestlinkConfigCount);
						SuningBestLinkConfig.Stop();
						product.startConfig(mSSID, mPassword);
					} else {
						if (commonHandler != null) {
							commonHandler.obtainMessage(1001).sendToTarget();
						}
						SuningBestLinkConfig.Stop();
					}
				}
			} else if ("su_beselink_success".equals(action)) {
				// A non-blank mac is lowercased and wrapped with mModelId into the same success
				// bean the products use, so case 1000 binds it through the V3 request.
				String mac = intent.getStringExtra("su_beselink_mac");
				if (StringUtil.isNotBlank(mac)) {
					CommonConfigRespSuccessBean bean = new CommonConfigRespSuccessBean();
					bean.setMac(mac.toLowerCase());
					bean.setUuid("");
					bean.setModel(mModelId);
					if (commonHandler != null) {
						commonHandler.obtainMessage(1000, bean).sendToTarget();
					}
				} else {
					if (commonHandler != null) {
						commonHandler.obtainMessage(1001).sendToTarget();
					}
				}
			}
		}
	};

	/**
	 * Resets all three overlays; when offline, only the no-network view shows, and its click calls
	 * this method again. The result comes back as 16384 or 16385 on mQueryModelBindHelpHandler.
	 */
	private void queryModelBindHelp() {
		hideLoadingView();
		hideNoDataView();
		hideNoNetView();
		if (!SnHttpUtil.isNetworkConnected()) {
			showNoNetView();
			return;
		}
		hideNoNetView();
		showLoadingView();
		// This local is named handler and hides the field of the same name inside this method
		// only.
		QueryModelBindHelpHandler handler = new QueryModelBindHelpHandler(this, mQueryModelBindHelpHandler);
		handler.queryModelBindHelp(mModelId);
	}

	private void showVideoStudy() {
		btn_right_tv.setVisibility(View.VISIBLE);
	}

	private void hideVideoStudy() {
		btn_right_tv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike CommonHandler it holds the activity strongly, which is why onDestroy clears its queue
	 * and nulls it.
	 */
	private Handler mQueryModelBindHelpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 16384: {// 查询配网帮助成功
					QueryModelBindHelpData queryModelBindHelpData = (QueryModelBindHelpData)msg.obj;
					doQueryModelBindHelpSuccess(queryModelBindHelpData);
					break;
				}
				case 16385: {// 查询配网帮助失败
					String failDes = (String)msg.obj;
					doQueryModelBindHelpFail(failDes);
					break;
				}
				default:
					break;
			}
		}
	};

	private void doQueryModelBindHelpSuccess(QueryModelBindHelpData queryModelBindHelpData) {
		LogX.e("System", "data:" + queryModelBindHelpData.toString());
		hideLoadingView();
		mBindHelpVideoUrl = queryModelBindHelpData.getBindHelpVideo();
		// The literal text "null" from the server counts as no video, so the video button stays
		// hidden.
		if (StringUtil.isNotBlank(mBindHelpVideoUrl) && !"null".equals(mBindHelpVideoUrl)) {
			showVideoStudy();
		} else {
			hideVideoStudy();
		}

		//步骤数据
		steps = queryModelBindHelpData.getBindHelpStep();
		// Without steps, nowStep stays 0 and the confirm box is never shown, so the first click on
		// the enabled button goes straight to doNextStep.
		if (steps == null || steps.size() == 0) {
			mNextStep.setEnabled(true);
			mNextStep.setText("连接设备");
		} else {
			hideNoDataView();
			mNextStep.setEnabled(true);
			nowStep = 1;
			setTipsInfo();//加载赋值数据
		}
	}

	private void doQueryModelBindHelpFail(String failDes) {
		hideLoadingView();
		// The no-data view's click retries the query; a blank failure text is replaced by a
		// default message.
		showNoDataView();
		if (StringUtil.isBlank(failDes)) {
			failDes = "查询失败";
		}
		displayToast(failDes);
	}

	/**
	 * Message codes of the QR-code path; the token code is handed to MideaOp together with
	 * commonHandler as the code to send back.
	 */
	private static final int MEDIA_GET_ACCESS_TOKEN_SUCCESS = 200;
	private static final int MEDIA_QUERY_MODEL_ID_SUCCESS = 201;
	private static final int MEDIA_QUERY_MODEL_ID_FAIL = 202;

	/**
	 * 获取美的ModelId
	 */
	private void getMideaModelIdByModel() {
		// The progress opened here is closed by the token or model-id cases in handleMessage.
		displayProgressDialog("正在处理...");
		MideaOp.getInstance().getAccessTokenOperation(mModelId, commonHandler, MEDIA_GET_ACCESS_TOKEN_SUCCESS);
	}

	/**
	 * @return 是否为美的设备二维码
	 * */
	private boolean isMideaDevice() {
		// True only for a non-blank code that contains the fixed host text and one of the two type
		// markers checked here.
		return StringUtil.isNotBlank(mMideaQRCode)
				&& mMideaQRCode.contains("qrcode.branoro.com")
				&& (mMideaQRCode.contains("midea_db") || mMideaQRCode.contains("midea_ca"));
	}

	/**
	 * Expects {"code":"0","data":{"thirdPartyModelId":type}} and caches the type in
	 * DeviceBindBaseManager. A missing code reads as "" and fails, as does a blank type or any
	 * missing level; only a null map returns without a message.
	 */
	private void parseQueryCameraModelIdResp(String result) {
		if (result != null && HttpResponseContextValidator.isJson(result)) {
			String code = "";
			Map<String, DefaultJSONParser.JSONDataHolder> map = null;
			try {
				map = JsonUtil.buildJSONMap(result);
			} catch (JSONException e) {
				LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
				commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
				return;
			}

			if (null == map) {
				return;
			}
			try {
				if (map.containsKey("code")) {
					DefaultJSONParser.JSONDataHolder dataHolder = map.get("code");
					code = dataHolder.getString();
				}
				if (!code.equals("0")) {
					commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
					return;
				}
				DefaultJSONParser.JSONDataHolder dataHolder = map.get("data");
				Map<String, DefaultJSONParser.JSONDataHolder> dataHolderList = dataHolder.getJsonObjectMap();
				DefaultJSONParser.JSONDataHolder thirdTypeJD = dataHolderList.get("thirdPartyModelId");
				String thirdType = thirdTypeJD.getString();
				LogX.i(LOG_TAG, "------parseQueryCameraModelIdResp thirdPartType = " + thirdType);
				if (StringUtil.isNotBlank(thirdType)) {
					DeviceBindBaseManager.getInstance().setBoardlinkType(thirdType);
				} else {
					commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
				}
			} catch (Exception e) {
				commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
				LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
			}
		} else {
			commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
		}
	}

	/**
	 * Executed directly rather than through executeTask; only results carrying
	 * QueryCameraModelIdTaskID are parsed.
	 */
	private void getBoardlinkTypeByModelId() {
		QueryCameraModelIdTask queryCameraModelIdTask = new QueryCameraModelIdTask();
		queryCameraModelIdTask.setDeviceType("", mModelId);
		queryCameraModelIdTask.setId(QueryCameraModelIdTaskID);
		queryCameraModelIdTask.setHeadersTypeAndParamBody(3, "");
		queryCameraModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (QueryCameraModelIdTaskID != task.getId()) {
				} else {
					if (result.isSuccess()) {
						String responseResult = (String) result.getData();
						parseQueryCameraModelIdResp(responseResult);
					} else {
						LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
						if (commonHandler != null) {
							commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
						}
					}
				}
			}
		});
		queryCameraModelIdTask.execute();
	}

	/**
	 * Devices from UDP replies that passed the model and environment filters; cleared after a bind
	 * is sent, after a dialog cancel and on teardown.
	 */
	private List<Data53IqBean> mList53iqBeans = new ArrayList<>();
	private static final int LOGIN_REQUEST = 1002;

	/**
	 * Keeps replies that parse, have code "0", carry data, match mModelId and match the app
	 * environment. No match shows the not-found failure, one match binds at once, and several are
	 * sent to findMcList, which leads to the chooser.
	 */
	private void parse53IqListBeans(List<String> recvStrList) {
		for (int i = 0; i < recvStrList.size(); i++) {
			Device53iqResp deviceInfo = GsonUtils.fromJson(recvStrList.get(i), Device53iqResp.class);
			if (null == deviceInfo) {
				continue;
			}
			if (!"0".equals(deviceInfo.getCode())) {
				continue;
			}
			Data53IqBean deviceBean = deviceInfo.getData();
			if (deviceBean == null) {
				continue;
			}
			if (StringUtil.isNotBlank(deviceBean.getModelId()) && mModelId.equals(deviceBean.getModelId())
					&& StringUtil.isNotBlank(deviceBean.getEnv())
					&& SmartHomeConfig.getInstance().mAppEnv.equals(deviceBean.getEnv())) {
				mList53iqBeans.add(deviceBean);
			}
		}
		if (mList53iqBeans.size() == 0) {
			hideBindProgressNew();
			showErrorDialog("1", "未找到相应的设备", "3");
		} else if (mList53iqBeans.size() == 1) {
			sendAddDeviceRequest(mList53iqBeans.get(0).getDeviceId(), mList53iqBeans.get(0).getModelId(), true);
			myDeviceMac = mList53iqBeans.get(0).getDeviceId();
			clear53IqList();
		} else {
			findMcList();
		}
	}

	/**
	 * An empty reply list fails without any parsing; otherwise the filtering in parse53IqListBeans
	 * decides.
	 */
	private void parse53IqUdpResp(List<String> recvStrList) {
		if (recvStrList.size() == 0) {
			hideBindProgressNew();
			showErrorDialog("1", "未找到相应的设备", "3");
		} else {
			parse53IqListBeans(recvStrList);
		}
	}

	private ChooseDeviceBindDialog mChooseDeviceDialog = null;

	/**
	 * The list is serialized to a JSON string and then stored as a string value, so the request
	 * body carries mcList as text rather than as a nested array. Results return through
	 * commonHandler.
	 */
	private void findMcList() {
		Map<String, String> bodyMap = new HashMap<>();
		List<McListBean> mcListBeans = new ArrayList<>();
		for (int i = 0; i < mList53iqBeans.size(); i++) {
			McListBean mcListBean = new McListBean();
			mcListBean.setDeviceId(mList53iqBeans.get(i).getDeviceId());
			mcListBean.setModelId(mList53iqBeans.get(i).getModelId());
			mcListBeans.add(mcListBean);
		}
		bodyMap.put("mcList", GsonUtils.toJson(mcListBeans));
		String url = SmartHomeUrlsItApig.findMcList;
		String param = GsonUtils.toJson(bodyMap);
		FindMcListHandler findMcListHandler = new FindMcListHandler(this, commonHandler);
		findMcListHandler.sendDataEncrypt(param, url);
	}

	/**
	 * Cancel and back both clear the lists without binding. Choosing an item reopens the progress
	 * and binds that device through V3. The key listener returns false, so the dialog's own back
	 * handling still runs.
	 */
	private void show53IqDeviceDialog(FindMcListRespBean findMcListRespBean) {
		mChooseDeviceDialog = new ChooseDeviceBindDialog(this, 2);
		mChooseDeviceDialog.set53IqList(findMcListRespBean.getFindMcInfoList());
		mChooseDeviceDialog.show();
		mChooseDeviceDialog.setOnCancelChooseListener(new ChooseDeviceBindDialog.OnCancelChooseListener() {
			@Override
			public void onClick() {
				if (mChooseDeviceDialog != null) {
					mChooseDeviceDialog.dismiss();
					mChooseDeviceDialog = null;
				}
				clear53IqList();
			}
		});
		mChooseDeviceDialog.setItemDeviceChoosedClick(new ChooseDeviceBindDialog.OnItemDeviceChoosedClick() {
			@Override
			public void onItemClick(FindMcInfoListBean bean) {
				if (mChooseDeviceDialog != null) {
					mChooseDeviceDialog.dismiss();
					mChooseDeviceDialog = null;
				}
				showProgressDialog();
				sendAddDeviceRequest(bean.getDeviceId(), bean.getModelId(), true);
				myDeviceMac = bean.getDeviceId();
				clear53IqList();
			}

			@Override
			public void onItemClick(ProbeDevInfo mDeviceList) {

			}

			@Override
			public void onItemClick(ScanResult deviceList) {

			}
		});
		mChooseDeviceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mChooseDeviceDialog != null) {
						mChooseDeviceDialog.dismiss();
						mChooseDeviceDialog = null;
					}
					clear53IqList();
				}
				return false;
			}
		});
	}

	/**
	 * Distinct raw replies, compared by exact text; written by the UDP threads and read on the
	 * main thread when 255 is handled.
	 */
	private List<String> mRecvStrList = new ArrayList<>();
	private int mUdpCount = 0;
	/**
	 * One socket shared by the UDP threads; closing it is what unblocks a receive that is still
	 * waiting.
	 */
	private DatagramSocket client = null;

	//UDP广播.
	public class UdpSendThread extends Thread {
		private int port;
		private String strIP;

		public UdpSendThread(int port, String strIP) {
			this.port = port;
			this.strIP = strIP;
		}

		@Override
		public ClassLoader getContextClassLoader() {
			return super.getContextClassLoader();
		}

		/**
		 * Each thread sends one {"linkType":"snLink"} query and waits for a single reply of up to
		 * 1024 bytes; DatagramPacket cuts longer replies at that size. A new reply is added only
		 * when the list does not already hold the same text.
		 */
		@Override
		public void run() {
			String strResult = "";
			String strQuery = "{\"linkType\":\"snLink\"}";
			byte[] buf = strQuery.getBytes();
			byte[] bufResult = new byte[1024];
			try {
				// An open socket left by an earlier thread is reused; a new one is created only
				// after close53IqUdpThread has nulled the field.
				if (client == null) {
					try {
						client = new DatagramSocket();
					} catch (SocketException e) {
						e.printStackTrace();
					}
				}
				// 发送广播
				InetAddress addr = InetAddress.getByName(strIP);
				DatagramPacket dp = new DatagramPacket(buf, buf.length, addr, port);
				if (dp.getAddress() != null) {
					if (client != null) {
						client.send(dp);
						LogX.d(LOG_TAG, "--------发送:" + strQuery);
					}
				}
				// 接收设备回复
				DatagramPacket recv = new DatagramPacket(bufResult, bufResult.length);
				if (client != null) {
					client.receive(recv);
					strResult = new String(recv.getData(), 0, recv.getLength());
					LogX.d(LOG_TAG, "--------收到:" + strResult);
					if (mRecvStrList.size() > 0) {
						boolean isExists = false;
						for (int j = 0; j < mRecvStrList.size(); j++) {
							if (strResult.equals(mRecvStrList.get(j))) {
								isExists = true;
								break;
							}
						}
						if (!isExists) {
							mRecvStrList.add(strResult);
						}
					} else {
						mRecvStrList.add(strResult);
					}
				}
			} catch (SocketException e) {
				LogX.d(LOG_TAG, "------SocketException = " + e.toString());
				e.printStackTrace();
				// Only the current thread tears down; an old thread woken when its socket is
				// closed finds a newer thread or null here and leaves the new socket alone.
				if (mUdpSendThread == this) {
					close53IqUdpThread();
				}
			} catch (IOException e) {
				LogX.d(LOG_TAG, "------IOException = " + e.toString());
				e.printStackTrace();
				if (mUdpSendThread == this) {
					close53IqUdpThread();
				}
			}
		}
	}

	private void start53IqUdpThread() {
		// Sends to the limited broadcast address on port 6221 and posts m53IqTasks to run after
		// 3000 ms.
		mUdpSendThread = new UdpSendThread(6221, "255.255.255.255");
		mUdpSendThread.start();
		// 用来判断，广播3秒钟还是没有返回，那么就放弃广播获取；
		if (null != commonHandler)
			commonHandler.postDelayed(m53IqTasks, 3000);
	}

	/**
	 * Closing the socket comes first, because interrupting a thread blocked in a plain
	 * DatagramSocket receive does not wake it; the close makes receive throw.
	 */
	private void close53IqUdpThread() {
		if (client != null) {
			client.close();
			client = null;
		}
		if (mUdpSendThread != null) {
			mUdpSendThread.interrupt();
			mUdpSendThread = null;
		}
	}

	/**
	 * mRecvStr is not assigned anywhere in this class, so each run restarts the broadcast. Runs at
	 * 3, 6 and so on up to 30 s restart it ten times; the eleventh run, at 33 s, sends 0xff, and
	 * case 255 parses whatever replies were collected.
	 */
	private Runnable m53IqTasks = new Runnable() {
		@Override
		public void run() {
			mUdpCount++;
			LogX.d(LOG_TAG, "---------mTasks mUdpCount :" + mUdpCount);
			if (mRecvStr == null) {
				// 重新启动线程再去执行UDP广播
				close53IqUdpThread();
				// 最多广播10次
				if (mUdpCount <= 10) {
					start53IqUdpThread();
				} else {
					Message message = commonHandler.obtainMessage();
					message.what = 0xff;
					if (null != commonHandler) {
						commonHandler.sendMessage(message);
					}
				}
			}
		}
	};

	private String mRecvStr = null;
	/**
	 * Clears both the raw replies and the filtered devices, so a new discovery starts empty.
	 */
	private void clear53IqList() {
		mRecvStrList.clear();
		mList53iqBeans.clear();
	}

}
