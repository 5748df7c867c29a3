/*
 * Shows a dialog for entering or renaming a family or room name. onCreate inflates the layout, and
 * initView fills in the field, title and hint from the constructor's type and name. Confirming a
 * non-blank entry sends it to the caller's Handler as a message with what 2 and the text as obj,
 * then dismisses the dialog. Cancel instead tells the optional OnCloseListener, with confirm
 * false, before dismissing. The Handler passed in must be non-null by the time submit is tapped,
 * since submit uses it without a check.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.dialog;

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

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.NameLengthFilter;
import com.mivaro.smarthome.utils.ToastUtil;

/**
 * 家庭名称编辑弹窗
 */
public class NameEditDialog extends Dialog implements View.OnClickListener {

    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView title;
    private ImageButton deleteBtn;
    private EditText homeName;
    private Context mContext;
    /**
     * 0-家庭
     * 1-房间
     */
    private int type;
    private String nameString;
    private OnCloseListener listener;
    private Handler mHandler;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * type picks both the hint and the empty-name toast: 0 for a family, 1 for a room, and any
     * other value gets generic text. A null or empty nameString gives the "add" title; otherwise
     * the dialog gets the "edit" title and the name is put into the field.
     */
    public NameEditDialog(Context context, int type, int theme, String nameString, Handler handler) {
        super(context, theme);
        this.mContext = context;
        this.nameString = nameString;
        this.mHandler = handler;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_home_edit);
        // Touches outside the dialog don't close it.
        this.setCanceledOnTouchOutside(false);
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
        //最大限制长度
        int maxLength = 32;
        // setFilters replaces any filters set by the layout, so NameLengthFilter with the limit of
        // 32 is the only filter on the field.
        InputFilter[] filters = {new NameLengthFilter(maxLength)};
        homeName.setFilters(filters);
        homeName.setText(nameString);
        // Puts the cursor after the prefilled text, so typing appends to the existing name.
        homeName.setSelection(homeName.getText().length());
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
            this.dismiss();
        } else if (i == R.id.submit) {
            nameString = homeName.getText().toString();
            // The blank check uses the trimmed text, but the untrimmed text is what gets sent. For
            // example, " Kitchen " goes out with its spaces. Input made only of spaces just shows
            // a toast and leaves the dialog open.
            if (TextUtils.isEmpty(nameString.trim())) {
                if (type == 0) {
                    ToastUtil.showToast(mContext, "家庭名称不能为空", 1000);
                } else if (type == 1) {
                    ToastUtil.showToast(mContext, "房间名称不能为空", 1000);
                } else {
                    ToastUtil.showToast(mContext, "名称不能为空", 1000);
                }
            } else {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = nameString;
                mHandler.sendMessage(message);
                this.dismiss();
            }
        } else if (i == R.id.delete_btn) {
            // Only empties the field; the dialog stays open.
            homeName.setText("");
        }
    }
}
