/*
 * Creates a new scene or edits an existing one passed in as the "sceneBean" extra: the user sets a
 * name, picks an icon from presets, the gallery or the camera, and builds a list of device
 * actions. Devices come from the local database for the stored user id. Picking devices and
 * setting their states happen in SelectDeviceActivity and StateTemplateActivity, and their results
 * come back through onActivityResult into mDevicesAdapter. Edited scenes with a nonzero type get a
 * footer of up to four recommended categories, filled from a server list or from four built-in
 * ids. Network replies reach mHandler by message code, and a successful save finishes the screen.
 */
package com.mivaro.smarthome.ui.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.SceneModelBean;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.bean.getconfig.HomeAdvQueryRes;
import com.mivaro.smarthome.bean.scene.QuerySceneCategoryListResp;
import com.mivaro.smarthome.bean.scene.SceneCategoryBean;
import com.mivaro.smarthome.bean.scene.SceneStateKey;
import com.mivaro.smarthome.bean.scene.SceneStateRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.bean.scene.SceneUploadImageRes;
import com.mivaro.smarthome.controler.scene.DefaultDevicesGetTask;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.controler.scene.SceneStateQueryHandler;
import com.mivaro.smarthome.http.task.GetConfigTask;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** 
 *场景添加界面
 */

//添加场景页面(新建场景、编辑场景)
@SuppressLint("NewApi")
public class SceneAddActivity extends SmartHomeBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private static final String LOG_TAG = SceneAddActivity.class.getSimpleName();

	public final static String CAPTURE_FILE_PATH = "capture_file_path";
	/**
	 * Camera captures are written here; onClick creates the directory on demand before starting
	 * the camera.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	
	/**
	 * Request codes passed to startActivityForResult; each selects one branch of onActivityResult.
	 */
	private final static int PHOTO_WITH_CAMERA = 1010; 
	private final static int PHOTO_WITH_DATA = 1020; 
	private final static int SET_DEVICE_STATUS =1030;
	/**
	 * Used as the request code both for choosing among several recommended devices and for the
	 * state template that isSupportSelect opens.
	 */
	private final static int RECOMMEND_DEVICE_RESULT_CODE = 1040;//推荐的设备添加返回码
	/**
	 * Caps the footer at four slots: it sizes mBuyFlags, and updateWidgets trims the server
	 * category list to this length so index i always has a view in mDefaultViewList.
	 */
	private static final int DEFAULT_MAX_NUM = 4;//默认显示设备数量
	private static final int DEFAULT_NO_DEV_MIN_H = 54;//场景中无设备时的最小显示高度
	/**
	 * Indexes into mBuyFlags for the built-in slots, in the same order that initView adds the slot
	 * views to mDefaultViewList.
	 */
	private static final int DEFAULT_IDX_LIGHT = 0;
	private static final int DEFAULT_IDX_AIR_CONDITION = 1;
	private static final int DEFAULT_IDX_WATER_HEATER = 2;	
	private static final int DEFAULT_IDX_AIR_CLEANER = 3;
	/**
	 * These four ids are set in onCreate and compared with characters 4 to 7 of a device category
	 * string by updateDefaultWidgets.
	 */
	private  String mAirControlId;//空调
	private  String mAirCleanerId;//空气净化器
	private  String mLightId;//照明
	private  String mWaterHeaterId;//热水器

	private int mRootviewHeight;
	/**
	 * Set by a long press and read by the delete dialog's positive button; it stays -1 until the
	 * first long press.
	 */
	private int mDelPosition = -1;	//删除操作item位置
	/**
	 * Holds the scene's device actions plus the bound device infos used to look devices up by
	 * mcId. After onCreate it always exists: initView creates it for non-default scenes, and
	 * initModifySceneView creates it for every edited scene.
	 */
	private SceneDeviceListAdapter mDevicesAdapter;
	/**添加场景智能设备请求码*/
	private static final int ADD_DEVICE_TO_SCENE_REQUEST_CODE = 1;
	
	private int mSceneType;
	/**
	 * Filesystem path of the chosen or captured image, resolved in onActivityResult before scaling
	 * and upload.
	 */
	private String picPath;
	/**
	 * Target file for the camera; while it is null, a camera result is ignored.
	 */
	private File capturefile;
	
	private ListView mSceneDeviceListView;
	private GridView mGridView;
	
	private TextView mNoteTv;
	private TextView mNoteNotaskTv;
	private View mLightViewDef;
	private View mAirConditionViewDef;
	private View mWaterHeaterViewDef;
	private View mAirCleanerViewDef;
	private List<View> mDefaultViewList;
	
	private PopupWindow mPopView;
	
	/**
	 * Path of the scaled copy that thumbPicPath derives from picPath; mImageLoadingListener
	 * deletes that file and clears this field when a load completes.
	 */
	private String mThumbPicPath;
	/**
	 * Toggled by mImageLoadingListener; the upload reply shows the new icon only while this is
	 * false and a thumbnail path is set.
	 */
	private boolean mImageLoading;
	private View mPopSysPhotoLayout;
	private View mPopBottomLayout;
	/**
	 * Loaded once in onCreate; it maps mcIds to categories in getModelId and supplies the
	 * per-category device lists for the footer.
	 */
	private List<SmartDeviceInfo> mBindedDeviceList;
	/**
	 * Empty means addScene with no family; otherwise addSceneByHouse. It is also passed on to
	 * SelectDeviceActivity.
	 */
	private String mFamilyId;
	/**该场景页面是否进行内容修改*/
	private boolean mContentChanged;
	/**
	 * For default scenes this footer holds the four recommendation slots and a no-task note; for
	 * the others it is only the empty-state view that doNoDataView toggles.
	 */
	private RelativeLayout mListFooterlayout; 
	private View mAddDeviceBtnLayout;
	private LoadView mLoadingView;
	private RelativeLayout mSceneInfoRelativeLayout;
	private EditText mSceneNameEditText;
	private ArrayList<OperationBean> mOperationBeanList = new ArrayList<OperationBean>();
	private ImageButton backButton;
	private TextView okButton;
	private ImageView mSceneIcon;
	/**
	 * mSceneBean is the working copy that is edited and sent. mSceneBeanTemp is overwritten in
	 * onCreate by the intent extra, so null means a new scene; otherwise it is the baseline that
	 * doBack compares against.
	 */
	private SceneBean mSceneBean = new SceneBean();
	private SceneBean mSceneBeanTemp = new SceneBean();
	private View mScceneTopLayout;
	private View mTitleLayout;
	private boolean mDefaultScene;
	private ImageView mEditImage;
	private MyListAdapter mAdapter;
	
	/**
	 * The three preset icon entries, rebuilt each time the photo popup opens and read by
	 * MyListAdapter.
	 */
	private List<SceneModelBean> mList;
	
	/**
	 * Devices bound in each built-in category, rebuilt by updateDefaultWidgets and null when no
	 * device matches; handleDefaultDevAdd uses them when no server category list is loaded.
	 */
	private ArrayList<SmartDeviceInfo> mFiterBindedListAC;
	private ArrayList<SmartDeviceInfo> mFiterBindedListLight;
	private ArrayList<SmartDeviceInfo> mFiterBindedListWaterHeater;
	private ArrayList<SmartDeviceInfo> mFiterBindedListAirCleaner;
	
	/**
	 * Calls setEnabled only when the state actually changes, and returns quietly if initView has
	 * not yet bound the button.
	 */
	private void setOKButtonStatus(boolean enable){
		if(okButton == null){
			return;
		}else{
			if(okButton.isEnabled() != enable){
				okButton.setEnabled(enable);
			}
		}
	}
	
	
	/**
	 * Order matters here: the scene mode and device list must be known before initView builds the
	 * footer, and initModifySceneView needs the views from initView and the devices from
	 * getDevices.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);  
		setContentView(R.layout.activity_add_new_scene_layout);	
		StaticUtils.setPageNo("00709");
		mSceneInfoRelativeLayout = (RelativeLayout) findViewById(R.id.scene_info_root_layout);	
		
		if(getIntent()!=null){
			// getParcelableExtra returns null when the extra is absent, which switches the screen
			// into create mode.
			mSceneBeanTemp = getIntent().getParcelableExtra("sceneBean");	
			mFamilyId = getIntent().getStringExtra("FamilyId");
		}

		if(mSceneBeanTemp!=null){
			// Any nonzero type marks a default scene that gets the recommendation footer; for
			// example, type 0 gives a plain custom scene with no footer.
			mDefaultScene = mSceneBeanTemp.getSceneType()==0?false:true;
			mSceneType = mSceneBeanTemp.getSceneType();//默认是场景类型;
		}else{
			mDefaultScene = false;
			// A new scene is never a default scene, so it always uses the plain empty-state
			// footer.
			mSceneType = 4;//默认是自定义场景;
		}
		mDefaultViewList = new ArrayList<View>();
		mAirControlId = "0002";
		mAirCleanerId = "0005";
		mLightId = "0009";
		mWaterHeaterId = "0006";
		// The adapter needs these device infos, so they are read before initView and
		// initModifySceneView run.
		mBindedDeviceList = getDevices();
		if(mDefaultScene){
			// Starts the asynchronous category fetch; its reply posts 2015 or 2017 to mHandler.
			// That handler runs on the main thread after onCreate returns, so the footer views
			// exist when they are filled.
			getDefualtDeviceId();
		}
		
		initView();
		if(mSceneBeanTemp!=null){//修改场景
			initModifySceneView();
		}else{
			initNewSceneView();
		}
		
		initListener();
		// Shows the empty hint when the adapter starts with no items.
		doNoDataView();
		/**编辑场景名称*/
		mSceneNameEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				StaticUtils.setElementNo("007004012");
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// An empty name disables finish. When editing, a name that differs from the
				// original enables it, and a name equal to the original disables it unless other
				// content changed; for example, "Home" to "Home1" enables it and back to "Home"
				// disables it again. For a new scene, any non-empty name enables it.
				if(TextUtils.isEmpty(s) ||TextUtils.isEmpty(mSceneNameEditText.getText().toString())){
					setOKButtonStatus(false);
				}else{
					if((mSceneBeanTemp!=null)&&(mSceneBeanTemp.getSceneName()!=null)){
						if(!(mSceneBeanTemp.getSceneName().equals(mSceneNameEditText.getText().toString()))){
							setOKButtonStatus(true);
						}else{
							if(!mContentChanged){
								setOKButtonStatus(false);
							}
						}
					}else{
						setOKButtonStatus(true);
					}
				}
			}
			
		});
		mSceneNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent ev) {
                // actionId 0 is what a plain Enter key press reports, so Enter also hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == 0) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // 清除EditText的焦点
                    mSceneNameEditText.clearFocus();
                    return true;
                }
                return false;
            }
        });
		mSceneDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener () {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row opens the state template for that device; the edited action comes
				// back under SET_DEVICE_STATUS and replaces the row through updateData.
				SceneAddedDevBean sceneContent=mDevicesAdapter.getItem(position);
				if(sceneContent==null){
					return;
				}
				SmartDeviceInfo selectSmartDeviceInfo=mDevicesAdapter.getDeviceInfo(sceneContent.getMcId());
				Intent intent = new Intent();
				// 点击场景弹出设备操作
				intent.putExtra("device_info", selectSmartDeviceInfo);
				intent.putExtra("op_transfer_parcelable", sceneContent);
				intent.setClass(SceneAddActivity.this, StateTemplateActivity.class);
				startActivityForResult(intent, SET_DEVICE_STATUS);
			}
			
		});
		mSceneDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				SceneAddedDevBean sceneContent = mDevicesAdapter.getItem(position);
				if(sceneContent==null){
					return true;
				}
				
				// Only remembered here; the row is removed when the dialog's positive button is
				// pressed.
				mDelPosition = position;
				
				String title = "";
				// Kept so that updateWidgets can show this device's category slot again once the
				// device leaves the scene.
				tmpDelSmartDeviceInfo = mDevicesAdapter.getDeviceInfo(sceneContent.getMcId());
				if(tmpDelSmartDeviceInfo!=null){
					// The dialog title falls back from the nickname to the name, and stays empty
					// if the mcId matches no bound device.
					title = tmpDelSmartDeviceInfo.getNickName();
					if(TextUtils.isEmpty(title)){
						title = tmpDelSmartDeviceInfo.getName();
					}
				}
				
				showDelCustomDialog(title, R.string.delete_scene_txt, R.string.exit_sure_txt, R.string.txt_cancel, R.drawable.icon_dialog_del);
				return true;
			}
		});

	 }

	/**
	 * Builds a confirmation dialog with the given icon and button texts; the message is always
	 * delete_device_txt, and CustomDelDialogListener carries out the deletion.
	 */
	private void showDelCustomDialog(String title, int exitTitle, int sure_ok_txt, int cancle_cancel_txt, int ImageResId){
		ImageView iv = new ImageView(this);
		iv.setImageResource(ImageResId);

		CustomDelDialogListener listener = new CustomDelDialogListener();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title)
		.setMessage(R.string.delete_device_txt)
		.setContentViewExItem(iv)
		.setPositiveButton(sure_ok_txt, listener).setNegativeButton(cancle_cancel_txt, listener).create().show();
	
	}
	
	private void initListener() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		mSceneIcon.setOnClickListener(this);
		mAddDeviceBtnLayout.setOnClickListener(this);
	}

	private void initNewSceneView() {
		setSubPageTitle(R.string.create_scene_txt);
		StaticUtils.statistics(SceneAddActivity.this, "场景-创建场景");
	}

	/**
	 * Copies the incoming scene's fields into the working copy, so saving and the doBack
	 * comparison both start from the original values.
	 */
	private void initModifySceneView() {
	    mSceneBean.setSceneIconUrl(mSceneBeanTemp.getSceneIconUrl());
	    mSceneBean.setSceneName(mSceneBeanTemp.getSceneName());	
	    
	    mSceneBean.setSceneContentList(mSceneBeanTemp.getSceneContentList());
	    mSceneBean.setSceneId(mSceneBeanTemp.getSceneId());
		mSceneBean.setTimerExpression(mSceneBeanTemp.getTimerExpression());
		mSceneBean.setSceneType(mSceneBeanTemp.getSceneType());
		
		setSubPageTitle(R.string.scene_modify_txt);

		BitmapUtil.loadSceneImg(this,mSceneIcon,mSceneBeanTemp.getSceneIconUrl(),mSceneBeanTemp.getSceneIconUrl());
		mSceneNameEditText.setText(mSceneBeanTemp.getSceneName());
			
		// Replaces any adapter that initView made, loading the bound devices first and then the
		// scene's existing actions.
		mDevicesAdapter = new SceneDeviceListAdapter(this);
		mDevicesAdapter.addDeviceInfos(mBindedDeviceList);
		mDevicesAdapter.addDatas(mSceneBeanTemp.getSceneContentList());
		mSceneDeviceListView.setAdapter(mDevicesAdapter);
		mDevicesAdapter.notifyDataSetChanged();
		StaticUtils.statistics(SceneAddActivity.this, "场景-编辑场景");
	}
	/**
	 * One flag per footer slot: true means no bound device matches that slot's category, which
	 * selects the not-bound text.
	 */
	private boolean[] mBuyFlags = new boolean[DEFAULT_MAX_NUM];
	private int mWillHandleCategory = -1;
	private void initView() {
		// Overlay shown over the root layout while isSupportSelect waits for its reply.
		mLoadingView = new LoadView(this, (RelativeLayout) findViewById(R.id.scene_info_root_layout), true);
		backButton = (ImageButton) findViewById(R.id.btn_left);
		okButton = (TextView) findViewById(R.id.btn_right_tv);
		okButton.setText(R.string.finish_txt);
		SceneConstants.showWidget(backButton, true);
		SceneConstants.showWidget(okButton, true);	
		
		mScceneTopLayout = findViewById(R.id.scene_top_layout);
		mSceneIcon = (ImageView) findViewById(R.id.scene_icon);
		mSceneNameEditText = (EditText) findViewById(R.id.scene_name_et);	
		mSceneDeviceListView = (ListView) findViewById(R.id.scene_device_listview);	
		mEditImage = (ImageView) findViewById(R.id.scene_name_edit_iv);
		mEditImage.setOnClickListener(this);
		// Default scenes get a footer whose four slots and two notes stay hidden until category
		// data arrives through mHandler.
		if(mDefaultScene){
			mListFooterlayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.scene_add_footer_layout,null);
			mNoteTv = (TextView) mListFooterlayout.findViewById(R.id.recommend_tv);//尝试提示
			mNoteNotaskTv = (TextView) mListFooterlayout.findViewById(R.id.note_no_task_tv);//尝试提示
			mLightViewDef = mListFooterlayout.findViewById(R.id.light_layout);
			mAirConditionViewDef = mListFooterlayout.findViewById(R.id.aircondition_layout);
			mWaterHeaterViewDef = mListFooterlayout.findViewById(R.id.water_heater_layout);
			mAirCleanerViewDef = mListFooterlayout.findViewById(R.id.air_cleaner_layout);
			mLightViewDef.setOnClickListener(this);
			mAirConditionViewDef.setOnClickListener(this);
			mWaterHeaterViewDef.setOnClickListener(this);
			mAirCleanerViewDef.setOnClickListener(this);
			mSceneDeviceListView.addFooterView(mListFooterlayout);
			mNoteNotaskTv.setVisibility(View.GONE);
			mNoteTv.setVisibility(View.GONE);
			mLightViewDef.setVisibility(View.GONE);
			mAirConditionViewDef.setVisibility(View.GONE);
			mWaterHeaterViewDef.setVisibility(View.GONE);
			mAirCleanerViewDef.setVisibility(View.GONE);
			// This add order is the slot order used by both DEFAULT_IDX_* and the server list
			// index in updateWidgets.
			mDefaultViewList.add(mLightViewDef);
			mDefaultViewList.add(mAirConditionViewDef);
			mDefaultViewList.add(mWaterHeaterViewDef);
			mDefaultViewList.add(mAirCleanerViewDef);
		}else{
			// Non-default scenes get an empty-state footer, hidden now and shown by doNoDataView
			// while the list is empty.
			mListFooterlayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.scene_add_notask_normal_layout,null);
			mSceneDeviceListView.addFooterView(mListFooterlayout);
			if(mDevicesAdapter == null){
				mDevicesAdapter = new SceneDeviceListAdapter(this);
				mDevicesAdapter.addDeviceInfos(mBindedDeviceList);
				mSceneDeviceListView.setAdapter(mDevicesAdapter);
			}
			mDevicesAdapter.notifyDataSetChanged();
			mListFooterlayout.setVisibility(View.GONE);
		}
		mAddDeviceBtnLayout = findViewById(R.id.add_new_task_dev_layout);
		mAddDeviceBtnLayout.setOnClickListener(this);
		mTitleLayout = findViewById(R.id.title_layout);
		// Finish starts disabled; only a name or content change enables it.
		setOKButtonStatus(false);

	}
	
	

	/**
	 * Default scenes toggle only the no-task note inside the footer, because the slots must stay
	 * visible; other scenes toggle the whole footer.
	 */
	private void doNoDataView() {
		if( !((mDevicesAdapter!=null) && (mDevicesAdapter.getCount()>0))){
			if(mDefaultScene){
				mNoteNotaskTv.setVisibility(View.VISIBLE);
			}else{
				mListFooterlayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(mDefaultScene){
				mNoteNotaskTv.setVisibility(View.GONE);
			}else{
				mListFooterlayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Fills a slot from server data: an image URL with the default device icon as placeholder and
	 * a category name string. The two status texts are string resource ids.
	 */
	private void updateDefaultItem(View convertView,String imageUrl,String category, int ifExist, int state){
		if (convertView == null) {
			return;
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.scene_list_row_iv_image);
		ImageLoaderUtil.getInstance().displayImage(this, R.drawable.device_default_icon, imageUrl,image);
		TextView categoryTextView = (TextView) convertView.findViewById(R.id.dev_category_tv);
		categoryTextView.setText(category);
		TextView ifExistTextView = (TextView) convertView.findViewById(R.id.dev_if_binded_tv);
		ifExistTextView.setText(ifExist);
		TextView stateTextView = (TextView) convertView.findViewById(R.id.add_or_buy_tv);
		stateTextView.setText(state);
	}
	
	/**
	 * Fills a slot for the built-in categories, where the image, the name and both texts are
	 * resource ids.
	 */
	private void updateDefaultItem(View convertView,int image, int category, int ifExist, int state){
		if (convertView == null) {
			return;
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.scene_list_row_iv_image);
		imageView.setImageResource(image);
		TextView categoryTextView = (TextView) convertView.findViewById(R.id.dev_category_tv);
		categoryTextView.setText(category);
		TextView ifExistTextView = (TextView) convertView.findViewById(R.id.dev_if_binded_tv);
		ifExistTextView.setText(ifExist);
		TextView stateTextView = (TextView) convertView.findViewById(R.id.add_or_buy_tv);
		stateTextView.setText(state);
	}
	/**
	 * Fills the footer from the server category list in four passes: mark which slots have bound
	 * devices, set texts and tags, show again the slot of a just-deleted device, then hide slots
	 * whose category is already in the scene. Non-default scenes return at once.
	 */
	private void updateWidgets() {
		if(!mDefaultScene){
			return;
		}
		int categoyListSize=sceneCategoryListData.size();
		if(categoyListSize>0){
			mNoteTv.setVisibility(View.VISIBLE);
			// subList keeps the first four entries, so a list of six still fills exactly four
			// slots.
			if(categoyListSize>DEFAULT_MAX_NUM){
				sceneCategoryListData = sceneCategoryListData.subList(0, DEFAULT_MAX_NUM);
				categoyListSize = sceneCategoryListData.size();
			}
			int bindedDeviceListSize = (mBindedDeviceList == null) ? 0 : mBindedDeviceList.size();
			for(int i = 0 ;i<DEFAULT_MAX_NUM;i++){
				// The flags are reset on every call, so a slot whose device disappeared goes back
				// to not-bound.
				mBuyFlags[i] = true;
			}
			for(int i = 0;i< categoyListSize;i++){
				SceneCategoryBean scb = sceneCategoryListData.get(i);
				if(scb!=null){
					if(scb.getCategoryId()!=null){
						String inCategory = scb.getCategoryId();
						List<SmartDeviceInfo> temp = new ArrayList<SmartDeviceInfo>();
						
						for(int j=0;j<bindedDeviceListSize;j++){
							SmartDeviceInfo sdi = mBindedDeviceList.get(j);
							if(sdi!=null){
								String categoryid = sdi.getDeviceCategory();
								// Only category strings of at least eight characters take part,
								// and characters 4 to 7 are compared with the slot's category id;
								// for example, "12345678" yields "5678".
								if(categoryid==null||categoryid.length()<8){
									continue;
								}
								String substring = categoryid.substring(4, 8);
								if(inCategory !=null&&substring.equals(inCategory)){
									mBuyFlags[i] = false;
									// Each match is appended to a list made fresh for this
									// category, so the bean ends up holding every bound device of
									// its category from this pass.
									scb.setAdded(true);
									temp.add(sdi);
									scb.setFiterBindedList(temp);
								}
							}
						}
					}
				}
			}
			for(int i = 0;i<(categoyListSize);i++){	
				SceneCategoryBean scb = sceneCategoryListData.get(i);
				// The tag is the chosen resource id as a decimal string; onClick parses it with
				// getTxtResId to choose between buying and adding.
				updateDefaultItem(mDefaultViewList.get(i), scb.getImageUrl(), scb.getCategoryName(), (mBuyFlags[i] ? R.string.txt_scene_no_binded : R.string.txt_scene_binded), (scb.isAdded() ? R.string.txt_scene_add : R.string.txt_scene_buy));
				if(scb.isAdded()){
					mDefaultViewList.get(i).setTag("" + R.string.txt_scene_add);
				}else{
					mDefaultViewList.get(i).setTag("" + R.string.txt_scene_buy);
				}
			}
			
			
			//删除当前设备的情况下还原出来
			if(tmpDelSmartDeviceInfo!=null){
				
				String categoryid = tmpDelSmartDeviceInfo.getDeviceCategory();
	 
				// A category too short to compare cannot match any slot, so the remembered device
				// is dropped.
				if(categoryid==null||categoryid.length()<8){
					tmpDelSmartDeviceInfo = null;
				}else{
					String substring = categoryid.substring(4, 8);
					for(int i = 0;i<(categoyListSize);i++){	
						SceneCategoryBean scb = sceneCategoryListData.get(i);
						if(scb!=null){
							if(scb.getCategoryId()!=null){
								String inCategory = scb.getCategoryId();
								if(inCategory !=null&&substring.equals(inCategory)){
									sceneCategoryListData.get(i).setHide(false);
								}
							}
						}
					}
				}
			}
			
			// Every slot whose category matches a device already in the scene is hidden, so the
			// same category is not offered twice.
			List<SceneAddedDevBean> checkList = mDevicesAdapter.getDatas();
			if(checkList!=null && checkList.size() > 0){
				for(SceneAddedDevBean sadb : checkList){
					String deviceModelId = getModelId(sadb.getMcId());
					if(TextUtils.isEmpty(deviceModelId) ||deviceModelId.length()<8){
						continue;
					}
					String checkId = deviceModelId.substring(4, 8);
					for(int i = 0;i<(categoyListSize);i++){	
						SceneCategoryBean scb = sceneCategoryListData.get(i);
						if(scb!=null && scb.getCategoryId() !=null&&scb.getCategoryId().equals(checkId)){
							sceneCategoryListData.get(i).setHide(true);
						}
					}
				}
			}
			
			// The hide flags built above are applied to the slot views only at the end.
			for(int i = 0;i<(categoyListSize);i++){	
				SceneCategoryBean scb = sceneCategoryListData.get(i);
				if(scb!=null){
					if(scb.isHide()){
						mDefaultViewList.get(i).setVisibility(View.GONE);
					}else{
						mDefaultViewList.get(i).setVisibility(View.VISIBLE);
					}
				}
			}
			
		} else {
			// An empty server list falls back to the four built-in categories through message
			// 2017.
			mHandler.sendEmptyMessage(2017);//显示尝试典型设备
		}
	}
	
	/**
	 * 更新默认显示的item
	 */
	private void updateDefaultWidgets() {
		// Fills the four built-in slots. Each bound device is sorted into at most one of the four
		// ids through the else-if chain, each slot is tagged with its add or buy resource, and any
		// slot whose id is already in the scene is hidden. Non-default scenes return at once.
		if(!mDefaultScene){
			return;
		}
		int bindedDeviceListSize = (mBindedDeviceList == null) ? 0 : mBindedDeviceList.size();
		for(int i = 0 ;i<DEFAULT_MAX_NUM;i++){
			mBuyFlags[i] = true;
		}
		int stateTextLight = R.string.txt_scene_buy;//DEFAULT_IDX_LIGHT
		int stateTextAir = R.string.txt_scene_buy;//DEFAULT_IDX_AIR_CONDITION
		int stateTextWater = R.string.txt_scene_buy;
		int stateTextAirCleaner = R.string.txt_scene_buy;
		// Reset to null so that devices from an earlier call do not linger; handleDefaultDevAdd
		// treats null as nothing to add.
		mFiterBindedListAC = null; 
		mFiterBindedListLight = null;
		mFiterBindedListAirCleaner = null;
		mFiterBindedListWaterHeater = null;
		for(int i=0;i<bindedDeviceListSize;i++){
			SmartDeviceInfo appliance = mBindedDeviceList.get(i);
			String categoryid = appliance.getDeviceCategory();

			// Same rule as in updateWidgets: characters 4 to 7 of a category of at least eight
			// characters decide the match.
			if(categoryid==null||categoryid.length()<8){
				continue;
			}
			String substring = categoryid.substring(4, 8);
			if(substring.equals(mLightId)){
				stateTextLight = R.string.txt_scene_add;
				mBuyFlags[DEFAULT_IDX_LIGHT] = false;
				if(mFiterBindedListLight == null){
					mFiterBindedListLight = new ArrayList<SmartDeviceInfo>();
				}
				mFiterBindedListLight.add(appliance);
			}else if(substring.equals(mAirControlId)){
				stateTextAir = R.string.txt_scene_add;
				mBuyFlags[DEFAULT_IDX_AIR_CONDITION] = false;
				if(mFiterBindedListAC == null){
					mFiterBindedListAC = new ArrayList<SmartDeviceInfo>();
				}
				mFiterBindedListAC.add(appliance);
			}else if(substring.equals(mWaterHeaterId)){
				stateTextWater = R.string.txt_scene_add;
				mBuyFlags[DEFAULT_IDX_WATER_HEATER] = false;
				if(mFiterBindedListWaterHeater == null){
					mFiterBindedListWaterHeater = new ArrayList<SmartDeviceInfo>();
				}
				mFiterBindedListWaterHeater.add(appliance);
			}else if(substring.equals(mAirCleanerId)){
				stateTextAirCleaner = R.string.txt_scene_add;
				mBuyFlags[DEFAULT_IDX_AIR_CLEANER] = false;
				if(mFiterBindedListAirCleaner == null){
					mFiterBindedListAirCleaner = new ArrayList<SmartDeviceInfo>();
				}
				mFiterBindedListAirCleaner.add(appliance);
			}
		}

		updateDefaultItem(mLightViewDef
				, R.drawable.icon_dp
				, R.string.txt_scene_light
				, (mBuyFlags[DEFAULT_IDX_LIGHT] ? R.string.txt_scene_no_binded : R.string.txt_scene_binded)
				, stateTextLight);
		updateDefaultItem(mAirConditionViewDef
				, R.drawable.icon_kt
				, R.string.txt_scene_aircondition
				, (mBuyFlags[DEFAULT_IDX_AIR_CONDITION] ? R.string.txt_scene_no_binded : R.string.txt_scene_binded)
				, stateTextAir);
		updateDefaultItem(mWaterHeaterViewDef
				, R.drawable.icon_rsq
				, R.string.txt_scene_water_heater
				, (mBuyFlags[DEFAULT_IDX_WATER_HEATER] ? R.string.txt_scene_no_binded : R.string.txt_scene_binded)
				, stateTextWater);
		updateDefaultItem(mAirCleanerViewDef
				, R.drawable.icon_kj
				, R.string.txt_scene_aircleaner
				, (mBuyFlags[DEFAULT_IDX_AIR_CLEANER] ? R.string.txt_scene_no_binded : R.string.txt_scene_binded)
				, stateTextAirCleaner);
		mLightViewDef.setTag("" + stateTextLight);
		mAirConditionViewDef.setTag("" + stateTextAir);
		mWaterHeaterViewDef.setTag("" + stateTextWater);
		mAirCleanerViewDef.setTag("" + stateTextAirCleaner);
		
		boolean showLight = true;
		boolean showAC = true;
		boolean showWaterHeater = true;
		boolean showAirCleaner = true;
		
		// getModelId maps each scene action's mcId to its bound device's category; actions with no
		// matching bound device give an empty string and are skipped.
		List<SceneAddedDevBean> checkList = mDevicesAdapter.getDatas();
		if(checkList!=null && checkList.size() > 0){
			for(SceneAddedDevBean sadb : checkList){
				String deviceModelId = getModelId(sadb.getMcId());
				if(TextUtils.isEmpty(deviceModelId) ||deviceModelId.length()<8){
					continue;
				}
				String checkId = deviceModelId.substring(4, 8);
				if(!TextUtils.isEmpty(mLightId) &&mLightId.equals(checkId)){
					showLight = false;
				}
				if(!TextUtils.isEmpty(mAirControlId) &&mAirControlId.equals(checkId)){
					showAC = false;
				}
				if(!TextUtils.isEmpty(mWaterHeaterId) &&mWaterHeaterId.equals(checkId)){
					showWaterHeater = false;
				}
				if(!TextUtils.isEmpty(mAirCleanerId) &&mAirCleanerId.equals(checkId)){
					showAirCleaner = false;
				}
			}
		}
		if(showLight){
			mLightViewDef.setVisibility(View.VISIBLE);
		}else{
			mLightViewDef.setVisibility(View.GONE);
		}
		if(showAC){
			mAirConditionViewDef.setVisibility(View.VISIBLE);
		}else{
			mAirConditionViewDef.setVisibility(View.GONE);
		}
		if(showWaterHeater){
			mWaterHeaterViewDef.setVisibility(View.VISIBLE);
		}else{
			mWaterHeaterViewDef.setVisibility(View.GONE);
		}
		if(showAirCleaner){
			mAirCleanerViewDef.setVisibility(View.VISIBLE);
		}else{
			mAirCleanerViewDef.setVisibility(View.GONE);
		}
		// The recommendation note is hidden only when all four slots are hidden.
		if(!showLight && !showAC && !showWaterHeater && !showAirCleaner){
			mNoteTv.setVisibility(View.GONE);
		}else{
			mNoteTv.setVisibility(View.VISIBLE);
		}
	}

	private void dismissPopup(){
		if(mPopView != null && mPopView.isShowing()){
			mPopView.dismiss();
		}
	}
	
	/**
	 * Builds a new full-screen popup each time: tapping the top area dismisses it, the buttons go
	 * to onClick, and a one-row grid offers the three preset icons.
	 */
	protected void showSelectPhotoView() {				
		View layout = LayoutInflater.from(this).inflate(R.layout.select_photo_pop_layout, null);
		mPopView = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View topView = layout.findViewById(R.id.pop_top_view);
		mPopSysPhotoLayout = layout.findViewById(R.id.pop_system_photo_layout);//从系统相册选择弹出布局
		TextView take_photo_btn = (TextView) layout.findViewById(R.id.take_photo_btn);
		TextView select_photo_btn = (TextView) layout.findViewById(R.id.select_photo_btn);
		TextView system_photo_btn = (TextView) layout.findViewById(R.id.system_photo_btn);
		TextView pop_cancel_btn = (TextView) layout.findViewById(R.id.pop_cancel_btn);
		mPopBottomLayout = layout.findViewById(R.id.pop_bottom_layout);//弹出综合布局
		take_photo_btn.setOnClickListener(this);
		select_photo_btn.setOnClickListener(this);
		system_photo_btn.setOnClickListener(this);
		pop_cancel_btn.setOnClickListener(this);	
		// The same translucent color is set on the top view and as the popup background. A
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// Android versions.
		ColorDrawable dw = new ColorDrawable(0x55000000);		
		topView.setBackgroundColor(Color.parseColor("#55000000"));
		mPopView.setBackgroundDrawable(dw);

		topView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});

		mPopView.setTouchable(true);
		mPopView.setOutsideTouchable(true);
		mPopView.setFocusable(true);
		mPopView.showAtLocation(mSceneIcon, Gravity.BOTTOM | Gravity.LEFT, 0, 0);		
		
		mGridView = (GridView) layout.findViewById(R.id.scene_photo_grid);
		mList = new ArrayList<SceneModelBean>();
		mList.add(new SceneModelBean("回家",R.drawable.scene_go_home));
		mList.add(new SceneModelBean("离家",R.drawable.scene_leave_home));
		mList.add(new SceneModelBean("睡眠",R.drawable.scene_sleep));

		// The grid is one window width wide with columns a third of that width, and setNumColumns
		// uses the list size, so the three presets sit in a single row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(mWinWidth / 3);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		// 在GridView中设置列数
		mGridView.setNumColumns(mList.size());
		mGridView.setOnItemClickListener(this);
		mAdapter = new MyListAdapter(this);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除GridView单击时的颜色
		
		mGridView.setAdapter(mAdapter);
	}	

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != -1) {//-1表示成功，0表示取消
			return;
		}
			
			// The three device branches do the same work: store the returned action, mark the
			// scene changed, enable finish, refresh the footer, and refresh the empty-state view.
			switch(requestCode){
			case ADD_DEVICE_TO_SCENE_REQUEST_CODE:
				// The returned SceneAddedDevBean travels in the "op_transfer_parcelable" extra.
				SceneAddedDevBean sceneAddedDevBean=(SceneAddedDevBean) 
				data.getExtras().get("op_transfer_parcelable");
				mDevicesAdapter.updateData(sceneAddedDevBean);
				mContentChanged = true;
				mDevicesAdapter.notifyDataSetChanged();
				setOKButtonStatus(true);
				// The server routine is used once a category list has loaded, and the built-in one
				// otherwise; both return at once for non-default scenes.
				if(sceneCategoryListData.size()>0){
					updateWidgets();
				}else{
					updateDefaultWidgets();
				}
				doNoDataView();
				
				break;
			case RECOMMEND_DEVICE_RESULT_CODE:
				SceneAddedDevBean sceneAddedDevBean1=(SceneAddedDevBean) 
				data.getExtras().get("op_transfer_parcelable");
				mDevicesAdapter.updateData(sceneAddedDevBean1);
				mContentChanged = true;
				mDevicesAdapter.notifyDataSetChanged();
				setOKButtonStatus(true);
				if(sceneCategoryListData.size()>0){
					updateWidgets();
				}else{
					updateDefaultWidgets();
				}
				doNoDataView();
				break;
			case SET_DEVICE_STATUS://设置设备状态
				//列表元素点击，对设备的开关操作返回
				SceneAddedDevBean sceneContent=(SceneAddedDevBean) 
				data.getExtras().get("op_transfer_parcelable");
				mDevicesAdapter.updateData(sceneContent);
				mContentChanged = true;
				mDevicesAdapter.notifyDataSetChanged();
				setOKButtonStatus(true);
				if(sceneCategoryListData.size()>0){
					updateWidgets();
				}else{
					updateDefaultWidgets();
				}
				doNoDataView();
				break;
			case PHOTO_WITH_DATA: 
				// A "file" URI gives the path directly, while a "content" URI is looked up in the
				// MediaStore DATA column. Any other scheme leaves picPath null, and the method
				// returns below.
				Uri uri = data.getData();//从系统相册选择的返回结果
				String scheme = uri.getScheme();
				
				picPath = null;
				if (scheme.equalsIgnoreCase("file")){
					picPath = ((data.getData().getPath()));
				}else if(scheme.equalsIgnoreCase("content")){
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);    
					if (cursor != null && cursor.moveToFirst()) {
						cursor.moveToFirst();
						picPath = cursor.getString(0);	
					}
					if (cursor != null)
						cursor.close();
				}
				if(TextUtils.isEmpty(picPath)){
					return;
				}
				// Uploading needs the network, so nothing is scaled or sent while offline.
				if(!UIHelper.isNetworkConnected(mContext)) {
					SceneConstants.sceneShowToast(mContext, 0);
					return;
				}
				String imgPath = null;
				displayProgressDialog(R.string.saving_txt);
				// Inserts "_1" before the extension; for example, "/x/img.jpg" becomes
				// "/x/img_1.jpg".
				mThumbPicPath = thumbPicPath(picPath);
				try {
					// The scaled image is written to the thumbnail path, and a null return is
					// treated as failure.
					imgPath = BitmapUtil.getBitmapFromFile(picPath, 480, 800, mThumbPicPath);
					if(imgPath==null){
						Toast.makeText(mContext, R.string.txt_scene_icon_update_fail, Toast.LENGTH_SHORT).show();
						hideProgressDialog();
						return;
					}
					// The upload runs asynchronously; its reply arrives as message 2053, whose
					// handler also hides the progress dialog.
					Scene.getInstance().uploadImage(imgPath, mHandler, 2053);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(mContext, R.string.txt_scene_icon_update_fail, Toast.LENGTH_SHORT).show();
					hideProgressDialog();
					return;
				}
				mContentChanged = true;
				setOKButtonStatus(mContentChanged);
				break;
			case PHOTO_WITH_CAMERA://拍照 返回结果
				if (capturefile == null) {
					return;
				}
				
				// When the camera returns a data URI, its "_data" column supplies the path, and
				// the capture file is the fallback if the query returns no cursor. With no URI,
				// which is the usual result when EXTRA_OUTPUT was given, the capture file itself
				// is used.
				if(data!=null&&data.getData()!=null){
					Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null); 
					if (cursor != null && cursor.moveToFirst()) {  
			            int column_index = cursor.getColumnIndex("_data");  
			            picPath = cursor.getString(column_index);  
			        }
					if(cursor!=null){
						cursor.close();
					} 
					if(cursor == null&&data.getData()!=null){
						picPath = capturefile.getAbsolutePath();
					}
				}else{
					picPath = capturefile.getAbsolutePath();
				}
				if(!TextUtils.isEmpty(picPath)){
					if(!UIHelper.isNetworkConnected(mContext)){
						SceneConstants.sceneShowToast(mContext, 0);
						return;
					}
					displayProgressDialog(R.string.saving_txt);
					String imgPath1 = null;
					mThumbPicPath = thumbPicPath(picPath);
					try {
						imgPath1 = BitmapUtil.getBitmapFromFile(picPath, 480, 800, mThumbPicPath);
						Scene.getInstance().uploadImage(imgPath1, mHandler, 2053);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(mContext, R.string.txt_scene_icon_update_fail, Toast.LENGTH_SHORT).show();
						hideProgressDialog();	
						return;
					}
				}
				// The scene is marked changed even when no path was resolved.
				mContentChanged = true;
				setOKButtonStatus(mContentChanged);
				break;
			default:
				break;
			}
	}
	 /**确定退出alert*/
	  
	private void showCustomDialog(){
		// Confirms discarding edits: the positive button finishes without saving, and cancel keeps
		// the screen open.
		CustomDialogListener listener = new CustomDialogListener();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitleVisible(false).setMessage(R.string.exit_sure_content_txt)
		.setPositiveButton(R.string.quit_sure_txt, listener).setNegativeButton(R.string.txt_cancel, listener).create().show();
	}

	/**
	 * The slot index is ignored; every buy click loads the config and opens the recommendation
	 * page.
	 */
	private void toCategoryProductList(int index){
		getConfig();
	}
	/**
	 * Opens the recommendation URL stored by getConfig in a web view.
	 */
	private void toSceneWebView(){
		Intent intent = new Intent(this,WebViewCommonActivity.class);
		intent.putExtra("url", ApplicationUtils.getInstance().getSceneRecommendUrl());
		startActivity(intent);
	}
	
	private void getConfig(){
		if (!ApplicationUtils.getInstance().isNetworkConnected()){
			displayToast(R.string.network_withoutnet);
			return;
		}
		GetConfigTask getConfigTask = new GetConfigTask();
		getConfigTask.setHeadersTypeAndParamBody(3, "");
		getConfigTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if(result!=null&&result.isSuccess()){
					Gson gson = new Gson();  
					HomeAdvQueryRes queryAdvRes = null;
					try {
						 // A parse failure is only logged; queryAdvRes stays null and nothing
						 // opens.
						 queryAdvRes = gson.fromJson((String) result.getData(), HomeAdvQueryRes.class);
					} catch (Exception e) {
						LogX.e(LOG_TAG, "getConfig():e="+e);
					}
					if(queryAdvRes!=null &&"0".equals(queryAdvRes.getCode())){
						HomeAdvData homeAdvData = queryAdvRes.getData();
						if(homeAdvData!=null ){
							String sceneRecommendUrl = homeAdvData.getSCENE_RECOMMEND_URL();
							if(!TextUtils.isEmpty(sceneRecommendUrl)){
								if(sceneRecommendUrl.startsWith("http:")||sceneRecommendUrl.startsWith("https:")){
									ApplicationUtils.getInstance().setSceneRecommendUrl(sceneRecommendUrl);
								}else if(sceneRecommendUrl.startsWith("//")){
									ApplicationUtils.getInstance().setSceneRecommendUrl("http:"+sceneRecommendUrl);
								}else{
									ApplicationUtils.getInstance().setSceneRecommendUrl("http://"+sceneRecommendUrl);
								}
								toSceneWebView();
							}
						}
					}
					
				}else{
					// Only a failed network result shows a toast; a reply with another code or no
					// URL does nothing.
					displayToast(R.string.network_withoutnet);
				}
			}
		});
		getConfigTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    		case R.id.take_photo_btn:
    			// The camera writes to external storage, so it is not started unless that storage
    			// is mounted.
    			String sdStatus = Environment.getExternalStorageState();
    			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
    				Toast.makeText(SceneAddActivity.this, R.string.nosdcard, Toast.LENGTH_SHORT).show();
    				dismissPopup();
    		        break;
    		     }
    			
    			// 调用系统的拍照功能
    			Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE"); 
    			if (!PHOTO_DIR.exists()) {
    				PHOTO_DIR.mkdirs();// 创建照片的存储目录
    			} 
    			// An empty file is created first, and EXTRA_OUTPUT is added only when this call
    			// created it; otherwise the camera is started without an output URI.
    			capturefile = new File(PHOTO_DIR, FileHelper.getPhotoFileName());
    			if(!capturefile.exists()){
    				try {
    					boolean isCreated = capturefile.createNewFile();
    					if(isCreated){
    						intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));
    					}
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			} 
    			startActivityForResult(intent_photo, PHOTO_WITH_CAMERA);
    			dismissPopup();
    			break;
    		case R.id.select_photo_btn:
    			Intent intent_sys = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    			startActivityForResult(intent_sys, PHOTO_WITH_DATA);
    			dismissPopup();
    			break;
    		// Swaps the popup's bottom menu for the system photo layout in place, without closing
    		// the popup.
    		case R.id.system_photo_btn:
    			ColorDrawable dw = new ColorDrawable(0x55000000);		
    			mPopSysPhotoLayout.setBackgroundColor(Color.parseColor("#55000000"));
    			mPopBottomLayout.setVisibility(View.GONE);
				mPopSysPhotoLayout.setVisibility(View.VISIBLE);
    			
    			break;
    		case R.id.btn_left://左边返回
    			doBack();
    			break;
    		case R.id.btn_right_tv://右方完成
    			StaticUtils.setElementNo("003003002");
    			// A name is required; finish does nothing but show a toast while the field is
    			// empty.
    			if (TextUtils.isEmpty(mSceneNameEditText.getText().toString())) {
    				Toast.makeText(SceneAddActivity.this,
    						R.string.scene_name_input, Toast.LENGTH_SHORT).show();
    				return;
    			}
    			// 提交数据
    			if(!UIHelper.isNetworkConnected(mContext)) {
    				SceneConstants.sceneShowToast(mContext, 0);
    				return;
    			}
    			
    			displayProgressDialog(R.string.saving_txt);
    			mSceneBean.setSceneName(mSceneNameEditText.getText().toString());
    			// With no icon chosen, the default "{}1" is stored, the same value onItemClick
    			// stores for the first preset.
    			if(TextUtils.isEmpty(mSceneBean.getSceneIconUrl())){
    				mSceneBean.setSceneIconUrl("{}"+"1");//场景图标
    			}
    			ArrayList<SceneAddedDevBean> list = mDevicesAdapter.getDatas();
    			mSceneBean.setSceneContentList(list);
    			// In edit mode an update request is built: each action gets its modelId from the
    			// bound device's category, and the timer expression is kept only while the scene
    			// has actions, otherwise it is cleared to "".
    			if(mSceneBeanTemp!=null){//修改场景
    				SceneUpdateReq sceneUpdateReq = new SceneUpdateReq();
        			sceneUpdateReq.setSceneId(mSceneBeanTemp.getSceneId());
        			List<SceneAddedDevBean> sceneList = mSceneBean.getSceneContentList();
        			if(sceneList!=null&&sceneList.size()>0){
        				for(SceneAddedDevBean s :sceneList){
        					s.setModelId(getModelId(s.getMcId()));
        				}
        			}
        			sceneUpdateReq.setSceneContentList(sceneList);
        			sceneUpdateReq.setSceneIconUrl(mSceneBean.getSceneIconUrl());
        			sceneUpdateReq.setSceneName(mSceneBean.getSceneName());
        			if(sceneList!=null&&sceneList.size()>0){
        				sceneUpdateReq.setTimerExpression(mSceneBeanTemp.getTimerExpression());
        			}else{
        				sceneUpdateReq.setTimerExpression("");
        			}
        			
    				// Both the update and the add paths reply with message 1793, which finishes
    				// the screen on success.
    				Scene.getInstance().updateScene(sceneUpdateReq, mHandler, 1793);
    			}else{
    				//无familyId时不做家庭关联
    				if(TextUtils.isEmpty(mFamilyId)){
    					Scene.getInstance().addScene(mSceneBean, mHandler, 1793);				
    				}else{
    					Scene.getInstance().addSceneByHouse(mSceneBean, mHandler, 1793, mFamilyId);
    				}
    				
    			}
    			break;
    		case R.id.scene_icon://场景图标点击
    			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(mSceneNameEditText.getWindowToken(), 0);//点击场景图片收起输入法
    			showSelectPhotoView();
    			break;		
    		case R.id.add_new_task_dev_layout://添加设备
    			if(mSceneBeanTemp!=null){
    				StaticUtils.setElementNo("007004009");//编辑场景添加设备
    			}else{
    				StaticUtils.setElementNo("007004013");
    				StaticUtils.setElementNo("007004014");
    			}
    			// Category 0 is passed for the general add-device button, unlike the 1-based
    			// numbers the slots use below.
    			gotoDeviceSelectActivity(0);
    			break;
    		case R.id.pop_cancel_btn:
    			dismissPopup();
    			break;
    		case R.id.light_layout:
    			// The slot's tag decides what happens: the buy resource opens the recommendation
    			// page, and anything else adds a bound device of slot 1, which is index 0 in the
    			// server list.
    			if((R.string.txt_scene_buy==getTxtResId(v))){
    		    	StaticUtils.setElementNo("007004011");
    				toCategoryProductList(1);
    			}else{
    		    	StaticUtils.setElementNo("007004010");
    				handleDefaultDevAdd(1);
    			}
    			break;
    		case R.id.aircondition_layout:
    			if((R.string.txt_scene_buy==getTxtResId(v))){
    		    	StaticUtils.setElementNo("007004011");
    				toCategoryProductList(2);
    			}else{
    		    	StaticUtils.setElementNo("007004010");
    				handleDefaultDevAdd(2);
    			}
    			break;
    		case R.id.water_heater_layout:
    			if((R.string.txt_scene_buy==getTxtResId(v))){
    		    	StaticUtils.setElementNo("007004011");
    				toCategoryProductList(3);
    			}else{
    		    	StaticUtils.setElementNo("007004010");
    				handleDefaultDevAdd(3);
    			}
    			break;
    		case R.id.air_cleaner_layout:
    			if((R.string.txt_scene_buy==getTxtResId(v))){
    				StaticUtils.setElementNo("007004011");
    				toCategoryProductList(4);
    			}else{
    		    	StaticUtils.setElementNo("007004010");
    				handleDefaultDevAdd(4);
    			}
    			break;
    		case R.id.scene_name_edit_iv:
    			if(mSceneNameEditText!=null){
    				mSceneNameEditText.requestFocus();
    				// requestFocus alone does not raise the keyboard here, so it is forced open;
    				// hideKeyboard's flag 0 can close it again.
    				InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
    				inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    			}
    			break;
			default:
				break;
		}	
	}

	
	/**
	 * Linear search of the bound devices; it returns the category of the first device whose id
	 * equals mcId, or "" when mcId is empty or nothing matches.
	 */
	private String getModelId(String mcId){
		
		String modelId ="";
		if(TextUtils.isEmpty(mcId)){
			return modelId;
		}
		final int length = mBindedDeviceList!=null?mBindedDeviceList.size():0;
		if(length>0){
			for(SmartDeviceInfo si : mBindedDeviceList){
				if(si==null){
					continue;
				}
				if(mcId.equals(si.getDeviceId())){
					modelId = si.getDeviceCategory();
					break;
				}
			}
		}
		
		return modelId;
	}
	
	
	/**
	 * type is the 1-based slot number. Without a server list the built-in lists are used,
	 * otherwise entry type-1. One device goes straight to the state support check, several open a
	 * chooser, and none does nothing.
	 */
	private void handleDefaultDevAdd(int type){
		List<SmartDeviceInfo> fiterBindedList = null;
		
		if(sceneCategoryListData==null||sceneCategoryListData.size()<=0){
			switch(type){
			case 1:
				fiterBindedList  = mFiterBindedListLight;
				break;
			case 2:
				fiterBindedList = mFiterBindedListAC;
				break;
			case 3:
				fiterBindedList = mFiterBindedListWaterHeater;
				break;
			case 4:
				fiterBindedList = mFiterBindedListAirCleaner;
				break;
			default:
				break;
			}
		}else{
			fiterBindedList = sceneCategoryListData.get(type-1)!=null?sceneCategoryListData.get(type-1).getFiterBindedList():null;
		}
		
		if(fiterBindedList!=null){
			if(1==fiterBindedList.size()){
				isSupportSelect(fiterBindedList.get(0));
			}else{
				gotoDefaultDeviceSelectActivity(type, (ArrayList<SmartDeviceInfo>) fiterBindedList);
			}
			
		}
		
	}
	
	/** 跳转标准层级 智能设备列表页面 */
	private void gotoDefaultDeviceSelectActivity(int type, ArrayList<SmartDeviceInfo> list){
		// Ignores a second tap in quick succession so the chooser is not opened twice.
		if(CommonUtils.isFastDoubleClick()){//避免重复打开界面
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("categoryType", type);
		intent.putExtra("scene_def_dev_add_flag",true);
		// The chooser gets only this category's devices; its result returns under
		// RECOMMEND_DEVICE_RESULT_CODE.
		intent.putParcelableArrayListExtra("scene_def_device_list", list);
		intent.putExtra("FamilyId", mFamilyId);
		intent.setClass(SceneAddActivity.this, SelectDeviceActivity.class);
		startActivityForResult(intent, RECOMMEND_DEVICE_RESULT_CODE);
	}
	
	/** 跳转标准层级 智能设备列表页面 */
	private void gotoDeviceSelectActivity(int type) {
		if(CommonUtils.isFastDoubleClick()){//避免重复打开界面
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("categoryType", type);
		intent.putExtra("FamilyId", mFamilyId);

		intent.setClass(SceneAddActivity.this, SelectDeviceActivity.class);

		startActivityForResult(intent, ADD_DEVICE_TO_SCENE_REQUEST_CODE);
	}

	
	/**
	 * Parses the slot tag back to a resource id. An untagged view gives -1, which never equals the
	 * buy id, so such a click goes to handleDefaultDevAdd.
	 */
	private int getTxtResId(View view ) {
		if(view.getTag() == null){
			return -1;
		}
		return SceneConstants.parseInt((String) view.getTag());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // Grid position p is stored as "{}"+(p+1), so the second preset becomes "{}2", and the
	    // matching drawable is shown at once.
	    mSceneBean.setSceneIconUrl("{}"+(position+1));//场景图标
	    ImageLoaderUtil.getInstance().displayImage(this,BitmapUtil.getDeafultSceneIconResId(position+1), "drawable://"+BitmapUtil.getDeafultSceneIconResId(position+1),mSceneIcon);
	    mContentChanged = true;
		setOKButtonStatus(mContentChanged);
        dismissPopup();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs doBack, which may show the discard dialog, and the key is consumed. Other keys
		// are passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The path must contain a '.': the "_1" suffix goes before the last dot, so the copy keeps the
	 * original extension.
	 */
	private String thumbPicPath(String picPath) {
		return picPath.substring(0, picPath.lastIndexOf(".")) + "_1" + picPath.substring(picPath.lastIndexOf("."), picPath.length());
	}

	/**
	 * In edit mode, the current name and actions are copied into the working copy and its toString
	 * is compared with the original's; any difference asks before discarding. In create mode, an
	 * icon, a name or any action counts as data worth confirming.
	 */
	private void doBack() {
		if(mSceneBeanTemp!=null){
			mSceneBean.setSceneName(mSceneNameEditText.getText().toString());
			mSceneBean.setSceneContentList(mDevicesAdapter.getDatas());
			if(!mSceneBeanTemp.toString().equals(mSceneBean.toString())){
				showCustomDialog();				
			}else{
				finish();
			}
		}else{
			boolean hasData = false;
			if(mSceneBean!=null&&(!TextUtils.isEmpty(mSceneBean.getSceneIconUrl()))){
				hasData= true;	
			}
			if(!TextUtils.isEmpty(mSceneNameEditText.getText().toString())){
				hasData= true;
			}
			if(mDevicesAdapter.getDatas()!=null&&mDevicesAdapter.getDatas().size()>0){
				hasData = true;
			}
			if(hasData){
				showCustomDialog();	
			}else{
				finish();
			}
		}
	}

	/**
	 * Empty until getDefualtDeviceId stores a non-empty server reply; its size decides whether the
	 * server or the built-in footer routine runs.
	 */
	private List<SceneCategoryBean> sceneCategoryListData = new ArrayList<SceneCategoryBean>();
	/**
	 * Tracks whether an icon load is running, and deletes the thumbnail file once a load
	 * completes.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			mImageLoading = false;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(mThumbPicPath == null) {
				mImageLoading = false;
				return;
			}

			File tmp = new File(mThumbPicPath);
			if(tmp.exists()) {
				tmp.delete();
			}

			mThumbPicPath = null;
			mImageLoading = false;
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			mImageLoading = false;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			mImageLoading = true;
		}
	};
	
	/**
	 * Every message first hides the progress dialog, whether or not one is showing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			switch (msg.what) {
			// A non-null obj counts as a successful save. Edits also return RESULT_OK to the
			// caller, and both cases close the screen; a null obj only shows the generic toast.
			case 1793:
				if(msg.obj != null) {
					if(mSceneBeanTemp!=null){
						Intent intent = new Intent();
						Toast.makeText(SceneAddActivity.this,R.string.scene_update_ok_txt , Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK, intent);
					}else{
						Toast.makeText(SceneAddActivity.this, R.string.scene_create_ok_txt, Toast.LENGTH_SHORT).show();	
					}	
					finish();
				} else {
					SceneConstants.sceneShowToast(mContext,0);
				}				
				break;
			case 2015:
				updateWidgets();
				break;
			case 2017:
				updateDefaultWidgets();
				break;
			case 2053:
				String code = null;
				String url = null;
				String message = null;
				// Success needs a SceneUploadImageRes with code "0" and a non-empty URL. Otherwise
				// its description is shown, or a no-network text when that is empty.
				if ((msg.obj != null) && (msg.obj instanceof SceneUploadImageRes)) {
					SceneUploadImageRes sie = (SceneUploadImageRes)msg.obj;
					if(sie != null) {
						code = sie.getCode();
						url = sie.getData();
						message = sie.getDesc();
					}
				}
				if ("0".equals(code) && !TextUtils.isEmpty(url)) {		
					// The uploaded URL replaces the icon value that is sent on finish.
					mSceneBean.setSceneIconUrl(url);		
					if(!mImageLoading && mThumbPicPath != null){
						ImageLoaderUtil.getInstance().displayImage(SceneAddActivity.this, R.drawable.icon_defualt_load, mSceneBean.getSceneIconUrl(),mSceneIcon);
					}
				} else {
					if(TextUtils.isEmpty(message)){
						message = getResources().getString(R.string.no_net_conntect_txt);
					}
					
					Toast.makeText(SceneAddActivity.this,message, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Requests the category list under task id 0. The JSON is checked for code "0" and a data key
	 * before Gson maps it; a non-empty list is stored and message 2015 sent. Every other path,
	 * including a JSON parse error that leaves the map empty, sends 2017.
	 */
	private void getDefualtDeviceId() {
		DefaultDevicesGetTask task = new DefaultDevicesGetTask();
		task.setId(0);
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (task.getId() == 0) {
					if (result.isSuccess()) {
						String arg0 = String.valueOf(result.getData());
	                   LogX.d(LOG_TAG, "--------getDefualtDeviceId arg2 = " + arg0);
	                   if (!TextUtils.isEmpty(arg0)) {
	                       Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
	                       try {
	                           map = JsonUtil.buildJSONMap(arg0);
	                       } catch (JSONException e) {
	                           LogX.e(LOG_TAG, "exception = " + e.toString());
	                       }
	                       if (map.containsKey("code")) {
	                           if (map.get("code").getString().equals("0")) {
	                               if (map.containsKey("data")) {
	                            	   Gson gson = new Gson();
	                            	   QuerySceneCategoryListResp resp = gson.fromJson(arg0, QuerySceneCategoryListResp.class);
	                            	   if(resp!=null && resp.getData()!=null){
	                            		   if(resp.getData().size()>0){
	                            			   sceneCategoryListData = resp.getData();
	                            			   mHandler.sendEmptyMessage(2015);
	                            		   }else{
	                            			   mHandler.sendEmptyMessage(2017);
	                            		   }
	                            	   } else {
	                            		   mHandler.sendEmptyMessage(2017);
	                            	   } 

	                               }else{
	                            	   mHandler.sendEmptyMessage(2017);
	                               }
	                           } else {
	                        	   mHandler.sendEmptyMessage(2017);
	                           }
	                       }else{
	                    	   mHandler.sendEmptyMessage(2017);
	                       }
	                    } else {
	                    	mHandler.sendEmptyMessage(2017);
	                    }
					}else{
						mHandler.sendEmptyMessage(2017);
					}
				}
			}
		});
		task.execute();
	}
	
	// 对该场景页面初始化
	private List<SmartDeviceInfo> getDevices() {
		DbSingleton dbSingleton = DbSingleton.getSingleton();
		return dbSingleton.getSmartDeviceInfoByUserId(
		ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
	}
	
	private static class CellHolder {//listview优化
		TextView tvTitle;
		ImageView ivIcon;
	}
	/**
	 * Serves the preset icon grid from mList, using CellHolder to reuse each row's views.
	 */
	private class MyListAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Drawable mDrawable;
		/**
		 * The last position whose image was loaded; a repeated getView call for the same position
		 * keeps its text update but skips reloading the image.
		 */
		private int mPrePostion = -1;
		public MyListAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			CellHolder cellHolder ;
			SceneModelBean model = (SceneModelBean) mList.get(position);
			if (view == null) {
				cellHolder = new CellHolder();
			    view = inflater.inflate(R.layout.scene_model_item, null);
			    cellHolder.ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
			    cellHolder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
			    view.setTag(cellHolder);
			} else {
				cellHolder = (CellHolder) view.getTag();
			}
			cellHolder.tvTitle.setText(model.getmTitle());//如果数据有id转标题的改变此处也需改变 
			if(mPrePostion!= position){
				mPrePostion = position;
				ImageLoaderUtil.getInstance().displayImage(SceneAddActivity.this,BitmapUtil.getDeafultSceneIconResId(position+1), "drawable://"+BitmapUtil.getDeafultSceneIconResId(position+1),cellHolder.ivIcon);
			}
			return view;
		}
	}
	private SmartDeviceInfo tmpDelSmartDeviceInfo = null;
	/**
	 * Asks whether the device's category supports scene states. Only a what==1 reply with code
	 * "0", at least one key and a non-empty script opens the state template; every other reply
	 * shows the not-supported toast.
	 */
	private void isSupportSelect(final SmartDeviceInfo selectDeviceInfo) {
		if(!UIHelper.isNetworkConnected(mContext)) {
			Toast.makeText(mContext,R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingView.displayLoadView();
		SceneStateQueryHandler handler = new SceneStateQueryHandler(new Handler() {

			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The loading overlay is hidden only for what==1 replies.
					mLoadingView.hideLoadView();
					SceneStateRes sceneStateRes = (SceneStateRes) msg.obj;
					if (sceneStateRes != null) {
						if ("0".equals(sceneStateRes.getCode())) {
							List<SceneStateKey> keys = sceneStateRes.getKeys();
							if (keys != null && keys.size() != 0) {
								String scriptTxt = sceneStateRes.getScript();
								if (!TextUtils.isEmpty(scriptTxt)){
									Intent intent = new Intent();
									intent.putExtra("sceneStateRes", sceneStateRes);
									intent.putExtra("device_info", selectDeviceInfo);
									intent.setClass(SceneAddActivity.this, StateTemplateActivity.class);
									startActivityForResult(intent,
											RECOMMEND_DEVICE_RESULT_CODE);
								}else{
									Toast.makeText(SceneAddActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(SceneAddActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(SceneAddActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(SceneAddActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, 1);
		handler.querySceneState(selectDeviceInfo.getDeviceCategory());
	}
	
	/**
	 * Only the positive button acts, closing the screen without saving; the negative button and
	 * cancel leave it open.
	 */
	private class CustomDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	finish();
            	break;
            default:
            	break;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {}
	}
	

	/**
	 * The positive button removes the long-pressed row, then refreshes the finish button, the
	 * footer and the empty state the same way the device results do.
	 */
	private class CustomDelDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	mDevicesAdapter.del(mDelPosition);
            	mContentChanged = true;
    			mDevicesAdapter.notifyDataSetChanged();
    			setOKButtonStatus(true);
    			if(sceneCategoryListData.size()>0){
					updateWidgets();
				}else{
					updateDefaultWidgets();
				}
    			doNoDataView();
            	break;
            default:
            	break;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {}
	}
	
	private boolean[] mDefaultShowFlag = new boolean[4];
	/**
	 * Filled from the default display in onCreate.
	 */
	DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	private int mMINNOTASK_H = 0;

	 /**点击空白处输入法收缩，点击完成按钮输入法收缩*/  
	   @Override  
	   public boolean dispatchTouchEvent(MotionEvent ev) {  
	       //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件等会动的虚拟按键）  
	       if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
	           // Checks the focused view on each finger-down; the event is always passed on, so
	           // taps keep working while the keyboard closes.
	           View v = getCurrentFocus();  
	           if (isShouldHideKeyboard(v, ev)) {  
	               hideKeyboard(v.getWindowToken());  
	           }
	       }  
	       return super.dispatchTouchEvent(ev);  
	   }  


	   /**  
	    * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏  
	    */  
	   private boolean isShouldHideKeyboard(View v, MotionEvent event) {  
	       // Compares the touch point with the focused field's rectangle in window coordinates,
	       // with edges counting as outside. For a 300x50 field at (20,100), a touch at (150,120)
	       // keeps the keyboard and one at (150,160) hides it.
	       if (v != null && (v instanceof EditText)) {  
	           int[] leftTop = { 0, 0 };  
	           //获取输入框当前的location位置  
	           v.getLocationInWindow(leftTop);  
	           int left = leftTop[0];  
	           int top = leftTop[1];  
	           int bottom = top + v.getHeight();  
	           int right = left + v.getWidth();  
	           if (event.getX() > left && event.getX() < right  
	                   && event.getY() > top && event.getY() < bottom) {  
	            //点击的是输入框区域，保留点击EditText的事件  
	               return false;  
	           } else {  
	               return true;  
	           }  
	       }  
	       return false;  
	   }  


	   /**  
	    * 获取InputMethodManager，隐藏软键盘  
	    */  
	   private void hideKeyboard(IBinder token) {  
	       if (token != null) {  
	           InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	           // Flag 0 also hides a keyboard that was forced open by SHOW_FORCED.
	           im.hideSoftInputFromWindow(token, 0);  
	       }  
	   } 
}
