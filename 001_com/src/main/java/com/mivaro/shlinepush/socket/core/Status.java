/*
 * Connection lifecycle states, used as keys for status listener dispatch.
 */
package com.mivaro.shlinepush.socket.core;

/**
 * <p>
 *
 * 推送连接的状态枚举<p/>
 */
public enum Status {
	
	INITIALIZED,
	
    CONNECTING,

    ESTABLISHED,

    IDLE,

    CLOSED,
    
    EXCEPTION,


}
