/*
 * Holds one process-wide Cronet engine and a shared CronetDispatcher, and builds the engine on
 * first request from tuning values kept in MAAGlobal. initEngine first lets readLocalConfig
 * overwrite those MAAGlobal values from JSON text cached in the "maasumas" shared preferences,
 * then passes them to the engine builder. Stored config therefore only affects an engine built
 * after it was saved. Request-finished metrics are forwarded to a caller's listener on the
 * reportES thread, and get() returns null until initEngine has run once.
 */
package com.mivaro.maa.cronet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.util.JsonUtil2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.CronetDispatcher;

import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.RequestFinishedInfo;
import org.json.JSONArray;
import org.json.JSONObject;

public class CronetInstance
{
  /**
   * Single worker thread, so metric callbacks run one at a time in the order Cronet hands them
   * over.
   */
  public static final ExecutorService reportES = Executors.newSingleThreadExecutor(new ThreadFactory()
  {
    @Override
    public final Thread newThread(Runnable paramRunnable)
    {
      Thread localThread = new Thread(paramRunnable, "MAA Report");
      localThread.setDaemon(false);
      return localThread;
    }
  });
  private static CronetDispatcher dispatcher = null;
  /**
   * Volatile so that get(), which is not synchronized, sees the engine published by initEngine on
   * another thread.
   */
  private static volatile CronetEngine instance;
  
  static
  {
    instance = null;
    dispatcher = new CronetDispatcher();
  }
  
  private CronetInstance() {}
  
  public static CronetDispatcher dispatcher()
  {
    return dispatcher;
  }
  
  public static CronetEngine get()
  {
    return instance;
  }
  
  /**
   * Synchronized, so concurrent first calls build only one engine; later calls return the existing
   * engine and ignore both arguments, including a different listener.
   */
  public static synchronized CronetEngine initEngine(Context paramContext, final MetricListener paramMetricListener)
  {
    if (instance == null)
    {
      // Must run before the builder below reads MAAGlobal, otherwise stored overrides would not
      // reach this engine.
      readLocalConfig(paramContext);
      ExperimentalCronetEngine.Builder localBuilder = new ExperimentalCronetEngine.Builder(paramContext.getApplicationContext()).enableHttp2(true).enableQuic(false).setNormalMaxConnection(MAAGlobal.cronetAllConnMax, MAAGlobal.cronetGroupConnMax).setHttpDns(MAAGlobal.httpdns).setTimeout(MAAGlobal.cronetConnTimeout, MAAGlobal.cronetReadTimeout, MAAGlobal.cronetWriteTimeout);
      localBuilder.enableHttpCache(0, 1048576L);
      ExperimentalCronetEngine localEngine = localBuilder.build();
      // With a null listener no request-finished listener is registered at all.
      if (paramMetricListener != null) {
        localEngine.addRequestFinishedListener(new RequestFinishedInfo.Listener(reportES)
        {
          @Override
          public final void onRequestFinished(RequestFinishedInfo paramRequestFinishedInfo)
          {
            paramMetricListener.onRequestFinished(paramRequestFinishedInfo);
          }
        });
      }
      // Assigned only after build and listener registration, so get() never returns an engine
      // still being set up.
      instance = localEngine;
    }
    return instance;
  }
  
  /**
   * Expects preference text shaped like {"Https":[{"commonConfig":"{...}"}]}, where commonConfig
   * is itself JSON text. Every exit returns quietly, including a parse error, and leaves the
   * remaining MAAGlobal values as they were; fields assigned before an exception keep their new
   * values.
   */
  private static void readLocalConfig(Context paramContext)
  {
    boolean bool = TextUtils.isEmpty("config");
    Object localObject = "";
    if (!bool)
    {
      SharedPreferences localSharedPreferences = paramContext.getApplicationContext().getSharedPreferences("maasumas", 0);
      // typed preference read keyed on the default value's type; the default here is a String
      String str = "".getClass().getSimpleName();
      // The type name is always "String", so only the getString branch runs, giving the stored
      // text or the empty default when the key is absent.
      if ("Integer".equals(str)) {
        localObject = Integer.valueOf(localSharedPreferences.getInt("config", ((Integer)(Object)"").intValue()));
      } else if ("Boolean".equals(str)) {
        localObject = Boolean.valueOf(localSharedPreferences.getBoolean("config", ((Boolean)(Object)"").booleanValue()));
      } else if ("Float".equals(str)) {
        localObject = Float.valueOf(localSharedPreferences.getFloat("config", ((Float)(Object)"").floatValue()));
      } else if ("Long".equals(str)) {
        localObject = Long.valueOf(localSharedPreferences.getLong("config", ((Long)(Object)"").longValue()));
      } else if ("String".equals(str)) {
        localObject = localSharedPreferences.getString("config", "");
      } else {
        localObject = null;
      }
    }
    String str1 = (String)localObject;
    if (TextUtils.isEmpty(str1)) {
      return;
    }
    try
    {
      JSONArray localJSONArray = new JSONObject(str1).getJSONArray("Https");
      // isNull(0) also covers an empty array, since index 0 is then out of range and reads as
      // null.
      if (localJSONArray.isNull(0)) {
        return;
      }
      // Only the first element's map is used; a commonConfig value that is not a String makes the
      // cast below throw, and the catch swallows it.
      List<Map<String, Object>> localList = JsonUtil2.jsonToMapList(localJSONArray.toString());
      if (localList.size() == 0) {
        return;
      }
      Map<String, Object> localMap = localList.get(0);
      if (localMap == null) {
        return;
      }
      String str2 = (String)localMap.get("commonConfig");
      if (!TextUtils.isEmpty(str2))
      {
        JSONObject localJSONObject = new JSONObject(str2.trim());
        if (localJSONObject.has("cronetAllConnMax"))
        {
          // Negative connection limits are ignored, e.g. -1 keeps the current limit, while 0 is
          // accepted; the timeouts and flags below are taken as given.
          int i = localJSONObject.optInt("cronetAllConnMax");
          if (i >= 0) {
            MAAGlobal.cronetAllConnMax = i;
          }
        }
        if (localJSONObject.has("cronetGroupConnMax"))
        {
          int j = localJSONObject.optInt("cronetGroupConnMax");
          if (j >= 0) {
            MAAGlobal.cronetGroupConnMax = j;
          }
        }
        if (localJSONObject.has("httpdns")) {
          MAAGlobal.httpdns = localJSONObject.optBoolean("httpdns", false);
        }
        if (localJSONObject.has("cronetConnTimeout")) {
          MAAGlobal.cronetConnTimeout = localJSONObject.optInt("cronetConnTimeout", 0);
        }
        if (localJSONObject.has("cronetReadTimeout")) {
          MAAGlobal.cronetReadTimeout = localJSONObject.optInt("cronetReadTimeout", 0);
        }
        if (localJSONObject.has("cronetWriteTimeout")) {
          MAAGlobal.cronetWriteTimeout = localJSONObject.optInt("cronetWriteTimeout", 0);
        }
        if (localJSONObject.has("urlconn")) {
          MAAGlobal.urlconnOpen = localJSONObject.optBoolean("urlconn", false);
        }
      }
    }
    catch (Exception localException) {}
  }
}
