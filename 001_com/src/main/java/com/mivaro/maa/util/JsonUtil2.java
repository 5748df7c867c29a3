package com.mivaro.maa.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.maa.log.Logger2;

public final class JsonUtil2
{
  /**
   * paramBoolean chooses the check: false tests for an object, true for an array. The text must
   * start and end with the bracket exactly, since no whitespace is trimmed. paramString must be
   * non-null.
   */
  public static boolean isJsonString(String paramString, boolean paramBoolean)
  {
    if ((!paramBoolean) && (paramString.startsWith("{")) && (paramString.endsWith("}"))) {
      try
      {
        new JSONObject(paramString);
        return true;
      }
      catch (JSONException localJSONException1) {}
    }
    if ((paramBoolean) && (paramString.startsWith("[")) && (paramString.endsWith("]"))) {
      try
      {
        new JSONArray(paramString);
        return true;
      }
      catch (JSONException localJSONException2)
      {
        return false;
      }
    }
    return false;
  }
  
  /**
   * Array values become String[] of their elements. For example {"a":[1,"x"]} maps a to {"1","x"}.
   * All other values, nested objects included, are stored as parsed.
   */
  public static Map<String, Object> jsonToMap(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject(paramString);
    Iterator localIterator = localJSONObject.keys();
    HashMap localHashMap = new HashMap();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      Object localObject = localJSONObject.get(str);
      switch ((localObject instanceof JSONArray) ? getJsonType(localObject) : JsonType.OTHER)
      {
      case JsonType.ARRAY: 
        JSONArray localJSONArray = localJSONObject.getJSONArray(str);
        int j = localJSONArray.length();
        String[] arrayOfString = new String[j];
        int i = 0;
        while (i < j)
        {
          arrayOfString[i] = String.valueOf(localJSONArray.opt(i));
          i += 1;
        }
        localHashMap.put(str, arrayOfString);
        Logger2.debug("JsonUtil", localHashMap.toString());
        break;
      default: 
        localHashMap.put(str, localObject);
      }
    }
    return localHashMap;
  }
  
  /**
   * Reads public fields only, inherited ones included. A null field is stored as "" so the
   * resulting JSONObject keeps the key. Any field named changeQuickRedirect, in any case, is
   * skipped.
   */
  private static Map<String, Object> beanToMap(Object paramObject)
    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    HashMap localHashMap = new HashMap();
    Field[] arrayOfField = paramObject.getClass().getFields();
    int i = 0;
    int j = arrayOfField.length;
    while (i < j)
    {
      Field localField = arrayOfField[i];
      Object localObject = localField.get(paramObject);
      if (!"changeQuickRedirect".equalsIgnoreCase(localField.getName())) {
        if (localObject == null) {
          localHashMap.put(localField.getName(), "");
        } else {
          localHashMap.put(localField.getName(), localObject);
        }
      }
      i += 1;
    }
    return localHashMap;
  }
  
  /**
   * Every array element must be an object, or getJSONObject throws JSONException.
   */
  public static List<Map<String, Object>> jsonToMapList(String paramString)
    throws JSONException
  {
    JSONArray localJSONArray = new JSONArray(paramString);
    ArrayList localArrayList = new ArrayList();
    int i = 0;
    while (i < localJSONArray.length())
    {
      localArrayList.add(jsonToMap(localJSONArray.getJSONObject(i).toString()));
      i += 1;
    }
    return localArrayList;
  }
  
  public static JSONObject beanToJson(Object paramObject)
    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    paramObject = beanToMap(paramObject);
    return new JSONObject((Map)paramObject);
  }
  
  /**
   * A null list gives null and an empty list gives "[]". Elements are joined with commas, for
   * example "[{..},{..}]".
   */
  public static String beanListToJson(List<?> paramList)
    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    if (paramList == null) {
      return null;
    }
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("[");
    int j = paramList.size();
    int i = 0;
    while (i < j)
    {
      localStringBuffer.append(beanToJson(paramList.get(i)));
      i += 1;
      if (i < j) {
        localStringBuffer.append(",");
      }
    }
    localStringBuffer.append("]");
    Logger2.info("JsonUtil", "beanListToJson request json:" + localStringBuffer.toString());
    return localStringBuffer.toString();
  }
  
  /**
   * Classifies a value by the first character of its text. Empty text is OTHER. paramObject must
   * be non-null.
   */
  private static int getJsonType(Object paramObject)
  {
    String str = paramObject.toString();
    if ((str != null) && (!str.equals("")))
    {
      char c = str.substring(0, 1).toCharArray()[0];
      if (c == '{') {
        return JsonType.OBJECT;
      }
      if (c == '[') {
        return JsonType.ARRAY;
      }
      return JsonType.OTHER;
    }
    return JsonType.OTHER;
  }
  
  public static final class JsonType
  {
    public static final int ARRAY = 2;
    public static final int OBJECT = 1;
    public static final int OTHER = 3;
  }
}
