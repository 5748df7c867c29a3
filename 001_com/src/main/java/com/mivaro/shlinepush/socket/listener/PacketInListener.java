package com.mivaro.shlinepush.socket.listener;

import com.mivaro.shlinepush.socket.core.Packet;

import java.util.Map;

/**
 * @Des 消息接收监听
 */

public interface PacketInListener {

	/**
	 * 接受消息时调用
	 * 
	 * @param packet
	 */
	void onPacket(Packet<Map<String, ?>> packet);
}
