/*
 * Screen shown while a measurement runs, with a round progress bar advanced by a Handler, a text
 * view for live values pushed in through setRealMeasureValue, and an end button. initView starts
 * the Handler loop, which ticks every 500 ms. Ending the measurement by the button, a long invalid
 * reading or a timeout sets the activity's isCancelMeasure to 0, switches it to fragment 0, sends
 * command 4 and removes pending progress messages. The Handler holds the fragment weakly, and
 * onDestroy clears its queue so no tick runs after the fragment is gone.
 */
package com.mivaro.bluetooth.scianihealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;
import com.mivaro.router.blink.view.RoundProgressBar;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;

public class MeasureRealtimeFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "MeasureRealtimeFragment";
	private ScianMainActivity mActivity;

	private View mRootView;
	/**
	 * 进度条
	 */
	private RoundProgressBar mRoundProgressBar1;
	private TextView mRealMeasureValueTv;
	private Button mBtnMeasureEnd;

	private ProgressHandler mHandler;
	private static final int MSG_PROGRESS_UPDATE = 0x64;
	private static final int MSG_TIMEOUT = 0x50;
	/**
	 * Static, so the flag outlives this instance; both timeout paths set it to true and nothing in
	 * this class resets it.
	 */
	public static boolean isTimeOut = false;

	public MeasureRealtimeFragment(){
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogX.d(TAG, "----MeasureRealtimeFragment----onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogX.d(TAG, "----MeasureRealtimeFragment----onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogX.d(TAG, "----MeasureRealtimeFragment----onCreateView");
		mActivity = (ScianMainActivity)getActivity();
		mRootView = inflater.inflate(R.layout.fragment_scian_measure_realtime, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogX.d(TAG, "----MeasureRealtimeFragment----onActivityCreated");
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogX.d(TAG, "----MeasureRealtimeFragment----onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogX.d(TAG, "----MeasureRealtimeFragment----onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogX.d(TAG, "----MeasureRealtimeFragment----onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogX.d(TAG, "----MeasureRealtimeFragment----onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogX.d(TAG, "----MeasureRealtimeFragment----onDestroyView");
	}

	@Override
	public void onDestroy() {
		//关闭进度条，释放资源
		stopHandler();
		// Clears every pending message and runnable of this Handler, not only the two codes
		// stopHandler removes by name.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		LogX.d(TAG, "----MeasureRealtimeFragment----onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogX.d(TAG, "----MeasureRealtimeFragment----onDetach");
	}

	/**
	 * 初始化View工作
	 */
	private void initView(){

		mRoundProgressBar1 = (RoundProgressBar) mRootView.findViewById(R.id.real_measure_progressBar);

		mRealMeasureValueTv = (TextView) mRootView.findViewById(R.id.real_measure_value_tv);

		mBtnMeasureEnd = (Button) mRootView.findViewById(R.id.scian_btn_measure_end);
		mBtnMeasureEnd.setOnClickListener(this);

		mHandler = new ProgressHandler(this);
		// The first tick runs at once; from then on, each tick schedules the next.
		mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
	}

	/**
	 * 停止进度条HANDLER
	 */
	public void stopHandler() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_TIMEOUT);
			mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			mHandler.removeCallbacks(null);
		}
	}

	/**
	 * 设置实时测量值
	 */
	public void setRealMeasureValue(int realValue){
		// Skips the update once the fragment has no activity or its activity is finishing.
		if (getActivity() == null || getActivity() != null && getActivity().isFinishing()){
			return;
		}
		mRealMeasureValueTv.setText(String.valueOf(realValue));
	}

	@Override
	public void onClick(View view) {
		if (R.id.scian_btn_measure_end == view.getId()) {
			//停止测量
			stopMeasure();
		}
	}

	/**
	 * 停止测量
	 */
	public void stopMeasure(){
		mActivity.isCancelMeasure = 0;
		mActivity.showFragment(0);
		mActivity.sendMessage(4);
		stopHandler();
	}

	/**
	 * 设置圆形进度条
	 * @param msg
	 */
	private void todoRoundProgressBar(Message msg){
		switch (msg.what){
			case MSG_PROGRESS_UPDATE : {
				//更新进度
				int progress = mRoundProgressBar1.getProgress();
				++progress;
				mRoundProgressBar1.setProgress(progress);

				// Progress 1 to 79 keeps ticking, and from 50 on, an invalidRealData of "00"
				// aborts the run early.
				if (progress > 0 && progress < 80){
					//需要继续更新进度条
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
					if (progress >= 50 && "00".equals(mActivity.invalidRealData)){
						//已经超过25秒，在无效测量中，也应该终止测量了。
						isTimeOut = true;
						stopHandler();
						mActivity.invalidRealData = "";
						mActivity.isCancelMeasure = 0;
						mActivity.showFragment(0);
						mActivity.sendMessage(4);
						Toast.makeText(mActivity, "一直处于无效测量中，请重新测量~", Toast.LENGTH_LONG).show();
					}
				} else if (progress >= 80 && progress < 100){
					//需要继续更新进度条
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
				} else if (progress >= 100){
					//进度条满了，并且测量数据未出，需要回到开始测量页
					mHandler.removeMessages(MSG_PROGRESS_UPDATE);
					// At 100 the ticking stops and a single 40 s timer starts, so unless it is
					// removed first, MSG_TIMEOUT ends the measurement about 90 s after the start.
					mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 40000);
				}
			} break;
			case MSG_TIMEOUT : {
				//进度条满后，依然未收到数据，测量超时，需要回到开始测量页，并给予提示
				isTimeOut = true;
				// Removes the tick and timer codes before the screen is swapped, so neither code
				// is processed again for this run.
				stopHandler();
				mActivity.isCancelMeasure = 0;
				mActivity.invalidRealData =  "";
				mActivity.showFragment(0);
				mActivity.sendMessage(4);
				Toast.makeText(mActivity, "响应超时，请重新测量~", Toast.LENGTH_LONG).show();
			} break;
		}
	}
	/**
	 * Static with a WeakReference, so queued messages do not keep the fragment reachable; messages
	 * that arrive after it is collected are dropped.
	 */
	private static class ProgressHandler extends Handler {
		private final WeakReference<MeasureRealtimeFragment> mFragment;

		public ProgressHandler(MeasureRealtimeFragment fragment) {
			mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mFragment == null || mFragment.get() == null) {
				return;
			}
			mFragment.get().todoRoundProgressBar(msg);
		}
	}
}
