/*
 * Tracks the dialogs of one Activity through the platform's managed-dialog ids. registerDialog
 * gives each IDialogAccessor the next list index as its id, stored in mDialogs (index to accessor)
 * and in mDialogMaps (accessor to index). displayDialog looks the id up and calls
 * Activity.showDialog, while onCreateDialog and prepareDialog map an id back to its accessor to
 * build or refresh the dialog, and hideDialog removes it. The display methods get accessors from
 * DialogUtils and keep the latest one of each kind in a field, so hideCustomDialog and
 * hideProgressDialog can close it later. saveState and restoreState pass each accessor its index
 * as the state id.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.mivaro.smarthome.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity中管理Dialog的类
 */
public class DialogManager {
    /**
     * Activity对象
     */
    public Activity mActivity;

    /**
     * 对话框集合
     */
    private List<IDialogAccessor> mDialogs;
    /**
     * 对话框associate集合
     */
    private Map<IDialogAccessor, Integer> mDialogMaps;

    /**
     * 进度框访问类
     */
    private IDialogAccessor mProgressAccessor;

    /**
     * 消息框访问类
     */
    private IDialogAccessor mMessageAccessor;

    /**
     * 提示框访问类
     */
    private IDialogAccessor mAlertAccessor;

    /**
     * Latest accessor for list dialogs, replaced on every displayListDialog call.
     */
    private IDialogAccessor mListAccessor;

    /**
     * View.OnClickListener
     */
    private View.OnClickListener okListener;

    /**
     * 创建一个DialogManager对象
     * @param activity
     */
    public DialogManager(Activity activity) {
        mActivity = activity;
        if (mDialogs == null) {
            mDialogs = new ArrayList<IDialogAccessor>();
        }
        // Reverse lookup from accessor to managed-dialog id; its values always match positions in
        // mDialogs because registerDialog adds to both together.
        mDialogMaps = new HashMap<IDialogAccessor, Integer>();
        // 注册进度Dialog访问类
        mProgressAccessor = DialogUtils.registerProgressDialogAccessor(this);
        // 实例化OnClickListener
        okListener = new View.OnClickListener() {
            // Shared handler passed to the message-dialog accessors by displayAlertDialog(String)
            // and displayAlertDialog(int); its body performs no action.
            @Override
            public void onClick(View v) {

            }
        };

    }

    /**
     * 隐藏指定Dialog
     * @param dialogAccessor 指定IDialogAccessor实例
     */
    private void hideDialog(IDialogAccessor dialogAccessor) {
        // A null accessor, for example a kind that was never displayed, is skipped.
        if (dialogAccessor == null) {
            return;
        }
        try {
            // An accessor that was never registered yields a null key; unboxing it for
            // removeDialog throws, and the catch turns that into a no-op, as it does for any other
            // failure in removeDialog.
            Integer key = mDialogMaps.get(dialogAccessor);
            // removeDialog also drops the Activity's cached instance for this id, so the next
            // showDialog builds the dialog again through the Activity's onCreateDialog.
            mActivity.removeDialog(key);
        } catch (Exception ignore) {

        }
    }

    /**
     * 显示共通的提示
     * @param message 显示消息
     */
    public void displayAlertDialog(String message) {

        // 注册消息Dialog访问类
        mMessageAccessor = DialogUtils.registerMessageDialogAccessor(this, okListener);

        // mMessageAccessor is overwritten on each call, so hideCustomDialog(MESSAGEACCESSOR) hides
        // only the latest message dialog.
        DialogUtils.displayMessageDialog(this, mMessageAccessor, message);
    }

    /**
     * 显示指定类型的Dialog
     * @param dialogAccessor 指定类型的Dialog
     */
    public void displayDialog(IDialogAccessor dialogAccessor) {
        // Looks up the id assigned by registerDialog; an accessor with no entry leads to the
        // exception below.
        Integer key = mDialogMaps.get(dialogAccessor);
        if (key != null) {
            // With no Activity, or one that is destroyed or finishing, showing is skipped without
            // error; the exception below covers only unregistered accessors.
            if (mActivity == null) {
                return;
            }

            // 如果Activity已经被销毁
            if (mActivity.isDestroyed()) {
                return;
            }

            // 如果Activity正在被销毁
            if (mActivity.isFinishing()) {
                return;
            }
            // Managed-dialog call: the first show of an id creates the dialog through the
            // Activity's onCreateDialog, and every show calls onPrepareDialog before display.
            mActivity.showDialog(key);
        } else {
            throw new RuntimeException("you must regist the dialog before show it");
        }
    }

    /**
     * 带输入框的对话框
     * @param title         首行标题文字
     * @param message       第二行提示文字
     * @param okButton      确定按钮文字
     * @param cancelButton  取消按钮文字
     * @param okClickListener     确定按钮
     * @param cancelClickListener 取消按钮
     */
    public void displayEditTextDialog(String title, String message, String okButton, String cancelButton,
        View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        // 注册输入框Dialog访问类
        mAlertAccessor = DialogUtils.registerEditTextDialogAccessor(this, okClickListener, cancelClickListener);

        // mAlertAccessor now points at this edit-text accessor, so hideCustomDialog(ALERTACCESSOR)
        // closes it.
        DialogUtils.displayAlertDialog(this, mAlertAccessor, title, message, okButton, cancelButton);
    }

    /**
     * 弹出带列表的对话框
     * @param messageResId 首行标题文字
     * @param message      底部显示文字
     * @param buttonMsg    单按钮文字
     */
    public void displayListDialog(String messageResId, String message, String buttonMsg,
        View.OnClickListener topClickListener, View.OnClickListener midClickListener,
        View.OnClickListener bottomClickListener) {
        mListAccessor =
            DialogUtils.registerListDialogAccessor(this, topClickListener, midClickListener, bottomClickListener);

        // mListAccessor was just replaced, so hideCustomDialog(LISTACCESSOR) hides only the latest
        // list dialog.
        DialogUtils.displayListDialog(this, mListAccessor, messageResId, message, buttonMsg);
    }

    /**
     * 显示进度
     * @param messageResId 文字资源ID
     */
    public void displayProgressDialog(int messageResId) {
        // Resolves the string resource first; the progress accessor is the one obtained once in
        // the constructor and reused for every progress message.
        DialogUtils.displayProgressDialog(this, mProgressAccessor, mActivity.getResources().getString(messageResId));
    }

    /**
     * 隐藏指定类型的对话框
     * @param type 对话框访问类型
     */
    public void hideCustomDialog(DialogAccessorType type) {
        // Each branch hides the most recently stored accessor of that kind; a null type matches no
        // branch and nothing is hidden.
        if (DialogAccessorType.PROGRESSACCESSOR == type) {
            hideDialog(mProgressAccessor);
        } else if (DialogAccessorType.ALERTACCESSOR == type) {
            hideDialog(mAlertAccessor);
        } else if (DialogAccessorType.MESSAGEACCESSOR == type) {
            hideDialog(mMessageAccessor);
        }else if (DialogAccessorType.LISTACCESSOR == type){
            hideDialog(mListAccessor);
        }
    }

    /**
     * 隐藏进度框
     */
    public void hideProgressDialog() {
        hideDialog(mProgressAccessor);
    }

    /**
     * 创建新的Dialog对象
     * @param id Dialog的ID
     * @return Dialog
     */
    public Dialog onCreateDialog(int id) {
        // Ids equal list indexes from registerDialog; an id at or past the list size returns null,
        // e.g. id 3 when three accessors are registered.
        if (id < mDialogs.size()) {
            return mDialogs.get(id).create();
        }
        return null;
    }

    /**
     * 准备Dialog对象
     * @param id Dialog的ID
     * @param dialog 准备好的Dialog
     */
    public void prepareDialog(int id, Dialog dialog) {
        // Same index lookup as onCreateDialog; ids past the list are ignored.
        if (id < mDialogs.size()) {
            mDialogs.get(id).prepare(dialog);
        }
    }

    /**
     * 注册Dialog
     * @param dialogAccessor 注册的Dialog
     */
    public void registerDialog(IDialogAccessor dialogAccessor) {
        // A duplicate registration keeps its original id. A new accessor takes the current size as
        // its id and is then appended, so with two registered the third gets id 2 and sits at
        // index 2.
        if (!mDialogMaps.containsKey(dialogAccessor)) {
            mDialogMaps.put(dialogAccessor, mDialogs.size());
            mDialogs.add(dialogAccessor);
        }
    }

    /**
     * 状态恢复
     * @param savedInstanceState 已保存的Bundle
     */
    public void restoreState(Bundle savedInstanceState) {

        // Each accessor receives its list index, the same number used as its managed-dialog id, so
        // state is kept per dialog.
        for (int index = 0; index < mDialogs.size(); index++) {
            if (mDialogs.get(index) != null) {
                mDialogs.get(index).restoreState(savedInstanceState, index);
            }
        }
    }

    /**
     * 状态保存
     * @param outState 待保存的Bundle
     */
    public void saveState(Bundle outState) {

        // Mirrors restoreState: index i is both the accessor's position and its dialog id.
        for (int index = 0; index < mDialogs.size(); index++) {
            if (mDialogs.get(index) != null) {
                mDialogs.get(index).saveState(outState, index);
            }
        }
    }

    /**
     * @param message
     */
    public void displayProgressDialog(String message) {
        // Reuses the constructor's progress accessor, like the resource-id overload.
        DialogUtils.displayProgressDialog(this, mProgressAccessor, message);
    }

    /**
     * @param mesId
     */
    public void displayAlertDialog(int mesId) {
        // 注册消息Dialog访问类
        mMessageAccessor = DialogUtils.registerMessageDialogAccessor(this, okListener);

        // Same as displayAlertDialog(String) after turning the resource id into text.
        DialogUtils.displayMessageDialog(this, mMessageAccessor, mActivity.getResources().getString(mesId));
    }

    /**
     * Like the six-argument edit-text form, but passes isCancelable to the accessor and returns
     * the accessor's dialog so the caller keeps a handle on it.
     */
    public Dialog displayEditTextDialog(String title, String message, String okButton, String cancelButton,
        View.OnClickListener okClickListener, View.OnClickListener cancelClickListener, boolean isCancelable) {
        // 注册输入框Dialog访问类
        mAlertAccessor =
            DialogUtils.registerEditTextDialogAccessor(this, okClickListener, cancelClickListener, isCancelable);

        DialogUtils.displayAlertDialog(this, mAlertAccessor, title, message, okButton, cancelButton);

        return mAlertAccessor.getAlertDialog();
    }

    /**
     * @param title
     * @param message
     * @param okListener
     * @return
     */
    public Dialog displayAlertDialog(String title, String message, View.OnClickListener okListener) {
        // 注册消息Dialog访问类
        mMessageAccessor = DialogUtils.registerMessageDialogAccessor(this, okListener);

        DialogUtils.displayMessageDialog(this, mMessageAccessor, title, message);

        // Unlike the one-argument forms, this uses the caller's okListener instead of the shared
        // handler without action.
        return mMessageAccessor.getAlertDialog();
    }

    /**
     * @param title
     * @param message
     * @param okListener
     * @return
     */
    public Dialog displayAlertDialog(int title, int message, View.OnClickListener okListener) {
        // 注册消息Dialog访问类
        mMessageAccessor = DialogUtils.registerMessageDialogAccessor(this, okListener);

        // Both resource ids are turned into strings before display.
        DialogUtils.displayMessageDialog(this, mMessageAccessor, mActivity.getResources().getString(title),
            mActivity.getResources().getString(message));

        return mMessageAccessor.getAlertDialog();
    }

    /**
     * @param title
     * @param message
     * @param buttonMsg
     * @param okListener
     * @param calListener
     * @return
     */
    public Dialog displayAlertDialog(String title, String message, String buttonMsg, View.OnClickListener okListener,
        View.OnClickListener calListener) {
        // 注册提示Dialog访问类
        mAlertAccessor = DialogUtils.registerAlertDialogAccessor(this, okListener, calListener);

        DialogUtils.displayAlertDialog(this, mAlertAccessor, title, message, buttonMsg);

        return mAlertAccessor.getAlertDialog();
    }

    /**
     * Registers a plain alert accessor with two button labels and returns nothing, unlike the
     * overloads that return the dialog.
     */
    public void displayAlertDialog(String title, String message, String okButton, String cancelButton,
        View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {

        // 注册提示Dialog访问类
        mAlertAccessor = DialogUtils.registerAlertDialogAccessor(this, okClickListener, cancelClickListener);

        DialogUtils.displayAlertDialog(this, mAlertAccessor, title, message, okButton, cancelButton);
    }
}
