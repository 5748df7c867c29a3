/*
 * Dialog for entering or renaming a name. type 0 means a home, 1 a room, and any other value a
 * generic name; the type only changes the hint and the empty-name toast. The caller supplies a
 * Handler, and a non-blank submit posts a message with what = 2 and the entered text as obj, then
 * dismisses. Cancel reports to the OnCloseListener when one is set and then dismisses; the clear
 * button only empties the field. Views exist only after onCreate, so initView runs there.
 */
package com.mivaro.smarthome.ui.homemaneger.dialog;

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
 * 名称编辑弹窗
 *
 */

public class NameEditDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView title;
    private EditText homeName;
    private String nameString;
    private TextView submitTxt;
    private TextView cancelTxt;
    private ImageButton deleteBtn;
    private OnCloseListener listener;
    private Handler mHandler;
    private int type;

    public NameEditDialog(Context context, int editHint, int themeResId, String name, Handler handler) {
        super(context, themeResId);
        this.mContext = context;
        this.nameString = name;
        this.mHandler = handler;
        type = editHint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_edit);
        // Touching outside the dialog does not dismiss it.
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
        // Input is capped by NameLengthFilter with a limit of 32; how length is counted is up to
        // that filter.
        homeName.setFilters(new InputFilter[]{new NameLengthFilter(32)});
        homeName.setText(nameString);
        // Puts the cursor after the prefilled text, for example at index 4 for a four-character
        // name.
        homeName.setSelection(homeName.getText().length());

        // An empty initial name means a new name is being added; any other name means it is being
        // edited.
        if (TextUtils.isEmpty(nameString)) {
            title.setText("新增名称");
        } else {
            title.setText("修改名称");
        }
        if (type == 0) {
            homeName.setHint("请输入家的名称");
        } else if (type == 1) {
            homeName.setHint("请输入房间名称");
        } else {
            homeName.setHint("请输入名称");
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();

        } else if (i == R.id.submit) {
            nameString = homeName.getText().toString();
            // The text is trimmed only for this check: "  ab " passes and is sent with its spaces,
            // while "   " shows the toast and keeps the dialog open.
            if (TextUtils.isEmpty(nameString.trim())) {
                if (type == 0) {
                    ToastUtil.showToast(mContext, "家庭名称不能为空", 1000);
                } else if (type == 1) {
                    ToastUtil.showToast(mContext, "房间名称不能为空", 1000);
                } else {
                    ToastUtil.showToast(mContext, "名称不能为空", 1000);
                }

            } else {
                // The receiving Handler tells this result apart from other messages by what = 2.
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = nameString;
                mHandler.sendMessage(msg);
                dismiss();
            }

        } else if (i == R.id.delete_btn) {
            homeName.setText("");

        }

    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }


}
