/*
 * Screen for writing a comment on a topic. The topic id and any saved draft come from the
 * launching intent, and the draft is prefilled with the cursor at its end. Sending requires
 * non-empty text, a logged-in user, a network connection and no emoji; it then posts through
 * `SendCommentTask`. The task's listener parses the reply into `SendCommentRes` and routes it to
 * `isSendSuccess`. Leaving through the back key, a tap on the root view, or the view growing
 * taller saves the text as a draft keyed by topic id. A successful send deletes that draft and
 * broadcasts "change".
 */
package com.mivaro.smarthome.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.SendCommentRes;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.controler.oupons.OdinManager;
import com.mivaro.smarthome.controler.community.SendCommentTask;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.CommentDraft;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.WindowSoftRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论回复界面
 */
public class CommentPublishActivity extends SmartHomeBaseActivity implements TextWatcher, View.OnClickListener,
        View.OnKeyListener, WindowSoftRelativeLayout.OnSizeChangedListener {
    private static final String LOG_TAG = CommentPublishActivity.class.getSimpleName();
    private RelativeLayout mRootView;
    private EditText mEditView;
    private TextView mSendView;
    private Context mContext;
    private LoadView mLoadView;
    private String mTopicId;
    /**
     * Makes `onSizeChanged` ignore its first call, so only later size changes can close the
     * screen.
     */
    private boolean flag = true;
    private String mDraftContent;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_publish);
        // `getData` must run first, because it sets `mContext`, which `initView` passes to
        // `LoadView`. The views must exist before `setClick` and `setText` use them.
        getData();
        initView();
        setClick();
        setText();
    }

    /**
     * 获取上个Activity传入的数据
     */
    private void getData() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
        	// Without a "topic" extra, `mTopicId` stays null, and drafts and the request both use
        	// a null id.
        	Topic topic = (Topic) intent.getSerializableExtra("topic");
            if (topic != null) {
                mTopicId = topic.getTopicId();
            }
            mDraftContent = intent.getStringExtra("draftContent");
        }
    }

    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
        mEditView = (EditText) findViewById(R.id.et);
        mSendView = (TextView) findViewById(R.id.btn_send);
        mLoadView = new LoadView(mContext, mRootView, true);
    }

    /**
     * set listener
     */
    private void setClick() {
        mRootView.setOnClickListener(this);
        mSendView.setOnClickListener(this);
        mEditView.addTextChangedListener(this);
        mEditView.setOnKeyListener(this);
    }

    private void setText() {
        mEditView.setText(mDraftContent);
        CharSequence text = mEditView.getText();
        if (text != null) {
            if (text instanceof Spannable) {
                // Places the cursor after the prefilled draft so typing continues at its end.
                Selection.setSelection((Spannable) text, text.length());
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Saves the current text as the topic's draft before finishing. Returning false leaves the
        // key event unconsumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CommentDraft draft = new CommentDraft();
            draft.setDraftId(mTopicId);
            draft.setDraftContent(mEditView.getText().toString());
            DbSingleton.getSingleton().insertAndUpdateCommentDraftByDraftId(draft);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_send:
            // This check is untrimmed. The button's enabled state, however, is set in
            // `afterTextChanged` from the trimmed text.
            if (TextUtils.isEmpty(mEditView.getText().toString())) {
                return;
            }
            AppUtils.hideInputMethod(mContext);
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                if (HttpUtil.isNetworkConnected()) {
                    if (CommonUtils.containsEmoji(mEditView.getText().toString())) {
                        displayToast("对不起您提交的内容包含非法字符，请重新提交");
                        return;
                    }
                    // The loading view shown here is hidden first thing in the result listener,
                    // whatever the outcome.
                    if (!isFinishing() && mLoadView != null) {
                        mLoadView.displayLoadView();
                    }
                    toComment(mTopicId, mEditView.getText().toString(), OdinManager.getOdin());
                } else {
                    displayToast(getResources().getString(R.string.network_withoutnet));
                }
            } else {
                // A logged-out user is sent to the login screen. The typed text stays in the
                // editor.
                startActivity(new Intent(this, LoginManageActivity.class));
            }
            break;

        case R.id.root_view:
            AppUtils.hideInputMethod(mContext);
            CommentDraft draft = new CommentDraft();
            draft.setDraftId(mTopicId);
            draft.setDraftContent(mEditView.getText().toString());
            DbSingleton.getSingleton().insertAndUpdateCommentDraftByDraftId(draft);
            finish();
            overridePendingTransition(R.anim.zoommout, R.anim.zoommout);
            break;

        default:
            break;
        }
    }

    /**
     * 发表评论
     * 
     * @param topicId
     * @param content
     * @param odin
     */
    private void toComment(String topicId, String content, String odin) {
    	// The request carries the user id as a "userId" header. It is tagged with id 0, which the
    	// listener checks before accepting the result.
    	SendCommentTask mSendCommentTask = new SendCommentTask(topicId, content, odin);

        // 请求的header
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("userId", StateInfoUtil.getUserId());
        mSendCommentTask.setHeadMap(headMap);

        // 设置网络请求的 任务的ID 和 任务类型
        mSendCommentTask.setId(0);
        mSendCommentTask.setHeadersTypeAndParamBody(4, null);
        mSendCommentTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!isFinishing() && mLoadView != null) {
                    mLoadView.hideLoadView();
                }
                // A missing task, any id other than 0, or an unsuccessful result is reported as a
                // failure toast.
                if (task != null && task.getId() == 0) {
                    if (result != null && result.isSuccess()) {
                        String json;
                        SendCommentRes mSendCommentRes = null;
                        try {
                            // A parse error is logged and leaves `mSendCommentRes` null, which is
                            // then reported as a failure.
                            json = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            mSendCommentRes = gson.fromJson(json, SendCommentRes.class);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }
                        if (mSendCommentRes == null) {
                            isSendSuccess(false);
                            return;
                        }
                        // Code "0" counts as success. Code "4000" shows a dedicated message and
                        // keeps the screen and draft. Any other code shows the server's
                        // description, or the generic failure toast when the description is empty.
                        if ("0".equals(mSendCommentRes.getCode())) {
                            isSendSuccess(true);
                        } else if ("4000".equals(mSendCommentRes.getCode())) {
                            displayToast("评论内容有敏感信息，请文明评论");
                        } else {
                            String desc = mSendCommentRes.getDesc();
                            if (TextUtils.isEmpty(desc)) {
                                isSendSuccess(false);
                            } else {
                                displayToast(desc);
                            }
                        }
                    } else {
                        isSendSuccess(false);
                    }
                } else {
                    isSendSuccess(false);
                }

            }

        });
        mSendCommentTask.execute();
    }

    /**
     * 判断是否发送成功
     * 
     * @param b
     */
    private void isSendSuccess(boolean b) {
        // On success, the draft is deleted and the text cleared, so reopening the topic starts
        // empty. An intent with action "change" and `isComment=true` is broadcast, then the screen
        // closes with the zoommout animation. On failure, only a toast is shown and the text
        // stays.
        if (b) {
            DbSingleton.getSingleton().deleteCommentDraftByDraftId(mTopicId);
            mEditView.setText("");
            Intent intent = new Intent();
            intent.putExtra("isComment", true);
            intent.setAction("change");
            mContext.sendBroadcast(intent);
            AppUtils.hideInputMethod(mContext);
            showToast(R.drawable.icon_success, R.string.comment_success);
            finish();
            overridePendingTransition(R.anim.zoommout,R.anim.zoommout);
        } else {
            showToast(R.drawable.icon_fail, R.string.comment_fail);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (flag) {
            flag = false;
        } else {
            // Only growth counts: a height change from 800 to 1200 saves the draft and closes the
            // screen, while a shrink from 1200 to 800 does nothing.
            if ((oldh < h)) {
                CommentDraft draft = new CommentDraft();
                draft.setDraftId(mTopicId);
                draft.setDraftContent(mEditView.getText().toString());
                DbSingleton.getSingleton().insertAndUpdateCommentDraftByDraftId(draft);
                finish();
                overridePendingTransition(R.anim.zoommout, R.anim.zoommout);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input of only spaces leaves the send button disabled and in the
        // `sliding_text` colour. Any other character enables it in `color_18B4ed`.
        String newText = s.toString().trim();
        if (TextUtils.isEmpty(newText)) {
            mSendView.setTextColor(getResources().getColor(R.color.sliding_text));
            mSendView.setEnabled(false);
        } else {
            mSendView.setTextColor(getResources().getColor(R.color.color_18B4ed));
            mSendView.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 显示自定义的Toast
     * 
     * @param iconId
     * @param contentId
     */
    private void showToast(int iconId, int contentId) {
        // Builds a centred, short-lived toast from the `toast_layout` view, filled with the given
        // icon and string resources.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.toast_layout, null);
        ImageView iconIv = (ImageView) view.findViewById(R.id.toast_icon_iv);
        iconIv.setImageResource(iconId);
        TextView txtTv = (TextView) view.findViewById(R.id.toast_txt_tv);
        txtTv.setText(contentId);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);// 设置显示时间
        toast.setView(view);
        toast.show();
    }

}
