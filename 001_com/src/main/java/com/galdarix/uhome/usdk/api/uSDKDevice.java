/*
 * Represents one appliance reached through the SDK and keeps its client-side state: connection and
 * polling flags, a status, and caches of attributes, alarms and base-info strings. The
 * asynchronous public calls (connect, disconnect, readAttribute, writeAttribute, execOperation)
 * run a blocking method inside a BackgroundTask and pass its result to an optional callback, while
 * the execDeviceOperation overloads block the caller. The request paths check
 * BuildConfig.checkSdkState first, and reads, writes and operations also check checkCondition,
 * before a request goes to the UsdkClient singleton and its error number is mapped to
 * uSDKErrorConst. After connect(true), getMoreInfo starts a thread that polls for all properties
 * until the attribute cache fills and the status becomes READY, and disconnect stops that loop
 * through the shared atomic flags.
 */
package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.common.task.BackgroundTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.service.device.protocol.message.ProtocolResp;
import com.galdarix.uhome.net.model.Attr2;
import com.galdarix.uhome.net.model.OperArgs;
import com.galdarix.uhome.device.request.DeviceAttrReadReq;
import com.galdarix.uhome.device.request.DeviceAttrWriteReq;
import com.galdarix.uhome.device.request.DeviceConnectReq;
import com.galdarix.uhome.device.request.DeviceDisconnectReq;
import com.galdarix.uhome.device.request.DeviceOperReq;
import com.galdarix.uhome.service.device.protocol.model.response.AttrReadResp;
import com.galdarix.uhome.service.device.protocol.model.response.DeviceOperResp;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class uSDKDevice extends uSDKDeviceInfo {

    private static final long serialVersionUID = -7919399627544268516L;
    private uSDKDeviceNetTypeConst mNetType;
    private uSDKDeviceTypeConst mType;
    private int mMiddleType;
    private String mSpecialId;
    private IuSDKDeviceListener mDeviceListener;
    /**
     * Set by connect before its request is sent and cleared by disconnect before its request is
     * sent; checkCondition tests it ahead of the status.
     */
    private AtomicBoolean mConnected;
    private String mIp;
    /**
     * When true, the getAllProperty loop stops at its next outer check; it follows the connect and
     * disconnect flags and is also set when the device rejects the property query.
     */
    private AtomicBoolean mCancelGetProperty;
    /**
     * Guard that lets only one getAllProperty loop run at a time, taken with compareAndSet and
     * released on every exit path.
     */
    private AtomicBoolean mGettingProperty;
    /**
     * Chosen by connect(boolean); getMoreInfo starts its polling threads only when it is true.
     */
    private AtomicBoolean mNeedProperties;
    private uSDKDeviceStatusConst mStatus;
    /**
     * Together with a non-empty attribute cache, lets getAllProperty mark the device READY;
     * disconnect clears it and restores it if the disconnect request fails.
     */
    private AtomicBoolean mGetNewAttr;
    /**
     * String facts keyed by the names the getters read, such as versions and platform; the
     * constructor seeds only smartLinkSoftwareVersion and platform.
     */
    private ConcurrentHashMap<String, String> mBaseInfoMap;
    /**
     * Attribute cache keyed by attribute name; reads and compareAttrMap update existing entries in
     * place and add unseen names.
     */
    private ConcurrentHashMap<String, uSDKDeviceAttribute> mAttrMap;
    /**
     * Copy-on-write list, so getAlarmList can copy it while setAlarmList replaces its contents.
     */
    private CopyOnWriteArrayList<uSDKDeviceAlarm> mAlarmList;

    /**
     * Decides whether execDeviceOperation converts decimal group names to hex, which happens only
     * for APP_PROT_SIXID.
     */
    private AppProtocol mAppProtocolType;

    /**
     * Local-device shortcut: empty version and platform entries and status STATUS_UNCONNECT.
     */
    public uSDKDevice(String sn, String deviceId, AppProtocol appProtocolType, String ip, uSDKDeviceNetTypeConst netType) {
        this(sn, deviceId, "", "", appProtocolType, ip, netType, uSDKDeviceStatusConst.STATUS_UNCONNECT);
    }

    public uSDKDeviceStatusConst getStatus() {
        return mStatus;
    }

    /** The module's MAC address, which is its device id. */
    public String getDeviceMac() {
        return getDeviceId();
    }

    public boolean isConnected() {
        return mConnected.get();
    }

    /**
     * Splits the device id through BuildConfig.parseDeviceId into type, middle type and special
     * id, and setType turns a null type into UNKNOWN. Every flag starts false, so a new instance
     * reports isConnected() false even when it is given a connected status.
     */
    public uSDKDevice(String sn, String deviceId, String smartLinkSoftwareVersion, String platform, AppProtocol appProtocolType, String ip, uSDKDeviceNetTypeConst netType, uSDKDeviceStatusConst status) {
        super(sn, deviceId, false);
        BuildConfig.ParsedDeviceId result = BuildConfig.parseDeviceId(deviceId);
        setType(result.type);
        setMiddleType(result.middleType);
        setSpecialId(result.specialId);
        mBaseInfoMap = new ConcurrentHashMap<String, String>();
        mBaseInfoMap.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
        mBaseInfoMap.put("platform", platform);
        this.mAppProtocolType = appProtocolType;
        mCancelGetProperty = new AtomicBoolean(false);
        mGettingProperty = new AtomicBoolean(false);
        mConnected = new AtomicBoolean(false);
        mNeedProperties = new AtomicBoolean(false);
        mGetNewAttr = new AtomicBoolean(false);
        mAttrMap = new ConcurrentHashMap<String, uSDKDeviceAttribute>();
        mAlarmList = new CopyOnWriteArrayList<uSDKDeviceAlarm>();
        this.mIp = ip;
        this.mStatus = status;
        this.mNetType = netType;
    }

    /**
     * The local flag is tested before the status. Example: while connect has set the flag but the
     * status is still STATUS_UNCONNECT, the result is ERR_USDK_DEVICE_NOT_CONNECTED, not
     * ERR_USDK_DEVICE_NOT_CONNECT.
     */
    private uSDKErrorConst checkCondition() {
        if (!isConnected()) {
            return uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECT;
        }

        if (!isReady()) {
            return uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED;
        }

        return uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * Blocking poll loop run on its own thread by getMoreInfo. Each outer round makes up to five
     * getAllProperty requests with 2 s pauses, then waits 15 s. It ends when the cache holds
     * attributes, when the device rejects the query, or when it is cancelled, leaves
     * STATUS_CONNECTED or the SDK stops.
     */
    private void getAllProperty() {

        int result = uSDKErrorConst.RET_USDK_OK.getErrorId();

        // A second caller returns at once instead of starting a parallel loop, and the running
        // loop is left untouched.
        if (!mGettingProperty.compareAndSet(false, true)) {
            Logger2.error("getAllProperty is doing,so cancel this time");
            return;
        }

        // Re-checked only between rounds, so a disconnect can take up to a full round to be
        // noticed: five requests of up to 15 s each, plus 10 s of short pauses and 15 s of
        // waiting.
        while (!mCancelGetProperty.get() && uSDKDeviceStatusConst.STATUS_CONNECTED == mStatus && uSDKManager.getSingleInstance().isSDKStart()) {

            for (int i = 0; i < 5; i++) {
                // Checked before each send, so the first request is skipped only if attributes
                // already arrived; success sets STATUS_READY, which would also stop the outer
                // loop.
                if (mGetNewAttr.get() && !getAttributeMap().isEmpty()) {
                    Logger2.info("DeviceOperResp getAllProperty exit, AttributeMap is not empty ");

                    setStatus(uSDKDeviceStatusConst.STATUS_READY);
                    DeviceEventDispatcher.getInstance().dispatchStatus(this, mStatus, result);
                    mGettingProperty.set(false);
                    return;
                }
                result = sendOpRequest("getAllProperty", 15);
                Logger2.info("DeviceOperResp getAllProperty (%d):%d", i, result);

                // Setting the cancel flag as well means a later getAllProperty call stops at once
                // until a new connect clears the flag again.
                if (result == -1001 || result == -1002) {// 不支持查询属性
                    Logger2.error("device not support getAllProperty:%d", result);
                    DeviceEventDispatcher.getInstance().dispatchStatus(this, mStatus, result);
                    mCancelGetProperty.set(true);
                    mGettingProperty.set(false);
                    return;
                }
                SystemClock.sleep(2000L);
            }
            // Only the last of the five attempts decides whether a failure is dispatched; earlier
            // failures are just logged.
            if (result != uSDKErrorConst.RET_USDK_OK.getErrorId()) {
                DeviceEventDispatcher.getInstance().dispatchStatus(this, mStatus, result);
            }
            SystemClock.sleep(15000L);
        }
        mGettingProperty.set(false);
    }

    /**
     * Drives the decimal-to-hex group name conversion in execDeviceOperation.
     */
    private boolean isSixIdDevice() {
        return mAppProtocolType == AppProtocol.APP_PROT_SIXID;
    }

    /**
     * Remote devices put the user id in the serial-number slot, have no IP, use NET_REMOTE and the
     * standard protocol.
     */
    public static uSDKDevice newRemoteDeviceInstance(String userID, String deviceId, uSDKDeviceStatusConst status,
                                                     String smartLinkSoftwareVersion, String platform) {
        return new uSDKDevice(userID, deviceId, smartLinkSoftwareVersion, platform, AppProtocol.APP_PROT_STD,
                "", uSDKDeviceNetTypeConst.NET_REMOTE, status);
    }

    /**
     * Turns a decimal group number into six upper-case hex digits, for example "10" to "00000A"
     * and "255" to "0000FF".
     */
    private String parseGroupName(String groupName) {
        Logger2.info("parse group name :%s for sixid deivce %s.", groupName, getDeviceId());
        return String.format("%06X", Integer.parseInt(groupName));
    }


    /**
     * Sends a named operation with an empty argument list and returns the raw error number, not a
     * uSDKErrorConst. Any exception while building the request gives -10001 without sending.
     */
    private int sendOpRequest(String opName, int timeout) {
        DeviceOperReq req = new DeviceOperReq();
        try {
            req.setDevId(getDeviceId());
            req.setOp(opName);
            ArrayList<OperArgs> args = new ArrayList<OperArgs>();
            req.setArgs(args);
            req.setTimeout(timeout);
        } catch (Exception e) {
            Logger2.error("sendOpRequest error:" + e.getMessage());
            return -10001;
        }

        // The response is cast to DeviceOperResp, and the same timeout bounds the wait in send.
        ProtocolResp resp = (DeviceOperResp) UsdkClient.getInstance().send(req, timeout);
        Logger2.info("DeviceOperResp %s return :%s ", opName, resp.getErrNo());
        return resp.getErrNo();
    }


    /**
     * Connecting clears the cancel flag so a new polling loop may run, and disconnecting sets it.
     */
    private void setConnectFlag(boolean isConnected) {
        setConnected(isConnected);

        //if connect now, it is need get all properties. so cancel get properties will be set to false.
        //if it is disconnect now, cancel get properties is set to true
        mCancelGetProperty.set(!isConnected);
    }

    /**
     * Passing true cancels polling, clears the new-attribute flag and marks the device
     * disconnected; passing false restores all three, which disconnect uses to roll back a failed
     * request.
     */
    private void setDisconnectFlag(boolean isDisConnected) {
        mCancelGetProperty.set(isDisConnected);
        setGetNewAttr(!isDisConnected);
        setConnected(!isDisConnected);
    }

    /**
     * Shared by execOperation and the group path of execDeviceOperation. Checks run in this order:
     * SDK state, then parameters, then device state, so bad arguments are reported even for a
     * disconnected device.
     */
    private uSDKErrorConst tryExecOperation(String groupName, List<uSDKDeviceAttribute> args, int timeout) {

        uSDKErrorConst result = BuildConfig.checkSdkState();
        if (result != uSDKErrorConst.RET_USDK_OK) {
            return result;
        }

        // Accepts timeouts from 5 to 120 s inclusive; for example 4 or 121 gives
        // ERR_USDK_INVALID_PARAM. An empty args list still passes here.
        if (args != null && timeout >= 5 && timeout <= 120 && !TextUtils.isEmpty(groupName)) {
            uSDKErrorConst preResult = checkCondition();
            if (preResult != uSDKErrorConst.RET_USDK_OK) {
                Logger2.warn("device is not ready so cancel exec!!");
                return preResult;
            }
            // The operation, its arguments and the timeout are handed whole to
            // UsdkClient.sendOperation, whose result is returned as is.
            return UsdkClient.getInstance().sendOperation(args, groupName, timeout, getDeviceId());
        } else {
            Logger2.error("tryExecOperation  args is %s, timeout is %d and operationName is  %s", args, timeout, groupName);
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
    }

    /**
     * Unlike tryExecOperation, the device state is checked before the timeout, so a disconnected
     * device with timeout 200 returns the connection error.
     */
    private uSDKErrorConst tryWriteAttribute(String attrName, String attrValue, int timeout) {
        uSDKErrorConst result = BuildConfig.checkSdkState();
        if (result != uSDKErrorConst.RET_USDK_OK) {
            return result;
        }
        result = checkCondition();
        if (result != uSDKErrorConst.RET_USDK_OK) {
            Logger2.warn("device is not ready so cancel write attr!!");
            return result;
        }
        if (timeout < 5 || timeout > 120) {
            Logger2.error("tryWriteAttribute invalid timeout: %s", timeout);
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        DeviceAttrWriteReq req = new DeviceAttrWriteReq();
        // A setter that throws IllegalArgumentException turns into ERR_USDK_INVALID_PARAM without
        // sending a request.
        try {
            req.setDevId(getDeviceId());
            Attr2 attr = new Attr2();
            attr.setName(attrName);
            attr.setValue(attrValue);
            req.setAttr(attr);
            req.setTimeout(timeout);
        } catch (IllegalArgumentException e) {
            Logger2.error("tryWriteAttribute Error = %s", e.getMessage());
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        ProtocolResp resp = UsdkClient.getInstance().send(req, timeout);
        // The response number is mapped back to a uSDKErrorConst; the attribute cache is not
        // updated on a successful write.
        return uSDKErrorConst.getErrorConstById(resp.getErrNo());
    }

    /**
     * Applies a successful read to the cache: a known name has its existing object updated in
     * place, an unknown name gets a new entry, and the value is copied into the read result.
     */
    private void updateAttrValue(Attr2 attr, ReadAttributeResult result) {
        if (attr != null && attr.getName() != null) {
            uSDKDeviceAttribute deviceAttr = mAttrMap.get(attr.getName());
            if (deviceAttr != null) {
                deviceAttr.setAttrValue(attr.getValue());
            } else {
                Logger2.info("found new device attr when read attr,device is %s, attr is %s", getDeviceId(), attr.toString());
                mAttrMap.put(attr.getName(), new uSDKDeviceAttribute(attr.getName(), attr.getValue()));
            }
            result.value = attr.getValue();
        } else {
            Logger2.error("invalid attr:%s,so give up to update this attrValue", attr);
        }
    }

    /**
     * TextUtils.isEmpty rejects null as well as "", which matters because ConcurrentHashMap
     * refuses null keys and values; a rejected pair is only logged.
     */
    public void addBaseInfo(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mBaseInfoMap.put(key, value);
        } else {
            Logger2.warn("addBaseInfo error, key = %s and value = %s ", key, value);
        }
    }

    public void clearAlarmMap() {
        if (!mAlarmList.isEmpty())
            mAlarmList.clear();
    }

    public void clearAttributeMap() {
        if (!mAttrMap.isEmpty())
            mAttrMap.clear();
    }

    /**
     * Used by a successful disconnect so that stale attributes and alarms are not reported
     * afterwards.
     */
    public void clearCache() {
        clearAttributeMap();
        clearAlarmMap();
    }

    /**
     * Merges a reported attribute list into the cache and copies each new or changed entry into
     * the caller's map, returning whether anything changed. Example: with cache {a=1} and list
     * [a=2, b=5], a is set to 2 in place, b is added, the caller's map gets a and b, and the
     * result is true.
     */
    public boolean compareAttrMap(List<uSDKDeviceAttribute> attrList,
                                  HashMap<String, uSDKDeviceAttribute> attrMap) {
        if (attrList == null) {
            return false;
        }

        boolean isNeedReport = false;
        Iterator<uSDKDeviceAttribute> it = attrList.iterator();
        uSDKDeviceAttribute nAttr = null;
        uSDKDeviceAttribute oAttr = null;
        while (it.hasNext()) {
            nAttr = it.next();
            // Null entries and unnamed entries are skipped, so they never count as a change.
            if (nAttr == null || nAttr.getAttrName() == null) {
                Logger2.warn("compareAttrMap error nAttr = %s", nAttr);
                continue;
            }
            oAttr = mAttrMap.get(nAttr.getAttrName());
            if (oAttr == null) {
                // The incoming object itself goes into both maps, so later in-place updates are
                // seen through both.
                mAttrMap.put(nAttr.getAttrName(), nAttr);
                attrMap.put(nAttr.getAttrName(), nAttr);
                isNeedReport = true;
            } else if (!oAttr.getAttrValue().equals(nAttr.getAttrValue())) {
                attrMap.put(nAttr.getAttrName(), nAttr);
                oAttr.setAttrValue(nAttr.getAttrValue());
                isNeedReport = true;
            }
        }

        return isNeedReport;
    }

    /**
     * <strong>Summary: </strong>connect the specified device
     * </br><strong>Detail: </strong>
     * </p>1.before call this method, SDK must be started successfully
     * </p>2.the connection is done in an asynchronous task
     *
     * @param callback {@link IuSDKCallback}, callback with one of the following result:
     *                 <li>{@link uSDKErrorConst#RET_USDK_OK}
     *                 <li>{@link uSDKErrorConst#ERR_USDK_DEVICE_ALREADY_CONNECTED}
     *                 <li>the error of the SDK state check
     *                 <li>the error returned for the connect request
     */
    public void connect(final IuSDKCallback callback) {
        // Runs connect(false), so getMoreInfo will not start polling for this connection.
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return connect(false);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                // A null callback only drops the result; the connect attempt still happens.
                if (callback == null) {
                    Logger2.debug("connect callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }

        }.execute();
    }

    /**
     * <strong>Summary: </strong> connect the specified device needProperties
     * </br><strong>Detail: </strong>
     * <p>1.before call this method, SDK must be started successfully
     * <p>2.the connection is done in an asynchronous task
     *
     * @param callback {@link IuSDKCallback}, callback with one of the following
     *                 result:<br>
     *                 <li>{@link uSDKErrorConst#RET_USDK_OK}</>
     *                 <li>{@link uSDKErrorConst#ERR_USDK_DEVICE_ALREADY_CONNECTED}</>
     *                 <li>the error of the SDK state check</>
     *                 <li>the error returned for the connect request</>
     */
    public void connectNeedProperties(final IuSDKCallback callback) {
        // Same as connect(callback) except that needProperties is true, which lets getMoreInfo
        // poll for all properties and alarms.
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return connect(true);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback == null) {
                    Logger2.debug("connectNeedProperties callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }

        }.execute();
    }

    /**
     * <strong>Summary: </strong>disconnect the specified device
     * </br><strong>Detail: </strong>
     *
     * @param callback {@link IuSDKCallback}, callback with one of the following result:
     *                 <li>{@link uSDKErrorConst#RET_USDK_OK}
     *                 <li>the error returned for the disconnect request
     */
    public void disconnect(final IuSDKCallback callback) {
        // Runs the blocking disconnect(), which returns RET_USDK_OK straight away if the device is
        // already disconnected.
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return disconnect();
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (callback == null) {
                    Logger2.debug("disconnect callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }

        }.execute();
    }

    /**
     * <strong>Summary: </strong>execute operation with or without groupName
     * </br><strong>Detail: </strong>
     * </p>1.if groupName is empty(""), list of {@link uSDKDeviceAttribute} should contain only one element, it is used as write attribute request
     * </p>2.for sixid device, groupName must be a decimal number
     *
     * @param args      list of {@link uSDKDeviceAttribute}
     * @param timeout   timeout of this operation
     * @param groupName operation name
     * @return one of the following:
     * <li>{@link uSDKErrorConst#ERR_USDK_INVALID_PARAM}
     * <li>{@link uSDKErrorConst#ERR_USDK_INVALID_GROUP_NAME}
     * <li>{@link uSDKErrorConst#RET_USDK_OK}
     * <li>...
     */
    public uSDKErrorConst execDeviceOperation(final List<uSDKDeviceAttribute> args, int timeout,
                                              final String groupName) {
        // An empty group name means a single attribute write. Both branches pass the given
        // timeout.
        if (TextUtils.isEmpty(groupName)) {
            // The write path needs exactly one non-null attribute; for example a two-element list
            // with an empty group name gives ERR_USDK_INVALID_PARAM.
            if (args != null && args.size() == 1) {
                uSDKDeviceAttribute nuSDKDeviceAttribute = args.get(0);
                if (nuSDKDeviceAttribute != null) {
                    return tryWriteAttribute(nuSDKDeviceAttribute.getAttrName(),
                            nuSDKDeviceAttribute.getAttrValue(), timeout);
                }
            }
            Logger2.warn("execDeviceOperation Operation but attr list is %s", args);
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        } else {

            // An operation needs at least one attribute, and this check comes before the group
            // name is validated.
            if (args == null || args.size() == 0) {
                Logger2.warn("tryExecOperation the args is %s", args);
                return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
            }

            String realOpName;
            if (!isSixIdDevice()) {
                Logger2.info("no need to parse groupName:%s for none sixid device.", groupName);
                realOpName = groupName;
            } else {
                // Only a run of ASCII digits is accepted, so "-5" or "0x1A" gives
                // ERR_USDK_INVALID_GROUP_NAME, while "26" is sent as "00001A".
                if (groupName.matches("^\\d+$")) {
                    realOpName = parseGroupName(groupName);
                } else {
                    Logger2.error("Invalid groupName:%s,valid group name should be a decimal number.", groupName);
                    return uSDKErrorConst.ERR_USDK_INVALID_GROUP_NAME;
                }
            }

            return tryExecOperation(realOpName, args, timeout);
        }
    }

    /**
     * <strong>Summary: </strong>execute operation with a group index
     * </br><strong>Detail: </strong>
     * </p>1.if groupIndex is -1, the operation is done without groupName,
     * list of {@link uSDKDeviceAttribute} should contain only one element, it is used as write attribute request
     *
     * @param args       list of {@link uSDKDeviceAttribute}
     * @param timeout    timeout of this operation
     * @param groupIndex group index, set to -1 if it is write attribute request
     * @return {@link uSDKErrorInfo} holding the result of {@link #execDeviceOperation(List, int, String)}
     */
    public uSDKErrorInfo execDeviceOperation(final List<uSDKDeviceAttribute> args, int timeout,
                                             final int groupIndex) {
        // -1 becomes the empty name and so the single-attribute write path; any other index is
        // used as decimal text, for example 7 becomes "7", and a sixid device would send it as
        // "000007".
        final String groupName = groupIndex != -1 ? String.valueOf(groupIndex) : "";

        uSDKErrorConst result = execDeviceOperation(args, timeout, groupName);
        uSDKErrorInfo errorInfo = new uSDKErrorInfo();
        // Wraps the constant together with its second error id so that callers of this overload
        // get both values.
        errorInfo.error_info_id = result.getSecondErrorId();
        errorInfo.errorConst = result;

        return errorInfo;
    }


    /**
     * <strong>Summary: </strong> execute the specified operation
     * </br><strong>Detail: </strong>
     * <p>1.result will be callback by {@link IuSDKCallback}.
     * <p>2.before call this method, SDK must be started successfully
     * <p>3.the operation is done in an asynchronous task
     * <p>4.SDK will do check first, the following factors will affect the result:
     * <li>parameter name and argument
     * <li>connection status
     *
     * @param opName           operation name，
     * @param args             list of {@link uSDKArgument}
     * @param execOperListener callback, callback with one of the following result:
     *                         <li>{@link uSDKErrorConst#RET_USDK_OK}
     *                         <li>{@link uSDKErrorConst#ERR_USDK_INVALID_PARAM}
     *                         <li>{@link uSDKErrorConst#ERR_USDK_DEVICE_NOT_CONNECT}
     *                         <li>{@link uSDKErrorConst#ERR_USDK_DEVICE_NOT_CONNECTED}
     *                         <li>...
     */
    public void execOperation(String opName, List<uSDKArgument> args,
                              int timeout, final IuSDKCallback execOperListener) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                // Checked inside the task, so a null list still reports through the callback
                // rather than throwing at the call.
                if (args == null) {
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }

                List<uSDKDeviceAttribute> attrs = null;
                try {
                    // Each uSDKArgument is converted to a uSDKDeviceAttribute; a null element
                    // makes the conversion throw, which becomes ERR_USDK_INVALID_PARAM.
                    attrs = ListUtil.convert(args, ArgumentConverter.TO_DEVICE_ATTRIBUTE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error("uSDKArgument in list should not be null");
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }

                // opName is passed as it is, without the sixid decimal-to-hex conversion that
                // execDeviceOperation applies.
                return tryExecOperation(opName, attrs, timeout);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (execOperListener == null) {
                    Logger2.warn("execOperation callback is null,so give up callback");
                } else {
                    execOperListener.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * <strong>Summary: </strong> execute the specified operation
     * </br><strong>Detail: </strong>
     * </p>1.result will be callback by {@link IuSDKCallback}.
     * </p>2.before call this method, SDK must be started successfully
     * </p>3.the operation is done in an asynchronous task
     * </p>4.SDK will do check first, the following factors will affect the result:
     * <li>parameter name and argument
     * <li>connection status
     *
     * @param opName           operation name,
     * @param args             list of {@link uSDKArgument}
     * @param execOperListener callback, callback with one of the following result:
     *                         <li>{@link uSDKErrorConst#RET_USDK_OK}
     *                         <li>{@link uSDKErrorConst#ERR_USDK_INVALID_PARAM}
     *                         <li>{@link uSDKErrorConst#ERR_USDK_DEVICE_NOT_CONNECT}
     *                         <li>{@link uSDKErrorConst#ERR_USDK_DEVICE_NOT_CONNECTED}
     *                         <li>...
     */
    public void execOperation(String opName, List<uSDKArgument> args,
                              final IuSDKCallback execOperListener) {
        // Uses the same 15 s default timeout as the other shorthand overloads.
        execOperation(opName, args, 15, execOperListener);
    }

    public ArrayList<uSDKDeviceAlarm> getAlarmList() {
        // Returns a snapshot copy; changes to the returned list do not reach the cache.
        return new ArrayList<uSDKDeviceAlarm>(mAlarmList);
    }

    public AppProtocol getAppProtocolType() {
        return this.mAppProtocolType;
    }

    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        // A shallow copy: adding or removing keys leaves the cache alone, but the attribute
        // objects are shared with it.
        return new HashMap<String, uSDKDeviceAttribute>(mAttrMap);
    }

    public HashMap<String, String> getBaseInfoMap() {
        // A copy, so callers cannot change base info except through addBaseInfo.
        return new HashMap<String, String>(mBaseInfoMap);
    }

    public IuSDKDeviceListener getDeviceListener() {
        return mDeviceListener;
    }

    public String getEProtocolVer() {
        // Present only after addBaseInfo stores it; the constructor does not set it, so it can be
        // null.
        return mBaseInfoMap.get("eProtocolVersion");
    }

    public String getIp() {
        return mIp;
    }

    public int getMiddleType() {
        return mMiddleType;
    }

    /**
     * Does nothing unless the last connect asked for properties. Otherwise it starts two threads:
     * one runs the getAllProperty poll loop and one sends a single getAllAlarm request.
     */
    public void getMoreInfo() {

        if (isNeedProperties()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Logger2.info("getAllProperty start!!");
                    getAllProperty();
                    Logger2.info("getAllProperty end!!");
                }
            }).start();

            new Thread(new Runnable() {

                @Override
                public void run() {
                    Logger2.info("getAllAlarm start!!");
                    // The request's error number is not used here; in this class mAlarmList
                    // changes only through setAlarmList and the clear methods.
                    sendOpRequest("getAllAlarm",
                            15);
                    Logger2.info("getAllAlarm end!!");
                }
            }).start();
        }

    }

    public uSDKDeviceNetTypeConst getNetType() {
        return mNetType;
    }

    public String getSmartLinkDevfileVersion() {
        // Like the hardware version below, this entry exists only once addBaseInfo has stored it.
        return mBaseInfoMap.get("smartLinkDevfileVersion");
    }

    public String getSmartLinkHardwareVersion() {
        return mBaseInfoMap.get("smartLinkHardwareVersion");
    }

    public String getSmartLinkSoftwareVersion() {
        return mBaseInfoMap.get("smartLinkSoftwareVersion");
    }

    public String getSmartlinkPlatform() {
        return mBaseInfoMap.get("platform");
    }

    /**
     * Reads the same entry as getSmartLinkSoftwareVersion.
     */
    public String getSmartlinkSoftwareVersion() {
        return mBaseInfoMap.get("smartLinkSoftwareVersion");
    }

    public String getSpecialId() {
        return mSpecialId;
    }

    public uSDKDeviceTypeConst getType() {
        return this.mType;
    }

    @Deprecated
    public String getTypeIdentifier() {
        return getUplusId();
    }

    public boolean isNeedProperties() {
        return this.mNeedProperties.get();
    }

    public boolean isReady() {
        // STATUS_READY counts as ready too, so requests keep working after getAllProperty promotes
        // the status.
        return uSDKDeviceStatusConst.STATUS_CONNECTED == mStatus || uSDKDeviceStatusConst.STATUS_READY == mStatus;
    }

    /**
     * read attribute from device, result will be callback by {@link IuSDKReadAttributeCallback}, default timeout
     *
     * @param attrName attribute name to read
     * @param callback response associated with the request
     */
    public void readAttribute(String attrName, IuSDKReadAttributeCallback callback) {
        // Uses the default 15 s timeout, which lies within the accepted 5 to 120 s range.
        readAttribute(attrName, 15, callback);
    }

    /**
     * A null list is refused and the current alarms are kept; otherwise the contents are replaced
     * by clear and then addAll.
     */
    public void setAlarmList(final List<uSDKDeviceAlarm> alarmList) {
        if (alarmList == null) {
            Logger2.error("setAlarmList error,alarm list should not be null");
        } else {
            mAlarmList.clear();
            mAlarmList.addAll(alarmList);
        }
    }

    public void setAppProtocolType(AppProtocol mAppProtocolType) {
        this.mAppProtocolType = mAppProtocolType;
    }

    public void setConnected(boolean mConnected) {
        this.mConnected.set(mConnected);
    }

    public void setDeviceListener(IuSDKDeviceListener mDeviceListener) {
        this.mDeviceListener = mDeviceListener;
    }

    public void setGetNewAttr(boolean mGetNewAttr) {
        this.mGetNewAttr.set(mGetNewAttr);
    }

    public void setIp(String mIp) {
        this.mIp = mIp;
    }


    public void setMiddleType(int mMiddleType) {
        this.mMiddleType = mMiddleType;
    }

    public void setNetType(uSDKDeviceNetTypeConst mNetType) {
        this.mNetType = mNetType;
    }

    public void setSpecialId(String specialId) {
        this.mSpecialId = specialId;
    }

    public void setStatus(uSDKDeviceStatusConst status) {
        this.mStatus = status;
    }

    public void setType(uSDKDeviceTypeConst type) {
        // Keeps mType non-null, so getType never returns null.
        if (type == null) {
            type = uSDKDeviceTypeConst.UNKNOWN;
        }
        this.mType = type;
    }

    @Override
    public String toString() {
        // The attribute and alarm caches are logged here but left out of the returned text;
        // because connect and disconnect log this object, each of those calls logs the caches too.
        Logger2.info("uSDKDevice{alarmList=%s,attrMap=%s}", mAlarmList, mAttrMap);

        return "uSDKDevice{" + super.toString() +
                ", mNetType=" + mNetType +
                ", mType=" + mType +
                ", mMiddleType=" + mMiddleType +
                ", mSpecialId=" + mSpecialId +
                ", mConnected=" + mConnected +
                ", mIp=" + mIp +
                ", mCancelGetProperty=" + mCancelGetProperty +
                ", mGettingProperty=" + mGettingProperty +
                ", mNeedProperties=" + mNeedProperties +
                ", mStatus=" + mStatus +
                ", mGetNewAttr=" + mGetNewAttr +
                ", mBaseInfoMap=" + mBaseInfoMap +
                '}';
    }

    /**
     * Blocking read that returns the error and, on success, the value. Checks run in this order:
     * SDK state, device state, timeout range; only a successful response updates the attribute
     * cache.
     */
    public ReadAttributeResult tryReadAttribute(String attrName, int timeout) {
        ReadAttributeResult result = new ReadAttributeResult();
        result.error = BuildConfig.checkSdkState();
        if (result.error != uSDKErrorConst.RET_USDK_OK) {
            return result;
        } else if ((result.error = checkCondition()) != uSDKErrorConst.RET_USDK_OK) {
            Logger2.warn("device is not ready so cancel read attr!!");
            return result;
        } else {
            Logger2.error("tryReadAttribute timeout is %s", timeout);
            // Same 5 to 120 s range as writes and operations; for example a timeout of 3 returns
            // ERR_USDK_INVALID_PARAM without sending a request.
            if (timeout < 5 || timeout > 120) {
                result.error = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                Logger2.error("tryReadAttribute invalid timeout: %s", timeout);
            } else {

                DeviceAttrReadReq req = new DeviceAttrReadReq();
                try {
                    req.setDevId(getDeviceId());
                    req.setAttrName(attrName);
                    req.setTimeout(timeout);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    result.error = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                    return result;
                }

                ProtocolResp resp = UsdkClient.getInstance().send(req, timeout);
                result.error = uSDKErrorConst.getErrorConstById(resp.getErrNo());
                if (result.error == uSDKErrorConst.RET_USDK_OK) {
                    // On RET_USDK_OK the response is cast to AttrReadResp, and its attribute
                    // refreshes the cache and fills result.value.
                    updateAttrValue(((AttrReadResp) resp).getAttr(), result);
                }
            }
        }
        return result;
    }

    public void writeAttribute(String attrName, String attrValue, final IuSDKCallback callback) {
        // Uses the default 15 s timeout.
        writeAttribute(attrName, attrValue, 15, callback);
    }

    public void readAttribute(final String attrName,
                              int timeout, final IuSDKReadAttributeCallback userCallback) {
        // The value passed to the callback is whatever tryReadAttribute stored; it is set only on
        // a successful read with a valid attribute.
        new BackgroundTask<Void, Void, ReadAttributeResult>() {

            @Override
            public ReadAttributeResult doInBackground(Void... params) {
                return tryReadAttribute(attrName, timeout);
            }

            @Override
            public void onPostExecute(ReadAttributeResult result) {
                if (userCallback == null) {
                    Logger2.warn("readAttributeValue callback is null,so give up callback");
                } else {
                    userCallback.onAttributeRead(result.error, result.value);
                }
            }
        }.execute();
    }

    public void writeAttribute(final String attrName, final String attrValue,
                               int timeout, final IuSDKCallback userCallback) {
        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return tryWriteAttribute(attrName, attrValue, timeout);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (userCallback == null) {
                    Logger2.warn("writeAttribute callback is null,so give up callback");
                } else {
                    userCallback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Flags are set before the request is sent, so a second connect made meanwhile gets
     * ERR_USDK_DEVICE_ALREADY_CONNECTED. If the request fails, the flags are rolled back and its
     * error is returned.
     */
    public uSDKErrorConst connect(boolean needProperties) {
        // A failed SDK state check returns before any flag changes.
        uSDKErrorConst result = BuildConfig.checkSdkState();
        if (result != uSDKErrorConst.RET_USDK_OK) {
            return result;
        }

        // The connected flag is set before the request is sent, so a second connect during a
        // pending one also returns this error.
        if (isConnected()) {
            Logger2.warn("Device already connected");
            return uSDKErrorConst.ERR_USDK_DEVICE_ALREADY_CONNECTED;
        }

        setConnectFlag(true);
        // Stored before the request so that getMoreInfo, called later, knows whether to poll.
        mNeedProperties.set(needProperties);
        Logger2.debug("connect device is %s", this);

        DeviceConnectReq req;
        req = new DeviceConnectReq(getDeviceId());
        // Unlike disconnect, this request uses the client's default send rather than an explicit
        // timeout.
        ProtocolResp resp = UsdkClient.getInstance().sendDefault(req);
        if (resp.getErrNo() != uSDKErrorConst.RET_USDK_OK.getErrorId()) {
            // A failed request rolls back the connected flag and sets the cancel flag, while
            // needProperties keeps the value just stored.
            setConnectFlag(false);
            result = uSDKErrorConst.getErrorConstById(resp.getErrNo());
        }
        return result;
    }

    /**
     * Blocking disconnect; an already disconnected device returns RET_USDK_OK without sending
     * anything.
     */
    public uSDKErrorConst disconnect() {

        uSDKErrorConst result = BuildConfig.checkSdkState();
        if (result != uSDKErrorConst.RET_USDK_OK) {
            return result;
        }

        if (!isConnected()) {
            Logger2.warn("Device already disConnected");
            return uSDKErrorConst.RET_USDK_OK;
        }

        // Flags are flipped before the request, so the polling loop is cancelled and requests are
        // refused while the request is in flight.
        setDisconnectFlag(true);
        Logger2.debug("disconnect  device is %s", this);

        DeviceDisconnectReq req;

        req = new DeviceDisconnectReq(getDeviceId());
        // The disconnect request waits at most 5 s.
        ProtocolResp resp = UsdkClient.getInstance().send(req, 5);
        result = uSDKErrorConst.getErrorConstById(resp.getErrNo());
        // Only a confirmed disconnect resets the status to STATUS_UNCONNECT, dispatches it with
        // error 0 and clears the attribute and alarm caches.
        if (result == uSDKErrorConst.RET_USDK_OK) {
            setStatus(uSDKDeviceStatusConst.STATUS_UNCONNECT);
            DeviceEventDispatcher.getInstance().dispatchStatus(this, getStatus(), 0);
            clearCache();
        } else {
            // On failure the connected, cancel and new-attribute flags are restored, and the
            // status and caches stay as they were.
            setDisconnectFlag(false);
        }

        return result;
    }

    /**
     * Unlike the key/value overload, entries are not checked for empty strings; a null map is only
     * logged.
     */
    public void addBaseInfo(HashMap<String, String> map) {
        if (map == null) {
            Logger2.warn("addBaseInfo error,base info map is null");
        } else {
            mBaseInfoMap.putAll(map);
        }
    }

}
