/*
 * Decides whether a device's cloud plans are close to expiry, building on
 * BiuCameraContractInfoTask. Each doQueryProduct variant sends the same plan query and attaches a
 * callback. On success, that callback picks one order from the list and passes its end time to
 * SecondsUtil.is3ExpirIng. doQueryProduct picks the order that ends first, doQueryProduct1 an
 * order whose rightsCategory is "0", and doQueryProduct2 one whose rightsCategory is not "0". No
 * matching order is reported as "无套餐", while failures and the server's own description are passed
 * on unchanged.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.annotation.SuppressLint;

import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudExpiringBean;
import com.mivaro.biucamera.main.ui.seereplay.utils.SecondsUtil;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 云合约是否到期
 */
public class IsExpiringTask {
    /**
     * Sent as the userType of every query this class makes.
     */
    private static final String USER_TYPE = "1";
    /**
     * A single query task per instance, shared by all three doQueryProduct variants.
     */
    private BiuCameraContractInfoTask mBiuCameraContractInfoTask;


    public IsExpiringTask() {
        if (mBiuCameraContractInfoTask == null) {
            mBiuCameraContractInfoTask = new BiuCameraContractInfoTask();
        }
    }

    /**
     * 解析 yyyy.MM.dd HH:mm:ss 格式的时间
     */
    private long getString2Date(String timeData) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // The SimpleDateFormat is created on each call. date starts as the current time, so an end
        // time that fails to parse counts as now.
        Date date = new Date();
        try {
            date = sdf.parse(timeData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Judges expiry by whichever of the returned orders ends first; see isBothExpiring.
     */
    public void doQueryProduct(String deviceId, IsExpiringResultCallback callback) {
        mBiuCameraContractInfoTask.queryProduct(USER_TYPE, deviceId, "",
                "0",
                "2",
                "0"
        );
        mBiuCameraContractInfoTask.addCallBack(new BiuCameraContractInfoTask.QueryProductCallback() {

            @Override
            public void onMainServicesFail() {
                callback.onMainServicesFail();
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList) {
                CloudExpiringBean cloudExpiringBean = isBothExpiring(orderList);
                if (cloudExpiringBean == null) {
                    callback.queryProductResult("无套餐");
                    return;
                } else {
                    // When is3ExpirIng reports expiring but gives no time string, null is passed
                    // instead of the bean, so receivers read a null bean as that case; otherwise
                    // the bean is passed as is.
                    if (cloudExpiringBean.isExpiring() && cloudExpiringBean.getTimeStr() == null) {
                        callback.queryProductMainSuccess(orderList, null);
                    } else {
                        callback.queryProductMainSuccess(orderList, cloudExpiringBean);
                    }
                }
            }

            @Override
            public void queryProductResult(String string) {
                callback.queryProductResult(string);
            }
        });
    }

    /**
     * Same flow as doQueryProduct, but only orders whose rightsCategory is "0" are considered.
     */
    public void doQueryProduct1(String deviceId, IsExpiringResultCallback callback) {
        mBiuCameraContractInfoTask.queryProduct(USER_TYPE, deviceId,
                "",
                "0",
                "2",
                "0"
        );
        mBiuCameraContractInfoTask.addCallBack(new BiuCameraContractInfoTask.QueryProductCallback() {

            @Override
            public void onMainServicesFail() {
                callback.onMainServicesFail();
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList) {
                CloudExpiringBean cloudExpiringBean = isYunExpiring(orderList);
                if (cloudExpiringBean == null) {
                    callback.queryProductResult("无套餐");
                } else {
                    if (cloudExpiringBean.isExpiring() && cloudExpiringBean.getTimeStr() == null) {
                        callback.queryProductMainSuccess(orderList, null);
                    } else {
                        callback.queryProductMainSuccess(orderList, cloudExpiringBean);
                    }
                }
            }

            @Override
            public void queryProductResult(String string) {
                callback.queryProductResult(string);
            }
        });
    }

    /**
     * Same flow as doQueryProduct, but only orders whose rightsCategory is not "0" are considered.
     */
    public void doQueryProduct2(String deviceId, IsExpiringResultCallback callback) {
        mBiuCameraContractInfoTask.queryProduct(USER_TYPE, deviceId,
                "",
                "0",
                "2",
                "0"
        );
        mBiuCameraContractInfoTask.addCallBack(new BiuCameraContractInfoTask.QueryProductCallback() {

            @Override
            public void onMainServicesFail() {
                callback.onMainServicesFail();
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList) {
                CloudExpiringBean cloudExpiringBean = isCloudExpiring(orderList);
                if (cloudExpiringBean == null) {
                    callback.queryProductResult("无套餐");
                } else {
                    if (cloudExpiringBean.isExpiring() && cloudExpiringBean.getTimeStr() == null) {
                        callback.queryProductMainSuccess(orderList, null);
                    } else {
                        callback.queryProductMainSuccess(orderList, cloudExpiringBean);
                    }
                }
            }

            @Override
            public void queryProductResult(String string) {
                callback.queryProductResult(string);
            }
        });
    }

    /**
     * Only lists of one or two orders are examined. With two, the first order in list order whose
     * rightsCategory is "0" is used. Any other size, or no such order, gives null. Because equals
     * is called on getRightsCategory, each examined order needs a non-null category.
     */
    private CloudExpiringBean isYunExpiring(List<DataBeanGetOrderNew> orderList) {
        if (orderList == null || orderList.size() == 0) {
            return null;
        } else if (orderList.size() == 1) {
            DataBeanGetOrderNew order = orderList.get(0);
            if (order.getRightsCategory().equals("0")) {
                return isExpiring(orderList, order.getRightsCategory());
            } else {
                return null;
            }
        } else if (orderList.size() == 2) {
            DataBeanGetOrderNew order1 = orderList.get(0);
            DataBeanGetOrderNew order2 = orderList.get(1);
            if (order1.getRightsCategory().equals("0")) {
                return isExpiring(orderList, order1.getRightsCategory());
            } else if (order2.getRightsCategory().equals("0")) {
                return isExpiring(orderList, order2.getRightsCategory());
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * Mirror of isYunExpiring: the first of at most two orders whose rightsCategory is not "0" is
     * used, and any other case gives null.
     */
    private CloudExpiringBean isCloudExpiring(List<DataBeanGetOrderNew> orderList) {
        if (orderList == null || orderList.size() == 0) {
            return null;
        } else if (orderList.size() == 1) {
            DataBeanGetOrderNew order = orderList.get(0);
            if (!order.getRightsCategory().equals("0")) {
                return isExpiring(orderList, order.getRightsCategory());
            } else {
                return null;
            }
        } else if (orderList.size() == 2) {
            DataBeanGetOrderNew order1 = orderList.get(0);
            DataBeanGetOrderNew order2 = orderList.get(1);
            if (!order1.getRightsCategory().equals("0")) {
                return isExpiring(orderList, order1.getRightsCategory());
            } else if (!order2.getRightsCategory().equals("0")) {
                return isExpiring(orderList, order2.getRightsCategory());
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * With one order, its category is used. With two, the category of the earlier-ending order is
     * used, and isExpiring then checks the first order in the list that has that category.
     * Example: categories "0" and "1" where the second order ends first select "1", so the second
     * order is checked. Any other size gives null.
     */
    private CloudExpiringBean isBothExpiring(List<DataBeanGetOrderNew> orderList) {
        if (orderList == null || orderList.size() == 0) {
            return null;
        } else if (orderList.size() == 1) {
            DataBeanGetOrderNew order = orderList.get(0);
            return isExpiring(orderList, order.getRightsCategory());
        } else if (orderList.size() == 2) {
            DataBeanGetOrderNew order1 = orderList.get(0);
            return isExpiring(orderList, onCompareEndTime(order1, orderList.get(1)).getRightsCategory());
        }
        return null;
    }


    /**
     * Returns order2 only when order1 ends strictly later, so equal end times return order1. An
     * unparsable end time counts as the current time.
     */
    private DataBeanGetOrderNew onCompareEndTime(DataBeanGetOrderNew order1, DataBeanGetOrderNew order2) {
        long startDateAfter = getString2Date(order1.getRightsEndTime());
        long endDateDiff = getString2Date(order2.getRightsEndTime());
        if (startDateAfter > endDateDiff) {
            return order2;
        }
        return order1;
    }

    /**
     * 是否到期 提前3天
     */
    private CloudExpiringBean isExpiring(List<DataBeanGetOrderNew> orderList, String rightsCategory) {
        CloudExpiringBean cloudExpiringBean;
        if (!orderList.isEmpty()) {
            // The first order whose category matches decides the result and later matches are
            // ignored; an empty list or no match gives null.
            for (DataBeanGetOrderNew dataBeanGetOrderNew : orderList) {
                String rightsCategory1 = dataBeanGetOrderNew.getRightsCategory();
                if (rightsCategory1.equals(rightsCategory)) {
                    cloudExpiringBean = SecondsUtil.is3ExpirIng(dataBeanGetOrderNew.getRightsEndTime());
                    return cloudExpiringBean;
                }
            }
        }
        return null;
    }

}
