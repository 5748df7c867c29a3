/*
 * Lets the user pick a repeat mode by index: 0 once, 1 every day, 2 Monday to Friday, 3 custom.
 * The index given at construction is checked when the dialog is created, and tapping a row moves
 * the check mark. OK reports the current index to the DialogItemListener, and Cancel only
 * dismisses. Choosing custom reports at once and closes.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.smarthome.R;

/**
 * ClassName: RepeatSetDialog
 * 
 * @description 重复设置
 */
public class RepeatSetDialog extends Dialog implements View.OnClickListener {


	private Button mOkBtn;
	
	private Button mCancelBtn;
	
	private View mOneTimeView;//单次
	
	private View mEverydayView;//每天
	
	private View mOneToFiveView;//周一到周五
	
	private View mCustomView;//自定义
	
	private ImageView mOneTimeIv;

	private ImageView mEverydayIv;

	private ImageView mOneToFiveIv;

	private ImageView mCustomIv;

	private DialogItemListener mItemListener;
	
	/**
	 * Index of the checked row. It is the value OK passes to the listener.
	 */
	private int mSelectedPosition = 0;

	private RepeatSetDialog(Context context) {
		super(context);
	}

	private RepeatSetDialog(Context context, int theme) {
		super(context, theme);
	}

	private RepeatSetDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * The only public constructor. The listener it stores is called on OK and on the custom row.
	 */
	public RepeatSetDialog(Context context,int theme,int position,DialogItemListener listener){
		this(context, theme);
		mSelectedPosition = position;
		mItemListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_repeat_set);
		initViews();
		// Must follow initViews, because setSelectItem touches the image views found there.
		setSelectItem(mSelectedPosition);
		setOnClickListener();
	}

	private void setSelectItem(int index){
		resetItemVisibility();
		// An index outside 0 to 3 hides every check mark and leaves mSelectedPosition unchanged.
		// For example, a constructor position of 5 stays 5, and OK reports it.
		switch (index) {
		case 0:
			mSelectedPosition = 0;
			mOneTimeIv.setVisibility(View.VISIBLE);
			break;
		case 1:
			mSelectedPosition = 1;
			mEverydayIv.setVisibility(View.VISIBLE);
			break;
		case 2:
			mSelectedPosition = 2;
			mOneToFiveIv.setVisibility(View.VISIBLE);
			break;
		case 3:
			mSelectedPosition = 3;
			mCustomIv.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void setOnClickListener(){
		mOneTimeView.setOnClickListener(this);
		mEverydayView.setOnClickListener(this);
		mOneToFiveView.setOnClickListener(this);
		mCustomView.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}
	
	private void initViews() {
		mOneTimeView = findViewById(R.id.repeat_onetime_view);
		mEverydayView = findViewById(R.id.repeat_everyday_view);
		mOneToFiveView = findViewById(R.id.repeat_onefive_view);
		mCustomView = findViewById(R.id.repeat_custom_view);
		mOneTimeIv = (ImageView) findViewById(R.id.repeat_onetime_iv);
		mEverydayIv = (ImageView) findViewById(R.id.repeat_everyday_iv);
		mOneToFiveIv = (ImageView) findViewById(R.id.repeat_onefive_iv);
		mCustomIv = (ImageView) findViewById(R.id.repeat_custom_iv);
		mOkBtn = (Button) findViewById(R.id.dialog_ok_btn);
		mCancelBtn = (Button) findViewById(R.id.dialog_cancel_btn);
	}
	
	public interface DialogItemListener{
		public void setItemSelection(int index);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_ok_btn) {
			// The dialog is dismissed before the listener runs.
			dismiss();
			mItemListener.setItemSelection(mSelectedPosition);
		} else if (id == R.id.dialog_cancel_btn) {
			dismiss();
		} else {
			// Any other clicked view is one of the four rows, matched by its id.
			setSelectedItem(v.getId());
		}
	}
	
	private void setSelectedItem(int viewId){
		resetItemVisibility();
		if(viewId == R.id.repeat_onetime_view){
			setSelectItem(0);
		}else if (viewId == R.id.repeat_everyday_view) {
			setSelectItem(1);
		}else if (viewId == R.id.repeat_onefive_view) {
			setSelectItem(2);
		}else if (viewId == R.id.repeat_custom_view) {
			// Choosing custom skips OK: index 3 is reported right away and the dialog closes.
			setSelectItem(3);
			dismiss();
			mItemListener.setItemSelection(mSelectedPosition);
		}
	}
	
	private void resetItemVisibility(){
		mOneTimeIv.setVisibility(View.GONE);
		mEverydayIv.setVisibility(View.GONE);
		mOneToFiveIv.setVisibility(View.GONE);
		mCustomIv.setVisibility(View.GONE);
		
	}
	
}
