/*
 * Shows an app-update prompt with title, size, version and description, and passes the download
 * URL to an OnUpdateApk listener when the update button is tapped. Views are bound in initViews
 * during onCreate, which runs on the dialog's first show or create, so setTitle, setApkSize and
 * setDescription must be called after that point. setVersionName tolerates being called earlier
 * because it checks its view for null. The hide flag given at construction both removes the exit
 * icon and turns Back into process termination, which leaves the update button as the only way on.
 */
package com.mivaro.smarthome.ui.apkUpdate;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.update.OnUpdateApk;

public class UpdateDialog extends Dialog implements View.OnClickListener {

	private TextView mTitleView, mMsgView,mApkSize,version_name_tv;
	private TextView mUpdateBtn;
	ImageView update_exit_iv;
	private String mUrl;
	private Resources mRes;
	private OnUpdateApk mOnUpdateListener;
	/**
	 * When true, the exit icon is hidden and Back ends the whole process instead of dismissing.
	 */
	boolean mExitBtnHide;

	public UpdateDialog(Context context, int theme,boolean ebtnHide) {
		super(context, theme);
		mRes = context.getResources();
		
		this.mExitBtnHide = ebtnHide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog_layout);
		initViews();
	}

	/**
	 * 设置回调接口
	 */
	public void setOnUpdateListener(OnUpdateApk updateListener){
		mOnUpdateListener = updateListener;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTitleView.setText(title);
	}
	
	public void setApkSize(String size) {
		// The size string is appended to the localized label exactly as given, with no unit or
		// formatting added.
		String str = mRes.getString(R.string.txt_update_apksize) + size;
		if(TextUtils.isEmpty(str)){
			str = "";
		}
		mApkSize.setText(str);
	}

	@Override
	public void onBackPressed() {
		if(!mExitBtnHide){
			super.onBackPressed();
		} else {
			System.exit(0);//退出应用
		}
	}
	public void setVersionName(String version_name) {
		if(version_name_tv!=null){
			version_name_tv.setText("软件版本："+version_name);
		}
	}
	public void setDescription(String desc) {
		mMsgView.setText(desc);
	}
	
	public void setUrl(String url){
		this.mUrl = url;
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.dialog_title_tv);
		// Default title; a later setTitle call replaces it.
		mTitleView.setText("版本更新");
		mMsgView = (TextView) findViewById(R.id.update_bug_tv);
		mApkSize = (TextView) findViewById(R.id.update_apksize_tv);
		mUpdateBtn = (TextView) findViewById(R.id.update_now_btn);
		update_exit_iv = (ImageView) findViewById(R.id.update_exit_iv);
		version_name_tv = (TextView) findViewById(R.id.version_name_tv);
		mUpdateBtn.setOnClickListener(this);
		update_exit_iv.setOnClickListener(this);

		if(mExitBtnHide){
			update_exit_iv.setVisibility(View.GONE);
		}else{
			update_exit_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.update_now_btn:
			// Hands over the URL stored by setUrl before dismissing; mUrl is null if setUrl was
			// never called.
			mOnUpdateListener.apkDownload(mUrl);
			this.dismiss();//提示弹窗消失
			break;
		case R.id.update_exit_iv:
			this.dismiss();//提示弹窗消失
			break;
		}
		
	}

}
