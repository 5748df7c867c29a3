/*
 * Hosts a device-management panel whose delete and rename rows and two switch buttons pass their
 * events to listeners supplied by the caller. The listeners are wired once, inside onCreate, from
 * whatever is stored at that moment. So setOnClickListener and setOnCheckedChanged must be called
 * before the dialog is first created or shown; setting them later does not reach the views.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.menu.view.CheckSwitchButton;

public class DMDialog extends Dialog{
	
	private Context mContext;
	private View.OnClickListener mListener;
	private View mDmDelete,mDmRname,mDmLock,mDmPush;
	private TextView mDmName;
	private CheckSwitchButton mLockCheckBtn,mPushCheckBtn;
	private CompoundButton.OnCheckedChangeListener mChangeListener;

	public DMDialog(Context context) {
		super(context);
		mContext = context;
	}

	public DMDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext =context;
	}

	public DMDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_layout);
		initViews();
	}

	private void initViews() {
		mDmDelete = findViewById(R.id.dm_device_delete);
		mDmRname = findViewById(R.id.dm_device_rename);
		mDmLock = findViewById(R.id.dm_device_lock);
		mDmPush = findViewById(R.id.dm_device_push);
		mDmName = (TextView)findViewById(R.id.dm_device_name);
		mLockCheckBtn = (CheckSwitchButton)findViewById(R.id.dm_lock_check);
		mPushCheckBtn = (CheckSwitchButton)findViewById(R.id.dm_pushmsg_check);
		setListeners();
	}

	/**
	 * One click listener serves both delete and rename, and one check listener serves both
	 * switches, so each handler must tell the views apart by id.
	 */
	private void setListeners(){
		mDmDelete.setOnClickListener(mListener);
		mDmRname.setOnClickListener(mListener);
		mLockCheckBtn.setOnCheckedChangeListener(mChangeListener);
		mPushCheckBtn.setOnCheckedChangeListener(mChangeListener);
	}
	
	public void setOnClickListener(View.OnClickListener listener){

		mListener = listener;
	}

	/**
	 * mDmName is assigned only in onCreate, so this must be called after the dialog has been
	 * shown.
	 */
	public void setTitle(String name){

		mDmName.setText(name);
	}

	public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener listener){

		mChangeListener = listener;
	}

}
