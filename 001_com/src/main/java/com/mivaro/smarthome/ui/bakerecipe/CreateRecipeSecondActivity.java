/*
 * Edits one cooking step of a recipe: its description text, its picture and an optional bake
 * command. The step arrives as a RecipeOperationBean intent extra, and a copy is taken at once so
 * that back navigation can tell whether anything changed. A new picture, from the camera or the
 * gallery, is scaled and uploaded through Recipe, and mHandler then stores the returned id in the
 * bean. The bake command comes from the PopWindowManager callback, and the step can be sent
 * straight to a connected oven chosen from a popup list. The continue button hands the edited bean
 * back to the caller with RESULT_OK.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.ovencmd.BaseCmd;
import com.mivaro.smarthome.ovencmd.CmdFactory;
import com.mivaro.smarthome.ovencmd.OvenState;
import com.mivaro.smarthome.ovencmd.SmartCmd;
import com.mivaro.smarthome.ovencmd.SmartModeBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.bakerecipe.PopWindowManager.OnReturnListener;
import com.mivaro.smarthome.ui.findDevices.AddDeviceActivity;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one recipe step; it listens for its own clicks, for the picture and device popups,
 * and for PopWindowManager's command callback, and every path that changes the bean calls
 * updateBakeLayout or refreshes the icon view.
 */
@SuppressLint("NewApi")
public class CreateRecipeSecondActivity extends SmartHomeBaseActivity implements
		OnClickListener,OnItemClickListener,OnReturnListener{
	/**
	 * Shared image loader used to load asset, remote and thumbnail pictures into the step icon.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private ImageButton mBackButton;
	private Button okButton;
	/**
	 * The step being edited; it is changed in place and returned to the caller from the continue
	 * button.
	 */
	private RecipeOperationBean mRecipeOperationBean;
	/**
	 * Snapshot of the step as it arrived, compared against the live bean and the edit text when
	 * leaving the screen.
	 */
	private RecipeOperationBean mRecipeOperationBeanTemp;
	
	private ImageView mRecipeIconImageView;
	private TextView mOperationStepNum;
	private EditText mRecipeStepNameEditText;
	private LinearLayout mEditBakeModeLayout;
	private TextView mDelete,mStart,mEdit;
	private Button mAddNextStepBtn;

	private DisplayImageOptions imageOptions;
	private List<SmartDeviceInfo> mOvenNameList = new ArrayList<SmartDeviceInfo>();
	
	private static final String LOG_TAG = CreateRecipeSecondActivity.class.getSimpleName();
	
	/**
	 * Default step icons; the step order indexes this array as stepOrder - 1, so order 1 uses the
	 * first icon and only orders 1 to 7 have an entry.
	 */
	private int[] mIcons = new int[]{
			R.drawable.recipe_operation_icon_bg_1,R.drawable.recipe_operation_icon_bg_2,
			R.drawable.recipe_operation_icon_bg_3,R.drawable.recipe_operation_icon_bg_4,
			R.drawable.recipe_operation_icon_bg_5,R.drawable.recipe_operation_icon_bg_6,
			R.drawable.recipe_operation_icon_bg_7
	};
	
	/**
	 * Request codes that tell onActivityResult whether a camera capture or a gallery pick
	 * returned.
	 */
	private static final int PHOTO_WITH_CAMERA = 1010;
	private static final int PHOTO_WITH_DATA = 1020;
	/**
	 * Directory where camera captures are written before they are decoded and uploaded.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
	/**
	 * File the camera was told to write into; onActivityResult reads it when the camera returns no
	 * data URI.
	 */
	private File capturefile;
	private View mPopBottomLayout;
	private PopupWindow mPopView;
	
	private PopupWindow mDevicePopView;
	
	/**
	 * Path of the scaled copy made for upload, kept so mHandler can show that file once the upload
	 * answers.
	 */
	private String mThumbPicPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_recipe_second);
		// The recipe name passed by the caller becomes the page title.
		setSubPageTitle(getIntent().getStringExtra("recipeName"));
		setTitleBg(R.drawable.bake_title_bg);
		mBackButton = (ImageButton) findViewById(R.id.btn_left);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A step whose original description was empty is treated as new: leave silently if
				// nothing was entered, otherwise ask before discarding.
				if(TextUtils.isEmpty(mRecipeOperationBeanTemp.getOperationStep())){
					if(TextUtils.isEmpty(mRecipeStepNameEditText.getText().toString())&&TextUtils.isEmpty(mRecipeOperationBean.getOperationPhotoId())&&TextUtils.isEmpty(mRecipeOperationBean.getBakeCmd())){
						finish();
					}else{
						// Confirmation dialog: the positive button finishes without saving, the
						// negative one does nothing and keeps the screen open.
						OnClickListener posListener = new OnClickListener() {
							@Override
							public void onClick(View view) {
								finish();
							}
						};
						OnClickListener negListener = new OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						};
						displayAlertDialog("是否放弃已编辑内容", "放弃", "继续", posListener,
								negListener);
					}
				}else if(mRecipeOperationBeanTemp.getOperationStep().equals(mRecipeStepNameEditText.getText().toString())&&mRecipeOperationBeanTemp.equals(mRecipeOperationBean)){
					finish();
				}else{
					OnClickListener posListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					};
					OnClickListener negListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					};
					displayAlertDialog("是否放弃已编辑内容", "放弃", "继续", posListener,
							negListener);
				}
			}
		});
		okButton = (Button) findViewById(R.id.btn_filter);
		okButton.setText("继续");
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The description is required; an empty one blocks saving and shows a toast
				// instead.
				String step = mRecipeStepNameEditText.getText().toString();
				if (TextUtils.isEmpty(step)) {
					displayToast("烹饪步骤不能为空");
				} else {
					// A step without a picture gets an id beginning with "{}", the same prefix
					// onCreate checks to show the bundled step icon instead of loading a photo.
					if(TextUtils.isEmpty(mRecipeOperationBean.getOperationPhotoId())){
						mRecipeOperationBean.setOperationPhotoId("{}"+1);
					}
					mRecipeOperationBean.setOperationStep(step);
					Intent intent = new Intent();
					intent.putExtra("backRecipeOperationBean", mRecipeOperationBean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		// The bean must be read and copied before any edit, since the back handlers compare
		// against this copy; the listeners set above only read these fields later, on click.
		mRecipeOperationBean = getIntent().getParcelableExtra("recipeOperationBean");
		mRecipeOperationBeanTemp = new RecipeOperationBean(mRecipeOperationBean);
		
		mRecipeIconImageView = (ImageView) findViewById(R.id.recipe_step_icon_edit);
		// Ids starting with "{}" show a default icon only; any other id shows the default first
		// and then loads the stored photo URL over it.
		if(mRecipeOperationBean.getOperationPhotoId()!=null&&mRecipeOperationBean.getOperationPhotoId().startsWith("{}")){
			mRecipeIconImageView
			.setImageResource(mIcons[mRecipeOperationBean.getStepOrder()-1]);
		}else{
			mRecipeIconImageView.setImageDrawable(getResources().getDrawable(mIcons[mRecipeOperationBean.getStepOrder()-1]));
			ImageLoader.getInstance().displayImage(mRecipeOperationBean.getOperationPhoto(), mRecipeIconImageView, imageOptions);
		}
		mOperationStepNum = (TextView) findViewById(R.id.edit_recipe_fragment_step_num);
		mRecipeStepNameEditText = (EditText) findViewById(R.id.edit_recipe_fragment_step_desc);
		mAddNextStepBtn = (Button) findViewById(R.id.add_bake_step);
		mAddNextStepBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPop();
			}
		});
		// Step numbers are shown one-based, matching the mIcons lookup.
		mOperationStepNum.setText(""+mRecipeOperationBean.getStepOrder());
		if (!TextUtils.isEmpty(mRecipeOperationBean.getOperationStep())) {
			mRecipeStepNameEditText.setText(mRecipeOperationBean.getOperationStep());
		}

		mRecipeIconImageView.setOnClickListener(this);
		
		mEditBakeModeLayout = (LinearLayout) findViewById(R.id.operation_bake_mode);
		// The field names and view ids are crossed: mStart holds edit_bake_mode and mEdit holds
		// start_bake_mode; onClick dispatches by id, so the ids decide the action.
		mDelete = (TextView) findViewById(R.id.delete_bake_mode);
		mStart = (TextView) findViewById(R.id.edit_bake_mode);
		mEdit= (TextView) findViewById(R.id.start_bake_mode);

		mDelete.setOnClickListener(this);
		mStart.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		
		
		// Shows either the bake command controls or the add-command button, depending on whether
		// the incoming bean already has a command.
		updateBakeLayout();
	}
	
	
	private PopupWindow mPopup;
	/**
	 * Opens the bake mode chooser anchored on the step icon; the chosen mode comes back through
	 * onReturn.
	 */
	private void showPop(){
		PopWindowManager pop = new PopWindowManager(context, this);
		pop.showPop(mRecipeIconImageView);
	}

	@Override
	public void onReturn(SmartModeBean smart) {
		LogX.d("ddd", "smart==="+smart.getStrCmd());
		String strCmd = smart.getStrCmd();
		if(!TextUtils.isEmpty(strCmd)){
			mRecipeOperationBean.setBakeCmd(strCmd);
		}
		updateBakeLayout();
	}
	
	/**
	 * Builds a full-screen popup with take, pick and cancel choices, each handled in onClick by
	 * its view id.
	 */
	protected void showSelectPhotoView() {
		View view = LayoutInflater.from(this).inflate(R.layout.select_recipe_photo_pop_layout, null);
		mPopView = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View layout = view.findViewById(R.id.pop_top_view);
		final TextView takePhoto = (TextView) view
				.findViewById(R.id.take_photo_btn);
		final  TextView selectPhoto = (TextView) view
				.findViewById(R.id.select_photo_btn);
		final  TextView canclePhoto = (TextView) view
				.findViewById(R.id.cancle_photo_btn);
		mPopBottomLayout = view.findViewById(R.id.pop_bottom_layout);
		takePhoto.setOnClickListener(this);
		selectPhoto.setOnClickListener(this);
		canclePhoto.setOnClickListener(this);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable cd = new ColorDrawable(0x55000000);
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackgroundDrawable(cd);
		}else {
			layout.setBackground(cd);
		}
		mPopView.setBackgroundDrawable(cd);
		// The full-screen top view takes taps outside the bottom choices and closes the popup.
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});

		mPopView.setTouchable(true);
		mPopView.setOutsideTouchable(true); 
		mPopView.setFocusable(true);
		// Opens the popup so it covers the screen from the bottom-left corner.
		mPopView.showAtLocation(mRecipeIconImageView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mRecipeIconImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.smart_manage_scene_sleep));
		mImageLoader.getInstance().displayImage("assets://scene"+position+".png", mRecipeIconImageView, imageOptions);
		dismissPopup();
	}

	private void dismissPopup(){
		// Does nothing when the popup was never created or is already closed.
		if(null!=mPopView&&mPopView.isShowing()){
			mPopView.dismiss();
		}
	}
	
	private void dismissDevicePopup(){
		if(null!=mDevicePopView&&mDevicePopView.isShowing()){
			mDevicePopView.dismiss();
		}
	}
	
	/**
	 * Inserts "_1" before the last dot, so "/sdcard/DCIM/Camera/a.jpg" becomes
	 * "/sdcard/DCIM/Camera/a_1.jpg"; the path must contain a dot or substring throws.
	 */
	private String thumbPicPath(String path){
		return path.substring(0, path.lastIndexOf("."))+"_1"+path.substring(path.lastIndexOf("."), path.length());
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.recipe_step_icon_edit:
			//隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mRecipeIconImageView.getWindowToken(), 0);
			showSelectPhotoView();
			break;
		case R.id.delete_bake_mode:
			// Clearing the command hides the command controls and brings back the add button.
			mRecipeOperationBean.setBakeCmd(null);
			updateBakeLayout();
			break;
		case R.id.edit_bake_mode:
			showPop();
			break;
		// Sends the current bake command to an oven picked from a list.
		case R.id.start_bake_mode:
			showSelectDeviceView();
			break;
		case R.id.add_oven_btn:
			// The extra tells AddDeviceActivity that it was opened from this recipe flow; the
			// device popup closes as the new screen starts.
			Intent intent = new Intent();
			intent.setClass(this,AddDeviceActivity.class);
			intent.putExtra("fromRecipeDetail", true);
			startActivity(intent);
			dismissDevicePopup();
			break;
		case R.id.cancle_oven_btn:
			dismissDevicePopup();
			break;
		case R.id.take_photo_btn:
			// Camera capture needs mounted external storage, since the photo is written to
			// PHOTO_DIR.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent i = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The directory and an empty file are created first, and their file URI is passed
				// as EXTRA_OUTPUT so the camera writes the full image there instead of returning a
				// thumbnail.
				capturefile = new File(PHOTO_DIR, FileHelper.getPhotoFileName());
				try {
					PHOTO_DIR.mkdirs();
					capturefile.createNewFile();
					i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(capturefile));
				} catch (Exception e) {
				}
				startActivityForResult(i, PHOTO_WITH_CAMERA);
			}else {
				Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
			}
			dismissPopup();
			break;
		case R.id.select_photo_btn:
			// Asks the gallery for an image from external storage; the answer is handled under
			// PHOTO_WITH_DATA.
			Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, PHOTO_WITH_DATA);
			dismissPopup();
			break;
		case R.id.cancle_photo_btn:
			dismissPopup();
			break;
		}
	}

	private String picPath;
	private Uri  photoUri;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return another result code and leave the step unchanged.
		if(resultCode == RESULT_OK){
			Bitmap pic;
			switch (requestCode) {
			case PHOTO_WITH_CAMERA:
				if(capturefile != null){
					// When the camera returns no data URI the image is in capturefile; otherwise
					// the file path is read from the DATA column of the returned URI.
					if (data == null || data.getData() == null) {
						picPath = capturefile.getAbsolutePath();
					} else {
						Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
						if(cursor.moveToFirst()){
							picPath=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						}
						cursor.close();
					}
					
					File file = new File(picPath);
					pic = FileHelper.decodeFile(file);
					mRecipeIconImageView.setImageBitmap(pic);
					if(!TextUtils.isEmpty(picPath)){
						// A scaled 480 by 800 copy is written to the "_1" path and uploaded, and
						// the answer arrives in mHandler under what code 2054.
						mThumbPicPath = thumbPicPath(picPath);
						try {
							Recipe.getInstance().getUploadInfoAndUpload(BitmapUtil.getBitmapFromFile(picPath, 480,  800, mThumbPicPath), mHandler, 2054);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case PHOTO_WITH_DATA:
				// Gallery results are either file URIs, used directly as paths, or content URIs,
				// resolved to a path through their DATA column.
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				if (scheme.equalsIgnoreCase("file")) {
					picPath = uri.getPath();
					File file = new File(picPath);
					pic = FileHelper.decodeFile(file);
					mRecipeIconImageView.setImageBitmap(pic);
				}else if (scheme.equalsIgnoreCase("content")) {
					// Reset so a content URI with no rows does not reuse the path from an earlier
					// pick.
					picPath = null;
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if (cursor.moveToFirst()) {
						// Reads the DATA column of the returned row as the file path.
						picPath = cursor.getString(0);
					}
					cursor.close();
					if (picPath != null) {
						File file = new File(picPath);
						pic = FileHelper.decodeFile(file);
						mRecipeIconImageView.setImageBitmap(pic);
					}
				}
				// Same upload path as the camera branch, skipped when no path could be resolved.
				if (!TextUtils.isEmpty(picPath)) {
					mThumbPicPath = thumbPicPath(picPath);
					try {
						Recipe.getInstance().getUploadInfoAndUpload(
								BitmapUtil.getBitmapFromFile(picPath, 480, 800,
										mThumbPicPath), mHandler,
								2054);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				break;
			}
		}
	}
	
	/**
	 * Receives the upload answer on the main thread; the code 2054 matches the value passed to
	 * getUploadInfoAndUpload.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2054:
				// A null result leaves the photo id unchanged; otherwise the returned id is stored
				// and the local thumbnail file is shown.
				if (msg.obj != null) {
					mRecipeOperationBean.setOperationPhotoId((String)msg.obj);
					mRecipeIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.recipe_operation_icon));
					mImageLoader.getInstance().displayImage("file://" +mThumbPicPath, mRecipeIconImageView, ApplicationUtils.getInstance().imageOptions);
				}
				break;
			}
		}
	};
	
	/**
	 * Keeps exactly one of the command controls and the add button visible, chosen by whether the
	 * bean holds a non-empty command.
	 */
	private void updateBakeLayout(){
		if(!TextUtils.isEmpty(mRecipeOperationBean.getBakeCmd())){
			mEditBakeModeLayout.setVisibility(View.VISIBLE);
			mAddNextStepBtn.setVisibility(View.GONE);
		}else{
			mAddNextStepBtn.setVisibility(View.VISIBLE);
			mEditBakeModeLayout.setVisibility(View.GONE);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Hardware back follows the same leave-or-confirm rules as the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	if(TextUtils.isEmpty(mRecipeOperationBeanTemp.getOperationStep())){
				if(TextUtils.isEmpty(mRecipeStepNameEditText.getText().toString())&&TextUtils.isEmpty(mRecipeOperationBean.getOperationPhotoId())&&TextUtils.isEmpty(mRecipeOperationBean.getBakeCmd())){
					finish();
				}else{
					OnClickListener posListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					};
					OnClickListener negListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					};
					displayAlertDialog("是否放弃已编辑内容", "放弃", "继续", posListener,
							negListener);
				}
			}else if(mRecipeOperationBeanTemp.getOperationStep().equals(mRecipeStepNameEditText.getText().toString())&&mRecipeOperationBeanTemp.equals(mRecipeOperationBean)){
				finish();
			}else{
				OnClickListener posListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish(); 
					}
				};
				OnClickListener negListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				};
				displayAlertDialog("是否放弃已编辑内容", "放弃", "继续", posListener,
						negListener);
			}
            // handled here so the default back handling does not close the confirm dialog's activity
            return true; 
        }
        return super.onKeyDown(keyCode, event); 
    } 
	
	/**
	 * Loads the devices stored for the given user id from the local database.
	 */
	private List<SmartDeviceInfo> getDeviceList(String userId) {
		List<SmartDeviceInfo> list = DbSingleton.getSingleton()
				.getSmartDeviceInfoByUserId(userId);
		return list;
	}
	
	protected void showSelectDeviceView() {
		View view = LayoutInflater.from(this).inflate(R.layout.select_oven_pop_layout, null);
		mDevicePopView = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View layout = view.findViewById(R.id.oven_pop_top_view);
		TextView noOvenView = (TextView) view
				.findViewById(R.id.no_oven_btn);
		final  TextView addOvenView = (TextView) view
				.findViewById(R.id.add_oven_btn);
		final  TextView cancleOvenView = (TextView) view
				.findViewById(R.id.cancle_oven_btn);
		final ListView ovenListView = (ListView) view
				.findViewById(R.id.oven_listview);
		// The user id is read from preferences under "usrId", with null when none is stored.
		List<SmartDeviceInfo> ovenNameList = getDeviceList(ApplicationUtils
				.getInstance().readPreferencesString("usrId", null));
		List<SmartDeviceInfo> tempOvenNameList = new ArrayList<SmartDeviceInfo>();
		if(ovenNameList!=null&&ovenNameList.size()>0){
			for(int i = 0;i<ovenNameList.size();i++){
				// Keeps only devices whose category characters at index 4 to 7 are "0001"; each
				// category must be at least 8 characters long.
				String deviceType= ovenNameList.get(i).getDeviceCategory()
						.substring(4, 8);
				if("0001".equals(deviceType)){
					tempOvenNameList.add(ovenNameList.get(i));
				}
			}
		}
		// OvenAdapter reads this field directly, so it must be replaced before the adapter is
		// created.
		mOvenNameList = tempOvenNameList;
		
		if (mOvenNameList != null && mOvenNameList.size() > 0) {
			OvenAdapter adapter = new OvenAdapter(this);
			ovenListView.setAdapter(adapter);
			ovenListView.setVisibility(View.VISIBLE);
			noOvenView.setVisibility(View.GONE);
			
		} else {
			// With no matching device the popup is built but never shown, and a toast is shown
			// instead.
			Toast.makeText(this, "请先添加您的智能设备", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ovenListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only connected devices get a command; picking a disconnected one shows a toast
				// and keeps the popup open.
				if (mOvenNameList.get(position).getIsConnected()) {
					String cmd = mRecipeOperationBean.getBakeCmd();
					String deviceid = mOvenNameList.get(position).getDeviceId();
					LogX.d(LOG_TAG, "cmd===="+cmd +", deviceid==="+deviceid);
					try {
						Gson gson = new Gson();
						// The device's last stored state, saved as JSON, is parsed into a
						// PushType1ContentBean and wrapped in an OvenState, so the command is
						// built on top of the oven's current settings.
						String msg = DbSingleton.getSingleton().getRemoteStateSetByDeviceId(deviceid);
						LogX.d(LOG_TAG,"msg===="+msg);
						PushType1ContentBean pushType1ContentBean = gson.fromJson(msg, PushType1ContentBean.class);
						// The factory is asked for the "Smart" command type, and the result is
						// cast to SmartCmd to set the mode from this step's bake command string.
						BaseCmd baseCmd = CmdFactory.createCmd(new OvenState(pushType1ContentBean), "Smart");
						SmartModeBean smartMode = new SmartModeBean(cmd);
						((SmartCmd)baseCmd).setSmartCmdMode(smartMode);
						((SmartCmd) baseCmd).setOvenState();
						LogX.d(LOG_TAG, "strCmd===="+baseCmd.getStrCmd());
						baseCmd.sendCmd(CreateRecipeSecondActivity.this);
						// Shown only when sending did not throw.
						Toast.makeText(CreateRecipeSecondActivity.this, "已操作",
								Toast.LENGTH_SHORT).show();
					} catch (DBException e) {
						e.printStackTrace();
						Toast.makeText(CreateRecipeSecondActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(CreateRecipeSecondActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					}
					// The popup closes after every send attempt, whether it succeeded or failed.
					dismissDevicePopup();
				}else{
					Toast.makeText(CreateRecipeSecondActivity.this, "该设备已断开连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		
		addOvenView.setOnClickListener(this);
		cancleOvenView.setOnClickListener(this);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable cd = new ColorDrawable(0x55000000);
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackgroundDrawable(cd);
		} else {
			layout.setBackground(cd);
		}
		mDevicePopView.setBackgroundDrawable(cd);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDevicePopup();
			}
		});

		mDevicePopView.setTouchable(true);
		mDevicePopView.setOutsideTouchable(true);
		mDevicePopView.setFocusable(true);
		// Anchored on the view that opened this popup, covering the screen from the bottom-left
		// corner.
		mDevicePopView.showAtLocation(mEdit, Gravity.BOTTOM | Gravity.LEFT, 0,
				0);
	}
	
	
	/**
	 * Lists the filtered devices from mOvenNameList, reading the field on every call rather than
	 * holding its own copy.
	 */
	class OvenAdapter extends BaseAdapter {
		private Context mContext;
		public OvenAdapter(Context context){
			mContext = context;
		}
		@Override
		public int getCount() {
			return mOvenNameList.size();
		}
		@Override
		public Object getItem(int position) {
			return mOvenNameList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView, and the holder in its tag saves repeated view
			// lookups.
			HolderView holder = null;
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.oven_list_item_layout, null);
				holder = new HolderView();
				holder.mName = (TextView) convertView.findViewById(R.id.oven_list_name);
				convertView.setTag(holder);
			}else{
				holder = (HolderView) convertView.getTag();
			}
			// Row backgrounds follow list position: one device uses the all selector; otherwise
			// the first row is top, the last is bottom and rows between are mid, so with 4 devices
			// rows 1 and 2 get mid.
			if(mOvenNameList.size()==1){
				holder.mName.setBackgroundResource(R.drawable.oven_list_item_all_selector);
			}else if(mOvenNameList.size()==2){
				if(position==0){
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_top_selector);
				}else{
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_bottom_selector);
				}
			}else{
				if(position==0){
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_top_selector);
				}else if(position==mOvenNameList.size()-1){
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_bottom_selector);
				}else{
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_mid_selector);
				}
			}
			// The connection status is appended after the nickname, or after the plain name when
			// there is no nickname.
			holder.mName.setText((TextUtils.isEmpty(mOvenNameList
					.get(position).getNickName()) ? mOvenNameList
					.get(position).getName() : mOvenNameList
					.get(position).getNickName())+ovenConnectStatus(mOvenNameList
							.get(position)));
			return convertView;
		}
		class HolderView{
			private TextView mName;
		}
		/**
		 * The status text follows the device's connected flag at the moment the row is drawn.
		 */
		private String ovenConnectStatus(SmartDeviceInfo smartDeviceInfo){
			return smartDeviceInfo.getIsConnected()?"  (已连接)":"  (断开)";
		}
	}
}
