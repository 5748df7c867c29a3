/*
 * Moves one device into a target group of a family: the target group id, device id and family id
 * are serialized as a MoveMcReq and sent by a HouseMoveMcTask. The listener parses the reply into
 * MoveMcResp and posts SUCCESS_WHAT when its code is "0". A failed result, a body that cannot be
 * parsed, or another code posts FAIL_WHAT. Neither message carries data, so the Handler learns
 * only the outcome, and a null result posts nothing.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.MoveMcReq;
import com.mivaro.smarthome.bean.group.MoveMcResp;
import com.mivaro.smarthome.http.task.HouseMoveMcTask;
import com.mivaro.smarthome.utils.LogX;

public class HouseMoveMcResponseHandler {
	private static final String TAG = "HouseMoveMcResponseHandler";

	private Handler mHandler;
	private Context mContext;

	public static final int SUCCESS_WHAT = 500;
	public static final int FAIL_WHAT = -500;

	private String mTargetGroupId;
	private String mDeviceId;
	private String mFamilyId;

	public HouseMoveMcResponseHandler(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * The three arguments are stored in fields as well as in the request; each call overwrites
	 * them, so they reflect only the latest move.
	 */
	public void moveMc(String targetGroupId, String deviceId, String familyId) {
		this.mTargetGroupId = targetGroupId;
		this.mDeviceId = deviceId;
		this.mFamilyId = familyId;

		MoveMcReq req = new MoveMcReq();
		req.setTargetGroupId(targetGroupId);
		req.setDeviceId(deviceId);
		req.setFamilyId(familyId);
		Gson gson = new Gson();
		String reqStr = gson.toJson(req);

		HouseMoveMcTask moveMcTask = new HouseMoveMcTask();
        moveMcTask.setHeadersTypeAndParamBody(6, reqStr);
		moveMcTask.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result == null) {
					return;
				}
				if (result.isSuccess()) {
					MoveMcResp moveMcResp = null;
					try {
						Gson gson = new Gson();
						// The cast to String and the parse share one try, so either failure ends
						// in FAIL_WHAT through the null check below.
						moveMcResp = gson.fromJson((String) result.getData(), MoveMcResp.class);
					} catch (Exception e) {
						LogX.e(TAG, "onSuccessNew:e=" + e);
					}

					if (moveMcResp == null) {
						sendMsg(mHandler, null, FAIL_WHAT);
						return;
					}
					if ("0".equals(moveMcResp.getCode())) {
						sendMsg(mHandler, null, SUCCESS_WHAT);
					} else {
						sendMsg(mHandler, null, FAIL_WHAT);
					}
				} else {
					sendMsg(mHandler, null, FAIL_WHAT);
				}
			}
		});
		moveMcTask.execute();
	}

	private void sendMsg(Handler handler, Object obj, int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
