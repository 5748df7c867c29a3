package com.mivaro.maa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SpUtil
{
  /**
   * An empty key is ignored. Only Integer, Boolean, Float, Long and String are stored, and any
   * other type still applies an empty edit. value must be non-null. The write is
   * asynchronous through apply().
   */
  public static void putValue(Context context, String key, Object value)
  {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    String typeName = value.getClass().getSimpleName();
    // This is the same preferences file that CronetInstance.readLocalConfig reads "config" from.
    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("maasumas", Context.MODE_PRIVATE).edit();
    if ("Integer".equals(typeName)) {
      editor.putInt(key, ((Integer)value).intValue());
    } else if ("Boolean".equals(typeName)) {
      editor.putBoolean(key, ((Boolean)value).booleanValue());
    } else if ("Float".equals(typeName)) {
      editor.putFloat(key, ((Float)value).floatValue());
    } else if ("Long".equals(typeName)) {
      editor.putLong(key, ((Long)value).longValue());
    } else if ("String".equals(typeName)) {
      editor.putString(key, (String)value);
    }
    editor.apply();
  }
}
