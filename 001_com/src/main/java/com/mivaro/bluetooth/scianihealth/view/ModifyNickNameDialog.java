/*
 * Dialog for editing a nickname. It has a text field capped by a weighted length filter, a clear
 * icon shown only while there is text, and cancel and OK buttons that report to optional listeners
 * and then close. The views exist only after onCreate runs, which happens when the dialog is first
 * shown, so setEditOldName must be called after show.
 */
package com.mivaro.bluetooth.scianihealth.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class ModifyNickNameDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private EditText mNickNameEdit;
    private ImageView mDelIv;
    private TextView mLeftCancelBtn;
    private TextView mRightOKBtn;

    private String mName;

    /**
     * Counted in double-width characters. The filter gets twice this value, so the field holds 16
     * characters below 128, or 8 other characters, or a mix.
     */
    private static final int MAX_LENGTH = 8;


    private OnLeftBtnClickListener onLeftBtnClickListener;
    private OnRightBtnClickListener onRightBtnClickListener;

    public void setOnLeftBtnListener(OnLeftBtnClickListener onLeftBtnClickListener) {
        this.onLeftBtnClickListener = onLeftBtnClickListener;
    }

    public void setOnRightBtnListener(OnRightBtnClickListener onRightBtnClickListener) {
        this.onRightBtnClickListener = onRightBtnClickListener;
    }

    public ModifyNickNameDialog(Context context) {
        super(context, R.style.selector_dialog);
        this.context = context;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modify_nick_name_dialog);

        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {

        mNickNameEdit = (EditText) this.findViewById(R.id.nick_name_edit);
        mNickNameEdit.addTextChangedListener(mTextWatcher);
        // Installing the filter replaces any filters set on this field in the layout.
        setFilter(mNickNameEdit, MAX_LENGTH * 2);

        mDelIv = (ImageView) this.findViewById(R.id.nick_name_del_iv);
        mDelIv.setOnClickListener(this);
        mDelIv.setVisibility(View.GONE);

        mLeftCancelBtn = (TextView) this.findViewById(R.id.alert_cancel_btn);
        mRightOKBtn = (TextView) this.findViewById(R.id.alert_ok_btn);

        mLeftCancelBtn.setOnClickListener(this);
        mRightOKBtn.setOnClickListener(this);


    }

    /**
     * Scores each character below 128 as 1 and every other character as 2. It returns only the
     * part of the input that keeps the total at or under max.
     */
    private void setFilter(EditText editText, final int max) {
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        //计算原有文本的长度
                        int sourceLen = 0;
                        int char_cnt;
                        // The loop stops as soon as the total passes max. char_cnt then sits one
                        // past the character that crossed the limit, which is why that character
                        // is cut with char_cnt - 1.
                        for (char_cnt = 0; sourceLen <= max && char_cnt < dest.length(); char_cnt++) {
                            if (char_cnt >= dstart && char_cnt < dend) {
                                continue;
                            }
                            if (dest.charAt(char_cnt) < 128) {//小于128的字符，长度为1
                                ++sourceLen;
                            } else {
                                sourceLen += 2;
                            }
                        }
                        if (sourceLen > max) {
                            CharSequence c = dest.subSequence(0, char_cnt - 1);
                            return c;
                        }
                        //计算追加文字的长度，累加在原有长度之上
                        int addIndex;
                        // All of dest is counted except the range dstart..dend being replaced.
                        // source is read from 0 to its full length, not from start to end.
                        for (addIndex = 0; sourceLen <= max && addIndex < source.length(); addIndex++) {
                            if (source.charAt(addIndex) < 128) {
                                ++sourceLen;
                            } else {
                                sourceLen += 2;
                            }
                        }
                        if (sourceLen > max) {
                            CharSequence c = source.subSequence(0, addIndex - 1);

                            return c;

                        } else {
                            //返回追加的文字
                            return source.subSequence(0, addIndex);
                        }
                    }
                }
        });

    }

    /**
     * Shows the clear icon only while the field is non-empty. Clearing through the icon or through
     * setText("") therefore hides it again.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!TextUtils.isEmpty(s)) {
                mDelIv.setVisibility(View.VISIBLE);
            } else {
                mDelIv.setVisibility(View.GONE);
            }


        }
    };

    /**
     * Setting the text also fires the watcher, so the clear icon appears when the old name is
     * non-empty.
     */
    public void setEditOldName(String name) {

        this.mName = name;
        mNickNameEdit.setText(mName);
        resetCursor(mNickNameEdit, name);

    }

    /**
     * 重置输入框的光标
     */
    public static void resetCursor(EditText editText, String newStr) {
        if (TextUtils.isEmpty(newStr) || editText == null) {
            return;
        }
        int endIndex = newStr.length();
        // Puts the cursor at the end of newStr. This matches the field only if the filter did not
        // shorten the text, and setSelection throws if the index is past the field's length.
        editText.setSelection(endIndex < 0 ? 0 : endIndex);//默认将光标放到输入内容最后
    }

    @Override
    public void onClick(View v) {
        if (R.id.nick_name_del_iv == v.getId()) {
            mNickNameEdit.setText("");
        } else if (R.id.alert_ok_btn == v.getId()) {
            // An OK press with only whitespace does nothing and keeps the dialog open. A valid
            // press passes the untrimmed text to the listener before closing.
            if (!TextUtils.isEmpty(mNickNameEdit.getText().toString().trim())) {
                if (onRightBtnClickListener != null) {
                    onRightBtnClickListener.onClick(mNickNameEdit.getText().toString());
                }
                dismiss();
            }
        } else if (R.id.alert_cancel_btn == v.getId()) {
            // Cancel always closes the dialog, with or without a listener.
            if (onLeftBtnClickListener != null) {
                onLeftBtnClickListener.onClick();
            }
            dismiss();
        }
    }


    public interface OnLeftBtnClickListener {

        public void onClick();

    }

    public interface OnRightBtnClickListener {

        /**
         * Receives the field text exactly as entered, with no trimming.
         */
        public void onClick(String nickName);

    }

}
