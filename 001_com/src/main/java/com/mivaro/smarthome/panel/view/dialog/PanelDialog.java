/*
 * Shows a two-button panel dialog with an optional icon and two tip lines. onCreate inflates
 * dialog_panel, and initView finds the views, tints the cancel and confirm text with mColor, and
 * wires both buttons to dismiss the dialog and then call the listener. The view fields stay null
 * until onCreate has run, which Dialog does on the first show(). So the text and visibility
 * setters must be called after show(), and the color must be set before it.
 */
package com.mivaro.smarthome.panel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.mivaro.smarthome.panel.R;

public class PanelDialog extends Dialog {

    private OnListener mOnListener;
    private TextView mCancelView;
    private TextView mConfirmView;
    private ImageView mErrorTipView;
    private TextView mTip2View;
    private TextView mTipView;
    private View mVerticalLineView;

    /**
     * Parsed only in initView, so a new value reaches the buttons only if it is set before the
     * dialog is first shown.
     */
    private String mColor = "#00B4FA";

    private void initView() {
        mErrorTipView = (ImageView) findViewById(R.id.error_tip);
        mTipView = (TextView) findViewById(R.id.tip);
        mTip2View = (TextView) findViewById(R.id.tip2);
        mCancelView = (TextView) findViewById(R.id.cancel);
        // Color.parseColor takes strings such as "#00B4FA" and throws IllegalArgumentException for
        // an unparseable one, which would abort onCreate.
        mCancelView.setTextColor(Color.parseColor(mColor));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog whether or not a listener is set, and before
                // the callback runs.
                dismiss();
                if (mOnListener != null) {
                    mOnListener.onCancel();
                }
            }
        });
        mVerticalLineView = findViewById(R.id.vertical_line);
        mConfirmView = (TextView) findViewById(R.id.confirm);
        mConfirmView.setTextColor(Color.parseColor(mColor));
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnListener != null) {
                    mOnListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_panel);
        // Must follow setContentView, because findViewById only searches the content set there.
        initView();
    }

    /**
     * Like every view setter below, this dereferences a field that initView fills in, so it needs
     * onCreate to have run already.
     */
    public void setmCancelView(String strCancel) {
        mCancelView.setText(strCancel);
    }
    public void setmCancelViewVisibility(int visibility) {
        mCancelView.setVisibility(visibility);
    }

    /**
     * Has no effect on a dialog that is already showing, because the buttons were tinted when its
     * views were created.
     */
    public void setmColor(String color) {
        mColor = color;
    }

    public void setmConfirmView(String strConfirm) {
        mConfirmView.setText(strConfirm);
    }

    public void setmErrorTipViewImage(int drawable) {
        mErrorTipView.setImageResource(drawable);
    }

    public void setmErrorTipViewVisibility(int visibility) {
        mErrorTipView.setVisibility(visibility);
    }

    public void setmOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    public void setmTip2View(String strTip2View) {
        mTip2View.setText(strTip2View);
    }

    public void setmTip2ViewVisibility(int visibility) {
        mTip2View.setVisibility(visibility);
    }
    public void setmTipView(String strTip) {
        mTipView.setText(strTip);
    }

    public void setmTipViewVisibility(int visibility) {
        mTipView.setVisibility(visibility);
    }

    public void setmVerticalLineViewVisibility(int visibility) {
        mVerticalLineView.setVisibility(visibility);
    }

    public interface OnListener {
        void onCancel();

        void onConfirm();
    }

    public PanelDialog(@NonNull Context context) {
        super(context);
    }

    public PanelDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public PanelDialog(@NonNull Context context, @StyleRes int themeResId, String color) {
        super(context, themeResId);
        mColor = color;
    }

    /**
     * This constructor keeps the default color.
     */
    public PanelDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
