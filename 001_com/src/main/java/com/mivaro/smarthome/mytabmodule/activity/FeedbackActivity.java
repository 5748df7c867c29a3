/*
 * Collects a feedback report and submits it: a problem type, a description, an optional device and
 * contact, and either up to nine images or one video. Tapping submit calls KeyUtils.getKey with
 * mHandler and RETRY_GET_KEY_WHAT, and the handler answers that message by calling commit. commit
 * validates the form, then either waits for video compression or starts commitContent, which
 * uploads the attachments on a worker thread and posts a success or failure message back. The
 * handler joins the returned file URLs with commas, passes them to submitFeedback, and later turns
 * the result codes into a toast or a jump to the feedback record list. The static requestCode
 * decides throughout whether mAlbumFiles holds images or a video, and picker results arrive
 * through an EventBus subscriber rather than onActivityResult.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.feedback.BindFailFeedbackHandler;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.adapter.PicFeedbackAdapter;
import com.mivaro.smarthome.mytabmodule.bean.FileUploadRespBean;
import com.mivaro.smarthome.mytabmodule.util.FileUploadUtil;
import com.mivaro.smarthome.mytabmodule.videocompress.VideoCompress;
import com.mivaro.smarthome.mytabmodule.view.CustomWheelView;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.FileUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.fileupload.FileResBean;
import com.mivaro.smarthome.utils.fileupload.TopicBitmapUtil;
import com.mivaro.smarthome.utils.fileupload.TopicUtil;
import com.mivaro.smarthome.utils.fileupload.UploadUtil;
import com.mivaro.smarthome.view.SelectDialogRound;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.util.DisplayUtils;
import com.yanzhenjie.album.widget.divider.Divider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题反馈页面
 */
@Route(path = "/mytabmodule/app/FeedbackActivity")
public class FeedbackActivity extends MyBaseActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * 选择图片requestcode
     */
    public static final int ALBUM_IMAGE_REQUEST_CODE = 0x01;

    /**
     * 图片预览requestcode
     */
    public static final int PREVIEW_IMAGE_REQUEST_CODE = 0x02;

    /**
     * 拍照requestcode
     */
    public static final int TOPIC_CAMERA_CODE = 0x03;

    /**
     * 视频选择requestcode
     */
    public static final int ALBUM_VIDEO_REQUEST_CODE = 0x07;

    /** 上传回调 */
    public static final int FEEDBACK_UPLOAD_SUCCESS = 4;
    /**
     * Posted with arg1 set to 1 from commitContent, and with no arg1 from the compression
     * callbacks. For a video, the failure toast appears only in the first case or after submit was
     * pressed.
     */
    public static final int FEEDBACK_UPLOAD_FAIL = 5;
    /**
     * Passed to KeyUtils.getKey by the submit button. When the handler receives it, it calls
     * commit on the main thread.
     */
    public static final int RETRY_GET_KEY_WHAT = 6;
    /**
     * Posted by commitContent in video mode once every selected entry has a matching entry in
     * videoUrls.
     */
    public static final int FEEDBACK_UPLOAD_SUCCESS_VIDEO = 8;
    /**
     * Carries the compressed video's path in msg.obj, so the handler can store it in mVideoFiles.
     */
    public static final int COMPRESS_VIDEO_SUCCESS = 9;

    /**
     * Static so that worker threads and the VideoCompress callbacks can reach it as
     * FeedbackActivity.mHandler. Each onCreate replaces it, and it refers to the activity only
     * through a WeakReference.
     */
    private static MHandler mHandler = null;

    /**
     * Permission request code for storage access, used by permissionRefused and permissinSucceed
     * to tell it apart from TOPIC_CAMERA_CODE.
     */
    public static final int READ_EXTERNAL_STORAGE_CODE = 0;

    /** 视频上传的存储类型 */
    public static final String PRIVATE_BUCKET = "4";

    /**
     * The upper bound for images. choiseFromAlbum asks the picker for picNum minus the images
     * already chosen, and commitContent treats at most this many as a valid image upload.
     */
    public static final int picNum = 9;
    /**
     * The upper bound for videos, used in the same way as picNum for the video picker and the
     * video success check.
     */
    public static final int videoNum = 1;
    public static final int lowNum = 3;

    /**
     * Set by the choice dialog: ALBUM_IMAGE_REQUEST_CODE for camera or album,
     * ALBUM_VIDEO_REQUEST_CODE for video. Because it is static, the static MHandler reads it
     * directly, and it decides how commit, preview, deletion and the permission callbacks treat
     * mAlbumFiles.
     */
    private static int requestCode;

    /**
     * The current family's devices from getDevices. The indexes match mConvertedDevices, so a
     * wheel position picks the device whose fields submitFeedback sends.
     */
    private List<SmartDeviceInfo> mDevices;

    /**
     * Nick names in the same order as mDevices. It stays null when the family has no devices, and
     * showSelectDeviceView then shows a tip instead of the wheel.
     */
    private List<String> mConvertedDevices;

    private RelativeLayout mSelectDeviceRootView;
    private TextView mSelectDeviceTipView;

    private RelativeLayout mProblemTypeRootView;
    /**
     * Its displayed text is both the chosen problem type and the problem title that submitFeedback
     * sends. commit refuses to go on while it is blank.
     */
    private TextView mProblemTypeTipView;

    /**
     * Created on first use and reused; its item list is rebuilt on every open.
     */
    private SelectDialogRound mSelectDialog;

    /**
     * 图片适配器
     */
    private PicFeedbackAdapter mAdapter;

    /**
     * 输入字数显示
     */
    private TextView mTvNumber;

    /**
     * 内容输入框
     */
    private EditText mContentView;

    /**
     * 联系方式输入框
     */
    private EditText mContactWayEt;

    /**
     * 保存的图像路径一
     */
    private List<String> mAlbumFiles = new ArrayList<>();

    // 添加视频需要
    private List<String> mVideoFiles = new ArrayList<>();
    /**
     * Video durations in the same order as mAlbumFiles. Deletion removes the same index from both
     * lists, and the video preview receives both.
     */
    private List<String> mDurationList = new ArrayList<>();
    /**
     * Set before compression starts, so commit does not start a second compression. It is cleared
     * again when compression fails.
     */
    private String mCompressedVideoPath;//压缩后视频完整路径
    /**
     * Set to true in the compressor's onSuccess callback and reset to false when the video option
     * is chosen. commit checks it to decide whether it has to wait.
     */
    private boolean isVideoCompressed;//视频已压缩完成

    /**
     * 调用手机摄像头获取图片返回图片路径
     */
    private String mImagePath;

    /**
     * Server URLs returned by addPic, or network URLs passed straight through. It is cleared
     * before each image upload round and on failure, and joined with commas on success.
     */
    private List<String> imgUrls = new ArrayList<>();

    /**
     * File object ids returned by addVideo, or a network URL passed through by addVideo or
     * compressVideo. Its size is compared with mAlbumFiles to judge whether the video upload
     * succeeded.
     */
    private List<String> videoUrls = new ArrayList<>();

    //反馈描述内容
    private String descContent;

    /**
     * 输入框不为空时保存提示框
     */
    private boolean isShowExitView;

    /**
     * 标题栏右侧提交按钮
     */
    private TextView btn_right;

    //额外携带的参数
    private String mEnter;
    /**
     * Intent extra. When it is not blank, the problem type is preset, and the value is sent as the
     * error description.
     */
    private String mErrorDesc;
    /**
     * Intent extra. It is shown as the initial device text and sent as the device name unless a
     * device is picked from the wheel.
     */
    private String mDeviceName;
    /**
     * Taken from the intent, but replaced by the picked device's category in submitFeedback when a
     * device was chosen.
     */
    private String mModelId;
    private String mModelName;

    //选中的设备和问题类型对应的position
    private int mDevicesCheckedPosition = -1;
    /**
     * The two wheel indexes of the last confirmed problem type, so the wheel reopens at that
     * choice.
     */
    private int mTypesCheckedPosition1 = 0;
    private int mTypesCheckedPosition2 = 0;

    /**
     * A dimming overlay whose alpha startBackgroundAnim toggles between 0 and 1 while a wheel
     * popup is shown.
     */
    private View mBlackCoverView;

    /**
     * Set when submit is pressed while the video is still compressing. COMPRESS_VIDEO_SUCCESS then
     * continues with commitContent. It is cleared once that happens or once the failure toast is
     * shown.
     */
    private boolean isCommitButtonClick;

    /**
     * The handler is created before initViews because the adapter built there receives mHandler.
     * Stale compressed videos are cleaned up in the background on every start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initScreen(this);
        setStatusBar(R.color.white);//更改当前statusbar颜色
        setContentView(R.layout.mytabmodule_activity_feedback);
        setSwipeBackEnable(false);
        mHandler = new MHandler(this);
        initDatas();
        initViews();
        if (mAdapter != null) {
            // Passes the still-empty attachment list to the adapter so the grid is drawn from the
            // start.
            mAdapter.notifyDataSetChanged(mAlbumFiles);
        }
        isCommitButtonClick = false;
        deleteCachedFiles();
    }

    /**
     * 删除缓存文件
     */
    private void deleteCachedFiles() {
        // Runs off the main thread because it lists and deletes files. It removes every file in
        // FileUtils.SDPATH whose name starts with VID_, the prefix compressVideo gives its output.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtils.SDPATH);
                if (file.isDirectory() && file.exists()) {
                    String[] list = file.list();
                    // File.list returns null on an I/O error, in which case nothing is deleted.
                    if (list == null) {
                        return;
                    }
                    for (String name : list) {
                        if (StringUtil.isNotBlank(name) && name.startsWith("VID_")) {
                            TopicUtil.deleteFile(FileUtils.SDPATH + name);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the optional extras and builds the device-name list for the device wheel. A null
     * intent leaves all extras null.
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            mEnter = intent.getStringExtra("bind_fail");
            mErrorDesc = intent.getStringExtra("error_desc");
            mDeviceName = intent.getStringExtra("deviceName");
            mModelId = intent.getStringExtra("modelId");
            mModelName = intent.getStringExtra("modelName");
        }

        mDevices = getDevices();
        if (!ListUtils.isEmpty(mDevices)) {
            mConvertedDevices = new ArrayList<>();
            for (SmartDeviceInfo device : mDevices) {
                mConvertedDevices.add(device.getNickName());
            }
        }
    }

    private void initViews() {
        setSubPageTitle("问题反馈");

        mBlackCoverView = findViewById(R.id.alpha_view);

        ImageButton back = (ImageButton) findViewById(R.id.btn_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitView();
            }
        });

        mSelectDeviceRootView = (RelativeLayout) findViewById(R.id.select_device_root);
        mSelectDeviceRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDeviceView();
            }
        });
        mSelectDeviceTipView = (TextView) findViewById(R.id.select_device_tip);
        // A preset device name replaces the layout's placeholder text and uses the darker
        // "selected" color.
        if (StringUtil.isNotBlank(mDeviceName)) {
            mSelectDeviceTipView.setText(mDeviceName);
            mSelectDeviceTipView.setTextColor(Color.parseColor("#666666"));
        }

        mProblemTypeRootView = (RelativeLayout) findViewById(R.id.problem_type_root);
        mProblemTypeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProblemTypeView();
            }
        });
        mProblemTypeTipView = (TextView) findViewById(R.id.problem_type_tip);
        // A non-blank error description presets a fixed problem-type label. Because commit only
        // checks that this text is not blank, the type check then passes without the user choosing
        // anything.
        if (StringUtil.isNotBlank(mErrorDesc)) {
            mProblemTypeTipView.setText("添加失败");
            mProblemTypeTipView.setTextColor(Color.parseColor("#666666"));
        }

        mTvNumber = (TextView) findViewById(R.id.tv_number);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Attachments are laid out in a three-column grid; the cell size below is computed for
        // exactly three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        final Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recyclerView.addItemDecoration(divider);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_9);
        // Cell width for the 3-column grid. For example, DisplayUtils.sScreenWidth of 1080, divider.getWidth() of 4
        // and dp_9 of 27 px give (1080 - 12 - 54) / 3 = 338.
        int size = (DisplayUtils.sScreenWidth - divider.getWidth() * 3 - space * 2) / 3;
        // The adapter receives mHandler. The handler's case 3 removes the attachment at the
        // Integer position carried in msg.obj.
        mAdapter = new PicFeedbackAdapter(this, size, mHandler, new PicFeedbackAdapter.OnItemClickListener() {
            @Override
            public void onAddImageClick() {
                showSelectImageDialog();
            }

            @Override
            public void onItemClick(View v, int position) {
                previewImage(position);
            }
        });
        recyclerView.setAdapter(mAdapter);

        mContentView = (EditText) findViewById(R.id.desc_input);
        // MaxLengthWatcher installs MaxTextInputFilter with a weighted limit of 120 and keeps the
        // character counter up to date.
        mContentView.addTextChangedListener(new MaxLengthWatcher(120, mContentView));

        btn_right = (TextView) findViewById(R.id.btn_right_tv);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Submitting does not call commit directly. commit runs only when the RETRY_GET_KEY_WHAT
        // message comes back to mHandler.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取key后由handler回调提交
                try {
                    // Any exception here is only printed, so no progress dialog or toast appears
                    // and the form stays as it was.
                    KeyUtils.getKey(mHandler, RETRY_GET_KEY_WHAT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mContactWayEt = (EditText) findViewById(R.id.contact_et);
    }

    /**
     * 提交之前本地校验
     */
    private void commit() {
        // The checks run in order (network, problem type, description), and the first one that
        // fails shows its toast and stops. The progress dialog appears only after all of them
        // pass.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            return;
        }

        descContent = mContentView.getText().toString().trim();
        if (mProblemTypeTipView == null || StringUtil.isBlank(mProblemTypeTipView.getText())) {
            displayToast("问题类型不可为空");
            return;
        }

        if (StringUtil.isBlank(descContent)) {
            displayToast("具体描述不可为空");
            return;
        }

        displayProgressDialog("正在处理...");
        // A video that is not compressed yet cannot be uploaded. The tap is remembered in
        // isCommitButtonClick, and compression starts only if no output path exists yet, so an
        // ongoing compression is not restarted. The progress dialog stays up until a handler
        // message hides it.
        if (!ListUtils.isEmpty(mAlbumFiles) && ALBUM_VIDEO_REQUEST_CODE == requestCode && !isVideoCompressed) {
            displayToast("视频正在压缩上传，请稍等");
            isCommitButtonClick = true;
            if (StringUtil.isBlank(mCompressedVideoPath)) {
                compressVideo();
            }
        } else {
            commitContent();
        }
    }

    /**
     * Uploads on a new thread because addPic and addVideo block on network calls. It then reports
     * the outcome to mHandler by comparing the number of selected files with the number of
     * uploaded URLs.
     */
    private void commitContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ALBUM_VIDEO_REQUEST_CODE == requestCode) {
                    // In video mode it uploads the compressed path stored in mVideoFiles by
                    // COMPRESS_VIDEO_SUCCESS, not the original file in mAlbumFiles.
                    for (int i = 0; i < ListUtils.getSize(mVideoFiles); i++) {
                        if (StringUtil.isNotBlank(mVideoFiles.get(i))) {
                            addVideo(mVideoFiles.get(i));
                        }
                    }
                } else {
                    // Clearing first keeps a retried submit from counting URLs from an earlier
                    // attempt.
                    imgUrls.clear();
                    for (int i = 0; i < ListUtils.getSize(mAlbumFiles); i++) {
                        if (StringUtil.isNotBlank(mAlbumFiles.get(i))) {
                            addPic(mAlbumFiles.get(i));
                        }
                    }
                }

                // Success means every selected file produced a URL. For example, with three images
                // where one upload returns null, 3 != 2 and the failure branch runs. With no
                // attachments, 0 == 0, so this branch also runs in video mode and submits without
                // files.
                if (ListUtils.getSize(mAlbumFiles) <= picNum && ListUtils.getSize(mAlbumFiles) == ListUtils.getSize(imgUrls)) {
                    if (FeedbackActivity.mHandler == null) {
                        return;
                    }
                    Message msg = FeedbackActivity.mHandler.obtainMessage();
                    msg.what = FEEDBACK_UPLOAD_SUCCESS;
                    FeedbackActivity.mHandler.sendMessage(msg);
                } else if (ALBUM_VIDEO_REQUEST_CODE == requestCode && ListUtils.getSize(mAlbumFiles) <= videoNum && ListUtils.getSize(mAlbumFiles) == ListUtils.getSize(videoUrls)) {
                    if (FeedbackActivity.mHandler == null) {
                        return;
                    }
                    Message msg = FeedbackActivity.mHandler.obtainMessage();
                    msg.what = FEEDBACK_UPLOAD_SUCCESS_VIDEO;
                    FeedbackActivity.mHandler.sendMessage(msg);
                } else {
                    if (FeedbackActivity.mHandler == null) {
                        return;
                    }
                    Message msg = FeedbackActivity.mHandler.obtainMessage();
                    msg.what = FEEDBACK_UPLOAD_FAIL;
                    // arg1 1 marks a failure from the upload path, so the video failure toast
                    // shows even when isCommitButtonClick is false.
                    msg.arg1 = 1;
                    FeedbackActivity.mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Gathers the form fields, identity and device details and sends them through a
     * BindFailFeedbackHandler bound to mHandler. fileUrls is a comma-joined list or null.
     */
    private void submitFeedback(String content, String fileUrls) {
        BindFailFeedbackHandler feedbackHandler = new BindFailFeedbackHandler(mHandler);
        String contactWay = "";
        if (mContactWayEt != null) {
            contactWay = StringUtil.getNotNullStr(mContactWayEt.getText().toString());
        }
        String problemTitle = "";
        if (mProblemTypeTipView != null) {
            problemTitle = StringUtil.getNotNullStr(mProblemTypeTipView.getText().toString());//问题标题
        }

        String deviceName = mDeviceName; //设备名称
        String deviceId = ""; //设备id

        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String mobileNum = "";
        String useId = "";
        if (userBean != null) {
            mobileNum = userBean.logonId;
            useId = userBean.custNum;
        }
        // An 11-digit logon id replaces custNum as the user id. A logon id of 10 digits, or one
        // that contains letters, keeps custNum. The empty default used when there is no user never
        // matches.
        String patMobile = "[0-9]{11}";
        Pattern pattern = Pattern.compile(patMobile);
        if (pattern.matcher(mobileNum).matches()) {
            useId = mobileNum;
        }

        String errororDesc = mErrorDesc;

        // A device picked on the wheel overrides the extras. Any exception is only printed, so
        // fields assigned before it keep their new values and the rest keep the old ones.
        if (mDevicesCheckedPosition != -1) {//有新问题选择的设备
            try {
                deviceName = mDevices.get(mDevicesCheckedPosition).getName();
                deviceId = mDevices.get(mDevicesCheckedPosition).getDeviceId();
                mModelId = mDevices.get(mDevicesCheckedPosition).getDeviceCategory();
                mModelName = mDevices.get(mDevicesCheckedPosition).getModelName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The last argument tells the feedback call whether fileUrls holds video ids (true) or
        // image URLs (false).
        if (ALBUM_VIDEO_REQUEST_CODE == requestCode) {
            feedbackHandler.feedback(contactWay, problemTitle, content, deviceName, useId, errororDesc, mModelId, deviceId, mModelName, fileUrls, true);
        } else {
            feedbackHandler.feedback(contactWay, problemTitle, content, deviceName, useId, errororDesc, mModelId, deviceId, mModelName, fileUrls, false);
        }
    }

    /**
     * 添加图片信息
     *
     * @param picturePath
     */
    public synchronized void addPic(String picturePath) {
        // Synchronized on the activity so uploads cannot interleave their writes to imgUrls. A
        // network URL is already on the server, so it is recorded as it is.
        if (URLUtil.isNetworkUrl(picturePath)) {
            imgUrls.add(picturePath);
            return;
        }

        //旋转角度
        int degree = TopicBitmapUtil.readPictureDegree(picturePath);
        //压缩到宽750高1334
        Bitmap compressedMap = TopicBitmapUtil.ratio(picturePath, 750, 1334);
        // When decoding fails, no URL is added, so commitContent's count check later reports an
        // upload failure.
        if (compressedMap == null) {
            return;
        }
        // Rotates by the degree read from the photo, so the uploaded image is upright.
        Bitmap bitmap = TopicBitmapUtil.rotaingImageView(degree, compressedMap);

        // A millisecond timestamp names the temporary JPEG. filePath below must match the name
        // saveBitmap was given.
        String realtime = String.valueOf(System.currentTimeMillis());
        FileUtils.saveBitmap(bitmap, realtime);
        //上传到服务器，成功后删除本地压缩完成的图片
        FileResBean fileResBean;
        String filePath = FileUtils.SDPATH + realtime + ".jpg";
        File imgFile = new File(filePath);
        try {
            LogX.e(TAG, "File size = " + FileUtils.getFileSize(imgFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocking multipart upload under the form field "file". A null result means the upload
        // failed.
        fileResBean = UploadUtil.uploadFile(SmartHomeUrlsShCssWeb.imgUpload, imgFile, "file");

        if (fileResBean == null) {
            // 图片上传失败
        } else {
            imgUrls.add(fileResBean.getData());
        }
        // The temporary compressed copy is deleted whether or not the upload succeeded; the user's
        // original file is left alone.
        TopicUtil.deleteFile(filePath);
    }

    /**
     * Synchronized like addPic. Network URLs are recorded directly. A missing local file or a
     * failed upload adds nothing, which makes commitContent report failure.
     */
    public synchronized void addVideo(String videoPath) {
        if (URLUtil.isNetworkUrl(videoPath)) {
            videoUrls.add(videoPath);
            return;
        }

        File videoFile = new File(videoPath);
        Map<String, String> params = new HashMap<>();
        // Sent with the upload as the storage type for the video.
        params.put("type", PRIVATE_BUCKET);

        if (!videoFile.exists()) {
            return;
        }

        FileUploadRespBean respBean = FileUploadUtil.uploadFile(SmarthomeUrlsUpload.getVideoUploadUrl(), params, videoFile);
        if (respBean == null) {
            // 视频上传失败
        } else {
            // Only a response code of "0" that carries data counts as success. Any other response
            // leaves videoUrls unchanged.
            if ("0".equals(respBean.getCode())) {
                if (respBean.getData() != null) {
                    videoUrls.add(StringUtil.getNotNullStr(respBean.getData().getFileObjectId()));
                    // videoPath here is the compressed copy from COMPRESS_VIDEO_SUCCESS, not the user's
                    // original, and it is deleted once uploaded.
                    TopicUtil.deleteFile(videoPath);
                }
            }
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle in window coordinates. The comparisons are strict, so a touch on the edge counts
     * as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token, as happens when nothing has focus, is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only ACTION_DOWN can hide the keyboard, and every event is still passed to super, so the
     * touched view gets the touch as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The preview screen receives PREVIEW_IMAGE_REQUEST_CODE. Video mode also passes the
     * durations. With no attachments, a toast is shown and no preview opens.
     */
    private void previewImage(int position) {
        if (ListUtils.isEmpty(mAlbumFiles)) {
            if (ALBUM_VIDEO_REQUEST_CODE == requestCode) {
                ToastUtil.showToast(this, "未选择视频", 1000);
            } else {
                ToastUtil.showToast(this, "未选择图片", 1000);
            }

        } else {
            if (ALBUM_VIDEO_REQUEST_CODE == requestCode) {
                ModuleManager.gotoPreviewDeleteVideoActivity(PREVIEW_IMAGE_REQUEST_CODE, position, true, true, (ArrayList<String>) mAlbumFiles, (ArrayList<String>) mDurationList);
            } else {
                ModuleManager.gotoPreviewDeleteImageActivity(PREVIEW_IMAGE_REQUEST_CODE, position, true, (ArrayList<String>) mAlbumFiles);
            }
        }
    }

    /**
     * Only the camera result is handled here; album, video and preview results arrive through
     * onPhotoPickerResult. The camera uses ALBUM_IMAGE_REQUEST_CODE because the "take photo"
     * choice sets requestCode to that value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ALBUM_IMAGE_REQUEST_CODE) {
                // 调用相机拍照成功
                if (StringUtil.isBlank(mImagePath) || new File(mImagePath).length() <= 0) {
                    displayToast(R.string.mytabmodule_take_photo_error);
                } else {
                    mAlbumFiles.add(mImagePath);

                    if (ListUtils.getSize(mAlbumFiles) > 0) {
                        isShowExitView = true;
                    }

                    if (mAdapter != null) {
                        mAdapter.setIsVideo(false);
                        mAdapter.notifyDataSetChanged(mAlbumFiles);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:// 读取sd卡
                permissionRefusedDialog(FeedbackActivity.this, mContext.getResources().getString(R.string.common_storage_title), mContext.getResources().getString(R.string.common_storage_message));
                break;
            case TOPIC_CAMERA_CODE:// 拍照
                permissionRefusedDialog(FeedbackActivity.this, mContext.getResources().getString(R.string.common_camera_title), mContext.getResources().getString(R.string.common_camera_message));
                break;
            default:
                break;
        }
    }

    /**
     * The only button ("知道了") does nothing except close the dialog.
     */
    private void permissionRefusedDialog(Activity mActivity, String titleInfo, String contentInfo) {
        CommonDialog.showDialog(mActivity, titleInfo, contentInfo, "", "知道了", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... args) {
            }
        });
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:// 读取sd卡
                choiseFromAlbum(FeedbackActivity.requestCode);
                //不再弹“允许访问存储卡窗口
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicEditShow", false);
                break;
            case TOPIC_CAMERA_CODE:// 拍照
                goToCamera(FeedbackActivity.requestCode);
                //不再弹“允许拍照窗口
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera", false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitView();
    }

    /**
     * Asks the picker only for the slots that are left. For example, with 4 images already chosen,
     * 9 - 4 = 5 more may be picked. The video branch allows 1 - 0 = 1, because the video option is
     * offered only while the list is empty.
     */
    private void choiseFromAlbum(int requestCode) {
        if (requestCode == ALBUM_IMAGE_REQUEST_CODE) {
            ModuleManager.gotoPhotoPickerActivity(ALBUM_IMAGE_REQUEST_CODE, picNum - ListUtils.getSize(mAlbumFiles), true, new ArrayList<String>());
        } else if (requestCode == ALBUM_VIDEO_REQUEST_CODE) {
            ModuleManager.gotoPhotoPickerActivity(ALBUM_VIDEO_REQUEST_CODE, videoNum - ListUtils.getSize(mAlbumFiles), true, new ArrayList<String>());
        }
    }

    @SuppressLint({"UnsupportedChromeOsCameraSystemFeature", "SimpleDateFormat"})
    private void goToCamera(int requestCode) {
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String picPath = AppConstants.CACHE_ROOT_DIR + "cache/";
            File path = new File(picPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            mImagePath = picPath + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
            File photo = new File(mImagePath);
            //够大版本，用fileprovider
            Uri photoUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getPackageName() + ".provider";
                photoUri = FileProvider.getUriForFile(mContext, authority, photo);
            } else {
                photoUri = Uri.fromFile(photo);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, requestCode);
        } else {
            displayToast("设备不支持拍照功能");
        }
    }

    /**
     * Created on the main thread in onCreate, so every case runs on the main thread and may touch
     * views. Worker threads and callbacks report here instead of touching views themselves.
     */
    public static class MHandler extends MHandlerTemp<FeedbackActivity> {
        public MHandler(FeedbackActivity activity) {
            super(activity);
        }

        @Override
        public void handleCustomMessage(Message msg) {
            // Once the activity has been collected, late messages are dropped.
            FeedbackActivity feedbackActivity = mActivity.get();
            if (feedbackActivity == null) {
                return;
            }
            switch (msg.what) {
                // Joins the image URLs with commas, for example ["a", "b"] gives "a,b", and
                // submits. An empty list submits with null file URLs.
                case FEEDBACK_UPLOAD_SUCCESS:
                    StringBuffer buffer = new StringBuffer();
                    feedbackActivity.hideProgressDialog();
                    if (ListUtils.isEmpty(feedbackActivity.imgUrls)) {
                        feedbackActivity.submitFeedback(feedbackActivity.descContent, null);
                        break;
                    }

                    for (int i = 0; i < feedbackActivity.imgUrls.size(); i++) {
                        buffer.append(feedbackActivity.imgUrls.get(i));
                        buffer.append(",");
                    }

                    String resultStr = null;
                    // Drops the trailing comma appended after the last URL.
                    if (buffer.length() > 1) {
                        resultStr = buffer.toString().substring(0, buffer.length() - 1);
                    }
                    feedbackActivity.submitFeedback(feedbackActivity.descContent, resultStr);
                    break;
                case FEEDBACK_UPLOAD_SUCCESS_VIDEO:
                    StringBuffer videoBuffer = new StringBuffer();
                    feedbackActivity.hideProgressDialog();

                    for (int i = 0; i < ListUtils.getSize(feedbackActivity.videoUrls); i++) {
                        videoBuffer.append(feedbackActivity.videoUrls.get(i));
                        videoBuffer.append(",");
                    }

                    String videoStr = null;
                    if (videoBuffer.length() > 1) {
                        videoStr = videoBuffer.toString().substring(0, videoBuffer.length() - 1);
                    }
                    feedbackActivity.submitFeedback(feedbackActivity.descContent, videoStr);
                    break;
                case FEEDBACK_UPLOAD_FAIL:
                    // Clears the partial URLs so the next attempt starts from zero.
                    feedbackActivity.imgUrls.clear();
                    feedbackActivity.hideProgressDialog();
                    // In video mode, a compression failure before any submit stays silent; the
                    // toast shows only once submit has been pressed or the failure came from the
                    // upload path.
                    if (ALBUM_VIDEO_REQUEST_CODE == requestCode) {
                        if (feedbackActivity.isCommitButtonClick || msg.arg1 == 1) {
                            feedbackActivity.isCommitButtonClick = false;
                            ToastUtil.showToast("视频上传失败", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast(feedbackActivity, "图片上传失败", 1000);
                    }
                    break;
                // These three codes are treated as the submission result; each path hides the
                // progress dialog first.
                case 100: // 提交成功
                    feedbackActivity.bindFailFeedbackSuccess();
                    break;
                case 101: // 提交失败
                    feedbackActivity.bindFailFeedbackFail(101);
                    break;
                case 5001: // 限流
                    feedbackActivity.bindFailFeedbackFail(5001);
                    break;
                // msg.obj must be an Integer position. The entry and its duration are removed at
                // that index, the exit prompt follows whether attachments remain, and in video
                // mode the ongoing compression is stopped and its output deleted.
                case 3: // 从列表中删除图片或视频
                    if (feedbackActivity.mAdapter != null) {
                        feedbackActivity.mAdapter.notifyDataSetChanged();
                    }

                    int pos = (Integer) msg.obj;
                    feedbackActivity.mAlbumFiles.remove(pos);
                    if (ListUtils.getSize(feedbackActivity.mDurationList) > pos) {
                        feedbackActivity.mDurationList.remove(pos);
                    }

                    feedbackActivity.isShowExitView = !ListUtils.isEmpty(feedbackActivity.mAlbumFiles);
                    feedbackActivity.mAdapter.notifyItemRemoved(pos);
                    if (pos == 0) {
                        feedbackActivity.mAdapter.notifyItemRangeChanged(0, feedbackActivity.mAlbumFiles.size());
                    } else {
                        feedbackActivity.mAdapter.notifyItemRangeChanged(pos, feedbackActivity.mAlbumFiles.size());
                    }
                    if (ALBUM_VIDEO_REQUEST_CODE == requestCode) {
                        //停止压缩
                        VideoCompress.stopAsyncTask();
                        //删除未压缩完的视频
                        if (StringUtil.isNotBlank(feedbackActivity.mCompressedVideoPath)) {
                            TopicUtil.deleteFile(feedbackActivity.mCompressedVideoPath);
                        }
                    }
                    break;
                // Runs commit on the main thread after the key request returns, since commit reads
                // the input views.
                case RETRY_GET_KEY_WHAT:
                    feedbackActivity.commit();
                    break;
                // Replaces mVideoFiles with the single compressed path. If submit was pressed
                // during compression, the upload continues from here, because the two steps can
                // finish in either order.
                case COMPRESS_VIDEO_SUCCESS:
                    String path = (String) msg.obj;
                    if (StringUtil.isNotBlank(path)) {
                        if (feedbackActivity.mVideoFiles == null) {
                            feedbackActivity.mVideoFiles = new ArrayList<>();
                        }
                        feedbackActivity.mVideoFiles.clear();
                        feedbackActivity.mVideoFiles.add(path);
                        //视频完成和点击提交，两步为先后操作
                        if (feedbackActivity.isCommitButtonClick) {
                            feedbackActivity.isCommitButtonClick = false;
                            feedbackActivity.commitContent();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compresses only the first attachment into FileUtils.SDPATH. A network URL is recorded in
     * videoUrls without compression. mCompressedVideoPath is set before compression starts, so
     * commit knows compression is already under way.
     */
    private void compressVideo() {
        if (ListUtils.isEmpty(mAlbumFiles)) {
            return;
        }

        String s = mAlbumFiles.get(0);
        if (URLUtil.isNetworkUrl(s)) {
            videoUrls.add(s);
            return;
        }

        File videoFile = new File(s);
        try {
            String fileSize = FileUtils.getFileSize(videoFile);//压缩前原始视频大小
            LogX.d(TAG, fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The VID_ prefix is what deleteCachedFiles and onDestroy rely on to remove leftover
        // compressed files.
        String videoName = "VID_" + System.currentTimeMillis();
        String compressedFile = FileUtils.SDPATH + videoName + ".mp4";
        mCompressedVideoPath = compressedFile;
        VideoCompress.compressVideo(videoFile.getAbsolutePath(), compressedFile, 3, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // The callback reports only through the handler and does not touch any view.
                if (FeedbackActivity.mHandler == null) {
                    return;
                }

                // isVideoCompressed becomes true before the output is checked. A missing output
                // file is reported as FEEDBACK_UPLOAD_FAIL without arg1, so in video mode no toast
                // shows unless submit was pressed.
                isVideoCompressed = true;
                Message message = FeedbackActivity.mHandler.obtainMessage();
                if (new File(compressedFile).exists()) {
                    message.what = COMPRESS_VIDEO_SUCCESS;
                    message.obj = compressedFile;
                } else {
                    message.what = FEEDBACK_UPLOAD_FAIL;
                }
                FeedbackActivity.mHandler.sendMessage(message);
            }

            @Override
            public void onFail() {
                // Deletes any partial output and clears the path, so the next commit starts
                // compression again.
                TopicUtil.deleteFile(compressedFile);
                mCompressedVideoPath = null;
                if (FeedbackActivity.mHandler == null) {
                    return;
                }
                Message msg = FeedbackActivity.mHandler.obtainMessage();
                msg.what = FEEDBACK_UPLOAD_FAIL;
                FeedbackActivity.mHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * 选择图片，请求相机或相册权限
     */
    private void showSelectImageDialog() {
        // Item positions map to camera (0), album (1) and video (2). The video item appears only
        // when nothing is attached yet, so a video never joins existing images.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialogRound(mContext, R.style.MyDialogStyleBottom);
        }
        List<String> data = new ArrayList<>();
        data.add("拍照");
        data.add("上传图片");
        if (ListUtils.isEmpty(mAlbumFiles)) {
            data.add("上传视频");
        }
        mSelectDialog.setListData(data);
        mSelectDialog.setDialogClickCallBack(new SelectDialogRound.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialogRound dialog, int position) {
                dialog.dismiss();
                if (0 == position) {
                    FeedbackActivity.requestCode = ALBUM_IMAGE_REQUEST_CODE;
                    // On first use, an explanation dialog comes before the system permission
                    // request; after that, the permission is checked or requested directly.
                    if (ApplicationUtils.getInstance().readPreferencesBoolean("isTopicCamera", true)) {//app第一次允许使用相机,图片选择器第一次
                        showTopicCameraDialog(mContext.getResources().getString(R.string.update_info_title), mContext.getResources().getString(R.string.feedback_camera_content));

                    } else {
                        String[] permission = new String[]{Manifest.permission.CAMERA};
                        if (checkPermissions(permission)) {
                            goToCamera(FeedbackActivity.requestCode);
                        } else {
                            requestPermission(FeedbackActivity.this, permission, TOPIC_CAMERA_CODE);
                        }
                    }

                } else if (1 == position) {
                    FeedbackActivity.requestCode = ALBUM_IMAGE_REQUEST_CODE;
                    if (ApplicationUtils.getInstance().readPreferencesBoolean("isTopicEditShow", true)) {//app第一次允许读写手机存储

                        showAlbumDialog(mContext.getResources().getString(R.string.feedback_edit_content), FeedbackActivity.requestCode);
                    } else {
                        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        if (checkPermissions(permission)) {
                            choiseFromAlbum(FeedbackActivity.requestCode);
                        } else {
                            requestPermission(FeedbackActivity.this, permission, READ_EXTERNAL_STORAGE_CODE);
                        }
                    }
                } else {
                    // Choosing video resets the compression flag, so commit waits for the new
                    // compression.
                    isVideoCompressed = false;
                    FeedbackActivity.requestCode = ALBUM_VIDEO_REQUEST_CODE;

                    if (ApplicationUtils.getInstance().readPreferencesBoolean("isTopicEditShow", true)) {//app第一次允许读写手机存储

                        showAlbumDialog(mContext.getResources().getString(R.string.feedback_edit_content), FeedbackActivity.requestCode);
                    } else {
                        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        if (checkPermissions(permission)) {
                            choiseFromAlbum(FeedbackActivity.requestCode);
                        } else {
                            requestPermission(FeedbackActivity.this, permission, READ_EXTERNAL_STORAGE_CODE);
                        }
                    }
                }
            }
        });
        mSelectDialog.show();
    }

    /**
     * 拍照提示弹窗
     */
    private void showTopicCameraDialog(String titleInfo, String contentInfo) {
        CommonDialog.showDialog(getActivity(), titleInfo, contentInfo, "", "不允许", "允许", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... args) {
            }
        }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... args) {
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera", false);
                String[] permission = new String[]{Manifest.permission.CAMERA};
                if (checkPermissions(permission)) {
                    goToCamera(FeedbackActivity.requestCode);
                } else {
                    requestPermission(FeedbackActivity.this, permission, TOPIC_CAMERA_CODE);
                }
            }
        });
    }

    /**
     * 读写手机存储提示弹窗
     */
    private void showAlbumDialog(String content, int requestCode) {
        // Uses the requestCode parameter, passed in from the static field, to pick the image or
        // video picker once access is granted.
        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.user_info_album_title), content, "", "不允许", "允许", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... args) {
            }
        }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... args) {
                ApplicationUtils.getInstance().savePreferencesBoolean("isTopicEditShow", false);
                String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                if (checkPermissions(permission)) {
                    choiseFromAlbum(requestCode);
                } else {
                    requestPermission(FeedbackActivity.this, permission, READ_EXTERNAL_STORAGE_CODE);
                }
            }
        });
    }

    /**
     * Limits the weighted length of the text that would result from an edit, and returns the part
     * of the inserted text that still fits.
     */
    public class MaxTextInputFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextInputFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            int dindex = 0;
            int count = 0;

            // Counts the current text, leaving out the range being replaced. Chars below 128
            // count 1 and all others count 2, so a limit of 120 allows 120 ASCII chars or 60 CJK
            // chars.
            while (count <= mMaxLength && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (dindex > dstart && dindex <= dend) {
                    continue;
                }
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            // When the existing text alone already exceeds the limit, a toast shows and a prefix
            // of the existing text, cut before the character that crossed the limit, is returned
            // as the replacement.
            if (count > mMaxLength) {
                displayToast("最多输入120字");
                return dest.subSequence(0, dindex - 1);
            }

            // Adds the incoming characters to the running total and stops at the first one that
            // crosses the limit.
            int sindex = 0;
            while (count <= mMaxLength && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > mMaxLength) {
                displayToast("最多输入120字");
                // Drops the character that crossed the limit. For example, with a limit of 120 and
                // existing text weighing 118, inserting "ab中" counts 119, 120, then 122, so sindex
                // 3 becomes 2 and only "ab" is inserted.
                sindex--;
            }
            return source.subSequence(0, sindex);
        }
    }

    /**
     * Its constructor replaces the EditText's input filters with the weighted limit. Each change
     * updates the counter and its color, sets the exit-prompt flag and can enable the submit
     * button.
     */
    public class MaxLengthWatcher implements TextWatcher {
        private EditText editText;

        public MaxLengthWatcher(int maxSize, EditText editText) {
            this.editText = editText;
            this.editText.setFilters(new InputFilter[]{new MaxTextInputFilter(maxSize)});

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = CommonUtils.getLength(editText.getText().toString());
            if (mTvNumber == null) {
                return;
            }
            // With an empty description, the exit prompt depends only on whether a problem type is
            // set. The submit button is enabled only when both a description and a problem type
            // are present.
            if (length == 0) {
                mTvNumber.setTextColor(Color.parseColor("#BBBBBB"));
                isShowExitView = mProblemTypeTipView != null && StringUtil.isNotBlank(mProblemTypeTipView.getText());
            } else {
                mTvNumber.setTextColor(Color.parseColor("#666666"));
                isShowExitView = true;
                if (btn_right != null && mProblemTypeTipView != null && StringUtil.isNotBlank(mProblemTypeTipView.getText())) {
                    btn_right.setTextColor(Color.parseColor("#4678FF"));
                    btn_right.setEnabled(true);
                }
            }
            mTvNumber.setText(String.valueOf(length));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent event) {
        switch (event.requestCode) {
            case ALBUM_IMAGE_REQUEST_CODE:
                List<String> choosedPathList = event.getImagePathList();
                if (mAlbumFiles == null) {
                    mAlbumFiles = new ArrayList<>();
                }
                mAlbumFiles.addAll(choosedPathList);
                if (mAdapter != null) {
                    mAdapter.setIsVideo(false);
                    mAdapter.notifyDataSetChanged(mAlbumFiles);
                }
                break;
            case ALBUM_VIDEO_REQUEST_CODE:
                List<String> videoPathList = event.getImagePathList();
                if (mAlbumFiles == null) {
                    mAlbumFiles = new ArrayList<>();
                }
                mAlbumFiles.addAll(videoPathList);
                List<String> videoDurationList = event.getDurationList();
                if (mDurationList == null) {
                    mDurationList = new ArrayList<>();
                }
                mDurationList.addAll(videoDurationList);

                if (mAdapter != null) {
                    mAdapter.setIsVideo(true);
                    mAdapter.notifyDataSetChanged(mAlbumFiles, mDurationList);
                }
                // Starting compression here lets it run while the user fills in the form, so
                // submit often needs no wait.
                compressVideo();
                break;

            case PREVIEW_IMAGE_REQUEST_CODE:
                mAlbumFiles = event.getImagePathList();
                if (mAlbumFiles == null) {
                    mAlbumFiles = new ArrayList<>();
                }
                if (mAdapter != null) {
                    mAdapter.setIsVideo(false);
                    mAdapter.notifyDataSetChanged(mAlbumFiles);
                }
                break;
            default:
                break;
        }

        // Any attachment left makes back and the title-bar back button ask before discarding.
        if (!ListUtils.isEmpty(mAlbumFiles)) {
            isShowExitView = true;
        }
    }

    /**
     * 退出时显示提示视图
     */
    private void showExitView() {
        //退出确认框
        if (isShowExitView) {
            // Only "确定" finishes the activity; "取消" leaves the form as it is.
            CommonDialog.showDialog(getActivity(), "返回后将不保留已输入内容", "", "", "取消", "确定", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... args) {
                }
            }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Hides the progress dialog, opens the feedback record list, then closes this page.
     */
    private void bindFailFeedbackSuccess() {
        hideProgressDialog();
        displayToast("提交成功");

        ModuleManager.gotoFeedbackRecorderActivity(); //反馈记录列表页
        finish();
    }

    /**
     * 5001 gets its own message; every other failure code shows the generic resubmit message.
     */
    private void bindFailFeedbackFail(int failType) {
        hideProgressDialog();
        if (failType == 5001) {
            displayToast("您已申请协助，工作人员会尽快与您联系，请勿重复申请");
        } else {
            displayToast("提交失败，请重新提交");
        }
    }

    /**
     * Stops any ongoing compression and deletes the compressed copy whether or not it was
     * uploaded; addVideo has already deleted it after a successful upload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoCompress.stopAsyncTask();
        if (StringUtil.isNotBlank(mCompressedVideoPath)) {
            TopicUtil.deleteFile(mCompressedVideoPath);
        }
    }

    /**
     * Opens the two-level type wheel at the last confirmed indexes. Confirming sets the title
     * text, stores the indexes and enables submit once a description is present. The overlay fades
     * in when the wheel shows and fades out when it is dismissed.
     */
    private void showProblemTypeView() {
        CustomWheelView typeView = new CustomWheelView(this, "问题类型", mTypesCheckedPosition1, mTypesCheckedPosition2, new CustomWheelView.OnClickListener() {

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                startBackgroundAnim();
            }

            @Override
            public void onConfirm(String confirm, int x, int y) {
                if (mProblemTypeTipView != null) {
                    mProblemTypeTipView.setText(StringUtil.getNotNullStr(confirm));
                    mProblemTypeTipView.setTextColor(Color.parseColor("#666666"));
                }

                mTypesCheckedPosition1 = x;
                mTypesCheckedPosition2 = y;
                isShowExitView = true;

                //修改按钮颜色
                if (btn_right != null && mContentView != null && StringUtil.isNotBlank(mContentView.getText().toString())) {
                    btn_right.setTextColor(Color.parseColor("#4678FF"));
                    btn_right.setEnabled(true);
                }
            }
        });
        typeView.setAnimationStyle(R.style.AnimBottom);
        typeView.showPopup(getWindow().getDecorView());
        startBackgroundAnim();
    }

    private void showSelectDeviceView() {
        if (ListUtils.isEmpty(mConvertedDevices)) {
            TipToast.tip("暂无设备");
            return;
        }

        // -1 means no device chosen. The wheel then opens at position 0, but only a confirm
        // sets the chosen device.
        int wheelPosition = mDevicesCheckedPosition;
        if (wheelPosition == -1) {
            wheelPosition = 0;
        }

        CustomWheelView typeView = new CustomWheelView(this, "选择设备", wheelPosition, mConvertedDevices,
                new CustomWheelView.OnClickListener() {

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        startBackgroundAnim();
                    }

                    @Override
                    public void onConfirm(String confirm, int x, int y) {
                        if (mSelectDeviceTipView != null) {
                            mSelectDeviceTipView.setText(StringUtil.getNotNullStr(confirm));
                            mSelectDeviceTipView.setTextColor(Color.parseColor("#666666"));
                        }
                        // x indexes mDevices as well, because mConvertedDevices was built from
                        // mDevices in the same order.
                        mDevicesCheckedPosition = x;
                        isShowExitView = true;
                    }
                });
        typeView.setAnimationStyle(R.style.AnimBottom);
        typeView.showPopup(getWindow().getDecorView());
        startBackgroundAnim();
    }

    /**
     * Toggles the overlay over 300 ms: from an alpha of 0 it fades in, and from any other value it
     * fades out. Show and dismiss each call it once, so the two calls pair up.
     */
    private void startBackgroundAnim() {
        if (mBlackCoverView == null) {
            return;
        }

        final ValueAnimator valueAnimator;
        if (mBlackCoverView.getAlpha() == 0) {
            valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        } else {
            valueAnimator = ValueAnimator.ofFloat(1, 0).setDuration(300);
        }

        Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBlackCoverView.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // While the fade runs, both rows are unclickable, so no second wheel can open
                // during the animation.
                if (mProblemTypeRootView != null && mSelectDeviceRootView != null) {
                    mProblemTypeRootView.setClickable(false);
                    mSelectDeviceRootView.setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mProblemTypeRootView != null && mSelectDeviceRootView != null) {
                    mProblemTypeRootView.setClickable(true);
                    mSelectDeviceRootView.setClickable(true);
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * Reads the devices that belong to the family currently selected in ApplicationUtils.
     */
    private List<SmartDeviceInfo> getDevices() {
        SmartDeviceManager deviceManager = SmartDeviceManager.getSingleton();
        String curFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        return deviceManager.getSmartDeviceInfoByFamilyId(curFamilyId);
    }

    /**
     * Holds its target weakly, so a message waiting in the queue does not keep a finished activity
     * reachable. handleMessage forwards each message to the subclass's handleCustomMessage.
     */
    public static abstract class MHandlerTemp<T> extends Handler {

        public final WeakReference<T> mActivity;

        public MHandlerTemp(T activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleCustomMessage(msg);
        }

        public abstract void handleCustomMessage(Message msg);

    }
}
