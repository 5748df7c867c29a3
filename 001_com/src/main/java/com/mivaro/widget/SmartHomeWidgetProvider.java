/*
 * Drives a home-screen widget that shows either a tips layout with a login button or a scene grid
 * plus device list, and turns taps on those views into broadcasts back to this provider. onUpdate
 * picks the layout from how many scenes and devices the current user has stored for the widget,
 * wires the click and list-item PendingIntents, and starts WidgetService, which fills the list
 * factories. onReceive dispatches on the broadcast action. Scene taps run a scene through Scene,
 * and mHandler receives the result. Device taps build a JSON command from stored CmdBean rows and
 * send it through ExecuteCmdPanelTask. The static flags isSceneSend and isCmdSend refuse a second
 * tap while a request is outstanding, and onUpdate clears both.
 */
package com.mivaro.widget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mivaro.iot.mqttclientlib.MqttDeviceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.controler.oper.OperReqBean;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.http.task.ExecuteCmdPanelTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.scene.SceneConstants;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.widget.bean.CmdBean;
import com.mivaro.widget.widgetdb.WidgetCmdInfoDBManager;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartHomeWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "SmartHomeWidgetProvider";
    /**
     * Each action string is set on a PendingIntent by setAction or setListAction and matched again
     * by the switch in onReceive, so both sides must change together.
     */
    private static final String SCENE_LIST_ACTION = "sceneClickAction";
    private static final String DEVICE_LIST_ACTION = "deviceClickAction";
    private static final String GO_LOGIN = "gologin";
    private static final String GO_MAIN = "goMain";
    private static final String GO_REFRESH = "goRefresh";
    /**
     * Assigned on every onReceive and read later by the HTTP callback, mHandler and the delayed
     * reset, all of which run after onReceive has returned.
     */
    private Context mContext;
    /**
     * Static, so it is kept across provider instances. It is set when a scene execution starts and
     * cleared 2000 ms after its result in reCoveryThread, or by onUpdate.
     */
    private static boolean isSceneSend = false;
    /**
     * Set just before a device command is sent and cleared in the result callback once a non-null
     * result arrives, or when the command cannot be sent; onUpdate also resets it.
     */
    private static boolean isCmdSend = false;


    /**
     * Also called directly by refreshWidget. It clears both in-flight flags and resets the scene
     * factory's tapped position to -1 and its status to 1, the value mHandler sets after a
     * success, so a refresh also releases a blocked tap.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogX.d(TAG, "---------onUpdate---------");
        isSceneSend = false;
        isCmdSend = false;
        MyRemoteViewsFactory.position = -1;
        MyRemoteViewsFactory.doSuccess = 1;
        final ComponentName componentName = new ComponentName(context, SmartHomeWidgetProvider.class);
        RemoteViews remoteViews;
        // showSetInfo is true when there is no user or the widget DB holds neither scenes nor
        // devices for the user; only then is the tips layout with the login button used.
        if (showSetInfo(context)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.tips_appwidget);
            setAction(context, remoteViews, GO_MAIN, R.id.ll_golauncher);
            setAction(context, remoteViews, GO_LOGIN, R.id.login_btn);
            setAction(context, remoteViews, GO_REFRESH, R.id.refresh_iv);
        } else {
            MqttDeviceUtils.mqttDeviceConnect();
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.smarthome_appwidget);
            setAction(context, remoteViews, GO_MAIN, R.id.ll_golauncher);
            setAction(context, remoteViews, GO_REFRESH, R.id.refresh_iv);
            // Only the first widget id is passed to the two RemoteViewsServices, while the
            // resulting views are applied to every instance at the end through the component name.
            setListAction(context, remoteViews, MyRemoteViewsService.class, SCENE_LIST_ACTION, appWidgetIds[0], R.id.gridview);
            setListAction(context, remoteViews, ListRemoteViewsService.class, DEVICE_LIST_ACTION, appWidgetIds[0], R.id.dev_list);
            // A start without a "tag" extra makes WidgetService reload both scenes and devices and
            // notify the grid and the list.
            context.startService(new Intent(context, WidgetService.class));
        }
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogX.d(TAG, "---------onDeleted---------");
    }

    /**
     * Runs when the last instance is removed: it stops the loader service and records
     * widget_enable as false; onEnabled records it as true.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogX.d(TAG, "---------onDisabled---------");
        context.stopService(new Intent(context, WidgetService.class));
        SharedPreferencesUtils.setParam(context, "widget_enable", false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogX.d(TAG, "---------onEnabled---------");
        SharedPreferencesUtils.setParam(context, "widget_enable", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call lets the standard widget broadcasts reach onUpdate, onEnabled and the
        // others; the switch below handles only this provider's own actions.
        super.onReceive(context, intent);
        LogX.d(TAG, "---------onReceive---------");
        mContext = context;
        String action = intent.getAction();
        switch (action) {
            case SCENE_LIST_ACTION://场景click事件
                StaticUtils.setElementNo("016001003");
                // A missing sceneId becomes 0. The tapped position is stored in the scene factory
                // until reCoveryThread resets it to -1, two seconds after the result.
                Long sceneId = intent.getLongExtra("sceneId", 0);
                MyRemoteViewsFactory.position = intent.getIntExtra("position", -1);
                SceneBean sceneBean = new SceneBean();
                sceneBean.setSceneId(sceneId);
                excuteScene(sceneBean, context);
                break;
            case DEVICE_LIST_ACTION://设备click事件
                StaticUtils.setElementNo("016001002");
                int position = intent.getIntExtra("tag", -1);
                String deviceId = intent.getStringExtra("DeviceId");
                String status = intent.getStringExtra("state");
                // The tag extra must index the device list that ListRemoteViewsFactory currently
                // holds; with 3 devices, tags 0 to 2 pass and a tag of 3 or -1 is rejected.
                if (position < 0 || TextUtils.isEmpty(deviceId) || ListRemoteViewsFactory.mList.size() == 0
                        || position >= ListRemoteViewsFactory.mList.size()) {
                    LogX.e(TAG, "data error");
                    return;
                }
                LogX.d(TAG, "smartDeviceInfo.getDeviceId() = " + ListRemoteViewsFactory.mList.get(position).getDeviceId());
                if (isCmdSend) {
                    ToastUtil.showToast(context, "正在执行...", 1000);
                    return;
                }
                // Returns null when no user id is known. Both null and an empty result send
                // nothing and leave isCmdSend unset.
                List<CmdBean> data = getCmdBean(context, deviceId);
                if (data != null && data.size() > 0) {
                    JSONObject cmd = new JSONObject();
                    // With one row, a state of "1" sends the close command and any other state
                    // sends the open command. For example, power key P gives {"P": closeCmd}.
                    if (data.size() == 1) {
                        CmdBean cmdBean = getCmdBean(context, deviceId).get(0);
                        try {
                            if (status.equals("1")) {
                                cmd.put(cmdBean.getPowerKey(), cmdBean.getCloseCmd());
                            } else {
                                cmd.put(cmdBean.getPowerKey(), cmdBean.getOpenCmd());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (data.size() > 1) {
                        try {
                            if (status.equals("1")) {
                                for (CmdBean cmdBean : data) {
                                    if (!TextUtils.isEmpty(cmdBean.getCloseCmd())) {
                                        cmd.put(cmdBean.getPowerKey(), cmdBean.getCloseCmd());
                                    }
                                }
                            } else {
                                for (CmdBean cmdBean : data) {
                                    if (!TextUtils.isEmpty(cmdBean.getOpenCmd())) {
                                        cmd.put(cmdBean.getPowerKey(), cmdBean.getOpenCmd());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogX.i(TAG, "cmd = " + cmd.toString());
                    // The flag is set before sending; requestCmdtHttpNewPanel clears it when the
                    // device row is missing, when startRequest throws, or when a non-null result
                    // arrives.
                    isCmdSend = true;
                    requestCmdtHttpNewPanel(cmd.toString(), deviceId);
                }
                break;
            case GO_LOGIN:
                StaticUtils.setElementNo("016001001");
                // Without a logged-in user the tap opens the app's launcher activity; otherwise
                // goWidget opens the widget screen.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    goLauncher(context);
                } else {
                    goWidget(context);
                }
                break;
            case GO_REFRESH:
                LogX.i(TAG, "goRefresh");
                refreshWidget(context);
                break;
            case GO_MAIN:
                LogX.i(TAG, "goMain");
                goLauncher(context);
                break;
        }

    }

    /**
     * Re-runs onUpdate for every placed instance, which selects the layout again and restarts the
     * service reload; does nothing when no instance exists.
     */
    private void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, SmartHomeWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a broadcast receiver
     * context rather than from an activity.
     */
    private void goLauncher(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntentForPackage = pm.getLaunchIntentForPackage("com.mivaro.smarthome");
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntentForPackage);
    }

    /**
     * When a task of the package is running, starts WidgetMainActivity directly. Otherwise it
     * launches the package's entry activity with a bundle under "bundle" whose "detail" is
     * "toWidget", for the launched activity to read.
     */
    private void goWidget(Context context) {
        boolean isAppAlive = isAppAlive(context, "com.mivaro.smarthome");
        if (isAppAlive) {
            LogX.i(TAG, "the app process is alive");
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.mivaro.smarthome", "com.mivaro.widget.activity.WidgetMainActivity");
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogX.i(TAG, "the app process is dead");
            PackageManager pm = context.getPackageManager();
            Intent launchIntentForPackage = pm.getLaunchIntentForPackage("com.mivaro.smarthome");
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("detail", "toWidget");
            launchIntentForPackage.putExtra("bundle", bundle);
            context.startActivity(launchIntentForPackage);
        }
    }

    /**
     * Despite its name, widgetId is used as the collection view id; callers pass R.id.gridview.
     * notifyAppWidgetViewDataChanged then makes that view's factory reload its data in every
     * instance.
     */
    public void updateList(Context context, int widgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, SmartHomeWidgetProvider.class);
        int did = widgetId;
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, did);
    }

    /**
     * Compares the class name of each running service with className and returns true on the first
     * match, false for an empty list.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String serviceName = serviceList.get(i).service.getClassName();
            if (serviceName.equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Checks up to 100 running tasks and reports the package alive when either the top activity or
     * the base activity of any task belongs to it.
     */
    public boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        boolean isAppRunning = false;
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                LogX.i(TAG, info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        return isAppRunning;
    }

    /**
     * Null query results count as zero. For example, 0 scenes and 2 devices gives false, so
     * onUpdate shows the list layout.
     */
    private boolean showSetInfo(Context context) {
        WidgetInfoDBManager widgetInfoDBManager = new WidgetInfoDBManager(context);
        String userId;
        int deviceNum = 0;
        int SceneNum = 0;
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
            if (!TextUtils.isEmpty(userId)) {
                List<Long> sceneIds = widgetInfoDBManager.querySceneInfos(userId);
                if (sceneIds != null) {
                    SceneNum = sceneIds.size();
                }
                List<String> deviceIds = widgetInfoDBManager.queryDeviceIds(userId);
                if (deviceIds != null) {
                    deviceNum = deviceIds.size();
                }
            }
        }
        return SceneNum == 0 && deviceNum == 0;
    }


    /**
     * With no network it shows the scene toast and returns without setting isSceneSend. Otherwise
     * it marks a scene as in flight and asks Scene to post the result to mHandler with what 1796.
     */
    private void excuteScene(SceneBean mScene, Context mContext) {
        if (!UIHelper.isNetworkConnected(mContext)) {
            SceneConstants.sceneShowToast(mContext, 0);
            return;
        }
        if (!isSceneSend) {
            isSceneSend = true;
            Scene.getInstance().executeScene(mScene, mHandler, 1796);
        } else {
            ToastUtil.showToast(mContext, "场景执行中...", 500);
        }
    }

    /**
     * The device must exist in the local DB, because its category is sent as the model id; when it
     * is missing, the flag is cleared so later taps are not blocked.
     */
    public void requestCmdtHttpNewPanel(String cmd, String deviceId) {
        SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(deviceId);
        if (smartDeviceInfo == null) {
            isCmdSend = false;
            return;
        }
        ExecuteCmdPanelTask task = new ExecuteCmdPanelTask(mContext);
        OperReqBean bean = new OperReqBean();
        bean.setDeviceId(deviceId);
        bean.setModelId(smartDeviceInfo.getDeviceCategory());
        bean.setCmd(cmd);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result returns before the flag is cleared, so later device taps keep
                // getting the busy toast until onUpdate resets isCmdSend.
                if (result == null) {
                    return;
                }
                isCmdSend = false;
                String code;
                org.json.JSONObject json = null;
                if (result.isSuccess()) {
                    String data = (String) result.getData();
                    try {
                        json = new org.json.JSONObject(data);
                    } catch (Exception e) {
                        LogX.e(TAG, "e=" + e);
                    }
                    if (json == null) {
                        return;
                    }
                    // Code "0" is a silent success, "-3" gets its own toast, and any other code,
                    // unparsable data or a failed request gets the generic failure toast;
                    // unparsable data returns without a toast.
                    code = json.optString("code");
                    if ("0".equals(code)) {
                        return;
                    } else if ("-3".equals(code)) {
                        Toast.makeText(mContext, "您的控制权已被收回，无法操作该设备", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // If startRequest throws, the flag is cleared so the next tap can retry.
        try {
            task.startRequest(bean);
        } catch (Exception e) {
            isCmdSend = false;
            LogX.e(TAG, "e=" + e);
        }
    }

    /**
     * Static and shared with other callers. It returns null rather than an empty list when no user
     * is logged in or the user id is empty.
     */
    public static List<CmdBean> getCmdBean(Context context, String deviceId) {
        String userId = "";
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }
        if (!TextUtils.isEmpty(userId)) {
            WidgetCmdInfoDBManager widgetCmdInfoDBManager = new WidgetCmdInfoDBManager(context);
            List<CmdBean> data = widgetCmdInfoDBManager.queryCmdInfoByDeviceId(deviceId, userId);
            return data;
        }
        return null;
    }

    /**
     * Handler() binds to the looper of the thread that builds the provider, so results are handled
     * there. A null result or any code other than "0" counts as failure: the scene factory status
     * becomes 2 instead of 1, and the grid is redrawn before the delayed reset.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1796) {
                SceneExecuteRes res = (SceneExecuteRes) msg.obj;
                boolean isSuccess = false;
                if (res != null) {
                    String code = res.getCode();
                    if ("0".equals(code)) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    ToastUtil.showToast(mContext, "场景-执行成功", 1000);
                    MyRemoteViewsFactory.doSuccess = 1;
                    updateList(mContext, R.id.gridview);
                    reCoveryThread();
                } else {
                    ToastUtil.showToast(mContext, "场景-执行失败", 1000);
                    MyRemoteViewsFactory.doSuccess = 2;
                    updateList(mContext, R.id.gridview);
                    reCoveryThread();
                }
            }
        }
    };

    /**
     * Two seconds after a scene result, clears the highlighted position and redraws the grid, and
     * only then clears isSceneSend. New scene taps are therefore refused until the reset has run.
     */
    private void reCoveryThread() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyRemoteViewsFactory.position = -1;
                updateList(mContext, R.id.gridview);
                isSceneSend = false;
            }
        }, 2000);
    }

    /**
     * Every button uses request code 0 with FLAG_UPDATE_CURRENT. The PendingIntents stay distinct
     * because their intents differ in action, which Intent.filterEquals compares.
     */
    private void setAction(Context context, RemoteViews remoteViews, String action, int id) {
        Intent intent = new Intent(context, SmartHomeWidgetProvider.class);
        intent.setAction(action);
        remoteViews.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * setRemoteAdapter binds the collection view to the given RemoteViewsService. The template's
     * data URI is built from the intent itself, so the scene and device templates also differ by
     * data. The item extras that onReceive reads arrive through fill-in intents merged into this
     * template.
     */
    private void setListAction(Context context, RemoteViews remoteViews, Class<?> cls, String action, int appWidgetId, int viewId) {
        Intent serviceIntent = new Intent(context, cls);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(viewId, serviceIntent);
        Intent toastIntent = new Intent(context, SmartHomeWidgetProvider.class);
        toastIntent.setAction(action);
        toastIntent.setData(Uri.parse(toastIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(viewId, toastPendingIntent);
    }
}
