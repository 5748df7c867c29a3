/*
 * Turns device and measurement operations into network requests: each method checks its required
 * string arguments, builds a JSON body and starts a task object with it. Binding, unbinding,
 * renaming, status sync and command sending use MyNetWorkWithJsonParamsTask with a URL from
 * SmartHomeUrlsItApig and answer through a DoNetInterFace. Measurement reporting, data claiming,
 * and the offline and history calls each use their own task class, which receives the body through
 * setHeadersTypeAndParamBody and answers through a SuningNetTask.OnResultListener. A failed check
 * shows a tip and returns before any task is built, so the caller's callback or listener hears
 * nothing from that call. The only state the class touches is what initUserInfo puts into the
 * ApplicationUtils singleton.
 */
package com.mivaro.bluetooth.sdk;

import android.app.Application;
import android.content.Context;

import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.bluetooth.sdk.bean.UploadDataBean;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnNetSDK;
import com.mivaro.bluetooth.task.DataClaimTask;
import com.mivaro.bluetooth.task.DataReportTask;
import com.mivaro.bluetooth.task.DeleteOfflineDataTask;
import com.mivaro.bluetooth.task.QueryHistoryDataTask;
import com.mivaro.bluetooth.task.QueryHistoryTrendTask;
import com.mivaro.bluetooth.task.QueryLastestDataTask;
import com.mivaro.bluetooth.task.QueryOfflineDataTask;
import com.mivaro.bluetooth.task.UploadOfflineDataTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnNetSDKImpl implements ISnNetSDK {


    /**
     * Tag for the LogX error lines written when one of the device requests throws.
     */
    private final String LOG_TAG = "SnNetSDKImpl";


    /**
     * Stores the application context and the user in the ApplicationUtils singleton, then persists
     * the account through saveAccount. This method has no try block and no checks, so a null
     * context throws straight to the caller, and the cast assumes the application context is an
     * Application instance.
     */
    @Override
    public void initUserInfo(Context context, UserBean mUserBean) {
        ApplicationUtils.getInstance().setContext((Application) context.getApplicationContext());
        ApplicationUtils.getInstance().putUserBean(mUserBean);
        ApplicationUtils.saveAccount(mUserBean);
    }

    /**
     * Binds a device. mcId and modelId are required and checked in that order; the first blank one
     * shows a tip naming it and stops the call. familyId and skuCode are optional: a blank value
     * is sent as an empty string, so the body always carries all eight keys. Any exception from
     * building or starting the request is caught and logged under LOG_TAG.
     */
    @Override
    public void bindDevice(String familyId, String mcId, String modelId, String skuCode, DoNetInterFace doNetInterFace) {
        try {
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }

            if (StringUtil.isBlank(skuCode)) {
                skuCode = "";
            }

            Map<String, Object> body = new HashMap<String, Object>();
            if (StringUtil.isNotBlank(familyId)) {
                body.put("familyId", familyId);
            } else {
                body.put("familyId", "");
            }
            // mcId fills both deviceId and mac, so the same identifier is sent under two keys.
            body.put("deviceId", mcId);
            body.put("modelId", modelId);
            // deviceName, modelUrl and extraInfo are always sent empty here; modifyDeviceName is
            // the method that sends a name for a deviceId.
            body.put("deviceName", "");
            body.put("skuCode", skuCode);
            body.put("modelUrl", "");

            body.put("extraInfo", "");
            body.put("mac", mcId);
            String params = GsonUtils.toJson(body);
            // This is the only request here built with the constructor form that has no second
            // argument; the other device requests pass null in that position.
            MyNetWorkWithJsonParamsTask bindDeviceData = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, params, true, doNetInterFace);
            bindDeviceData.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * userId only gates the call: the body carries just deviceId and modelId. The checks run
     * userId, deviceId, modelId, then connectivity.
     */
    @Override
    public void unBindDevice(String userId, String deviceId, String modelId, DoNetInterFace doNetInterFace) {
        try {
            if (StringUtil.isBlank(userId)) {
                TipToast.tip("userId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(deviceId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }
            // This is the only method here that checks connectivity; when offline it shows a
            // network-error tip instead of starting the request.
            if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                TipToast.tip("网络异常，请稍后重试");
                return;
            }
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("deviceId", deviceId);
            body.put("modelId", modelId);
            String params = GsonUtils.toJson(body);
            MyNetWorkWithJsonParamsTask unbindDeviceData = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.unbind, null, 10, params, true, doNetInterFace);
            unbindDeviceData.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    /**
     * Renames a device. userId and deviceId must be non-blank, but deviceName itself is passed
     * through unchecked, and userId only gates the call.
     */
    @Override
    public void modifyDeviceName(String userId, String deviceId, String deviceName, String sysInfos, DoNetInterFace doNetInterFace) {
        try {
            if (StringUtil.isBlank(userId)) {
                TipToast.tip("userId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(deviceId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("deviceId", deviceId);
            body.put("deviceName", deviceName);
            String params = GsonUtils.toJson(body);
            MyNetWorkWithJsonParamsTask unbindDeviceData = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, params, true, doNetInterFace);
            unbindDeviceData.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }


    /**
     * Asks the sync URL for the device's state, sending mcId as deviceId together with modelId;
     * both must be non-blank.
     */
    @Override
    public void devicesStatusTask(String mcId, String modelId, DoNetInterFace doNetInterFace) {
        try {
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }

            Map<String, Object> body = new HashMap<String, Object>();
            body.put("deviceId", mcId);
            body.put("modelId", modelId);
            String params = GsonUtils.toJson(body);
            MyNetWorkWithJsonParamsTask myRequestApi = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.sync, null, 10, params, true, doNetInterFace);
            myRequestApi.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * Sends cmd to the oper URL as a string the method does not inspect; mcId, modelId and cmd are
     * checked in that order and the first blank one stops the call.
     */
    @Override
    public void sendCmd(String mcId, String modelId, String cmd, DoNetInterFace doNetInterFace) {
        try {
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(cmd)) {
                TipToast.tip("cmd is null", 1000);
                return;
            }

            Map<String, Object> body = new HashMap<String, Object>();
            body.put("deviceId", mcId);
            body.put("modelId", modelId);
            body.put("cmd", cmd);

            String params = GsonUtils.toJson(body);
            MyNetWorkWithJsonParamsTask myRequestApi = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10, params, true, doNetInterFace);
            myRequestApi.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    /**
     * Reports one measurement. weight, impedance, userId, mcId and modelId are required, in that
     * order; userId goes into the body as memberId, which its tip also names. The balance values
     * are not checked: org.json's put removes a key whose value is null, so a null lBalance leaves
     * leftBalance out of the body rather than sending null.
     */
    @Override
    public void dataReport(String weight, String impedance, String userId, String mcId, String modelId, String lBalance, String rBalance, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(weight)) {
                TipToast.tip("weight is null", 1000);
                return;
            }
            if (StringUtil.isBlank(impedance)) {
                TipToast.tip("impedance is null", 1000);
                return;
            }
            if (StringUtil.isBlank(userId)) {
                TipToast.tip("memberId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }

            JSONObject contentJson = new JSONObject();
            contentJson.put("weight", weight);
            contentJson.put("impedance", impedance);
            contentJson.put("memberId", userId);
            contentJson.put("mcId", mcId);
            contentJson.put("modelId", modelId);
            contentJson.put("leftBalance", lBalance);
            contentJson.put("rightBalance", rBalance);
            DataReportTask dataReportTask = new DataReportTask();
            dataReportTask.setHeadersTypeAndParamBody(6, contentJson.toString());
            dataReportTask.setOnResultListener(listener);
            dataReportTask.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Claims the records with the given ids for a member. The four fields go through
     * UploadDataBean and Gson rather than a JSONObject, and an id list that ListUtils reports as
     * empty stops the call before anything is built.
     */
    @Override
    public void dataClaim(String memberId, String mcId, String modelId, List ids, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(memberId)) {
                TipToast.tip("memberId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (ListUtils.isEmpty(ids)) {
                TipToast.tip("idList is null", 1000);
                return;
            }
            UploadDataBean uploadDataBean = new UploadDataBean();
            uploadDataBean.setIdList(ids);
            uploadDataBean.setMcId(mcId);
            uploadDataBean.setMemberId(memberId);
            uploadDataBean.setModelId(modelId);
            DataClaimTask dataClaimTask = new DataClaimTask();
            dataClaimTask.setHeadersTypeAndParamBody(6, GsonUtils.toJson(uploadDataBean));
            dataClaimTask.setOnResultListener(listener);
            dataClaimTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the bean's mcId and dataList are checked; the whole bean is then serialized as it is. A
     * null bean throws NullPointerException on the first getter, and the catch turns that into a
     * printed stack trace with no tip and no listener call.
     */
    @Override
    public void uploadOfflineData(OfflineDataBean mOfflineDataBean, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(mOfflineDataBean.getMcId())) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (ListUtils.isEmpty(mOfflineDataBean.getDataList())) {
                TipToast.tip("dataList is null", 1000);
                return;
            }
            String body = GsonUtils.toJson(mOfflineDataBean);
            LogX.e("上报离线数据发送", body);
            UploadOfflineDataTask uploadOfflineDataTask = new UploadOfflineDataTask();
            uploadOfflineDataTask.setHeadersTypeAndParamBody(6, body);
            uploadOfflineDataTask.setOnResultListener(listener);
            uploadOfflineDataTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the offline records of one device; mcId is the only field in the body.
     */
    @Override
    public void queryOfflineData(String mcId, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            JSONObject contentJson = new JSONObject();
            contentJson.put("mcId", mcId);
            QueryOfflineDataTask queryOfflineDataTask = new QueryOfflineDataTask();
            queryOfflineDataTask.setHeadersTypeAndParamBody(6, contentJson.toString());
            queryOfflineDataTask.setOnResultListener(listener);
            queryOfflineDataTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteOfflineData(DeleteOfflineBean mDeleteOfflineBean, SuningNetTask.OnResultListener listener) {
        try {
            // The checks short-circuit left to right, so getIdList is never called on a null bean
            // and size only on a non-null list. A null bean, a null list and an empty list all
            // show the same tip.
            if (mDeleteOfflineBean == null || mDeleteOfflineBean.getIdList() == null || mDeleteOfflineBean.getIdList().size() <= 0) {
                TipToast.tip("deleteOfflineBean is null", 1000);
                return;
            }
            String body = GsonUtils.toJson(mDeleteOfflineBean);
            DeleteOfflineDataTask deleteOfflineDataTask = new DeleteOfflineDataTask();
            deleteOfflineDataTask.setHeadersTypeAndParamBody(6, body);
            deleteOfflineDataTask.setOnResultListener(listener);
            deleteOfflineDataTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for the latest record of one device; mcId and modelId are both required and sent under
     * those names.
     */
    @Override
    public void queryLastestData(String mcId, String modelId, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }
            JSONObject contentJson = new JSONObject();
            contentJson.put("mcId", mcId);
            contentJson.put("modelId", modelId);
            QueryLastestDataTask queryLastestDataTask = new QueryLastestDataTask();
            queryLastestDataTask.setHeadersTypeAndParamBody(6, contentJson.toString());
            queryLastestDataTask.setOnResultListener(listener);
            queryLastestDataTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks mcId, then modelId, then userId, which is sent as memberId. startTime, rowKey and
     * size are passed through unchecked, and any that are null are dropped from the body by
     * JSONObject.put.
     */
    @Override
    public void queryHistoryData(String userId, String mcId, String modelId, String startTime, String rowKey, String size, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(userId)) {
                TipToast.tip("memberId is null", 1000);
                return;
            }
            JSONObject contentJson = new JSONObject();
            contentJson.put("memberId", userId);
            contentJson.put("mcId", mcId);
            contentJson.put("startTime", startTime);
            contentJson.put("rowKey", rowKey);
            contentJson.put("size", size);
            contentJson.put("modelId", modelId);

            QueryHistoryDataTask queryHistoryDataTask = new QueryHistoryDataTask();
            queryHistoryDataTask.setHeadersTypeAndParamBody(6, contentJson.toString());
            queryHistoryDataTask.setOnResultListener(listener);
            queryHistoryDataTask.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The time argument is sent under the key type, and its blank check shows a tip with that
     * name; userId is again sent as memberId.
     */
    @Override
    public void queryHistoryTrend(String userId, String mcId, String modelId, String time, SuningNetTask.OnResultListener listener) {
        try {
            if (StringUtil.isBlank(userId)) {
                TipToast.tip("memberId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(time)) {
                TipToast.tip("type is null", 1000);
                return;
            }
            JSONObject contentJson = new JSONObject();
            contentJson.put("memberId", userId);
            contentJson.put("mcId", mcId);
            contentJson.put("modelId", modelId);
            contentJson.put("type", time);
            QueryHistoryTrendTask queryLastestDataTask = new QueryHistoryTrendTask();
            queryLastestDataTask.setHeadersTypeAndParamBody(6, contentJson.toString());
            queryLastestDataTask.setOnResultListener(listener);
            queryLastestDataTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
