/*
 * Loads the family member list and opens the add-member screen. getMemberList maps the model's
 * callback to LIST_SUCCESS, LIST_NO_DATA or LIST_NET_ERROR for the view. goToAddMemberActivity
 * starts AddMemberActivity for a result with ADD_MEMBER_SUCCEED.
 */
package com.mivaro.smarthome.ui.homemaneger.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.ui.homemaneger.AddMemberActivity;
import com.mivaro.smarthome.ui.homemaneger.bean.MemberManageBean;
import com.mivaro.smarthome.ui.homemaneger.model.MemberManageModel;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * 成员管理
 */

public class MemberManagePresenter extends BasePresenter<IBaseView> {
    MemberManageModel memberManageModel = new MemberManageModel();

    /**
     * 获取成员管理列表
     */
    public void getMemberList() {
        memberManageModel.getMemberList(new IBaseModel.CallBack<List>() {
            @Override
            public void success(List data) {
                // A null list and an empty list both count as no data.
                if (ListUtils.isEmpty(data)) {
                    showView(RequestCode.LIST_NO_DATA, null);
                } else {
                    showView(RequestCode.LIST_SUCCESS, data);
                }
            }

            @Override
            public void fail(Object error) {
                // The error object is dropped; the view only receives the error code.
                showView(RequestCode.LIST_NET_ERROR, null);
            }
        });
    }

    /**
     * 请求code
     */
    public interface RequestCode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_SUCCESS = 2;

    }

    /**
     * 添加成员
     */
    public void goToAddMemberActivity(MemberManageBean.DataBean.FamilyMemberListBean bean, boolean isAddMember) {
        Intent intent = new Intent(getActivity(), AddMemberActivity.class);
        // With a null bean no memberUserId extra is set, so the started screen receives only
        // isAddMember.
        if (bean != null) {
            intent.putExtra("memberUserId", StringUtil.getNotNullStr(bean.getUserId()));
        }
        intent.putExtra("isAddMember", isAddMember);
        getActivity().startActivityForResult(intent, ADD_MEMBER_SUCCEED);
    }

    //加成员返回
    public static int ADD_MEMBER_SUCCEED = 0;
}
