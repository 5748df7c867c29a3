/*
 * Shows one fat-scale user's latest measurement on a card: name, gender icon, weight split into
 * integer and fraction text, several percentage and kcal values with colored grade tips, a health
 * score and advice text. The host activity pushes data in through updateUserInfo,
 * updateRecentWeight and updateWeightDay, drives the loading ring with startWeightAnim and
 * stopWeightAnim, and hears about arrow taps through IChangeCurrentItemListener. mUserInfo is the
 * shared state: updateUserInfo stores it and rebuilds a HealthCard and card list from it, and the
 * click handlers read it to build intents for the history, honor and health screens. A date kept
 * in the FatScaleConfig preferences decides whether the health-service red dot shows.
 */
package com.mivaro.bluetooth.commonfatscale.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.bluetooth.commonfatscale.activity.FatScaleBaseMainActivity;
import com.mivaro.bluetooth.commonfatscale.activity.FatscaleHelpTipsActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HealthActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HistoryActivity;
import com.mivaro.bluetooth.commonfatscale.activity.NoneWeightHonorActivity;
import com.mivaro.bluetooth.commonfatscale.activity.WeightHonorShareActivity;
import com.mivaro.bluetooth.commonfatscale.bean.HealthCard;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.icomeonfatscale.activity.IcomeonMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.senssunfatscale2.activity.DrarebexMainActivity;
import com.mivaro.bluetooth.senssunfatscale2.bean.Health;
import com.mivaro.bluetooth.senssunfatscale2.utils.StaticConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FatScaleUserInfoFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = "FatScaleUserInfoFragment";
	
	/**
	 * Name of the preferences file. The red-dot check and the health-service click handler both
	 * open this file, so they read and write the same stored date.
	 */
	private static final String FAT_SCALE_CONFIG_NAME = "FatScaleConfig";
	
	/**
	 * Current user, shared by most methods. It is set by updateUserInfo and, when the view is
	 * created, replaced from the fragment arguments. It is null when no user is shown, and every
	 * screen launch checks for that.
	 */
	public UserInfo mUserInfo;
	public HistoryData mWeightData;
	
	public TextView mTxtUserName;
	public TextView mWeightIntPart;
	public TextView mWeightFloatPart;	
	
	public RelativeLayout rlayoutWeightTrendcy;
	public RelativeLayout rlayoutWeekyReport;
	private View redDotWeekyReport;
	
	public RelativeLayout rlayoutHealthyService;
	private View redDotHealthyService;
	
	public RelativeLayout rlayoutHelpTips;
	
	private Activity mActivity;
	
	private SharedPreferences healthyServicePreferrence;
	
	/**
	 * Filled by updateUserInfo from healthCard.getCardList(7). updateMeasuerGrade reads entries 2
	 * to 6, so it does nothing unless at least seven cards are present.
	 */
	private List<Health> cardList = null;
	
	/**
	 * Rebuilt on each updateUserInfo call that has a non-null user. It supplies both the card list
	 * and the level and tip lookups used for the grade labels.
	 */
	private HealthCard healthCard;
	
	/**整体布局*/
	public View rootView;
	/**标题栏布局*/
	public LinearLayout mLLayoutUser;
	/**上一用户*/
	private ImageView imgLeftArrow;
	/**性别*/
	private ImageView imgGender;
	/**下一用户*/
	private ImageView imgRightArrow;	
	/**体重值布局*/
	public FrameLayout mWeightDataFrame;
	/**浮动加载体重布局*/
	public FrameLayout mFloatLoadingFrame;
	/**未称重数据时候显示的背景*/
	public FrameLayout flayoutNotWeighting;
	/**体重背景光圈*/
	public ImageView mImgBgWeight;
	/**体重背景光圈动画*/
	public Animation mWeightAnimation;
	/**无该用户体重数据时显示的布局*/
	public LinearLayout mLLayoutNoWeight;
	
	/**健康部件显示*/
	private LinearLayout llayoutHealthParts;
	/**健康部件-分析*/
	public LinearLayout mLLayoutHealthAnalysis;
	public LinearLayout mLLayoutZhifang;
	public LinearLayout mLLayoutShuifen;
	public LinearLayout mLLayoutGuge;
	public LinearLayout mLLayoutReliang;
	public LinearLayout mLLayoutJirou;
	private TextView txtGrade1,txtGrade2,txtGrade3,txtGrade4,txtGrade5;
	private View viewDivideLine;
	public LinearLayout mLLayoutGrades;
	public TextView mHealtyScore;
	public TextView mHealthAdvice;
	/**健康值*/
	public TextView mZhifangValue;
	public TextView mShuifenValue;
	public TextView mGugeValue;
	public TextView mReliangValue;
	public TextView mJirouValue;

	/**
	 * Set by the host. The arrow clicks are forwarded here; when no listener is set, arrow taps do
	 * nothing.
	 */
	private IChangeCurrentItemListener changeCurrentItemListener;

	/**
	 * Set from outside through setHasWeightHonorData. startWeightHonorActivity opens the honor
	 * share screen only when this is true and a user is present.
	 */
	private boolean hasWeightHonorData = false;
	
	/**
	 * Callback for the previous-user and next-user arrows. The fragment does not change users
	 * itself; the host decides what to show next.
	 */
	public interface IChangeCurrentItemListener{
		void OnLeftItemClicked();
		void OnRightItemClicked();
	}
	
	public IChangeCurrentItemListener getChangeCurrentItemListener() {
		return changeCurrentItemListener;
	}
	public void setChangeCurrentItemListener(
			IChangeCurrentItemListener changeCurrentItemListener) {
		this.changeCurrentItemListener = changeCurrentItemListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached host reference. onClick casts it for the health-service screen, and
		// updateWeightDay uses it as the context for the text span.
		mActivity = getActivity();
	}

	/**
	 * The bundle is expected to carry the UserInfo parcelable under the key "drarebexUser".
	 */
	public static FatScaleUserInfoFragment newInstance(Bundle bundle){
		// Arguments are not read here. initUserInfoViews reads them each time the view is created.
		FatScaleUserInfoFragment userInfoFragment = new FatScaleUserInfoFragment();
		userInfoFragment.setArguments(bundle);
		return userInfoFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Users must be initialised first, because initUserInfoViews ends by calling
		// updateUserInfo, which needs every health view it looks up. The lower links are wired
		// afterwards and do not depend on the user.
		rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
		initUserInfoViews();
		initDownPartViews();
		return rootView;
	}
	
	/**
	 * 
	 * //TODO 下部分信息初始化
	 */
	private void initDownPartViews() {
		rlayoutWeightTrendcy = (RelativeLayout) rootView.findViewById(R.id.rlayout_weight_trendcy);
		rlayoutWeightTrendcy.setOnClickListener(this);
		rlayoutWeekyReport = (RelativeLayout) rootView.findViewById(R.id.rlayout_weeky_report);
		rlayoutWeekyReport.setOnClickListener(this);
		redDotWeekyReport = rootView.findViewById(R.id.view__weeky_report);
		
		rlayoutHealthyService = (RelativeLayout) rootView.findViewById(R.id.rlayout_healthy_service);
		rlayoutHealthyService.setOnClickListener(this);
		redDotHealthyService = rootView.findViewById(R.id.view__healthy_service);
		
		// The dot state is worked out only once, when the view is created. After that, only the
		// health-service click changes it, by hiding the dot.
		if(needShowHealthyServiceRedDot()){
			redDotHealthyService.setVisibility(View.VISIBLE);
		}else{
			redDotHealthyService.setVisibility(View.GONE);
		}
		
		rlayoutHelpTips = (RelativeLayout) rootView.findViewById(R.id.rlayout_help_tips);
		rlayoutHelpTips.setOnClickListener(this);
	}
	
	/**
	 * 
	 * //TODO 隐藏左箭头
	 * @param hidden
	 */
	public void hideLeftArrow(boolean hidden){
		// A null check lets the host call this before onCreateView has run, when it then has no
		// effect. Making the arrow non-clickable stops it from reaching onClick, so the gray arrow
		// cannot trigger the listener.
		if(hidden){
			if(imgLeftArrow != null){
				imgLeftArrow.setImageResource(R.drawable.arrow_left_gray_small);
				imgLeftArrow.setClickable(false);
			}
			
		}else{
			if(imgLeftArrow != null){
				imgLeftArrow.setImageResource(R.drawable.icon_arrow_user_left);
				imgLeftArrow.setClickable(true);
			}
		}
	}
	
	/**
	 * 
	 * //TODO 隐藏右箭头
	 * @param hidden
	 */	
	public void hideRightArrow(boolean hidden){
		// Mirrors hideLeftArrow for the next-user arrow: gray and not clickable when hidden,
		// normal icon and clickable otherwise.
		if(hidden){
			if(imgRightArrow != null){
				imgRightArrow.setImageResource(R.drawable.arrow_right_gray_small);
				imgRightArrow.setClickable(false);
			}
		}else{
			if(imgRightArrow != null){
				imgRightArrow.setImageResource(R.drawable.icon_arrow_user_right);
				imgRightArrow.setClickable(true);
			}
		}
	}
	
	/**
	 * 
	 * //TODO 查看是否有体重荣誉数据
	 * @return
	 */
	public boolean isHasWeightHonorData() {
		return hasWeightHonorData;
	}

	public void setHasWeightHonorData(boolean hasWeightHonorData) {
		this.hasWeightHonorData = hasWeightHonorData;
	}
	
	/**
	 * 
	 * //TODO  查看是否需要显示健康服务小红点
	 * @return
	 */
	private boolean needShowHealthyServiceRedDot(){
		
		// The stored value under the MAC_ID key is the last date the health service was opened,
		// written as yyyy-MM-dd by onClick. Without a stored value, the epoch-year default is
		// decades behind today once parsed, so the gap is large and every weekday threshold is
		// met.
		healthyServicePreferrence = getActivity().getSharedPreferences(FAT_SCALE_CONFIG_NAME, Context.MODE_PRIVATE);
		String lastServiceTime = healthyServicePreferrence.getString(ActionConstants.MAC_ID, "1970-01-01");
		
		Date lastSendTime = DateUtil.formatStringDateToDate(lastServiceTime, "yyyy-MM-dd");
		
	    Calendar lastServiceCalendar = Calendar.getInstance();
	    lastServiceCalendar.setTime(lastSendTime);
	    Calendar calendar = Calendar.getInstance();  
	    calendar.get(Calendar.DAY_OF_YEAR);
	    int diedaDayInYear = 0;
	    // In the same year the gap is the difference in day-of-year. Across years, the length of
	    // each year from the last visit's year up to last year is added. For example, last visit Dec 30 (day 364) and
	    // today Jan 2 (day 2) gives 2 - 364 + 365 = 3.
	    if (lastServiceCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {  
	    	diedaDayInYear = calendar.get(Calendar.DAY_OF_YEAR) - lastServiceCalendar.get(Calendar.DAY_OF_YEAR);
	    }else {
	    	diedaDayInYear = calendar.get(Calendar.DAY_OF_YEAR) - lastServiceCalendar.get(Calendar.DAY_OF_YEAR);
	    	Calendar yearCalendar = (Calendar) lastServiceCalendar.clone();
	    	while (yearCalendar.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)) {
	    		diedaDayInYear += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
	    		yearCalendar.add(Calendar.YEAR, 1);
	    	}
		}
	    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). On Saturday the dot needs a
	    // gap of at least 3 days.
	    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
	    // Thresholds by weekday: Monday to Thursday need a gap of at least 1 day, Friday 2 and
	    // Sunday 4. For example, if the service was last opened on a Thursday and today is Friday,
	    // the gap is 1 and no dot shows; on Saturday the gap is 2, still below 3, so there is
	    // still no dot.
	    switch(dayOfWeek){
	    case 7://周六
	    	if(diedaDayInYear >= 3){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    case 1://周日
	    	if(diedaDayInYear >= 4){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    case 2://周一
	    case 4://周三
	    	if(diedaDayInYear >= 1){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    case 3://周二
	    case 5://周四
	    	if(diedaDayInYear >= 1){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    case 6://周五
	    	if(diedaDayInYear >= 2){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    }
		// Reached only if DAY_OF_WEEK falls outside 1 to 7. The switch returns for every normal
		// value.
		return false;
	}

	/**
	 * 
	 * //TODO 初始化用户信息相关的控件
	 */
	private void initUserInfoViews() {
		// When arguments exist, they replace mUserInfo. If there is no "drarebexUser" entry,
		// mUserInfo becomes null, even if updateUserInfo stored a user before the view was
		// created.
		Bundle bundle = getArguments();
		if(bundle != null){
			// Read with the key named in newInstance. A bundle without this entry leaves mUserInfo
			// null.
			mUserInfo = (UserInfo) bundle.getParcelable("drarebexUser");
		}
		
		mLLayoutUser = (LinearLayout) rootView.findViewById(R.id.llayout_user);
		
		imgLeftArrow = (ImageView) rootView.findViewById(R.id.img_left_arrow);
		imgLeftArrow.setOnClickListener(this);
		
		imgGender = (ImageView) rootView.findViewById(R.id.img_gender);
		imgGender.setOnClickListener(this);
		
		imgRightArrow = (ImageView) rootView.findViewById(R.id.img_right_arrow);
		imgRightArrow.setOnClickListener(this);
		
		mTxtUserName = (TextView) rootView.findViewById(R.id.txt_user_name);
		mTxtUserName.setOnClickListener(this);
		
		//加载写体重 背景光圈动画
		mWeightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.radar_rotate);
		// The linear interpolator keeps the ring turning at a constant speed, so each repeat runs
		// on without a visible speed-up or slow-down.
		mWeightAnimation.setInterpolator(new LinearInterpolator());
		
		
		mWeightDataFrame = (FrameLayout) rootView.findViewById(R.id.flayout_weight);
		mFloatLoadingFrame = (FrameLayout) rootView.findViewById(R.id.frame_float_loading);
		flayoutNotWeighting = (FrameLayout) rootView.findViewById(R.id.flayout_not_weighting);
		mImgBgWeight = (ImageView) rootView.findViewById(R.id.img_weight_bg);
		mWeightDataFrame.setOnClickListener(this);
		
		mWeightIntPart = (TextView) rootView.findViewById(R.id.txt_weight_value_int);
		mWeightFloatPart = (TextView) rootView.findViewById(R.id.txt_weight_value_float);
		
		mLLayoutNoWeight = (LinearLayout) rootView.findViewById(R.id.llayout_no_weight_data);
		mLLayoutNoWeight.setOnClickListener(this);
		
		//健康部件
		llayoutHealthParts = (LinearLayout) rootView.findViewById(R.id.llayout_health_parts);
		mLLayoutHealthAnalysis = (LinearLayout) rootView.findViewById(R.id.llayout_health_analysis);
		mLLayoutZhifang = (LinearLayout) rootView.findViewById(R.id.llayout_zhifang);
		mLLayoutZhifang.setOnClickListener(this);
		mZhifangValue = (TextView) rootView.findViewById(R.id.value1);
		txtGrade1 = (TextView)rootView.findViewById(R.id.txt_grade1);
		mLLayoutShuifen = (LinearLayout) rootView.findViewById(R.id.llayout_shuifen);
		mLLayoutShuifen.setOnClickListener(this);
		mShuifenValue = (TextView) rootView.findViewById(R.id.value2);
		txtGrade2 = (TextView)rootView.findViewById(R.id.txt_grade2);
		mLLayoutGuge = (LinearLayout) rootView.findViewById(R.id.llayout_guge);
		mLLayoutGuge.setOnClickListener(this);
		mGugeValue = (TextView) rootView.findViewById(R.id.value3);
		txtGrade3 = (TextView)rootView.findViewById(R.id.txt_grade3);
		mLLayoutReliang = (LinearLayout) rootView.findViewById(R.id.llayout_reliang);
		mLLayoutReliang.setOnClickListener(this);
		mReliangValue = (TextView) rootView.findViewById(R.id.value4);
		txtGrade4 = (TextView)rootView.findViewById(R.id.txt_grade4);
		mLLayoutJirou = (LinearLayout) rootView.findViewById(R.id.llayout_jirou);
		mLLayoutJirou.setOnClickListener(this);
		mJirouValue = (TextView) rootView.findViewById(R.id.value5);
		txtGrade5 = (TextView)rootView.findViewById(R.id.txt_grade5);
		viewDivideLine = rootView.findViewById(R.id.view_divide_line);
		
		mLLayoutGrades = (LinearLayout) rootView.findViewById(R.id.llayout_health_grades);
		mHealtyScore = (TextView) rootView.findViewById(R.id.txt_health_grades);
		mHealtyScore.setOnClickListener(this);
		mHealthAdvice = (TextView) rootView.findViewById(R.id.txt_advice);
		mHealthAdvice.setOnClickListener(this);
		// Called last because updateUserInfo writes to almost every view found above, and a
		// missing lookup would leave a null view.
		updateUserInfo(mUserInfo);
	}

	/**
	 * 
	 * //TODO 开启体重动画
	 */
	public void startWeightAnim(){
		LogX.d(TAG,"startWeightAnim() -------0");
		// hasStartAnim stops a second call from restarting the rotation while it is already
		// running. The flag is set only when both the animation and the ring image exist, so a
		// call made before the views exist can be retried later.
		if(!hasStartAnim){
			if(null != mFloatLoadingFrame){
				mFloatLoadingFrame.setVisibility(View.VISIBLE);
				flayoutNotWeighting.setVisibility(View.GONE);
			}
			if(mWeightAnimation != null && mImgBgWeight != null){
				LogX.d(TAG,"startWeightAnim() -------1");
				mImgBgWeight.setVisibility(View.VISIBLE);
				mImgBgWeight.startAnimation(mWeightAnimation);
				hasStartAnim = true;
			}
		}
	}
	
	private boolean hasStartAnim = false;
	/**
	 * 
	 * //TODO 停止动画
	 */
	public void stopWeightAnim(){
		LogX.d(TAG,"stopWeightAnim()");
		// Resetting hasStartAnim lets the next startWeightAnim run again. Nothing happens if the
		// views have not been created yet.
		if(mImgBgWeight != null && mFloatLoadingFrame != null){
			mImgBgWeight.clearAnimation();
			hasStartAnim = false;
			mFloatLoadingFrame.setVisibility(View.GONE);
			flayoutNotWeighting.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 
	 * //TODO 显示有体重数据状态
	 */
	public void showWeightDataView(){
		// Weight display and health analysis are shown or hidden together. showNoWeightDataView is
		// the exact opposite, and updateUserInfo chooses between the two.
		if(mWeightDataFrame != null){
			mWeightDataFrame.setVisibility(View.VISIBLE);
			mLLayoutHealthAnalysis.setVisibility(View.VISIBLE);
		}
		if(mLLayoutNoWeight != null){
			mLLayoutNoWeight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * //TODO 显示无体重数据状态 
	 */
	public void showNoWeightDataView(){
		LogX.i(TAG,"showNoWeightDataView()");
		if(mWeightDataFrame != null){
			mWeightDataFrame.setVisibility(View.GONE);
			mLLayoutHealthAnalysis.setVisibility(View.GONE);
		}
		if(mLLayoutNoWeight != null){
			mLLayoutNoWeight.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Taps on the weight frame and the five health rows open HealthActivity with pageIndex 1
		// to 6 in that order. Taps on the no-weight layout, the score and the advice text are
		// caught but do nothing.
		switch (v.getId()) {
		case R.id.img_left_arrow:
			if(changeCurrentItemListener != null){
				changeCurrentItemListener.OnLeftItemClicked();
			}
			break;
		case R.id.img_right_arrow:
			if(changeCurrentItemListener != null){
				changeCurrentItemListener.OnRightItemClicked();
			}
			break;
		case R.id.img_gender:
		case R.id.txt_user_name:
			LogX.i(TAG, "用户");
			// The element number is recorded before the family-members screen opens. Both the
			// gender icon and the name lead to the same screen.
			StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036004);
			startFamilyMembersActivity();
			break;
		case R.id.llayout_no_weight_data:
			
			break;
		case R.id.flayout_weight:
			LogX.i(TAG, "体重");
			startHealthActivity(1);
			break;
		case R.id.llayout_zhifang:
			startHealthActivity(2);
			break;
		case R.id.llayout_shuifen:
			LogX.i(TAG, "水分");
			startHealthActivity(3);
			break;
		case R.id.llayout_guge:
			startHealthActivity(4);
			break;
		case R.id.llayout_reliang:
			LogX.i(TAG, "热量");
			startHealthActivity(5);
			break;
		case R.id.llayout_jirou:
			LogX.i(TAG, "肌肉");
			startHealthActivity(6);
			break;
		case R.id.txt_advice:
		case R.id.txt_health_grades:
			break;
		case R.id.rlayout_weight_trendcy:
			StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036002);
			startHistoryActivity();
			break;
		case R.id.rlayout_weeky_report:
			StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036003);
			startWeightHonorActivity();
			break;
		case R.id.rlayout_healthy_service:

			// Saving today's date is what makes needShowHealthyServiceRedDot return false again
			// until the weekday's gap is reached. commit writes it synchronously before the host
			// opens the service screen.
			healthyServicePreferrence = getActivity().getSharedPreferences(FatScaleUserInfoFragment.FAT_SCALE_CONFIG_NAME, Context.MODE_PRIVATE);
			healthyServicePreferrence.edit().putString(ActionConstants.MAC_ID, DateUtil.format(new Date(), "yyyy-MM-dd")).commit();
			redDotHealthyService.setVisibility(View.GONE);
			((FatScaleBaseMainActivity)mActivity).startHealthyServiceActivity();
			break;
		case R.id.rlayout_help_tips:
			startHelpTipsActivity();
			break;
		}
	}
	
	/**
	 * 
	 * //TODO 二级历史页面
	 */
	public void startHistoryActivity(){
		// With no user there is nothing to send, and the tap is silently ignored.
		if (mUserInfo!=null) {
			Intent intent = new Intent(getActivity(), HistoryActivity.class);
			intent.putExtra("userinfo", mUserInfo);
			startActivity(intent);
		}
	}
	
	/**
	 * 
	 * //TODO 三级体重荣誉图表数据页面
	 */
	public void startWeightHonorActivity(){
		// Both a user and the flag from setHasWeightHonorData are needed. Otherwise the
		// placeholder screen opens, even when only the user is missing.
		if(mUserInfo != null && hasWeightHonorData){
			Intent intent = new Intent(getActivity(), WeightHonorShareActivity.class);
			intent.putExtra("measureUserId", mUserInfo.getOwnerId());
			intent.putExtra("nickName", mUserInfo.getNickName());
			intent.putExtra("mac_id",ActionConstants.MAC_ID);
			intent.putExtra("model_id",ActionConstants.MODEL_ID);
			intent.putExtra("url_path","volexScale");
			startActivity(intent);
		}else{
			startActivity(new Intent(getActivity(), NoneWeightHonorActivity.class));
		}
	}
	
	/**
	 * 
	 * //TODO 二级健康分析页面
	 */
	public void startHealthActivity(int pageCurrentIndex){
		// The intent is built first, but the method returns before starting anything when
		// getHistoryData gives null, which happens only when mUserInfo is null.
		Intent intent = new Intent();
		intent.setClass(getActivity(), HealthActivity.class);
		HistoryData eachDayData = getHistoryData();
        if (eachDayData==null) {
			return;
		}
		// The extras use the class names as keys, so the receiving screen has to look them up with
		// the same names.
		intent.putExtra(HistoryData.class.getName(), eachDayData);
        intent.putExtra(UserInfo.class.getName(), mUserInfo);
        intent.putExtra("pageIndex", pageCurrentIndex);
        startActivity(intent);
	}
	
	/**
	 * 
	 * //TODO 家庭成员页面
	 */
	public void startFamilyMembersActivity(){
		// The family-members screen is opened by the host itself. Only these two host types are
		// handled; any other host makes the tap do nothing.
		if(getActivity() instanceof IcomeonMainActivity){
			((IcomeonMainActivity)getActivity()).startFamilyMembersActivity();
		}else if(getActivity() instanceof DrarebexMainActivity){
			((DrarebexMainActivity)getActivity()).startFamilyMembersActivity();
		}
	}
	
	/**
	 * 
	 * //TODO 由当前用户数据构造历史数据
	 * @return
	 */
	private HistoryData getHistoryData(){
		// Copies the current user's id, report time and the first six data values into a fresh
		// HistoryData. The numbers are turned into strings by concatenation, for example 65.5f
		// becomes "65.5". The result is null only when there is no user.
		HistoryData eachDayData = new HistoryData();	
		if (mUserInfo==null) {
			return null;
		}
		eachDayData.setId(mUserInfo.getOwnerId());
		eachDayData.setReportTimeStr(mUserInfo.getReportTime());
		eachDayData.setData1(mUserInfo.getData1()+"");
		eachDayData.setData2(mUserInfo.getData2()+"");
		eachDayData.setData3(mUserInfo.getData3()+"");
		eachDayData.setData4(mUserInfo.getData4()+"");
		eachDayData.setData5(mUserInfo.getData5()+"");
		eachDayData.setData6(mUserInfo.getData6()+"");
		return eachDayData;
	} 
	
	/**
	 * 
	 * //TODO 帮助提示页面
	 */
	public void startHelpTipsActivity(){
		Intent intent = new Intent(getActivity(), FatscaleHelpTipsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 
	 * //TODO 更新有关用户数据
	 * @param userinfo
	 */
	public void updateUserInfo(UserInfo userinfo){
		// Same as calling the two-argument form with false, so a zero weight shows the no-weight
		// state and the report time is kept.
		updateUserInfo(userinfo,false);
	}
	
	
	/**
	 * 
	 * //TODO 检测档位等级
	 */
	private void updateMeasuerGrade() {
		// Each grade label i takes its level from healthCard type i and card list entry i+1, so
		// label 1 uses entry 2 and label 5 uses entry 6. Levels -1, 0, 1 and 2 map to the low,
		// normal, high and higher colors. Any other level leaves the previous color in place but
		// still sets the tip text.
		if (cardList!=null&&cardList.size()>=7) {
			int ZfLevel = healthCard.getHealthValueLevel(1,cardList.get(2));
			switch (ZfLevel) {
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
			txtGrade1.setText(healthCard.getHealthLevelTip(1,ZfLevel));
			
			int SfLevel = healthCard.getHealthValueLevel(2,cardList.get(3));
			txtGrade2.setText(healthCard.getHealthLevelTip(2,SfLevel));
			switch (SfLevel) {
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
			
			int GgLevel = healthCard.getHealthValueLevel(3,cardList.get(4));
			switch (GgLevel) {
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
			txtGrade3.setText(healthCard.getHealthLevelTip(3,GgLevel));


			int RlLevel = healthCard.getHealthValueLevel(4,cardList.get(5));
			switch (RlLevel) {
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
			txtGrade4.setText(healthCard.getHealthLevelTip(4,RlLevel));


			int JrLevel = healthCard.getHealthValueLevel(5,cardList.get(6));
			switch (JrLevel) {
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
			txtGrade5.setText(healthCard.getHealthLevelTip(5,JrLevel));


		}
	}

	/**
	 * 
	 * @param userinfo
	 * @param needClearReportWeightDay
	 */
	public void updateUserInfo(UserInfo userinfo,boolean needClearReportWeightDay){
		// The user is stored even when the views do not exist yet. Before onCreateView this is all
		// that happens, and initUserInfoViews later replaces the stored user from the arguments.
		this.mUserInfo = userinfo;
		if (mTxtUserName==null) {
			return;
		}
		if(mUserInfo != null){
			mTxtUserName.setText(mUserInfo.getNickName());
			if (!TextUtils.isEmpty(mUserInfo.getReportTime())) {
			}
			//显示部件
			if (mUserInfo.getData2()>0) {
				LogX.d(TAG, "mUserInfo.getData2() >0");
				llayoutHealthParts.setVisibility(View.VISIBLE);
				viewDivideLine.setVisibility(View.VISIBLE);
			}else{
				llayoutHealthParts.setVisibility(View.GONE);
				viewDivideLine.setVisibility(View.GONE);
			}
			//健康值
			mZhifangValue.setText(getPercentTex(mUserInfo.getData2()));
			mShuifenValue.setText(getPercentTex(mUserInfo.getData3()));
			mGugeValue.setText(getPercentTex(mUserInfo.getData4()));
			// The kcal value is cut to a whole number. For example, 1543.8 shows as "1543kcal",
			// and zero or less shows the dash placeholder.
			mReliangValue.setText(mUserInfo.getData5() > 0 ? ((int) mUserInfo.getData5())+"kcal" : "- -");
			mJirouValue.setText(getPercentTex(mUserInfo.getData6()));

			mHealtyScore.setText(mUserInfo.getData10()+"");
			// When needClearReportWeightDay is true the weight view is shown even for a zero
			// weight, and updateRecentWeight then writes that value to the weight text.
			if (mUserInfo.getData1()<=0&&!needClearReportWeightDay){
				showNoWeightDataView();
			}else{
				float weight = mUserInfo.getData1();
				updateRecentWeight(weight);
				showWeightDataView();
			}
			HistoryData eachDayData = getHistoryData();
			// The score text set from data10 above is overwritten here by the card total. The same
			// total is written back into the user's data10, so the stored user keeps the newly
			// computed score.
			healthCard = new HealthCard(eachDayData,mUserInfo);
			cardList = healthCard.getCardList(7);
			Health healthCardTotal = healthCard.getTotal();
			mUserInfo.setData10(healthCardTotal.getStandardValue());
			mHealtyScore.setText(healthCardTotal.getStandardValue());
			mHealthAdvice.setText(healthCardTotal.getProblem());
            LogX.d(TAG,"------------updateUserInfo updateUserInfo--------------");
				// Clearing the report time before the check below means no collection-time suffix
				// is added. getHistoryData above has already copied the old time.
				if (needClearReportWeightDay) {
					mUserInfo.setReportTime("");
				}
			// The advice text has just been reset with setText, so exactly one "(数据采集于…)" suffix
			// is appended on each call. The time is reformatted from yyyy-MM-dd HH:mm:ss to
			// yyyy/MM/dd HH:mm.
			if (!TextUtils.isEmpty(mUserInfo.getReportTime())) {
				String time = DateUtil.format(mUserInfo.getReportTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
				SpannableString spannableString = new SpannableString("(数据采集于"+time+")");
				spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.FatScaleTextStyle), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHealthAdvice.append(spannableString);
			}
			// Only genders 0 and 1 change the icon. Any other value keeps whatever icon was shown
			// before.
			if(mUserInfo.getGender() == 0){
				//女
				imgGender.setImageResource(R.drawable.icon_sex_woman_1);
			}else if(1 == mUserInfo.getGender()){
				//男
				imgGender.setImageResource(R.drawable.icon_sex_man_1);
			}
			updateMeasuerGrade();

		}else{
			//清空用户信息
			llayoutHealthParts.setVisibility(View.GONE);
			viewDivideLine.setVisibility(View.GONE);
			
			mTxtUserName.setText("--");
			mZhifangValue.setText("--");
			mShuifenValue.setText("--");
			mGugeValue.setText("--");
			mReliangValue.setText("--");
			mJirouValue.setText("--");
			mHealtyScore.setText("--");
			showNoWeightDataView();
		}
	}
	public String getPercentTex(float value){
		// Positive values get a percent sign, for example 18.5 becomes "18.5%". Zero and negative
		// values show the dash placeholder.
		if (value>0) {
			return value+"%";	
		}else{
			return "- -";
		}
	}
	/**
	 * 在健康建议后追加数据采集时间
	 * @param reportWeightDay
	 */
	public void updateWeightDay(String reportWeightDay) {
		// Nothing happens when there is no user or no view. Unlike updateUserInfo, this does not
		// reset the advice text, so each call with a non-empty time adds one more suffix.
		if (mUserInfo==null || mHealthAdvice==null) {
			return;
		}
		{
			LogX.d(TAG,"------------updateWeightDay updateWeightDay--------------");
            if (!TextUtils.isEmpty(reportWeightDay)) {
				String time = DateUtil.format(reportWeightDay, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
				SpannableString spannableString = new SpannableString("(数据采集于"+time+")");
				spannableString.setSpan(new TextAppearanceSpan(mActivity, R.style.FatScaleTextStyle), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHealthAdvice.append(spannableString);
			}
		}
	}
	/**
	 * 
	 * //TODO 用户最近的体重
	 * @param recentWeight
	 */
	public void updateRecentWeight(float recentWeight){
		if(mUserInfo != null){
			// The weight is written back into the user as a string, so a later getHistoryData
			// sends this value rather than the older one.
			mUserInfo.setData1(recentWeight+"");
		}
		String[] recentWeightArray = CommonUtils.splitFloat(recentWeight);
		if(mWeightIntPart != null){
			mWeightIntPart.setText(recentWeightArray[0]);
		}
		// The fraction text is set only when the split gives a second part. Otherwise the previous
		// fraction stays on screen next to the new integer part.
		if(mWeightFloatPart != null&&recentWeightArray.length>1){
			mWeightFloatPart.setText(recentWeightArray[1]);
		}
		
	}

}
