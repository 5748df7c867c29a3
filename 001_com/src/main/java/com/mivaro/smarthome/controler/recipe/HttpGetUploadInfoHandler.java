/*
 * Turns the server's reply to an upload-info request into a file upload. The reply is parsed with
 * Gson into HttpUploadInfoBean. When ret is "0" and both resourceId and uploadUri are non-empty,
 * the local file at filePath is posted as multipart field "file" to uploadUri, and the upload's
 * response goes to HttpUploadHandler. Every message reaches the caller's Handler with what =
 * handlerTag. obj is null for any failure, and obj is the resourceID once the upload has been
 * handed to HttpUtil.post. HttpUploadHandler gets the same Handler and tag, so the caller reads
 * upload progress and result under that same what value.
 */
package com.mivaro.smarthome.controler.recipe;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.http.HttpUploadInfoBean;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpGetUploadInfoHandler extends TextHttpResponseHandler {
	
	// log tag
	private static final String LOG_TAG = HttpGetUploadInfoHandler.class.getSimpleName();
	private Handler handler;
	private Integer handlerTag;
	//待上传文件的路径
	private String filePath;
	/**
	 * filePath is read twice, once for its name in the filename header and once as the request
	 * body. handlerTag is unboxed into Message.what, so it must not be null.
	 */
	public HttpGetUploadInfoHandler (String filePath, Handler handler, Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
		this.filePath = filePath;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Only the body length is logged. arg1 is left unset, so it keeps the default 0 of a new
		// Message.
		HttpUtil.debugResponse(LOG_TAG, "Received response is " + (responseString != null ? responseString.length() : 0) + " bytes");
		Message message = new Message();
		message.what = handlerTag;
		message.obj = null;
		handler.sendMessage(message);
	}

	/**
	 logic:1:http query image info,get resourceID and uploadUri 
	 * 2:http upload image to server
	 * **/
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		HttpUtil.debugStatusCode(LOG_TAG, statusCode);
		HttpUtil.debugHeaders(LOG_TAG, headers);
		HttpUtil.debugContent(LOG_TAG, content);
		// A null or empty body is reported like a failure: obj null, arg1 0.
		if (content != null && !"".equals(content)) {
			// Bodies rejected by isJson never reach Gson.
			if (!HttpResponseContextValidator.isJson(content)) {
				Message message = new Message();
				message.what = handlerTag;
				message.obj = null;
				message.arg1 = 0;
				handler.sendMessage(message);
				return;
			}
			
			HttpUploadInfoBean uploadInfoBean = new Gson().fromJson(content, HttpUploadInfoBean.class);
			// ret is compared as the string "0". A missing ret fails this test and takes the
			// failure branch.
			if (uploadInfoBean != null && uploadInfoBean.getRet() != null && uploadInfoBean.getRet().equals("0")) {
				if (uploadInfoBean != null && uploadInfoBean.getData() != null) {
					String resourceID = uploadInfoBean.getData().getResourceId();
					String uploadUri = uploadInfoBean.getData().getUploadUri();
					//资源id不能为空，上传地址不能为空
					if ((resourceID != null && !"".equals(resourceID)) && (uploadUri != null && !"".equals(uploadUri)))
					{
						Header[] uploadHeader=new Header[1];
						try {
							String name = new File(filePath).getName();
							// Encoding keeps non-ASCII and reserved characters in the header
							// value; for example "my photo.jpg" is sent as "my+photo.jpg".
							name = URLEncoder.encode(name, "UTF-8");
							uploadHeader[0]=new BasicHeader("filename", name);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						RequestParams requestParams = new RequestParams();
						try {
							// A file that does not exist stops here with a failure message, and no
							// upload request is made.
							requestParams.put("file", new File(filePath));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Message message = new Message();
							message.what = handlerTag;
							message.obj = null;
							message.arg1 = 0;
							handler.sendMessage(message);
							return;
						}
						//2:http upload image to server
						HttpUtil.post(uploadUri, uploadHeader, requestParams, new HttpUploadHandler(resourceID, handler, handlerTag));
						// This message is sent as soon as HttpUtil.post returns, without waiting
						// for the upload's response. The receiver gets the resourceID with arg1 0
						// before any progress messages arrive.
						Message msgTmp = new Message();
						msgTmp.arg1 = 0;
						msgTmp.what = handlerTag;
						msgTmp.obj = resourceID;
						handler.sendMessage(msgTmp);
					}
					else 
					{
						Message message = new Message();
						message.what = handlerTag;
						message.obj = null;
						message.arg1 = 0;
						handler.sendMessage(message);
					}
				}else {
					Message message = new Message();
					message.what = handlerTag;
					message.obj = null;
					message.arg1 = 0;
					handler.sendMessage(message);
				}
			}else {
				Message message = new Message();
				message.what = handlerTag;
				message.obj = null;
				message.arg1 = 0;
				handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = handlerTag;
			message.obj = null;
			message.arg1 = 0;
			handler.sendMessage(message);
		}
	}
	
}
