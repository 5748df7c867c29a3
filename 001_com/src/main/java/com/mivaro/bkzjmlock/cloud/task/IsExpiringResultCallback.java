/*
 * Receives IsExpiringTask outcomes: the order list with the chosen expiry bean (possibly null), a
 * description when no package applies, or failure.
 */
package com.mivaro.bkzjmlock.cloud.task;

import com.mivaro.bkzjmlock.cloud.bean.CloudExpiringBean;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanGetOrderNew;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;

import java.util.List;

public interface IsExpiringResultCallback extends OnBaseServicesMainCallback {

    public void queryProductMainSuccess(List<DataBeanGetOrderNew> data, CloudExpiringBean bean);

    public void queryProductResult(String desc);

}
