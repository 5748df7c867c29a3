/*
 * Receives first-time configuration events, prints the passed exception's stack trace, then
 * branches on timeout, error or success, each branch empty.
 */
package com.calderio.android;

/**
 * 回调接口
 *
 */
 

public class CaldeRioApiManager implements FirstTimeConfigListener{


	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception e) {
		e.printStackTrace();
		switch (event){
			case FTC_TIMEOUT:
				//发送超时
				break;

			case FTC_ERROR:
				//报错
				break;
				
			case FTC_SUCCESS:
				//发送成功
				break;
		}
	}
 
	
}
