/*
 * Runs the agent side of an analytics SDK. It keeps in-memory queues of collected records, turns
 * each named send queue into a parameter map that always carries "sys_data", and either uploads
 * that map on an executor or saves it to DataStore. init stores the build options, registers this
 * object for app lifecycle callbacks and posts initOther to a dedicated HandlerThread. initOther
 * collects device info into storage and installs native crash capture, or in a sub-process a
 * broadcast receiver. Foreground and background callbacks post tasks to that same handler. These
 * start or cancel three scheduled futures, register or drop network and phone listeners, and keep
 * the "appAbnormalExit" flag in storage.
 */
package app.solrenor.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.mivaro.statistics.SolrenorStatisticsProcessor;
import com.mivaro.statistics.MAAService;
import com.mivaro.statistics.agent.outenum.ModuleDataType;

import app.text.MessageBuilder;
import app.solrenor.core.data.AcsData;
import app.solrenor.core.data.ModuleTimeData;
import app.solrenor.core.data.PerfData;
import app.solrenor.core.SysInfo;
import app.solrenor.core.data.TimeData;
import app.solrenor.core.data.TimeSource;
import app.solrenor.core.log.LogFileWriter;
import app.solrenor.core.config.ConfigManager;
import app.solrenor.core.config.SendQueues;
import app.solrenor.core.trace.TraceEntryStore;
import app.solrenor.core.common.ConfigObserver;
import app.solrenor.core.upload.DataSender;
import solrenor.logupload.SendQueueTask;
import app.solrenor.core.collect.AdrMonitor;
import app.solrenor.core.collect.AppInfo2;
import app.solrenor.core.collect.CrashHandler;
import app.solrenor.core.collect.DataStore;
import app.solrenor.core.collect.LogUtil;
import app.solrenor.core.collect.NativeCrashUnits;
import app.solrenor.core.collect.SendQueueDao;
import app.util.AppLifecycle;
import app.util.BoundedQueue;
import app.util.DeviceUtils;
import app.util.FlushTask;
import app.util.NetworkCheckTask;
import app.util.NetworkMonitor;
import app.util.PeriodicTask;
import app.util.PhoneStateTask;
import app.util.RatioUpdateTask;
import app.util.RuntimeState;
import app.util.SubProcessReceiver;
import app.util.ThrottleUtil;
import app.util.thread.BaseSendTask;
import app.util.thread.ThreadPools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The lifecycle listener entry points are onForeground and onBackground. Nearly all state is
 * public and shared with other classes through getInstance().
 */
public class StatisticsService implements AppLifecycle.Listener {
    /**
     * Stays null until init assigns it. sendQueue, sendRemainData and serverSettingTask call
     * execute on it, so those paths need init to have run first.
     */
    public ExecutorService executor;
    public DataSender uploader;
    public ConfigManager configManager;

    /**
     * Holds pipe-delimited records built in addCustomData. buildQueueData joins them under
     * "custom_data" when the "sendQueueCustom" queue is sent or flushed.
     */
    public final List<String> customQueue = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> businessQueue = Collections.synchronizedList(new ArrayList<String>());

    public final List<JSONObject> businessJsonQueue = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<TimeData> timeRecords = Collections.synchronizedList(new ArrayList<TimeData>());
    public final List<String> fstQueue = Collections.synchronizedList(new ArrayList<String>());
    public final List<PerfData> perfQueue = Collections.synchronizedList(new ArrayList<PerfData>());
    public final List<AcsData> acsQueue = Collections.synchronizedList(new ArrayList<AcsData>());
    /**
     * Holds in-progress module timing records, bounded to 50 entries. recordModuleStart and
     * setModuleTime find an entry by building a probe ModuleTimeData from the id alone.
     */
    public final BoundedQueue<ModuleTimeData> moduleTimeCache = new BoundedQueue<ModuleTimeData>(50);

    public final List<JSONObject> miniProgramQueue = Collections.synchronizedList(new ArrayList<JSONObject>());

    public SendQueueDao storage;

    /**
     * Set true only by init. isDataCollectEnabled returns false while it is false, which blocks
     * collection and sending before init.
     */
    public static boolean initialized;
    /**
     * Static and assigned outside this class. init, the handler tasks, storage creation and device
     * info collection all read it.
     */
    public static Context appContext;

    /**
     * Set in initOther. openTime is set by foregroundTask and closeTime by backgroundTask, and
     * backgroundTask stores the last two as "openTime|closeTime" under "time_data".
     */
    public String startTime = "";
    public String openTime = "";
    public String closeTime = "";

    public String channel;
    /**
     * Set when the app goes to the background. The initial 0 means the first foreground always
     * passes the 30-second check in foregroundTask.
     */
    public long lastSendTime = 0;

    public String landType = "G";

    /**
     * Holds build.serverEnv as a string after init, with "1" as the default before then.
     */
    public String serverEnv = String.valueOf(1);

    public boolean isCatchCrash = true;
    public boolean isCatchNativeCrash = true;
    public boolean isUpdateRatio = true;
    public boolean isEnableLocation = false;

    public String appKey = "";

    /**
     * 52428800 bytes is 50 × 1024 × 1024, that is 50 MiB.
     */
    public long maxCacheSize = 52428800L;

    /**
     * Posted by scheduleServerSetting onto the handler thread, or run directly from initOther. The
     * fetch itself is handed to the executor so the handler thread does not wait on the network.
     */
    public final BaseSendTask serverSettingTask = new BaseSendTask() {
        @Override
        public void runTask() {
            // Throttled on the "getServerSetting" key. Calls within the same 3-second window are
            // dropped.
            if (!ThrottleUtil.allow("getServerSetting", 3000)) return;
            // An empty network type is treated as having no connection. The fetch is skipped and
            // an error is logged, and the next attempt waits for another schedule.
            if ("".equals(DeviceUtils.getNetworkType(appContext))) {
                LogUtil.errorLog("当前网络异常，获取采样率失败！ ");
                return;
            }
            executor.execute(new BaseSendTask() {
                @Override
                public void runTask() {
                    // The fetch goes through the lazily created DataSender, which is built with
                    // appKey the first time it is used.
                    getUploader().fetchServerSetting();
                }
            });
        }
    };

    /**
     * Created together with workThread in getHandler. They are replaced if the thread dies.
     */
    public static MainHandler mainHandler;
    public static HandlerThread workThread;

    //切前台收集
    public Runnable foregroundTask = new BaseSendTask() {
        @Override
        public void runTask() {
            // Records the time the session opened, which backgroundTask later pairs with
            // closeTime.
            openTime = AppInfo2.nowString();
            if (isUpdateRatio) {
                scheduleServerSetting();
            }
            // Example: with the background at t=0 and the foreground at t=20 s, 20000 ≤ 30000, so
            // nothing is sent unless DataStore.hasCachedData is set. At t=45 s the remaining data
            // is sent. sendRemainData still applies its own 3-second throttle.
            if (System.currentTimeMillis() - lastSendTime > 30 * 1000 || DataStore.hasCachedData) {
                sendRemainData();
            }
            // cacheMaxTime is in seconds. For example, 60 starts a FlushTask after 60 s and then
            // every 60 s. Zero or a negative value cancels a running flush. The null check stops
            // repeated foregrounds from scheduling twice, so a changed interval only applies after
            // backgroundTask clears the future.
            int CacheMaxTime = StatisticsService.getInstance().getConfig().cacheMaxTime;
            if (CacheMaxTime > 0) {
                if (ConfigObserver.flushFuture == null) {
                    ScheduledExecutorService es = ThreadPools.getScheduler();
                    ConfigObserver.flushFuture = es.scheduleAtFixedRate(
                            new FlushTask(),
                            CacheMaxTime, CacheMaxTime, TimeUnit.SECONDS);
                }
            } else {
                if (ConfigObserver.flushFuture != null && !ConfigObserver.flushFuture.isCancelled()) {
                    ConfigObserver.flushFuture.cancel(true);
                    ConfigObserver.flushFuture = null;
                }
            }
            // serverSettingInterval is in minutes and only applies while isUpdateRatio is on.
            // Turning either off cancels an existing ratio future on the next foreground.
            int serverSettingInterval = StatisticsService.getInstance().getConfig().serverSettingInterval;
            if (StatisticsService.getInstance().isUpdateRatio && serverSettingInterval > 0) {
                if (ConfigObserver.ratioFuture == null) {
                    ScheduledExecutorService es = ThreadPools.getScheduler();
                    ConfigObserver.ratioFuture = es.scheduleAtFixedRate(
                            new RatioUpdateTask(),
                            serverSettingInterval, serverSettingInterval, TimeUnit.MINUTES);

                }
            } else {
                if (ConfigObserver.ratioFuture != null && !ConfigObserver.ratioFuture.isCancelled()) {
                    ConfigObserver.ratioFuture.cancel(true);
                    ConfigObserver.ratioFuture = null;
                }
            }
            // The periodic task runs every 60000 ms whatever the config says. It is scheduled at
            // most once per foreground session and cancelled in backgroundTask.
            if (ConfigObserver.periodicFuture == null) {
                ScheduledExecutorService es = ThreadPools.getScheduler();
                ConfigObserver.periodicFuture = es.scheduleAtFixedRate(
                        new PeriodicTask(), 60000,
                        60000, TimeUnit.MILLISECONDS);
            }
            Context networkContext = appContext;
            try {
                // Registers the connectivity receiver only when none is held, so repeated
                // foregrounds don't register it twice. NetworkCheckTask runs 1000 ms later on the
                // handler. A failure here is logged and does not stop the rest of the task.
                if (NetworkMonitor.receiver == null) {
                    NetworkMonitor.ready = false;
                    NetworkMonitor.receiver = new NetworkMonitor.ConnectivityReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    networkContext.registerReceiver(NetworkMonitor.receiver, filter);
                    StatisticsService.getInstance().getHandler().postDelayed(new NetworkCheckTask(), 1000);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
            try {
                // PhoneStateTask is posted only when both the listener and the manager are null.
                // backgroundTask clears both, so a new one is set up each foreground session.
                if (NetworkMonitor.phoneListener == null && NetworkMonitor.telephonyManager == null) {
                    StatisticsService.getInstance().getHandler().post(new PhoneStateTask(networkContext));
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
            MAAService.resume();
            // Detects an abnormal exit. Each foreground with native crash capture on writes "1",
            // and a completed backgroundTask writes "0". Finding "1" here means the previous
            // foreground was not followed by a completed backgroundTask.
            if (StatisticsService.getInstance().getConfig().nativeCrashEnabled && StatisticsService.getInstance().isNativeCrashEnabled()) {
                String flag = StatisticsService.getInstance().getStorage().getString("appAbnormalExit", "");
                if ("1".equals(flag)) {
                    // 是否有 native_solrenor 文件
                    boolean isExistNativeTraceFile = false;

                    Context context = StatisticsService.getInstance().appContext;
                    // A native crash already flagged in this process counts as trace evidence.
                    // Otherwise any file in the native directory, or failing that in the fatal
                    // directory, counts. A directory that is missing or unreadable gives null and
                    // counts as none.
                    if (!NativeCrashUnits.crashed) {
                        File fatalErrorInfoDirectory = new File(NativeCrashUnits.getNativeDir(context));
                        File[] files = fatalErrorInfoDirectory.listFiles();
                        if (files != null && (files.length > 0)) {
                            isExistNativeTraceFile = true;
                        } else {
                            fatalErrorInfoDirectory = new File(NativeCrashUnits.getFatalDir(context));
                            files = fatalErrorInfoDirectory.listFiles();
                            if (files != null && (files.length > 0)) {
                                isExistNativeTraceFile = true;
                            }
                        }
                    } else {
                        isExistNativeTraceFile = true;
                    }

                    // vivo手机不读取 logcat
                    if (!isExistNativeTraceFile && !DeviceUtils.getManufacturer().contains("vivo")) {
                        Process logcat = null;
                        StringBuilder log = new StringBuilder();
                        int line = 500;
                        BufferedReader reader = null;
                        try {
                            logcat = Runtime.getRuntime().exec("logcat -d -v time -t " + line + " " + "*:W");
                            reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                            String read;
                            while ((read = reader.readLine()) != null) {
                                log.append(read);
                                log.append("\n");
                            }
                            // Drops the trailing newline added after the final line. An empty
                            // capture stays empty and is still recorded.
                            if (log.length() > 0) {
                                log.setLength(log.length() - 1);
                            }
                            logcat.destroy();
                        } catch (Exception le) {
                            LogUtil.exception(le);
                        } finally {
                            try {
                                if (reader != null) {
                                    reader.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                        // The capture is recorded even if the exec failed, in which case it may be
                        // empty.
                        LogUtil.record("AppAbnormalExit", log.toString(), true);
                        // Returning here skips the write below. The flag is already "1", so it
                        // stays "1" until backgroundTask writes "0".
                        return;
                    }
                }
                // Marks this foreground session as open, so a session that ends without
                // backgroundTask is caught on the next foreground.
                StatisticsService.getInstance().getStorage().putString("appAbnormalExit", "1");
            }
        }
    };
    //切后台收集
    public Runnable backgroundTask = new BaseSendTask() {
        @Override
        public void runTask() {
            // Stamped before the sends below, so the next foreground measures its 30-second gap
            // from this moment.
            lastSendTime = System.currentTimeMillis();
            closeTime = AppInfo2.nowString();

            // Saves "openTime|closeTime" under "time_data". The "sendQueueSysInfo" branch of
            // buildQueueData reads this value once and then removes it.
            getStorage().put("time_data", new StringBuffer(100).append(openTime).append("|").append(closeTime).toString());
            // Flushing first persists every queue's payload and the log buffer to DataStore.
            // sendRemainData then dispatches a SendQueueTask for each queue name.
            flushCache();
            sendRemainData();
            // Only the main process broadcasts. Sub-processes register SubProcessReceiver for this
            // action in initOther. setPackage limits delivery to this app's own package.
            if (appContext != null && RuntimeState.process.isMainProcess()) {
                try {
                    Intent intent = new Intent("statistic.action.sendinfo.background");
                    intent.setPackage(appContext.getPackageName());
                    intent.putExtra("process_pid", RuntimeState.process.getPid());
                    appContext.sendBroadcast(intent);
                } catch (Exception e) {
                    LogUtil.error("sendSubProgressBroadcast", e);
                }
            }
            // Clears each future after cancelling it, so the null checks in foregroundTask
            // reschedule them with the config current at that time.
            if (ConfigObserver.flushFuture != null && !ConfigObserver.flushFuture.isCancelled()) {
                ConfigObserver.flushFuture.cancel(true);
                ConfigObserver.flushFuture = null;
            }
            if (ConfigObserver.ratioFuture != null && !ConfigObserver.ratioFuture.isCancelled()) {
                ConfigObserver.ratioFuture.cancel(true);
                ConfigObserver.ratioFuture = null;
            }
            if (ConfigObserver.periodicFuture != null && !ConfigObserver.periodicFuture.isCancelled()) {
                ConfigObserver.periodicFuture.cancel(true);
                ConfigObserver.periodicFuture = null;
            }
            Context context = appContext;
            try {
                // Unregisters the receiver and clears it so the next foreground registers a fresh
                // one. An exception, such as one from a receiver that was never registered, is
                // only logged.
                NetworkMonitor.ConnectivityReceiver receiver = NetworkMonitor.receiver;
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    NetworkMonitor.receiver = null;
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
            try {
                if (NetworkMonitor.phoneListener != null) {
                    TelephonyManager telephonyManager = NetworkMonitor.telephonyManager;
                    if (telephonyManager != null) {
                        // Passing 0 as the events mask stops all phone state callbacks for this
                        // listener before both references are cleared.
                        telephonyManager.listen(NetworkMonitor.phoneListener, 0);
                        NetworkMonitor.phoneListener = null;
                        NetworkMonitor.telephonyManager = null;
                    }
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
            MAAService.pause();
            // Writing "0" marks a normal close, which suppresses the abnormal-exit check on the
            // next foreground.
            getStorage().putString("appAbnormalExit", "0");
            AppInfo2.flushLogs();
        }
    };

    /**
     * A plain Handler bound to the work thread's looper. getHandler creates it.
     */
    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }
    }

    public StatisticsService() {
        // Only construction is needed here, because the reference is not kept.
        new CrashHandler();
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the
     * constructor runs only then.
     */
    public static class SingletonHolder {
        public static final StatisticsService INSTANCE = new StatisticsService();
    }

    public static synchronized StatisticsService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上报剩余数据
     */
    public void sendRemainData() {
        // Throttled per key, so a call within 3 s of the last allowed one returns at once. Sending
        // also needs collection enabled, DataSender.canSend to be true and the main process.
        // Otherwise hasCachedData keeps its value.
        if (!ThrottleUtil.allow("sendRemainData", 3000)) return;
        boolean ret = ConfigObserver.isFalse(isDataCollectEnabled()) || !DataSender.canSend("SendRemainData") || !RuntimeState.process.isMainProcess();
        if (ret) {
            return;
        }
        for (String queue : SendQueues.names) {
            executor.execute(new SendQueueTask(queue));
        }
        // Reset after the tasks are queued, not after they finish.
        DataStore.hasCachedData = false;
    }

    public synchronized void sendAllData() {
        // Unlike sendRemainData, this sends the in-memory queues directly through sendQueue. It
        // does not check the process or DataSender.canSend.
        if (!ThrottleUtil.allow("sendAllData", 3000)) return;
        boolean ret = ConfigObserver.isFalse(isDataCollectEnabled());
        if (ret) {
            return;
        }
        LogUtil.info("StatisticsService", "SendAllData...");
        for (String queue : SendQueues.names) sendQueue(queue);
    }

    /**
     * Maps a send-queue name to its upload parameters. Every branch except "sendQueueSysInfo"
     * wraps one serialized queue with "sys_data". Unknown names return null, as does a serialized
     * value that comes out null. Callers treat null as nothing to send.
     */
    public final Map<String, Object> buildQueueData(String queue) {
        switch (queue) {
            case "sendQueueCustom":
                return buildSingleData("custom_data", AppInfo2.join(customQueue));
            case "sendQueueFst":
                return buildSingleData("fst_data", AppInfo2.join(fstQueue));
            case "sendQueueAdr":
                return buildSingleData("adr_data", AppInfo2.join(AdrMonitor.adrQueue));
            case "sendQueueAcs":
                return buildSingleData("acs_data", AppInfo2.join(acsQueue));
            case "sendQueueMiniProgramError":
                return buildSingleData("miniProgramError_data", AppInfo2.toJsonString("miniProgramErrorDataList", miniProgramQueue));
            case "sendQueueBusiJson":
                return buildSingleData("businessError_json_data", AppInfo2.toJsonString("businessDataList", businessJsonQueue));
            case "sendQueueBusi":
                return buildSingleData("businessError_data", AppInfo2.join(businessQueue));
            case "sendQueueAjaxError":
                return buildSingleData("ajaxError_data", AppInfo2.join(TraceEntryStore.ajaxErrors));
            case "sendQueueHttpAllError":
                return buildSingleData("httpError_data", AppInfo2.join(TraceEntryStore.httpErrors));
            case "sendQueueSysInfo": {
                // The system-info payload is built only when perf or HTTP data is queued. With
                // both empty it returns null, so no upload or DataStore write happens for this
                // queue.
                if(!(!perfQueue.isEmpty() || !TraceEntryStore.httpData.isEmpty())){
                    return null;
                }
                // Building this payload has side effects. It refreshes RuntimeState, removes
                // "time_data" from storage and resets the runtime counter. For example, a second
                // build right after the first gets "" for "time_data".
                RuntimeState.update();
                Map<String, Object> params = new HashMap<>();
                params.put("sys_data", SysInfo.getInstance().toString());
                params.put("run_data", RuntimeState.getRunData().toString());
                params.put("http_data", AppInfo2.join(TraceEntryStore.httpData));
                params.put("perf_data", AppInfo2.join(perfQueue));
                params.put("time_data", getStorage().getString("time_data", ""));
                getStorage().remove("time_data");
                RuntimeState.counter.reset();
                return params;
            }
            case "sendQueueWebView":
                return buildSingleData("wv_webview_data", AppInfo2.join(TraceEntryStore.webViewData));
            case "sendQueueJsError":
                return buildSingleData("wv_jserror_data", AppInfo2.join(TraceEntryStore.jsErrors));
            case "sendQueueWebViewError":
                return buildSingleData("webviewRequestError_data", AppInfo2.toJsonString("webviewRequestErrorDataList", TraceEntryStore.webViewErrors));
        }
        return null;
    }

    public final Map<String, Object> buildSingleData(String key, String value) {
        // A null value yields null so the caller skips the queue. Every non-null payload carries
        // the current "sys_data" alongside the one key.
        if ((value == null)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sys_data", SysInfo.getInstance().toString());
        params.put(key, value);
        return params;
    }

    /**
     * 初始化agent
     */
    public synchronized void init(final SolrenorStatisticsProcessor.Build build) {
        // Synchronized together with the flag, so only the first call configures the agent. Later
        // calls only log a warning.
        if (initialized) {
            LogUtil.warn("StatisticsService", "云迹已初始化,请勿重复配置！");
            return;
        }
        // The assignment inside the condition sets LogUtil.debugMode to the build flag, and the
        // notice is logged only when it is true.
        if ((LogUtil.debugMode = build.isDebug)) {
            LogUtil.notice("云迹debug模式开启，请在发布时把debug关闭");
        }

        isUpdateRatio = build.isUpdateRatio;
        appKey = build.appKey;
        channel = build.channel;
        isEnableLocation = build.isEnableLocation;
        serverEnv = String.valueOf(build.serverEnv);
        isCatchCrash = build.isCatchCrash;
        isCatchNativeCrash = build.isCatchNativeCrash;
        // Set before initialized becomes true, so the send paths gated by isDataCollectEnabled
        // find an executor.
        executor = ThreadPools.getExecutor();
        AppLifecycle.instance.register(appContext, this);
        initialized = true;

        // The MAA configuration and initOther run later on the work thread, so init returns before
        // device info is collected.
        getHandler().post(new BaseSendTask() {
            @Override
            public void runTask() {
                MAAService.configMaa(appContext, build);
                initOther();
            }
        });
    }

    /**
     * The timestamp is taken on the caller's thread before posting, so queueing delay does not
     * shift it. moduleType.ordinal() chooses the field. Ordinal 1 validates, queues and removes
     * the entry. Ordinals 2 to 9 set single timings, and other ordinals do nothing. The mapping
     * depends on the enum's declaration order.
     */
    public void recordModuleStart(final ModuleDataType moduleType, final String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            LogUtil.hint("addModuleInitTimeData", "id不能为空");
            return;
        }
        final long time = AppInfo2.timestamp();

        getHandler().post(new BaseSendTask() {
            @Override
            public void runTask() {

                // The id must already exist in moduleTimeCache. Otherwise the call only logs a
                // hint.
                ModuleTimeData data = moduleTimeCache.find(new ModuleTimeData(moduleId));

                if (data == null) {
                    LogUtil.hint("addModuleInitTimeData", "id不存在，请传入moduleStart返回的值");
                    return;
                }

                switch (moduleType.ordinal()) {
                    case 1:
                        data.createTime = AppInfo2.nowString();
                        data.bootElapsedTime = RuntimeState.bootElapsedTime;
                        data.bootTime = RuntimeState.bootTime;

                        data.currentTime = TimeSource.now();
                        // A negative timestamp leaves endTime as it was.
                        if (time >= 0) {
                            data.endTime = time;
                        }
                        // Valid means a non-empty name and url and each start ≤ its end. For
                        // example, startTime 100 and endTime 250 with both window times 0 passes,
                        // while dataRendStartTime 300 with dataRendEndTime 200 fails.
                        boolean b = !TextUtils.isEmpty(data.name) && !TextUtils.isEmpty(data.url)
                                && data.startTime <= data.endTime && data.switchWindowStartTime <= data.switchWindowEndTime
                                && data.dataRendStartTime <= data.dataRendEndTime && data.domRendStartTime <= data.domRendEndTime;

                        if (b) {
                            LogUtil.debug("addModuleInitTimeData", data.toLogString());

                            fstQueue.add(data.toString());
                            // The 101st queued record triggers an immediate send of the
                            // "sendQueueFst" queue.
                            if (fstQueue.size() > 100) {
                                sendQueue("sendQueueFst");
                            }
                        } else {
                            LogUtil.hint("addModuleInitTimeData", "数据校验失败！(如：url为空、开始时间大于结束时间)");
                        }
                        // The entry is removed whether or not it passed validation, so an id can
                        // be finalized only once.
                        moduleTimeCache.remove(data);
                        break;
                    case 2:
                        // For ordinals 2 to 7 a negative timestamp is dropped without a log.
                        // Ordinals 8 and 9 below store the value without this check.
                        if (time < 0) {
                            return;
                        }
                        data.switchWindowStartTime = time;
                        break;
                    case 3:
                        if (time < 0) {
                            return;
                        }
                        data.switchWindowEndTime = time;
                        break;
                    case 4:
                        if (time < 0) {
                            return;
                        }
                        data.dataRendStartTime = time;
                        break;
                    case 5:
                        if (time < 0) {
                            return;
                        }
                        data.dataRendEndTime = time;
                        break;
                    case 6:
                        if (time < 0) {
                            return;
                        }
                        data.domRendStartTime = time;
                        break;
                    case 7:
                        if (time < 0) {
                            return;
                        }
                        data.domRendEndTime = time;
                        break;
                    case 8:
                        data.getAssetTime = time;
                        break;
                    case 9:
                        data.getLibraryTime = time;
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Each argument is converted through AppInfo2.convertTime. A negative result leaves the
     * current value in place for the four window and render fields.
     */
    public void setModuleTime(final String moduleId, final long switchWindowStartTimeMills,
                              final long switchWindowEndTimeMills, final long dataRendStartTimeMills,
                              final long dataRendEndTimeMills, final long getAssetTimeMills,
                              final long getLibraryTimeMills) {
        if (TextUtils.isEmpty(moduleId)) {
            LogUtil.hint("setModuleTime", "id不能为空");
            return;
        }
        getHandler().post(new BaseSendTask() {
            @Override
            public void runTask() {
                // Like recordModuleStart, this needs an entry already in moduleTimeCache for the
                // id.
                ModuleTimeData data = moduleTimeCache.find(new ModuleTimeData(moduleId));

                if (data == null) {
                    LogUtil.hint("setModuleTime", "id不存在，请传入moduleStart返回的值");
                    return;
                }
                long switchWindowStartTime = AppInfo2.convertTime(switchWindowStartTimeMills);
                if (switchWindowStartTime >= 0) {
                    data.switchWindowStartTime = switchWindowStartTime;
                }

                long switchWindowEndTime = AppInfo2.convertTime(switchWindowEndTimeMills);
                if (switchWindowEndTime >= 0) {
                    data.switchWindowEndTime = switchWindowEndTime;
                }

                long dataRendStartTime = AppInfo2.convertTime(dataRendStartTimeMills);
                if (dataRendStartTime >= 0) {
                    data.dataRendStartTime = dataRendStartTime;
                }

                long dataRendEndTime = AppInfo2.convertTime(dataRendEndTimeMills);
                if (dataRendEndTime >= 0) {
                    data.dataRendEndTime = dataRendEndTime;
                }

                // Asset and library times are overwritten unconditionally, including with negative
                // converted values.
                data.getAssetTime = AppInfo2.convertTime(getAssetTimeMills);
                data.getLibraryTime = AppInfo2.convertTime(getLibraryTimeMills);
                LogUtil.debug("setModuleTime", data.toLogString());
            }
        });
    }

    /**
     * 收集自定义信息
     *
     * @param dataType
     * @param key
     * @param name
     * @param value
     */
    public void addCustomData(final String dataType, final String key, final String name, final Object value, boolean disPartition, final boolean isSend) {
        // Returns before any work when collection is off, so nothing is queued.
        boolean isIgnore = ConfigObserver.isFalse(isDataCollectEnabled());

        if (isIgnore) {
            return;
        }
        // Sampling applies only when disPartition is true. A draw from AppInfo2.random(100) above
        // customSampleRate drops the record. For example, a rate of 30 and a draw of 45 drops it,
        // while a draw of 30 keeps it.
        if (disPartition && AppInfo2.random(100) > getConfig().customSampleRate) {
            LogUtil.debug("addCustomData", MessageBuilder.of("概率性失败！当前采样率：").append(getConfig().customSampleRate).toString());
            return;
        }

        getHandler().post(new BaseSendTask() {
            @Override
            public void runTask() {
                // The record is formatted on the handler thread, so createTime is when the task
                // runs, not when the caller called.
                String createTime = AppInfo2.nowString();
                String type = dataType;
                String k = name;
                String v = "";
                // Strings over 4000 characters are cut to 4000 plus "...", and are escaped only
                // for an "ERROR" type compared without case. Numbers use String.valueOf, and Maps
                // are encoded below. Any other type is logged and becomes "", but the record is
                // still queued.
                if (value instanceof String) {
                    v = (String) value;
                    if (v.length() > 4000) {
                        v = v.substring(0, 4000) + "...";
                        LogUtil.hint("addCustomData", "CustomData >4000,截断操作");
                    }
                    if ("ERROR".equalsIgnoreCase(type)) {
                        v = AppInfo2.escape(v);
                    }
                } else if (value instanceof Number) {
                    v = String.valueOf(value);
                } else if (value instanceof Map) {
                    StringBuilder map = new StringBuilder(128);
                    int index = 0;
                    // Each entry becomes "#$#key:value:X", where X is S, B, T or D for String,
                    // Boolean, Calendar or Number. Values of other types get only "#$#key:".
                    // Example: {a:"x", n:5} gives "#$#a:x:S#$#n:5:D", and substring(3) strips the
                    // leading marker to leave "a:x:S#$#n:5:D". The order follows the map's
                    // iteration.
                    for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                        index++;
                        // index is incremented before the test, so 30 entries are kept and the
                        // 31st stops the loop.
                        if (index > 30) {
                            LogUtil.hint("addCustomData", "CustomData.key-value >30,截断操作");
                            break;
                        }
                        Object _key = entry.getKey();
                        Object _value = entry.getValue();
                        map.append("#$#").append(_key).append(":");
                        if (_value instanceof String) {
                            String tmp = (String) _value;

                            if (tmp.length() > 2000) {
                                tmp = tmp.substring(0, 2000) + "...";
                                LogUtil.hint("addCustomData", "key:" + _key + ",value >2000,截断操作");
                            }
                            if ("ERROR".equalsIgnoreCase(type)) {
                                tmp = AppInfo2.escape(tmp);
                            }
                            map.append(tmp).append(":").append("S");
                        } else if (_value instanceof Boolean) {
                            map.append(_value).append(":").append("B");
                        } else if (_value instanceof Calendar) {
                            map.append(AppInfo2.formatTime(((Calendar) _value).getTimeInMillis())).append(":").append("T");
                        } else if (_value instanceof Number) {
                            map.append(_value).append(":").append("D");
                        }
                    }
                    // An empty map, or one with no entries, encodes as "".
                    v = map.length() == 0 ? "" : map.substring(3);
                } else {
                    LogUtil.hint("addCustomData", "未知数据类型,抛弃！");
                    v = "";
                }

                // Record layout is createTime|type||name|value, and the third field is always
                // empty.
                customQueue.add(new StringBuffer(100)
                        .append(createTime).append("|")
                        .append(type).append("|")
                        .append("").append("|")
                        .append(k).append("|")
                        .append(v).toString());
                LogUtil.debug("addCustomData", new StringBuffer("CustomData{")
                        .append("createTime='").append(createTime).append('\'')
                        .append(", dataType='").append(type).append('\'')
                        .append(", key='").append(k).append('\'')
                        .append(", value='").append(v).append('\'')
                        .append(", hiro_trace_id='").append("").append('\'')
                        .append('}').toString());

                // A send happens when the queue passes 20 records or when the caller asks with
                // isSend. For example, the 21st record triggers it.
                if (customQueue.size() > 20 || isSend) {
                    sendQueue("sendQueueCustom");
                }
            }
        });

    }


    /**
     * Becomes true once a location with code "0" and non-empty province and city is stored.
     * initOther restores it from the stored "locationCode".
     */
    public boolean locationSet = false;

    /**
     * 地理位置信息
     *
     * @param country
     * @param street
     * @param province
     * @param city
     * @param longitude
     * @param latitude
     * @param code
     */
    public void setLocation(String country, String street, String province, String city, String longitude, String latitude, String code) {
        // Rejects the call when collection is off, or when a location is already set and the new
        // code is not "0". A code "0" call always proceeds and recomputes locationSet.
        boolean is0 = "0".equals(code);
        boolean isIgnore = ConfigObserver.isFalse(isDataCollectEnabled());

        if (isIgnore || (locationSet && !is0)) {
            LogUtil.warn("Location", "定位设置失败, 配置问题或业务方已设置过");
            return;
        }
        locationSet = is0 && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city);

        // Null arguments are skipped rather than cleared, so earlier stored values for those keys
        // remain.
        ContentValues value = new ContentValues();

        if (country != null) {
            value.put("locationCountry", country);
        }
        if (street != null) {
            value.put("locationStreet", street);
        }
        if (province != null) {
            value.put("locationProvince", province);
        }
        if (city != null) {
            value.put("locationCity", city);
        }
        if (longitude != null) {
            value.put("longitude", longitude);
        }
        if (latitude != null) {
            value.put("latitude", latitude);
        }
        if (code != null) {
            value.put("locationCode", code);
        }
        // Writes all present fields in one putAll, then refreshes SysInfo so later "sys_data"
        // includes them. An all-null call writes nothing.
        if (value.size() > 0) {
            getStorage().putAll(value);
            SysInfo.getInstance().refresh();
        }

    }


    /**
     * 获取配置
     */
    public synchronized ConfigManager getConfig() {
        // Created lazily under the instance lock, with this service passed to its constructor.
        if (configManager == null) {
            configManager = new ConfigManager(this);
        }
        return configManager;
    }


    /**
     * 数据采集策略开关
     */
    public boolean isDataCollectEnabled() {

        // Three gates apply in order: init done, the collect switch on, and appStatus not 0. Each
        // failure logs and returns false.
        if (ConfigObserver.isFalse(StatisticsService.initialized)) {
            Log.e("SnSolreNor", "云迹SDK未初始化!");
            return false;
        }
        if (ConfigObserver.isFalse(getConfig().collectEnabled)) {
            LogUtil.alert("数据采集失败，数据采集开关已关闭; " +
                    "请至云迹官网-应用设置-启用数据采集开关");
            return false;
        }
        if (getConfig().appStatus == 0) {
            LogUtil.alert("数据采集失败，应用被禁用；请至云迹官网-启用应用");
            return false;
        }
        return true;
    }


    public synchronized DataSender getUploader() {
        // Built once with appKey as it is at first use. A call before init builds it with the
        // default "" key, which later appKey changes do not replace.
        if (uploader == null) {
            uploader = new DataSender(appKey);
        }
        return uploader;
    }

    /**
     * 生成ZIP文件名
     */
    public String buildZipName(String name) {
        // Example shape: "<now>_<deviceId>_7_crash.zip", where the digit is a random 0 to 9.
        return new StringBuilder().append(AppInfo2.nowString()).append("_")
                .append(SysInfo.getInstance().deviceId).append("_")
                .append(new Random().nextInt(10)).append("_")
                .append(name).append(".zip").toString();
    }

    public synchronized SendQueueDao getStorage() {
        // Created lazily with the static appContext under the instance lock.
        if (storage == null) {
            storage = new SendQueueDao(StatisticsService.getInstance().appContext);
        }
        return storage;
    }

    public void sendQueue(final String name) {
        // Parameters are built on the calling thread, which for the sys-info queue also consumes
        // "time_data". A null result means nothing is queued for upload.
        final Map<String, Object> params = buildQueueData(name);
        if ((params == null)) {
            return;
        }
        executor.execute(new BaseSendTask() {
            @Override
            public void onRejected(ThreadPoolExecutor executor) {
                String json = AppInfo2.toJson(params);
                DataStore.save(name, json, params);
            }

            @Override
            public void runTask() {
                String json = AppInfo2.toJson(params);
                getUploader().send(name, json, params, true);
            }
        });
    }

    public void onBackground() {
        LogUtil.trace(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onBackground");
        // 判断ADR/ANR捕获开关变化
        if (AdrMonitor.monitoring) {
            LogUtil.debug("CatchAdrUnits", "ADR/ANR Monitor Stop!");
            Looper.getMainLooper().setMessageLogging(null);
        }
        getHandler().postDelayed(backgroundTask, 300);
    }

    public void onForeground() {
        LogUtil.trace(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onForeground");
        // 判断ADR/ANR捕获开关变化, 重新设置监听器
        if (!AdrMonitor.monitoring && StatisticsService.getInstance().isDataCollectEnabled()) {
            AdrMonitor.adrEnabled = AppInfo2.isAdrEnabled();
            AdrMonitor.anrEnabled = StatisticsService.getInstance().getConfig().anrEnabled;
            if (AdrMonitor.adrEnabled || AdrMonitor.anrEnabled) {
                AdrMonitor.startMonitor();
                if (AdrMonitor.adrEnabled && AdrMonitor.anrEnabled) {
                    LogUtil.debug("CatchAdrUnits", "ADR,ANR Monitor Start!");
                } else if (AdrMonitor.adrEnabled) {
                    LogUtil.debug("CatchAdrUnits", "ADR Monitor Start!");
                } else if (AdrMonitor.anrEnabled) {
                    LogUtil.debug("CatchAdrUnits", "ANR Monitor Start!");
                }
                Looper.getMainLooper().setMessageLogging(AdrMonitor.printer);
            }
        }

        // Unlike onBackground, the foreground work is posted with no delay.
        getHandler().post(foregroundTask);
    }

    /**
     * 刷新缓存数据并阻塞等待
     */
    public void sendBlocking() {
        try {
            boolean ret = ConfigObserver.isFalse(isDataCollectEnabled());
            if (ret) {
                return;
            }
            // Flushes queues and the log buffer to storage, then blocks the caller for about one
            // second while CrashHandler.blockingSend is true.
            CrashHandler.blockingSend = true;
            flushCache();
            AppInfo2.flushLogs();
            Thread.sleep(1 * 1000);
            CrashHandler.blockingSend = false;
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public String buildDefaultZipName() {
        // Same shape as buildZipName without the name part, for example "<now>_<deviceId>_3.zip".
        return new StringBuilder().append(AppInfo2.nowString()).append("_")
                .append(SysInfo.getInstance().deviceId).append("_")
                .append(new Random().nextInt(10))
                .append(".zip").toString();
    }

    public void scheduleServerSetting() {
        // Removing any pending run first keeps at most one serverSettingTask waiting. The delay is
        // nextInt(30) × 1000, so 0 to 29000 ms in whole seconds.
        if (!ThrottleUtil.allow("scheduleServerSetting", 3000)) return;
        getHandler().removeCallbacks(serverSettingTask);
        getHandler().postDelayed(serverSettingTask, new Random().nextInt(30) * 1000);
    }

    public boolean isNativeCrashEnabled() {
        return isCatchNativeCrash;
    }

    public boolean isNormalLogSampled() {
        // Any positive rate counts as sampled. No random draw is made, so a rate of 1 and a rate
        // of 100 give the same result.
        boolean sample = getConfig().normalLogSampleRate > 0;
        LogUtil.verbose(MessageBuilder.of("正常日志文件采样率：").append(getConfig().normalLogSampleRate)
                .append("，是否采集: ").append(sample ? "采集" : "不采").toString());
        return sample;
    }

    public boolean isUrgentLogSampled() {
        boolean sample = getConfig().urgentLogSampleRate > 0;
        LogUtil.verbose(MessageBuilder.of("紧急日志文件采样率：").append(getConfig().urgentLogSampleRate)
                .append("，是否采集: ").append(sample ? "采集" : "不采").toString());
        return sample;
    }

    /**
     * Marked for worker threads. It returns the shared SysInfo instance.
     */
    @WorkerThread
    public SysInfo getSysInfo() {
        return SysInfo.getInstance();
    }

    public final void collectDeviceInfo() {
        // Gathers device, app and network facts into one ContentValues and writes them with a
        // single putAll at the end.
        Context append = StatisticsService.getInstance().appContext;

        String connectType = "";
        // The SSID is read only on WIFI and only with ACCESS_WIFI_STATE granted. Otherwise
        // connectType stays "" and is still reported.
        if ("WIFI".equals(DeviceUtils.getNetworkType(append))) {
            // 添加并授权android.permission.ACCESS_WIFI_STATE
            if (!DeviceUtils.hasPermission(append, "android.permission.ACCESS_WIFI_STATE")) {
                LogUtil.errorLog("权限错误，请添加并授权android.permission.ACCESS_WIFI_STATE");
            } else {
                try {
                    WifiManager wifiManager = (WifiManager) append.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo != null) {
                            connectType = connectionInfo.getSSID();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("getWifiSSID Error", e);
                }
            }

        }
        MAAService.setNetworkType(connectType);
        // The channel resolves in order: the build channel, then the cached
        // ConfigObserver.channel, then the manifest meta-data, then "11000". The flag 128 is
        // PackageManager.GET_META_DATA. A missing metaData bundle throws and is ignored, which
        // leads to the default.
        if (TextUtils.isEmpty(channel)) {
            Context channelContext = appContext;
            if (ConfigObserver.channel == null) {
                try {
                    Object metaChannel = channelContext.getPackageManager()
                            .getApplicationInfo(channelContext.getPackageName(), 128).metaData
                            .get("Suning_MobAd_CHANNEL");
                    if (metaChannel != null) {
                        ConfigObserver.channel = metaChannel.toString();
                    }
                } catch (Exception e) {
                    // 读取失败时使用默认渠道
                }
                if (TextUtils.isEmpty(ConfigObserver.channel)) {
                    ConfigObserver.channel = "11000";
                }
            }
            channel = ConfigObserver.channel;
        }
        String prevVersionName = getStorage().getString("sysAppVersionName", "");
        ContentValues value = new ContentValues();
        // A previous version is written only when the stored name differs from the current one. On
        // first run the stored "" differs, so "sysAppPreviousVersionName" is written as "".
        if (!prevVersionName.equals(ConfigObserver.getVersionName(StatisticsService.getInstance().appContext))) {
            value.put("sysAppPreviousVersionName", prevVersionName);
        }
        value.put("sysAppChannel", channel);
        value.put("sysConnectType", connectType);
        // screenLayout & 0xf is the screen size class. A value of 3 (large) or 4 (xlarge) labels
        // the device a tablet, and anything smaller a phone.
        value.put("sysDeviceType", (StatisticsService.getInstance().appContext.getResources()
                .getConfiguration().screenLayout & 0xf) >= 3
                ? "平板" : "手机");
        value.put("sysDeviceResolution", DeviceUtils.getScreenResolution(StatisticsService.getInstance().appContext));
        value.put("sysDeviceManufacturer", DeviceUtils.getManufacturer());
        value.put("sysDeviceID", DeviceUtils.getDeviceId3(StatisticsService.getInstance().appContext));
        value.put("sysDeviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        value.put("sysDeviceSDK", Build.VERSION.RELEASE);
        value.put("sysOperatingSystemName", Build.DISPLAY);

        int operatorType = DeviceUtils.getSimOperatorType(StatisticsService.getInstance().appContext);
        String provider;
        // Operator codes 1, 2 and 3 map to named carriers. Any other code, including unknown, maps
        // to "其他".
        switch (operatorType) {
            case 1:
                provider = "中国移动";
                break;
            case 2:
                provider = "中国联通";
                break;
            case 3:
                provider = "中国电信";
                break;
            default:
                provider = "其他";
        }
        value.put("sysNetworkProvider", provider);
        value.put("sysPackageName", StatisticsService.getInstance().appContext.getPackageName());
        value.put("sysAppVersionName", ConfigObserver.getVersionName(StatisticsService.getInstance().appContext));
        value.put("sysAppVersionCode", ConfigObserver.getVersionCode(StatisticsService.getInstance().appContext));
        String appName = "";
        Context nameContext = appContext;
        try {
            appName = nameContext.getPackageManager().getPackageInfo(nameContext.getPackageName(), 0).applicationInfo
                    .loadLabel(nameContext.getPackageManager()).toString();
        } catch (Exception e) {
            // 获取失败时应用名为空
        }
        value.put("sysAppName", appName);
        value.put("sysLandType", landType);
        value.put("sysAppKey", appKey);

        // root 检测：test-keys、su 应用、su/magisk 文件、which su
        boolean root = false;
        Context rootContext = appContext;
        String tags = Build.TAGS;
        // Root is checked in order: a build with test-keys tags, then whether the first listed
        // package is installed, then su or magisk files in the listed directories, then "which
        // su". Finding the package sets root and skips the file and command checks.
        if (tags != null && tags.contains("test-keys")) {
            root = true;
        } else {
            try {
                String[] packages = {"com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
                        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
                        "com.topjohnwu.magisk"};
                rootContext.getPackageManager().getPackageInfo(packages[0], 0);
                root = true;
            } catch (Exception e) {
                // Reaching this catch usually means the package lookup failed, and that failure is
                // logged before the file checks run.
                LogUtil.error("DeviceUtils", e);
                String[] paths = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
                        "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/xbin/",
                        "/system/sd/xbin/", "/system/usr/we-need-root/", "/cache/", "/data/", "/dev/"};
                for (String path : paths) {
                    if (new File(path + "su").exists() || new File(path + "magisk").exists()) {
                        root = true;
                        break;
                    }
                }
                if (!root) {
                    Process process = null;
                    try {
                        process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                        // Root is true when "which su" prints at least one line. An exec failure
                        // leaves root false.
                        root = new BufferedReader(new InputStreamReader(process.getInputStream()))
                                .readLine() != null;
                    } catch (IOException e1) {
                        LogUtil.error("DeviceUtils", e1);
                    } finally {
                        if (process != null) {
                            process.destroy();
                        }
                    }
                }
            }
        }
        value.put("sysDeviceRoot", root ? "1" : "0");
        value.put("sysDeviceApiLevel", String.valueOf(Build.VERSION.SDK_INT));
        // The agent version string is a fixed literal stored with each device record.
        value.put("sysCloudTraceVersion", "C4.1.0-okhttp310-maa");
        getStorage().putAll(value);
    }


    public final void initOther() {
        // Runs on the work thread after init. Any Throwable is caught at the end, so a failure
        // here is logged and does not end the handler thread.
        try {
            startTime = AppInfo2.nowString();

            // RuntimeState must be initialised before collectDeviceInfo and the isMainProcess
            // checks below use its process data.
            RuntimeState.init(appContext);
            collectDeviceInfo();

            // 支持多进程采集
            if (RuntimeState.process.isMainProcess()) {
                // Native crash capture is installed only in the main process, with collection
                // enabled, both native crash switches on and an SDK level above 18. mkdir creates
                // a single directory level, and a failure is recorded instead of installing.
                if (isDataCollectEnabled() &&
                        isCatchNativeCrash && getConfig().nativeCrashEnabled && Build.VERSION.SDK_INT > 18) {
                    Context mAppContext = appContext;
                    try {
                        File nativeFatalErrorDir = new File(NativeCrashUnits.getNativeDir(mAppContext));
                        if (!nativeFatalErrorDir.exists()) {
                            boolean result = nativeFatalErrorDir.mkdir();
                            if (result) {
                                NativeCrashUnits.install(nativeFatalErrorDir);
                            } else {
                                LogUtil.record("CatchNativeCrashUnits",
                                        "make dir native_solrenor failed!", true);
                            }
                        } else {
                            NativeCrashUnits.install(nativeFatalErrorDir);
                        }
                    } catch (Throwable t) {
                        LogUtil.recordError("CatchNativeCrashUnits", t, true);
                    }
                }
            } else {
                if (appContext != null && !RuntimeState.process.isMainProcess()) {
                    try {
                        LogUtil.trace("registerSubProgressReceiver");
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("statistic.action.sendinfo.background");
                        // Sub-processes listen for the broadcast that the main process sends from
                        // backgroundTask.
                        appContext.registerReceiver(new SubProcessReceiver(), filter);
                    } catch (Exception e) {
                        LogUtil.error("registerSubProgressReceiver", e);
                    }
                }
            }

            // A missing key reads as "-1", so locationSet is true only when a stored code of "0"
            // exists.
            locationSet = "0".equals(getStorage().getString("locationCode", "-1"));
            SysInfo sysInfo = SysInfo.getInstance();
            LogUtil.debug("SysData", sysInfo.describe());

            // Run directly on this thread right after setup, so the first server-setting fetch
            // does not wait for a foreground. It is still throttled and needs a network.
            serverSettingTask.run();
        } catch (Throwable t) {
            LogUtil.error("StatisticsService.initOther", t);
        }
    }

    public Handler getHandler() {
        // Double-checked creation. A null handler short-circuits before workThread is read, and a
        // thread that has died is replaced along with its handler.
        if ((mainHandler == null || !workThread.isAlive())) {
            synchronized (MainHandler.class) {
                if ((mainHandler == null || !workThread.isAlive())) {
                    workThread = new HandlerThread("statistics:MainWork");
                    workThread.start();
                    mainHandler = new MainHandler(workThread.getLooper());
                }
            }
        }
        return mainHandler;
    }


    /**
     * 刷新内存缓存数据
     */
    public final synchronized void flushCache() {
        // Persists each queue's current payload to DataStore in order. Queues whose payload is
        // null are skipped, and building the sys-info payload has the side effects noted in
        // buildQueueData.
        for (String queue : SendQueues.names) {
            Map<String, Object> params = buildQueueData(queue);
            if ((params != null)) {
                String json = AppInfo2.toJson(params);
                DataStore.save(queue, json, params);
            }
        }
        StringBuffer log = LogFileWriter.buffer;
        // Writes any buffered log text to the current log file. An empty buffer skips the write.
        if (log.length() > 0) {
            LogFileWriter.write(log.toString(), LogFileWriter.currentFile());
        }
    }

}
