/*
 * Reads valid packets of type "8000" reported by a device. When the command is the call-reminder
 * push, the source data is parsed into a message type and an ack flag and stored in PushCentre as
 * that device's AppMessage. A parse failure is only logged as a warning. Afterwards the write
 * result is reported for every such command except PUSH_KCHIING_REMINDER, even when parsing failed
 * or found no type. Packets are handled one at a time per instance.
 */
package com.calrovia.ble.manager;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.util.MessageTypeParser;

public class MessageSettingHandler extends DataListener {
	public final PushCentre manager;

	public MessageSettingHandler(PushCentre manager) {

		this.manager = manager;
	}

	@Override
	public void onMeasureData(String deviceMac, DevicePacket measureData) {
		synchronized (this) {
			if (measureData != null && measureData.isValid()) {
				if ("8000".equalsIgnoreCase(measureData.getPacketType())) {
					// check command value
					String commandHex = measureData.getCommand();
					try {
						// Integer.toHexString gives digits with no leading zeros, and the
						// comparison ignores case, so the command only matches when it is given
						// unpadded.
						if (Integer.toHexString(PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue()).equalsIgnoreCase(commandHex)) {

							String systemMsg = measureData.getSourceData();
							MessageType msgType = MessageTypeParser.parseMessageType(systemMsg);
							boolean isConfirm = MessageTypeParser.parseMessageFlag(systemMsg);
							if (msgType != null) {
								AppMessage appMessage = new AppMessage();
								appMessage.setMessageType(msgType);
								appMessage.setRequiresAck(isConfirm);
								PushCentre.getInstance().setAppMessage(deviceMac, appMessage);
							}
						}

					} catch (Exception ex) {
						PushCentre.sendTask(manager,
								PushCentre.createTask(manager, deviceMac, "failed to parse message setting results,has exception...>> " + measureData.getSourceData(),
										MessageLevel.Warning_Message, null, false));
						ex.printStackTrace();
					}
					if (!Integer.toHexString(PacketProfile.PUSH_KCHIING_REMINDER.getCommndValue()).equalsIgnoreCase(commandHex)) {
						PushCentre.onWriteResult(manager,deviceMac, commandHex, 0, true);
					}

				}
			}
		}

	}

}
