/*
 * Finds devices on the local network by UDP broadcast, then hands the caller the devices that
 * answered. startScan opens two broadcast channels with this object as their receiver, and sends a
 * request at once and again on each handler tick, which runs on the main looper. onReceive turns
 * each valid reply into a cached BroadcastDevice. Once the tick count runs out, the filtered cache
 * goes to the scan callback. stopScan, reset and release close the channels and clear the scan
 * state, and release also ends the send threads and the singleton.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.net.Channel;
import com.branoro.ai.binddevice.sdk.net.ChannelBroadCast;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BroadcastManager implements IBroadcastManager, IReceiver {
    private static final String ACTIVE_REMOTE_IP = "255.255.255.255";
    private static final int ACTIVE_REMOTE_PORT = 6445;
    private static final int PASSIVE_LOCAL_PORT = 7083;
    private static final int MSG_GET_SCAN_RESULT = 0;
    private static final int MIN_INTERVAL = 500;
    private static final String TAG = "BroadcastManager";
    /**
     * Devices found in the current scan, keyed by the device ID they were stored under; emptied by
     * cleanBroadcastInfo.
     */
    ConcurrentHashMap<String, BroadcastDevice> mCacheList;
    int mScanInterval;
    /**
     * Ticks still left before results are delivered; reduced by one per handler tick.
     */
    int mScanTimes;
    BroadcastFilter mFiler;
    BindCallBack<Bundle> mScanCallBack;
    Channel mChannelActive;
    /**
     * A fixed pool of two threads runs each SendRunnable, so socket sends stay off the main looper
     * that drives the ticks.
     */
    private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(2);
    private Context mContext;
    private static BroadcastManager mInstance;
    private Channel mChannelPassive;
    private TypeManager mTypeManager;
    private Handler mHandler;

    private BroadcastManager(Context context) {
        mContext = context;
        initialize();
    }

    /**
     * Returns null until create has run, and again after release.
     */
    public static BroadcastManager getInstance() {
        return mInstance;
    }

    /**
     * Only the first non-null context builds the instance; later calls keep it and still return
     * true. A null context returns false and builds nothing.
     */
    public static boolean create(Context context) {
        boolean result;

        if (context==null) {
            result = false;
        } else {
            if (mInstance == null) {
                mInstance = new BroadcastManager(context);
            }
            result = true;
        }

        return result;
    }

    private void initialize() {
        mTypeManager = new TypeManager(mContext);
        mCacheList = new ConcurrentHashMap<>();
        // Ticks are handled on the context's main looper, so the scan callback is also called on
        // that thread.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GET_SCAN_RESULT:
                        sendBroadcast();
                        // Once the counter reaches 0, this tick's broadcast is the last one. The
                        // callback then gets the cached devices that pass the filter, with
                        // remainTimes 0, or BROADCAST_SEARCH_TIMEOUT when none does.
                        if (mScanTimes > 0) {
                            mScanTimes--;
                            sendEmptyMessageDelayed(MSG_GET_SCAN_RESULT, mScanInterval);
                        } else {
                            ArrayList<BroadcastDevice> list = new ArrayList<>(mCacheList.values());
                            if (null != mFiler) {
                                list = new ArrayList<>(mFiler.filterResults(list));
                            }
                            if (list.isEmpty()) {
                                Utils.callOnFailure(mScanCallBack, BindErrorCode.BROADCAST_SEARCH_TIMEOUT);
                            } else {
                                Bundle bundle = createScanBundle(list, 0);
                                Utils.callOnSuccess(mScanCallBack, bundle);
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void startScan(BindCallBack<Bundle> callBack, int scanTimes, int interval, BroadcastFilter filter) {
        Utils.notNull(callBack, "start scan callBack");
        // Drops any running scan, its callback, pending ticks, cache and channels before the new
        // one starts.
        stopScan();
        // Both channels must open; otherwise the callback gets CHANNEL_INVALID and no tick is
        // scheduled.
        if (createBroadcast()) {
            // Example: scanTimes 3 and interval 200 give an interval of 500. One broadcast goes
            // out now and one on each tick at 500, 1000, 1500 and 2000 ms, with the counter going
            // 3, 2, 1, 0. Results are delivered on the 2000 ms tick, so scanTimes + 2 broadcasts
            // in all. A scanTimes of 0 or below delivers on the first tick.
            mScanTimes = scanTimes;
            mScanInterval = interval < MIN_INTERVAL ? MIN_INTERVAL : interval;
            mFiler = filter;
            mScanCallBack = callBack;
            mHandler.sendEmptyMessageDelayed(MSG_GET_SCAN_RESULT, mScanInterval);
            sendBroadcast();
        } else {
            LogUtil.e(TAG,"create socket failed");
            Utils.callOnFailure(callBack, BindErrorCode.CHANNEL_INVALID);
        }
    }

    @Override
    public void stopScan() {
        cleanBroadcastInfo();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        releaseBroadcast();
        LogUtil.d(TAG,"stop scan");
    }

    /**
     * Builds a fresh request on each call and hands the packed bytes to the pool; the send itself
     * happens later on a worker thread.
     */
    final void sendBroadcast() {
        if (null != mChannelActive) {
            byte[] data = Utils.parcel(getBroadcastData(), true);
            mCachedThreadPool.execute(new SendRunnable(data));
            LogUtil.d(TAG,"start broad cast");
        } else {
            LogUtil.e(TAG,"send broadcast failed  channel invalid");
            Utils.callOnFailure(mScanCallBack, BindErrorCode.CHANNEL_INVALID);
        }
    }

    /**
     * Restores the idle defaults so a stopped scan keeps no filter, callback or stale devices.
     */
    private void cleanBroadcastInfo() {
        mCacheList.clear();
        mScanTimes = 0;
        mScanInterval = MIN_INTERVAL;
        mFiler = null;
        mScanCallBack = null;
    }

    /**
     * Packs the device list and the remaining tick count under the keys "resultList" and
     * "remainTimes"; the handler passes 0 for the count.
     */
    final Bundle createScanBundle(ArrayList<BroadcastDevice> list, int remainTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultList", list);
        bundle.putInt("remainTimes", remainTime);
        return bundle;
    }

    private DataMessageAppliances getBroadcastData() {
        DataMessageAppliances messageAppliances;
        DataBodyNetLanBroadcastRequest request;

        request = new DataBodyNetLanBroadcastRequest();
        // Request values are fixed, so each broadcast of a scan carries the same body.
        request.mDeviceType = -1;

        messageAppliances = new DataMessageAppliances();
        messageAppliances.mMessageType = 0x92;
        messageAppliances.mDeviceID = Utils.getDeviceId(null, null);
        messageAppliances.mDataBody = request;

        return messageAppliances;
    }

    @Override
    public synchronized int onReceive(byte[] data) {
        int result;

        result = 0;

        if (null != data) {
            DataMessageAppliances messageAppliances;
            DataBodyNetLanBroadcastResponse messageBody;
            boolean isFound;

            messageAppliances = Utils.parse(data);
            if (null == messageAppliances || null == messageAppliances.mDeviceID
                    || !(messageAppliances.mDataBody instanceof DataBodyNetLanBroadcastResponse)) {
                LogUtil.e(TAG,"receive invalid device response");
                return result;
            }
            messageBody = (DataBodyNetLanBroadcastResponse) messageAppliances.mDataBody;
            // The length check also keeps the substring(9) call below in range when the device
            // name is built.
            if (null == messageBody.mSSID || messageBody.mSSID.length() < 9) {
                LogUtil.e(TAG,"receive device response with invalid ssid");
                return result;
            }

            LogUtil.d(TAG,"receive device response :"+messageAppliances.toString());

            // A device ID already in the cache is ignored. Otherwise a cached device with the same
            // SSID takes the new ID in place, while its map key stays unchanged. Only an unseen
            // SSID adds a new entry.
            if (!mCacheList.containsKey(messageAppliances.mDeviceID)) {
                isFound = false;
                Iterator<BroadcastDevice> iterator = mCacheList.values().iterator();
                while (iterator.hasNext()) {
                    BroadcastDevice device = iterator.next();
                    if (device.mSSID.equals(messageBody.mSSID)) {
                        isFound = true;
                        device.mDeviceId = messageAppliances.mDeviceID;
                        LogUtil.d(TAG,"update " + device.mSSID + " deviceId : " + device.mDeviceId);
                        break;
                    }
                }

                if (!isFound) {
                    BroadcastDevice broadcastDevice;

                    broadcastDevice = new BroadcastDevice();

                    broadcastDevice.mSSID = messageBody.mSSID;
                    broadcastDevice.mDeviceId = messageAppliances.mDeviceID;
                    broadcastDevice.mDeviceType = Utils.getDeviceTypeFromSSID(messageBody.mSSID);
                    broadcastDevice.mDeviceSubType = messageAppliances.mDeviceSubType;
                    broadcastDevice.mProtocolVersion = messageAppliances.mDeviceProtocol;

                    broadcastDevice.mIP = messageBody.mDeviceIP;
                    broadcastDevice.mSN = messageBody.mDeviceSN;
                    broadcastDevice.mPort = messageBody.mDevicePort;

                    // The display name is the type name from TypeManager followed by the SSID from
                    // its tenth character on.
                    broadcastDevice.mName = mTypeManager.getTypeName(Utils.getDeviceType(broadcastDevice.mSSID)) + broadcastDevice.mSSID.substring(9);
                    LogUtil.d(TAG,"find new device : " + broadcastDevice.toString());

                    mCacheList.put(broadcastDevice.mDeviceId, broadcastDevice);
                }
            }
        }

        return result;
    }

    private boolean createBroadcast() {
        // A nonzero result from either init counts as failure. If the active channel fails, the
        // passive one is not tried; whatever was opened is closed by the next stopScan.
        return (0 == createActiveUDPChannel()) && (0 == createPassiveUDPChannel());
    }

    private void releaseBroadcast() {
        releaseActiveUDPChannel();
        releasePassiveUDPChannel();
    }

    private int createActiveUDPChannel() {
        int result;

        result = 1;

        // The channel object is kept across calls and only dropped by releaseActiveUDPChannel, so
        // init runs again on each new scan.
        if (mChannelActive == null) {
            mChannelActive = new ChannelBroadCast();
        }

        if (mChannelActive != null) {
            // Sends go to the broadcast address on port 6445, and replies to this socket also
            // reach onReceive.
            result = mChannelActive.init(ACTIVE_REMOTE_IP, ACTIVE_REMOTE_PORT);

            if (0 == result) {
                mChannelActive.setReceiver(this);
            }
        }

        return result;
    }

    private void releaseActiveUDPChannel() {
        if (mChannelActive != null) {
            mChannelActive.uninit();
            mChannelActive = null;
        }
    }

    private int createPassiveUDPChannel() {
        int result;

        result = 1;

        if (mChannelPassive == null) {
            // Listens on local port 7083 only; with no remote address given, this channel receives
            // and is never used for sending.
            mChannelPassive = new ChannelBroadCast(PASSIVE_LOCAL_PORT);
        }

        if (mChannelPassive != null) {
            result = mChannelPassive.init("", 0);
            if (0 == result) {
                mChannelPassive.setReceiver(this);
            }
        }

        return result;
    }

    private void releasePassiveUDPChannel() {
        if (mChannelPassive != null) {
            mChannelPassive.uninit();
            mChannelPassive = null;
        }
    }

    @Override
    public void release() {
        // Stops the scan and resets the type manager first, so no tick or channel outlives the
        // pool shutdown that follows.
        reset(null);

        mTypeManager.release();
        mCachedThreadPool.shutdown();
        // Clearing the singleton lets a later create build a new instance with new threads.
        mInstance = null;
        LogUtil.d(TAG,"release");
    }

    @Override
    public void reset(BindCallBack<Void> stopScanCallBack) {
        stopScan();
        mTypeManager.reset(null);

        if (null != stopScanCallBack) {
            // Reached after stopScan has already returned, so the callback sees a stopped scan.
            stopScanCallBack.onSuccess(null);
        }
        LogUtil.d(TAG,"reset success");
    }

    class SendRunnable implements Runnable {
        private byte[] mBroadcast;

        SendRunnable(byte[] sendData) {
            mBroadcast = sendData;
        }

        @Override
        public void run() {
            // Reads the field once when the task runs. If a stopScan has cleared the channel since
            // the task was queued, nothing is sent, and a close between the check and the send
            // cannot turn into a null call.
            Channel channel = mChannelActive;
            if (null != channel) {
                channel.send(mBroadcast);
            }
        }
    }
}
