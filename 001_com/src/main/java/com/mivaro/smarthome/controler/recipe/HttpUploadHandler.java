/*
 * Reports a file upload's progress and outcome to the caller's Handler under handlerTag. arg1 is a
 * percentage and obj is the resourceId. onProgress sends the computed percent, a 200 reply sends
 * 100, and any other status or a failure sends arg1 0 with obj null.
 */
package com.mivaro.smarthome.controler.recipe;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

// handler for http response of uploading a file
public class HttpUploadHandler extends TextHttpResponseHandler {

	// log tag
	private static final String LOG_TAG = HttpUploadHandler.class.getSimpleName();
	private Handler handler;
	private Integer handlerTag;
	
	//存放文件资源id
	private String resourceId;
	public HttpUploadHandler (String resourceId, Handler handler, Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
		this.resourceId = resourceId;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// Only exactly 200 counts as success. Another 2xx code such as 201 is reported with obj
		// null.
		if (statusCode != 200) 					{
			Message message = new Message();
			message.what = handlerTag;
			message.arg1 = 0;
			message.obj = null;
			handler.sendMessage(message);
		}else
		{
			Message message = new Message();
			message.what = handlerTag;
			//把resourceID传过去
			message.obj = resourceId;
			message.arg1 = 100;
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		Message message = new Message();
		message.what = handlerTag;
		//把resourceID传过去
		message.obj = resourceId;
		// The multiply happens in long before the divide, so small fractions are not cut to 0. For
		// example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A totalSize of 0 makes
		// the long division throw ArithmeticException.
		message.arg1 = (int)(bytesWritten*100/totalSize);
		handler.sendMessage(message);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Same shape as the non-200 result, so the receiver cannot tell a transport failure from a
		// bad status.
		Message message = new Message();
		message.what = handlerTag;
		message.obj = null;
		message.arg1 = 0;
		handler.sendMessage(message);
	}
}
