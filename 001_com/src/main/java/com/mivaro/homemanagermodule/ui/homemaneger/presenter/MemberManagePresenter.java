/*
 * Presenter for a family's member list. It loads the members through MemberManageModel and turns
 * the outcome into one of three view codes. It also opens AddMemberActivity for a result, either
 * to add a member or to edit the one that was tapped.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.presenter;

import android.content.Intent;

import com.mivaro.homemanagermodule.ui.homemaneger.AddMemberActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.model.MemberManageModel;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * desc   :成员管理列表页
 */

public class MemberManagePresenter extends BasePresenter<IBaseView> {
    public MemberManageModel memberManageModel = new MemberManageModel();

    public interface RequestCode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_SUCCESS = 2;
    }

    /**
     * This is the request code AddMemberActivity is started with, so its result comes back under
     * 0.
     */
    public static final int ADD_MEMBER_SUCCEED = 0;

    public void goToAddMemberActivity(MemberManageBean.FamilyMemberListBean familyMemberListBean, String familyId, boolean isAddMemb){
        Intent intent = new Intent(getActivity(), AddMemberActivity.class);
        // A null bean means no memberUserId extra is set. Otherwise the user id is passed through
        // StringUtil.getNotNullStr before it is added.
        if(familyMemberListBean != null){
            intent.putExtra("memberUserId", StringUtil.getNotNullStr(familyMemberListBean.getUserId()));
        }
        intent.putExtra("familyId", familyId);
        intent.putExtra("isAddMember",isAddMemb);
        getActivity().startActivityForResult(intent,ADD_MEMBER_SUCCEED);
    }

    public void getMemberList(String familyId){
        memberManageModel.getMemberList(familyId, new IBaseModel.CallBack<List>() {
            @Override
            public void success(List memberBeans) {
                // A null or empty list shows the empty state. Only a non-empty list is passed to
                // the view.
                if(ListUtils.isEmpty(memberBeans)){
                    showView(RequestCode.LIST_NO_DATA, null);
                }else{
                    showView(RequestCode.LIST_SUCCESS, memberBeans);
                }
            }

            @Override
            public void fail(Object o) {
                // The failure payload is dropped, and the view gets null.
                showView(RequestCode.LIST_NET_ERROR, null);
            }
        });
    }
}
