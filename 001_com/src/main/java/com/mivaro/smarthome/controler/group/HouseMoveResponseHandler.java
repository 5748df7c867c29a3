/*
 * Moves groups within a family: a list of MoveReqGroup entries plus the family id are serialized
 * as a MoveReq and sent through a HouseMoveGroupTask. The listener turns the reply into MoveResp
 * and posts SUCCESS_WHAT for code "0" and FAIL_WHAT otherwise, always with a null obj. A null task
 * result posts nothing.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.MoveReq;
import com.mivaro.smarthome.bean.group.MoveReqGroup;
import com.mivaro.smarthome.bean.group.MoveResp;
import com.mivaro.smarthome.http.task.HouseMoveGroupTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class HouseMoveResponseHandler {
	/**
	 * The log tag reads MoveResponseHandler rather than this class's name, so log lines from here
	 * appear under that tag.
	 */
	private static final String TAG = "MoveResponseHandler";

	private Handler mHandler;
	private Context mContext;

	public static final int SUCCESS_WHAT = 400;
	public static final int FAIL_WHAT = -400;

	private List<MoveReqGroup> mGroups;

	public HouseMoveResponseHandler(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void move(List<MoveReqGroup> groups, String familyId) {
		// The list reference itself is stored, not a copy, so later changes made by the caller
		// show through this field.
		this.mGroups = groups;

		MoveReq req = new MoveReq();
		// Gson serializes the list as it stands at this call; an empty or null list is passed on
		// without any check.
		req.setGroups(groups);
		req.setFamilyId(familyId);
		Gson gson = new Gson();
		String reqStr = gson.toJson(req);

		HouseMoveGroupTask moveGroupTask = new HouseMoveGroupTask();
		moveGroupTask.setHeadersTypeAndParamBody(6, reqStr);
		moveGroupTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result == null) {
					return;
				}
				if (result.isSuccess()) {
					MoveResp moveResp = null;
					try {
						Gson gson = new Gson();
						moveResp = gson.fromJson((String) result.getData(), MoveResp.class);
					} catch (Exception e) {
						LogX.e(TAG, "onSuccessNew:e=" + e);
					}

					if (moveResp == null) {
						sendMsg(mHandler, null, FAIL_WHAT);
						return;
					}

					if ("0".equals(moveResp.getCode())) {
						sendMsg(mHandler, null, SUCCESS_WHAT);
					} else {
						sendMsg(mHandler, null, FAIL_WHAT);
					}
				} else {
					sendMsg(mHandler, null, FAIL_WHAT);
				}
			}
		});
		moveGroupTask.execute();
	}

	private void sendMsg(Handler handler, Object obj, int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
