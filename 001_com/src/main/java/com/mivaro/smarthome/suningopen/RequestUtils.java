/*
 * Static helpers that send app requests through the network SDK and report the outcome to a
 * caller's Handler as a Message whose what code marks success or failure. Each method builds an
 * optional JSON body, configures a task with setHeadersTypeAndParamBody(type, body), attaches an
 * OnResultListener and executes it, so results arrive only through that listener. Replies are
 * parsed with Gson or org.json and written to local storage (DbSingleton, CircleMessageManager,
 * PanelManager, ApplicationUtils) before the handler is told. The device-list methods and
 * queryUserAndProductPro read the current user from ApplicationUtils and return without sending
 * any message when there is no user or its userId is empty. queryUserAndProductPro works from
 * devices already in the local database, so it reports 1036 until a device list for the user is
 * stored there.
 */
package com.mivaro.smarthome.suningopen;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.ServiceReqBean;
import com.mivaro.smarthome.bean.WapShareRequest;
import com.mivaro.smarthome.bean.suningopen.DeviceListV4ItemBean;
import com.mivaro.smarthome.bean.suningopen.DeviceListV4Resp;
import com.mivaro.smarthome.bean.suningopen.GetDeviceListV4ReqBean;
import com.mivaro.smarthome.bean.suningopen.OpenDeviceListResponseNew;
import com.mivaro.smarthome.http.OpenGetKeyResponse;
import com.mivaro.smarthome.bean.suningopen.OpenGroupDeviceListResponseNew;
import com.mivaro.smarthome.bean.suningopen.OpenGroupListResponseNew;
import com.mivaro.smarthome.bean.suningopen.ProductProRespDataBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProReqBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProRespBean;
import com.mivaro.smarthome.commonlib.db.manager.CircleMessageManager;
import com.mivaro.smarthome.commonlib.db.model.CircleMessage;
import com.mivaro.smarthome.commonlib.db.model.CircleMsgRsp;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.http.task.GetDevicesTask;
import com.mivaro.smarthome.http.task.GetKeyTask;
import com.mivaro.smarthome.http.task.GetServicesTask;
import com.mivaro.smarthome.http.task.HouseGetDevicesTask;
import com.mivaro.smarthome.http.task.QueryDynamicListTask;
import com.mivaro.smarthome.http.task.QueryProductProTask;
import com.mivaro.smarthome.http.task.WapShareTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceUtils;
import com.mivaro.smarthome.utils.PanelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title openapi 请求服务器工具类
 */

public class RequestUtils {

    /**
     * Tag passed to LogX for most log lines written by this class.
     */
    private static final String LOG_TAG = "RequestUtils";
    /**
     * Public result constants 0 and -1; the methods below signal outcomes with a caller-supplied
     * success code or literal what values instead.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    /**
     * 获取key
     *
     * @param handler
     * @param success
     */
    public static void getKey(final Handler handler, final int success) {
        // Header type 0 with an empty body; the reply handling is in the listener, and execute()
        // at the end starts the request.
        final GetKeyTask task = new GetKeyTask();
        task.setHeadersTypeAndParamBody(0, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // One Message is obtained up front and every branch below sends it exactly once,
                // either with the caller's success code or with 1033.
                Message message = handler.obtainMessage();
                if (suningNetResult.isSuccess()) {
                    OpenGetKeyResponse openGetKeyResponse = null;
                    try {
                        // A malformed reply makes Gson throw; the exception is logged and
                        // openGetKeyResponse stays null, which the next check turns into 1033.
                        openGetKeyResponse = new Gson().fromJson((String) suningNetResult.getData(), OpenGetKeyResponse.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "getKey:e=" + e);
                    }
                    if (openGetKeyResponse == null) {
                        message.what = 1033;
                        handler.sendMessage(message);
                        return;
                    }
                    // Only code "0" counts as success; the key is stored in ApplicationUtils
                    // before the message goes out, so a handler reacting to the success code can
                    // already read it.
                    if ("0".equals(openGetKeyResponse.getCode())) {
                        ApplicationUtils.getInstance().setKey(openGetKeyResponse.getData());
                        message.what = success;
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
        task.execute();
    }

    /**
     * 获取设备列表新
     *
     * @param context
     * @param handler
     */
    public static void getDeviceListNew(final Context context, final Handler handler, final int success) {
        // Without a logged-in user or with an empty userId the method returns at once and the
        // handler receives no message at all.
        if (ApplicationUtils.getInstance().getUserBean() == null)
            return;
        final String username = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(username)) {
            return;
        }
        GetDevicesTask task = new GetDevicesTask();
        // Header type 1 and an empty body: the request itself carries no user id.
        task.setHeadersTypeAndParamBody(1, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // A null result ends the callback silently, again with no message to the handler.
                if (result == null) {
                    return;
                }

                Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    OpenGroupDeviceListResponseNew response = null;
                    try {
                        response = gson.fromJson((String) result.getData(), OpenGroupDeviceListResponseNew.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "getDeviceListNew:e=" + e);
                    }
                    // Created before the error checks so the 1004 branch can save the account with
                    // an empty device list.
                    ArrayList<SmartDeviceInfo> smartList = new ArrayList<SmartDeviceInfo>();

                    // A reply is treated as failed when it could not be parsed, has no code, or
                    // has any code other than "0".
                    if (response == null || response.getCode() == null
                            || !response.getCode().equals("0")) {
                        // For 1004 the account is stored with the empty list, and the handler then
                        // gets the caller's success code with the response object, the same code
                        // as a normal reply.
                        if (response != null && "1004".equals(response.getCode())) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setUserId(username);
                            accountInfo.setAccountName(ApplicationUtils.getInstance().readPreferencesString("usrAccount", null));
                            accountInfo.setAccountType("suning");
                            if (!TextUtils.isEmpty(accountInfo.getUserId())) {
                                DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartList);
                            }
                            message.what = success; // 此错误码表示没有设备
                            message.obj = response;
                            handler.sendMessage(message);
                        } else {
                            // Every other failure sends 1025; obj carries the server's desc when
                            // there is one and is left null otherwise.
                            message.what = 1025;
                            if (response != null && !TextUtils.isEmpty(response.getDesc())) {
                                message.obj = response.getDesc();
                            }
                            handler.sendMessage(message);
                        }
                        return;
                    }
                    // Groups and devices are handled independently, so a reply may update one and
                    // not the other.
                    ArrayList<OpenGroupListResponseNew> groups = response.getGroups();
                    ArrayList<UserDeviceGruop> userDeviceGroups = new ArrayList<UserDeviceGruop>();
                    ArrayList<OpenDeviceListResponseNew> devices = response.getDevices();
                    // Stored groups are replaced only when the reply holds at least one group; a
                    // missing or empty groups list leaves the previously stored groups untouched.
                    if (groups != null && groups.size() > 0) {
                        for (OpenGroupListResponseNew openGroupListResponseNew : groups) {
                            // Groups that fail to convert come back null and are skipped; each
                            // kept group is stamped with the current userId.
                            UserDeviceGruop userDeviceGruop = openGroupListResponseNew.OpenGroupListResponse2UserDeviceGruop();
                            if (userDeviceGruop != null) {
                                userDeviceGruop.setUserId(username);
                                userDeviceGroups.add(userDeviceGruop);
                            }
                        }

                        /**
                         * 在更新组信息前删除之前数据
                         */
                        if (!TextUtils.isEmpty(username))
                            DbSingleton.getSingleton().deleteUserDeviceGruops(username);
                        // Runs after the delete above so groups that vanished from the server do
                        // not linger in the database.
                        DbSingleton.getSingleton().insertOrReplaceUserDeviceGruops(userDeviceGroups);
                    }

                    // Both branches save the account with smartList; with no devices in the reply
                    // the list stays empty, so the account is saved with zero devices.
                    if (devices != null && devices.size() > 0) {
                        for (OpenDeviceListResponseNew openDeviceListResponseNew : devices) {
                            // Each converted device is added as returned, with no null filtering
                            // unlike the group loop.
                            SmartDeviceInfo smartDeviceInfo = openDeviceListResponseNew.openDeviceListResponse2SmartDeviceInfo();
                            smartList.add(smartDeviceInfo);
                        }
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.setUserId(username);
                        accountInfo.setAccountName(ApplicationUtils.getInstance().readPreferencesString("usrAccount", null));
                        accountInfo.setAccountType("suning");
                        if (!TextUtils.isEmpty(accountInfo.getUserId()))
                            DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartList);
                    } else {
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.setUserId(username);
                        accountInfo.setAccountName(ApplicationUtils.getInstance().readPreferencesString("usrAccount", null));
                        accountInfo.setAccountType("suning");
                        if (!TextUtils.isEmpty(accountInfo.getUserId())) {
                            DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartList);
                        }
                    }
                    // Success carries the whole parsed response as obj, so the handler can read
                    // groups and devices without touching the database.
                    message.what = success;
                    message.obj = response;
                    handler.sendMessage(message);
                } else {
                    // Transport failure sends 1025 with obj left unset.
                    message.what = 1025;
                    handler.sendMessage(message);
                }
            }
        });
        task.execute();
    }

    /**
     * 查询家庭设备列表
     */
    public static void getHouseDeviceList(final Context context, final Handler handler, final String familyId, final String groupId) {
        // Same guards as getDeviceListNew: no user or empty userId means an early return with no
        // message.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }

        final String username = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // The body holds the requested familyId and group id, serialized with Gson and sent with
        // header type 6.
        GetDeviceListV4ReqBean reqBean = new GetDeviceListV4ReqBean();
        reqBean.setFamilyId(familyId);
        reqBean.setgId(groupId);
        Gson gson = new Gson();
        String bodyStr = gson.toJson(reqBean);

        HouseGetDevicesTask task = new HouseGetDevicesTask();
        task.setHeadersTypeAndParamBody(6, bodyStr);

        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result ends the callback without telling the handler.
                if (result == null) {
                    return;
                }

                Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    DeviceListV4Resp response = null;
                    try {
                        response = gson.fromJson((String)result.getData(), DeviceListV4Resp.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "getHouseDeviceList:e=" + e);
                    }

                    // Unparseable replies send 1025 with an explicit null obj.
                    if (null == response) {
                        message.what = 1025;
                        message.obj = null;
                        handler.sendMessage(message);
                        return;
                    }

                    ArrayList<SmartDeviceInfo> smartList = new ArrayList<SmartDeviceInfo>();

                    // Any code other than "0" sends 1025 with the server desc; unlike
                    // getDeviceListNew, code 1004 gets no special handling here.
                    if(!"0".equals(response.getCode())){
                        message.what = 1025;
                        message.obj = response.getDesc();
                        handler.sendMessage(message);
                        return;
                    }

                    List<DeviceListV4ItemBean> devices = response.getDevices();
                    if (devices != null && devices.size() > 0) {
                        for (DeviceListV4ItemBean deviceListV4ItemBean : devices) {
                            SmartDeviceInfo smartDeviceInfo = deviceListV4ItemBean.convert2SmartDeviceInfo();
                            // Each device is tagged with the familyId that was requested, not a
                            // value taken from the reply.
                            smartDeviceInfo.setFamilyId(familyId);
                            smartList.add(smartDeviceInfo);
                        }
                    }

                    // The account is saved even when the reply has no devices, in which case
                    // smartList is empty.
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setUserId(username);
                    accountInfo.setAccountName(ApplicationUtils.getInstance().readPreferencesString("usrAccount", null));
                    accountInfo.setAccountType("suning");
                    if (!TextUtils.isEmpty(accountInfo.getUserId())){
                        DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartList);
                    }
                    
                    // Success here always uses the fixed code 1024 rather than a caller-supplied
                    // value, and obj is not set.
                    message.what = 1024;
                    handler.sendMessage(message);
                } else {
                    message.what = 1025;
                    handler.sendMessage(message);
                }
            }
        });

        task.execute();
    }

    /**
     * 查询用户型号和产品配置信息
     *
     * @param handler
     */
    public static void queryUserAndProductPro(final Handler handler) {
        // No user or an empty userId returns with no message.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }

        final String username = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(username)) {
            return;
        }

        // Model data is requested only for devices already stored for this user; with none stored,
        // 1036 is sent right away, before any network call.
        final List<SmartDeviceInfo> deviceList = DbSingleton.getDeviceList(username);
        if (deviceList == null || deviceList.size() == 0) {
            Message message = handler.obtainMessage();
            message.what = 1036;
            handler.sendMessage(message);
            return;
        }

        // The request carries userId, clientType 1, the app version code and one model id per
        // stored device that has a non-empty category, so two devices of the same category add the
        // same id twice.
        UserAndProductProReqBean reqBean = new UserAndProductProReqBean();
        reqBean.setUserId(username);
        reqBean.setClientType(1);
        reqBean.setVersionCode(String.valueOf(CommonUtils.getVersionCode()));
        List<String> modelIdList = new ArrayList<>();
        for (SmartDeviceInfo smartDeviceInfo : deviceList) {
            String deviceCategory = smartDeviceInfo.getDeviceCategory();
            if(!TextUtils.isEmpty(deviceCategory)){
                modelIdList.add(deviceCategory);
            }
        }
        reqBean.setModelIdList(modelIdList);
        Gson gson = new Gson();
        String bodyStr = gson.toJson(reqBean);

        QueryProductProTask task = new QueryProductProTask();
        // Header type 2 with the JSON body built above.
        task.setHeadersTypeAndParamBody(2, bodyStr);

        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result ends the callback without a message.
                if (result == null) {
                    return;
                }

                Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    UserAndProductProRespBean response = null;
                    try {
                        response = gson.fromJson((String)result.getData(), UserAndProductProRespBean.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "queryUserAndProductPro:e=" + e);
                    }

                    // Every failure path in this callback, parse failure included, reports 1036.
                    if (null == response) {
                        message.what = 1036;
                        handler.sendMessage(message);
                        return;
                    }

                    if(!"0".equals(response.getCode())){
                        message.what = 1036;
                        handler.sendMessage(message);
                        return;
                    }

                    List<ProductProRespDataBean> productProList = response.getData();
                    // An empty data list is also a failure, so 1035 is only sent after at least
                    // one product entry arrived.
                    if (productProList == null || productProList.size() == 0) {
                        message.what = 1036;
                        handler.sendMessage(message);
                        return;
                    }

                    for (ProductProRespDataBean productProRespDataBean : productProList) {
                        // The entry with this fixed model id is stored in PanelManager under two
                        // keys built from that id, one for its version and one for its URL; only
                        // the first such entry is used.
                        if("0000999900000000".equals(productProRespDataBean.getModelId())){
                            PanelManager.saveString(ApplicationUtils.getInstance().getContext(),
                                    "0000999900000000:version_num", productProRespDataBean.getVersionNum());

                            PanelManager.saveString(ApplicationUtils.getInstance().getContext(),
                                    "0000999900000000:url", productProRespDataBean.getPanelRedirectUrl());
                            break;
                        }
                    }

                    // Each stored device with a category takes values from the first product entry
                    // whose modelId equals that category; devices with no match are still written
                    // back unchanged.
                    for (SmartDeviceInfo smartDeviceInfo : deviceList) {
                        String deviceCategory = smartDeviceInfo.getDeviceCategory();
                        if(TextUtils.isEmpty(deviceCategory)){
                            continue;
                        }
                        for (ProductProRespDataBean productProRespDataBean : productProList) {
                            if (deviceCategory.equals(productProRespDataBean.getModelId())) {
                                smartDeviceInfo.setName(productProRespDataBean.getModelName());
                                smartDeviceInfo.setRemotePic(productProRespDataBean.getMcIcon());
                                // Drops the first and last character of the text and turns commas
                                // into slashes; list text like [A1, B2] becomes A1/ B2 with the
                                // space kept, while text of length 2 or less, such as [], gives an
                                // empty model name.
                                String skuCodes = productProRespDataBean.getSkuCodeList().toString();
                                if(!TextUtils.isEmpty(skuCodes) && skuCodes.length() > 2){
                                    skuCodes = skuCodes.substring(1, skuCodes.length()-1);
                                    skuCodes = skuCodes.replaceAll(",", "/");
                                    smartDeviceInfo.setModelName(skuCodes);
                                }
                                else{
                                    smartDeviceInfo.setModelName("");
                                }
                                smartDeviceInfo.setModelType(String.valueOf(productProRespDataBean.getModelType()));

                                // A non-numeric versionNum throws; the error is logged and the
                                // device keeps its previous remote version while the other fields
                                // are still copied.
                                try {
                                    smartDeviceInfo.setRemoteVersion(Integer.valueOf(productProRespDataBean.getVersionNum()));
                                }catch (Exception e){
                                    LogX.e(LOG_TAG, "queryUserAndProductPro:e=" + e);
                                }

                                smartDeviceInfo.setRemoteUri(productProRespDataBean.getPanelRedirectUrl());
                                smartDeviceInfo.setUrlType(productProRespDataBean.getPanelUrlType());
                                smartDeviceInfo.setPanelFlag(String.valueOf(productProRespDataBean.getPanelFlag()));
                                try {
                                    // The update time must match yyyy-MM-dd HH:mm:ss; if
                                    // conversion throws, the error is logged and the previous
                                    // value stays.
                                    smartDeviceInfo.setScriptUpdateTime(DateUtil.convert2long(productProRespDataBean.getScriptUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
                                }catch (Exception e){
                                    LogX.e(LOG_TAG, "queryUserAndProductPro:e=" + e);
                                }
                                smartDeviceInfo.setSupport(productProRespDataBean.isSupport());
                                smartDeviceInfo.setTemplateId(productProRespDataBean.getTemplateId());
                                smartDeviceInfo.setStatusFlag(productProRespDataBean.getStatusFlag());
                                smartDeviceInfo.setCategoryIcon(productProRespDataBean.getCategoryIcon());
                                // Stops at the first matching entry so later duplicates of the
                                // same modelId are ignored.
                                break;
                            }
                        }
                        //跟新设备信息
                        DbSingleton.getSingleton()
                                .insertOrUpdateSmartDeviceInfo(smartDeviceInfo, false);
                    }
                    // 1035 is sent only after every stored device has been written back.
                    message.what = 1035;
                    handler.sendMessage(message);

                } else {
                    message.what = 1036;
                    handler.sendMessage(message);
                }
            }
        });

        task.execute();
    }

    /**
     * 扫码绑定,蓝牙
     *
     * @param handler
     */
    public static void wapShareDevice(Context mContext, String uuid, final Handler handler) {
        // The body carries only the uuid; header type 1.
        Gson gson = new Gson();
        WapShareRequest wapShareRequest = new WapShareRequest();
        wapShareRequest.setUuid(uuid);
        String bodyStr = gson.toJson(wapShareRequest);

        WapShareTask task = new WapShareTask();
        task.setHeadersTypeAndParamBody(1, bodyStr);

        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> wapShareTask, SuningNetResult suningNetResult) {
                // A null or failed result sends 1537 at once; messages here are created with new
                // Message() and gain their target through handler.sendMessage.
                if (suningNetResult == null || !suningNetResult.isSuccess()) {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                    return;
                }

                // String.valueOf turns null data into the text "null", which is not empty, so it
                // goes on to Gson; parsing "null" yields a null response and the reply is reported
                // as 1537.
                String body = String.valueOf(suningNetResult.getData());
                if(TextUtils.isEmpty(body)){
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                } else{
                    try{
                        BindRespBean response = null;
                        try {
                            // Parse errors are caught and logged right here, leaving response
                            // null, which is reported as 1537 below.
                            response = new Gson().fromJson(
                                    body, BindRespBean.class);
                        } catch (Exception e){
                            LogX.e("RequestUtils：绑定结果解析错误：", e.toString());
                        }
                        if(response != null){
                            // Code "0" sends 1536 with the parsed BindRespBean as obj, and the
                            // bind-success broadcast goes out only after that message is sent.
                            if("0".equals(response.getCode())){
                                Message message = new Message();
                                message.obj = response;
                                message.what = 1536;
                                handler.sendMessage(message);
                                DeviceUtils.sendBindDeviceSuccessBroadcast();
                            } else{
                                // Any other code sends 1537 with the server desc as obj.
                                Message message = new Message();
                                message.what = 1537;
                                message.obj = response.getDesc();
                                handler.sendMessage(message);
                            }
                        } else{
                            Message message = new Message();
                            message.what = 1537;
                            handler.sendMessage(message);
                        }
                    } catch (JsonSyntaxException e){
                        Message message = new Message();
                        message.what = 1537;
                        handler.sendMessage(message);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 扫码绑定
     *
     * @param handler
     */
    public static void wapShareDevice(Context mContext, String modelId, String deviceId, final Handler handler) {
        // Same flow as the uuid overload, but the body carries deviceId and modelId instead of a
        // uuid.
        Gson gson = new Gson();
        WapShareRequest wapShareRequest = new WapShareRequest();
        wapShareRequest.setDeviceId(deviceId);
        wapShareRequest.setModelId(modelId);
        String bodyStr = gson.toJson(wapShareRequest);

        WapShareTask task = new WapShareTask();
        task.setHeadersTypeAndParamBody(1, bodyStr);

        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> wapShareTask, SuningNetResult suningNetResult) {
                // A null result and a failed result are checked separately here, yet both send the
                // same 1537 code.
                if (suningNetResult == null) {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                    return;
                }

                if (suningNetResult.isSuccess()) {
                    // Null data becomes the text "null" and is parsed to a null response, giving
                    // 1537.
                    String body = String.valueOf(suningNetResult.getData());
                    if(TextUtils.isEmpty(body)){
                        Message message = new Message();
                        message.what = 1537;
                        handler.sendMessage(message);
                    } else{
                        try{
                            BindRespBean response = null;
                            try {
                                response = new Gson().fromJson(
                                        body, BindRespBean.class);
                            } catch (Exception e){
                                LogX.e("RequestUtils：绑定结果解析错误：", e.toString());
                            }
                            if(response != null){
                                // Code "0" sends 1536 with the response, then sends the
                                // bind-success broadcast.
                                if("0".equals(response.getCode())){
                                    Message message = new Message();
                                    message.obj = response;
                                    message.what = 1536;
                                    handler.sendMessage(message);
                                    DeviceUtils.sendBindDeviceSuccessBroadcast();
                                } else{
                                    // Any other code sends 1537 carrying the server desc.
                                    Message message = new Message();
                                    message.what = 1537;
                                    message.obj = response.getDesc();
                                    handler.sendMessage(message);
                                }
                            } else{
                                Message message = new Message();
                                message.what = 1537;
                                handler.sendMessage(message);
                            }
                        } catch (JsonSyntaxException e){
                            Message message = new Message();
                            message.what = 1537;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 1537;
                    handler.sendMessage(message);
                }
            }
        });
        task.execute();
    }

    /**
     * 获取最新的云服务数量
     *
     * @param pamars
     * @param handler
     */
    public static void getServices(long pamars, final Handler handler) {
        // The sync time passed in is sent as syncTime in a Gson body with header type 2.
        ServiceReqBean serviceReqBean = new ServiceReqBean();
        serviceReqBean.setSyncTime(pamars);
        Gson gson = new Gson();
        String bodyStr = gson.toJson(serviceReqBean);
        GetServicesTask task = new GetServicesTask();
        task.setHeadersTypeAndParamBody(2, bodyStr);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // A null result ends the callback without a message.
                if (suningNetResult == null) {
                    return;
                }
                if (suningNetResult.isSuccess()) {
                    String data = (String)suningNetResult.getData();
                    // Defaults: an empty code means a parse failure falls into the 1038 branch,
                    // and saveTime stays 0 when the data array is missing or empty.
                    String code = "";
                    long saveTime = 0L;
                    try {
                        JSONObject jo = new JSONObject(data);
                        code = jo.optString("code");
                        JSONArray jsonArray = jo.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject timeObj = jsonArray.optJSONObject(0);
                            // The time comes from the first array element only; if that element is
                            // not an object the exception is caught after code was already read,
                            // so a "0" reply still succeeds with saveTime 0.
                            saveTime = timeObj.optLong("updateTimeNum");
                        }
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "getServices:e=" + e);
                    }


                    LogX.d(LOG_TAG, "getServices:saveTime=" + saveTime);
                    if ("0".equals(code)) {
                        // The whole raw reply text is handed to the database, not only the
                        // extracted time.
                        DbSingleton.getSingleton().insertContentServiceNum(data);
                        Message message = handler.obtainMessage();
                        // obj is the extracted time boxed as a Long, 0 when none was found.
                        message.obj = saveTime;
                        message.what = 1037;
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1038;
                        handler.sendMessage(message);
                    }
                } else {
                    // Transport failure and a non-"0" code both report 1038.
                    Message message = handler.obtainMessage();
                    message.what = 1038;
                    handler.sendMessage(message);
                }


            }
        });

        task.execute();
    }

    /**
     * 查询动态列表
     *
     * @param pamars
     * @param handler
     */
    public static void queryDynamicList(String pamars, final Handler handler) {

        // The body is built with org.json and syncTime is stored as a string; if put failed, the
        // stack trace is printed and the body would be sent without syncTime.
        JSONObject object = new JSONObject();

        try {
            object.put("syncTime",pamars);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QueryDynamicListTask task = new QueryDynamicListTask();
        // Header type 2 with the JSON text built above.
        task.setHeadersTypeAndParamBody(2, object.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // A null result ends the callback without a message.
                if (suningNetResult == null) {
                    return;
                }
                if (suningNetResult.isSuccess()) {
                    CircleMsgRsp rs = null;
                    try {
                        // Null data makes toString throw; the exception is caught and rs stays
                        // null, which is reported as 1062.
                        String json = suningNetResult.getData().toString();
                        Gson gson = new Gson();
                        rs = gson.fromJson(json, CircleMsgRsp.class);
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "queryDynamicList:e=" + e);
                    }

                    // Only a parsed reply with code "0" saves the message list and sends 1061,
                    // with the server's time string as obj.
                    if (rs != null && "0".equals(rs.getCode())) {
                        List<CircleMessage> list = rs.getData();
                        String requestTime = rs.getTime();
                        CircleMessageManager.getSingleton().saveOrUpdateList(list);
                        LogX.d(LOG_TAG, "getServices:saveTime=" + requestTime);
                        Message message = handler.obtainMessage();
                        message.obj = requestTime;
                        message.what = 1061;
                        handler.sendMessage(message);
                    } else {
                        // A failed parse or any non-"0" code sends 1062 with no obj.
                        Message message = handler.obtainMessage();
                        message.what = 1062;
                        handler.sendMessage(message);
                    }
                } else {
                    // Transport failure also sends 1062.
                    Message message = handler.obtainMessage();
                    message.what = 1062;
                    handler.sendMessage(message);
                }


            }
        });

        task.execute();
    }

}
