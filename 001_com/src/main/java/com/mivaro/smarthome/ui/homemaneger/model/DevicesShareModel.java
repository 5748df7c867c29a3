/*
 * Fetches the devices in the current family that can be shared, sending familyId with accessType
 * NOGW, and parses the response into DeviceShareBean. Only a response with code "0" is passed on
 * as the bean. Other codes, null data and parse errors give success(null), and a failed request
 * gives fail(null).
 */
package com.mivaro.smarthome.ui.homemaneger.model;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.DevicesShareTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesShareModel {

	public void getShareList(final IBaseModel.CallBack callBack){
		// Read on each call, so the request uses the family that is current at that moment.
		String familyId =  ApplicationUtils.getInstance().getmCurrentFamilyId();
		JSONObject obj = new JSONObject();
		try {
			obj.put("familyId", familyId);
			obj.put("accessType", "NOGW");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		DevicesShareTask task = new DevicesShareTask();
		task.setHeadersTypeAndParamBody(6, obj.toString());
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess()) {
					if (result.getData() == null) {
						callBack.success(null);
						return;
					}
					String data = result.getData().toString();

					if (!StringUtil.isBlank(data)) {
						try {
							DeviceShareBean bean = GsonUtils.fromJson(data, DeviceShareBean.class);
							// A null code throws here; the catch below turns that into
							// success(null).
							if (bean != null && bean.getCode().equals("0")) {
								callBack.success(bean);
							}else {
								callBack.success(null);
							}
						}catch (Exception e){
							e.printStackTrace();
							callBack.success(null);
						}
					}

				}else {
					callBack.fail(null);
				}
			}
		});
		task.execute();
	}
}
