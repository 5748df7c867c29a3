/*
 * Builds a centered confirmation dialog from the common_dialog layout, with an optional title, a
 * message, a warning image and up to two text buttons. The constructor only stores the title and
 * message. onCreate, which Android runs on the first show(), inflates the layout, fills the public
 * view fields and sizes the window, so every view field is null until then. The static showDialog
 * and showDialogPic helpers therefore call show() first. Only after that do they hide or label
 * views and attach click listeners that run a DialogInterface callback before dismissing. Callers
 * can also use the public views or the hide/show helpers after show() for further changes.
 */
package com.mivaro.smarthome.view.commonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept only to read the screen's display metrics when sizing the window in onCreate.
     */
    private Context mContext;
    /**
     * The public view references are assigned in onCreate, so they stay null until the dialog is
     * first shown.
     */
    public RelativeLayout rootView;
    public View bottomRootView;
    public TextView mDialogTitle;
    public TextView mDialogContent;
    public TextView mDialogCancel;
    public TextView mDialogOk;
    public ImageView mDivLine;
    public ImageView mIvWarning;
    /**
     * Title and message captured by the constructor and applied in onCreate; either may be null or
     * empty.
     */
    private String mTitle;
    private String mContent;
    /**
     * Looked up with the same id as mDivLine, so both fields point at one divider view, and
     * hideDiv_line and hidedivLine have the same effect.
     */
    public ImageView iv_div_line;

    public CommonDialog(Context context, int theme, String title, String content) {
        super(context, theme);
        mContext = context;
        mTitle = title;
        mContent = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.common_dialog);
        rootView = (RelativeLayout) findViewById(R.id.root);
        bottomRootView = (LinearLayout) findViewById(R.id.bottom_root);
        mDialogTitle = (TextView) findViewById(R.id.title);
        mDialogContent = (TextView) findViewById(R.id.content);
        mDialogCancel = (TextView) findViewById(R.id.cancel_btn);
        iv_div_line = (ImageView) findViewById(R.id.iv_div_line);
        mDialogOk = (TextView) findViewById(R.id.ok_btn);
        mDivLine = (ImageView) findViewById(R.id.iv_div_line);
        mIvWarning = (ImageView) findViewById(R.id.iv_warning);
        // A null or empty title hides the title view entirely instead of leaving an empty line.
        if (mTitle != null && !mTitle.isEmpty()) {
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(mTitle);
        } else {
            mDialogTitle.setVisibility(View.GONE);
        }
        // The message is set even when null, which a TextView shows as empty text; the static
        // helpers hide the view for empty messages.
        mDialogContent.setText(mContent);
        // Cancel dismisses by default through onClick, and the static helpers replace this
        // listener when they give the cancel button its own text. The OK button gets no listener
        // here, so it does nothing until one is set.
        mDialogCancel.setOnClickListener(this);
        //获取当前dialog所在的窗口
        Window dialogWindow = this.getWindow();
        //获取窗口管理属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        //获取屏幕的大小
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //dialog的宽度设置为屏幕宽度的0.72倍
        lp.width = (int) ((dm.widthPixels) * 0.72);
        // Writing the attributes back applies them. For example, a 1080-pixel-wide screen gives
        // 1080 * 0.72 = 777.6, which the int cast truncates to 777 pixels. The height is left as
        // it was.
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here, by the listener set in onCreate; any other view
        // id is ignored.
        if (v.getId() == R.id.cancel_btn) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Pixel sizes are written straight into rootView's current layout params. Call this only after
     * the dialog has been shown, since rootView is null before onCreate.
     */
    public void setSize(int width, int height) {
        rootView.getLayoutParams().width = width;
        rootView.getLayoutParams().height = height;
    }

    /**
     * id is a drawable resource used as the OK button background; mDialogOk must already exist.
     */
    public void setOKBg(int id) {
        mDialogOk.setBackgroundResource(id);
    }

    /**
     * Like setSize, this needs bottomRootView, so it only works after the first show().
     */
    public void setBottomRootViewHeight(int height) {
        bottomRootView.getLayoutParams().height = height;
    }

    /**
     * Applies a fixed 50-pixel horizontal padding in raw pixels, not density-scaled, and removes
     * vertical padding.
     */
    public void setContentPadding() {
        if (mDialogContent != null) {
            mDialogContent.setPadding(50, 0, 50, 0);
        }
    }

    /**
     * The hide and show helpers check for null, so calling them before the dialog is shown does
     * nothing rather than throwing.
     */
    public void hideTitle() {
        if (mDialogTitle != null) {
            mDialogTitle.setVisibility(View.GONE);
        }
    }

    public void hideOk() {
        if (mDialogOk != null) {
            mDialogOk.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty label is ignored, leaving the layout's own OK text.
     */
    public void setOkText(String okText) {
        if (TextUtils.isEmpty(okText)){
            return;
        }
        mDialogOk.setText(okText);
    }

    public void hideCancel() {
        if (mDialogCancel != null) {
            mDialogCancel.setVisibility(View.GONE);
        }
    }

    public void hideContent() {
        if (mDialogContent != null) {
            mDialogContent.setVisibility(View.GONE);
        }
    }

    public void hideDiv_line() {
        if (iv_div_line != null) {
            iv_div_line.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the warning image visible with whatever drawable the layout gives it.
     */
    public void showmIvWarning() {
        if (mIvWarning != null) {
            mIvWarning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rid is a drawable resource set as the image's background before the image is made visible.
     */
    public void showOthermIvWarning(int rid) {
        if (mIvWarning != null) {
            mIvWarning.setBackgroundResource(rid);
            mIvWarning.setVisibility(View.VISIBLE);
        }
    }

    public void hidedivLine() {
        if (mDivLine != null) {
            mDivLine.setVisibility(View.GONE);
        }
    }

    /**
     * direction is a code string: "0" centers the message, "1" aligns it left and "2" right, while
     * any other value keeps the layout's gravity. It must be non-null, since equals is called on
     * it.
     */
    public void setContentDirection(String direction) {
        if (direction.equals("0")) {
            mDialogContent.setGravity(Gravity.CENTER);
        } else if (direction.equals("1")) {
            mDialogContent.setGravity(Gravity.LEFT);
        } else if (direction.equals("2")) {
            mDialogContent.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Shows a two-button dialog with a warning image. Each button appears only when its label is
     * non-empty, and hiding either button also hides the divider between them. A warning of 0
     * shows the layout's default image; any other value is used as a drawable resource. Each
     * callback runs before the dialog is dismissed and must be non-null when its button is shown.
     * Touches outside the dialog do not close it.
     */
    public static void showDialogPic(Context context, String title, String message, String direction, int warning, String cancleText, String SureText, final DialogInterface conformCallBack, final DialogInterface cancleCallBack) {

        final CommonDialog commonDialg = new CommonDialog(context, R.style.versionDialog, title, message);

        commonDialg.setCanceledOnTouchOutside(false);

        if (!commonDialg.isShowing()) {
            // show() runs onCreate, which creates the views used below; calling the setters before
            // it would hit null fields.
            commonDialg.show();           //显示
            final TextView mDialogOk = commonDialg.mDialogOk;
            final TextView mDialogCancel = commonDialg.mDialogCancel;
            if (TextUtils.isEmpty(message)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(direction);
            if (warning == 0) {
                commonDialg.showmIvWarning();
            } else {
                commonDialg.showOthermIvWarning(warning);
            }
            if (TextUtils.isEmpty(SureText)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(SureText);
                // This is the only listener on the OK button: it runs the confirm callback, then
                // dismisses.
                mDialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conformCallBack.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
            if (TextUtils.isEmpty(cancleText)) {
                commonDialg.hideCancel();
                commonDialg.hidedivLine();
            } else {
                mDialogCancel.setText(cancleText);
                // Replaces the dismiss-only listener installed in onCreate with one that also runs
                // the cancel callback.
                mDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleCallBack.invoke();
                        commonDialg.dismiss();
                    }
                });
            }


        }
    }


    /**
     * Single-button variant with a warning image. The cancel button and the divider are always
     * hidden, so only a non-empty SureText puts a button on screen. With an empty SureText no
     * button is shown, and outside touches still do not close the dialog.
     */
    public static void showDialogPic(Context context, String title, String message, String direction, int warning, String SureText, final DialogInterface conformCallBack) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.versionDialog, title, message);

        commonDialg.setCanceledOnTouchOutside(false);

        if (!commonDialg.isShowing()) {
            commonDialg.show();           //显示
            final TextView mDialogOk = commonDialg.mDialogOk;
            if (TextUtils.isEmpty(message)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(direction);
            if (warning == 0) {
                commonDialg.showmIvWarning();
            } else {
                commonDialg.showOthermIvWarning(warning);
            }
            // hideDiv_line and hidedivLine act on the same view, so the divider is hidden
            // whichever branch follows.
            commonDialg.hideCancel();
            commonDialg.hideDiv_line();
            if (TextUtils.isEmpty(SureText)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(SureText);
                mDialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conformCallBack.invoke();
                        commonDialg.dismiss();
                    }
                });
            }

        }
    }

    /**
     * Same single-button dialog as the seven-argument showDialogPic, but the warning image is not
     * touched and keeps its layout visibility.
     */
    public static void showDialog(Context context, String title, String message, String direction, String SureText, final DialogInterface conformCallBack) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.versionDialog, title, message);

        commonDialg.setCanceledOnTouchOutside(false);

        if (!commonDialg.isShowing()) {
            commonDialg.show();           //显示
            final TextView mDialogOk = commonDialg.mDialogOk;
            if (TextUtils.isEmpty(message)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(direction);
            commonDialg.hideCancel();
            commonDialg.hideDiv_line();
            if (TextUtils.isEmpty(SureText)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(SureText);
                mDialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conformCallBack.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Two-button variant without warning-image handling. An empty label hides its button and the
     * divider, as in showDialogPic.
     */
    public static void showDialog(Context context, String title, String message, String direction, String cancleText, String SureText, final DialogInterface conformCallBack, final DialogInterface cancleCallBack) {

        final CommonDialog commonDialg = new CommonDialog(context, R.style.versionDialog, title, message);

        commonDialg.setCanceledOnTouchOutside(false);

        if (!commonDialg.isShowing()) {
            commonDialg.show();           //显示
            final TextView mDialogOk = commonDialg.mDialogOk;
            final TextView mDialogCancel = commonDialg.mDialogCancel;
            if (TextUtils.isEmpty(message)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(direction);
            if (TextUtils.isEmpty(cancleText)) {
                commonDialg.hideCancel();
                commonDialg.hidedivLine();
            } else {
                mDialogCancel.setText(cancleText);
                // The cancel button runs the callback passed as conformCallBack, then dismisses.
                mDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conformCallBack.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
            if (TextUtils.isEmpty(SureText)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(SureText);
                // The OK button runs the callback passed as cancleCallBack, then dismisses.
                mDialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleCallBack.invoke();
                        commonDialg.dismiss();
                    }
                });
            }


        }
    }


}
