/*
 * Runs one lottery draw when the screen opens and shows the outcome under a scratch-off view.
 * initViews snapshots the "before" layout as the top layer of GuaGuaKa, and then requestPrizeDraw
 * sends the request through PrizeDrawTask. The task listener parses the JSON reply with Gson and
 * passes either the PrizeResult or an error message through sendMsg to the Handler. View updates
 * therefore all happen in handleMessage. There, the back layout is filled with either the winning
 * text or the no-prize text, then snapshotted as GuaGuaKa's back bitmap.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.PrizeDrawRequest;
import com.mivaro.bluetooth.commonfatscale.bean.PrizeResult;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.PrizeDrawTask;
import com.mivaro.bluetooth.commonfatscale.widgets.GuaGuaKa;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

public class PrizeDrawActivity extends Activity implements Handler.Callback, View.OnClickListener {
	private static final String TAG = "PrizeDrawActivity";
	private GuaGuaKa guaGuaKa;
	private LinearLayout llayoutGuaguakaBack, llayoutGuaguakaBefore;
	private TextView txtCongratulations, txtPrize, txtUseIntroduction, txtOneCoupon;
	private Handler handler;
	private FrameLayout frameClose;
	/**
	 * Message codes: CODE_REQUEST_PRIZE_DRAW carries a parsed PrizeResult, and FAIL_CONNECT
	 * carries an error message string or null.
	 */
	private static final int CODE_REQUEST_PRIZE_DRAW = 101;
	public static final int FAIL_CONNECT = 44;
	/**
	 * Id given to the draw task; the result listener ignores results whose task id differs.
	 */
	protected static final int PrizeDrawTaskID = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prize_draw);
		initViews();

		setFinishOnTouchOutside(false); // 模态效果点击不消失
		// Must exist before requestPrizeDraw, because every result path ends in sendMsg, which
		// dereferences this handler.
		handler = new Handler(this);
		requestPrizeDraw();
	}

	private void initViews() {
		guaGuaKa = (GuaGuaKa) findViewById(R.id.guaguaka);
		llayoutGuaguakaBack = (LinearLayout) findViewById(R.id.llayout_guaguaka_back);
		txtCongratulations = (TextView) findViewById(R.id.txt_congratulations);
		txtPrize = (TextView) findViewById(R.id.txt_prize);
		txtUseIntroduction = (TextView) findViewById(R.id.txt_use_introduction);
		llayoutGuaguakaBefore = (LinearLayout) findViewById(R.id.llayout_guaguaka_before);
		txtOneCoupon = (TextView) findViewById(R.id.txt_one_coupon);
		frameClose = (FrameLayout) findViewById(R.id.frame_close);

		frameClose.setOnClickListener(this);

		// Taken once during setup, before any result, so the top layer does not depend on the draw
		// outcome.
		Bitmap beforeBmp = convertViewToBitmap(llayoutGuaguakaBefore);
		guaGuaKa.setBeforeBmp(beforeBmp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending result messages so that a late reply does not update views of a
			// destroyed activity.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.frame_close) {
			finish();
		}
	}

	/**
	 * 发送请求【抽奖】
	 */
	private void requestPrizeDraw() {
		PrizeDrawRequest params = new PrizeDrawRequest();
		params.setModelId(ActionConstants.MODEL_ID);
		params.setLotteryType("1");
		final PrizeDrawTask task = new PrizeDrawTask();
		task.setId(PrizeDrawTaskID);
		// The request bean is serialized to JSON and stored as the body that
		// PrizeDrawTask.getPostBody sends.
		task.setHeadersTypeAndParamBody(2, new Gson().toJson(params));
		task.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (PrizeDrawTaskID == task.getId()) {
					if (result.isSuccess()) {
						// On success PrizeDrawTask puts the raw response JSON text in the result
						// data, so the cast to String matches it.
						String strResp = (String) result.getData();
						parsePrizeDrawResp(strResp);
					} else {
						LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
						sendMsg(result.getErrorMessage(), FAIL_CONNECT);
					}
				}
			}
		});
		task.execute();
	}

	private void parsePrizeDrawResp(String strResp) {
		Gson gson = new Gson();
		// Gson returns null for empty input, which takes the null branch below and sends
		// FAIL_CONNECT with no payload.
		PrizeResult result = gson.fromJson(strResp, PrizeResult.class);
		if (null != result) {
			// Only a code of "0" counts as a successful draw; any other code forwards the server's
			// msg text as a failure.
			if ("0".equals(result.getCode())) {
				sendMsg(result, CODE_REQUEST_PRIZE_DRAW);
			} else {
				sendMsg(result.getMsg(), FAIL_CONNECT);
			}
		} else {
			sendMsg(null, FAIL_CONNECT);
		}
	}

	protected void sendMsg(Object obj, int what) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CODE_REQUEST_PRIZE_DRAW:
			// A null payload or a finishing activity leaves the views untouched.
			if (null == msg.obj || isFinishing()) {
				return false;
			}
			PrizeResult result = (PrizeResult) msg.obj;
			if (null != result.getData()) {
				// Only the exact string "true" counts as a win and shows the prize description.
				// For example, "false" or "TRUE" both fall to setNoPrize.
				if (result.getData().getIsWinner().equals("true")) {
					txtCongratulations.setVisibility(View.VISIBLE);
					txtPrize.setText(result.getData().getLotteryDesc());
					txtUseIntroduction.setVisibility(View.VISIBLE);
					// Snapshotted after the texts are set, so the back bitmap shows the prize text
					// just written.
					final Bitmap backBmp = convertViewToBitmap(llayoutGuaguakaBack);
					guaGuaKa.setBackBmp(backBmp);
				} else {
					setNoPrize();
				}
			} else {
				setNoPrize();
			}
			break;
		// Covers FAIL_CONNECT and any other code; the error message in obj is not displayed, and
		// the no-prize face is shown instead.
		default:
			setNoPrize();
			break;
		}
		return false;
	}

	/**
	 * 设置不中奖状态
	 */
	private void setNoPrize() {
		txtCongratulations.setVisibility(View.INVISIBLE);
		txtPrize.setText("抱歉，未中奖");
		txtUseIntroduction.setVisibility(View.INVISIBLE);
		final Bitmap backBmp = convertViewToBitmap(llayoutGuaguakaBack);
		guaGuaKa.setBackBmp(backBmp);
		// Forces GuaGuaKa to redraw with the newly set back bitmap.
		guaGuaKa.invalidate();
	}

	/**
	 * View转Bitmap
	 * 
	 * @param view
	 *            需要转换的View
	 * @return 转换完成的Bitmap图片
	 */
	private Bitmap convertViewToBitmap(View view) {
		// Measuring with UNSPECIFIED on both axes lets the view take its own wanted size,
		// independent of any parent. The layout at the origin then gives the drawing cache real
		// bounds to render into.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
}
