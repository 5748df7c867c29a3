/*
 * Uploads the statistics JSON built by MAAStatBean on a repeating schedule. startTimer runs at
 * most once per process and only when MAAGlobal.mecdnOpen is set; it schedules StatTimerTask on a
 * java.util.Timer, and each tick calls postStat. postStat skips calls that come too close
 * together, then hands a background HTTP POST to TaskExecutor. The singleton holds the shared
 * state: the started flag, the timer objects and the time of the last attempt.
 */
package com.mivaro.maa.stat;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.maa.GlobalContext;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.log.Logger2;
import com.mivaro.maa.task.TaskExecutor;
import com.mivaro.maa.util.NetUtil2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 请求统计定时器
 */
public class StatTimer {

    /**
     * Only startTimer sets this, and nothing in this class clears it, so the first successful
     * start decides the schedule for good.
     */
    public boolean started = false;//是否启动
    public Timer timer = null;
    public StatTimerTask timerTask = null;

    private long lastPostTime = 0L;
    /**
     * The default is two minutes; startTimer replaces it only when given a positive gap.
     */
    private long intervalMillis = 120000;//上传定时器的间隔，单位为毫秒
    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a half-built object.
     */
    private static volatile StatTimer instance;

    private StatTimer() {}

    public static StatTimer getInstance() {
        if (instance == null) {
            synchronized (StatTimer.class) {
                if (instance == null) {
                    instance = new StatTimer();
                }
            }
        }
        return instance;
    }

    /**
     * 开启统计定时器
     */
    public final void startTimer(int gap) {
        try {
            //已经开启直接return，定时器要保证只能有一个
            if (started) {
                return;
            }
            //只有在允许接入MECDN的情况下才会上传统计数据
            if (!MAAGlobal.mecdnOpen) {
                return;
            }
            Logger2.debug("MAATimer", "startStatTimer");
            // The flag is set before the timer is created, so a second call made while this one is
            // still scheduling returns at the check above.
            started = true;

            // The gap is given in seconds, so a gap of 60 gives 60000 ms. A gap of zero or less
            // keeps the current interval.
            if (gap > 0) {
                this.intervalMillis = gap * 1000L;
            }
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new StatTimerTask();
            }
            if (timer != null && timerTask != null) {
                // Timer.schedule with a period runs with a fixed delay, and the first upload
                // happens one interval after the start, not right away.
                timer.schedule(timerTask, this.intervalMillis,
                        this.intervalMillis);
            }
        } catch (Exception e) {
            Logger2.error("MAATimer", "StatTimerTask--startTimer failure");
        }
    }

    /**
     * 计时器任务类
     */
    public final class StatTimerTask extends TimerTask{

        private StatTimerTask() {}

        @Override
        public final void run() {
            // The task runs on the Timer thread and passes the global context, not any context
            // held by the caller.
            postStat(GlobalContext.getContext());
        }

    }

    /**
     * 上报最新的业务统计情况
     */
    public final void postStat(Context context) {
        // The global context is checked here, but the network check later uses the context
        // parameter.
        if (GlobalContext.getContext() == null) {
            return;
        }

        //如果2次上传的时间小于2秒, 本次不提交
        if (Math.abs(System.currentTimeMillis() - lastPostTime) <= 2000) {
            Logger2.info("MAATimer", "提交统计间隔时间太短");
            return;
        }
        // The time is recorded before the upload, so the throttle counts attempts, including ones
        // that fail later.
        lastPostTime = System.currentTimeMillis();

        Logger2.debug("MAATimer", "try to post StatToMecdn");
        TaskExecutor.init();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // When offline the run ends quietly, and the next timer tick is the next
                    // chance to upload.
                    if(!NetUtil2.isNetworkConnected(context)) {
                        return;
                    }
                    String statData = MAAStatBean.buildJson();
                    // An empty string means buildJson failed, so there is nothing to send.
                    if (TextUtils.isEmpty(statData)) {
                        return;
                    }
                    Logger2.verbose("MAATimer", "statData:" + statData);

                    URL url = new URL("https://collector.example/v1/api/maaqos");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.addRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    conn.setDoOutput(true);

                    // The body is written as UTF-8 bytes to match the charset in the Content-Type
                    // header.
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.write(statData.getBytes("UTF-8"));
                    out.flush();
                    out.close();

                    int statusCode = conn.getResponseCode();
                    // Only status 200 has its body read; any other status is just logged.
                    if (statusCode == 200) {
                        InputStream input = null;
                        input = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(input));
                        StringBuilder builder = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        String response = builder.toString();
                        input.close();
                        Logger2.debug("MAATimer", "maa stat response =" + response);


                        // Success needs a JSON body whose "err" is 0. A missing "err" counts as -1
                        // and fails, and a body that is not JSON throws and is caught below.
                        if (TextUtils.isEmpty(response) || new JSONObject(response).optInt("err", -1) != 0) {
                            Logger2.debug("MAATimer", "stat upload response parse err");
                            return;
                        }
                        Logger2.debug("MAATimer", "stat upload suc");

                    } else {
                        Logger2.debug("MAATimer", "stat upload failure, statusCode = " + statusCode);
                    }
                } catch (Throwable e) {
                    Logger2.error("MAATimer", "stat upload throw failure: " + e.getMessage());
                } finally {
                    // The connection is released on every path after it opens, including the early
                    // return on a bad response.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

}
