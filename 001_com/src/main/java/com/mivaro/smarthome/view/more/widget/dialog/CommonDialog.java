/*
 * Shows a title-and-message dialog whose views are exposed as public fields for callers to adjust.
 * onCreate binds the views, shows the title only when one was given, and lets only the cancel
 * button dismiss. The OK button gets no listener here. The setters reach views that are bound in
 * onCreate, so they only take effect after the dialog has been created.
 */
package com.mivaro.smarthome.view.more.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * 通用对话框
 * 
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private String mTitle;
    private String mContent;

    public LinearLayout rootView;
    public LinearLayout bottomRootView;
    public TextView mDialogTitle;
    public TextView mDialogContent;
    public TextView mDialogCancel;
    public TextView mDialogOk;

    public CommonDialog(Context context, int themeResId, String title, String content) {
        super(context, themeResId);
        this.mTitle = title;
        this.mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // 根布局
        rootView = (LinearLayout) findViewById(R.id.root);

        bottomRootView = (LinearLayout) findViewById(R.id.bottom_root);
        // 标题
        mDialogTitle = (TextView) findViewById(R.id.title);
        mDialogContent = (TextView) findViewById(R.id.content);
        mDialogCancel = (TextView) findViewById(R.id.cancel_btn);
        mDialogOk = (TextView) findViewById(R.id.ok_btn);
        // A null or empty title hides the title view with GONE, so it takes no space in the
        // layout.
        if(mTitle != null && !mTitle.isEmpty()){
	        mDialogTitle.setVisibility(View.VISIBLE);
	        mDialogTitle.setText(mTitle);
        }else{
        	mDialogTitle.setVisibility(View.GONE);
        }

        mDialogContent.setText(mContent);

        // Only cancel is wired to onClick, and mDialogOk has no listener in this class.
        mDialogCancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn: {
			dismiss();
            break;
        }
		default:
			break;
		}
	}

    /**
     * hideCancel and setContentPadding check for null, so they do nothing when called before
     * onCreate. The later setters do not check.
     */
    public void hideCancel() {
        if (mDialogCancel != null) {
            mDialogCancel.setVisibility(View.GONE);
        }
    }

    public void setContentPadding() {
        if (mDialogContent != null) {
            // The padding values go to setPadding as raw pixels: 50 on the left and right, 0 on
            // the top and bottom.
            mDialogContent.setPadding(50, 0, 50, 0);
        }
    }

    public void setOkText(String content) {
        // A null or empty string leaves the layout's OK text unchanged.
        if (!TextUtils.isEmpty(content)) {
            mDialogOk.setText(content);
        }
    }
    
    public void setSize(int width,int height){
    	// This changes the existing layout params object in place and does not call
    	// setLayoutParams.
    	rootView.getLayoutParams().width = width;
    	rootView.getLayoutParams().height = height;
    }
    
    public void setOKBg(int ok_btn_bg){
    	mDialogOk.setBackgroundResource(ok_btn_bg);
    }
    
    public void setBottomRootViewHeight(int height){
    	bottomRootView.getLayoutParams().height = height;
    }
    


}
