/*
 * Requests the member list of a family and passes it on without the administrator entry. The
 * response string is parsed with Gson into MemberManageBean. Only a responseCode of "0" with a
 * non-empty list yields a real list. A missing or unsuccessful result gives fail(null), and every
 * other case, parse errors included, gives success(null).
 */
package com.mivaro.homemanagermodule.ui.homemaneger.model;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.http.task.MemberManageTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberManageModel {
    /**
     * 获取家庭成员列表
     *
     * @param familyId 家庭ID
     */
    public void getMemberList(String familyId, final IBaseModel.CallBack callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MemberManageTask manageTask = new MemberManageTask();
        manageTask.setHeadersTypeAndParamBody(10, obj.toString());
        manageTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                if (result.getData() == null) {
                    callBack.success(null);
                    return;
                }
                String responseData = result.getData().toString();
                if  (StringUtil.isBlank(responseData)) {
                    callBack.success(null);
                    return;
                }
                try {
                    MemberManageBean memberManageBean = GsonUtils.fromJson(responseData, MemberManageBean.class);
                    // A parsed bean whose responseCode isn't exactly "0" is treated as having no
                    // data rather than as a failure, so callers get success(null).
                    if (memberManageBean == null || !"0".equals(memberManageBean.getResponseCode())) {
                        callBack.success(null);
                        return;
                    }
                    if (memberManageBean.getResponseData() == null) {
                        callBack.success(null);
                        return;
                    }
                    List<MemberManageBean.FamilyMemberListBean>  memberList = memberManageBean.getResponseData();
                    if (ListUtils.isEmpty(memberList)) {
                        callBack.success(null);
                    } else {
                        //去掉管理员
                        Iterator<MemberManageBean.FamilyMemberListBean> iterator = memberList.iterator();
                        while(iterator.hasNext()) {
                            MemberManageBean.FamilyMemberListBean member = iterator.next();
                            if ("1".equals(member.getAdminFlag())) {
                                iterator.remove();
                                break;
                            }
                        }
                        // The callback receives the same list object the bean holds, after the
                        // removal. If the admin was the only member, this is an empty list, not
                        // null.
                        callBack.success(memberList);
                    }
                } catch (Exception e) {
                    callBack.success(null);
                }
            }
        });
        manageTask.execute();
    }
}
