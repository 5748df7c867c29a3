/*
 * Shows a comment composer for one topic and keeps the unsent text as a draft in a local database,
 * keyed by the topic id. controlView loads any saved draft into the editor and the collapsed hint
 * line. The host calls controlShowSoft and controlHideSoft as the keyboard opens and closes; these
 * switch between a collapsed bar and an expanded editor with a translucent shade, and hiding saves
 * the current text as the draft. Sending posts the text to the server, and a handler receives the
 * reply as message 1006. When ret is "0", the fragment broadcasts "change", clears the editor and
 * the stored draft, hides the keyboard and calls OnRefreshData.
 */
package com.mivaro.smarthome.ui.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.community.SendComment;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.community.SendCommentHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.CommentDraft;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.net.URLEncoder;

/***********************************************************************
 * Module:  CommentDraftFragment.java
 * Description: 评论草稿箱
 ***********************************************************************/
@SuppressLint("ValidFragment")
public class CommentDraftFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = CommentDraftFragment.class.getSimpleName();
    private Context mContext;
    private View mLayoutView;
    /**
     * 半透明遮罩
     */
    private View mShadowView;
    /**
     * 草稿箱view
     */
    private RelativeLayout mDraftView;
    /**
     * 草稿简短提示文本
     */
    private TextView mDraftTip;
    /**
     * 默认编辑icon
     */
    private ImageView mEditLogo;
    /**
     * 评论编辑框
     */
    private EditText mEditText;
    /**
     * 评论内容时，提交按钮
     */
    private TextView mSend;
    /**
     * 默认提示文本view
     */
    private TextView mHintText;
    /**
     * 默认草稿箱view
     */
    private RelativeLayout mDefaultDraftView;
    /**
     * 草稿箱内容数据
     */
    private String mDraftContent;
    private boolean hasData = true;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 主题id
     */
    private String topicId;
    /**
     * 评论数量
     */
    private String mCommentCount;

    /**
     * Lets the host reload the comment list after a successful post; isSendSuccess calls it
     * without a null check, so it must be set before any send can succeed.
     */
    public interface OnRefreshData {
        void refresh();
    }

    private OnRefreshData mOnRefreshData;

    public void setmOnRefreshData(OnRefreshData mOnRefreshData) {
        this.mOnRefreshData = mOnRefreshData;
    }

    @SuppressLint("ValidFragment")
    public CommentDraftFragment(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so no container layout params are applied to the root view.
        mLayoutView = inflater.inflate(R.layout.fragment_comment_draft, null);

        // The order matters: initView fills the view fields that setClick and controlView use.
        initView();
        setClick();
        controlView();
        // The watcher only logs; it does not save the draft or change the UI.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogX.e("onTextChanged", "s:" + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogX.e("beforeTextChanged", "s:" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogX.e("afterTextChanged", "s:" + s);
            }
        });

        return mLayoutView;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mContext = getActivity();
        mShadowView = mLayoutView.findViewById(R.id.shadow_view);
        // Shade at 40 % opacity over the content while the editor is expanded.
        mShadowView.setAlpha(0.4f);
        mDraftView = (RelativeLayout) mLayoutView.findViewById(R.id.boottom_view);
        mEditLogo = (ImageView) mLayoutView.findViewById(R.id.default_iv_write_icon);
        mDraftTip = (TextView) mLayoutView.findViewById(R.id.default_draft_tip);
        mEditText = (EditText) mLayoutView.findViewById(R.id.et);
        mSend = (TextView) mLayoutView.findViewById(R.id.btn_send);
        mHintText = (TextView) mLayoutView.findViewById(R.id.default_hint_text);
        mDefaultDraftView = (RelativeLayout) mLayoutView.findViewById(R.id.default_boottom_view);
    }

    /**
     * 设置点击事件
     */
    private void setClick() {
        mEditLogo.setOnClickListener(this);
        mDraftTip.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mHintText.setOnClickListener(this);
    }

    /**
     * 控制界面
     */
    private void controlView() {

        // Only a non-empty stored draft fills the editor and hint and shows the draft tip; the
        // default collapsed bar is shown whether or not a draft exists.
        if (DbSingleton.getSingleton().getCommentDraftByDraftId(topicId) != null) {
            mDraftContent = DbSingleton.getSingleton().getCommentDraftByDraftId(topicId).getDraftContent();
            if (!TextUtils.isEmpty(mDraftContent)) {
                mEditText.setText(mDraftContent);
                mHintText.setText(mDraftContent);
                // 默认界面草稿箱简短提示文本
                mDraftTip.setVisibility(View.VISIBLE);
            }
        }

        // 默认界面草稿箱
        mDefaultDraftView.setVisibility(View.VISIBLE);
    }

    /**
     * Message 1006 carries the parsed SendComment; a null bean or any ret other than "0" is
     * ignored, so a failed post leaves the text and draft as they are.
     */
    private Handler mSendCommentHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1006:
                    SendComment bean = (SendComment) msg.obj;
                    if (bean != null) {
                        if ("0".equals(bean.getRet())) {
                            isSendSuccess(true);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 发表评论接口
     */
    private void sendTask() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // sendTask is reached only from onClick after the login check, so the user bean is
        // expected to be present here.
        userId = userBean.userId;
        RequestParams rParams = new RequestParams();
        rParams.add("userId", userId);
        rParams.add("topicId", topicId);
        // The comment is URL-encoded with the one-argument encode, which uses the platform default
        // charset; for example "a b" becomes "a+b".
        rParams.add("comment", URLEncoder.encode(mEditText.getText().toString()));
        String url = SmartHomeConfig.getInstance().httpBaseV2 + "topic/releaseComments";
        HttpUtil.post(url, rParams, new SendCommentHandler(mSendCommentHandler));
    }

    /**
     * 是否发布成功
     *
     * @param bSuccess 是否成功
     */
    private void isSendSuccess(boolean bSuccess) {
        if (bSuccess) {
            Intent intent = new Intent();
            intent.putExtra("isComment", true);
            // Other screens listening for "change" learn that a comment was added through the
            // isComment extra.
            intent.setAction("change");
            mContext.sendBroadcast(intent);

            // 草稿箱提示文本
            mDraftTip.setVisibility(View.GONE);

            // 清空输入框数据、删除草稿、收起键盘
            mEditText.setText("");
            // The stored draft is deleted as well as cleared from the editor, so the next
            // controlView finds nothing to restore.
            DbSingleton.getSingleton().deleteCommentDraftByDraftId(topicId);
            AppUtils.hideInputMethod(mContext);
            //更新评论列表
            mOnRefreshData.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_iv_write_icon:
            case R.id.default_draft_tip:
            case R.id.default_hint_text:
                // 弹出键盘
                AppUtils.showInputMethod(mContext);
                break;
            case R.id.btn_send:
                // 发表文字框中是否有文字
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    // 判断用户是否登录
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        startActivity(new Intent(getActivity(), LoginManageActivity.class));
                    } else {
                        sendTask();
                    }
                }
                break;
        }
    }


    /**
     * 控制隐藏键盘
     */
    public void controlHideSoft() {
        // 软键盘界面发表控件
        mSend.setVisibility(View.INVISIBLE);
        // 软键盘界面草稿箱
        mDefaultDraftView.setVisibility(View.VISIBLE);
        // 编辑草稿箱
        mDraftView.setVisibility(View.INVISIBLE);

        // The draft is read from the editor on each hide, and the collapsed hint line mirrors it.
        mDraftContent = mEditText.getText().toString();
        mHintText.setText(mDraftContent);
        // The shade is visible only after controlShowSoft, so the save runs once per show/hide
        // cycle and repeated hide calls do not rewrite the row; empty text is saved as an empty
        // draft, which controlView treats as no draft.
        if (mShadowView.getVisibility() == View.VISIBLE) {
            mShadowView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mDraftContent)) {
                //显示草稿箱
                mDraftTip.setVisibility(View.VISIBLE);
            } else {
                //隐藏草稿箱
                mDraftTip.setVisibility(View.GONE);
            }

            //保存草稿数据
            CommentDraft bean = new CommentDraft();
            bean.setDraftId(topicId);
            bean.setDraftContent(mDraftContent);
            DbSingleton.getSingleton().insertAndUpdateCommentDraftByDraftId(bean);
        }
    }

    /**
     * 控制显示键盘
     */
    public void controlShowSoft() {
        // 发表按钮
        mSend.setVisibility(View.VISIBLE);
        // 显示遮罩
        mShadowView.setVisibility(View.VISIBLE);
        // 默认界面草稿箱
        mDefaultDraftView.setVisibility(View.INVISIBLE);
        // 编辑草稿箱
        mDraftView.setVisibility(View.VISIBLE);

        // 延迟获取焦点，待界面更新完毕
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //聚焦
                mEditText.setFocusable(true);
                // Focus is enabled and requested inside the delayed runnable, so the editor takes
                // input only after the expanded views are laid out.
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();

                // 将光标移到最后
                CharSequence text = mEditText.getText();
                // Placing the selection at text.length() puts the cursor after the last character;
                // for a 5-character draft, that is index 5.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            }
        }, 1000);

    }

}
