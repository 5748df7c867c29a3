/*
 * Static helpers that each serialize a request bean or JSON object into a body, configure one
 * network task with a header type and that body, attach a result listener, and call execute.
 * Outcomes reach the caller only as Handler messages whose what codes separate success from
 * failure for each request, sometimes with a payload in obj. Parse errors are caught and logged,
 * and the method then reports failure instead of throwing. Several success paths persist data
 * through DbSingleton or CircleMessageManager before reporting. The device-list and
 * product-property calls save on a pool thread and post success only after the save. The user and
 * key context comes from the ApplicationUtils singleton.
 */
package com.mivaro.suningopen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.ServiceReqBean;
import com.mivaro.smarthome.bean.WapShareRequest;
import com.mivaro.smarthome.bean.suningopen.DeviceListV4ItemBean;
import com.mivaro.smarthome.bean.suningopen.DeviceListV4Resp;
import com.mivaro.smarthome.bean.suningopen.GetDeviceListV4ReqBean;
import com.mivaro.smarthome.bean.suningopen.ProductProRespDataBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProReqBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProRespBean;
import com.mivaro.smarthome.commonlib.db.manager.CircleMessageManager;
import com.mivaro.smarthome.commonlib.db.model.CircleMessage;
import com.mivaro.smarthome.commonlib.db.model.CircleMsgRsp;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.HomeSwitchFamilyResponseHandler;
import com.mivaro.smarthome.http.OpenGetKeyResponse;
import com.mivaro.smarthome.http.task.GetKeyTask;
import com.mivaro.smarthome.http.task.GetServicesTask;
import com.mivaro.smarthome.http.task.HouseGetDevicesTask;
import com.mivaro.smarthome.http.task.QueryDynamicListTask;
import com.mivaro.smarthome.http.task.QueryProductProTask;
import com.mivaro.smarthome.http.task.WapShareTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.PanelManager;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {

    /**
     * Shared tag for getKey and queryDynamicList; the other methods pass the same literal
     * directly.
     */
    private static final String LOG_TAG = "KeyUtils";

    /**
     * 操作成功
     */
    public static final int SUCCESS = 0;
    /**
     * 操作失败
     */
    public static final int ERROR = -1;

    /**
     * 获取key
     *
     * @param handler 回调方法
     * @param msg     成功回调
     */
    public static void getKey(final Handler handler, final int msg) throws Exception {
        // The key request sends header type 0 with an empty body.
        GetKeyTask getKeyTask = new GetKeyTask();
        getKeyTask.setHeadersTypeAndParamBody(0, "");
        getKeyTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The message is obtained from the caller's handler, so it already targets that
                // handler.
                Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    OpenGetKeyResponse response = null;
                    try {
                        response = gson.fromJson((String) result.getData(), OpenGetKeyResponse.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "getKey:e=" + e);
                    }
                    // Network failure, an unparsable body and a non-"0" code all post 1033. Only
                    // code "0" stores the key in ApplicationUtils and posts the caller-chosen msg.
                    if (null == response) {
                        message.what = 1033;
                        handler.sendMessage(message);
                        return;
                    }
                    if ("0".equals(response.getCode())) {
                        ApplicationUtils.getInstance().setKey(response.getData());
                        message.what = msg;
                        handler.sendMessage(message);
                    } else {
                        message.what = 1033;
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 1033;
                    handler.sendMessage(message);
                }
            }
        });
        // execute starts the request; the listener runs later, so this method returns before any
        // message is posted.
        getKeyTask.execute();
    }

    /**
     * 获取设备列表
     *
     * @param handler 回调方法
     */
    public static void getHouseDeviceList(final Context context, final Handler handler, final String familyId, final String gId) {
        // With no user bean or an empty user id the method returns without posting anything, so
        // the caller gets no callback at all.
        if (null == ApplicationUtils.getInstance().getUserBean()) {
            return;
        }
        final String userId = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The request body carries only familyId and gId.
        GetDeviceListV4ReqBean getDeviceListV4ReqBean = new GetDeviceListV4ReqBean();
        getDeviceListV4ReqBean.setFamilyId(familyId);
        getDeviceListV4ReqBean.setgId(gId);

        Gson gson = new Gson();
        String body = gson.toJson(getDeviceListV4ReqBean);

        HouseGetDevicesTask deviceListTask = new HouseGetDevicesTask();
        deviceListTask.setHeadersTypeAndParamBody(6, body);
        deviceListTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result also ends silently with no message.
                if (null == result) {
                    return;
                }
                final Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    Gson gsonTmp = new Gson();
                    DeviceListV4Resp deviceListResp = null;
                    try {
                        deviceListResp = gsonTmp.fromJson((String) result.getData(), DeviceListV4Resp.class);
                    } catch (Exception e) {
                        LogX.e("KeyUtils", "getHouseDeviceList:e=" + e);
                    }

                    // There are three failure reports, all with what 1025. A parse failure sets
                    // obj to null, a non-"0" code sets obj to the server description, and a
                    // network failure leaves obj unset.
                    if (null == deviceListResp) {
                        message.what = 1025;
                        message.obj = null;
                        handler.sendMessage(message);

                        return;
                    }
                    if (!"0".equals(deviceListResp.getCode())) {
                        message.what = 1025;
                        message.obj = deviceListResp.getDesc();
                        handler.sendMessage(message);

                        return;
                    }

                    final List<DeviceListV4ItemBean> data = deviceListResp.getDevices();
                    final List<SmartDeviceInfo> smartDeviceInfos = new ArrayList<>();
                    // A null or empty device list still goes on to the save below with an empty
                    // list. Each converted device is stamped with the familyId argument, because
                    // the result list is tied to the family that was requested.
                    if (null != data && data.size() > 0) {
                        for (DeviceListV4ItemBean deviceListItemBean : data) {
                            SmartDeviceInfo smartDeviceInfo = deviceListItemBean.convert2SmartDeviceInfo();
                            smartDeviceInfo.setFamilyId(familyId);
                            smartDeviceInfos.add(smartDeviceInfo);
                        }
                    }

                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setUserId(userId);
                    // The account name comes from the "usrAccount" preference and may be null when
                    // it was never written.
                    String usrAccount = ApplicationUtils.getInstance().readPreferencesString("usrAccount", null);
                    accountInfo.setAccountName(usrAccount);
                    accountInfo.setAccountType("suning");
                    // userId was already checked as non-empty above, so this branch is always
                    // taken and success is always reported after the save.
                    if (!TextUtils.isEmpty(accountInfo.getUserId())) {
                        // The database write runs on a pool thread. Posting 1024 only after
                        // saveAccountInfo returns means the handler sees the list already stored,
                        // and Handler.sendMessage delivers to the handler's own looper whatever
                        // thread calls it.
                        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                            @Override
                            public void run() {
                                long startTime = System.currentTimeMillis();
                                LogX.e("耗时测试", "开始保存设备列表");
                                DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartDeviceInfos);
                                LogX.e("耗时测试", "保存设备列表时间" + (System.currentTimeMillis() - startTime));
                                message.what = 1024;
                                handler.sendMessage(message);
                            }
                        });

                    }
                } else {
                    message.what = 1025;
                    handler.sendMessage(message);
                }
            }
        });
        deviceListTask.execute();
    }

    /**
     * 获取用户和设备能力
     *
     * @param handler
     * @throws Exception
     */
    public static void queryUserAndProductPro(final Handler handler) throws Exception {
        if (null == ApplicationUtils.getInstance().getUserBean()) {
            return;
        }
        final String userId = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The request is built from devices already in the local database, so it depends on an
        // earlier save such as the one in getHouseDeviceList. An empty local list posts 1036 at
        // once without any request.
        final List<SmartDeviceInfo> list = DbSingleton.getDeviceList(userId);
        if (null == list || list.size() == 0) {
            Message message = handler.obtainMessage();
            message.what = 1036;
            handler.sendMessage(message);

            return;
        }

        UserAndProductProReqBean userAndProductProReqBean = new UserAndProductProReqBean();
        userAndProductProReqBean.setUserId(userId);
        userAndProductProReqBean.setClientType(1);
        userAndProductProReqBean.setVersionCode(String.valueOf(CommonUtils.getVersionCode()));
        // Model ids come from each device's category, and empty ones are skipped. Duplicates are
        // not removed, so two devices of the same category send that id twice.
        List<String> modelIdList = new ArrayList<>();
        for (SmartDeviceInfo deviceInfo : list) {
            String productId = deviceInfo.getDeviceCategory();
            if (!TextUtils.isEmpty(productId)) {
                modelIdList.add(productId);
            }
        }
        userAndProductProReqBean.setModelIdList(modelIdList);

        Gson gson = new Gson();
        String body = gson.toJson(userAndProductProReqBean);

        QueryProductProTask queryProductProTask = new QueryProductProTask();
        queryProductProTask.setHeadersTypeAndParamBody(2, body);
        queryProductProTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result ends with no message posted.
                if (null == result) {
                    return;
                }
                final Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    Gson gsonTmp = new Gson();
                    UserAndProductProRespBean productProRespBean = null;
                    try {
                        productProRespBean = gsonTmp.fromJson((String) result.getData(), UserAndProductProRespBean.class);
                    } catch (Exception e) {
                        LogX.e("KeyUtils", "queryUserAndProductPro:e=" + e);
                    }

                    // Every failure path posts 1036 with no obj. This covers an unparsable body, a
                    // non-"0" code, a null data list and an empty data list.
                    if (null == productProRespBean) {
                        message.what = 1036;
                        handler.sendMessage(message);

                        return;
                    }
                    if (!"0".equals(productProRespBean.getCode())) {
                        message.what = 1036;
                        handler.sendMessage(message);

                        return;
                    }
                    final List<ProductProRespDataBean> productProList = productProRespBean.getData();
                    if (null == productProList) {
                        message.what = 1036;
                        handler.sendMessage(message);

                        return;
                    }
                    if (0 == productProList.size()) {
                        //如果品类信息列表查询结果为空
                        message.what = 1036;
                        handler.sendMessage(message);

                        return;
                    }
                    // Only the first entry whose model id equals this constant is stored. Its
                    // version and panel URL are saved as panel strings under the keys
                    // "<id>:version_num" and "<id>:url".
                    for (ProductProRespDataBean productProRespDataBeanTmp : productProList) {
                        String deviceModel = productProRespDataBeanTmp.getModelId();
                        if ("0000999900000000".equals(deviceModel)) {
                            PanelManager.saveString(ApplicationUtils.getInstance().getContext(), "0000999900000000" + ":version_num", productProRespDataBeanTmp.getVersionNum());
                            PanelManager.saveString(ApplicationUtils.getInstance().getContext(), "0000999900000000" + ":url", productProRespDataBeanTmp.getPanelRedirectUrl());
                            break;
                        }
                    }
                    // Merging runs on a pool thread, and 1035 is posted only after every device
                    // has been written back.
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogX.e("耗时测试", "开始保存设备属性");
                            long startTime = System.currentTimeMillis();
                            // Each local device takes the fields of the first product entry with
                            // the same model id. A device with no match is still written back
                            // unchanged. A device with an empty category is skipped entirely and
                            // never written.
                            for (SmartDeviceInfo smartDeviceInfo : list) {
                                String deviceModelId = smartDeviceInfo.getDeviceCategory();
                                if (TextUtils.isEmpty(deviceModelId)) {
                                    continue;
                                }
                                for (ProductProRespDataBean productProRespDataBeanTmp : productProList) {
                                    String deviceModel = productProRespDataBeanTmp.getModelId();
                                    if (deviceModelId.equals(deviceModel)) {
                                        smartDeviceInfo.setName(productProRespDataBeanTmp.getModelName());
                                        smartDeviceInfo.setRemotePic(productProRespDataBeanTmp.getMcIcon());
                                        List<String> skuCodeList = productProRespDataBeanTmp.getSkuCodeList();
                                        // The list's toString gives bracketed text that is then
                                        // stripped and joined. For example, ["A1", "B2"] becomes
                                        // "[A1, B2]", then "A1/ B2", with the space kept. An empty
                                        // list gives "[]", whose length is 2, so the model name
                                        // becomes "".
                                        String modelName = skuCodeList.toString();
                                        if (!TextUtils.isEmpty(modelName) && modelName.length() > 2) {
                                            smartDeviceInfo.setModelName(modelName.substring(1, modelName.length() - 1).replaceAll(",", "/"));
                                        } else {
                                            smartDeviceInfo.setModelName("");
                                        }

                                        smartDeviceInfo.setModelType(String.valueOf(productProRespDataBeanTmp.getModelType()));
                                        // A version string that is not an integer is logged, and
                                        // the device's remote version is left as it was.
                                        try {
                                            smartDeviceInfo.setRemoteVersion(Integer.valueOf(productProRespDataBeanTmp.getVersionNum()));
                                        } catch (Exception e) {
                                            LogX.e("KeyUtils", "queryUserAndProductPro:e=" + e);
                                        }
                                        smartDeviceInfo.setRemoteUri(productProRespDataBeanTmp.getPanelRedirectUrl());
                                        smartDeviceInfo.setUrlType(productProRespDataBeanTmp.getPanelUrlType());
                                        smartDeviceInfo.setPanelFlag(String.valueOf(productProRespDataBeanTmp.getPanelFlag()));
                                        try {
                                            // The script time is parsed with the pattern
                                            // "yyyy-MM-dd HH:mm:ss". A parse failure is logged and
                                            // leaves the old value.
                                            smartDeviceInfo.setScriptUpdateTime(DateUtil.convert2long(productProRespDataBeanTmp.getScriptUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
                                        } catch (Exception e) {
                                            LogX.e("KeyUtils", "queryUserAndProductPro:e=" + e);
                                        }
                                        smartDeviceInfo.setSupport(productProRespDataBeanTmp.isSupport());
                                        smartDeviceInfo.setTemplateId(productProRespDataBeanTmp.getTemplateId());
                                        smartDeviceInfo.setStatusFlag(productProRespDataBeanTmp.getStatusFlag());
                                        smartDeviceInfo.setCategoryIcon(productProRespDataBeanTmp.getCategoryIcon());

                                        break;
                                    }
                                }
                                // The second argument passed here is false for every device.
                                DbSingleton.getSingleton().insertOrUpdateSmartDeviceInfo(smartDeviceInfo, false);
                            }
                            LogX.e("耗时测试", "保存设备属性时间" + (System.currentTimeMillis() - startTime));
                            message.what = 1035;
                            handler.sendMessage(message);
                        }
                    });
                } else {
                    message.what = 1036;
                    handler.sendMessage(message);
                }
            }
        });
        queryProductProTask.execute();
    }

    public static void wapShareDevice(final Context context, final String uuid, final Handler handler) throws Exception {
        Gson gson = new Gson();
        WapShareRequest request = new WapShareRequest();
        // This overload identifies the device by uuid only and uses header type 6.
        request.setUuid(uuid);
        String body = gson.toJson(request);
        WapShareTask deviceTask = new WapShareTask();
        deviceTask.setHeadersTypeAndParamBody(6, body);
        deviceTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    // String.valueOf turns null data into the text "null", which is not empty.
                    // Gson parses that text to a null bean, so the case ends in the 1537 branch
                    // below.
                    String bindData = String.valueOf(result.getData());
                    if (!TextUtils.isEmpty(bindData)) {
                        BindRespBean bindBeans = null;
                        try {
                            Gson bindGson = new Gson();
                            bindBeans = bindGson.fromJson(bindData, BindRespBean.class);
                        } catch (JsonSyntaxException e) {
                            LogX.e("KeyUtils：绑定结果解析错误：", e.toString());
                        } catch (Exception e) {
                            LogX.e("KeyUtils：绑定结果解析错误：", e.toString());
                        }
                        if (null != bindBeans) {
                            // Code "0" posts 1536 with the parsed bean and then asks the server to
                            // switch to the bean's family. Any other code posts 1537 with the
                            // description as obj.
                            if ("0".equals(bindBeans.getCode())) {
                                // A Message built with new has no target, but handler.sendMessage
                                // sets the target to that handler.
                                Message message = new Message();
                                message.obj = bindBeans;
                                message.what = 1536;
                                handler.sendMessage(message);
                                switchFamily(bindBeans.getFamilyId(), context, handler);
                            } else {
                                Message message = new Message();
                                message.what = 1537;
                                message.obj = bindBeans.getDesc();
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 1537;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1537;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                }
            }
        });
        deviceTask.execute();
    }

    /**
     * 请求服务器切换家庭
     */
    private static void switchFamily(final String familyId, final Context context, final Handler handler) {
        // new Handler() binds to the looper of the thread that runs the bind result callback. That
        // thread therefore needs a looper for the switch result to be delivered.
        new HomeSwitchFamilyResponseHandler(context, new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100://请求服务器切换家庭成功
                        // On success only the bind broadcast goes out, and the caller's handler
                        // gets no further message.
                        DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                        break;
                    // A failed switch posts 1537 after 1536 has already been sent, so the caller
                    // may see both codes for one bind.
                    case -100://请求服务器切换家庭出错
                        Message messageTmp = handler.obtainMessage();
                        messageTmp.what = 1537;
                        messageTmp.sendToTarget();
                        break;
                    default:
                        break;
                }
            }
        }).switchFamily(familyId);
    }

    /**
     * This overload sends deviceId and modelId with header type 1. On success it broadcasts the
     * bind directly instead of switching family.
     */
    public static void wapShareDevice(final Context context, final String model, final String uuid, final Handler handler) throws Exception {
        Gson gson = new Gson();
        WapShareRequest request = new WapShareRequest();
        request.setDeviceId(uuid);
        request.setModelId(model);
        String body = gson.toJson(request);
        WapShareTask deviceTask = new WapShareTask();
        deviceTask.setHeadersTypeAndParamBody(1, body);
        deviceTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Every failure path posts 1537. Only a server code error carries the description
                // in obj. A null result also posts 1537 here, while the uuid overload handles null
                // the same way.
                if (result != null) {
                    if (result.isSuccess()) {
                        String bindData = String.valueOf(result.getData());
                        if (!TextUtils.isEmpty(bindData)) {
                            BindRespBean bindBeans = null;
                            try {
                                Gson bindGson = new Gson();
                                bindBeans = bindGson.fromJson(bindData, BindRespBean.class);
                            } catch (JsonSyntaxException e) {
                                LogX.e("KeyUtils：绑定结果解析错误：", e.toString());
                            } catch (Exception e) {
                                LogX.e("KeyUtils：绑定结果解析错误：", e.toString());
                            }
                            if (null != bindBeans) {
                                if ("0".equals(bindBeans.getCode())) {
                                    Message message = new Message();
                                    message.obj = bindBeans;
                                    message.what = 1536;
                                    handler.sendMessage(message);
                                    DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                                } else {
                                    Message message = new Message();
                                    message.what = 1537;
                                    message.obj = bindBeans.getDesc();
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = 1537;
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 1537;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1537;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                }
            }
        });
        deviceTask.execute();
    }

    /**
     * 查询内容服务接口
     */
    public static void getServices(final long saveTimeOld, final Handler handler) throws Exception {
        ServiceReqBean req = new ServiceReqBean();
        // The last saved sync time is sent, presumably so the server can return changes since
        // then.
        req.setSyncTime(saveTimeOld);
        Gson gson = new Gson();
        String body = gson.toJson(req);
        GetServicesTask deviceListTask = new GetServicesTask();
        deviceListTask.setHeadersTypeAndParamBody(2, body);
        deviceListTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null == result) {
                    return;
                }
                //成功获取结果
                if (result.isSuccess()) {
                    String infoJson = (String) result.getData();
                    // The code defaults to an empty string, so a body that cannot be parsed falls
                    // through to the 1038 failure branch. saveTimeNew stays 0 unless the first
                    // element of data has updateTimeNum.
                    String code = "";
                    long saveTimeNew = 0;
                    try {
                        JSONObject infoObj = new JSONObject(infoJson);
                        code = infoObj.optString("code");
                        JSONArray data = infoObj.optJSONArray("data");
                        if (null != data && data.length() > 0) {
                            JSONObject obj0 = data.optJSONObject(0);
                            saveTimeNew = obj0.optLong("updateTimeNum");
                        }
                    } catch (Exception e) {
                        LogX.e("KeyUtils", "getServices:e=" + e);
                    }
                    LogX.d("KeyUtils", "getServices:saveTime=" + saveTimeNew);
                    if ("0".equals(code)) {
                        //保存更新后的缓存信息
                        DbSingleton.getSingleton().insertContentServiceNum(infoJson);
                        Message message = handler.obtainMessage();
                        // obj carries the new sync time as a boxed Long, and it is 0 when the data
                        // array was missing or empty.
                        message.obj = saveTimeNew;
                        message.what = 1037;
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1038;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1038;
                    handler.sendMessage(message);
                }
            }
        });
        deviceListTask.execute();
    }

    /**
     * 圈子 查询接口
     **/
    public static void queryDynamicList(String time, final Handler handler) throws Exception {
        // The body is a single field, syncTime, carrying the time argument as given.
        JSONObject obj = new JSONObject();
        try {
            obj.put("syncTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueryDynamicListTask queryDynamicListTask = new QueryDynamicListTask();
        queryDynamicListTask.setHeadersTypeAndParamBody(2, obj.toString());
        queryDynamicListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null == result) {
                    return;
                }
                //成功获取结果
                if (result.isSuccess()) {
                    CircleMsgRsp circleMsgRsp = null;
                    try {
                        // Null data makes toString throw, and the catch turns that into the 1062
                        // failure path.
                        String healthData = result.getData().toString();

                        Gson gson = new Gson();
                        circleMsgRsp = gson.fromJson(healthData, CircleMsgRsp.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "queryDynamicList:e=" + e);
                    }
                    // The list is saved synchronously on the callback thread here, unlike the
                    // device methods that save on the pool. The new time from the response is then
                    // passed back in obj with 1061.
                    if (circleMsgRsp != null && "0".equals(circleMsgRsp.getCode())) {
                        //保存更新后的缓存信息
                        List<CircleMessage> list = circleMsgRsp.getData();
                        String newTime = circleMsgRsp.getTime();
                        CircleMessageManager.getSingleton().saveOrUpdateList(list);

                        LogX.d("KeyUtils", "getServices:saveTime=" + newTime);

                        Message message = handler.obtainMessage();
                        message.obj = newTime;
                        message.what = 1061;
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1062;
                        handler.sendMessage(message);

                    }
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1062;
                    handler.sendMessage(message);
                }
            }
        });
        // As with the other helpers, the result arrives later through the listener.
        queryDynamicListTask.execute();
    }

}
