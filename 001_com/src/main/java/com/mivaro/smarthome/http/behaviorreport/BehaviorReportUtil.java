/*
 * Collects two kinds of analytics, user behavior events and device network-setup results, keeps
 * each in its own local table, and uploads them in batches as JSON of the form {"head":{device
 * info},"events":[...]}. Behavior events go out once five have been recorded while the network is
 * up, and the sent batch is put back into the table if the server rejects it or the request fails.
 * Each devBindReport call for a signed-in user stores the result and sends that user's stored
 * rows, and that table is cleared only when the server answers with code "0". Both uploads go
 * through a JSON task forced to POST.
 */
package com.mivaro.smarthome.http.behaviorreport;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.http.behaviorreport.bean.BehaviorInfoBean;
import com.mivaro.smarthome.http.behaviorreport.bean.ErrorBean;
import com.mivaro.smarthome.http.behaviorreport.bean.ResponseMsgBean;
import com.mivaro.smarthome.http.behaviorreport.dbreport.BehaviorInfoDBManager;
import com.mivaro.smarthome.http.behaviorreport.dbreport.ErrorInfoDBManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorReportUtil {

    /**
     * Counts events recorded since the last upload attempt; it is static and shared by all
     * callers, and resets only when an upload actually starts.
     */
    public static int countNum = 0;
    private static final int REPORT_COUNT = 5;
    /**
     * With a threshold of one, any stored setup row returned for the user triggers an upload.
     */
    private static final int ERROR_COUNT = 1;

    /**
     * Each call first persists the event, so nothing is lost when no upload happens. Example: on
     * the fifth call countNum reaches 5; if the device is offline the counter goes on to 6, 7 and
     * so on, and each later call checks the network again until it is connected.
     */
    public static void behaviourReport(String logType, String elementId, String modelId) {
        BehaviorInfoBean behaviorInfoBean = new BehaviorInfoBean();
        behaviorInfoBean.setLogTime(StateInfoUtil.getLogTime());
        behaviorInfoBean.setLogType(logType);
        behaviorInfoBean.setElementId(elementId);
        behaviorInfoBean.setModelId(modelId);
        behaviorInfoBean.setUserId(StateInfoUtil.getUserId());
        behaviorInfoBean.setLoginId(StateInfoUtil.getLogonId());

        // A new manager is created per call; the same instance is handed to reportBehavior so its
        // callbacks write failed rows back to this table.
        BehaviorInfoDBManager dbManager = new BehaviorInfoDBManager(StateInfoUtil.mContext);
        dbManager.addBehaviorInfo(behaviorInfoBean);
        // The counter is bumped only after the insert, so the counted events are already stored
        // when the upload is triggered.
        countNum++;
        if (countNum >= REPORT_COUNT) {
            if (HttpUtil.isNetworkConnected()) {
                countNum = 0;
                List<BehaviorInfoBean> behaviorInfoBeens = dbManager.queryBehaviorInfos();
                LogX.easyD("BehaviorReportUtil", "-------repot count -------" + behaviorInfoBeens.size());
                reportBehavior(behaviorInfoBeens, dbManager);
                // The table is cleared right after the upload starts, not after it completes. Rows
                // come back only through reportBehavior's callback when the upload does not succeed.
                dbManager.deleteAll();
            }
        }
    }

    /**
     * devBindReport 配网操作上报请求封装（本地数据库存储）
     *
     * @param operType      操作类型--入网或者入云
     * @param modelType     设备模组型号
     * @param errCode       错误码
     * @param errDesc       错误描述
     * @param modelId       产品型号
     * @param deviceId      设备ID
     * @param protocol      设备协议
     * @param invokeTime    配网过程操作耗时
     * @param bindTime      绑定过程耗时
     * @param logInfo       设备配网日志
     * @param setNetwork    设备接入网络
     */
    public static void devBindReport(String operType, String modelType, String errCode,
                                     String errDesc, String modelId, String deviceId, String protocol,
                                     String invokeTime, String bindTime, String logInfo, String setNetwork) {
        String userId = StateInfoUtil.getUserId();
        // Without a user ID nothing is stored or sent, so setup results recorded before sign-in
        // are dropped.
        if (!TextUtils.isEmpty(userId)) {
            ErrorBean errorBean = new ErrorBean();
            errorBean.setOperType(operType);
            errorBean.setModelType(modelType);
            errorBean.setErrCode(errCode);
            errorBean.setErrDesc(errDesc);
            errorBean.setModelId(modelId);
            errorBean.setDeviceId(deviceId);
            errorBean.setProtocol(protocol);
            errorBean.setInvokeTime(invokeTime);
            errorBean.setBindTime(bindTime);
            errorBean.setLogInfo(logInfo);
            errorBean.setSetNetwork(setNetwork);
            errorBean.setUserId(userId);
            errorBean.setLoginId(StateInfoUtil.getLogonId());
            // Log time, WiFi name and signal are taken now, at the moment of recording, not when
            // the batch is uploaded.
            errorBean.setLogTime(StateInfoUtil.getLogTime());
            errorBean.setWifiSsid(StateInfoUtil.getWifiSsid());
            errorBean.setWifiSignal(StateInfoUtil.getWifiSignal());

            // Stored before the threshold check, so the row stays in the table even if the upload
            // below fails.
            ErrorInfoDBManager errorInfoDBManager = new ErrorInfoDBManager(StateInfoUtil.mContext);
            errorInfoDBManager.addErrorInfo(errorBean);
            // Only the rows the manager returns for this user ID are sent.
            List<ErrorBean> errorBeens = errorInfoDBManager.queryErrorInfos(userId);
            if (errorBeens.size() >= ERROR_COUNT) {
                devBindReportList(errorBeens);
            }
        }
    }

    /**
     * devBindReportList 配网上报统一请求封装
     *
     * @param errorBeens 上报信息封装
     */
    public static void devBindReportList(final List<ErrorBean> errorBeens) {
        // Head keys are camelCase here, unlike the lowercase header names that BehaviorReport
        // sends.
        Map<String, String> head = new HashMap<String, String>();
        head.put("mobileType", StateInfoUtil.getMobileType());
        head.put("mobileId", StateInfoUtil.getMobileId());
        head.put("appVersion", StateInfoUtil.getAppVersion());
        head.put("appChannel", StateInfoUtil.getAppChannel());
        head.put("sysVersion", StateInfoUtil.getSysVersion());
        head.put("sysType", "1");
        head.put("netType", StateInfoUtil.getnetType());
        // getPosition is used here, while BehaviorReport sends getUTF8Position.
        head.put("position", StateInfoUtil.getPosition());
        head.put("mobileIp", StateInfoUtil.getMobileIp());
        List<Map<String, String>> events = new ArrayList<Map<String, String>>();
        int listSize = errorBeens.size();
        // Each stored row becomes one event map with a fixed set of sixteen string fields.
        for (int i = 0; i < listSize; i++) {
            Map<String, String> event = new HashMap<String, String>();
            ErrorBean errorBean = errorBeens.get(i);
            event.put("logTime", errorBean.getLogTime());
            event.put("operType", errorBean.getOperType());
            event.put("modelType", errorBean.getModelType());
            event.put("errCode", errorBean.getErrCode());
            event.put("errDesc", errorBean.getErrDesc());
            event.put("loginId", errorBean.getLoginId());
            event.put("userId", errorBean.getUserId());
            event.put("modelId", errorBean.getModelId());
            event.put("deviceId", errorBean.getDeviceId());
            event.put("protocol", errorBean.getProtocol());
            event.put("wifiSsid", errorBean.getWifiSsid());
            event.put("wifiSignal", errorBean.getWifiSignal());
            event.put("invokeTime", errorBean.getInvokeTime());
            event.put("bindTime", errorBean.getBindTime());
            event.put("logInfo", errorBean.getLogInfo());
            event.put("setNetwork", errorBean.getSetNetwork());
            events.add(event);
        }
        // The same head-plus-events layout is used for behavior uploads in reportBehavior; only
        // the event fields differ.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("head", head);
        map.put("events", events);
        String bindBody = GsonUtils.toJson(map);
        // The anonymous subclass overrides getMethod so this task sends POST.
        MyNetWorkWithJsonParamsTask devBindNetworkReport =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.appDeployNetReport,
                        null, 11, bindBody, true,
                        new DoNetInterFace() {

                            @Override
                            public void getSuccess(String result) {
                                try {
                                    ResponseMsgBean serviceMsgResult = GsonUtils.fromJson(result, ResponseMsgBean.class);
                                    // A different code, or a reply that throws while being read,
                                    // leaves the stored rows to be sent again with the next
                                    // recorded result.
                                    if (serviceMsgResult.getResponseCode().equals("0")) {
                                        ErrorInfoDBManager errorInfoDBManager =
                                                new ErrorInfoDBManager(StateInfoUtil.mContext);
                                        errorInfoDBManager.deleteAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void getFail(int errorCode, String e) {
                            }
                        }) {
                    @Override
                    public int getMethod() {
                        return Request.Method.POST;
                    }
                };
        devBindNetworkReport.execute();
    }

    /**
     * Sends one batch and, on every failure path, writes the whole batch back through the manager
     * it was given, so the rows return to the local table for a later upload.
     */
    private static void reportBehavior(final List<BehaviorInfoBean> behaviorInfoBeens,
                                       final BehaviorInfoDBManager behaviorInfoDBManager) {
        //拼接head、params
        Map<String, String> head = new HashMap<String, String>();
        head.put("mobileType", StateInfoUtil.getMobileType());
        head.put("mobileId", StateInfoUtil.getMobileId());
        head.put("appVersion", StateInfoUtil.getAppVersion());
        head.put("appChannel", StateInfoUtil.getAppChannel());
        head.put("sysVersion", StateInfoUtil.getSysVersion());
        head.put("sysType", "1");
        head.put("netType", StateInfoUtil.getnetType());
        head.put("position", StateInfoUtil.getPosition());
        head.put("mobileIp", StateInfoUtil.getMobileIp());
        List<Map<String, String>> events = new ArrayList<Map<String, String>>();
        int listSize = behaviorInfoBeens.size();
        // Each event carries the same six fields that BehaviorReport puts in its own request body.
        for (int i = 0; i < listSize; i++) {
            Map<String, String> event = new HashMap<String, String>();
            BehaviorInfoBean behaviorInfoBean = behaviorInfoBeens.get(i);
            event.put("logTime", behaviorInfoBean.getLogTime());
            event.put("logType", behaviorInfoBean.getLogType());
            event.put("elementId", behaviorInfoBean.getElementId());
            event.put("modelId", behaviorInfoBean.getModelId());
            event.put("loginId", behaviorInfoBean.getLoginId());
            event.put("userId", behaviorInfoBean.getUserId());
            events.add(event);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("head", head);
        map.put("events", events);
        // Uploads target appActionReport, whereas setup results go to appDeployNetReport.
        String body = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.appActionReport,
                        null,
                        11,
                        body,
                        true,
                        new DoNetInterFace() {

                            @Override
                            public void getSuccess(String result) {
                                try {
                                    ResponseMsgBean serviceMsgResult = GsonUtils.fromJson(result, ResponseMsgBean.class);
                                    // A reply with any code other than "0" puts the batch back
                                    // into the table; code "0" leaves it deleted.
                                    if (!serviceMsgResult.getResponseCode().equals("0")) {
                                        behaviorInfoDBManager.addBehaviorInfos(behaviorInfoBeens);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    behaviorInfoDBManager.addBehaviorInfos(behaviorInfoBeens);
                                }
                            }

                            @Override
                            public void getFail(int errorCode, String e) {
                                // Network errors also restore the batch; errorCode and the message
                                // are not inspected.
                                behaviorInfoDBManager.addBehaviorInfos(behaviorInfoBeens);
                            }
                        }) {
                    @Override
                    public int getMethod() {
                        return Request.Method.POST;
                    }
                };
        myNetWorkWithJsonParamsTask.execute();
    }
}
