/*
 * Scans the local network for devices by broadcasting a UDP request, and passes every datagram
 * received on three UDP channels to the registered observers. Each receiver wraps the incoming
 * bytes in a PassthroughTask, and the task helper's completion callback then hands them to
 * dispatchData, which feeds the observer manager under the instance lock. startScan cancels the
 * previous scan session, restarts collection, builds the request payload and submits
 * SendBroadcastTask. That task creates and initialises the channels on first use and sends the
 * payload four times with pauses in between. Wi-Fi connect and disconnect events drive startScan
 * and stopScan, and the scanStopped flag decides whether a handler message restarts scanning.
 */
package com.branoro.msmartsdk.common.configure;

import android.app.Activity;
import android.app.Application;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.network.NetworkMonitor;
import com.branoro.msmartsdk.common.net.network.WifiNetworkEventListener;
import com.branoro.msmartsdk.common.net.socket.Channel;
import com.branoro.msmartsdk.common.net.socket.ChannelBroadCast;
import com.branoro.msmartsdk.common.net.socket.IReceiver;
import com.branoro.msmartsdk.common.task.AsyncTaskCallback;
import com.branoro.msmartsdk.common.task.AsyncTaskHelper;
import com.branoro.msmartsdk.common.task.AsyncTaskResult;
import com.branoro.msmartsdk.common.task.AsyncTaskSession;
import com.branoro.msmartsdk.common.task.CallableTask;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.Set;

/***
 * 设备广播管理
 * 在局域网内发送扫描广播，并通过多个UDP通道收集设备返回的数据，
 * 收集到的数据交给各个observer自行筛选处理
 */
public class BroadcastManager implements IBroadcastManager {
    /**
     * Uses double-checked locking on the volatile instance, so the constructor and its listener
     * registrations run once per process.
     */
    public static BroadcastManager getInstance() {
        if(null == instance) {
            synchronized(BroadcastManager.class) {
               if(null == instance) {
                   instance = new BroadcastManager();
               }
            }
        }
        return instance;
    }

    /**
     * Holds the session of the most recent send task, so that cancelScan can cancel a broadcast
     * sequence that is still running before a new one starts or when scanning stops.
     */
    private AsyncTaskSession scanSession;
    
    BroadcastObserverManager observerManager;

    // 周期注册时剩余次数的上限
    private final int maxRemainTimes = 20;

    // 被动接收通道，监听7083端口
    private Channel passiveChannel;

    // 监听15000端口的接收通道
    private Channel scanChannel;

    // 发送局域网扫描使用
    private Channel broadcastSendChannel;

    private AsyncTaskHelper taskHelper;

    /**
     * Starts true, is cleared by startScan and set by stopScan, and is read by mHandler to decide
     * whether an incoming message should restart the scan.
     */
    boolean scanStopped = true;

    private IReceiver passiveReceiver;
    private IReceiver scanReceiver;
    private IReceiver broadcastSendReceiver;

    private static volatile BroadcastManager instance;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so the
     * first getInstance call must happen on a thread that has a looper.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!scanStopped) {
                startScan();
            }
        }
    };

    private boolean pendingFlag = false;

    private BroadcastManager() {
        taskHelper = new AsyncTaskHelper(false);
        observerManager = new BroadcastObserverManager();

        // All three receivers behave the same way: each packet goes through a PassthroughTask, so
        // dispatchData runs from the helper's completion callback instead of inside onReceive.
        broadcastSendReceiver = new IReceiver() {
            @Override
            public int onReceive(byte[] data) {
                taskHelper.submitTask(new PassthroughTask(data), new AsyncTaskCallback<Void, byte[]>() {
                    @Override
                    protected void onComplete(byte[] result) {
                        dispatchData(result);
                    }
                });
                return 0;
            }
        };

        passiveReceiver = new IReceiver() {
            @Override
            public int onReceive(byte[] data) {
                taskHelper.submitTask(new PassthroughTask(data), new AsyncTaskCallback<Void, byte[]>() {
                    @Override
                    protected void onComplete(byte[] result) {
                        dispatchData(result);
                    }
                });
                return 0;
            }
        };

        scanReceiver= new IReceiver() {
            @Override
            public int onReceive(byte[] data) {
                taskHelper.submitTask(new PassthroughTask(data), new AsyncTaskCallback<Void, byte[]>() {
                    @Override
                    protected void onComplete(byte[] result) {
                        dispatchData(result);
                    }
                });
                return 0;
            }
        };

        // Monitoring starts before the listener is registered, so a Wi-Fi connection starts a scan
        // and a disconnection stops it without any caller action.
        NetworkMonitor.getInstance().startMonitoring(MSmartSDK.getInstance().getAppContext());
        NetworkMonitor.getInstance().registerWifiNetworkEventListener(new WifiNetworkEventListener() {
            @Override
            public void onWifiConnected(WifiInfo info) {
                LogUtils.i("BroadcastManager", "wifi connected!  start send broadcast");
                startScan();
            }

            @Override
            public void onWifiDisconnected(WifiInfo info) {
                LogUtils.w("BroadcastManager", "wifi disconnected!  stop send broadcast");
                stopScan();
            }
        });

        // Lifecycle callbacks are registered only when the SDK has an Application, and the
        // registration is skipped when getApplication returns null.
        if(MSmartSDK.getInstance().getApplication() != null) {
            MSmartSDK.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * Synchronized so that packets arriving from the three channels reach the observer manager one
     * at a time.
     */
    private synchronized int dispatchData(byte[] data) {
        observerManager.updateSingleData(data);
        return 0;
    }


    // 周期注册
    @Override
    public void registerListenerByPeriod(int remainTimes, RequestCallback<Bundle> callback, BroadcastFilter filter){
        // The callback must be non-null. remainTimes is capped at maxRemainTimes, so a request for
        // 50 becomes 20, while zero or negative values pass through unchanged.
        Util.notNull(callback, "registerListenerByPeriod");
        if (remainTimes > maxRemainTimes){
            remainTimes = maxRemainTimes;
        }

        // Without an available network, the callback gets error 4023 and no observer is added.
        if(!WifiConnectivityManager.isNetAvailable(MSmartSDK.getInstance().getAppContext())) {
            callback.onError(new MSmartError(4023));
            return;
        }

        LogUtils.d("BroadcastManager", "register listener by frequency : callback = " + callback.toString() + " | remaintimes = " + remainTimes);
        observerManager.addObserver(new PeriodBroadcastObserver(remainTimes, callback, filter));
    }

    // 超时注册
    @Override
    public void registerListenerByTimeout(int timeoutMs, RequestCallback<Bundle> callback, BroadcastFilter filter) {

    }

    // 注销
    @Override
    public void unregisterListener(RequestCallback<Bundle> callback) {
        // A null callback is only logged. Otherwise the observer manager removes the observer
        // registered with this callback.
        if (null != callback) {
            LogUtils.d("BroadcastManager", "unregister listener : callback = " + callback.toString());
            observerManager.deleteObserver(callback);
        }else {
            LogUtils.w("BroadcastManager", "unregister listener failed : callBack is null");
        }
    }

    // 立刻搜索
    @Override
    public void findDeviceImmediately(RequestCallback<Bundle> callback, BroadcastFilter filter) {
        // The callback is required, and the filter must be non-null and must not contain the key
        // "ALL" or an empty key. For example, a filter map with keys {"ALL"} fails with 1002 and
        // adds no observer.
        Util.notNull(callback, "findDeviceImmediately");
        if (null == filter) {
            LogUtils.e("BroadcastManager", "findDeviceImmediately failed : filter is null");
            Util.callOnFailure(callback, 1002);
            return;
        } else {
            Set<String> keys = filter.getFilterMap().keySet();
            if (keys.contains("ALL") || keys.contains("")) {
                LogUtils.e("BroadcastManager", "findDeviceImmediately failed : filter is invalid");
                Util.callOnFailure(callback, 1002);
                return;
            }
        }

        LogUtils.d("BroadcastManager", "find device immediately : callback = " + callback.toString());
        observerManager.addObserver(new SingleBroadcastObserver(callback, filter));
    }

    // 局域网内开启扫描
    @Override
    public void startScan() {
        LogUtils.d("BroadcastManager", "start send udp to scan device ");

        // Cancels any earlier send sequence first, so repeated calls, such as one from a Wi-Fi
        // reconnect, do not leave an older session tracked beside the new one.
        cancelScan();

        scanStopped = false;

        // 清零，开始收集
        observerManager.startCollect();

        AsyncTaskHelper h = taskHelper;
        DataBodyNetLanBroadcastRequest q = new DataBodyNetLanBroadcastRequest();
        DataMessageAppliances m = new DataMessageAppliances();
        // The payload is serialised once here and reused unchanged for all four sends in
        // SendBroadcastTask.
        m.mMessageType = 146;
        m.mDeviceID = Util.getDeviceId(null, null);
        m.mDataBody = q;
        final byte[] payload = Util.parcel(m, true);

        // The completion result is ignored. The returned session is kept only so that cancelScan
        // can stop this run.
        scanSession = h.submitTask(new SendBroadcastTask(payload), new AsyncTaskCallback<Void, Bundle>() {
            @Override
            protected void onComplete(Bundle bundle) {
            }
        });
    }

    private void cancelScan(){
        if(null!=scanSession){
            scanSession.cancelTask();
        }
    }

    @Override
    public void stopScan() {
        LogUtils.d("BroadcastManager", "stopScan");
        scanStopped = true;
        cancelScan();
    }

    /**
     * Returns its payload unchanged as a success result, which routes received bytes through the
     * task helper into the completion callback.
     */
    final class PassthroughTask extends CallableTask<Void, byte[]> {
        private byte[] payload;
        public PassthroughTask(byte[] payload) {
            this.payload = payload;
        }

        public AsyncTaskResult<byte[]> call() {
            return getSuccessTaskResult(payload, null);
        }
    }

    /**
     * The channels are created once and reused across scans, but init is called on every run. A
     * passive-channel failure is only logged, while a scan-channel failure returns failure 4007
     * before anything is sent.
     */
    final class SendBroadcastTask extends CallableTask<Integer, Bundle> {
        private byte[] payload;
        public SendBroadcastTask(byte[] payload) {
            this.payload = payload;
        }

        public AsyncTaskResult<Bundle> call() {
            try {

                if (passiveChannel == null) {
                    passiveChannel = new ChannelBroadCast(7083);
                    passiveChannel.setReceiver(passiveReceiver);

                }
                int ret = passiveChannel.init("", 0);
                if (ret != 0) {
                    LogUtils.e("create passive channel failed : " + Code.getCodeMessage(4007));
                }

                if (scanChannel == null) {
                    scanChannel = new ChannelBroadCast(15000);
                    scanChannel.setReceiver(scanReceiver);
                }
                ret = scanChannel.init("", 0);
                if (ret != 0) {
                    LogUtils.e("create new channel failed : " + Code.getCodeMessage(4007));
                    return getFailureTaskResult(4007, Code.getCodeMessage(4007), null);
                }

                if (broadcastSendChannel == null) {
                    broadcastSendChannel = new ChannelBroadCast();
                    broadcastSendChannel.setReceiver(broadcastSendReceiver);
                }
                // Targets the limited broadcast address on port 6445, and the replies come back to
                // broadcastSendReceiver.
                ret = broadcastSendChannel.init("255.255.255.255", 6445);
                if (ret != 0) {
                    LogUtils.e("create send channel failed : " + Code.getCodeMessage(4007));
                }else{
                    if(null!=broadcastSendChannel){
                        broadcastSendChannel.send(payload);
                    }
                    // The sends happen at about 0, 400, 1000 and 1800 ms, followed by a final 400
                    // ms wait, so a full run takes about 2200 ms. An InterruptedException skips
                    // whatever sends remain.
                    Thread.sleep(400);
                    if(null!=broadcastSendChannel){
                        broadcastSendChannel.send(payload);
                    }
                    Thread.sleep(600);
                    if(null!=broadcastSendChannel){
                        broadcastSendChannel.send(payload);
                    }
                    Thread.sleep(800);
                    if (null != broadcastSendChannel) {
                        broadcastSendChannel.send(payload);
                    }
                    Thread.sleep(400);
                }


            } catch (InterruptedException e) {
            }

            // An empty result is returned whether the send channel failed, all sends finished or
            // the sequence was interrupted.
            return new AsyncTaskResult<Bundle>();
        }
    }
}
