/*
 * Searches the local network for TVs through UconTvNetControlApi and binds a tapped one to the
 * user's account with an HTTP request. onCreate starts a search animation, registers
 * deviceChangeListener and schedules mTasks, which calls findTV every 1.5 seconds. Each newly
 * reported device is added once to tvDevices and drawn as a shaking icon in a free slot layout
 * taken from mRandomPosList. Tapping an icon stores its MAC and name, shows the progress dialog
 * and posts the bind JSON. parseResp turns the reply into a message for mHandler, which opens the
 * success or failure page through DeviceBindResultManager. A "1209" reply re-sends the request
 * after 5 seconds, up to four times.
 */
package com.mivaro.ucontv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.LinkProgressDialog;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.dalrator.remote.tvnet.api.IDeviceManager;
import com.dalrator.remote.tvnet.api.UconTvNetControlApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/bluetooth/ucontv/UconTvSearchActivity")
public class UconTvSearchActivity extends MyBaseActivity implements View.OnClickListener {

	private ImageView mIvSearchAnim;
	private static final String TAG = "zhsq";
	private Context mContext;
	private String mSkuCode;
	private static final int NO_NETWORK_WHAT = 100;
	/**
	 * Counts delayed rebinds caused by "1209" replies. parseResp retries only while this is below
	 * 4, so at most four extra requests follow the first one.
	 */
	private int reSendRequetTime = 0;
	private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";//延迟5秒重新绑定设备
	private LinkProgressDialog mLinkProgressDialog;
	/**
	 * Set on tap from the device MAC with colons removed and lowercased, so "AA:BB:CC:00:11:22"
	 * becomes "aabbcc001122". Delayed retries and both result pages reuse it.
	 */
	private String macId;
	private String tvName;
	/**
	 * Fixed value handed to the success and failure result pages together with mModeId.
	 */
	private String mProtocol = "3";
	private String mModeId = "";
	private String modelName = "酷开电视";
	private BindFailRetry bindFailRetry;
	/**
	 * Read from the intent in onCreate before BindFailRetry is built, because its constructor
	 * receives this flag.
	 */
	private boolean isFirstPageAfterBind = false;
	/**
	 * 扫描到的TV列表
	 */
	private List<IDeviceManager.RemoteDevice> tvDevices = new ArrayList<IDeviceManager.RemoteDevice>();
	/**
	 * 随机位置集合
	 */
	private List<Integer> mRandomPosList = new ArrayList<Integer>() {
		// Needed because the anonymous subclass inherits ArrayList's Serializable contract.
		private static final long serialVersionUID = 1L;
		{
			// Ids of the fourteen slot layouts that can hold a found TV. getRandomView removes
			// each id it hands out, so a slot holds at most one device view.
			add(R.id.num_01);
			add(R.id.num_02);
			add(R.id.num_03);
			add(R.id.num_04);
			add(R.id.num_05);
			add(R.id.num_06);
			add(R.id.num_07);
			add(R.id.num_08);
			add(R.id.num_09);
			add(R.id.num_10);
			add(R.id.num_11);
			add(R.id.num_12);
			add(R.id.num_13);
			add(R.id.num_14);
		}
	};
	/**
	 * Created during activity construction, so it posts to the main thread's looper. It only
	 * drives the polling loop.
	 */
	private Handler objHandler = new Handler();
	/**
	 * Reposts itself after each search, so polling continues until onDestroy removes this
	 * runnable.
	 */
	private Runnable mTasks = new Runnable() {
		@Override
		public void run() {
			findTV();// 每隔1.5秒搜索一下TV
			objHandler.postDelayed(mTasks, 1500);
		}
	};

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(R.color.color_4678FF);
		setContentView(R.layout.activity_ucon_tv_search);
		mContext = this;
		// The null check guards only this read; the following getStringExtra call uses getIntent
		// directly.
		isFirstPageAfterBind=null != getIntent() && getIntent().getBooleanExtra("isFirstPageAfterBind",false);
		LogX.d(TAG, "------isFirstPageAfterBind = " + isFirstPageAfterBind);
		mSkuCode = getIntent().getStringExtra("SkuCode");
		// Must run after isFirstPageAfterBind is read, since the flag is passed to BindFailRetry.
		registerBindFailRetry();
		if(getIntent() != null) {
			mModeId = getIntent().getStringExtra("modelId");
		}
		LogX.d(TAG, "--------mModeId="+mModeId);
		ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		
		mIvSearchAnim = (ImageView) findViewById(R.id.ucon_tv_search_iv);
		// The cast requires the layout's image drawable to be an AnimationDrawable; onDestroy
		// casts it again to stop it.
		AnimationDrawable animatable = (AnimationDrawable) mIvSearchAnim.getDrawable();
		animatable.start();
		
		// Initialisation comes before the listener is added and before the first findTV, which
		// runs 1.5 seconds later.
		UconTvNetControlApi.init(this);
		// 注册tv设备查询事件
		UconTvNetControlApi.addDeviceChangeListener(deviceChangeListener);
		// 每隔1.5秒查询一次TV设备
		objHandler.postDelayed(mTasks, 1500);
		// The dialog must exist before any device is tapped, because showProgressDialog and the
		// result paths only act when it is non-null.
		initDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also drops any pending delayed rebind, because delayRequestBind posts on mHandler. No
		// bind request fires after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		objHandler.removeCallbacks(mTasks);
		
		AnimationDrawable animatable = (AnimationDrawable) mIvSearchAnim.getDrawable();
		animatable.stop();
		
		tvDevices.clear();
		// The listener is removed before the API is torn down, so no callback reaches a destroyed
		// activity.
		UconTvNetControlApi.removeDeviceChangeListener(deviceChangeListener);
		unregisterBindFailRetry();
		UconTvNetControlApi.distroy();
	}

	/**
	 * 酷开电视设备搜索监听接口
	 */
	private IDeviceManager.DeviceChangeListener deviceChangeListener = new IDeviceManager.DeviceChangeListener() {

		@Override
		public void onDeviceChageListener(final IDeviceManager.RemoteDevice remoteDevice, IDeviceManager.ChageType changeType) {
			if (remoteDevice != null) {
				if (tvDevices.contains(remoteDevice)) {
					return;
				}
				tvDevices.add(remoteDevice);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createTVDevice(remoteDevice.getName(), remoteDevice.getIp(), remoteDevice.getMac());
					}
				});
			}
		}
	};

	/**
	 * 创建TV设备
	 * 
	 * @param name
	 *            名称
	 * @param address
	 *            IP
	 * @param tvMac
	 *            mac
	 */
	private void createTVDevice(final String name, final String address, final String tvMac) {
		// Inflated without a parent. It is attached only if getRandomView finds a free slot.
		View childView = LayoutInflater.from(mContext).inflate(R.layout.item_bluetooth_device, null);
		childView.setTag(tvName + "/" + address);
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();

				try {
					// A null MAC throws here; the catch sends 1557, which shows the "interface
					// call failed" bind page instead of crashing.
					macId = tvMac.replaceAll(":", "").toLowerCase();
					tvName = name;
					sendAddDeviceRequest(macId, mModeId, tvName);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(1557);
				}
			}
		});
		ImageView deviceImageView = (ImageView) childView.findViewById(R.id.bluetooth_device_icon);
		deviceImageView.setBackgroundResource(R.drawable.icon_ucontv_home);
		TextView deviceName = (TextView) childView.findViewById(R.id.bluetooth_device_name);
		deviceName.setText(name);
		// 随机取出一个数字表示随机的位置
		RelativeLayout randomView = getRandomView();
		if (randomView != null) {
			randomView.addView(childView);
		}
		Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		childView.startAnimation(mAnimation);
	}

	/**
	 * 随机获取一个View，并从集合中删除此ID
	 */
	private RelativeLayout getRandomView() {
		// Scales by size()-1. With one slot left, the index is always 0. With an empty list,
		// Math.random()*-1 truncates to 0, the size check fails and null is returned.
		int randomPos = (int) (Math.random() * (mRandomPosList.size() - 1));
		String randomPosMsg = "------------randomPos = " + randomPos;

		String sizeMsg = "------------ mRandomPosList.size() = " + mRandomPosList.size();
		RelativeLayout view = null;
		if (mRandomPosList.size() > randomPos) {
			view = (RelativeLayout) findViewById(mRandomPosList.get(randomPos));
			mRandomPosList.remove(randomPos);
		}
		return view;
	}

	/**
	 * 查找TV
	 */
	private void findTV() {
		UconTvNetControlApi.findTV();
	}

	/**
	 * Both the dialog's click listener and the back key only dismiss the dialog; an in-flight bind
	 * request is not cancelled.
	 */
	private void initDialog() {
		mLinkProgressDialog = new LinkProgressDialog(mContext);
		mLinkProgressDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
					mLinkProgressDialog.dismiss();
				}
			}
		});
		mLinkProgressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
						mLinkProgressDialog.dismiss();
					}
				}
				// Returning false leaves the back key to the dialog's default handling after the
				// dismiss.
				return false;
			}
		});
	}
	/**
	 * 发送添加设备请求（绑定设备）
	 *
	 * @param mac
	 */
	private void sendAddDeviceRequest(String mac, String modelId, String deviceName) {
		// deviceId and mac both carry the normalised MAC. delayRequestBind rebuilds the same keys
		// from fields so retries send an identical body.
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("deviceId", mac);
		requestMap.put("modelId", modelId);
		requestMap.put("deviceName", deviceName);
		requestMap.put("skuCode", mSkuCode);
		requestMap.put("modelUrl", "");
		requestMap.put("extraInfo", "");
		requestMap.put("mac", mac);
		String requestJson = GsonUtils.toJson(requestMap);
		doBindDeviceRequest(requestJson);
	}



	/**
	 * 绑定请求
	 * 
	 * @param requestJson
	 */
	private void doBindDeviceRequest(String requestJson) {
		// A non-null success result goes to parseResp; a null result sends 1557, and getFail goes
		// to doErrorResponse with the server's message.
		MyNetWorkWithJsonParamsTask bindTasks = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind,
				10, requestJson, true, new DoNetInterFace() {
					@Override
					public void getSuccess(String result) {
						if (null != result) {
							parseResp(result);
						} else {
							LogX.d(TAG, "绑定失败！");
							mHandler.sendEmptyMessage(1557);
						}
					}

					@Override
					public void getFail(final int code, final String errorMessage) {
						LogX.d(TAG, "----result.getErrorCode()=" + code + ",----result.getErrorMessage()=" + errorMessage);
						doErrorResponse(code, errorMessage);
					}
				});
		bindTasks.execute();
	}

	private void doErrorResponse(int code, String errorMessage) {

		// The progress dialog is closed before the failure page opens, here and in every handler
		// path that leaves the screen.
		if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
			mLinkProgressDialog.dismiss();
		}
		// Unlike the handler's bean, this one carries the transport error message as its reason.
		BindFailReasonBean reasonBean = new BindFailReasonBean(modelName,mModeId, macId, "2", errorMessage, "4", mModeId,mProtocol,null, tvName);
		DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), reasonBean);
	}



	/**
	 * 解析服务器返回的响应
	 *
	 * @param respStr
	 */
	private void parseResp(String respStr) {
		LogX.i(TAG, "------resp = " + respStr);
		// When parsing fails or returns null, message 1557 reports the failure to mHandler.
		Message msg = mHandler.obtainMessage();
		HttpItapigBaseBean respBean = null;
		try {
			// Parse exceptions are swallowed, leaving respBean null so the 1557 branch reports the
			// failure.
			respBean = GsonUtils.fromJsonObject(respStr, BindRespBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == respBean) {
			LogX.i(TAG, "绑定失败！");
			msg.what = 1557;
			mHandler.sendMessage(msg);
		} else if ("0".equals(respBean.getResponseCode())) {
			DeviceBindBaseManager.getInstance().setBindFailCode(respBean.getResponseCode());
			// The handler uses this only if it is a BindRespBean; otherwise the saved device id
			// falls back to macId.
			msg.obj = respBean.getResponseData();
			msg.what = 1536;
			mHandler.sendMessage(msg);
			DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
		} else if (FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(respBean.getResponseCode())) {
			// Trace: replies one to four see counts 0 to 3 and schedule retries, raising the count
			// to 4. A fifth "1209" reply takes the failure path, so at most five requests are sent
			// in total.
			if (reSendRequetTime < 4) {
				delayRequestBind();
				reSendRequetTime++;
			} else {
				DeviceBindBaseManager.getInstance().setBindFailCode(respBean.getResponseCode());
				LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
				LogX.d(TAG, "has rebind is failed,notify activity failed");
				msg.what = 1537;
				// getNotNullStr keeps msg.obj a non-null String for the cast in the 1537 case.
				msg.obj = StringUtil.getNotNullStr(respBean.getResponseMsg());
				mHandler.sendMessage(msg);
			}
		} else {
			DeviceBindBaseManager.getInstance().setBindFailCode(respBean.getResponseCode());
			msg.what = 1537;
			msg.obj = StringUtil.getNotNullStr(respBean.getResponseMsg());
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * Reads macId, mModeId, tvName and mSkuCode when the runnable fires, 5000 ms later, not when
	 * it is scheduled.
	 */
	private void delayRequestBind() {
		if (null != mHandler) {
			LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
			Handler mRequestBindHandler = mHandler;
			mRequestBindHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						LogX.d(TAG, "delayRequestBind begin restart bind");
						Map<String, String> requestBindMap = new HashMap<>();
						requestBindMap.put("deviceId",macId);
						requestBindMap.put("modelId",mModeId);
						requestBindMap.put("deviceName",tvName);
						requestBindMap.put("skuCode",mSkuCode);
						requestBindMap.put("modelUrl","");
						requestBindMap.put("extraInfo","");
						requestBindMap.put("mac",macId);
						String requestBindJson = GsonUtils.toJson(requestBindMap);
						doBindDeviceRequest(requestBindJson);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 5000);
		} else {
			LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
		}
	}
	/**
	 * Built during activity construction on the main thread, so handleMessage does its dialog and
	 * page work there, whichever thread sends the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Built for every message, but only the 1537 and 1557 cases use it, each setting its
			// own fail reason.
			BindFailReasonBean reasonBean =
					new BindFailReasonBean(modelName,mModeId, macId, "2", "4", mModeId,mProtocol, null, tvName);
			switch (msg.what) {
				case 1536:// 绑定成功
					UserBean userBean = ApplicationUtils.getInstance().getUserBean();
					String userId = "";
					if (userBean != null) {
						userId = userBean.userId;
					}
					String deviceId = macId;
					if (null != msg.obj && msg.obj instanceof BindRespBean) {
						deviceId = ((BindRespBean) msg.obj).getId();
					}
					// Stores a true flag under the concatenation of user id and device id, e.g.
					// "u1" and "aabbcc001122" give "u1aabbcc001122". Without a logged-in user, the
					// key is the device id alone.
					ApplicationUtils.getInstance().savePreferencesBoolean(userId + deviceId, true);
					LogX.d(TAG, "success--"+"电视绑定成功");
					showSuccessDialog();
					break;
				case 1537:// 绑定失败
					if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
						mLinkProgressDialog.dismiss();
					}
					reasonBean.setFailReason((String) msg.obj);
					DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), reasonBean);
					break;
				// Shows a toast, closes the dialog and opens the login screen through
				// ModuleManager.
				case 1544:
					displayToast("登录状态已失效，请重新登录");
					if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
						mLinkProgressDialog.dismiss();
					}
					ModuleManager.gotoLoginActivity(mContext);
					break;
				case 1557:// 调用接口失败
					if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
						mLinkProgressDialog.dismiss();
					}
					reasonBean.setFailReason("调用接口失败");
					DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), reasonBean);
					break;
				// Only shows a no-network toast; the dialog stays as it is.
				case NO_NETWORK_WHAT:
					displayToast(getResources().getString(R.string.network_withoutnet));
					break;
			}
		}
	};

	/**
	 * 绑定成功提示
	 */
	private void showSuccessDialog() {

		if (!isFinishing() && mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
			mLinkProgressDialog.dismiss();
		}
		// mModeId is passed in two argument positions, matching the failure beans.
		DeviceBindResultManager.getInstance().goBindSuccessNew(getActivity(), tvName,mModeId,macId,mModeId
				,mProtocol,"");

	}
	/**
	 * The bind start time is recorded in DeviceBindResultManager before the dialog shows, once per
	 * tap.
	 */
	private void showProgressDialog() {
		DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
		if (!isFinishing() && mLinkProgressDialog != null) {
			mLinkProgressDialog.show();
		}
	}

	/**
	 * register and unregister are paired in onCreate and onDestroy.
	 */
	private void registerBindFailRetry() {

		bindFailRetry=new BindFailRetry(this,isFirstPageAfterBind);
		bindFailRetry.register();

	}


	private void unregisterBindFailRetry() {

		// The null check keeps onDestroy from failing if registration never ran.
		if (bindFailRetry!=null)
			bindFailRetry.unregister();

	}
}
