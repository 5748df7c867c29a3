/*
 * Keeps one lazily created, shared counter of data records, built under double-checked locking;
 * addCount increments it, and deteleCount decrements it only while it is positive, so deteleCount
 * never takes it below zero.
 */
package com.wellarix.smartpregnancy.utils;

import android.content.Context;

public class MonitorUtlils {

	private static MonitorUtlils monitorUtlils;
	private int count = 0;   /*数据条数*/
	
	
	public static MonitorUtlils getInstance(){
		if(monitorUtlils ==null){
			synchronized(MonitorUtlils.class){
				if(monitorUtlils ==null){
					monitorUtlils =new MonitorUtlils();
				}
			}
		}
		 return monitorUtlils;
	}
	
	public void addCount(){
		count++;
		
		Logger.e("=--=-=-=-=-=-==--==",count+"====数据加加");
	}
	
	public void deteleCount(Context context){
		if(count>0){
		count--;
		Logger.e("+++++++++++++++++",count+"====数量减减");
	}
	}

}
