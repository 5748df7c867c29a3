/*
 * Shows a dialog for entering or changing a name. Its title depends on whether a starting name was
 * given, and its hint and empty-name toast depend on the type code: 0 home, 1 room, 2 generic, any
 * other value linkage. The constructor stores name, type and handler, onCreate inflates the layout
 * and initView fills the widgets, then onClick handles cancel, submit and clear. A non-blank
 * submit is posted to the caller's Handler as a message with what 2 and the typed text as obj, and
 * the dialog closes.
 */
package com.mivaro.smarthome.linkage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.NameLengthFilter;
import com.mivaro.smarthome.utils.ToastUtil;

/**
 * 名称编辑对话框
 */

public class NameEditDialog extends Dialog implements View.OnClickListener {
    /**
     * Told on cancel with confirm false when non-null; a submit reports through mHandler, not this
     * listener.
     */
    private OnCloseListener listener;
    private Context mContext;
    private EditText homeName;
    private TextView submitTxt;
    private TextView title;
    private TextView cancelTxt;
    private ImageButton deleteBtn;
    private String nameString;
    private Handler mHandler;
    /**
     * Picks the hint and the empty-name toast: 0, 1 and 2 have their own wording, and every other
     * value uses the linkage wording.
     */
    private int type;


    /**
     * The handler must be non-null, since a successful submit sends through it.
     */
    public NameEditDialog(Context context, int type, int themeResId, String name, Handler handler) {
        super(context, themeResId);
        mContext = context;
        nameString = name;
        mHandler = handler;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_edit);
        // Taps outside the dialog are ignored, so a half-typed name is not lost by accident.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        deleteBtn = (ImageButton) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        homeName = (EditText) findViewById(R.id.home_name_edit);
        // Input is capped by NameLengthFilter with limit 32; how characters are counted is defined
        // in that filter.
        homeName.setFilters(new InputFilter[]{new NameLengthFilter(32)});
        homeName.setText(nameString);
        // Puts the cursor after the preset text; with a null name the field is empty and the
        // position is 0.
        homeName.setSelection(homeName.getText().length());
        // A null or empty starting name means a new entry; any other text means an edit.
        if (TextUtils.isEmpty(nameString)) {
            title.setText("新增名称");
        } else {
            title.setText("修改名称");
        }
        if (type == 0) {
            homeName.setHint("请输入家的名称");
        } else if (type == 1) {
            homeName.setHint("请输入房间名称");
        } else if (type == 2) {
            homeName.setHint("请输入名称");
        } else {
            homeName.setHint("请输入联动名称");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (null != listener) {
                    // The listener hears of the cancel before the dialog is dismissed.
                    listener.onClick(NameEditDialog.this, false);
                }
                dismiss();
                break;
            case R.id.submit:
                nameString = homeName.getText().toString();
                // The blank check uses trimmed text, so "   " is rejected, but the untrimmed text
                // is sent, so " a " is posted with its spaces.
                if (TextUtils.isEmpty(nameString.trim())) {
                    if (type == 0) {
                        ToastUtil.showToast(mContext, "家庭名称不能为空", 1000);
                    } else if (type == 1) {
                        ToastUtil.showToast(mContext, "房间名称不能为空", 1000);
                    } else if (type == 2) {
                        ToastUtil.showToast(mContext, "名称不能为空", 1000);
                    } else {
                        ToastUtil.showToast(mContext, "联动名称不能为空", 1000);
                    }
                } else {
                    // The receiving Handler must match what 2; on a blank name the dialog stays
                    // open so the user can retry.
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = nameString;
                    mHandler.sendMessage(message);
                    dismiss();
                }
                break;
            case R.id.delete_btn:
                // Clears the field but leaves the dialog open.
                homeName.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * 关闭监听接口
     */
    public interface OnCloseListener {
        /**
         * confirm is false for a cancel.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

}
