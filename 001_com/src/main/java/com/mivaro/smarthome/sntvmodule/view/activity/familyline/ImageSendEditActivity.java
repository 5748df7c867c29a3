/*
 * Lets the user gather up to nine images and a message of up to 100 characters, uploads each
 * image, then submits the joined upload results to a device through the presenter. Tapping send
 * calls KeyUtils.getKey with mHandler and RETRY_GET_KEY_WHAT, and that message starts
 * uploadAllImagesRequest. A pool thread uploads each path into imageFileDataList and posts success
 * or failure back to mHandler, and success leads to submitImageTextInfoRequest, whose outcome
 * returns through showView. Images arrive from the picker and preview screens as PhotoPickerEvent
 * and from the camera through onActivityResult, all into mAlbumFiles. isShowExitView decides
 * whether cancel and back ask for confirmation before finishing.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespDataBean;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.FamilyLinePresenter;
import com.mivaro.smarthome.sntvmodule.util.FileUploadUtil;
import com.mivaro.smarthome.sntvmodule.util.ImageCompressUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.family.FamilyLineImageSendAdapter;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.FileUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.mivaro.smarthome.utils.ToastUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：图文发送
 *
 */
public class ImageSendEditActivity extends SnTVBaseActivity<IBaseView, FamilyLinePresenter> implements Handler.Callback {
    private static final String TAG = ImageSendEditActivity.class.getSimpleName();
    /**
     * Used both as the grid's span count and as the divisor when sizing each cell in initViews.
     */
    private static final int COLUMN_COUNT = 3;

    private EditText mLeaveMessageEdit;
    private TextView mCanceText;
    private TextView mSendText;
    private TextView mTvNumber;

    private FamilyLineImageSendAdapter mAdapter;
    private SelectDialog mSelectDialog;

    /**
     * Selected image paths in display order. The picker appends to this list, a preview result
     * replaces it outright, and the upload runnable reads it from a pool thread.
     */
    private List<String> mAlbumFiles = new ArrayList<>();
    /**
     * File the camera was told to write into; onActivityResult adds it only if it exists with a
     * non-zero length.
     */
    private String mImagePath;
    private String mDeviceId;

    /**
     * Adding images or typing text sets this true; only onDeleteImageClick recomputes it and can
     * set it back to false.
     */
    private boolean isShowExitView;//是否展示退出提示框

    private Handler mHandler;
    /**
     * Codes for mHandler: RETRY_GET_KEY_WHAT starts the upload, and the pool runnable reports
     * IMAGE_UPLOAD_SUCCESS or IMAGE_UPLOAD_FAIL.
     */
    private static final int RETRY_GET_KEY_WHAT = 6;
    private static final int IMAGE_UPLOAD_SUCCESS = 4;
    private static final int IMAGE_UPLOAD_FAIL = 5;
    private static final int READ_EXTERNAL_STORAGE_CODE = 0;
    private static final int CAMERA_PERMISSION_CODE = 3;
    /**
     * ALBUM_IMAGE_REQUEST_CODE tags photo-picker events and is also the code onActivityResult
     * matches for a camera capture.
     */
    private static final int ALBUM_IMAGE_REQUEST_CODE = 1;
    private static final int PREVIEW_IMAGE_REQUEST_CODE = 2;

    /**
     * Set by showSelectImageDialog so that a camera permission granted later can call goToCamera
     * with the same code.
     */
    private int requestCode;//图片操作类型

    /**
     * The picker is offered this count minus the images already chosen, and the upload counts as
     * successful only when no more than this many paths were sent.
     */
    public static final int MAX_UPLOAD_IMAGE_COUNT = 9;//最大上传图片个数
    public static final int MAX_WIDTH = 720;
    public static final int MAX_HEIGHT = 1280;
    public static final int MAX_STORAGE = 300;

    /**
     * Filled from the pool thread by uploadSingleImageFile, one entry per successful upload. It is
     * cleared when a send starts and when an upload fails, and its size is compared with
     * mAlbumFiles to decide success.
     */
    private List<FileRespDataBean> imageFileDataList = new ArrayList<>();
    /**
     * Extra form fields posted with every image upload; initDatas puts the single "type" entry.
     */
    private Map<String, String> bodyMap = new HashMap<>();
    /**
     * Kept so onDestroy can ask the pool to drop an upload that has not yet started.
     */
    private Runnable mFileUploadRunnable;
    /**
     * Set in onDestroy so that messages posted later by a running upload are ignored by
     * handleMessage.
     */
    private boolean mDestroyed;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_image_send;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // initViews creates mAdapter and the text views that setListener attaches listeners to, so
        // setListener has to run last.
        initDatas();
        initViews();
        setListener();
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceId");
            ArrayList<String> temp = intent.getStringArrayListExtra("list");
            // Only a non-empty "list" extra is copied in, and it arms the exit prompt because the
            // screen then starts with content.
            if (ListUtils.getSize(temp) > 0) {
                mAlbumFiles.addAll(temp);
                isShowExitView = true;
            }
        }
        // Must run before initViews, which reads DisplayUtils.sScreenWidth to size the grid cells.
        DisplayUtils.initScreen(this);
        // Created on the main thread with this activity as its Callback, so messages posted by the
        // pool thread are handled on the UI thread in handleMessage.
        mHandler = new Handler(this);
        bodyMap.put("type", "3");
    }

    private void initViews() {
        mCanceText = (TextView) findViewById(R.id.tv_cancel);
        mSendText = (TextView) findViewById(R.id.tv_send);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mLeaveMessageEdit = (EditText) findViewById(R.id.leave_message_input);
        // The watcher's constructor installs a MaxTextInputFilter with this limit and keeps the
        // character counter in mTvNumber up to date.
        mLeaveMessageEdit.addTextChangedListener(new MaxLengthWatcher(100, mLeaveMessageEdit));
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        Divider divider = AlbumUtils.getDivider(-1);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_9);
        // Whatever DisplayUtils.sScreenWidth leaves after one divider per column and a margin on each side is
        // split into three. With sScreenWidth = 1080, divider 2 and margin 27, this gives (1080 - 6 - 54) / 3
        // = 340.
        int itemSize = (DisplayUtils.sScreenWidth - divider.getWidth() * COLUMN_COUNT - margin * 2) / COLUMN_COUNT;
        mAdapter = new FamilyLineImageSendAdapter(this, itemSize);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter receives the list itself with each refresh, so it reflects whatever
        // mAlbumFiles currently holds.
        mAdapter.notifyDataSetChanged(mAlbumFiles);
    }

    private void setListener() {
        mCanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitView();
            }
        });

        mSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageTextMessage();
                StaticUtils.setElementNo("019002004");
            }
        });


        mAdapter.setOnClickListener(new FamilyLineImageSendAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                previewImage(position);
            }

            @Override
            public void onAddImageClick() {
                // When the permission is already held, the first use shows an explanation dialog
                // (the preference defaults to true) and later uses open the picker directly.
                // Without the permission, the request's grant resumes in permissinSucceed.
                if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    if (ApplicationUtils.getInstance().readPreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT", true)) {
                        showAlbumDialog(mContext.getResources().getString(R.string.sntvmodule_album_permission_message), ImageSendEditActivity.ALBUM_IMAGE_REQUEST_CODE);
                    } else {
                        choiseFromAlbum(ALBUM_IMAGE_REQUEST_CODE);
                    }
                } else {
                    // 申请读写存储卡权限
                    requestPermission(ImageSendEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);

                }
            }

            @Override
            public void onDeleteImageClick(int position) {
                // The adapter position is used directly as the index into mAlbumFiles.
                mAlbumFiles.remove(position);
                // The exit prompt is tied to whether any image or typed text remains after the removal.
                ImageSendEditActivity.this.isShowExitView = ListUtils.getSize(mAlbumFiles) > 0 || mLeaveMessageEdit.getText().length() > 0;
                // Items after the removed one shift down by one, so they are rebound from position
                // onward. Both branches pass the same start index.
                mAdapter.notifyItemRemoved(position);
                if (position == 0) {
                    mAdapter.notifyItemRangeChanged(0, mAlbumFiles.size());
                } else {
                    mAdapter.notifyItemRangeChanged(position, mAlbumFiles.size());
                }
            }
        });
    }

    /**
     * 预览图片
     */
    private void previewImage(int position) {
        // Guards against opening the preview with nothing to show. The preview's result comes back
        // as a PhotoPickerEvent with PREVIEW_IMAGE_REQUEST_CODE.
        if (mAlbumFiles == null || mAlbumFiles.size() == 0) {
            ToastUtil.showToast(this, "未选择图片", 1000);
            return;
        }
        ModuleManager.gotoPreviewDeleteImageActivity(PREVIEW_IMAGE_REQUEST_CODE, position, true, (ArrayList<String>) mAlbumFiles);
    }

    /**
     * 弹框相册权限框
     */
    private void showAlbumDialog(String message, final int requestCode) {
        PermissionDialog dialog = new PermissionDialog(this, R.style.versionDialog, new PermissionDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm clears the preference and moves on. After that, the picker opens
                // if the permission is held; otherwise the permission is requested.
                if (confirm && null != dialog) {
                    ApplicationUtils.getInstance().savePreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT", false);
                    if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        choiseFromAlbum(requestCode);
                    } else {
                        // 申请读写存储卡权限
                        requestPermission(ImageSendEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setTitle(getResources().getString(R.string.user_info_album_title)).setContent(message).show();
    }

    /**
     * 选择图片
     */
    private void choiseFromAlbum(int requestCode) {
        // The picker is asked only for the free slots. For example, with 4 images already chosen
        // it may return 9 - 4 = 5, and they arrive in onPhotoPickerResult.
        if (requestCode == ALBUM_IMAGE_REQUEST_CODE) {
            ModuleManager.gotoPhotoPickerActivity(ALBUM_IMAGE_REQUEST_CODE, (MAX_UPLOAD_IMAGE_COUNT - mAlbumFiles.size()), true, new ArrayList<String>());
        }
    }

    /**
     * Does not call super, so leaving by back always goes through the same confirmation as the
     * cancel button.
     */
    @Override
    public void onBackPressed() {
        showExitView();
    }

    private void showExitView() {
        // The "取消" button's callback does nothing, and "放弃" finishes the activity. Without pending
        // content the activity finishes at once.
        if (isShowExitView) {
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.sntvmodule_back_save_tip_message), "", "", "取消", "放弃", new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 发送图文留言
     */
    private void sendImageTextMessage() {
        try {
            // At least one image is required; a text message on its own is not sent.
            if (ListUtils.getSize(mAlbumFiles) == 0) {
                displayToast("请至少选择一张图片");
                return;
            }
            displayProgressDialog("正在处理...");
            // Results from an earlier attempt are dropped so that the success check compares only
            // this attempt's uploads.
            imageFileDataList.clear();
            // The upload does not start here: it begins when mHandler handles RETRY_GET_KEY_WHAT.
            KeyUtils.getKey(mHandler, RETRY_GET_KEY_WHAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs this on the thread that posted the event. Album results are appended, while
     * preview results replace the list with the one the preview returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent event) {
        switch (event.requestCode) {
            case ALBUM_IMAGE_REQUEST_CODE://相册显示
                List<String> temp = event.getImagePathList();
                mAlbumFiles.addAll(temp);
                mAdapter.notifyDataSetChanged(mAlbumFiles);
                break;
            case PREVIEW_IMAGE_REQUEST_CODE://预览显示
                mAlbumFiles = event.getImagePathList();
                mAdapter.notifyDataSetChanged(mAlbumFiles);
                break;
            default:
                break;
        }
        // This only arms the prompt; emptying the list through the preview does not disarm it.
        if (ListUtils.getSize(mAlbumFiles) > 0) {
            isShowExitView = true;
        }
    }


    private void uploadAllImagesRequest() {
        // Without a network, the progress dialog opened by sendImageTextMessage is closed here
        // because no handler message will follow.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            hideProgressDialog();
            displayToast(getString(R.string.network_withoutnet));
            return;
        }
        mFileUploadRunnable = new Runnable() {
            @Override
            public void run() {
                // Uploads run one after another on the pool thread, and empty paths are skipped.
                for (int i = 0; i < mAlbumFiles.size(); i++) {
                    if (!TextUtils.isEmpty(mAlbumFiles.get(i))) {
                        ImageSendEditActivity.this.uploadSingleImageFile(mAlbumFiles.get(i));
                    }
                }
                // Success requires one result per path. For example, 3 paths with 2 stored results
                // posts IMAGE_UPLOAD_FAIL, and so does a skipped empty path, because the counts
                // then differ.
                if (ListUtils.getSize(mAlbumFiles) <= MAX_UPLOAD_IMAGE_COUNT && ListUtils.getSize(mAlbumFiles) == ListUtils.getSize(imageFileDataList)) {
                    Message message = mHandler.obtainMessage();
                    message.what = IMAGE_UPLOAD_SUCCESS;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = IMAGE_UPLOAD_FAIL;
                    mHandler.sendMessage(message);
                }
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mFileUploadRunnable);
    }

    /**
     * upload image to server
     *
     * @param filePath image path
     * @return upload success or fail
     */
    public boolean uploadSingleImageFile(String filePath) {
        // Holds the activity's monitor, so uploads from different callers cannot interleave while
        // imageFileDataList is appended.
        synchronized (this) {
            // Each image is first converted to a JPEG file; a null result skips the image, which
            // later makes the success count fall short.
            File uploadFile = ImageCompressUtil.convertImageToJpgFile(filePath);
            if (uploadFile == null) {
                return false;
            }
            try {
                String fileSize = FileUtils.getFileSize(uploadFile);
                LogX.d(TAG, "File size = " + fileSize);
                // A file reported as "0B" is not uploaded. If the size check throws, the exception
                // is only printed and the upload still goes ahead.
                if (TextUtils.equals(fileSize, "0B")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not read by the runnable; the size of imageFileDataList is what
            // decides the outcome.
            FileRespBean fileRespBean = FileUploadUtil.uploadFile(SmarthomeUrlsUpload.getBiuTVUploadUrl(), bodyMap, uploadFile);
            if (fileRespBean != null && fileRespBean.getData() != null) {
                imageFileDataList.add(fileRespBean.getData());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 组装网络请求数据
     */
    private void submitImageTextInfoRequest() {
        String leaveMessage = mLeaveMessageEdit.getText().toString();
        StringBuilder objectId = new StringBuilder();
        StringBuilder fileUrl = new StringBuilder();
        StringBuilder fileSize = new StringBuilder();
        int uploadSuccessCount = ListUtils.getSize(imageFileDataList);
        // Fields are joined with commas in upload order. For example, two results with object ids
        // a and b give "a,b", and likewise for the URLs and sizes.
        if (uploadSuccessCount > 0) {
            for (int i = 0; i < uploadSuccessCount; i++) {
                FileRespDataBean temp = imageFileDataList.get(i);
                objectId.append(temp.getFileObjectId());
                fileUrl.append(temp.getFileUrl());
                fileSize.append(temp.getFileSize());
                if (i < uploadSuccessCount - 1) {
                    objectId.append(",");
                    fileUrl.append(",");
                    fileSize.append(",");
                }
            }
        }
        FamilyLineReqData familyLineReqData = new FamilyLineReqData();
        familyLineReqData.setUserId(DBConstants.userId);
        familyLineReqData.setBiuDeviceId(mDeviceId);
        familyLineReqData.setFileType("2");
        familyLineReqData.setLeaveWord(leaveMessage);
        familyLineReqData.setDuration("");
        familyLineReqData.setFileObjectId(objectId.toString());
        familyLineReqData.setFileUrl(fileUrl.toString());
        familyLineReqData.setFileSize(fileSize.toString());
        // The presenter reports back through showView, where tag 1 means sent and tag 2 means
        // failed.
        getPresenter().sendDataToTv("", familyLineReqData);
    }

    @Override
    public FamilyLinePresenter createPresenter() {
        return new FamilyLinePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onDestroy() {
        // The flag covers messages a still-running upload may post after the queue below is
        // cleared.
        mDestroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFileUploadRunnable != null) {
            // Removing the runnable only helps if it has not started yet; a running upload
            // finishes and its message is ignored because of mDestroyed.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mFileUploadRunnable);
            mFileUploadRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every branch returns false, and any message arriving after onDestroy is dropped.
        if (mDestroyed) {
            return false;
        }
        switch (msg.what) {
            case RETRY_GET_KEY_WHAT:
                uploadAllImagesRequest();
                break;
            case IMAGE_UPLOAD_SUCCESS:
                submitImageTextInfoRequest();
                break;
            case IMAGE_UPLOAD_FAIL:
                // Partial results are discarded so a retry starts from an empty list.
                imageFileDataList.clear();
                hideProgressDialog();
                showResendDialog("", "");
                break;
            case 1033:
                hideProgressDialog();
                showResendDialog("", "");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void showView(int tag, Object object) {
        switch (tag) {
            // Returns the number of images sent as the "count" extra with RESULT_OK, then closes.
            case 1:
                hideProgressDialog();
                displayToast("发表成功");
                //上传发送的图片个数数据回传
                Intent intent = new Intent();
                intent.putExtra("count", ListUtils.getSize(imageFileDataList));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2:
                hideProgressDialog();
                String desc = "";
                String errorCode = "";
                // The error description and code are read only when the payload is a Map;
                // otherwise both stay empty strings.
                if (object instanceof Map) {
                    Map info = (Map) object;
                    desc = (String) info.get("desc");
                    errorCode = (String) info.get("code");
                }
                showResendDialog(errorCode, desc);
                break;
            default:
                break;
        }
    }

    /**
     * Whatever the arguments, only the failure toast is shown.
     */
    private void showResendDialog(String errorCode, String resultDesc) {
        displayToast("发表失败");
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);

    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // Called once a requested permission is granted, so the action that needed it is resumed
        // here.
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:
                // Resumes opening the album picker. It also marks
                // the explanation as seen so that dialog is not shown again.
                choiseFromAlbum(ALBUM_IMAGE_REQUEST_CODE);
                ApplicationUtils.getInstance().savePreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT", false);
                break;
            case CAMERA_PERMISSION_CODE:
                // Uses the code stored by showSelectImageDialog and clears the camera explanation
                // preference so it is not shown again.
                goToCamera(this.requestCode);
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera", false);
                break;
            default:
                break;
        }

    }

    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);
        String title;
        String message;
        // Each refusal gets an explanation dialog whose single "知道了" button does nothing more.
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:
                title = mContext.getResources().getString(R.string.common_storage_title);
                message = mContext.getResources().getString(R.string.common_storage_message);
                CommonDialog.showDialog(getActivity(), title, message, "", "知道了", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                    }
                });
                break;
            case CAMERA_PERMISSION_CODE:
                title = mContext.getResources().getString(R.string.common_camera_title);
                message = mContext.getResources().getString(R.string.common_camera_message);
                CommonDialog.showDialog(getActivity(), title, message, "", "知道了", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * 弹框
     */
    private void showSelectImageDialog(final int requestCode) {
        this.requestCode = requestCode;
        // The dialog is created once and reused, while its list and callback are reset on every
        // call.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(mContext, R.style.MyDialogStyleBottom);
        }
        List<String> temp = new ArrayList<>();
        temp.add("拍照");
        temp.add("从相册选取");
        mSelectDialog.setListData(temp);
        mSelectDialog.setDialogClickCallBack(new SelectDialog.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialog dialog, int position) {
                dialog.dismiss();
                // Row 0 is the camera; any other row goes to the album. Each route shows its
                // explanation dialog first, then requests the permission, then opens the camera or
                // picker.
                switch (position) {
                    case 0:
                        if (ApplicationUtils.getInstance().readPreferencesBoolean("isTopicCamera", true)) {
                            showTopicCameraDialog(mContext.getResources().getString(R.string.update_info_title), mContext.getResources().getString(R.string.sntvmodule_camera_permission_message));
                        } else if (!checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                            // 申请使用相机权限
                            requestPermission(ImageSendEditActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                        } else {
                            goToCamera(requestCode);
                        }
                        break;
                    default:
                        if (ApplicationUtils.getInstance().readPreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT", true)) {
                            showAlbumDialog(mContext.getResources().getString(R.string.sntvmodule_album_permission_message), requestCode);
                        } else if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                            choiseFromAlbum(requestCode);
                        } else {
                            // 申请读写存储卡权限
                            requestPermission(ImageSendEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
                        }
                        break;
                }
            }
        });
        mSelectDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case ALBUM_IMAGE_REQUEST_CODE:
                    // The camera writes into mImagePath without returning data, so the file's
                    // existence and non-zero length is the only success check.
                    if (!TextUtils.isEmpty(mImagePath) && new File(mImagePath).length() > 0) {
                        mAlbumFiles.add(mImagePath);
                        if (ListUtils.getSize(mAlbumFiles) > 0) {
                            isShowExitView = true;
                        }
                        mAdapter.notifyDataSetChanged(mAlbumFiles);
                    } else {
                        displayToast(R.string.sntvmodule_take_photo_error);
                    }
                    break;
                default:
                    break;
            }
        }
        // super runs for every result, including the ones this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹框
     */
    private void showTopicCameraDialog(String title, String message) {

        PermissionDialog dialog = new PermissionDialog(this, R.style.versionDialog, new PermissionDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirming clears the preference, then opens the camera with the stored
                // requestCode if the permission is held, or requests it otherwise.
                if (confirm && null != dialog) {
                    ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera", false);
                    if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                        goToCamera(requestCode);
                    } else {
                        // 申请使用相机权限
                        requestPermission(ImageSendEditActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setTitle(title).setContent(message).show();
    }

    private void goToCamera(int requestCode) {
        // Devices without a camera get a toast instead of the capture intent.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String imagePath = AppConstants.CACHE_ROOT_DIR + "cache/";
            File file = new File(imagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the current time down to milliseconds, so successive shots in the
            // cache directory get distinct names.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
            String date = format.format(new Date());
            mImagePath = imagePath + date + ".jpg";
            Uri uri = null;
            File imageFile = new File(mImagePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(mContext, authority, imageFile);
            } else {
                uri = Uri.fromFile(imageFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The result comes back in onActivityResult under the same request code.
            startActivityForResult(intent, requestCode);
        } else {
            displayToast("设备不支持拍照功能");
        }

    }

    //screen touched
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so taps still reach
        // their targets after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                AppUtils.hideInputMethod(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return whether hide or not
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Bounds are compared with strict inequalities, so a touch on an edge counts as
            // outside. For example, an EditText at (30, 200) sized 600x100 keeps the keyboard for
            // a touch at (50, 250) and hides it for one at (50, 350). Null or non-EditText focus
            // returns false.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public class MaxLengthWatcher implements TextWatcher {
        private EditText editText;

        /**
         * setFilters replaces any filters the EditText already had with this single length filter.
         */
        private MaxLengthWatcher(int maxLength, EditText editText) {
            this.editText = editText;
            editText.setFilters(new InputFilter[]{new MaxTextInputFilter(mContext, maxLength)});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length, grey when empty and darker otherwise, and any
            // text arms the exit prompt.
            int charSequence = this.editText.getText().toString().length();
            if (charSequence == 0) {
                mTvNumber.setTextColor(Color.parseColor("#BBBBBB"));
            } else {
                mTvNumber.setTextColor(Color.parseColor("#666666"));
                isShowExitView = true;
            }
            mTvNumber.setText(String.valueOf(charSequence));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 描述：限制输入的位数
     *
     */
    public class MaxTextInputFilter implements InputFilter {
        private int mMaxLength;

        /**
         * Only the limit is stored.
         */
        private MaxTextInputFilter(Context context, int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int length = 0;
            int index = 0;
            // Counts dest characters outside the replaced range, stopping once the count passes
            // mMaxLength; if the existing text alone is already over the limit, dest cut by one
            // character is returned in place of the insertion.
            while (length <= mMaxLength && index < dest.length() - (dend - dstart)) {
                length++;
                index++;
            }

            if (length > mMaxLength) {
                displayToast("最多输入100个字");
                return dest.subSequence(0, index - 1);
            }

            index = 0;
            // Counts the inserted characters that still fit after the kept existing text. For
            // example, with limit 100, 98 kept characters and source "abcd", length reaches 101 at
            // index 3, so "ab" is returned and the field ends at 100.
            while (length <= mMaxLength && index < source.length()) {
                length++;
                index++;
            }

            if (length > mMaxLength) {
                displayToast("最多输入100个字");
                return source.subSequence(0, index - 1);
            }
            // When everything fits, the whole inserted range is returned unchanged in length.
            return source.subSequence(0, index);
        }
    }
}
