package com.mivaro.behaviorutil.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Runs a task every interval on the main looper until endPolling. */
public class PollingUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> tasks = new HashMap<>();

    public void startPolling(final Runnable runnable, final long interval, boolean runNow) {
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                if (tasks.get(runnable) == this) {
                    handler.postDelayed(this, interval);
                }
            }
        };
        tasks.put(runnable, repeat);
        if (runNow) {
            handler.post(repeat);
        } else {
            handler.postDelayed(repeat, interval);
        }
    }

    public void endPolling(Runnable runnable) {
        Runnable repeat = tasks.remove(runnable);
        if (repeat != null) {
            handler.removeCallbacks(repeat);
        }
    }
}
