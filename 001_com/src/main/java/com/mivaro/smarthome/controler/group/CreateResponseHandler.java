/*
 * Creates a device group by serializing a CreateReq of group name and device id to JSON, running a
 * CreateGroupTask with it, and reporting the outcome to the caller's Handler. The result listener
 * posts SUCCESS_WHAT with the returned CreateRespGroup when the reply code is "0". It posts
 * FAIL_WHAT with a null obj for a failed result, a body that cannot be parsed, or any other code.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.CreateReq;
import com.mivaro.smarthome.bean.group.CreateResp;
import com.mivaro.smarthome.bean.group.CreateRespGroup;
import com.mivaro.smarthome.http.task.CreateGroupTask;
import com.mivaro.smarthome.utils.LogX;

public class CreateResponseHandler {
	private static final String TAG = "CreateResponseHandler";

	private Handler mHandler;
	private Context mContext;

	public static final int SUCCESS_WHAT = 200;
	public static final int FAIL_WHAT = -200;

	private String mGroupName;
	private String mDeviceId;

	public CreateResponseHandler(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void create(String groupName, String deviceId) {
		this.mGroupName = groupName;
		this.mDeviceId = deviceId;

		CreateReq req = new CreateReq();
		req.setGroupName(groupName);
		req.setDeviceId(deviceId);
		Gson gson = new Gson();
		String reqStr = gson.toJson(req);

		CreateGroupTask createGroupTask = new CreateGroupTask();
		// Header type 1 is used here, where the House variants use 6.
		createGroupTask.setHeadersTypeAndParamBody(1, reqStr);
		createGroupTask.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// A null result ends the callback without any message, so the Handler hears
				// nothing for that request.
				if (result == null) {
					return;
				}

				if (result.isSuccess()) {
					CreateResp createResp = null;
					try {
						Gson gson = new Gson();
						// A parse or cast exception is only logged; createResp stays null and the
						// next check reports failure.
						createResp = gson.fromJson((String) result.getData(), CreateResp.class);
					} catch (Exception e) {
						LogX.e(TAG, "onSuccessNew:e=" + e);
					}
					if (createResp == null) {
						sendMsg(mHandler, null, FAIL_WHAT);
						return;
					}

					if ("0".equals(createResp.getCode())) {
						CreateRespGroup createRespGroup = createResp.getGroup();
						// The group may itself be null if the reply has no group field; it is sent
						// as is.
						sendMsg(mHandler, createRespGroup, SUCCESS_WHAT);
					} else {
						sendMsg(mHandler, null, FAIL_WHAT);
					}
				} else {
					sendMsg(mHandler, null, FAIL_WHAT);
				}
			}
		});
		createGroupTask.execute();
	}

	private void sendMsg(Handler handler, Object obj, int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
