/*
 * Checks whether MqttDeviceService is running and starts it if it is not. When started as a
 * service, onStartCommand runs the check once and schedules a periodic job that targets this same
 * class, so later checks arrive through onStartJob. Both paths share jobContent. The job id is
 * fixed, so scheduling again replaces the earlier job instead of adding a second one.
 */
package com.mivaro.iot.mqttclientlib.service;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobWakeUpService extends JobService {

    private int JobWakeUpId = 1;
    private String TAG = JobWakeUpService.class.getSimpleName();
    private boolean mHaveKey = false;

    public JobWakeUpService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogX.d(TAG, "-------------定时任务服务开启------------");
        jobContent();

        //设置任务执行周期,执行间隔时间是1分钟
        JobInfo.Builder builder = new JobInfo.Builder(JobWakeUpId, new ComponentName(this, JobWakeUpService.class));
        // The requested period is one minute (DateUtils.MINUTE_IN_MILLIS), but the platform may
        // stretch it to its own minimum interval.
        builder.setPeriodic(DateUtils.MINUTE_IN_MILLIS);
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogX.d(TAG, "-------------开始执行定时任务------------");
        jobContent();

        // Returning false tells the scheduler the work finished synchronously, so jobFinished
        // never has to be called.
        return false;
    }

    private void jobContent(){
        if (!serviceAlive(MqttDeviceService.class.getName())) {
            //启动Service
            Intent service = new Intent(this, MqttDeviceService.class);
            startService(service);
        }

        LogX.d(TAG, "mHaveKey-----------" + mHaveKey);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the scheduler not to retry a run that was stopped early.
        return false;
    }

    /**
     * Logs the whole running-service list as JSON, then compares each entry's class name with the
     * given fully qualified name. It returns false for an empty list and true at the first match.
     */
    private boolean serviceAlive(String serviceName) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = mActivityManager.getRunningServices(200);//最多取出200个正在运行的服务
        Gson gson = new Gson();
        LogX.d(TAG,"services=="+gson.toJson(services));
        if (!(services.size() > 0)) {
            return false;
        }
        boolean mIsRun = false;
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().toString().equals(serviceName)) {
                mIsRun = true;
                break;
            }
        }
        return mIsRun;
    }
}
