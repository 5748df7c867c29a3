/*
 * Deletes a group within a family by sending a DelReq with the group id and family id as JSON
 * through a HouseDelGroupTask. When the task answers, at most one Message reaches the caller's
 * Handler: SUCCESS_WHAT for a successful result with code "0", and FAIL_WHAT for everything else.
 * Both carry a null obj, and a null result sends nothing.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.DelReq;
import com.mivaro.smarthome.bean.group.DelResp;
import com.mivaro.smarthome.http.task.HouseDelGroupTask;
import com.mivaro.smarthome.utils.LogX;

public class HouseDelResponseHandler {
	private static final String TAG = "HouseDelResponseHandler";

	private Handler mHandler;
	private Context mContext;

	public static final int SUCCESS_WHAT = 300;
	public static final int FAIL_WHAT = -300;

	private String mGroupId;

	public HouseDelResponseHandler(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void del(String groupId, String familyId) {
		this.mGroupId = groupId;

		DelReq req = new DelReq();
		req.setGroupId(groupId);
		// Only the group id is kept in a field; the family id goes into the request alone.
		req.setFamilyId(familyId);
		Gson gson = new Gson();
		String reqStr = gson.toJson(req);

		HouseDelGroupTask delGroupTask = new HouseDelGroupTask();
		// Header type 6 is shared by all the family-scoped handlers here.
		delGroupTask.setHeadersTypeAndParamBody(6, reqStr);
		delGroupTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result == null) {
					return;
				}
				if (result.isSuccess()) {
					DelResp delResp = null;
					try {
						Gson gson = new Gson();
						delResp = gson.fromJson((String) result.getData(), DelResp.class);
					} catch (Exception e) {
						LogX.e(TAG, "onSuccessNew:e=" + e);
					}

					if (delResp == null) {
						sendMsg(mHandler, null, FAIL_WHAT);
						return;
					}

					// A missing code leaves getCode null, which fails this check and sends
					// FAIL_WHAT.
					if ("0".equals(delResp.getCode())) {
						sendMsg(mHandler, null, SUCCESS_WHAT);
					} else {
						sendMsg(mHandler, null, FAIL_WHAT);
					}
				} else {
					sendMsg(mHandler, null, FAIL_WHAT);
				}
			}
		});
		delGroupTask.execute();
	}

	private void sendMsg(Handler handler, Object obj, int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
