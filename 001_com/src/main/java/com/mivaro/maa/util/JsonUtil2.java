/*
 * Converts between JSON text and Java maps, lists and public-field objects with the org.json
 * classes. jsonToMapList parses an array of objects and hands each one to jsonToMap, which uses
 * getJsonType to turn array values into String arrays. beanListToJson joins the beanToJson output
 * for each bean, which in turn comes from beanToMap reading public fields. Parse failures surface
 * as JSONException, except in isJsonString, which returns false.
 */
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
   * isArray chooses the check: false tests for an object, true for an array. The text must
   * start and end with the bracket exactly, since no whitespace is trimmed. text must be
   * non-null.
   */
  public static boolean isJsonString(String text, boolean isArray)
  {
    if ((!isArray) && (text.startsWith("{")) && (text.endsWith("}"))) {
      try
      {
        new JSONObject(text);
        return true;
      }
      catch (JSONException e) {}
    }
    if ((isArray) && (text.startsWith("[")) && (text.endsWith("]"))) {
      try
      {
        new JSONArray(text);
        return true;
      }
      catch (JSONException e)
      {
        return false;
      }
    }
    return false;
  }
  
  public static Map<String, Object> jsonToMap(String json)
    throws JSONException
  {
    JSONObject jsonObject = new JSONObject(json);
    Iterator keys = jsonObject.keys();
    HashMap map = new HashMap();
    while (keys.hasNext())
    {
      String key = (String)keys.next();
      Object value = jsonObject.get(key);
      // Only JSONArray values reach getJsonType, and their text starts with "[", so they take the
      // ARRAY branch; objects, strings, numbers and JSONObject.NULL are stored as get returned
      // them.
      switch ((value instanceof JSONArray) ? getJsonType(value) : JsonType.OTHER)
      {
      case JsonType.ARRAY: 
        JSONArray jsonArray = jsonObject.getJSONArray(key);
        int length = jsonArray.length();
        String[] values = new String[length];
        int i = 0;
        while (i < length)
        {
          // Each element becomes its string form, e.g. [1,"x",null] gives {"1","x","null"}, and a
          // nested array or object becomes its JSON text.
          values[i] = String.valueOf(jsonArray.opt(i));
          i += 1;
        }
        map.put(key, values);
        // The whole map built so far is logged each time an array value is converted.
        Logger2.debug("JsonUtil", map.toString());
        break;
      default: 
        map.put(key, value);
      }
    }
    return map;
  }
  
  private static Map<String, Object> beanToMap(Object bean)
    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    HashMap map = new HashMap();
    // getFields returns public fields only, inherited ones included; a field named
    // changeQuickRedirect, in any letter case, is left out, and null values are stored as empty
    // strings.
    Field[] fields = bean.getClass().getFields();
    int i = 0;
    int count = fields.length;
    while (i < count)
    {
      Field field = fields[i];
      Object value = field.get(bean);
      if (!"changeQuickRedirect".equalsIgnoreCase(field.getName())) {
        if (value == null) {
          map.put(field.getName(), "");
        } else {
          map.put(field.getName(), value);
        }
      }
      i += 1;
    }
    return map;
  }
  
  public static List<Map<String, Object>> jsonToMapList(String json)
    throws JSONException
  {
    JSONArray jsonArray = new JSONArray(json);
    ArrayList list = new ArrayList();
    int i = 0;
    while (i < jsonArray.length())
    {
      // Every element must be a JSON object, or getJSONObject throws; each one is serialized again
      // and reparsed by jsonToMap.
      list.add(jsonToMap(jsonArray.getJSONObject(i).toString()));
      i += 1;
    }
    return list;
  }
  
  public static JSONObject beanToJson(Object bean)
    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    return new JSONObject(beanToMap(bean));
  }
  
  public static String beanListToJson(List<?> beans)
    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
  {
    // A null list gives null and an empty list gives "[]"; beans are joined with commas, and the
    // full result is logged.
    if (beans == null) {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    buffer.append("[");
    int size = beans.size();
    int i = 0;
    while (i < size)
    {
      buffer.append(beanToJson(beans.get(i)));
      i += 1;
      if (i < size) {
        buffer.append(",");
      }
    }
    buffer.append("]");
    Logger2.info("JsonUtil", "beanListToJson request json:" + buffer.toString());
    return buffer.toString();
  }
  
  /**
   * Classifies a value by the first character of its text. Empty text is OTHER. value must
   * be non-null.
   */
  private static int getJsonType(Object value)
  {
    String text = value.toString();
    if ((text != null) && (!text.equals("")))
    {
      char c = text.substring(0, 1).toCharArray()[0];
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
