/*
 * Builds and shows centered modal dialogs for the login screens, with a title, content, an
 * optional icon and one or two buttons. The static helpers create a dialog and call show(), which
 * runs onCreate to inflate the layout and bind the public view fields. Only then do they hide
 * parts, set alignment and set button text, because those fields are null before the first show. A
 * button click runs the caller's DialogInterface callback first and then dismisses the dialog.
 * Taps outside never close it.
 */
package com.mivaro.base.login.dialog;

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

import com.mivaro.base.login.R;

/**
 * 登录页相关弹窗
 */

public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Public view fields are null until onCreate runs during the first show(). The hide and show
     * helpers check for null, but setOKBg, setSize, setBottomRootViewHeight and
     * setContentDirection do not, so call those only after show().
     */
    public RelativeLayout rootView;
    public View bottomRootView;
    public TextView mDialogTitle;
    public TextView mDialogContent;
    public TextView mDialogCancel;
    public TextView mDialogOk;
    /**
     * onCreate binds iv_div_line and mDivLine to the same view id, so hideDiv_line and hidedivLine
     * both hide that one view.
     */
    public ImageView iv_div_line;//两个按钮中间的分割线
    public ImageView mDivLine;
    public ImageView mIvWarning;
    /**
     * Kept for reading display metrics when onCreate sizes the window.
     */
    private Context mContext;
    private String mContent;
    private String mTitle;


    /**
     * Title and content are only stored here; onCreate applies them, so they cannot be changed
     * this way after the dialog is first shown.
     */
    public CommonDialog(Context context, int theme, String title, String content) {
        super(context, theme);
        mContext = context;
        mTitle = title;
        mContent = content;
    }

    /**
     * 显示弹窗（一个OK）的接口
     *
     * @param context              上下文
     * @param title                标题内容
     * @param content              提示具体内容
     * @param contentDirection     对齐的方向
     * @param ok                   确定按钮的名字
     * @param okCallback           对应的操作
     */
    public static void showDialog(Context context, String title, String content, String
            contentDirection, String ok, final DialogInterface okCallback) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.sn_login_versionDialog, title, content);
        // Outside taps are ignored, but cancelable is left at its default, so the back key can
        // still close the dialog.
        commonDialg.setCanceledOnTouchOutside(false);
        if (!commonDialg.isShowing()) {
            // show() must come before reading mDialogOk, because the field is assigned in onCreate
            // during this call.
            commonDialg.show();
            final TextView dialogOkBtn = commonDialg.mDialogOk;
            // A null or empty content hides the content view instead of leaving a blank gap; an
            // empty title is hidden in onCreate.
            if (TextUtils.isEmpty(content)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(contentDirection);
            // Single-button layout: cancel and the divider are always hidden.
            commonDialg.hideCancel();
            commonDialg.hideDiv_line();
            // With no OK text the dialog has no buttons at all, so only the back key can close it.
            if (TextUtils.isEmpty(ok)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(ok);
                dialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback runs before dismiss; if it throws, the dialog stays open.
                        // okCallback must be non-null whenever ok text is given.
                        okCallback.invoke();
                        commonDialg.dismiss();
                    }
                });

            }

        }
    }

    /**
     * 显示带有插图的弹窗接口（一个OK按钮）
     *
     * @param context              上下文
     * @param title                标题内容
     * @param content              提示具体内容
     * @param contentDirection     对齐方向
     * @param iconResId            图标的ID号（资源的ID）
     * @param ok                   确定按钮的名字
     * @param okCallback           对应的操作
     */
    public static void showDialogPic(Context context, String title, String content, String
            contentDirection, int iconResId, String ok, final DialogInterface okCallback) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.sn_login_versionDialog, title, content);
        commonDialg.setCanceledOnTouchOutside(false);
        if (!commonDialg.isShowing()) {
            commonDialg.show();
            final TextView dialogOkBtn = commonDialg.mDialogOk;
            if (TextUtils.isEmpty(content)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(contentDirection);
            // An iconResId of 0 shows the layout's default warning image. Any other id is set as
            // that image's background and then shown.
            if (iconResId == 0) {
                commonDialg.showmIvWarning();
            } else {
                commonDialg.showOthermIvWarning(iconResId);
            }
            //隐藏取消按钮
            commonDialg.hideCancel();
            commonDialg.hideDiv_line();
            if (TextUtils.isEmpty(ok)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(ok);
                dialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okCallback.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 显示弹窗（OK、Cancel）的接口
     *
     * @param context              上下文
     * @param title                标题内容
     * @param content              提示具体内容
     * @param contentDirection     对齐的方向
     * @param cancel               取消按钮的名字
     * @param ok                   确定按钮的名字
     * @param cancelCallback       对应的操作
     * @param okCallback           对应的操作
     */
    public static void showDialog(Context context, String title, String content, String
            contentDirection, String cancel, String ok, final DialogInterface cancelCallback,
                                  final DialogInterface okCallback) {
        final CommonDialog commonDialg = new CommonDialog(context, R.style.sn_login_versionDialog, title, content);
        commonDialg.setCanceledOnTouchOutside(false);
        if (!commonDialg.isShowing()) {
            commonDialg.show();
            final TextView dialogOkBtn = commonDialg.mDialogOk;
            final TextView dialogCancelBtn = commonDialg.mDialogCancel;

            if (TextUtils.isEmpty(content)) {
                commonDialg.hideContent();
            }

            //设置content内容对齐的方向
            commonDialg.setContentDirection(contentDirection);

            // 设置第一个按钮
            if (TextUtils.isEmpty(cancel)) {
                commonDialg.hideCancel();
                commonDialg.hidedivLine();
            } else {
                dialogCancelBtn.setText(cancel);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelCallback.invoke();
                        commonDialg.dismiss();
                    }
                });
            }

            //设置第二个按钮
            if (TextUtils.isEmpty(ok)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(ok);
                dialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okCallback.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 显示带有插图的弹窗接口（OK、Cancel两个按钮）
     *
     * @param context              上下文
     * @param title                标题内容
     * @param content              提示具体内容
     * @param contentDirection     对齐方向
     * @param iconResId            图标的ID号（资源的ID）
     * @param cancel               取消按钮的名字
     * @param ok                   确定按钮的名字
     * @param okCallback           对应的操作
     * @param cancelCallback       对应的操作
     */
    public static void showDialogPic(Context context, String title, String content, String
            contentDirection, int iconResId, String cancel, String ok, final DialogInterface okCallback,
                                     final DialogInterface cancelCallback) {
        // Unlike the other two-button helper, this one takes okCallback before cancelCallback, so
        // argument order differs between the two.
        final CommonDialog commonDialg = new CommonDialog(context, R.style.sn_login_versionDialog, title, content);
        commonDialg.setCanceledOnTouchOutside(false);
        if (!commonDialg.isShowing()) {
            commonDialg.show();
            final TextView dialogOkBtn = commonDialg.mDialogOk;
            final TextView dialogCancelBtn = commonDialg.mDialogCancel;
            if (TextUtils.isEmpty(content)) {
                commonDialg.hideContent();
            }
            commonDialg.setContentDirection(contentDirection);
            if (iconResId == 0) {
                commonDialg.showmIvWarning();
            } else {
                commonDialg.showOthermIvWarning(iconResId);
            }
            //设置确定按钮
            if (TextUtils.isEmpty(ok)) {
                commonDialg.hideOk();
                commonDialg.hidedivLine();
            } else {
                commonDialg.setOkText(ok);
                dialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okCallback.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
            //设置取消按钮
            if (TextUtils.isEmpty(cancel)) {
                commonDialg.hideCancel();
                commonDialg.hidedivLine();
            } else {
                dialogCancelBtn.setText(cancel);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelCallback.invoke();
                        commonDialg.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Takes a drawable or color resource id, applied through setBackgroundResource.
     */
    public void setOKBg(int colorId) {
        mDialogOk.setBackgroundResource(colorId);
    }

    public void setContentPadding() {
        if (mDialogContent != null) {
            // Padding is in raw pixels, not dp, so its visual size changes with screen density.
            mDialogContent.setPadding(50, 0, 50, 0);
        }
    }

    /**
     * Null or empty text is ignored, keeping whatever label the layout or an earlier call set.
     */
    public void setOkText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mDialogOk.setText(text);
    }

    /**
     * Delegates to Dialog; callbacks fire before this in the helpers.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void hideTitle() {
        if (mDialogTitle != null) {
            mDialogTitle.setVisibility(View.GONE);
        }
    }

    public void hideContent() {
        if (mDialogContent != null) {
            mDialogContent.setVisibility(View.GONE);
        }
    }

    public void hideOk() {
        if (mDialogOk != null) {
            mDialogOk.setVisibility(View.GONE);
        }
    }

    public void hidedivLine() {
        if (mDivLine != null) {
            mDivLine.setVisibility(View.GONE);
        }
    }

    public void hideCancel() {
        if (mDialogCancel != null) {
            mDialogCancel.setVisibility(View.GONE);
        }
    }

    public void showmIvWarning() {
        if (mIvWarning != null) {
            mIvWarning.setVisibility(View.VISIBLE);
        }
    }

    public void showOthermIvWarning(int iconResId) {
        if (mIvWarning != null) {
            mIvWarning.setBackgroundResource(iconResId);
            mIvWarning.setVisibility(View.VISIBLE);
        }
    }

    public void hideDiv_line() {
        if (iv_div_line != null) {
            iv_div_line.setVisibility(View.GONE);
        }
    }

    /**
     * "0" centers, "1" aligns left and "2" aligns right; any other value leaves the gravity
     * unchanged. The argument must be non-null because equals is called on it.
     */
    public void setContentDirection(String contentDirection) {

        //设置content内容对齐的方向
        if (contentDirection.equals("0")) {
            //居中对齐
            mDialogContent.setGravity(Gravity.CENTER);
        } else if (contentDirection.equals("1")) {
            //居左对齐
            mDialogContent.setGravity(Gravity.LEFT);
        } else if (contentDirection.equals("2")) {
            //居右对齐
            mDialogContent.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Writes the root view's layout params in pixels; rootView exists only after show(), and the
     * change applies on the next layout pass.
     */
    public void setSize(int width, int height) {
        rootView.getLayoutParams().width = width;
        rootView.getLayoutParams().height = height;
    }

    public void setBottomRootViewHeight(int height) {
        bottomRootView.getLayoutParams().height = height;

    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is wired to this handler; a helper that sets its own cancel
        // listener replaces it.
        if (view.getId() == R.id.cancel_btn) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // A null or empty title hides the title view; otherwise it is shown with the stored text.
        if (mTitle == null || mTitle.isEmpty()) {
            mDialogTitle.setVisibility(View.GONE);
        } else {
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(mTitle);
        }
        mDialogContent.setText(mContent);
        mDialogCancel.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The window width is 72% of screen width, truncated; for example, 1080 px gives 777 px.
        lp.width = (int) (dm.widthPixels * 0.72);
        dialogWindow.setAttributes(lp);


    }

    @Override
    public void show() {
        super.show();
    }

}
