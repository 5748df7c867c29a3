/*
 * Asks the user to confirm unbinding a device, with an optional checkbox to also delete its data.
 * Cancel only closes the dialog. OK closes it and then passes the checkbox state to the listener
 * given to the constructor. The checkbox row is shown only when the device is not shared and
 * HomeAdminManager reports that the user is the home admin. Otherwise the row stays hidden and
 * isDelData stays false.
 */
package com.mivaro.biucamera.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.snunbinddevicelibrary.R;

public class BiuCameraUnBindDialog extends Dialog implements View.OnClickListener {
	public TextView mCancelBtn,mOkBtn;
	private BiuCameraUnBindDialogListener biuCameraUnBindDialogListener;
	private boolean isShare;


	private RelativeLayout deleteDataRL;
	private ImageView deleteDataIV;
	private boolean isDelData = false;

	public BiuCameraUnBindDialog(Context context, int theme,boolean isShare,BiuCameraUnBindDialogListener biuCameraUnBindDialogListener) {
		super(context, theme);
		this.biuCameraUnBindDialogListener = biuCameraUnBindDialogListener;
		this.isShare = isShare;
	}

	/**
	 * The image view's tag holds the toggle state. A tag of "false" becomes "true" and shows the
	 * checked image. Any other tag, including none, becomes "false" and shows the unchecked image.
	 */
	private void setDelDataStatus() {
		if("false".equals((String) deleteDataIV.getTag())){
			deleteDataIV.setTag("true");
			isDelData = true;
			deleteDataIV.setImageResource(R.drawable.pwd_checkbox_on);
		}else{
			deleteDataIV.setTag("false");
			isDelData = false;
			deleteDataIV.setImageResource(R.drawable.pwd_checkbox_off);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.cancel_btn){
			dismiss();
		}else if(id==R.id.ok_btn){
			dismiss();
			// The null check lets the dialog run without a listener. isDelData is false unless the
			// checkbox was toggled on.
			if(null!=biuCameraUnBindDialogListener) biuCameraUnBindDialogListener.unBindDevice(isDelData);
		}else if (id == R.id.deleteDataIV) {
			setDelDataStatus();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biucamera_dialog_unbind);
		mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
		mOkBtn = (TextView) findViewById(R.id.ok_btn);
		deleteDataRL = (RelativeLayout) findViewById(R.id.deleteDataRL);
		deleteDataIV = (ImageView) findViewById(R.id.deleteDataIV);
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		deleteDataIV.setOnClickListener(this);
		if(!isShare && HomeAdminManager.getInstance().isHomeAdmin()){
			deleteDataRL.setVisibility(View.VISIBLE);
		}else{
			deleteDataRL.setVisibility(View.GONE);
		}
	}
	
	public interface BiuCameraUnBindDialogListener{
		public void unBindDevice(boolean isDelData);
	}
}
