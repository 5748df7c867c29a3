/*
 * Wraps one LinkageManageConditionListBean so that a chosen linkage condition travels as a single
 * event object. The setter swaps the held bean, and neither the constructor nor the setter rejects
 * null.
 */
package com.mivaro.smarthome.linkage.eventmodel;

import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;

public class ChooseConditionEvent {
    private LinkageManageConditionListBean mLinkageManageConditionListBean;

    public ChooseConditionEvent(LinkageManageConditionListBean LinkageManageConditionListBean) {
        mLinkageManageConditionListBean = LinkageManageConditionListBean;
    }

    public LinkageManageConditionListBean getmLinkageManageConditionListBean() {
        return mLinkageManageConditionListBean;
    }

    public void setmLinkageManageConditionListBean(LinkageManageConditionListBean LinkageManageConditionListBean) {
        mLinkageManageConditionListBean = LinkageManageConditionListBean;
    }
}
