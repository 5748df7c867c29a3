/*
 * Records timing and descriptive details of one HTTP request as fields, most of them strings, and
 * captures a signal strength reading when created. The constructor sets every string field to
 * empty and then stamps the start time and reads signal strength from the shared
 * StatisticsProcessor instance. That reading is the Wi-Fi RSSI when the processor's connectType
 * equals "WIFI", otherwise the static teleSignalStrength value. setEndTime derives the request
 * duration from the stored start time, so setStartTime must come before it if both are used.
 */
package com.mivaro.beans;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mivaro.sastatistics.StatisticsProcessor;

public class HttpInformationEntry {

	 private long startTime;  //请求开始时间
	 private long endTime;	  //请求结束时间
	 private long requestTime;	  //请求总耗时
	 private String requestHostUrl;   //请求的主机地址
	 private String statusCode;    //访问状态码
	 private String requestHead;   //请求报文头部
	 private String responseLength;    //响应报文总长度
	 private String exception;   //请求失败错误信息
	 private String SignalStrength;
	 
	 
	 /**
	  * Strings start empty rather than null until a setter replaces them.
	  */
	 public HttpInformationEntry(){
		 requestHostUrl ="";
		 statusCode ="";
		 requestHead ="";
		 responseLength ="";
		 exception ="";
		 SignalStrength = "";
		 init();
	 }
	 
	 public void setSignalStrength(String SignalStrength){
		 this.SignalStrength = SignalStrength;
	 }
		
	 public String getSignalStrength(){
		return SignalStrength; 
	 }
	 
	 private void init(){
		 startTime = System.currentTimeMillis();
		 
		
		 // StatisticsProcessor.statisticsProcessor is dereferenced here, so creating an entry
		 // while that instance is null throws NullPointerException.
		 if (StatisticsProcessor.statisticsProcessor.connectType.equals("WIFI")) {
				SignalStrength = getWifiStrength(StatisticsProcessor.statisticsProcessor.myContext);
			} else {
				SignalStrength = StatisticsProcessor.teleSignalStrength;
			}
		 
	 }
	
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		// Duration is computed once here: start 1000 and end 1350 give 350; a later setStartTime
		// does not recompute it, and setRequestTime overwrites it.
		requestTime = this.endTime - startTime;
	}
	public long getRequestTime() {
		return requestTime;
	}
	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}
	public String getRequestHostUrl() {
		return requestHostUrl;
	}
	public void setRequestHostUrl(String requestHostUrl) {
		this.requestHostUrl = requestHostUrl;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getRequestHead() {
		return requestHead;
	}
	public void setRequestHead(String requestHead) {
		this.requestHead = requestHead;
	}
	public String getResponseLength() {
		return responseLength;
	}
	public void setResponseLength(String responseLength) {
		this.responseLength = responseLength;
	}
	public String getException() {
		return exception;
	}
	public void setException(String exception) {
		this.exception = exception;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	
	private String getWifiStrength(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // The RSSI is returned as its decimal string, for example -55 becomes "-55".
        int asu = connectionInfo.getRssi();
		return asu + "";
	}

}
