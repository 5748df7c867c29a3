/*
 * Loads what the widget shows: the scenes and devices the user has added to it. It publishes them
 * into the static lists of MyRemoteViewsFactory and ListRemoteViewsFactory and then calls
 * notifyAppWidgetViewDataChanged on the grid or list. A start without a "tag" extra reloads both:
 * devices synchronously from the local DB, and scenes through a network query that may first fetch
 * and store a key, with results arriving on mHandler. A start with tag "refreshDevice" and a "mac"
 * extra only updates that device's state in the current list. START_STICKY lets the system restart
 * the service with a null intent, which takes the full reload path.
 */
package com.mivaro.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.http.OpenGetKeyResponse;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.http.task.GetKeyTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.ArrayList;
import java.util.List;

public class WidgetService extends Service {

    public static final String TAG = "zhsq";

    public static String pushMessage = "";
    private String userId = "";
    private ComponentName cn;
    private AppWidgetManager mgr;
    /**
     * Cleared and refilled by initDeviceData, then handed by reference to
     * ListRemoteViewsFactory.mList, so the factory reads the same list object this service
     * changes.
     */
    private static List<SmartDeviceInfo> devices = new ArrayList<SmartDeviceInfo>();
    private WidgetInfoDBManager widgetInfoDBManager;
    /**
     * allSences holds the raw query result, sences the scenes with content, addsences those also
     * stored for the widget, and addScenes the scene ids read from the widget DB.
     */
    private List<SceneBean> allSences = new ArrayList<SceneBean>();
    private List<SceneBean> addsences = new ArrayList<SceneBean>();
    private List<SceneBean> sences = new ArrayList<SceneBean>();
    private List<Long> addScenes = new ArrayList<Long>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG, "in onCreate");
        widgetInfoDBManager = new WidgetInfoDBManager(WidgetService.this);
        mgr = AppWidgetManager.getInstance(WidgetService.this);
        cn = new ComponentName(WidgetService.this, SmartHomeWidgetProvider.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "in onStartCommand");
        //更新数据，并通知MyRemoteViewsFactory更新每个item
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }

        if (intent == null || intent.getStringExtra("tag") == null) {
            initSceneData();
            initDeviceData();
        } else {
            if (intent.getStringExtra("tag").equals("refreshDevice")) {
                Log.w(TAG, "tag = refreshDevice");
                updateDeviceData(intent.getStringExtra("mac"));
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "in onDestroy");
    }

    /**
     * The result follows the order of the widget DB ids, and ids missing from the full device list
     * are dropped. For example, widget ids [B, A] and devices [A, B, C] give [B, A]. An empty
     * result is still published and notified, so the list empties too.
     */
    private void initDeviceData() {
        devices.clear();
        //从widgetInfoDB中取出包含的所有deviceId
        //获取数据库中添加的设备
        List<SmartDeviceInfo> smartDeviceInfos = null;
        int deviceNum = 0;
        if (userId != null && DbSingleton.getDeviceList(userId) != null) {
            smartDeviceInfos = DbSingleton.getDeviceList(userId);
            deviceNum = smartDeviceInfos.size();
        }

        if (deviceNum != 0) {
            List<String> addDevices = widgetInfoDBManager.queryDeviceIds(userId);
            //循环添加smartDeviceInfos内容
            for (String addDevice : addDevices) {
                for (SmartDeviceInfo aLlDevice : smartDeviceInfos) {
                    if (aLlDevice.getDeviceId().equals(addDevice)) {
                        devices.add(aLlDevice);
                        break;
                    }
                }
            }
        }

        ListRemoteViewsFactory.mList = devices;
        //更新ListView
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.dev_list);
    }


    /**
     * Only the first device whose MAC matches gets its state set copied from the DB row with the
     * same device id; the list is notified even when nothing matched.
     */
    private void updateDeviceData(String mac) {
        for (SmartDeviceInfo smartDeviceInfo : ListRemoteViewsFactory.mList) {
            if (smartDeviceInfo.getDeviceMac().equals(mac)) {
                String deviceId = smartDeviceInfo.getDeviceId();
                SmartDeviceInfo smartDeviceInfo1 = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(deviceId);
                smartDeviceInfo.setDeviceStateSet(smartDeviceInfo1.getDeviceStateSet());
                break;
            }
        }
        //更新ListView
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.dev_list);
    }

    private void initSceneData() {
        LogX.d(TAG, "-----initSceneData------");
        requestKey();
    }

    /**
     * Without a stored key, GetKeyTask runs first: a success with code "0" stores the key and
     * posts 1032, which starts the scene query. Any other outcome posts nothing, so the grid keeps
     * its previous contents.
     */
    private void requestKey() {
        if (TextUtils.isEmpty(ApplicationUtils.getInstance().getKey())) {
            GetKeyTask task = new GetKeyTask();
            task.setHeadersTypeAndParamBody(0, "");
            task.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    final Message msg = mHandler.obtainMessage();
                    if (result.isSuccess()) {
                        OpenGetKeyResponse ogkbody = null;
                        try {
                            ogkbody = new Gson().fromJson((String) result.getData(), OpenGetKeyResponse.class);
                        } catch (Exception e) {
                            LogX.e(TAG, "getKey:e=" + e);
                        }
                        if (ogkbody == null) {
                            return;
                        }
                        String code = ogkbody.getCode();
                        if ("0".equals(code)) {
                            ApplicationUtils.getInstance().setKey(ogkbody.getData());
                            msg.what = 1032;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            });
            task.execute();
        } else {
            Scene.getInstance().querySceneList(mHandler, 1792);
        }
    }


    /**
     * Created on the service's main thread, so the scene query and key callbacks are handled
     * there. 1032 chains into the scene query, and 1792 carries the scene list in msg.obj.
     */
    public Handler mHandler = new Handler() {

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1032://sdk认证成功
                    LogX.i(TAG, "-------getKey success-------");
                    Scene.getInstance().querySceneList(mHandler, 1792);
                    break;
                case 1792:
                    addsences.clear();
                    // Message.getData() creates an empty Bundle when none is set, so this test
                    // always passes and allSences is taken from msg.obj.
                    if (msg.getData() != null) {
                        allSences = (ArrayList<SceneBean>) msg.obj;
                    }
                    //屏蔽空场景
                    sences.clear();
                    if (allSences != null) {
                        for (SceneBean scenebean : allSences) {
                            List<?> content = scenebean.getSceneContentList();
                            if (content != null && content.size() != 0) {
                                sences.add(scenebean);
                            }
                        }
                    }
                    // The result follows the order of the queried scenes, not the widget DB order;
                    // for example, scenes [S1, S2, S3] and stored ids [S3, S1] give [S1, S3].
                    addScenes = widgetInfoDBManager.querySceneInfos(userId);
                    if (sences != null) {
                        for (int i = 0; i < sences.size(); i++) {
                            for (int j = 0; j < addScenes.size(); j++) {
                                if (sences.get(i).getSceneId().equals(addScenes.get(j))) {
                                    addsences.add(sences.get(i));
                                    break;
                                }
                            }
                        }
                    }

                    // The factory's list is cleared and refilled in place rather than replaced, so
                    // any reference the factory already holds sees the new scenes.
                    MyRemoteViewsFactory.mList.clear();
                    MyRemoteViewsFactory.mList.addAll(addsences);
                    mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.gridview);
                    break;
            }
        }

    };

}
