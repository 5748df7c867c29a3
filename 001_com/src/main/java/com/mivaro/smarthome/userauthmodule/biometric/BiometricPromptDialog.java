/*
 * Shows a fixed-layout Android dialog with a use-password button and a cancel button, and reports
 * user actions to one optional callback. Every constructor ends in initView, which inflates the
 * layout, wires the buttons and sizes the content. Cancel, the back key and the password button
 * each notify the callback and then dismiss. Dismiss notifies onDialogDismiss afterwards, so a
 * cancel yields onCancel followed by onDialogDismiss. setState keeps the cancel button shown and
 * closes the dialog on STATE_ERROR.
 */
package com.mivaro.smarthome.userauthmodule.biometric;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.userauthmodule.R;
import com.mivaro.smarthome.utils.ScreenUtils;

/**
 * 生物识别对话框
 */

public class BiometricPromptDialog extends Dialog {

    /**
     * 正常
     */
    public static final int STATE_NORMAL = 1;
    /**
     * 识别失败
     */
    public static final int STATE_FAILED = 2;
    /**
     * 识别错误
     */
    public static final int STATE_ERROR = 3;
    /**
     * 帮助
     */
    public static final int STATE_HELP = 4;
    /**
     * 识别成功
     */
    public static final int STATE_SUCCEED = 5;



    private Context mContext;
    private TextView mUsePasswordBtn;
    private TextView mCancelBtn;

    /**
     * May stay null; every call site checks it first, so an action with no callback set just
     * dismisses.
     */
    private OnBiometricPromptDialogActionCallback mDialogActionCallback;

    /**
     * 有参构造框
     *
     * @param context 将要显示dialog的Context
     */
    public BiometricPromptDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 有参构造框
     *
     * @param context     将要显示dialog的Context
     * @param R           dialog的style
     */
    public BiometricPromptDialog(Context context, int R) {
        super(context, R);
        initView(context);
    }

    /**
     * 有参构造框
     *
     * @param context     将要显示dialog的Context
     * @param cancelable  按下“取消”是否销毁dialog
     * @param cancelListener 取消事件监听器
     */
    public BiometricPromptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_biometric_prompt_dialog, null);
        RelativeLayout rootView = view.findViewById(R.id.root_view);
        rootView.setClickable(false);
        mUsePasswordBtn = view.findViewById(R.id.use_password_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);
        // The password button starts hidden; its handler reports onUsePassword and then dismisses.
        mUsePasswordBtn.setVisibility(View.GONE);
        mUsePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogActionCallback != null) {
                    mDialogActionCallback.onUsePassword();
                }
                dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogActionCallback != null) {
                    mDialogActionCallback.onCancel();
                }
                dismiss();
            }
        });
        // Content width is 78% of the reported screen width, capped at 1100: a width of 1080 gives
        // 842, while 1600 gives 1248, cut to 1100.
        int paddingValue = (int) (ScreenUtils.getScreenWidth(mContext) * 0.78);
        if (paddingValue > 1100) {
            paddingValue = 1100;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                paddingValue, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, params);
        // Outside touches do not close the dialog, which leaves the buttons, the back key,
        // STATE_ERROR or an outside dismiss call as the ways out.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Runs the callback after the base dismiss on every call, including one on an already closed
     * dialog, so repeated dismisses report repeatedly.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mDialogActionCallback != null) {
            mDialogActionCallback.onDialogDismiss();
        }
    }

    /**
     * Back is treated as cancel: the callback hears onCancel, then onDialogDismiss through
     * dismiss.
     */
    @Override
    public void onBackPressed() {
        if (mDialogActionCallback != null) {
            mDialogActionCallback.onCancel();
        }
        dismiss();
    }

    public void setOnBiometricPromptDialogActionCallback(OnBiometricPromptDialogActionCallback callback) {
        mDialogActionCallback = callback;
    }

    /**
     * 设置状态
     *
     * @param state 状态
     */
    public void setState(int state) {
        // Each known state shows the cancel button; values outside 1 to 5 change nothing.
        switch (state) {
            case STATE_NORMAL:
                mCancelBtn.setVisibility(View.VISIBLE);
                break;
            case STATE_FAILED:
                mCancelBtn.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                mCancelBtn.setVisibility(View.VISIBLE);
                // Closing here also fires onDialogDismiss, but not onCancel.
                dismiss();
                break;
            case STATE_HELP:
                mCancelBtn.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCEED:
                mCancelBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 生物识别对话框操作回调
     */
    public interface OnBiometricPromptDialogActionCallback {

        /**
         * dismiss对话框时调用
         */
        void onDialogDismiss();

        /**
         * 使用密码
         */
        void onUsePassword();

        /**
         * 取消
         */
        void onCancel();

    }
}
