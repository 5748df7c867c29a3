/*
 * Loads the member list of the current family, parses it into MemberManageBean, removes entries
 * whose adminFlag is "1", and returns the rest through the callback. A successful request gives
 * success(null) for a code other than "0", missing data, an empty list or a parse error; only a
 * failed request gives fail(null).
 */
package com.mivaro.smarthome.ui.homemaneger.model;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.ui.homemaneger.bean.MemberManageBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.MemberManageTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberManageModel {
	/**
	 * Read when the model is created, so the list always belongs to the family that was current
	 * then.
	 */
	String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();

	public void getMemberList(final IBaseModel.CallBack callBack){
		JSONObject obj = new JSONObject();
		try {
			obj.put("familyId", familyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MemberManageTask task = new MemberManageTask();
		task.setHeadersTypeAndParamBody(6, obj.toString());
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result != null && result.isSuccess()) {
					if (result.getData() != null) {
						String data = result.getData().toString();
						if (!StringUtil.isBlank(data)) {
							try {
								MemberManageBean bean = GsonUtils.fromJson(data, MemberManageBean.class);

								// Any code other than "0", or a null data object, gives success(null).
								if (bean != null && "0".equals(bean.getCode())) {
									if(bean.getData()!= null){
										List<MemberManageBean.DataBean.FamilyMemberListBean> memberList = bean.getData().getFamilyMemberList();
										if(!ListUtils.isEmpty(memberList)){
											// 去掉管理员
											Iterator iterator = memberList.iterator();
											while (iterator.hasNext()){
												MemberManageBean.DataBean.FamilyMemberListBean memberBean = (MemberManageBean.DataBean.FamilyMemberListBean)iterator.next();
												if("1".equals(memberBean.getAdminFlag())){
													iterator.remove();
												}
											}
											// The parsed list is changed in place; if every member
											// was an admin, an empty list is passed here, not
											// null.
											callBack.success(memberList);
										}else {
											callBack.success(null);
										}
									}else {
										callBack.success(null);
									}

								}else {
									callBack.success(null);
								}

							} catch (Exception e) {
								e.printStackTrace();
								callBack.success(null);
							}
						}else {
							callBack.success(null);
						}
					} else {
						callBack.success(null);
					}
				}else {
					callBack.fail(null);
				}
			}
		});
		task.execute();
	}
}
