package com.galdarix.uhome.usdk.api;

import android.content.Context;

import com.galdarix.library.common.util.AppInfo;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.NetworkInfo;
import com.galdarix.uhome.net.model.OperArgs;
import com.galdarix.uhome.device.request.DeviceOperReq;
import com.galdarix.uhome.device.request.GatewayConnectReq;
import com.galdarix.uhome.device.request.ServerStartReq;
import com.galdarix.uhome.base.core.protocol.model.response.ServerVersionResponse;
import com.galdarix.uhome.base.core.protocol.transport.ProtocolResponse;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.protocol.message.TaskQueue;
import com.galdarix.uhome.usdk.base.SdkInfo;

import java.util.List;

public class UsdkClient {

    public interface ServerVersionListener {

        void onVersion(String version);
    }

    private TaskQueue connector;

    /**
     * Set by register from the app id; reportDevices sends this value, so it is null if register
     * has not run yet.
     */
    public String clientId;

    public static UsdkClient getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean connect() {

        return connector.connect("127.0.0.1", 56910);
    }

    /**
     * Stops the worker and then drops any queued tasks; neither step is skipped.
     */
    public void disconnect() {

        connector.stopWorker();
        connector.clearQueue();
    }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once
     * and with thread safety, so every getInstance call returns the same client.
     */
    public static class InstanceHolder {
        private static UsdkClient instance = new UsdkClient();

        private InstanceHolder() {}

        public static UsdkClient getInstance() {

            return instance;
        }
    }

    /**
     * Runs only once, for the single instance, so the two dispatcher listeners are registered only
     * once.
     */
    private UsdkClient() {

        connector = new TaskQueue();
        connector.setListener(new QueueListener());

        DeviceEventDispatcher.getInstance().register(uSDKNotificationCenter.defaultCenter().getBusinessNotifier());
        DeviceEventDispatcher.getInstance().register(new DeviceEventListener());
    }

    public ProtocolResponse send(final QueueItemTask task, final int timeout) {

        return connector.submit(task, timeout);
    }

    /**
     * Uses the fixed timeout value 5 that the other request paths here also use.
     */
    public ProtocolResponse sendDefault(final QueueItemTask task) {

        return send(task, 5);
    }

    /**
     * Records clientId, then sends a ServerStartReq. Only when the mapped result is RET_USDK_OK
     * and a listener is given is the response cast to ServerVersionResponse and its version passed
     * to the listener.
     */
    public uSDKErrorConst register(Context context, ServerVersionListener listener) {

        ServerStartReq request = new ServerStartReq();
        try {
            clientId = AppInfo.getAppId(context);
            request.setNetType(NetworkInfo.getNetType(context));
            request.setApSsid(NetworkInfo.getApSsid(context));
            request.setClientMac(NetworkInfo.getClientMac(context));
            request.setClientSdkVersion(SdkInfo.Build.getVersion());
            request.setClientProtocolVersion("1.0.0");
            request.setClientPlatform(AppInfo.getPlatform());
            request.setClientModel(AppInfo.getModel());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        ProtocolResponse response = send(request, 5);
        uSDKErrorConst errorConst = uSDKErrorConst.getErrorConstById(response.getErrNo());
        if (errorConst == uSDKErrorConst.RET_USDK_OK && listener != null) {
            ServerVersionResponse versionResponse = (ServerVersionResponse) response;
            listener.onVersion(versionResponse.getVersion());
        }

        return errorConst;
    }

    /**
     * Each attribute becomes an OperArgs with its name and value, and the same timeout is used
     * both in the request and for waiting on the reply.
     */
    public uSDKErrorConst sendOperation(final List<uSDKDeviceAttribute> uSDKDeviceAttributes, final String op, final int timeout, final String devId) {

        DeviceOperReq request = new DeviceOperReq();
        try {
            request.setDevId(devId);
            request.setOp(op);
            request.setTimeout(timeout);
            request.setArgs(CollectionUtils.convertAll(uSDKDeviceAttributes, new Converter<uSDKDeviceAttribute, OperArgs>() {

                @Override
                public OperArgs convert(uSDKDeviceAttribute from) {
                    OperArgs to = new OperArgs();
                    to.setName(from.getAttrName());
                    to.setValue(from.getAttrValue());
                    return to;
                }
            }));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        return uSDKErrorConst.getErrorConstById(send(request, timeout).getErrNo());
    }

    /**
     * Unlike the other builders, this one treats any exception while building the request,
     * including one from the device converter, as ERR_USDK_INVALID_PARAM.
     */
    public uSDKErrorConst reportDevices(final String token, final String domain, final int port, final List<uSDKDeviceInfo> devices) {

        GatewayConnectReq request = new GatewayConnectReq();
        try {
            request.setToken(token);
            request.setDomain(domain);
            request.setClientId(clientId);
            request.setPort(port);
            request.setDevices(CollectionUtils.convertAll(devices, DeviceInfoConverter.converter));
        } catch (Exception e) {
            e.printStackTrace();
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        return uSDKErrorConst.getErrorConstById(send(request, 5).getErrNo());
    }

}
