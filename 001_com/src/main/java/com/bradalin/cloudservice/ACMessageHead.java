/*
 * Models the 8-byte message header and converts it to and from bytes. Bytes 0 to 3 are version,
 * message id, message code and option count, each one unsigned byte. Bytes 4 and 5 hold the
 * payload length and bytes 6 and 7 the CRC, both 16-bit big-endian.
 */
package com.bradalin.cloudservice;

public class ACMessageHead {
	
	public short Version;

	public short MsgId;

	public short MsgCode;

	public short OptNum;

	public int PayloadLen;

	public int TotalMsgCrc;

	public ACMessageHead() {
	}

	public ACMessageHead(short Version, short MsgId, short MsgCode,
			short OptNum, int PayloadLen, int TotalMsgCrc) {
		this.Version = Version;
		this.MsgId = MsgId;
		this.MsgCode = MsgCode;
		this.OptNum = OptNum;
		this.PayloadLen = PayloadLen;
		this.TotalMsgCrc = TotalMsgCrc;
	}

	/**
	 * Reads only the first 8 bytes of buf, which must be at least that long. Each byte is masked
	 * with 0xff, so 0xFF reads as 255, not -1.
	 */
	public static ACMessageHead getZMessageHead(byte[] buf) {
		short version = (short) (buf[0] & 0xff);
		short msgId = (short) (buf[1] & 0xff);
		short msgCode = (short) (buf[2] & 0xff);
		short optNum = (short) (buf[3] & 0xff);
		// High byte first: buf[4] = 0x01 and buf[5] = 0x02 give 258.
		int payloadLen = ((buf[4] & 0xff) << 8) | (buf[5] & 0xff);
		int totalMsgCrc = ((buf[6] & 0xff) << 8) | (buf[7] & 0xff);
		return new ACMessageHead(version, msgId, msgCode, optNum, payloadLen,
				totalMsgCrc);
	}

	/**
	 * The inverse of getZMessageHead. Only the low 8 bits of each short field and the low 16 bits
	 * of the length and CRC are kept, so a length of 0x12345 encodes as 0x2345.
	 */
	public static byte[] getZMessageHeadBytes(ACMessageHead obj) {
		byte[] buf = new byte[8];
		buf[0] = (byte) (obj.getVersion() & 0xff);
		buf[1] = (byte) (obj.getMsgId() & 0xff);
		buf[2] = (byte) (obj.getMsgCode() & 0xff);
		buf[3] = (byte) (obj.getOptNum() & 0xff);
		int payloadLen = obj.getPayloadLen();
		buf[4] = (byte) ((payloadLen & 0xff00) >> 8);
		buf[5] = (byte) ((payloadLen & 0xff));
		int crc = obj.getTotalMsgCrc();
		buf[6] = (byte) ((crc & 0xff00) >> 8);
		buf[7] = (byte) (crc & 0xff);
		return buf;
	}

	public short getMsgCode() {
		return MsgCode;
	}

	public short getMsgId() {
		return MsgId;
	}

	public short getOptNum() {
		return OptNum;
	}

	public int getPayloadLen() {
		return PayloadLen;
	}

	public int getTotalMsgCrc() {
		return TotalMsgCrc;
	}

	public short getVersion() {
		return Version;
	}

	public void setMsgCode(short msgCode) {
		MsgCode = msgCode;
	}

	public void setMsgId(short msgId) {
		MsgId = msgId;
	}

	public void setOptNum(short optNum) {
		OptNum = optNum;
	}

	public void setPayloadLen(int i) {
		PayloadLen = i;
	}

	public void setTotalMsgCrc(int i) {
		TotalMsgCrc = i;
	}

	public void setVersion(short version) {
		Version = version;
	}

	@Override
	public String toString() {
		return "ACMessageHead{" +
				"Version=" + Version +
				", MsgId=" + MsgId +
				", MsgCode=" + MsgCode +
				", OptNum=" + OptNum +
				", PayloadLen=" + PayloadLen +
				", TotalMsgCrc=" + TotalMsgCrc +
				'}';
	}
}
