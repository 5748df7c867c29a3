/*
 * Sends collected statistics to remote collectors as form-encoded HTTP POSTs, with one method for
 * each kind of data: business statistics, performance data, crash data and developer custom data.
 * The constructor loads a salt once from an asset file. The three later senders append that salt
 * to their payload and hash it with getMD5 to fill the sign field. Each send builds its own
 * DefaultHttpClient with a 10-second connect timeout and redirects enabled, picks a test or
 * production URL from urltype, and shuts the client's connection manager down afterwards. Results
 * come back as strings: "true", "false", "" or the server's response body.
 */
package com.mivaro.http;

import android.content.Context;
import android.content.res.Resources;

import com.mivaro.tools.JullyNameForHex;
import com.mivaro.tools.StatisticsLogTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

/**
 * 统计数据上传
 */
public class ConnectionTask {
	/**
	 * Used by httpConnection only when urltype is "1"; httpUrlsit is its default for every other
	 * value.
	 */
	String httpUrlprd = "http://click.collector.example/sa/phoneSDK.gif";    //预生产

	String httpUrlsit = "http://clicksit.collector.example/sa/phoneSDK.gif";  //测试环境

	String httpUrlzhanhe = "http://10.22.9.130:9000/da-sa-war/phoneSDK.gif";
	
    /**
     * functionUrl_pre is used when urltype is "0", and functionUrl for "1" or any other value.
     */
    String functionUrl_pre  = "http://apmpre.collector.example/perfSDK.gif";  //性能数据发送-预发布地址
	String functionUrl  = "http://apm.collector.example/perfSDK.gif";  //性能数据发送-预生产地址
	
	/**
	 * Chosen the same way as the performance URLs: "0" picks crashUrl_pre, and anything else picks
	 * crashUrl.
	 */
	String crashUrl_pre  = "http://apmpre.collector.example/crashSDK.gif";  //异常数据发送-预发布地址
	String crashUrl  = "http://apm.collector.example/crashSDK.gif";   //异常数据发送-预生产地址
	
	/**
	 * Chosen the same way: "0" picks customUrl_pre, and anything else picks customUrl.
	 */
	String customUrl_pre  = "http://apmpre.collector.example/customSDK.gif";   //开发者自定义数据发送-预发布地址
	String customUrl  = "http://apm.collector.example/customSDK.gif";   //开发者自定义数据发送-预生产地址
	
	String resultData = "";
	URL url = null;
	/**
	 * Filled once by the constructor and appended to every signed payload; it keeps its initial
	 * value if the asset cannot be read.
	 */
	private String salt = "";

	public ConnectionTask(Context mContext)
	{
		// Declared outside the try so the finally block can close the stream whatever step fails.
		InputStream in = null;
		try {
			in = mContext.getAssets().open("statisticsalt.txt");
			// The buffer grows as needed; 50 is only its starting capacity, and the loop appends
			// the asset one byte at a time.
			ByteArrayBuffer buf = new ByteArrayBuffer(50);
			int readdata = -1;
			while((readdata = in.read()) != -1){
				buf.append(readdata);
            }
			// The asset bytes are decoded as UTF-8, and the resulting text is passed through
			// JullyNameForHex.backtoStr before being stored.
			String resp = EncodingUtils.getString(buf.toByteArray(), "UTF-8");
			salt = JullyNameForHex.backtoStr(resp);
			StatisticsLogTool.statisticsPrintLog("取盐成功");
		} catch (Resources.NotFoundException e) {
			// Failures are only logged, so construction does not fail here and later signatures
			// are computed with salt unchanged.
			StatisticsLogTool.statisticsPrintLog("取盐:NotFoundException");
		} catch (Exception e) {
			StatisticsLogTool.statisticsPrintLog("取盐:Exception");
		} finally {
			// A failure while closing is swallowed, so it cannot hide the result of the read.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	 
	/**
	 * 发送业务统计数据，返回服务端结果
	 */
	public String httpConnection(String sysdata,String typedata,String urltype)
	{
		// A urltype other than "0" or "1" keeps the test URL; a null urltype throws
		// NullPointerException at the equals call.
		String httpUrl = httpUrlsit;
		if(urltype.equals("0"))
		{
			httpUrl = httpUrlsit;
		}
		if(urltype.equals("1"))
		{
			httpUrl = httpUrlprd;
		}
			
		String xx = "";
		StatisticsLogTool.statisticsPrintLog("----业务统计----" + sysdata);
		StatisticsLogTool.statisticsPrintLog("----业务统计----" + typedata);

		// "\n\t" is replaced before "\n" so the tab goes away along with its newline; e.g.
		// "a\n\tb\nc" becomes "a*@*b*@*c".
		typedata = typedata.replace("\n\t", "*@*");
		typedata = typedata.replace("\n", "*@*");
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);  
			HttpClientParams.setRedirecting(httpParams, true); 
			
			HttpClient client = new DefaultHttpClient(httpParams);   
			// The inner try exists so the connection manager is shut down even when execute
			// throws; the outer catches then turn the exception into "false".
			try {
			HttpPost post = new HttpPost(httpUrl);   
			
			List <NameValuePair> params=new ArrayList <NameValuePair>();   
			params.add(new BasicNameValuePair("sysdata",sysdata));  
			// Empty typedata is left out of the form, so the request carries sysdata alone.
			if(typedata!=null&&!typedata.equals(""))
			{
				params.add(new BasicNameValuePair("typedata",typedata));   
			}
			
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));   
			HttpResponse response=client.execute(post); 
			
			// For any status other than 200, the body is still read so it can be logged.
			if(response.getStatusLine().getStatusCode()!=200)   
            {  
				String result=EntityUtils.toString(response.getEntity()); 
				StatisticsLogTool.statisticsPrintLog("----业务统计----StatusCode() != 200--" + result);
				// Status 400 returns "true", which the log message ties to clearing stored
				// requests that lack typedata; other non-200 statuses leave xx as "".
				if(response.getStatusLine().getStatusCode()==400){
					xx = "true";
					StatisticsLogTool.statisticsPrintLog("----业务统计----StatusCode() == 400--不含typedata的请求数据清除");
				}
            }else{
            	String result=EntityUtils.toString(response.getEntity()); 
            	StatisticsLogTool.statisticsPrintLog("----业务统计----StatusCode() = 200" + result);
				// On 200 the caller receives the server's body verbatim rather than a flag.
				xx =  result;
            	
            }
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ClientProtocolException");
		} catch (ParseException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ParseException");
		} catch (IOException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("IOException");
		}
		return xx;
        
	}
	/**
	 * 性能数据传送
	 * @param sysdata
	 * @param rundata
	 * @param httpdata
	 * @param perfdata
	 * @param urltype
	 * @return
	 */
	public String postSysData(String sysdata,String rundata,String httpdata,String perfdata,String urltype) {
		String httpUrl=functionUrl;
		if(urltype.equals("0")){
			httpUrl=functionUrl_pre;
		}else if(urltype.equals("1")){
			httpUrl=functionUrl;
		}
		String xx = "";	
		String sign="";
		// The sign covers only the first non-empty field among rundata, httpdata and perfdata,
		// joined with the salt. For example, rundata "" and httpdata "h" give getMD5("h" + salt).
		// If all three are empty, sign stays "".
		if(rundata!=null&&!rundata.equals("")){
			sign = getMD5(rundata + salt);
		}else if(httpdata!=null&&!httpdata.equals("")){
			sign = getMD5(httpdata + salt);
		}else if(perfdata!=null&&!perfdata.equals("")){
			sign = getMD5(perfdata + salt);
		}
		
		StatisticsLogTool.statisticsPrintLog(sysdata);
		StatisticsLogTool.statisticsPrintLog(rundata);
		StatisticsLogTool.statisticsPrintLog(httpdata);
		StatisticsLogTool.statisticsPrintLog(perfdata);
		StatisticsLogTool.statisticsPrintLog(sign);
		
	    try {  
	        HttpParams httpParams = new BasicHttpParams();  
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);   
			HttpClientParams.setRedirecting(httpParams, true);
	        HttpClient client = new DefaultHttpClient(httpParams);   
			HttpPost post = new HttpPost(httpUrl);
	          
	        List <NameValuePair> params=new ArrayList <NameValuePair>();
			// All four fields are posted even when empty, so the server always receives the same
			// keys.
			params.add(new BasicNameValuePair("sys_data",sysdata));
			params.add(new BasicNameValuePair("run_data",rundata));
			params.add(new BasicNameValuePair("http_data",httpdata));
			params.add(new BasicNameValuePair("perf_data",perfdata));
			// The inner try wraps only the entity setup and the request, guaranteeing shutdown of
			// the client created above once it exists.
			try {
			params.add(new BasicNameValuePair("sign",sign));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));    
	          
	        HttpResponse response = client.execute(post);   
            // Any non-200 status leaves xx as "", which differs from the "false" returned on
            // exceptions.
            if(response.getStatusLine().getStatusCode()!=200)   
            {  
                String result=EntityUtils.toString(response.getEntity());  
                StatisticsLogTool.statisticsPrintLog("StatusCode() != 200--" + result);
            }else{
            	// The body is consumed but discarded, so "true" reflects the status code alone.
            	EntityUtils.toString(response.getEntity()); 
				xx =  "true";
				StatisticsLogTool.statisticsPrintLog("StatusCode() = 200");
            }
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ClientProtocolException");
		} catch (ParseException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ParseException");
		} catch (IOException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("IOException");
		}
		return xx;	
	}	
	
	/**
	 * 异常数据传送
	 * @param sysdata
	 * @param crashdata
	 * @param urltype
	 * @return
	 */
	public String postSysData(String sysdata,String crashdata,String urltype) {
		String httpUrl=crashUrl;
		if(urltype.equals("0")){
			httpUrl=crashUrl_pre;
		}else if(urltype.equals("1")){
			httpUrl=crashUrl;
		}
		String xx = "";	
		String sign="";
		// Only crashdata is signed, and sysdata is sent unsigned; a null crashdata is concatenated
		// as the text "null".
		sign = getMD5(crashdata + salt);
		StatisticsLogTool.statisticsPrintLog(sysdata);
		StatisticsLogTool.statisticsPrintLog(crashdata);
		StatisticsLogTool.statisticsPrintLog(sign);
		
	    try {  
	        HttpParams httpParams = new BasicHttpParams();  
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);   
			HttpClientParams.setRedirecting(httpParams, true);
	        HttpClient client = new DefaultHttpClient(httpParams);   
			HttpPost post = new HttpPost(httpUrl);
	          
	        List <NameValuePair> params=new ArrayList <NameValuePair>();
			params.add(new BasicNameValuePair("sys_data",sysdata));
			// The form has three fields here: sys_data, crash_data and sign.
			params.add(new BasicNameValuePair("crash_data",crashdata));
			try {
			params.add(new BasicNameValuePair("sign",sign));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));    
	          
	        HttpResponse response = client.execute(post);   
            // As with performance data, a non-200 status returns "" and only a 200 returns "true".
            if(response.getStatusLine().getStatusCode()!=200)   
            {  
                String result=EntityUtils.toString(response.getEntity());  
                StatisticsLogTool.statisticsPrintLog("StatusCode() != 200--" + result);
            }else{
            	EntityUtils.toString(response.getEntity()); 
				xx =  "true";
				StatisticsLogTool.statisticsPrintLog("StatusCode() = 200");
            }
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ClientProtocolException");
		} catch (ParseException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ParseException");
		} catch (IOException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("IOException");
		}
		return xx;	
	}
	
	/**
	 * 开发者自定义数据传送
	 * @param sysdata
	 * @param customdata
	 * @param urltype
	 * @return
	 */
	public String postCustomData(String sysdata,String customdata,String urltype) {
		String httpUrl=customUrl;
		if(urltype.equals("0")){
			httpUrl=customUrl_pre;
		}else if(urltype.equals("1")){
			httpUrl=customUrl;
		}
		String xx = "";	
		String sign="";
		// Signs customdata joined with the salt, the same way crash data is signed.
		sign = getMD5(customdata + salt);
		StatisticsLogTool.statisticsPrintLog(sysdata);
		StatisticsLogTool.statisticsPrintLog(customdata);
		StatisticsLogTool.statisticsPrintLog(sign);
		
	    try {  
	        HttpParams httpParams = new BasicHttpParams();  
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);   
			HttpClientParams.setRedirecting(httpParams, true);
	        HttpClient client = new DefaultHttpClient(httpParams);   
			HttpPost post = new HttpPost(httpUrl);
	          
	        List <NameValuePair> params=new ArrayList <NameValuePair>();
			params.add(new BasicNameValuePair("sys_data",sysdata));
			// The form has three fields here: sys_data, custom_data and sign.
			params.add(new BasicNameValuePair("custom_data",customdata));
			try {
			params.add(new BasicNameValuePair("sign",sign));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));    
	          
	        HttpResponse response = client.execute(post);   
            // A non-200 status returns ""; a 200 returns "true" after the body has been read and
            // dropped.
            if(response.getStatusLine().getStatusCode()!=200)   
            {  
                String result=EntityUtils.toString(response.getEntity());  
                StatisticsLogTool.statisticsPrintLog("StatusCode() != 200--" + result);
            }else{
            	EntityUtils.toString(response.getEntity()); 
				xx =  "true";
				StatisticsLogTool.statisticsPrintLog("StatusCode() = 200");
            }
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ClientProtocolException");
		} catch (ParseException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("ParseException");
		} catch (IOException e) {
			xx = "false";
			StatisticsLogTool.statisticsPrintLog("IOException");
		}
		return xx;	
	}
	
	/**
	 * 生成MD5值
	 * @param souce
	 * @return
	 */
	private String getMD5(String souce) {
		// Stays null if MD5 or UTF-8 is unavailable; that null is what the senders then post as
		// the sign.
		String s = null;
	    try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] tmp = md.digest(souce.getBytes("UTF-8"));
			// An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters.
			StringBuilder sb = new StringBuilder(tmp.length * 2);
			for (byte b : tmp) {
				// Masking with 0xFF turns negative bytes into 0 to 255 (e.g. -1 becomes 255,
				// written "ff"). Integer.toHexString drops leading zeros, so values under 0x10 get
				// a "0" prefix; byte 0x0A becomes "0a", not "a".
				if ((b & 0xFF) < 0x10)
					sb.append("0");
				sb.append(Integer.toHexString(b & 0xFF));
			}
			s=sb.toString();
	    } catch (NoSuchAlgorithmException e) {
	    } catch (UnsupportedEncodingException e) {
		}
		return s;
	}		
}
