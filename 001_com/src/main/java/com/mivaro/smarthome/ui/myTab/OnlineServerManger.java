/*
 * Runs each online customer-service request against Client on a new background thread and posts
 * the outcome to the Handler given to the constructor. Every reply is an android.os.Message whose
 * what is one of the constants below, with a Map or a List<Msg> in obj. getB2cStatus, b2cChat,
 * sendMsg, getMsg, comet and opinion always post exactly once, with null obj when the request
 * fails, while endChat and exitWaitQueue post only a non-empty result. waitQueue repeats its
 * request until isWaitQueue turns false, which clearChatData does.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.myTab.Client;
import com.mivaro.smarthome.bean.myTab.Msg;
import com.mivaro.smarthome.bean.myTab.Msgs;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class OnlineServerManger {
	private static final String TAG = OnlineServerManger.class.getSimpleName();
	
	private Handler handler = null;
	/**
	 * The receiving handler tells replies apart by these what codes; 105 and 106 are also posted
	 * by SendImgProcessor for image uploads.
	 */
	public static final int B2C_STATUS_WHAT = 100; //状态检测
	public static final int B2C_CHAT_WHAT = 101; //会话
	public static final int SEND_MSG_WHAT = 102; //发送消息
	public static final int GET_MSG_WHAT = 103; // 获取消息
	public static final int END_CHAT_WHAT = 104; //结束会话
	public static final int UPLOAD_IMG_SUCCESS_WHAT = 105;  // 在线客服上传图片成功
	public static final int UPLOAD_IMG_FAILED_WHAT = 106;  // 在线客服上传图片失败
	public static final int OPINION_WHAT = 107;//提交评价
	public static final int WAIT_QUEUE_WHAT = 108; //排队状态检测
	public static final int EXIT_WAIT_QUEUE_WHAT = 109; //退排队状态检测
	public static final int COMET_WHAT = 110; //comet
	/**
	 * Sent as the device type argument of Client.msg.
	 */
	private static final String DEVICE_TYPE = "3";
	public boolean isComet = true;
	/**
	 * Volatile because clearChatData may clear it from a different thread than the waitQueue loop
	 * that reads it.
	 */
	public volatile boolean isWaitQueue = true;
	public OnlineServerManger(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * arg1 carries the caller's message id; only sendMsg passes a non-zero one, so the reply can
	 * be matched to its pending message.
	 */
	private void sendHandler(Map obj, int what, int msgId){
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = msgId;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * Leaves arg1 at the 0 that Message.obtain provides.
	 */
	private void sendHandler(List<Msg> obj, int what){
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * 获取客服状态
	 */
	public void getB2cStatus(){
		new Thread(){
    		public void run(){
    			Map rMap = null;
    			try {
					rMap = Client.getB2CStatus(SmartHomeConfig.getInstance().channelId);
					sendHandler(rMap, B2C_STATUS_WHAT, 0);
					// The early return means the null fallback below is posted only after a caught
					// exception.
					return;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
    			sendHandler(null, B2C_STATUS_WHAT, 0);
    		}
    	}.start();
	}
	
	/**
	 * 会话
	 */
	public void b2cChat(final String custNum) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map rMap = Client.b2cChat(
							SmartHomeConfig.getInstance().channelId, custNum);
					sendHandler(rMap, B2C_CHAT_WHAT, 0);
					return;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sendHandler(null, B2C_CHAT_WHAT, 0);
			}
		}.start();
	}

	/**
	 * 发送消息
	 */
	public void sendMsg(final int msgId, final String companyId2, final String chatId2, final String from, final String to, 
			final String msgContent, final String msgType){
		new Thread(){
    		public void run(){
    			Map rMap = null;
    			try {
					rMap = Client.sendMsg(companyId2,chatId2, from, to, msgContent, msgType);
					sendHandler(rMap, SEND_MSG_WHAT, msgId);
					return;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
    			sendHandler(null, SEND_MSG_WHAT, msgId);
    		}
    	}.start();
	}

	/**
	 * 获取消息
	 */
	public void getMsg(final String chatID) {
		new Thread() {
			@Override
			public void run() {
				try {
					String json = Client.msg(chatID, DEVICE_TYPE);
					Gson gson = new Gson();
					Msgs data = new Msgs();
					try {
						// If parsing throws, data keeps the freshly built Msgs and its getMsg
						// field is sent; if Gson returns null, a null list is sent.
						data = gson.fromJson(json, Msgs.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					List<Msg> rList = data != null ? data.getMsg : null;
					sendHandler(rList, GET_MSG_WHAT);
					return;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sendHandler(null, GET_MSG_WHAT);
			}
		}.start();
	}

	/**
	 * 接收新消息
	 */
	public void comet(final String companyId, final String user, final String synckey) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map rMap = Client.comet(companyId, user, synckey);
					sendHandler(rMap, COMET_WHAT, 0);
					return;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sendHandler(null, COMET_WHAT, 0);
			}
		}.start();
	}
	
	/**
	 * 向服务端发送关闭聊天请求
	 */
	public void endChat(final String chatId2) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map rMap = Client.endChat(chatId2);
					// An empty or failed result posts nothing, so the handler gets no
					// END_CHAT_WHAT message in that case.
					if (rMap != null && !rMap.isEmpty()) {
						sendHandler(rMap, END_CHAT_WHAT, 0);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 清除对话数据
	 */
	public void clearChatData(){
		isComet = false;
		isWaitQueue = false;
	}
	
	public void opinion(final String companyId2, final String chatId2, final String opinion, final String unsatisfy, final String desp) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map rMap = Client.opinion(companyId2,chatId2, opinion, unsatisfy, desp);
					// An empty map is treated like a failure and posts a null obj.
					if (rMap != null && !rMap.isEmpty()) {
						sendHandler(rMap, OPINION_WHAT, 0);
						return;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sendHandler(null, OPINION_WHAT, 0);
			}
		}.start();
	}
	
	/**
	 * 排队状态检测
	 */
	public void waitQueue(final String companyId, final String channelId, final String custNo) {
		new Thread() {
			@Override
			public void run() {
				// The flag is checked before each request, and each pass sleeps 3000 ms, so
				// stopping can take up to about three seconds plus one request. A later call after
				// clearChatData runs no request unless isWaitQueue is set true again, and each
				// call starts its own loop.
				while(isWaitQueue){
					try {
						Map rMap = Client.waitQueue(companyId, channelId, custNo);
						if (rMap != null && !rMap.isEmpty()) {
							sendHandler(rMap, WAIT_QUEUE_WHAT, 0);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	
	/**
	 * 退排队状态检测
	 */
	public void exitWaitQueue(final String companyId, final String channelId, final String custNo) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map rMap = Client.exitWaitQueue(companyId, channelId, custNo);
					// As with endChat, nothing is posted when the result is empty or the request
					// fails.
					if (rMap != null && !rMap.isEmpty()) {
						sendHandler(rMap, EXIT_WAIT_QUEUE_WHAT, 0);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
}
