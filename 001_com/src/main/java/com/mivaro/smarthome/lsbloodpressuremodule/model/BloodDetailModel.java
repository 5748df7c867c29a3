/*
 * Sends two edits of one stored blood-pressure record, deleting it and saving a remark on it, each
 * by serializing a small request bean to JSON and posting it with MyNetWorkWithJsonParamsTask.
 * Both reply handlers parse a NoDataRespBean and call success only when its code is "0"; every
 * other outcome reaches fail. The stored Context is not read by either method.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.model;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.DeleteDataReqBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.NoDataRespBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.RemarkDataReqBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;

public class BloodDetailModel {

    private Context mContext;

    public BloodDetailModel(Context context) {
        this.mContext = context;
    }

    /**
     * 删除血压测量数据
     */
    public void requestDeleteBloodData(String mcId, String rowKey,
                                       final IBaseModel.CallBack<NoDataRespBean> callBack) {
        DeleteDataReqBean deleteDataReqBean = new DeleteDataReqBean();
        deleteDataReqBean.setMcId(mcId);
        deleteDataReqBean.setRowKey(rowKey);
        String strJson = GsonUtils.toJson(deleteDataReqBean);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_DELETE_DATA_RECORD_URL, null, 7, strJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String exception) {
                // The transport's exception text goes to the callback as is, while a rejected or
                // unparseable reply reaches fail with null, so callers cannot rely on a non-null
                // message.
                callBack.fail(exception);
            }

            @Override
            public void getSuccess(String result) {
                try {
                    NoDataRespBean noDataRespBean = GsonUtils.fromJson(result, NoDataRespBean.class);
                    // Calling equals on getCode() throws when the reply lacks a code; the catch
                    // below turns that into fail(null), the same result as a non-zero code.
                    if (null != noDataRespBean && noDataRespBean.getCode().equals("0")) {
                        callBack.success(noDataRespBean);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    callBack.fail(null);
                }
            }
        }).execute();
    }

    /**
     * 保存血压测量备注
     */
    public void requestSaveBloodRemarkData(String mcId, String rowKey, String remark,
                                           final IBaseModel.CallBack<NoDataRespBean> callBack) {
        RemarkDataReqBean remarkDataReqBean = new RemarkDataReqBean();
        remarkDataReqBean.setMcId(mcId);
        remarkDataReqBean.setRowKey(rowKey);
        remarkDataReqBean.setRemark(remark);
        String strJson = GsonUtils.toJson(remarkDataReqBean);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_REMARK_DATA_URL, null, 7, strJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String exception) {
                callBack.fail(exception);
            }

            @Override
            public void getSuccess(String result) {
                try {
                    NoDataRespBean noDataRespBean = GsonUtils.fromJson(result, NoDataRespBean.class);
                    // Writing the check as "0".equals(...) makes a missing code simply fail the
                    // test instead of throwing, so both routes still end in fail(null).
                    if (null != noDataRespBean && "0".equals(noDataRespBean.getCode())) {
                        callBack.success(noDataRespBean);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    callBack.fail(null);
                }
            }
        }).execute();
    }

}
