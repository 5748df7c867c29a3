/*
 * Sends family-member requests for the current family: adding a member with optional shared
 * devices and scenes, editing a member, removing one, and fetching one member's details. Each
 * method builds a JSON body, gives it to a task with header type 6, runs the task, and reports
 * through IBaseModel.CallBack from the task's result listener. Save, edit and delete read the desc
 * entry of the response map and turn "success" into a fixed message. Member info is parsed with
 * Gson into MemberInfoBean. All four requests share the familyId field.
 */
package com.mivaro.smarthome.ui.homemaneger.model;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.homemaneger.bean.MemberInfoBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.DeleteMemberTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.EditMemberTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.GetMemberInfoTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.SaveMemberTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberModel {
	private static final String SUCCESS = "success";
	private static final String DESC = "desc";
	/**
	 * Read once when the model is constructed, so an instance keeps the family that was current at
	 * that time; create a new model after the current family changes.
	 */
	String familyId =  ApplicationUtils.getInstance().getmCurrentFamilyId();

	public void saveMember(String phoneNo, String remarkName, String deviceList, String sceneList, String isShareAllDevice, String isShareAllScene, final IBaseModel.CallBack callBack){
		JSONObject obj = new JSONObject();
		try {
			obj.put("phoneNo", phoneNo);
			obj.put("familyId", familyId);
			obj.put("remarkName", remarkName);

			// Blank flags and lists are left out of the body instead of being sent empty.
			if(!StringUtil.isBlank(isShareAllScene)) {
				obj.put("isShareAllScene", isShareAllScene);
			}

			if(!StringUtil.isBlank(isShareAllDevice)) {
				obj.put("isShareAllDevice", isShareAllDevice);
			}

			if(!StringUtil.isBlank(deviceList)) {
				// deviceList and sceneList must be JSON array text such as ["a","b"]. If one fails
				// to parse, the JSONException skips the remaining puts, and the request is still
				// sent with the fields set so far.
				obj.put("deviceList", new JSONArray(deviceList));
			}

			if(!StringUtil.isBlank(sceneList)) {
				obj.put("sceneList", new JSONArray(sceneList));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		SaveMemberTask task = new SaveMemberTask();
		// The body is sent as JSON text; 6 is the same header type that every request in this
		// class uses.
		task.setHeadersTypeAndParamBody(6, obj.toString());
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess()) {
					String data = result.getData() != null ? result.getData().toString() : null;
					if (!StringUtil.isBlank(data)) {
						try {
							Map<String, DefaultJSONParser.JSONDataHolder> resultMap = JsonUtil.buildJSONMap(data);
							// If parsing throws, fail is called.
							if (resultMap.containsKey(DESC)) {
								String respStr = resultMap.get(DESC).getString();
								// Only a desc of exactly "success" counts as added; any other
								// desc, such as a server message, is passed to fail so the caller
								// can show it.
								if (!StringUtil.isBlank(respStr) && "success".equals(respStr)) {
									callBack.success("添加成功");
								}else {
									callBack.fail(respStr);
								}
							}else {
								// A response without a desc entry fails with no message.
								callBack.fail(null);
							}

						} catch (Exception e) {
							e.printStackTrace();
							// A parse error is reported with the network result's error message,
							// not the exception text.
							callBack.fail(result.getErrorMessage());
						}
					}
				}else {
					// A null result fails with a null message; an unsuccessful one carries its
					// error message.
					callBack.fail(result != null ? result.getErrorMessage() : null);
				}
			}
		});
		task.execute();
	}

	public void editMember(String memberUserId, String remarkName, String deviceList, String sceneList, final IBaseModel.CallBack callBack){
		JSONObject obj = new JSONObject();
		try {
			obj.put("familyId", familyId);
			obj.put("memberUserId", memberUserId);
			obj.put("remarkName", remarkName);

			if(!StringUtil.isBlank(deviceList)) {
				obj.put("deviceList", new JSONArray(deviceList));
			}

			if(!StringUtil.isBlank(sceneList)) {
				obj.put("sceneList", new JSONArray(sceneList));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		EditMemberTask task = new EditMemberTask();
		task.setHeadersTypeAndParamBody(6, obj.toString());
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess()) {
					// A null data object in a successful result is reported to fail with the
					// result's error message.
					if (result.getData() != null) {

						String data = result.getData().toString();
						if (!StringUtil.isBlank(data)) {
							try {
								Map<String, DefaultJSONParser.JSONDataHolder> resultMap = JsonUtil.buildJSONMap(data);
								if (resultMap.containsKey(DESC)) {
									String respStr = resultMap.get(DESC).getString();
									// Both branches call success: an exact "success" gives the
									// fixed text, while any other desc is passed through as it is.
									if (!StringUtil.isBlank(respStr) && SUCCESS.equals(respStr)) {
										callBack.success("修改成功");
									}else {
										callBack.success(respStr);
									}
								}else {
									callBack.success(null);
								}

							} catch (Exception e) {
								e.printStackTrace();
								callBack.fail(result.getErrorMessage());
							}
						}
					} else {
						callBack.fail(result.getErrorMessage());
					}
				}else {
					callBack.fail(result != null ? result.getErrorMessage() : null);
				}
			}
		});
		task.execute();
	}

	public void deleteMember(String memberUserId, final IBaseModel.CallBack callBack){
		JSONObject obj = new JSONObject();
		try {
			obj.put("familyId", familyId);
			obj.put("memberUserId", memberUserId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		DeleteMemberTask task = new DeleteMemberTask();
		task.setHeadersTypeAndParamBody(6, obj.toString());
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess()) {
					if (result.getData() != null) {

						String data = result.getData().toString();
						if (!StringUtil.isBlank(data)) {
							try {
								Map<String, DefaultJSONParser.JSONDataHolder> resultMap = JsonUtil.buildJSONMap(data);
								if (resultMap.containsKey(DESC)) {
									String respStr = resultMap.get(DESC).getString();
									if (!StringUtil.isBlank(respStr) && SUCCESS.equals(respStr)) {
										callBack.success("删除成功");
									}else {
										callBack.success(respStr);
									}
								}else {
									callBack.success(null);
								}

							} catch (Exception e) {
								e.printStackTrace();
								callBack.fail(result.getErrorMessage());
							}
						}
					} else {
						callBack.fail(result.getErrorMessage());
					}
				}else {
					callBack.fail(result != null ? result.getErrorMessage() : null);
				}
			}
		});
		task.execute();
	}

	public void getMemberInfo(String memberUserId, final IBaseModel.CallBack callBack){
		JSONObject obj = new JSONObject();
		try {
			obj.put("familyId", familyId);
			obj.put("memberUserId", memberUserId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		GetMemberInfoTask task = new GetMemberInfoTask();
		task.setHeadersTypeAndParamBody(6, obj.toString());
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess()) {
					if (result.getData() != null) {

						String data = result.getData().toString();
						if (!StringUtil.isBlank(data)) {
							try {
								// Parsed with Gson instead of the desc map, and only the inner
								// DataBean is handed back. A null DataBean or a parse error still
								// arrives as success(null), so callers must check for null.
								MemberInfoBean memberInfoBean = GsonUtils.fromJson(data, MemberInfoBean.class);
								if(memberInfoBean!= null) {
									MemberInfoBean.DataBean dataBean = memberInfoBean.getData();
									if (dataBean != null) {
										callBack.success(dataBean);
									}else {
										callBack.success(null);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								callBack.success(null);
							}
						}
					} else {
						callBack.success(null);
					}
				}else {
					// A failed request is reported with no message.
					callBack.fail(null);
				}
			}
		});
		task.execute();
	}
}
