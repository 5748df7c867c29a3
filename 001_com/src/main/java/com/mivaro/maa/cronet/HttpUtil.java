package com.mivaro.maa.cronet;

import android.util.Pair;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.util.JsonUtil2;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HttpUtil
{
  private static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
  
  public static Pair<String, String> getUAWithMaa(String paramString)
  {
    try
    {
      if ((paramString != null) && (MAAGlobal.uaFlag))
      {
        // a JSON object user agent gets a field, a plain one gets a suffix
        if (JsonUtil2.isJsonString(paramString, false)) {
          return Pair.create("User-Agent", new JSONObject(paramString).put("maanetwork", "2.0.6").toString());
        }
        if ((!JsonUtil2.isJsonString(paramString, true)) && (!paramString.contains(getMAAUserAgent()))) {
          return Pair.create("User-Agent", paramString + " " + getMAAUserAgent());
        }
      }
    }
    catch (Throwable localThrowable) {}
    return null;
  }
  
  public static boolean isHttpUrl(String paramString)
  {
    return (paramString != null) && (paramString.length() > 6) && (paramString.substring(0, 7).equalsIgnoreCase("http://"));
  }
  
  public static boolean isHttpsUrl(String paramString)
  {
    return (paramString != null) && (paramString.length() > 7) && (paramString.substring(0, 8).equalsIgnoreCase("https://"));
  }
  
  public static URI uri(URL paramURL)
  {
    String str = paramURL.toString();
    try
    {
      return new URI(str);
    }
    catch (URISyntaxException localURISyntaxException)
    {
      try
      {
        return URI.create(str.replaceAll("[\\u0000-\\u001F\\u007F-\\u009F\\p{javaWhitespace}]", ""));
      }
      catch (Exception localException1)
      {
        try
        {
          return URI.create(str.substring(0, str.indexOf("?")));
        }
        catch (Exception localException2)
        {
          throw new RuntimeException(localURISyntaxException);
        }
      }
    }
  }
  
  public static boolean verifyAsIpAddress(String paramString)
  {
    try
    {
      boolean bool = VERIFY_AS_IP_ADDRESS.matcher(paramString).matches();
      return bool;
    }
    catch (Exception localException) {}
    return false;
  }
  
  public static String getMAAUserAgent()
  {
    return "maa/" + "2.0.6";
  }
}
