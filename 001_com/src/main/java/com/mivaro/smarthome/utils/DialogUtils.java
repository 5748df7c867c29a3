/*
 * Creates and shows dialogs in two ways. Each register method builds an accessor tied to the
 * DialogManager's activity and click listeners, registers it with the manager and returns it as
 * the handle the display methods take. The display methods write texts into the accessor's Bundle,
 * call updateDialogInfos, then ask the manager to show it. The remaining methods build plain
 * Dialog objects directly: two loading dialogs whose back key can finish the hosting Activity, and
 * a bottom-anchored two-button dialog.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;
import com.mivaro.smarthome.view.dialog.AlertEditTextDialogAccessor;
import com.mivaro.smarthome.view.dialog.AlertMessageDialogAccessor;
import com.mivaro.smarthome.view.dialog.DialogManager;
import com.mivaro.smarthome.view.dialog.IDialogAccessor;
import com.mivaro.smarthome.view.dialog.ListDialogAccessor;
import com.mivaro.smarthome.view.dialog.MessageDialogAccessor;
import com.mivaro.smarthome.view.dialog.ProgressDialogAccessor;

/**
 * 对话框工具
 *
 */
public class DialogUtils {

    /**
     * 注册提醒对话框
     */
    public static IDialogAccessor registerMessageDialogAccessor(DialogManager manager, OnClickListener positiveListener) {
        // The accessor is bound to manager.mActivity as it is at the moment of registration.
        MessageDialogAccessor accessor = new MessageDialogAccessor(manager.mActivity, positiveListener);
        manager.registerDialog(accessor);
        return accessor;
    }

    /**
     * 注册提示对话框
     */
    public static IDialogAccessor registerAlertDialogAccessor(DialogManager manager,
                                                              OnClickListener positiveListener, OnClickListener negativeListener) {
        // Follows the same build-register-return pattern with separate positive and negative
        // listeners; the returned accessor is meant for displayAlertDialog.
        AlertMessageDialogAccessor accessor = new AlertMessageDialogAccessor(manager.mActivity, positiveListener, negativeListener);
        manager.registerDialog(accessor);
        return accessor;
    }

    /**
     * 注册提示输入对话框
     */
    public static IDialogAccessor registerEditTextDialogAccessor(DialogManager manager,
                                                                 OnClickListener positiveListener, OnClickListener negativeListener) {
        AlertEditTextDialogAccessor accessor = new AlertEditTextDialogAccessor(manager.mActivity, positiveListener, negativeListener);
        manager.registerDialog(accessor);
        return accessor;
    }

    public static IDialogAccessor registerEditTextDialogAccessor(DialogManager manager, OnClickListener positiveListener, OnClickListener negativeListener, boolean isTitle) {
        // Passes isTitle through to the accessor; the overload without it uses the accessor's
        // other constructor.
        AlertEditTextDialogAccessor accessor = new AlertEditTextDialogAccessor(manager.mActivity, positiveListener, negativeListener, isTitle);
        manager.registerDialog(accessor);
        return accessor;
    }



    /**
     * 注册列表对话框
     */
    public static IDialogAccessor registerListDialogAccessor(DialogManager manager, OnClickListener topListener,
                                                             OnClickListener midListener, OnClickListener botListener) {
        // Builds a list accessor from three listeners and registers it; displayListDialog fills in
        // its three texts.
        ListDialogAccessor accessor = new ListDialogAccessor(manager.mActivity, topListener, midListener, botListener);
        manager.registerDialog(accessor);
        return accessor;
    }

    /**
     * 注册进度对话框
     */
    public static IDialogAccessor registerProgressDialogAccessor(DialogManager manager) {
        // Takes no listeners; displayProgressDialog supplies its title and message.
        ProgressDialogAccessor accessor = new ProgressDialogAccessor(manager.mActivity);
        manager.registerDialog(accessor);
        return accessor;
    }

    /**
     * 显示提醒对话框
     */
    public static void displayMessageDialog(DialogManager manager, IDialogAccessor accessor, CharSequence cs) {
        // Uses "确认" as the default positive button text.
        displayMessageDialog(manager, accessor, cs, "确认");
    }

    /**
     * 显示提示对话框
     */
    public static void displayAlertDialog(DialogManager manager, IDialogAccessor accessor, CharSequence message,
                                          CharSequence positive, CharSequence negativeTitle) {

        // Writes no dialog_title, unlike the six-argument overload below. Bundle entries are
        // written first, then updateDialogInfos is called, then displayDialog; every display
        // method keeps this order.
        Bundle bundle = accessor.getBundle();
        bundle.putCharSequence("message", message);
        bundle.putCharSequence("positive_title", positive);
        bundle.putCharSequence("negative_title", negativeTitle);
        accessor.updateDialogInfos();
        manager.displayDialog(accessor);
    }

    /**
     * 显示提示对话框（标题+内容）
     *
     * @param topTitle 标题
     * @param midTitle 内容
     * @param botTitle 按钮
     */
    public static void displayAlertDialog(DialogManager manager, IDialogAccessor accessor, String topTitle, String midTitle,
                                          String botTitle, String negativeTitle) {
        // Writes dialog_title on top of the keys the CharSequence overload writes; topTitle,
        // midTitle and botTitle go to the title, the message and the positive button.
        Bundle bundle = accessor.getBundle();
        bundle.putCharSequence("dialog_title", topTitle);
        bundle.putCharSequence("message", midTitle);
        bundle.putCharSequence("positive_title", botTitle);
        bundle.putCharSequence("negative_title", negativeTitle);
        accessor.updateDialogInfos();
        manager.displayDialog(accessor);
    }


    /**
     * 显示列表对话框
     */
    public static void displayListDialog(DialogManager manager, IDialogAccessor accessor, CharSequence topTitle,
                                         CharSequence midTitle, CharSequence botTitle) {
        // Uses the list keys top_title, mid_title and bot_title instead of the message and button
        // keys.
        Bundle bundle = accessor.getBundle();
        bundle.putCharSequence("top_title", topTitle);
        bundle.putCharSequence("mid_title", midTitle);
        bundle.putCharSequence("bot_title", botTitle);
        accessor.updateDialogInfos();
        manager.displayDialog(accessor);
    }

    public static void displayMessageDialog(DialogManager manager, IDialogAccessor accessor, CharSequence cs,
                                            CharSequence positiveTitle) {
        Bundle bundle = accessor.getBundle();
        // Writes only message and positive_title; no negative or title text is set.
        bundle.putCharSequence("message", cs);
        bundle.putCharSequence("positive_title", positiveTitle);
        accessor.updateDialogInfos();
        manager.displayDialog(accessor);
    }


    /**
     * 显示进度条对话框
     */
    public static void displayProgressDialog(DialogManager manager, IDialogAccessor accessor, CharSequence cs) {
        Bundle bundle = accessor.getBundle();
        // The title is always the app_name string resource; only the message varies.
        bundle.putCharSequence("title", manager.mActivity.getResources().getString(R.string.app_name));
        bundle.putCharSequence("message", cs);
        accessor.updateDialogInfos();
        manager.displayDialog(accessor);
    }

    /**
     * 空白对话框，按返回键时关闭对话框并结束Activity
     *
     * @return Dialog
     */
    public static Dialog getCommunityDialog(final Context context) {
        // Inflates the transparent loading layout and uses its progress_view as the dialog
        // content.
        View progress = LayoutInflater.from(context).inflate(
                R.layout.view_load_transparent, null);
        LinearLayout progressView = (LinearLayout) progress
                .findViewById(R.id.progress_view);
        final Dialog loadingDialog = new Dialog(context, R.style.selectorDialog);
        // The dialog is cancelable, but a touch outside it does not cancel it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(progressView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // context must be an Activity, since it is cast on the back press; other keys
                // return false and get normal handling.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    Activity activity = (Activity) context;
                    loadingDialog.dismiss();
                    activity.finish();
                    return true;
                } else {
                    return false;
                }

            }
        });

        return loadingDialog;
    }

    /**
     * 加载数据的对话框实现方法
     *
     * @param isBindActivity 为true时按返回键结束Activity
     */
    public static Dialog getLoadingDialog(final Context context, final boolean isBindActivity) {
        View progress = LayoutInflater.from(context).inflate(
                R.layout.view_load_transparent, null);
        LinearLayout progressView = (LinearLayout) progress
                .findViewById(R.id.progress_view);
        final Dialog loadingDialog = new Dialog(context, R.style.translucent);
        loadingDialog.setCancelable(true);
        // Unlike getCommunityDialog, a touch outside cancels this one.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setContentView(progressView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When isBindActivity is false, the listener returns false, so back falls through
                // to the default handling and cancels the dialog, leaving the Activity open.
                if (KeyEvent.KEYCODE_BACK == keyCode && isBindActivity) {
                    Activity activity = (Activity) context;
                    loadingDialog.dismiss();
                    activity.finish();
                    return true;
                } else {
                    return false;
                }

            }
        });

        return loadingDialog;
    }


    /**
     * 无标题
     *
     * @param msg         消息
     * @param cancelText  取消按钮文本
     * @param leftListen  左边按钮监听
     * @param doneText    确定按钮文本
     * @param rightListen 右边按钮监听
     */
    public static void showDialog(Context context, String msg, String cancelText, final OnClickListener leftListen,
                                  String doneText, final OnClickListener rightListen) {
        // A new dialog is built and shown on each call; the caller gets no handle to it.
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.selector_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.dialog_msg_view);
        tvMsg.setText(msg);

        TextView tvcancel = (TextView) view.findViewById(R.id.dialog_cancel_view);
        tvcancel.setText(cancelText);
        // Each button dismisses the dialog before calling its listener; a null listener just
        // closes it.
        tvcancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (leftListen != null) {
                    leftListen.onClick(arg0);
                }
            }
        });
        TextView tvconfirm = (TextView) view.findViewById(R.id.dialog_confirm_view);
        tvconfirm.setText(doneText);
        tvconfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (rightListen != null) {
                    rightListen.onClick(arg0);
                }
            }
        });
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();

        // Padding is in raw pixels: 10 px left and right inside the full-width window.
        decorView.setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;// 设置宽度

        window.setAttributes(lp);
        // Anchored to the bottom edge at match-parent width.
        window.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        // Neither back nor a touch outside closes it, so the two buttons are the only way to
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
