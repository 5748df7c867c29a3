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
  
  public static Pair<String, String> getUAWithMaa(String userAgent)
  {
    try
    {
      if ((userAgent != null) && (MAAGlobal.uaFlag))
      {
        // a JSON object user agent gets a field, a plain one gets a suffix
        if (JsonUtil2.isJsonString(userAgent, false)) {
          return Pair.create("User-Agent", new JSONObject(userAgent).put("maanetwork", "2.0.6").toString());
        }
        if ((!JsonUtil2.isJsonString(userAgent, true)) && (!userAgent.contains(getMAAUserAgent()))) {
          return Pair.create("User-Agent", userAgent + " " + getMAAUserAgent());
        }
      }
    }
    catch (Throwable t) {}
    return null;
  }
  
  public static boolean isHttpUrl(String url)
  {
    return (url != null) && (url.length() > 6) && (url.substring(0, 7).equalsIgnoreCase("http://"));
  }
  
  public static boolean isHttpsUrl(String url)
  {
    return (url != null) && (url.length() > 7) && (url.substring(0, 8).equalsIgnoreCase("https://"));
  }
  
  public static URI uri(URL url)
  {
    String spec = url.toString();
    try
    {
      return new URI(spec);
    }
    catch (URISyntaxException e)
    {
      try
      {
        return URI.create(spec.replaceAll("[\\u0000-\\u001F\\u007F-\\u009F\\p{javaWhitespace}]", ""));
      }
      catch (Exception stripFailed)
      {
        try
        {
          return URI.create(spec.substring(0, spec.indexOf("?")));
        }
        catch (Exception cutFailed)
        {
          throw new RuntimeException(e);
        }
      }
    }
  }
  
  public static boolean verifyAsIpAddress(String host)
  {
    try
    {
      return VERIFY_AS_IP_ADDRESS.matcher(host).matches();
    }
    catch (Exception e) {}
    return false;
  }
  
  public static String getMAAUserAgent()
  {
    return "maa/" + "2.0.6";
  }
}
