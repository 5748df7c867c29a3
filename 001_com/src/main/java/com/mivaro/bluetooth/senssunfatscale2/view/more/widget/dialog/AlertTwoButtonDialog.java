/*
 * Shows a styled alert with a title, a message and two buttons; tapping either button calls the
 * listener registered for it and then closes the dialog. The text views are looked up only in
 * onCreate, so setTitle, setContent and the button-text setters must come after show() or
 * create(); calls made earlier dereference null fields. Listeners may be set at any time, and
 * either may be left null.
 */
package com.mivaro.bluetooth.senssunfatscale2.view.more.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class AlertTwoButtonDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mLeftCancelBtn;
    private TextView mRightOKBtn;

    public interface OnLeftBtnClickListener{
        void onClick();
    }

    public interface OnRightBtnClickListener{
        void onClick();
    }

    private OnLeftBtnClickListener onLeftBtnClickListener;
    private OnRightBtnClickListener onRightBtnClickListener;

    public AlertTwoButtonDialog(Context context) {
        super(context, R.style.selector_dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_two_button_dialog);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.alert_title_tv);
        mContentTv = (TextView) findViewById(R.id.alert_content_tv);
        mLeftCancelBtn = (TextView) findViewById(R.id.alert_cancel_btn);
        mRightOKBtn = (TextView) findViewById(R.id.alert_ok_btn);

        // Both buttons share this dialog as their click listener, and onClick tells them apart by
        // view id.
        mLeftCancelBtn.setOnClickListener(this);
        mRightOKBtn.setOnClickListener(this);
    }

    /**
     * Writes into the layout's own title view rather than the window title; a String argument
     * selects this overload over Dialog's CharSequence one.
     */
    public void setTitle(String title){
        mTitleTv.setText(title);
    }

    public void setContent(String content){
        mContentTv.setText(content);
    }

    public void setRightTextBtn(String txt){
        mRightOKBtn.setText(txt);
    }

    public void setLeftBtnText(String txt){
        mLeftCancelBtn.setText(txt);
    }

    @Override
    public void onClick(View v) {
        if (R.id.alert_cancel_btn == v.getId()){
            if (onLeftBtnClickListener != null){
                onLeftBtnClickListener.onClick();
            }
        }else if (R.id.alert_ok_btn == v.getId()){
            if (onRightBtnClickListener != null){
                onRightBtnClickListener.onClick();
            }
        }
        // Dismissal follows either button tap even when no listener is registered, and it runs
        // only after the listener returns.
        dismiss();
    }

    public void setOnLeftBtnListener(OnLeftBtnClickListener onLeftBtnClickListener) {
        this.onLeftBtnClickListener = onLeftBtnClickListener;
    }

    public void setOnRightBtnListener(OnRightBtnClickListener onRightBtnClickListener) {
        this.onRightBtnClickListener = onRightBtnClickListener;
    }
}
