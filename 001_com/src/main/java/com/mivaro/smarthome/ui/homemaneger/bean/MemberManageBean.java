package com.mivaro.smarthome.ui.homemaneger.bean;

import java.util.List;

/**
 * A family's member list as the member calls answer it: code, desc and data.familyMemberList.
 */
public class MemberManageBean extends CommonResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FamilyMemberListBean> familyMemberList;

        public List<FamilyMemberListBean> getFamilyMemberList() {
            return familyMemberList;
        }

        public static class FamilyMemberListBean extends com.mivaro.smarthome.bean.MemberManageBean.FamilyMemberListBean {
        }
    }
}
