/*
 * Turns incoming JSON text into task objects and maps request classes to their response classes.
 * parseMessage takes the first key of the JSON object, looks up the class registered for that key
 * in protocolClasses and binds the key's value to that class with JsonParser. dispatch then runs
 * the result's execute. getResponseClass and createResponse build a response object for a request
 * class, carrying a given error number, and fall back to the base Response. Both maps are filled
 * once in the static initializer and only read after that.
 */
package com.galdarix.uhome.protocol.message;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.common.util.ThrowableUtils;
import com.galdarix.library.json.JsonParser;
import com.galdarix.uhome.net.model.notify.BusinessMessageNotify;
import com.galdarix.uhome.net.model.notify.CloudStateNotify;
import com.galdarix.uhome.net.model.notify.DeviceAlarmNotify;
import com.galdarix.uhome.net.model.notify.DeviceAttrNotify;
import com.galdarix.uhome.net.model.notify.DeviceBindNotify;
import com.galdarix.uhome.net.model.notify.DeviceListChangedNotify;
import com.galdarix.uhome.net.model.notify.DeviceStateNotify;
import com.galdarix.uhome.net.model.notify.DeviceUnbindNotify;
import com.galdarix.uhome.net.model.notify.ServerExceptionNotify;
import com.galdarix.uhome.net.model.notify.SessionExceptionNotify;
import com.galdarix.uhome.device.request.ConnectDevicesReq;
import com.galdarix.uhome.device.request.DeviceAttrReadReq;
import com.galdarix.uhome.device.request.DeviceAttrWriteReq;
import com.galdarix.uhome.device.request.DeviceConnectReq;
import com.galdarix.uhome.device.request.DeviceDisconnectReq;
import com.galdarix.uhome.device.request.DeviceOperReq;
import com.galdarix.uhome.device.request.GatewayConnectReq;
import com.galdarix.uhome.device.request.GatewayDisconnectReq;
import com.galdarix.uhome.device.request.LogLevelSetReq;
import com.galdarix.uhome.device.request.NetworkChangeNotify;
import com.galdarix.uhome.device.request.ServerStartReq;
import com.galdarix.uhome.device.request.ServerStopReq;
import com.galdarix.uhome.device.request.SmartLinkConfigReq;
import com.galdarix.uhome.device.request.SmartLinkConfigStopReq;
import com.galdarix.uhome.device.request.SmartLinkErrInfoGetReq;
import com.galdarix.uhome.device.request.SoftapAplistGetReq;
import com.galdarix.uhome.device.request.SoftapConfigReq;
import com.galdarix.uhome.device.request.SystemEventNotify;
import com.galdarix.uhome.sdk.core.protocol.model.response.ConnectDevicesResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.DeviceAttrReadResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.DeviceAttrWriteResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.DeviceConnectResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.DeviceDisconnectResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.DeviceOperResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.GatewayConnectResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.GatewayDisconnectResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.LogLevelSetResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.NetworkChangeNotifyResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.ServerStartResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.ServerStopResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.SmartLinkConfigResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.SmartLinkConfigStopResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.SmartLinkErrInfoGetResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.SoftapAplistGetResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.SoftapConfigResp;
import com.galdarix.uhome.sdk.core.protocol.model.response.SystemEventNotifyResp;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class MessageParser {

    /**
     * Keyed by the JSON message name. The map's declared type requires every value to extend
     * QueueTask, because parseMessage returns the bound object as a QueueTask.
     */
    static private HashMap<String, Class<? extends QueueTask>> protocolClasses = new HashMap<>();
    /**
     * Raw map from request class to response class; request classes missing from it get
     * Response.class from getResponseClass.
     */
    static private HashMap<Class, Class> responseClasses;

    //json的首个key决定用哪个消息类来解析其内容；请求类与其响应类一一对应
    static {
        // Example: the input {"device_state_notify": ...} selects DeviceStateNotify, and the value
        // under that key is parsed into it.
        protocolClasses.put("device_alarm_notify", DeviceAlarmNotify.class);
        protocolClasses.put("device_attr_notify", DeviceAttrNotify.class);
        protocolClasses.put("device_bind_notify", DeviceBindNotify.class);
        protocolClasses.put("device_list_changed_notify", DeviceListChangedNotify.class);
        protocolClasses.put("device_state_notify", DeviceStateNotify.class);
        protocolClasses.put("device_unbind_notify", DeviceUnbindNotify.class);
        protocolClasses.put("server_exception_notify", ServerExceptionNotify.class);
        protocolClasses.put("session_exception_notify", SessionExceptionNotify.class);

        protocolClasses.put("business_message_notify", BusinessMessageNotify.class);
        protocolClasses.put("cloud_state_notify", CloudStateNotify.class);
        // Every response class registered here is also a value in responseClasses, so the type
        // parsed from a reply matches the one getResponseClass gives for its request.
        protocolClasses.put("device_attr_read_resp", DeviceAttrReadResp.class);
        protocolClasses.put("device_attr_write_resp", DeviceAttrWriteResp.class);
        protocolClasses.put("device_connect_resp", DeviceConnectResp.class);
        protocolClasses.put("device_disconnect_resp", DeviceDisconnectResp.class);
        protocolClasses.put("device_oper_resp", DeviceOperResp.class);
        protocolClasses.put("gateway_connect_resp", GatewayConnectResp.class);
        protocolClasses.put("gateway_disconnect_resp", GatewayDisconnectResp.class);
        protocolClasses.put("log_level_set_resp", LogLevelSetResp.class);
        protocolClasses.put("server_start_resp", ServerStartResp.class);
        protocolClasses.put("server_stop_resp", ServerStopResp.class);
        protocolClasses.put("network_change_notify_resp", NetworkChangeNotifyResp.class);
        protocolClasses.put("system_event_notify_resp", SystemEventNotifyResp.class);
        protocolClasses.put("connect_devices_resp", ConnectDevicesResp.class);

        protocolClasses.put("smartlink_config_resp", SmartLinkConfigResp.class);
        protocolClasses.put("smartlink_config_stop_resp", SmartLinkConfigStopResp.class);
        protocolClasses.put("smartlink_errinfo_get_resp", SmartLinkErrInfoGetResp.class);
        protocolClasses.put("softap_aplist_get_resp", SoftapAplistGetResp.class);
        protocolClasses.put("softap_config_resp", SoftapConfigResp.class);

        // A new request/response pair needs an entry here and also a key for the response in
        // protocolClasses; without that key, parseMessage cannot parse replies of that type.
        responseClasses = new HashMap<>();
        responseClasses.put(DeviceAttrReadReq.class, DeviceAttrReadResp.class);
        responseClasses.put(DeviceAttrWriteReq.class, DeviceAttrWriteResp.class);
        responseClasses.put(DeviceConnectReq.class, DeviceConnectResp.class);
        responseClasses.put(DeviceDisconnectReq.class, DeviceDisconnectResp.class);
        responseClasses.put(DeviceOperReq.class, DeviceOperResp.class);
        responseClasses.put(GatewayConnectReq.class, GatewayConnectResp.class);
        responseClasses.put(GatewayDisconnectReq.class, GatewayDisconnectResp.class);
        responseClasses.put(LogLevelSetReq.class, LogLevelSetResp.class);
        responseClasses.put(ServerStartReq.class, ServerStartResp.class);
        responseClasses.put(ServerStopReq.class, ServerStopResp.class);
        responseClasses.put(NetworkChangeNotify.class, NetworkChangeNotifyResp.class);
        responseClasses.put(SystemEventNotify.class, SystemEventNotifyResp.class);

        responseClasses.put(SmartLinkConfigReq.class, SmartLinkConfigResp.class);
        responseClasses.put(SmartLinkConfigStopReq.class, SmartLinkConfigStopResp.class);
        responseClasses.put(SmartLinkErrInfoGetReq.class, SmartLinkErrInfoGetResp.class);
        responseClasses.put(SoftapAplistGetReq.class, SoftapAplistGetResp.class);
        responseClasses.put(SoftapConfigReq.class, SoftapConfigResp.class);

        responseClasses.put(ConnectDevicesReq.class, ConnectDevicesResp.class);
    }

    /**
     * Lookup is by exact class, so a subclass of a listed request falls back to Response. The
     * result is never null: DeviceOperReq gives DeviceOperResp, and any unlisted class gives
     * Response.
     */
    public static Class<Response> getResponseClass(Class requestClass) {
        Class responseClass = responseClasses.get(requestClass);
        if (responseClass == null) {
            //如果没有找到返回类，则返回基本的Response
            return Response.class;
        }
        return responseClass;
    }

    /**
     * Returns null, after logging the input text, for invalid JSON, an empty object, or any
     * exception thrown by the lookup or the binding. Only the first key the iterator returns is
     * used, and any other keys are ignored.
     */
    public static QueueTask parseMessage(String jsonStr) {
        QueueTask handler = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator iterator = jsonObject.keys();
            if (iterator.hasNext()) {
                String key = (String) iterator.next();
                Class<? extends QueueTask> handlerClass = protocolClasses.get(key);
                // JsonParser binds the value under the key, fetched with getString, to
                // handlerClass; the key itself is not part of what gets bound.
                handler = JsonParser.parseObject(jsonObject.getString(key), handlerClass);
            }
        } catch (Exception e) {
            Logger2.error("ProtocolProcessor parser json:" + jsonStr + " ####  exception:" + ThrowableUtils.getStackTraceString(e));
            handler = null;
        }
        return handler;
    }

    /**
     * 生成一个响应内容，如果这个响应内容没有返回类，则使用基本的Response类来返回错误
     */
    public static Response createResponse(Class<Response> responseClass, int resultCode) throws IllegalAccessException, InstantiationException {
        // A null class gives a plain Response; any other class needs an accessible no-argument
        // constructor, or newInstance throws one of the declared exceptions. getResponseClass
        // never returns null, so the null branch serves only callers that pass null directly.
        // Example: createResponse(getResponseClass(DeviceOperReq.class), code) yields a
        // DeviceOperResp whose errNo is code.
        Response response = responseClass == null ? new Response() : responseClass.newInstance();
        response.setErrNo(resultCode);
        return response;
    }

    /**
     * Pairs with parseMessage: its null result from a parse failure is logged here and never
     * executed.
     */
    public static void dispatch(QueueTask task) {
        if (task == null) {
            Logger2.error("parse inComing json failed");
            return;
        }
        task.execute();
    }

}
