/*
 * Starts, supervises and stops a local server process that the SDK talks to through the shared
 * UsdkClient. Starting runs off the main thread: the context and thread are checked, state moves
 * from UNSTART to STARTING under stateLock, config files and the server binary are extracted from
 * app assets into the server directory, and the client connects, launching the binary when no
 * server answers. The client then registers, and the handshake records serverVersion; a version
 * that differs from the bundled one makes the controller stop the running server and launch the
 * bundled one. Success registers a receiver that forwards network and screen events and sets
 * STARTED; any failure disconnects and returns to UNSTART. Stopping unregisters the receiver,
 * resets state and clears dispatcher tasks, the device map and network info, and the async
 * variants run the same calls on a BackgroundTask.
 */
package com.galdarix.uhome.usdk.api;

import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_CONNECT_USERVER_FAILED;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_INVALID_PARAM;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_LOAD_SDK_FILES_FAILED;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_STARTING;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_START_FAILED;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.RET_USDK_OK;
import static com.galdarix.uhome.usdk.api.uSDKState.STATE_STARTED;
import static com.galdarix.uhome.usdk.api.uSDKState.STATE_STARTING;
import static com.galdarix.uhome.usdk.api.uSDKState.STATE_UNSTART;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.io.IoUtils;
import com.galdarix.library.common.io.StreamUtils;
import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.common.task.BackgroundTask;
import com.galdarix.library.common.util.AppInfo;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.NetworkInfo;
import com.galdarix.library.common.util.ThrowableUtils;
import com.galdarix.uhome.device.request.LogLevelSetReq;
import com.galdarix.uhome.device.request.NetworkChangeNotify;
import com.galdarix.uhome.device.request.ServerStopReq;
import com.galdarix.uhome.device.request.SystemEventNotify;
import com.galdarix.uhome.usdk.base.SdkInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.SdkApi;
import com.galdarix.uhome.usdk.api.interfaces.SdkErrorHandler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class SdkController implements SdkErrorHandler, SdkApi {

    private Context context;

    private IuSDKManagerListener managerListener;

    /**
     * Static accessor the anonymous receiver uses to reach the shared client of a given
     * controller.
     */
    public static UsdkClient getClient(SdkController sdkController) {
        return sdkController.client;
    }

    private UsdkClient client;

    /**
     * Written only through setState; isStarted and getState read it without the lock, and
     * stateLock guards only the check-and-set step in doStart.
     */
    private uSDKState state;

    private Object stateLock;

    /**
     * Filled by handshakeListener or setServerVersion; until a handshake reports a non-empty
     * version it stays null, so getSdkVersion prints "null" after the dash.
     */
    private String serverVersion;

    /**
     * Fresh controllers begin UNSTART and share the UsdkClient singleton; the SDK version is also
     * pushed into Logger2's static field here.
     */
    public SdkController() {

        state = STATE_UNSTART;
        stateLock = new Object();
        client = UsdkClient.getInstance();
        Logger2.sdkVersion = SdkInfo.Build.getVersion();
    }

    /**
     * Registered only by onStartSuccess, so events reach the server only while started; each
     * handled action becomes one notify request sent with the default timeout of 5, and any other
     * action is ignored.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Logger2.info("SystemEventReceiver.onReceive" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                NetworkChangeNotify notify = new NetworkChangeNotify();
                notify.setApSsid(NetworkInfo.getApSsid(context));
                notify.setNetType(NetworkInfo.getNetType(context));
                getClient(SdkController.this).sendDefault(notify);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {

                SystemEventNotify eventNotify = new SystemEventNotify();
                eventNotify.setEvent("UNLOCK");
                getClient(SdkController.this).sendDefault(eventNotify);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                SystemEventNotify eventNotify = new SystemEventNotify();
                eventNotify.setEvent("LOCK");
                getClient(SdkController.this).sendDefault(eventNotify);
            }
        }
    };

    /**
     * Deletes any file in the server directory whose name starts with uSDKServer and whose version
     * differs from the bundled one, copies the bundled binary if it is missing, verifies it, and
     * only then tightens permissions. Because stale files go first, a stale file that already has
     * the current server name is removed and copied again.
     */
    private void loadServerFiles(Context context, List<String> fileList)
            throws IOException {
        Logger2.info("begin to load server files");
        File dir = DeviceIdParser.getServerDir(context);
        // remove old files
        File[] dirFiles = dir.listFiles(serverFileFilter);
        File serverFile = new File(dir, SdkInfo.getServerFileName());
        if (dirFiles.length > 0) {
            CollectionUtils.forEach(Arrays.asList(dirFiles), oldFileDeleter);
        }
        if (!serverFile.exists()) {
            copyServerFile(context, fileList);
        }
        verifyServerFile(context, serverFile, fileList);
        // After the verification is completed, the file permissions need to be
        // changed
        boolean readableChanged = serverFile.setReadable(false, false);
        boolean ownerReadableChanged = serverFile.setReadable(true);
        // make the server file read-only
        boolean writableChanged = serverFile.setWritable(false, false);
        Logger2.info(
                "change server permission: readable<%s>,useronly readable<%s>,writable<%s>",
                readableChanged, ownerReadableChanged, writableChanged);
        Logger2.info("load server files done");
    }

    /**
     * The context is checked before the thread, so a null or non-Application context reports
     * ERR_USDK_INVALID_PARAM even when called on the main thread.
     */
    private uSDKErrorConst checkConditions(Context context) {

        uSDKErrorConst result = checkContext(context);
        if (result != RET_USDK_OK) {
            return result;
        }

        // check thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.error("checkConditions error, this thread is UI Thread!");
            result = ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        return result;
    }

    /**
     * isStarted is checked once without the lock as a fast path and both states are checked again
     * under stateLock, so two concurrent callers cannot both move to STARTING; the second caller
     * gets ERR_USDK_STARTING.
     */
    private uSDKErrorConst doStart(Context context) {
        if (isStarted()) {
            Logger2.info("uSDK is already start : " + Process.myPid());
            return RET_USDK_OK;
        }

        uSDKErrorConst result = checkConditions(context);
        if (result != RET_USDK_OK) {
            return result;
        }

        // check and set state
        synchronized (stateLock) {
            if (STATE_STARTING == getState()) {
                Logger2.info("uSDK is starting : " + Process.myPid());
                return ERR_USDK_STARTING;
            }
            if (STATE_STARTED == getState()) {
                Logger2.info("uSDK is already start : " + Process.myPid());
                return RET_USDK_OK;
            }

            setState(STATE_STARTING);
        }

        // Once the state is STARTING, every exit below, including the early returns, passes
        // through the finally block, which leaves the state either STARTED or UNSTART.
        try {
            NetworkInfo.prepare(context);

            // extract files
            if (!extractFiles(context)) {
                Logger2.info("load uServer file and config files failed!");
                result = ERR_USDK_LOAD_SDK_FILES_FAILED;
                return result;
            }

            // first attempt and connect server
            Logger2.info("try connect server for the first time.");
            // Flags (true, true): first try up to three connects to an already running server, and
            // launch the bundled binary only if none answers.
            result = connectServer(context, true, true);
            if (result != RET_USDK_OK) {
                return result;
            }

            // stop the running server and start it again
            if (!isServerVersionMatch()) {
                client.sendDefault(new ServerStopReq());
                result = connectServer(context, false, true);
            }

        } catch (Exception e) {
            result = ERR_USDK_START_FAILED;
            Logger2.error("uSDK start failed:" + ThrowableUtils.getStackTrace(e));
        } finally {
            if (result == RET_USDK_OK) {
                onStartSuccess(context);
            } else {
                onStartFailed(result);
            }
        }
        return result;
    }

    /**
     * The context is stored before registerReceivers because that method registers on
     * this.context. The state becomes STARTED only after registration, which is the state
     * unregisterReceivers later requires.
     */
    private void onStartSuccess(Context context) {
        this.context = context;

        // register networkReceiver
        registerReceivers();
        // change state
        setState(STATE_STARTED);

        Logger2.info("uSDK start ok, version is " + SdkInfo.Build.getVersion() + "-" + serverVersion + ",Release date is " + SdkInfo.Build.getReleaseDate() + ", ClientId is " + UsdkClient.getInstance().clientId);
    }

    /**
     * Only an Application instance is accepted, so an Activity or Service context is rejected; the
     * accepted context is kept for receiver registration after start.
     */
    private uSDKErrorConst checkContext(Context context) {
        if (null == context) {
            Logger2.error("uSDK start error, the context is null!");
            return ERR_USDK_INVALID_PARAM;
        }

        if (!(context instanceof Application)) {
            Logger2.error("uSDK start error, the context is not application Context!");
            return ERR_USDK_INVALID_PARAM;
        }
        return RET_USDK_OK;
    }

    /**
     * Accepts the stale server files that should be deleted. For example, "uSDKServerL_2.0" has
     * the "uSDKServerL_" prefix stripped to "2.0", and the file is accepted when that version does
     * not match the bundled server version. Names not starting with uSDKServer are always kept.
     */
    private FilenameFilter serverFileFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String filename) {
            if (TextUtils.isEmpty(filename) || !filename.startsWith("uSDKServer")) {
                return false;
            }
            String localVersion = filename.replaceAll("uSDKServerL?_", "");
            Logger2.info("local server version is %s, server in aar is %s.", localVersion, SdkInfo.Build.getAarServerVersion());
            return !ThrowableUtils.isVersionMatch(SdkInfo.Build.getAarServerVersion(), localVersion);
        }
    };

    /**
     * Write access is restored first because loadServerFiles leaves the binary read-only; the
     * delete result is returned to CollectionUtils.forEach.
     */
    private CollectionUtils.Operation<File> oldFileDeleter = new CollectionUtils.Operation<File>() {

        @Override
        public boolean apply(File item) {
            item.setWritable(true);
            Logger2.info("delete old server file:%s", item.getName());
            return item.delete();
        }
    };

    /**
     * Makes the binary executable if needed, then launches it as "<path> -d <dir>/ -l <level>"
     * with up to two attempts. An attempt counts as successful when Runtime.exec does not throw;
     * the process exit is never checked. A failed chmod returns ERR_USDK_CHMOD_USERVER_FAILED and
     * two failed launches return ERR_USDK_EXEC_USERVER_FAILED.
     */
    private uSDKErrorConst startServer(Context context) {

        File serverDir = DeviceIdParser.getServerDir(context);
        File serverFile = new File(serverDir, SdkInfo.getServerFileName());
        String filePath = serverFile.getAbsolutePath();
        String startServerInfo = "Run into start uSDKServer "
                + filePath;
        Logger2.info(startServerInfo);

        if (!serverFile.canExecute()) {
            if (!serverFile.setExecutable(true)) {
                return uSDKErrorConst.ERR_USDK_CHMOD_USERVER_FAILED;
            }
        }

        // Logger2.level holds the ordinal stored by initLogInternal; it is passed to
        // uSDKLogLevelConst.getInstance to produce the -l argument, so the log level set before
        // start applies to the launched server.
        String logParameterValue = uSDKLogLevelConst.getInstance(Logger2.level).getValue();
        String command = String.format("%s -d %s/ -l %s ", filePath, serverDir.getAbsolutePath(), logParameterValue);

        for (int i = 0; i < 2; ++i) {
            if (execCommand(command)) {
                return uSDKErrorConst.RET_USDK_OK;
            }
        }

        return uSDKErrorConst.ERR_USDK_EXEC_USERVER_FAILED;
    }

    /**
     * Reads the asset folder listing, then copies config files before server files. Any exception,
     * including the RuntimeExceptions thrown by copyServerFile and verifyServerFile, turns into
     * false, which doStart maps to ERR_USDK_LOAD_SDK_FILES_FAILED.
     */
    private boolean extractFiles(Context context) {
        // get assertFile list
        try {
            List<String> fileList = Arrays.asList(context.getAssets().list("com.galdarix.uhome.usdk"));
            copyConfigFiles(context, fileList);
            loadServerFiles(context, fileList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Makes up to three connect attempts and disconnects after each failure. It sleeps 100 ms
     * between attempts but not after the last one, so a server that is down costs at most 200 ms
     * of sleep plus the three connect attempts.
     */
    private boolean connectWithRetry() {
        // retry for 3 times
        Logger2.info("try connect server for 3 times");
        int connectCount = 3;
        boolean connectSucc = false;
        for (int i = 0; i < connectCount; i++) {
            connectSucc = client.connect();
            if (connectSucc) {
                break;
            }
            try {
                client.disconnect();
                if (i < (connectCount - 1)) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                Logger2.error("try ConnectWork catch exception:"
                        + ThrowableUtils.getStackTrace(e));
            }
        }
        return connectSucc;
    }

    /**
     * Compares the bundled server version with the version the handshake reported; serverVersion
     * keeps its earlier value when the handshake reports an empty version.
     */
    private boolean isServerVersionMatch() {
        return ThrowableUtils.isVersionMatch(SdkInfo.Build.getAarServerVersion(), serverVersion);
    }

    /**
     * UsdkClient.register calls this only when registration returns RET_USDK_OK; an empty version
     * is logged and leaves serverVersion unchanged.
     */
    public UsdkClient.ServerVersionListener handshakeListener = new UsdkClient.ServerVersionListener() {

        @Override
        public synchronized void onVersion(String version) {

            if (!TextUtils.isEmpty(version)) {
                serverVersion = version;
                Logger2.info("Shake hands success,running server version is:"
                        + version);
            } else {
                Logger2.info("Shake hands fail,running server version is:"
                        + version);
            }
        }
    };


    @Override
    public void startSdkAsync(final Context context, final IuSDKCallback callback) {

        new BackgroundTask<Void, Void, uSDKErrorConst>() {
            @Override
            public uSDKErrorConst doInBackground(Void... voids) {
                return startFromTask(SdkController.this, context);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (null != callback) {
                    callback.onCallback(result);
                } else {
                    Logger2.warn("startSDK callback is null,so give up callback");
                }
            }
        }.execute();
    }

    @Override
    public void onServerExit() {
        client.disconnect();

        if (!this.isStarted()) {
            Logger2.info("sdk not start,so give up this connect error msg.");
            return;
        }

        //异常连接断开的时候，也需要停止其他线程任务。
        Logger2.error("Server was exit,so try to stop SDK");
        SystemClock.sleep(500);
        uSDKDeviceManager.getSingleInstance().handleSDKConnectError(this);
    }

    @Override
    public uSDKErrorConst startSdk(Context context) {
        return doStart(context);
    }

    @Override
    public IuSDKManagerListener getManagerListener() {
        return managerListener;
    }

    /**
     * Clearing the context makes a later unregisterReceivers a no-op, and returning to UNSTART
     * lets a later start try again.
     */
    public void onStartFailed(uSDKErrorConst result) {

        //uSDK start failed, clear resources
        context = null;
        client.disconnect();

        setState(STATE_UNSTART);

        Logger2.info("uSDK start failed, result is " + result);
    }

    @Override
    public boolean isStarted() {

        return STATE_STARTED == getState();
    }

    @Override
    public synchronized uSDKErrorConst stopSdk() {
        Logger2.info("stop sdk now!");

        if (!uSDKManager.getSingleInstance().isSDKStart()) {
            Logger2.error("sdk is not start so stopSDK OK!!");
            return RET_USDK_OK;
        }

        // receivers are only unregistered while the state is still started
        unregisterReceivers();

        setState(STATE_UNSTART);

        //清理线程任务
        DeviceEventDispatcher.getInstance().clear();

        //设备map，也要在这里进行释放
        uSDKDeviceManager.getSingleInstance().getDeviceMap().clear();
        /**
         * 这里释放 ip和网关绑定等信息。
         */
        NetworkInfo.release();

        // The client connection is dropped last, after the dispatcher tasks, the device map and
        // network info are released.
        client.disconnect();
        return RET_USDK_OK;
    }

    /**
     * Static bridge that lets startSdkAsync's background task call the private doStart.
     */
    public static uSDKErrorConst startFromTask(final SdkController controller,
                                               final Context context) {
        return controller.doStart(context);
    }

    /**
     * With isConnectServer set, connectWithRetry is tried first. If no connection exists and
     * isStartServer is set, the binary is launched, then one more connect is made, and a failure
     * there disconnects and returns ERR_USDK_CONNECT_USERVER_FAILED. For example, (true, true)
     * with no server running makes three failed connects, one launch, one connect and then the
     * register call. The result of a connected call is always the register result.
     */
    private uSDKErrorConst connectServer(final Context context, boolean isConnectServer, boolean isStartServer) {

        Logger2.info("doConnectServer:isConnectServer=%s,isStartServer=%s",
                isConnectServer, isStartServer);
        boolean connectSucc = false;
        if (isConnectServer) {
            connectSucc = connectWithRetry();
        }

        if (!connectSucc) {
            if (isStartServer) {
                //connect failed, try start server
                uSDKErrorConst result = startServer(context);
                if (result != RET_USDK_OK) {
                    Logger2.warn("client start uServer fail!");
                    return result;
                }
            }

            if (!client.connect()) {
                Logger2.warn("client connect to uServer fail!");
                client.disconnect();
                return ERR_USDK_CONNECT_USERVER_FAILED;
            }
        }
        return client.register(context, handshakeListener);
    }

    /**
     * Overwrites serverVersion directly without a handshake and echoes the value back to the
     * caller.
     */
    public static String setServerVersion(final SdkController controller,
                                          String version) {
        controller.serverVersion = version;
        return version;
    }

    /**
     * A RuntimeException here, when the asset listing lacks the server file name, is caught by
     * extractFiles and reported as a load failure.
     */
    private void copyServerFile(Context context, List<String> fileList) throws IOException {
        String serverName = SdkInfo.getServerFileName();
        if (!fileList.contains(serverName)) {
            throw new RuntimeException("Server file not exist in aar.");
        }
        copyAssetFile(context, serverName);
    }

    @Override
    public String getSdkVersion() {
        return SdkInfo.Build.getVersion()
                + "-"
                + serverVersion;
    }

    @Override
    public String getAppId(Context context) {
        return AppInfo.getAppId(context);
    }

    @Override
    public void stop() {

        stopSdk();
    }

    public static uSDKErrorConst initLogFromTask(final SdkController controller,
                                                 final uSDKLogLevelConst level,
                                                 final boolean writeFile) {
        return controller.initLogInternal(level, writeFile);
    }

    /**
     * The main-thread check comes before the null check. The level ordinal and the write-file flag
     * are stored in Logger2's static fields even when the SDK is not started, so a later server
     * launch uses them. The server is sent a LogLevelSetReq with timeout 5 only when the SDK is
     * started, and the response's errNo is mapped back to a uSDKErrorConst.
     */
    private uSDKErrorConst initLogInternal(final uSDKLogLevelConst level,
                                           final boolean writeFile) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.error("InitLog error, this thread is UI Thread!");
            return ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        if (null == level) {
            Logger2.error("InitLog error," + "level must not be null");
            return ERR_USDK_INVALID_PARAM;
        }

        // save to itself
        Logger2.level = level.ordinal();
        Logger2.writeFile = writeFile;

        if (!isStarted()) {
            return RET_USDK_OK;
        }

        LogLevelSetReq request = new LogLevelSetReq();
        try {
            request.setLevel(level.getValue());
            request.setFileMaxSize(Logger2.fileMaxSize);
            request.setWriteFile(writeFile);
            request.setFilePath(Logger2.filePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        return uSDKErrorConst.getErrorConstById(client.send(request, 5)
                .getErrNo());
    }

    @Override
    public void initLogAsync(final uSDKLogLevelConst level, final boolean writeFile, final IuSDKCallback callback) {

        new BackgroundTask<Void, Void, uSDKErrorConst>() {

            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return initLogFromTask(SdkController.this, level, writeFile);
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (null != callback) {
                    callback.onCallback(result);
                } else {
                    Logger2.warn("initLog callback is null,so give up callback");
                }
            }
        }.execute();

    }

    @Override
    public uSDKErrorConst initLog(final uSDKLogLevelConst level,
                                  final boolean writeFile) {
        return initLogInternal(level, writeFile);
    }

    @Override
    public void stopSdkAsync(final IuSDKCallback callback) {

        new BackgroundTask<Void, Void, uSDKErrorConst>() {
            @Override
            public uSDKErrorConst doInBackground(Void... params) {
                return stopSdk();
            }

            @Override
            public void onPostExecute(uSDKErrorConst result) {
                if (null == callback) {
                    Logger2.info("stopSDK callback is null ,so give up callback");
                } else {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }


    /**
     * Runtime.exec(String) splits the command on whitespace, so neither path in the command may
     * contain spaces. After a launch that does not throw, the calling thread sleeps 500 ms before
     * success is reported.
     */
    private boolean execCommand(String command) {
        try {

            Runtime.getRuntime().exec(command);

            Logger2.info("exec " + command + " success!");
            SystemClock.sleep(500);
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Copies only assets whose names end in "_config_v2", and only when no file of that name
     * exists yet in the server directory, so existing config files are never overwritten.
     */
    private void copyConfigFiles(Context context, List<String> fileList)
            throws IOException {
        Logger2.info("begin to load config files");
        File dir = DeviceIdParser.getServerDir(context);

        for (String fileName : fileList) {
            // resolve the file in the server dir, then check it
            File file = new File(dir, fileName);

            if (fileName.endsWith("_config_v2") && !file.exists()) {
                copyAssetFile(context, fileName);
            }
        }
        Logger2.info("load config files done");
    }

    /**
     * An unreadable file that cannot be made readable throws at once. A file that fails
     * DeviceIdParser.isValidServerFile is replaced from assets once and checked again, and a
     * second failure throws. Both exceptions surface as a load failure in extractFiles.
     */
    private void verifyServerFile(Context context, File serverFile,
                                  List<String> fileList) throws IOException {
        if (!serverFile.canRead() && !serverFile.setReadable(true)) {
            throw new RuntimeException("server file can not read");
        }

        if (!DeviceIdParser.isValidServerFile(serverFile)) {
            // Copy the file to the folder first
            copyServerFile(context, fileList);
            // Re-verify
            if (!DeviceIdParser.isValidServerFile(serverFile)) {
                throw new RuntimeException("uServer in aar is invalid");
            }
        }
    }

    @Override
    public void setManagerListener(IuSDKManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    @Override
    public uSDKState getState() {
        return state;
    }

    public void setState(uSDKState state) {
        Logger2.info("setState to :" + state.name());
        this.state = state;
    }

    /**
     * Copies the asset "com.galdarix.uhome.usdk/<filename>" to a file of the same name in the
     * server directory. Write access is requested first because an earlier load leaves the server
     * binary read-only. The input stream is closed even when the copy throws, and the exception
     * still reaches the caller.
     */
    private void copyAssetFile(Context context, String filename)
            throws IOException {
        AssetManager assetManager = context.getAssets();
        Logger2.info("begin to copy file:%s", filename);
        InputStream in = null;
        try {
            File outfile = new File(DeviceIdParser.getServerDir(context), filename);
            if (!outfile.canWrite()) {
                outfile.setWritable(true);
            }
            in = assetManager.open(String.format("%s/%s", "com.galdarix.uhome.usdk", filename));
            StreamUtils.copy(in, outfile);
            Logger2.info("copy file:%s done.", outfile.getAbsolutePath());
        } finally {
            IoUtils.closeQuietly(in);
        }
    }


    @Override
    public uSDKErrorConst onSocketDisconnect() {
        Logger2.info("onSocketDisconnect");
        return connectServer(context, true, true);
    }

    /**
     * Acts only while the SDK is started and a context is held; the context is cleared afterwards,
     * so a second call does nothing.
     */
    public void unregisterReceivers() {
        if (isStarted() && null != context) {
            context.unregisterReceiver(networkReceiver);
            context = null;
        }
    }
}
