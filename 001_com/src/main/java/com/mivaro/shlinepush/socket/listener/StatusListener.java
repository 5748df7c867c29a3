/*
 * Callback that receives the new Status whenever it changes.
 */
package com.mivaro.shlinepush.socket.listener;

import com.mivaro.shlinepush.socket.core.Status;

public interface StatusListener {
	
	/**
	 * 状态变化调用
	 * 
	 * @param connectStatus
	 */
	void onChanged(Status connectStatus);
}
