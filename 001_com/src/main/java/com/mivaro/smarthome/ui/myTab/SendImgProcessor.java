/*
 * Uploads one image file for the online customer-service chat on a background thread and reports
 * the result to a Handler. post starts the thread, uploadHeaderImage sends the file as the "file"
 * part to the configured upload URL, and onUploadHeaderImageResult reads the "result" field of the
 * JSON reply. The outcome is posted as UPLOAD_IMG_SUCCESS_WHAT with the path in obj, or
 * UPLOAD_IMG_FAILED_WHAT, always with the caller's msgId in arg1.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SendImgProcessor {
    private Handler mHandler;
    private int msgId;

    public SendImgProcessor(Handler handler) {
        mHandler = handler;
    }

    public void post(final File file, int msgId){
    	// msgId is kept in a field. Each upload runs on its own copy, so a later post on this
    	// instance does not change the id an earlier one reports.
    	this.msgId = msgId;
    	final SendImgProcessor task = new SendImgProcessor(mHandler);
    	task.msgId = msgId;
    	new Thread(){
    		public void run(){
    			task.uploadHeaderImage(file);
    		}
    	}.start();
        
    }

    private void uploadHeaderImage(File file) {
        try {
            // The reply bytes are turned into a string with the platform default charset.
            String url = SmartHomeConfig.getInstance().talkUploadImgUrl +"";
            HttpPostUtil post = new HttpPostUtil(url);
            post.addFileParameter("file", file);
            byte[] result = post.send();
            String str = new String(result);
            System.out.println("在线客服图片上传:" + str);
            onUploadHeaderImageResult(str);
        } catch (Exception e) {
            LogX.e(this, e.getMessage());
            Message msg = new Message();
            msg.arg1 = msgId;
            msg.what = OnlineServerManger.UPLOAD_IMG_FAILED_WHAT;
            mHandler.sendMessage(msg);
        }
    }

    private void onUploadHeaderImageResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A reply that is not JSON or has no "result" key throws JSONException and is reported
            // as a failure.
            String path = obj.getString("result");
        	Message msg = new Message();
            msg.obj = path;
            msg.arg1 = msgId;
            msg.what = OnlineServerManger.UPLOAD_IMG_SUCCESS_WHAT;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            LogX.e(this, e.getMessage());
            Message msg = new Message();
            msg.arg1 = msgId;
            msg.what = OnlineServerManger.UPLOAD_IMG_FAILED_WHAT;
            mHandler.sendMessage(msg);
        }
    }
}
