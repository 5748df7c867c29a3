/*
 * Generic message envelope that pairs a Header with a typed body, both marked @Expose for Gson. It
 * also carries a send flag without @Expose. Equality and hash both come from the header id when
 * that id is present.
 */
package com.mivaro.shlinepush.socket.core;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * 通信协议体封装<p/>
 *
 */

public class Packet<E> {

	@Expose
	private Header head = null;
	@Expose
	private E body = null;
	private boolean send;
	public Packet() {}
	
	public Packet(Header head, E body) {
		this.head = head;
		this.body = body;
	}
	

	/**
	 * Returns true only when this packet's header has a non-empty id equal to the other packet's
	 * header id. Without such an id, packets never compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof Packet)) {
			return false;
		}
		Packet<?> packet = (Packet<?>)o;
		if(packet.getHead() == null) {
			return false;
		}
		
		if (head != null && !TextUtils.isEmpty(head.getId())) {
			return head.getId().equals(packet.getHead().getId());
		}
		return false;
	
	}
	public E getBody() {
		return body;
	}
	
	
	public Header getHead() {
		return head;
	}

	@Override
	public int hashCode() {
		if (head != null && !TextUtils.isEmpty(head.getId())) {
			return head.getId().hashCode();
		}
		return super.hashCode();
	}

	public boolean isSend() {
		return send;
	}
	
	public void setBody(E body) {
		this.body = body;
	}

	public void setHead(Header head) {
		this.head = head;
	}

	public void setSend(boolean send) {
		this.send = send;
	}
	@Override
	public String toString() {
		return "Packet [head=" + head + ", body=" + body + "]";
	}
	/**
	 * Charset used by both the encoder and the decoder to turn JSON text into bytes and back.
	 */
	public static final String CHARSET_DEFAULT_PACKET = "UTF-8";
}
