/*
 * A routed service that cancels a device's monthly cloud agreements in two steps. query fetches
 * the order list in the background and caches the last alarm-category and video-category orders it
 * contains. cancel then sends a cancel request for each cached order whose monthFlag is "1".
 * cancel reads only these cached fields, so it acts only after an earlier query's reply has
 * arrived.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.modulelibrary.service.WjaCloudCancelService;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrderNew;

import java.util.List;

/**
 * Describe: 取消协议类
 * <p>
 */


@Route(path = "/snunbinddevicelibrary/wjacamera/MyWjaCloudCancelService")
public class MyWjaCloudCancelService implements WjaCloudCancelService {

    private static final int USER_TYPE = 1;

    private DataBeanGetOrderNew alarmOrder;
    private DataBeanGetOrderNew videoOrder;

    /**
     * Receives the queried order list and fills the cached orders. A failed query leaves any
     * previously cached orders in place.
     */
    private WjaSettingCloudQueryTypeServicesNew.QueryProductCallback getOrderCallback = new WjaSettingCloudQueryTypeServicesNew.QueryProductCallback() {

        @Override
        public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList) {

            showCloudServer(orderList);
        }

        @Override
        public void onMainServicesFail() {

        }
    };

    private WjaCloudCancelServices.CancelCallback cancelCallback = new WjaCloudCancelServices.CancelCallback() {
        @Override
        public void cancelSuccess() {
        }

        @Override
        public void onMainServicesFail() {
        }
    };

    /**
     * Each call creates its own WjaCloudCancelServices instance and reports to cancelCallback.
     * Only the goods number and device differ between calls.
     */
    private void cancelAgree(String mcid, String goodsNo) {

        WjaCloudCancelServices cancelServices = new WjaCloudCancelServices();
        cancelServices.addCallBack(cancelCallback);
        cancelServices.cancel(MyWjaCloudCancelService.USER_TYPE, "", goodsNo, mcid, "0", "0", "0");
    }

    private void getOrder(String mcid) {

        WjaSettingCloudQueryTypeServicesNew queryTypeServicesNew = new WjaSettingCloudQueryTypeServicesNew();
        queryTypeServicesNew.addCallBack(getOrderCallback);
        // Queries with user type "1" for this device; every other argument is empty or "0".
        queryTypeServicesNew.queryProduct("1", mcid, "", "0", "0", "0");
    }

    /**
     * 按权益类别记下告警订单("0")和录像订单("1")
     */
    private void operationCloud(List<DataBeanGetOrderNew> orderList) {

        // A later entry of the same category overwrites an earlier one, so the last match wins,
        // and other categories are ignored. getRightsCategory must be non-null, or equals throws.
        for (DataBeanGetOrderNew dataBeanGetOrder : orderList) {
            if (dataBeanGetOrder.getRightsCategory().equals("0")) {
                alarmOrder = dataBeanGetOrder;
            } else
                if (dataBeanGetOrder.getRightsCategory().equals("1")) {
                videoOrder = dataBeanGetOrder;
            }
        }

    }

    private void showCloudServer(List<DataBeanGetOrderNew> orderList) {

        if (orderList != null) {
            operationCloud(orderList);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void cancel(String mcid) {
        // Alarm and video orders are checked separately, so zero, one or two cancel requests may
        // go out. monthFlag must be non-null.
        if (alarmOrder != null && alarmOrder.getMonthFlag().equals("1")) {
            cancelAgree(mcid, alarmOrder.getGoodsNo());
        }
        if (videoOrder != null && videoOrder.getMonthFlag().equals("1")) {
            cancelAgree(mcid, videoOrder.getGoodsNo());
        }
    }

    @Override
    public void query(String mcid) {
        getOrder(mcid);
    }
}
