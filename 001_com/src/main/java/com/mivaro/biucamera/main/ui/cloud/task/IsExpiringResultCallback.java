/*
 * Callback through which IsExpiringTask reports a failure, the order list with an optional expiry
 * bean, or a plain description such as "无套餐" when no matching plan is found.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudExpiringBean;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;

import java.util.List;

public interface IsExpiringResultCallback extends OnBaseServicesMainCallback {
    void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList, CloudExpiringBean expiringBean);
    void queryProductResult(String desc);
}
