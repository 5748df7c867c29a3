/*
 * Receives push-related device callbacks and forwards most of them to PushCentre's push handler.
 * These go as Messages with arg1 codes 2 to 5 and Bundle keys "mac", "pushCmd", "data",
 * "cmdVersion" and "errorCode", where command values are hex strings from Integer.toHexString.
 * onPushMessage instead replies directly through PushCentre.sendAppMessage and counts replies in
 * PushCentre's message queue. Every method synchronizes on this instance, so callbacks through it
 * run one at a time.
 */
package com.calrovia.ble.manager;

import android.os.Bundle;
import android.os.Message;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.message.MessageFactory;
import com.calrovia.ble.message.result.MessageResult;

import java.util.UUID;

public class PushMessageHandler extends DeviceCallbackBase {
	public final PushCentre manager;

	public PushMessageHandler(PushCentre manager) {
		this.manager = manager;
	}

	@Override
	public void onPushMessage(String queueKey, AppMessage message) {
		synchronized (this) {

			// Pending handler messages for this code and queue are cleared first, even for
			// messages flagged noRetry.
			PushCentre.removeHandlerMessages(manager,message.getMessageCode(), queueKey);
			if (!message.isNoRetry()) {
				// Replies are counted per key, e.g. "q#5" for queue "q" and code 5. Calls one to
				// three send a result and store 1, 2 and 3. The fourth call finds 3, sends nothing
				// and removes the entry, so a fifth call starts again from 0. The stored value is
				// read back as an Integer.
				String messageKey = queueKey + "#" + message.getMessageCode();
				int currentRetryCount = 0;
				if (PushCentre.getMessageQueue(manager).get(messageKey) != null) {
					currentRetryCount = (Integer) PushCentre.getMessageQueue(manager).get(messageKey);
				}
				if (currentRetryCount < 3) {
					MessageResult result = MessageFactory.getInstance().createResult(message.getMessageCode());
					PushCentre.sendAppMessage(manager,queueKey, result);
					PushCentre.getMessageQueue(manager).put(messageKey, currentRetryCount + 1);
				} else { // give up after three attempts
					PushCentre.getMessageQueue(manager).remove(messageKey);
				}
			}
		}
	}

	@Override
	public void onCommandSent(String deviceMac, PacketProfile command) {
		synchronized (this) {
			String commandHex = Integer.toHexString(command.getCommndValue());
			Message msg = PushCentre.getPushHandler(manager).obtainMessage();
			msg.arg1 = 3;
			Bundle data = new Bundle();
			data.putString("mac", deviceMac);
			data.putString("pushCmd", commandHex);
			msg.setData(data);
			PushCentre.getPushHandler(manager).sendMessage(msg);
		}
	}

	@Override
	public void onCommandFailed(String deviceMac, PacketProfile command, int errorCode) {
		synchronized (this) {
			String commandHex = Integer.toHexString(command.getCommndValue());
			Message msg = PushCentre.getPushHandler(manager).obtainMessage();
			msg.arg1 = 4;
			Bundle data = new Bundle();
			data.putString("mac", deviceMac);
			data.putString("pushCmd", commandHex);
			data.putInt("errorCode", errorCode);
			msg.setData(data);
			PushCentre.getPushHandler(manager).sendMessage(msg);
		}

	}

	@Override
	public void onQueryDeviceConfig(String operatorMac, Object result, DeviceConfigInfoType typeCode) {
		synchronized (this) {
			// The command is always QUERY_DEVICE_CONFIG_INFO whatever typeCode is, and the query
			// result itself travels in obj.
			String commandHex = Integer.toHexString(PacketProfile.QUERY_DEVICE_CONFIG_INFO.getCommndValue());
			Message msg = PushCentre.getPushHandler(manager).obtainMessage();
			msg.arg1 = 5;
			Bundle data = new Bundle();
			data.putString("mac", operatorMac);
			data.putString("pushCmd", commandHex);
			msg.setData(data);
			msg.obj = result;
			PushCentre.getPushHandler(manager).sendMessage(msg);
		}

	}

	@Override
	public void onDataReceived(String deviceMac, byte[] value, UUID service, UUID characteristicUUID, String cmdVersionName) {
		synchronized (this) {
			Message msg = PushCentre.getPushHandler(manager).obtainMessage();
			msg.arg1 = 2;
			Bundle data = new Bundle();
			data.putString("mac", deviceMac);
			data.putByteArray("data", value);
			data.putString("cmdVersion", cmdVersionName);
			msg.setData(data);
			PushCentre.getPushHandler(manager).sendMessage(msg);
		}
	}
}
