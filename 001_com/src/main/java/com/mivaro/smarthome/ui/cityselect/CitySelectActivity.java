/*
 * Lets the user pick a city in three ways: the device's located city, a hot-city grid, or a typed
 * search, with two fragments swapped in one container. onCreate wires the views, starts location
 * only if location services are on, installs the search watcher and requests the hot-city list.
 * The network result is parsed in the task's result callback and posted through a weakly held
 * handler; both the success and the failure message end by showing the hot-city fragment. Location
 * results are written into shared fields of the ApplicationUtils singleton, and tapping a
 * successfully located city finishes with RESULT_OK.
 */
package com.mivaro.smarthome.ui.cityselect;

import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.QueryHotCityListResp;
import com.mivaro.smarthome.cityselect.ContactsHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.task.QueryHotCityListTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.view.DelImgView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 城市列表选择
 */
public class CitySelectActivity extends SmartHomeBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "CitySelectActivity";

	private HotCityFragment mHotCityFragment;
	private SearchCityFragment mSearchCityFragment;
	private LocationClient mLocationClient;
	
	private TextView currentCityText;
	private LinearLayout currentCityLayout;
	private ImageView iconLocation;
	private boolean isLocationSuccess = false;
	
	private DelImgView imgDel;
	private EditText mSearchEditText; // 搜索输入框控件
	
	private LinearLayout locationedLLayout;
	
	private CommonHandler commonHandler;
	/**
	 * Message codes read by handleMessage; sendRespSuccessHandler and sendRespFailHandler post
	 * them.
	 */
	protected static final int QuerySuccess = 10;// 查询成功
	protected static final int QueryFail = 11; //查询失败
	
	//热点城市信息
	private List<String> mHotCitys = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		// initView must run before the permission branch, because showPermissionDialog and the
		// location listener both write into currentCityText.
		initTitle();
		initView();
		// The handler is created before queryHotCityList so the result, success or failure, has
		// somewhere to be posted; the progress dialog shown next is hidden in that result
		// callback.
		commonHandler = new CommonHandler(this);
		if(NetUtils.isOPen(this)){//判断位置权限是否开启
			initBaiDuMap();
		}else{
			showPermissionDialog();
		}
		initSearchEditData();
		displayProgressDialog("加载中...");
		queryHotCityList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is unregistered and the client stopped only if location was started, since
		// mLocationClient stays null when services were off.
		if (LocationListener != null && mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(LocationListener);
		}
		if(mLocationClient != null){
			mLocationClient.stop();
		}
		if(commonHandler != null){
			// Queued results are dropped and the handler is nulled, which turns any later sendResp
			// call into a no-op.
			commonHandler.removeCallbacksAndMessages(null);
			commonHandler = null;
		}
	}
	
	
	private void initTitle() {
		setSubPageTitle("城市选择");
		displayBackBtn();
	}


	public void displayBackBtn() {
		ImageButton back_imgBtn = (ImageButton) findViewById(R.id.btn_left);
		back_imgBtn.setVisibility(View.VISIBLE);
		back_imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogX.d(TAG,"----------displayBackBtn Click----------");
				finish();
			}
		});
	}
	
	private void initView(){
		mSearchEditText = (EditText) findViewById(R.id.search_city_et);
		imgDel = (DelImgView) findViewById(R.id.search_city_img_delete);
		imgDel.setVisibility(View.INVISIBLE);
		imgDel.setOperEditText(mSearchEditText);
		
		locationedLLayout = (LinearLayout) findViewById(R.id.locationed_llayout);
		
		iconLocation = (ImageView) findViewById(R.id.img_location);
		currentCityText = (TextView) findViewById(R.id.current_city_tv);
		currentCityLayout = (LinearLayout) findViewById(R.id.current_city_ll);
		
		currentCityLayout.setOnClickListener(this);
	}
	
	private void showPermissionDialog(){
		if(this == null || isFinishing()){
			return;
		}
		// Marks the current-city row as failed before asking the user to turn on location; the
		// dialog's single button only dismisses it.
		currentCityText.setText("定位失败");
		currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
		final Dialog dialog = new Dialog(this, R.style.tips_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.alert_permission_dialog, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.alert_title);
		tvTitle.setText("定位服务未开启");
		TextView tvInfo = (TextView) view.findViewById(R.id.alert_bigmessage);
		tvInfo.setText("请在系统设置中开启定位服务");
		Button btnDialog = (Button) view.findViewById(R.id.alert_btn);
		btnDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void initBaiDuMap() {
		// 定位初始化
		mLocationClient = new LocationClient(this);
		
		//设置定位条件
		LocationClientOption option = new LocationClientOption();
		// Address info is requested so the callback can read province, city and district names.
		option.setIsNeedAddress(true); //是否需要地址信息，默认为不需要，即参数为false
		
		mLocationClient.setLocOption(option);
		// Registered before start so the first fix reaches this listener.
		mLocationClient.registerLocationListener(LocationListener);
		
		//启动定位
		mLocationClient.start();
	}

	BDLocationListener LocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix counts as failure; isLocationSuccess is the flag onClick checks before
            // accepting the current city.
            if(location == null){
            	isLocationSuccess = false;
				iconLocation.setImageResource(R.drawable.icon_location_fail);
                currentCityText.setText("定位失败");
                currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
            }else{
            	LogX.d(TAG,"initBaiDuMap-getCity:" +location.getCity());
    			LogX.d(TAG,"initBaiDuMap-getProvince:" +location.getProvince());
    			LogX.d(TAG,"initBaiDuMap-getDistrict:" +location.getDistrict());
    			// 返回省名称
    			ApplicationUtils.getInstance().mProvinceName = location.getProvince();
    			ApplicationUtils.getInstance().mLocationProvinceName = location.getProvince();
    			// 返回城市名称
    			String cityName = location.getCity();
    			// A trailing 市 is dropped, e.g. "X市" becomes "X", the same trimming
    			// HotCityFragment applies to the names it stores.
    			if (!TextUtils.isEmpty(cityName)) {
    				if (cityName.endsWith("市")) {
    					cityName = cityName.substring(0,cityName.length() - 1);
    				}
    			}
    			ApplicationUtils.getInstance().mLocationCityName = cityName;
    			//获取区/县名称信息
    			ApplicationUtils.getInstance().mDistrictName = location.getDistrict();
    			// Success depends only on a non-empty city name; a fix that has a province but no
    			// city is still shown as a failure.
    			if(!TextUtils.isEmpty(ApplicationUtils.getInstance().mLocationCityName)){
    				isLocationSuccess = true;
    				iconLocation.setImageResource(R.drawable.icon_location_ok);
    				if(TextUtils.isEmpty(ApplicationUtils.getInstance().mProvinceName)){
    					currentCityText.setText(ApplicationUtils.getInstance().mLocationCityName);
    					currentCityText.setTextColor(getResources().getColor(R.color.color_333333));
    				}else{
    					currentCityText.setText(ApplicationUtils.getInstance().mLocationCityName);
    	                currentCityText.setTextColor(getResources().getColor(R.color.color_333333));
    				}
    			}else{
    				isLocationSuccess = false;
    				iconLocation.setImageResource(R.drawable.icon_location_fail);
    				currentCityText.setText("定位失败");
	                currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
    			}
            }
        }
    };

	/**
	 * Shows the current-city row, hides the search fragment if it is visible, then adds the
	 * hot-city fragment on first use or shows it again and pushes the current mHotCitys into it.
	 * After a failed query mHotCitys can still be the empty initial list, and the fragment then
	 * fills in its default cities.
	 */
	private void showHotCityFragment() {
		imgDel.setVisibility(View.INVISIBLE);
		locationedLLayout.setVisibility(View.VISIBLE);// 显示当前城市、定位
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (mSearchCityFragment != null && mSearchCityFragment.isVisible()) {
			fragmentTransaction.hide(mSearchCityFragment);
		}
		if(mHotCityFragment == null){
			mHotCityFragment = HotCityFragment.newInstance(mHotCitys);
			fragmentTransaction.add(R.id.data_zone_fLayout, mHotCityFragment);
		}else{
			fragmentTransaction.show(mHotCityFragment);
			//刷新数据
			mHotCityFragment.setHotCitys(mHotCitys);
		}
		// commitAllowingStateLoss lets a commit that arrives through a handler message after the
		// activity state has been saved go through instead of throwing.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Mirror of showHotCityFragment with the current-city row hidden; isSearchSucess is passed at
	 * creation the first time and through refreshView on later calls.
	 */
	private void showSearchCityFragment(boolean isSearchSucess) {
		locationedLLayout.setVisibility(View.GONE);//隐藏当前城市、定位
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (mHotCityFragment != null && mHotCityFragment.isVisible()) {
			fragmentTransaction.hide(mHotCityFragment);
		}
		if(mSearchCityFragment == null){
			mSearchCityFragment = SearchCityFragment.newInstance(isSearchSucess);
			fragmentTransaction.add(R.id.data_zone_fLayout, mSearchCityFragment);
		}else{
			fragmentTransaction.show(mSearchCityFragment);
			// 刷新搜索结果界面
			mSearchCityFragment.refreshView(isSearchSucess);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/*********** 添加搜索输入框监听 **********/
	private void initSearchEditData() {
		// 清空搜索结果，尚未加载时开始加载
		if (ContactsHelper.mSearchContacts != null) {
			// Search results live in a static list reached through ContactsHelper. An existing
			// list is emptied so matches from an earlier visit are not shown, and a missing one
			// starts the initial load.
			ContactsHelper.mSearchContacts.clear();
		} else {
			ContactsHelper.getInstance().startLoadContacts();
		}
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				// 限制输入长度，非ASCII字符按2个计算，超过16则截断
				int tempCount = 0;
				// The text is cut just before the first char that takes the total past 16. For
				// example, nine non-ASCII chars reach 18 at index 8, leaving eight chars (16
				// units); seventeen ASCII chars keep sixteen.
				int charIndex = 0;
				for (; charIndex < charSequence.length(); charIndex++) {
					if (charSequence.charAt(charIndex) < 128) {
						tempCount++;
					} else {
						tempCount += 2;
					}
					if (tempCount > 16) {
						CharSequence tempCharSequence = charSequence.subSequence(0, charIndex);
						// setText runs this watcher again, but the shortened text is within the
						// limit, so that nested pass changes nothing.
						mSearchEditText.setText(tempCharSequence);
						int textLength = mSearchEditText.getText().length();
						mSearchEditText.setSelection(textLength);// 设置光标位置为尾巴
						break;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input made only of spaces counts as empty and returns to the hot-city view.
				String editString = s.toString().trim(); // 去掉输入的空格
				LogX.d(TAG,"-------afterTextChanged-----curCharacter = " + editString);
				if (TextUtils.isEmpty(editString)) {
					ContactsHelper.getInstance().parseQwertyInputSearchContacts(null);
					// 显示热点城市
					showHotCityFragment();
				} else {
					// The parse fills ContactsHelper.mSearchContacts, and its size picks true or
					// false for showSearchCityFragment; if the list is null, no fragment is
					// switched at all.
					ContactsHelper.getInstance().parseQwertyInputSearchContacts(editString);
					if (ContactsHelper.mSearchContacts != null) {
						if (ContactsHelper.mSearchContacts.size() > 0) {
							LogX.d(TAG,"-------afterTextChanged-----ContactsHelper.mSearchContacts.size() = "
											+ ContactsHelper.mSearchContacts.size());
							// 显示搜索结果
							showSearchCityFragment(true);
						} else { // 查询结果为空
							// 显示无搜索结果
							showSearchCityFragment(false);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 查询热点城市信息
	 */
	private void queryHotCityList() {
		QueryHotCityListTask task = new QueryHotCityListTask();
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// The progress dialog from onCreate is hidden on every outcome, before any
				// parsing.
				hideProgressDialog();
				if (result != null && result.isSuccess()) {
					String respString = (String) result.getData();
					parseHotCityListResp(respString);
				} else {
					sendRespFailHandler();
				}
			}

		});
		task.execute();
	}
	
	/**
	 * 解析热点城市数据
	 */
	private void parseHotCityListResp(String jsonString){
		// The body is parsed twice: first into a key map to check code and the presence of data,
		// then with Gson into QueryHotCityListResp to get the typed city list.
		Map<String, DefaultJSONParser.JSONDataHolder> dataMap = null;
		try {
			dataMap = JsonUtil.buildJSONMap(jsonString);
		} catch (JSONException e1) {
			LogX.d(TAG,"----111111----获取热点城市失败="+e1.toString());
			sendRespFailHandler();
			return;
		}
		if(dataMap != null){
			try{
				// 解析resultCode
				String errorcode = "";
				// A missing code leaves errorcode empty, which fails the "0" test just like any
				// non-zero code.
				if (dataMap.containsKey("code")) {
					errorcode = dataMap.get("code").getString();
				}
				if (!errorcode.equals("0")) { // 失败
					// 数据请求失败
					sendRespFailHandler();
					return;
				}
				if (dataMap.containsKey("data")) {
					Gson gson = new Gson();
					QueryHotCityListResp hotCitysResponse = null;
					try {
						hotCitysResponse = gson.fromJson(jsonString,QueryHotCityListResp.class);
						// A null response or null data posts the failure message.
						if(hotCitysResponse == null || hotCitysResponse.getData() == null){
							sendRespFailHandler();
							return;
						}
						List<String> listCitys = hotCitysResponse.getData().getValue();
						// Success is posted only for a non-empty list; an empty list is sent as
						// failure, so the fragment falls back to its defaults.
						if(listCitys != null && listCitys.size() > 0){
							sendRespSuccessHandler(listCitys);
						}else{
							sendRespFailHandler();
						}
					} catch (Exception e) {
						LogX.e(TAG, "onSuccess:e=" + e);
						sendRespFailHandler();
					}
				} else {
					sendRespFailHandler();
				}
			}catch(Exception e){
				//数据请求失败
				sendRespFailHandler();
				LogX.d(TAG,"----222222----获取热点城市失败="+e.toString());
			}
		}
	}
	
	/**
	 * 数据请求失败
	 */
	private void sendRespFailHandler() {
		// Null once onDestroy has run, so a network result that arrives late is ignored.
		if(commonHandler != null){
			commonHandler.obtainMessage(QueryFail).sendToTarget();
		}
	}
	
	/**
	 * 数据请求成功
	 */
	private void sendRespSuccessHandler(List<String> listCitys) {
		if(commonHandler != null){
			commonHandler.obtainMessage(QuerySuccess,listCitys).sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//当前定位城市布局
		case R.id.current_city_ll:
			// Tapping the current city only succeeds after a fix with a city name; otherwise the
			// permission dialog is shown again.
			if(!isLocationSuccess){
				showPermissionDialog();
				return;
			}
			// No data is attached to the result; the located names are in the ApplicationUtils
			// fields set by the location listener.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	
	/**获取热点城市成功/失败，处理Handler**/
	private void handleMessage(Message msg) {
		switch (msg.what) {
		//获取热点城市成功
		case QuerySuccess:
			// Replaces the list handed to the hot-city fragment; on failure the previous list is
			// kept and the fragment is shown anyway.
			mHotCitys = (List<String>)msg.obj;
			showHotCityFragment();
			break;
		//获取热点城市失败
		case QueryFail:
			showHotCityFragment();
			break;
		}
	}

	/**
	 * Static and holding only a weak reference, so a queued message does not keep a finished
	 * activity alive; once the activity is collected, messages are dropped.
	 */
	private static class CommonHandler extends Handler {
		private final WeakReference<CitySelectActivity> mActivity;

		public CommonHandler(CitySelectActivity activity) {
			mActivity = new WeakReference<CitySelectActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null && mActivity.get() != null) {
				mActivity.get().handleMessage(msg);
			}
		}
	}
}
