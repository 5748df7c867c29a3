/*
 * Creates a group inside a given family: name, device id and family id go into a CreateReq, which
 * is sent as JSON through a HouseCreateGroupTask. The listener parses the reply into CreateResp
 * and posts SUCCESS_WHAT with its CreateRespGroup when the code is "0", otherwise FAIL_WHAT with a
 * null obj. It uses the same what codes as CreateResponseHandler, 200 and -200, so a Handler
 * serving both cannot tell them apart by what alone.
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
import com.mivaro.smarthome.http.task.HouseCreateGroupTask;
import com.mivaro.smarthome.utils.LogX;

public class HouseCreateResponseHandler {
	private static final String TAG = "HouseCreateResponseHandler";

	private Handler mHandler;
	private Context mContext;

	public static final int SUCCESS_WHAT = 200;
	public static final int FAIL_WHAT = -200;

	private String mGroupName;
	private String mDeviceId;
	private String mFamilyId;

	public HouseCreateResponseHandler(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void create(String groupName, String deviceId, String familyId) {
		this.mGroupName = groupName;
		this.mDeviceId = deviceId;
		this.mFamilyId = familyId;

		CreateReq req = new CreateReq();
		req.setGroupName(groupName);
		req.setDeviceId(deviceId);
		// The family id is the one field this request adds over CreateResponseHandler's; it is
		// passed on as given, with no check.
		req.setFamilyId(familyId);
		Gson gson = new Gson();
		String reqStr = gson.toJson(req);

		HouseCreateGroupTask createGroupTask = new HouseCreateGroupTask();
		createGroupTask.setHeadersTypeAndParamBody(6, reqStr);
		createGroupTask.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// A null result returns without notifying the Handler.
				if (result == null) {
					return;
				}

				if (result.isSuccess()) {
					CreateResp createResp = null;
					try {
						Gson gson = new Gson();
						createResp = gson.fromJson((String) result.getData(), CreateResp.class);
					} catch (Exception e) {
						LogX.e(TAG, "onSuccessNew:e=" + e);
					}
					// Reached when the body failed to parse or when Gson returned null for it, as
					// it does for an empty string.
					if (createResp == null) {
						sendMsg(mHandler, null, FAIL_WHAT);
						return;
					}

					if ("0".equals(createResp.getCode())) {
						CreateRespGroup createRespGroup = createResp.getGroup();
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
