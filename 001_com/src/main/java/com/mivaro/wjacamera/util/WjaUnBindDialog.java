/*
 * Asks the user to confirm unbinding a device and whether its data should be deleted too. The data
 * checkbox row is hidden for shared devices. OK dismisses the dialog and then passes the checkbox
 * choice to the listener, while cancel only dismisses.
 */
package com.mivaro.wjacamera.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snunbinddevicelibrary.R;

public class WjaUnBindDialog extends Dialog implements View.OnClickListener {
    private WjaUnBindDialogListener wjaUnBindDialogListener;
    public TextView mCancelBtn;
    public TextView mOkBtn;
    private RelativeLayout deleteDataRL;
    private ImageView deleteDataIV;

    //共享不显示
    private boolean isShare;
    //默认删除数据
    private boolean isDelData = true;

    public WjaUnBindDialog(Context context, int themeResId, boolean isShare, WjaUnBindDialogListener wjaUnBindDialogListener) {
        super(context, themeResId);
        this.wjaUnBindDialogListener = wjaUnBindDialogListener;
        this.isShare = isShare;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wja_dialog_unbind);

        mCancelBtn = findViewById(R.id.cancel_btn);
        mOkBtn = findViewById(R.id.ok_btn);

        deleteDataRL = findViewById(R.id.deleteDataRL);
        deleteDataIV = findViewById(R.id.deleteDataIV);

        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        deleteDataIV.setOnClickListener(this);
        if (isShare) {
            deleteDataRL.setVisibility(View.GONE);
        } else {
            deleteDataRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checkbox state lives in the image view's tag as a string. A tag of "false" turns it on,
     * and any other tag, null included, turns it off. If the layout sets no tag, the first tap
     * sees null and flips the default true to false.
     */
    private void setDelDataStatus() {
        String isSelected = (String) deleteDataIV.getTag();
        if ("false".equals(isSelected)) {
            deleteDataIV.setTag("true");
            isDelData = true;
            deleteDataIV.setImageResource(R.drawable.pwd_checkbox_on);
        } else {
            deleteDataIV.setTag("false");
            isDelData = false;
            deleteDataIV.setImageResource(R.drawable.pwd_checkbox_off);
        }
    }

    @Override
    public void onClick(View v) {
        int id_cancel = R.id.cancel_btn;
        int id_ok = R.id.ok_btn;
        int id_deleteDataIV = R.id.deleteDataIV;
        // Only the three views given this listener in onCreate reach here; any other id does
        // nothing.
        int i = v.getId();
        if (i == id_cancel) {
            dismiss();
        } else if (i == id_ok) {
            // Dismisses first, then reports isDelData as it stands after any toggles.
            dismiss();
            if (wjaUnBindDialogListener != null) {
                wjaUnBindDialogListener.unBindDevice(isDelData);
            }
        } else if (i == id_deleteDataIV) {
            setDelDataStatus();
        }
    }

    public interface WjaUnBindDialogListener {
        void unBindDevice(boolean isDeleteData);
    }
}
