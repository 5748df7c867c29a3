/*
 * Popup built on PopupWindowManager from share_control_pop_layout, with cancel, delete and
 * top-area views. Tapping cancel or the top area just dismisses it. Delete first calls the
 * listener's doDelete, then dismisses. doSet is declared but never called here.
 */
package com.mivaro.smarthome.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.popwindow.PopupWindowManager;
import com.mivaro.sndevicebusinessliabrary.R;

/**
 * 设备管理pop弹窗
 */

public class ControlPopWindow extends PopupWindowManager implements View.OnClickListener{

    public TextView mDelBtn;
    public TextView mCancelBtn;
    public View mPopTopView;
    private OperatePopListener mOperatePopListener;

    /**
     * The listener is stored before initViews; a null listener makes a delete tap throw.
     */
    public ControlPopWindow(Context context, OperatePopListener listener){
        super(context, R.layout.share_control_pop_layout, null);
        mOperatePopListener = listener;
        initViews();
    }


    public void initViews() {
        mCancelBtn = (TextView) findViewById(R.id.pop_cancel_btn);
        mDelBtn = (TextView) findViewById(R.id.pop_delete_btn);
        mPopTopView = findViewById(R.id.poptop_view);
        mCancelBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
        mPopTopView.setOnClickListener(this);
    }

    /**
     * mPopWindow comes from the superclass. Each branch ends by dismissing it, and a tap on any
     * other view does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
        } else if (id == R.id.pop_delete_btn) {
            // The delete callback runs before the popup closes.
            mOperatePopListener.doDelete();
            mPopWindow.dismiss();
        }
    }

    public interface OperatePopListener{
        void doDelete();
        void doSet();
    }

}
