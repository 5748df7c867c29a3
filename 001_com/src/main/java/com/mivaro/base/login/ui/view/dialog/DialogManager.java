/*
 * Keeps IDialogAccessor instances and gives each an int id equal to its position in mDialogs.
 * displayDialog turns an accessor into its id and asks the Activity's managed-dialog mechanism to
 * show it. onCreateDialog and prepareDialog map an id back to the accessor that builds or fills
 * the Dialog. saveState and restoreState pass each accessor its index so its bundle entries stay
 * distinct. A progress accessor is obtained from DialogUtils in the constructor and shown or
 * hidden through the displayProgressDialog and hideProgressDialog calls.
 */
package com.mivaro.base.login.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.mivaro.base.login.utils.DialogUtils;
import com.mivaro.base.login.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description dialog管理类
 */
@SuppressWarnings("deprecation")
public class DialogManager {
    
    /**
     * Index in this list is the dialog id. Entries are only appended, so ids stay stable for the
     * life of the manager.
     */
    private List<IDialogAccessor> mDialogs;
    private IDialogAccessor mProgressAccessor;
    /**
     * Reverse lookup from accessor to id, based on the accessor's equals and hashCode.
     */
    private Map<IDialogAccessor, Integer> mDialogMaps;
    public Activity mActivity;
    
    
    public DialogManager(Activity activity) {
        mActivity = activity;
        if (this.mDialogs == null) {
            this.mDialogs = new ArrayList<IDialogAccessor>();
        }
        mDialogMaps = new HashMap<IDialogAccessor, Integer>();
        mProgressAccessor = DialogUtils.registerProgressDialogAccessor(this);
        
        okListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        };
        
    }
    
    /**
     * An unregistered accessor throws. A null or finishing Activity silently shows nothing.
     */
    public void displayDialog(IDialogAccessor dialogAccessor) {
        Integer id = mDialogMaps.get(dialogAccessor);
        
        if (id == null) {
            throw new RuntimeException("you must regist the dialog before show it");
        }
        if (null == mActivity) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.showDialog(id);
    }

    public void displayProgressDialog(String msg) {
        LogX.e("==dev===:", "DialogUtils.displayProgressDialog");
        DialogUtils.displayProgressDialog(this, mProgressAccessor, msg);
    }
    
    public void displayProgressDialog(int stringId) {
        DialogUtils.displayProgressDialog(this, mProgressAccessor, mActivity.getResources().getString(stringId));
    }
    
    /**
     * An accessor that was never registered yields a null id. The unboxing in removeDialog then
     * throws, and the catch absorbs it, so the call does nothing.
     */
    private void hideDialog(IDialogAccessor dialog) {
        if (dialog == null) {
            return;
        }
        Integer id = null;
        try {
            id = mDialogMaps.get(dialog);
            mActivity.removeDialog(id);
        }catch (Exception e){
            //ignore
        }
    }
    
    public void hideProgressDialog() {
        hideDialog(mProgressAccessor);
    }
    
    /**
     * Ids at or beyond the number of registered dialogs give null.
     */
    public Dialog onCreateDialog(int id) {
        if (id < mDialogs.size()) {
            return mDialogs.get(id).create();
        } else {
            return null;
        }
    }
    
    public void prepareDialog(int id, Dialog dialog) {
        if (id < mDialogs.size()) {
            mDialogs.get(id).prepare(dialog);
        }
    }

    /**
     * Registering the same accessor twice keeps its first id. The first accessor gets 0, the next
     * 1, and so on.
     */
    public void registerDialog(IDialogAccessor dialog) {
        if (!mDialogMaps.containsKey(dialog)) {
            mDialogMaps.put(dialog, mDialogs.size());
            mDialogs.add(dialog);
        }
    }
    
    /**
     * Each accessor gets its index as a key suffix. Restored values therefore line up only if
     * dialogs are registered in the same order as when the state was saved.
     */
    public void restoreState(Bundle savedInstanceState) {
        for (int i = 0; i < mDialogs.size(); i++) {
            if (mDialogs.get(i) != null) {
                mDialogs.get(i).restoreState(savedInstanceState, i);
            }
        }
    }
    
 
    public void saveState(Bundle outState) {
        for (int i = 0; i < mDialogs.size(); i++) {
            if (mDialogs.get(i) != null) {
                mDialogs.get(i).saveState(outState, i);
            }
        }
    }

    private   View.OnClickListener okListener;
}
