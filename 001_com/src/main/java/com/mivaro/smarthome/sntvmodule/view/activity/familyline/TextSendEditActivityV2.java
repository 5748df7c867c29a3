/*
 * Edits and sends a text message to a device through TextSendPresenter. The editor starts with a
 * draft loaded from the presenter. A text watcher keeps a character counter and the send button's
 * enabled state in line with the input. Leaving with text offers to keep it as a draft or discard
 * it. Leaving with no text clears any stored draft, and so does a successful send.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.TextSendPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.KeybordsUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

/**
 * 输入文字界面V2
 */
public class TextSendEditActivityV2 extends SnTVBaseActivity<IBaseView, TextSendPresenter> {
    private TextView mTvNumber;
    private String mDeviceId;
    /**
     * Draft read once at start; showExitView uses it to decide whether an empty exit must also
     * clear stored storage.
     */
    private String mDraft;
    private EditText mLeaveMessageEdit;
    private TextView tvSend;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_text_send_edit_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initData();
        initView();
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceId");
        }
        // Loaded before initView, because initView puts it into the editor.
        mDraft = getPresenter().getDraft(mContext);
    }

    private void initView() {
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first and the exit dialog is shown 50 ms later, so the
                // dialog does not appear while the keyboard is still closing.
                KeybordsUtils.closeKeybord(mLeaveMessageEdit, mContext);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showExitView();
                    }
                }, 50);

            }
        });
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 防止发表重复点击
                 */
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String message = String.valueOf(mLeaveMessageEdit.getText());
                // Only an empty text is refused; spaces alone still count as content.
                if (TextUtils.isEmpty(message)) {
                    displayToast("留言内容不可为空");
                } else {
                    displayProgressDialog("正在处理...");
                    getPresenter().sendText(mDeviceId, message);
                }
            }
        });
        mTvNumber = findViewById(R.id.tv_number);
        mLeaveMessageEdit = findViewById(R.id.leave_message_input);
        mLeaveMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit recomputes the length: an empty editor disables and dims the send
                // button and greys the counter.
                int length = mLeaveMessageEdit.getText().toString().length();
                if (length == 0) {
                    tvSend.setEnabled(false);
                    tvSend.setAlpha(0.6f);
                    mTvNumber.setTextColor(Color.parseColor("#BBBBBB"));
                } else {
                    tvSend.setEnabled(true);
                    tvSend.setAlpha(1.0f);
                    mTvNumber.setTextColor(Color.parseColor("#666666"));
                }
                mTvNumber.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns only when the length is exactly 200; the editor itself must stop input
                // beyond that for the warning to mean anything.
                if (mLeaveMessageEdit.getText().toString().length() == 200) {
                    displayToast("最多输入200个字");
                }
            }
        });

        // setText fires the watcher, so the counter and the send button already reflect a restored
        // draft before any typing.
        mLeaveMessageEdit.setText(TextUtils.isEmpty(mDraft) ? "" : mDraft);
        // Puts the caret after the restored draft.
        mLeaveMessageEdit.setSelection(mLeaveMessageEdit.getText().toString().length());
        // Posting the focus request lets it run after the view is attached and laid out.
        mLeaveMessageEdit.post(new Runnable() {
            @Override
            public void run() {
                mLeaveMessageEdit.requestFocus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitView();
    }


    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public TextSendPresenter createPresenter() {
        return new TextSendPresenter();
    }

    @Override
    public void showView(final int code, final Object info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 0:
                        // A sent message must not return as a draft, so the stored draft is
                        // cleared before finishing.
                        getPresenter().saveDraft(mContext, "");
                        hideProgressDialog();
                        displayToast("发表成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 1:
                        hideProgressDialog();
                        displayToast("发送失败，请检查网络后再试");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showExitView() {
        final String textMessage = String.valueOf(mLeaveMessageEdit.getText());
        if (!TextUtils.isEmpty(textMessage)) {
            // The first callback discards the text by storing an empty draft; the second stores
            // the current text as the draft; both then close.
            CommonDialog.showDialog(getActivity(), "将此次编辑保留吗？", "", "", "不保留", "保留", new DialogInterface() {
                @Override
                public void invoke(Object... objects) {
                    getPresenter().saveDraft(mContext, "");
                    finish();
                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... objects) {
                    getPresenter().saveDraft(mContext, textMessage);
                    finish();
                }
            });
        } else {
            // With an empty editor there is nothing to keep, so any earlier draft is cleared
            // before the screen closes.
            if (!TextUtils.isEmpty(mDraft)) {
                getPresenter().saveDraft(mContext, "");
                finish();
            } else {
                finish();
            }
        }
    }
}
