package com.mivaro.shlinepush.socket.listener;

/**
 * @Des 消息发送监听
 */

public interface PacketOutListener {

	/**
	 * 消息发送成功
	 * 
	 * @param messageId
	 */
	void onSuccessSync(String messageId);

	/**
	 * 发送失败
	 * 
	 * @param messageId
	 * @param errorCode
	 */
	void onFailed(String messageId, int errorCode);
}
