/*
 * Netty inbound decoder that takes every byte readable in the buffer, reads it as one UTF-8 JSON
 * text, and parses it with the injected Gson into a Packet added to the output list. An empty
 * buffer adds nothing.
 */
package com.mivaro.shlinepush.socket.core;

import com.google.gson.Gson;
import com.mivaro.shlinepush.utils.LogX;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * <p>
 * 协议体解码，即将netty接收到的ByteBuf解成packet对象<p/>
 *
 */

public class PacketDecoder extends ByteToMessageDecoder {

	private static final String TAG = "PacketDecoder";
	private com.google.gson.Gson gson = null;

	public PacketDecoder(com.google.gson.Gson gson) {
		this.gson = gson;
	}
	@Override
	public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		if (in == null) {
			LogX.e(TAG, "Decode buffer is null!");
			throw new NullPointerException("The ByteBuf can't be null.");
		}
		try {
			int length = in.readableBytes();
			byte[] data = new byte[length];
			if (length > 0) {
				in.readBytes(data);
				String socketMsg = new String(data, Packet.CHARSET_DEFAULT_PACKET);
				LogX.json(TAG, socketMsg);
				// Parsed against the raw Packet class, so the body comes back as Gson's generic
				// maps, lists, strings or numbers rather than a specific body type.
				Packet  packet = gson.fromJson(socketMsg, Packet.class);
				out.add(packet);
			}
		} catch (Exception e) {
			LogX.e(TAG, "Decode buffer occurred exception = " + e);
		}
	}

}
