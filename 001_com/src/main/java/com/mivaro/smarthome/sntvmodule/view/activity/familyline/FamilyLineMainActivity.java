/*
 * Runs a chat-style screen where the user leaves text, voice, photo and video messages for a
 * device whose id arrives in the launching intent. Typed and recorded messages are added to
 * FamilyLineMessageAdapter at once, marked successful, and keyed by a timestamp id. Voice files
 * are uploaded on a pool thread first, and each message then goes out through
 * FamilyLinePresenter.sendDataToTv. showView and handleMessage later find the row by that id and
 * flip its success flag. Photos and video are handled by other activities after permission checks,
 * and only a local summary row comes back. Lazily built ValueAnimators slide the bottom panel and
 * the send button, and their translation values double as the open or closed state.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.FamilyLineMessageEntity;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.AudioPlayManager;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespDataBean;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.FamilyLinePresenter;
import com.mivaro.smarthome.sntvmodule.util.CommonsUtils;
import com.mivaro.smarthome.sntvmodule.util.FileUploadUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.family.FamilyLineMessageAdapter;
import com.mivaro.smarthome.sntvmodule.view.widget.AudioRecordButton;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.KeybordsUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.PermissionDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Handler.Callback so that mHandler, built on the activity's thread, can route upload
 * failures from pool threads back to handleMessage.
 */
public class FamilyLineMainActivity extends SnTVBaseActivity<IBaseView, FamilyLinePresenter> implements Handler.Callback {
    private static final String TAG = FamilyLineMainActivity.class.getSimpleName();

    /**
     * Width in dp of the send button when fully shown; it is multiplied by screen density to get
     * the animator's end value, e.g. 54 × 3.0 = 162 px.
     */
    private static final int SEND_BUTTON_WIDTH = 54;
    /**
     * Height in dp of the image/video panel when open; initData turns it into
     * mMoreOperateViewHeight, e.g. 115 × 2.0 = 230 px.
     */
    private static final int MORE_OPERATE_VIEW_HEIGHT = 115;
    /**
     * Milliseconds for every slide animation here. It is also the delay before the keyboard opens
     * after the input's touch listener snaps the panel shut.
     */
    private static final int DURATION = 300;
    /**
     * What-code posted from the upload thread when the upload returns nothing usable;
     * handleMessage reacts only to this code.
     */
    private static final int AUDIO_UPLOAD_FAIL = 1;
    private static final int VIDEO_UPLOAD_FAIL = 2;
    /**
     * Request codes shared by permission requests and activity results. READ_EXTERNAL_STORAGE_CODE
     * and CAMERA_PERMISSION_CODE also pick the target in gotoActivityByCode, and RECORD_VIDEO_CODE
     * is the code onActivityResult matches for the camera screen.
     */
    private static final int RECORD_AUDIO_CODE = 1;
    private static final int RECORD_VIDEO_CODE = 2;
    private static final int READ_EXTERNAL_STORAGE_CODE = 3;
    private static final int CAMERA_PERMISSION_CODE = 4;
    /**
     * onPhotoPickerResult accepts image paths for this code as well as for
     * READ_EXTERNAL_STORAGE_CODE.
     */
    private static final int PREVIEW_IMAGE_REQUEST_CODE = 5;
    /**
     * Request code for ImageSendEditActivity; its result carries the number of photos sent in the
     * "count" extra.
     */
    private static final int IMAGE_TEXT_EDIT_REQUEST_CODE = 6;

    private ImageView mVoiceTextSwitchView;
    private TextView mTextSendView;
    private EditText mTextInputView;
    private ImageView mAddImageView;
    private View mMoreOperateView;
    private View mSelectImageView;
    private View mSelectVideoView;
    private AudioRecordButton mVoiceInputView;
    private RecyclerView mRecyclerView;
    /**
     * Cached layout params of the panel and of the send button. The animators change height or
     * width on these same objects and reapply them on each frame.
     */
    private LinearLayout.LayoutParams lp;
    private RelativeLayout.LayoutParams lp2;
    /**
     * Created on the activity's thread with this class as callback, so sendHandlerMessage can be
     * called from the upload pool. onDestroy sets it to null so that late results are dropped.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Panel height in pixels, set in initData. A panel translationY of 0 means open, and a
     * translationY equal to this height means closed.
     */
    private int mMoreOperateViewHeight;
    private float mDesity;
    private String mUserImageUrl;
    private FamilyLineMessageAdapter mFamilyLineMessageAdapter;
    /**
     * Message ids are the send time to the millisecond as 17 digits. The id ties a row in the
     * adapter to the later upload or presenter result for it.
     */
    private SimpleDateFormat mMessageIdFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    private SimpleDateFormat mMessageTimeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Built on first use and then reused. In/Out slide the panel and In2/Out2 slide the send
     * button; each is checked or cancelled against its partner so two animators never drive the
     * same layout params at once.
     */
    private ValueAnimator mAnimatorIn, mAnimatorOut, mAnimatorIn2, mAnimatorOut2;
    private String mDeviceId;
    /**
     * Last upload task handed to the thread pool, kept so onDestroy can remove it if it has not
     * started yet.
     */
    private Runnable mFileUploadRunnable;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The adapter built in initView needs the avatar url from
        // initUserData, the listeners need the views, and initData reads layout params and feeds
        // the adapter, so it runs last.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initUserData();
        initView();
        setListener();
        initData();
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
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_family_line_message;
    }

    private void initData() {
        // Device id from the launching intent. It goes into each request built by
        // submitMessageRequest and is forwarded to the camera and image-edit screens.
        mDeviceId = getIntent().getStringExtra("deviceId");
        mDesity = ScreenUtils.getScreenDensity(this);
        mMoreOperateViewHeight = (int) (MORE_OPERATE_VIEW_HEIGHT * mDesity);
        // The casts assume the panel's parent is a LinearLayout and the send button's parent is a
        // RelativeLayout; a different parent in the layout file throws ClassCastException here.
        lp = (LinearLayout.LayoutParams) mMoreOperateView.getLayoutParams();
        lp2 = (RelativeLayout.LayoutParams) mTextSendView.getLayoutParams();
        // A local greeting row with no id or type is placed at index 0; it is never submitted.
        FamilyLineMessageEntity messageEntity = new FamilyLineMessageEntity();
        messageEntity.setTextMessage("欢迎回家~今天要告诉家人什么事呢？");
        mFamilyLineMessageAdapter.addData(0, messageEntity);
        // Scrolls to the last row; with only the greeting present that is index 0.
        mRecyclerView.scrollToPosition(mFamilyLineMessageAdapter.getItemCount() - 1);
    }

    private void initUserData() {
        // With no user bean the avatar url stays null, and the adapter is built with null.
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            mUserImageUrl = userBean.userImageURL;
        }
    }

    private void initView() {
        setSubPageTitle("家庭圈");
        // The back button goes through onBackPressed, so the keyboard is closed before leaving.
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVoiceTextSwitchView = findViewById(R.id.voice_text_switch_view);
        mTextSendView = findViewById(R.id.text_send_view);
        mTextInputView = findViewById(R.id.text_input_view);
        mAddImageView = findViewById(R.id.iv_add);
        mMoreOperateView = findViewById(R.id.layout_more_operate);
        mSelectImageView = findViewById(R.id.layout_select_image);
        mSelectVideoView = findViewById(R.id.layout_select_video);
        mVoiceInputView = findViewById(R.id.voice_input_view);
        mRecyclerView = findViewById(R.id.voice_message_list_view);
        LinearLayoutManager manager = new LinearLayoutManager(FamilyLineMainActivity.this);
        mRecyclerView.setLayoutManager(manager);
        mFamilyLineMessageAdapter = new FamilyLineMessageAdapter(FamilyLineMainActivity.this, mUserImageUrl);
        mRecyclerView.setAdapter(mFamilyLineMessageAdapter);
    }

    private void setListener() {
        // Dragging the list closes the soft keyboard; the settling and idle states leave it alone.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeybordsUtils.closeKeybord(mTextInputView, mContext);
                }
            }
        });
        // On finger up the input always gets focus and the keyboard. If the panel is open, it is
        // first collapsed without animation, and the keyboard waits DURATION ms before it opens.
        mTextInputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Translation 0 means the panel is fully open. Setting height 0 and
                    // translation to the full height gives the same end state that
                    // dismissMoreOperateViewAnimation reaches.
                    if (mMoreOperateView.getTranslationY() == 0) {
                        lp.height = 0;
                        mMoreOperateView.setLayoutParams(lp);
                        mMoreOperateView.setTranslationY(mMoreOperateViewHeight);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTextInputView.requestFocus();
                                mRecyclerView.scrollToPosition(mFamilyLineMessageAdapter.getItemCount() - 1);
                                KeybordsUtils.openKeybord(mTextInputView, FamilyLineMainActivity.this);
                            }
                        }, DURATION);
                    } else {
                        mTextInputView.requestFocus();
                        mRecyclerView.scrollToPosition(mFamilyLineMessageAdapter.getItemCount() - 1);
                        KeybordsUtils.openKeybord(mTextInputView, FamilyLineMainActivity.this);
                    }

                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
        mTextInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits that start at index 0 toggle the send button. Typing the first
                // character into an empty field (start 0, count 1) shows it, and setText("") after
                // sending (start 0, count 0) hides it. Edits further along the text leave it as it
                // is.
                if (start == 0) {
                    if (count == 0) {
                        dismissSendButtonAnimation();
                    } else {
                        showSendButtonAnimation();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVoiceInputView.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float second, String filePath) {
                // The duration is truncated to whole seconds. A recording under one second gives 0
                // and is rejected with a toast, as is a missing path; 2.9 s gives 2 and is sent.
                if (((int) second > 0) && !TextUtils.isEmpty(filePath)) {
                    sendVoiceMessage(second, filePath);
                    StaticUtils.setElementNo("019002002");
                } else {
                    displayToast("留言内容不可为空");
                }
            }
        });
        // A long press offers delete only for a row that succeeded, and delete plus resend for a
        // row that failed. Tapping the failure marker always offers both.
        mFamilyLineMessageAdapter.setVoiceMessageInterfaceListener(new FamilyLineMessageAdapter.VoiceMessageInterface() {
            @Override
            public void voiceMessageViewOnLongClickListener(View view, FamilyLineMessageEntity entity) {
                if (entity.getIsSuccess()) {
                    showSingleMenuWindow(view, entity);
                } else {
                    showDoubleMenuWindow(view, entity);
                }
            }

            @Override
            public void voiceFailViewOnClickListener(View view, FamilyLineMessageEntity entity) {
                showDoubleMenuWindow(view, entity);
            }
        });
        mVoiceTextSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ClickUtils reports a fast click, the tap is ignored and the mode does not
                // switch.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The visible input decides the direction. Text mode goes to voice through the
                // permission check, and voice mode returns to text and opens the keyboard.
                if (mTextInputView.getVisibility() == View.VISIBLE) {
                    checkRecordAudioPermission();
                } else {
                    showTextView(true);
                }
            }
        });
        mTextSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast. Otherwise the text is added as a row, submitted,
                // and the field is cleared.
                String content = String.valueOf(mTextInputView.getText());
                if (TextUtils.isEmpty(content)) {
                    displayToast("留言内容不可为空");
                } else {
                    sendTextMessage(content, true);
                }
            }
        });
        mAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard up, it is closed first and the panel toggle is delayed 200 ms,
                // giving the keyboard time to go. Without a keyboard the toggle runs at once.
                if (KeybordsUtils.isSoftInputShow(FamilyLineMainActivity.this)) {
                    KeybordsUtils.closeKeybord(mTextInputView, FamilyLineMainActivity.this);
                    mAddImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMoreOperateViewAnimation();
                        }
                    }, 200);
                } else {
                    startMoreOperateViewAnimation();
                }
            }
        });
        // Both entries start a permission flow. The request code they pass routes a grant through
        // permissinSucceed and gotoActivityByCode.
        mSelectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePermission(READ_EXTERNAL_STORAGE_CODE);
                StaticUtils.setElementNo("019002003");
            }
        });
        mSelectVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestCameraPermission(CAMERA_PERMISSION_CODE);
                StaticUtils.setElementNo("019002005");
            }
        });
    }

    /**
     * Popup for failed rows with delete and resend. Delete removes the entity from the adapter.
     * Resend resubmits text (type "1") under its existing id or re-uploads voice (type "3")
     * through reSendMessage; any other type only closes the popup.
     */
    private void showDoubleMenuWindow(View view, final FamilyLineMessageEntity entity) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sntvmodule_view_voice_delete_send, null);
        final PopupWindow deletePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView voiceDeleteView = contentView.findViewById(R.id.voice_delete_view);
        TextView voiceSendView = contentView.findViewById(R.id.voice_send_view);
        voiceDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePopupWindow.isShowing()) {
                    deletePopupWindow.dismiss();
                }
                mFamilyLineMessageAdapter.deleteData(entity);
            }
        });
        voiceSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePopupWindow.isShowing()) {
                    deletePopupWindow.dismiss();
                }
                String messageType = entity.getMessageType();
                switch (messageType) {
                    case "1": {
                        // Reusing the entity's id lets the later result in showView update this
                        // same row rather than a new one.
                        submitMessageRequest(entity.getMessageId(), entity.getTextMessage(), "", "",
                                "1", 0);
                        break;
                    }
                    case "3": {
                        reSendMessage(entity);
                        break;
                    }
                }
            }
        });
        // With a background drawable set and outside touch enabled, a tap outside the popup
        // dismisses it.
        deletePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        deletePopupWindow.setOutsideTouchable(true);
        deletePopupWindow.setTouchable(true);
        // showAsDropDown places the popup below the anchor's left edge. The x offset moves it to
        // 120 dp short of the anchor's right edge, and the y offset lifts it by the anchor's
        // height plus 38 dp so it sits above the row. For example, a 300 × 150 px row at density 2
        // gives x = 60 and y = -226.
        deletePopupWindow.showAsDropDown(view, view.getWidth()
                - CommonsUtils.dip2px(FamilyLineMainActivity.this, 120)
                , -(view.getHeight() + CommonsUtils.dip2px(FamilyLineMainActivity.this, 38)));
    }

    /**
     * Re-uploads a stored voice file under the original id. With no path or a missing file it
     * returns without touching the row.
     */
    private void reSendMessage(FamilyLineMessageEntity entity) {
        String uploadFilePath = entity.getMp3Path();
        if (TextUtils.isEmpty(uploadFilePath)) {
            return;
        }
        File file = new File(uploadFilePath);
        if (!file.exists()) {
            return;
        }
        uploadFile(entity.getMessageId(), file, entity.getSecond());
    }

    /**
     * Delete-only popup for successful rows, offset as in showDoubleMenuWindow but 60 dp from the
     * right edge; a 300 px wide row at density 2 gives x = 180.
     */
    private void showSingleMenuWindow(View view, final FamilyLineMessageEntity entity) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sntvmodule_view_voice_delete, null);
        final PopupWindow deletePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView voiceDeleteView = contentView.findViewById(R.id.voice_delete_view);
        voiceDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePopupWindow.isShowing()) {
                    deletePopupWindow.dismiss();
                }
                mFamilyLineMessageAdapter.deleteData(entity);
            }
        });
        deletePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        deletePopupWindow.setOutsideTouchable(true);
        deletePopupWindow.setTouchable(true);
        deletePopupWindow.showAsDropDown(view, view.getWidth()
                - CommonsUtils.dip2px(FamilyLineMainActivity.this, 60)
                , -(view.getHeight() + CommonsUtils.dip2px(FamilyLineMainActivity.this, 38)));
    }

    /**
     * Adds the voice row as successful before uploading so it shows at once; a failed upload or
     * presenter result flips it later. Seconds are truncated and raised to at least 1, so 3.7
     * becomes 3 and 0.4 becomes 1.
     */
    private void sendVoiceMessage(float second, String filePath) {
        FamilyLineMessageEntity messageEntity = new FamilyLineMessageEntity();
        messageEntity.setMessageId(mMessageIdFormat.format(new Date()));
        messageEntity.setMessageTime(mMessageTimeFormat.format(new Date()));
        messageEntity.setPath(filePath);
        messageEntity.setMessageType("3");
        int secondInt = (int) second;
        if (secondInt <= 0) {
            secondInt = 1;
        }
        messageEntity.setSecond(secondInt);
        messageEntity.setIsSuccess(true);
        mFamilyLineMessageAdapter.addData(messageEntity);
        mRecyclerView.scrollToPosition(mFamilyLineMessageAdapter.getItemCount() - 1);
        File file = new File(filePath);
        uploadFile(messageEntity.getMessageId(), file, secondInt);
    }

    /**
     * For typed text, clear is true: the field is emptied and the message is submitted. Summary
     * rows from the photo and video screens pass false, so they are only shown locally and nothing
     * is sent.
     */
    private void sendTextMessage(String content, boolean clear) {
        FamilyLineMessageEntity messageEntity = new FamilyLineMessageEntity();
        messageEntity.setMessageId(mMessageIdFormat.format(new Date()));
        messageEntity.setMessageTime(mMessageTimeFormat.format(new Date()));
        messageEntity.setTextMessage(content);
        messageEntity.setMessageType("1");
        messageEntity.setIsSuccess(true);
        mFamilyLineMessageAdapter.addData(messageEntity);
        mTextInputView.requestFocus();
        mRecyclerView.scrollToPosition(mFamilyLineMessageAdapter.getItemCount() - 1);
        if (clear) {
            mTextInputView.setText("");
            submitMessageRequest(messageEntity.getMessageId(), content, "", "",
                    "1", 0);
        }
    }

    /**
     * Runs the upload on the normal thread pool. No response, or a response without data, posts
     * AUDIO_UPLOAD_FAIL with the id. On success a type "3" request is submitted from the pool
     * thread with the duration, the returned file object id and the file size.
     */
    private void uploadFile(String messageId, File file, int second) {
        mFileUploadRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                // Fixed form field sent with each upload.
                map.put("type", "4");
                FileRespBean fileRespBean = FileUploadUtil.uploadFile(SmarthomeUrlsUpload.getBiuTVUploadUrl(),
                        map, file);
                if (fileRespBean == null) {
                    sendHandlerMessage(AUDIO_UPLOAD_FAIL, messageId);
                } else {
                    FileRespDataBean fileDataBean = fileRespBean.getData();
                    if (fileDataBean != null) {
                        submitMessageRequest(messageId, "", String.valueOf(second),
                                fileDataBean.getFileObjectId(), "3", fileDataBean.getFileSize());
                    } else {
                        sendHandlerMessage(AUDIO_UPLOAD_FAIL, messageId);
                    }
                }
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mFileUploadRunnable);
    }

    /**
     * Single exit for outgoing messages. It fills FamilyLineReqData with the current user and
     * device, leaves fileUrl empty and sends the size as text, "0" for text messages. The message
     * id is passed beside the request, and showView later uses an id to find the row.
     */
    private void submitMessageRequest(String messageId, String content, String duration,
                                      String fileObjectId, String fileType, long fileSize) {
        FamilyLineReqData reqData = new FamilyLineReqData();
        reqData.setUserId(DBConstants.userId);
        reqData.setBiuDeviceId(mDeviceId);
        reqData.setFileType(fileType);
        reqData.setLeaveWord(content);
        reqData.setDuration(duration);
        reqData.setFileObjectId(fileObjectId);
        reqData.setFileUrl("");
        reqData.setFileSize(String.valueOf(fileSize));
        getPresenter().sendDataToTv(messageId, reqData);
    }

    /**
     * Type 1 carries the id of a delivered message and marks that row successful. Type 2 carries a
     * map with messageId, desc and code; it marks the row failed and, if the row is still in the
     * adapter, offers the resend dialog. A payload of the wrong shape leaves messageId null for
     * the adapter call.
     */
    @Override
    public void showView(int type, Object data) {
        String messageId = null;
        String failDesc = "";
        String failCode = "";
        switch (type) {
            case 1:
                if (data instanceof String) {
                    messageId = (String) data;
                }
                if (mFamilyLineMessageAdapter != null) {
                    mFamilyLineMessageAdapter.notifyDataSetChanged(messageId, true);
                }
                break;
            case 2:
                if (data instanceof Map) {
                    Map map = (Map) data;
                    messageId = (String) map.get("messageId");
                    failDesc = (String) map.get("desc");
                    failCode = (String) map.get("code");
                }
                if (mFamilyLineMessageAdapter != null) {
                    mFamilyLineMessageAdapter.notifyDataSetChanged(messageId, false);
                    FamilyLineMessageEntity entity = mFamilyLineMessageAdapter.getVoiceMessageEntity(messageId);
                    if (entity != null) {
                        showResendDialog(failCode, failDesc, entity);
                    }
                }
                break;
        }
    }

    /**
     * Runs on the handler's thread. Only AUDIO_UPLOAD_FAIL is handled: it marks the uploaded row
     * failed without showing a dialog. Returning false lets the plain Handler's own handleMessage
     * run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;
        switch (what) {
            case AUDIO_UPLOAD_FAIL:
                if (obj instanceof String) {
                    String messageId = (String) obj;
                    LogX.d(TAG, "messageId:" + messageId);
                    if (mFamilyLineMessageAdapter != null) {
                        mFamilyLineMessageAdapter.notifyDataSetChanged(messageId, false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Switches the bottom bar to text mode. Passing false, as the panel animation does, drops
     * focus and hides the keyboard instead. If voice mode had hidden the send button while text is
     * still in the field, the button slides back in.
     */
    private void showTextView(boolean showKeyboard) {
        mTextInputView.setVisibility(View.VISIBLE);
        mVoiceInputView.setVisibility(View.GONE);
        mVoiceTextSwitchView.setImageResource(R.drawable.sntvmodule_icon_voice);
        if (showKeyboard) {
            mTextInputView.requestFocus();
            KeybordsUtils.openKeybord(mTextInputView, FamilyLineMainActivity.this);
        } else {
            mTextInputView.clearFocus();
            KeybordsUtils.closeKeybord(mTextInputView, FamilyLineMainActivity.this);
        }
        if (mTextSendView.getTranslationX() != 0f && !TextUtils.isEmpty(mTextInputView.getText().toString())) {
            showSendButtonAnimation();
        }
    }

    /**
     * mHandler is copied to a local so that onDestroy setting it to null between the check and the
     * send cannot cause a NullPointerException. After destruction the message is simply dropped.
     */
    private void sendHandlerMessage(int what, Object data) {
        Handler handler = mHandler;
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    /**
     * Toggles the panel, but does nothing while either panel animator runs, so a second tap cannot
     * start the opposite slide midway.
     */
    private void startMoreOperateViewAnimation() {
        if (mAnimatorIn != null && mAnimatorIn.isRunning()) {
            return;
        }
        if (mAnimatorOut != null && mAnimatorOut.isRunning()) {
            return;
        }
        if (mMoreOperateView.getTranslationY() == 0) {
            dismissMoreOperateViewAnimation();
        } else {
            showMoreOperateViewAnimation();
        }
    }

    /**
     * Closes the panel: height falls from full to 0 while translationY rises to match. With 230
     * px, at value 80 the height is 80 and the translation 150. It ends with a translation equal
     * to the full height, the closed state tested elsewhere.
     */
    private void dismissMoreOperateViewAnimation() {
        if (mAnimatorOut == null) {
            mAnimatorOut = ValueAnimator.ofInt(mMoreOperateViewHeight, 0);
            mAnimatorOut.setDuration(DURATION);
            mAnimatorOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    lp.height = value;
                    mMoreOperateView.setLayoutParams(lp);
                    mMoreOperateView.setTranslationY(mMoreOperateViewHeight - value);
                }
            });
            mAnimatorOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mAnimatorOut.start();
    }

    /**
     * Opens the panel, the reverse of dismissMoreOperateViewAnimation. At start it switches to
     * text mode without the keyboard, so the panel opens over text mode with the keyboard closed.
     */
    private void showMoreOperateViewAnimation() {
        if (mAnimatorIn == null) {
            mAnimatorIn = ValueAnimator.ofInt(0, mMoreOperateViewHeight);
            mAnimatorIn.setDuration(DURATION);
            mAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    lp.height = value;
                    mMoreOperateView.setLayoutParams(lp);
                    mMoreOperateView.setTranslationY(mMoreOperateViewHeight - value);
                }
            });
            mAnimatorIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showTextView(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mAnimatorIn.start();
    }

    /**
     * Hides the send button, first cancelling a running show. Width shrinks from full to 0 while
     * translationX grows to the full width, so a nonzero translationX means hidden. The add icon
     * becomes visible at the start but clickable only at the end.
     */
    private void dismissSendButtonAnimation() {
        if (mAnimatorIn2 != null && mAnimatorIn2.isRunning()) {
            mAnimatorIn2.cancel();
        }
        if (mAnimatorOut2 == null) {
            // The width is captured when the animator is first built and is reused on each later
            // start.
            int width = (int) (mDesity * SEND_BUTTON_WIDTH);
            mAnimatorOut2 = ValueAnimator.ofInt(width, 0);
            mAnimatorOut2.setDuration(DURATION);
            mAnimatorOut2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    lp2.width = value;
                    mTextSendView.setLayoutParams(lp2);
                    mTextSendView.setTranslationX(width - value);
                }
            });
            mAnimatorOut2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAddImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAddImageView.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mAnimatorOut2.start();
    }

    /**
     * Reverse of dismissSendButtonAnimation: the add icon stops taking clicks at once and turns
     * invisible when the button is fully in. At density 2 the width is 108 px, and at value 40
     * translationX is 68.
     */
    private void showSendButtonAnimation() {
        if (mAnimatorOut2 != null && mAnimatorOut2.isRunning()) {
            mAnimatorOut2.cancel();
        }
        if (mAnimatorIn2 == null) {
            int width = (int) (mDesity * SEND_BUTTON_WIDTH);
            mAnimatorIn2 = ValueAnimator.ofInt(0, width);
            mAnimatorIn2.setDuration(DURATION);
            mAnimatorIn2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    lp2.width = value;
                    mTextSendView.setLayoutParams(lp2);
                    mTextSendView.setTranslationX(width - value);
                }
            });
            mAnimatorIn2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAddImageView.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAddImageView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mAnimatorIn2.start();
    }

    /**
     * Called when a permission request is refused; shows the explanation dialog that matches the
     * request code.
     */
    @Override
    public void permissionRefused(int requestCode) {
        showPermissionDialog(requestCode);
    }

    /**
     * Closes the keyboard before leaving, so it does not stay open over the previous screen.
     */
    @Override
    public void onBackPressed() {
        KeybordsUtils.closeKeybord(mTextInputView, this);
        super.onBackPressed();
    }

    /**
     * Only RESULT_OK adds a local summary row: one for a recorded video, or one whose text
     * includes the photo count from the edit screen, which defaults to 0. Nothing is submitted for
     * these rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RECORD_VIDEO_CODE: {
                    sendTextMessage("已成功发送 1 个视频", false);
                    break;
                }
                case IMAGE_TEXT_EDIT_REQUEST_CODE: {
                    int count = data.getIntExtra("count", 0);
                    sendTextMessage("已成功发送 " + count + " 张照片", false);
                    break;
                }
            }
        }
    }

    /**
     * Paths are read only for READ_EXTERNAL_STORAGE_CODE or PREVIEW_IMAGE_REQUEST_CODE. With one
     * or more paths, the edit screen opens with them and the device id, and its result returns as
     * IMAGE_TEXT_EDIT_REQUEST_CODE.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent event) {
        int requestCode = event.requestCode;
        List<String> filePaths = null;
        if (requestCode == READ_EXTERNAL_STORAGE_CODE || requestCode == PREVIEW_IMAGE_REQUEST_CODE) {
            filePaths = event.getImagePathList();
        }
        if (ListUtils.getSize(filePaths) > 0) {
            Intent intent = new Intent(this, ImageSendEditActivity.class);
            intent.putStringArrayListExtra("list", (ArrayList<String>) filePaths);
            intent.putExtra("deviceId", mDeviceId);
            startActivityForResult(intent, IMAGE_TEXT_EDIT_REQUEST_CODE);
        }
    }

    @Override
    public void permissionFailing(int requestCode) {

    }

    /**
     * Routes a granted permission. Video needs two grants, asked for one at a time: after CAMERA,
     * RECORD_AUDIO is requested under the same code. This method then runs again and opens the
     * recorder once both are held. Each path that proceeds also clears its first-use flag.
     */
    @Override
    public void permissinSucceed(int requestCode) {
        switch (requestCode) {
            case RECORD_AUDIO_CODE:
                showVoiceView();
                ApplicationUtils.getInstance().savePreferencesBoolean("isVoiceLeaveMessageShow", false);
                break;
            case CAMERA_PERMISSION_CODE:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(this, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
                } else {
                    gotoActivityByCode(requestCode);
                    ApplicationUtils.getInstance().savePreferencesBoolean("IS_FAMILY_LINE_CAMERA_RECORDING", false);
                }
                break;
            case READ_EXTERNAL_STORAGE_CODE:
                gotoActivityByCode(requestCode);
                ApplicationUtils.getInstance().savePreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT", false);
                break;
        }
    }

    /**
     * Launches the screen for a granted code: the photo picker, or the camera recorder, whose
     * result comes back as RECORD_VIDEO_CODE. The literal 3 passed to the picker equals
     * READ_EXTERNAL_STORAGE_CODE.
     */
    private void gotoActivityByCode(int requestCode) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE: {
                ModuleManager.gotoPhotoPickerActivity(3, 9, true, new ArrayList<String>());
                break;
            }
            case CAMERA_PERMISSION_CODE: {
                CameraRecordActivity.startActivityForResult(this, RECORD_VIDEO_CODE, mDeviceId);
                break;
            }
        }
    }

    /**
     * On first use the voice intro dialog is shown, and the permission is checked in the same
     * call. If it is already granted the bar switches to voice mode; otherwise a request goes out
     * and the keyboard is closed, and a grant lands in permissinSucceed.
     */
    private void checkRecordAudioPermission() {
        boolean isShowFirst = ApplicationUtils.getInstance().readPreferencesBoolean("isVoiceLeaveMessageShow", true);
        if (isShowFirst) {
            showVoiceDialog(mContext.getResources().getString(R.string.voice_info_title), mContext.getResources().
                    getString(R.string.voice_leave_message_info_content));
        }
        String[] permissions = {Manifest.permission.RECORD_AUDIO};//目前语音需要的权限
        if (checkPermissions(permissions)) {
            showVoiceView();
        } else {
            requestPermission(this, permissions, RECORD_AUDIO_CODE);
            mTextInputView.clearFocus();
            KeybordsUtils.closeKeybord(mTextInputView, this);
        }
    }

    /**
     * Switches to voice mode and tidies the bar: the keyboard is closed, the panel is closed if
     * open, and the send button is hidden if fully shown. A send button mid-slide has a
     * translationX between 0 and full width, so it is left alone.
     */
    private void showVoiceView() {
        mTextInputView.setVisibility(View.GONE);
        mVoiceInputView.setVisibility(View.VISIBLE);
        mVoiceTextSwitchView.setImageResource(R.drawable.sntvmodule_icon_text);
        mTextInputView.clearFocus();
        KeybordsUtils.closeKeybord(mTextInputView, FamilyLineMainActivity.this);
        if (mMoreOperateView.getTranslationY() == 0) {
            startMoreOperateViewAnimation();
        }
        if (mTextSendView.getTranslationX() == 0) {
            dismissSendButtonAnimation();
        }
    }

    /**
     * The first time, an album dialog explains the need and its confirm runs the request.
     * Afterwards the storage permission is checked directly, and a grant routes through
     * gotoActivityByCode.
     */
    private void showSelectImagePermission(int requestCode) {
        boolean isShow = ApplicationUtils.getInstance().readPreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT",
                true);
        if (isShow) {
            showAlbumDialog(mContext.getResources().getString(R.string.sntvmodule_album_permission_message),
                    requestCode);
        } else {
            String[] permissionArr = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (checkPermissions(permissionArr)) {
                gotoActivityByCode(requestCode);
            } else {
                requestPermission(this, permissionArr, requestCode);
            }
        }
    }

    /**
     * Same pattern for video, which needs both CAMERA and RECORD_AUDIO. When not both are held,
     * only the first missing one is requested, camera first; the other follows from
     * permissinSucceed.
     */
    private void showRequestCameraPermission(int requestCode) {
        boolean isCameraRecord = ApplicationUtils.getInstance().readPreferencesBoolean("IS_FAMILY_LINE_CAMERA_RECORDING",
                true);
        if (isCameraRecord) {
            showCameraDialog(mContext.getResources().getString(R.string.sntvmodule_camera_permission_message),
                    requestCode);
        } else {
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};
            if (checkPermissions(permissions)) {
                gotoActivityByCode(requestCode);
            } else {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(this, new String[]{Manifest.permission.CAMERA}, requestCode);
                } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(this, new String[]{Manifest.permission.RECORD_AUDIO},
                            requestCode);
                }
            }
        }
    }

    /**
     * Explains a refused permission with an acknowledge-only dialog. For the camera code it checks
     * which grant is still missing, camera before microphone; if both are held, the title and
     * content stay empty.
     */
    private void showPermissionDialog(int permissionCode) {
        switch (permissionCode) {
            case RECORD_AUDIO_CODE: {
                String title = mContext.getResources().getString(R.string.common_voice_title);
                String content = mContext.getResources().getString(R.string.common_voice_message);
                CommonDialog.showDialog(getActivity(), title, content, "",
                        "知道了", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        });
                break;
            }
            case CAMERA_PERMISSION_CODE: {
                String title = "";
                String content = "";
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    title = mContext.getResources().getString(R.string.common_camera_title);
                    content = mContext.getResources().getString(R.string.common_camera_message);
                } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    title = mContext.getResources().getString(R.string.common_voice_title);
                    content = mContext.getResources().getString(R.string.common_voice_message);
                }
                CommonDialog.showDialog(getActivity(), title, content, "",
                        "知道了", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        });
                break;
            }
            case READ_EXTERNAL_STORAGE_CODE: {
                String title = mContext.getResources().getString(R.string.common_storage_title);
                String content = mContext.getResources().getString(R.string.common_storage_message);
                CommonDialog.showDialog(getActivity(), title, content, "",
                        "知道了", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        });
                break;
            }
        }
    }

    private void showVoiceDialog(String title, String content) {
        // First-use dialog for voice messages. Confirming clears isVoiceLeaveMessageShow so
        // checkRecordAudioPermission shows it only once, then repeats that method's permission
        // check.
        new PermissionDialog(this, R.style.versionDialog,
                new PermissionDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The dialog is dismissed once confirmed, whether recording can begin at
                        // once or the permission still has to be requested.
                        if (confirm && dialog != null) {
                            ApplicationUtils.getInstance().savePreferencesBoolean("isVoiceLeaveMessageShow", false);
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            if (checkPermissions(permissions)) {
                                showVoiceView();
                                dialog.dismiss();
                            } else {
                                requestPermission(getActivity(), permissions, RECORD_AUDIO_CODE);
                                mTextInputView.clearFocus();
                                KeybordsUtils.closeKeybord(mTextInputView, getActivity());
                                dialog.dismiss();
                            }
                        }
                    }
                }).setTitle(title).setContent(content).show();
    }

    /**
     * First-use album dialog. Confirm clears IS_FAMILY_LINE_IMAGE_SELECT so later taps skip it,
     * then checks storage access and either opens the picker or requests the grant.
     */
    private void showAlbumDialog(String content, int requestCode) {
        new PermissionDialog(this, R.style.versionDialog,
                new PermissionDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm && dialog != null) {
                            ApplicationUtils.getInstance().savePreferencesBoolean("IS_FAMILY_LINE_IMAGE_SELECT",
                                    false);
                            String[] permissionArr = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            if (checkPermissions(permissionArr)) {
                                gotoActivityByCode(requestCode);
                            } else {
                                requestPermission(getActivity(), permissionArr, requestCode);
                            }
                            dialog.dismiss();
                        }
                    }
                }).setTitle(getResources().getString(R.string.user_info_album_title)).setContent(content).show();
    }

    /**
     * First-use camera dialog. Confirm clears IS_FAMILY_LINE_CAMERA_RECORDING and runs the same
     * one-at-a-time request as showRequestCameraPermission.
     */
    private void showCameraDialog(String content, int requestCode) {
        new PermissionDialog(this, R.style.versionDialog,
                new PermissionDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm && dialog != null) {
                            ApplicationUtils.getInstance().savePreferencesBoolean("IS_FAMILY_LINE_CAMERA_RECORDING",
                                    false);
                            String[] permissions = {Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO};
                            if (checkPermissions(permissions)) {
                                gotoActivityByCode(requestCode);
                            } else {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermission(getActivity(), new String[]{Manifest.permission.CAMERA},
                                            requestCode);
                                } else if (ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermission(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                                            requestCode);
                                }
                            }
                            dialog.dismiss();
                        }
                    }
                }).setTitle(getResources().getString(R.string.update_info_title)).setContent(content).show();
    }

    /**
     * Failure code "2102" gets an acknowledge-only dialog with no resend. Any other code,
     * including an empty one, offers resend through reSendMessage and a cancel that does nothing.
     * An empty description falls back to a string resource.
     */
    private void showResendDialog(String code, String desc, FamilyLineMessageEntity entity) {
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.sntvmodule_image_upload_fail);
        }
        if ("2102".equals(code)) {
            displayAlertDialog2(desc, getString(R.string.sntvmodule_i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            displayAlertDialog(desc, getString(R.string.sntvmodule_resend), getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSendMessage(entity);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Removes the pending upload task if the pool has not started it. It also clears queued
     * handler messages and nulls the handler, so a failure posted later by a running upload is
     * dropped.
     */
    @Override
    public void onDestroy() {
        if (mFileUploadRunnable != null) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mFileUploadRunnable);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Releases the shared audio player each time the screen pauses, before the base class
        // handles the pause.
        AudioPlayManager.release();
        super.onPause();
    }
}
