/*
 * Fetches a family's groups for the signed-in user and mirrors them into the local database before
 * notifying the caller. list first requires a user bean with a non-empty userId, then sends the
 * family id as JSON through a HouseGetGroupsTask. On a reply with code "0", each returned Group is
 * converted and stamped with the userId, stored rows for that user and family are deleted, and the
 * new rows are inserted or replaced. The whole ListResp then goes to the Handler as SUCCESS_WHAT,
 * and other outcomes post FAIL_WHAT with null.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.Group;
import com.mivaro.smarthome.bean.group.ListResp;
import com.mivaro.smarthome.http.task.HouseGetGroupsTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class HouseListResponseHandler {
	private static final String TAG = "HouseListResponseHandler";

	private Handler mHandler;
	private Context mContext;

	public static final int SUCCESS_WHAT = 100;
	public static final int FAIL_WHAT = -100;

	public HouseListResponseHandler(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void list(String familyId) {
		// Without a user, or with an empty userId, list returns silently: no task runs and no
		// message is sent.
		if (ApplicationUtils.getInstance().getUserBean() == null) {
			return;
		}
		// Captured as final so the listener uses the userId from the moment the request was sent.
		final String userId = ApplicationUtils.getInstance().getUserBean().userId;
		if (TextUtils.isEmpty(userId)) {
			return;
		}

		HouseGetGroupsTask getGroupsTask = new HouseGetGroupsTask();
		// build the body with Gson so the family id is escaped properly
		JsonObject reqBody = new JsonObject();
		reqBody.addProperty("familyId", familyId);
		String reqStr = reqBody.toString();
		getGroupsTask.setHeadersTypeAndParamBody(6, reqStr);
		getGroupsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result == null) {
					return;
				}

				if (result.isSuccess()) {
					ListResp listResp = null;
					try {
						Gson gson = new Gson();
						listResp = gson.fromJson((String) result.getData(), ListResp.class);
					} catch (Exception e) {
						LogX.e(TAG, "onSuccessNew:e=" + e);
					}
					if (listResp == null) {
						sendMsg(mHandler, null, FAIL_WHAT);
						return;
					}

					if ("0".equals(listResp.getCode())) {
						List<Group> groupList = listResp.getGroups();
						// An empty or missing list skips the database entirely, so stored groups
						// for this family stay as they were, yet SUCCESS_WHAT is still sent.
						if (groupList != null && !groupList.isEmpty()) {
							ArrayList<UserDeviceGruop> userDeviceGroupList = new ArrayList<UserDeviceGruop>();
							for (Group group : groupList) {
								UserDeviceGruop userDeviceGruop = group.convert2UserDeviceGruop();
								userDeviceGruop.setUserId(userId);
								userDeviceGroupList.add(userDeviceGruop);
							}

							if (!TextUtils.isEmpty(userId)) {
								// The delete takes the userId and familyId and runs before the
								// insert. The list is fully built first, so a conversion that
								// throws leaves the database untouched.
								DbSingleton.getSingleton().deleteUserDeviceGruopsByFamilyId(userId, familyId);
							}
							DbSingleton.getSingleton().insertOrReplaceUserDeviceGruops(userDeviceGroupList);
						}

						sendMsg(mHandler, listResp, SUCCESS_WHAT);
					} else {
						sendMsg(mHandler, null, FAIL_WHAT);
					}
				} else {
					sendMsg(mHandler, null, FAIL_WHAT);
				}

			}
		});
		getGroupsTask.execute();
	}

	private void sendMsg(Handler handler, Object obj, int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
