/*
 * Shows indoor and outdoor air readings (temperature, PM2.5, CO2, VOC) on one panel and flips
 * between the two faces with a two-stage 3D rotation. The constructors inflate the layout and run
 * initView, which binds the widgets, loads the user's bound devices from the local database, asks
 * the server for category ids and then fills the outdoor values, indoor values and device rows.
 * Outdoor values come from mTemp and mPM on the shared ApplicationUtils instance. Indoor values
 * come from the devices whose MACs are held there as the temperature source and the PM source.
 * Choosing another source device in a popup posts to the server, and the reply reaches mHandler as
 * a message code that redraws the panel. A registered listener is told when the close icon is
 * tapped.
 */
package com.mivaro.smarthome.ui.cloudhome;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivaro.smarthome.utils.ToastUtil;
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
 * A single onClick serves every clickable child and tells them apart by view id, so each new
 * clickable view needs both a setOnClickListener call in initView and a case in onClick.
 */
public class HouseInAndOutView extends LinearLayout implements OnClickListener{
	private static final String TAG = HouseInAndOutView.class.getSimpleName();
	
	/**两页切换*/
	private ViewGroup mRotateContainer;//执行3D旋转动画的容器布局
	/**
	 * May stay null; onClick only calls onHideView, and only after checking for null.
	 */
	private OnHouseInAndOutCloseListner listener;
	private View mOutdoorLayout; 	//户外布局
	private View mIndoorLayout;		//户内布局
	private TextView mIndoorTempTv;	//室内温度
	private TextView mIndoorPMTv;	//室内PM2.5
	private TextView mIndoorCOTv;	//室内CO2
	private TextView mIndoorVocText;//室内VOC
	private ImageView mIndoorPMIcon;  //室内PM指数图标
	private TextView mOutdoorTempTv;//室外温度
	private TextView mOutdoorPmTv;	//室外PM2.5
	private ImageView mOutdoorPmIv;//室外pm有可能是loading同样是pm指数图标
	private ImageView mAirControlArrow;//空调  右边箭头
	private ImageView mAirCleanerArrow;//空气净化器 右边箭头
	
	/**
	 * Its background is swapped between indoor_bg and outdoor_bg whenever the visible face
	 * changes.
	 */
	private ImageView mImgBg;//背景
	/**
	 * This field and mOutPmValue are only touched by the two move-left animation helpers near the
	 * end of the class.
	 */
	private TextView mInPmValue;
	private TextView mOutPmValue;
	private ImageView mImgCancle;
	private LinearLayout mAnimationLayout;
	private LinearLayout mPlaceLinear;//地址
	private LinearLayout mIndoorTempUnitLayout;//室内温度单位
	private LinearLayout mIndoorCOandVocLayout;//室内CO2、VOC信息栏
	private LinearLayout mOutdoorTempUnitLayout;//室外温度单位
	private TextView mAirControlNameTv;
	private TextView mAirClearBuyText;
	private TextView mIndoorToOut,  mOutdoorToIn, mPlaceText, mNoDeviceListTips;
	private Animation translateCancleAnimation = null;
	private String userId = "";
	private PopupWindow mPopView;//PopupWindow对象
	/**
	 * Selects which device list the popup adapter shows and which shared MAC a successful reply
	 * updates, so it must be set before showAirconditionDialog is called.
	 */
	private int mType = 0;//0表示切换户内温度设备，1表示切换PM设备
	/**
	 * These three lists are filled in initView only when a user bean exists; with no user they
	 * stay empty, and the device rows then show the buy text.
	 */
	private List<SmartDeviceInfo> mDeviceList = new ArrayList<SmartDeviceInfo>();//登录后绑定的设备
	private List<SmartDeviceInfo> mListAirCondition = new ArrayList<SmartDeviceInfo>();//室内设备空调的list
	private List<SmartDeviceInfo> mListAirClear = new ArrayList<SmartDeviceInfo>();//空气净化器的list
	private Context mContext;
	/**
	 * The four cached readings start as null and are reset to "" for an offline or powered-off
	 * device; either value draws as "- -". They keep their last value when no bound device matches
	 * the chosen MAC.
	 */
	private String mIndoorTemp;	   //室内温度
	private String mIndoorPM;	   //室内PM2.5
	private String mIndoorCO2;	   //室内CO2
	private String mIndoorVOC;	   //室内VOC
	/**
	 * These two category ids start from environment defaults in initView, may be replaced by the
	 * server reply, and are passed to DeviceListActivity when no device of that kind is bound.
	 */
	private String mAirControlId;  //空调ID
	private String mAirCleanerId;  //空气净化器ID
	/**
	 * True while the indoor face is meant to be shown; onClick and setIsInOrOut change it.
	 */
	private boolean isIn = false;
	
    /**
     * addView must come before initView, because findViewById only searches children that are
     * already attached. Inflating with a null parent means the layout_* attributes on the XML root
     * are not applied.
     */
    public HouseInAndOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		addView(LayoutInflater.from(context).inflate(R.layout.house_in_out_layout,null));
		initView();
		
	}
    
    /**
     * Same order as the other constructors: inflate and add the layout, then bind views in
     * initView.
     */
    public HouseInAndOutView(Context context){
        super(context);
        mContext = context;
        addView(LayoutInflater.from(context).inflate(
                R.layout.house_in_out_layout, null));
        initView();

    }
    
    /**
     * Same order as the other constructors: inflate and add the layout, then bind views in
     * initView.
     */
    public HouseInAndOutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        addView(LayoutInflater.from(context).inflate(
                R.layout.house_in_out_layout, null));
        initView();
    }
    
    
    
    /**
     * 监听
     * @param listener
     */
    public void setOnHouseInAndOutListener(OnHouseInAndOutCloseListner listener){
    	this.listener = listener;
    }
    
    
    public boolean getIsInOrOut() {
		return isIn;
	}

	/**
	 * Switches faces at once without the rotation used by onClick, then redraws all three data
	 * sections so the newly shown face holds current values.
	 */
	public void setIsInOrOut(boolean isIn) {
		this.isIn = isIn;
		if(this.isIn) {
			mIndoorLayout.setVisibility(View.VISIBLE);
			mOutdoorLayout.setVisibility(View.GONE);
			mImgBg.setBackgroundResource(R.drawable.indoor_bg);
			mPlaceLinear.setVisibility(View.GONE);
			mIndoorCOandVocLayout.setVisibility(View.VISIBLE);
			mOutdoorToIn.setVisibility(View.GONE);
			mIndoorToOut.setVisibility(View.VISIBLE);
		} else {
			mIndoorLayout.setVisibility(View.GONE);
			mOutdoorLayout.setVisibility(View.VISIBLE);
			mImgBg.setBackgroundResource(R.drawable.outdoor_bg);
			// INVISIBLE rather than GONE keeps the CO2/VOC bar's space in the layout while it is
			// hidden.
			mIndoorCOandVocLayout.setVisibility(View.INVISIBLE);
			mPlaceLinear.setVisibility(View.VISIBLE);
			mOutdoorToIn.setVisibility(View.VISIBLE);
			mIndoorToOut.setVisibility(View.GONE);
		}
		setOutDoorData();
		setInDoorData();
		setInDoorDeviceData();
	}

	/**
     * 初始化数据
     */
    private void initView(){
    	mInPmValue=(TextView) findViewById(R.id.in_pm_value);
    	mOutPmValue=(TextView) findViewById(R.id.out_pm_value);
    	
    	mImgCancle=(ImageView) findViewById(R.id.img_cancle);
    	
    	// One Typeface is created from the asset font here and shared by the four large number
    	// fields.
    	Typeface mFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/firstpagetext.ttf");
    	
    	//室内 Values
    	mIndoorLayout = findViewById(R.id.indoor_data_layout);
    	mIndoorPMIcon = (ImageView) findViewById(R.id.indoor_pm_iv);
    	mIndoorTempTv = (TextView) findViewById(R.id.indoor_temp_tv);
    	mIndoorTempUnitLayout = (LinearLayout) findViewById(R.id.indoor_temp_unit);
    	mIndoorPMTv = (TextView) findViewById(R.id.indoor_pm_tv);
    	mIndoorCOandVocLayout = (LinearLayout) findViewById(R.id.indoor_linear);
    	mIndoorCOTv = (TextView) findViewById(R.id.co2_text);//Co2
    	mIndoorVocText = (TextView) findViewById(R.id.voc_text);//Voc
    	
    	//室外
    	mOutdoorLayout = findViewById(R.id.outdoor_data_layout);
    	mOutdoorTempTv = (TextView) findViewById(R.id.outdoor_temp_tv);
    	mOutdoorTempUnitLayout = (LinearLayout) findViewById(R.id.outdoor_temp_unit); //温度单位
    	mOutdoorPmTv = (TextView) findViewById(R.id.outdoor_pm_tv);
    	mOutdoorPmIv = (ImageView)findViewById(R.id.outdoor_quality_iv);//有可能是loading
    	//地址
    	mPlaceLinear = (LinearLayout) findViewById(R.id.palce_linear);
    	mPlaceText = (TextView) findViewById(R.id.place_text);
    	// The label starts as the shared city name; onWindowFocusChanged later compares the label
    	// with that name to detect a city change.
    	mPlaceText.setText(ApplicationUtils.getInstance().mCityName);
    	
    	//数据显示都需要设置字体
    	mIndoorTempTv.setTypeface(mFace);
    	mIndoorPMTv.setTypeface(mFace);
    	mOutdoorTempTv.setTypeface(mFace);
    	mOutdoorPmTv.setTypeface(mFace);

    	mAirControlNameTv = (TextView) findViewById(R.id.aircondition_buy_text);
    	mAirClearBuyText = (TextView) findViewById(R.id.airclear_buy_text);
    	mAirControlArrow = (ImageView)findViewById(R.id.aircondition_name_iv);
    	mAirCleanerArrow = (ImageView)findViewById(R.id.air_clean_name_iv);
    	mAnimationLayout = (LinearLayout) findViewById(R.id.animation_layout);  
    	Animation mAnimations = AnimationUtils.loadAnimation(mContext, R.anim.translate_animation);
    	//需要设置这个属性
    	mAnimations.setFillAfter(true);
    	//monitor the animation
    	mAnimations.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}
			
		});
    	
    	// Moves mAnimationLayout up by 50 pixels over 1000 ms; the "TranslationY" property name
    	// resolves to setTranslationY, so the view keeps that offset after the animation ends.
    	ObjectAnimator anim = ObjectAnimator.ofFloat(mAnimationLayout, "TranslationY", (-50));
    	anim.setDuration(1000);
    	anim.start();
    	
    	mImgBg = (ImageView) findViewById(R.id.image_bg);
    	
    	mIndoorToOut = (TextView) findViewById(R.id.indoor_turn_out);
    	mOutdoorToIn = (TextView) findViewById(R.id.outdoor_turn_in);
    	
    	mNoDeviceListTips = (TextView) findViewById(R.id.no_device_list_tips);
    	
    	//imageview cancle layout listener
    	mImgCancle.setOnClickListener(this);
    	mAirControlNameTv.setOnClickListener(this);
    	mAirClearBuyText.setOnClickListener(this);
    	mIndoorToOut.setOnClickListener(this);
    	mOutdoorToIn.setOnClickListener(this);
    	mPlaceText.setOnClickListener(this);
    	
    	
    	mRotateContainer = (ViewGroup) findViewById(R.id.rotate_container);
        // Keeps the container's drawing cache during animations while the two-stage rotation
        // redraws it.
        mRotateContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        
    	translateCancleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_animation_cancle);
		// Chooses the category ids to use if the server request below fails or has not answered
		// yet.
		if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD){
			mAirControlId = "0008";
			mAirCleanerId = "0014";
		} else {
			mAirControlId = "0002";
			mAirCleanerId = "category1";
		}
		
		// Asynchronous; on a successful reply it overwrites mAirControlId and mAirCleanerId from
		// the network callback.
		getAirAndCleanerId();

		// The two device lists are queried with the fixed category codes written here, not with
		// mAirControlId or mAirCleanerId; mDeviceList gets every device of the user and feeds
		// setInDoorData.
		if (ApplicationUtils.getInstance().getUserBean() != null){
			mListAirCondition = 
				DbSingleton.getSingleton().getSmartDeviceInfoByUserIdAndDeviceCategory(ApplicationUtils.getInstance().getUserBean().userId, "0002");
			mListAirClear = 
	    		DbSingleton.getSingleton().getSmartDeviceInfoByUserIdAndDeviceCategory(ApplicationUtils.getInstance().getUserBean().userId, "0005");
			mDeviceList = DbSingleton.getSingleton().getSmartDeviceInfoByUserId(ApplicationUtils.getInstance().getUserBean().userId);
		}

		setOutDoorData();
		setInDoorData();
		setInDoorDeviceData();
    }
    
    
    /**
     * 监听抽屉页面的事件
     */
    public interface OnHouseInAndOutCloseListner{
    	
    	/**
    	 * Called from onClick when the close icon is tapped, if a listener is set.
    	 */
    	void onHideView();//隐藏当前视图
    	
    	public void onShowView();
    
    }
    
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		
		case R.id.indoor_turn_out://户内切换到户外
			isIn = false;
			// Position 0 makes SwapViews show the outdoor face when the first half of the flip
			// ends. The background and labels below change straight away, before the rotation
			// finishes.
			this.applyRotation(0, 0, 180);
			mIndoorCOandVocLayout.setVisibility(View.INVISIBLE);//室内co2,voc
			mPlaceLinear.setVisibility(View.VISIBLE);//地址
			mIndoorToOut.setVisibility(View.GONE);//切换到户外
			mOutdoorToIn.setVisibility(View.VISIBLE);//切换到户内
			mImgBg.setBackgroundResource(R.drawable.outdoor_bg);
			break;

		case R.id.outdoor_turn_in: //户外切换到户内
			isIn = true;
			// Position -1 makes SwapViews show the indoor face at the midpoint of the flip.
			this.applyRotation(-1, 0, 180);
			
			mPlaceLinear.setVisibility(View.GONE);//地址
			mIndoorCOandVocLayout.setVisibility(View.VISIBLE);//室内co2,voc
			mOutdoorToIn.setVisibility(View.GONE); //切换到户内
			mIndoorToOut.setVisibility(View.VISIBLE);//切换到户外
			mImgBg.setBackgroundResource(R.drawable.indoor_bg);
			
			break;
			
		// When the user returns from the city list, the window regains focus and
		// onWindowFocusChanged reloads weather if the city changed.
		case R.id.place_text: {//切换地址
			Intent intent = new Intent(mContext, CityListActivity.class);
			mContext.startActivity(intent);
			break;
		}
			
		case R.id.aircondition_buy_text: {//选择空调
			// With no air conditioner bound, the tap opens the device list for that category. With
			// exactly one bound, nothing happens, and setInDoorDeviceData also hides the arrow;
			// only two or more open the chooser.
			if (mListAirCondition == null || mListAirCondition.isEmpty()){
				StaticUtils.setElementNo("007008001");
				Intent othersIntent = new Intent(mContext, DeviceListActivity.class);
		    	othersIntent.putExtra("categoryName", "空调");
		    	othersIntent.putExtra("categoryId", mAirControlId);
		    	mContext.startActivity(othersIntent);
			} else {
				if (mListAirCondition.size() > 1){
					StaticUtils.setElementNo("007008003");
					// Set before the popup is built, because AirconditionAdapter reads mType for
					// its count, items and tick icon.
					mType = 0;
					showAirconditionDialog();
				}
			}
			break;
		}
			
		// Same flow as the air-conditioner case, using the cleaner list, mAirCleanerId and mType
		// 1.
		case R.id.airclear_buy_text: {
			if (mListAirClear == null || mListAirClear.isEmpty()){
				StaticUtils.setElementNo("007008002");
				Intent othersIntent = new Intent(mContext, DeviceListActivity.class);
		    	othersIntent.putExtra("categoryName", "空气净化器");
		    	othersIntent.putExtra("categoryId", mAirCleanerId);
		    	mContext.startActivity(othersIntent);
			} else {
				if (mListAirClear.size() > 1){
					StaticUtils.setElementNo("007008004");
					mType = 1;
					showAirconditionDialog();
				}
			}

			break;
		}
			
		case R.id.img_cancle: //执行隐藏布局
			if(listener != null){
				this.listener.onHideView();
			}
			
			break;
		
		}
		
	}
	
	@SuppressLint("NewApi")
	private void showAirconditionDialog(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View popview = inflater.inflate(R.layout.select_aircondition, null);
		mPopView = new PopupWindow(popview,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View topView = popview.findViewById(R.id.oven_pop_top_view);
		TextView mDeviceNameTv = (TextView)popview.findViewById(R.id.device_name_tv);
		if (mType == 0){
			mDeviceNameTv.setText(R.string.please_choose_temp_device);
		} else {
			mDeviceNameTv.setText(R.string.please_choose_pm_device);
		}
		
    	TextView mCancleTv = (TextView)popview.findViewById(R.id.cancle_pop_menu);
    	ListView mAircontditionListView = (ListView)popview.findViewById(R.id.oven_listview);
    	mAircontditionListView.setAdapter(new AirconditionAdapter(mContext));
    	mAircontditionListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mType == 0){
					sendAirClearDeviceTempRequest(((SmartDeviceInfo)parent.getAdapter().getItem(position)).getDeviceMac(), "");
				} else {
					sendAirClearDeviceTempRequest("", ((SmartDeviceInfo)parent.getAdapter().getItem(position)).getDeviceMac());
				}
			}
    		
		});
    	mCancleTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
    	});
    	// A translucent black used both to dim the top area and as the popup background.
    	ColorDrawable cd = new ColorDrawable(0x55000000);
    	// setBackground exists only from API 16, so older platforms use the deprecated
    	// setBackgroundDrawable.
    	if (Build.VERSION.SDK_INT < 16)
    		topView.setBackgroundDrawable(cd);
    	else
    		topView.setBackground(cd);
		// A non-null background lets touches outside the popup dismiss it on older platform
		// versions.
		mPopView.setBackgroundDrawable(cd);

		topView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dismissPopup();
			}
		});
		mPopView.setTouchable(true);
		mPopView.setOutsideTouchable(true);
		mPopView.setFocusable(true);
		   
		// The anchor view only supplies the window token; because the popup is full screen, the
		// zero offsets place it over the whole window.
		mPopView.showAtLocation(mAirControlNameTv, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }
	
	/**
	  * 获取空调类型id和空气净化器类型Id
	  */
	private void getAirAndCleanerId(){

		// Posts with no parameters. Only the raw body string arg2 is read, because parseResponse
		// below always returns null, so the parsed-object argument is null.
		RequestParams requestParams = new RequestParams();
		
		//准备请求地址
		StringBuilder sb = new StringBuilder();
		sb.append(SmartHomeConfig.getInstance().httpBaseV2);
		sb.append("mcCategory/queryFixMcCategroy");
		String httpUrl = sb.toString();
		LogX.d(TAG, "getAirAndCleanerId url=" + httpUrl);
		HttpUtil.post(httpUrl, requestParams, new BaseJsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2, Object arg3) {
				LogX.d(TAG, "getAirAndCleanerId onSuccess arg2=" + arg2);
				if (!TextUtils.isEmpty(arg2)){
					// Starts as an empty map so that a JSONException leaves no "ret" key and the
					// code falls to the else branch instead of reading null.
					Map<String, DefaultJSONParser.JSONDataHolder> mapIndoorLspKey = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
					try {
						mapIndoorLspKey = JsonUtil.buildJSONMap(arg2);
					} catch (JSONException e) {
						LogX.e(TAG, "exception = " + e.toString());
					}
					// "ret" is compared as the string "0"; any other value, or a missing key,
					// keeps the current category ids.
					if (mapIndoorLspKey.containsKey("ret") && mapIndoorLspKey.get("ret").getString().equals("0")){
						mAirControlId = JsonUtil.getJSONValue(mapIndoorLspKey.get("data").getJsonObjectMap(), "airCategoryId");
						mAirCleanerId = JsonUtil.getJSONValue(mapIndoorLspKey.get("data").getJsonObjectMap(), "cleanerCategoryId");
						LogX.i(TAG, "getAirAndCleanerId onSuccess mAirControlId=" + mAirControlId + ";mAirCleanerId=" + mAirCleanerId);
					} else {
						LogX.d(TAG, "getAirAndCleanerId onSuccess ret code=1");
					}
				} else {
					LogX.d(TAG, "getAirAndCleanerId onSuccess arg2=null");
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, Object arg4) {
				LogX.d(TAG, "getAirAndCleanerId onFailure=" + arg3);
			}

			@Override
			protected Object parseResponse(String arg0, boolean arg1) throws Throwable {
				return null;
			}
			
		});
	}
	
	/**
     * 发送空调温度PM设置的请求
     */
    public void sendAirClearDeviceTempRequest(final String mTempDevice, final String mPMDevice) {
    	// Returns before the spinner is shown when both ids are empty. Otherwise it reads the user
    	// id from the current user bean, so it expects a logged-in user.
    	if (TextUtils.isEmpty(mTempDevice) && TextUtils.isEmpty(mPMDevice))
    		return;
    	
    	displayProgressDialog("设置中");
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("userId", ApplicationUtils.getInstance().getUserBean().userId);
    	// Only non-empty ids are added. For example, a tap in the cleaner chooser calls this with
    	// ("", mac), so the request carries userId and pmMcId only.
    	if (!TextUtils.isEmpty(mTempDevice))
    		requestParams.add("tempMcId", mTempDevice);
    	if (!TextUtils.isEmpty(mPMDevice))
    		requestParams.add("pmMcId", mPMDevice);
    	
		//准备请求地址
		StringBuilder sb = new StringBuilder();
		sb.append(SmartHomeConfig.getInstance().httpBaseV2);
		sb.append("user/userSetTempOrPm");
		String httpUrl = sb.toString();
		LogX.d(TAG, "sendAirClearDeviceTempRequest url=" + httpUrl);
		LogX.d(TAG, "sendAirClearDeviceTempRequest requestParams=" + requestParams.toString());
		HttpUtil.post(httpUrl, requestParams, new BaseJsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2, Object arg3) {
				LogX.i(TAG, "sendAirClearDeviceTempRequest onSuccess=" + arg2);
				
				// Which shared MAC is stored depends on mType, not on which argument was filled.
				// The result goes through mHandler as 6400 (saved) or 6401 (rejected), and the
				// handler hides the spinner.
				Message msg = new Message();
				Map<String, DefaultJSONParser.JSONDataHolder> mapIndoorLspKey = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
				try {
					mapIndoorLspKey = JsonUtil.buildJSONMap(arg2);
				} catch (JSONException e) {
					LogX.e(TAG, "exception = " + e.toString());
				}
				// A body that does not parse leaves the map empty, so it is handled like a
				// rejected request and sends 6401.
				if (mapIndoorLspKey.containsKey("ret") && mapIndoorLspKey.get("ret").getString().equals("0")){
					if (mType == 0){
						ApplicationUtils.getInstance().mIndoorTempDevice = mTempDevice;
					} else {
						ApplicationUtils.getInstance().mIndoorPMDevice = mPMDevice;
					}
					msg.what = 6400;
				} else {
					msg.what = 6401;
				}
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, Object arg4) {
				LogX.d(TAG, "sendAirClearDeviceTempRequest onFailure=" + arg3);
              hideProgressDialog();
				// A transport failure also sends 6401, so the user sees the failure toast.
				Message msg = new Message();
				msg.what = 6401;
				mHandler.sendMessage(msg);
			}

			@Override
			protected Object parseResponse(String arg0, boolean arg1) throws Throwable {
				return null;
			}
			
		});
    }
    
    /**
     * Created during construction, so it runs messages on the looper of the thread that built the
     * view. Code 1028 comes from AirUtils.getWeatherData, which receives this handler in
     * onWindowFocusChanged, and carries the raw weather JSON in msg.obj.
     */
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1028://室外天气数据
    			//更新室外数据
    			if (!TextUtils.isEmpty((String)msg.obj)){
    				// Parses the weather JSON into the shared mTemp and mPM first, then redraws
    				// the outdoor face from those fields.
    				jsonWeatherData((String)msg.obj);
    				setOutDoorData();
    			}
    			break;
    			
    		case 6400://设置温度/PM设备成功
    			hideProgressDialog();
    			dismissPopup();
    			// Both redraws use the new shared MAC but the device lists loaded in initView; the
    			// database is not queried again here.
    			setInDoorData();
    			setInDoorDeviceData();
    			
    			ToastUtil.showToast(mContext, mContext.getString(R.string.set_tempandpm_success), Toast.LENGTH_SHORT);
    			break;
    			
    		case 6401://设置温度/PM设备失败
    			hideProgressDialog();
    			ToastUtil.showToast(mContext, mContext.getString(R.string.set_tempandpm_fail), Toast.LENGTH_SHORT);
    			break;
    		}
    	}
    };
    
	/**
	 * First half of the flip: the container rotates from start to end degrees around its centre
	 * for 500 ms while fading from opaque to clear over 350 ms. position is not used for this
	 * rotation; DisplayNextView passes it on to SwapViews, which picks the face to show.
	 */
	private void applyRotation(int position, float start, float end) {

        final float centerX = mRotateContainer.getWidth() / 2.0f;
        final float centerY = mRotateContainer.getHeight() / 2.0f;
        
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position));
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(350);         
        alphaAnimation.setFillAfter(true);         

        AnimationSet mAnimationSet = new AnimationSet(true); 
        mAnimationSet.addAnimation(alphaAnimation); 
        mAnimationSet.addAnimation(rotation);     
                
        mRotateContainer.startAnimation(mAnimationSet);
    }
	/**
	 * 显示进度框
	 */
	public void displayProgressDialog(String msg) {
		if (mContext != null) {
			if (mContext instanceof SmartHomeBaseActivity) {
				((SmartHomeBaseActivity) mContext).displayProgressDialog("设置中");
			}
		}
	}
	
	/**
	 * 隐藏进度框
	 */
	public void hideProgressDialog() {
		if (mContext != null) {
			if (mContext instanceof SmartHomeBaseActivity) {
				((SmartHomeBaseActivity) mContext).hideProgressDialog();
			}
		}
	}
	
    //隐藏PopupWindow
    private void dismissPopup() {
       // Guards against calls before any popup exists and after it has already been dismissed.
       if(mPopView != null && mPopView.isShowing()){
          mPopView.dismiss();
       }
    }
    
    /**
	 * 设置空调和空气净化器的名字、箭头和状态提示
	 */
	private void setInDoorDeviceData(){
		mNoDeviceListTips.setText("");
		if (mListAirCondition == null || mListAirCondition.isEmpty()){
			mAirControlNameTv.setText(R.string.txt_scene_buy);
		} else {
			
			if (mListAirCondition.size() > 1){
				mAirControlArrow.setVisibility(View.VISIBLE);
			} else {
				mAirControlArrow.setVisibility(View.INVISIBLE);
			}
			
			for (SmartDeviceInfo item : mListAirCondition){
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorTempDevice) &&
						ApplicationUtils.getInstance().mIndoorTempDevice.equals(item.getDeviceMac())){
					mAirControlNameTv.setText(TextUtils.isEmpty(item.getNickName()) ? item.getName() : item.getNickName());
					if (!item.getIsConnected()){
						mNoDeviceListTips.setText("空调：离线，");
					} else {
						String deviceStatus = "";
						if (!TextUtils.isEmpty(item.getDeviceStatus()))
							deviceStatus = Html.fromHtml(item.getDeviceStatus()).toString();
						if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("关机") || deviceStatus.contains("关闭"))){
							mNoDeviceListTips.setText("空调：关机，");
						}
					}
				}
			}
		}

		if (mListAirClear == null || mListAirClear.isEmpty()){
			mAirClearBuyText.setText(R.string.txt_scene_buy);
		} else {
			if (mListAirClear.size() > 1){
				mAirCleanerArrow.setVisibility(View.VISIBLE);
			} else {
				mAirCleanerArrow.setVisibility(View.INVISIBLE);
			}
			
			for (SmartDeviceInfo item : mListAirClear){
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorPMDevice) &&
						ApplicationUtils.getInstance().mIndoorPMDevice.equals(item.getDeviceMac())){
					mAirClearBuyText.setText(TextUtils.isEmpty(item.getNickName()) ? item.getName() : item.getNickName());
					if (!item.getIsConnected()){
						// Appends to any air-conditioner text already set above, so both notices
						// can appear in one line.
						mNoDeviceListTips.setText(mNoDeviceListTips.getText() + "空气净化器：离线，");
					} else {
						String deviceStatus = "";
						if (!TextUtils.isEmpty(item.getDeviceStatus()))
							deviceStatus = Html.fromHtml(item.getDeviceStatus()).toString();
						if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("关机") || deviceStatus.contains("关闭"))){
							mNoDeviceListTips.setText(mNoDeviceListTips.getText() + "空气净化器：关机，");
						}
					}
				}
			}
		}
		
		// A device-state notice takes precedence over the no-device hint; the "无法获取数据" suffix is
		// added once, after both checks.
		if (!TextUtils.isEmpty(mNoDeviceListTips.getText())){
			mNoDeviceListTips.setText(mNoDeviceListTips.getText() + "无法获取数据");
			mNoDeviceListTips.setVisibility(View.VISIBLE);
		} else {
			// The no-device hint appears only when both lists are empty; otherwise the line is
			// hidden but keeps its space.
			if ((mListAirClear == null || mListAirClear.isEmpty()) &&
					(mListAirCondition == null || mListAirCondition.isEmpty())){
				mNoDeviceListTips.setText("您还未绑定设备,绑定设备后,可取室内数据");
				mNoDeviceListTips.setVisibility(View.VISIBLE);
			} else {
				mNoDeviceListTips.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 用于呈现室内数据
	 * 空调设备          温度：N
	 * 空气净化器设备      PM2.5：N
	 */
	private void setInDoorData(){
		if (mDeviceList != null && !mDeviceList.isEmpty()){
			for (SmartDeviceInfo item : mDeviceList){
				// Calls equals on the shared MAC strings, so both must be non-null before this
				// method runs.
				if (ApplicationUtils.getInstance().mIndoorTempDevice.equals(item.getDeviceMac())){
					if (item.getIsConnected()){
						String deviceStatus = "";
						if (!TextUtils.isEmpty(item.getDeviceStatus()))
							deviceStatus = Html.fromHtml(item.getDeviceStatus()).toString();
						if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("关机") || deviceStatus.contains("关闭"))){
							mIndoorTemp = "";
						} else {
							mIndoorTemp = item.getRoomTemperature();
						}
					} else {
						mIndoorTemp = "";
					}
				}
				
				if(ApplicationUtils.getInstance().mIndoorPMDevice.equals(item.getDeviceMac())) {
					if (item.getIsConnected()){
						String deviceStatus = "";
						if (!TextUtils.isEmpty(item.getDeviceStatus()))
							deviceStatus = Html.fromHtml(item.getDeviceStatus()).toString();
						if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("关机") || deviceStatus.contains("关闭"))){
							mIndoorPM = "";
							mIndoorCO2 = "";
							mIndoorVOC = "";
						} else {
							String pmJsonStr = item.getRoomPM();
							LogX.i(TAG, "pmJsonStr:" + pmJsonStr);
							
							if (!TextUtils.isEmpty(pmJsonStr)){
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(pmJsonStr);
									// The keys are read in order, so a JSONException on a missing
									// co2 leaves pm25 already updated while co2 and voc keep their
									// old values.
									mIndoorPM = jsonObject.getString("pm25");
									mIndoorCO2 = jsonObject.getString("co2");
									mIndoorVOC = jsonObject.getString("voc");
								} catch (JSONException e) {
									e.printStackTrace();
									LogX.e(TAG, e.getMessage());
								}
							}
						}
					} else {
						mIndoorPM = "";
						mIndoorCO2 = "";
						mIndoorVOC = "";
					}
				}
			}
		}
			
		if (!TextUtils.isEmpty(mIndoorTemp)){
			mIndoorTempTv.setText(mIndoorTemp);
			mIndoorTempUnitLayout.setVisibility(View.VISIBLE);
		} else {
			mIndoorTempTv.setText("- -");
			mIndoorTempUnitLayout.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(mIndoorVOC)){
			mIndoorVocText.setText(mIndoorVOC);
		} else {
			mIndoorVocText.setText("- -");
		}
		
		if (!TextUtils.isEmpty(mIndoorCO2)){
			mIndoorCOTv.setText(mIndoorCO2);
		} else {
			mIndoorCOTv.setText("- -");
		}
		
		if (!TextUtils.isEmpty(mIndoorPM)){
			
			//室内pm指数标
			mIndoorPMTv.setText(mIndoorPM);
			mIndoorPMIcon.setVisibility(View.VISIBLE);
			// mIndoorPM must be an integer string; Integer.valueOf throws NumberFormatException on
			// text such as "35.5", and it is not caught here. Results 0, 1 and 2 pick an icon; any
			// other result leaves the previous image in place.
			switch (AirUtils.getPM25Result(Integer.valueOf(mIndoorPM))) {
			case 0: // 优
				mIndoorPMIcon.setImageResource(R.drawable.icon_pm_excellent);
				break;
			case 1: // 良
				mIndoorPMIcon.setImageResource(R.drawable.icon_pm_good);
				break;
			case 2: // 差
				mIndoorPMIcon.setImageResource(R.drawable.icon_pm_poor);
			default:
				break;
			}
		} else {
			mIndoorPMTv.setText("- -");
			mIndoorPMIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 用于呈现室外数据
	 * 温度：N
	 * PM2.5：N
	 */
	private void setOutDoorData(){
		if (TextUtils.isEmpty(ApplicationUtils.getInstance().mTemp)) {
			mOutdoorTempUnitLayout.setVisibility(View.GONE);
			mOutdoorTempTv.setText("- -");
		} else {
			mOutdoorTempUnitLayout.setVisibility(View.VISIBLE);
			mOutdoorTempTv.setText(ApplicationUtils.getInstance().mTemp);
		}
		
		if (TextUtils.isEmpty(ApplicationUtils.getInstance().mPM)){
			mOutdoorPmIv.setVisibility(View.GONE);
			mOutdoorPmTv.setText("- -");
		} else {
			mOutdoorPmTv.setText(ApplicationUtils.getInstance().mPM);
			mOutdoorPmIv.setVisibility(View.VISIBLE);
			// Same integer-string requirement and icon mapping as the indoor PM icon.
			switch (AirUtils.getPM25Result(Integer.valueOf(ApplicationUtils.getInstance().mPM))) {
			case 0: // 优
				mOutdoorPmIv.setImageResource(R.drawable.icon_pm_excellent);
				break;
			case 1: // 良
				mOutdoorPmIv.setImageResource(R.drawable.icon_pm_good);
				break;
			case 2: // 差
				mOutdoorPmIv.setImageResource(R.drawable.icon_pm_poor);
			default:
				break;
			}
		}
	}
	
	/**
	 * 解析外网请求过来的天气json数据
	 * 
	 */
	private void jsonWeatherData(String jsonStr){
		try{
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObject.getJSONArray("HeWeather data service 3.0");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				JSONObject jsonNow = obj.getJSONObject("now");
				LogX.i(TAG, "jsonWeatherData jsonNow=" + jsonNow);
				ApplicationUtils.getInstance().mTemp = jsonNow.getString("tmp");
				JSONObject jsonAqi =  obj.getJSONObject("aqi");
				LogX.i(TAG, "jsonWeatherData jsonAqi=" + jsonAqi);
				JSONObject jsonCity = jsonAqi.getJSONObject("city");
				LogX.i(TAG, "jsonWeatherData jsonCity=" + jsonCity);
				ApplicationUtils.getInstance().mPM = jsonCity.getString("pm25").toString();
			
				LogX.i(TAG, "jsonWeatherData mTemp=" + ApplicationUtils.getInstance().mTemp + ";mPM=" + ApplicationUtils.getInstance().mPM);
			}
        } catch (JSONException e) {
            e.printStackTrace();
            LogX.i(TAG ,e.getMessage());
        }
		
	}
	
	//自定义空调的适配器
	class AirconditionAdapter extends BaseAdapter{
		
		private Context mContext = null;
	
		public AirconditionAdapter(Context mContext) {
			this.mContext = mContext;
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
			HolderView holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.set_device_item, null);
				holder = new HolderView();
				
				holder.mName = (TextView)convertView.findViewById(R.id.set_device_list_name);
				holder.mIcon = (ImageView)convertView.findViewById(R.id.set_indoor_device_iv);
				
				convertView.setTag(holder);
			}else{
				holder = (HolderView) convertView.getTag();
			}
			
			if (mType == 0){
				holder.mName.setText(TextUtils.isEmpty(mListAirCondition.get(position).getNickName()) ? 
						mListAirCondition.get(position).getName() : mListAirCondition.get(position).getNickName());
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorTempDevice) &&
					ApplicationUtils.getInstance().mIndoorTempDevice.equals(getItem(position).getDeviceMac())){
					holder.mIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mIcon.setVisibility(View.GONE);
				}
			} else {
				holder.mName.setText(TextUtils.isEmpty(mListAirClear.get(position).getNickName()) ? 
						mListAirClear.get(position).getName() : mListAirClear.get(position).getNickName());
				if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mIndoorPMDevice) &&
					ApplicationUtils.getInstance().mIndoorPMDevice.equals(getItem(position).getDeviceMac())){
					holder.mIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	
		class HolderView{
			private TextView mName;
			private ImageView mIcon;
		}
	}
	
	@Override
	public int getBaselineAlignedChildIndex(){
		return super.getBaselineAlignedChildIndex();
	}
	
	/**
	 * 焦点变换的时候
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		LogX.d(this, "====onWindowVisibilityChanged====");
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 视图可见性发生变化的时候
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Only logs the visibility change after the superclass runs; it changes no state.
		super.onWindowVisibilityChanged(visibility);
		LogX.d(this, "====onWindowVisibilityChanged====");
	}

	/**
	 * 窗口焦点发生变化时，若城市已更换则刷新室外数据
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		LogX.d(this, "====onWindowFocusChanged====");
		if (hasWindowFocus){
			String mCityName = ApplicationUtils.getInstance().mCityName;
			if (!TextUtils.isEmpty(mPlaceText.getText()) && !TextUtils.isEmpty(mCityName)
					&& !mPlaceText.getText().equals(mCityName)) {
				StaticUtils.setElementNo("007008006");
				// Runs before new weather arrives, so it redraws the values currently held; the
				// fresh ones are drawn when message 1028 is handled.
				setOutDoorData();
				mPlaceText.setText(ApplicationUtils.getInstance().mCityName);
				AirUtils.getWeatherData(ApplicationUtils.getInstance().mCityName, mHandler);
			} 
		}
	}
	
	   /**
     * 室内pm左移
     */
    private void startMoveLeftAnimaOfInHouse() {
        mInPmValue.setVisibility(View.GONE);
        mInPmValue.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.move_left));
        mInPmValue.setVisibility(View.VISIBLE);
    }
    
    /**
     * 室外pm左移
     */
    private void startMoveLeftAnimaOfOutHouse() {
        mOutPmValue.setVisibility(View.GONE);
        mOutPmValue.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.move_left));
        mOutPmValue.setVisibility(View.VISIBLE);
    }

    /**
     * 前半段旋转动画结束后切换户内/户外视图
     *
     */
    private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

        private DisplayNextView(int position) {
            mPosition = position;
        }

        public void onAnimationStart(Animation animation) {
        }

		public void onAnimationEnd(Animation animation) {
			mRotateContainer .post(new SwapViews(mPosition));
        }
		
        public void onAnimationRepeat(Animation animation) {
        }
    }
    
    /**
     * Second half of the flip: position -1 shows the indoor face, and any larger value shows the
     * outdoor face. The container then rotates from -180 to 0 degrees for 350 ms while fading in
     * over 500 ms. Both branches build the same rotation, so the face shown is the only
     * difference.
     */
    private final class SwapViews implements Runnable {
        private final int mPosition;

        public SwapViews(int position) {
            mPosition = position;
        }

        public void run() {
            final float centerX = mRotateContainer.getWidth() / 2.0f;
            final float centerY = mRotateContainer.getHeight() / 2.0f;

            Rotate3dAnimation rotation;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);  
            alphaAnimation.setDuration(500);         
            alphaAnimation.setFillAfter(true);      
            if (mPosition > -1) {
                rotation = new Rotate3dAnimation(-180, 0, centerX, centerY, 0.0f, false);
                mIndoorLayout.setVisibility(View.GONE);
                mOutdoorLayout.setVisibility(View.VISIBLE);
            } else {
                rotation = new Rotate3dAnimation(-180, 0, centerX, centerY, 0.0f, false);
                mOutdoorLayout.setVisibility(View.GONE);
                mIndoorLayout.setVisibility(View.VISIBLE);
            }

            rotation.setDuration(350);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            AnimationSet mAnimationSet = new AnimationSet(true); 
            mAnimationSet.addAnimation(alphaAnimation); 
            mAnimationSet.addAnimation(rotation);     
            
            mRotateContainer.startAnimation(mAnimationSet);
        }
    }

}
