/*
 * Runs a two-tab after-sales screen. One tab lists fixed service types and opens self-check,
 * booking, dialing or an order-query page, showing login first when no user is signed in. The
 * other tab lists pickup points or service outlets for a region. The located names from onCreate
 * are resolved to codes when the base class delivers the address list. Dialog wheels then edit the
 * mStore* fields, and onFinish copies them into mSel* and starts both requests. Results arrive on
 * three main-thread Handlers and fill the adapters. Banner data is cached in SharedPreferences on
 * destroy and restored on create.
 */
package com.mivaro.afterservice;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.afterservice.adapter.CityAdapter;
import com.mivaro.afterservice.adapter.CountyAdapter;
import com.mivaro.afterservice.adapter.PickUpAdapter;
import com.mivaro.afterservice.adapter.ProvinceAdapter;
import com.mivaro.afterservice.adapter.ServiceNetAdapter;
import com.mivaro.afterservice.adapter.ServiceTypeAdapter;
import com.mivaro.afterservice.controller.BannerHandler;
import com.mivaro.afterservice.controller.QueryAsNetServiceHandler;
import com.mivaro.afterservice.controller.QueryAsStoreHandler;
import com.mivaro.afterservice.model.AsBannerBean;
import com.mivaro.afterservice.model.BannerBean;
import com.mivaro.afterservice.model.ServiceTypeBean;
import com.mivaro.afterservice.model.address.AsAddressBean;
import com.mivaro.afterservice.model.address.AsAdressDataBean;
import com.mivaro.afterservice.model.address.AsCityBean;
import com.mivaro.afterservice.model.address.DistrictBean;
import com.mivaro.afterservice.model.store.NetServiceBean;
import com.mivaro.afterservice.model.store.StoreBean;
import com.mivaro.afterservice.model.store.StoreDataBean;
import com.mivaro.afterservice.view.AsPopDialog;
import com.mivaro.afterservice.view.BannerView;
import com.mivaro.afterservice.widget.views.OnWheelChangedListener;
import com.mivaro.afterservice.widget.views.OnWheelScrollListener;
import com.mivaro.afterservice.widget.views.WheelView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SerializableUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.bluetooth.commonfatscale.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AfterServiceActivity extends AsBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys read by the order screen; the item click handler fills them with the
	 * chosen service type's title and type.
	 */
	public static final String TITLE_KEY = "title_key";
	public static final String TYPE_KEY = "type_key";
	public static final String IS_SHOW_SERVICE_TEL = "is_show_service_tel";
	// 售后订单查询地址
	public static final String prd_url = "http://service.example/assss-web/wap/helper/goAppointmentOrdersListForSH.do";
	public static final String pre_url = "http://service-pre.example/assss-web/wap/helper/goAppointmentOrdersListForSH.do";
	public static final String sit_url = "http://service-sit.example/assss-web/wap/helper/goAppointmentOrdersListForSH.do";
	// 初始化左边按钮
	private ImageView mBtnLeft;
	private TextView mBtnRight;
	private LinearLayout mRightLayout;
	private LinearLayout mLocationLayout;
	private TextView mCityTv;
	private TextView mCountyTv;
	private String mOrdertitle = "";
	private String mOrderType = "";

	/**
	 * Working region names that the dialog wheels overwrite while they scroll. These initializers
	 * are replaced in onCreate by the located names before anything reads them.
	 */
	private String mStoreProvicenStr = ApplicationUtils
			.getInstance().mProvinceName;
	private String mStoreCityStr = ApplicationUtils.getInstance().mCityName;
	private String mStoreCountyStr = ApplicationUtils.getInstance().mDistrictName;

	/**
	 * Region codes matching the working names. They start empty, are resolved by refreshWheelView,
	 * and then change with each wheel move. Requests are skipped while any needed code is empty.
	 */
	private String mStoreProvicenCode = "";
	private String mStoreCityCode = "";
	private String mStoreCountyCode = "";
	// 记录重新加载页面之前保存的状态
	private String mSelProvicenCode = "";
	private String mSelCityCode = "";
	private String mSelCountyCode = "";

	/**
	 * Committed selection. onFinish copies the working fields here, so scrolling and then leaving
	 * the dialog without finishing does not change these. The dialog builders use the mSel codes
	 * to pick the wheels' starting positions.
	 */
	private String mSelProvinceStr = "";
	private String mSelCityStr = "";
	private String mSelCountyStr = "";

	// 控件变量
	// 控制页面切换
	private LinearLayout mTabView;
	private TextView txtAfterServiceTxt;
	private TextView txtStoreTxt;
	private ScrollView mScrollView;
	private View mStoreView;
	// 轮播
	private BannerView bannView;
	/**
	 * Type argument passed to BannerHandler.startToRequest in initData.
	 */
	private static final String BANNER_REQUEST_TYPE = "3";
	// 服务类型
	private MyListView myAsTypeListView;
	private ServiceTypeAdapter mServiceTypeAdapter; // 服务类型数据适配器
	// 门店数据内容布局
	// 网络错误布局，点击按钮重新加载
	private View mNetErrorView;
	// 无数据时 布局
	private View mStoreNoDataView;
	// 无服务网点或自提点时布局
	private TextView mNoDataContenTextView;
	// 服务网点数据布局
	private LinearLayout mServiceLayout;
	// 服务网点数据列表
	private ListView mServiceNetListView;
	// 列表适配器
	private ServiceNetAdapter mServiceNetAdapter;
	// 自提点数据列表
	private ListView mStoreListView;
	// 门店数据适配器
	private PickUpAdapter mPickUpAdapter;
	// 按钮布局
	private RadioGroup storeRadioGroup;
	// 服务网点按钮
	private RadioButton mServiceNetRadio;
	// 自提点按钮
	private RadioButton mPickUpRadio;
	private View serviceNetBgView;
	private View pickUpBgView;

	// 弹出窗口
	private AsPopDialog dialog;
	// 自提点省份列表
	private List<AsAdressDataBean> mListStoreProvince = new ArrayList<AsAdressDataBean>();
	// 城市列表
	private List<AsCityBean> mListStoreCity = new ArrayList<AsCityBean>();
	// 区县列表
	private List<DistrictBean> mListStoreCounty = new ArrayList<DistrictBean>();
	// 省份列表
	private List<AsAdressDataBean> mListServiceNetProvince = new ArrayList<AsAdressDataBean>();
	// 城市列表
	private List<AsCityBean> mListServiceNetCity = new ArrayList<AsCityBean>();

	// 弹出窗口的view

	// as_service_net_address.xml 服务网点布局
	private LinearLayout as_service_net_addr_view;
	// as_store_address.xml 自提点布局
	private LinearLayout as_store_addr_view;
	// 服务网点省份滚轮
	private WheelView mServiceNetProvinceWheelView;
	private ProvinceAdapter mServiceNetProvinceAdapter;
	// 服务网点城市滚轮
	private WheelView mServiceNetCityWheelView;
	private CityAdapter mServiceNetCityAdapter;
	// 自提点省份滚轮
	private WheelView mStoreProvinceWheelView;
	private ProvinceAdapter mStoreProvinceAdapter;
	// 自提点城市滚轮
	private WheelView mStoreCityWheelView;
	private CityAdapter mStoreCityAdapter;
	// 自提点区县滚轮
	private WheelView mStoreCountyWheelView;
	private CountyAdapter mStoreCountyAdapter;

	// 数据处理类
	private QueryAsStoreHandler mAsStoreHandler;
	private QueryAsNetServiceHandler mServiceNetWorkHander;
	private BannerHandler mBannerHandler;

	// 图片缓存数据
	private static final String SAVE_BANNER_DATA_FILE_NAME = "save_banner_file_name";
	/**
	 * The banner list is stored as a serialized string under this key in the preferences file
	 * named above. It is written in onDestroy and read in loadLocalData.
	 */
	private static final String SAVE_BANNER_DATA_KEY_NAME = "save_banner_data";

	/**
	 * 自提点数据请求结果
	 */
	private Handler mMsgQueryAsStoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Failure only clears pending copies of the message. Success hands msg.obj to
			// showStoreUi, which checks its type before use.
			switch (msg.what) {
			// 请求失败
			case 5033164:
				mMsgQueryAsStoreHandler.removeMessages(5033164);
				break;
			// 请求成功
			case 10066329:
				showStoreUi(msg.obj);
				mMsgQueryAsStoreHandler.removeMessages(10066329);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 服务网点数据请求结果
	 */
	private Handler mMsgServiceNetWorkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Outlet results follow the same pattern as the store handler: on success the object
			// goes to showServiceNetUi, and on failure nothing is shown.
			switch (msg.what) {
			// 请求失败
			case 4473924:
				mMsgServiceNetWorkHandler.removeMessages(4473924);
				break;
			// 请求成功
			case 8947848:
				showServiceNetUi(msg.obj);
				mMsgServiceNetWorkHandler.removeMessages(8947848);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 轮播数据请求结果
	 */
	private Handler mMsgBannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a success message reaches refreshBanner. A failure leaves whatever banner list
			// is already shown, for example the cached one restored in loadLocalData.
			switch (msg.what) {
			// 请求成功
			case 1012:
				refreshBanner(msg.obj);
				mMsgBannerHandler.removeMessages(1012);
				break;
			// 请求失败
			case 1013:
				mMsgBannerHandler.removeMessages(1013);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The working and committed names must be set before super.onCreate and initView. initView
	 * checks the pickup radio, and that runs checkListener, which reads mSelCityStr and
	 * mSelCountyStr for the header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化显示省份、城市、区县信息
		mStoreProvicenStr = ApplicationUtils
				.getInstance().mLocationProvinceName;
		mStoreCityStr = ApplicationUtils.getInstance().mLocationCityName;
		mStoreCountyStr = ApplicationUtils
				.getInstance().mLocationDistrictName;
		// Whenever the province name contains the province suffix character, its last character is
		// dropped, without checking that the suffix is that last character.
		if (!TextUtils.isEmpty(mStoreProvicenStr)
				&& mStoreProvicenStr.contains("省")) {
			mStoreProvicenStr = mStoreProvicenStr.substring(0,
					mStoreProvicenStr.length() - 1);
		}
		// With no province but both a city and a district, the province is taken from the city. A
		// trailing city suffix is stripped, so a municipality name like 上海市 yields 上海, which
		// matches how directly governed cities are named at both levels.
		if (TextUtils.isEmpty(mStoreProvicenStr)
				&& !TextUtils.isEmpty(mStoreCityStr)
				&& !TextUtils.isEmpty(mStoreCountyStr)) {
			mStoreProvicenStr = mStoreCityStr.contains("市")
					&& mStoreCityStr.substring(mStoreCityStr.length() - 1,
							mStoreCityStr.length()).equals("市") ? mStoreCityStr
					.substring(0, mStoreCityStr.length() - 1) : mStoreCityStr;
		} else if (TextUtils.isEmpty(mStoreCityStr)
				|| TextUtils.isEmpty(mStoreCountyStr)) {
			// Reached when the first branch did not apply and the city or district is empty. This
			// overwrites all three names, including a province that was found, with a fixed
			// default region.
			mStoreProvicenStr = "北京";
			mStoreCityStr = "北京市";
			mStoreCountyStr = "东城区";
		}

		mSelProvinceStr = mStoreProvicenStr;
		mSelCityStr = mStoreCityStr;
		mSelCountyStr = mStoreCountyStr;
		// super.onCreate runs only after the name fields are prepared. setContentView must come
		// before initView, whose findViewById calls need the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_service);
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Saves the banner's current list so the next launch can show it before the network
		// request returns.
		saveBannerView(bannView.getListBannerData());
		// Drops any result messages still queued so no handler touches this activity's views after
		// it is destroyed.
		mMsgQueryAsStoreHandler.removeMessages(10066329);
		mMsgQueryAsStoreHandler.removeMessages(5033164);
		mMsgServiceNetWorkHandler.removeMessages(8947848);
		mMsgServiceNetWorkHandler.removeMessages(4473924);
		mMsgBannerHandler.removeMessages(1012);
		mMsgBannerHandler.removeMessages(1013);
		super.onDestroy();
	}

	/**
	 * 设置导航栏下的显示内容
	 */
	private void setLocationInfo(String province, String city) {
		// Leaves the header unchanged if either name is missing, for example when a city has no
		// districts and the county string was cleared.
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			return;
		}
		// 省直辖市的省和市是相同是不显示，单独显示市的名字
		
		if (mPickUpRadio != null && mPickUpRadio.isChecked() && province.equals(city)) {
			// The second text view is hidden only on the pickup tab, and only when the two names
			// are equal.
			mCountyTv.setVisibility(View.GONE);
		} else {
			mCountyTv.setVisibility(View.VISIBLE);
		}
		
		mCityTv.setText("" + province);
		mCountyTv.setText("" + city);
	}

	/**
	 * Finds the views and wires their listeners. It also creates the two list adapters and the
	 * region dialog, which the rest of the class assumes exist.
	 */
	private void initView() {

		// 初始化标题
		txtAfterServiceTxt = (TextView) findViewById(R.id.scene_to_device_btn);
		txtStoreTxt = (TextView) findViewById(R.id.device_to_scene_btn);
		// 设置返回按钮
		mBtnLeft = (ImageView) findViewById(R.id.as_main_btn_left);
		mBtnLeft.setOnClickListener(this);
		// 初始化右边按钮
		mRightLayout = (LinearLayout) findViewById(R.id.as_btn_right_layout);
		mBtnRight = (TextView) mRightLayout.findViewById(R.id.as_btn_right);
		mBtnRight.setOnClickListener(this);
		mLocationLayout = (LinearLayout) findViewById(R.id.as_location_layout);
		mLocationLayout.setOnClickListener(this);
		mCityTv = (TextView) mLocationLayout
				.findViewById(R.id.as_adress_location_city);
		mCountyTv = (TextView) mLocationLayout
				.findViewById(R.id.as_adress_location_county);

		// 默认选择售后服务
		txtAfterServiceTxt.setSelected(true);
		// 控制页面
		mTabView = (LinearLayout) findViewById(R.id.device_scene_bg_layout);
		mScrollView = (ScrollView) findViewById(R.id.customer_scorllview);
		mStoreView = (View) findViewById(R.id.store_layout);
		// view 控件
		// 轮播图
		bannView = (BannerView) findViewById(R.id.view_banner);
		bannView.setImageLoader(ImageLoader.getInstance());
		// 服务类型列表
		myAsTypeListView = (MyListView) findViewById(R.id.as_service_type_listview);
		// 网络错误界面(可以重新加载)
		mNetErrorView = mStoreView.findViewById(R.id.as_store_net_error);
		mNetErrorView.findViewById(R.id.no_net_resend).setOnClickListener(this);
		// 服务网点数据布局
		mServiceLayout = (LinearLayout) mStoreView
				.findViewById(R.id.store_service_net_layout);
		mServiceNetListView = (ListView) mStoreView
				.findViewById(R.id.store_service_listview);
		mServiceNetAdapter = new ServiceNetAdapter(this);
		mServiceNetListView.setAdapter(mServiceNetAdapter);
		// 由于没有服务网点或自提点无数据可以跟无网络情况一样
		// 该布局为无数据时显示，此时服务网点或者自提点数据列表隐藏
		mStoreNoDataView = (View) mStoreView
				.findViewById(R.id.store_no_data_layout);
		mNoDataContenTextView = (TextView) mStoreNoDataView
				.findViewById(R.id.as_no_data_txt);
		// 自提点列表
		mStoreListView = (ListView) mStoreView
				.findViewById(R.id.store_pickup_listview);
		mPickUpAdapter = new PickUpAdapter(this);
		mStoreListView.setAdapter(mPickUpAdapter);
		// 服务网点和自提点切换按钮
		storeRadioGroup = (RadioGroup) mStoreView
				.findViewById(R.id.store_radiogroup);
		mServiceNetRadio = (RadioButton) mStoreView
				.findViewById(R.id.setvice_net_rdBtn);
		mPickUpRadio = (RadioButton) mStoreView.findViewById(R.id.pickup_rdBtn);
		serviceNetBgView = mStoreView.findViewById(R.id.service_net_radio_bg_view);
		pickUpBgView = mStoreView.findViewById(R.id.pickup_radio_bg_view);
		
		// The listener is registered before the pickup radio is checked, so checking it runs the
		// pickup branch of checkListener once at startup. That sets the initial visibilities and
		// header text.
		storeRadioGroup.setOnCheckedChangeListener(checkListener);
		// 默认选择自提点
		mPickUpRadio.setChecked(true);

		// 监听事件
		// 更换界面效果
		findViewById(R.id.scene_to_device_btn).setOnClickListener(this);
		findViewById(R.id.device_to_scene_btn).setOnClickListener(this);
		// 服务类型点击
		myAsTypeListView.setOnItemClickListener(itemClickListener);

		// 弹出框
		dialog = new AsPopDialog(this);
		// 设置监听事件
		dialog.setOnDataUpdateViewListener(mWheelViewlistener);

	}

	/**
	 * Routes a tap by row position. In the list built by getServiceTypeBeans, row 0 is self-check,
	 * the last row (6 of 7) dials, and rows 1 to 5 are booking types.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Self-check needs a signed-in user. Otherwise the login screen is opened with a
			// destination code so it can continue afterwards.
			if (position == 0) {
				if (ApplicationUtils.getInstance().getUserBean() != null) {
					// 自查自改
					StaticUtils.setElementNo("009012001");
					Intent intent = new Intent();
					intent.setClass(AfterServiceActivity.this,AsCheckSelfActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AfterServiceActivity.this,LoginManageActivity.class);
					intent.putExtra("toWhere", 7);
					startActivity(intent);
				}

			} else if(position == mServiceTypeAdapter.getCount() - 1) {
				// The dial intent only fills the dialer and does not place the call, so no
				// call-phone permission is involved.
				StaticUtils.setElementNo("009018001");
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				// Records the chosen row's title and type in fields, then passes them to the order
				// screen as extras.
				ServiceTypeBean bean = mServiceTypeAdapter.getItem(position);
				mOrdertitle = bean.getTitle();
				mOrderType = bean.getType();
				// Each known type string sets its own element number before launch. A type that
				// matches none still opens the order screen, just without that call.
				if (ApplicationUtils.getInstance().getUserBean() != null) {
					// 进入预约下单页面
					if (!TextUtils.isEmpty(mOrderType)) {
						if (mOrderType.equals("清洗")) {
							// 预约下单-清洗
							StaticUtils.setElementNo("009013001");
						} else if (mOrderType.equals("保养")) {
							// 预约下单-保养
							StaticUtils.setElementNo("009014001");
						} else if (mOrderType.equals("维修")) {
							// 预约下单-维修
							StaticUtils.setElementNo("009015001");
						} else if (mOrderType.equals("安装")) {
							// 预约下单-安装
							StaticUtils.setElementNo("009016001");
						} else if (mOrderType.equals("拆除")) {
							// 预约下单-拆除
							StaticUtils.setElementNo("009017001");
						}
					}

					Intent intent = new Intent();
					intent.setClass(AfterServiceActivity.this,AsOrderActivity.class);
					intent.putExtra(TITLE_KEY, mOrdertitle);
					intent.putExtra(TYPE_KEY, mOrderType);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					// When not signed in, the whole bean is passed to login so the booking can
					// continue after sign-in.
					Intent intent = new Intent(AfterServiceActivity.this,LoginManageActivity.class);
					intent.putExtra("toWhere", 8);
					intent.putExtra("serviceTypeBean", bean);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * Switches between the pickup list and the outlet layout. It recomputes which of list, no-data
	 * or network-error view is visible from connectivity and from the data already in the matching
	 * adapter, without making a new request.
	 */
	private final RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.pickup_rdBtn:
				// 自提点
				StaticUtils.setElementNo("009021001");
				serviceNetBgView.setSelected(false);
				pickUpBgView.setSelected(true);
				// Hiding the whole outlet layout covers the outlet list. Only the pickup list
				// needs an explicit visibility here.
				mServiceLayout.setVisibility(View.GONE);
				mStoreListView.setVisibility(View.VISIBLE);
				setLocationInfo(mSelCityStr, mSelCountyStr);
				// When offline, the error view replaces the list whatever cached data the adapter
				// holds.
				if (ApplicationUtils.getInstance().isNetworkConnected()) {
					mNetErrorView.setVisibility(View.GONE);
					// Both adapters are always filled by the result handlers, even when their tab
					// is not showing. This emptiness check therefore reflects the last response
					// for the region.
					if (mPickUpAdapter.getListStoreDataBeans().isEmpty()) {
						mStoreListView.setVisibility(View.GONE);
						mStoreNoDataView.setVisibility(View.VISIBLE);
						mNoDataContenTextView.setVisibility(View.VISIBLE);
						mNoDataContenTextView.setText("啊哦~您当前所在地无自提点哦~");
					} else {
						mStoreListView.setVisibility(View.VISIBLE);
						mStoreNoDataView.setVisibility(View.GONE);
						mNoDataContenTextView.setVisibility(View.GONE);
						mPickUpAdapter.notifyDataSetChanged();
					}
				} else {
					mNetErrorView.setVisibility(View.VISIBLE);
					mStoreListView.setVisibility(View.GONE);
				}
				break;
			case R.id.setvice_net_rdBtn:
				// 服务网点
				StaticUtils.setElementNo("009022001");
				// The shared no-data view is hidden first, because the pickup branch may have left
				// it visible.
				serviceNetBgView.setSelected(true);
				pickUpBgView.setSelected(false);
				mServiceLayout.setVisibility(View.VISIBLE);
				mStoreListView.setVisibility(View.GONE);
				mStoreNoDataView.setVisibility(View.GONE);
				setLocationInfo(mSelProvinceStr, mSelCityStr);
				if (ApplicationUtils.getInstance().isNetworkConnected()) {
					mNetErrorView.setVisibility(View.GONE);
					if (mServiceNetAdapter.getListNetServiceDataBeans()
							.isEmpty()) {
						mServiceNetListView.setVisibility(View.GONE);
						mStoreNoDataView.setVisibility(View.VISIBLE);
						mNoDataContenTextView.setVisibility(View.VISIBLE);
						mNoDataContenTextView.setText("啊哦~您当前所在地无服务网点哦~");
					} else {
						mServiceNetListView.setVisibility(View.VISIBLE);
						mStoreNoDataView.setVisibility(View.GONE);
						mNoDataContenTextView.setVisibility(View.GONE);
						mServiceNetAdapter.notifyDataSetChanged();
					}
				} else {
					mNetErrorView.setVisibility(View.VISIBLE);
					mServiceNetListView.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 服务网点组建
	 */
	private View oBatainServiceNetAddressView() {
		// Builds the two-wheel (province, city) dialog view for outlets. It inflates a fresh
		// layout on each call and replaces the wheel and adapter fields. The province list must
		// not be empty, or get(provinceIndex) throws; showAddressView and refreshWheelView check
		// this first.
		int provinceIndex = 0;
		// 获取滚动窗口
		// 设置滚轮试图
		as_service_net_addr_view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.as_service_net_address, null);
		// With no committed province code, the wheel starts at index 0.
		if (!TextUtils.isEmpty(mSelProvicenCode)) {
			provinceIndex = indexOfProvince(mSelProvicenCode,
					mListServiceNetProvince);
		}
		// 服务网点省份窗口
		mServiceNetProvinceWheelView = (WheelView) as_service_net_addr_view
				.findViewById(R.id.as_service_net_address_proven);
		// The wheel text size constants come from the base activity.
		mServiceNetProvinceAdapter = new ProvinceAdapter(this,
				mListServiceNetProvince, provinceIndex,
				WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mServiceNetProvinceWheelView
				.setViewAdapter(mServiceNetProvinceAdapter);

		mServiceNetProvinceWheelView.addChangingListener(onNewWheelListener);
		mServiceNetProvinceWheelView.addScrollingListener(onWheelScrollListener);
		// 设置默认地址的省份
		if (mListServiceNetCity.isEmpty()) {
			// The city list is filled only on first use. Later it keeps whatever
			// reSetServiceNetProvinceWheelView last put there, which matches the province the
			// wheel last showed.
			mListServiceNetCity.clear();
			mListServiceNetCity.addAll(mListServiceNetProvince.get(
					provinceIndex).getCityList());
		}
		// The city index is looked up in that city list, so the committed city code is expected to
		// belong to the committed province.
		int cityIndex = 0;
		if (!TextUtils.isEmpty(mSelCityCode)) {
			cityIndex = indexOfCityCode(mSelCityCode, mListServiceNetCity);
		}
		// 服务网点城市窗口
		mServiceNetCityWheelView = (WheelView) as_service_net_addr_view
				.findViewById(R.id.as_service_net_address_city);
		mServiceNetCityAdapter = new CityAdapter(this, mListServiceNetCity,
				cityIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mServiceNetCityWheelView.setViewAdapter(mServiceNetCityAdapter);

		// Listeners are attached before the current items are set below. If the wheel reports that
		// change, refreshWheelValues runs and overwrites the working mStore* fields from the wheel
		// position.
		mServiceNetCityWheelView.addChangingListener(onNewWheelListener);
		mServiceNetCityWheelView.addScrollingListener(onWheelScrollListener);
		// 初始化数据设置
		mServiceNetProvinceWheelView.setCurrentItem(provinceIndex);
		// The wheel position and the adapter's own current index are both set. The adapter is then
		// refreshed at that index, so the highlighted text matches the wheel.
		mServiceNetProvinceAdapter.setCurrentIndex(provinceIndex);
		mServiceNetCityWheelView.setCurrentItem(cityIndex);
		mServiceNetCityAdapter.setCurrentIndex(cityIndex);
		mServiceNetProvinceAdapter.refreshWheelValueByIndex(provinceIndex);
		mServiceNetCityAdapter.refreshWheelValueByIndex(cityIndex);
		return as_service_net_addr_view;
	}

	/**
	 * 自提点门店立面
	 */
	private View oBatinStoreAddressView() {
		// Builds the three-wheel (province, city, district) dialog view for pickup points. It
		// follows the outlet version with one more level. Both the province list and the chosen
		// city's district list must be non-empty, or get() throws.
		int provinceIndex = 0;
		// 设置滚轮试图
		as_store_addr_view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.as_store_address, null);
		// The province index comes from the same committed code the outlet wheel uses, looked up
		// in the pickup copy of the province list.
		if (!TextUtils.isEmpty(mSelProvicenCode)) {
			provinceIndex = indexOfProvince(mSelProvicenCode, mListStoreProvince);
		}
		// 自提点省份窗口
		mStoreProvinceWheelView = (WheelView) as_store_addr_view
				.findViewById(R.id.as_store_address_proven);
		mStoreProvinceAdapter = new ProvinceAdapter(this, mListStoreProvince,
				provinceIndex, WHELL_VIEW_TEXT_MAX_SIZE,
				WHELL_VIEW_TEXT_MIN_SIZE);
		mStoreProvinceWheelView.setViewAdapter(mStoreProvinceAdapter);

		// Each wheel gets the same change and scroll listeners. refreshWheelValues tells them
		// apart by view id.
		mStoreProvinceWheelView.addChangingListener(onNewWheelListener);
		mStoreProvinceWheelView.addScrollingListener(onWheelScrollListener);
		// 自提点城市窗口
		mStoreCityWheelView = (WheelView) as_store_addr_view
				.findViewById(R.id.as_store_address_city);
		// 设置默认省份
		if (mListStoreCity.isEmpty()) {
			// As with the outlet city list, it is seeded only when empty. After that it tracks
			// reSetStoreProvinceWheelView.
			mListStoreCity.clear();
			mListStoreCity.addAll(mListStoreProvince.get(provinceIndex)
					.getCityList());
		}
		// Fall back to index 0 when no city has been committed yet.
		int cityIndex = 0;
		if (!TextUtils.isEmpty(mSelCityCode)) {
			cityIndex = indexOfCityCode(mSelCityCode, mListStoreCity);
		}
		mStoreCityAdapter = new CityAdapter(this, mListStoreCity, cityIndex,
				WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mStoreCityWheelView.setViewAdapter(mStoreCityAdapter);

		mStoreCityWheelView.addChangingListener(onNewWheelListener);
		mStoreCityWheelView.addScrollingListener(onWheelScrollListener);
		// 自提点区县滚轮
		mStoreCountyWheelView = (WheelView) as_store_addr_view
				.findViewById(R.id.as_store_address_county);
		// 设置默认城市
		if (mListStoreCounty.isEmpty()) {
			// The district list comes from the city at cityIndex the first time. Later it tracks
			// reSetStoreCityWheelView.
			mListStoreCounty.clear();
			mListStoreCounty.addAll(mListStoreCity.get(cityIndex)
					.getDistrictList());
		}
		// Fall back to index 0 when no district has been committed yet.
		int countyIndex = 0;
		if (!TextUtils.isEmpty(mSelCountyCode)) {
			countyIndex = indexOfCountyCode(mSelCountyCode, mListStoreCounty);
		}
		mStoreCountyAdapter = new CountyAdapter(this, mListStoreCounty,
				countyIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mStoreCountyWheelView.setViewAdapter(mStoreCountyAdapter);

		mStoreCountyWheelView.addChangingListener(onNewWheelListener);
		mStoreCountyWheelView.addScrollingListener(onWheelScrollListener);
		// Positions are applied only after all three adapters exist, so a change callback from any
		// wheel finds the other wheels ready.
		mStoreProvinceWheelView.setCurrentItem(provinceIndex);
		mStoreProvinceAdapter.setCurrentIndex(provinceIndex);
		mStoreCityWheelView.setCurrentItem(cityIndex);
		mStoreCityAdapter.setCurrentIndex(cityIndex);
		mStoreCountyWheelView.setCurrentItem(countyIndex);
		mStoreCountyAdapter.setCurrentIndex(countyIndex);
		// The adapters are refreshed last, so each highlighted entry matches the wheel's final
		// position.
		mStoreProvinceAdapter.refreshWheelValueByIndex(provinceIndex);
		mStoreCityAdapter.refreshWheelValueByIndex(cityIndex);
		mStoreCountyAdapter.refreshWheelValueByIndex(countyIndex);
		return as_store_addr_view;
	}

	/**
	 * The order matters: cached banners are shown first, then a fresh banner request is started,
	 * and its result replaces them through mMsgBannerHandler.
	 */
	private void initData() {
		// 服务类型数据
		mServiceTypeAdapter = new ServiceTypeAdapter(this);
		// The list contents are fixed; row positions are what itemClickListener relies on.
		mServiceTypeAdapter.addDataSource(getServiceTypeBeans());
		myAsTypeListView.setAdapter(mServiceTypeAdapter);
		
		// Must run after initView, because it writes into bannView.
		loadLocalData();
		
		// 轮播图片
		mBannerHandler = new BannerHandler(mMsgBannerHandler);
		// A new BannerHandler posts its result to mMsgBannerHandler, which runs refreshBanner on
		// the main thread.
		mBannerHandler.startToRequest(BANNER_REQUEST_TYPE);
	}

	/**
	 * 获取服务类型列表数据
	 */
	private List<ServiceTypeBean> getServiceTypeBeans() {
		// Returns seven rows in fixed order: self-check first, five booking rows whose type string
		// comes from resources, and a phone row last. The first and last have an empty type, and
		// itemClickListener handles them by position rather than by type.
		List<ServiceTypeBean> list = new ArrayList<ServiceTypeBean>();
		list.add(obtainServiceMode(R.drawable.as_chk,
				getString(R.string.as_chk_self), getString(R.string.as_chk_info), ""));
		list.add(obtainServiceMode(R.drawable.as_cleaner,
				getString(R.string.as_cleaner),
				getString(R.string.as_cleaner_info),
				getString(R.string.as_cleaner_type)));
		list.add(obtainServiceMode(R.drawable.as_maintain,
				getString(R.string.as_maintain),
				getString(R.string.as_maintain_info),
				getString(R.string.as_maintain_type)));
		list.add(obtainServiceMode(R.drawable.as_easybuild,
				getString(R.string.as_easy_build),
				getString(R.string.as_easy_build_info),
				getString(R.string.as_easy_build_type)));
		list.add(obtainServiceMode(R.drawable.as_install,
				getString(R.string.as_install),
				getString(R.string.as_install_info),
				getString(R.string.as_install_type)));
		list.add(obtainServiceMode(R.drawable.as_disassemble,
				getString(R.string.as_disassemble),
				getString(R.string.as_disassemble_info),
				getString(R.string.as_disassemable_type)));
		// Must stay last, because itemClickListener treats position getCount() - 1 as the dial
		// row.
		list.add(obtainServiceMode(R.drawable.as_telephone,
				getString(R.string.as_telephone),
				getString(R.string.as_tel_info), ""));
		return list;
	}

	/**
	 * 对服务类型赋值
	 */
	private ServiceTypeBean obtainServiceMode(int drawableID, String title,
			String info, String type) {
		// Packs one row's icon, title, description and type into a bean.
		ServiceTypeBean bean = new ServiceTypeBean();
		bean.setImgDrawable(drawableID);
		bean.setTitle(title);
		bean.setInfo(info);
		bean.setType(type);
		return bean;
	}

	/**
	 * Restarts the banner and refreshes the store tab on return, since connectivity or the located
	 * region may have changed while the screen was hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Giving focus to the banner keeps it from landing on a list further down.
		requestDotViewFoucus();
		bannView.startAD();
		// Store-tab header text here comes from the app-wide region names, not from the mSel
		// fields.
		if (txtStoreTxt.isSelected()) { 
			if (mServiceNetRadio.isChecked()) {
				setLocationInfo(
						ApplicationUtils.getInstance().mProvinceName,
						ApplicationUtils.getInstance().mCityName);
			} else {
				setLocationInfo(
						ApplicationUtils.getInstance().mCityName,
						ApplicationUtils.getInstance().mDistrictName);
			}
			// Same visibility rule as checkListener. With no connection the error view covers the
			// active list; otherwise adapter emptiness decides between the list and the no-data
			// view.
			if (!ApplicationUtils.getInstance().isNetworkConnected()) {
				mNetErrorView.setVisibility(View.VISIBLE);
				if (mServiceNetRadio.isChecked()) {					
					mServiceNetListView.setVisibility(View.GONE);
				} else {
					mStoreListView.setVisibility(View.GONE);					
				}
			} else {
				mNetErrorView.setVisibility(View.GONE);
				if (mServiceNetRadio.isChecked()) {
					if (mServiceNetAdapter.getListNetServiceDataBeans().isEmpty()) {
						mServiceNetListView.setVisibility(View.GONE);
						mStoreNoDataView.setVisibility(View.VISIBLE);
					} else {
						mStoreNoDataView.setVisibility(View.GONE);						
						mServiceNetListView.setVisibility(View.VISIBLE);
					}
				} else {
					if (mPickUpAdapter.getListStoreDataBeans().isEmpty()) {
						mStoreListView.setVisibility(View.GONE);
						mStoreNoDataView.setVisibility(View.VISIBLE);
					}  else {
						mStoreListView.setVisibility(View.VISIBLE);
						mStoreNoDataView.setVisibility(View.GONE);						
					}
				}
			}
		}
		// Runs even when the service-types tab is showing. While pickup is checked, this replaces
		// the header text set above with the working city and district.
		if (mPickUpRadio.isChecked()) {
			setLocationInfo(mStoreCityStr, mStoreCountyStr);
		}
	}

	/**
	 * Stops the banner schedule and closes the dialog while hidden. onResume restarts the banner,
	 * and the dialog is reopened only from the location bar.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Null-checked, so this is safe before initView has run.
		if (bannView != null) {
			bannView.stopShechedue();
		}
		if (dialog != null) {
			dialog.closeDialog();
		}
	}

	// 请求焦点
	private void requestDotViewFoucus() {
		// Asks the view system to focus the banner; the null check guards a call before initView.
		if (bannView != null) {
			bannView.setFocusable(true);
			bannView.setFocusableInTouchMode(true);
			bannView.requestFocus();
		}
	}

	// 监听点击事件
	@Override
	public void onClick(View view) {
		// One handler serves every clickable view. The tab buttons flip the tab drawables, the
		// selected states and which header controls are shown.
		switch (view.getId()) {
		// 返回按钮事件
		case R.id.as_main_btn_left:
			finish();
			break;
		// 售后服务
		case R.id.scene_to_device_btn:
			// Shows the scroll view of service types and hides the store layout.
			changVisibleOfSingleView(true); // 售后
			mTabView.setBackgroundResource(R.drawable.device_to_scene_tab_bg);
			txtAfterServiceTxt.setSelected(true);
			txtStoreTxt.setSelected(false);
			mRightLayout.setVisibility(View.VISIBLE);
			mLocationLayout.setVisibility(View.GONE);
			break;
		// 门店
		case R.id.device_to_scene_btn:
			// Opening the store tab requests both lists for the working region codes. The requests
			// are skipped silently until refreshWheelView has resolved those codes.
			StaticUtils.setElementNo("009020001");
			changVisibleOfSingleView(false); // 门店
			mTabView.setBackgroundResource(R.drawable.scene_to_device_tab_bg);
			txtStoreTxt.setSelected(true);
			txtAfterServiceTxt.setSelected(false);
			mRightLayout.setVisibility(View.GONE);
			mLocationLayout.setVisibility(View.VISIBLE);
			// 重新加载时刷新页面数据
			if (!ApplicationUtils.getInstance().isNetworkConnected()) {				
				// When offline, the error view is shown and no request is made; its resend button
				// retries later.
				mNetErrorView.setVisibility(View.VISIBLE);
			} else {
				mNetErrorView.setVisibility(View.GONE);
				startToStoreRequest(mStoreProvicenCode, mStoreCityCode,
						mStoreCountyCode);
				startToServiceNetRequest(mStoreProvicenCode, mStoreCityCode);
			}
			break;
		// 跳转到查询页面
		case R.id.as_btn_right:
			queryOrder();
			break;
		// 点击显示门店地址选择页面
		case R.id.as_location_layout:// 地址选择
			showAddressView();
			break;
		// 网络异常时点击默认加载
		case R.id.no_net_resend:
			// Retry only does something when connected; otherwise the tap is ignored and the error
			// view stays visible.
			if (ApplicationUtils.getInstance().isNetworkConnected()) {
				mNetErrorView.setVisibility(View.GONE);
				if (mServiceNetRadio.isChecked()) {					
					mServiceNetListView.setVisibility(View.VISIBLE);
				} else {
					mStoreListView.setVisibility(View.VISIBLE);
				}
				startToStoreRequest(mStoreProvicenCode, mStoreCityCode,
						mStoreCountyCode);
				startToServiceNetRequest(mStoreProvicenCode, mStoreCityCode);
			}
			break;
		}
	}

	/**
	 * 进入售后服务查询页面
	 */
	private void queryOrder(){
		// Picks the query page by the configured environment name. Any value other than the three
		// known ones leaves the URL empty.
		String url = "";
		if (SmartHomeConfig.getInstance().mAppEnv.equals("SIT")){
			url = sit_url;
		}else if (SmartHomeConfig.getInstance().mAppEnv.equals("PRE")){
			url = pre_url;
		}else if (SmartHomeConfig.getInstance().mAppEnv.equals("PRD")){
			url = prd_url;
		}
		// Signed-in users go straight to the web view. Otherwise login receives the URL and a
		// destination code so it can open the page afterwards.
		if (ApplicationUtils.getInstance().getUserBean() != null) {
			StaticUtils.setElementNo("009019001");
			Intent intent = new Intent(this, WebViewCommonActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,LoginManageActivity.class);
			intent.putExtra("toWhere", 9);
			intent.putExtra("query_as_order_url", url);
			startActivity(intent);
		}
	}

	/**
	 * 不同界面切换显示
	 */
	private void changVisibleOfSingleView(boolean bool) {
		// true shows the service-types scroll view and hides the store layout; false does the
		// reverse.
		mScrollView.setVisibility(bool ? View.VISIBLE : View.GONE);
		mStoreView.setVisibility(bool ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * 刷新轮播 obj为Object类型
	 */
	private void refreshBanner(Object obj) {
		// Objects of any other type, including null, are ignored, so the current banner list
		// stays.
		if (obj instanceof AsBannerBean) {
			List<BannerBean> bannerDatas = ((AsBannerBean) obj).getData();
			bannView.setListBannerData(bannerDatas);
		}
	}

	/**
	 * 初始化服务网点网络请求
	 */
	private void startToServiceNetRequest(String provinceCode, String cityCode) {
		// Both codes are required. A new handler is created on each call, and its result comes
		// back through mMsgServiceNetWorkHandler.
		if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode)) {
			mServiceNetWorkHander = new QueryAsNetServiceHandler(
					mMsgServiceNetWorkHandler);
			mServiceNetWorkHander.startToRequest(provinceCode, cityCode);
		}
	}

	/**
	 * 显示服务网点数据
	 */
	private void showServiceNetUi(Object obj) {
		// Anything other than a NetServiceBean counts as a bad response and only shows a toast.
		// The adapter keeps its previous data.
		if (obj instanceof NetServiceBean) {
			NetServiceBean bean = (NetServiceBean) obj;
			// Visibility changes only if the outlet tab is active. Otherwise checkListener applies
			// the same rule when the user switches.
			if(bean.getData().isEmpty()){
				if (mServiceNetRadio.isChecked()) {
					// 门店无数据时，切换按钮时切换数据显示的布局
					mStoreNoDataView.setVisibility(View.VISIBLE);
					mNoDataContenTextView.setVisibility(View.VISIBLE);
					mNoDataContenTextView.setText("啊哦~您当前所在地无服务网点哦~");
					mServiceNetListView.setVisibility(View.GONE);
				}
				// An empty result is still handed to the adapter, so a later tab switch sees it as
				// empty.
				mServiceNetAdapter.addDataSource(bean.getData());
			} else {
				if (mServiceNetRadio.isChecked()) {
					// 门店有数据时显示数据列表
					mStoreNoDataView.setVisibility(View.GONE);
					mServiceNetListView.setVisibility(View.VISIBLE);
					mNoDataContenTextView.setVisibility(View.GONE);
				}
				// A non-empty result goes to the adapter whether or not the outlet tab is showing.
				mServiceNetAdapter.addDataSource(bean.getData());
			}
		} else {
			// Shown for any result that is not a NetServiceBean.
			Toast.makeText(this, getString(R.string.as_request_error_data),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化自提点网络请求
	 */
	private void startToStoreRequest(String provinceCode, String cityCode,
			String countyCode) {
		// All three codes are required. A region whose county code is empty never produces a
		// pickup request.
		if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode)
				&& !TextUtils.isEmpty(countyCode)) {
			mAsStoreHandler = new QueryAsStoreHandler(mMsgQueryAsStoreHandler);
			mAsStoreHandler.startToRequest(provinceCode, cityCode, countyCode);
		}
	}

	/**
	 * 刷新门店适配器
	 * 
	 * @param obj
	 *            存入的数据类型为Object的 obj instanceof StoreBean
	 */
	private void showStoreUi(Object obj) {
		// Anything other than a StoreBean only shows a toast and leaves the adapter as it was.
		if (obj instanceof StoreBean) {
			StoreBean bean = (StoreBean) obj;
			List<StoreDataBean> datas = bean.getData();
			// Unlike the outlet path, this checks for a null list as well as an empty one.
			if(datas != null && !datas.isEmpty()){
				if (mPickUpRadio.isChecked()) {
					mStoreNoDataView.setVisibility(View.GONE);
					mNoDataContenTextView.setVisibility(View.GONE);
					mStoreListView.setVisibility(View.VISIBLE);
				}
				// The adapter is filled whichever tab is active, so checkListener can decide
				// visibility from it later.
				mPickUpAdapter.addDataSource(datas);
			} else {
				if (mPickUpRadio.isChecked()) {
					mStoreNoDataView.setVisibility(View.VISIBLE);
					mNoDataContenTextView.setVisibility(View.VISIBLE);
					mStoreListView.setVisibility(View.GONE);
					mNoDataContenTextView.setText("啊哦~您当前所在地无自提点哦~");
				}
				// An empty or null list is also handed to the adapter, so a later tab switch reads
				// the last response.
				mPickUpAdapter.addDataSource(datas);
			}
		} else {
			Toast.makeText(this, getString(R.string.as_request_error_data),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 地址选择页面
	 */
	private void showAddressView() {
		// Opens the region dialog for whichever radio is checked. Both province lists must be
		// loaded, because each dialog builder indexes into them.
		boolean isNotNull = false;
		View view;
		String title;
		// The toast depends on connectivity: offline gets the network message, while online with
		// empty lists means the address load failed.
		if (!ApplicationUtils.getInstance().isNetworkConnected() && (mListServiceNetProvince.isEmpty() || mListStoreProvince.isEmpty())) {
			ToastUtil.showToast(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT);
		} else if(mListServiceNetProvince.isEmpty() || mListStoreProvince.isEmpty()) {
			ToastUtil.showToast(this, "城市列表获取失败，请关闭此页面，重新进入！", Toast.LENGTH_SHORT);
		} else {
			// Outlets use the two-wheel view and pickup uses the three-wheel view. The last
			// addChildView argument is 1 for pickup and 0 for outlets.
			if (mServiceNetRadio.isChecked()) {
				// 服务网点
				title = getString(R.string.as_store_net_service);
				view = oBatainServiceNetAddressView();
			} else {
				title = getString(R.string.as_store_pickup);
				// 自提点
				view = oBatinStoreAddressView();
				isNotNull = true;
			}
			// The dialog view is rebuilt on every opening, so the wheels start from the committed
			// mSel codes.
			dialog.addChildView(view, title, isNotNull ? 1 : 0);
			dialog.showDialog();
		}
	}

	/**
	 * 从新设置头部显示位置
	 */
	private void changeLocationInfo() {
		// The outlet tab shows province and city. The pickup tab shows city and district, so
		// setLocationInfo's equal-names check compares city with district there.
		if (mServiceNetRadio.isChecked()) {
			setLocationInfo(mStoreProvicenStr, mStoreCityStr);
		} else {
			setLocationInfo(mStoreCityStr, mStoreCountyStr);
		}
	}

	/**
	 * 刷新滚轮数据
	 */
	private void refreshWheelValues(WheelView wheelView) {
		// Maps the wheel that moved, by its view id, to the handler for that wheel. Ids that match
		// none do nothing.
		switch (wheelView.getId()) {
		// 刷新服务网点省份滚轮数据
		case R.id.as_service_net_address_proven:
			reSetServiceNetProvinceWheelView();
			break;
		// 刷新服务网点城市滚轮数据
		case R.id.as_service_net_address_city:
			reSetServiceNetCityWheelView();
			break;
		// 刷新自提点省份滚轮数据
		case R.id.as_store_address_proven:
			reSetStoreProvinceWheelView();
			break;
		// 刷新自提点城市滚轮数据
		case R.id.as_store_address_city:
			reSetStoreCityWheelView();
			break;
		// 刷新自提点区县滚轮数据
		case R.id.as_store_address_county:
			reSetStoreCountyWheelView();
			break;
		}
	}

	/**
	 * 重设服务网点 滚轮
	 */
	private void reSetServiceNetProvinceWheelView() {
		// Reads the province at the wheel's position and makes the city wheel show that province's
		// cities, starting at index 0.
		AsAdressDataBean bean;
		int provinceIndex = mServiceNetProvinceWheelView.getCurrentItem();
		bean = mServiceNetProvinceAdapter.getAdressDataBeanByIndex(provinceIndex);
		// The city list is changed in place, and the new city adapter is built on this same list.
		mListServiceNetCity.clear();
		mListServiceNetCity.addAll(bean.getCityList());
		
		// Only the province fields change here. The city code is updated when the city wheel
		// reports its own change.
		mStoreProvicenCode = bean.getCode();
		mStoreProvicenStr = bean.getName();
		LogX.d(this, "====the province string is:" + mStoreProvicenStr);
		setTextviewSize(mStoreProvicenStr, mServiceNetProvinceAdapter);
		// A new adapter is needed because the city list was replaced. Index 0 means the first city
		// of the new province is highlighted.
		mServiceNetCityAdapter = new CityAdapter(this, mListServiceNetCity, 0,WHELL_VIEW_TEXT_MAX_SIZE,WHELL_VIEW_TEXT_MIN_SIZE);
		mServiceNetCityWheelView.setViewAdapter(mServiceNetCityAdapter);
		mServiceNetCityWheelView.setCurrentItem(0);
	}

	/**
	 * 重设服务网点 城市滚轮
	 */
	private void reSetServiceNetCityWheelView() {
		// Updates the working city from the outlet city wheel.
		AsCityBean mBeant;
		int cityIndex = mServiceNetCityWheelView.getCurrentItem();
		mBeant = mServiceNetCityAdapter.getCityDataBeanByIndex(cityIndex);
		// Records the city's b2c code as the working city code, the code the outlet request sends.
		mStoreCityStr = mBeant.getCityName();
		mStoreCityCode = mBeant.getB2cCode();
		setTextviewSize(mStoreCityStr, mServiceNetCityAdapter);
		// Once the pickup wheels exist, the working district becomes the city's first district, or
		// empty when there is none. onFinish requires a non-empty district code even for outlets,
		// so a city without districts stops at its toast.
		if(mStoreCountyWheelView != null){			
			List<DistrictBean> list = mBeant.getDistrictList();
			if (list != null && !list.isEmpty()) {
				DistrictBean bean = mBeant.getDistrictList().get(0);
				mStoreCountyStr = bean != null ? bean.getDistName() : "";
				mStoreCountyCode = bean != null ? bean.getDistNo() : "";
			} else {
				mStoreCountyStr = "";
				mStoreCountyCode = "";
			}
		}
	}

	/**
	 * 重设自提点 省份滚轮
	 */
	private void reSetStoreProvinceWheelView() {
		// Pickup version of the province reset. It also replaces the city list and city adapter,
		// starting at index 0.
		AsAdressDataBean bean;
		int provinceIndex = mStoreProvinceWheelView.getCurrentItem();
		bean = mStoreProvinceAdapter.getAdressDataBeanByIndex(provinceIndex);
		// The city list is changed in place, and the new city adapter is built on this same list.
		mListStoreCity.clear();
		mListStoreCity.addAll(bean.getCityList());
		mStoreProvicenStr = bean.getName();
		mStoreProvicenCode = bean.getCode();
		setTextviewSize(bean.getName(), mStoreProvinceAdapter);
		// The city wheel is invalidated before the new adapter is set, so it redraws from the new
		// list.
		mStoreCityWheelView.invalidateWheel(false);
		// A new adapter is needed because the city list was replaced; index 0 highlights the first
		// city.
		mStoreCityAdapter = new CityAdapter(this, mListStoreCity, 0,
				WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mStoreCityWheelView.setViewAdapter(mStoreCityAdapter);
		mStoreCityWheelView.setCurrentItem(0);
	}

	/**
	 * 重设自提点 城市滚轮
	 */
	private void reSetStoreCityWheelView() {
		// Loads the chosen city's districts into the district wheel and updates the working city.
		AsCityBean mBeanc;
		int cityIndex = mStoreCityWheelView.getCurrentItem();
		mBeanc = mStoreCityAdapter.getCityDataBeanByIndex(cityIndex);
		// Changed in place, because mStoreCountyAdapter is built on this same list.
		mListStoreCounty.clear();
		mListStoreCounty.addAll(mBeanc.getDistrictList());
		mStoreCityStr = mBeanc.getCityName();
		mStoreCityCode = mBeanc.getB2cCode();
		setTextviewSize(mBeanc.getCityName(), mStoreCityAdapter);
		// A new adapter is needed because the district list was replaced; index 0 highlights the
		// first district.
		mStoreCountyAdapter = new CountyAdapter(this, mListStoreCounty, 0,
				WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mStoreCountyWheelView.setViewAdapter(mStoreCountyAdapter);
		mStoreCountyWheelView.setCurrentItem(0);
		setTextviewSize(mBeanc.getCityName(), mStoreCityAdapter);
		
	}

	/**
	 * 重设自提点 区县滚轮
	 */
	private void reSetStoreCountyWheelView() {
		// Copies the district at the wheel's position into the working county name and code.
		DistrictBean mBeanCounty;
		int countyIndex = mStoreCountyWheelView.getCurrentItem();
		mBeanCounty = mStoreCountyAdapter.getCountyDataByIndex(countyIndex);
		mStoreCountyStr = mStoreCountyAdapter.getCountyDataByIndex(countyIndex)
				.getDistName();
		// These are the name and code that onFinish commits.
		mStoreCountyCode = mBeanCounty.getDistNo();
		setTextviewSize(mStoreCountyStr, mStoreCountyAdapter);
	}

	/**
	 * 滚轮View监听事件
	 */
	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		// Refreshes at both scroll start and scroll end, in addition to onChanged. Each refresh
		// reads the wheel's current position, so repeating it gives the same result.
		public void onScrollingStarted(WheelView wheelView) {
			refreshWheelValues(wheelView);
		}

		// Same refresh at scroll end.
		public void onScrollingFinished(WheelView wheelView) {
			refreshWheelValues(wheelView);
		}
	};

	/**
	 * 滚轮新数据监听事件
	 */
	private OnWheelChangedListener onNewWheelListener = new OnWheelChangedListener() {
		// Runs on every index change; the old and new values are not used, because
		// refreshWheelValues reads the wheel's own position.
		public void onChanged(WheelView wheelView,
				int oldValue, int newValue) {
			refreshWheelValues(wheelView);
		}
	};

	/**
	 * 弹框监听时间
	 */
	private final AsPopDialog.IDataUpdateForViewListener mWheelViewlistener = new AsPopDialog.IDataUpdateForViewListener() {
		// Commits the wheel selection and reloads the store tab. It runs when the dialog reports
		// it has finished.
		@Override
		public void onFinish(int where) {
			// The copy happens before validation, so an incomplete region is committed even when
			// one of the checks below returns early.
			mSelProvicenCode = mStoreProvicenCode;
			mSelCityCode = mStoreCityCode;
			mSelCountyCode = mStoreCountyCode;
			mSelProvinceStr = mStoreProvicenStr;
			mSelCityStr = mStoreCityStr;
			mSelCountyStr = mStoreCountyStr;
			
			// The dialog closes before validation, so a failed check leaves only its toast on
			// screen.
			dialog.closeDialog();
			// Each code is checked in order and the first empty one stops with its toast. The
			// header is then not updated either, because changeLocationInfo is never reached.
			if (ApplicationUtils.getInstance().isNetworkConnected()) {
				if(TextUtils.isEmpty(mSelProvicenCode)) {
					ToastUtil.showToast(AfterServiceActivity.this, "省或直辖市名为空", Toast.LENGTH_SHORT);
					return;
				}
				if(TextUtils.isEmpty(mSelCityCode)) {
					ToastUtil.showToast(AfterServiceActivity.this, "城市名为空", Toast.LENGTH_SHORT);
					return;
				}
				if(TextUtils.isEmpty(mSelCountyCode)) {
					ToastUtil.showToast(AfterServiceActivity.this, "该城市下无区或县！", Toast.LENGTH_SHORT);
					return;
				}
				
				// Clears the error and no-data views and shows the active list at once. The
				// pending result handlers then switch to no-data if the response is empty.
				mNetErrorView.setVisibility(View.GONE);
				mStoreNoDataView.setVisibility(View.GONE);
				mNoDataContenTextView.setVisibility(View.GONE);
				if (mServiceNetRadio.isChecked()) {
					mServiceNetListView.setVisibility(View.VISIBLE);
				} else {
					mStoreListView.setVisibility(View.VISIBLE);
				}
				LogX.d(this, "====the mstoroviencode is:"+mStoreProvicenCode+mStoreCityCode+mStoreCountyCode);
				// Both lists are requested even though only one is showing, so switching radios
				// needs no new request.
				startToStoreRequest(mStoreProvicenCode, mStoreCityCode, mStoreCountyCode);
				startToServiceNetRequest(mStoreProvicenCode, mStoreCityCode);
			} else {
				// When offline, only the active list is hidden behind the error view; the
				// committed region stays for the next retry.
				mNetErrorView.setVisibility(View.VISIBLE);
				mStoreNoDataView.setVisibility(View.GONE);
				mNoDataContenTextView.setVisibility(View.GONE);
				if (mServiceNetRadio.isChecked()) {
					mServiceNetListView.setVisibility(View.GONE);
				} else {
					mStoreListView.setVisibility(View.GONE);
				}
			}
			// Updates the header from the working fields, which equal the committed ones at this
			// point.
			changeLocationInfo();
		}
	};

	/**
	 * 本地地址列表加载成功后重新加载滚轮数据，根据数据查询对应code
	 * @param bean
	 */
	@Override
	protected void loadLocalAddressSucess(AsAddressBean bean) {
		// Called by the base activity once the cached address list loads.
		refreshWheelView(bean);
	}
	
	/**
	 * 重新加载地址列表后重新加载滚轮数据，根据数据查询对应code
	 * @param bean
	 */
	@Override
	protected void requstAdressSucess(AsAddressBean bean) {
		// Called by the base activity once the address list is fetched again; handled like the
		// cached case.
		refreshWheelView(bean);
	}

	/**
	 * 重新加载滚轮
	 * 
	 * @param bean
	 */
	private void refreshWheelView(AsAddressBean bean) {
		// Resolves the located names to codes, builds both dialog views and requests both lists. A
		// null bean or null data leaves every list and code unchanged.
		if (bean != null && bean.getData() != null) {
			// Both province lists get the same entries, but as separate lists, so each dialog can
			// be rebuilt on its own.
			mListServiceNetProvince.clear();
			mListServiceNetProvince.addAll(bean.getData());
			mListStoreProvince.clear();
			mListStoreProvince.addAll(bean.getData());
			// 查询当前地址省code
			mStoreProvicenCode = queryProvinceCode(mStoreProvicenStr,
					mListServiceNetProvince);
			// 查询当前地址城市code
			List<AsCityBean> cityListBean = mListServiceNetProvince.get(indexOfProvince(mStoreProvicenCode,mListServiceNetProvince)).getCityList();
			// The city code is looked up among the cities of the province just resolved.
			mStoreCityCode = queryCityCode(mStoreCityStr, cityListBean);
			// 查询当前地址区县code
			List<DistrictBean> countyListBean = cityListBean.get(indexOfCityCode(mStoreCityCode, cityListBean)).getDistrictList();
			// The district code is looked up among the districts of the city just resolved.
			mStoreCountyCode = queryCountyCode(mStoreCountyStr, countyListBean);
			
			// Committing here makes the first dialog opening start on the located region.
			mSelProvicenCode = mStoreProvicenCode;
			mSelCityCode = mStoreCityCode;
			mSelCountyCode = mStoreCountyCode;
			
			// Both views are built now, not only on opening. This creates the wheel fields, such
			// as mStoreCountyWheelView, that the reset methods use later.
			oBatainServiceNetAddressView();
			oBatinStoreAddressView();
			// The first data load for the store tab. Each request is skipped if any of its codes
			// is empty.
			startToStoreRequest(mStoreProvicenCode, mStoreCityCode, mStoreCountyCode);
			startToServiceNetRequest(mStoreProvicenCode, mStoreCityCode);
		}
	}
	
	/**
	 * 保存轮播图数据
	 * 
	 * @param object
	 */
	private void saveBannerView(Object object) {
		// Writes the serialized banner list into private preferences. A serialization failure is
		// only logged, and the previous cache stays.
		try {
			String str = SerializableUtils.serialize(object);
			SharedPreferences preferences = getSharedPreferences(
					SAVE_BANNER_DATA_FILE_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SAVE_BANNER_DATA_KEY_NAME, str);
			// commit writes synchronously, so the data is stored before onDestroy goes on.
			editor.commit();
		} catch (IOException e) {
			LogX.e(this, e.getMessage());
		}
	}
	
	/**
	 * 加载保存的轮播图数据
	 */
	@SuppressWarnings("unchecked")
	private void loadLocalData() {
		// Reads and restores the banner list saved by saveBannerView.
		SharedPreferences preferences = getSharedPreferences(SAVE_BANNER_DATA_FILE_NAME,
						MODE_PRIVATE);
		// The empty default means nothing was cached yet, and the banner stays empty until the
		// network result arrives.
		String str = preferences.getString(SAVE_BANNER_DATA_KEY_NAME, "");
		if (!TextUtils.isEmpty(str)) {
			try {
				// A deserialization failure is caught and logged, so the screen still opens
				// without cached banners.
				Object object = SerializableUtils.deSerialization(str);
				if(object != null){
					// The cast is unchecked; a value that is not a List<BannerBean> would only
					// fail later, when elements are read.
					List<BannerBean> mListBannerData = (List<BannerBean>) object;
					bannView.setListBannerData(mListBannerData);
				}
			} catch (ClassNotFoundException e) {
				LogX.e(this, e.getMessage());
			} catch (IOException e) {
				LogX.e(this, e.getMessage());
			}
		}
	}

}
