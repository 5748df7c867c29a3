/*
 * Races a WAN lookup against an optional LAN broadcast scan and passes whichever finishes first to
 * one callback. The setters forward timeout, context, filter, listener, SN and random code to the
 * two scanners, so they must be called before run(). run() hands the WAN scanner to the shared
 * executor, and the broadcast scanner too when fallbackEnabled is true. Each scanner callback
 * checks and clears running, so only the first result or the final error reaches finishWithResult
 * or finishWithError. errorFlags records failures: bit 0 for WAN, bit 4 for broadcast, and 17
 * means both failed.
 */
package com.branoro.iot.sdk.config.discovery;

import android.content.Context;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.common.ExecutorHolder;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;
import com.branoro.iot.sdk.local.broadcast.DeviceScanResult;

/**
 * 同时使用广播和 WAN 搜索 MideaDevice, 先搜索到的优先,
 *
 */
public class DeviceConfigurator extends MainThreadRunnable {

    /**
     * 广播设备扫描器
     */
    private BroadcastDeviceScanner broadcastScanner;

    /**
     * wan设备扫描器
     */
    private WanDeviceScanner wanScanner;

    /**
     * 结果回调
     */
    private MideaDataCallback<Object> callback;

    /**
     * 是否运行标识
     */
    private volatile boolean running;

    /**
     * 是否启用回退模式,默认为false
     */
    private boolean fallbackEnabled = false;

    /**
     * 错误标志
     */
    private byte errorFlags = 0;

    /**
     * An instance serves one run: finish and cancel null both scanners, so the setters and run()
     * cannot be used on it again.
     */
    public DeviceConfigurator() {
        broadcastScanner = new BroadcastDeviceScanner();
        wanScanner = new WanDeviceScanner();
        running = false;
        errorFlags = 0;
    }

    /**
     * 设置超时的时间
     */
    public DeviceConfigurator setTimeout(int timeout) {
        // After cancel() the scanners are null, and these checks turn later setter calls into
        // no-ops instead of exceptions.
        if (null != broadcastScanner) {
            broadcastScanner.setTimeout(timeout);
        }
        if (null != wanScanner) {
            wanScanner.setTimeout(timeout);
        }
        return this;
    }

    /**
     * 设置上下文
     */
    public DeviceConfigurator setContext(Context context) {
        if (null != broadcastScanner) {
            broadcastScanner.setContext(context);
        }
        if (null != wanScanner) {
            wanScanner.setContext(context);
        }
        return this;
    }

    /**
     * 设置回调
     */
    public DeviceConfigurator setCallback(MideaDataCallback<Object> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置广播的过滤器
     */
    public DeviceConfigurator setBroadcastFilter(BroadcastDeviceScanner.ScanFilter filter) {
        if (null != broadcastScanner) {
            broadcastScanner.setFilter(filter);
        }
        return this;
    }

    /**
     * 设置WAN监听
     */
    public DeviceConfigurator setWanListener(WanDeviceScanner.WanListener listener) {
        if (null != wanScanner) {
            wanScanner.setListener(listener);
        }
        return this;
    }

    /**
     * 设置msmart的device sn信息
     */
    public DeviceConfigurator setDeviceSn(String deviceSn){
        if (wanScanner != null){
            wanScanner.setDeviceSn(deviceSn);
        }
        return this;
    }

    private void finishWithError(MideaErrorMessage errorMessage) {
        // The callback is taken and cleared first, so a second finish call delivers nothing. The
        // callback is always posted to the handler, even from the main thread, so delivery happens
        // after this method returns.
        final MideaDataCallback<Object> tmpCallback = callback;
        callback = null;
        if (null != tmpCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tmpCallback.onError(errorMessage);
                }
            });
        }
        // broadcastScanner.stop() nulls its callback so its pending timeout cannot reach this
        // object. wanScanner.stop() only ends its loop, but any late WAN callback finds running
        // already false.
        broadcastScanner.stop();
        wanScanner.stop();
        broadcastScanner = null;
        wanScanner = null;
    }

    private void finishWithResult(final Object result) {
        final MideaDataCallback<Object> tmpCallback = callback;
        callback = null;
        if (null != tmpCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tmpCallback.onComplete(result);
                }
            });
        }
        broadcastScanner.stop();
        wanScanner.stop();
        broadcastScanner = null;
        wanScanner = null;
    }

    /**
     * 取消
     */
    public boolean cancel() {
        // running is cleared first so late reports from either scanner are ignored. The callbacks
        // are nulled explicitly because WanDeviceScanner.stop() leaves its callback in place.
        running = false;
        if (broadcastScanner != null) {
            broadcastScanner.setCallback(null);
            broadcastScanner.setFilter(null);
            broadcastScanner.stop();
        }
        if (wanScanner != null) {
            wanScanner.setCallback(null);
            wanScanner.setListener(null);
            wanScanner.stop();
        }
        broadcastScanner = null;
        wanScanner = null;
        return true;
    }

    /**
     * 设置随机码
     */
    public DeviceConfigurator setRandomCode(String randomCode) {
        if (null != wanScanner) {
            wanScanner.setRandomCode(randomCode);
        }
        return this;
    }

    @Override
    public void run() {
        running = true;
        // fallbackEnabled starts false and nothing here sets it, so by default only the WAN search
        // runs.
        if (fallbackEnabled) {
            // 如果开启了回退,就启动回退的方式
            startBroadcastScan();
        }
        // 开始广域网扫描
        startWanScan();
    }

    /**
     * 开始广播扫描设备
     */
    private void startBroadcastScan() {
        broadcastScanner.setCallback(new MideaDataCallback<DeviceScanResult>() {
            @Override
            public void onComplete(DeviceScanResult data) {
                handleResult(data);
            }

            private void handleResult(DeviceScanResult result) {
                // The broadcast receive ports are released whenever the broadcast scanner reports,
                // even if the WAN search already won.
                DeviceBroadcastManager.getInstance().unregisterReceivePorts();
                if (running) {
                    // 设置运行标志
                    running = false;
                    // 返回结果
                    finishWithResult(result);
                }
            }

            @Override
            public void onError(MideaErrorMessage errorMessage) {
                // 判断运行标志
                if (running) {
                    // 记录广播扫描失败
                    errorFlags |= 1 << 4;
                    // 17 is 1 | (1 << 4), so both searches have failed. If only the broadcast scan
                    // failed, the value is 16 and the WAN search keeps going.
                    if (errorFlags == 17) {
                        // 广播扫描和广域网扫描都失败
                        // 设置运行标志
                        running = false;
                        // 报告错误，传入-1表示超时错误
                        finishWithError(new MideaErrorMessage(-1, "Timeout"));
                    }
                }
            }
        });
        // The broadcast scanner's run() only registers and posts, and its results come back
        // through its main-looper handler.
        ExecutorHolder.getExecutor().execute(broadcastScanner);
    }

    /**
     * 开始广域网扫描设备
     */
    private void startWanScan() {
        // The WAN scanner's run() blocks in a polling loop, so it is handed to the executor below,
        // not run on the caller's thread.
        wanScanner.setCallback(new MideaDataCallback<MideaDevice>() {
            @Override
            public void onComplete(MideaDevice data) {
                handleDevice(data);
            }

            private void handleDevice(MideaDevice device) {
                if (running) {
                    // 设置运行状态标志
                    running = false;
                    // 返回信息
                    finishWithResult(device);
                }
            }

            @Override
            public void onError(MideaErrorMessage errorMessage) {
                if (running) {
                    // 记录广域网扫描失败
                    errorFlags |= 1;
                    // With fallback on, a WAN failure that comes first sets the flags to 1, not
                    // 17, so it returns and waits for the broadcast scan. If the broadcast scan
                    // already failed, the flags become 17 and this WAN error is reported. With
                    // fallback off, the WAN error is reported at once.
                    if (errorFlags != 17
                            && fallbackEnabled) {
                        // 回退模式下广播扫描尚未失败时，继续等待广播扫描结果
                        return;
                    }
                    // 设置运行标志
                    running = false;
                    // 返回错误信息。
                    finishWithError(errorMessage);
                }
            }
        });
        // 启动工作
        ExecutorHolder.getExecutor().execute(wanScanner);
    }

}
