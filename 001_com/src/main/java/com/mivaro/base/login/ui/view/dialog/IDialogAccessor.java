/*
 * The contract DialogManager uses to build, fill and persist a dialog: create, then prepare before
 * each show, with state saved and restored under an index.
 */
package com.mivaro.base.login.ui.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

public interface IDialogAccessor {
	
	Bundle getBundle();
	
	public static final String DIALOG_MESSAGE = "dialog_message";
    
    static final String DIALOG_TITLE = "dialog_title";
    
    Dialog create();

    Dialog getAlertDialog();
    
	void prepare(Dialog dialog);
    
    public void restoreState(Bundle bundle, int i);

    public void saveState(Bundle savedInstanceState, int i);
    
    public void updateDialogInfos();
}
