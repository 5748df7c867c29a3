/*
 * Listens for LAN broadcast results from the shared DeviceBroadcastManager and reports the first
 * device that passes the filter, or an error if the timeout passes first. run() registers
 * broadcastListener, starts a scan and queues message 1 on the main-looper handler, to fire after
 * timeout milliseconds. The listener drops filtered and already-seen serial numbers, clears
 * running, removes message 1 and hands the device to finishWithResult. onMessage turns message 1
 * into an error only when no serial number was recorded. Both finish paths unregister the listener
 * and deliver on the main thread; stop() also clears running and drops the callback.
 */
package com.branoro.iot.sdk.config.discovery;

import android.content.Context;
import android.os.Message;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;
import com.branoro.iot.sdk.local.broadcast.DeviceScanResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索局域网内设备.<br>
 * 使用方式：<br>
 * 1.创建对象<br>
 * 2.设置callback {@link MideaDataCallback}<br>
 * 3.可设置过滤筛选器 {@link ScanFilter}<br>
 * 4.执行run开始扫描设备<br>
 * 5.结束扫描 调用stop, stop 会将callback置为null。
 *
 */
public class BroadcastDeviceScanner extends MainThreadRunnable {

    protected ScanFilter filter;

    private Context context;

    /**
     * Serial numbers already reported; the listener writes it and onMessage reads its size. It is
     * never cleared, so on a reused instance run() skips devices already reported, and any
     * recorded serial suppresses the timeout error.
     */
    private volatile List<String> foundSns;

    /**
     * When true, run() registers as a priority listener and calls startScanDevice(context, true)
     * instead of addListener and startScan.
     */
    private boolean listenOnly;

    /**
     * Delay of message 1 in milliseconds; the default 30 * 1000 gives an error after 30 s if
     * nothing was accepted.
     */
    private int timeout = 30 * 1000;

    public interface ScanFilter {
        boolean matches(DeviceScanResult result);
    }

    private volatile boolean running;

    private volatile MideaDataCallback<DeviceScanResult> callback;

    private DeviceBroadcastManager.ScanListener broadcastListener = new DeviceBroadcastManager.ScanListener() {

        @Override
        public void onDeviceScanned(DeviceScanResult result) {
            // Events that arrive before run(), after stop() or after a result are dropped, so each
            // run reports at most one device.
            if (!running) {
                // 判断运行状态
                return;
            }
            LogUtils2.info("Broadcast found device: " + result.toString());

            if (filter != null && !filter.matches(result)) {
                // filter过滤 不匹配返回。
                return;
            }
            // 是否sn重复过滤
            if (foundSns.contains(result.getDeviceSN())) {
                return;
            }
            // 记录sn
            foundSns.add(result.getDeviceSN());
            // 设置运行状态
            running = false;
            // 删除延时消息
            handler.removeMessages(1);
            // 返回结果
            finishWithResult(result);
        }
    };

    public BroadcastDeviceScanner() {
        this.foundSns = new CopyOnWriteArrayList<>();
    }

    public BroadcastDeviceScanner setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public BroadcastDeviceScanner setContext(Context context) {
        this.context = context;
        return this;
    }

    public BroadcastDeviceScanner setCallback(MideaDataCallback<DeviceScanResult> callback) {
        this.callback = callback;
        return this;
    }

    public BroadcastDeviceScanner setFilter(ScanFilter filter) {
        this.filter = filter;
        return this;
    }

    public BroadcastDeviceScanner setListenOnly(boolean listenOnly) {
        this.listenOnly = listenOnly;
        return this;
    }

    public final void finishWithError(final MideaErrorMessage errorMessage) {
        // The callback is read once into a local, so a stop() that nulls the field between the
        // null check and the call cannot break delivery.
        final MideaDataCallback<DeviceScanResult> tmpCallback = callback;
        DeviceBroadcastManager.getInstance().removeListener(broadcastListener);
        if (null != tmpCallback) {
            // Called directly on the main thread, otherwise posted to the main-looper handler, so
            // the callback runs on the main thread in both cases.
            if (isMainThread()) {
                tmpCallback.onError(errorMessage);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpCallback.onError(errorMessage);
                    }
                });
            }
        }
    }

    private void finishWithResult(final DeviceScanResult result) {
        final MideaDataCallback<DeviceScanResult> tmpCallback = callback;
        DeviceBroadcastManager.getInstance().removeListener(broadcastListener);
        if (null != tmpCallback) {
            if (isMainThread()) {
                tmpCallback.onComplete(result);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpCallback.onComplete(result);
                    }
                });
            }
        }
    }

    /**
     * Message 1 stays queued; if it fires with nothing recorded, finishWithError finds the
     * callback null and delivers nothing.
     */
    public boolean stop(){
        DeviceBroadcastManager.getInstance().removeListener(broadcastListener);
        running = false;
        callback = null;
        return true;
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg.what == 1) {
            // When a device was accepted, the listener has already removed message 1, and a
            // recorded serial also blocks the error here.
            if (foundSns.size() == 0){
                running = false;
                finishWithError(new MideaErrorMessage(-1, "Scan MideaDevice timeout!" , null));
            }
            return true;
        }
        return super.onMessage(msg);
    }

    @Override
    public void run() {
        // Set before the listener is registered, so the first scanned event passes the running
        // check.
        running = true;
        if (listenOnly) {
            DeviceBroadcastManager.getInstance().addPriorityListener(broadcastListener);
            DeviceBroadcastManager.getInstance().startScanDevice(context, true);
        } else {
            DeviceBroadcastManager.getInstance().addListener(broadcastListener);
            DeviceBroadcastManager.getInstance().startScan(context);
        }
        // Queued after scanning starts, so the timeout counts from here.
        handler.sendEmptyMessageDelayed(1, timeout);
    }
}
