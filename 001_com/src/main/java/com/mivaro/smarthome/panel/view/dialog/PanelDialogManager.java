/*
 * Builds and shows a new PanelDialog for each show call, using the selector_dialog style and the
 * manager's current color. Each overload attaches the listener and calls show() before touching
 * any view, since PanelDialog creates its views during show. An empty or null tip hides its line,
 * the error icon follows bIsErrorTip, and bCancelVisibility false hides the cancel button and the
 * vertical line. The overloads differ only in their extras: whether the dialog can be cancelled,
 * custom cancel text, or a custom icon. No reference to the dialogs is kept, so each one is closed
 * only through its own buttons or by cancelling it.
 */
package com.mivaro.smarthome.panel.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.smarthome.panel.R;

public class PanelDialogManager {

    private static final String TAG = "PanelDialogManager";
    private Context mActivity;

    /**
     * The constructor always overwrites this default, so dialogs get the caller's color from the
     * start.
     */
    private String mColor = "#00B4FA";

    public PanelDialogManager(Context activity,String color) {
        mActivity = activity;
        mColor = color;
    }

    /**
     * Read at each show call, so only dialogs created after this call use the new color.
     */
    public void setmColor(String color){
        mColor = color;
    }

    public   void show(
            boolean bIsErrorTip,
            String strTip,
            String strTip2,
            boolean bCancelVisibility,
            String strConfirm,
            PanelDialog.OnListener onListener) {
        PanelDialog dialog = new PanelDialog(mActivity, R.style.selector_dialog,mColor);
        dialog.setmOnListener(onListener);
        // Show must come first: the setters below write to views that PanelDialog finds only in
        // onCreate, which runs here.
        dialog.show();
        if (bIsErrorTip) {
            dialog.setmErrorTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmErrorTipViewVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either value hides the tip line instead
        // of showing blank text.
        if (!TextUtils.isEmpty(strTip)) {
            dialog.setmTipView(strTip);
            dialog.setmTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip2)) {
            dialog.setmTip2View(strTip2);
            dialog.setmTip2ViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTip2ViewVisibility(View.GONE);
        }

        // When the flag is true nothing is changed, and the cancel button and line keep the
        // layout's own visibility.
        if (!bCancelVisibility) {
            dialog.setmCancelViewVisibility(View.GONE);
            dialog.setmVerticalLineViewVisibility(View.GONE);
        }
        dialog.setmConfirmView(strConfirm);
    }

    public   void show(
            boolean bIsErrorTip,
            String strTip,
            String strTip2,
            boolean bCancelVisibility,
            String strConfirm,boolean touch,
            PanelDialog.OnListener onListener) {
        PanelDialog dialog = new PanelDialog(mActivity, R.style.selector_dialog,mColor);
        dialog.setmOnListener(onListener);
        dialog.show();
        // With touch false, neither the back key nor a touch outside cancels the dialog. The
        // buttons still close it, because they call dismiss directly.
        dialog.setCancelable(touch);
        if (bIsErrorTip) {
            dialog.setmErrorTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmErrorTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip)) {
            dialog.setmTipView(strTip);
            dialog.setmTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip2)) {
            dialog.setmTip2View(strTip2);
            dialog.setmTip2ViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTip2ViewVisibility(View.GONE);
        }

        if (!bCancelVisibility) {
            dialog.setmCancelViewVisibility(View.GONE);
            dialog.setmVerticalLineViewVisibility(View.GONE);
        }
        dialog.setmConfirmView(strConfirm);
    }


    //可以修改取消文字
    public   void show(
            boolean bIsErrorTip,
            String strTip,
            String strTip2,
            boolean bCancelVisibility,
            String strCancel,
            String strConfirm,
            PanelDialog.OnListener onListener) {
        PanelDialog dialog = new PanelDialog(mActivity, R.style.selector_dialog,mColor);
        dialog.setmOnListener(onListener);
        dialog.show();
        if (bIsErrorTip) {
            dialog.setmErrorTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmErrorTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip)) {
            dialog.setmTipView(strTip);
            dialog.setmTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip2)) {
            dialog.setmTip2View(strTip2);
            dialog.setmTip2ViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTip2ViewVisibility(View.GONE);
        }

        if (!bCancelVisibility) {
            dialog.setmCancelViewVisibility(View.GONE);
            dialog.setmVerticalLineViewVisibility(View.GONE);
        }
        dialog.setmConfirmView(strConfirm);
        // Applied even when the cancel button was hidden above, so the text only shows if
        // bCancelVisibility is true.
        dialog.setmCancelView(strCancel);
    }


    //控制图片
    public   void show(
            boolean bIsErrorTip,
            int drawable,
            String strTip,
            String strTip2,
            boolean bCancelVisibility,
            String strCancel,
            String strConfirm,
            PanelDialog.OnListener onListener) {
        PanelDialog dialog = new PanelDialog(mActivity, R.style.selector_dialog,mColor);
        dialog.setmOnListener(onListener);
        dialog.show();
        // The image is set in every case but only appears when bIsErrorTip makes the icon visible.
        dialog.setmErrorTipViewImage(drawable);
        if (bIsErrorTip) {
            dialog.setmErrorTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmErrorTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip)) {
            dialog.setmTipView(strTip);
            dialog.setmTipViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTipViewVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(strTip2)) {
            dialog.setmTip2View(strTip2);
            dialog.setmTip2ViewVisibility(View.VISIBLE);
        } else {
            dialog.setmTip2ViewVisibility(View.GONE);
        }

        if (!bCancelVisibility) {
            dialog.setmCancelViewVisibility(View.GONE);
            dialog.setmVerticalLineViewVisibility(View.GONE);
        }
        dialog.setmConfirmView(strConfirm);
        dialog.setmCancelView(strCancel);
    }

}
