/*
 * Lets the user write a new topic post or edit an existing one, choose the circle it belongs to
 * (or define a new circle with a name, description and cover picture), and attach up to nine
 * pictures from the camera or a picker. Picture state is kept in three lists: the edited topic's
 * existing picture URLs, the local paths added in this session, and the merged list shown in the
 * grid, which may end with an empty string that the grid shows as the add tile. Submitting
 * validates the form on the main thread, then uploads the cover and each new picture on a worker
 * thread and posts to uiHandler, which sends the create or edit request. Every network result,
 * error and grid deletion also comes back through uiHandler on the main thread. Camera results
 * arrive in onActivityResult, while picker and preview results arrive as PhotoPickerEvent, and
 * both paths are told apart by the request codes.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.adapter.PicAlbumAdapter;
import com.mivaro.smarthome.topicmodule.adapter.TopicTypeListAdapter;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.topicmodule.bean.CommonRsp;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.topicmodule.bean.TopicCircleListRsp;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshCircleEvent;
import com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicDetailAfterEditEvent;
import com.mivaro.smarthome.topicmodule.task.CircleCreateTopicTask;
import com.mivaro.smarthome.topicmodule.task.EditTopicForCircleTask;
import com.mivaro.smarthome.topicmodule.task.QueryAllQzListTask;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.FileUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.fileupload.FileResBean;
import com.mivaro.smarthome.utils.fileupload.TopicBitmapUtil;
import com.mivaro.smarthome.utils.fileupload.TopicUtil;
import com.mivaro.smarthome.utils.fileupload.UploadUtil;
import com.mivaro.smarthome.view.SelectDialog;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.PermissionDialog;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.util.DisplayUtils;
import com.yanzhenjie.album.widget.divider.Divider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表帖子类
 */
@Deprecated
public class TopicEditActivity extends MyBaseActivity {
    private static final String TAG = "TopicEditActivity";
    /**
     * 发表帖子
     */
    private static final int ALBUM_IMAGE_REQUEST_CODE = 0x11;

	/**
	 * 圈子封面
	 */
	private static final int CIRCLE_IMAGE_REQUEST_CODE = 0x22;

	/**
	 * 预览删除图片
	 */
	private static final int PREVIEW_IMAGE_REQUEST_CODE = 0x33;

    /**
     * 读取存储权限请求
     */
    public static final int READ_EXTERNAL_STORAGE_CODE = 10;

    /**
     * Upper bound on topic pictures; the picker is allowed picNum minus the existing pictures, so
     * a topic that already has 3 lets the picker choose 6 more.
     */
    private static final int picNum = 9;
    private static final int lowNum = 3;

    /**
     * Pixel size of one grid cell, computed once in initView and handed to PicAlbumAdapter.
     */
    private int itemSize = 0;
    /**
     * Cover path for a new circle; every writer either clears it first or uses a picker capped at
     * one, so only index 0 is ever read.
     */
    private ArrayList<String> mAlbumFiles4Crircle = new ArrayList<>();
    /**
     * Only these entries are uploaded on submit, except for entries that are already network URLs,
     * which addPic records as they are.
     */
    private ArrayList<String> mAlbumFiles = new ArrayList<>();              //新增图片
    /**
     * In edit mode, the URLs of the topic's existing pictures the user has not deleted; these are
     * never uploaded again.
     */
    private ArrayList<String> editmAlbumFiles = new ArrayList<>();          //储存编辑初始图片
    private CategoryBean mSelectType;
    /**
     * Grid contents: editmAlbumFiles followed by mAlbumFiles, rebuilt by mixImgs, plus a trailing
     * "" as the add tile while there are fewer than 9 entries.
     */
    private ArrayList<String> allAlbumFiles = new ArrayList<>();            //存放编辑图片和新增图片
    /**
     * Output file of the last camera launch, set in goToCamera and checked for a non-empty file in
     * onActivityResult.
     */
    private String mImagePath;
	/**
	 * URL of the uploaded cover, set by addPic; if it is still empty after the upload stage, the
	 * submit ends with message 51.
	 */
	private String circleImage = "";

	/**
	 * URLs sent as the request's images array, in this order; in edit mode it starts as the
	 * existing URLs, and addPic appends each uploaded URL after them.
	 */
	private List<String> imgUrls = new ArrayList<>();

    private LinearLayout add_circle_ll;
	private ImageView delete_img;
    private TextView type_name;
    private EditText et_title, et_content;
    private RelativeLayout rl_select_type;
    private ImageView iv_arrow_icon;
	private EditText et_circle_title, et_circle_description;
	private ImageView iv_add_image;
    private FrameLayout circle_fl;
    private ImageView circle_corver_show_iv;
    private TextView btnRight;

    /**
     * True only when the launching intent carried a "topicBean" extra; it decides the title texts,
     * which request is sent and whether the circle selector is shown.
     */
    private boolean isEditModel = false;
    private TopicItemBean mTopicBean;
    /**
     * Circle list from the server, with a synthetic new-circle entry inserted at index 0 by
     * afterGetType.
     */
    private List<CategoryBean> mCategoryBeans = new ArrayList<>();

    private TopicTypeListAdapter topicTypeListAdapter;
    /**
     * Index of the chosen entry in mCategoryBeans, -1 until one is picked or matched; it
     * highlights that row when the popup opens again.
     */
    private int mTypePos = -1;
    private PopupWindow window;

    private PicAlbumAdapter mAdapter;
    private SelectDialog mSelectDialog;
    /**
     * Request code of the last image dialog, kept so that the permission callbacks and the camera
     * explanation dialog know whether a topic picture or a cover is wanted.
     */
    private int requestCode;
    private boolean mIsTypeWindowShow = false;      //选择圈子窗口显示状态

    /**
	 * 拍照权限请求
	 */
	public static final int TOPIC_CAMERA_CODE = 12;

    /**
     * Created on the main thread, so it runs on the main looper, and network callbacks and the
     * upload thread post here instead of touching views. Codes: 1 no network, 49 delete the grid
     * item at the position in obj, 50 uploads done, 51 upload failed, 52 created, 53 error text in
     * obj, 54 edited, 55 circle list ready.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    hideProgressDialog();
                    ToastUtil.showToast(TopicEditActivity.this, "网络异常", 1000);
                    break;
                // Reached only when every picture has a URL in imgUrls, so the mode alone picks
                // which request body to build.
                case 50:
                    //发布帖子
                    if(isEditModel)
                        doEditTopicRequest();
                    else
                        doAddTopicRequest();
                    break;
                case 51:
                    // Upload failure drops every uploaded URL and the cover URL, keeping only the
                    // topic's own picture URLs, so the next attempt builds the rest again.
                    imgUrls.clear();
                    imgUrls.addAll(editmAlbumFiles);
                    circleImage = "";
                    hideProgressDialog();
                    ToastUtil.showToast(TopicEditActivity.this, "图片上传失败", 1000);
                    break;
                case 52:
                    hideProgressDialog();
                    ToastUtil.showToast(TopicEditActivity.this, "发布成功", 1000);
                    //刷新圈子列表和圈子页面
					EventBus.getDefault().post(new RefreshCircleEvent());
                    finish();
                    break;
                case 53:
                    hideProgressDialog();
                    // obj carries the text to show: the server's desc, or the generic
                    // request-failed text.
                    ToastUtil.showToast(TopicEditActivity.this, (String) message.obj,
                            1000);
                    break;
                case 54:
                    hideProgressDialog();
                    ToastUtil.showToast(TopicEditActivity.this, "编辑成功", 1000);
                    //刷新圈子Card页面
                    EventBus.getDefault().post(new RefreshTopicDetailAfterEditEvent());
                    finish();
                    break;
                case 55:
                    hideProgressDialog();
                    // obj is ignored here; the list itself was already stored in mCategoryBeans by
                    // the request callback.
                    afterGetType();
                    break;
                case 49:
                    // A delete request from the grid: obj is an index into allAlbumFiles, and the
                    // path is removed from whichever source list holds it before the grid is
                    // rebuilt.
                    editFlag = true;
                    int position = (int) message.obj;
                    // A new local path lives in mAlbumFiles; otherwise it is an existing URL,
                    // which must also leave imgUrls so that it is not sent with the edit.
                    if(mAlbumFiles.contains(allAlbumFiles.get(position))){
                        mAlbumFiles.remove(allAlbumFiles.get(position));
                    }else {
                        editmAlbumFiles.remove(allAlbumFiles.get(position));
						imgUrls.remove(allAlbumFiles.get(position));
                    }
                    // mixImgs drops the add tile, so it is put back when there is room; for
                    // example, deleting one of 9 pictures leaves 8 and restores the tile.
                    mixImgs();
                    if(!isAddPicExit()){
                        addImgPic();
                    }
                    mAdapter.notifyDataSetChanged(allAlbumFiles);
                    setTitleBtnState();
                    break;
            }
        }
    };

    /**
     * A selection counts as a new circle when it is null or its categoryId is null or empty. This
     * covers both "nothing picked yet" and the synthetic first entry, so submitting without
     * picking a circle asks for the new-circle fields.
     */
    private boolean isNewCircle(CategoryBean circle){
        if(circle == null || circle.getCategoryId() == null || circle.getCategoryId().equals("")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Edit mode depends only on the serializable "topicBean" extra; onCreate runs this first
     * because the later init steps read isEditModel.
     */
    private void initEditData() {
        mTopicBean = (TopicItemBean) getIntent().getSerializableExtra("topicBean");
        if(mTopicBean != null){
            isEditModel = true;
        }else {
            isEditModel = false;
        }

    }

    /**
     * 初始化类型栏
     */
    private void initType() {
        queryAllQzListRequest();
    }

    /**
     * 查询全部圈子
     */
    private void queryAllQzListRequest() {
        // The progress dialog is shown before the network check so that message 1 can hide it.
        displayProgressDialog("正在加载");
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }
        // The query body is an empty JSON object.
        QueryAllQzListTask task = new QueryAllQzListTask();
        task.setHeadersTypeAndParamBody(6, new JSONObject().toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        TopicCircleListRsp rspBean = new Gson().fromJson(data, TopicCircleListRsp.class);
                        if (rspBean == null) {
                            HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                        } else if (rspBean.getCode().equals("0")) {
                            mCategoryBeans = rspBean.getData();
                            HandlerUtil.sendMessage(uiHandler, 55, "请求异常");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 53, rspBean.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Runs on the main thread from message 55.
     */
    private void afterGetType() {
        if(mCategoryBeans == null){
            mCategoryBeans = new ArrayList<>();
        }
        //默认加入新增圈子
        CategoryBean circle = new CategoryBean("", "+新增圈子");
        // Index 0 is always this synthetic entry; its empty id is what isNewCircle recognises, and
        // picking it opens the new-circle form.
        circle.setType(-1);
        mCategoryBeans.add(0, circle);

        // In edit mode the circle cannot be changed: the selector is hidden and the topic's
        // category is looked up by name.
        if (isEditModel) {
            rl_select_type.setVisibility(View.GONE);
            String mCategoryName = mTopicBean.getCategoryName();
            //匹配type位置
            int position = 0;
            // If no name matches, position stays 0 and the synthetic new-circle entry becomes
            // mSelectType.
            for (int i = 0; i < mCategoryBeans.size(); i++) {
                if (mCategoryName.equals(mCategoryBeans.get(i).getCategoryName())) {
                    position = i;
                    break;
                }
            }
            mTypePos = position;
            type_name.setText(mCategoryBeans.get(position).getCategoryName());
            mSelectType = mCategoryBeans.get(position);
        } else {
            rl_select_type.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Edit mode asks before leaving only once editFlag is set (a text field focused, the picture
     * dialog opened or a picture deleted); new-post mode asks whenever there is any text or
     * picture.
     */
    private void exitActivity() {
        if(isEditModel){
            if(editFlag){
                //询问是否放弃编辑
                CommonDialog.showDialog(getActivity(),
                        getResources().getString(R.string.topic_edit_back_tip),
                        "", "",
                        "暂不", "放弃编辑",
                        new DialogInterface() {
                            // This callback does nothing, so choosing the first button keeps the
                            // user on the page.
                            @Override
                            public void invoke(Object... obj) {
                            }
                        },
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... obj) {
                                finish();
                            }
                        }
                );
            }else {
                finish();
            }
        }else {
            // A size of at most 1 means the grid holds only the add tile, as with [""] right after
            // onCreate.
            if (TextUtils.isEmpty(et_title.getText().toString().trim()) && TextUtils.isEmpty(et_content.getText().toString().trim()) && allAlbumFiles.size() <= 1) {
                finish();
            } else {
                //询问是否放弃编辑
                CommonDialog.showDialog(getActivity(),
                        getResources().getString(R.string.topic_edit_back_tip),
                        "", "",
                        "暂不", "放弃编辑",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... obj) {
                            }
                        },
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... obj) {
                                finish();
                            }
                        }
                );
            }
        }
    }

    /**
     * Must run after initEditData because the title and right-button texts depend on isEditModel.
     */
    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        if(isEditModel){
            title.setText("编辑帖子");
        }else {
            title.setText("发帖");
        }
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        btnRight = (TextView) findViewById(R.id.btn_right_tv);
        btnRight.setVisibility(View.VISIBLE);
        if(isEditModel){
            btnRight.setText("保存");
        }else {
            btnRight.setText("发表");
        }
        btnRight.setClickable(true);
        btnRight.setTextColor(getResources().getColor(R.color.title_bg_color));
        // Taps that CommonUtils reports as a fast double click are dropped, so one tap starts one
        // submit.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布帖子实现
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                doAddTopic();

            }
        });
    }

    /**
     * Validates on the main thread, then uploads on a worker thread and reports through uiHandler:
     * 50 when the cover and every picture have URLs, 51 otherwise.
     */
    private void doAddTopic() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            HandlerUtil.sendMessage(uiHandler, 1, null);
            return;
        }

        //发布圈子校验
        if(isNewCircle(mSelectType)){
            // Name and description are checked untrimmed, so text made only of spaces passes; the
            // cover only has to be chosen here, not uploaded yet.
            String circleName = et_circle_title.getText().toString();
            String circleDes = et_circle_description.getText().toString();
            if(circleName == null || circleName.length() <= 0){
                ToastUtil.showToast(TopicEditActivity.this, "请输入圈子名称", 1000);
                return;
            }else if(ListUtils.isEmpty(mAlbumFiles4Crircle)){
                ToastUtil.showToast(TopicEditActivity.this, "请上传圈子图标", 1000);
                return;
            }else if(circleDes == null || circleDes.length() <= 0){
                ToastUtil.showToast(TopicEditActivity.this, "请输入圈子描述", 1000);
                return;
            }
        }

        // A post needs a non-blank title, non-blank content or at least one picture; fewer than 2
        // grid entries means only the add tile is present.
        if (TextUtils.isEmpty(et_title.getText().toString().trim()) && TextUtils.isEmpty(et_content.getText().toString().trim()) && allAlbumFiles.size() < 2) {
            ToastUtil.showToast(this, "请输入帖子内容或上传帖子照片", 1000);
            return;
        }
        displayProgressDialog(R.string.topic_edit_add_tip);

        //调用图片上传接口传图得到图片地址

        new Thread(new Runnable() {
            @Override
            public void run() {
				// The cover is uploaded before the pictures; if its upload fails, the thread stops
				// with message 51.
				if(isNewCircle(mSelectType)){ //发布圈子
					if(mAlbumFiles4Crircle.size() <= 0){
						Toast.makeText(mContext, "请选择封面图片！", Toast.LENGTH_SHORT).show();
						Message message2 = uiHandler.obtainMessage();
						message2.what = 51;
						uiHandler.sendMessage(message2);
						return;
					}

					if (!addPic(mAlbumFiles4Crircle.get(0), true)) {
						Message message2 = uiHandler.obtainMessage();
						message2.what = 51;
						uiHandler.sendMessage(message2);
						return;
					}
				}

                // Only new paths are uploaded, because existing edit-mode URLs are already in
                // imgUrls; a failed upload posts 51 and stops the loop.
                for (int i = 0; i < mAlbumFiles.size(); i++) {
					if(!TextUtils.isEmpty(mAlbumFiles.get(i))){
						if (!addPic(mAlbumFiles.get(i), false)) {
							Message message2 = uiHandler.obtainMessage();
							message2.what = 51;
							uiHandler.sendMessage(message2);
							break;
						}
					}
                }

				// Catches a cover upload that returned true but left circleImage empty because the
				// upload result carried no URL.
				if(isNewCircle(mSelectType)){ //发布圈子
					if(circleImage == null || circleImage.length() <= 0){
						HandlerUtil.sendMessage(uiHandler, 51, null);
						return;
					}
				}

                // Every real grid entry must now have a URL. With the add tile present, the count
                // is size minus one: 2 existing plus 3 new pictures give 6 entries and need 5
                // URLs. With 9 pictures there is no tile, so 9 entries need 9 URLs.
                if((allAlbumFiles.size() <= 9 && allAlbumFiles.size() - 1 == imgUrls.size())
                        || (allAlbumFiles.size() == 9 && imgUrls.size() == 9)){
                    Message message2 = uiHandler.obtainMessage();
                    message2.what = 50;
                    uiHandler.sendMessage(message2);
                }else {
                    Message message2 = uiHandler.obtainMessage();
                    message2.what = 51;
                    uiHandler.sendMessage(message2);
                }
            }
        }).start();
    }

    /**
     * 发表帖子请求
     */
    private void doAddTopicRequest() {
        // Builds the create body on the main thread from the form fields and the uploaded URLs.
        CircleCreateTopicTask task = new CircleCreateTopicTask();
        JSONObject body = new JSONObject();
        try {
        	// A new circle is sent by name, description and uploaded cover URL instead of by id.
        	if(isNewCircle(mSelectType)){   //选择圈子是新增圈子
				String circleName = et_circle_title.getText().toString();
				String circleDes = et_circle_description.getText().toString();
				body.put("categoryName",circleName);
				body.put("description",circleDes);
				body.put("imageUrl",circleImage);

			}else {
				body.put("categoryId", mSelectType.getCategoryId());
				body.put("categoryName", mSelectType.getCategoryName());
			}

            // Blank fields are sent as empty strings; non-blank ones are sent untrimmed.
            if (!TextUtils.isEmpty(et_title.getText().toString().trim())) {
                body.put("topicTitle",et_title.getText().toString());
            } else {
                body.put("topicTitle","");
            }
            if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
                body.put("topicContent", et_content.getText().toString());
            } else {
                body.put("topicContent","");
            }

            // resourceOrder is the index in imgUrls, which follows the grid order: existing
            // pictures first, then new ones in the order they were uploaded.
            if (imgUrls.size() != 0) {
                JSONArray images = new JSONArray();
                JSONObject imgs;
                for (int i = 0; i < imgUrls.size(); i++) {
                    imgs = new JSONObject();
                    imgs.put("imageUrl", imgUrls.get(i));
                    imgs.put("resourceOrder", i);
                    images.put(imgs);
                }
                body.put("images", images);
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and whatever body was built so far is still sent.
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, body.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T>  void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp rspBean = new Gson().fromJson(data, CommonRsp.class);
                        if (rspBean == null) {
                            HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                        } else if (rspBean.getCode().equals("0")) {
                            // Message 52 closes the page and posts RefreshCircleEvent.
                            HandlerUtil.sendMessage(uiHandler, 52, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 53, rspBean.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                    }
                } else {
                    // A null or failed result, like a parse error above, ends in message 53 with
                    // the generic request-failed text, which also hides the progress dialog.
                    HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                }
            }
        });
        task.execute();
    }

    /**
     * 编辑帖子请求
     */
    private void doEditTopicRequest() {
        // The edit body identifies the topic by topicId and keeps the circle that afterGetType
        // matched.
        EditTopicForCircleTask task = new EditTopicForCircleTask();
        JSONObject body = new JSONObject();
        try {
            body.put("topicId", mTopicBean.getTopicId());
            body.put("categoryId", mSelectType.getCategoryId());

            // Unlike the create body, a blank title or content is left out of the edit body rather
            // than sent as an empty string; images are also left out when imgUrls is empty.
            if (!TextUtils.isEmpty(et_title.getText().toString().trim())) {
                body.put("topicTitle", et_title.getText().toString());
            }

            if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
                body.put("topicContent", et_content.getText().toString());
            }

            if (imgUrls.size() != 0) {
                JSONArray images = new JSONArray();
                JSONObject imgs;
                for (int i = 0; i < imgUrls.size(); i++) {
                    imgs = new JSONObject();
                    imgs.put("imageUrl", imgUrls.get(i));
                    imgs.put("resourceOrder", i);
                    images.put(imgs);
                }
                body.put("images", images);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setHeadersTypeAndParamBody(6, body.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonRsp rspBean = new Gson().fromJson(data, CommonRsp.class);
                        if (rspBean == null) {
                            HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                        } else if (rspBean.getCode().equals("0")) {
                            // Message 54 closes the page and posts
                            // RefreshTopicDetailAfterEditEvent.
                            HandlerUtil.sendMessage(uiHandler, 54, "");
                        } else {
                            HandlerUtil.sendMessage(uiHandler, 53, rspBean.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                    }
                } else {
                    HandlerUtil.sendMessage(uiHandler, 53, "请求异常");
                }
            }
        });
        task.execute();
    }


    /**
     * Binds views and listeners; onCreate must call it before setEditData or addImgPic, which use
     * mAdapter.
     */
    private void initView() {
		//发布圈子view
		et_circle_title = (EditText) findViewById(R.id.et_circle_title);
		et_circle_description = (EditText) findViewById(R.id.et_circle_description);
		// All four text fields share mTextWatcher.
		et_circle_title.addTextChangedListener(mTextWatcher);
		et_circle_description.addTextChangedListener(mTextWatcher);
		iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
		iv_add_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				selectImageForCircle();
			}
		});
		circle_fl = (FrameLayout) findViewById(R.id.circle_fl);
		add_circle_ll = (LinearLayout) findViewById(R.id.add_circle_ll);
		circle_corver_show_iv = (ImageView) findViewById(R.id.circle_corver_show_iv);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				delSelectedImageForCircle();
			}
		});

        rl_select_type = (RelativeLayout) findViewById(R.id.rl_select_type);
        rl_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeSelect();
            }
        });
        iv_arrow_icon = (ImageView) findViewById(R.id.iv_arrow_icon);
        type_name = (TextView) findViewById(R.id.type_name);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);

        et_title.addTextChangedListener(mTextWatcher);
        // Simply focusing the title or content marks the topic as edited, so leaving edit mode
        // afterwards asks for confirmation.
        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editFlag = true;
                }
            }
        });

        et_content.addTextChangedListener(mTextWatcher);
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editFlag = true;
                }
            }
        });


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recyclerView.addItemDecoration(divider);
        // The three grid columns share DisplayUtils.sScreenWidth less three divider widths.
        itemSize = (DisplayUtils.sScreenWidth - divider.getWidth() * 3) / 3;
        // uiHandler is handed to the adapter; the handler's case 49 accepts a grid position to
        // delete.
        mAdapter = new PicAlbumAdapter(this, itemSize, uiHandler, new PicAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A real picture opens the preview; the add tile (an empty string) opens the
                // camera/album dialog.
                if (!TextUtils.isEmpty(allAlbumFiles.get(position))) {
                    // The add tile is removed first so the preview receives only real pictures
                    // with matching positions; onPhotoPickerResult or onResume puts it back.
                    removeImgPic();
                    previewImage(position);
                } else {
                    selectImage();
                }
            }

        });

        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Fills the form from mTopicBean; each existing URL goes into both imgUrls (to be sent) and
     * editmAlbumFiles (to be shown, and never uploaded).
     */
    private void setEditData() {
        if (!TextUtils.isEmpty(mTopicBean.getTopicTiltle())) {
            et_title.setText(mTopicBean.getTopicTiltle());
        }
        if(!TextUtils.isEmpty(mTopicBean.getTopicCotent())){
            et_content.setText(mTopicBean.getTopicCotent());
        }
        List<ImageBean> images = mTopicBean.getImages();
        // With no existing pictures nothing is added here, and onResume adds the add tile
        // afterwards.
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                imgUrls.add(images.get(i).getImageUrl());
                editmAlbumFiles.add(images.get(i).getImageUrl());
            }
            mixImgs();
            addImgPic();
            mAdapter.notifyDataSetChanged(allAlbumFiles);
            setTitleBtnState();
        }


    }

    //将mALbumFiles和editmAlbumFiles整合到一起
    private void mixImgs(){
       // Rebuilds from scratch, so any add tile is dropped and callers add it back with addImgPic;
       // existing pictures come first, matching the order of imgUrls.
       allAlbumFiles.clear();
       allAlbumFiles.addAll(editmAlbumFiles);
       allAlbumFiles.addAll(mAlbumFiles);

    }

    //判断是否存在添加图标
    private boolean isAddPicExit(){
        // Any empty or null entry counts as the add tile.
        for (String str : allAlbumFiles) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    //添加新增图片图标
    private void addImgPic(){
        // The tile is added only below 9 entries, so the grid never exceeds 9 cells; callers check
        // isAddPicExit or call mixImgs first so that no second tile appears.
        if (allAlbumFiles.size() < 9) {
            allAlbumFiles.add("");
        }
    }

    //删除新增图片图标
    private void removeImgPic(){
        // Stops after the first removal, since removing during a for-each and then continuing
        // would throw ConcurrentModificationException.
        for (String str : allAlbumFiles) {
            if (TextUtils.isEmpty(str)) {
                allAlbumFiles.remove(str);
                break;
            }
        }
    }

    /**
     * Set when a text field gains focus, the picture dialog opens or a picture is deleted;
     * exitActivity reads it only in edit mode.
     */
    public boolean editFlag = false;

    private void setTitleBtnState() {
	}

	private void checkAfterNew() {
		if (btnRight.isClickable()) {
			if (TextUtils.isEmpty(et_title.getText().toString().trim()) &&
					TextUtils.isEmpty(et_content.getText().toString().trim())
					&& allAlbumFiles.size() < 2) {
				btnRight.setClickable(false);
				btnRight.setTextColor(getResources().getColor(R.color.color_999999));
			}
		} else {
			if (!(mTypePos == -1) &&
					(!TextUtils.isEmpty(et_title.getText().toString().trim()) ||
					!TextUtils.isEmpty(et_content.getText().toString().trim())
							|| allAlbumFiles.size() > 1)) {
				btnRight.setClickable(true);
				btnRight.setTextColor(getResources().getColor(R.color.title_bg_color));
				btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (CommonUtils.isFastDoubleClick()) {
							return;
						}
						doAddTopic();
					}
				});
			}
		}
	}

	public TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			//s变化前的原值
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			//s变化中
		}

		public void afterTextChanged(Editable arg0) {
			//s变化后的新值
			setTitleBtnState();
		}
	};

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title bar's back button.
        exitActivity();
    }

    /**
     * 图片预览删除
     * @param position
     */
    private void previewImage(int position) {
        if (allAlbumFiles == null || allAlbumFiles.size() == 0) {
            ToastUtil.showToast(TopicEditActivity.this, "未选择图片", 1000);
            return;
        }
        // Receives allAlbumFiles without the add tile; the edited list comes back as a
        // PhotoPickerEvent with PREVIEW_IMAGE_REQUEST_CODE.
        ModuleManager.gotoPreviewDeleteImageActivity(PREVIEW_IMAGE_REQUEST_CODE, position, true,allAlbumFiles);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before initView, which reads DisplayUtils.sScreenWidth to size the grid items.
        DisplayUtils.initScreen(this);
        setContentView(R.layout.topic_activity_edit);
        initEditData();
        // Starts the async circle query; its result is handled through uiHandler on the main
        // looper, which cannot run before onCreate returns, so the views that initView binds exist
        // by then.
        initType();
        initTitle();

        initView();

        // A new post starts with only the add tile, while edit mode fills the grid from the topic.
        if (isEditModel) {
            setEditData();
        } else {
            addImgPic();
            mAdapter.notifyDataSetChanged(allAlbumFiles);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the add tile back when it is missing, for example after an item click removed it
        // before opening the preview.
        if (!isAddPicExit()) {
            addImgPic();
        }
    }


    /**
     * 选择图片
     */
    private void selectImage() {
        // Opening the picture dialog counts as an edit.
        editFlag = true;
        showSelectImageDialog(ALBUM_IMAGE_REQUEST_CODE);
    }

	/**
	 * 选择封面图
	 */
	private void selectImageForCircle() {
		showSelectImageDialog(CIRCLE_IMAGE_REQUEST_CODE);
	}

	/**
	 * 删除已选的圈子封面图
	 */
	private void delSelectedImageForCircle(){
		// Clears the chosen cover and shows the add-cover button again, so the new-circle check in
		// doAddTopic will ask for a cover.
		mAlbumFiles4Crircle.clear();
		iv_add_image.setVisibility(View.VISIBLE);
		circle_fl.setVisibility(View.GONE);
		setTitleBtnState();
	}

    /**
     * Turns one picture into a URL: network URLs are taken as they are, while local files are
     * rotated, scaled, saved as a temporary JPEG, uploaded and then deleted. Returns false when
     * the bitmap comes back null or the upload returns null. Runs on the upload thread.
     */
    public boolean addPic(String imagePath, boolean isCircleCorver) {
        // Holding the activity's monitor keeps concurrent calls from interleaving their writes to
        // imgUrls and circleImage.
        synchronized (TopicEditActivity.this) {
			if(URLUtil.isNetworkUrl(imagePath)) {
				if(isCircleCorver){
					circleImage = imagePath;
				}else{
					imgUrls.add(imagePath);
				}
				return true;
			}else{
				// The rotation is read from the original file, because a decoded Bitmap carries no
				// EXIF data.
				int degree = TopicBitmapUtil.readPictureDegree(imagePath);
				// The picture is scaled with the bounds 750 and 1334; a null result is treated as
				// an unreadable picture.
				Bitmap photo = TopicBitmapUtil.ratio(imagePath, 750f, 1334f);
				if(photo == null){
					return false;
				}
				photo = TopicBitmapUtil.rotaingImageView(degree, photo);

				// The temporary name is the current millisecond; the path built below expects
				// FileUtils.saveBitmap to write it into FileUtils.SDPATH with a ".jpg" suffix.
				String saveFileName = String.valueOf(System.currentTimeMillis());
				FileUtils.saveBitmap(photo, saveFileName);

				String imgupload = FileUtils.SDPATH + saveFileName + ".jpg";
				File albumFile = new File(imgupload);
				try {
					LogX.e("TopicEditActivity", "File size = " + FileUtils.getFileSize(albumFile));
				} catch (Exception e) {
					e.printStackTrace();
				}

				FileResBean resBean = null;
				// The multipart field is named "file"; the data of a non-null result is used as
				// the picture URL.
				resBean = UploadUtil.uploadFile(SmartHomeUrlsShCssWeb.imgUpload, albumFile, "file");
				if (resBean == null) {
					// 删除临时文件
					TopicUtil.deleteFile(imgupload);
					return false;
				}
				if(isCircleCorver){
					circleImage = resBean.getData();
				}else{
					imgUrls.add(resBean.getData());
				}
				// 删除临时文件
				TopicUtil.deleteFile(imgupload);
				return true;
			}
        }
    }

	// 弹出拍照/相册选择对话框
	private void showSelectImageDialog(final int requestCode) {

		// Stored because the permission callbacks and the camera explanation dialog run later and
		// need to know which picture is wanted.
		this.requestCode = requestCode;

		// The dialog is created once and reused; its list and callback are replaced on each call,
		// so the callback captures the current requestCode.
		if(mSelectDialog == null){
			mSelectDialog = new SelectDialog(mContext, R.style.MyDialogStyleBottom);
		}

        List<String> strList = new ArrayList<>();
        strList.add("拍照");
        strList.add("从相册选取");
		mSelectDialog.setListData(strList);
        mSelectDialog.setDialogClickCallBack(
            new SelectDialog.DialogClickCallBack() {
				@Override
				public void onSelectPosition(SelectDialog dialog, int position) {
					dialog.dismiss();

					// Position 0 is the camera and any other position the album. With the
					// permission already granted, an explanation dialog appears while its
					// preference flag is set; without it, the system request goes out and
					// permissinSucceed continues the flow.
					if (position == 0) {
						if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
							// Both flags default to true, so the first camera or album use shows
							// the explanation; confirming it, or a granted system request, sets
							// the flag to false.
							if(ApplicationUtils.getInstance().readPreferencesBoolean("isTopicCamera", true)){
								showTopicCameraDialog(mContext.getResources().getString(R.string.update_info_title),
										mContext.getResources().getString(R.string.topic_camera_content));
							}else {
								goToCamera(requestCode);
							}
						} else {
							requestPermission(TopicEditActivity.this, new String[]{Manifest.permission.CAMERA}, TOPIC_CAMERA_CODE);
						}

					} else {
						if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
							if(ApplicationUtils.getInstance().readPreferencesBoolean("isTopicEditShow", true)){
								showAlbumDialog(mContext.getResources().getString(R.string.topic_edit_content),
										requestCode);
							}else {
								choiseFromAlbum(requestCode);
							}
						} else {
							requestPermission(TopicEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
						}
					}
				}
			});
        mSelectDialog.show();
	}

    /**
     * 拍照
     */
    private void goToCamera(int requestCode) {
        // Photos are written under AppConstants.CACHE_ROOT_DIR plus "cache/", which is created on
        // first use.
        String cameraPath = AppConstants.CACHE_ROOT_DIR + "cache/";
        PackageManager pm = mContext.getPackageManager();
        if(!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            displayToast("设备不支持拍照功能");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (!new File(cameraPath).exists()) {
            new File(cameraPath).mkdirs();
        }
        // Millisecond timestamp names keep successive photos from overwriting each other.
        mImagePath = cameraPath + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
        File imgFile = new File(mImagePath);

        Uri uri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            String authority = getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(mContext, authority, imgFile);
        }else{
            uri = Uri.fromFile(imgFile);
        }
        // The camera app writes the full image to this URI, so onActivityResult checks the file
        // length instead of reading returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 判断是否拥有权限
     */
    private boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (TextUtils.isEmpty(op)) {
            return false;
        }
        if (AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) == 1) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
	 * 从相册获取
	 */
	private void choiseFromAlbum(int requestCode) {

		// For topic pictures the picker limit is 9 minus the existing pictures, and mAlbumFiles is
		// passed as the current selection; for covers the limit is one. Results arrive in
		// onPhotoPickerResult.
		switch (requestCode){
			case ALBUM_IMAGE_REQUEST_CODE:
				ModuleManager.gotoPhotoPickerActivity(ALBUM_IMAGE_REQUEST_CODE, picNum - editmAlbumFiles.size(), true, mAlbumFiles);
				break;

			case CIRCLE_IMAGE_REQUEST_CODE:
				ModuleManager.gotoPhotoPickerActivity(CIRCLE_IMAGE_REQUEST_CODE, 1, true, mAlbumFiles4Crircle);
				break;

			default:
				break;
		}
	}

    /**
     * 显示圈子分类选择窗口
     */
    private void showTypeSelect() {
        if (!mIsTypeWindowShow) {
            mIsTypeWindowShow = true;
            iv_arrow_icon.setBackgroundResource(R.drawable.topic_arrow_up);
        }
        // The popup and its adapter are rebuilt on every open over the current mCategoryBeans,
        // which stays empty until message 55 has been handled.
        View popview = getLayoutInflater().inflate(R.layout.topic_type_item, null);
        ListView listView = (ListView) popview.findViewById(R.id.lsvMore);
        topicTypeListAdapter = new TopicTypeListAdapter(mCategoryBeans, this);
        listView.setAdapter(topicTypeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing index 0, the synthetic entry, shows the new-circle form; any other
                // entry hides it.
                mTypePos = i;
                topicTypeListAdapter.setPos(i);
                mSelectType = mCategoryBeans.get(i);
                window.dismiss();
				if(isNewCircle(mSelectType)){
					type_name.setText("新增圈子");
					add_circle_ll.setVisibility(View.VISIBLE);
				}else{
					type_name.setText(mCategoryBeans.get(i).getCategoryName());
					add_circle_ll.setVisibility(View.GONE);
				}
                setTitleBtnState();
            }
        });
        if (-1 != mTypePos) {
            topicTypeListAdapter.setPos(mTypePos);
        }
        // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height of ViewGroup.LayoutParams;
        // focusable plus outside-touchable lets a tap outside dismiss the popup.
        window = new PopupWindow(popview, -1, -2);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.showAsDropDown(rl_select_type, 0, 2);
        // Any dismissal, by a choice or an outside tap, resets the flag and the arrow.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsTypeWindowShow = false;
                iv_arrow_icon.setBackgroundResource(R.drawable.topic_arrow_down);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are handled, so a cancelled camera leaves every list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_IMAGE_REQUEST_CODE: //拍照事件
                    // A missing or empty file means no photo was taken; otherwise the new path is
                    // appended after any earlier ones.
                    if (!TextUtils.isEmpty(mImagePath) && new File(mImagePath).length() > 0) {
                        mAlbumFiles.add(mImagePath);
                        mixImgs();
                        addImgPic();
                        mAdapter.notifyDataSetChanged(allAlbumFiles);
                        setTitleBtnState();
                    } else {
                        displayToast(R.string.please_take_photo_try_again);
                    }
                    break;
				case CIRCLE_IMAGE_REQUEST_CODE:
					if (!TextUtils.isEmpty(mImagePath) && new File(mImagePath).length() > 0) {
						// A picker result can have set this list to null, so it is recreated
						// before use.
						if(mAlbumFiles4Crircle == null)
							mAlbumFiles4Crircle = new ArrayList<>();

						// Clearing first keeps exactly one cover.
						mAlbumFiles4Crircle.clear();
						mAlbumFiles4Crircle.add(mImagePath);

						// DiskCacheStrategy.NONE shows the local file without writing it to
						// Glide's disk cache.
						ImageLoaderUtil.getInstance().displayImage(mContext,
								0, 0, DiskCacheStrategy.NONE,
								mAlbumFiles4Crircle.get(0) , circle_corver_show_iv);
						iv_add_image.setVisibility(View.GONE);
						circle_fl.setVisibility(View.VISIBLE);
						setTitleBtnState();
					} else {
						displayToast(R.string.please_take_photo_try_again);
					}
					break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 选择图片回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent event) {
        // ThreadMode.POSTING delivers on the thread that posted the event, and this method updates
        // views directly.
        switch (event.requestCode){
			case ALBUM_IMAGE_REQUEST_CODE:
				// The picker's list replaces mAlbumFiles outright rather than being appended to
				// it.
				mAlbumFiles = (ArrayList<String>) event.getImagePathList();
				mixImgs();
				addImgPic();
				mAdapter.notifyDataSetChanged(allAlbumFiles);
				setTitleBtnState();
				break;

			case CIRCLE_IMAGE_REQUEST_CODE:
				mAlbumFiles4Crircle = (ArrayList<String>) event.getImagePathList();
				// A null or empty list leaves the cover view as it was.
				if (mAlbumFiles4Crircle != null &&
						mAlbumFiles4Crircle.size() > 0) {

					ImageLoaderUtil.getInstance().displayImage(mContext,
							0, 0, DiskCacheStrategy.NONE,
							mAlbumFiles4Crircle.get(0) , circle_corver_show_iv);
					iv_add_image.setVisibility(View.GONE);
					circle_fl.setVisibility(View.VISIBLE);
					setTitleBtnState();
				}
				break;

            case PREVIEW_IMAGE_REQUEST_CODE:
                // The preview returns every picture that survived, existing URLs and new paths
                // mixed, because it was given allAlbumFiles.
                mAlbumFiles = (ArrayList<String>) event.getImagePathList();
                // In edit mode, entries starting with "http" count as existing and the rest as
                // new, and imgUrls keeps only surviving existing URLs. Example: existing A and B
                // plus new c, with B deleted, returns [A, c], giving editmAlbumFiles [A],
                // mAlbumFiles [c] and imgUrls [A]. In new-post mode everything stays in
                // mAlbumFiles.
                if(isEditModel){
                    editmAlbumFiles.clear();
                    for(String str : mAlbumFiles){
                        if(!TextUtils.isEmpty(str) && str.startsWith("http")){
                            editmAlbumFiles.add(str);
                        }
                    }
                    mAlbumFiles.removeAll(editmAlbumFiles);
                    imgUrls.retainAll(editmAlbumFiles);
                }
                mixImgs();
                addImgPic();
                mAdapter.notifyDataSetChanged(allAlbumFiles);
                setTitleBtnState();
                break;

            default:
                break;
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:
				// Runs after the system grant; the stored requestCode chooses between topic
				// picture and cover, and the explanation flag is cleared because the user has now
				// agreed.
				choiseFromAlbum(this.requestCode);
                //相册事件
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicEditShow",false);
                break;

            case TOPIC_CAMERA_CODE:
                //拍照事件
				goToCamera(this.requestCode);
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera",false);
                break;
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);
    }

    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);
        // On refusal only a one-button information dialog appears; no camera or picker opens.
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:
                //相册事件
                String albumtitle = mContext.getResources().getString(R.string.common_storage_title);
                String albummessage = mContext.getResources().getString(R.string.common_storage_message);
                CommonDialog.showDialog(getActivity(),
                        albumtitle,
                        albummessage, "",
                        "知道了",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... obj) {
                            }
                        }
                );
                break;

            case TOPIC_CAMERA_CODE:
                //拍照事件
                String camarerTitle = mContext.getResources().getString(R.string.common_camera_title);
                String camaremessage = mContext.getResources().getString(R.string.common_camera_message);
                CommonDialog.showDialog(getActivity(),
                        camarerTitle,
                        camaremessage, "",
                        "知道了",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... obj) {
                            }
                        }
                );
                break;
        }
    }

    /**
     * 第一次进入提示
     * @param message
     */
    private void showAlbumDialog(String message, final int request){
        // Shown only while "isTopicEditShow" is set; confirming opens the picker and clears the
        // flag, while closing without confirming keeps the flag, so the dialog appears again next
        // time.
        new PermissionDialog(this, R.style.versionDialog, new PermissionDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (null != dialog) {
						choiseFromAlbum(request);
                        ApplicationUtils.getInstance().savePreferencesBoolean("isTopicEditShow",false);
                        dialog.dismiss();
                    }
                }
            }
        }).setTitle(getResources().getString(R.string.user_info_album_title)).
                setContent(message).show();
    }

    /**
     * 第一次进入提示
     * @param title
     * @param message
     */
    private void showTopicCameraDialog(String title, String message){
        // Same pattern for the camera with "isTopicCamera"; it reads the stored requestCode field,
        // since no code is passed in.
        new PermissionDialog(this, R.style.versionDialog, new PermissionDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				if (confirm) {
					if (null != dialog) {
						goToCamera(TopicEditActivity.this.requestCode);
						ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera",false);
						dialog.dismiss();
					}
				}
			}
		}).setTitle(title).setContent(message).show();
    }

    private void showCameraPermission(){
        displayAlertDialog(R.string.topic_camera_permission_message, R.string.go_setting, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
