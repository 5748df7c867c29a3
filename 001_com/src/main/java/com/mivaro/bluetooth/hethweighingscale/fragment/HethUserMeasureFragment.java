/*
 * Shows one user's latest weighing: name and gender, the weight split into whole and fractional
 * text, five body-composition values with grade labels when the host is a fat scale, and a health
 * score with advice. The host HethMainActivity drives it by calling setUserInfo, which rebuilds a
 * HealthCard and redraws every section through refreshViews. startWeightAnim and stopWeightAnim
 * run the weighing animation, and they set the hasStartAnim flag that blocks opening the health
 * and history pages. Views are bound in onActivityCreated, so any refresh before that point would
 * touch null fields. A red dot on the health-service entry is shown from a date kept in
 * SharedPreferences.
 */
package com.mivaro.bluetooth.hethweighingscale.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.bluetooth.commonfatscale.activity.HealthActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HistoryActivity;
import com.mivaro.bluetooth.commonfatscale.bean.HealthCard;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.hethweighingscale.activity.HethMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.senssunfatscale2.bean.Health;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HethUserMeasureFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = "HethUserMeasureFragment";

	/**
	 * Name of the SharedPreferences file that holds the date of the last health-service tap;
	 * onClick writes it and needShowHealthyServiceRedDot reads it.
	 */
	private static final String FAT_SCALE_CONFIG_NAME = "HethFatScaleConfig";
	
	private View mRootView;
	/**
	 * Host activity, cast in onCreateView; its isHethFatScale flag decides whether the
	 * body-composition rows are shown and which isFrom extra is sent to the opened pages.
	 */
	private HethMainActivity mActivity;

	/* 个人信息参数界面View */
	public TextView mTxtUserName;
	private ImageView mImgGender;

	public LinearLayout mLLayoutNoWeight;
	/** 称重中动画界面层 */
	public FrameLayout mFloatLoadingFrame;

	public FrameLayout flayoutNotWeighting;

	public FrameLayout mWeightDataFrame;
	public ImageView mImgBgWeight;
	public TextView mWeightIntPart;// 整数部分
	public TextView mWeightFloatPart;// 小数部分
	/** 身体参数界面*/
	private LinearLayout mLLayoutHealthParts;
	//脂肪
	public LinearLayout mLLayoutZhifang;
	public TextView mZhifangValue;
	private TextView txtGrade1;
	//水分
	public LinearLayout mLLayoutShuifen;
	public TextView mShuifenValue;
	private TextView txtGrade2;
	//骨骼
	public LinearLayout mLLayoutGuge;
	public TextView mGugeValue;
	private TextView txtGrade3;
	//热量
	public LinearLayout mLLayoutReliang;
	public TextView mReliangValue;
	private TextView txtGrade4;
	//肌肉
	public LinearLayout mLLayoutJirou;
	public TextView mJirouValue;
	private TextView txtGrade5;

	//健康度
	public LinearLayout mLLayoutGrades;
	private LinearLayout mLLayoutAdvice;
	public TextView mHealtyScore;
	public TextView mHealthAdvice;
	
	/**下部分3个页面跳转按钮*/
	public RelativeLayout rlayoutWeightTrendcy;
	public RelativeLayout rlayoutHealthyService;
	public RelativeLayout rlayoutHelpTips;
	public View redDotHealthyService;
	/**
	 * Filled by refreshViews from healthCard.getCardList(7); updateMeasuerGrade reads entries 2 to
	 * 6 and does nothing when there are fewer than seven.
	 */
	private List<Health> cardList = null;
	private HealthCard healthCard;
	private SharedPreferences healthyServicePreferrence;
	
	/**
	 * User being shown; only a non-null argument to setUserInfo replaces it, and
	 * updateRecentWeight writes the weight back into it.
	 */
	private UserInfo mUserInfo;

	public Animation mWeightAnimation;
	/**
	 * True from a successful startWeightAnim until stopWeightAnim; while true, startHealthActivity
	 * and startHistoryActivity return at once, so no page opens mid-weighing.
	 */
	private boolean hasStartAnim = false;


	/**
	 * Binds every view from mRootView, so it needs onCreateView to have run first, and registers
	 * this fragment as the click listener for the user row, weight frame, five parameter rows,
	 * score and advice.
	 */
	private void initView() {

		LinearLayout llayoutUser = (LinearLayout) mRootView.findViewById(R.id.llayout_user);
		llayoutUser.setOnClickListener(this);
		
		this.mImgGender = (ImageView) mRootView.findViewById(R.id.img_gender);
		this.mTxtUserName = (TextView) mRootView.findViewById(R.id.txt_user_name);
		this.mLLayoutNoWeight = (LinearLayout) mRootView.findViewById(R.id.llayout_no_weight_data);
		
		this.mWeightDataFrame = (FrameLayout) mRootView.findViewById(R.id.flayout_weight);
		mWeightDataFrame.setOnClickListener(this);
		this.mFloatLoadingFrame = (FrameLayout) mRootView.findViewById(R.id.frame_float_loading);
		this.flayoutNotWeighting=(FrameLayout) mRootView.findViewById(R.id.flayout_not_weighting);
		
		this.mImgBgWeight = (ImageView) mRootView.findViewById(R.id.img_weight_bg);
		this.mWeightIntPart = (TextView) mRootView.findViewById(R.id.txt_weight_value_int);// 整数部分
		this.mWeightFloatPart = (TextView) mRootView.findViewById(R.id.txt_weight_value_float);// 小数部分
		mLLayoutHealthParts = (LinearLayout) mRootView.findViewById(R.id.llayout_health_parts);
		// 非体脂秤时隐藏身体参数
		if(mActivity.isHethFatScale){
			mLLayoutHealthParts.setVisibility(View.VISIBLE);
		}else{
			mLLayoutHealthParts.setVisibility(View.GONE);
		}
		mLLayoutZhifang = (LinearLayout) mRootView.findViewById(R.id.llayout_zhifang);
		mLLayoutZhifang.setOnClickListener(this);
		mZhifangValue = (TextView) mRootView.findViewById(R.id.value1);
		txtGrade1 = (TextView) mRootView.findViewById(R.id.txt_grade1);
		mLLayoutShuifen = (LinearLayout) mRootView.findViewById(R.id.llayout_shuifen);
		mLLayoutShuifen.setOnClickListener(this);
		mShuifenValue = (TextView) mRootView.findViewById(R.id.value2);
		txtGrade2 = (TextView) mRootView.findViewById(R.id.txt_grade2);
		mLLayoutGuge = (LinearLayout) mRootView.findViewById(R.id.llayout_guge);
		mLLayoutGuge.setOnClickListener(this);
		mGugeValue = (TextView) mRootView.findViewById(R.id.value3);
		txtGrade3 = (TextView) mRootView.findViewById(R.id.txt_grade3);
		mLLayoutReliang = (LinearLayout) mRootView.findViewById(R.id.llayout_reliang);
		mLLayoutReliang.setOnClickListener(this);
		mReliangValue = (TextView) mRootView.findViewById(R.id.value4);
		txtGrade4 = (TextView) mRootView.findViewById(R.id.txt_grade4);
		mLLayoutJirou = (LinearLayout) mRootView.findViewById(R.id.llayout_jirou);
		mLLayoutJirou.setOnClickListener(this);
		mJirouValue = (TextView) mRootView.findViewById(R.id.value5);
		txtGrade5 = (TextView) mRootView.findViewById(R.id.txt_grade5);

		mLLayoutAdvice = (LinearLayout) mRootView.findViewById(R.id.llayout_advice);
		mLLayoutGrades = (LinearLayout) mRootView.findViewById(R.id.llayout_health_grades);
		mHealtyScore = (TextView) mRootView.findViewById(R.id.txt_health_grades);
		mHealtyScore.setOnClickListener(this);
		mHealthAdvice = (TextView) mRootView.findViewById(R.id.txt_advice);
		mHealthAdvice.setOnClickListener(this);

		initDownPartViews();

	}
	

	/**
	 * 初始化界面下方的三个切换按钮控件
	 */
	private void initDownPartViews() {
		rlayoutWeightTrendcy = (RelativeLayout) mRootView.findViewById(R.id.rlayout_weight_trendcy);
		rlayoutWeightTrendcy.setOnClickListener(this);

		rlayoutHealthyService = (RelativeLayout) mRootView.findViewById(R.id.rlayout_healthy_service);
		rlayoutHealthyService.setOnClickListener(this);

		rlayoutHelpTips = (RelativeLayout) mRootView.findViewById(R.id.rlayout_help_tips);
		rlayoutHelpTips.setOnClickListener(this);

		// Dot visibility is decided once, when the views are built; after that only the
		// health-service tap in onClick hides it.
		redDotHealthyService = mRootView.findViewById(R.id.view_healthy_service);
		if(needShowHealthyServiceRedDot()) {
			redDotHealthyService.setVisibility(View.VISIBLE);
		} else {
			redDotHealthyService.setVisibility(View.GONE);
		}
	}

	/**
	 * The animation must be loaded before startWeightAnim, which otherwise leaves hasStartAnim
	 * false and only swaps the frames.
	 */
	private void initData() {
		
		mWeightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.radar_rotate);
		
	}

	/**
	 * Views are bound here rather than in onCreateView; by now mActivity has been set, and
	 * initView reads its isHethFatScale flag.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogX.d(TAG, "----HethUserMeasureFragment----onActivityCreated");
		initView();
		initData();

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		LogX.d(TAG, "----HethUserMeasureFragment----onAttach");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LogX.d(TAG, "----HethUserMeasureFragment----onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogX.d(TAG, "----HethUserMeasureFragment----onCreateView");
		// The cast ties this fragment to HethMainActivity; any other host throws
		// ClassCastException here.
		mActivity = (HethMainActivity) getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.fragment_heth_user_measure, container, false);
		return mRootView;

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		LogX.d(TAG, "----HethUserMeasureFragment----onDestroy");

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		LogX.d(TAG, "----HethUserMeasureFragment----onDestroyView");

	}

	@Override
	public void onDetach() {

		super.onDetach();
		LogX.d(TAG, "----HethUserMeasureFragment----onDetach");
	}

	@Override
	public void onPause() {

		super.onPause();
		LogX.d(TAG, "----HethUserMeasureFragment----onPause");

	}

	@Override
	public void onResume() {

		super.onResume();
		LogX.d(TAG, "----HethUserMeasureFragment----onResume");

	}

	@Override
	public void onStart() {
		super.onStart();
		LogX.d(TAG, "----HethUserMeasureFragment----onStart");

	}

	@Override
	public void onStop() {

		super.onStop();
		LogX.d(TAG, "----HethUserMeasureFragment----onStop");

	}
	
	/**
	 * 设置当前的userinfo,刷新View
	 * @param userinfo
	 */
	public void setUserInfo(UserInfo userinfo) {
		// A null argument keeps the previous user but still redraws, so once a user has been set
		// the "--" placeholder branch of refreshViews is not reached again.
		if(userinfo!=null) {
			mUserInfo=userinfo;
		}

		refreshViews();

	}

	/**
	 * 刷新用户测量界面
	 */
	private void refreshViews() {
		// Redraws every section from mUserInfo, where data1 is the weight and data2 to data6 are
		// fat, water, bone, calories and muscle.
		if (mUserInfo != null) {
			mTxtUserName.setText(mUserInfo.getNickName());
			mImgGender.setVisibility(View.VISIBLE);

			// Gender 1 and 0 pick an icon; any other value leaves the previous icon in place while
			// the view stays visible.
			if (1 == mUserInfo.getGender()) {// 男性
				mImgGender.setImageResource(R.drawable.icon_sex_man_1);
			} else if (0 == mUserInfo.getGender()) {// 女性
				mImgGender.setImageResource(R.drawable.icon_sex_woman_1);
			}
			
			if(mActivity.isHethFatScale){
				// Rows show only when the fat value is positive; each percentage goes through
				// getPercentTex, so a zero water or bone value reads "- -".
				if (mUserInfo.getData2()>0) {// 有数据，部分参数未更新前，数据为0则不显示
					mLLayoutHealthParts.setVisibility(View.VISIBLE);
					mZhifangValue.setText(getPercentTex(mUserInfo.getData2()));// 脂肪
					mShuifenValue.setText(getPercentTex(mUserInfo.getData3()));// 水分
					mGugeValue.setText(getPercentTex(mUserInfo.getData4()));// 骨骼
					// Calories are truncated, not rounded: 82.7 shows as "82kcal".
					mReliangValue.setText(mUserInfo.getData5()>0?(int)(mUserInfo.getData5())+"kcal":"- -");// 热量
					mJirouValue.setText(getPercentTex(mUserInfo.getData6()));// 肌肉
				} else {
					mLLayoutHealthParts.setVisibility(View.GONE);
				}
			}
            // 当体重为0，显示请选择用户称重
			if (mUserInfo.getData1() <= 0) {// 没有体重数据
			

				// With no weight, neither score branch below runs, so the score and advice texts
				// keep their earlier content while the advice layout is hidden.
				showNoWeightDataView();

			} else {
				// Also writes the same weight back into mUserInfo as a string.
				updateRecentWeight(mUserInfo.getData1());
				showWeightDataView();
				
			}
			// Never null here, because mUserInfo is non-null in this branch.
			HistoryData data = getHistoryData();
			// 健康度
			healthCard = new HealthCard(data,mUserInfo);
			cardList = healthCard.getCardList(7);

			Health health = healthCard.getTotal();
			// The total card's standard value is stored in data10 before either branch runs, so it
			// travels with mUserInfo in the extras of the opened pages.
			mUserInfo.setData10(health.getStandardValue());
			// 没有脂肪参数时，根据体重与标准体重在本地计算健康度
			if (mUserInfo.getData1() > 0&&mUserInfo.getData2() <= 0) {
				// Weight without fat data: the advice comes from card index 1 with the "Heth" tag,
				// and the report time is appended in a smaller style after being reformatted from
				// yyyy-MM-dd HH:mm:ss to yyyy/MM/dd HH:mm.
				String bodyIndex =healthCard.getProblem(0, cardList.get(1), "Heth");
				mHealthAdvice.setText(bodyIndex);
				if (!TextUtils.isEmpty(mUserInfo.getReportTime())){
					SpannableString colorSpan = new SpannableString("(数据采集于" + DateUtil.format(mUserInfo.getReportTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm") + ")");
					colorSpan.setSpan(new TextAppearanceSpan(mActivity, R.style.FatScaleTextStyle), 0, colorSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHealthAdvice.append(colorSpan);
				}
				// Standard weight is (height − 100) × 0.9 for gender 1, and 2.5 less otherwise; a
				// man of 170 gets 63.0 and a woman of 160 gets 51.5.
				float standWeight = mUserInfo.getGender() == 1 ? (float) ((mUserInfo.getHeight() - 100) * 0.9) : (float) ((mUserInfo.getHeight() - 100) * 0.9 - 2.5);
				float per = 0f;
				// The smaller weight is always divided by the larger, so per stays at or below 1;
				// weight 70 against 63 gives 0.90, and so does 56.7 against 63, and both score
				// "90".
				if(mUserInfo.getData1()<=standWeight){//体重低于标准体重
					per=mUserInfo.getData1()/standWeight;
				} else if (mUserInfo.getData1() > standWeight) {
					per = standWeight / mUserInfo.getData1();
				}
				DecimalFormat df = new DecimalFormat("0.00");
				String perStr = df.format(per);
				// The score is the two decimals of per with one leading zero dropped, or "100" when
				// per is 1.00. For example, 0.90 gives "90" and 0.05 gives "5".
				String decimalPartstr = perStr.startsWith("1") ? "100" : perStr.substring(perStr.indexOf(".") + 1);
				if (decimalPartstr.startsWith("0"))
					decimalPartstr = decimalPartstr.substring(1);
				mHealtyScore.setText(decimalPartstr);
			} else if (mUserInfo.getData1() > 0 && mUserInfo.getData2() > 0) {

				// 更新一下标准体重显示
				mUserInfo.setData10(health.getStandardValue());
				// With fat data, the score text is the total card's standard value and the advice
				// is its problem text.
				mHealtyScore.setText(health.getStandardValue());
				// 影响健康度因素
				mHealthAdvice.setText(health.getProblem());
				if (!TextUtils.isEmpty(mUserInfo.getReportTime())) {
					SpannableString colorSpan = new SpannableString("(数据采集于" + DateUtil.format(mUserInfo.getReportTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm") + ")");
					colorSpan.setSpan(new TextAppearanceSpan(mActivity, R.style.FatScaleTextStyle), 0, colorSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHealthAdvice.append(colorSpan);
				}
				// 测量等级
				updateMeasuerGrade();
			}
		} else {
			// Placeholder state, reached only when no user has ever been set.
			mTxtUserName.setText("--");
			mImgGender.setVisibility(View.GONE);
			showNoWeightDataView();
		}
	}

	/**
	 * 获取文字是百分率的字符串
	 * @param vaule 0-100，如99.9、5.0等
	 * @return 带有百分号的字符串
	 */
	public String getPercentTex(float vaule) {
		// Example: 23.5 gives "23.5%"; zero or a negative value gives "- -".
		if (vaule > 0)
			return vaule + "%";
		else
			return "- -";// 0显示成- -
	}

	/**
	 * Copies the owner id, report time and the six measurements into a new HistoryData, turning
	 * the numbers into strings; with no user it returns null, which makes startHealthActivity do
	 * nothing.
	 */
	private HistoryData getHistoryData() {
		HistoryData data = new HistoryData();
		if (mUserInfo == null) {
			return null;
		}
		data.setId(mUserInfo.getOwnerId());
		data.setReportTimeStr(mUserInfo.getReportTime());
		data.setData1("" + mUserInfo.getData1());
		data.setData2("" + mUserInfo.getData2());
		data.setData3("" + mUserInfo.getData3());
		data.setData4("" + mUserInfo.getData4());
		data.setData5("" + mUserInfo.getData5());
		data.setData6("" + mUserInfo.getData6());
		return data;
	}
	
    /**
     * 更新测量等级标示；
     */
	private void updateMeasuerGrade() {

		// Index n+1 of cardList feeds grade label n below, with type n.
		if (cardList == null || cardList.size() < 7) {
			return;
		}
		// Level −1, 0, 1 and 2 map to the low, normal, high and higher colours; any other level
		// keeps the old colour, but the tip text is still set.
		int type1 = 1;
		Health health1 = cardList.get(2);
		int level = -1;

		switch (level = healthCard.getHealthValueLevel(type1, health1)) {
		case -1:
			txtGrade1.setTextColor(getResources().getColor(R.color.color_level_low));
			break;
		case 0:
			txtGrade1.setTextColor(getResources().getColor(R.color.color_level_normal));
			break;
		case 1:
			txtGrade1.setTextColor(getResources().getColor(R.color.color_level_high));
			break;
		case 2:
			txtGrade1.setTextColor(getResources().getColor(R.color.color_level_higher));
			break;
		}
		String value1 = healthCard.getHealthLevelTip(type1, level);
		txtGrade1.setText(value1);

		int type2 = 2;
		Health health2 = cardList.get(3);
		int level2 = -1;
		// level2 is assigned inside the argument, so the tip and the colour switch below use the
		// same level.
		String value2 = healthCard.getHealthLevelTip(type2, level2 = healthCard.getHealthValueLevel(type2, health2));
		txtGrade2.setText(value2);
		switch (level2) {
		case -1:
			txtGrade2.setTextColor(getResources().getColor(R.color.color_level_low));
			break;
		case 0:
			txtGrade2.setTextColor(getResources().getColor(R.color.color_level_normal));
			break;
		case 1:
			txtGrade2.setTextColor(getResources().getColor(R.color.color_level_high));
			break;
		case 2:
			txtGrade2.setTextColor(getResources().getColor(R.color.color_level_higher));
			break;
		}

		int type3 = 3;
		Health health3 = cardList.get(4);
		int level3 = -1;
		level3 = healthCard.getHealthValueLevel(type3, health3);
		switch (level3) {
		case -1:
			txtGrade3.setTextColor(getResources().getColor(R.color.color_level_low));
			break;
		case 0:
			txtGrade3.setTextColor(getResources().getColor(R.color.color_level_normal));
			break;
		case 1:
			txtGrade3.setTextColor(getResources().getColor(R.color.color_level_high));
			break;
		case 2:
			txtGrade3.setTextColor(getResources().getColor(R.color.color_level_higher));
			break;
		}
		String value3 = healthCard.getHealthLevelTip(type3, level3);
		txtGrade3.setText(value3);

		int type4 = 4;
		Health health4 = cardList.get(5);
		int level4 = -1;
		level4 = healthCard.getHealthValueLevel(type4, health4);
		switch (level4) {
		case -1:
			txtGrade4.setTextColor(getResources().getColor(R.color.color_level_low));
			break;
		case 0:
			txtGrade4.setTextColor(getResources().getColor(R.color.color_level_normal));
			break;
		case 1:
			txtGrade4.setTextColor(getResources().getColor(R.color.color_level_high));
			break;
		case 2:
			txtGrade4.setTextColor(getResources().getColor(R.color.color_level_higher));

			break;
		}
		String value4 = healthCard.getHealthLevelTip(type4, level4);
		txtGrade4.setText(value4);

		int type5 = 5;
		Health health5 = cardList.get(6);
		int level5 = -1;

		level5 = healthCard.getHealthValueLevel(type5, health5);

		switch (level5) {
		case -1:
			txtGrade5.setTextColor(getResources().getColor(R.color.color_level_low));
			break;
		case 0:
			txtGrade5.setTextColor(getResources().getColor(R.color.color_level_normal));
			break;
		case 1:
			txtGrade5.setTextColor(getResources().getColor(R.color.color_level_high));
			break;
		case 2:
			txtGrade5.setTextColor(getResources().getColor(R.color.color_level_higher));
			break;
		}
		String value5 = healthCard.getHealthLevelTip(type5, level5);
		txtGrade5.setText(value5);

	}

	/**
	 * 显示称重数据的view
	 */
	public void showWeightDataView() {
		// The advice layout is shown only when the weight frame was found; the body rows are not
		// touched here, because refreshViews decides them.
		if (mWeightDataFrame != null) {
			mWeightDataFrame.setVisibility(View.VISIBLE);
			mLLayoutAdvice.setVisibility(View.VISIBLE);
		}
		if (mLLayoutNoWeight != null) {
			mLLayoutNoWeight.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示没有称重数据的界面
	 */
	public void showNoWeightDataView() {
		LogX.i(TAG, "showNoWeightDataView()");
		// The body rows are hidden here too, so on a fat scale with fat data but zero weight, the
		// rows refreshViews just showed end up hidden.
		if (mWeightDataFrame != null) {
			mWeightDataFrame.setVisibility(View.GONE);
			mLLayoutAdvice.setVisibility(View.GONE);
			mLLayoutHealthParts.setVisibility(View.GONE);
		}

		if (mLLayoutNoWeight != null) {
			mLLayoutNoWeight.setVisibility(View.VISIBLE);
		}
		
	}
	public void startFamilyMembersActivity(){
		mActivity.startFamilyMembersActivity();
	}
	
	/**
	 * pageIndex picks the page to open: 1 weight, 2 fat, 3 water, 4 bone, 5 calories, 6 muscle, as
	 * mapped in onClick.
	 */
	public void startHealthActivity(int pageIndex){
		if(hasStartAnim){//称重动画中
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), HealthActivity.class);
		HistoryData historyData = getHistoryData();
		if (historyData == null) {
			return;
		}
		intent.putExtra(HistoryData.class.getName(), historyData);
		intent.putExtra(UserInfo.class.getName(), mUserInfo);
		intent.putExtra("pageIndex", pageIndex);
		// A fat scale sends an empty isFrom, and any other scale sends "HethMainActivity".
		if(mActivity.isHethFatScale){
			intent.putExtra("isFrom", "");
		}else{
			intent.putExtra("isFrom", "HethMainActivity");
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llayout_user) { //切换用户
			startFamilyMembersActivity();

		} else if (id == R.id.flayout_weight) {// 重量
			startHealthActivity(1);

		} else if (id == R.id.llayout_zhifang) { // 脂肪
			LogX.i(TAG, "脂肪");
			startHealthActivity(2);

		} else if (id == R.id.llayout_shuifen) { // 水分
			LogX.i(TAG, "水分");
			startHealthActivity(3);

		} else if (id == R.id.llayout_guge) { // 骨骼
			LogX.i(TAG, "骨骼");
			startHealthActivity(4);

		} else if (id == R.id.llayout_reliang) { // 热量
			LogX.i(TAG, "热量");
			startHealthActivity(5);

		} else if (id == R.id.llayout_jirou) { // 肌肉
			LogX.i(TAG, "肌肉");
			startHealthActivity(6);

		} else if (id == R.id.txt_health_grades || id == R.id.txt_advice) {// 健康度、影响因素：不跳转

		} else if (id == R.id.rlayout_weight_trendcy) {// 体重历史
			startHistoryActivity();

		} else if (id == R.id.rlayout_healthy_service) {// 健康服务
			// Stores today's date as yyyy-MM-dd under ActionConstants.MAC_ID; commit writes it at
			// once, so the next needShowHealthyServiceRedDot sees this tap.
			healthyServicePreferrence = getActivity().getSharedPreferences(FAT_SCALE_CONFIG_NAME, Activity.MODE_PRIVATE);
			healthyServicePreferrence.edit().putString(ActionConstants.MAC_ID, DateUtil.format(new Date(), "yyyy-MM-dd")).commit();
			redDotHealthyService.setVisibility(View.GONE);
			mActivity.startHealthyServiceActivity();

		}
	}

	/**
	 * Opens the history page with the whole user under "userinfo"; it does nothing during the
	 * weighing animation or when no user is set.
	 */
	public void startHistoryActivity() {
		if(hasStartAnim){//称重动画中
			return;
		}
		if (mUserInfo != null) {
			Intent intent = new Intent(getActivity(), HistoryActivity.class);
			intent.putExtra("userinfo", mUserInfo);
			if(mActivity.isHethFatScale){
				intent.putExtra("isFrom", "");
			}else{
				intent.putExtra("isFrom", "HethMainActivity");
			}
			startActivity(intent);
		}
	}

	/**
	 * 是否需要显示健康服务红点
	 */
	private boolean needShowHealthyServiceRedDot() {
	    // Returns true when enough days have passed since the last tap, with the number of days
	    // needed depending on today's weekday.
	    healthyServicePreferrence = getActivity().getSharedPreferences(FAT_SCALE_CONFIG_NAME, Activity.MODE_PRIVATE);
		// The default date, used when nothing was ever stored, is decades back, so the dot shows
		// on first use.
		String lastTime = healthyServicePreferrence.getString(ActionConstants.MAC_ID, "1970-01-01");
		LogX.d(TAG, "------lastClickedTime = " + lastTime);

		Date setDate = DateUtil.formatStringDateToDate(lastTime, "yyyy-MM-dd");
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.setTime(setDate);

		Calendar currentCalendar = Calendar.getInstance();
		String currentYear = String.valueOf(currentCalendar.get(Calendar.YEAR));
		String month = String.valueOf(currentCalendar.get(Calendar.MONTH) + 1);
		String dayOfMonth  = String.valueOf(currentCalendar.get(Calendar.DAY_OF_MONTH));
		// Calendar numbers the days from 1 for Sunday to 7 for Saturday, and the string
		// comparisons below use these values.
		String dayOfWeek  = String.valueOf(currentCalendar.get(Calendar.DAY_OF_WEEK));
		LogX.d(TAG, "------year = " + currentYear + ",------month = " + month + ",------dayOfMonth = " + dayOfMonth + ",------dayOfWeek = " + dayOfWeek);
		LogX.d(TAG, "------currentCalendar.get(Calendar.DAY_OF_YEAR) = " + currentCalendar.get(Calendar.DAY_OF_YEAR));
		LogX.d(TAG, "------lastClickedCalendar.get(Calendar.DAY_OF_YEAR) = " + lastCalendar.get(Calendar.DAY_OF_YEAR));

		int diffDays = 0;
		if (lastCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
			diffDays = currentCalendar.get(Calendar.DAY_OF_YEAR) - lastCalendar.get(Calendar.DAY_OF_YEAR);
		} else {
			// Across a year boundary, the length of each year passed is added to the day-of-year
			// difference. For example, a last tap on day 365 of a common year and today being day 2
			// gives 2 - 365 + 365 = 2.
			diffDays = currentCalendar.get(Calendar.DAY_OF_YEAR) - lastCalendar.get(Calendar.DAY_OF_YEAR);
			// A clone is stepped forward one year at a time so lastCalendar keeps its value, and
			// getActualMaximum adds 366 for leap years.
			Calendar yearCalendar = (Calendar) lastCalendar.clone();
			while (yearCalendar.get(Calendar.YEAR) < currentCalendar.get(Calendar.YEAR)) {
				diffDays += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
				yearCalendar.add(Calendar.YEAR, 1);
			}
		}

		// Tuesday to Friday need only one day since the last tap, while Saturday needs 2, Sunday 3
		// and Monday 4; a tap on Friday keeps the dot hidden on Saturday (1 day), Sunday (2) and
		// Monday (3), until Tuesday (4). A tap on the same day gives 0 and never shows it.
		if ("1".equals(dayOfWeek) && diffDays >= 3) {
			return true;
		} else if ("2".equals(dayOfWeek) && diffDays >= 4) {
			return true;
		} else if ("3".equals(dayOfWeek) && diffDays >= 1) {
			return true;
		} else if ("4".equals(dayOfWeek) && diffDays >= 1) {
			return true;
		} else if ("5".equals(dayOfWeek) && diffDays >= 1) {
			return true;
		} else if ("6".equals(dayOfWeek) && diffDays >= 1) {
			return true;
		} else if ("7".equals(dayOfWeek) && diffDays >= 2) {
			return true;
		}
		return false;
	}
	/**
	 * 开始称重动画
	 */
	public void startWeightAnim() {
		// Shows the loading frame in place of the not-weighing frame and rotates the background
		// image; repeated calls do nothing while hasStartAnim is true.
		LogX.d(TAG, "startWeightAnim() -------0");
		if (!hasStartAnim) {
			if (mFloatLoadingFrame != null) {
				mFloatLoadingFrame.setVisibility(View.VISIBLE);
				flayoutNotWeighting.setVisibility(View.GONE);
			}
			if (mWeightAnimation != null && mImgBgWeight != null) {
				LogX.d(TAG, "startWeightAnim() -------1");
				mImgBgWeight.setVisibility(View.VISIBLE);
				mImgBgWeight.startAnimation(mWeightAnimation);
				hasStartAnim = true;
			}
			
		}

	}
    /**
     * 结束称重动画
     */
	public void stopWeightAnim() {
		// Undoes startWeightAnim and clears hasStartAnim, but only when both the image and the
		// loading frame were found.
		LogX.d(TAG, "stopWeightAnim()");
		if (mImgBgWeight != null && mFloatLoadingFrame != null) {
			mImgBgWeight.clearAnimation();
			hasStartAnim = false;
			mFloatLoadingFrame.setVisibility(View.GONE);
			flayoutNotWeighting.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新称重数据的体重数值控件
	 * @param weight
	 */
	public void updateRecentWeight(float weight) {
		// The weight is stored back as a string, keeping mUserInfo in step with what is displayed.
		if(mUserInfo!=null)
			mUserInfo.setData1(""+weight);

		String[] weights = CommonUtils.splitFloat(weight);

		if (mWeightIntPart != null) {
			mWeightIntPart.setText(weights[0]);
		}
		// The fractional text changes only when splitFloat returns more than one part; otherwise
		// the earlier fraction stays on screen.
		if (mWeightFloatPart != null && weights.length > 1) {
			mWeightFloatPart.setText(weights[1]);
		}

	}


	
}
