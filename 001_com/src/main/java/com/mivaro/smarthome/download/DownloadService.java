/*
 * Runs zip downloads in the background. Each start intent with the download action has its typeId,
 * versionId and url copied from its extras into the shared ControlVersionStruct instance. That
 * instance is wrapped in a ZipDownloadTask and queued on a ThreadPoolManager created in onCreate.
 * The pool is started by the first command that finds it idle.
 */
package com.mivaro.smarthome.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class DownloadService extends Service {

    private static final String LOG_TAG = DownloadService.class.getSimpleName();
    private ThreadPoolManager mPoolManager = null;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPoolManager = new ThreadPoolManager(0,5);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int onStartCommand;
        // A null intent gets the default Service return value and queues nothing.
        if (intent == null) {
            onStartCommand = super.onStartCommand(intent, flags, startId);
        } else {
            String action = intent.getAction();
            //正常的下载
            if (action != null && action.equals("com.mivaro.smarthome.download")) {
                Bundle bundle = intent.getExtras();
                String typeId = bundle.getString("typeId");
                // A missing versionId reads as 0.
                int versionId = bundle.getInt("versionId", 0);
                String url = bundle.getString("url");
                // Every task receives this same object, so a queued task reads whatever the latest
                // intent wrote into it.
                ControlVersionStruct cvStruct = ControlVersionStruct.getInstance();
                cvStruct.typeId = typeId;
                cvStruct.versionId = versionId;
                cvStruct.url = url;
                ZipDownloadTask task = new ZipDownloadTask(getApplicationContext(),cvStruct);
                mPoolManager.addNormalAsyncTask(task);
            }else if (action != null && action.equals("com.mivaro.smarthome.download.PRIORITY")){

            }

            if (!mPoolManager.isRunning()) {
                mPoolManager.start();
            }
            // START_NOT_STICKY: if the process is killed, the system does not recreate the service
            // until another startService call.
            onStartCommand = START_NOT_STICKY;
        }
        return onStartCommand;
    }
}
