/*
 * Sends lock password history queries and password reports to the history endpoints. Each request
 * body is nested JSON in which an inner level is serialized to a string and embedded as a string
 * value in the next level. The four query methods share generateRequestJson and differ only in the
 * type, passType and msgType codes they pass. The admin variants parse the reply and replace the
 * stored rows for that device and pass type; the non-admin variants and getReportPasswordData hand
 * the raw reply straight to the callback. reportData builds its own four-level body from a
 * PuretownPasswordInfo.
 */
package com.smarthome.puretownlock.password;

import android.util.Log;

import com.smarthome.puretownlock.password.bean.PuretownPolicyBean;
import com.smarthome.puretownlock.password.bean.PuretownResponseBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the nested JSON bodies for the lock password history endpoints. For admin queries it also
 * writes the parsed results into the local store through PuretownManager. Every task started is
 * kept so that destroy can cancel it.
 */
public class PuretownPasswordModel {
    private static final String TAG = "PuretownPasswordModel";
    /**
     * Holds only the most recently started task; each request method overwrites it and destroy
     * nulls it, so cancelling every request depends on tasks instead.
     */
    private MyNetWorkWithJsonParamsTask task;
    /**
     * Every started task is appended here and nothing removes it when it completes, so entries
     * pile up until destroy cancels and clears them all.
     */
    private final List<MyNetWorkWithJsonParamsTask> tasks = new ArrayList<>();

    /**
     * 组装查询请求的json
     * @param type 上下行标志
     * @param passType 密码类型 1：密码；2：指纹
     * @param msgType 消息类型
     */
    private String generateRequestJson(String familyId, String deviceId, String userId, String type, String passType, String msgType){
        // One map is reused for all three levels: each level is serialized to a string before
        // clear, so that string survives the reset. As a HashMap, it gives no fixed key order in
        // the output JSON.
        Map<String,String> map = new HashMap<>();
        map.put("familyId", familyId);
        map.put("passType", passType);
        // queryTime is the current epoch milliseconds as a decimal string, taken fresh each time a
        // body is built.
        map.put("queryTime", "" + System.currentTimeMillis());
        String msgContent = GsonUtils.toJson(map);

        map.clear();
        // msgContent goes in as an already serialized string, so the next level carries it as an
        // escaped string value rather than as a nested object.
        map.put("msgContent", msgContent);
        map.put("msgType", msgType);
        String req =  GsonUtils.toJson(map);

        map.clear();
        map.put("deviceId", deviceId);
        map.put("type", type);
        map.put("userId", userId);
        // The final body has deviceId, type, userId and req at the top; req holds the
        // msgType/msgContent string, and msgContent holds the familyId/passType/queryTime string.
        map.put("req", req);
        String json = GsonUtils.toJson(map);
        return json;
    }

    /**
     * This cancels every request started by this model.
     */
    public void destroy(){
        // Cancel is called on every listed task, finished or not; the list is then emptied so
        // later requests start a new list.
        for (MyNetWorkWithJsonParamsTask t : tasks) {
            t.cancel();
        }
        tasks.clear();
        task = null;
    }
    /**
     * 获取密码-指纹（类型2）-管理员
     */
    public void getAdminFingerprint(String familyId, String deviceId, String userId, final IBaseModel.CallBack<String> callBack) {
        // A blank identifier returns before any request and without calling the callback, so the
        // caller gets neither success nor fail.
        if (StringUtil.isBlank(familyId) || StringUtil.isBlank(deviceId) || StringUtil.isBlank(userId)){
            return;
        }
        // The codes here are type "0", passType "2" and msgType "1"; the admin period query
        // differs only by passType "1", and the non-admin queries use msgType "2".
        String json = generateRequestJson(familyId, deviceId, userId,"0","2","1");
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData, 10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                // A transport failure passes only the numeric code on; desc is dropped.
                callBack.fail(code);
            }

            @Override
            public void getSuccess(String result) {
                // A null reply ends here with no callback at all, unlike reportData, which reports
                // fail for null.
                if (result == null) {
                    return;
                }
                try {
                    PuretownResponseBean data = null;
                    // PuretownResponseBean is given as the payload type, and the cast of
                    // getResponseData below depends on that.
                    HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(result, PuretownResponseBean.class);
                    // A missing outer bean, or a responseCode other than "0", reports fail and
                    // returns here.
                    if(httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())){
                        data = (PuretownResponseBean) httpItapigBaseBean.getResponseData();
                    }else{
                        callBack.fail(result);
                        return;
                    }


                    List<PuretownPasswordInfo> puretownPasswordInfoList = new ArrayList<>();
                    // This query also requires the inner code to be "0", as the period query
                    // below does.
                    if(data != null && "0".equals(data.getCode())){
                        // The stored fingerprint rows for this device are deleted before the list
                        // is read. An empty list therefore leaves none stored, and an exception in
                        // the loop reaches the catch after the delete, with nothing inserted.
                        PuretownManager.getInstance().deletePasswordInfoAll(deviceId,"2");
                        List<PuretownResponseBean.PuretownDataResponseBean> list = data.getData();
                        for (int i = 0; i < ListUtils.getSize(list); i++) {
                            PuretownResponseBean.PuretownDataResponseBean bean = list.get(i);
                            String policy = bean.getPolicy();
                            // Entries with a blank policy string are skipped, so they are missing
                            // from the rebuilt store.
                            if(StringUtil.isBlank(policy)){
                                continue;
                            }
                            // The policy string is parsed as JSON into PuretownPolicyBean, which
                            // supplies the name, type, zone, week, start and end time and isEntryF
                            // values set below.
                            PuretownPolicyBean policyBean = GsonUtils.fromJson(policy, PuretownPolicyBean.class);
                            PuretownPasswordInfo puretownPasswordInfo = new PuretownPasswordInfo();
                            // The numeric code and num become strings by concatenation, e.g. code
                            // 2 becomes "2". In reportData, pwdType is sent back as passType and
                            // agingId as passID.
                            puretownPasswordInfo.setPwdType("" + bean.getCode());
                            puretownPasswordInfo.setAgingId("" + bean.getNum());
                            puretownPasswordInfo.setMac(bean.getDeviceId());
                            puretownPasswordInfo.setAttributionUserName(bean.getAlias());
                            puretownPasswordInfo.setAttributionUserId(bean.getUserId());
                            puretownPasswordInfo.setName(policyBean.getName());
                            puretownPasswordInfo.setType(policyBean.getType());
                            puretownPasswordInfo.setZone(policyBean.getZone());
                            puretownPasswordInfo.setWeek(policyBean.getWeek());
                            puretownPasswordInfo.setStartTime(policyBean.getStartTime());
                            puretownPasswordInfo.setEndTime(policyBean.getEndTime());
                            puretownPasswordInfo.setIsEntryF(policyBean.getIsEntryF());

                            puretownPasswordInfoList.add(puretownPasswordInfo);
                        }
                        // An empty list skips the insert but still reports success, leaving no
                        // stored rows of this type for the device.
                        if(!ListUtils.isEmpty(puretownPasswordInfoList)){
                            PuretownManager.getInstance().insertPasswordInfoList(puretownPasswordInfoList);
                        }
                        // success receives the raw reply string, not the parsed list.
                        callBack.success(result);
                    }else {
                        callBack.fail(result);
                        return;
                    }

                } catch (Exception e) {
                    // Any exception thrown while parsing, casting or storing reports fail with the
                    // raw reply.
                    callBack.fail(result);
                }

            }
        });
        task.execute();
        // The task is added after execute, so destroy can still cancel it while it runs.
        tasks.add(task);
    }

    /**
     * 获取密码-时段(类型1)-管理员
     */
    public void getAdminPeriodPassword(String familyId, String deviceId, String userId, final IBaseModel.CallBack<String> callBack) {
        // Same blank-argument guard as the fingerprint query: no request and no callback.
        if (StringUtil.isBlank(familyId) || StringUtil.isBlank(deviceId) || StringUtil.isBlank(userId)){
            return;
        }

        // passType "1" selects period passwords; type and msgType match the admin fingerprint
        // query.
        String json = generateRequestJson(familyId, deviceId, userId,"0","1","1");
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData, 10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                callBack.fail(code);

            }

            @Override
            public void getSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {
                    PuretownResponseBean data = null;
                    HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(result, PuretownResponseBean.class);
                    // The outer responseCode must be "0" here as well; otherwise the raw reply
                    // goes to fail.
                    if(httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())){
                        data = (PuretownResponseBean) httpItapigBaseBean.getResponseData();
                    }else{
                        callBack.fail(result);
                        return;
                    }




                    List<PuretownPasswordInfo> puretownPasswordInfoList = new ArrayList<>();
                    if(data != null && "0".equals(data.getCode())){
                        // Data with inner code "0" clears the stored period passwords for this
                        // device.
                        PuretownManager.getInstance().deletePasswordInfoAll(deviceId,"1");
                        List<PuretownResponseBean.PuretownDataResponseBean> list = data.getData();
                        for (int i = 0; i < ListUtils.getSize(list); i++) {
                            PuretownResponseBean.PuretownDataResponseBean bean = list.get(i);
                            String policy = bean.getPolicy();
                            if(StringUtil.isBlank(policy)){
                                continue;
                            }
                            PuretownPolicyBean policyBean = GsonUtils.fromJson(policy, PuretownPolicyBean.class);
                            PuretownPasswordInfo puretownPasswordInfo = new PuretownPasswordInfo();
                            puretownPasswordInfo.setPwdType("" + bean.getCode());
                            puretownPasswordInfo.setAgingId("" + bean.getNum());
                            puretownPasswordInfo.setMac(bean.getDeviceId());
                            puretownPasswordInfo.setAttributionUserName(bean.getAlias());
                            puretownPasswordInfo.setAttributionUserId(bean.getUserId());
                            puretownPasswordInfo.setName(policyBean.getName());
                            puretownPasswordInfo.setType(policyBean.getType());
                            puretownPasswordInfo.setZone(policyBean.getZone());
                            puretownPasswordInfo.setWeek(policyBean.getWeek());
                            puretownPasswordInfo.setStartTime(policyBean.getStartTime());
                            puretownPasswordInfo.setEndTime(policyBean.getEndTime());
                            puretownPasswordInfo.setIsEntryF(policyBean.getIsEntryF());

                            puretownPasswordInfoList.add(puretownPasswordInfo);
                        }
                        if(!ListUtils.isEmpty(puretownPasswordInfoList)){
                            PuretownManager.getInstance().insertPasswordInfoList(puretownPasswordInfoList);
                        }
                        callBack.success(result);
                    }else {
                        callBack.fail(result);
                        return;
                    }

                } catch (Exception e) {
                    callBack.fail(result);
                }

            }
        });
        task.execute();
        tasks.add(task);
    }



    /**
     * 获取密码-指纹（类型2）-非管理员
     */
    public void getNotAdminFingerprint(String familyId, String deviceId, String userId, final IBaseModel.CallBack<String> callBack) {
        if (StringUtil.isBlank(familyId) || StringUtil.isBlank(deviceId) || StringUtil.isBlank(userId)){
            return;
        }
        // The codes are type "0", passType "2" and msgType "2".
        String json = generateRequestJson(familyId, deviceId, userId,"0","2","2");

        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData, 10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                callBack.fail(code);

            }

            @Override
            public void getSuccess(String result) {
                // The raw reply, null included, goes to success with no response code check and
                // without touching the local store.
                callBack.success(result);
            }
        });
        task.execute();
        tasks.add(task);
    }

    /**
     * 获取密码-时段(类型1)-非管理员
     */
    public void getNotAdminPeriodPassword(String familyId, String deviceId, String userId, final IBaseModel.CallBack<String> callBack) {
        if (StringUtil.isBlank(familyId) || StringUtil.isBlank(deviceId) || StringUtil.isBlank(userId)){
            return;
        }

        String json = generateRequestJson(familyId, deviceId, userId,"0","1","2");
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData, 10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                callBack.fail(code);

            }

            @Override
            public void getSuccess(String result) {
                // As in the non-admin fingerprint query, the reply goes straight to success with
                // no parsing or storage.
                callBack.success(result);
            }
        });
        task.execute();
        tasks.add(task);
    }

    /**
     * 获取上报结果
     */
    public void getReportPasswordData(String passType,String msgType,String type,String familyId,String deviceId,String userId,final IBaseModel.CallBack<String> callBack) {
        if (StringUtil.isBlank(familyId) || StringUtil.isBlank(deviceId) || StringUtil.isBlank(userId)){
            return;
        }
        // The caller's codes are passed in generateRequestJson's parameter order: type, then
        // passType, then msgType.
        String json = generateRequestJson(familyId, deviceId, userId,type,passType,msgType);
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData, 10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                callBack.fail(code);
            }

            @Override
            public void getSuccess(String result) {
                // Any reply, null included, is reported as success with no response code check.
                callBack.success(result);
            }
        });
        task.execute();
        tasks.add(task);
    }

    /**
     * @param type 密码类型 passType：密码 1，指纹 2
     * @param msgType 消息类型
     * @param isServiceType 下行或上行
     * @param callBack 上报结果
     */

    public void reportData(PuretownPasswordInfo puretownPasswordInfo, String type, String msgType,String isServiceType,String deviceId,String familyId,final IBaseModel.CallBack<String> callBack) {
        // Only a null info is guarded here; deviceId and familyId are not checked for blank,
        // unlike in the query methods.
        if(puretownPasswordInfo == null){
            return;
        }
        Map<String,String> map = new HashMap<>();
        // The first level takes the same policy fields that the admin queries read from the policy
        // JSON and serializes them into the config value.
        map.put("type", puretownPasswordInfo.getType());
        map.put("name", puretownPasswordInfo.getName());
        map.put("week", puretownPasswordInfo.getWeek());
        map.put("startTime", puretownPasswordInfo.getStartTime());
        map.put("endTime", puretownPasswordInfo.getEndTime());
        map.put("isEntryF", puretownPasswordInfo.getIsEntryF());
        map.put("zone", puretownPasswordInfo.getZone());
        String time = GsonUtils.toJson(map);
        LogX.e(TAG,"转换后的time：" + time);
        map.clear();
        // The second level names the owning user and embeds config as a string. passID comes from
        // agingId and passType from pwdType.
        map.put("alias", puretownPasswordInfo.getAttributionUserName());
        map.put("userId", puretownPasswordInfo.getAttributionUserId());
        map.put("config", time);
        map.put("familyId", familyId);
        map.put("passID", puretownPasswordInfo.getAgingId() );
        map.put("passType", puretownPasswordInfo.getPwdType());
        String msgContent = GsonUtils.toJson(map);
        LogX.e(TAG,"转换后的msgContent：" + msgContent);
        map.clear();
        // passType appears a second time at this level, taken from the type parameter rather than
        // from the info, so the two values may differ.
        map.put("msgType",msgType);
        map.put("passType", type);
        map.put("msgContent", msgContent);
        String reportData = GsonUtils.toJson(map);
        LogX.e(TAG,"转换后的reportData：" + reportData);
        map.clear();
        // The outer body carries deviceId, reportData and type, where type is the isServiceType
        // argument; unlike the query bodies, it has no userId.
        map.put("deviceId", deviceId);
        map.put("reportData", reportData);
        map.put("type", isServiceType);
        String pwdHistoryBean = GsonUtils.toJson(map);
        LogX.e(TAG,"转换后的pwdHistoryBean：" + pwdHistoryBean);
        // Reports go to setHistoryData rather than getHistoryData.
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setHistoryData, 10, pwdHistoryBean, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                // Failures are logged with both code and desc, but only the code is passed on.
                Log.e(TAG,"上报结果:code：" + code + "，desc：" + desc);
                callBack.fail(code);
            }

            @Override
            public void getSuccess(String result) {
                try {
                    if(result == null){
                        // A null reply counts as a failure here, with a fixed message in place of
                        // the reply.
                        callBack.fail("上报失败");
                        return;
                    }

                    LogX.e(TAG, "上报成功" + result);
                    // The reply is parsed straight into HttpItapigBaseBean; only the outer
                    // responseCode is checked, because no payload is read.
                    HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                    if(httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())){
                        callBack.success(result);
                    }else{
                        callBack.fail(result);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.fail(result);
                }
            }
        });
        task.execute();
        tasks.add(task);
    }

}
