/*
 * Shows a remote device's live position, its day's movement path and its safe-area circles on a
 * Baidu map, and offers buttons that open the device's other screens or send it commands. Every
 * server call builds a request and hands it to a CommonHandler together with mHandler and a
 * message code. The reply comes back through handleMessage, which switches on that code to draw
 * overlays, cache data or open dialogs. Device identity lives in the static ActionConstants
 * fields, which initView fills from the launch intent and every request reads. The safe and trail
 * buttons keep an on/off state in their view tags, and clearClick runs before new overlays are
 * drawn so that old circles, dots and pending trail segments are gone.
 */
package com.mivaro.kuda.common.activity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.CustomConfigUtils;
import com.mivaro.kuda.common.WeCareUtils;
import com.mivaro.kuda.common.bean.AuditionReqData;
import com.mivaro.kuda.common.bean.DeviceCustomConfig;
import com.mivaro.kuda.common.bean.Family;
import com.mivaro.kuda.common.bean.FamilyAddReqData;
import com.mivaro.kuda.common.bean.MyInfo;
import com.mivaro.kuda.common.bean.Numbers;
import com.mivaro.kuda.common.bean.PositionPath;
import com.mivaro.kuda.common.bean.PositionpathReqData;
import com.mivaro.kuda.common.bean.PositionrealtimeReqData;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResCommon;
import com.mivaro.kuda.common.bean.ResDeviceCustomConfig;
import com.mivaro.kuda.common.bean.ResPositionPath;
import com.mivaro.kuda.common.bean.ResPositionRealTime;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.dialog.WecareBaseDialog;
import com.mivaro.kuda.common.dialog.WecareModifyPhoneDialog;
import com.mivaro.kuda.common.popwindow.WecareBirthdayPopWindow;
import com.mivaro.kuda.common.safe.CustomConfig;
import com.mivaro.kuda.common.safe.WeCareSafeListActivity;
import com.mivaro.kuda.common.timer.main.TimeListActivity;
import com.mivaro.kuda.wecareq1.message.MessageActivity;
import com.mivaro.kuda.wecareq1.record.RemoteRecordActivity;
import com.mivaro.kuda.wecareq2.activity.WeCareSportsActivity;
import com.mivaro.kuda.wecareq2.dialog.WecareNoSimCardAddInfoDialog;
import com.mivaro.kuda.wecareq2.dialog.WecareNoSimCardTipDialog;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeCareMapActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Page-type values compared against mPageType; Q1 and Q2 show different bottom bars and only
     * Q2 runs the first-launch setup.
     */
    private final static String Q1_TPYE = "1";
    private final static String Q2_TPYE = "2";
    /**
     * Message codes passed to CommonHandler, each selecting one case in handleMessage; together
     * with QUERY_POSITIONPATH_SUCCESS and CommonHandler.FAIL_CONNECT they share one switch, so
     * every code must be distinct.
     */
    private final static int POSITION_REAL_TIME_SUCCESS = 13;
    private static final int AUDITION_SET_SUCCESS = 14;
    private static final int QUERY_ME_SUCCESS = 15;
    private static final int QUERY_FAMILY_NUMBER_SUCCESS = 16;
    private static final int ADD_FAMILY_REQ_SUCCESS = 17;
    private static final int UPDATE_ME_SUCCESS = 18;
    /**
     * Posted by addtTrail itself rather than by CommonHandler; each such message carries one
     * two-point trail segment.
     */
    private static final int DRAW_PATH = 23;
    /**
     * Preference key prefix; the full key appends the user id and the device MAC, so the
     * first-launch setup runs once per user and device.
     */
    private static final String SP_KEY = "KUDA_Q2_LAUNCH";
    private static final String SP_NOT_FIRST_LAUNCH = "1";
    private static final String SP_FIRST_LAUNCH = "0";
    /**
     * Format of the date label and of the picker's result, which is parsed back to that day's
     * midnight in milliseconds.
     */
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd";
    private static final int QUERY_SAFE_SUCCESS = 26;
    MapView mMapView;
    BaiduMap mBaiduMap;
    BitmapDescriptor mCurrentMarker;
    ImageButton mZoomOut;
    ImageButton mZoomIn;
    ImageButton mMapLocation;
    TextView mSafeTv;
    TextView mTrailTv;
    LinearLayout mMessageTv;
    LinearLayout mVoiceTv;
    LinearLayout mMyTv;
    boolean isFirstLoc = true;

    /**
     * Last real-time device position; it stays 0.0 until a real-time reply parses, and addCircles
     * and refreshCircles skip the device dot while either coordinate is 0.0.
     */
    private double lon;
    private double lat;
    private Handler mHandler;
    private final static int QUERY_POSITIONPATH_SUCCESS = 12;
    private LinearLayout mHearBtn;
    private LinearLayout mAlertBtn;
    private LinearLayout mSportBtn;
    private LinearLayout mMeBtn;
    private LinearLayout mCallBtn;
    private TextView mChooseDate;
    /**
     * Shared loading dialog, created lazily by showDialog and closed by dismissLoadingDialog in
     * the reply cases.
     */
    private Dialog mDialog;
    /**
     * Phone-side user's name and number, loaded by getMyInfo, edited by the setup and
     * modify-number dialogs and written back by updateMyInfo.
     */
    private MyInfo mMyInfo;
    /**
     * Family numbers that doFamilyReq sends whole; the first-launch branch creates it empty and
     * getFamilyNumber's reply replaces it when the server holds numbers.
     */
    private ArrayList<Numbers> mList;
    private RelativeLayout mMainLayout;
    /**
     * Defaults to Q2; checkType switches it to Q1 only for the Q1 model id.
     */
    private String mPageType = Q2_TPYE;
    private LinearLayout mChooseDateLayout;
    /**
     * Path points from the last successful trail query, read by addtTrail.
     */
    private ArrayList<PositionPath> mPpositionPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_map);
        // initView must run before initListener, because the listeners are set on the views it
        // looks up. mHandler must exist before setPositionRealTime passes it to CommonHandler.
        // mBaiduMap must be set before that request's reply is handled, because setLocationData
        // draws on it.
        initView();
		initListener();
		// Empty profile so the menu extras and dialogs have an object until getMyInfo's reply
		// replaces it.
		mMyInfo = new MyInfo();
        mHandler = new Handler(this);
        setPositionRealTime();
        mBaiduMap = mMapView.getMap();
        // The map's built-in zoom controls are hidden; the zoom image buttons zoom through
        // WeCareUtils instead.
        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
    }

    private void initListener() {
    	mZoomOut.setOnClickListener(this);
		mZoomIn.setOnClickListener(this);
		mSafeTv.setOnClickListener(this);
		mTrailTv.setOnClickListener(this);
		mMapLocation.setOnClickListener(this);
		mMessageTv.setOnClickListener(this);
		mVoiceTv.setOnClickListener(this);
		mMyTv.setOnClickListener(this);
		mHearBtn.setOnClickListener(this);
		mAlertBtn.setOnClickListener(this);
		mSportBtn.setOnClickListener(this);
		mMeBtn.setOnClickListener(this);
		mChooseDateLayout.setOnClickListener(this);
		mCallBtn.setOnClickListener(this);
	}

    private void initView() {
        // Device name, model id and MAC come from the launch intent and go into static
        // ActionConstants fields, which every request builder and the child screens started from
        // here read.
        Intent intent = this.getIntent();
        if (null != intent) {
        	ActionConstants.TITLE = intent.getStringExtra("mc_name");
        	ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
        	ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
        	// checkType must run before the page-type test below; otherwise the Q2 default would
        	// always decide the layout.
        	checkType();
        }
        final TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        titleFragment.setTitle(ActionConstants.TITLE);
        titleFragment.setDatas(ActionConstants.MAC_ID, ActionConstants.MAC_ID, ActionConstants.TITLE, ActionConstants.MODEL_ID);
        titleFragment.setMoreVisibility();
        titleFragment.setTitleBackgroud(R.color.temp_bg_color);
        titleFragment.setMoreDatas(AirDataUtils.getMoreDataGroup(this));
        titleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                titleFragment.doMore();
            }
        });
        titleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String newName) {
            	// Keeps the static title in step with the renamed device, because other code reads
            	// the name from there.
            	ActionConstants.TITLE = newName;
                titleFragment.setTitle(newName);
            }
        });
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mCallBtn = (LinearLayout) findViewById(R.id.phone_btn_layout);
        //zoomin 地图放大
        mZoomIn = (ImageButton) findViewById(R.id.map_zoomin);
        //zoomout 地图缩小
        mZoomOut = (ImageButton) findViewById(R.id.map_zoomout);
        //mMapLocation 定位到中间
        mMapLocation = (ImageButton) findViewById(R.id.map_location);
        //安全区域
        mSafeTv = (TextView) findViewById(R.id.wecare_map_safe_tv);
        //活动轨迹
        mTrailTv = (TextView) findViewById(R.id.wecare_map_trail_tv);
        View q1View = findViewById(R.id.q1_bottom_view);
        mMessageTv = (LinearLayout) findViewById(R.id.message_btn_layout);
        mVoiceTv = (LinearLayout) findViewById(R.id.voice_btn_layout);
        mMyTv = (LinearLayout) findViewById(R.id.my_btn_layout);
        View q2View = findViewById(R.id.q2_bottom_view);
        mChooseDateLayout = (LinearLayout) findViewById(R.id.choose_date_layout);
        mHearBtn = (LinearLayout) findViewById(R.id.far_hear_btn_layout);
        mAlertBtn = (LinearLayout) findViewById(R.id.alert_btn_layout);
        mSportBtn = (LinearLayout) findViewById(R.id.sport_btn_layout);
        mMeBtn = (LinearLayout) findViewById(R.id.me_btn_layout);
        mChooseDate = (TextView) findViewById(R.id.choose_date);
        // The label starts at today; onClick compares it with the prompt string to choose the
        // picker's initial value.
        mChooseDate.setText(DateUtil.format(new Date(),DATE_FORMAT_STR));

        // Q1 gets the message/voice/my bar and no call button; Q2, and any unrecognised model,
        // gets the hear/alert/sport/me bar plus the call button.
        if (mPageType.equals(Q1_TPYE)) {
        	q1View.setVisibility(View.VISIBLE);
        	q2View.setVisibility(View.GONE);
        	mCallBtn.setVisibility(View.GONE);
		}else {
			q1View.setVisibility(View.GONE);
			q2View.setVisibility(View.VISIBLE);
	        mCallBtn.setVisibility(View.VISIBLE);
		}
        WeCareUtils.hiddenLogo(mMapView);
	}

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
		// The profile is re-read on every resume, so its reply also re-runs the first-launch check
		// each time; the saved flag limits the setup dialogs to one showing per user and device.
		getMyInfo();
        super.onResume();

        // When the safe-area toggle is on, the map is cleared and the circles are redrawn from the
        // list cached in CustomConfigUtils, for instance on coming back from another screen.
        // mDialog is non-null once onCreate's real-time request has called showDialog, and the
        // redraw is skipped while the loading dialog is still up.
        if (mDialog != null && !mDialog.isShowing()) {
            if (mSafeTv.getTag() != null) {
                boolean tag = (boolean) mSafeTv.getTag();
                if (tag) {
                    clearClick();
                    refreshCircles(CustomConfigUtils.getInstance()
			                .getCustomConfigList());
                }
            }

        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public boolean handleMessage(Message msg) {
    	// Replies from CommonHandler and the delayed DRAW_PATH messages all arrive here on the
    	// handler's thread, and one Gson instance serves every case.
    	Gson gson = new Gson();
        switch (msg.what) {
        case POSITION_REAL_TIME_SUCCESS:
        	// A real-time reply succeeds only with result code "2000" and both coordinates
        	// present; the parsed position is kept in lat/lon for the safe-area dot before the
        	// camera moves there.
        	if (msg.obj != null && !isFinishing()) {
                ResPositionRealTime res = (ResPositionRealTime) msg.obj;
                if (res != null && res.getResult() != null
                  && "2000".equals(res.getResult().getCode())){
					if (!TextUtils.isEmpty(res.getLongitude()) && !TextUtils.isEmpty(res.getLatitude())) {
						lat = Double.valueOf(res.getLatitude());
						lon = Double.valueOf(res.getLongitude());
						setLocationData(lat, lon);
					}else {
						displayToast("服务端数据异常");
					}
                  } else {
                      displayToast("实时定位失败");
                  }
            } else {
                displayToast("实时定位失败");
            }
        	// Closes the loading dialog opened by setPositionRealTime whatever the outcome.
        	dismissLoadingDialog();
            break;
        case DRAW_PATH:
        	if (msg.obj != null && !isFinishing()) {
        		LogX.d("map", "wecaremap--"+ msg.obj.toString());
        		// obj is the list built by addtTrail, holding the previous point and the new one.
        		List<LatLng> list = (List<LatLng>)msg.obj;
        		drawLine(list);

        		// The dot marks the segment's end point; arg1 11 flags the final segment, and the
        		// map is centred on its end once the replay reaches it.
        		if (list.size() > 1) {
					LatLng point = list.get(1);
					drawPoint(point);
					if (msg.arg1 == 11) {
						WeCareUtils.locationMap(mBaiduMap, point);
					}
				}
        	}
        	break;
        case QUERY_SAFE_SUCCESS:
        	dismissLoadingDialog();
        	if (msg.obj != null && !isFinishing()) {
        		String data = (String) msg.obj;
                // CommonHandler was given no response class for this query, so obj is the raw JSON
                // string.
                ResDeviceCustomConfig config = gson.fromJson(
                		data, ResDeviceCustomConfig.class);
				if (config != null && config.getDeviceCustomConfig() != null) {
					List<DeviceCustomConfig> safeList = config.getDeviceCustomConfig();

					int itemSize = safeList.size();
					List<CustomConfig> customConfigList = null;
					if (itemSize > 0) {
						for (int i = 0; i < itemSize; i++) {
							// Only the first entry with code safeArea is used. Its customConfig
							// field is itself a JSON array of CustomConfig, and it is cached in
							// CustomConfigUtils so that later toggles and onResume can redraw
							// without asking the server.
							if ("safeArea".equals(safeList.get(i).getCode())) {
								String customConfig = safeList.get(i).getCustomConfig();
								customConfigList = gson.fromJson(customConfig,
										new TypeToken<List<CustomConfig>>() {
										}.getType());
								CustomConfigUtils.getInstance()
										.addCustomConfig(customConfigList);
								break;
							}
						}
						// If no safeArea entry exists, or its JSON parses to null,
						// customConfigList stays null and nothing is shown; an empty list prompts
						// the user to set a safe area.
						if (customConfigList != null) {
							if (customConfigList.size() == 0) {
								showSetDialog();
							} else {
								addCircles(customConfigList);
							}
						}
					} else {
						// An empty config list, a missing list or a null reply also lead to the
						// set-a-safe-area prompt.
						showSetDialog();
					}
				} else {
					showSetDialog();
				}
        	} else {
        		showSetDialog();
        	}
            break;
        case QUERY_POSITIONPATH_SUCCESS:
        	dismissLoadingDialog();
        	if (msg.obj != null && !isFinishing()) {
        		ResPositionPath res = (ResPositionPath) msg.obj;
                if(res != null && res.getResult() != null
                  && "2000".equals(res.getResult().getCode())){
                	// A non-empty path clears the map and replays the trail segment by segment. An
                	// empty path or a non-2000 code still clears the map, so no earlier trail
                	// remains.
                	mPpositionPath = res.getPosition_path();
        			if (mPpositionPath != null && mPpositionPath.size() > 0) {
        				clearClick();
        				addtTrail();
        			}else {
        				clearClick();
        				displayToast("此时间段无运动轨迹");
        			}
        		}else{
        			clearClick();
        			displayToast("此时间段无运动轨迹");
        		}
        	}else{
        		// A null reply, or a reply while the activity is finishing, only shows the failure
        		// toast and leaves the map as it is.
        		displayToast("查询轨迹失败");
        	}
       	  break;
        // request failure
        case CommonHandler.FAIL_CONNECT:
        	// Any failed request closes the loading dialog, including requests that never opened
        	// it.
        	dismissLoadingDialog();
        	displayToast("加载失败！");
        	break;
       case AUDITION_SET_SUCCESS:
	        if (msg.obj != null && !isFinishing()) {
				// The hear command only needs a non-null reply; checkNumber then offers to call
				// the profile number, or to set one if none is stored.
				checkNumber();
		     }else {
		         displayToast("亲情号码请求失败");
		     }
		    break;
	   case QUERY_ME_SUCCESS:
		 	if (msg.obj != null) {
				String data = (String) msg.obj;
				ResDeviceCustomConfig resDeviceCustomConfig = gson.fromJson(
						data, ResDeviceCustomConfig.class);
				// The profile counts as found only when the code is "0" and exactly one config
				// entry comes back. A null parse result is replaced by an empty MyInfo so that
				// later setters have an object.
				if (resDeviceCustomConfig != null && "0".equals(resDeviceCustomConfig.getCode())
						&& resDeviceCustomConfig.getDeviceCustomConfig().size() == 1) {
					DeviceCustomConfig deviceCustomConfig = resDeviceCustomConfig.getDeviceCustomConfig().get(0);
					mMyInfo = new Gson().fromJson(
							deviceCustomConfig.getCustomConfig(),
							new TypeToken<MyInfo>() {
							}.getType());
					if (mMyInfo == null) {
						mMyInfo = new MyInfo();
					}

                }else {
                    // With no usable profile, a Q2 device runs the no-SIM setup once. The flag is
                    // read with default "0", the tip dialog opens, family numbers are fetched into
                    // a fresh mList, and the flag is saved as "1" at once, so closing or skipping
                    // the dialogs still counts as done. Example key: KUDA_Q2_LAUNCH followed by
                    // the user id and the MAC.
                    if (!isFinishing()) {
                        String key = SP_KEY+ApplicationUtils.getInstance().getUserBean().userId
								+ActionConstants.MAC_ID;
                        String value = ApplicationUtils.getInstance().
                                readPreferencesString(key, SP_FIRST_LAUNCH);
                        if (SP_FIRST_LAUNCH.equals(value) && mPageType.equals(Q2_TPYE)) {
                            showNoSimTipDialog();
                            mList = new ArrayList<>();
                            getFamilyNumber();
                            ApplicationUtils.getInstance().savePreferencesString(key,
                                    SP_NOT_FIRST_LAUNCH);
                        }
                    }
                }
			}else {
				displayToast("获取个人信息失败");
			}
			break;
	   case QUERY_FAMILY_NUMBER_SUCCESS:
		 	if (msg.obj != null) {
				String data = (String) msg.obj;
				ResDeviceCustomConfig resDeviceCustomConfig = gson.fromJson(
						data, ResDeviceCustomConfig.class);
				// Same one-entry rule as the profile. When the family config has numbers they
				// replace mList, so a later doFamilyReq sends them together with any newly added
				// number.
				if (resDeviceCustomConfig != null && "0".equals(resDeviceCustomConfig.getCode())
						&& resDeviceCustomConfig.getDeviceCustomConfig().size() == 1) {
					DeviceCustomConfig deviceCustomConfig = resDeviceCustomConfig.getDeviceCustomConfig().get(0);
					FamilyAddReqData family = gson.fromJson(
							deviceCustomConfig.getCustomConfig(), FamilyAddReqData.class);
					if (family != null && family.getNumbers() != null) {
						mList = family.getNumbers();
					}
                }else {
					displayToast("服务端数据异常");
                }
			}else {
				displayToast("获取家庭号码失败");
			}
			break;

	   case ADD_FAMILY_REQ_SUCCESS:
	        // A successful family update needs no further step; only a null reply or a finishing
	        // activity is reported.
	        if (msg.obj != null && !isFinishing()) {
	        }else {
	            displayToast("亲情号码请求失败");
	        }
	    break;
       } return false;
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        // After this the view is gone, so any code that runs after onDestroy must not reach
        // clearClick, which uses it.
        mMapView = null;
        // Closes any loading dialog still open before the activity goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.choose_date_layout:
                // The picker spans 2014 through the current year. Its initial value is "-1" while
                // the label still shows the prompt text, and otherwise the label's date.
                WecareBirthdayPopWindow window = new WecareBirthdayPopWindow(this, new WecareBirthdayPopWindow.BirthdayClickListener() {
                    @Override
                    public void sureClick(String date) {
                        // The chosen date is parsed to its midnight in milliseconds, and the query
                        // covers one full day: end = begin + 24*60*60*1000 = begin + 86,400,000
                        // ms. Both bounds are sent as decimal strings.
                        long begin = DateUtil.convert2long(date, DATE_FORMAT_STR);
                        getPositionPath(""+begin, ""+(begin+24*60*60*1000));
                        mChooseDate.setText(date);
                    }
                },2014, Calendar.getInstance().get(Calendar.YEAR),
						mChooseDate.getText().toString().equals(getResources().getString(R.string.wecare_choose_tip))
						? "-1" : mChooseDate.getText().toString());
                window.setTitle(getResources().getString(R.string.wecare_query_guiji));
                window.showPop(mMainLayout);
                break;
            case R.id.wecare_map_safe_tv:
                // Clearing first removes trail overlays and pending segments; setSafeLocal then
                // toggles the circles, and clearPath resets the trail button so only one mode
                // looks active.
                clearClick();
                setSafeLocal(v);
                clearPath();
                break;
            case R.id.wecare_map_trail_tv:
                clearClick();
                // Any non-null tag other than Boolean false counts as on, so a second tap turns
                // the trail off. A null or false tag starts today's trail query (empty bounds mean
                // midnight to now), marks the button pressed and shows the date chooser.
                Object activityTag= v.getTag();
                if (activityTag != null
                        && (!(activityTag instanceof Boolean) || (boolean) activityTag)) {
                    clearClick();
                    clearPath();
                } else {
                    showDialog();
                    getPositionPath("", "");
                    v.setTag(true);
                    mTrailTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wecare_map_trail_press, 0, 0);
                    mTrailTv.setTextColor(getResources().getColor(R.color.wulian_green));
                    mChooseDateLayout.setVisibility(View.VISIBLE);
                }
                // The safe-area button is reset in both branches, because clearClick has already
                // removed its circles.
                clearSafePoint();
                break;
            case R.id.phone_btn_layout:
                checkNumber();
                break;
            case R.id.map_location:
                // Resets both toggles and removes all overlays before asking for a fresh real-time
                // position.
                clearPath();
                clearSafePoint();
                clearClick();
                setPositionRealTime();
                break;
            case R.id.map_zoomout:
                WeCareUtils.performZoomOut(mBaiduMap);
                break;
            case R.id.map_zoomin:
                WeCareUtils.performZoomIn(mBaiduMap);
                break;
            case R.id.message_btn_layout:
                Intent intent = new Intent();
                intent.setClass(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.voice_btn_layout:
                Intent intent1 = new Intent();
                intent1.setClass(this, RemoteRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_btn_layout:
            case R.id.me_btn_layout:
                // The profile name and number go to the me screen as extras, with empty strings
                // when they are not yet known.
                Intent intent3 = new Intent(this, WeCareMeActivity.class);
                intent3.putExtra("device_category", ActionConstants.MODEL_ID);
                intent3.putExtra("mac_id", ActionConstants.MAC_ID);
				intent3.putExtra("name", (mMyInfo!=null&&mMyInfo.getName()!=null)?
                        mMyInfo.getName() :"");
				intent3.putExtra("number", (mMyInfo!=null&&mMyInfo.getPhoneNumber()!=null)?
                        mMyInfo.getPhoneNumber() :"");
                startActivity(intent3);
                break;
            case R.id.far_hear_btn_layout:
                // The reply reaches checkNumber through the AUDITION_SET_SUCCESS case.
                setAudition();
                break;
            case R.id.alert_btn_layout:
                Intent intent5 = new Intent(this, TimeListActivity.class);
                startActivity(intent5);
                break;
            case R.id.sport_btn_layout:
                Intent intent6 = new Intent(this, WeCareSportsActivity.class);
                intent6.putExtra("device_category", ActionConstants.MODEL_ID);
                intent6.putExtra("mac_id", ActionConstants.MAC_ID);
                startActivity(intent6);
                break;
        }
    }

    private void clearPath() {
        // Sets the trail toggle to off (tag false, normal icon, white text) and hides the date
        // chooser; the drawn trail itself is removed only by clearClick.
        mTrailTv.setTag(false);
        mTrailTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wecare_map_trail, 0, 0);
        mTrailTv.setTextColor(getResources().getColor(R.color.white));
        mChooseDateLayout.setVisibility(View.GONE);
    }

    private void setSafeLocal(View v) {
        Object tag = v.getTag();
        // Same tag rule as the trail button: when the toggle is on, the map is cleared and the
        // button reset.
        if (tag != null && (!(tag instanceof Boolean) || (boolean) tag)) {
            clearClick();
            clearSafePoint();
            return;
        }
        List<CustomConfig> list = CustomConfigUtils.getInstance()
                .getCustomConfigList();
        // Cached circles are drawn at once. With an empty cache the server is asked, and the
        // QUERY_SAFE_SUCCESS case draws the circles.
        if (list != null && list.size() > 0) {
            addCircles(list);
        } else {
            querySafePoint();
        }
        // The button shows as on right away, even when the circles still have to come from the
        // server query.
        v.setTag(true);
        mSafeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wecare_map_safe_press, 0, 0);
        mSafeTv.setTextColor(getResources().getColor(R.color.wulian_green));
    }

    private void clearSafePoint() {
        // Resets only the button's tag and appearance; circles stay until clearClick removes them.
        mSafeTv.setTag(false);
        mSafeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wecare_map_safe, 0, 0);
        mSafeTv.setTextColor(getResources().getColor(R.color.white));
    }

    private void setLocationData(double lat, double lon){
        LogX.d("wecaremap", "handler--data-setLocationData-lat:"+lat+":lon:"+lon);
        // Feeds the position to the location layer enabled in onCreate, then animates the camera
        // onto it at zoom level 15.
        MyLocationData locationData = new MyLocationData.Builder().
                latitude(lat).longitude(lon).build();
        mBaiduMap.setMyLocationData(locationData);
        LatLng point = new LatLng(lat, lon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

	/**
	 * Draws one translucent circle per enabled safe area. A switch value of "0" means off, and any
	 * other value, null included, counts as on. The radius is (radiusValue + 1) * 500 metres:
	 * radiusValue 0 gives 500, 2 gives 1500.
	 */
	private void addCircles(List<CustomConfig> customConfigList) {
        if (customConfigList != null) {
            int itemSize = customConfigList.size();
            boolean isOpen = false;
            LatLng point = null;
            int index = 0;
            for (int i = 0; i < itemSize; i++) {
                CustomConfig customConfig = customConfigList.get(i);
                if (!"0".equals(customConfig.getIsOpenSwitch())) {
                    isOpen = true;
                    index ++;
                    double lon = customConfig.getLongitude();
                    double lat = customConfig.getLatitude();
                    //中心点
                    point = new LatLng(lat, lon);
                    //圆形
                    OverlayOptions circlrOptions = new CircleOptions().fillColor(0x7f00B4FA)
                            .center(point).radius((customConfig.getRadiusValue()+ 1 ) *500);
                    mBaiduMap.addOverlay(circlrOptions);

                }
            }
            // With no enabled area the user is asked to switch one on. Otherwise the dot and the
            // recentring use the device's real-time position from the lat/lon fields, not a circle
            // centre, and both are skipped while either coordinate is 0.0.
            if (!isOpen || index <= 0) {
				showOpenDialog();
			}else {
                if (point != null) {
					if (lat != 0.0 && lon != 0.0) {
						point = new LatLng(lat, lon);
						drawPoint(point);
						WeCareUtils.locationMap(mBaiduMap, point);
					}
				}

			}
        }
    }

    /**
     * Same drawing as addCircles, used on resume; it neither opens the switch-on dialog nor moves
     * the camera.
     */
    private void refreshCircles(List<CustomConfig> customConfigList) {
        if (customConfigList != null) {
            int itemSize = customConfigList.size();
            boolean isOpen = false;
            LatLng point = null;
            int index = 0;
            for (int i = 0; i < itemSize; i++) {
                CustomConfig customConfig = customConfigList.get(i);
                if (!"0".equals(customConfig.getIsOpenSwitch())) {
                    isOpen = true;
                    index ++;
                    double lon = customConfig.getLongitude();
                    double lat = customConfig.getLatitude();
                    //中心点
                    point = new LatLng(lat, lon);
                    //圆形
                    OverlayOptions circlrOptions = new CircleOptions().fillColor(0x7f00B4FA)
                            .center(point).radius((customConfig.getRadiusValue()+ 1 ) *500);
                    mBaiduMap.addOverlay(circlrOptions);

                }
            }
            if (isOpen && index > 0 && point != null && lat != 0.0 && lon != 0.0) {
                drawPoint(new LatLng(lat, lon));
            }
        }
    }

    private void showSetDialog(){
		// Reuses the delete-device dialog layout with safe-area texts; confirming opens the
		// safe-area list and cancelling just closes the dialog.
		final Dialog dialog = new Dialog(this,R.style.selector_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout,null);
		TextView dialog_msg = (TextView) view.findViewById(R.id.delete_dialog_msg);
		dialog_msg.setText(R.string.wecare_safe_local);
		TextView dialog_cancle = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
		TextView dialog_ok = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
		dialog_ok.setText(R.string.wecare_set_safe_local);
        dialog_cancle.setText(R.string.wecare_no_safe_local);
		dialog_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeCareMapActivity.this, WeCareSafeListActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

    private void showOpenDialog(){
        // Same layout as showSetDialog with switch-on texts; confirming resets the safe button
        // before opening the list.
        final Dialog dialog = new Dialog(this,R.style.selector_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout,null);
        TextView dialog_msg = (TextView) view.findViewById(R.id.delete_dialog_msg);
        dialog_msg.setText(R.string.wecare_open_safe_local);
        TextView dialog_cancle = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView dialog_ok = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        dialog_ok.setText(R.string.wecare_safe_local_open);
        dialog_cancle.setText(R.string.wecare_no_safe_local_open);
        dialog_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSafePoint();
                Intent intent = new Intent();
                intent.setClass(WeCareMapActivity.this, WeCareSafeListActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void clearClick() {
        // Pending DRAW_PATH messages must be removed first; otherwise a trail still being replayed
        // would keep drawing segments onto the cleared map.
        mHandler.removeMessages(DRAW_PATH);
        mMapView.getMap().clear();
    }
    /**
     * Replays mPpositionPath as timed segments. Index 0 is drawn at once as a dot, with the map
     * centred on it. Each later index i that has coordinates posts a DRAW_PATH message holding the
     * previous point and this point, delayed by i*300 ms. Example: 4 points give segments at 300,
     * 600 and 900 ms, the last one with arg1 11. Points with empty coordinates are skipped but
     * still advance i.
     */
    private void addtTrail() {
        int size = mPpositionPath.size();
        LatLng pointTemp = null;
        for (int i = 0; i < size; i++) {
        	if (!mPpositionPath.get(i).getLatitude().isEmpty()&&!mPpositionPath.get(i).getLongitude().isEmpty()) {
        		double lat = Double.parseDouble(mPpositionPath.get(i).getLatitude());
				double lon = Double.parseDouble(mPpositionPath.get(i).getLongitude());
				// A fresh list for every segment, because each message keeps its own list until it
				// is handled.
				List<LatLng> points = new ArrayList<LatLng>();
				points.clear();
				if (null != pointTemp) {
				  points.add(pointTemp);
				 }
				pointTemp = new LatLng(lat, lon);
				if (i != 0) {
					points.add(pointTemp);
					Message msg = mHandler.obtainMessage();
					msg.what = DRAW_PATH;
					if (i ==(size -1)) {
						msg.arg1 = 11;
					}
					msg.obj = points;
					mHandler.sendMessageDelayed(msg, i*300);
				} else {
					drawPoint(pointTemp);
					WeCareUtils.locationMap(mBaiduMap, pointTemp);
				}
			}

        }
    }

    /**
     * Two concentric dots at the point: a solid inner one of radius 10 and a translucent outer
     * halo of radius 20.
     */
    private void drawPoint(LatLng point) {
    	DotOptions dotB = new DotOptions()
        .center(point)
        .radius(10)
        .color(getResources().getColor(R.color.color_00B4FF));
    	mBaiduMap.addOverlay(dotB);

    	DotOptions dot = new DotOptions()
	    .center(point)
	    .radius(20)
	    .color(Color.parseColor("#5000B4FF"));
	    mBaiduMap.addOverlay(dot);
	}

	/**
     * 轨迹绘制
     * @param points
     */
    private void drawLine(List<LatLng> points) {
    	// Two or more points become a polyline of width 3; a single point becomes a dot.
    	if (null != points && points.size() >1) {
            //绘制直线
            OverlayOptions polyline = new PolylineOptions()
            .width(3)
            .color(getResources().getColor(R.color.color_00B4FF))
            .points(points);
            mBaiduMap.addOverlay(polyline);
    	} else if (points.size() > 0){
    		drawPoint(points.get(0));
    	}
    }

    /**
     * 判断设备型号
     */
    private void checkType() {

    	// Only these two model ids set the page type; any other id keeps the Q2 default.
    	if ("0038004100010000".equals(ActionConstants.MODEL_ID)) {
    		mPageType = Q1_TPYE;
		}
    	if ("0038004100020000".equals(ActionConstants.MODEL_ID)) {
    		mPageType = Q2_TPYE;
		}
	}

    private void showDialog() {
        // A hidden existing dialog is shown again. When none exists, or the current one is already
        // showing, a new one is created and takes its place in mDialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }else {
            mDialog = DialogUtils.getLoadingDialog(this, false);
            mDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void showNoSimTipDialog() {
        // Confirming the no-SIM tip leads straight to the form for the user's own name and number
        // and a family member's name and number.
        WecareNoSimCardTipDialog dialog = new WecareNoSimCardTipDialog(this,R.style.AirDialog, new WecareBaseDialog.OnDialogClicker() {
            @Override
            public void sureClick(String imei) {
                showNoSimAddInfoDialog();
            }
        });
        dialog.show();
    }
    private void showNoSimAddInfoDialog() {
		WecareNoSimCardAddInfoDialog dialog = new WecareNoSimCardAddInfoDialog(this, R.style.AirDialog, new WecareNoSimCardAddInfoDialog.OnDialogClicker3() {
            @Override
            public void sureClick(String me, String meNumber, String family, String familyNumber) {
                // Writes the entered name and number to the profile, then appends the family entry
                // with sort "1" and type "2" to mList and sends the whole list. mList must not be
                // null here; the first-launch branch creates it before this dialog can open.
                mMyInfo.setName(me);
                mMyInfo.setPhoneNumber(meNumber);
				updateMyInfo();
				Numbers numbers = new Numbers();
				Family family2 = new Family();
				family2.setName(family);
				family2.setNumber(familyNumber);
				numbers.setFamily(family2);
				numbers.setFamily_sort("1");
				numbers.setFamily_type("2");
				mList.add(numbers);
				doFamilyReq();
            }

			@Override
			public void skipClick() {
				// Skipping only shows an alert; nothing is saved.
				displayAlertDialog(getResources().getString(R.string.wecare_no_sim_tip_3));
			}
        });

		dialog.show();
        dialog.setText();
	}

    /**查询运动轨迹接口
     */
    private void getPositionPath(String startTime, String endTime) {// 查询运动轨迹
		// Builds the shared envelope. The payload is serialised to JSON into ReqCommonData
		// together with the API path, that object is serialised again, and the result travels as
		// the cmd of ReqCommon alongside the device and model ids. The device id is wrapped in '#'
		// characters, and phone_platform is "1".
		CommonHandler handler = new CommonHandler(this, mHandler,
				QUERY_POSITIONPATH_SUCCESS, ResPositionPath.class);
		ReqCommonData data = new ReqCommonData();
		data.setApi("/open/v1/positionpath/query");

		PositionpathReqData positionpathReqData = new PositionpathReqData();
		positionpathReqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
		positionpathReqData.setPhone_platform("1");
		// Empty bounds mean today: the start is getBeginTime's midnight and the end is the current
		// time, both in milliseconds as strings.
		if (startTime.isEmpty()) {
            positionpathReqData.setStart_time(getBeginTime()+"");
        }else {
            positionpathReqData.setStart_time(startTime);
        }
		if (endTime.isEmpty()) {
		    Calendar c = Calendar.getInstance();

            positionpathReqData.setEnd_time(c.getTimeInMillis()+"");
        }else {
            positionpathReqData.setEnd_time(endTime);
        }

		Gson reqGson = new Gson();
		data.setData(reqGson.toJson(positionpathReqData));
		String req = reqGson.toJson(data);
		ReqCommon comreq = new ReqCommon();
		comreq.setDeviceId(ActionConstants.MAC_ID);
		comreq.setModelId(ActionConstants.MODEL_ID);
		comreq.setCmd(req);
		handler.sendRequest(comreq);
	}

    /** 实时位置接口
     */
    private void setPositionRealTime() {// 实时位置定位
    	// Opens the loading dialog that the POSITION_REAL_TIME_SUCCESS case closes.
    	showDialog();
        CommonHandler handler = new CommonHandler(this, mHandler,
        		POSITION_REAL_TIME_SUCCESS, ResPositionRealTime.class);
        ReqCommonData data = new ReqCommonData();
        data.setApi("/open/v1/position/realtime");

        PositionrealtimeReqData postsetReqData = new PositionrealtimeReqData();
        postsetReqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        postsetReqData.setPhone_platform("1");
		Gson reqGson = new Gson();
		data.setData(reqGson.toJson(postsetReqData));
		String req = reqGson.toJson(data);
		ReqCommon comreq = new ReqCommon();
		comreq.setDeviceId(ActionConstants.MAC_ID);
		comreq.setModelId(ActionConstants.MODEL_ID);
		comreq.setCmd(req);
		handler.sendRequest(comreq);
	}

    /** 远程听音接口
	 */
	private void setAudition() {// 远程听音
		// Same envelope as getPositionPath, carrying only the wrapped device id and platform; the
		// reply is checked only for null.
		CommonHandler handler = new CommonHandler(this, mHandler,
				AUDITION_SET_SUCCESS, ResCommon.class);
		ReqCommonData data = new ReqCommonData();
		data.setApi("/open/v1/audition/set");

		AuditionReqData auditionReqData = new AuditionReqData();
		auditionReqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
		auditionReqData.setPhone_platform("1");
		Gson reqGson = new Gson();
		data.setData(reqGson.toJson(auditionReqData));
		String req = reqGson.toJson(data);
		ReqCommon comreq = new ReqCommon();
		comreq.setDeviceId(ActionConstants.MAC_ID);
		comreq.setModelId(ActionConstants.MODEL_ID);
		comreq.setCmd(req);
		handler.sendRequest(comreq);
	}

	/** 安全区设置查询
     */
    private void querySafePoint() {
        // Reads the device's custom config with code safeArea from the custom-config query URL. No
        // response class is given, so handleMessage receives the raw JSON string.
        showDialog();
        SafePointReq safePointReq = new SafePointReq();
        safePointReq.setDeviceId(ActionConstants.MAC_ID);
        safePointReq.setModelId(ActionConstants.MODEL_ID);
        safePointReq.setCode("safeArea");
        CommonHandler handler = new CommonHandler(this, mHandler,
            QUERY_SAFE_SUCCESS, null);
        String url = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
        handler.sendRequest(new Gson().toJson(safePointReq), url);
    }
	/** 获取个人信息
	 */
	private void getMyInfo() {
		// Same query as querySafePoint but with code profile, and without a loading dialog; it
		// runs on every resume.
		SafePointReq safePointReq = new SafePointReq();
		safePointReq.setDeviceId(ActionConstants.MAC_ID);
		safePointReq.setModelId(ActionConstants.MODEL_ID);
		safePointReq.setCode("profile");
		CommonHandler handler = new CommonHandler(this, mHandler,
				QUERY_ME_SUCCESS, null);
		String url = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
		handler.sendRequest(new Gson().toJson(safePointReq), url);
	}

    /** 查询家庭号码
     */
    private void getFamilyNumber() {
        // Queries code familyNumber; the reply fills mList in the QUERY_FAMILY_NUMBER_SUCCESS
        // case.
        SafePointReq safePointReq = new SafePointReq();
        safePointReq.setDeviceId(ActionConstants.MAC_ID);
        safePointReq.setModelId(ActionConstants.MODEL_ID);
        safePointReq.setCode("familyNumber");
        CommonHandler handler = new CommonHandler(this, mHandler,
                QUERY_FAMILY_NUMBER_SUCCESS, null);
        String url = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
        handler.sendRequest(new Gson().toJson(safePointReq), url);
    }

    /**
     * 家庭号码添加或更新接口
     */
    private void doFamilyReq() {// 家庭号码设置
		// Sends the whole of mList with an empty SOS text, in the same envelope as the other
		// command requests.
		CommonHandler handler = new CommonHandler(this, mHandler,
                ADD_FAMILY_REQ_SUCCESS, ResCommon.class);
		ReqCommonData data = new ReqCommonData();
		data.setApi("/open/v1/family/add");
		Gson reqGson = new Gson();
		FamilyAddReqData familyAddReqData = new FamilyAddReqData();
		familyAddReqData.setNumbers(mList);
		familyAddReqData.setPhone_platform("1");
		familyAddReqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
		familyAddReqData.setSms_sos_content("");
		data.setData(reqGson.toJson(familyAddReqData));
		String req = reqGson.toJson(data);
		ReqCommon comreq = new ReqCommon();
		comreq.setDeviceId(ActionConstants.MAC_ID);
		comreq.setModelId(ActionConstants.MODEL_ID);
		comreq.setCmd(req);
		handler.sendRequest(comreq);
	}
    private void updateMyInfo() {
        // Writes mMyInfo as JSON under code profile to the custom-config write URL, which differs
        // from the query URL used by getMyInfo. UPDATE_ME_SUCCESS has no case in handleMessage, so
        // the reply is not acted on.
        SafePointReq safePointReq = new SafePointReq();
        safePointReq.setDeviceId(ActionConstants.MAC_ID);
        safePointReq.setModelId(ActionConstants.MODEL_ID);
        safePointReq.setCode("profile");
		Gson gson = new Gson();
		safePointReq.setCustomConfig(gson.toJson(mMyInfo));
		safePointReq.setName(getResources().getString(R.string.wecare_profile));
        CommonHandler handler = new CommonHandler(this, mHandler,
                UPDATE_ME_SUCCESS, null);
        String url = SmartHomeConfig.getInstance().mOpenSdkDeviceCustomConfigUrl;
        handler.sendRequest(gson.toJson(safePointReq), url);
    }

    private long getBeginTime() {
        // 当天开始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        return startDate.getTimeInMillis();
    }
	private void showDialDialog() {

		// Shows the stored profile number and places the call directly through ACTION_CALL, which
		// needs the CALL_PHONE permission.
		final Dialog dialog = new Dialog(this,R.style.selector_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout,null);
		TextView dialog_msg = (TextView) view.findViewById(R.id.delete_dialog_msg);
		dialog_msg.setText(mMyInfo.getPhoneNumber());
		TextView dialog_cancle = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
		TextView dialog_ok = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
		dialog_ok.setText(getResources().getString(R.string.wecare_call));
        dialog_cancle.setText(getResources().getString(R.string.cancel));
		dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMyInfo.getPhoneNumber()));
		        startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();

	}

    private void noNumberAlertDialog() {
        // Shown when no number is stored; confirming opens the number editor.
        final Dialog dialog = new Dialog(this,R.style.selector_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout,null);
        TextView dialog_msg = (TextView) view.findViewById(R.id.delete_dialog_msg);
        dialog_msg.setText(getResources().getString(R.string.wecare_please_input_number));
        TextView dialog_cancle = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView dialog_ok = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        dialog_ok.setText(getResources().getString(R.string.wecare_settings));
        dialog_cancle.setText(getResources().getString(R.string.cancel));
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyNumberDialog();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }
    private void checkNumber() {
        // A null profile, a null number or an empty number all lead to the set-number prompt; only
        // a non-empty number offers the call.
        if (mMyInfo != null && mMyInfo.getPhoneNumber() != null) {
            if (mMyInfo.getPhoneNumber().isEmpty()) {
                noNumberAlertDialog();
            }else {
                showDialDialog();
            }
        }else {
            noNumberAlertDialog();
        }
    }

    private void showModifyNumberDialog() {
        // The entered number replaces the profile number and the whole profile is written back;
        // the edit field starts empty.
        WecareModifyPhoneDialog dialog = new WecareModifyPhoneDialog(this,R.style.AirDialog, new WecareBaseDialog.OnDialogClicker() {
            @Override
            public void sureClick(String number) {
                mMyInfo.setPhoneNumber(number);
                updateMyInfo();
            }
        });
        dialog.show();
        dialog.setEditText("");
    }
}
