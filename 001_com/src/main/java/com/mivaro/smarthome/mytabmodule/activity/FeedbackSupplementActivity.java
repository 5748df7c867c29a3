/*
 * Lets the user add a follow-up to an existing feedback question: a description capped at a
 * weighted length of 120, plus either up to nine images (from the camera or the album) or a single
 * video. Picked media arrive through EventBus in onPhotoPickerResult and are shown in a
 * PicFeedbackAdapter grid, and a picked video is compressed right away with VideoCompress.
 * Submitting posts message 6 through KeyUtils.getKey to MHandler, which calls onCommitBtnClick;
 * that step waits for compression if needed and then runs commitContent, which uploads on a worker
 * thread and reports back with message 4, 8 or 5. The handler joins the uploaded URLs and sends
 * JSON through FeedbackSupplementHandler, and its 100 and 101 messages decide between finishing
 * and showing an error. The static requestCode, 1 for images and 7 for video, chooses the image or
 * video branch in the handler, preview, picker and upload steps.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.controler.feedback.FeedbackSupplementHandler;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.adapter.PicFeedbackAdapter;
import com.mivaro.smarthome.mytabmodule.bean.FileUploadRespBean;
import com.mivaro.smarthome.mytabmodule.util.FileUploadUtil;
import com.mivaro.smarthome.mytabmodule.videocompress.VideoCompress;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.FileUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.fileupload.FileResBean;
import com.mivaro.smarthome.utils.fileupload.TopicBitmapUtil;
import com.mivaro.smarthome.utils.fileupload.TopicUtil;
import com.mivaro.smarthome.utils.fileupload.UploadUtil;
import com.mivaro.smarthome.view.SelectDialogRound;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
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
 * <p>问题反馈--补充反馈</p>
 */
@Route(path = "/mytabmodule/app/FeedbackSupplementActivity")
public class FeedbackSupplementActivity extends MyBaseActivity {
    /**
     * Built with mHandler; the handler's message 3 removes the entry at position msg.obj, and the
     * add tile and item taps call back into this activity.
     */
    private PicFeedbackAdapter mAdapter;
    private ImageButton mLeftBackBtn;
    private TextView mRightClickTv;
    private EditText mDescriptionEt;
    private TextView mTextNumberTv;
    /**
     * Chosen media as local paths or network URLs, in grid order; in video mode it holds the
     * single picked video. Its size is compared with imageUrls or videoUrls to decide whether the
     * upload succeeded.
     */
    private List<String> mAlbumFiles = new ArrayList<>();
    /**
     * Holds only the compressed output path that message 9 puts in; commitContent uploads from
     * this list in video mode, not from mAlbumFiles.
     */
    private List<String> mVideoFiles = new ArrayList<>();
    /**
     * Video durations kept index-aligned with mAlbumFiles; filled only by video picks.
     */
    private List<String> mDurationList = new ArrayList<>();
    /**
     * Server URLs gathered by addImage, one per uploaded image; cleared when an upload or submit
     * fails, so a retry starts again from empty.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Uploaded video ids from addVideo, or a network URL passed through unchanged by
     * compressVideo.
     */
    private List<String> videoUrls = new ArrayList<>();

    /**
     * Static, so background callbacks from compression and upload threads post to the handler of
     * the most recently created instance.
     */
    private static MHandler mHandler;
    /**
     * 1 for image mode (camera or album), 7 for video mode; set when a dialog option is chosen and
     * read later by the handler, preview, picker and upload code.
     */
    private static int requestCode;
    private SelectDialogRound mSelectDialog;

    /**
     * Set true only when compression reports success and the output file exists; reset when the
     * video option is chosen. Submitting in video mode waits while this is false.
     */
    private boolean isVideoCompressed;
    /**
     * Marks a failed compression, so the next submit starts compressVideo again instead of
     * waiting.
     */
    private boolean isVideoCompressFailed;
    /**
     * Set when submit is pressed while compression is still running; message 9 then continues with
     * commitContent, and message 5 shows the video failure toast. Both paths reset it.
     */
    private boolean isCommitButtonClick;
    /**
     * File the camera is told to write to; onActivityResult accepts it only if the file is
     * non-empty.
     */
    private String mCaptureImagePath;
    /**
     * Description read at submit time and used later by the handler, after the uploads finish, to
     * build the request.
     */
    private String mDescription;
    /**
     * Compressor output path, deleted when the video is removed or the activity is destroyed.
     */
    private String mCompressedVideoPath;
    private String questionId;//问题id

    /**
     * The key holds the extra put into the result intent on success.
     */
    public interface ResultCode {
        String SUPPLEMENT_SUCCESS = "supplement_success";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initScreen(this);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_feedback_supplement);
        setSwipeBackEnable(false);
        // Must be created before initViews, because the adapter is constructed with mHandler.
        mHandler = new MHandler(this);
        if (getIntent() != null){
            questionId = getIntent().getStringExtra("questionId");
        }
        initViews();
        initClickEvents();
        isCommitButtonClick = false;
        // Clears leftover VID_ files from earlier compressions on a background thread, so old
        // outputs do not pile up in FileUtils.SDPATH.
        deleteCachedFiles();
    }
    /**
     * Gets the activity through mActivity.get() and drops the message if that gives null.
     * Messages: 100 and 101 for the submit reply, 3 delete, 4 images uploaded, 8 video uploaded, 5
     * failure, 6 submit, 9 compression finished.
     */
    public static class MHandler extends FeedbackActivity.MHandlerTemp<FeedbackSupplementActivity>{
        public MHandler(FeedbackSupplementActivity activity){
            super(activity);
        }
        @Override
        public void handleCustomMessage(Message msg) {
            FeedbackSupplementActivity context = mActivity.get();
            if (context == null){
                return;
            }
            switch (msg.what) {
                case 100:
                    //补充反馈提交成功
                    context.sendSupplementSuccess();
                    break;
                case 101:
                    //补充反馈提交失败
                    context.sendSupplementFail();
                    break;
                //删除图片或视频
                case 3:
                    // The grid is refreshed first and the entry removed afterwards; msg.obj must
                    // be an Integer index within mAlbumFiles.
                    if (context.mAdapter != null) {
                        context.mAdapter.notifyDataSetChanged();
                    }
                    int position = (int) msg.obj;
                    context.mAlbumFiles.remove(position);
                    // Durations exist only in video mode, so the size check keeps image-mode
                    // deletes from indexing an empty list.
                    if (ListUtils.getSize(context.mDurationList) > position) {
                        context.mDurationList.remove(position);
                    }
                    // Removing the video stops any compression still running and deletes its
                    // output, so a later submit cannot upload a video that was removed.
                    if (7 == requestCode) {
                        //停止视频压缩
                        VideoCompress.stopAsyncTask();
                        //删除已经压缩的视频
                        if (StringUtil.isNotBlank(context.mCompressedVideoPath)){
                            TopicUtil.deleteFile(context.mCompressedVideoPath);
                        }
                    }
                    break;
                //上传图片成功
                case 4:
                    context.hideProgressDialog();
                    // Also reached with no images, for a text-only follow-up; empty imageUrls
                    // submits just the description.
                    StringBuffer imgStringBuilder = new StringBuffer();
                    if (ListUtils.isEmpty(context.imageUrls)){
                        context.submitSupplementFeedback(context.mDescription, null, null);
                        return;
                    }
                    // Joins the URLs with commas and then drops the trailing one, e.g. ["a","b"]
                    // gives "a,b," and then "a,b"; the length check leaves images null when
                    // nothing was appended.
                    for (int i = 0; i < ListUtils.getSize(context.imageUrls); i++) {
                        String url = context.imageUrls.get(i);
                        imgStringBuilder.append(url);
                        imgStringBuilder.append(",");
                    }
                    String images = null;
                    if (imgStringBuilder.length() > 1) {
                        images = imgStringBuilder.toString().substring(0, imgStringBuilder.length() - 1);
                    }
                    context.submitSupplementFeedback(context.mDescription, images, null);
                    break;
                //上传视频成功
                case 8:
                    context.hideProgressDialog();
                    // Same joining as for images, but the result goes in the videos argument.
                    StringBuffer videoStringBuilder = new StringBuffer();
                    for (int i = 0; i < ListUtils.getSize(context.videoUrls); i++) {
                        String url = context.videoUrls.get(i);
                        videoStringBuilder.append(url);
                        //如需上传多个视频，逗号分割
                        videoStringBuilder.append(",");
                    }
                    String videos = null;
                    if (videoStringBuilder.length() > 1) {
                        videos = videoStringBuilder.toString().substring(0, videoStringBuilder.length() - 1);
                    }
                    context.submitSupplementFeedback(context.mDescription, null, videos);
                    break;
                //上传失败
                case 5:
                    // Partial results are cleared so the next attempt re-uploads everything.
                    context.imageUrls.clear();
                    context.videoUrls.clear();
                    context.hideProgressDialog();
                    // In video mode the toast shows only if submit was pressed or arg1 is 1, which
                    // commitContent sets; a compression failure before any submit stays silent
                    // until the user submits.
                    if (7 == requestCode) {
                        if (context.isCommitButtonClick || 1 == msg.arg1){
                            context.isCommitButtonClick = false;
                            ToastUtil.showToast("\u89c6\u9891\u4e0a\u4f20\u5931\u8d25", 0);
                        }
                    } else {
                        ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25", 0);
                    }
                    break;
                //提交反馈
                case 6:
                    // Posted by the submit button through KeyUtils.getKey(mHandler, 6).
                    context.onCommitBtnClick();
                    break;
                //视频压缩成功
                case 9:
                    // msg.obj is the compressed file path. It replaces whatever mVideoFiles held,
                    // and if submit was already pressed the upload continues at once.
                    String items = (String) msg.obj;
                    if (StringUtil.isNotBlank(items)) {
                        if (context.mVideoFiles == null) {
                            context.mVideoFiles = new ArrayList<>();
                        }
                        context.mVideoFiles.clear();
                        context.mVideoFiles.add(items);
                        if (context.isCommitButtonClick){
                            context.isCommitButtonClick = false;
                            context.commitContent();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Sets up the title bar, the description field with its counter, and a three-column media grid
     * whose cell height is worked out from the screen width.
     */
    private void initViews() {
        setSubPageTitle("\u8865\u5145\u53cd\u9988");
        //左侧返回键
        mLeftBackBtn = (ImageButton) findViewById(R.id.btn_left);
        mLeftBackBtn.setVisibility(View.VISIBLE);
        //右侧提交按钮
        mRightClickTv = (TextView) findViewById(R.id.btn_right_tv);
        mRightClickTv.setVisibility(View.VISIBLE);
        mRightClickTv.setText("\u63d0\u4ea4");
        mRightClickTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        //反馈描述
        mDescriptionEt = (EditText) findViewById(R.id.desc_input_et);
        mTextNumberTv = (TextView) findViewById(R.id.text_number_tv);
        //图片或视频列表
        RecyclerView picFeedbackRv = (RecyclerView) findViewById(R.id.recycler_view);
        picFeedbackRv.setLayoutManager(new GridLayoutManager(this, 3));
        picFeedbackRv.setHasFixedSize(true);
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        picFeedbackRv.addItemDecoration(divider);
        // This later call wins, so the grid ends with setHasFixedSize(false).
        picFeedbackRv.setHasFixedSize(false);
        picFeedbackRv.setNestedScrollingEnabled(false);
        // Cell height is the screen width minus three divider widths and two paddings, split in
        // three; e.g. width 1080, divider 2 and padding 27 give (1080 - 6 - 54) / 3 = 340.
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_9);
        int gridHeight = (DisplayUtils.sScreenWidth -
                divider.getWidth() * 3 - padding * 2) / 3;
        // Tapping an item opens the preview for that position; the add tile opens the camera,
        // image or video chooser.
        mAdapter = new PicFeedbackAdapter(this, gridHeight, mHandler, new PicFeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                previewFile(position);
            }
            @Override
            public void onAddImageClick() {
                showSelectFileDialog();
            }
        });
        picFeedbackRv.setAdapter(mAdapter);
    }
    private void initClickEvents() {
        //点击返回按钮
        mLeftBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
        // The watcher installs the weighted 120 limit filter and keeps the counter and the submit
        // button's look in step with the text.
        mDescriptionEt.addTextChangedListener(new MaxLengthWatcher(120, mDescriptionEt));
        //点击提交按钮
        mRightClickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Submission goes through KeyUtils.getKey, which posts what 6 so the handler
                    // calls onCommitBtnClick; any exception is only printed.
                    KeyUtils.getKey(mHandler, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * maxLength is used only to build the input filter; the counter uses CommonUtils.getLength on
     * the full text after every change.
     */
    public class MaxLengthWatcher implements TextWatcher {
        private EditText mEt;
        /**
         * 构造函数
         * @param maxLength 最大长度
         * @param et 执行文本内容改变操作的EditText
         */
        public MaxLengthWatcher(int maxLength, EditText et){
            mEt = et;
            // setFilters replaces the field's whole filter array, so this filter is the only one
            // left on it.
            mEt.setFilters(new InputFilter[] {new MaxTextInputFilter(maxLength)});
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            int length = 0;
            if (mEt != null){
                length = CommonUtils.getLength(mEt.getText().toString());
            }
            if (mTextNumberTv == null){
                return;
            }
            mTextNumberTv.setText(String.valueOf(length));
            // Zero length greys the counter. Any text turns the submit text colour on and enables
            // it; this is the only code here that touches its enabled state, and it only sets it
            // to true.
            if (0 == length){
                mTextNumberTv.setTextColor(Color.parseColor("#BBBBBB"));
            } else {
                mTextNumberTv.setTextColor(Color.parseColor("#666666"));
                if (mRightClickTv != null){
                    mRightClickTv.setTextColor(Color.parseColor("#4678FF"));
                    mRightClickTv.setEnabled(true);
                }
            }
        }
    }
    /**
     * 输入框最大长度限制
     */
    public class MaxTextInputFilter implements InputFilter {
        private int mMaxLength;

        /**
         *
         * @param maxLength 最大长度
         */
        public MaxTextInputFilter(int maxLength){
            mMaxLength = maxLength;
        }

        /**
         * Returns the part of source that may be inserted. Existing text is weighed first, then
         * source is added character by character until the total passes the maximum. If existing
         * text alone is over the limit, a prefix of dest is returned in place of the insert.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLength = 0;
            // dstartTemp ends one past the last dest character counted before the loop stopped.
            int dstartTemp = dstart;
            // The whole existing text is weighed, excluding any range dstart..dend being replaced.
            // Characters below 128 weigh 1 and all others weigh 2, so 120 allows 120 ASCII letters
            // or 60 wider characters.
            for (int i = 0; destLength <= mMaxLength && i < dest.length(); i++) {
                destLength += (i >= dstart && i < dend) ? 0 : (dest.charAt(i) < 128) ? 1 : 2;
                dstartTemp = i + 1;
            }
            if (destLength > mMaxLength) {
                displayToast("\u6700\u591a\u8f93\u5165120\u5b57");
                return dest.subSequence(0, dstartTemp - 1);
            }
            //在已有内容长度的基础上继续累计
            int sourceLength = destLength;
            int sourceTemp = 0;
            // Example: 118 ASCII characters already present and "abé" typed: a gives 119, b gives
            // 120, é gives 122, which is over 120. sourceTemp is then 3 and "ab" is returned after
            // the toast.
            for (int i = 0; sourceLength <= mMaxLength && i < source.length(); i++) {
                sourceLength += (source.charAt(i) < 128) ? 1 : 2;
                sourceTemp = i + 1;
            }
            if (sourceLength > mMaxLength) {
                displayToast("\u6700\u591a\u8f93\u5165120\u5b57");
                return source.subSequence(0, sourceTemp - 1);
            }
            // When everything fits, sourceTemp equals source.length() and the whole insert is
            // kept.
            return source.subSequence(0, sourceTemp);
        }
    }
    /**
     * 提交反馈信息
     * @param logContent 文字内容
     * @param imageUrls 图片url
     * @param videoUrls 视频url
     */
    private void submitSupplementFeedback(String logContent, String imageUrls, String videoUrls){
        // questionId comes from the launching intent and is turned into a non-null string; logType
        // is always "1". imgUrls and videoUrls are sent only when non-blank, so a text-only
        // follow-up leaves both keys out.
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", StringUtil.getNotNullStr(questionId));
        map.put("logType", "1");
        map.put("logContent", logContent);
        if(StringUtil.isNotBlank(imageUrls)){
            map.put("imgUrls", imageUrls);
        }
        if (StringUtil.isNotBlank(videoUrls)){
            map.put("videoUrls", videoUrls);
        }
        String params = GsonUtils.toJson(map);
        // The reply is posted to mHandler, where messages 100 and 101 finish the page or report
        // failure.
        FeedbackSupplementHandler handler = new FeedbackSupplementHandler(mHandler);
        //提交反馈
        handler.sendSupplement(params);
    }
    /**
     * 选择拍照、上传图片或上传视频
     */
    private void showSelectFileDialog() {
        // The dialog is built once and reused, but its items and callback are set again on every
        // open.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialogRound(mContext, R.style.MyDialogStyleBottom);
        }
        List<String> list = new ArrayList<>();
        list.add("\u62cd\u7167");
        list.add("\u4e0a\u4f20\u56fe\u7247");
        // The video option is offered only while nothing is selected, so a follow-up never mixes
        // images and video.
        if (ListUtils.isEmpty(mAlbumFiles)) {
            list.add("\u4e0a\u4f20\u89c6\u9891");
        }
        mSelectDialog.setListData(list);
        mSelectDialog.setDialogClickCallBack(new SelectDialogRound.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialogRound selectDialog, int position) {
                selectDialog.dismiss();
                if (position == 0) {
                    // The camera counts as image mode, so photos and album images share one list
                    // and the nine-item limit.
                    requestCode = 1;
                    //获取摄像头权限
                    boolean isTopicCamera = ApplicationUtils.getInstance().readPreferencesBoolean("isTopicCamera", true);
                    // On the first use an explanation dialog comes before the system permission
                    // request; after its allow button is pressed the flag is cleared and later
                    // uses go straight to the permission check.
                    if (isTopicCamera) {
                        //请求赋予权限
                        showTopicCameraDialog(mContext.getResources().getString(R.string.update_info_title),
                                mContext.getResources().getString(R.string.feedback_camera_content));
                    } else {
                        if (checkPermissions(new String[]{"android.permission.CAMERA"})) {
                            gotoCamera(requestCode);
                        } else {
                            // Request code 3 means camera and 0 means storage; permissinSucceed
                            // and permissionRefused branch on them.
                            requestPermission(FeedbackSupplementActivity.this, new String[]{"android.permission.CAMERA"}, 3);
                        }
                    }
                } else if (1 == position) {
                    requestCode = 1;
                    //从手机中选取图片
                    boolean isTopicEditShow = ApplicationUtils.getInstance().readPreferencesBoolean("isTopicEditShow", true);
                    if (isTopicEditShow) {
                        //第一次弹出提示
                        showAlbumDialog(mContext.getResources().getString(R.string.user_info_album_title),
                                mContext.getResources().getString(R.string.feedback_edit_content), requestCode);
                    } else {
                        if (checkPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})){
                            chooseFromAlbum(requestCode);
                        } else {
                            //从手机中选取图片
                            requestPermission(FeedbackSupplementActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                        }
                    }
                } else {
                    // Any position other than 0 or 1 is the video option, which exists only while
                    // mAlbumFiles is empty.
                    requestCode = 7;
                    isVideoCompressed = false;
                    boolean isTopicEditShow = ApplicationUtils.getInstance().readPreferencesBoolean("isTopicEditShow", true);
                    if (isTopicEditShow) {
                        //第一次弹出提示
                        showAlbumDialog(mContext.getResources().getString(R.string.user_info_album_title),
                                mContext.getResources().getString(R.string.feedback_edit_content), requestCode);
                    } else {
                        if (checkPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})){
                            chooseFromAlbum(requestCode);
                        } else {
                            //从手机中选取视频
                            requestPermission(FeedbackSupplementActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                        }
                    }
                }
            }
        });
        mSelectDialog.show();
    }
    /**
     * 相册显示弹框
     */
    private void showAlbumDialog(String title, String content, int requestCode) {
        // The requestCode parameter hides the static field, so this dialog opens the picker in the
        // mode the caller passed. Pressing deny does nothing further.
        CommonDialog.showDialog(getActivity(),
                title,
                content,
                "",
                "不允许",
                "允许",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        //不允许
                    }
                },
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        //允许
                        //第一次弹出手机权限弹窗不再弹出
                        ApplicationUtils.getInstance().savePreferencesBoolean("isTopicEditShow", false);
                        //请求赋予权限
                        if (checkPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                            chooseFromAlbum(requestCode);
                        } else {
                            requestPermission(FeedbackSupplementActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                        }
                    }
                });
    }
    /**
     * 摄像头显示弹框
     */
    private void showTopicCameraDialog(String title, String content) {
        // Unlike the album dialog, this reads the static requestCode, which the caller has just
        // set to 1.
        CommonDialog.showDialog(getActivity(),
                title,
                content,
                "",
                "不允许",
                "允许",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        //不允许
                    }
                },
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        //允许
                        //第一次弹出手机权限弹窗不再弹出
                        ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera", false);
                        //请求赋予权限
                        if (checkPermissions(new String[]{"android.permission.CAMERA"})) {
                            gotoCamera(requestCode);
                        } else {
                            requestPermission(FeedbackSupplementActivity.this, new String[]{"android.permission.CAMERA"}, 3);
                        }
                    }
                });
    }
    /**
     * 权限被拒绝后的提示弹框
     */
    private void permissionRefusedDialog(Activity activity, String title, String content) {
        // Has a single acknowledgement button whose callback does nothing; it only tells the user
        // why the feature is unavailable.
        CommonDialog.showDialog(activity,
                title,
                content,
                "",
                "\u77e5\u9053\u4e86",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                    }
                });
    }
    /**
     * 打开相机拍照
     */
    @SuppressLint({"UnsupportedChromeOsCameraSystemFeature", "SimpleDateFormat"})
    private void gotoCamera(int requestCode) {
        // Without a camera feature a toast is shown and no intent is launched.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String cachePath = AppConstants.CACHE_ROOT_DIR + "cache/";
            File cache = new File(cachePath);
            if (!cache.exists()) {
                new File(cachePath).mkdirs();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
            String fileName = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            // The name comes from a millisecond timestamp, so each capture gets its own file under
            // CACHE_ROOT_DIR/cache/.
            mCaptureImagePath = cachePath + fileName + ".jpg";
            File file = new File(mCaptureImagePath);
            //判断当前安卓版本是否7.0及以上
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //由文件得到uri
                String providerAuthority = getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(mContext, providerAuthority, file);
            } else {
                uri = Uri.fromFile(file);
            }
            //存放拍照代码
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The result returns to onActivityResult under requestCode 1.
            startActivityForResult(intent, requestCode);
        } else {
            displayToast("\u8bbe\u5907\u4e0d\u652f\u6301\u62cd\u7167\u529f\u80fd");
        }
    }
    /**
     * 从手机中选取图片
     */
    private void chooseFromAlbum(int requestCode) {
        switch (requestCode) {
            // Allows the remaining room up to nine, e.g. 4 already chosen gives a limit of 5.
            // Picks come back as a PhotoPickerEvent with the same code.
            case 1:
                //从手机中选取图片
                ModuleManager.gotoPhotoPickerActivity(1, 9 - ListUtils.getSize(mAlbumFiles), true, new ArrayList<String>());
                break;
            // The limit is 1 minus the current count; the video option appears only when the list
            // is empty, so this is 1.
            case 7:
                //从手机中选取视频
                ModuleManager.gotoPhotoPickerActivity(7, 1 - ListUtils.getSize(mAlbumFiles), true, new ArrayList<String>());
                break;
            default:
                break;
        }
    }

    /**
     * Only camera results are handled here; album and preview results arrive as EventBus events in
     * onPhotoPickerResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (RESULT_OK == resultCode){
            switch (requestCode){
                //拍照
                case 1:
                    // A non-empty file shows the camera actually wrote the photo; otherwise an
                    // error toast is shown.
                    if (StringUtil.isNotBlank(mCaptureImagePath)
                            && new File(mCaptureImagePath).length() > 0) {
                        mAlbumFiles.add(mCaptureImagePath);
                        if (mAdapter != null) {
                            mAdapter.setIsVideo(false);
                            mAdapter.notifyDataSetChanged(mAlbumFiles);
                        }
                    }else{
                        displayToast(R.string.mytabmodule_take_photo_error);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 预览图片或视频
     * */
    private void previewFile(int position){
        // With nothing selected only a toast is shown, worded by mode.
        if (ListUtils.isEmpty(mAlbumFiles)){
            if (7 == requestCode) {
                ToastUtil.showToast(this, "\u672a\u9009\u62e9\u89c6\u9891", 1000);
            } else {
                ToastUtil.showToast(this, "\u672a\u9009\u62e9\u56fe\u7247", 1000);
            }
        } else {
            if (7 == requestCode){
                // Code 2 makes the preview's edited list come back as a case 2 event; both calls
                // cast the lists, which are created as ArrayList.
                ModuleManager.gotoPreviewDeleteVideoActivity(2, position,true,true, (ArrayList<String>) mAlbumFiles, (ArrayList<String>) mDurationList);
            }else{
                ModuleManager.gotoPreviewDeleteImageActivity(2, position,true, (ArrayList<String>) mAlbumFiles);
            }
        }
    }

    /**
     * POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent photoPickerEvent) {
        switch (photoPickerEvent.requestCode) {
            case 1:
                //从相册返回的数据
                List<String> imageList = photoPickerEvent.getImagePathList();
                if (mAlbumFiles == null) {
                    mAlbumFiles = new ArrayList<>();
                }
                mAlbumFiles.addAll(imageList);
                if (mAdapter != null) {
                    mAdapter.setIsVideo(false);
                    mAdapter.notifyDataSetChanged(mAlbumFiles);
                }
                break;
            // Durations are appended in step with the paths, and compression starts as soon as a
            // video is picked, so it may finish before the user submits.
            case 7:
                //视频
                List<String> videoList = photoPickerEvent.getImagePathList();
                if (mAlbumFiles == null) {
                    mAlbumFiles = new ArrayList<>();
                }
                mAlbumFiles.addAll(videoList);
                List<String> durationList = photoPickerEvent.getDurationList();
                if (mDurationList == null){
                    mDurationList = new ArrayList<>();
                }
                mDurationList.addAll(durationList);
                if (mAdapter != null) {
                    mAdapter.setIsVideo(true);
                    mAdapter.notifyDataSetChanged(mAlbumFiles, mDurationList);
                }
                //压缩视频
                compressVideo();
                break;

            // The preview returns the surviving list, which replaces mAlbumFiles outright; null is
            // turned into an empty list.
            case 2:
                //预览删除图片或视频
                mAlbumFiles = photoPickerEvent.getImagePathList();
                if (mAlbumFiles == null) {
                    mAlbumFiles = new ArrayList<>();
                }
                // When every video is deleted the durations are cleared too, keeping both lists
                // aligned.
                if (7 == requestCode && ListUtils.isEmpty(mAlbumFiles) && mDurationList != null) {
                    mDurationList.clear();
                }
                if (mAdapter != null) {
                    if (7 == requestCode) {
                        mAdapter.setIsVideo(true);
                        mAdapter.notifyDataSetChanged(mAlbumFiles, mDurationList);
                    } else {
                        mAdapter.setIsVideo(false);
                        mAdapter.notifyDataSetChanged(mAlbumFiles);
                    }
                }
                break;
        }
    }
    /**
     * 压缩已经选中的视频
     */
    private void compressVideo(){
        // Compresses only the first entry; network URLs skip compression and go straight into
        // videoUrls.
        if (ListUtils.isEmpty(mAlbumFiles)) {
            return;
        }
        //视频选择一个
        String filePath = mAlbumFiles.get(0);
        if (URLUtil.isNetworkUrl(filePath)){
            videoUrls.add(filePath);
            return;
        }
        File file = new File(filePath);
        try {
            String fileSize = FileUtils.getFileSize(file);
            LogX.d(TAG, fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The VID_ prefix is what deleteCachedFiles looks for when it clears old outputs.
        String fileName = "VID_" + System.currentTimeMillis();
        String limitVideoPath = FileUtils.SDPATH + fileName + ".mp4";
        mCompressedVideoPath = limitVideoPath;
        isVideoCompressFailed = false;
        // Success is trusted only if the output file exists; otherwise it counts as a failure.
        // Both results go to the handler as message 9 or 5 from the compressor's callback.
        VideoCompress.compressVideo(file.getAbsolutePath(), limitVideoPath, 3, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                if (mHandler == null){
                    return;
                }
                Message message = mHandler.obtainMessage();
                File compressedFile = new File(limitVideoPath);
                if (compressedFile.exists()){
                    isVideoCompressed = true;
                    message.what = 9;
                    message.obj = limitVideoPath;
                }else {
                    isVideoCompressFailed = true;
                    message.what = 5;
                }

                mHandler.sendMessage(message);
            }

            @Override
            public void onFail() {
                isVideoCompressFailed = true;
                if (mHandler == null){
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 5;
                mHandler.sendMessage(message);
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * Stops any compression still running and deletes its output, so a finished page leaves no
     * compressed file behind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoCompress.stopAsyncTask();
        if (StringUtil.isNotBlank(mCompressedVideoPath)){
            TopicUtil.deleteFile(mCompressedVideoPath);
        }
    }
    /**
     * 点击返回按钮事件
     */
    private void onBackBtnClick(){
        // Asks for confirmation only when there is non-blank text or some media; otherwise it
        // closes at once.
        if ((mDescriptionEt != null && StringUtil.isNotBlank(mDescriptionEt.getText().toString()))
                    || ListUtils.getSize(mAlbumFiles) > 0){
            //弹窗提示，然后返回
                CommonDialog.showDialog(
                        getActivity(),
                        "\u8fd4\u56de\u540e\u5c06\u4e0d\u4fdd\u7559\u5df2\u8f93\u5165\u5185\u5bb9",
                        "",
                        "",
                        "\u53d6\u6d88",
                        "\u786e\u5b9a",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                            }
                        },
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                //关闭页面
                                finish();
                            }
                        });
        }else{
            finish();
        }
    }
    /**
     * 点击提交反馈按钮事件
     */
    private void onCommitBtnClick(){
        //获取输入的描述内容
        if (mDescriptionEt != null){
            // Checks run in order: read the text, then the network, then the non-blank
            // description. Any failure returns before the progress dialog appears.
            mDescription = mDescriptionEt.getText().toString();
        }
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            this.displayToast(R.string.network_withoutnet);
            return;
        }
        if (StringUtil.isBlank(mDescription)) {
            displayToast("\u5177\u4f53\u63cf\u8ff0\u4e0d\u53ef\u4e3a\u7a7a");
            return;
        }
        displayProgressDialog("\u6b63\u5728\u5904\u7406...");
        // In video mode with a video chosen but not yet compressed, the progress dialog stays up
        // and message 9 or 5 finishes the submit later.
        if (7 == requestCode && !ListUtils.isEmpty(mAlbumFiles) && !isVideoCompressed) {
            isCommitButtonClick = true;
            displayToast("\u89c6\u9891\u6b63\u5728\u538b\u7f29\u4e0a\u4f20\uff0c\u8bf7\u7a0d\u7b49");
            // A compression that already failed is started again.
            if (isVideoCompressFailed) {
                // A retry sets isVideoCompressFailed false again and creates a new output path.
                compressVideo();
            }
        } else {
            commitContent();
        }
    }

    /**
     * Uploads run on a new thread, one file at a time, each as a blocking call. The URL count is
     * then compared with the selection count to choose message 4, 8 or 5.
     */
    private void commitContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Video mode uploads the compressed file in mVideoFiles; image mode uploads each
                // entry of mAlbumFiles.
                if (7 == requestCode) {
                    //循环添加视频，每次加载一个，上传视频
                    for (int i = 0; i < ListUtils.getSize(mVideoFiles); i++) {
                        String item = mVideoFiles.get(i);
                        if (StringUtil.isNotBlank(item)) {
                            addVideo(item);
                        }
                    }
                } else {
                    //循环添加图片，每次加载一个，上传图片
                    for (int i = 0; i < ListUtils.getSize(mAlbumFiles); i++) {
                        String item = mAlbumFiles.get(i);
                        if (StringUtil.isNotBlank(item)) {
                            addImage(item);
                        }
                    }
                }
                // Image success needs at most nine items and one URL per item, which also holds
                // for no items at all (text only). In video mode with one video, imageUrls is
                // empty, so the test fails and the video test is checked next. A null upload, e.g.
                // 2 URLs for 3 images, falls through to failure.
                if (ListUtils.getSize(mAlbumFiles) <= 9 && ListUtils.getSize(mAlbumFiles) == ListUtils.getSize(imageUrls)) {
                    //上传图片成功
                    if (mHandler == null){
                        return;
                    }
                    final Message msg = mHandler.obtainMessage();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                } else if (7 == requestCode && ListUtils.getSize(mAlbumFiles) <= 1 && ListUtils.getSize(mAlbumFiles) == ListUtils.getSize(videoUrls)) {
                    //上传视频成功
                    if (mHandler == null){
                        return;
                    }
                    final Message msg = mHandler.obtainMessage();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } else {
                    //上传失败
                    if (mHandler == null){
                        return;
                    }
                    final Message msg = mHandler.obtainMessage();
                    msg.what = 5;
                    // arg1 = 1 tells the handler this failure came from a submit, so the video
                    // toast is shown.
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * 添加图片地址，进行上传
     */
    private void addImage(String path) {
        // Locks on the activity while the shared URL list is changed; network URLs are kept as
        // they are with no upload.
        synchronized (this) {
            if (URLUtil.isNetworkUrl(path)) {
                imageUrls.add(path);
            } else {
                // The EXIF rotation is read from the original and applied after resampling with
                // 750 by 1334, so the upload is upright.
                int degree = TopicBitmapUtil.readPictureDegree(path);
                Bitmap bmp = TopicBitmapUtil.ratio(path, 750f, 1334f);
                // If decoding fails the image is skipped without a URL, and the count mismatch in
                // commitContent then reports failure.
                if (bmp == null) {
                    return;
                }
                bmp = TopicBitmapUtil.rotaingImageView(degree, bmp);
                String fileName = String.valueOf(System.currentTimeMillis());
                FileUtils.saveBitmap(bmp, fileName);
                String newPath = FileUtils.SDPATH + fileName + ".jpg";
                File f = new File(newPath);
                try {
                    String fileSize = FileUtils.getFileSize(f);
                    LogX.e(TAG, "File size = " + fileSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Blocking multipart upload with form field "file"; the returned data string is
                // stored as the image URL.
                FileResBean fileResBean = UploadUtil.uploadFile(SmartHomeUrlsShCssWeb.imgUpload, f, "file");
                if (fileResBean != null) {
                    imageUrls.add(fileResBean.getData());
                }
                // The temporary resized copy is deleted whether or not the upload succeeded.
                TopicUtil.deleteFile(newPath);
            }
        }
    }
    /**
     *
     * 添加事件视频地址，进行上传
     */
    private void addVideo(String path) {
        // Locks on the activity, like addImage. Only code "0" with a data object counts as
        // success, and the file object id is stored.
        synchronized (this) {
            if (URLUtil.isNetworkUrl(path)) {
                videoUrls.add(path);
            } else {
                File file = new File(path);
                if (file.exists()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "4");
                    FileUploadRespBean uploadRespBean = FileUploadUtil.uploadFile(
                            SmarthomeUrlsUpload.getVideoUploadUrl(), params, file);
                    if (uploadRespBean != null) {
                        if ("0".equals(uploadRespBean.getCode()) && uploadRespBean.getData() != null) {
                            videoUrls.add(StringUtil.getNotNullStr(uploadRespBean.getData().getFileObjectId()));
                        }
                    }
                    // The uploaded file is the compressor output, and it is deleted after the
                    // attempt whatever the result.
                    TopicUtil.deleteFile(path);
                }
            }
        }
    }
    /**
     * Retries the action that asked for the permission, using the current requestCode, and then
     * clears the first-use flag so the explanation dialog is skipped next time.
     */
    @Override
    public void permissinSucceed(int what) {
        super.permissinSucceed(what);
        if (what == 0) {
            //从手机中选取图片
            chooseFromAlbum(requestCode);
            //第一次弹出手机权限弹窗不再弹出
            ApplicationUtils.getInstance().savePreferencesBoolean("isTopicEditShow", false);
        } else if (what == 3) {
            gotoCamera(requestCode);
            //第一次弹出手机权限弹窗不再弹出
            ApplicationUtils.getInstance().savePreferencesBoolean("isTopicCamera", false);
        }
    }
    @Override
    public void permissionFailing(int what) {
        super.permissionFailing(what);

    }

    /**
     * Shows the storage or camera explanation that matches request code 0 or 3.
     */
    @Override
    public void permissionRefused(int what) {
        super.permissionRefused(what);
        if (what == 0) {
            permissionRefusedDialog(this, mContext.getResources().getString(R.string.common_storage_title),
                    mContext.getResources().getString(R.string.common_storage_message));
        } else if (what == 3) {
            permissionRefusedDialog(this, mContext.getResources().getString(R.string.common_camera_title),
                    mContext.getResources().getString(R.string.common_camera_message));
        }
    }
    /**
     * 清除当前内存中之前合成的视频文件,因子线程执行，如果不存在文件不影响执行流程
     */
    private void deleteCachedFiles() {
        // Runs on its own thread; a missing folder or a null listing just ends it. Only names
        // starting with VID_, as made by compressVideo, are deleted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(FileUtils.SDPATH);
                if (folder.isDirectory() && folder.exists()) {
                    String[] files = folder.list();
                    if (files == null) {
                        return;
                    }
                    for (String file : files) {
                        if (StringUtil.isNotBlank(file) && file.startsWith("VID_")) {
                            String path = FileUtils.SDPATH + file;
                            TopicUtil.deleteFile(path);
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * 补充反馈失败
     */
    private void sendSupplementFail(){
        // Clears the image URLs so a retry uploads the images again; the progress dialog is closed
        // before the toast.
        imageUrls.clear();
        this.hideProgressDialog();
        displayToast("\u8865\u5145\u53cd\u9988\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
    }
    /**
     * 补充反馈成功
     */
    private void sendSupplementSuccess(){
        this.hideProgressDialog();
        displayToast("\u8865\u5145\u53cd\u9988\u5df2\u63d0\u4ea4");
        //返回结果并关闭页面
        Intent intent = new Intent();
        // The result intent carries the SUPPLEMENT_SUCCESS extra set to true, and the page closes.
        intent.putExtra(ResultCode.SUPPLEMENT_SUCCESS, true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
