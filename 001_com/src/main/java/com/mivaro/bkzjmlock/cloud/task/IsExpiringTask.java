/*
 * Decides from a device's purchased packages which package end time to check for expiry, and
 * reports the outcome to an IsExpiringResultCallback. Each doQueryProduct variant starts a
 * BiuCameraContractInfoTask query with fixed arguments and registers an adapter callback. On
 * success the adapter runs one selector over the order list and maps the resulting
 * CloudExpiringBean onto the caller's callback. The selectors handle lists of zero, one or two
 * entries, return null otherwise, and differ in which rightsCategory values they consider.
 * Failures and description-only replies pass straight through.
 */
package com.mivaro.bkzjmlock.cloud.task;

import com.mivaro.bkzjmlock.cloud.bean.CloudExpiringBean;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanGetOrderNew;
import com.mivaro.bkzjmlock.utils.SecondsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IsExpiringTask {

    /**
     * Passed as userType in every query this class starts.
     */
    private static final String USER_TYPE = "1";

    private BiuCameraContractInfoTask mBiuCameraContractInfoTask;

    /**
     * The field is always null at this point, so each instance gets its own query task, which all
     * three variants then share.
     */
    public IsExpiringTask(){
        if (mBiuCameraContractInfoTask == null) {
            mBiuCameraContractInfoTask = new BiuCameraContractInfoTask();
        }
    }

    private long getString2Date(final String time) {
        // The pattern uses dots between the date parts, so an end time written in another layout
        // fails to parse.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // Starts as the current moment, which is the value returned if parsing fails, so an
        // unparsable end time counts as now.
        Date date = new Date();
        try {
            //设置要读取的时间字符串
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     *  判断网和云是否过期 只考虑 网和云 不考虑智能
     * */
    private CloudExpiringBean isBothExpiring(List<DataBeanGetOrderNew> data){
        // An empty list gives null, and so does any list of more than two orders, which callers
        // then report as the no-package result.
        if (data.size() == 0) {
            return null;
        } else if (data.size() == 1) {
            DataBeanGetOrderNew dataBean = data.get(0);
            return isExpiring(data, dataBean.getRightsCategory());
        } else if (data.size() == 2) {
            DataBeanGetOrderNew dataBean1 = data.get(0);
            DataBeanGetOrderNew dataBean2 = data.get(1);
            // Worked example: end times that parse to 5000 and 3000 ms pick dataBean2, and
            // isExpiring then checks the first list entry that has dataBean2's category.
            DataBeanGetOrderNew mDataBeanGetOrderNew = onCompareEndTime(dataBean1, dataBean2);
            String rightsCategory = mDataBeanGetOrderNew.getRightsCategory();
            return isExpiring(data, rightsCategory);
        }
        return null;
    }

    /**
     *  判断只有云过期 只考虑 云 不考虑智能
     * */
    private CloudExpiringBean isYunExpiring(List<DataBeanGetOrderNew> data) {
        if (data.size() == 0) {
            return null;
        } else if (data.size() == 1) {
            DataBeanGetOrderNew dataBean = data.get(0);
            // Only rightsCategory "0" is considered, so a single order of any other category gives
            // null.
            if (dataBean.getRightsCategory().equals("0")) {
                return isExpiring(data,dataBean.getRightsCategory());
            } else {
                return null;
            }
        } else if (data.size() == 2) {
            DataBeanGetOrderNew dataBean1 = data.get(0);
            DataBeanGetOrderNew dataBean2 = data.get(1);
            // When both orders have category "0", the first one is used.
            if (dataBean1.getRightsCategory().equals("0")) {
                return isExpiring(data,dataBean1.getRightsCategory());
            } else if (dataBean2.getRightsCategory().equals("0")) {
                return isExpiring(data,dataBean2.getRightsCategory());
            }
        }
        return null;
    }

    /**
     *  判断只有网过期 只考虑 网 不考虑智能
     * */
    private CloudExpiringBean isCloudExpiring(List<DataBeanGetOrderNew> data) {
        if (data.size() == 0) {
            return null;
        } else if (data.size() == 1) {
            DataBeanGetOrderNew dataBean = data.get(0);
            // This mirrors isYunExpiring: the first order whose category is not "0" is checked, so
            // two such orders resolve to data.get(0).
            if (!(dataBean.getRightsCategory().equals("0"))) {
                return isExpiring(data,dataBean.getRightsCategory());
            } else {
                return null;
            }
        } else if (data.size() == 2) {
            DataBeanGetOrderNew dataBean1 = data.get(0);
            DataBeanGetOrderNew dataBean2 = data.get(1);
            if (!(dataBean1.getRightsCategory().equals("0"))) {
                return isExpiring(data,dataBean1.getRightsCategory());
            } else if (!(dataBean2.getRightsCategory().equals("0"))) {
                return isExpiring(data,dataBean2.getRightsCategory());
            }
        }
        return null;
    }

    /**
     * Finds the first order with the given category and returns SecondsUtil.is3ExpirIng of its end
     * time, returning null only when no order matches.
     */
    private CloudExpiringBean isExpiring(List<DataBeanGetOrderNew> data ,String rightsCategory){
        if (!data.isEmpty()) {
            for(DataBeanGetOrderNew dataBean:data){
                if (dataBean.getRightsCategory().equals(rightsCategory)) {
                    return SecondsUtil.is3ExpirIng(dataBean.getRightsEndTime());
                }
            }
        }
        return null;
    }

    private DataBeanGetOrderNew onCompareEndTime(DataBeanGetOrderNew dataBean1, DataBeanGetOrderNew dataBean2) {
        long time1 = getString2Date(dataBean1.getRightsEndTime());
        long time2 = getString2Date(dataBean2.getRightsEndTime());
        // Ties and an earlier first time both return dataBean1; for example, 4000 against 4000
        // picks dataBean1.
        if (time1 > time2) {
            return dataBean2;
        } else {
            return dataBean1;
        }
    }

    /**
     * 判断混合套餐是否过期
     * */
    public void doQueryProduct(final String deviceId, final IsExpiringResultCallback callback){
        // The query arguments are fixed: userType "1", an empty payChannel, source "0",
        // terminalType "2" and goodsType "0". The query starts before the adapter below is
        // registered.
        mBiuCameraContractInfoTask.queryProduct(USER_TYPE,deviceId,"","0","2","0");
        mBiuCameraContractInfoTask.addCallBack(new BiuCameraContractInfoTask.QueryProductCallback() {

            @Override
            public void onMainServicesFail() {
                callback.onMainServicesFail();
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> data) {
                // A null bean from the selector becomes the no-package description. An expiring
                // bean without a time string is delivered as null, so the caller receives only the
                // order list.
                CloudExpiringBean bean = isBothExpiring(data);
                if (bean == null) {
                    callback.queryProductResult("无套餐");
                } else if (bean.isExpiring() && bean.getTimeStr() == null) {
                    callback.queryProductMainSuccess(data, null);
                } else {
                    callback.queryProductMainSuccess(data, bean);
                }
            }

            @Override
            public void queryProductResult(String desc) {
                callback.queryProductResult(desc);
            }

        });
    }

    /**
     * 判断只有云是否过期
     * */
    public void doQueryProduct1(final String deviceId, final IsExpiringResultCallback callback){
        // Same flow as doQueryProduct, except that the bean comes from isYunExpiring.
        mBiuCameraContractInfoTask.queryProduct(USER_TYPE,deviceId,"","0","2","0");
        mBiuCameraContractInfoTask.addCallBack(new BiuCameraContractInfoTask.QueryProductCallback() {

            @Override
            public void onMainServicesFail() {
                callback.onMainServicesFail();
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> data) {
                CloudExpiringBean bean = isYunExpiring(data);
                if (bean == null) {
                    callback.queryProductResult("无套餐");
                } else if (bean.isExpiring() && bean.getTimeStr() == null) {
                    callback.queryProductMainSuccess(data, null);
                } else {
                    callback.queryProductMainSuccess(data, bean);
                }
            }

            @Override
            public void queryProductResult(String desc) {
                callback.queryProductResult(desc);
            }

        });
    }

    /**
     * 判断只有网是否过期
     * */
    public void doQueryProduct2(final String deviceId, final IsExpiringResultCallback callback){
        // Same flow as doQueryProduct, with isCloudExpiring choosing the order.
        mBiuCameraContractInfoTask.queryProduct(USER_TYPE,deviceId,"","0","2","0");
        mBiuCameraContractInfoTask.addCallBack(new BiuCameraContractInfoTask.QueryProductCallback() {

            @Override
            public void onMainServicesFail() {
                callback.onMainServicesFail();
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> data) {
                CloudExpiringBean bean =  isCloudExpiring(data);
                if (bean == null) {
                    callback.queryProductResult("无套餐");
                } else if (bean.isExpiring() && bean.getTimeStr() == null) {
                    callback.queryProductMainSuccess(data, null);
                } else {
                    callback.queryProductMainSuccess(data, bean);
                }
            }

            @Override
            public void queryProductResult(String desc) {
                callback.queryProductResult(desc);
            }

        });
    }
}
