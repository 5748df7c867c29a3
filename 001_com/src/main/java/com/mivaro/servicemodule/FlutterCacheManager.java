/*
 * Keeps one process-wide manager that builds FlutterEngine instances and passes them to
 * FlutterEngineCache.b().c under a string key. This happens either on first request through
 * getCacheFlutterEngine or in advance through preLoad with the SERVICE key, and both routes build
 * the engine in initFlutterEngine.
 */
package com.mivaro.servicemodule;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterCacheManager {
    public static final String SERVICE = "serviceFragment";

    public static FlutterCacheManager getInstance() {
        return FlutterCacheManagerHolder.INSTANCE;
    }

    public static class FlutterCacheManagerHolder {
        /**
         * Built when the holder class is first initialized, which happens on the first getInstance
         * call, so the instance is created lazily and only once.
         */
        private static final FlutterCacheManager INSTANCE = new FlutterCacheManager();

        private FlutterCacheManagerHolder() {
        }
    }

    private FlutterCacheManager() {
    }

    private void initFlutterEngine(Context context, String key) {
        FlutterEngine flutterEngine = new FlutterEngine(context);
        flutterEngine.h().g(DartExecutor.DartEntrypoint.a());
        FlutterEngineCache.b().c(key, flutterEngine);
    }

    public FlutterEngine getCacheFlutterEngine(Context context, String key) {
        FlutterEngine flutterEngine = FlutterEngineCache.b().a(key);
        // On a null lookup the engine is built and the key is read again, so the first caller for
        // a key pays the creation cost.
        if (flutterEngine == null) {
            initFlutterEngine(context, key);
            flutterEngine = FlutterEngineCache.b().a(key);
        }
        return flutterEngine;
    }

    /**
     * 预加载引擎
     */
    public void preLoad(Context context) {
        // Needs a Looper on the calling thread; returning false removes the handler after its
        // first idle run, and no lookup of the key is made first.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initFlutterEngine(context, SERVICE);
                return false;
            }
        });
    }
}
