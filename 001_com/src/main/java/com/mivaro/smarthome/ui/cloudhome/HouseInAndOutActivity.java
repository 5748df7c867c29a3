/*
 * Shows a full-screen panel of indoor and outdoor air data. Outdoor temperature and PM2.5 come
 * from fields kept in the ApplicationUtils singleton. Indoor values come from device records that
 * DbSingleton returns for the logged-in user, matched by MAC against the globally selected
 * temperature and PM devices. onCreate binds views, sets category IDs, starts a server lookup,
 * reads the database, then fills the outdoor, indoor and device-name areas in that order. Taps
 * flip the two faces with a two-stage 3D rotation or open a city picker or device picker, and
 * network results return through mHandler message codes that redraw the affected areas on the main
 * thread.
 */
package com.mivaro.smarthome.ui.cloudhome;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.cityselect.CityListActivity;
import com.mivaro.smarthome.ui.device.DeviceListActivity;
import com.mivaro.smarthome.utils.AirUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one switch in onClick routes every registered view by its
 * id.
 */
public class HouseInAndOutActivity extends SmartHomeBaseActivity implements
		View.OnClickListener {

	private View mIndoorLayout, mOutdoorLayout;
	private ImageView mImgCancle;
	private String userId = "";
	// 获取文字
	private TextView mIndoorTempTv, mIndoorPMTv, mOutdoorTempTv,
			mOutdoorPmTv, mPlaceText, mAirControlNameTv, mAirClearBuyText,
			mIndoorCOTv, mIndoorVocText;
	private static final String TAG = HouseInAndOutActivity.class
			.getSimpleName();
	private LinearLayout mAnimationLayout, mPlaceLinear,
			mIndoorTempUnitLayout, mOutdoorTempUnitLayout, mIndoorCOandVocLayout;
	/**
	 * A new window is built on each showAirconditionDialog call, and dismissPopup only closes the
	 * most recent one.
	 */
	private PopupWindow mPopView;
	private Animation translateCancleAnimation = null;
	/**
	 * mType also selects which list AirconditionAdapter shows and which global device field
	 * onSuccess writes, so it is set before the popup opens.
	 */
	private int mType = 0;// 0表示空调，1表示空气净化器
	/**
	 * Every device of the user, loaded once in onCreate; setInDoorData scans it for the MACs of
	 * the selected temperature and PM devices.
	 */
	private List<SmartDeviceInfo> mDeviceList = new ArrayList<SmartDeviceInfo>();
	/**
	 * The sizes of this list and the next decide whether the arrow shows and whether a tap opens
	 * the picker or the device shop list.
	 */
	private List<SmartDeviceInfo> mListAirCondition = new ArrayList<SmartDeviceInfo>();
	private List<SmartDeviceInfo> mListAirClear = new ArrayList<SmartDeviceInfo>();
	private ImageView mAirControlArrow, mAirCleanerArrow, mImgBg, mIndoorPMIcon, mOutdoorPmIv;
	/**
	 * Category IDs passed to DeviceListActivity when the user has none of that device; set per
	 * environment in onCreate and replaced by server values if getAirAndCleanerId succeeds.
	 */
	private String mAirControlId;
	private String mAirCleanerId;
	private TextView mIndoorToOut, mOutdoorToIn, mNoDeviceListTips;
	private ViewGroup mRotateContainer;
	/**
	 * Last indoor readings. setInDoorData overwrites them only when a matching device is found, so
	 * otherwise they keep the earlier value, null at first, which renders as "- -".
	 */
	private String mIndoorTemp, mIndoorPM, mIndoorCO2, mIndoorVOC;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.house_in_out_layout);
		initView();
		// The environment picks fallback category IDs, so they hold a value even if the request
		// started next fails; a successful reply overwrites them asynchronously.
		if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
			mAirControlId = "0008";
			mAirCleanerId = "0014";
		} else {
			mAirControlId = "0002";
			mAirCleanerId = "category1";
		}
		getAirAndCleanerId();//从服务器获取受影响的空调、空净ID
		// Without a user bean the three lists stay empty, which later shows the no-device tip and
		// routes taps to DeviceListActivity.
		if (ApplicationUtils.getInstance().getUserBean() != null) {
			mListAirCondition = DbSingleton.getSingleton()
					.getSmartDeviceInfoByUserIdAndDeviceCategory(
							ApplicationUtils.getInstance().getUserBean().userId, "0002");
			mListAirClear = DbSingleton.getSingleton()
					.getSmartDeviceInfoByUserIdAndDeviceCategory(
							ApplicationUtils.getInstance().getUserBean().userId, "0005");
			mDeviceList = DbSingleton.getSingleton().getSmartDeviceInfoByUserId(ApplicationUtils.getInstance().getUserBean().userId);
		}
		// Rendering reads the lists above and the views bound in initView, so these calls must
		// stay after both.
		setOutDoorData();
		setInDoorData();
		setInDoorDeviceData();
	}

	/**
	 * 给室内设备列表赋值
	 */
	private void setInDoorDeviceData() {
		// The tip is built by appending: it is cleared here, each problem with a selected device
		// adds a fragment, and a suffix is added at the end. For example, an offline air
		// conditioner and a purifier reporting 关机 give "空调：离线，空气净化器：关机，无法获取数据".
		mNoDeviceListTips.setText("");
		if (mListAirCondition != null && !mListAirCondition.isEmpty()) {
			// onClick opens the picker only with more than one device, so with exactly one the
			// arrow is hidden and a tap does nothing.
			if (mListAirCondition.size() > 1) {
				mAirControlArrow.setVisibility(View.VISIBLE);
			} else {
				mAirControlArrow.setVisibility(View.INVISIBLE);
			}
			for (SmartDeviceInfo entity : mListAirCondition) {
				// Only the device whose MAC equals the selected temperature device sets the name
				// and status; if none matches, the name view keeps its layout text.
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorTempDevice)) {
					if (ApplicationUtils.getInstance().mIndoorTempDevice.equals(entity.getDeviceMac())) {
						mAirControlNameTv.setText(TextUtils.isEmpty(entity.getNickName()) ? entity.getName() : entity.getNickName());
						if (!entity.getIsConnected()) {//离线
							mNoDeviceListTips.setText("空调：离线，");
						} else {
							String airControStatus = "";
							if (!TextUtils.isEmpty(entity.getDeviceStatus())) {
								// Device status is stored as HTML, so it is turned into plain text
								// before checking for the off words.
								airControStatus = Html.fromHtml(entity.getDeviceStatus()).toString();
							}
							if (!TextUtils.isEmpty(airControStatus) && (airControStatus.contains("关机") || airControStatus.contains("关闭"))) {
								mNoDeviceListTips.setText("空调：关机，");
								continue;
							}
						}
					}
				}
			}
		} else {
			// No air conditioner is bound, so the name view shows the buy text and a tap opens
			// DeviceListActivity.
			mAirControlNameTv.setText(R.string.txt_scene_buy);
		}
		if (mListAirClear != null && !mListAirClear.isEmpty()) {
			if (mListAirClear.size() > 1) {
				mAirCleanerArrow.setVisibility(View.VISIBLE);
			} else {
				mAirCleanerArrow.setVisibility(View.INVISIBLE);
			}
			for (SmartDeviceInfo entity : mListAirClear) {
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorPMDevice)) {
					if (ApplicationUtils.getInstance().mIndoorPMDevice.equals(entity.getDeviceMac())) {
						mAirClearBuyText.setText(TextUtils.isEmpty(
								entity.getNickName()) ? entity.getName() : entity.getNickName());
						if (!entity.getIsConnected()) {//离线
							// Appends so that a message already set for the air conditioner is
							// kept.
							mNoDeviceListTips.setText(mNoDeviceListTips.getText() + "空气净化器：离线，");
						} else {
							String airClearStatus = "";
							if (!TextUtils.isEmpty(entity.getDeviceStatus())) {
								airClearStatus = Html.fromHtml(entity.getDeviceStatus()).toString();
							}
							if (!TextUtils.isEmpty(airClearStatus) && (airClearStatus.contains("关机") || airClearStatus.contains("关闭"))) {
								mNoDeviceListTips.setText(mNoDeviceListTips.getText() + "空气净化器：关机，");
							}
						}
					}
				}
			}
		} else {
			mAirClearBuyText.setText(R.string.txt_scene_buy);
		}
		// A non-empty tip means a selected device is offline or off. Otherwise the no-device hint
		// appears only when both lists are empty.
		if (!TextUtils.isEmpty(mNoDeviceListTips.getText())) {
			mNoDeviceListTips.setText(mNoDeviceListTips.getText() + "无法获取数据");
			mNoDeviceListTips.setVisibility(View.VISIBLE);
		} else {
			if ((mListAirClear == null || mListAirClear.isEmpty())
					&& (mListAirCondition == null || mListAirCondition.isEmpty())) {
				mNoDeviceListTips.setText("您还未绑定设备,绑定设备后,可取室内数据");
				mNoDeviceListTips.setVisibility(View.VISIBLE);
			} else {
				mNoDeviceListTips.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 给室内温度、PM25和CO以及VOC赋值
	 */
	private void setInDoorData() {
		// The temperature and PM selections may point to different devices, so both MAC checks run
		// on every entry.
		if (mDeviceList != null && !mDeviceList.isEmpty()) {
			for (SmartDeviceInfo entity : mDeviceList) {//查询空调的状态和温度
				if (ApplicationUtils.getInstance().mIndoorTempDevice.equals(entity.getDeviceMac())) {
					// An offline or switched-off air conditioner clears the temperature, so it
					// renders as "- -" below.
					if (entity.getIsConnected()) {//在线
						String airControStatus = "";
						if (!TextUtils.isEmpty(entity.getDeviceStatus())) {
							airControStatus = Html.fromHtml(entity.getDeviceStatus()).toString();
						}
						if (!TextUtils.isEmpty(airControStatus) && (airControStatus.contains("关机") || airControStatus.contains("关闭"))) {
							mIndoorTemp = "";
						} else {
							mIndoorTemp = entity.getRoomTemperature();
						}
					}else{
						mIndoorTemp = "";
					}
				}
				if (ApplicationUtils.getInstance().mIndoorPMDevice.equals(entity.getDeviceMac())) {//查询空气净化器的状态和PM
					if (entity.getIsConnected()) {//在线
						String airClearStatus = "";
						if (!TextUtils.isEmpty(entity.getDeviceStatus())) {
							airClearStatus = Html.fromHtml(entity.getDeviceStatus()).toString();
						}
						if (!TextUtils.isEmpty(airClearStatus) && (airClearStatus.contains("关机") || airClearStatus.contains("关闭"))) {
							mIndoorPM = "";
							mIndoorCO2 = "";
							mIndoorVOC = "";
						} else {
							// getRoomPM holds a JSON object with pm25, co2 and voc fields. If a
							// later key is missing, the earlier ones are already updated, and any
							// field not yet reached keeps its previous value.
							String pmJsonStr = entity.getRoomPM();
							LogX.i(TAG, "pmJsonStr:" + pmJsonStr);
							if (!TextUtils.isEmpty(pmJsonStr)) {
								JSONObject object;
								try {
									object = new JSONObject(pmJsonStr);
									mIndoorPM = object.getString("pm25");
									mIndoorCO2 = object.getString("co2");
									mIndoorVOC = object.getString("voc");
								} catch (JSONException e) {
									e.printStackTrace();
									LogX.e(TAG, e.getMessage());
								}
							}
						}
					} else {//离线
						mIndoorPM = "";
						mIndoorCO2 = "";
						mIndoorVOC = "";
					}
				}
			}
		}
		//给室内温度、PM25、CO和VOC赋值
		if (TextUtils.isEmpty(mIndoorTemp)) {
			mIndoorTempTv.setText("- -");
			mIndoorTempUnitLayout.setVisibility(View.GONE);
		} else {
			mIndoorTempTv.setText(mIndoorTemp);
			mIndoorTempUnitLayout.setVisibility(View.VISIBLE);
		}
		
		mIndoorVocText.setText(TextUtils.isEmpty(mIndoorVOC) ? "- -" : mIndoorVOC);
		mIndoorCOTv.setText(TextUtils.isEmpty(mIndoorCO2) ? "- -" : mIndoorCO2);
        if (TextUtils.isEmpty(mIndoorPM)) {
        	mIndoorPMTv.setText("- -");
        	mIndoorPMIcon.setVisibility(View.GONE);
        } else {
        	mIndoorPMTv.setText(mIndoorPM);
        	mIndoorPMIcon.setVisibility(View.VISIBLE);
        	// The PM string must parse as an integer such as "35", or Integer.valueOf throws
        	// NumberFormatException. AirUtils.getPM25Result maps it to a grade, and only grades 0,
        	// 1 and 2 change the icon; any other result keeps the previous image.
        	switch (AirUtils.getPM25Result(Integer.valueOf(mIndoorPM))) {
        	case 0:
        		mIndoorPMIcon.setImageResource(R.drawable.icon_pm_excellent);
        		break;
        	case 1:
        		mIndoorPMIcon.setImageResource(R.drawable.icon_pm_good);
        		break;
        	case 2:
        		mIndoorPMIcon.setImageResource(R.drawable.icon_pm_poor);
        		break;
        	}
        }
	}

	/**
	 * Shows whatever jsonWeatherData last stored in the singleton, using the same PM grading as
	 * the indoor value.
	 */
	private void setOutDoorData() {
		//给室外温度赋值
		if (TextUtils.isEmpty(ApplicationUtils.getInstance().mTemp)) {
			mOutdoorTempUnitLayout.setVisibility(View.GONE);
			mOutdoorTempTv.setText("- -");
		} else {
			mOutdoorTempUnitLayout.setVisibility(View.VISIBLE);
			mOutdoorTempTv.setText(ApplicationUtils.getInstance().mTemp);
		}
		//根据室外pm给出一个等级
		if (TextUtils.isEmpty(ApplicationUtils.getInstance().mPM)) {
			mOutdoorPmIv.setVisibility(View.GONE);
			mOutdoorPmTv.setText("- -");
		} else {
			mOutdoorPmTv.setText(ApplicationUtils.getInstance().mPM);
			mOutdoorPmIv.setVisibility(View.VISIBLE);
			// Same integer requirement as the indoor PM: a non-integer string makes
			// Integer.valueOf throw.
			switch (AirUtils.getPM25Result(Integer.valueOf(ApplicationUtils.getInstance().mPM))) {
			case 0:
				mOutdoorPmIv.setImageResource(R.drawable.icon_pm_excellent);
				break;
			case 1:
				mOutdoorPmIv.setImageResource(R.drawable.icon_pm_good);
				break;
			case 2:
				mOutdoorPmIv.setImageResource(R.drawable.icon_pm_poor);
				break;
			}
		}
	}

	/**
	 * Binds views, starts the entry animations and picks the first face. It must run before any
	 * set*Data method, since those write into the views bound here.
	 */
	private void initView() {
		// 关闭按钮
		mImgCancle = (ImageView) findViewById(R.id.img_cancle);
		// 字体改变
		Typeface mtf = Typeface.createFromAsset(getAssets(),
				"fonts/firstpagetext.ttf");
		// 室内数据的布局
		mIndoorLayout = (View) findViewById(R.id.indoor_data_layout);
		// 室内PM等级
		mIndoorPMIcon = (ImageView) findViewById(R.id.indoor_pm_iv);
		// 室内温度
		mIndoorTempTv = (TextView) findViewById(R.id.indoor_temp_tv);
		// 室内温度单位布局，用于控制是否隐藏单位
		mIndoorTempUnitLayout = (LinearLayout) findViewById(R.id.indoor_temp_unit);
		// 室内pm值
		mIndoorPMTv = (TextView) findViewById(R.id.indoor_pm_tv);
		// 室内CO和VOC外边包着的布局
		mIndoorCOandVocLayout = (LinearLayout) findViewById(R.id.indoor_linear);
		// CO
		mIndoorCOTv = (TextView) findViewById(R.id.co2_text);
		// VOC
		mIndoorVocText = (TextView) findViewById(R.id.voc_text);

		// 室外数据的布局
		mOutdoorLayout = (View) findViewById(R.id.outdoor_data_layout);
		// 室外温度
		mOutdoorTempTv = (TextView) findViewById(R.id.outdoor_temp_tv);
		// 室外温度单位布局，用于控制是否隐藏单位
		mOutdoorTempUnitLayout = (LinearLayout) findViewById(R.id.outdoor_temp_unit);
		// 室外PM值
		mOutdoorPmTv = (TextView) findViewById(R.id.outdoor_pm_tv);
		// 室外PM等级
		mOutdoorPmIv = (ImageView) findViewById(R.id.outdoor_quality_iv);
		// 室外小图标加字
		mPlaceLinear = (LinearLayout) findViewById(R.id.palce_linear);
		mPlaceText = (TextView) findViewById(R.id.place_text);
		// The city name is refreshed again in onActivityResult after a city is picked.
		mPlaceText.setText(ApplicationUtils.getInstance().mCityName);

		// 给字设置字体
		mIndoorTempTv.setTypeface(mtf);
		mIndoorPMTv.setTypeface(mtf);
		mOutdoorTempTv.setTypeface(mtf);
		mOutdoorPmTv.setTypeface(mtf);

		// 空调名称,空气净化器名称
		mAirControlNameTv = (TextView) findViewById(R.id.aircondition_buy_text);
		mAirClearBuyText = (TextView) findViewById(R.id.airclear_buy_text);
		// 空调名称,空气净化器名称旁边的箭头
		mAirControlArrow = (ImageView) findViewById(R.id.aircondition_name_iv);
		mAirCleanerArrow = (ImageView) findViewById(R.id.air_clean_name_iv);

		// 最外层布局整体动画布局
		mAnimationLayout = (LinearLayout) findViewById(R.id.animation_layout);
		// 最外层布局整体动画第一个内层布局
		RelativeLayout animationLayoutTv = (RelativeLayout) findViewById(R.id.animation_layout_tv);
		// 加载XML中定义的布局动画效果
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_animation);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// With a single target value, translationY animates from its current value to -50 pixels
		// over one second, sliding the whole panel up.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(mAnimationLayout,
				"TranslationY", new float[] { -50F });
		translationY.setDuration(1000);
		translationY.start();

		// 背景图片的透明度动画
		mImgBg = (ImageView) findViewById(R.id.image_bg);
		Animation mAlphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_animation);
		// The background image fades in with the alpha animation from the resources.
		mImgBg.setAnimation(mAlphaAnimation);
		mImgBg.startAnimation(mAlphaAnimation);
		
		//室内环境转到室外环境
		mIndoorToOut = (TextView) findViewById(R.id.indoor_turn_out);
		//室外环境转到室内环境
		mOutdoorToIn = (TextView) findViewById(R.id.outdoor_turn_in);
		//室内没有设备时的提示
		mNoDeviceListTips = (TextView) findViewById(R.id.no_device_list_tips);

		// 给按钮设置监听
		mImgCancle.setOnClickListener(this);
		mAirControlNameTv.setOnClickListener(this);
		mAirClearBuyText.setOnClickListener(this);
		mIndoorToOut.setOnClickListener(this);
		mOutdoorToIn.setOnClickListener(this);
		mPlaceText.setOnClickListener(this);

		mRotateContainer = (ViewGroup) findViewById(R.id.rotate_container);
		// Keeps the container's drawing cache across animations, which the flip in applyRotation
		// and SwapViews runs on.
		mRotateContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		translateCancleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_animation_cancle);

		// 根据传过来的参数判断，是室内还是室外
		if (getIntent() != null) {
			// True shows the indoor face with its switch to outdoor. False or a missing extra
			// shows the outdoor face with the city row. On the outdoor face the CO2/VOC row is
			// INVISIBLE rather than GONE, so it still takes up space.
			if (getIntent().getBooleanExtra("isInOrOut", false)) {
				mIndoorLayout.setVisibility(View.VISIBLE);
				mOutdoorLayout.setVisibility(View.GONE);
				mPlaceLinear.setVisibility(View.GONE);
				mIndoorCOandVocLayout.setVisibility(View.VISIBLE);
				mOutdoorToIn.setVisibility(View.GONE);
				mIndoorToOut.setVisibility(View.VISIBLE);

				mImgBg.setBackgroundResource(R.drawable.indoor_bg);
			} else {
				mIndoorLayout.setVisibility(View.GONE);
				mOutdoorLayout.setVisibility(View.VISIBLE);
				mImgBg.setBackgroundResource(R.drawable.outdoor_bg);
				mIndoorCOandVocLayout.setVisibility(View.INVISIBLE);
				mPlaceLinear.setVisibility(View.VISIBLE);
				mOutdoorToIn.setVisibility(View.VISIBLE);
				mIndoorToOut.setVisibility(View.GONE);
			}
		}
	}

	private void changeRefreshHeaderViewToZero(final View headerView) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(50, 0);
		valueAnimator.setDuration(1000);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				headerView.setPadding(0, 0, 0, 0);
			}
		});
		valueAnimator.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 室内环境切换到室外
		case R.id.indoor_turn_out:
			// Position 0 starts the first half of the flip; when it ends, SwapViews sees a value
			// above -1 and reveals the outdoor layout. The switch buttons and background change at
			// once, before the rotation finishes.
			applyRotation(0, 0, 180);
			mIndoorCOandVocLayout.setVisibility(View.INVISIBLE);
			mPlaceLinear.setVisibility(View.VISIBLE);
			mIndoorToOut.setVisibility(View.GONE);
			mOutdoorToIn.setVisibility(View.VISIBLE);

			mImgBg.setBackgroundResource(R.drawable.bg_out);
			break;
		// 室外环境切换到室内
		case R.id.outdoor_turn_in:
			// Position -1 makes SwapViews reveal the indoor layout instead.
			applyRotation(-1, 0, 180);
			mPlaceLinear.setVisibility(View.GONE);
			mIndoorCOandVocLayout.setVisibility(View.VISIBLE);
			mOutdoorToIn.setVisibility(View.GONE);
			mIndoorToOut.setVisibility(View.VISIBLE);

			mImgBg.setBackgroundResource(R.drawable.bg_in);
			break;

		// 切换城市
		case R.id.place_text:
			// onActivityResult checks only RESULT_OK, not the code; 1001 is the only request
			// started here.
			Intent intent = new Intent(HouseInAndOutActivity.this,
					CityListActivity.class);
			startActivityForResult(intent, 1001);
			break;

		// 空调名称
		case R.id.aircondition_buy_text:
			// More than one air conditioner opens the picker in mode 0, exactly one does nothing,
			// and none opens the device list with the air-conditioner category ID.
			if (mListAirCondition != null && !mListAirCondition.isEmpty()) {//有空调
				if (mListAirCondition.size() > 1) {
					// StaticUtils.setElementNo receives a fixed element number before each tracked
					// action.
					StaticUtils.setElementNo("007008003");
					mType = 0;
					showAirconditionDialog();
				}
			} else {
				StaticUtils.setElementNo("007008001");
				Intent intentAirControl = new Intent(HouseInAndOutActivity.this,
						DeviceListActivity.class);
				intentAirControl.putExtra("categoryName", "空调");
				intentAirControl.putExtra("categoryId", mAirControlId);
				startActivity(intentAirControl);
			}
			break;

		// 空气净化器名称
		case R.id.airclear_buy_text:
			// Same three-way choice as above, for purifiers and mode 1.
			if (mListAirClear != null && !mListAirClear.isEmpty()) {
				if (mListAirClear.size() > 1) {
					StaticUtils.setElementNo("007008004");
					mType = 1;
					showAirconditionDialog();
				}
			} else {
				StaticUtils.setElementNo("007008002");
				Intent intentAirClear = new Intent(HouseInAndOutActivity.this,
						DeviceListActivity.class);
				intentAirClear.putExtra("categoryName", "空气净化器");
				intentAirClear.putExtra("categoryId", mAirCleanerId);
				startActivity(intentAirClear);
			}
			break;
		case R.id.img_cancle:
			finish();
			break;
		}
	}

	/**
	 * 设置天气数据
	 * @param result 获取到的返回值
	 */
	private void jsonWeatherData(String result) {
		// Expects a "HeWeather data service 3.0" array whose entries hold now.tmp and
		// aqi.city.pm25. Every entry overwrites the singleton, so the last one wins. A missing key
		// throws JSONException, caught below, and values written before the failure stay.
		try {
			JSONObject jsonObject = new JSONObject(result);

			JSONArray jArrayStatuses = jsonObject
					.getJSONArray("HeWeather data service 3.0");
			for (int i = 0; i < jArrayStatuses.length(); i++) {
				JSONObject tempObj = jArrayStatuses.getJSONObject(i);

				JSONObject jsonNow = tempObj.getJSONObject("now");
				LogX.i(TAG, "jsonWeatherData jsonNow=" + jsonNow);
				ApplicationUtils.getInstance().mTemp = jsonNow.getString("tmp");

				JSONObject jsonAqi = tempObj.getJSONObject("aqi");
				LogX.i(TAG, "jsonWeatherData jsonAqi=" + jsonAqi);
				JSONObject jsonCity = jsonAqi.getJSONObject("city");
				LogX.i(TAG, "jsonWeatherData jsonCity=" + jsonCity);

				ApplicationUtils.getInstance().mPM = String.valueOf(jsonCity.getString("pm25"));

				LogX.i(TAG, "jsonWeatherData mTemp=" + ApplicationUtils.getInstance().mTemp+";mPM="+ApplicationUtils.getInstance().mPM);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogX.i(TAG, e.getMessage());
		}
	}

	/**
	 * 弹出室内设备选择列表窗
	 */
	@SuppressLint("NewApi")
	private void showAirconditionDialog() {
		// Builds a new full-screen popup each time. Its title and list follow mType, so the caller
		// sets mType first.
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_aircondition, null);
		mPopView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		/******************** 弹窗的设置*************************/
		View viewTop = view.findViewById(R.id.oven_pop_top_view); // 弹窗上方的半透明区域，点击关闭弹窗
		TextView tv_title = (TextView) view.findViewById(R.id.device_name_tv); // 弹窗的标题
		if (mType == 0) {
			tv_title.setText(R.string.please_choose_temp_device);
		} else {
			tv_title.setText(R.string.please_choose_pm_device);
		}

		TextView tv_submit = (TextView) view.findViewById(R.id.cancle_pop_menu);// 弹窗的取消按钮
		ListView smartKitchenListView = (ListView) view.findViewById(R.id.oven_listview);// 弹窗的listview
		smartKitchenListView.setAdapter(new AirconditionAdapter(this));
		smartKitchenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 上传至服务器
				if (mType == 0) {
					// A row tap sends one MAC, in the temperature slot for mode 0 or the PM slot
					// for mode 1. The popup stays open until the success message reaches mHandler.
					sendAirClearDeviceTempRequest(((SmartDeviceInfo) parent.getAdapter()
							.getItem(position)).getDeviceMac(), "");
				} else {
					sendAirClearDeviceTempRequest("", ((SmartDeviceInfo) parent.getAdapter()
							.getItem(position)).getDeviceMac());
				}
			}
		});

		/******************** 弹窗的设置*************************/
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		// Black at partial alpha gives the dimmed band above the list. setBackground exists from
		// API 16, so older versions use setBackgroundDrawable.
		ColorDrawable cd = new ColorDrawable(0x55000000);// 半透明效果
		if (Build.VERSION.SDK_INT < 16) {
			viewTop.setBackgroundDrawable(cd);
		} else {
			viewTop.setBackground(cd);
		}
		mPopView.setBackgroundDrawable(cd);
		viewTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		mPopView.setTouchable(true);
		mPopView.setOutsideTouchable(true);
		mPopView.setFocusable(true);
		// The name view only supplies the window to attach to. With full-screen size and zero
		// offsets, the popup covers the whole screen.
		mPopView.showAtLocation(mAirControlNameTv, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	private void dismissPopup() {
		if (mPopView != null && mPopView.isShowing()) {
			mPopView.dismiss();
		}
	}

	/**
	 * Listener on the first half of the flip; it carries the position from applyRotation to
	 * SwapViews.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap and the second animation until this end callback has
			// returned, rather than starting a new animation on the container from inside its own
			// listener.
			mRotateContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Second half of the flip: hides one layout, shows the other, then rotates from -180 to 0
	 * degrees while fading in.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			// The pivot is the container's centre measured now; for example, a 1080x600 container
			// turns about (540, 300).
			final float centerX = mRotateContainer.getWidth() / 2.0f;
			final float centerY = mRotateContainer.getHeight() / 2.0f;
			float fromAlpha = 0;
			float toAlpha = 1;
			Rotate3dAnimation rotation;

			AlphaAnimation mAlphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
			mAlphaAnimation.setDuration(500);
			mAlphaAnimation.setFillAfter(true);

			// Both branches build the same rotation, and only the layout swap differs. Any
			// position above -1, such as 0, reveals outdoor; -1 or below reveals indoor.
			if (mPosition > -1) {
				//转动3D效果
				rotation = new Rotate3dAnimation(-180, 0, centerX, centerY,
						0.0f, false);
				mIndoorLayout.setVisibility(View.GONE);
				mOutdoorLayout.setVisibility(View.VISIBLE);
			} else {
				//转动3D效果
				rotation = new Rotate3dAnimation(-180, 0, centerX, centerY,
						0.0f, false);
				mOutdoorLayout.setVisibility(View.GONE);
				mIndoorLayout.setVisibility(View.VISIBLE);
			}

			// The rotation runs 350 ms while the fade-in runs 500 ms, so the face has finished
			// turning before it is fully opaque.
			rotation.setDuration(350);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			AnimationSet mAnimationSet = new AnimationSet(true);
			mAnimationSet.addAnimation(mAlphaAnimation);
			mAnimationSet.addAnimation(rotation);

			mRotateContainer.startAnimation(mAnimationSet);
		}
	}

	/**
	 * First half of the flip: the container rotates from start to end degrees (0 to 180 from
	 * onClick) about its centre over 500 ms. It fades out in 350 ms, so it is already transparent
	 * when it turns edge-on.
	 */
	private void applyRotation(int position, float start, float end) {
		final float centerX = mRotateContainer.getWidth() / 2.0f;
		final float centerY = mRotateContainer.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());//加速插值器：先慢后快
		rotation.setAnimationListener(new DisplayNextView(position));//动画结束时切换到另一面

		//透明度效果
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0);//透明度由完全不透明到完全透明
		mAlphaAnimation.setDuration(350);
		mAlphaAnimation.setFillAfter(true);

		//动画集合
		AnimationSet mAnimationSet = new AnimationSet(true);//true表示子动画共用同一个Interpolator
		mAnimationSet.addAnimation(mAlphaAnimation);//透明度
		mAnimationSet.addAnimation(rotation);//转动3D

		mRotateContainer.startAnimation(mAnimationSet);
	}

	/**
	 * getCount and getItem read mType and the lists on every call, so the same adapter shows air
	 * conditioners in mode 0 and purifiers in mode 1.
	 */
	class AirconditionAdapter extends BaseAdapter {
		private Context mContext;

		public AirconditionAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mType == 0 ? mListAirCondition.size() : mListAirClear.size();
		}

		@Override
		public SmartDeviceInfo getItem(int position) {
			return mType == 0 ? mListAirCondition.get(position) : mListAirClear.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// Recycled rows reuse their holder from the tag; a row is inflated only when none is
			// offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.set_device_item, null);
				holder = new HolderView();
				holder.mName = (TextView) convertView
						.findViewById(R.id.set_device_list_name);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.set_indoor_device_iv);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			if (mType == 0) {
				holder.mName.setText(TextUtils.isEmpty(mListAirCondition.get(position).getNickName())?
						mListAirCondition.get(position).getName() : mListAirCondition.get(position).getNickName());
				// The check icon marks the row whose MAC matches the current selection; an empty
				// selection marks no row.
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorTempDevice)
					&& ApplicationUtils.getInstance().mIndoorTempDevice.equals(getItem(position).getDeviceMac())) {
					holder.mIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mIcon.setVisibility(View.GONE);
				}
			} else {
				holder.mName.setText(TextUtils.isEmpty(mListAirClear.get(position).getNickName())?
						mListAirClear.get(position).getName() : mListAirClear.get(position).getNickName());
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorPMDevice)
					&& ApplicationUtils.getInstance().mIndoorPMDevice.equals(getItem(position).getDeviceMac())) {
					holder.mIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class HolderView {
			private TextView mName;
			private ImageView mIcon;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so every case runs there and may update views.
	 * Case 1028 parses weather JSON from msg.obj; 6400 and 6401 are sent by
	 * sendAirClearDeviceTempRequest for success and failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1028:
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonWeatherData((String) msg.obj);
		        	setOutDoorData();
				}
				break;
			case 6400:
				hideProgressDialog();
				dismissPopup();
				// onSuccess already wrote the new selection to the singleton, so this redraw picks
				// up the chosen device.
				setInDoorData();
				setInDoorDeviceData();
				displayToast(R.string.set_tempandpm_success);
				break;
			case 6401:
				hideProgressDialog();
				displayToast(R.string.set_tempandpm_fail);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 从服务器获取受影响的空调、空净分类ID
	 */
	private void getAirAndCleanerId() {
			// Posts with no parameters. If ret is "0", both IDs are read from the data object; any
			// other outcome keeps the defaults from onCreate. If buildJSONMap throws, maps stays
			// the empty map and the ret check fails.
			RequestParams params = new RequestParams();
			String url = SmartHomeConfig.getInstance().httpBaseV2 + "mcCategory/queryFixMcCategroy";
			LogX.d(TAG, "getAirAndCleanerId url=" + url);
			HttpUtil.post(url, params, new BaseJsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						String rawJsonData, Object errorResponse) {
					LogX.d(TAG, "getAirAndCleanerId onFailure=" + rawJsonData);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
						Object response) {
					LogX.d(TAG, "getAirAndCleanerId onSuccess arg2=" + rawJsonResponse);
					if (!TextUtils.isEmpty(rawJsonResponse)) {
						Map<String, DefaultJSONParser.JSONDataHolder> maps = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
						try {
							maps = JsonUtil.buildJSONMap(rawJsonResponse);
						} catch (JSONException e) {
							LogX.e(TAG, "exception = " + e.toString());
						}

						if (maps.containsKey("ret") && maps.get("ret").getString().equals("0")) {
							mAirControlId = JsonUtil.getJSONValue(maps.get("data").getJsonObjectMap(), "airCategoryId");
							mAirCleanerId = JsonUtil.getJSONValue(maps.get("data").getJsonObjectMap(), "cleanerCategoryId");
							LogX.i(TAG, "getAirAndCleanerId onSuccess mAirControlId=" + mAirControlId + ";mAirCleanerId="+mAirCleanerId);
						} else {
							LogX.d(TAG, "getAirAndCleanerId onSuccess ret code=1");
						}
					} else {
						LogX.d(TAG, "getAirAndCleanerId onSuccess arg2=null");
					}
				}

				@Override
				protected Object parseResponse(String rawJsonData, boolean isFailure) {
					// Returning null makes the parsed response object passed to the callbacks
					// null; only the raw string is used.
					return null;
				}
			});
	}

	/**
	 * 设置温度或PM
	 *
	 * @param airTempId 温度设备ID
	 * @param airClearId PM设备ID
	 */
	public void sendAirClearDeviceTempRequest(final String airTempId, final String airClearId) {
		// Does nothing when both IDs are empty. Each non-empty ID becomes its own parameter, so
		// the picker sends just one. The user bean must be non-null for userId.
		if (!TextUtils.isEmpty(airTempId) || !TextUtils.isEmpty(airClearId)) {
			displayProgressDialog("设置中");
			RequestParams requestParams = new RequestParams();
			requestParams.add("userId", ApplicationUtils.getInstance().getUserBean().userId);
			if (!TextUtils.isEmpty(airTempId)) {
				requestParams.add("tempMcId", airTempId);
			}
			if (!TextUtils.isEmpty(airClearId)) {
				requestParams.add("pmMcId", airClearId);
			}
			String url = SmartHomeConfig.getInstance().httpBaseV2 + "user/userSetTempOrPm";
			LogX.d(TAG, "sendAirClearDeviceTempRequest url=" + url);
			LogX.d(TAG, "sendAirClearDeviceTempRequest requestParams=" + requestParams.toString());
			HttpUtil.post(url, requestParams, new BaseJsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						String rawJsonData, Object errorResponse) {
					LogX.d(TAG, "sendAirClearDeviceTempRequest onFailure=" + rawJsonData);
					hideProgressDialog();
					// The failure path hides the dialog and also sends 6401, which shows the
					// failure toast.
					Message msg = new Message();
					msg.what = 6401;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
						Object response) {
					LogX.i(TAG, "sendAirClearDeviceTempRequest onSuccess=" + rawJsonResponse);
					Message msg = new Message();
					
					Map<String, DefaultJSONParser.JSONDataHolder> maps = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
					try {
						maps = JsonUtil.buildJSONMap(rawJsonResponse);
					} catch (JSONException e) {
						LogX.e(TAG, "exception = " + e.toString());
					}

					// The singleton is updated before the handler redraws. The field written
					// depends on mType when the response arrives: mode 0 stores airTempId, mode 1
					// stores airClearId.
					if (maps.containsKey("ret") && maps.get("ret").getString().equals("0")) {
						if (mType == 0) {
							ApplicationUtils.getInstance().mIndoorTempDevice = airTempId;
						} else {
							ApplicationUtils.getInstance().mIndoorPMDevice = airClearId;
						}
						msg.what = 6400;
					} else {
						msg.what = 6401;
					}
					mHandler.sendMessage(msg);
				}

				@Override
				protected Object parseResponse(String rawJsonData, boolean isFailure) {
					return null;
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws outdoor data with the values still stored, shows the new city name, then
		// requests weather for it. mHandler is passed along, and its case 1028 parses weather JSON
		// and redraws.
		if (resultCode == RESULT_OK) {
			StaticUtils.setElementNo("007008006");
			setOutDoorData();
			mPlaceText.setText(ApplicationUtils.getInstance().mCityName);
			AirUtils.getWeatherData(ApplicationUtils.getInstance().mCityName, mHandler);
		}else{
			LogX.i(TAG, "onActivityResult resultCode != RESULT_OK");
		}
	}
}
