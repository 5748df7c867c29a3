/*
 * Drives the home tab: when the user is logged in and has devices, a child GroupDeviceFragment
 * shows device groups. Otherwise a no-device panel shows service entries or a single
 * recommendation banner, with separate banners for being offline or logged out. Broadcasts,
 * database observers and pull-to-refresh start device-list, service and recommendation requests
 * through RequestUtils and the net tasks, passing mHandler, whose message codes then update the
 * views. The device list is always re-read from DbSingleton rather than kept from responses.
 * Several boolean flags are set by one event and consumed by a later handler message, so the order
 * of broadcast, request and response matters. Everything registered in onViewCreated is
 * unregistered in onDestroy.
 */
package com.mivaro.smarthome.ui;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.voice.VoiceControlNewActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendModelListResp;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendModelListRespDataBean;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.bean.suningopen.PullStateReq;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.mine.GetUserResp;
import com.mivaro.smarthome.controler.mine.GetUserRespData;
import com.mivaro.smarthome.controler.mine.GetUserTask;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.task.PullStateTask;
import com.mivaro.smarthome.http.task.QueryClientAdvertTask;
import com.mivaro.smarthome.http.task.QueryPushModelListTask;
import com.mivaro.iot.mqttclientlib.utils.SmarthomePushUtils;
import com.mivaro.iot.mqttclientlib.utils.MQTTPushSubHandler;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.suningopen.RequestUtils;
import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity;
import com.mivaro.smarthome.ui.cityselect.CitySelectActivity;
import com.mivaro.smarthome.ui.device.GroupDeviceFragment;
import com.mivaro.smarthome.ui.device.ServiceAdapter;
import com.mivaro.smarthome.ui.experiencecenter.activity.ExperienceActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceAddHomePageActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceCanAddActivity;
import com.mivaro.smarthome.ui.housescene.SceneNewModifyActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.DeviceUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.FirstPagePullRefreshViewHolder;
import com.mivaro.smarthome.view.HomeListView;
import com.mivaro.smarthome.view.StickyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudHomeTabFragment extends Fragment implements View.OnClickListener,StickyLayout.OnGiveUpTouchEventListener {
	private final static String TAG = "CloudHomeTabFragment";

	/**
	 * Message codes for mHandler that carry the push-model-list result; the task id lets the
	 * result listener ignore callbacks from any other task.
	 */
	protected static final int QueryPushModelListSuccess = 10;
	protected static final int QueryPushModelListFail = 11;
	protected static final int QueryPushModelListTaskID = 999;

	/**
	 * Set once in initView; reports 0 while mScrollView is at its top and 1 otherwise, and
	 * giveUpTouchEvent reads it while the no-device panel is visible.
	 */
	private BakeRecipeActivity.ScrollPosCallback mScrollPosCallbackRecommendDevice = null;


	/**
	 * Assigned in onCreate by casting getActivity(), so the host must be a SmartHomeTabActivity;
	 * receiver registration, navigation and toasts all go through it.
	 */
	private SmartHomeTabActivity mActivity;

	private View mView;

	/**
	 * Red dot on the add button: shown when the push-model query reports existAdd, hidden on
	 * failure or when a CAN_ADD_CLICKED broadcast arrives.
	 */
	private View mImgRedDot;

	private NetChangeReceiver mNetChangeReceiver;
	private LinearLayout mNoConnectLayout;
	private LinearLayout mNoLogonLayout;

	private static final int CITY_LIST_REQ_CODE=1000;
	private LinearLayout mCurrentCityRootView;
	private TextView mCurrentCityView;

	/**
	 * Replaced wholesale by setData and setUserAndProductPro from the local database; its size
	 * picks the layout and the refresh delay used in mDeviceUpdateHandler.
	 */
	private List<SmartDeviceInfo> mDeviceList = new ArrayList<SmartDeviceInfo>();
	private StickyLayout mStickyLayout;
	private LinearLayout mNoDeviceLayout;
	private LinearLayout mHasDeviceLayout;
	private HomeListView mServiceView;
	private ServiceAdapter mServiceAdapter;
	private LinearLayout mServiceRootView;
	private LinearLayout mOutdoorTempUintLayout;
	private TextView mOutdoorTempTv;
	private TextView mOutdoorPMTv;
	private ImageView mOutdoorPMIcon;
	/**
	 * True only while a pull-to-refresh started by StickyLayout is running, so endRefresh stops
	 * the spinner once and ignores calls from other refresh paths.
	 */
	private boolean mIsRefresh = false;
	/**
	 * Loaded from resources in onCreate and attached to the 775 message when the recommendation
	 * request fails.
	 */
	private String withoutnet = "";
	private static final String CAN_ADD_CLICKED = "can_add_clicked";
	/**
	 * Cleared in onStop only when the whole app went to the background; onResume then re-requests
	 * the device list once and sets it again.
	 */
	private boolean isActive = true;

	private LinearLayout recommendRootView;

	private ImageView recommendImageView;

	private TextView recommendTitleView;

	private TextView recommendDescView;

	/**
	 * Set when a 774 message arrives; the banner click passes it to goAd, which does nothing while
	 * it is still null.
	 */
	private HomeAdBean homeAdBean;

	private List<UserDeviceGruop> mAllGroupList;

	/**
	 * Subset of mAllGroupList whose device count is above zero; this is what the child fragment
	 * receives.
	 */
	private List<UserDeviceGruop> mHasDeviceGroupList;

	private PopupWindow mAddMorePopupWindow;

	/**
	 * Created and hidden in initView; showHasDeviceLayout and showNoDeviceLayout toggle it
	 * together with mHasDeviceLayout.
	 */
	private GroupDeviceFragment groupDeviceFragment;

	/**
	 * Set by the bind broadcast and consumed in setData only when the reloaded list holds exactly
	 * one device; until then it stays set.
	 */
	private boolean isBindDevice = false;
	/**
	 * Set by the unbind broadcast and consumed in setData only when the reloaded list is empty.
	 */
	private boolean isUnBindDevice = false;
	/**
	 * With isFirstReceiveDeviceState, controls the debounce delay in mDeviceUpdateHandler after
	 * login, on start and on pull-to-refresh.
	 */
	private boolean isDelayRefreshDevices = false;
	private boolean isFirstReceiveDeviceState = true;
	/**
	 * Defers the MQTT subscription until the next 1024 or 1025 message, so it runs after the
	 * device list has been requested.
	 */
	private boolean isUseSubAfterLogin = false;
	/**
	 * Set by refresh() when logged in; the next 1024 or 1025 message clears it and requests
	 * services once.
	 */
	private boolean isRefreshService = false;

	private TextView mHouseEnterView;
	/**
	 * Set with the bind broadcast; the 1028 message posted ten seconds later sends the pull-state
	 * request only if it is still true.
	 */
	private boolean isBindDeviceSuccess = false;

	private ScrollView mScrollView;

	private CanAddClickedReceiver canAddClickedReceiver;

	/**
	 * 解绑设备时是否显示被回收提示
	 */
	private boolean isShowUnBindTrip;

	public interface OnDeviceFragmenCallBack {
		void onChangeNotify(boolean isUnbind);
	}

	private void setScrollPosCallbackRecommendDevice(BakeRecipeActivity.ScrollPosCallback cb){
		mScrollPosCallbackRecommendDevice = cb;
	}

	/**
	 * Logged in with at least one device, the child fragment refreshes its own service view;
	 * otherwise the local no-device panel is refreshed. mDeviceList must already be reloaded, so
	 * callers invoke this after setData has run.
	 */
	private void setService() {
		if (ApplicationUtils.getInstance().getUserBean() != null
				&& mDeviceList != null && mDeviceList.size() > 0) {
			groupDeviceFragment.refreshService();
		} else {
			refreshService();
		}
	}

	public static CloudHomeTabFragment newInstance() {
		CloudHomeTabFragment fragment = new CloudHomeTabFragment();
		return fragment;
	}

	/**
	 * A group change reloads the device list with request code 1043.
	 */
	private final BroadcastReceiver modifyGroupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "modifyGroupReceiver:action=" + action);
			if ("com.mivaro.smarthome.refresh.device.modify.group".equals(action)) {
				refreshDevice(1043);
			}
		}
	};
	/**
	 * Handles an unbind notice: the content extra is JSON whose mcId names the device. The
	 * device's topic is unsubscribed, and a toast is shown only for unBindFlag "3" while
	 * isShowUnBindTrip is true. The device list is refreshed whether or not parsing succeeded.
	 */
	private final BroadcastReceiver deviceUnbindReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "deviceUnbindReceiver:action=" + action);
			if ("com.mivaro.smarthome.device.unbind".equals(action)) {
				isUnBindDevice = true;
				String unBindContent = intent.getStringExtra("content");
				// A JSONException is only logged; the refresh below still runs, and isUnBindDevice
				// stays set for setData.
				try {
					if (!TextUtils.isEmpty(unBindContent)) {
						JSONObject jsonObject = new JSONObject(unBindContent);
						String mcId = jsonObject.optString("mcId");
						if (!TextUtils.isEmpty(mcId)) {
							DbSingleton dbSingleton = DbSingleton.getSingleton();
							// The lookup runs before refreshDevice, so the name is read while the
							// device row is still in the database.
							SmartDeviceInfo deviceInfo = dbSingleton.getSmartDeviceInfoByDeviceId(mcId);
							if (deviceInfo != null) {
								String deviceName = deviceInfo.getName();
								String unBindFlag = jsonObject.optString("unBindFlag");
								if (!TextUtils.isEmpty(deviceName) && isShowUnBindTrip) {
									if ("3".equals(unBindFlag)) {
										ToastUtil.showToast(mActivity, deviceName + "的控制权被收回", Toast.LENGTH_SHORT);
									}
								}
							}
							// Runs even when the device is no longer in the local database, as
							// long as mcId is present.
							SmarthomePushUtils.actionUnSubTopic(mActivity, mcId);
						}
					}
				} catch (JSONException e) {
					LogX.e(TAG, "deviceUnbindReceiver:设备解绑响应体解析异常：" + e.toString());
				}

				refreshDevice(1024);
			}
		}
	};
	/**
	 * Marks the bind so setData can refresh services for a first device, reloads the list, and
	 * schedules message 1028 ten seconds later for the pull-state request.
	 */
	private final BroadcastReceiver bindDeviceSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "bindDeviceSuccessReceiver:action=" + action);
			if ("com.mivaro.smarthome.bind.device.success".equals(action)) {
				isBindDevice = true;
				isBindDeviceSuccess = true;
				refreshDevice(1024);

				mHandler.sendEmptyMessageDelayed(1028, 10000);
			}
		}
	};
	/**
	 * Resets both delay flags so the first database update after login is applied at once, scrolls
	 * to the top, reloads, and defers the MQTT subscription until the device-list response. It
	 * also re-queries the push model list for the red dot.
	 */
	private final BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "loginSuccessReceiver:action=" + action);
			if ("com.mivaro.smarthome.login.success".equals(action)) {
				isDelayRefreshDevices = true;
				isFirstReceiveDeviceState = true;
				openStickyLayout();
				refresh(false);
				isUseSubAfterLogin = true;
				queryPushModelList(); //查询推送表
			}
		}
	};
	/**
	 * After logout, refresh() sees no user and switches to the logged-out layout.
	 */
	private final BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "logoutSuccessReceiver:action=" + action);
			if ("com.mivaro.Logout".equals(action)) {
				openStickyLayout();
				refresh(false);
			}
		}
	};
	private final BroadcastReceiver contentServiceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "contentServiceReceiver:action=" + action);
			if ("com.mivaro.smarthome.content.service".equals(action)) {
				getServices();
			}
		}
	};
	/**
	 * Observer for the device table, registered in onViewCreated; it debounces redraws by
	 * re-posting 1039 to mHandler. With ten or fewer devices the delay is 0. With more, after
	 * login or pull-to-refresh, the first notice runs at once, the second waits 4000 ms and ends
	 * the fast phase, and later ones wait 4000 ms. For example, with 15 devices, notices arriving
	 * 1 s apart after login redraw at 0 s and then 5 s.
	 */
	private final Handler mDeviceUpdateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogX.d(TAG, "mDeviceUpdateHandler");
			if (msg.what == 987) {
				int deviceSize = 0;
				if (mDeviceList != null) {
					deviceSize = mDeviceList.size();
				}
				long delayMillis = 0;
				if (deviceSize > 10) {
					if (isDelayRefreshDevices) {
						if (isFirstReceiveDeviceState) {
							isFirstReceiveDeviceState = false;
							delayMillis = 0;
						} else {
							isDelayRefreshDevices = false;
							delayMillis = 4000;
						}
					} else {
						delayMillis = 4000;
					}
				}
				// Removing the pending 1039 first collapses a burst of notices into one setData
				// call.
				mHandler.removeMessages(1039);
				mHandler.sendEmptyMessageDelayed(1039, delayMillis);
			}
		};
	};
	/**
	 * Observer for the service table; a 987 notice re-runs setService against the current
	 * mDeviceList.
	 */
	private final Handler mServiceNumHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogX.d(TAG, "mServiceNumHandler");
			if (msg.what == 987) {
				setService();
			}
		};
	};
	/**
	 * Observer for device-name changes; redraws from the database without touching the service
	 * panel.
	 */
	private final Handler mModifyDeviceNameHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogX.d(TAG, "mModifyDeviceNameHandler");
			if (msg.what == 987) {
				setData(false);
			}
		};
	};
	/**
	 * A name change reloads the device list from the server; the database observers then redraw.
	 */
	private final BroadcastReceiver modifyDeviceNameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			LogX.d(TAG, "modifyDeviceNameReceiver:action=" + action);
			if ("com.mivaro.smarthome.modify.device.name".equals(action)) {
				refreshDevice(1024);
			}
		}
	};

	/**
	 * Central dispatcher for request results and delayed work. The default constructor binds it to
	 * the Looper of the thread that creates the fragment, so every case below runs on that thread.
	 * The message codes come from the net tasks and from this class.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public boolean sendMessageAtTime(android.os.Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case QueryPushModelListSuccess:

					// sendRespSuccessHandler boxes the boolean into obj, so the cast does not see
					// null on that path.
					boolean existAdd = (Boolean)msg.obj;
					LogX.d(TAG, "------QueryPushModelListSuccess existAdd = " + existAdd);
					if (existAdd) {
						mImgRedDot.setVisibility(View.VISIBLE);
						// The stored flag is read by goAddDevice to decide which add screen to
						// open.
						ApplicationUtils.getInstance().savePreferencesBoolean("existAdd", true);
					} else {
						mImgRedDot.setVisibility(View.GONE);
						ApplicationUtils.getInstance().savePreferencesBoolean("existAdd", false);
					}
					break;
				case QueryPushModelListFail:
					mImgRedDot.setVisibility(View.GONE);
					ApplicationUtils.getInstance().savePreferencesBoolean("existAdd", false);
					break;

				// 外网设备列表
				case 1024:
					// 读首页要展示的设备
					queryUserAndProductPro();
					// Each flag here is cleared before use, so a second 1024 or 1025 message does
					// not repeat services or subscriptions.
					if (isRefreshService) {
						isRefreshService = false;
						getServices();
					}
					subTopicAfterChange();
					if (isUseSubAfterLogin) {
						isUseSubAfterLogin = false;
						// sendSub makes the same subscribe call as subTopicAfterChange but catches
						// exceptions.
						sendSub();
					}
					break;
				// Same follow-up as 1024, but it ends the pull-to-refresh instead of querying user
				// and product properties.
				case 1025:
					endRefresh();
					if (isRefreshService) {
						isRefreshService = false;
						getServices();
					}
					subTopicAfterChange();
					if (isUseSubAfterLogin) {
						isUseSubAfterLogin = false;
						sendSub();
					}
					break;
				// Reloads devices into the child fragment. On the first login it reports a
				// behaviour event with the first device's category, or an empty category when
				// there are none, then clears the static flag so it is sent once.
				case 1035:
					setUserAndProductPro();
					endRefresh();
					if (ApplicationUtils.isFirstLogin) {
						String deviceCategory = "";
						if (mDeviceList != null && !mDeviceList.isEmpty()) {
							deviceCategory = mDeviceList.get(0).getDeviceCategory();
						}
						BehaviorReportUtil.behaviourReport("2", "001001005", deviceCategory);
						ApplicationUtils.isFirstLogin = false;
					}
					break;
				case 1036:
					endRefresh();
					break;
				case 774:
					// obj is the HomeAdBean built in getADVRequest; it is kept so the banner click
					// can open its href, and the placeholder drawable shows until the image loads.
					homeAdBean = (HomeAdBean) msg.obj;
					recommendTitleView.setText(homeAdBean.getTitle());
					recommendDescView.setText(homeAdBean.getInstruction());
					ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.outdoor_bg_first, homeAdBean.getImageUrl(), recommendImageView);
					showAd();
					break;
				case 775:
					hideAd();
					break;
				case 1033:
					endRefresh();
					break;

				case 1039:
					// Posted by mDeviceUpdateHandler after its debounce delay; redraws without
					// forcing a service refresh.
					LogX.d(TAG, "mDeviceUpdateHandler:setData");
					setData(false);
					break;
				case 1037:
					// obj must be a Long sync time; anything else stores 0.
					Long syncServiceTime = 0L;
					Object obj = msg.obj;
					if (obj != null && obj instanceof Long) {
						syncServiceTime = (Long) obj;
					}
					ServiceUtils.saveServiceSyncTime(mActivity, syncServiceTime);
					break;
				case 1038:
					setService();
					break;
				case 1028:
					// The flag makes this a single request per bind; a second queued 1028 finds it
					// cleared and does nothing, unless another bind broadcast set it again.
					if (isBindDeviceSuccess) {
						isBindDeviceSuccess = false;
						String bindDeviceResJson = "";
						try {
							Gson gson = new Gson();
							PullStateReq reqData = new PullStateReq();
							// The stored bind response supplies device and model ids; if it parses
							// to null, the request body carries an empty PullStateReq.
							BindRespBean bindResp = gson.fromJson(DeviceBindBaseManager.getInstance().getBindDeviceResJson(), BindRespBean.class);
							if (bindResp != null) {
								reqData.setDeviceId(bindResp.getId());
								reqData.setModelId(bindResp.getModel());
							}
							bindDeviceResJson = gson.toJson(reqData);
						} catch (Exception e) {
							LogX.e("CloudHomeTabFragment：绑定结果解析错误：", String.valueOf(e));
						}
						PullStateTask task = new PullStateTask();
						// Header type 1 with the JSON body built above.
						task.setHeadersTypeAndParamBody(1, bindDeviceResJson);
						task.execute();
					}
					break;
			}
		}
		;
	};

	/**
	 * Asks the server whether newly addable models exist. The task id is checked in the listener,
	 * and every outcome ends in a QueryPushModelListSuccess or QueryPushModelListFail message to
	 * mHandler.
	 */
	private void queryPushModelList() {

		QueryPushModelListTask task = new QueryPushModelListTask();
		task.setId(QueryPushModelListTaskID);
		// Header type 2 with an empty body.
		task.setHeadersTypeAndParamBody(2, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

				if (QueryPushModelListTaskID == task.getId()) {
					if (result.isSuccess()) {
						String respJson = (String) result.getData();
						parseRecommendModelListResp(respJson);
					} else {
						LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
						sendRespFailHandler();
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * Success requires a non-null body, code "0" and a data object; the remind flag then becomes
	 * existAdd. Any other case posts the failure message, which hides the red dot.
	 */
	private void parseRecommendModelListResp(String respJson) {

		if (respJson != null) {
			Gson gson = new Gson();
			RecommendModelListResp resp = gson.fromJson(respJson, RecommendModelListResp.class);
			if (resp != null && "0".equals(resp.getCode())) {
				RecommendModelListRespDataBean data = resp.getData();
				if (data != null) {
					sendRespSuccessHandler(data.isRemindFlag());
				} else {
					sendRespFailHandler();
				}
			} else {
				sendRespFailHandler();
			}
		} else {
			sendRespFailHandler();
		}
	}

	private void sendRespSuccessHandler(boolean existAdd) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(QueryPushModelListSuccess, existAdd);
			msg.sendToTarget();
		}
	}

	private void sendRespFailHandler() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(QueryPushModelListFail);
			msg.sendToTarget();
		}
	}


	/**
	 * Fetches one recommendation for the no-device panel, using only the first entry of data when
	 * ret is "0". Every successful response posts either 774 with a HomeAdBean or 775, which hides
	 * the banner. A null result posts nothing.
	 */
	private void getADVRequest() {
		QueryClientAdvertTask task = new QueryClientAdvertTask();
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
				if(result == null){
					return;
				}
				if (result.isSuccess()) {

					Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
					try {
						// If parsing throws, map stays the empty HashMap, containsKey("ret") is
						// false, and the 775 branch runs.
						map = JsonUtil.buildJSONMap((String) result.getData());
					} catch (Exception e) {
						LogX.e("getADVRequest", "exception = " + e.toString());
					}
					Message message = new Message();
					if (map.containsKey("ret") && map.get("ret").getString().equals("0")) {
						if (map.containsKey("data")) {
							List<Map<String, DefaultJSONParser.JSONDataHolder>> list = map.get("data").getList();
							if (list != null && !list.isEmpty()) {
								// Only list.get(0) is read; any further entries are not used.
								String resourceId = JsonUtil.getJSONValue(list.get(0), "resourceId");
								String imageUrl = JsonUtil.getJSONValue(list.get(0), "imageUrl");
								String href = JsonUtil.getJSONValue(list.get(0), "href");
								String instruction = JsonUtil.getJSONValue(list.get(0), "instruction");
								String title = JsonUtil.getJSONValue(list.get(0), "title");

								HomeAdBean homeAdBean = new HomeAdBean();
								homeAdBean.setResourceId(resourceId);
								homeAdBean.setImageUrl(imageUrl);
								homeAdBean.setHref(href);
								homeAdBean.setInstruction(instruction);
								homeAdBean.setTitle(title);
								message.obj = homeAdBean;
								message.what = 774;
								mHandler.sendMessage(message);
							} else {
								message.what = 775;
								mHandler.sendMessage(message);
							}
						} else {
							message.what = 775;
							mHandler.sendMessage(message);
						}
					} else {
						message.what = 775;
						message.obj = JsonUtil.getJSONValue(map, "msg");
						mHandler.sendMessage(message);
					}

				} else {
					// A failed request also hides the banner, carrying the offline text as obj.
					Message message = new Message();
					message.what = 775;
					message.obj = withoutnet;
					mHandler.sendMessage(message);
				}
			}
		});
		task.execute();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogX.d(TAG, "onViewCreated");
		StaticUtils.setPageNo("007");
		doHeadBgImage(); //新背景图

		setData(true);
		refresh(true);

		// Observers are keyed by this fragment plus a table name; onDestroy must pass the same
		// pair to unRegObserver.
		DbSingleton.getSingleton().regObserver(CloudHomeTabFragment.this, mDeviceUpdateHandler,
				DbSingleton.TableName.SMART_DEVICE_INFO);
		DbSingleton.getSingleton().regObserver(CloudHomeTabFragment.this, mServiceNumHandler,
				DbSingleton.TableName.SERVICE_NUM);
		DbSingleton.getSingleton().regObserver(CloudHomeTabFragment.this, mModifyDeviceNameHandler,
				DbSingleton.TableName.MODIFIY_DEVICE_NAME);
		IntentFilter intentFilter1 = new IntentFilter("com.mivaro.smarthome.bind.device.success");
		mActivity.registerReceiver(bindDeviceSuccessReceiver, intentFilter1);
		IntentFilter intentFilterLoginSuccess = new IntentFilter("com.mivaro.smarthome.login.success");
		mActivity.registerReceiver(loginSuccessReceiver, intentFilterLoginSuccess);
		IntentFilter intentFilterLogoutSuccess = new IntentFilter("com.mivaro.Logout");
		mActivity.registerReceiver(logoutSuccessReceiver, intentFilterLogoutSuccess);
		IntentFilter intentFilterService = new IntentFilter("com.mivaro.smarthome.content.service");
		mActivity.registerReceiver(contentServiceReceiver, intentFilterService);
		IntentFilter intentFilterUnBindDevice = new IntentFilter("com.mivaro.smarthome.device.unbind");
		mActivity.registerReceiver(deviceUnbindReceiver, intentFilterUnBindDevice);
		IntentFilter intentFilterModifyDeviceName = new IntentFilter("com.mivaro.smarthome.modify.device.name");
		mActivity.registerReceiver(modifyDeviceNameReceiver, intentFilterModifyDeviceName);
		IntentFilter intentFilterModifyDeviceGroup = new IntentFilter("com.mivaro.smarthome.refresh.device.modify.group");
		mActivity.registerReceiver(modifyGroupReceiver, intentFilterModifyDeviceGroup);

		registerNetReceiver();

		canAddClickedReceiver = new CanAddClickedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CAN_ADD_CLICKED);
		mActivity.registerReceiver(canAddClickedReceiver, filter);


		if (ApplicationUtils.getInstance().getUserBean() != null) {
			queryPushModelList();//查询推荐表
		}
		ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
		// Logged out, subscribe now; logged in, wait for the device-list response via
		// isUseSubAfterLogin.
		if (ApplicationUtils.getInstance().getUserBean() == null) {
			sendSub();
		} else {
			isUseSubAfterLogin = true;
		}

	}

	/**
	 * Hides the red dot when the can-add screen was opened; the existAdd preference is cleared by
	 * goAddDevice itself.
	 */
	private class CanAddClickedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent == null) return;
			String action = intent.getAction();
			if(null != action && CAN_ADD_CLICKED.equals(action)) {
				mImgRedDot.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogX.d(TAG, "onCreate");
		mActivity = (SmartHomeTabActivity) getActivity();
		withoutnet = getResources().getString(R.string.network_withoutnet);
		isDelayRefreshDevices = true;
		isFirstReceiveDeviceState = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		LogX.d(TAG, "onCreateView");
		mView = inflater.inflate(R.layout.activity_cloud_home_tab, container, false);
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogX.d(TAG, "onResume");
		if (!isActive) {
			isActive = true;
			refreshDevice(1024);
		}
		if (groupDeviceFragment != null
				&& groupDeviceFragment.isEnterControl) {
			groupDeviceFragment.isEnterControl = false;
			refreshDevice(1043);
		}
		isShowUnBindTrip = true;
		getUser();

	}

	@Override
	public void onStop() {
		super.onStop();
		LogX.d(TAG, "onStop");
		boolean isAppOnForeground = AppUtils.isAppOnForeground();
		LogX.d(TAG, "onStop:isAppOnForeground=" + isAppOnForeground);
		if (!isAppOnForeground) {
			isActive = false;
		}
		isShowUnBindTrip = false;
	}

	/**
	 * Connectivity changes only toggle the offline and login banners; data is not reloaded here.
	 */
	private void registerNetReceiver() {
		mNetChangeReceiver = new NetChangeReceiver();
		mActivity.registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void unregisterNetReceiver() {
		if (mNetChangeReceiver != null)
			mActivity.unregisterReceiver(mNetChangeReceiver);
	}
	@Override
	public void registerForContextMenu(View view) {
		super.registerForContextMenu(view);
	}

	/**
	 * Errors while starting the request are logged and swallowed, so a receiver or handler that
	 * calls this does not crash.
	 */
	private void getDevices(int reqCode) {
		try {
			RequestUtils.getDeviceListNew(mActivity, mHandler, reqCode);
		} catch (Exception e) {
			LogX.e(TAG, "getDeviceList:e=" + e);
		}
	}

	private void queryUserAndProductPro() {
		try {
			RequestUtils.queryUserAndProductPro(mHandler);
		} catch (Exception e) {
			LogX.e(TAG, "queryUserAndProductPro:e=" + e);
		}
	}

	private void getServices() {
		try {
			RequestUtils.getServices(
					ServiceUtils.getServiceSyncTime(mActivity), mHandler);
		} catch (Exception e) {
			LogX.e(TAG, "getServices:e=" + e);
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	/**
	 * Three states. Online and logged in: hide banners and request devices with 1024, marking
	 * services to follow that response. Online and logged out: show the login banner and the
	 * no-device panel, stop the spinner and fetch services directly. Offline: show the offline
	 * banner and redraw from the database.
	 */
	private void refresh(boolean isUpdatePM) {
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			mNoConnectLayout.setVisibility(View.GONE);
			if (isUpdatePM) {
				getWeatherInfoFromServer();
			}

			if (ApplicationUtils.getInstance().getUserBean() != null) {
				mNoLogonLayout.setVisibility(View.GONE);
				refreshDevice(1024);
				isRefreshService = true;
			} else {
				mNoLogonLayout.setVisibility(View.VISIBLE);
				showNoDeviceLayout();
				endRefresh();
				getServices();
			}

		} else {
			mNoConnectLayout.setVisibility(View.VISIBLE);
			mNoLogonLayout.setVisibility(View.GONE);
			endRefresh();
			setData(false);
		}
	}

	/**
	 * Does nothing when offline or logged out, so flags set before the call wait for a later
	 * setData.
	 */
	private void refreshDevice(int reqCode) {
		if (ApplicationUtils.getInstance().isNetworkConnected() && ApplicationUtils.getInstance().getUserBean() != null) {
			getDevices(reqCode);
		}
	}

	/**
	 * Reloads devices for the current user and picks the layout. isInit always refreshes services.
	 * Otherwise services refresh only on a transition: a bind leaving exactly one device, or an
	 * unbind leaving none. For example, after the first bind the list has size 1, so isBindDevice
	 * clears and setService runs.
	 */
	private void setData(boolean isInit) {
		if (ApplicationUtils.getInstance().getUserBean() != null) {
			mDeviceList = DbSingleton.getDeviceList(ApplicationUtils
					.getInstance().getUserBean().userId);
			mNoLogonLayout.setVisibility(View.GONE);
		} else {
			// Logged out gets a fresh empty list, so the has-device branch below is reached only
			// with a logged-in user and getUserBean() is non-null there.
			mDeviceList = new ArrayList<SmartDeviceInfo>();
			if (ApplicationUtils.getInstance().isNetworkConnected()) {
				mNoLogonLayout.setVisibility(View.VISIBLE);
				mNoConnectLayout.setVisibility(View.GONE);
			} else {
				mNoConnectLayout.setVisibility(View.VISIBLE);
				mNoLogonLayout.setVisibility(View.GONE);
			}
		}
		if (mDeviceList == null || mDeviceList.isEmpty()) {	// 没有设备
			showNoDeviceLayout();
		} else { 
			showHasDeviceLayout();
			mAllGroupList = DeviceUtils.getDeviceGruops(ApplicationUtils.getInstance().getUserBean().userId);
			mHasDeviceGroupList = getGroupListHasDevice(mAllGroupList);
			groupDeviceFragment.refresh(mDeviceList, mHasDeviceGroupList);
		}
		if (isInit) {
			setService();
		} else {
			if (isBindDevice && mDeviceList != null && mDeviceList.size() == 1) {
				isBindDevice = false;
				setService();
			}
			if (isUnBindDevice && (mDeviceList == null || mDeviceList.size() == 0)) {
				isUnBindDevice = false;
				setService();
			}
		}
	}

	/**
	 * Subscribes to MQTT topics for the current devices; exceptions are not caught here, unlike
	 * sendSub.
	 */
	private void subTopicAfterChange() {
		new MQTTPushSubHandler().subMQTTPush(mActivity);
	}

	private void sendSub() {
		try {
			MQTTPushSubHandler mqttPushSubHandler = new MQTTPushSubHandler();
			mqttPushSubHandler.subMQTTPush(mActivity);
		} catch (Exception e) {
			LogX.e(TAG, "sendSub:e=");
		}
	}

	/**
	 * Reloads devices and groups into the child fragment; unlike setData it leaves layouts
	 * unchanged and does nothing when the list is empty.
	 */
	private void setUserAndProductPro() {
		if (ApplicationUtils.getInstance().getUserBean() == null) {
			return;
		} else {
			String userId = ApplicationUtils.getInstance().getUserBean().userId;
			if(TextUtils.isEmpty(userId)){
				return;
			}
			mDeviceList = DbSingleton.getDeviceList(userId);

			if (mDeviceList != null && !mDeviceList.isEmpty()) {
				mAllGroupList = DeviceUtils.getDeviceGruops(userId);
				mHasDeviceGroupList = getGroupListHasDevice(mAllGroupList);
				groupDeviceFragment.refresh(mDeviceList, mHasDeviceGroupList);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

    /**
     * Looks up and wires all views. The child GroupDeviceFragment is added and hidden at once, so
     * only showHasDeviceLayout reveals it. The service list lives inside the no-device panel.
     */
    private void initView() {

		mStickyLayout = (StickyLayout) mView.findViewById(R.id.sticky_layout);
		mStickyLayout.setOnGiveUpTouchEventListener(this);
		final FirstPagePullRefreshViewHolder viewHolder = new FirstPagePullRefreshViewHolder(getActivity(), true) ;
		mStickyLayout.setRefreshViewHolder(viewHolder);
		// A pull-down resets the delay flags like a login and sets mIsRefresh so endRefresh can
		// stop the spinner.
		mStickyLayout.setDelegate(new StickyLayout.FirstPageRefreshLayoutDelegate() {
			@Override
			public void onFirstPageRefreshLayoutBeginRefreshing(StickyLayout stickyLayout) {
				isDelayRefreshDevices = true;
				isFirstReceiveDeviceState = true;
				mIsRefresh = true;
				refresh(true);
			}
		});

		mCurrentCityRootView = (LinearLayout) mView.findViewById(R.id.city_root);
		mCurrentCityView = (TextView) mView.findViewById(R.id.city);

		ViewGroup rotateContainer = (ViewGroup) mView.findViewById(R.id.rotate_container);
		rotateContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(),
				"fonts/firstpagetext.ttf");
		View outdoorLayout = mView.findViewById(R.id.outdoor_data_layout);
		mOutdoorTempTv = (TextView) mView.findViewById(R.id.outdoor_temp_tv);
		mOutdoorTempUintLayout = (LinearLayout) mView.findViewById(R.id.outdoor_temp_unit);
		mOutdoorPMTv = (TextView) mView.findViewById(R.id.outdoor_pm_tv);
		TextView unitTv = (TextView) mView.findViewById(R.id.outdoor_temp_unit_tv);
		unitTv.setTypeface(typeface);
		mOutdoorTempTv.setTypeface(typeface);
		mOutdoorPMTv.setTypeface(typeface);

		TextView debugView = (TextView) mView.findViewById(R.id.env_flag_tv);
		// PRD hides the environment label; SIT and PRE show their names; any other value leaves
		// the layout default.
		if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
			debugView.setVisibility(View.GONE);
		} else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
			debugView.setVisibility(View.VISIBLE);
			debugView.setText("SIT-外网");
		} else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
			debugView.setVisibility(View.VISIBLE);
			debugView.setText("PRE");
		}
		ImageView iv = (ImageView) mView.findViewById(R.id.voice_control_btn);
		// Enlarges the tap area by 10 dp on each side.
		ViewUtils.expandViewTouchDelegate(iv, DensityUtils.dip2px(10),
				DensityUtils.dip2px(10), DensityUtils.dip2px(10),
				DensityUtils.dip2px(10));
		iv.setOnClickListener(this);

		mHouseEnterView = (TextView) mView.findViewById(R.id.house_enter);
		ViewUtils.expandViewTouchDelegate(mHouseEnterView, DensityUtils.dip2px(10),
				DensityUtils.dip2px(10), DensityUtils.dip2px(10),
				DensityUtils.dip2px(10));
		mHouseEnterView.setOnClickListener(this);

		final ImageView addDeviceBtn = (ImageView) mView.findViewById(R.id.add_device_btn);
		ViewUtils.expandViewTouchDelegate((View) addDeviceBtn,
				DensityUtils.dip2px(10), DensityUtils.dip2px(10),
				DensityUtils.dip2px(10), DensityUtils.dip2px(10));
		mOutdoorPMIcon = (ImageView) mView.findViewById(R.id.outdoor_pm_icon);
		mImgRedDot = mView.findViewById(R.id.home_title_red_dot);
		mImgRedDot.setVisibility(View.GONE);

		mNoLogonLayout = (LinearLayout) mView.findViewById(R.id.no_logon_layout);
		TextView noLogonView = (TextView) mView.findViewById(R.id.no_logon_text);
		noLogonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goLogin();
			}
		});
		ImageView closeView = (ImageView) mView.findViewById(R.id.no_logon_layout_close_icon);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mNoLogonLayout.setVisibility(View.GONE);
			}
		});
		mNoConnectLayout = (LinearLayout) mView.findViewById(R.id.no_connect_layout);

		mScrollView = (ScrollView)mView.findViewById(R.id.recommend_device_scroll_layout);

		mHasDeviceLayout = (LinearLayout) mView.findViewById(R.id.has_device_layout);
		groupDeviceFragment = new GroupDeviceFragment();
		// Added to the child manager's back stack, then hidden immediately below.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.has_device_layout, groupDeviceFragment).addToBackStack(null)
				.commit();
		hideFragment(groupDeviceFragment);

		mNoDeviceLayout = (LinearLayout) mView.findViewById(R.id.no_device_layout);
		RelativeLayout addDeviceRoot, experienceRoot, mallRoot;
		addDeviceRoot = (RelativeLayout) mView.findViewById(R.id.add_device_root);
		experienceRoot = (RelativeLayout) mView.findViewById(R.id.experience_root);
		mallRoot = (RelativeLayout) mView.findViewById(R.id.mall_root);

		recommendRootView = (LinearLayout) mView.findViewById(R.id.recommend_root);
		recommendImageView = (ImageView) mView.findViewById(R.id.image);
		setRecommendImageViewHeight();

		recommendTitleView = (TextView) mView.findViewById(R.id.title);
		recommendDescView = (TextView) mView.findViewById(R.id.desc);
		recommendRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StaticUtils.setElementNo("007008002");
				goAd(homeAdBean);
			}
		});
		mCurrentCityRootView.setOnClickListener(this);
		outdoorLayout.setOnClickListener(this);
		addDeviceBtn.setOnClickListener(this);
		addDeviceRoot.setOnClickListener(this);
		experienceRoot.setOnClickListener(this);
		mallRoot.setOnClickListener(this);

		// Returns 0 only when mScrollView is at scroll position 0.
		setScrollPosCallbackRecommendDevice(new BakeRecipeActivity.ScrollPosCallback() {
			@Override
			public int getScrollFlag() {
				if (mScrollView.getScrollY() == 0) {
					return 0;
				} else {
					return 1;
				}
			}});

		mServiceRootView = (LinearLayout)mNoDeviceLayout.findViewById(R.id.service_root);
		mServiceView = (HomeListView)mNoDeviceLayout.findViewById(R.id.services);
		// The adapter is created with mode 1; refreshService feeds it rows from the service table.
		mServiceAdapter = new ServiceAdapter(mActivity, 1);
		mServiceView.setAdapter(mServiceAdapter);
	}

	/**
	 * Fills the no-device service list from the service table. When it is empty the list is hidden
	 * and, if logged out, a recommendation is requested. Otherwise the banner is hidden and the
	 * list shown. Logged in with no services, neither appears.
	 */
	private void refreshService() {
		List<ServiceDataBean> serviceDataList = DbSingleton.getSingleton().queryServiceNum(0);
		if (mServiceAdapter != null) {
			mServiceAdapter.setData(serviceDataList);
			mServiceView.notifyDataChange();
		}
		if (serviceDataList == null || serviceDataList.size() == 0) {
			hideService();
			if (ApplicationUtils.getInstance().getUserBean() == null) { //如果没有登录，获取推荐位
				getADVRequest();
			}
		} else {
			hideAd();
			showService();
		}
	}

	/**
	 * Sizes the banner image to a 690:350 ratio of the available width. Example: a 1080 px screen
	 * with 30 px side margins gives 1020 px; 1020 / 690 × 350 ≈ 517.4, truncated to 517 px.
	 */
	private void setRecommendImageViewHeight() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommendImageView.getLayoutParams();
		float screenWidth = ApplicationUtils.getInstance().getScreenWidth();
		float marginLeft = layoutParams.leftMargin;
		float marginRight = layoutParams.rightMargin;
		float actualWidth = screenWidth - marginLeft - marginRight;
		// 图片宽高比 690:350
		int imageHeight = (int) (actualWidth * 1.0f / 690 * 1.0f * 350);

		recommendImageView.getLayoutParams().height = imageHeight;
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if(mNoDeviceLayout.getVisibility() == View.VISIBLE){
			if(mScrollPosCallbackRecommendDevice != null){
				int scrollFlags = mScrollPosCallbackRecommendDevice.getScrollFlag();
				if(scrollFlags != 0){
					return false;
				}
			}
		}
		if(mHasDeviceLayout.getVisibility() == View.VISIBLE) {
			if ((groupDeviceFragment.getmScrollPosCallbackRecommendDevice()) != null) {
				if (groupDeviceFragment.getmScrollPosCallbackRecommendDevice().getScrollFlag() != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Keeps groups whose device count is above zero; a null list gives an empty result.
	 */
	private List<UserDeviceGruop> getGroupListHasDevice(List<UserDeviceGruop> groupList) {
		List<UserDeviceGruop> hasDeviceGroupList = new ArrayList<UserDeviceGruop>();
		if (groupList != null) {
			for (UserDeviceGruop group : groupList) {
				if (group.getGroupMcCount().intValue() > 0) {
					hasDeviceGroupList.add(group);
				}
			}
		}
		return hasDeviceGroupList;
	}

	/**
	 * The layout visibility and the child fragment's hidden state are changed together so they
	 * stay in step.
	 */
	private void showNoDeviceLayout() {
		mNoDeviceLayout.setVisibility(View.VISIBLE);
		mHasDeviceLayout.setVisibility(View.GONE);
		hideFragment(groupDeviceFragment);
	}
	private void showHasDeviceLayout() {
		mNoDeviceLayout.setVisibility(View.GONE);
		mHasDeviceLayout.setVisibility(View.VISIBLE);
		showFragment(groupDeviceFragment);
	}

	private void showService() {
		mServiceRootView.setVisibility(View.VISIBLE);
	}

	private void hideService() {
		mServiceRootView.setVisibility(View.GONE);
	}

	private void showAd() {
		recommendRootView.setVisibility(View.VISIBLE);
	}

	private void hideAd() {
		recommendRootView.setVisibility(View.GONE);
	}

	private void goLogin() {
		Intent intent = new Intent(mActivity, LoginManageActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * A null bean is ignored; an empty href shows a toast instead of opening the web view.
	 */
	private void goAd(HomeAdBean homeAdBean) {
		if (homeAdBean == null) {
			return;
		}

		String url = homeAdBean.getHref();
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(mActivity, "跳转的地址不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(mActivity, WebViewCommonActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isHideCloseBtn", true);
		mActivity.startActivity(intent);
	}

	/**
	 * Logged out opens login with request code 10; otherwise opens voice control with a bottom
	 * slide-in.
	 */
	private void goVoice() {

		if (ApplicationUtils.getInstance().getUserBean() == null) {
			mActivity.toLoginActivity(10);
		} else {
			Intent intent = new Intent();
			intent.setClass(mActivity, VoiceControlNewActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_bottom_in, 0);
		}
	}

	/**
	 * The existAdd preference is one-shot: the first tap after a reminder opens the can-add list
	 * and clears it, and later taps open the regular add page. Logged out opens login with code 2.
	 */
	private void goAddDevice() {
		if (ApplicationUtils.getInstance().getUserBean() == null) {
			mActivity.toLoginActivity(2);
		} else {
			boolean existAdd = ApplicationUtils.getInstance().readPreferencesBoolean("existAdd", false);
			LogX.d(TAG, "--------------goAddDevice existAdd = " + existAdd);
			if (existAdd) {
				ApplicationUtils.getInstance().savePreferencesBoolean("existAdd", false);

				Intent intent = new Intent(mActivity, DeviceCanAddActivity.class);
				intent.putExtra("FromWhere", "SmartHomeTabActivity");

				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, DeviceAddHomePageActivity.class);
				mActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Started from the fragment so this fragment's onActivityResult receives CITY_LIST_REQ_CODE.
	 */
	private void goCitySelect() {
		Intent intent = new Intent(mActivity, CitySelectActivity.class);
		startActivityForResult(intent, CITY_LIST_REQ_CODE);
	}

	private void goExperience() {
		Intent intent = new Intent(mActivity, ExperienceActivity.class);
		mActivity.startActivity(intent);
	}

	private void goMall() {
		Intent intent = new Intent();
		intent.setClass(mActivity, WebViewCommonActivity.class);
		intent.putExtra("url", SmartHomeConfig.getInstance().mHomeSmallUrl);
		intent.putExtra("isHideCloseBtn", true);
		mActivity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (R.id.voice_control_btn == vid) {
			goVoice();
		} else if (R.id.house_enter == vid) {
			goHouse();
		} else if (R.id.add_device_btn == vid) {
			StaticUtils.setElementNo("007008003");
			showAddMoreView();
		} else if (R.id.city_root == vid) {
			StaticUtils.setElementNo("007008001");
			goCitySelect();
		} else if (R.id.add_device_root == vid) {
			StaticUtils.setElementNo("007008003");
			goAddDevice();
		} else if (R.id.experience_root == vid) {
			StaticUtils.setElementNo("007008004");
			goExperience();
		} else if (R.id.mall_root == vid) {
			StaticUtils.setElementNo("007008005");
			goMall();
		}
	}

	/**
	 * An empty city hides the row with INVISIBLE, keeping its space; otherwise the name is shown
	 * followed by ">".
	 */
	private void setCity(String currentCity) {
		if (TextUtils.isEmpty(currentCity)) {
			mCurrentCityRootView.setVisibility(View.INVISIBLE);
		} else {
			mCurrentCityRootView.setVisibility(View.VISIBLE);
			mCurrentCityView.setText(currentCity + ">");
		}

	}

	/**
	 * Only stops a refresh this fragment marked as started, and clears the mark so a second call
	 * does nothing.
	 */
	private void endRefresh() {
		if (mIsRefresh && mStickyLayout != null) {
			mStickyLayout.endRefreshing();
			mIsRefresh = false;
		}

	}

	private void getWeatherInfoFromServer() {
	}

	/**
	 * Expands the sticky header and scrolls whichever panel is visible back to the top.
	 */
	private void openStickyLayout() {
		if (mStickyLayout != null) {
			mStickyLayout.open();
		}
		if (mScrollView != null) {
			if (mScrollView.getVisibility() == View.VISIBLE) {
				mScrollView.scrollTo(0, 0);
			}
		}
		if (groupDeviceFragment != null) {
			ScrollView scrollView = groupDeviceFragment.getmScrollView();
			if (scrollView != null) {
				if (scrollView.getVisibility() == View.VISIBLE) {
					scrollView.scrollTo(0, 0);
				}
			}
		}
	}

	/**
	 * commitAllowingStateLoss avoids an IllegalStateException when called after state was saved;
	 * the change may be lost on restore.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}

	private void hideFragment(Fragment fragment) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.hide(fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogX.d(TAG, "onDestroyView");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogX.d(TAG, "onSaveInstanceState");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogX.d(TAG, "onDestroy");
		DbSingleton.getSingleton().unRegObserver(CloudHomeTabFragment.this,
				DbSingleton.TableName.SMART_DEVICE_INFO);
		DbSingleton.getSingleton().unRegObserver(CloudHomeTabFragment.this,
				DbSingleton.TableName.SERVICE_NUM);
		DbSingleton.getSingleton().unRegObserver(CloudHomeTabFragment.this,
				DbSingleton.TableName.MODIFIY_DEVICE_NAME);
		mActivity.unregisterReceiver(bindDeviceSuccessReceiver);
		mActivity.unregisterReceiver(loginSuccessReceiver);
		mActivity.unregisterReceiver(logoutSuccessReceiver);
		mActivity.unregisterReceiver(contentServiceReceiver);
		mActivity.unregisterReceiver(deviceUnbindReceiver);
		mActivity.unregisterReceiver(modifyDeviceNameReceiver);
		mActivity.unregisterReceiver(modifyGroupReceiver);

		unregisterNetReceiver();
		if (canAddClickedReceiver != null) {
			mActivity.unregisterReceiver(canAddClickedReceiver);
		}
		removeHandler();
	}

	private void removeHandler() {
		mHandler.removeCallbacksAndMessages(null);
		mDeviceUpdateHandler.removeCallbacksAndMessages(null);
		mModifyDeviceNameHandler.removeCallbacksAndMessages(null);
		mServiceNumHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CITY_LIST_REQ_CODE && resultCode == Activity.RESULT_OK) {
			getWeatherInfoFromServer();

			sendSub();
		}

	}

	/**
	 * Treats either mobile or Wi-Fi being connected as online; the view null checks cover
	 * broadcasts that arrive while views are missing.
	 */
	private class NetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);

			if ((mobileNetworkInfo != null && mobileNetworkInfo.isConnected())
					|| (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())) {
				if (mNoConnectLayout != null) {
					mNoConnectLayout.setVisibility(View.GONE);
				}
				if (ApplicationUtils.getInstance().getUserBean() == null) {
					if (mNoLogonLayout != null) {
						mNoLogonLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (mNoLogonLayout != null) {
						mNoLogonLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if (mNoConnectLayout != null) {
					mNoConnectLayout.setVisibility(View.VISIBLE);
				}
				if (mNoLogonLayout != null) {
					mNoLogonLayout.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Receives GetUserTask results: 100 carries the response JSON, -100 reports failure.
	 */
	private Handler mGetUserTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					doGetUserSuccess((String) msg.obj);
					break;
				case -100:
					doGetUserFail();
					break;
			}
		}
	};

	/**
	 * Loads the header background from the URL saved under "homeHeadBgUrl", with a placeholder
	 * drawable.
	 */
	private void doHeadBgImage() {
		ImageView imgView = (ImageView)mView.findViewById(R.id.head_imageview);
		String imgUrl = ApplicationUtils.getInstance().readPreferencesString("homeHeadBgUrl", "");
		ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.outdoor_bg_first, imgUrl, imgView);
	}

	/**
	 * User type "2" shows the house entry and marks the app-wide house-user flag; other types hide
	 * it. Empty, unparsable or data-less responses return early and leave both unchanged.
	 */
	private void doGetUserSuccess(String respJson) {
		if (TextUtils.isEmpty(respJson)) return;

		GetUserResp resp = null;
		try {
			Gson gson = new Gson();
			resp = gson.fromJson(respJson, GetUserResp.class);
		} catch (Exception e) {
			LogX.e(TAG, "e=" + e);
		}
		if (resp == null) return;
		GetUserRespData respData = resp.getData();
		if (respData == null) return;
		if ("2".equals(respData.getUserType())) {
			showHouseEnter();
			ApplicationUtils.getInstance().setHouseUser(true);
		} else {
			hideHouseEnter();
			ApplicationUtils.getInstance().setHouseUser(false);
		}
	}

	private void doGetUserFail() {
		hideHouseEnter();
		ApplicationUtils.getInstance().setHouseUser(false);
	}

	/**
	 * Logged out, the house entry is hidden without a request.
	 */
	private void getUser() {
		if (ApplicationUtils.getInstance().getUserBean() != null) {
			GetUserTask task = new GetUserTask(mGetUserTaskHandler, 100);
			task.getUser();
		} else {
			hideHouseEnter();
		}
	}

	private void showHouseEnter() {
		mHouseEnterView.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the entry's space in the title bar.
	 */
	private void hideHouseEnter() {
		mHouseEnterView.setVisibility(View.INVISIBLE);
	}

	private void goHouse() {
		mActivity.showHouseTab();
	}

	/**
	 * Builds a new popup on each tap with add-device and add-scene entries. Each entry dismisses
	 * the popup before navigating. It is anchored under the add button, shifted 105 dp left and 10
	 * dp down.
	 */
	private void showAddMoreView() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);

		View popWindowView = inflater.inflate(R.layout.view_home_more, null);
		mAddMorePopupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mAddMorePopupWindow.setAnimationStyle(R.style.PopupAnimation);

		popWindowView.findViewById(R.id.add_device_root).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAddMoreView();
				goAddDevice();
			}
		});
		popWindowView.findViewById(R.id.add_scene_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAddMoreView();
				goAddScene();
			}
		});

		mAddMorePopupWindow.setTouchable(true);
		mAddMorePopupWindow.setOutsideTouchable(true);
		mAddMorePopupWindow.setFocusable(true);

		//设置PopupWindow背景显示  
		mAddMorePopupWindow.setBackgroundDrawable(new ColorDrawable());

		//设置PopupWindow消失的监听事件  
		mAddMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		mAddMorePopupWindow.showAsDropDown(mView.findViewById(R.id.add_device_btn), -DensityUtils.dip2px(105), DensityUtils.dip2px(10));
	}

	private void dismissAddMoreView() {
		if (mAddMorePopupWindow != null && mAddMorePopupWindow.isShowing()) {
			mAddMorePopupWindow.dismiss();
		}
	}

	/**
	 * Logged out opens the login screen; otherwise opens the scene editor in create mode for the
	 * current family.
	 */
	private void goAddScene() {
		if (ApplicationUtils.getInstance().getUserBean() == null) {
			Intent intent = new Intent(mActivity, LoginManageActivity.class);
			startActivity(intent);
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("isModifyMode", false);
		intent.putExtra("familyId", ApplicationUtils.getInstance().getmCurrentFamilyId());
		intent.setClass(mActivity, SceneNewModifyActivity.class);
		mActivity.startActivity(intent);
	}
}
