/*
 * Holds process-wide state in static fields (application context, login info, screen size,
 * Bluetooth device list, bind and sync states, and shared BLE service and status objects) that
 * other classes read and write directly. onCreate may turn on StrictMode checks, then sets the
 * static context and device vector before it configures the global ImageLoader. Those two fields
 * are therefore non-null only after the application object has been created. A nested handler
 * writes a crash report, built from the Build fields and the stack trace, to external storage and
 * then kills the process.
 */
package com.wellarix.smartpregnancy.activity;

import android.app.ActivityManager;
import androidx.multidex.MultiDexApplication;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.wellarix.smartpregnancy.ble.BLeService;
import com.wellarix.smartpregnancy.entity.PrintLogBean;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.ble.DeviceStatus;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

public class SmartPregnancyApplication extends MultiDexApplication {

    /**
     * Set in onCreate to the application instance; the null check there keeps the first value if
     * onCreate ever runs again.
     */
    public static Context context;
    /**
     * Assigned by SplashActivity.initLogin from stored preferences, so it is null before the
     * splash screen has run.
     */
    public static UserLoginInfo loginInfo; // 登录信息
    /**
     * Stays 0 until SplashActivity.initDevicesInfo stores the default display's width and height
     * in pixels.
     */
    public static float screenWidth = 0; // 屏幕宽度
    public static float screenHeight = 0; // 屏幕高度

    public static DeviceState mDeviceState; // 设备绑定的状态
    public static SyncState mSyncState; // 设备同步的状态
    /**
     * Created in onCreate rather than here; as a Vector its methods are synchronized.
     */
    public static Vector<BluetoothDevice> mBluetoothDevices = null;
    /**
     * Built when the class is loaded, before onCreate, so it exists even while context is still
     * null.
     */
    public static BLeService mBLeService = new BLeService();
    public static boolean mExistMyDeviceActivity = false; // 我的设备页面是否存在
    public static boolean mExistHomeActivity = false;
    public static boolean mExistOtaActivity = false;
    public static boolean isNeedSyncBigData = false;//是否需要同步

    public static DeviceStatus mDeviceStatus = new DeviceStatus();
    public static PrintLogBean mPrintLogBean = new PrintLogBean();

    public static String UmengPushCustomMsg; // 推送自定义数据
    /**
     * Read at the start of onCreate, so it must be true before the application is created for the
     * strict-mode policies to be installed.
     */
    public static boolean DEVELOPER_MODE = false; // 开发者模式

    /**
     * 设备绑定的状态
     */
    public enum DeviceState {
        NOT_BOUND, SEARCHING, BOUNDING, BOUND_SEARCH_FAILED, SEARCH_FINISHED, BOUND_SUCCEED,MY_DEVICE
    }

    /**
     * 设备同步的状态
     */
    public enum SyncState {
        SYNCING, SYNC_SUCCEED, SYNC_FAILED
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the policies also cover the rest of startup. Thread
        // violations show a dialog, and VM violations kill the process.
        if (DEVELOPER_MODE) { // 开发者模式
            // StrictMode exists from API level 9 onward.
            if (Build.VERSION.SDK_INT >= 9) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectAll().penaltyDialog().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectAll().penaltyDeath().build());
            }
        }
        super.onCreate();
        if (context == null) {
            context = this;
        }
        if (mBluetoothDevices == null) mBluetoothDevices = new Vector<BluetoothDevice>();
        
        // Must run after context is assigned, because the image downloader below is built with the
        // static context.
        initImageLoader();
    }

    private void initImageLoader() {
        // Memory cache is capped at 2 MB with frequency-based eviction, and cached bitmaps are
        // limited to 480x800 with one size per image. Three download threads take tasks
        // newest-first (LIFO). Disk files are named by MD5 of the URI. Downloads use a 10 s
        // connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                /** SD卡缓存图片的大小50M */
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000)) // connectTimeout
                // (10 s), readTimeout (30 s)超时时间
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 程序是否在后台运行 true 表示在后台；false 表示在前台
     */
    public boolean isApplicationBroughtToBackground() {
        // Asks only for the top task. If its top activity belongs to another package, the app
        // counts as backgrounded; an empty task list counts as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 全局的异常捕获，把错误信息写入SD卡后结束进程
     */
    private class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * The report holds the formatted current time, each public Build field as "name:value" on
         * its own line, and the stack trace. It is written to <sdcard>/azs/Log/<time>.txt only
         * when external storage is present. Any exception while building or writing is printed and
         * ignored, and the process is killed either way.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            try {
                StringBuffer sb = new StringBuffer();
                sb.append("错误时间:" + MyDateUtils.getFormatCurrentTimeTime3() + "\n");
                // These are static fields, so field.get(null) reads them without an instance.
                Field[] fields = Build.class.getFields();
                for (Field field : fields) {
                    String value = field.get(null).toString();
                    String name = field.getName();
                    sb.append(name + ":" + value + "\n");
                }
                sb.append(stringWriter.toString());

                // 文件保存操作 开始
                if (CommonUtil.isSDcardExist()) {
                    File dir = new File(CommonUtil.getSDCard() + "/azs/Log/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, MyDateUtils.getFormatCurrentTimeTime3() + ".txt");
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(sb.toString().getBytes());
                    fos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


}
