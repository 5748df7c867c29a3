package com.mivaro.maa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SpUtil
{
  /**
   * An empty key is ignored. Only Integer, Boolean, Float, Long and String are stored, and any
   * other type still applies an empty edit. paramObject must be non-null. The write is
   * asynchronous through apply().
   */
  public static void putValue(Context paramContext, String paramString, Object paramObject)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    String str = paramObject.getClass().getSimpleName();
    // This is the same preferences file that CronetInstance.readLocalConfig reads "config" from.
    SharedPreferences.Editor localEditor = paramContext.getApplicationContext().getSharedPreferences("maasumas", 0).edit();
    if ("Integer".equals(str)) {
      localEditor.putInt(paramString, ((Integer)paramObject).intValue());
    } else if ("Boolean".equals(str)) {
      localEditor.putBoolean(paramString, ((Boolean)paramObject).booleanValue());
    } else if ("Float".equals(str)) {
      localEditor.putFloat(paramString, ((Float)paramObject).floatValue());
    } else if ("Long".equals(str)) {
      localEditor.putLong(paramString, ((Long)paramObject).longValue());
    } else if ("String".equals(str)) {
      localEditor.putString(paramString, (String)paramObject);
    }
    localEditor.apply();
  }
}
