/*
 * Collects an after-sales service order (product type, classification, warranty, service time,
 * service mode, address, contact details and an optional fault reason) and submits it as JSON.
 * onResume loads product types and address data. Each picker row fills the one shared AsPopDialog
 * with a WheelView whose adapter is rebuilt from the current lists. Scroll and change listeners
 * copy the wheel's item into working fields such as commTypeName or mWarranty. When the dialog
 * confirms, mWheelViewlistener passes the picker type to a show* method; it writes the row's
 * TextView and copies the working values into the mSel* fields, which later reopenings and the
 * commit read. The pickers depend on each other in order: classification needs a confirmed type,
 * service mode needs a confirmed classification, and repair reasons need both. Delayed runnables
 * on chkHandler check the text fields and enable the commit button through checkIsCanCommit, while
 * request results come back as Handler messages.
 */
package com.mivaro.afterservice;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.afterservice.adapter.CityAdapter;
import com.mivaro.afterservice.adapter.ClsfdtionTypeAdapter;
import com.mivaro.afterservice.adapter.CommTypeAdapter;
import com.mivaro.afterservice.adapter.CountyAdapter;
import com.mivaro.afterservice.adapter.ProvinceAdapter;
import com.mivaro.afterservice.adapter.RepairAdapter;
import com.mivaro.afterservice.adapter.ServiceModelAdapter;
import com.mivaro.afterservice.adapter.ServiceTimeAdapter;
import com.mivaro.afterservice.adapter.WarrantyAdapter;
import com.mivaro.afterservice.controller.CommitOrderHandler;
import com.mivaro.afterservice.controller.QueryAsTypeHandler;
import com.mivaro.afterservice.controller.RepairHandler;
import com.mivaro.afterservice.model.AsBaseDataBean;
import com.mivaro.afterservice.model.ServiceModelBean;
import com.mivaro.afterservice.model.address.AsAddressBean;
import com.mivaro.afterservice.model.address.AsAdressDataBean;
import com.mivaro.afterservice.model.address.AsCityBean;
import com.mivaro.afterservice.model.address.DistrictBean;
import com.mivaro.afterservice.model.order.AsCommTypeBean;
import com.mivaro.afterservice.model.order.AsCommTypeBeanData;
import com.mivaro.afterservice.model.order.AsRepairBean;
import com.mivaro.afterservice.model.order.AsRepairReasonBean;
import com.mivaro.afterservice.model.order.AsSubCommTypeBean;
import com.mivaro.afterservice.model.order.OrderData;
import com.mivaro.afterservice.view.AsPopDialog;
import com.mivaro.afterservice.widget.views.OnWheelChangedListener;
import com.mivaro.afterservice.widget.views.OnWheelScrollListener;
import com.mivaro.afterservice.widget.views.WheelView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onClick handles every clickable row and button registered in initView, switching on the view id.
 */
public class AsOrderActivity extends AsBaseActivity implements View.OnClickListener {
	/** 商品类型联动 **/
	public static final int COMM_TYPE = 0;
	/** 商品分类联动 **/
	public static final int CLS_DF = 1;
	/** 质保 **/
	public static final int WARRANTY = 2;
	/** 服务时间 **/
	public static final int SERVICE_TIME = 3;
	/** 服务方式 **/
	public static final int SERVICE_MODEL = 4;
	/** 服务地址 **/
	public static final int SERVICE_ADDRESS = 5;
	/**
	 * Picker type for the fault-reason wheel. Unlike the other types, its view is built by
	 * obtainRepairWheelView after the repair data arrives, not by prepareAddViewByIndex.
	 */
	public static final int REPAIR = 6;

	private LinearLayout as_order_detailLayout;
	private TextView mTitleTv;
	private TextView tipView;
	private ImageView mBackBtn;
	private LinearLayout mRightLayout;
	/** 网络无连接布局 **/
	private View mErrorView;
	/** Scrollview layout **/
	private View mOrderScrollView;
	/**
	 * Created while the activity is constructed, so it posts to the main thread. Each post is
	 * preceded by removeCallbacks, so a runnable has at most one pending check and the check runs
	 * 1500 ms after the last edit or focus loss.
	 */
	private Handler chkHandler = new Handler();

	/**
	 * Shows the service type read from the intent; it is not changed afterwards.
	 */
	private TextView orderType;
	/** 商品类型 **/
	private TextView commTypeTv;
	/** 服务方式 **/
	private TextView mServiceModelTv;
	/** 商品分类 **/
	private TextView commClsTv;
	/** 质保 **/
	private TextView mWarrantyTv;
	/** 服务时间 **/
	private TextView mServiceTimeTv;
	/** 服务地址 **/
	private TextView mServiceAddressTv;
	/** 客户名称 **/
	private EditText mCustermerNameEt;
	/** 手机号 **/
	private EditText mTelEt;
	/** 详细地址 **/
	private EditText mDetailEt;
	/** 补充说明 **/
	private EditText mRemarkEt;

	/**
	 * Enabled or disabled by each check runnable from the result of checkIsCanCommit; a tap still
	 * rechecks before sending.
	 */
	private Button mCommitBtn;

	/** 商品类型view **/
	private View mCommTypeLayout;
	/** 商品分类view **/
	private View mCommClsLayout;
	/** 质保 **/
	private View mAsuuLayout;

	/** 服务时间view **/
	private View mServiceTimeLayout;
	/** 服务方式view **/
	private View mServiceWayLayout;
	/** 服务地址view **/
	private View mServiceAddressLahyout;
	/** 详细地址view **/
	private View mDetailAdressLayout;

	/** 维修View **/
	private View mRepairLayout;
	/** 维修line **/
	private View mRepairLineView;

	/** 加载中的dialog **/
	private Dialog mProgressDialog;
	/** 提交成功的dialog **/
	Dialog sucessDialog;

	/** 动态加载View的容器 **/
	private AsPopDialog dialog;
	/**
	 * Picker layouts for type, classification, warranty, service time and service mode are
	 * inflated once in initView and reused on every opening. The address and repair layouts are
	 * inflated again for each opening.
	 */
	private LinearLayout comm_type_view;

	private LinearLayout comm_clsfs_view;

	private LinearLayout comm_Warranty_view;

	private LinearLayout comm_service_time_view;

	private LinearLayout comm_service_model_view;

	/**
	 * Both request handlers are created anew for each request and report back through
	 * queryOrderHandler and commitHandler.
	 */
	private QueryAsTypeHandler mQueryAsTypeHandler;
	private CommitOrderHandler mCommitOrderHandler;

	/** 商品类型Adapter **/
	private CommTypeAdapter commTypeAdapter;
	/** 商品分类adapter **/
	private ClsfdtionTypeAdapter clsfdtionTypeAdapter;
	/** 服务类型 **/
	private String serviceType;

	/**
	 * Filled by refreshQueryCommTypeUi. The product type picker will not open while this list is
	 * empty.
	 */
	private List<AsCommTypeBeanData> mListCommTypes = new ArrayList<AsCommTypeBeanData>();
	/** 选中的商品类型对象 **/
	private AsCommTypeBeanData selAsCommTypeBeanData;
	/**
	 * Refilled from the selected type's classification list each time the classification picker
	 * opens.
	 */
	private List<AsSubCommTypeBean> mListCommClsfadtion = new ArrayList<AsSubCommTypeBean>();
	/** 选中商品分类对象 **/
	private AsSubCommTypeBean selAsSubCommTypeBean;
	/** 服务方式 **/
	private List<ServiceModelBean> mListServiceModel = new ArrayList<ServiceModelBean>();
	/** 保内，保外 **/
	private List<String> mListWarranty = new ArrayList<String>();
	/** 服务时间 **/
	private List<String> mListServiceTime = new ArrayList<String>();

	/**
	 * Looked up inside comm_type_view on each opening; showCommTypeView reads its current item
	 * when nothing was scrolled.
	 */
	private WheelView mCommTypeWheelView;

	/**
	 * Looked up inside comm_clsfs_view; showCommClsView reads its current item when commClsName is
	 * empty.
	 */
	private WheelView mCommClsWheelView;

	/** 商品类型名称 **/
	private String commTypeName = "";
	/**
	 * Working code, set while the type wheel moves, and copied into mSelComTypeCode when the
	 * picker is confirmed.
	 */
	private String commTypeCode = "";

	/** 再次选择更新 商品名称 **/
	private String mSelCommTypeName = "";
	/**
	 * Confirmed code, used to place the type wheel on the confirmed item when the picker opens
	 * again.
	 */
	private String mSelComTypeCode = "";

	/** 商品分类名称 **/
	private String commClsName = "";
	/**
	 * Working classification code, copied into mSelCommClsCode on confirm.
	 */
	private String commClsCode = "";
	/** 再次选择更新分类名称 **/
	private String mSelCommClsName = "";
	/**
	 * Confirmed classification code, used to place the classification wheel when it reopens.
	 */
	private String mSelCommClsCode = "";

	/** 保内，保外 **/
	private String mWarranty = "";
	/** 更新选择保内，保外 **/
	private String mSelWarranty = "";

	/** 服务地址 **/

	private String provinceStr = ApplicationUtils.getInstance().mProvinceName;
	/**
	 * cityStr and countyStr start from the names held in ApplicationUtils; reSetAddrData turns
	 * these names into codes so the address picker first opens at that place.
	 */
	private String cityStr = ApplicationUtils.getInstance().mCityName;
	private String countyStr = ApplicationUtils.getInstance().mDistrictName;

	/**
	 * Working address codes, written by the address wheel listeners and by reSetAddrData.
	 */
	private String provicenCode = "";
	private String cityCode = "";
	private String countyCode = "";

	/**
	 * Confirmed address codes, joined with ";" as the order's address code and used to place the
	 * address wheels when the picker reopens.
	 */
	private String selProvvinceCode = "";
	private String selCityCode = "";
	private String selCountyCode = "";

	/**
	 * Province, city and county names joined by single spaces; written on address confirm.
	 */
	private String mServiceAddrress;

	/** 服务方式 **/
	private String mServiceModel = "";
	/**
	 * Working mode id, copied into mSelServiceModeCode on confirm.
	 */
	private String mServiceModeCode = "";

	/** 更新选择服务方式 **/
	private String mSelServiceModel = "";
	/**
	 * Confirmed mode id, used to place the service mode wheel when it reopens.
	 */
	private String mSelServiceModeCode = "";

	/**
	 * Stays null until the service mode picker has been opened once, and checkIsCanCommit tests
	 * for that.
	 */
	private WheelView mServiceModelWheelView;
	/**
	 * Rebuilt on each opening; checkIsCanCommit and showServiceModelView read beans from it by
	 * wheel index.
	 */
	private ServiceModelAdapter serviceModelAdapter;

	/** 服务时间 **/
	private String mServiceTime = "";
	/**
	 * mServiceTime is the working value and mSelServiceTime the confirmed one. Both hold epoch
	 * milliseconds as decimal strings.
	 */
	private String mSelServiceTime = "";
	/**
	 * Its adapter is rebuilt on each opening from mListServiceTime.
	 */
	private WheelView mServiceTimeWheelView;
	/**
	 * Holds the same millisecond strings; the scroll and change listeners read the working time
	 * from it.
	 */
	private ServiceTimeAdapter serviceTimeAdapter;

	/** 是否显示服务电话标志 **/
	private boolean isShowTel = false;

	/** 存放选择的省，市，区 **/
	private List<AsAdressDataBean> mListPren = new ArrayList<AsAdressDataBean>();

	/**
	 * The three address wheels come from a freshly inflated layout on each opening; the refresh
	 * methods reach the city and county wheels through these fields.
	 */
	private WheelView mWheelProView;
	private WheelView mWheelCityView;
	private WheelView mWheelContyView;

	/**
	 * Replaced on each opening. cityAdapter and countyAdapter are also replaced whenever a higher
	 * wheel changes.
	 */
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private CountyAdapter countyAdapter;

	/**
	 * Rebuilt on each warranty opening over the two labels in mListWarranty.
	 */
	private WarrantyAdapter warrantyAdapter;

	/**
	 * showWarrantyView reads its current item when nothing was scrolled.
	 */
	private WheelView mWarrantyWheelView;

	/**
	 * Fresh layout for the fault-reason wheel, inflated on each successful repair response.
	 */
	private View repairView;

	/**
	 * Working city and county lists for the address wheels. They are cleared and refilled in place
	 * whenever a higher wheel changes.
	 */
	private List<AsCityBean> mCity = new ArrayList<AsCityBean>();
	/**
	 * District list of the selected city; left empty when that city has no districts.
	 */
	private List<DistrictBean> mCounty = new ArrayList<DistrictBean>();

	/** 默认选中项 **/
	private static final int DEFAULT_INDEX = 0;

	/** 维修 **/
	private WheelView mRepairNewWheelView;
	/** 维修数据 **/
	private List<AsRepairReasonBean> mRepair = new ArrayList<AsRepairReasonBean>();
	/** 选择维修编号 **/
	private String mRepairCode = "";
	/** 选择维修原因 **/
	private String mRepairReason = "";

	/**
	 * Confirmed fault code and reason, sent with the order. showCommTypeView always clears them,
	 * and showCommClsView clears them for the easy-build service type.
	 */
	private String mSelRepairCode = "";
	private String mSelRepairReason = "";

	/**
	 * Displays the confirmed fault reason; cleared together with the repair fields.
	 */
	private TextView mRepairTv;

	/**
	 * Rebuilt on each repair opening; both repair wheel listeners read beans from it.
	 */
	private RepairAdapter mRepairAdapter;

	/**
	 * Last repair response; its data list is copied into mRepair.
	 */
	private AsRepairBean mAsRepairBean;
	/**
	 * Created anew by toRequestRepair for each request.
	 */
	private RepairHandler mRepairHandler;

	/** 当前选择的服务方式对象 **/
	private ServiceModelBean mSelServiceModelBean;

	/** 文字颜色 **/
	private int mText_Color;

	/**
	 * initView must run before getIntentData, which writes into the views it finds. mText_Color is
	 * read first because every show* method applies it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_order);
		mText_Color = getResources().getColor(R.color.color_333333);
		initView();
		initData();
		getIntentData();
	}

	/**
	 * Wires views, input limits and delayed checks, and inflates the reusable picker layouts; no
	 * data is loaded here.
	 */
	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.as_order_title);
		tipView = (TextView) findViewById(R.id.as_order_tip_txt);
		findViewById(R.id.as_order_tip_flag).setOnClickListener(this);
		tipView.setOnClickListener(this);
		mBackBtn = (ImageView) findViewById(R.id.as_order_btn_left);
		mBackBtn.setOnClickListener(this);
		mRightLayout = (LinearLayout) findViewById(R.id.as_order_right_layout);
		mRightLayout.setOnClickListener(this);
		/** 网络无连接布局 **/
		mErrorView = findViewById(R.id.as_order_net_error);
		// Retry button inside the no-network layout, handled by the no_net_resend case in onClick.
		mErrorView.findViewById(R.id.no_net_resend).setOnClickListener(this);
		/** 滚动布局 **/
		mOrderScrollView = findViewById(R.id.as_order_scroll_layout);

		as_order_detailLayout = (LinearLayout) findViewById(R.id.as_order_detail_layout);
		as_order_detailLayout.setOnClickListener(this);

		orderType = (TextView) findViewById(R.id.as_order_type);
		commTypeTv = (TextView) findViewById(R.id.as_order_comm_type_tv);
		mServiceModelTv = (TextView) findViewById(R.id.as_service_model);
		commClsTv = (TextView) findViewById(R.id.as_order_clsflation_tv);
		mWarrantyTv = (TextView) findViewById(R.id.as_order_warranty);
		mServiceTimeTv = (TextView) findViewById(R.id.as_service_time);

		mServiceAddressTv = (TextView) findViewById(R.id.service_address);
		mCustermerNameEt = (EditText) findViewById(R.id.as_order_custermer_name);
		mCustermerNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					chkHandler.removeCallbacks(chkMobileRunnable);
					chkHandler.postDelayed(chkMobileRunnable,
							1500L);
				}
			}
		});

		// When the name field loses focus, the name check is rescheduled 1500 ms later.
		mCustermerNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					chkHandler.removeCallbacks(chkNameRunnable);
					chkHandler.postDelayed(chkNameRunnable,
							1500L);
				}
			}
		});

		// Keeps the contact name at no more than 8 characters, the same limit checkIsCanCommit
		// applies.
		mCustermerNameEt.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps a reference to the changed text so afterTextChanged can measure it.
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the text is longer than 8, the character just before the cursor is deleted
				// and the text is set again. setText runs this watcher again on the shorter text,
				// so for a 9-character entry one character is removed and the second pass finds 8.
				editStart = mCustermerNameEt.getSelectionStart();
				editEnd = mCustermerNameEt.getSelectionEnd();
				if (temp.length() > 8) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					mCustermerNameEt.setText(s);
					mCustermerNameEt.setSelection(tempSelection);
				}
				// Every edit restarts the 1500 ms wait, so the check runs only once typing pauses.
				chkHandler.removeCallbacks(chkNameRunnable);
				chkHandler.postDelayed(chkNameRunnable, 1500L);
			}
		});

		// The phone field gets its own focus listener and watcher with an 11-character limit.
		mTelEt = (EditText) findViewById(R.id.as_order_tel);
		mTelEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					chkHandler.removeCallbacks(chkMobileRunnable);
					chkHandler.postDelayed(chkMobileRunnable,
							1500L);
				}
			}
		});
		mTelEt.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = mTelEt.getSelectionStart();
				editEnd = mTelEt.getSelectionEnd();
				// The 11-character cap matches the exact length that chkMobileRunnable and
				// checkIsCanCommit require.
				if (temp.length() > 11) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					mTelEt.setText(s);
					mTelEt.setSelection(tempSelection);
				}
				// The mobile check is rescheduled after each edit, so its toasts come only after
				// typing pauses.
				chkHandler.removeCallbacks(chkMobileRunnable);
				chkHandler.postDelayed(chkMobileRunnable, 1500L);

			}
		});

		/** 详细地址 **/
		mDetailEt = (EditText) findViewById(R.id.as_order_service_detail_addr);

		// When the detail address loses focus, the detail check is rescheduled after 1500 ms.
		mDetailEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					chkHandler.removeCallbacks(chkDetailRunnable);
					chkHandler.postDelayed(chkDetailRunnable,
							1500L);
				}
			}
		});
		mDetailEt.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = mDetailEt.getSelectionStart();
				editEnd = mDetailEt.getSelectionEnd();
				// Typed input is capped at 20 characters here; checkIsCanCommit rejects more than
				// 32.
				if (temp.length() > 20) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					mDetailEt.setText(s);
					mDetailEt.setSelection(tempSelection);
				}
				chkHandler.removeCallbacks(chkDetailRunnable);
				chkHandler.postDelayed(chkDetailRunnable, 1500L);

			}
		});
		// The remark has a length cap but no focus listener, so only edits schedule its check.
		mRemarkEt = (EditText) findViewById(R.id.as_order_remark);
		mRemarkEt.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = mRemarkEt.getSelectionStart();
				editEnd = mRemarkEt.getSelectionEnd();
				// Remark limit of 32 characters, using the same trimming as the other fields.
				if (temp.length() > 32) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					mRemarkEt.setText(s);
					mRemarkEt.setSelection(tempSelection);
				}
				// The remark check only warns about emoji and refreshes the commit button.
				chkHandler.removeCallbacks(chkRemarkRunnable);
				chkHandler
						.postDelayed(chkRemarkRunnable, 1500L);

			}
		});
		mCommitBtn = (Button) findViewById(R.id.as_order_commit_btn);
		mCommitBtn.setOnClickListener(this);

		// One dialog serves every picker; each opening calls addChildView with the view, title and
		// picker type before showDialog.
		dialog = new AsPopDialog(this, 0);

		// Confirming in the dialog calls mWheelViewlistener.onFinish with the type passed to
		// addChildView.
		dialog.setOnDataUpdateViewListener(mWheelViewlistener);

		/** 商品类型 **/
		mCommTypeLayout = findViewById(R.id.as_order_comm_type_layout);
		mCommTypeLayout.setOnClickListener(this);

		/** 商品分类 **/
		mCommClsLayout = findViewById(R.id.as_order_comm_clsflation_layout);
		mCommClsLayout.setOnClickListener(this);

		/** 保修 **/
		mAsuuLayout = findViewById(R.id.as_order_asurance_layout);
		mAsuuLayout.setOnClickListener(this);

		// The service time, address and detail-address rows are hidden by showServiceModelView
		// when the chosen mode id is "2".
		mServiceTimeLayout = findViewById(R.id.as_order_service_time);
		mServiceTimeLayout.setOnClickListener(this);

		mServiceWayLayout = findViewById(R.id.as_order_service_way_layout);
		mServiceWayLayout.setOnClickListener(this);

		mServiceAddressLahyout = findViewById(R.id.as_order_service_address_layout);
		mServiceAddressLahyout.setOnClickListener(this);

		mDetailAdressLayout = findViewById(R.id.as_order_detail_address_layout);

		// The repair row is shown only for the repair service type; see getIntentData.
		mRepairLayout = findViewById(R.id.as_order_repair_layout);
		mRepairTv = (TextView) mRepairLayout.findViewById(R.id.as_order_repair);
		mRepairLayout.setOnClickListener(this);
		mRepairLineView = findViewById(R.id.as_order_repair_line);
		// Shared progress dialog, shown by showDilaog and hidden by closeDialog, onStop and the
		// result handlers.
		mProgressDialog = DialogUtils.getCommunityDialog(this);
		/** 选择器布局 **/
		comm_type_view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.as_comm_type, null);
		comm_clsfs_view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.as_comm_clsf, null);
		comm_Warranty_view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.as_comm_warranty, null);
		comm_service_time_view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.as_comm_servicetime, null);
		comm_service_model_view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.as_comm_servicemethod, null);
	}

	/**
	 * Fixed warranty labels. commitOrderHandler sends "0" for the first label and "1" for anything
	 * else.
	 */
	private void initData() {
		mListWarranty.add("保内");
		mListWarranty.add("保外");
	}

	/**
	 * An intent without type_key ends the activity. Otherwise the title, order type, tip text,
	 * phone button and repair row are set from the extras.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("title_key");
			serviceType = intent.getStringExtra("type_key");
			if (TextUtils.isEmpty(serviceType)) {
				finish();
			} else {
				mTitleTv.setText("" + title);
				orderType.setText("" + serviceType);
				// The tip text is chosen by comparing the type with string resources; a type
				// matching none of them leaves the tip as laid out.
				if (serviceType.equals(getString(R.string.as_cleaner_type))) {
					tipView.setText(getString(R.string.as_order_clean_title));
				} else if (serviceType
						.equals(getString(R.string.as_maintain_type))) {
					tipView.setText(getString(R.string.as_order_maintenance_title));
				} else if (serviceType
						.equals(getString(R.string.as_easy_build_type))) {
					tipView.setText(getString(R.string.as_order_repair_title));
				} else if (serviceType
						.equals(getString(R.string.as_install_type))) {
					tipView.setText(getString(R.string.as_order_install_title));
				} else if (serviceType
						.equals(getString(R.string.as_disassemable_type))) {
					tipView.setText(getString(R.string.as_order_remove_title));
				}
				// The call-service button shows only when the caller passes is_show_service_tel as
				// true.
				isShowTel = intent.getBooleanExtra(
						"is_show_service_tel", false);
				mRightLayout.setVisibility(isShowTel ? View.VISIBLE
						: View.GONE);
				/** 仅仅维修类型出现 **/
				if (!TextUtils.isEmpty(serviceType)
						&& serviceType.equals("维修")) {
					mRepairLayout.setVisibility(View.VISIBLE);
					mRepairLineView.setVisibility(View.VISIBLE);
				} else {
					mRepairLayout.setVisibility(View.GONE);
					mRepairLineView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Both codes are required; with either empty, nothing is requested and no message is shown.
	 * The result arrives in mMsgRepairHandler.
	 */
	private void toRequestRepair(String categoryCode, String subCategoryCode) {
		if (TextUtils.isEmpty(categoryCode) || TextUtils.isEmpty(subCategoryCode)) {
			return;
		}
		mRepairHandler = new RepairHandler(mMsgRepairHandler);
		mRepairHandler.toRequestRepair(categoryCode,
				subCategoryCode);
	}

	/**
	 * Focus is placed on the tip text, so no input field holds it on entry. Types and addresses
	 * are requested again on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tipView.setFocusable(true);
		tipView.setFocusableInTouchMode(true);
		tipView.requestFocus();
		toRequestNetWork();
	}

	/**
	 * With a connection, the form is shown and both loads start; the progress dialog is closed by
	 * queryOrderHandler. queryAsAddrss is inherited, and its results arrive in
	 * loadLocalAddressSucess or requstAdressSucess.
	 */
	private void toRequestNetWork() {
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			showDilaog();
			queryAsServiceType(); // 请求商品类型
			queryAsAddrss(); // 请求服务地址
			mErrorView.setVisibility(View.GONE);
			mOrderScrollView.setVisibility(View.VISIBLE);
		} else {
			mErrorView.setVisibility(View.VISIBLE);
			mOrderScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @Description: TODO(请求商品类型 )
	 */
	private void queryAsServiceType() {
		// The type request is keyed by serviceType, so each service type gets its own product
		// list.
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			mQueryAsTypeHandler = new QueryAsTypeHandler(queryOrderHandler);
			mQueryAsTypeHandler.startToRequest(serviceType);
		} else {
			Toast.makeText(this, getString(R.string.network_withoutnet),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picker cases build their view through prepareAddViewByIndex, then pass it to the shared
	 * dialog with its title and picker type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_order_btn_left:
			finish();
			break;
		case R.id.as_order_right_layout: // 拨打服务电话
			dailServiceTel();
			break;
		case R.id.as_order_tip_txt:
		case R.id.as_order_tip_flag:
			toCleanDetailInfo();
			break;
		case R.id.as_order_comm_type_layout: // 商品类型
			/** 是否加载数据为null **/
			if (!mListCommTypes.isEmpty()) {
				View view = prepareAddViewByIndex(COMM_TYPE);
				dialog.addChildView(view,
						getString(R.string.as_order_comm_type), COMM_TYPE);
				dialog.showDialog();
			} else {
				ToastUtil.showToast(this, "加载数据为空，请重新加载此页", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.as_order_comm_clsflation_layout: // 商品分类
			// Checks the confirmed type name, not the working one, so a type must have been
			// confirmed at least once.
			if (!TextUtils.isEmpty(mSelCommTypeName)) {
				View view = prepareAddViewByIndex(CLS_DF);
				dialog.addChildView(view,
						getString(R.string.as_order_comm_clsflation), CLS_DF);
				dialog.showDialog();
			} else {
				Toast.makeText(this, "请先选择商品类型!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.as_order_repair_layout:
			toLoadRepairData();
			break;
		case R.id.as_order_asurance_layout: // 质保
			// Warranty and service time have no prerequisite and always open.
			View view = prepareAddViewByIndex(WARRANTY);
			dialog.addChildView(view,
					getString(R.string.as_order_comm_assurance), WARRANTY);
			dialog.showDialog();
			break;
		case R.id.as_order_service_time: // 服务时间
			View view1 = prepareAddViewByIndex(SERVICE_TIME);
			dialog.addChildView(view1,
					getString(R.string.as_order_service_time), SERVICE_TIME);
			dialog.showDialog();
			break;
		case R.id.as_order_service_way_layout: // 服务方式
			// Service modes come from the confirmed classification, so this picker stays closed
			// until one is confirmed.
			if (!TextUtils.isEmpty(mSelCommClsName)) {
				View view2 = prepareAddViewByIndex(SERVICE_MODEL);
				dialog.addChildView(view2,
						getString(R.string.as_order_service_way),
						SERVICE_MODEL);
				dialog.showDialog();
			} else {
				Toast.makeText(this, "请先选择商品分类！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.as_order_service_address_layout: // 服务地址
			addServiceAddress();
			break;
		case R.id.as_order_commit_btn: // 提交
			commitAsOrder();
			break;
		case R.id.no_net_resend:
			// Retry runs only when connected; otherwise the error view stays.
			if (ApplicationUtils.getInstance().isNetworkConnected()) {
				toRequestNetWork();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the working names commTypeName and commClsName, then requests reasons using the codes
	 * of the selected type and classification beans.
	 */
	private void toLoadRepairData() {
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			if (TextUtils.isEmpty(commTypeName)) {
				Toast.makeText(this, "请先选择商品类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(commClsName)) {
				Toast.makeText(this, "请先选择商品分类", Toast.LENGTH_SHORT).show();
				return;
			}
			toRequestRepair(selAsCommTypeBeanData.getCategory(),
					selAsSubCommTypeBean.getCmmdtyCtgry());
		} else {
			Toast.makeText(this, getString(R.string.network_withoutnet),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * @Description: TODO(服务地址)
	 */
	private void addServiceAddress() {
		// If addresses are not loaded yet, a reload is started and the user has to tap the row
		// again once it arrives.
		if (mListPren.isEmpty()) { // 地址数据为空，重新请求
			queryAsAddrss();
		} else {
			/** 加载地址 **/
			View view = prepareAddViewByIndex(SERVICE_ADDRESS);
			dialog.addChildView(view,
					getString(R.string.as_order_service_address),
					SERVICE_ADDRESS);
			dialog.showDialog();
		}
	}

	/** 拨打电话 **/
	private void dailServiceTel() {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent tel = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:4000000000"));
		tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(tel);
	}

	/**
	 * Opens the explanation screen for the current service type.
	 */
	private void toCleanDetailInfo() {
		Intent intent = new Intent(this, AsCleanExplainActivity.class);
		intent.putExtra("order_type", serviceType);
		startActivity(intent);
	}

	/**
	 * Invalid form data is dropped without a message. The commit button state set by the check
	 * runnables is the user's cue.
	 */
	private void commitAsOrder() {
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			if (checkIsCanCommit()) { // 数据完整，向后台服务器提交
				/** 提交信息 **/
				commitOrderHandler();
			}
		} else {
			Toast.makeText(this, getString(R.string.network_withoutnet),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * @Description: TODO(实例化布局)
	 */
	private View prepareAddViewByIndex(int index) {
		// Returns null for REPAIR or any other type not listed, since the repair view is built
		// elsewhere.
		View view = null;
		switch (index) {
		case COMM_TYPE: // 商品类型
			view = initCommTypeView();
			break;
		case CLS_DF: // 商品分类
			view = initCommClsFaditonView();
			break;
		case WARRANTY: // 保内，保外
			view = initWarrantyView();
			break;
		case SERVICE_TIME: // 服务时间
			view = initServiceTime();
			break;
		case SERVICE_MODEL: // 服务方式
			view = initServiceModelView();
			break;
		case SERVICE_ADDRESS: // 服务地址
			view = initServiceAdressView();
			break;
		}

		return view;
	}

	/**
	 * 
	 * @Description: TODO(实例化commType的View)
	 */
	private View initCommTypeView() {

		// When a type was confirmed before, the wheel opens on that item; otherwise it opens on
		// the first.
		int currentIndex = 0;
		if (!TextUtils.isEmpty(mSelComTypeCode)) {
			currentIndex = indexOfCommTypeByCode(mSelComTypeCode,
					mListCommTypes);
		} else {
			currentIndex = DEFAULT_INDEX;
		}

		mCommTypeWheelView = (WheelView) comm_type_view
				.findViewById(R.id.as_comm_type_wheel_view);
		// A new adapter is made on every opening with the start index and the text sizes for the
		// selected and other items.
		commTypeAdapter = new CommTypeAdapter(this, mListCommTypes,
				currentIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mCommTypeWheelView.setViewAdapter(commTypeAdapter);
		mCommTypeWheelView.addChangingListener(comm_wheelChangeListener);
		mCommTypeWheelView.addScrollingListener(comm_wheelScrollListener);
		// The wheel position and the adapter's own index are both set, and the adapter is then
		// refreshed, so the selected item starts with the selected styling.
		mCommTypeWheelView.setCurrentItem(currentIndex);
		commTypeAdapter.setCurrentIndex(currentIndex);
		commTypeAdapter.refreshWheelValueByIndex(currentIndex);
		return comm_type_view;
	}

	/**
	 * This type listener refreshes both when scrolling starts and when it finishes; the other
	 * pickers act only on finish.
	 */
	private final OnWheelScrollListener comm_wheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			refreshCommWheelValue(wheel);
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshCommWheelValue(wheel);
		}
	};

	private final OnWheelChangedListener comm_wheelChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldWheelIndex, int curWheelIndex) {
			refreshCommWheelValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新滚动之后的值)
	 */
	private void refreshCommWheelValue(WheelView wheel) {
		// The instanceof check lets the listener ignore a wheel holding another adapter. The bean
		// stored here is later read by the classification picker, the repair request and
		// commitOrderHandler.
		int index = wheel.getCurrentItem();
		if (wheel.getViewAdapter() instanceof CommTypeAdapter) {
			selAsCommTypeBeanData = ((CommTypeAdapter) wheel.getViewAdapter())
					.getAsCommTypeBeanDataByIndex(index);
			commTypeName = selAsCommTypeBeanData.getCategoryDesc();
			commTypeCode = selAsCommTypeBeanData.getCategory();
			/** 设置滚动之后的文字大小 **/
			setTextviewSize(commTypeName, commTypeAdapter);
		}
	}

	/**
	 * 
	 * @Description: TODO(初始化商品分类View)
	 */
	private View initCommClsFaditonView() {
		// The list is refilled from the selected type each time, so changing the type changes the
		// classifications shown.
		mCommClsWheelView = (WheelView) comm_clsfs_view
				.findViewById(R.id.as_comm_clsf_wheel_view);
		// When no type bean was read yet, the previous list is kept.
		if (selAsCommTypeBeanData != null) {
			mListCommClsfadtion.clear();
			mListCommClsfadtion.addAll(selAsCommTypeBeanData
					.getCmmdtyCtgryInfoList());
		}
		int currentIndex = 0;
		// A confirmed classification code places the wheel on that item; otherwise it starts at
		// the first.
		if (!TextUtils.isEmpty(mSelCommClsCode)) {
			currentIndex = indexOfAsSubCommTypeBeanByCode(mSelCommClsCode,
					mListCommClsfadtion);
		} else {
			currentIndex = DEFAULT_INDEX;
		}

		/** 商品分类 **/
		clsfdtionTypeAdapter = new ClsfdtionTypeAdapter(this,
				mListCommClsfadtion, currentIndex, WHELL_VIEW_TEXT_MAX_SIZE,
				WHELL_VIEW_TEXT_MIN_SIZE);
		mCommClsWheelView.setViewAdapter(clsfdtionTypeAdapter);
		mCommClsWheelView.addChangingListener(comm_clsf_wheelChangeListener);
		mCommClsWheelView.addScrollingListener(comm_cls_scrollLister);
		mCommClsWheelView.setCurrentItem(currentIndex);
		clsfdtionTypeAdapter.setCurrentIndex(currentIndex);
		clsfdtionTypeAdapter.refreshWheelValueByIndex(currentIndex);
		return comm_clsfs_view;
	}

	private final OnWheelScrollListener comm_cls_scrollLister = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshClsWheelValue(wheel);

		}
	};

	private final OnWheelChangedListener comm_clsf_wheelChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			refreshClsWheelValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新商品分类值)
	 */
	private void refreshClsWheelValue(WheelView wheel) {
		// Stores the selected classification bean, whose service modes feed initServiceModelView
		// and whose code goes into the order.
		int index = wheel.getCurrentItem();
		if (wheel.getViewAdapter() instanceof ClsfdtionTypeAdapter) {
			selAsSubCommTypeBean = ((ClsfdtionTypeAdapter) wheel
					.getViewAdapter()).getAsCommTypeBeanDataByIndex(index);
			commClsName = selAsSubCommTypeBean.getCmmdtyCtgryDesc();
			commClsCode = selAsSubCommTypeBean.getCmmdtyCtgry();
			setTextviewSize(commClsName, clsfdtionTypeAdapter);
		}
	}

	/** 质保 **/
	private View initWarrantyView() {
		// Index lookup uses the label text, since the warranty items are plain strings.
		int currentIndex = 0;
		if (!TextUtils.isEmpty(mSelWarranty)) {
			currentIndex = indexOfStringData(mSelWarranty, mListWarranty);
		} else {
			currentIndex = DEFAULT_INDEX;
		}

		mWarrantyWheelView = (WheelView) comm_Warranty_view
				.findViewById(R.id.as_comm_warranty_wheel_view);
		warrantyAdapter = new WarrantyAdapter(this, mListWarranty,
				currentIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mWarrantyWheelView.setViewAdapter(warrantyAdapter);
		mWarrantyWheelView.addChangingListener(com_warListener);
		mWarrantyWheelView.addScrollingListener(war_wheelScrollListener);
		mWarrantyWheelView.setCurrentItem(currentIndex);
		warrantyAdapter.setCurrentIndex(currentIndex);
		warrantyAdapter.refreshWheelValueByIndex(currentIndex);
		return comm_Warranty_view;
	}

	private OnWheelScrollListener war_wheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshWarWheelValue(wheel);
		}
	};

	private final OnWheelChangedListener com_warListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			refreshWarWheelValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新保内或者保外数据)
	 */
	private void refreshWarWheelValue(WheelView wheel) {
		// Updates only the working mWarranty; the row text and mSelWarranty change on confirm.
		int index = wheel.getCurrentItem();
		if (wheel.getViewAdapter() instanceof WarrantyAdapter) {
			mWarranty = ((WarrantyAdapter) wheel.getViewAdapter())
					.getWarrantItem(index);
			setTextviewSize(mWarranty, warrantyAdapter);
		}
	}

	/**
	 * 
	 * @Description: TODO(服务时间)
	 */
	private View initServiceTime() {
		// The time list is built only while empty, so the seven dates stay relative to the first
		// opening until the activity is recreated.
		mServiceTimeWheelView = (WheelView) comm_service_time_view
				.findViewById(R.id.as_comm_servicetime_wheel_view);
		if (mListServiceTime.isEmpty()) {
			mListServiceTime.clear();
			mListServiceTime.addAll(getServiceTime());
		}
		int currentIndex = 0;

		// A confirmed time places the wheel on the same millisecond string; otherwise it starts at
		// the first day.
		if (!TextUtils.isEmpty(mSelServiceTime)) {
			currentIndex = indexOfStringData(mSelServiceTime, mListServiceTime);
		} else {
			currentIndex = DEFAULT_INDEX;
		}
		serviceTimeAdapter = new ServiceTimeAdapter(this, mListServiceTime,
				currentIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mServiceTimeWheelView.setViewAdapter(serviceTimeAdapter);
		mServiceTimeWheelView.addChangingListener(comm_service_time_listener);
		mServiceTimeWheelView
				.addScrollingListener(com_service_time_wheelScrollListener);
		mServiceTimeWheelView.setCurrentItem(currentIndex);
		serviceTimeAdapter.setCurrentIndex(currentIndex);
		serviceTimeAdapter.refreshWheelValueByIndex(currentIndex);
		return comm_service_time_view;
	}

	private OnWheelScrollListener com_service_time_wheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The stored value stays in milliseconds; only the text passed to setTextviewSize is
			// formatted.
			int index = wheel.getCurrentItem();
			mServiceTime = serviceTimeAdapter.getServiceTimeByIndex(index);
			String modifyTimeStr = formatServiceTimeStr(mServiceTime);
			setTextviewSize(modifyTimeStr, serviceTimeAdapter);
		}
	};

	private final OnWheelChangedListener comm_service_time_listener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int index = wheel.getCurrentItem();
			// The change listener logs the raw millisecond value and sets the same working time as
			// the scroll listener.
			mServiceTime = serviceTimeAdapter.getServiceTimeByIndex(index);
			LogX.d(AsOrderActivity.this, "====the time is :" + mServiceTime);
			String modifyTimeStr = formatServiceTimeStr(mServiceTime);
			setTextviewSize(modifyTimeStr, serviceTimeAdapter);
		}
	};

	/**
	 * 
	 * @Description: TODO(格式化服务时间)
	 */
	private String formatServiceTimeStr(String serviceTime) {
		// Long.valueOf throws on a non-numeric string; the values come from getServiceTime, so
		// they are numeric. The result is the DateUtil year-month-day text followed by the weekday
		// in parentheses.
		Date date = new Date(Long.valueOf(serviceTime));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return DateUtil.toYearMonthDay(date) + " ("
				+ DateUtil.toDayOfWeek(calendar) + ")";
	}

	/**
	 * 
	 * @Description: TODO(服务方式)
	 */
	private View initServiceModelView() {
		// The mode list is replaced only when the selected classification has modes; otherwise the
		// previous list stays.
		mServiceModelWheelView = (WheelView) comm_service_model_view
				.findViewById(R.id.as_comm_service_method_wheel_view);
		if (selAsSubCommTypeBean != null
				&& !selAsSubCommTypeBean.getServiceModeInfoList().isEmpty()) {
			mListServiceModel.clear();
			mListServiceModel.addAll(selAsSubCommTypeBean
					.getServiceModeInfoList());
		}

		int currentIndex = 0;
		// A confirmed mode id places the wheel on that mode; otherwise the first is used.
		if (!TextUtils.isEmpty(mSelServiceModeCode)) {
			currentIndex = indexOfServiceModelBeanByCode(mSelServiceModeCode,
					mListServiceModel);
		} else {
			currentIndex = DEFAULT_INDEX;
		}

		serviceModelAdapter = new ServiceModelAdapter(this, mListServiceModel,
				currentIndex, WHELL_VIEW_TEXT_MAX_SIZE,
				WHELL_VIEW_TEXT_MIN_SIZE);

		mServiceModelWheelView.setViewAdapter(serviceModelAdapter);
		mServiceModelWheelView.addChangingListener(comm_service_method_listener);
		mServiceModelWheelView
				.addScrollingListener(comm_service_method_wheelScrollListener);
		mServiceModelWheelView.setCurrentItem(currentIndex);
		serviceModelAdapter.setCurrentIndex(currentIndex);
		serviceModelAdapter.refreshWheelValueByIndex(currentIndex);
		return comm_service_model_view;
	}

	/**
	 * 
	 * @Description: TODO(服务方式滚动监听)
	 */
	private final OnWheelScrollListener comm_service_method_wheelScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshServiceModelValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新服务方式数据)
	 */
	private void refreshServiceModelValue(WheelView wheel) {
		// The bean is kept as well as its text and id, because commitOrderHandler takes the mode
		// id from mSelServiceModelBean.
		int index = wheel.getCurrentItem();
		ServiceModelBean serviceModelBean = serviceModelAdapter
				.getServiceModelBeanByIndex(index);
		mServiceModel = serviceModelBean.getModeDesc();
		mServiceModeCode = serviceModelBean.getModeId();
		mSelServiceModelBean = serviceModelBean;
		setTextviewSize(mServiceModel, serviceModelAdapter);
	}

	private final OnWheelChangedListener comm_service_method_listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			refreshServiceModelValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(初始化服务地址)
	 */
	private View initServiceAdressView() {
		// A fresh address layout is inflated on each opening, so the three wheels and their
		// listeners are new each time.
		LinearLayout serviceAddressLayout = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.as_address, null);
		mWheelProView = (WheelView) serviceAddressLayout
				.findViewById(R.id.as_comm_address_proven); // 省

		int currentIndex = 0;
		// The province index comes from the confirmed code, which reSetAddrData sets from the
		// stored location name.
		if (!TextUtils.isEmpty(selProvvinceCode)) {
			currentIndex = indexOfProvince(selProvvinceCode, mListPren);
		} else {
			currentIndex = DEFAULT_INDEX;
		}

		provinceAdapter = new ProvinceAdapter(this, mListPren, currentIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mWheelProView.setViewAdapter(provinceAdapter);
		mWheelProView.addChangingListener(as_address_province_listener);
		mWheelProView.addScrollingListener(as_address_province_scroll_listener);

		mWheelCityView = (WheelView) serviceAddressLayout
				.findViewById(R.id.as_comm_address_city); // 市

		/** 市 **/
		mCity.clear();
		// Filled from the province at currentIndex on every open, so the list matches the
		// province wheel.
		mCity.addAll(mListPren.get(currentIndex).getCityList());

		int cityIndex = 0;
		if (!TextUtils.isEmpty(selCityCode)) {
			// The city index is searched in the chosen province's cities, so a confirmed code from
			// another province cannot match here.
			cityIndex = indexOfCityCode(selCityCode, mCity);
		} else {
			cityIndex = DEFAULT_INDEX;
		}
		cityAdapter = new CityAdapter(this, mCity, cityIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		// The wheel is invalidated before it gets its new adapter.
		mWheelCityView.invalidateWheel(true);
		mWheelCityView.setViewAdapter(cityAdapter);
		mWheelCityView.addChangingListener(as_address_city_listener);
		mWheelCityView.addScrollingListener(as_address_city_scroll_listener);

		mWheelContyView = (WheelView) serviceAddressLayout
				.findViewById(R.id.as_comm_address_county); // 县区
		mCounty.clear();
		// The districts come from the city at cityIndex, so all three lists agree before any
		// scrolling.
		mCounty.addAll(mCity.get(cityIndex).getDistrictList());

		int countyIndex = 0;
		if (!TextUtils.isEmpty(selCountyCode)) {
			countyIndex = indexOfCountyCode(selCountyCode, mCounty);
		} else {
			countyIndex = DEFAULT_INDEX;
		}
		countyAdapter = new CountyAdapter(this, mCounty, countyIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mWheelContyView.setViewAdapter(countyAdapter);
		mWheelContyView.addChangingListener(as_address_county_listener);
		mWheelContyView.addScrollingListener(as_address_count_scroll_listener);

		/** 设置当前选中项 **/
		/** 省 **/
		mWheelProView.setCurrentItem(currentIndex);
		provinceAdapter.setCurrentIndex(currentIndex);
		/** 市 **/
		mWheelCityView.setCurrentItem(cityIndex);
		cityAdapter.setCurrentIndex(cityIndex);
		/** 县 **/
		mWheelContyView.setCurrentItem(countyIndex);
		countyAdapter.setCurrentIndex(countyIndex);

		provinceAdapter.refreshWheelValueByIndex(currentIndex);
		cityAdapter.refreshWheelValueByIndex(cityIndex);
		countyAdapter.refreshWheelValueByIndex(countyIndex);

		return serviceAddressLayout;
	}

	private final OnWheelScrollListener as_address_province_scroll_listener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshWheelProvinceValue(wheel);
		}

	};

	private final OnWheelChangedListener as_address_province_listener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			refreshWheelProvinceValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新省的数据)
	 */
	private void refreshWheelProvinceValue(WheelView wheel) {
		// Changing the province rebuilds the city wheel at index 0 and then calls
		// refreshWheelCityValue, which rebuilds the county wheel the same way. For example, moving
		// from province 0 to 3 shows province 3's first city and that city's first district.
		int index = wheel.getCurrentItem();
		provinceStr = provinceAdapter.getAdressDataBeanByIndex(index).getName();
		/** 获取省的index **/
		int pronvienIndex = mWheelProView.getCurrentItem();
		AsAdressDataBean provinceData = provinceAdapter
				.getAdressDataBeanByIndex(pronvienIndex);
		mCity.clear();
		mCity.addAll(provinceData.getCityList());
		// The province code is stored here; the city and county codes are set by the chained
		// refresh.
		provicenCode = provinceData.getCode();
		// 设置滚动之后的文字大小
		setTextviewSize(provinceData.getName(), provinceAdapter);
		mWheelCityView.invalidateWheel(false);
		// The new adapter starts at index 0, matching setCurrentItem(0) just after.
		cityAdapter = new CityAdapter(this, mCity, 0, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mWheelCityView.setViewAdapter(cityAdapter);
		mWheelCityView.setCurrentItem(0);
		refreshWheelCityValue(mWheelCityView);
	}

	private final OnWheelScrollListener as_address_city_scroll_listener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshWheelCityValue(wheel);
		}
	};

	private final OnWheelChangedListener as_address_city_listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			refreshWheelCityValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新市的数据)
	 */
	private void refreshWheelCityValue(WheelView wheel) {
		// The county name and code are cleared before the wheel is rebuilt. A city with no
		// districts therefore leaves them empty, and the address code then ends with an empty
		// third part.
		LogX.d(this, "refreshWheelCityValue============");
		int index = wheel.getCurrentItem();
		cityStr = cityAdapter.getCityDataBeanByIndex(index).getCityName();
		AsCityBean cityBean = cityAdapter.getCityDataBeanByIndex(index);
		mCounty.clear();
		mCounty.addAll(cityBean.getDistrictList());
		cityStr = cityBean.getCityName();
		// The city code comes from getB2cCode, and that value is what goes into the order's
		// address code.
		cityCode = cityBean.getB2cCode();
		mWheelCityView.invalidate();
		mWheelContyView.invalidateWheel(false);
		countyAdapter = new CountyAdapter(this, mCounty, 0, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mWheelContyView.setViewAdapter(countyAdapter);
		mWheelContyView.setCurrentItem(0);
		countyStr = "";
		countyCode = "";
		// The county refresh runs only on a non-empty list, because it reads the item at the
		// current index.
		if (!mCounty.isEmpty()) {
			refreshWheelCountyValue(mWheelContyView);
		}
		// 设置滚动之后的文字大小
		setTextviewSize(cityBean.getCityName(), cityAdapter);
	}

	private final OnWheelScrollListener as_address_count_scroll_listener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			refreshWheelCountyValue(wheel);
		}
	};

	private final OnWheelChangedListener as_address_county_listener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			refreshWheelCountyValue(wheel);
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新县的数据)
	 */
	private void refreshWheelCountyValue(WheelView wheel) {

		LogX.d(this, "refreshWheelCountyValue============");
		// The name and code are read from the adapter at the wheel's current item.
		int index = wheel.getCurrentItem();
		countyStr = countyAdapter.getCountyDataByIndex(index).getDistName();
		/** 获取县的index **/
		int countryIndex = mWheelContyView.getCurrentItem();
		DistrictBean country = countyAdapter.getCountyDataByIndex(countryIndex);
		countyStr = country.getDistName();
		countyCode = country.getDistNo();
		// 设置滚动之后的文字大小
		setTextviewSize(country.getDistName(), countyAdapter);
		mWheelContyView.postInvalidate();
	}

	/**
	 * 
	 * @Description: TODO(商品类型 点击确定) 商品类型变化时清空后续已选的内容
	 */
	private void showCommTypeView() {
		// When a working type name exists, the type's dependent choices are cleared:
		// classification text, warranty, service mode and fault reason. When it is empty, the
		// wheel's current item is read and nothing is cleared.
		if (!TextUtils.isEmpty(commTypeName)) {
			commTypeTv.setText(commTypeName);
			/****************** 商品类型发生变化，接下来一系列的将会受到影响 **************/
			commClsName = "";
			commClsTv.setText("");

			mWarranty = "";
			mWarrantyTv.setText("");

			mServiceModel = "";
			mServiceModelTv.setText("");

			mSelCommClsName = "";
			mSelWarranty = "";
			mSelServiceModel = "";
			/************* 维修 ********/
			mRepairTv.setText("");
			mRepairReason = "";
			mRepairCode = "";
			mSelRepairCode = "";
			mSelRepairReason = "";

		} else {
			int index = mCommTypeWheelView.getCurrentItem();
			commTypeName = commTypeAdapter.getAsCommTypeBeanDataByIndex(index)
					.getCategoryDesc();
			refreshCommWheelValue(mCommTypeWheelView); // the unscrolled wheel's item: its code and classifications too
			commTypeTv.setText(commTypeName);
		}
		commTypeTv.setTextColor(mText_Color);
		// Confirmed values are copied last, so reopening the picker starts on this type.
		mSelCommTypeName = commTypeName;
		mSelComTypeCode = commTypeCode;
	}

	/**
	 * 
	 * @Description: TODO(商品分类 点击确定)
	 */
	private void showCommClsView() {

		// A confirmed classification clears the service mode. For the easy-build service type it
		// also clears the fault reason, whose list depends on the classification.
		if (!TextUtils.isEmpty(commClsName)) {
			commClsTv.setText(commClsName);
			if (serviceType.equals(getString(R.string.as_easy_build_type))) {
				mRepairTv.setText("");
				mRepairCode = "";
				mSelRepairCode = "";
				mRepairReason = "";
				mSelRepairReason = "";
			}
			// Service modes depend on the classification, so the chosen mode must be picked again.
			mServiceModel = "";
			mServiceModeCode = "";
			mServiceModelTv.setText("");
			mSelServiceModel = "";
			mSelServiceModeCode = "";
		} else {
			int index = mCommClsWheelView.getCurrentItem();
			commClsName = clsfdtionTypeAdapter.getAsCommTypeBeanDataByIndex(
					index).getCmmdtyCtgryDesc();
			refreshClsWheelValue(mCommClsWheelView); // the unscrolled wheel's item: its code and service modes too
			commClsTv.setText(commClsName);
		}
		commClsTv.setTextColor(mText_Color);
		// Copied last so the classification picker reopens on this item.
		mSelCommClsName = commClsName;
		mSelCommClsCode = commClsCode;

	}

	/**
	 * 
	 * @Description: TODO(时间格式化：年月日及星期)
	 */
	private String formatTimeStr(String timeMills) {
		// Same conversion as formatServiceTimeStr: milliseconds in, a year-month-day text with the
		// weekday in parentheses out.
		Date d = new Date(Long.valueOf(timeMills));
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return DateUtil.toYearMonthDay(d) + " (" + DateUtil.toDayOfWeek(c)
				+ ")";
	}

	/** 服务时间 **/
	private void showServiceTime() {
		// With no working time, the wheel's current item is taken. The row then shows the date and
		// weekday, and mSelServiceTime keeps the milliseconds.
		if (!TextUtils.isEmpty(mServiceTime)) {
			mServiceTimeTv.setText(formatTimeStr(mServiceTime));
		} else {
			int currentIndex = mServiceTimeWheelView.getCurrentItem();
			mServiceTime = serviceTimeAdapter
					.getServiceTimeByIndex(currentIndex);
			mServiceTimeTv.setText(formatTimeStr(mServiceTime));
		}
		mServiceTimeTv.setTextColor(mText_Color);
		mSelServiceTime = mServiceTime;
	}

	/** 质保 保内，保外 **/
	private void showWarrantyView() {
		// With no working value, the wheel's current label is used, so confirming without
		// scrolling still records a choice.
		if (!TextUtils.isEmpty(mWarranty)) {
			mWarrantyTv.setText(mWarranty);
		} else {
			mWarranty = warrantyAdapter.getWarrantItem(mWarrantyWheelView.getCurrentItem());
			mWarrantyTv.setText(mWarranty);
		}
		mWarrantyTv.setTextColor(mText_Color);
		mSelWarranty = mWarranty;
	}

	/** 服务方式 **/
	private void showServiceModelView() {
		// Reads the wheel first if nothing was scrolled, then shows or hides the time and address
		// rows according to the selected mode id.
		if (TextUtils.isEmpty(mServiceModel)) {
			// If nothing was scrolled, the wheel's current mode is taken.
			refreshServiceModelValue(mServiceModelWheelView);
		}
		if (!TextUtils.isEmpty(mServiceModel)) {
			mServiceModelTv.setText(mServiceModel);
			int currentIndex = mServiceModelWheelView.getCurrentItem();
			ServiceModelBean bean = serviceModelAdapter.getServiceModelBeanByIndex(currentIndex);
			final String CODE = "2";
			// Mode id "2" hides the service time, address and detail rows; checkIsCanCommit skips
			// the same fields for that id.
			if (bean.getModeId().equals(CODE)) {
				mServiceTimeLayout.setVisibility(View.GONE);
				mServiceAddressLahyout.setVisibility(View.GONE);
				mDetailAdressLayout.setVisibility(View.GONE);
			} else {
				mServiceTimeLayout.setVisibility(View.VISIBLE);
				mServiceAddressLahyout.setVisibility(View.VISIBLE);
				mDetailAdressLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Reached only when the wheel's mode has no description; the first mode in the adapter
			// is taken instead.
			int currentIndex = 0;
			// If the current mode has no description, the first mode is used.
			mSelServiceModelBean = serviceModelAdapter.getServiceModelBeanByIndex(currentIndex);
			mServiceModel = mSelServiceModelBean.getModeDesc();
			mServiceModelTv.setText(mServiceModel);
		}
		mServiceModelTv.setTextColor(mText_Color);
		mSelServiceModel = mServiceModel;
		mSelServiceModeCode = mServiceModeCode;
	}

	/** 服务地址 **/
	private void showServiceAddressView() {
		// The working codes become the confirmed ones, which commitOrderHandler joins as the
		// address code and the next opening uses to place the wheels.
		selProvvinceCode = provicenCode;
		selCityCode = cityCode;
		selCountyCode = countyCode;
		mServiceAddrress = provinceStr + " " + cityStr + " " + countyStr;
		if (!TextUtils.isEmpty(mServiceAddrress)) {
			mServiceAddressTv.setText(provinceStr + " " + cityStr + " "
					+ countyStr);
		}
		mServiceAddressTv.setTextColor(mText_Color);
	}

	/**
	 * The progress dialog is closed for either outcome before the message is handled. Any failure
	 * shows the error view in place of the form.
	 */
	private Handler queryOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case 3044: // 请求商品类型成功
				refreshQueryCommTypeUi(msg.obj);
				break;
			case 3045: // 请求商品类型失败
				mErrorView.setVisibility(View.VISIBLE);
				mOrderScrollView.setVisibility(View.GONE);
				break;
			}

		}
	};

	/**
	 * 
	 * @Description: TODO(刷新请求商品类型的ui)
	 */
	private void refreshQueryCommTypeUi(Object data) {
		// A result of any other class, or an empty list, counts as a failed load. A non-empty list
		// replaces mListCommTypes.
		if (data instanceof AsCommTypeBean) {
			AsCommTypeBean temp = (AsCommTypeBean) data;
			List<AsCommTypeBeanData> listCommTypesTemp;
			listCommTypesTemp = temp.getData();
			if (listCommTypesTemp.isEmpty()) {
				mErrorView.setVisibility(View.VISIBLE);
				mOrderScrollView.setVisibility(View.GONE);
			} else {
				// 请求成功，保存商品类型
				mErrorView.setVisibility(View.GONE);
				mOrderScrollView.setVisibility(View.VISIBLE);
				mListCommTypes.clear();
				mListCommTypes.addAll(listCommTypesTemp);
			}
		} else {
			mErrorView.setVisibility(View.VISIBLE);
			mOrderScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Both outcomes go to showCommitMsg, which decides success from the result's ret field.
	 */
	private Handler commitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case 4473924: // 提交成功
				showCommitMsg(msg.obj);
				break;
			case 8947848: // 提交失败
				showCommitMsg(msg.obj);
				break;
			}
		}
	};

	/**
	 * 
	 * @Description: TODO(提交订单)
	 */
	private void commitOrderHandler() {
		// Relies on checkIsCanCommit having passed, and reads the selected type, classification
		// and service-mode beans directly.
		mCommitOrderHandler = new CommitOrderHandler(commitHandler);
		OrderData orderData = new OrderData();
		orderData.setCategory(selAsCommTypeBeanData.getCategory());
		orderData.setCmmdtyCtgry(selAsSubCommTypeBean.getCmmdtyCtgry());
		orderData.setServiceTypeName(serviceType);
		// Warranty is sent as "0" for the first label and "1" otherwise.
		orderData.setWarrantyType(mWarranty.equals("保内") ? "0" : "1");
		// The confirmed milliseconds are sent as a yyyyMMddHHmmss string; an empty time becomes
		// "".
		orderData.setRespectServiceTime(dateToStr(mSelServiceTime));
		orderData.setModeId(mSelServiceModelBean.getModeId());
		orderData.setCustomerName(mCustermerNameEt.getText().toString());
		orderData.setMobilePhoneNum(mTelEt.getText().toString());
		// Codes are joined with ";", so with a blank county the value ends in a ";" followed by
		// nothing.
		orderData.setAddressCode(selProvvinceCode + ";" + selCityCode + ";"
				+ selCountyCode);
		orderData.setAddress(mDetailEt.getText().toString());
		orderData.setServiceDesc(mRemarkEt.getText().toString());

		/** 故障码以及故障说明 **/
		orderData.setFaultTypeCode(mSelRepairCode);
		orderData.setFaultTypeDesc(mSelRepairReason);

		// userId stays null when there is no ApplicationUtils instance or no logged-in UserBean;
		// it is passed on as is.
		String userId = null;
		ApplicationUtils application = ApplicationUtils.getInstance();
		if (application != null) {
			UserBean bean = application.getUserBean();
			if (bean != null) {
				userId = bean.userId;
			}
		}

		mCommitOrderHandler.startToRequestByParmers(userId,
				createJsonParmers(orderData));
		// The progress dialog is shown after the request starts and is closed by commitHandler.
		showDilaog();
	}

	/**
	 * 
	 * @Description: TODO(毫秒时间转为yyyyMMddHHmmss格式)
	 */
	private String dateToStr(String mSelServiceTime2) {
		// Blank input gives "". Otherwise the trimmed millisecond string is parsed and formatted
		// in the device's default time zone as a 14-digit text: four year digits, then month, day,
		// hour, minute and second with two digits each.
		if (TextUtils.isEmpty(mSelServiceTime2)) {
			return "";
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.valueOf(mSelServiceTime2.trim()));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			return sdf.format(calendar.getTime());
		}
	}

	/**
	 * 
	 * @Description: TODO(将订单数据转为json)
	 * @param orderData
	 */
	private String createJsonParmers(OrderData orderData) {
		// Returns null if Gson throws; the exception message is only logged.
		Gson gson = null;
		String jsonStr = null;
		try {
			gson = new Gson();
			jsonStr = gson.toJson(orderData);
		} catch (Exception e) {
			LogX.e(this, e.getMessage());
		}
		return jsonStr;
	}

	/**
	 * 
	 * @Description: TODO(获取服务时间)
	 * @return 当前时间后7天的服务时间
	 */
	private List<String> getServiceTime() {
		// Builds seven epoch-millisecond strings for 1 through 7 days after now, keeping the
		// current time of day. Date.setDate rolls over month ends, so a date near the end of a
		// month continues into the next.
		List<String> result = new ArrayList<String>();
		result.clear();
		for (int i = 0; i < 7; i++) { // 默认为七天
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			java.util.Date d = calendar.getTime();
			d.setDate(d.getDate() + i + 1);
			result.add(String.valueOf(d.getTime()));
		}
		return result;
	}

	/**
	 * 
	 * @Description: TODO(检查提交内容是否满足要求)
	 */
	private boolean checkIsCanCommit() {
		// Returns false without any message. It runs on commit and in each check runnable, which
		// set the button's enabled state from the result.
		if (TextUtils.isEmpty(commTypeName) || TextUtils.isEmpty(commClsName)
				|| TextUtils.isEmpty(serviceType)) {
			return false;
		} else if (TextUtils.isEmpty(mWarranty)) {
			return false;
		} else {
			// Service time and detail address are checked only once the service mode picker has
			// been opened; before that this block is skipped.
			if (null != mServiceModelWheelView) {
				int index = mServiceModelWheelView.getCurrentItem();
				ServiceModelBean modelBean = serviceModelAdapter
						.getServiceModelBeanByIndex(index);
				final String CODE = "2";
				if (modelBean.getModeId().equals(CODE)) {
					// 服务方式编码为"2"时不校验服务时间和详细地址

				} else { // 其他服务方式，服务时间和详细地址不能为空
					// For modes other than "2", the check fails when the time is unconfirmed, the
					// detail is empty, the detail is longer than 32 characters, or the detail
					// contains emoji.
					if (TextUtils.isEmpty(mSelServiceTime)
							|| TextUtils.isEmpty(mDetailEt.getText())
							|| (!TextUtils.isEmpty(mDetailEt.getText()) && mDetailEt
									.getText().length() > 32)
							|| CommonUtils.containsEmoji(mDetailEt.getText()
									.toString()))
						return false;
				}
			}

		}

		// Name rules: present, no digits, at most 8 characters.
		if (TextUtils.isEmpty(mServiceModel)
				|| TextUtils.isEmpty(mCustermerNameEt.getText())) {
			return false;
		} else if (StringUtil.isContainNumber(mCustermerNameEt.getText()
				.toString())) {
			return false;
		} else if (mCustermerNameEt.getText().length() > 8) {
			return false;
		} else if (TextUtils.isEmpty(mTelEt.getText())) {
			return false;
		} else if (!isServiceMobileNO(mTelEt.getText().toString())) {
			// The pattern already fixes 11 digits, so the length test after it rejects nothing
			// more.
			return false;
		} else if (mTelEt.getText().length() != 11) {
			return false;
		} else if (CommonUtils.containsEmoji(mTelEt.getText().toString())
				|| CommonUtils.containsEmoji(mCustermerNameEt.getText()
						.toString())
				|| CommonUtils.containsEmoji(mDetailEt.getText().toString())
				|| CommonUtils.containsEmoji(mRemarkEt.getText().toString())) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @Description: TODO(确认提交的结果)
	 * @param data
	 */
	private void showCommitMsg(Object data) {
		// Only a result whose ret is exactly "0" counts as success. A null ret, another value or a
		// different result class shows the failure dialog.
		if (data instanceof AsBaseDataBean) {
			AsBaseDataBean result = (AsBaseDataBean) data;
			if (result.getRet() != null && result.getRet().equals("0")) {
				showCommitSucessDialog();
			} else {
				showCommitFailureDialog();
			}
		} else {
			showCommitFailureDialog();
		}

	}

	/**
	 * 
	 * @Description: TODO(显示提交成功对话框)
	 */
	private void showCommitSucessDialog() {
		// Both buttons close the activity. The query button first opens the orders web page in
		// WebViewCommonActivity.
		sucessDialog = new Dialog(this, R.style.asOrderDialog);
		View successDialogLayout = LayoutInflater.from(
				this).inflate(R.layout.as_order_sucess, null);
		successDialogLayout.findViewById(R.id.as_order_sucess_back)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sucessDialog.dismiss();
						finish();
					}
				});
		successDialogLayout.findViewById(R.id.as_order_sucess_query)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AsOrderActivity.this,
								WebViewCommonActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url",
								"http://orders.example/assss-web/wap/helper/goAppointmentOrdersListForSH.do");
						startActivity(intent);
						sucessDialog.dismiss();
						finish();
					}
				});
		sucessDialog.setContentView(successDialogLayout);
		// The dialog cannot be dismissed by touching outside, so the user has to pick one of its
		// buttons.
		sucessDialog.setCanceledOnTouchOutside(false);
		sucessDialog.show();
	}

	/**
	 * 
	 * @Description: TODO(显示提交失败对话框)
	 */
	private void showCommitFailureDialog() {
		// Tapping the failure layout closes the dialog and ends the activity, so the entered data
		// is not kept.
		final Dialog failureDialog = new Dialog(this,
				R.style.asOrderCommitDialog);
		View failureDialogLayout = LayoutInflater.from(
				this).inflate(R.layout.as_order_failure, null);
		failureDialogLayout.findViewById(R.id.as_order_commit_failure_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						failureDialog.dismiss();
						finish();
					}
				});
		failureDialog.setContentView(failureDialogLayout);
		failureDialog.setCanceledOnTouchOutside(false);
		failureDialog.show();
	}

	/**
	 * 
	 * @Description: TODO(显示对话框)
	 */
	private void showDilaog() {
		// Does nothing if the progress dialog could not be created; dismiss comes before show on
		// every call.
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
			mProgressDialog.show();
		}
	}

	/**
	 * Dismisses only while showing, so this is harmless when no request is pending.
	 */
	private void closeDialog() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Cached and fetched address data are both handled by reSetAddrData.
	 */
	@Override
	protected void loadLocalAddressSucess(AsAddressBean result) {
		reSetAddrData(result);
	}

	@Override
	protected void requstAdressSucess(AsAddressBean result) {
		reSetAddrData(result);
	}

	/**
	 * mListPren is filled only the first time. Codes for the stored province, city and county
	 * names are then looked up and written to both the working and the confirmed code fields, so
	 * the first address opening lands on that place.
	 */
	private void reSetAddrData(AsAddressBean result) {
		if (result != null && result.getData() != null) {
			List<AsAdressDataBean> list = result.getData();
			/** 地址 **/
			if (mListPren.isEmpty()) {
				mListPren.addAll(list);
			}

			/** 查询地址编号 **/
			provicenCode = queryProvinceCode(provinceStr, mListPren);
			List<DistrictBean> county = null;
			// The city list comes from the province found for provicenCode, and the county list
			// from the city found for cityCode, so each lookup narrows the next.
			List<AsCityBean> clist = mListPren.get(
					indexOfProvince(provicenCode, mListPren)).getCityList();
			cityCode = queryCityCode(cityStr, clist);
			int cityIndex = indexOfCityCode(cityCode, clist);
			AsCityBean cityBean = clist.get(cityIndex);
			county = cityBean.getDistrictList();
			countyCode = queryCountyCode(countyStr, county);

			selProvvinceCode = provicenCode;
			selCityCode = cityCode;
			selCountyCode = countyCode;

		} else {
			// A null result or null data hides the form behind the error view.
			mErrorView.setVisibility(View.VISIBLE);
			mOrderScrollView.setVisibility(View.GONE);
		}
	}

	/** 动态加载的监听器 **/
	private final AsPopDialog.IDataUpdateForViewListener mWheelViewlistener = new AsPopDialog.IDataUpdateForViewListener() {

		// Each picker type goes to its show* method, and the shared dialog is closed afterwards
		// whatever the type.
		@Override
		public void onFinish(int type) {
			switch (type) {
			case COMM_TYPE: // 商品类型
				showCommTypeView();
				break;
			case CLS_DF: // 商品分类
				showCommClsView();
				break;
			case WARRANTY: // 保内保外
				showWarrantyView();
				break;
			case SERVICE_TIME: // 服务时间
				showServiceTime();
				break;
			case SERVICE_MODEL: // 服务方式
				showServiceModelView();
				break;
			case SERVICE_ADDRESS: // 服务地址
				showServiceAddressView();
				break;
			case REPAIR:
				showRepairView();
				break;
			}
			dialog.closeDialog();
		}
	};

	/** 维修数据请求结果 **/
	private Handler mMsgRepairHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10066329:
				if (!isFinishing()) {
					refreshReqpairUi(msg.obj);
				}
				break;
			}
		}
	};

	/**
	 * 
	 * @Description: TODO(刷新维修数据)
	 */
	private void refreshReqpairUi(Object data) {
		// An empty or null data list gives a toast. A non-empty one replaces mRepair and opens the
		// repair picker.
		if (data instanceof AsRepairBean) {
			mAsRepairBean = (AsRepairBean) data;
			if (mAsRepairBean.getData() == null
					|| mAsRepairBean.getData().isEmpty()) {
				ToastUtil.showToast(this, "获取的维修数据为空！", Toast.LENGTH_SHORT);
			} else {
				mRepair.clear();
				mRepair.addAll(mAsRepairBean.getData());
				/** 显示view **/
				View repairView = obtainRepairWheelView();
				dialog.addChildView(repairView, getString(R.string.as_order_build), REPAIR);
				dialog.showDialog();
			}
		} else {
			Toast.makeText(this, getString(R.string.as_request_error_data),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 维修ui **/
	private View obtainRepairWheelView() {
		// A confirmed fault code places the wheel on that reason; otherwise it starts at the
		// first.
		int currentIndex = 0;
		if (!TextUtils.isEmpty(mSelRepairCode)) {
			currentIndex = indexOfRepairTypeByCode(mSelRepairCode, mRepair);
		} else {
			currentIndex = DEFAULT_INDEX;
		}
		repairView = LayoutInflater.from(this).inflate(
				R.layout.as_order_repair, null);
		mRepairNewWheelView = (WheelView) repairView
				.findViewById(R.id.as_order_repair_wheel);
		mRepairAdapter = new RepairAdapter(this, mRepair,
				currentIndex, WHELL_VIEW_TEXT_MAX_SIZE, WHELL_VIEW_TEXT_MIN_SIZE);
		mRepairNewWheelView.setViewAdapter(mRepairAdapter);
		mRepairNewWheelView.addChangingListener(onRepairWheelChangedListener);
		mRepairNewWheelView.addScrollingListener(onWheelRepairScrollListener);
		mRepairNewWheelView.setCurrentItem(currentIndex);
		mRepairAdapter.setCurrentIndex(currentIndex);
		mRepairAdapter.refreshWheelValueByIndex(currentIndex);
		return repairView;
	}

	private OnWheelScrollListener onWheelRepairScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The current item is read from the repair wheel field rather than the listener's
			// argument, which is the same wheel here.
			int index = mRepairNewWheelView.getCurrentItem();
			AsRepairReasonBean bean = mRepairAdapter.getRepairDataByIndex(index);
			mRepairCode = bean.getFaultTypeCode();
			mRepairReason = bean.getFaultTypeDesc();
			setTextviewSize(mRepairReason, mRepairAdapter);
		}
	};

	private OnWheelChangedListener onRepairWheelChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int index = mRepairNewWheelView.getCurrentItem();
			AsRepairReasonBean bean = mRepairAdapter.getRepairDataByIndex(index);
			mRepairCode = bean.getFaultTypeCode();
			mRepairReason = bean.getFaultTypeDesc();
			setTextviewSize(mRepairReason, mRepairAdapter);
		}
	};

	/**
	 * An empty working reason leaves the row text unchanged, but the working code and reason are
	 * still copied into the confirmed fields.
	 */
	private void showRepairView() {
		if (!TextUtils.isEmpty(mRepairReason)) {
			mRepairTv.setText("" + mRepairReason);
		}
		mRepairTv.setTextColor((mText_Color));
		mSelRepairCode = mRepairCode;
		mSelRepairReason = mRepairReason;
	}

	/**
	 * Dismisses both the progress dialog and the picker dialog before super.onStop, so neither
	 * stays attached while the activity is stopped.
	 */
	@Override
	protected void onStop() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (dialog != null) {
			dialog.closeDialog();
		}
		super.onStop();
	}

	/**
	 * Pending checks are removed so none runs against the views after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {

		chkHandler.removeCallbacks(chkDetailRunnable);
		chkHandler.removeCallbacks(chkMobileRunnable);
		chkHandler.removeCallbacks(chkNameRunnable);
		chkHandler.removeCallbacks(chkRemarkRunnable);
		super.onDestroy();
	}

	/**
	 * Warns about emoji in the remark, then recomputes whether the form can be sent.
	 */
	private Runnable chkRemarkRunnable = new Runnable() {

		@Override
		public void run() {
			if (CommonUtils.containsEmoji(mRemarkEt.getText().toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "您输入备注包含表情符号！",
						Toast.LENGTH_SHORT);
			}
			mCommitBtn.setEnabled(checkIsCanCommit());
		}
	};

	/**
	 * Warns about emoji in the detail address before refreshing the commit button.
	 */
	private Runnable chkDetailRunnable = new Runnable() {

		@Override
		public void run() {
			if (CommonUtils.containsEmoji(mDetailEt.getText().toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "您输入的详细地址包含表情符号！",
						Toast.LENGTH_SHORT);
			}
			mCommitBtn.setEnabled(checkIsCanCommit());
		}
	};

	/**
	 * The emoji and digit warnings are independent, so both toasts can appear for one name.
	 */
	private Runnable chkNameRunnable = new Runnable() {

		@Override
		public void run() {
			if (CommonUtils.containsEmoji(mCustermerNameEt.getText().toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "您输入的联系人包含表情符号！",
						Toast.LENGTH_SHORT);
			}

			if (StringUtil.isContainNumber(mCustermerNameEt.getText()
					.toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "输入的用户姓名不能包含数字！",
						Toast.LENGTH_SHORT);
			}
			mCommitBtn.setEnabled(checkIsCanCommit());

		}
	};

	/**
	 * The emoji warning is independent. Of the remaining checks only the first failing one shows:
	 * non-numeric text, then wrong length, then a prefix the pattern rejects.
	 */
	private Runnable chkMobileRunnable = new Runnable() {

		@Override
		public void run() {
			if (CommonUtils.containsEmoji(mTelEt.getText().toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "你输入的号码含有表情字符！",
						Toast.LENGTH_SHORT);
			}
			if (!StringUtil.isNumber(mTelEt.getText().toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "你输入的号码含有非法字符！",
						Toast.LENGTH_SHORT);
			} else if (mTelEt.getText().length() != 11) {
				ToastUtil.showToast(AsOrderActivity.this, "你输入的号码长度有误！",
						Toast.LENGTH_SHORT);
			} else if (!isServiceMobileNO(mTelEt.getText().toString())) {
				ToastUtil.showToast(AsOrderActivity.this, "你输入的号码不是手机号码！",
						Toast.LENGTH_SHORT);
			}

			mCommitBtn.setEnabled(checkIsCanCommit());
		}
	};

	/**
	 * 
	 * @Description: TODO(验证手机号码)
	 * @param mobileNums
	 */
	private boolean isServiceMobileNO(String mobileNums) {
		// Accepts exactly 11 digits whose first three are 13x, 14x, 17x, 18x, 19x or 15x other
		// than 154. In the class [^4,\D], \D rules out non-digits and 4 rules out that one digit,
		// so the class means any digit but 4. For example 18112345678 matches, while 15412345678
		// does not.
		Pattern pattern = Pattern
				.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");
		// matches() tests the whole input, so leading or trailing spaces make the number fail.
		Matcher matcher = pattern.matcher(mobileNums);
		return matcher.matches();

	}

}
