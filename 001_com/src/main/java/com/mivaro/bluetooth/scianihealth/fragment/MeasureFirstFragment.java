/*
 * Start screen of a measurement with one begin button, which is grey and unclickable when the view
 * is built until the public enableBeginButton switches it on. Tapping it while the activity has a
 * current user starts a background thread. That thread resets the activity's measurement fields,
 * sends commands 6, 4 and 1 to the activity half a second apart, then asks the activity to show
 * fragment 1. Only one such thread is referenced at a time; a new tap or onDestroy interrupts the
 * previous one.
 */
package com.mivaro.bluetooth.scianihealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

public class MeasureFirstFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "MeasureFirstFragment";
	private ScianMainActivity mActivity;

	private View mRootView;
	private Button mBtnMeasureBegin;
	/**
	 * 开启测量线程
	 */
	private StartMeasureThread startMeasureThread = null;

	public MeasureFirstFragment(){

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogX.d(TAG, "----MeasureFirstFragment----onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogX.d(TAG, "----MeasureFirstFragment----onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogX.d(TAG, "----MeasureFirstFragment----onCreateView");
		mActivity = (ScianMainActivity)getActivity();
		mRootView = inflater.inflate(R.layout.fragment_scian_measure_first, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogX.d(TAG, "----MeasureFirstFragment----onActivityCreated");
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogX.d(TAG, "----MeasureFirstFragment----onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogX.d(TAG, "----MeasureFirstFragment----onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogX.d(TAG, "----MeasureFirstFragment----onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogX.d(TAG, "----MeasureFirstFragment----onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogX.d(TAG, "----MeasureFirstFragment----onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogX.d(TAG, "----MeasureFirstFragment----onDestroy");
		if (startMeasureThread != null) {
			// Interrupting ends the thread at its next pause, so it sends no further
			// commands.
			startMeasureThread.interrupt();
			startMeasureThread = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogX.d(TAG, "----MeasureFirstFragment----onDetach");
	}

	/**
	 * 初始化View工作
	 */
	private void initView() {

		mBtnMeasureBegin = (Button) mRootView.findViewById(R.id.scian_btn_measure_begin);
		mBtnMeasureBegin.setOnClickListener(this);

		// The button starts disabled, so enableBeginButton(true) must be called before a
		// measurement can begin.
		enableBeginButton(false);
	}

	/**
	 * 开始测量按钮，是否可用
	 * @param isEnabled
	 */
	public void enableBeginButton(boolean isEnabled){

		// Only the background drawable and clickability change; this needs initView to have run
		// first, since it sets mBtnMeasureBegin.
		if (isEnabled){
			mBtnMeasureBegin.setBackgroundResource(R.drawable.btn_blue);
			mBtnMeasureBegin.setClickable(true);
		} else {
			mBtnMeasureBegin.setBackgroundResource(R.drawable.btn_grey);
			mBtnMeasureBegin.setClickable(false);
		}
	}

	@Override
	public void onClick(View view) {
		if (R.id.scian_btn_measure_begin == view.getId()) {
			// Without a current user on the activity, no command is sent and only a toast is
			// shown.
			if (mActivity.mCurrentUser == null){
				Toast.makeText(mActivity, "无效用户，不能测量", Toast.LENGTH_LONG).show();
			} else {
				//开始测量
				if (null != startMeasureThread) {
					// An interrupted old thread stops at its next pause and sends no further
					// commands, so it does not interleave with the new thread's commands.
					startMeasureThread.interrupt();
					startMeasureThread = null;
				}
				// A fresh thread is made on each tap because a Thread object can be started only
				// once.
				startMeasureThread = new StartMeasureThread();
				startMeasureThread.start();
			}
		}
	}

	/**
	 * 开启测量线程
	 */
	private final class StartMeasureThread extends Thread{
		@Override
		public void run() {
			// Resets the activity's shared measurement fields before the first command; clearing
			// invalidRealData keeps MeasureRealtimeFragment's "00" check from firing on a value
			// left over from an earlier run.
			mActivity.isCancelMeasure = -1;
			mActivity.receiveErrMsgCount = -1;
			mActivity.invalidRealData =  "";
			mActivity.receiveBatteryCount = -1;
			mActivity.sendMessage(6);
			try {
				// The 500 ms pauses space commands 6, 4 and 1 apart. An interrupt during a
				// pause ends the run.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			mActivity.sendMessage(4);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			// Runs on this worker thread, not the UI thread; it is reached only if neither pause
			// was interrupted.
			mActivity.sendMessage(1);
			mActivity.showFragment(1);
		}
	};
}
