/*
 * Turns device callbacks received during pairing into work for a PairingManager. Most callbacks
 * build a Message from the manager's handler, put the payload in obj, arg2 or a Bundle, and tag it
 * with an arg1 code that is distinct within this class. They then send it so the handler's thread
 * does the work. onDeviceConfigResult instead acts on the calling thread: it notifies the pair
 * callback, closes that device's session and marks the manager FREE once no session remains.
 */
package com.calrovia.ble.callback;

import android.os.Bundle;
import android.os.Message;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.manager.PushCentre;
import com.calrovia.ble.protocol.session.DeviceSession;

import java.util.List;

public class PairingCallbackHandler extends DeviceCallbackBase {

	public final PairingManager manager;

	public PairingCallbackHandler(PairingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDeviceInfoUpdated(LsDeviceInfo deviceInfo, int commandVersion) {
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		msg.obj = deviceInfo;
		msg.arg1 = 22;
		msg.arg2 = commandVersion;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

	@Override
	public void onDeviceDisconnected(String mac) {
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		msg.obj = mac;
		msg.arg1 = 23;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

	@Override
	public void onDeviceConnected(LsDeviceInfo deviceInfo, int commandVersion) {

		// For the blood pressure start protocol the MAC loses its colons, so "AA:BB:CC:DD:EE:FF"
		// becomes "AABBCCDDEEFF". Other protocols keep the address as given, and a null deviceInfo
		// is still posted with arg1 8.
		if (deviceInfo != null && ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString().equalsIgnoreCase(deviceInfo.getProtocolName())
				&& deviceInfo.getMacAddress() != null) {
			deviceInfo.setMacAddress(deviceInfo.getMacAddress().replace(":", ""));
		}
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		msg.obj = deviceInfo;
		msg.arg1 = 8;
		msg.arg2 = commandVersion;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

	@Override
	public void onUserInfoUpdated(LsDeviceInfo deviceInfo, String operatorMac, ProductUserInfoType userInfoType) {

		// A null result is only logged as a warning. No message is posted and PushCentre's user
		// info entry is kept.
		if (deviceInfo == null) {
			PairingManager.sendTask(manager,
					PairingManager.createTask(manager, null, "failed to handle user info update result,is null...", MessageLevel.Warning_Message, null, true));
			return;
		}
		String message = "update device user info=" + userInfoType + " in pairing mode; success!";
		PairingManager.sendTask(manager, PairingManager.createTask(manager, deviceInfo.getMacAddress(), message, MessageLevel.Push_Message, null, true));
		HandlerMessage handlerMessage = new HandlerMessage();
		handlerMessage.setDeviceInfo(deviceInfo);
		handlerMessage.setUserInfoType(userInfoType);
		// The type is dropped from PushCentre here on the callback thread, before the handler
		// processes the arg1 12 message.
		PushCentre.getInstance().removeUserInfo(userInfoType);
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		msg.obj = handlerMessage;
		msg.arg1 = 12;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

	@Override
	public void onDeviceStatusChanged(String deviceStatusMac) {
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		msg.obj = deviceStatusMac;
		msg.arg1 = 21;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

	@Override
	public void onDeviceConfigResult(String operatorMac, DeviceConfigInfoType configInfoType, int result) {
		// The callback is looked up by operator MAC. Only CLEAR_USER_RECORDS and
		// UPDATE_DEVICE_UNIT results are reported to it, but once a callback exists the pairing
		// session and device session are torn down for every config type.
		PairCallback callback = PairingManager.getPairCallback(manager, operatorMac);
		if (callback != null) {
			if (DeviceConfigInfoType.CLEAR_USER_RECORDS == configInfoType) {
				callback.onClearUserRecordsStateChange(operatorMac, result);
			} else if (DeviceConfigInfoType.UPDATE_DEVICE_UNIT == configInfoType) {
				callback.onDeviceUnitUpdateStateChange(operatorMac, result);
			}
			PairingManager.removePairingSession(manager, operatorMac);
			// The session is closed before its map entry is removed. When getSession returns null
			// the map is left unchanged.
			DeviceSession session = PairingManager.getSession(manager, operatorMac);
			if (session != null) {
				session.close();
				PairingManager.getSessions(manager).remove(operatorMac);
			}
		} else {
			PairingManager.sendTask(manager, PairingManager.createErrorTask(manager, "failed to return paired results,is null...",
					1));
		}
		// Runs whether or not a callback was found, so the manager returns to FREE as soon as the
		// sessions map is null or empty.
		if (PairingManager.getSessions(manager) == null || PairingManager.getSessions(manager).size() == 0) {
			PairingManager.setManagerStatus(manager, ManagerStatus.FREE, "on paired results");
		}

	}

	@Override
	public void onOperationCommand(String deviceMac, OperationCommand pairedMode) {
		// pairedMode must be non-null because its getValue is read. The MAC and the mode travel in
		// a Bundle under "deviceMac" and "pairingMode" rather than in obj.
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		Bundle data = new Bundle();
		data.putString("deviceMac", deviceMac);
		data.putInt("pairingMode", pairedMode.getValue());
		msg.setData(data);
		msg.arg1 = 20;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

	@Override
	public void onPairedDataReceived(String deviceMac, List dataList) {
		HandlerMessage handlerMessage = new HandlerMessage();
		handlerMessage.setDeviceMac(deviceMac);
		handlerMessage.setDataList(dataList);
		Message msg = PairingManager.getHandler(manager).obtainMessage();
		msg.obj = handlerMessage;
		msg.arg1 = 9;
		PairingManager.getHandler(manager).sendMessage(msg);
	}

}
