/*
 * Lets the user rate a chat by tapping one row of a list, then sends the chosen code through
 * OnlineServerManger. onCreate reads the company, chat and vId values and an IS_CLOSE flag from
 * the intent before it builds the views and listeners. A row tap shows a progress dialog and calls
 * opinion on the manager, which was built with this activity's handler. When the handler gets
 * message 107, it hides the dialog, shows a toast and finishes with RESULT_OK. The cancel view
 * finishes with RESULT_CANCELED instead.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.ViewUtils;

public class EvaluationActivity extends SmartHomeBaseActivity {

	private static final String TAG = EvaluationActivity.class.getSimpleName();

	private RelativeLayout titleRootView;

	private TextView titleView;

	private TextView cancelView;

	private ListView evaluationView;

	private EvaluationAdapter evaluationAdapter;

	/**
	 * Maps a tapped row position to the code passed to opinion: 0 to "3", 1 to "2" and 2 to "1".
	 */
	private SparseArray<String> evaluationMap = new SparseArray<String>(3);

	private OnlineServerManger onlineServerManger;

	private String companyId;

	private String chatId;

	private String vId;

	private boolean isClose;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 评价提交完成
			case 107:
				hideProgressDialog();
				Toast.makeText(EvaluationActivity.this, getString(R.string.evaluation_success_tip), Toast.LENGTH_SHORT).show();
				performConfirm();
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		// initData must run before setEvaluation because the click listener reads evaluationMap
		// and onlineServerManger. initView must run before setCancel and setEvaluation because
		// both attach listeners to views that it finds.
		initData();
		initView();
		setCancel();
		setEvaluation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears any queued 107 message, so that the handler does not show a toast or set a result
		// after the activity is destroyed.
		removeHandler();
	}

	private void removeHandler() {
		if (handler != null) {
			handler.removeMessages(107);
		}
	}

	private void initData() {
		evaluationMap.put(0, Constants.Evaluation.SATISFY);
		evaluationMap.put(1, Constants.Evaluation.GENERAL);
		evaluationMap.put(2, Constants.Evaluation.UNSATISFY);

		onlineServerManger = new OnlineServerManger(this, handler);

		companyId = getIntent().getStringExtra(Constants.Key.COMPANY_ID);

		chatId = getIntent().getStringExtra(Constants.Key.CHAT_ID);

		vId = getIntent().getStringExtra(Constants.Key.V_ID);

		// Defaults to true when the caller did not pass the flag.
		isClose = getIntent().getBooleanExtra(Constants.Key.IS_CLOSE, true);

	}

	private void initView() {
		titleRootView = (RelativeLayout)findViewById(R.id.title_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 90, titleRootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleRootView);
		titleView = (TextView)findViewById(R.id.title);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
		ViewUtils.setFontSize(32.0F, titleView);
		cancelView = (TextView)findViewById(R.id.cancel);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, cancelView);
		ViewUtils.setViewMargin(24, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, cancelView);
		ViewUtils.setFontSize(30.0F, cancelView);
		evaluationView = (ListView)findViewById(R.id.evaluation);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, evaluationView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, evaluationView);
		evaluationView.setDividerHeight(1);
		evaluationAdapter = new EvaluationAdapter(this);
		evaluationView.setAdapter(evaluationAdapter);
	}

	private void setCancel() {
		ViewUtils.setClickable(cancelView, true);
		cancelView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN dims the view to half alpha. Any ACTION_UP restores the alpha and
				// cancels, even if the finger is lifted outside the view. Returning false leaves
				// the event unconsumed.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5F);
					break;
				case MotionEvent.ACTION_UP:
					ViewUtils.setAlpha(v, 1.0F);
					v.performClick();
					performCancel();
					break;
				}
				return false;
			}

		});
	}

	private void performCancel() {
		// Both result paths return the IS_CLOSE value that was read at start, or true if none was
		// passed, so the caller gets its flag back whatever the outcome.
		Intent result = new Intent();
		result.putExtra(Constants.Key.IS_CLOSE, isClose);
		setResult(Activity.RESULT_CANCELED, result);
		close();
	}

	private void performConfirm() {
		Intent result = new Intent();
		result.putExtra(Constants.Key.IS_CLOSE, isClose);
		setResult(Activity.RESULT_OK, result);
		close();
	}

	private void setEvaluation() {
		evaluationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position with no entry in the map gives null, and that null is passed to
				// opinion unchanged.
				String evaluation = evaluationMap.get(position);
				displayProgressDialog(getString(R.string.doing));
				onlineServerManger.opinion(companyId, chatId, vId, evaluation, "", "");
			}

		});
	}

	private void close() {
		finish();
	}
}
