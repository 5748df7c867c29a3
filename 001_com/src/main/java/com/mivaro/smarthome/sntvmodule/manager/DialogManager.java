/*
 * Drives one voice-recording dialog, built once in the constructor from the
 * sntvmodule_dialog_manager layout. The three show methods switch which of three child views is
 * visible (recording, cancel, too short) inside that same Dialog and show it only if it is hidden.
 * updateVoiceLevel swaps the voice image background while the dialog is showing, setRemainTimeText
 * reveals a countdown text, and dismissDialog hides the dialog and stops the image's animation.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.sntvmodule.R;

public class DialogManager {

	private Dialog mDialog;
	private Context mContext;
    private TextView mRemainTimeText;

	private View mRecordingView;
    private View mCancelRecordView;
    private View mTimeShortView;

	private ImageView mVoiceImage;

	public DialogManager(Context context) {
		mContext = context;
        initRecordDialog();
	}

	/**
	 * Inflates the layout and looks up every child view. Every later method reads these fields
	 * without null checks, so the views must exist in the layout.
	 */
	private void initRecordDialog(){
		// 创建dialog
		mDialog = new Dialog(mContext, R.style.sntvmodule_audioDialog);
		View root = LayoutInflater.from(mContext).inflate(
				R.layout.sntvmodule_dialog_manager, null);
		mDialog.setContentView(root);

		mRecordingView = (View) root.findViewById(R.id.layout_recording);
		mCancelRecordView = (View) root.findViewById(R.id.layout_cancel_record);
		mTimeShortView = (View) root.findViewById(R.id.layout_time_short);

		mVoiceImage = (ImageView) root
				.findViewById(R.id.dm_voice_image);
        mRemainTimeText = (TextView) root.findViewById(R.id.dm_remain_time);
        startRecordingAnim();
	}

	private void startRecordingAnim(){
        // The cast expects the image's drawable to be an AnimationDrawable; when it is null, the
        // null check skips starting the animation.
        AnimationDrawable animation = (AnimationDrawable) mVoiceImage.getDrawable();
        if(animation != null && !animation.isRunning()){
            animation.run();
        }
    }


	private void stopRecordingAnim(){
        AnimationDrawable animation = (AnimationDrawable) mVoiceImage.getDrawable();
        if(animation != null && animation.isRunning()){
            animation.stop();
        }
    }

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
        stopRecordingAnim();
	}


    public void setRemainTimeText(String remainTime) {
        // The countdown text becomes visible on its first update, and showRecordDialog hides it
        // again for the next recording.
        if(mRemainTimeText.getVisibility() == View.GONE){
            mRemainTimeText.setVisibility(View.VISIBLE);
        }
        mRemainTimeText.setText(remainTime);
    }

    public void showCancelDialog() {
        if(mDialog != null){
            // The recording view is hidden here, but its animation is left running; only
            // dismissDialog stops it.
            mRecordingView.setVisibility(View.GONE);
            mCancelRecordView.setVisibility(View.VISIBLE);
            mTimeShortView.setVisibility(View.GONE);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

	public void showRecordDialog() {
        if(mDialog != null){
            mRecordingView.setVisibility(View.VISIBLE);
            mCancelRecordView.setVisibility(View.GONE);
            mTimeShortView.setVisibility(View.GONE);
            mRemainTimeText.setVisibility(View.GONE);
            startRecordingAnim();
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
	}

	public void showWarningDialog() {
		if(mDialog != null) {
			mRecordingView.setVisibility(View.GONE);
			mCancelRecordView.setVisibility(View.GONE);
			mTimeShortView.setVisibility(View.VISIBLE);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}
	
	public void updateVoiceLevel(int level) {
		// Clamps the level into 1..4 by turning any out-of-range value into 4: 0 or 7 become 4,
		// while 3 stays 3. The drawable is then found by name, such as
		// "sntvmodule_icon_voice_level_3", and set only while the dialog is showing.
		if(level <= 0 || level >= 5){
			level = 4;
		}
		if (mDialog != null && mDialog.isShowing()) {
			int resId = mContext.getResources().getIdentifier("sntvmodule_icon_voice_level_" + level,
					"drawable", mContext.getPackageName());
			mVoiceImage.setBackgroundResource(resId);
		}
	}


}
