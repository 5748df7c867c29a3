/*
 * Collects broadcast scan results from DeviceBroadcastManager into a map keyed by device SN and
 * returns them as a list. collectDevices branches on timeout. A positive value registers the
 * collect listener, starts a scan and blocks on the latch until the timeout or cancel(). Zero only
 * starts a scan, -1 registers a no-op listener and starts a scan, and any other negative value
 * stops scanning. The collect listener is removed in finally on every path, and call() lets the
 * collector run as a cancelable task.
 */
package com.branoro.iot.sdk.config.discovery;

import android.content.Context;

import com.branoro.iot.sdk.common.task.CancelableCallable;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;
import com.branoro.iot.sdk.local.broadcast.DeviceScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 搜索局域网内设备.<br>
 * 使用方式:<br>
 *     1.创建对象 {@link LocalDeviceCollector#LocalDeviceCollector(Context)}<br>
 *     2.调用 {@link #setTimeout(int)}<br>
 *     3.执行{@link #collectDevices()}<br>
 *
 */
public class LocalDeviceCollector implements CancelableCallable {

    /**
     * 最长搜索时间
     */
    private int timeout;

    /**
     * 搜索结果
     */
    private final Map<String, DeviceScanResult> results;

    /**
     * 取消时释放等待
     */
    private final CountDownLatch latch;

    /**
     * 取消标识
     */
    private volatile boolean cancelled;

    /**
     * 扫描过滤器
     */
    private BroadcastDeviceScanner.ScanFilter filter;

    /**
     * 空监听器
     */
    private static final DeviceBroadcastManager.ScanListener NO_OP_LISTENER = new DeviceBroadcastManager.ScanListener() {
        // Ignores every result; the object serves only as a registration that the -1 branch adds
        // and the other branches remove.
        @Override
        public void onDeviceScanned(DeviceScanResult result) {
            // ignored
        }
    };

    private Context context;

    /**
     * 广播监听事件
     */
    private DeviceBroadcastManager.ScanListener collectListener = new DeviceBroadcastManager.ScanListener() {

        @Override
        public void onDeviceScanned(DeviceScanResult result) {
            // 判断是否取消
            if (cancelled) {
                // 取消自动返回
                return;
            }
            // Keyed by SN, so repeated broadcasts from one device leave one entry, holding the
            // latest result.
            if (filter == null || filter.matches(result)) {
                // 没有过滤器或符合过滤条件时，添加到结果集中
                results.put(result.getDeviceSN(), result);
            }
        }
    };

    public LocalDeviceCollector(Context context) {
        this.context = context;
        // A HashMap, so the returned list has no defined order.
        this.results = new HashMap<String, DeviceScanResult>();
        // A single-count latch: once cancel() releases it, any later timed wait on this collector
        // returns at once.
        this.latch = new CountDownLatch(1);
    }

    /**
     * 设置搜寻超时时间
     * @param timeout 毫秒为单位；0 只启动扫描，-1 添加空监听并启动扫描，其他负值停止扫描
     */
    public LocalDeviceCollector setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 取消设备搜索
     */
    @Override
    public void cancel() {
        // The flag is set before the release, so the listener stops adding results when the
        // waiting thread wakes.
        cancelled = true;
        latch.countDown();
    }

    @Override
    public Object call() {
        return collectDevices();
    }

    /**
     * 收集本地设备
     */
    public List<DeviceScanResult> collectDevices() {
        // Cleared on each call. The 0, -1 and stop branches never register the collect listener,
        // so they return an empty list.
        results.clear();
        try {
            // Blocks the calling thread for up to timeout milliseconds, e.g. 5000 waits up to 5 s
            // unless cancel() comes first.
            if (timeout > 0) {
                // 超时设置，添加监听，开启广播
                DeviceBroadcastManager.getInstance().removeListener(NO_OP_LISTENER);
                DeviceBroadcastManager.getInstance().addListener(collectListener);
                DeviceBroadcastManager.getInstance().startScan(context);
                // 等待timeout时长的超时或者被cancel。
                try {
                    // An interrupt is caught and printed, and the method still returns what was
                    // collected so far.
                    latch.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (timeout == 0) {
                // timeout == 0的情况下，移除空监听，开始广播查询设备的工作
                DeviceBroadcastManager.getInstance().removeListener(NO_OP_LISTENER);
                DeviceBroadcastManager.getInstance().startScan(context);
            } else if (timeout != -1) {
                // 不为-1的情况下，移除空监听，并且停止广播。
                DeviceBroadcastManager.getInstance().removeListener(NO_OP_LISTENER);
                DeviceBroadcastManager.getInstance().stopScan();
            } else {
                DeviceBroadcastManager.getInstance().addListener(NO_OP_LISTENER);
                DeviceBroadcastManager.getInstance().startScan(context);
            }
        } finally {
            // 移除收集监听
            DeviceBroadcastManager.getInstance().removeListener(collectListener);
        }
        // The values are copied into a new list, which the caller owns.
        return new ArrayList<DeviceScanResult>(results.values());
    }
}
