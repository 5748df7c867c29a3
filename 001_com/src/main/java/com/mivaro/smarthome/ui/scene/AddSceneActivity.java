/*
 * Lets the user create a new scene or edit an existing one, made of a name, an icon and a list of
 * device operations, each with a delay and a command. onCreate reads an optional scene and
 * operation list from the intent: a present scene switches the screen to edit mode and seeds the
 * working copies, while an absent one starts empty. Child screens for device picking, camera,
 * gallery, oven state and air-conditioner state return through onActivityResult, which edits
 * mOperationBeanList and mSceneBean, sets mContentChanged and re-evaluates the finish button. Icon
 * uploads and the final save go through singletons that report back to mHandler, which finishes
 * the screen after a successful save.
 */
package com.mivaro.smarthome.ui.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.SceneModelBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.ovencmd.BaseCmd;
import com.mivaro.smarthome.ovencmd.CmdFactory;
import com.mivaro.smarthome.ovencmd.OvenState;
import com.mivaro.smarthome.ovencmd.SmartCmd;
import com.mivaro.smarthome.ovencmd.SmartModeBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.listDevices.SceneDeviceListAdapter;
import com.mivaro.smarthome.ui.midea.CustomDialog;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : 场景新增或修改
 */
@SuppressLint("NewApi")
public class AddSceneActivity extends SmartHomeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 调用系统相机返回码
    private static final int PHOTO_WITH_CAMERA = 1010;
    // 从相册选择图片返回码
    private static final int PHOTO_WITH_DATA = 1020;
    // 选择联动设备返回码
    private static final int ADD_DEVICE_TO_SCENE_REQUEST_CODE = 1;
    // 调用设备状态设置界面返回码
    private static final int SET_DEVICE_STATUS = 1030;
    //调用空调状态设置界面
    private static final int SET_AIR_DEVICE_STATUS = 1031;
    
    /** Log标记 */
    private static final String LOG_TAG = AddSceneActivity.class.getSimpleName();
    /** 存放摄像头拍照原始图片的地址 */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    
    private ImageView mSceneIcon;
    private EditText mSceneNameEditText;
    private LinearLayout mSceneInfoLinearLayout;
    private ImageButton backButton;
    private Button okButton;
    private PopupWindow mPopView;
    private View mPopSysPhotoLayout;
    private View mPopBottomLayout;
    private View mAddDeviceBtnLayout;
    private GridView mGridView;
    /**
     * Adapter for the preset-icon grid; it reads mList, so it is only created after
     * showSelectPhotoView has filled that list.
     */
    private MyListAdapter mAdapter;
    private List<SceneModelBean> mList;

    // 删除的设备index
    private int mDelPosition = -1;
    // 场景中联动设备列表适配器
    private SceneDeviceListAdapter mDevicesAdapter;
    /**
     * Working list of operations shown in the device list; the adapter is built on this same list
     * object, so edits followed by notifyDataSetChanged refresh the rows.
     */
    private ArrayList<OperationBean> mOperationBeanList = new ArrayList<OperationBean>();
    private SwipeMenuListView mSceneDeviceListView;
    // 选取的图片地址
    private String picPath;
    /**
     * Target file handed to the camera; the PHOTO_WITH_CAMERA result is processed only when this
     * is non-null.
     */
    private File capturefile;
    /**
     * Index of the operation whose state screen was opened; onActivityResult uses it to know which
     * entry to update for SET_DEVICE_STATUS and SET_AIR_DEVICE_STATUS.
     */
    private int mClickPosition = -1;
    // 场景是否修改（true已修改,反之未修改）
    private boolean mContentChanged;
    
    /**当前场景实体 */
    private SceneBean mSceneBean = new SceneBean();
    /**
     * Path of the scaled copy written next to the picked picture; it is displayed as the icon once
     * the upload reports success.
     */
    private String mThumbPicPath;
    
    /**
     * 修改或新建场景
     * 只进行UI层实体存在性判断
     */
    private SceneBean mSceneBeanTemp = new SceneBean();
    /**
     * Operation list as it arrived in the intent; in edit mode it is never modified, so its size
     * serves as the baseline for the unsaved-changes check on back.
     */
    private ArrayList<OperationBean> mOperaionBeanListTemp = new ArrayList<OperationBean>();
    
    /**
     * Only calls setEnabled when the state actually differs; the null guard covers any call made
     * before initView has found the button.
     */
    private void setOKButtonStatus(boolean enable) {
        if (okButton != null && (okButton.isEnabled() != enable))
            okButton.setEnabled(enable);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_info);
        mSceneInfoLinearLayout = (LinearLayout) findViewById(R.id.scene_info_layout);

        // Missing extras make getParcelableExtra return null, and a null mSceneBeanTemp is what
        // selects new-scene mode below.
        if (getIntent() != null) {
            mSceneBeanTemp = getIntent().getParcelableExtra("sceneBean");
            mOperaionBeanListTemp = getIntent().getParcelableArrayListExtra("operationBean");
        }

        // Must run before either mode branch, because both write into the views it looks up.
        initView();

        if (null != mSceneBeanTemp) {
            // Runs before the TextWatcher is attached, so filling in the existing name does not
            // enable the finish button.
            initModifySceneView();
        } else {
            initNewSceneView();
        }
        initListener();

        // Keeps the finish button in step with the name field: a scene with no operations can
        // never be finished, and in edit mode an unchanged name alone does not count as an edit.
        mSceneNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty operation list wins over any name, so e.g. typing a name before adding
                // a device keeps the button disabled.
                if (null != mOperationBeanList && mOperationBeanList.size() == 0) {
                    setOKButtonStatus(false);
                } else if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mSceneNameEditText.getText().toString())) {
                    // New scene, or existing scene without a name: any non-empty name is enough to
                    // enable.
                    if (null == mSceneBeanTemp || null == mSceneBeanTemp.getSceneName()) {
                        setOKButtonStatus(true);
                    } else if (!mSceneBeanTemp.getSceneName().equals(mSceneNameEditText.getText().toString())) {
                        setOKButtonStatus(true);
                    } else if (!mContentChanged) {
                        setOKButtonStatus(false);
                    }
                } else {
                    setOKButtonStatus(false);
                }
            }
        });

        // Done, Next and a plain Enter key (IME_NULL) all hide the keyboard and drop focus;
        // returning true consumes only those actions.
        mSceneNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mSceneNameEditText.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });
        
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds a single 70dp-wide delete item per row, which is why the click listener below
            // only has to handle index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        AddSceneActivity.this);
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(70));
                deleteItem.setBackground(R.drawable.ic_delete_bg_70);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mSceneDeviceListView.setMenuCreator(creator);

        // step 2. listener item click event
        mSceneDeviceListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        // Remembered so the delete dialog's listener knows which entry to remove
                        // once the user confirms.
                        mDelPosition = position;
                        showDelCustomDialog(mOperationBeanList.get(position).getOperationName(),
                                R.string.delete_scene_txt, R.string.exit_sure_txt, R.string.dialog_cancel, R.drawable.icon_dialog_del);
                        break;
                }
            }
        });
        
        // 点击进入设备状态设置
        mSceneDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Looks the operation's device up by mcId to read its category, and the category
            // decides whether the oven or the air-conditioner state screen opens.
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent();
                OperationBean operationBean = mOperationBeanList.get(position);
                SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(operationBean.getMcId());
                // A device missing from the database leaves type empty and the nickname extra
                // blank.
                String type = "";
                if (smartDeviceInfo != null) {
                    type = smartDeviceInfo.getDeviceCategory();
                    // A device found with no category stops here, before mClickPosition is
                    // touched, so no result can be applied to it.
                    if (type == null) {
                        Toast.makeText(context, "device category is null", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Stored before launching so the returned state is written into this same entry.
                mClickPosition = position;
                intent.putExtra("delayTime", operationBean.getDelay());
                intent.putExtra("deviceName", smartDeviceInfo != null ? smartDeviceInfo.getNickName() : "");
                // For the oven screen only the first state entry is inspected: "Smart" passes its
                // value as the current state, "Cancel" passes "Cancel", and anything else or an
                // empty set passes no deviceState at all.
                if (type.equals(AppConstants.deviceType[0])) {
                    if (!operationBean.getOperationCmd().getStateSet().isEmpty()
                            && operationBean.getOperationCmd().getStateSet().get(0).getState().equals("Smart")) {
                        intent.putExtra("deviceState", operationBean.getOperationCmd().getStateSet().get(0).getValue());
                    }
                    else if (!operationBean.getOperationCmd().getStateSet().isEmpty()
                            && operationBean.getOperationCmd().getStateSet().get(0).getState().equals("Cancel")) {
                        intent.putExtra("deviceState", "Cancel");
                    }
                    intent.setClass(AddSceneActivity.this, OvenStateSetActivity.class);
                    startActivityForResult(intent, SET_DEVICE_STATUS);
                    
                } else if (type.equals(AppConstants.deviceType[1])) {              //联动设备为空调是跳转空调状态设置页面
                    // The air-conditioner screen receives the whole operation instead of a single
                    // state value.
                    intent.putExtra("operationBean", operationBean);
                    intent.setClass(AddSceneActivity.this, AirConditionStateSetActivity.class); //空调状态设置页面
                    startActivityForResult(intent, SET_AIR_DEVICE_STATUS);
                }
            }
        });

        // 长按提示删除设备
        mSceneDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Long press offers deletion, preferring the device's nickname from the database over
            // the stored operation name for the dialog title.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                mDelPosition = position;
                // Positions at or past the list size open no dialog, though the press is still
                // consumed by returning true.
                if (position < mOperationBeanList.size()){
                    final OperationBean operationBean = mOperationBeanList.get(position);
                    String deviceName = operationBean.getOperationName();
                    SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(operationBean.getMcId());
                    if (smartDeviceInfo != null) {
                        deviceName = smartDeviceInfo.getNickName();
                    }
                    showDelCustomDialog(deviceName, R.string.delete_scene_txt, R.string.exit_sure_txt, R.string.dialog_cancel, R.drawable.icon_dialog_del);
                }
                return true;
            }
        });
        
        // Records an analytics event each time this screen is created.
        StaticUtils.statistics(this, "智能场景-创建智能场景");
    }

    /**
     * 提示是否删除设备
     */
    private void showDelCustomDialog(String title, int imsgresid, int positiveresid, int negativeresid, int iconresid) {
        // The dialog message is always R.string.delete_device_txt; one listener instance serves
        // both buttons and acts only on the positive one.
        ImageView im = new ImageView(this);
        im.setImageResource(iconresid);
        CustomDelDialogListener cdl = new CustomDelDialogListener();
        new CustomDialog.Builder(this).setTitle(title).setMessage(R.string.delete_device_txt).setContentViewExItem(im)
                .setPositiveButton(positiveresid, cdl).setNegativeButton(negativeresid, cdl).create().show();
    }

    /**
     * 设置点击监听
     */
    private void initListener() {
        // All four views route to this activity's onClick, which switches on view id.
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        mSceneIcon.setOnClickListener(this);
        mAddDeviceBtnLayout.setOnClickListener(this);
    }

    /**
     * 新建场景展示
     */
    private void initNewSceneView() {
        // New-scene mode only changes the title; the device list gets its adapter when the first
        // device is returned.
        setSubPageTitle(R.string.create_scene_txt);
    }

    /**
     * 修改场景展示
     */
    private void initModifySceneView() {
        // mSceneBean is built from mSceneBeanTemp through the SceneBean constructor, and the back
        // handlers later compare the two with equals to detect edits.
        mSceneBean = new SceneBean(mSceneBeanTemp);
        // The working list is a separate ArrayList, so removals here leave mOperaionBeanListTemp's
        // size intact for the back-press comparison.
        mOperationBeanList.addAll(mOperaionBeanListTemp);
        // 设置标题
        setSubPageTitle(R.string.scene_modify_txt);
        // 设置场景头像
        BitmapUtil.loadSceneImg(AddSceneActivity.this, mSceneIcon, mSceneBeanTemp.getSceneIconUrl(),
                mSceneBeanTemp.getSceneIconUrl());
        // 设置场景名称
        mSceneNameEditText.setText(mSceneBeanTemp.getSceneName());
        // In edit mode the adapter is ready immediately, so swipe, click and delete work on the
        // loaded operations.
        mDevicesAdapter = new SceneDeviceListAdapter(this, mOperationBeanList, true, mSceneInfoLinearLayout);
        mSceneDeviceListView.setAdapter(mDevicesAdapter);
        mDevicesAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化view
     */
    private void initView() {
        backButton = (ImageButton) findViewById(R.id.btn_left);
        // The toolbar's filter button is reused as the finish button.
        okButton = (Button) findViewById(R.id.btn_filter);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.finish_txt);
        backButton.setVisibility(View.VISIBLE);
        mSceneIcon = (ImageView) findViewById(R.id.scene_icon);
        mSceneNameEditText = (EditText) findViewById(R.id.scene_name_et);
        mSceneDeviceListView = (SwipeMenuListView) findViewById(R.id.scene_device_listview);
        mAddDeviceBtnLayout = findViewById(R.id.btn_device_add_layout);
        // Starts disabled; only later edits can enable it.
        setOKButtonStatus(false);
    }

    /**
     * 关闭相册Pop
     */
    private void dismissPopup() {
        // Safe to call whether or not the popup was ever created.
        if (null != mPopView && mPopView.isShowing()) {
            mPopView.dismiss();
        }
    }
    
    /**
     * 场景图片选择弹出框
     */
    protected void showSelectPhotoView() {
        // Builds a fresh full-screen popup on every call, with a tappable translucent top area
        // that closes it and buttons for camera, gallery, presets and cancel.
        View view = LayoutInflater.from(this).inflate(R.layout.select_photo_pop_layout, null);
        mPopView = new PopupWindow(view, -1, -1);
        View layout = view.findViewById(R.id.pop_top_view);
        mPopSysPhotoLayout = view.findViewById(R.id.pop_system_photo_layout);
        TextView takePhoto = (TextView) view.findViewById(R.id.take_photo_btn);
        TextView selectPhoto = (TextView) view.findViewById(R.id.select_photo_btn);
        TextView systemPhoto = (TextView) view.findViewById(R.id.system_photo_btn);
        TextView canclePhoto = (TextView) view.findViewById(R.id.pop_cancel_btn);
        mPopBottomLayout = view.findViewById(R.id.pop_bottom_layout);
        takePhoto.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);
        systemPhoto.setOnClickListener(this);
        canclePhoto.setOnClickListener(this);
        ColorDrawable cd = new ColorDrawable(0x55000000);
        // setBackground exists only from API 16, so older platforms use the deprecated setter.
        if (Build.VERSION.SDK_INT < 16)
            layout.setBackgroundDrawable(cd);
        else
            layout.setBackground(cd);
        mPopView.setBackgroundDrawable(cd);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        mPopView.setTouchable(true);
        mPopView.setOutsideTouchable(true);
        mPopView.setFocusable(true);
        // The anchor view only supplies the window; the popup fills the screen from its
        // bottom-left corner.
        mPopView.showAtLocation(mSceneIcon, Gravity.LEFT | Gravity.BOTTOM, 0, 0);

        mGridView = (GridView) view.findViewById(R.id.scene_photo_grid);
        // Three presets; their grid positions 0 to 2 become both the asset name
        // scene<position>.png and the "{}<position>" icon code written in onItemClick.
        mList = new ArrayList<SceneModelBean>();
        mList.add(new SceneModelBean("睡觉", R.drawable.smart_manage_scene_sleep));
        mList.add(new SceneModelBean("起床", R.drawable.smart_manage_scene_get_up));
        mList.add(new SceneModelBean("我的客厅", R.drawable.smart_manage_scene_living_room));
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        // One row holding every preset, each column a third of the screen plus 5px; e.g. a 1080px
        // screen gives 360px columns and a 3 × 365 = 1095px wide grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mList.size() * (winWidth / 3 + 5), LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(winWidth / 3);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(mList.size());
        mGridView.setOnItemClickListener(this);
        mAdapter = new MyListAdapter(this);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Only RESULT_OK results are acted on; a cancelled child screen leaves every field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ADD_DEVICE_TO_SCENE_REQUEST_CODE:
                OperationBean tempOperationBean = new OperationBean();
                tempOperationBean = data.getParcelableExtra("operationBean");
                if (mOperationBeanList != null) {
                    // Entries with the same mcId as the returned operation are removed, so picking
                    // a device already in the scene replaces its entry and the new one goes to the
                    // end.
                    for (int i = 0; i < mOperationBeanList.size(); i++) {
                        if (mOperationBeanList.get(i).getMcId().equals(tempOperationBean.getMcId())) {
                            mOperationBeanList.remove(i);
                        }
                    }
                }
                // An operation returned without a delay gets "0".
                if (TextUtils.isEmpty(tempOperationBean.getDelay())) tempOperationBean.setDelay("0");
                if(null != mOperationBeanList)
                    mOperationBeanList.add(tempOperationBean);
                // The adapter is rebuilt here, which also covers new-scene mode where none existed
                // yet.
                mDevicesAdapter = new SceneDeviceListAdapter(this, mOperationBeanList, true, mSceneInfoLinearLayout);
                mSceneDeviceListView.setAdapter(mDevicesAdapter);
                mDevicesAdapter.notifyDataSetChanged();
                mContentChanged = true;
                if(null != mOperationBeanList)
                    setOKButtonStatus(mOperationBeanList.size()>0);
                break;
            case PHOTO_WITH_CAMERA:
                // When the camera returned a content Uri its "_data" column gives the path;
                // otherwise, or when the query returned no cursor, the file passed as EXTRA_OUTPUT
                // is used.
                if (capturefile != null) {
                    if (null != data && null != data.getData()) {
                        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            picPath = cursor.getString(cursor.getColumnIndex("_data"));
                        }
                        if (cursor != null)
                            cursor.close();

                        if (cursor == null && null != data.getData()) {
                            picPath = capturefile.getAbsolutePath();
                        }
                    } else {
                        picPath = capturefile.getAbsolutePath();
                    }

                    if (!TextUtils.isEmpty(picPath)) {
                        // Without a network the upload is skipped and this returns before
                        // mContentChanged is set.
                        if (!UIHelper.isNetworkConnected(context)) {
                            SceneConstants.sceneShowToast(context, 0);
                            return;
                        }
                        displayProgressDialog(R.string.saving_txt);
                        // The thumbnail sits beside the original, e.g. "/x/IMG.jpg" gives
                        // "/x/IMG_1.jpg".
                        mThumbPicPath = thumbPicPath(picPath);
                        try {
                            // BitmapUtil.getBitmapFromFile receives the source, 480, 800 and the
                            // thumbnail path; the path it returns is uploaded, and the outcome
                            // arrives on mHandler as message 2053.
                            Recipe.getInstance().getUploadInfoAndUpload(
                                    BitmapUtil.getBitmapFromFile(picPath, 480, 800, mThumbPicPath), mHandler,
                                    2053);
                        } catch (IOException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                        } 
                    }
                    // Marked changed as soon as the upload starts, but the button only follows
                    // when the scene already has operations.
                    mContentChanged = true;
                    if(mOperationBeanList != null && mOperationBeanList.size() > 0)
                        setOKButtonStatus(mContentChanged);
                }
                break;
            
            case PHOTO_WITH_DATA:
                // Gallery result: resolve the picked Uri to a file path before scaling and
                // uploading like the camera branch.
                Uri uri = data.getData();
                String scheme = uri.getScheme();
                picPath = null;
                // A file Uri already holds the path. A content Uri is queried for its DATA
                // column, which holds the path.
                if (scheme.equalsIgnoreCase("file")) {
                    picPath = uri.getPath();
                } else if (scheme.equalsIgnoreCase("content")) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst();
                        picPath = cursor.getString(0);
                    }
                    if (cursor != null)
                        cursor.close();
                }
                if (!TextUtils.isEmpty(picPath)) {
                    if (!UIHelper.isNetworkConnected(context)) {
                        SceneConstants.sceneShowToast(context, 0);
                        return;
                    }
                    displayProgressDialog(R.string.saving_txt);
                    mThumbPicPath = thumbPicPath(picPath);
                    try {
                        String localPicPath = BitmapUtil.getBitmapFromFile(picPath, 480, 800, mThumbPicPath);
                        // A null path from scaling means nothing can be uploaded, so the user is
                        // told and the progress dialog is closed.
                        if(null == localPicPath) {
                        	Toast.makeText(context, "更换场景图失败", Toast.LENGTH_SHORT).show();
                        	hideProgressDialog();
                        	return;
                        }
                        Recipe.getInstance().getUploadInfoAndUpload(localPicPath, mHandler,
                                2053);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "更换场景图失败", Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                        return;
                    }
                    // Reached only when the upload request was issued without an exception.
                    mContentChanged = true;
                    if (mOperationBeanList != null && mOperationBeanList.size() > 0)
                        setOKButtonStatus(mContentChanged);
                }
                break;
            // Rebuilds the oven command for the clicked entry: the device's stored remote state
            // becomes an OvenState, and CmdFactory makes a "Smart" command carrying the returned
            // mode JSON, or a "Cancel" command when op_switch_set is false.
            case SET_DEVICE_STATUS:
                int delayTime = data.getIntExtra("retVal", 0);
                String cmd = data.getStringExtra("op_set_json");
                String deviceid = mOperationBeanList.get(mClickPosition).getMcId();
                BaseCmd strCmd = null;
                LogX.d(LOG_TAG, "cmd====" + cmd + ", deviceid===" + deviceid);
                    Gson gson = new Gson();
                    try {
                        // The state JSON stored for this device is parsed with Gson so the new
                        // command starts from the device's last known state.
                        String msg = DbSingleton.getSingleton().getRemoteStateSetByDeviceId(deviceid);
                        LogX.d(LOG_TAG, "msg====" + msg);
                        PushType1ContentBean pushType1ContentBean = gson.fromJson(msg, PushType1ContentBean.class);
                        OvenState ovenState = new OvenState(pushType1ContentBean);
                        if (data.getBooleanExtra("op_switch_set", true)) {
                            strCmd = CmdFactory.createCmd(ovenState, "Smart");
                            SmartModeBean smartmode = new SmartModeBean(cmd);
                            ((SmartCmd) strCmd).setSmartCmdMode(smartmode);
                            ((SmartCmd) strCmd).setOvenState();
                        }
                        else {
                            strCmd = CmdFactory.createCmd(ovenState, "Cancel");
                        }
                        LogX.d(LOG_TAG, "strCmd====" + strCmd.getStrCmd());
                    }
                    catch (DBException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    } //返回服务端的外层json
                    // The command string is parsed back into the bean form that operations store.
                    PushType1ContentBean operationCmd = gson.fromJson(strCmd != null ? strCmd.getStrCmd() : "", PushType1ContentBean.class);
                    
                    // The delay returned as an int is stored as text, e.g. 30 becomes "30".
                    String tmpdelayTime = delayTime+"";
                    String oldDelayTime = mOperationBeanList.get(mClickPosition).getDelay();
                    if (null == oldDelayTime) oldDelayTime = "";
                    // Only a different delay or a command that equalsCustom rejects marks the
                    // scene changed, but both values are written back either way.
                    if (!tmpdelayTime.equals(oldDelayTime) || !mOperationBeanList.get(mClickPosition).getOperationCmd().equalsCustom(operationCmd)) {
                        mContentChanged = true;
                        setOKButtonStatus(mContentChanged);
                    }
                    
                    mOperationBeanList.get(mClickPosition).setDelay(tmpdelayTime); // 修改延时
                    mOperationBeanList.get(mClickPosition).setOperationCmd(operationCmd);
                    mDevicesAdapter.notifyDataSetChanged();
                break;
            // The air-conditioner screen returns its command ready-made as a parcelable, so no
            // command is built here; the change check mirrors the oven branch.
            case SET_AIR_DEVICE_STATUS:
                //空调状态设置页面回传
                int retValTime = data.getIntExtra("retVal", 0);//延时时间
               
                
                String tmpTime = retValTime+"";
                String oldTime = mOperationBeanList.get(mClickPosition).getDelay();
                
                PushType1ContentBean pushType1ContentBeanCmd = (PushType1ContentBean)data.getParcelableExtra("op_transfer_parcelable"); //命令json
                PushType1ContentBean oldCmd = mOperationBeanList.get(mClickPosition).getOperationCmd();
                
                // A missing old delay is compared as "", so any returned delay then counts as a
                // change.
                if (null == oldTime) oldTime = "";
                if (!tmpTime.equals(oldTime) || !oldCmd.equalsCustom(pushType1ContentBeanCmd)) {
                    mContentChanged = true;
                    setOKButtonStatus(mContentChanged);
                }
                
                mOperationBeanList.get(mClickPosition).setDelay(tmpTime);
                mOperationBeanList.get(mClickPosition).setOperationCmd(pushType1ContentBeanCmd);
                mDevicesAdapter.notifyDataSetChanged();
                
                break;
            default:
                break;
            }
        }
    }

    /**
     * Confirms leaving with unsaved edits; only the positive button finishes, and nothing is
     * saved.
     */
    private void showCustomDialog() {
        CustomDialogListener cdl = new CustomDialogListener();
        new CustomDialog.Builder(this).setTitleVisible(false).setMessage(R.string.exit_sure_content_txt)
                .setPositiveButton(R.string.quit_sure_txt, cdl).setNegativeButton(R.string.dialog_cancel, cdl).create()
                .show();
    }

    @Override
    public void onClick(View view) {
        // One handler for the toolbar buttons, the scene icon, the device-add row and the photo
        // popup buttons, chosen by view id.
        switch (view.getId()) {
        case R.id.btn_left:
            // Edit mode: the typed name is copied into mSceneBean first, so the equals check
            // covers it; the screen closes directly only when the bean is equal, the operation
            // count matches the original and no other edit was flagged.
            if (null != mSceneBeanTemp) { //true修改返回时变更判断
                mSceneBean.setSceneName(mSceneNameEditText.getText().toString());
                if (mSceneBeanTemp.equals(mSceneBean) && mOperaionBeanListTemp.size() == mOperationBeanList.size()  && !mContentChanged) {
                    finish();
                } else {
                    showCustomDialog();
                }
            } else { //false新建返回时变更判断
                // New scene: closes directly only when name, device list and change flag are all
                // empty.
                if(TextUtils.isEmpty(mSceneNameEditText.getText().toString()) && mOperationBeanList.size() <= 0 && !mContentChanged) {
                    finish();
                } else {
                    showCustomDialog();
                }
            }
            break;
        case R.id.btn_filter:
            // The name is checked here as well, since the button's state is decided elsewhere.
            if (TextUtils.isEmpty(mSceneNameEditText.getText().toString())) {
                Toast.makeText(this, R.string.scene_name_input, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!UIHelper.isNetworkConnected(context)) {
                SceneConstants.sceneShowToast(context, 0);
                return;
            }
            displayProgressDialog(R.string.saving_txt);
            mSceneBean.setSceneName(mSceneNameEditText.getText().toString());
            // A scene saved without a chosen icon gets the code "{}1".
            if (TextUtils.isEmpty(mSceneBean.getSceneIconUrl())) {
                mSceneBean.setSceneIconUrl("{}1");
            }
            // 修改或新建智能场景
            if(mSceneBeanTemp != null){
                // mSceneBeanTemp present means edit mode, which updates the scene; otherwise a new
                // one is added. Both report to mHandler as message 1793, which closes the progress
                // dialog shown above.
                try {
                    Scene.getInstance().updateScene(mSceneBean, mOperationBeanList, mHandler,
                            1793);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Scene.getInstance().addScene(mSceneBean, mOperationBeanList, mHandler,
                            1793);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;
        case R.id.pop_cancel_btn:
            dismissPopup();
            break;
        case R.id.scene_icon:
            // The keyboard is hidden first so it does not cover the popup.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(mSceneNameEditText.getWindowToken(), 0);
            showSelectPhotoView();
            break;
        case R.id.btn_device_add_layout:
            Intent intent = new Intent();
            // The ids of devices already in the scene go to the picker.
            ArrayList<String> selectedDevice = new ArrayList<String>();
            for (int j = 0; j < mOperationBeanList.size(); j++) {
                selectedDevice.add(mOperationBeanList.get(j).getMcId());
            }
            intent.putStringArrayListExtra("selectedDevice", selectedDevice);
            intent.setClass(this, SelectDeviceActivity.class);
            startActivityForResult(intent, ADD_DEVICE_TO_SCENE_REQUEST_CODE);
            break;
        case R.id.take_photo_btn:
            // Camera needs mounted external storage; EXTRA_OUTPUT is set only when the photo file
            // was newly created, yet the camera is launched even if that fails, and the result
            // branch then falls back to capturefile's path.
            if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capturefile = new File(PHOTO_DIR, FileHelper.getPhotoFileName());
                try {
                    PHOTO_DIR.mkdirs();
                    if (capturefile.createNewFile()) {// 创建文件
                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));// 指定调用相机拍照后照片的储存路径
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivityForResult(i, PHOTO_WITH_CAMERA);
            } else {
                Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
            }
            // Closes the popup whether or not the camera could start.
            dismissPopup();
            break;
        case R.id.select_photo_btn:
            // Gallery results come back as a Uri handled in the PHOTO_WITH_DATA branch.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, PHOTO_WITH_DATA);
            dismissPopup();
            break;
        // Swaps the popup's bottom buttons for the preset grid panel instead of closing the popup.
        case R.id.system_photo_btn:
            ColorDrawable cd = new ColorDrawable(0x55000000);
            if (Build.VERSION.SDK_INT < 16)
                mPopSysPhotoLayout.setBackgroundDrawable(cd);
            else
                mPopSysPhotoLayout.setBackground(cd);
            mPopBottomLayout.setVisibility(View.GONE);
            mPopSysPhotoLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid position p becomes icon code "{}p" and asset scenep.png, e.g. position 2 gives
        // "{}2" and scene2.png.
        mSceneBean.setSceneIconUrl("{}" + position);
        ImageLoader.getInstance().displayImage("assets://scene" + position + ".png", mSceneIcon,
                withPlaceholder(getResources().getDrawable(R.drawable.smart_manage_scene_sleep)));
        mContentChanged = true;
        // Choosing a preset flags a change, but the button enables only if the scene has at least
        // one operation.
        setOKButtonStatus(mOperationBeanList.size()>0);
        dismissPopup();
    }

    /** The app's image options with the given picture while loading and on failure. */
    private static DisplayImageOptions withPlaceholder(Drawable drawable) {
        // A new options object is built per call from the app-wide imageOptions, so the
        // placeholder is set per image.
        return new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
                .showImageOnLoading(drawable).showImageOnFail(drawable).build();
    }

    /**
     * Receives the results of the save (1793) and the icon upload (2053); the progress dialog is
     * hidden for every message, before its code is checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            if (msg.what == 1793) {
                // A non-null obj means success; edit mode hands the operation list back as the
                // result, while new-scene mode sets no result, and both then close the screen.
                if (null != msg.obj) {
                    if(null != mSceneBeanTemp){
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("operationBeanList", mOperationBeanList);
                        Toast.makeText(AddSceneActivity.this, R.string.scene_update_ok_txt, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, intent);
                    } else {
                        StaticUtils.statistics(AddSceneActivity.this, "智能场景-完成创建智能场景");
                        Toast.makeText(AddSceneActivity.this, R.string.scene_create_ok_txt, Toast.LENGTH_SHORT).show();
                        
                    }
                    finish();
                } else {
                    SceneConstants.sceneShowToast(context, 0);
                }
            } else if (msg.what == 2053) {
                // On success obj is the uploaded icon's URL, which is saved with the scene, while
                // the local thumbnail is what is displayed.
                if (null != msg.obj) {
                    mSceneBean.setSceneIconUrl((String) msg.obj);
                    ImageLoader.getInstance().displayImage("file://" + mThumbPicPath,
                            mSceneIcon, withPlaceholder(getResources().getDrawable(R.drawable.recipe_operation_icon)));
                } else {
                    SceneConstants.sceneShowToast(context, 0);
                }
            }
        }
    };

    /**
     * 图片缩略图地址
     * @param path
     * @return
     */
    private String thumbPicPath(String path) {
        // Inserts "_1" before the last dot anywhere in the path; a path without a dot makes
        // lastIndexOf return -1 and substring throw.
        String imagePath = path.substring(0, path.lastIndexOf("."))
                        + "_1"
                        + path.substring(path.lastIndexOf("."),path.length());
        return imagePath;
    }

    /**
     * Holder类
     */
    private static class CellHolder {
        /**
         * View references cached on each recycled grid cell so findViewById runs only when a cell
         * is first inflated.
         */
        ImageView ivIcon;
        TextView tvTitle;
    }

    /**
     * Serves the outer mList to the preset grid, loading each cell's picture from the assets by
     * its position.
     */
    private class MyListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyListAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SceneModelBean item = mList.get(position);
            CellHolder cellHolder = null;
            // A recycled cell reuses its cached holder; a fresh one is inflated and tagged with a
            // new holder.
            if (convertView == null) {
                cellHolder = new CellHolder();
                convertView = mInflater.inflate(R.layout.scene_model_item, null);
                cellHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                cellHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(cellHolder);
            } else {
                cellHolder = (CellHolder) convertView.getTag();
            }
            // The sleep picture shows while loading and if the asset cannot be loaded.
            ImageLoader.getInstance().displayImage("assets://scene" + position + ".png",
                    cellHolder.ivIcon, withPlaceholder(getResources().getDrawable(R.drawable.smart_manage_scene_sleep)));
            cellHolder.tvTitle.setText(item.getmTitle());
            return convertView;
        }
    }

    /**
     * Listener for the leave-without-saving dialog; cancel and the negative button do nothing,
     * leaving the user on the screen.
     */
    private class CustomDialogListener implements android.content.DialogInterface.OnClickListener,
            android.content.DialogInterface.OnCancelListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Listener for the delete dialog; the positive button removes the entry at mDelPosition, and
     * the adapter already exists because rows can only be pressed once one is set.
     */
    private class CustomDelDialogListener implements android.content.DialogInterface.OnClickListener,
            android.content.DialogInterface.OnCancelListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (mDelPosition >= 0) {
                    mOperationBeanList.remove(mDelPosition);
                    mDevicesAdapter.notifyDataSetChanged();
                    // Removing the last operation disables the finish button.
                    setOKButtonStatus(mOperationBeanList.size()>0);
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * The back key runs the same unsaved-changes check as the toolbar back button, and returning
     * true stops the default back handling from closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mSceneBeanTemp) { //true修改返回时变更判断
                mSceneBean.setSceneName(mSceneNameEditText.getText().toString());
                if (mSceneBeanTemp.equals(mSceneBean) && mOperaionBeanListTemp.size() == mOperationBeanList.size()  && !mContentChanged) {
                    finish();
                } else {
                    showCustomDialog();
                }
            } else { //false新建返回时变更判断
                if(TextUtils.isEmpty(mSceneNameEditText.getText().toString()) && mOperationBeanList.size() <= 0 && !mContentChanged) {
                    finish();
                } else {
                    showCustomDialog();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
