/*
 * Main screen for a Bluetooth body-fat scale: it loads the family's users, picks the last-selected
 * one, shows that user's latest stored reading and draws live readings that arrive as broadcasts
 * from the scale SDK. Handlers receive the results of asynchronous user, data-query and upload
 * requests and pass them to initUserInfo and initStableView, which fill the weight, fat and
 * health-report views. The current user and mSerialNum are the shared state: they decide whether
 * an incoming measurement belongs to the shown user or must be assigned through a user picker
 * started for result. Readings are uploaded through DataCreateHandler, and the selected serial
 * number is saved on destroy and reused on the next launch.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.view.LoadUserProgressDialog;
import com.mivaro.bluetooth.omiyafatscale.bean.HealthInfo;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.controller.DataCreateHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.DataQueryHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.UserQueryHandler;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.bluetooth.omiyafatscale.constants.PersistentData;
import com.mivaro.bluetooth.omiyafatscale.fragment.TitleFragment;
import com.mivaro.bluetooth.omiyafatscale.sdk.BleConnectService;
import com.mivaro.bluetooth.omiyafatscale.sdk.BleSDK;
import com.mivaro.bluetooth.omiyafatscale.sdk.BodyMeasure;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OmiyaMainActivity extends FragmentActivity implements View.OnClickListener {
	private String TAG = OmiyaMainActivity.class.getSimpleName();
	private Activity mActivity;
	private DrarebexUser drarebexUser;
	private RelativeLayout mBluetoothOffView;
	private ImageView mSexImage;
	private TextView mNameText;
	private ImageView mNumberImage;
	private TextView mTargetWeightInfoText;
	private TextView mLastDateText;
	private TextView mWeightValueInt;
	private TextView mWeightValueFloat;
	private TextView mWeightKg;

	private LinearLayout mWeightBg;

	private TextView mFatState;
	private TextView mFatValue;
	private LinearLayout mFatBg;

	private RelativeLayout healthReportView;
	
	private LoadUserProgressDialog mLoadUserProgressDialog;
	private Dialog mDialog;
	
	/**
	 * Sex code from the user: 0 and 1 pick the female and male icons and fat bands; any other
	 * value shows the unknown icon and makes getFatState return null.
	 */
	private int mSex;
	private int mAge;
	private int mHeight;
	/**
	 * Weight in kg with one decimal, derived from the scale's tenth-of-kg integer; reset to 0 when
	 * no reading exists and passed to the tips screen.
	 */
	private float mWeight;
	private float mTargetWeight;
	private String mName;
	
	private int mSerialNum;// 序列号，用户个人信息主键
	
	private BluetoothAdapter mBluetoothAdapter;

	private BleSDK bleSDK = new BleSDK();
	/**
	 * Users last loaded or pushed by broadcast; the same list is handed to the SDK for user sync
	 * and searched when a history reading arrives, and it stays null until the first user query
	 * succeeds.
	 */
	private List<DrarebexUser> drarebexUsers ;
	/** 查询用户*/
	@SuppressLint("HandlerLeak")
	private Handler mQueryUserHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the result is checked so the spinner also closes on failure or a
			// null payload.
			if(!isFinishing()&&mLoadUserProgressDialog!=null&&mLoadUserProgressDialog.isShowing()){
				mLoadUserProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				if(msg.obj==null){return;}
				drarebexUsers =   (List<DrarebexUser>) msg.obj;
				if(drarebexUsers.size()>0){
					// The user list goes to the scale SDK before one is picked, so the scale can
					// tie readings to serial numbers.
					bleSDK.synchronizeUser(drarebexUsers);
					//从sp中取出最后选中的用户序列号
					int serialNum = PersistentData.getPersistentData().getSerialNum();
					// Position of the stored serial number; -1 means it is not in the list, so the
					// first user is shown instead.
					int posiation = -1;
					for (int i = 0; i < drarebexUsers.size(); i++) {
						DrarebexUser drarebexUser = drarebexUsers.get(i);
						if(serialNum==drarebexUser.getSerialNum()){
							posiation = i;
							break;
						}
					}
					if(posiation>=0){
						initUserInfo(drarebexUsers.get(posiation));
					}else{
						initUserInfo(drarebexUsers.get(0));
					}
				}else{
					// With no users at all, the add-user screen is opened instead of an empty main
					// view.
					Intent intent = new Intent(mActivity, OmiyaAddUserActivity.class);
					intent.putExtra("isFrom", "DrarebexMainActivity");
					startActivity(intent);
				}
				break;
			case -1:
				LogX.d(TAG,"查询用户异常");
				break;
			}
		}
	};
	
	/**
	 * Copies the user into the screen fields and header views, then shows mDialog and queries that
	 * user's stored readings with the parameters "0" and "1"; mQueryDataHandler dismisses the
	 * dialog. While isCreateUser is set the query is skipped so it cannot replace a fresh
	 * measurement that the caller draws itself.
	 */
	private void initUserInfo(DrarebexUser drarebexUser) {
		this.drarebexUser = drarebexUser;
		mSex = drarebexUser.getSex();
		if (mSex == 0) {
			mSexImage.setBackgroundResource(R.drawable.icon_sex_woman_1);
		} else if (1 == mSex) {
			mSexImage.setBackgroundResource(R.drawable.icon_sex_man_1);
		}else{
			mSexImage.setBackgroundResource(R.drawable.icon_sex_unknow);
		}
		mName = drarebexUser.getName();
		mNameText.setText(mName);
		// The stored value goes through DateUtil.getMyAge to get the age that selects the band in
		// getFatState.
		mAge = DateUtil.getMyAge(drarebexUser.getAge());
		mHeight = drarebexUser.getHeight();
		mTargetWeight = drarebexUser.getTargetWeight();
		mTargetWeightInfoText.setText("目标体重" + mTargetWeight + "kg");

		mSerialNum = drarebexUser.getSerialNum();
		// Serial numbers 1 to 8 map to number icons; any other value yields resource 0, which
		// clears the icon.
		mNumberImage.setBackgroundResource(getResidByNum(mSerialNum));
		if (!isFinishing() && mDialog != null) {
			mDialog.show();
			if (!isCreateUser) {
				new DataQueryHandler(mActivity, mQueryDataHandler).queryData(String.valueOf(mSerialNum), "0", "1");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mQueryDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:// 查询到数据
				if(msg.obj==null){return;}
				// Only the first entry of the result is used to fill the screen.
				List<HistoryData> list = (List<HistoryData>) msg.obj;
				if (list.size() > 0) {
					HistoryData historyData = list.get(0);
					int weight = historyData.getData1();
					int bmi = historyData.getData2();
					int fat = historyData.getData3();
					int visceralFat = historyData.getData4();
					int muscle = historyData.getData5();
					int bone = historyData.getData6();
					int water = historyData.getData7();
					int bmr = historyData.getData8();
					// A fat value above 0 means the reading has body composition, so type 1 fills
					// the fat view; otherwise type 0 shows the fat placeholder while the weight is
					// still drawn.
					if(fat>0){
						initStableView(1,weight, bmi, fat, visceralFat, muscle, bone, water, bmr);
					}else{
						initStableView(0,weight, bmi, fat, visceralFat, muscle, bone, water, bmr);
					}
					String deviceDttm = historyData.getDeviceDttm();
					mLastDateText.setText(DateUtil.formatDate(deviceDttm, "MM月dd日"));
				} else {// 查询到空数据
					// No stored reading: weight and fat views are cleared and the health report is
					// hidden.
					initNoStableView();
					mLastDateText.setText("");
				}
				break;
			case -1:// 查询数据异常
				LogX.d(TAG,"查询数据异常");
				initNoStableView();
				mLastDateText.setText("");
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mDataCreateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only success shows a toast; any other result code shows nothing.
			switch (msg.what) {
			case 0:
				Toast.makeText(mActivity, "数据上传成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Any upload response ends the create-user phase begun in the user-picker result, so
			// later initUserInfo calls query stored data again.
			if(isCreateUser){
				isCreateUser = false;
			}
		}
	};
	
	/** 第二次查询用户*/
	@SuppressLint("HandlerLeak")
	private Handler mSecondQueryUserHandler = new Handler(){
		// Runs after the family screen returns without a chosen user: re-reads the user list so
		// the header matches what now exists.
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				if(msg.obj==null){return;}
				List<Integer> serialNums = new ArrayList<Integer>();
				List<DrarebexUser> drarebexUsers =   (List<DrarebexUser>) msg.obj;
				int length = drarebexUsers.size();
				for (int i = 0; i < length; i++) {
					DrarebexUser drarebexUser = drarebexUsers.get(i);
					serialNums.add(drarebexUser.getSerialNum());
					// The current user is reloaded when still present, which refreshes name, icon
					// and stored data.
					if(mSerialNum==drarebexUser.getSerialNum()){
						initUserInfo(drarebexUser);
					}
				}
				// The current serial number is gone: fall back to the first user or, with no
				// users, to an empty user with sex -1 so the header shows the unknown icon.
				if(!serialNums.contains(mSerialNum)){
					if(length>0){
						initUserInfo(drarebexUsers.get(0));
					}else{
						DrarebexUser drarebexUser = new DrarebexUser();
						drarebexUser.setSex(-1);
						initUserInfo(drarebexUser);
					}
				}
				break;
			case -1:
				LogX.d(TAG,"查询用户异常");
				break;
			}
		}
	};

	private int getResidByNum(int number) {
		int resId = 0;
		if(1==number){
			resId = R.drawable.icon_number_1_unused;
		}else if(2==number){
			resId = R.drawable.icon_number_2_unused;
		}else if(3==number){
			resId = R.drawable.icon_number_3_unused;
		}else if(4==number){
			resId = R.drawable.icon_number_4_unused;
		}else if(5==number){
			resId = R.drawable.icon_number_5_unused;
		}else if(6==number){
			resId = R.drawable.icon_number_6_unused;
		}else if(7==number){
			resId = R.drawable.icon_number_7_unused;
		}else if(8==number){
			resId = R.drawable.icon_number_8_unused;
		}
		// Stays 0 for numbers outside 1 to 8.
		return resId;
	}

	/**
	 * Restores the fat placeholder drawable and clears the fat text; used when a reading has no
	 * fat value and when no reading exists.
	 */
	private void initPublicNoStableView() {
		mFatBg.setBackgroundResource(R.drawable.icon_data_fat);
		mFatState.setText("");
		mFatValue.setText("");
	}

	/**
	 * Resets the weight area to its placeholder and sets mWeight to 0 so the tips screen gets 0,
	 * not a value from an earlier user.
	 */
	private void initNoStableView() {
		mWeight = 0;
		mTargetWeightInfoText.setText("目标体重" + mTargetWeight + "kg");
		mWeightBg.setBackgroundResource(R.drawable.icon_data_weight);
		mWeightValueInt.setText("");
		mWeightValueFloat.setText("");
		mWeightKg.setText("");
		initPublicNoStableView();
		healthReportView.setVisibility(View.INVISIBLE);
	}
	
	private void initWeightView(int weight) {
		// The scale sends weight in tenths of a kilogram: 655 becomes 65.5.
		mWeight = CommonUtils.getFloat(Float.valueOf(weight/10f), "##0.0");
		String info = "";
		// Example with target 60.0 and weight 65.5: the second branch runs and the text says 5.5
		// kg heavier than target; equal values show the congratulation message.
		if (mTargetWeight > mWeight) {
			info = "距离目标体重轻"
					+ CommonUtils.getFloat(mTargetWeight - mWeight, "##0.0") + " kg";
		} else if (mTargetWeight < mWeight) {
			info = "距离目标体重重"
					+ CommonUtils.getFloat(mWeight - mTargetWeight, "##0.0") + " kg";
		} else {
			info = "恭喜您，达成目标体重。";
		}
		mTargetWeightInfoText.setText(info);
		// Resource 0 removes the placeholder drawable so the digits are drawn on a plain
		// background.
		mWeightBg.setBackgroundResource(0);
		String[] weights = CommonUtils.splitFloat(mWeight);
		mWeightValueInt.setText(weights[0]);
		mWeightValueFloat.setText(weights[1]);
		mWeightKg.setText("kg");
	}

	private void initFatView(int fat) {
		// fat is in tenths of a percent: 235 shows as 23.5% and is passed as the fraction 0.235 to
		// getFatState.
		float fatFloat = CommonUtils.getFloat(Float.valueOf((fat)/10f), "##0.0");
		mFatBg.setBackgroundResource(0);
		String fatState = getFatState(mSex, mAge, fat/1000f);
		mFatState.setText(fatState);
		mFatState.setTextColor(getFatColor(fatState));
		mFatValue.setText(fatFloat + "%");
	}
	
	private void initStableView(int type,int weight, int bmi, int fat, int visceralFat,
			int muscle, int bone, int water, int bmr) {
		// Weight is always redrawn; type 0 clears the fat area, type 1 fills it, and the health
		// report is rebuilt from all eight values.
		initWeightView(weight);
		if(type==0){
			initPublicNoStableView();
		}else if(1==type){
			initFatView(fat);
		}
		initHealthReport(weight, bmi,fat, visceralFat, muscle, bone, water, bmr);
		
	}

	private void initHealthReport(int weight, int bmi, int fat, int visceralFat,
			int muscle, int bone, int water, int bmr) {
		healthReportView.setVisibility(View.VISIBLE);
		// Packs the values into a HistoryData so HealthInfo can evaluate them against the current
		// user.
		HistoryData historyData = new HistoryData();
		historyData.setData1(weight);
		historyData.setData2(bmi);
		historyData.setData3(fat);
		historyData.setData4(visceralFat);
		historyData.setData5(muscle);
		historyData.setData6(bone);
		historyData.setData7(water);
		historyData.setData8(bmr);
		HealthInfo healthInfo = new HealthInfo(drarebexUser, historyData);
		SparseArray<HealthInfo> healthInfos = healthInfo.getHealthInfos();
		// Entry 8 of the evaluated map supplies the score, qualified count, problem text and
		// validity flag used below.
		HealthInfo healthInfo2 = (HealthInfo) healthInfos.get(8);
		String srcore = healthInfo2.getValue();
		
		TextView srcoreText2 = (TextView) findViewById(R.id.omiya_health_report_head_srcore);
		TextView srcoreText3 = (TextView) findViewById(R.id.omiya_health_report_head_srcore2);
		srcoreText2.setText(srcore);
		int qualifiedNumber = healthInfo2.getQualifiedNumber();
		TextView srcoreText4 = (TextView) findViewById(R.id.omiya_health_report_head_srcore3);
		// Counted out of eight items: a qualified count of 5 gives 3 unmet; a count of 8 replaces
		// the text with the all-met message.
		String srcoreText4Info = "("+(8-qualifiedNumber)+"项不达标)";
		srcoreText4.setText(srcoreText4Info);
		if(qualifiedNumber==8){
			srcoreText4.setText("(全部项达标)");
		}
		String problem = healthInfo2.getProblem();
		// A valid result shows the score views and puts the problem text in the first content
		// view; an invalid one hides them and shows the problem text in the second content view.
		if(!healthInfo2.isInvalid()){
			srcoreText2.setVisibility(View.VISIBLE);
			srcoreText3.setVisibility(View.VISIBLE);
			srcoreText4.setVisibility(View.VISIBLE);
			TextView contentText = (TextView) findViewById(R.id.omiya_health_report_content);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(problem);
			TextView  contentText2 = (TextView) findViewById(R.id.omiya_health_report_content2);
			contentText2.setVisibility(View.INVISIBLE);
		}else{
			srcoreText2.setVisibility(View.INVISIBLE);
			srcoreText3.setVisibility(View.INVISIBLE);
			srcoreText4.setVisibility(View.INVISIBLE);
			TextView  contentText = (TextView) findViewById(R.id.omiya_health_report_content);
			contentText.setVisibility(View.INVISIBLE);
			TextView  contentText2 = (TextView) findViewById(R.id.omiya_health_report_content2);
			contentText2.setVisibility(View.VISIBLE);
			contentText2.setText(problem);
		}
	}

	/**
	 * Maps the band text to a color; null or unknown text keeps the default, which equals the
	 * standard-band color.
	 */
	private int getFatColor(String fatState) {
		int fatColor = Color.parseColor("#8CD01C");
		if ("偏瘦".equals(fatState)) {
			fatColor =  Color.parseColor("#00B4FF");
		} else if ("标准".equals(fatState)) {
			fatColor = Color.parseColor("#8CD01C");
		} else if ("偏胖".equals(fatState)) {
			fatColor =  Color.parseColor("#FAB23A");
		} else if ("肥胖".equals(fatState)) {
			fatColor =  Color.parseColor("#FB3939");
		}
		return fatColor;
	}
	
	/**
	 * 获取脂肪等级
	 */
	private  String getFatState(int sex, int age, float fat){
		// Bands are chosen by sex, then age (39 and under, 40 to 59, 60 and over), then fat
		// fraction with inclusive lower bounds. Example: a man of 30 with 0.235 falls in [0.22,
		// 0.27) and is rated overweight. The age bands cover every int, so null is returned only
		// when sex is neither 0 nor 1.
		if(sex==0){
			//女性使用以下标准 
			if(age<=39){
				if(fat<0.21f){
					return "偏瘦";
				}
				if(fat>=0.21f&&fat<0.35f){
					return "标准";
				}
				if(fat>=0.35f&&fat<0.40f){
					return "偏胖";
				}
				if(fat>=0.40f){
					return "肥胖";
				}
			}else if(age>=40&&age<=59){
				if(fat<0.22f){
					return "偏瘦";
				}
				if(fat>=0.22f&&fat<0.36f){
					return "标准";
				}
				if(fat>=0.36f&&fat<0.41f){
					return "偏胖";
				}
				if(fat>=0.41f){
					return "肥胖";
				}
			}else if(age>=60){
				if(fat<0.23f){
					return "偏瘦";
				}
				if(fat>=0.23f&&fat<0.37f){
					return "标准";
				}
				if(fat>=0.37f&&fat<0.42f){
					return "偏胖";
				}
				if(fat>=0.42f){
					return "肥胖";
				}
			}
		}else if(1==sex){
			//男性使用以下的标准
			if(age<=39){
				if(fat<0.11f){
					return "偏瘦";
				}
				if(fat>=0.11f&&fat<0.22f){
					return "标准";
				}
				if(fat>=0.22f&&fat<0.27f){
					return "偏胖";
				}
				if(fat>=0.27f){
					return "肥胖";
				}
			}else if(age>=40&&age<=59){
				if(fat<0.12f){
					return "偏瘦";
				}
				if(fat>=0.12f&&fat<0.23f){
					return "标准";
				}
				if(fat>=0.23f&&fat<0.28f){
					return "偏胖";
				}
				if(fat>=0.28f){
					return "肥胖";
				}
			}else if(age>=60){
				if(fat<0.14f){
					return "偏瘦";
				}
				if(fat>=0.14f&&fat<0.25f){
					return "标准";
				}
				if(fat>=0.25f&&fat<0.30f){
					return "偏胖";
				}
				if(fat>=0.30f){
					return "肥胖";
				}
			}
			}
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omiya_main);
		mActivity = this;
		// Intent extras are stored in static ActionConstants fields that other screens read;
		// mac_id must be present because it is upper-cased when the SDK starts.
		Intent intent = getIntent();
		if (intent != null) {
			ActionConstants.TITLE = intent
					.getStringExtra("mc_name");
			ActionConstants.MODEL_ID = intent
					.getStringExtra("device_category");
			ActionConstants.MAC_ID = intent
					.getStringExtra("mac_id");
			ActionConstants.FAMILY_ID = intent.getStringExtra("FamilyId");
		}
		ActionConstants.DEVICE_ID = PushManager
				.getDeviceID(ApplicationUtils.getInstance().getContext());
		ActionConstants.USER_ID = ApplicationUtils.getInstance()
				.getUserBean().userId;
		final TitleFragment titleFragment = (TitleFragment) this
				.getSupportFragmentManager()
				.findFragmentById(R.id.title);
		titleFragment.setTitle(ActionConstants.TITLE);
		titleFragment.setMoreVisibility();
		titleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {
			@Override
			public void onShareListener() {
			}

			@Override
			public void onModifyName(String name) {
				// The shared title is updated too, so screens reading ActionConstants.TITLE see
				// the new name.
				ActionConstants.TITLE = name;
				titleFragment.setTitle(name);
			}
		});

		// 蓝牙提示
		mBluetoothOffView = (RelativeLayout) findViewById(R.id.bluetooth_off_view);
		ImageView offCloseView = (ImageView) findViewById(R.id.bluetooth_off_close);
		offCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBluetoothOffView.setVisibility(View.GONE);
			}
		});
		mBluetoothOffView.setOnClickListener(this);

		mSexImage = (ImageView) findViewById(R.id.sex);
		mSexImage.setOnClickListener(this);

		mNameText = (TextView) findViewById(R.id.name);

		mNumberImage = (ImageView) findViewById(R.id.number);

		mTargetWeightInfoText = (TextView) findViewById(R.id.target_weight_info);

		ImageView mBoutique = (ImageView) findViewById(R.id.tips);
		mBoutique.setOnClickListener(this);
		mLastDateText = (TextView) findViewById(R.id.date);

		AssetManager mgr = mActivity.getAssets();// 得到AssetManager
		// One asset font is loaded once and applied to all weight and fat text views below.
		Typeface tf = Typeface.createFromAsset(mgr, "fonts/firstpagetext.ttf");// 根据路径得到Typeface

		mWeightBg = (LinearLayout) findViewById(R.id.weight_bg);
		mWeightValueInt = (TextView) findViewById(R.id.weight_value_int);
		mWeightValueInt.setTypeface(tf);
		mWeightKg = (TextView) findViewById(R.id.weight_kg);
		mWeightKg.setTypeface(tf);
		mWeightValueFloat = (TextView) findViewById(R.id.weight_value_float);
		mWeightValueFloat.setTypeface(tf);

		mFatBg = (LinearLayout) findViewById(R.id.fat_bg);
		mFatState = (TextView) findViewById(R.id.fat_state);
		mFatState.setTypeface(tf);
		mFatValue = (TextView) findViewById(R.id.fat_value);
		mFatValue.setTypeface(tf);

		healthReportView = (RelativeLayout) findViewById(R.id.omiya_health_report);
		healthReportView.setOnClickListener(this);

		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On Android 13 and later the receiver is registered as not exported, so other apps
			// cannot send it broadcasts.
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		// 监听网络状态变化
		mNetChangeReceiver = new NetChangeReceiver();
		registerReceiver(mNetChangeReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		
		// 注册于某个数据修改或删除等广播
		mDataChangeReceiver = new DataChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.FINISH_SENSSUNMAINACTIVITY);
		registerReceiver(mDataChangeReceiver, filter);
		
		// mLoadUserProgressDialog covers the first user load; mDialog covers data queries and
		// repeat user queries.
		mDialog = DialogUtils.getLoadingDialog(mActivity, false);
		mLoadUserProgressDialog = new LoadUserProgressDialog(mActivity);
		mLoadUserProgressDialog.show();
		// The result arrives in mQueryUserHandler, which picks the user and starts the data query
		// through initUserInfo.
		new UserQueryHandler(mQueryUserHandler).queryUser("");
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_SHORT).show();
		}else {
			// With Bluetooth off, enabling is requested with code 2; the SDK is then started from
			// the adapter state broadcast rather than here.
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 2);
			}else {
				bleSDK.initSDK(this,ActionConstants.MAC_ID.toUpperCase(), BleConnectService.PROTOCAL.OMIYA);
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The banner is shown again on every return with Bluetooth off, even if the user closed it
		// earlier.
		if (!isBluetoothOn()) {
			mBluetoothOffView.setVisibility(View.VISIBLE);
		}
	}

	private boolean isBluetoothOn() {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sex) {
			StaticUtils.setElementNo("004037004");
			// 网络状态判断
			if (!UIHelper.isNetworkConnected(mActivity)) {
				Toast.makeText(mActivity, R.string.network_withoutnet,
						0).show();
				return;
			}
			// Request code 100: onActivityResult either applies the chosen user or reloads the
			// list.
			startActivityForResult(new Intent(mActivity, OmiyaFamilyActivity.class), 100);
			
		} else if (id == R.id.tips) {
			StaticUtils.setElementNo("004037001");
			Intent intent = new Intent(mActivity, OmiyaUserTipsActivity.class);
			// The tips screen receives the current height, weight and sex fields, so a cleared
			// reading sends weight 0.
			intent.putExtra("height", mHeight);
			intent.putExtra("weight", mWeight);
			intent.putExtra("sex", mSex);
			startActivity(intent);
		} else if (id == R.id.omiya_health_report) {
			StaticUtils.setElementNo("004037002");
			Intent intent = new Intent(mActivity, OmiyaHistoryActivity.class);
			intent.putExtra("flag",1);
			intent.putExtra("user", drarebexUser);
			// Request code 101: on return the latest reading is queried again whatever the result
			// code.
			startActivityForResult(intent, 101);
		} else if (id==R.id.bluetooth_off_view) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
		}
	}
	/**
	 * Request codes: 2 for the Bluetooth prompt, 100 family screen, 101 history screen, 102 user
	 * picker for an unmatched measurement.
	 */
	public final static int mRequestCode_100 = 100;// 当前用户
	public final static int mRequestCode_101 = 101;
	public final static int mRequestCode_2 = 2; //蓝牙
	public final static int SELECT_USER_REQUEST_CODE = 102; //匹配用户
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bleSDK.unbindService(this);
		unregisterReceiver(mGattUpdateReceiver);
		unregisterReceiver(mNetChangeReceiver);
		unregisterReceiver(mDataChangeReceiver);
		// Only a positive serial number is saved, so the empty placeholder user does not overwrite
		// the stored choice.
		if(mSerialNum>0){
			PersistentData.getPersistentData().setSerialNum(mSerialNum);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == mRequestCode_2) {
			if (resultCode == Activity.RESULT_OK) {
				mBluetoothOffView.setVisibility(View.GONE);
			}else if (resultCode == Activity.RESULT_CANCELED) {
				mBluetoothOffView.setVisibility(View.VISIBLE);
			}
		}
		if(requestCode==mRequestCode_100){
			if(resultCode==RESULT_OK) {
				if (data == null) {
					return;
				}
				//获取选中的SerialNum
				DrarebexUser user = (DrarebexUser)data.getSerializableExtra("drarebexUser");
				initUserInfo(user);	
			}else{
				// Without a chosen user the list is queried again and handled by
				// mSecondQueryUserHandler.
				if(!isFinishing()&&mDialog!=null){
					mDialog.show();
					new UserQueryHandler(mSecondQueryUserHandler).queryUser("");
				}
			}
		}
		if(requestCode==mRequestCode_101){
			if(!isFinishing()&&mDialog!=null){
				mDialog.show();
				new DataQueryHandler(mActivity, mQueryDataHandler).queryData(String.valueOf(mSerialNum), "0", "1");
			}
		}
		if(requestCode==SELECT_USER_REQUEST_CODE){
			if (resultCode==RESULT_OK) {
				if (data == null) {
					return;
				}
				mLoadUserProgressDialog.show();
				// Set before initUserInfo so that call does not query stored data, which would
				// replace the measurement drawn just below.
				isCreateUser = true;
				DrarebexUser drarebexUser =  (DrarebexUser)data.getSerializableExtra("drarebexUser");
				// The picked user becomes the stored selection at once, not only on destroy.
				PersistentData.getPersistentData().setSerialNum(drarebexUser.getSerialNum());
				initUserInfo(drarebexUser);
				BodyMeasure bodyMeasure = (BodyMeasure)data.getSerializableExtra("data");
				int weight = bodyMeasure.getWeightKg();
				// BMI is not read from the measurement; it is computed from the weight and the
				// picked user's height.
				int bmi = HealthInfo.getBmi(weight, drarebexUser.getHeight());
				int fat= bodyMeasure.getFat();
				int visceralFat = bodyMeasure.getVisceralFat();
				int muscle = bodyMeasure.getMuscle();
				int bone = bodyMeasure.getBone();
				int water = bodyMeasure.getWater();
				int bmr = bodyMeasure.getBMR();
				if(fat>0){
					initStableView(1, weight, bmi, fat, visceralFat, muscle,bone, water, bmr);
				}else{
					initStableView(0, weight, bmi, fat, visceralFat, muscle, bone, water, bmr);
				}
				// Uploaded with the current time; the response clears isCreateUser in
				// mDataCreateHandler.
				new DataCreateHandler(mActivity, mDataCreateHandler).createData(drarebexUser.getSerialNum(), weight, bmi, fat, visceralFat, muscle, bone, water, bmr, DateUtil.format(System.currentTimeMillis(), DateUtil.FULL));
				// Both dialogs are closed here because initUserInfo showed mDialog but started no
				// query that would dismiss it.
				if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (!isFinishing() && mLoadUserProgressDialog.isShowing()) {
					mLoadUserProgressDialog.dismiss();
				}
			}
		}
	}
	/**
	 * True between picking a user for a measurement and the upload response; while set,
	 * initUserInfo skips querying stored data.
	 */
	private boolean isCreateUser = false;
	/**
	 * Compares whole days: both dates are formatted as year-month-day and parsed back, dropping
	 * the time, so a reading from later today is not after and one from tomorrow is. A null date
	 * or any parse failure returns false, which keeps the reading.
	 */
	private boolean isAfter(Date date) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Date now = null;
		Date nowDate = null;
		Date deletDate = null;
		String nowStr = format.format(Calendar.getInstance().getTime());
		try {
			now = format.parse(nowStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (now == null) {
			return false;
		}
		try {
			nowDate = format.parse(nowStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (nowDate == null) {
			return false;
		}
		try {
			deletDate = format.parse(format.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (deletDate == null) {
			return false;
		}
		return deletDate.after(nowDate);
	}
	/**
	 * Passes the measurement to the user gallery; the result comes back under
	 * SELECT_USER_REQUEST_CODE with the chosen user and the same measurement.
	 */
	private void showSelectUser(BodyMeasure bodyMeasure) {
		Intent intent = new Intent();
		intent.putExtra("data", bodyMeasure);
		intent.setClass(OmiyaMainActivity.this, OmiyaUserGalleryActivity.class);
		startActivityForResult(intent, SELECT_USER_REQUEST_CODE);
	}
	/**
	 * Handles three of the registered actions: display state, measurements and adapter state; the
	 * other SDK actions in the filter reach it but match no branch.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("cn.drarebex.ble.sdk.ACTION_Display_DATA".equals(action)) {
			    String Display_DATA = intent.getStringExtra("cn.drarebex.ble.sdk.Display_DATA");
			    if("disconnect".equals(Display_DATA)){
			    	LogX.d(TAG,"mGattUpdateReceiver:断开");
			    }else if("connect".equals(Display_DATA)){
			    	LogX.d(TAG,"mGattUpdateReceiver:连接");
			    }else if("services_discovered".equals(Display_DATA)){
			    	// Once services are discovered the user list is sent again so the connected
			    	// scale holds the current users.
			    	bleSDK.synchronizeUser(drarebexUsers);
			    }
			} else if ("cn.drarebex.ble.sdk.ACTION_Measure_DATA".equals(action)) {
			    BodyMeasure bodyMeasure = (BodyMeasure) intent.getSerializableExtra("cn.drarebex.ble.sdk.Measure_DATA");
			    // The scale's user number; values of 0 or below send a live reading to the user
			    // picker.
			    int serialNum = bodyMeasure.getNumber();
			    boolean isHistory = bodyMeasure.isHistoryData();
			    Date weighingDate = bodyMeasure.getWeighingDate();//称量日期
			    int weight = bodyMeasure.getWeightKg();
			    int fat= bodyMeasure.getFat();
			    int visceralFat = bodyMeasure.getVisceralFat();
			    int muscle = bodyMeasure.getMuscle();
			    int bone = bodyMeasure.getBone();
			    int water = bodyMeasure.getWater();
			    int bmr = bodyMeasure.getBMR();
			    Log.d(TAG, "number="+serialNum
					    +";isHistoryData="+isHistory
				        +";weight="+weight
				        +";bmi="+0
				        +";fat="+fat
				        +";visceralFat="+visceralFat
				        +";muscle="+muscle
				        +";bone="+bone
				        +";water="+water
				        +";bmr="+bmr);
			    // A live reading for the shown user is drawn and uploaded with the current time; a
			    // reading for another or no user opens the picker, which finishes under
			    // SELECT_USER_REQUEST_CODE.
			    if (!isHistory) {//稳定数据
				    if (serialNum>0) {
					    if (serialNum==mSerialNum) { //如果与当前用户匹配就显示称量信息
						    // BMI uses the height of the user currently shown, which matches
						    // serialNum here.
						    int bmi = HealthInfo.getBmi(weight, drarebexUser.getHeight());
						    if(fat>0){
						    	initStableView(1, weight, bmi, fat, visceralFat, muscle,bone, water, bmr);
					        }else{
						    	initStableView(0, weight, bmi, fat, visceralFat, muscle, bone, water, bmr);
					        }
						    new DataCreateHandler(mActivity, mDataCreateHandler).createData(serialNum, weight, bmi, fat, visceralFat, muscle, bone, water, bmr, DateUtil.format(System.currentTimeMillis(), DateUtil.FULL));
					    }else{ //如果与当前用户不匹配就弹框提示选择人员
						    showSelectUser(bodyMeasure);
					    }
				    }else{//匹配用户
					    showSelectUser(bodyMeasure);
				    }
				    
			    }else{//历史数据
			    	// Stored readings replayed by the scale are only uploaded, never drawn; those
			    	// with no weight or no user number are dropped.
			    	if(weight<=0||serialNum<=0){
			    		return;
			    	}
			    	try {
				    	// A reading dated after today is discarded.
				    	if (isAfter(weighingDate)) {//称量日期在当前日期之后该数据无效
							return;
						}
					    // The upload uses the reading's own date and the height of the matching
					    // user; readings for serial numbers not in the list are ignored.
					    if (drarebexUsers!=null) {
							for (DrarebexUser drarebexUser : drarebexUsers) {
								if (drarebexUser.getSerialNum()==serialNum) {
									int bmi = HealthInfo.getBmi(weight, drarebexUser.getHeight());
									new DataCreateHandler(mActivity, mDataCreateHandler).createData(serialNum, weight, bmi, fat, visceralFat, muscle, bone, water, bmr, DateUtil.format(weighingDate, DateUtil.FULL));
						    	    break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }
			}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// Bluetooth turning on starts the SDK, which onCreate skipped when the adapter was
				// off.
				if (mBluetoothAdapter!=null&&BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState()) {
					bleSDK.initSDK(mActivity,ActionConstants.MAC_ID.toUpperCase(), BleConnectService.PROTOCAL.OMIYA);
					mBluetoothOffView.setVisibility(View.GONE);
				}
				if (mBluetoothAdapter!=null&&BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
					mBluetoothOffView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Lists every action the GATT receiver is registered for, including ones it does not act on.
	 */
	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_Display_DATA");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_Measure_DATA");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_NOTIFY");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_READ");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_WRITE");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}
	
	/**
	 * 监听网络状态变化
	 * 
	 */
	private NetChangeReceiver mNetChangeReceiver;

	/**
	 * Only logs or warns with a toast; nothing is retried when the network returns.
	 */
	private class NetChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo mobNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 移动网络
																			// 2G/3G
				NetworkInfo wifiNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);// WiFi

				if ((mobNetInfo != null && mobNetInfo.isConnected())
						|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
					LogX.d(TAG,"NetChangeReceiver:网络可用");
				} else {
					Toast.makeText(mActivity, R.string.network_withoutnet,
							0).show();
				}
			} else {
				Toast.makeText(mActivity, R.string.network_withoutnet,
						0).show();
			}
		}

	}
	

	/**
	 * 监听与用户有关的广播
	 * 
	 */
	private DataChangeReceiver mDataChangeReceiver;

	/**
	 * An intent carrying a user replaces the list with that one user, syncs it to the scale and
	 * shows it; an intent without one closes this screen.
	 */
	private class DataChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DrarebexUser drarebexUser = (DrarebexUser) intent.getSerializableExtra("drarebexUser");
			if(drarebexUser!=null){
				drarebexUsers = new ArrayList<DrarebexUser>();
				drarebexUsers.add(drarebexUser);
				bleSDK.synchronizeUser(drarebexUsers);
				initUserInfo(drarebexUser);	
			}else{
				finish();
			}
		}
	}
}
