/*
 * Netty outbound encoder that turns a Packet into UTF-8 JSON bytes using the injected Gson. A null
 * packet throws, and serialization failures are logged and rethrown so the write fails.
 */
package com.mivaro.shlinepush.socket.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.shlinepush.utils.LogX;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * <p>
 *
 * 协议体编码，即将待写到netty底层的packet对象序列化成ByteBuf<p/>
 */

public class PacketEncoder extends MessageToByteEncoder<Packet<?>> {

	private static final String TAG = "PacketEncoder";

	private com.google.gson.Gson gson = null;

	public PacketEncoder(com.google.gson.Gson gson) {
		this.gson = gson;
	}

	@Override
	public void encode(ChannelHandlerContext ctx, Packet<?> msg, ByteBuf out) throws Exception {
		if (msg == null) {
			LogX.e(TAG, "Encode packet is null!");
			throw new NullPointerException("The packet can't be null.");
		}
		try {
			// Declaring the type as Packet<Object> lets Gson write the body by its runtime class,
			// so each body type serializes with its own fields.
			com.google.gson.reflect.TypeToken<Packet<Object>> type= new com.google.gson.reflect.TypeToken<Packet<Object>>(){} ;
			String socketMsg = gson.toJson(msg,type.getType());
			LogX.json(TAG, socketMsg);
			out.writeBytes(socketMsg.getBytes(Packet.CHARSET_DEFAULT_PACKET));
		} catch (Exception e) {
			LogX.e(TAG, "_fun#encode:" + e);
			throw e;
		}
	}

}
