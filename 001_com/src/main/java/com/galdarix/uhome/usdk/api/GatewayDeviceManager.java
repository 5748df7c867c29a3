/*
 * Keeps a client-side cache of gateway devices and runs device network setup over SmartLink and
 * SoftAP, plus gateway connect and disconnect. Each operation builds a request object, sends it
 * through the shared UsdkClient and maps the response's error number to a uSDKErrorConst.
 * Callback-style methods run the blocking private code in a BackgroundTask's doInBackground and
 * hand the outcome to the callback in onPostExecute, going through the public static Task helpers.
 * A SmartLink run claims smartLinkStatus under the object lock and sends the config request. It
 * may then poll uSDKDeviceManager's device map until the device appears, and it resets the status
 * when it ends; stopDeviceConfig raises smartLinkCancelled, which that poll checks. A successful
 * gateway connect stores token, host, port and device list, which onSdkError reuses to reconnect
 * and a successful disconnect clears.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.common.task.BackgroundTask;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtils;
import com.galdarix.library.common.util.ThrowableUtils;
import com.galdarix.uhome.net.core.protocol.message.BaseResponse;
import com.galdarix.uhome.net.model.ApInfo;
import com.galdarix.uhome.device.request.ConnectDevicesReq;
import com.galdarix.uhome.device.request.GatewayDisconnectReq;
import com.galdarix.uhome.device.request.SmartLinkConfigReq;
import com.galdarix.uhome.device.request.SmartLinkConfigStopReq;
import com.galdarix.uhome.device.request.SmartLinkErrInfoGetReq;
import com.galdarix.uhome.device.request.SoftapAplistGetReq;
import com.galdarix.uhome.device.request.SoftapConfigReq;
import com.galdarix.uhome.net.core.protocol.model.response.SmartLinkConfigResp;
import com.galdarix.uhome.net.core.protocol.model.response.SmartLinkErrInfoGetResp;
import com.galdarix.uhome.net.core.protocol.model.response.SoftapAplistGetResp;
import com.galdarix.uhome.usdk.api.interfaces.DeviceManagerApi;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.SdkErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GatewayDeviceManager implements DeviceManagerApi {

    /**
     * Phase of the current SmartLink run. NOT_STARTED means no run holds the manager, so a new one
     * may claim it; runSmartLinkConfig sets REQUEST_SERVER when it claims it. stopDeviceConfig
     * skips the stop request when the phase is LOOP.
     */
    public static enum SmartLinkStatus {
        SMART_LINK_STATUS_NOT_STARTED, SMART_LINK_STATUS_REQUEST_SERVER, SMART_LINK_STATUS_LOOP
    }

    @Override
    public IuSDKDeviceManagerListener getDeviceManagerListener() {
        return deviceManagerListener;
    }

    @Override
    public void setDeviceManagerListener(IuSDKDeviceManagerListener deviceManagerListener) {
        this.deviceManagerListener = deviceManagerListener;
    }

    @Override
    public uSDKDeviceTypeConst getDeviceType() {
        return this.deviceType;
    }

    /**
     * A null type is stored as ALL_TYPE, so getDeviceType never returns null after this setter.
     */
    @Override
    public void setDeviceType(uSDKDeviceTypeConst deviceType) {
        if (deviceType == null) {
            deviceType = uSDKDeviceTypeConst.ALL_TYPE;
        }

        this.deviceType = deviceType;
    }

    /**
     * Adds each non-null device under its device id. When an id is already cached, the cached
     * entry is kept and the new object is dropped. Only the devices actually inserted are
     * returned, so a list of three where one id is cached yields two.
     */
    @Override
    public List<uSDKDevice> addDevices(List<uSDKDevice> devices) {
        List<uSDKDevice> usdkDevices = new ArrayList<uSDKDevice>();

        for (uSDKDevice device : devices) {
            if (device == null) {
                Logger2.error("device is null,so give it up to add it to client cache");
                continue;
            }
            uSDKDevice cachedDevice = deviceMap.get(device.getDeviceId());
            if (cachedDevice != null) {
                Logger2.error("device %s already existed ,so give it up to add it to client cache", device.getDeviceId());
                continue;
            }
            deviceMap.put(device.getDeviceId(), device);
            usdkDevices.add(device);
        }

        Logger2.debug("added device list is: %s", usdkDevices);
        Logger2.debug("after add,device map is: %s", deviceMap);

        return usdkDevices;
    }

    /**
     * Removes by device id and returns the cached instances that were really removed, not the
     * objects passed in. Ids that are not in the cache are logged and skipped.
     */
    @Override
    public List<uSDKDevice> removeDevices(List<uSDKDevice> devices) {
        List<uSDKDevice> usdkDevices = new ArrayList<uSDKDevice>();

        for (uSDKDeviceInfo deviceInfo : devices) {
            if (deviceInfo == null) {
                Logger2.error("device is null,so give it up to add it to client cache");
                continue;
            }
            uSDKDevice cachedDevice = deviceMap.remove(deviceInfo.getDeviceId());
            if (cachedDevice == null) {
                Logger2.error("device %s not existed ,so give it up to remove it from client cache", deviceInfo.getDeviceId());
                continue;
            }
            usdkDevices.add(cachedDevice);
        }

        Logger2.debug("removed device list is: %s", usdkDevices);
        Logger2.debug("after remove,device map is: %s", deviceMap);

        return usdkDevices;
    }

    /**
     * Changes are copied into the cached instance rather than replacing it, so any code already
     * holding that object sees the new protocol type, IP, net type and merged base info. The
     * returned list holds those cached instances; ids that are not cached are skipped.
     */
    @Override
    public List<uSDKDevice> updateDevices(List<uSDKDevice> devices) {
        List<uSDKDevice> usdkDevices = new ArrayList<uSDKDevice>();

        for (uSDKDevice device : devices) {
            if (device == null) {
                Logger2.error("device is null,so give it up to change it in client cache");
                continue;
            }
            uSDKDevice cachedDevice = deviceMap.get(device.getDeviceId());
            if (cachedDevice == null) {
                Logger2.error("device %s not existed ,so give it up to change it in client cache", device.getDeviceId());
                continue;
            }

            cachedDevice.setAppProtocolType(device.getAppProtocolType());
            cachedDevice.setIp(device.getIp());
            cachedDevice.setNetType(device.getNetType());

            cachedDevice.addBaseInfo(device.getBaseInfoMap());

            usdkDevices.add(cachedDevice);
        }

        return usdkDevices;
    }

    /**
     * Blocking SmartLink run that checks the 30 to 120 second range and then waits for the device.
     * The config info's MAC is used as the id suffix the found device must match. A null config
     * info fails at once with an invalid-parameter error.
     */
    @Override
    public APSmartConfigResult configDeviceWithResult(Context context, uSDKDeviceConfigInfo deviceConfigInfo, final int timeOut) {
        APSmartConfigResult result = new APSmartConfigResult();

        if (deviceConfigInfo == null) {
            Logger2.warn("deviceConfigInfo is null.");
            result.setResult_error(uSDKErrorConst.ERR_USDK_INVALID_PARAM);

            return result;
        }

        String ssid = deviceConfigInfo.getApSsid();
        String password = deviceConfigInfo.getApPassword();
        String devId = deviceConfigInfo.getMac();

        runSmartLinkConfig(ssid, password, devId, timeOut, true, result, true);

        return result;
    }

    @Override
    public void configDeviceBySmartLinkService(final String ssid, final String password,
                                               final String devId, final int timeOut, final IuSDKSmartLinkCallback callback) {
        // The anonymous task's result field is filled in doInBackground and read in onPostExecute.
        // The callback's parameter of the same name hides it, hence this.result. If no device was
        // found the callback gets a null device along with the error.
        new BackgroundTask<Void, Void, Void>() {

            public APSmartConfigResult result = new APSmartConfigResult();

            @Override
            public Void doInBackground(Void... params) {
                GatewayDeviceManager.runSmartLinkConfigTask(GatewayDeviceManager.this, ssid, password, devId, timeOut, true, result, true);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                if (callback != null) {
                    callback.onSmartLinkCallback(this.result.getDevice(), this.result.getResult_error());
                } else {
                    Logger2.warn("configDeviceBySmartLinkService callback is null,so give up this callback.");
                }
            }
        }.execute();
    }

    /**
     * Static entry point so the background task can run the private implementation on a given
     * manager.
     */
    public static void runSmartLinkConfigTask(GatewayDeviceManager manager, String ssid, String password,
                                              String devId, int timeOut, boolean checkTimeOut, APSmartConfigResult result, boolean wait) {
        manager.runSmartLinkConfig(ssid, password, devId, timeOut, checkTimeOut, result, wait);
    }

    /**
     * Shared body of every SmartLink path. It validates, claims the run slot, sends the request
     * and, only when wait is true, polls for the device. All outcomes are written into result
     * rather than returned.
     */
    private void runSmartLinkConfig(String ssid, String password,
                                    String devId, int timeOut, boolean checkTimeOut, APSmartConfigResult result, boolean wait) {
        uSDKErrorConst errConst = validateSmartLinkParams(ssid, password, timeOut, checkTimeOut);
        if (errConst != uSDKErrorConst.RET_USDK_OK) {
            result.setResult_error(errConst);
            return;
        }

        // Checking and setting the status inside one synchronized block lets only one run claim
        // the manager. A second caller arriving mid-run gets ERR_USDK_DEVICE_CONFIG_IN_PROGRESS
        // and leaves the status untouched.
        synchronized (this) {
            if (getSmartLinkStatus() != SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED) {
                Logger2.error("SmartLink error, error id is <%d>", uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
                result.setResult_error(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS);
                return;
            }
            // Clears any cancel flag left by an earlier stop, so that a stop meant for a previous
            // run does not end this one straight away.
            setSmartLinkCancelled(false);
            setSmartLinkStatus(SmartLinkStatus.SMART_LINK_STATUS_REQUEST_SERVER);
        }

        try {
            // The deadline is taken before the request is sent, so the request time counts against
            // the same budget. For example, timeOut 60 with a 20 second reply leaves about 40
            // seconds of polling.
            long expire = System.currentTimeMillis() + timeOut * 1000;

            SmartLinkConfigResp resp = sendSmartLinkRequest(ssid, password,
                    devId, timeOut, checkTimeOut, result);

            if (wait) {
                waitForSmartLinkResult(expire, devId, resp, result);
            }

            Logger2.info("configDeviceBySmartLink end! ");
        } catch (Exception e) {
            Logger2.error(ThrowableUtils.getStackTraceString(e));
        } finally {
            // Runs on every path after the claim, including exceptions, so the slot is always
            // released for the next run.
            setSmartLinkStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
        }
    }

    /**
     * Checks run in order: SDK state, then the SSID and password lengths, then the optional
     * timeout range. The first failure is returned.
     */
    private uSDKErrorConst validateSmartLinkParams(String ssid, String password, int timeOut, boolean checkTimeOut) {
        uSDKErrorConst errorCode = DeviceIdParser.checkSdkState();
        if (errorCode != uSDKErrorConst.RET_USDK_OK) {
            return errorCode;
        }

        // The SSID must be non-empty and at most 32 characters; the password may be null but at
        // most 64 characters. The log line masks a non-null password as ***.
        if (TextUtils.isEmpty(ssid) || ssid.length() > 32 ||
                (password != null && password.length() > 64)) {
            Logger2.error(" SmartLink error, invalid param while ssid is <%S> and password is <%s>", ssid,
                    password == null ? null : "***");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // the timeout, when checked, must lie within 30 to 120 seconds
        if (checkTimeOut && (timeOut < 30 || timeOut > 120)) {
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // Reached only when every check passed, so this is RET_USDK_OK.
        return errorCode;
    }

    /**
     * Builds and sends the SmartLink config request. It returns null when no response arrives, or
     * when the request fields are rejected, in which case the invalid-parameter error is also put
     * in result.
     */
    private SmartLinkConfigResp sendSmartLinkRequest(String ssid, String password,
                                                     String devId, int timeOut, boolean checkTimeOut, APSmartConfigResult result) {
        Logger2.info("configDeviceBySmartLink begin......");

        // Trimming happens after validation, so the 32 character limit applies to the untrimmed
        // SSID.
        ssid = ssid.trim();
        if (password == null) {
            password = "";
        }
        if (devId == null) {
            devId = "";
        }

        SmartLinkConfigReq req = new SmartLinkConfigReq();
        try {
            req.setApSid(ssid);
            req.setApPassword(password);
            req.setDevId(devId);
            // The device gets two seconds less than the caller's timeout; for example 60 becomes
            // 58, and the 62 used by configDevice becomes 60.
            req.setTimeout(timeOut - 2);
        } catch (Exception e) {
            Logger2.error("configDeviceBySoftAp Error" + e.getMessage());
            result.setResult_error(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return null;
        }

        SmartLinkConfigResp resp = (SmartLinkConfigResp) sdkContext.send(req, timeOut);
        if (resp == null) {
            return resp;
        }
        // When the request timed out because the SDK stopped meanwhile, the error is rewritten on
        // both result and resp. This way waitForSmartLinkResult takes its already-stopped branch
        // instead of treating it as a plain timeout.
        if (uSDKErrorConst.ERR_USDK_TIMEOUT == uSDKErrorConst.getErrorConstById(resp.getErrNo())) {
            if (uSDKManager.getSingleInstance().getSDKState() != uSDKState.STATE_STARTED) {
                result.setResult_error(uSDKErrorConst.ERR_USDK_ALREADY_STOPPED);
                resp.setErrNo(uSDKErrorConst.ERR_USDK_ALREADY_STOPPED.getErrorId());
            }
        }
        return resp;
    }

    /**
     * Decides from the response whether polling is worth doing and which id suffix to poll for,
     * then polls every 500 ms until the device is found, the run is cancelled, the deadline passes
     * or the SDK stops. A null response leaves result untouched.
     */
    private void waitForSmartLinkResult(long expire, String waitDevId,
                                        SmartLinkConfigResp resp, APSmartConfigResult result) {
        if (resp == null) {
            return;
        }
        uSDKErrorConst errConst = uSDKErrorConst.getErrorConstById(resp.getErrNo());
        // The response's error is recorded first. Later branches overwrite it only on the failures
        // they detect; when the device is found this value is left as it was.
        result.setResult_error(errConst);

        String devId = resp.getDevId();
        switch (errConst) {
            case RET_USDK_OK:
                if (TextUtils.isEmpty(resp.getDevId())) {
                    Logger2.error("smartlink config result is ok,but devId is empty");
                    result.setResult_error(uSDKErrorConst.createInternalError(-1));
                    return;
                }

                // Matching is by suffix: the reported id must end with the id the caller asked
                // for. An empty requested id accepts any reported id.
                if (!TextUtils.isEmpty(waitDevId) && !resp.getDevId().endsWith(waitDevId)) {
                    Logger2.error("smartlink config result is ok,but received devid not match");
                    result.setResult_error(uSDKErrorConst.createInternalError(-2));
                    return;
                }

                // From here on the poll looks for the id the device reported rather than the
                // caller's shorter suffix.
                waitDevId = devId;
                break;
            case ERR_INTERNAL:
                // Only an internal error whose id is -21003 falls through to the timeout handling;
                // any other internal error ends the run with that error.
                if (errConst.getErrorId() != -21003) {
                    Logger2.error("smartlink config failed.errNo is %d", resp.getErrNo());
                    return;
                }
                // otherwise handled like a timeout
            case ERR_USDK_TIMEOUT:
                // After a timeout, polling is still tried when the caller named a device, since
                // the device may join the network even though the reply timed out.
                if (TextUtils.isEmpty(waitDevId)) {
                    Logger2.error("smartlink config timeout,and devId to be matched is empty,so return timeout");
                    return;
                }
                break;
            case ERR_USDK_ALREADY_STOPPED:
                Logger2.error("smartlink config failed, sdk is already stopped");
                return;
            default:
                waitDevId = devId;
                break;
        }

        // The loop also ends when the SDK leaves the started state, which falls through to the
        // already-stopped error below.
        while (uSDKManager.getSingleInstance().getSDKState() == uSDKState.STATE_STARTED) {
            // Checked first on each pass, so a stop takes effect within about one 500 ms sleep.
            if (smartLinkCancelled.get()) {
                result.setResult_error(uSDKErrorConst.ERR_USDK_SMARTCONFIG_BE_CANCELED);
                return;
            }

            uSDKDevice device = findSmartConfigDevice(waitDevId);
            if (device != null) {
                // find the device
                Logger2.info("find smartconfig device :" + device);
                result.setDevice(device);
                return;
            }

            // With a 60 second budget and 500 ms sleeps this gives at most about 120 passes, fewer
            // when the request itself took time.
            if (expire - System.currentTimeMillis() < 0) {
                Logger2.info("smartlink config not find dev " + resp.getDevId());
                result.setResult_error(uSDKErrorConst.ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE);
                return;
            }
            SystemClock.sleep(500);
        }

        result.setResult_error(uSDKErrorConst.ERR_USDK_ALREADY_STOPPED);
    }

    /**
     * Scans uSDKDeviceManager's device map, not this manager's cache, and returns the first device
     * whose id ends with devId. A local device matches whatever its state. A non-local device is
     * skipped while it has no IP or is offline.
     */
    private uSDKDevice findSmartConfigDevice(String devId) {
        Map<String, uSDKDevice> uSDKDeviceMap = uSDKDeviceManager.getSingleInstance().getDeviceMap();

        Set<String> uSDKDeviceKeys = uSDKDeviceMap.keySet();
        for (String deviceId : uSDKDeviceKeys) {
            if (deviceId.endsWith(devId)) {
                uSDKDevice uSDKDevice = uSDKDeviceMap.get(deviceId);
                if (uSDKDevice.getNetType() != uSDKDeviceNetTypeConst.NET_LOCAL
                        && (TextUtils.isEmpty(uSDKDevice.getIp()) || uSDKDevice.getStatus() == uSDKDeviceStatusConst.STATUS_OFFLINE)) {
                    continue;
                }
                return uSDKDevice;
            }
        }
        return null;
    }

    /**
     * Runs the SoftAP setup off the calling thread and passes only the resulting error code to the
     * callback.
     */
    @Override
    public void configDeviceBySoftAp(final uSDKDeviceConfigInfo deviceConfigInfo, final IuSDKCallback callback) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return GatewayDeviceManager.configDeviceBySoftApTask(GatewayDeviceManager.this, deviceConfigInfo);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                } else {
                    Logger2.info("configDeviceBySoftAp callback is null,so give up this callback.");
                }
            }
        }.execute();
    }

    /**
     * Blocking SoftAP setup that copies the config info into a SoftapConfigReq, sends it with the
     * default send and returns the mapped error. A missing response is reported as a timeout.
     */
    private uSDKErrorConst configDeviceBySoftApSync(uSDKDeviceConfigInfo deviceConfigInfo) {
        uSDKErrorConst errorCode = DeviceIdParser.checkSdkState();
        if (errorCode != uSDKErrorConst.RET_USDK_OK) {
            return errorCode;
        }

        if (deviceConfigInfo == null) {
            Logger2.warn("deviceConfigInfo is null.");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        SoftapConfigReq req = new SoftapConfigReq();
        // Any exception while filling the request, such as one from a null DHCP type in name(), is
        // turned into an invalid-parameter error before anything is sent.
        try {
            req.setTypeId(deviceConfigInfo.getTypeIdentifier());
            req.setDhcpType(deviceConfigInfo.getDhcpType().name());
            // These fields are always sent as a single space, whatever DHCP type was chosen.
            req.setIp(" ");
            req.setMask(" ");
            req.setGateway(" ");
            req.setDns(" ");
            req.setPassword(" ");
            req.setRoomName(deviceConfigInfo.getRoomName());

            req.setApPassword(deviceConfigInfo.getApPassword());
            req.setApSsid(deviceConfigInfo.getApSsid());

            req.setMainDomain(deviceConfigInfo.getMainGatewayDomain());
            req.setMainDomainPort(deviceConfigInfo.getMainGatewayPort());

            req.setAssistantDomain(deviceConfigInfo.getAccessGatewayDomain());
            req.setAssistantDomainPort(deviceConfigInfo.getAccessGatewayPort());
        } catch (Exception e) {
            Logger2.error("configDeviceBySoftAp Error" + e.getMessage());
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        BaseResponse resp = sdkContext.sendDefault(req);
        if (resp == null) {
            Logger2.error("configDeviceBySoftAp resp is null");
            return uSDKErrorConst.ERR_USDK_TIMEOUT;
        }
        return uSDKErrorConst.getErrorConstById(resp.getErrNo());
    }

    @Override
    public uSDKDevice getDevice(String deviceUniName) {
        if (TextUtils.isEmpty(deviceUniName)) {
            return null;
        }
        return deviceMap.get(deviceUniName);
    }

    @Override
    public ArrayList<uSDKDevice> getDeviceList() {
        return new ArrayList<uSDKDevice>(deviceMap.values());
    }

    @Override
    public ArrayList<uSDKDevice> getDevicesByType(uSDKDeviceTypeConst uSDKDeviceType) {
        return (ArrayList<uSDKDevice>) DeviceIdParser.filterDevices(getDeviceList(), uSDKDeviceType);
    }

    /**
     * Asynchronous form of the gateway connect; the stored gateway details are updated only when
     * the connect succeeds.
     */
    @Override
    public void connectToGatewayWithDevices(final String token, final String domain,
                                            final int port, final List<uSDKDeviceInfo> deviceInfos, final IuSDKCallback callback) {
        Logger2.debug("start connectToGatewayWithDevices.");

        new BackgroundTask<Void, Void, uSDKErrorConst>() {
            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return connectToGatewayTask(GatewayDeviceManager.this, token, domain, port, deviceInfos);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                } else {
                    Logger2.warn("connectToGatewayWithDevices is null,so give up this callback.");
                }
            }

        }.execute();
    }

    /**
     * Asynchronous gateway disconnect; the callback receives the mapped error code.
     */
    @Override
    public void disconnectFromGatewayAsync(final IuSDKCallback callback) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return disconnectGateway(GatewayDeviceManager.this);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                } else {
                    Logger2.info("disconnectToGateway callback is null,so give up callback");
                }
            }

        }.execute();
    }

    public static uSDKErrorConst disconnectGateway(GatewayDeviceManager manager) {
        return manager.disconnectFromGatewayInternal();
    }

    /**
     * Blocking connect that takes uSDKDevice objects. The converter returns each device as its
     * uSDKDeviceInfo supertype, and the list then goes through the same internal path as
     * connectToGatewayWithDevices.
     */
    @Override
    @Deprecated
    public uSDKErrorConst connectToGateway(final String token, final String domain,
                                           final int port, final List<uSDKDevice> deviceInfos) {
        if (deviceInfos == null) {
            // The log line prints the token only when it is empty and masks it as *** otherwise.
            Logger2.warn("token is " + (TextUtils.isEmpty(token) ? token : "***") + ",  domain is " + domain);
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        List<uSDKDeviceInfo> infos = null;
        try {
            infos = ListUtils.convert(deviceInfos, new Converter<uSDKDevice, uSDKDeviceInfo>() {

                @Override
                public uSDKDeviceInfo convert(uSDKDevice uSDKDevice) {
                    return uSDKDevice;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("uSDKDevice in list should not be null");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        return connectToGatewayInternal(token, domain, port, infos);
    }

    public static uSDKErrorConst connectToGatewayTask(GatewayDeviceManager manager, String token, String domain, int port, List<uSDKDeviceInfo> deviceInfos) {
        return manager.connectToGatewayInternal(token, domain, port, deviceInfos);
    }

    /**
     * Checks run in this order: required arguments, per-device validation, SDK state, then
     * duplicate ids. Only after all of them pass are the devices reported to the gateway.
     */
    private uSDKErrorConst connectToGatewayInternal(final String token, final String domain,
                                                    final int port, final List<uSDKDeviceInfo> deviceInfos) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token)
                || deviceInfos == null) {
            Logger2.warn("token is " + (TextUtils.isEmpty(token) ? token : "***") + ",  domain is " + domain);
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        uSDKErrorConst err = validateDeviceInfos(deviceInfos);
        if (err != uSDKErrorConst.RET_USDK_OK) {
            return err;
        }
        err = DeviceIdParser.checkSdkState();
        if (err != uSDKErrorConst.RET_USDK_OK) {
            return err;
        }

        Map<String, uSDKDeviceInfo> deviceInfoMap = new HashMap<String, uSDKDeviceInfo>();
        // Null entries are skipped here, although validateDeviceInfos has already rejected any
        // list that contains one.
        for (uSDKDeviceInfo info : deviceInfos) {
            if (info == null) {
                continue;
            }
            deviceInfoMap.put(info.getDeviceId(), info);
        }

        // Duplicates are found by size. For example, three infos where two share an id give a map
        // of size 2, which differs from 3, so ERR_USDK_REMOTE_DEVICE_DUPLICATE is returned.
        if (deviceInfoMap.size() != deviceInfos.size()) {
            return uSDKErrorConst.ERR_USDK_REMOTE_DEVICE_DUPLICATE;
        }

        // The domain is lowercased before the pattern runs, so an upper-case HTTP or HTTPS prefix
        // is also removed. Every occurrence of the pattern is removed, not just a leading one.
        String host = domain.toLowerCase().replaceAll("http(s)?://", "");

        err = sdkContext.reportDevices(token, host, port, deviceInfos);
        // State is stored only on success, so a failed attempt keeps the previous gateway details
        // that onSdkError would reconnect with.
        if (uSDKErrorConst.RET_USDK_OK == err) {
            this.token = token;
            this.domain = host;
            this.port = port;
            this.gatewayDevices = deviceInfos;
        }
        return err;
    }

    @Override
    public uSDKErrorConst stopSmartLinkConfig() {
        return stopDeviceConfig();
    }

    @Override
    public void stopSmartLinkConfigAsync(final IuSDKCallback callback) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {
            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return stopSmartLinkConfigTask(GatewayDeviceManager.this);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback == null) {
                    Logger2.info("stopSmartLinkConfig callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }

        }.execute();
    }

    public static uSDKErrorConst stopSmartLinkConfigTask(GatewayDeviceManager manager) {
        return manager.stopDeviceConfig();
    }

    /**
     * Sets the cancel flag first, so a polling run stops at its next pass. The stop request goes
     * to the device only when the phase is not LOOP. A missing reply is reported as a timeout.
     */
    private uSDKErrorConst stopDeviceConfig() {
        uSDKErrorConst errorCode = DeviceIdParser.checkSdkState();
        if (errorCode != uSDKErrorConst.RET_USDK_OK) {
            return errorCode;
        }

        Logger2.info("stop device config begin!");
        setSmartLinkCancelled(true);
        Logger2.debug("current smart link config state is:" + getSmartLinkStatus());
        if (getSmartLinkStatus() == SmartLinkStatus.SMART_LINK_STATUS_LOOP) {
            return uSDKErrorConst.RET_USDK_OK;
        } else {
            SmartLinkConfigStopReq req = new SmartLinkConfigStopReq();
            BaseResponse cmmHeader = sdkContext.sendDefault(req);
            if (cmmHeader == null) {
                Logger2.error("stopDeviceConfig resp is null");
                return uSDKErrorConst.ERR_USDK_TIMEOUT;
            }

            return uSDKErrorConst.getErrorConstById(cmmHeader.getErrNo());
        }
    }

    /**
     * The status accessors share the object lock with the claim block in runSmartLinkConfig.
     * Calling them from inside that block is allowed because Java locks are reentrant.
     */
    private synchronized SmartLinkStatus getSmartLinkStatus() {
        return smartLinkStatus;
    }

    private synchronized void setSmartLinkStatus(SmartLinkStatus status) {
        smartLinkStatus = status;
    }

    public synchronized void setSmartLinkCancelled(boolean cancelled) {
        smartLinkCancelled.set(cancelled);
    }

    /**
     * Asynchronous query of the device's SmartLink error; the callback gets a uSDKErrorConst
     * carrying that value as its second error id.
     */
    @Override
    public void getSmartLinkErrNo(final IuSDKCallback callback) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {
            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return querySmartLinkErrNoTask(GatewayDeviceManager.this);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback == null) {
                    Logger2.error("getSoftApDeviceConfigInfo callback is null.");
                } else {
                    callback.onCallback(result);
                }
            }

        }.execute();
    }

    public static uSDKErrorConst querySmartLinkErrNoTask(GatewayDeviceManager manager) {
        return manager.querySmartLinkErrNo();
    }

    /**
     * The main error comes from the response header's error number, and the SmartLink-specific
     * number is attached with setSecondErrorId on that same constant.
     */
    private uSDKErrorConst querySmartLinkErrNo() {
        uSDKErrorConst errorCode = DeviceIdParser.checkSdkState();
        if (errorCode != uSDKErrorConst.RET_USDK_OK) {
            return errorCode;
        }

        SmartLinkErrInfoGetReq req = new SmartLinkErrInfoGetReq();
        SmartLinkErrInfoGetResp err = (SmartLinkErrInfoGetResp) sdkContext.sendDefault(req);
        if (err == null) {
            Logger2.error("getDeviceSmtCfgErrNo resp is null");
            return uSDKErrorConst.ERR_USDK_TIMEOUT;
        }
        Logger2.info("getDeviceSmtCfgErrNo done,result is " + err.getSmartlinkErrNo());
        uSDKErrorConst errorConst = uSDKErrorConst.getErrorConstById(err.getErrNo());
        errorConst.setSecondErrorId(err.getSmartlinkErrNo());
        return errorConst;
    }

    /**
     * The config info object is created with the task and filled in doInBackground. It is passed
     * to the callback together with the error even when the read failed, in which case it has not
     * been filled.
     */
    @Override
    public void getSoftApDeviceConfigInfo(final IuSDKSoftApDeviceConfigInfoCallback callback) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            public uSDKDeviceConfigInfo deviceConfigInfo = new uSDKDeviceConfigInfo();

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return readSoftApDeviceConfigInfoTask(GatewayDeviceManager.this, deviceConfigInfo);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback == null) {
                    Logger2.error("getSoftApDeviceConfigInfo callback is null.");
                } else {
                    callback.onSoftApDeviceConfigInfoCallback(result, deviceConfigInfo);
                }
            }

        }.execute();
    }

    public static uSDKErrorConst readSoftApDeviceConfigInfoTask(GatewayDeviceManager manager, uSDKDeviceConfigInfo deviceConfigInfo) {
        return manager.readSoftApDeviceConfigInfo(deviceConfigInfo);
    }

    /**
     * Fills the given object only when a response arrives with an OK error. On any failure it
     * returns the error and leaves the object as it was.
     */
    private uSDKErrorConst readSoftApDeviceConfigInfo(uSDKDeviceConfigInfo deviceConfigInfo) {
        uSDKErrorConst errorCode = DeviceIdParser.checkSdkState();
        if (errorCode != uSDKErrorConst.RET_USDK_OK) {
            return errorCode;
        }

        SoftapAplistGetReq req = new SoftapAplistGetReq();
        SoftapAplistGetResp err = (SoftapAplistGetResp) sdkContext.sendDefault(req);
        if (err == null) {
            Logger2.error("getSoftApDeviceConfigInfo resp is null");
            return uSDKErrorConst.ERR_USDK_TIMEOUT;
        }
        uSDKErrorConst ret = uSDKErrorConst.getErrorConstById(err.getErrNo());
        if (ret != uSDKErrorConst.RET_USDK_OK) {
            return ret;
        }
        fillSoftApDeviceConfigInfo(err, deviceConfigInfo);
        return uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * Turns each access point in the response into a uSDKDeviceConfigInfoAP, with the encryption
     * type mapped through uSDKApEncryptionTypeConst.getInstance. The list is passed to init
     * together with the protocol version, type id, MAC, IP and room name.
     */
    private void fillSoftApDeviceConfigInfo(SoftapAplistGetResp resp, uSDKDeviceConfigInfo deviceConfigInfo) {
        ArrayList<uSDKDeviceConfigInfoAP> aps = new ArrayList<uSDKDeviceConfigInfoAP>(resp.getApList().size());
        for (ApInfo apInfo : resp.getApList()) {
            aps.add(new uSDKDeviceConfigInfoAP(apInfo.getSsid(), apInfo.getPower(), uSDKApEncryptionTypeConst.getInstance(apInfo.getEncryptionType())));
        }
        deviceConfigInfo.init(resp.geteProtocolVer(), resp.getTypeId(), resp.getMac(), resp.getIp(), resp.getRoomName(), aps);
    }

    @Override
    public uSDKDeviceConfigInfo getDeviceConfigInfo() {
        uSDKDeviceConfigInfo uSDKDeviceConfigInfo = new uSDKDeviceConfigInfo();
        readSoftApDeviceConfigInfo(uSDKDeviceConfigInfo);
        return uSDKDeviceConfigInfo;
    }

    /**
     * SoftAP goes to the blocking SoftAP setup. SmartConfig sends the request without waiting for
     * the device and with no device id to match. The long-timing flag picks 62 seconds with range
     * checking, otherwise 0 with the range check off.
     */
    @Override
    public uSDKErrorConst configDevice(uSDKDeviceConfigModeConst modeConst,
                                       Boolean longTimeingFlag, uSDKDeviceConfigInfo deviceConfigInfo) {

        switch (modeConst) {
            case CONFIG_MODE_SOFTAP:
                return configDeviceBySoftApSync(deviceConfigInfo);
            case CONFIG_MODE_SMARTCONFIG:
                if (deviceConfigInfo == null) {
                    Logger2.warn("deviceConfigInfo is null");
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }

                String ssid = deviceConfigInfo.getApSsid();
                String password = deviceConfigInfo.getApPassword();
                String mac = null;
                APSmartConfigResult result = new APSmartConfigResult();
                // longTimeingFlag is a Boolean that is unboxed here, so a null flag throws a
                // NullPointerException.
                if (longTimeingFlag) {
                    runSmartLinkConfig(ssid, password, mac, 62, true, result, false);
                } else {
                    runSmartLinkConfig(ssid, password, mac, 0, false, result, false);
                }

                // When the run was refused as in progress, the status belongs to the other
                // caller's run, so it is left alone. Otherwise it is reset to NOT_STARTED.
                if (result.getResult_error() != uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS) {
                    setSmartLinkStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
                }
                return result.getResult_error();
            default:
                return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
    }

    @Override
    public uSDKCloudConnectionState getCloudConnectionState() {
        return cloudConnectionState;
    }

    @Override
    public void setCloudConnectionState(uSDKCloudConnectionState cloudConnectionState) {
        this.cloudConnectionState = cloudConnectionState;
    }

    public static uSDKErrorConst configDeviceBySoftApTask(GatewayDeviceManager manager, uSDKDeviceConfigInfo deviceConfigInfo) {
        return manager.configDeviceBySoftApSync(deviceConfigInfo);
    }

    /**
     * Collects every problem into one log message instead of stopping at the first, except that a
     * null entry ends the scan. Any problem makes the result an invalid-parameter error.
     */
    private uSDKErrorConst validateDeviceInfos(List<uSDKDeviceInfo> deviceInfos) {
        //检查设备列表的合法性
        StringBuilder sb = new StringBuilder();

        for (uSDKDeviceInfo info : deviceInfos) {
            if (info == null) {
                sb.append(" uSDKDeviceInfo is null");
                break;
            }
            // The device id must be non-empty and at most 32 characters.
            if (TextUtils.isEmpty(info.getDeviceId()) || info.getDeviceId().length() > 32) {
                sb.append(" deviceId error:").append(info.getDeviceId());
            }
            // Because matches() must cover the whole string, the uplus id must be either '0'
            // followed by 31 non-whitespace characters, making 32 in all, or '1' or '2' followed
            // by 63, making 64 in all.
            if (TextUtils.isEmpty(info.getUplusId()) || !info.getUplusId().matches("^([0]\\S{31})|([1-2]\\S{63})$")) {
                sb.append(" uplusId error:").append(info.getUplusId());
            }
        }

        if (TextUtils.isEmpty(sb.toString())) {
            return uSDKErrorConst.RET_USDK_OK;
        }
        Logger2.error("ConnectGateway error:<%s>", sb.toString());
        return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
    }

    @Override
    public ConcurrentHashMap<String, uSDKDevice> getDeviceMap() {
        return deviceMap;
    }

    /**
     * Handles an SDK error in three ways. Connected devices are marked offline and announced but
     * stay cached. Unconnected local devices are removed and announced as removed. Unconnected
     * non-local devices are kept as they are.
     */
    @Override
    public void onSdkError(SdkErrorHandler aErrorHandler) {
        List<uSDKDevice> removeDevices = new ArrayList<uSDKDevice>();
        List<String> deviceIds = new ArrayList<String>();
        for (uSDKDevice device : deviceMap.values()) {
            if (device.isConnected()) {
                // These ids are used below to ask for the same devices to be reconnected once the
                // error is resolved.
                deviceIds.add(device.getDeviceId());
                // 设置设备未连接状态
                device.setStatus(uSDKDeviceStatusConst.STATUS_OFFLINE);
                Logger2.debug("notify device:%s offline on sdkerror.", device);
                DeviceEventDispatcher.getInstance().notifyDeviceStatus(device, device.getStatus(),
                        0);
                continue;
            }
            if (device.getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL) {
                removeDevices.add(device);
            }
        }

        Logger2.debug("remove unconnect device on sdkerror,removed device is:%s", removeDevices);
        // Removal waits until the scan of the cache has finished.
        removeDevices(removeDevices);

        DeviceEventDispatcher.getInstance().notifyDevicesRemoved(removeDevices, uSDKDeviceTypeConst.ALL_TYPE);

        // An OK result means the SDK is usable again. The previously connected devices are
        // requested again, and the gateway is reconnected with the stored details if a connect had
        // succeeded. Any other result is left to the handler.
        if (aErrorHandler.getResult() == uSDKErrorConst.RET_USDK_OK) {
            ConnectDevicesReq aReq = new ConnectDevicesReq();
            aReq.setDevIds(deviceIds);
            sdkContext.sendDefault(aReq);

            if (token != null) {
                Logger2.debug("tryConnectGateway on sdkerror,token=%s,domain=%s,port=%s,remoteDevice=%s",
                        "***", domain, port, gatewayDevices);

                connectToGatewayInternal(token, domain, port, gatewayDevices);
            }
        } else {
            aErrorHandler.handleError();
        }
    }

    /**
     * With no stored token there is nothing to disconnect, so OK is returned without sending
     * anything. The request uses a fixed timeout value of 5. Only an OK reply clears the stored
     * gateway details and announces the unconnected cloud state; a failed reply keeps them.
     */
    private uSDKErrorConst disconnectFromGatewayInternal() {
        uSDKErrorConst err = DeviceIdParser.checkSdkState();
        if (err != uSDKErrorConst.RET_USDK_OK) {
            return err;
        }

        if (TextUtils.isEmpty(this.token)) {
            return uSDKErrorConst.RET_USDK_OK;
        }

        GatewayDisconnectReq req = new GatewayDisconnectReq();
        try {
            req.setToken(this.token);
        } catch (IllegalArgumentException e) {
            Logger2.error("disconnectToGateway Error" + e.getMessage());
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        BaseResponse response = sdkContext.send(req, 5);
        if (response == null) {
            Logger2.error("disconnectToGateway resp is null");
            return uSDKErrorConst.ERR_USDK_TIMEOUT;
        }
        err = uSDKErrorConst.getErrorConstById(response.getErrNo());
        if (uSDKErrorConst.RET_USDK_OK == err) {
            this.token = null;
            this.gatewayDevices = null;
            this.domain = null;
            this.port = 0;
            setCloudConnectionState(uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_UNCONNECTED);

            DeviceEventDispatcher.getInstance().notifyCloudConnectionState(this.cloudConnectionState);
        }

        return err;
    }

    @Override
    public uSDKErrorConst disconnectFromGateway() {
        return disconnectFromGatewayInternal();
    }

    /**
     * Shared client singleton through which every request in this class is sent.
     */
    private UsdkClient sdkContext = UsdkClient.getInstance();

    private uSDKDeviceTypeConst deviceType = uSDKDeviceTypeConst.ALL_TYPE;

    /**
     * Cache of devices keyed by device id. It is concurrent because background tasks and callers
     * may touch it at the same time; ConcurrentHashMap accepts no null keys or values.
     */
    private ConcurrentHashMap<String, uSDKDevice> deviceMap =
            new ConcurrentHashMap<String, uSDKDevice>();

    /**
     * Devices last reported to the gateway. This field, domain, port and token are set together by
     * a successful connect and cleared together by a successful disconnect.
     */
    private List<uSDKDeviceInfo> gatewayDevices;

    private String domain;

    private int port;

    /**
     * A non-null token tells onSdkError to reconnect and tells disconnect to send a request.
     */
    private String token;

    /**
     * Written only through the synchronized accessors. It is also volatile, so reads from other
     * threads see the latest phase.
     */
    private volatile SmartLinkStatus smartLinkStatus = SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED;

    private IuSDKDeviceManagerListener deviceManagerListener;

    private uSDKCloudConnectionState cloudConnectionState = uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_UNCONNECTED;

    /**
     * Set by stopDeviceConfig, cleared when a run starts, and polled by waitForSmartLinkResult.
     */
    private AtomicBoolean smartLinkCancelled = new AtomicBoolean(false);

}
