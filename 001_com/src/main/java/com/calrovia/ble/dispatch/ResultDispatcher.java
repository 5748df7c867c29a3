/*
 * Receives results from device sessions, packs each into a HandlerMessage or passes the raw
 * object, and posts it to the manager's handler. The code in arg1 is what CallbackHandler uses to
 * pick its branch: 7 device info, 16 property update, 17 extra data, 2 measure and real-time data,
 * 12 user info update, 4 caller service state, 5 connection state. Some callbacks also act
 * directly: a sync restart starts a targeted scan and marks the manager syncing, and a disconnect
 * releases the connection before posting. Several methods lock this instance, so those do not
 * interleave with each other.
 */
package com.calrovia.ble.dispatch;

import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.core.log.LogReporter;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.manager.PushCentre;
import com.calrovia.ble.scan.ScanManager;
import com.calrovia.ble.protocol.session.DeviceSession;

import java.util.UUID;

public class ResultDispatcher extends DeviceCallbackBase {
	public final DeviceDataManager manager;

	public ResultDispatcher(DeviceDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onIncomingCallResult(DeviceSession session, boolean success) { 
		DeviceDataManager.logInfo(manager, "incoming call message process result:" + success); 
	}

	@Override
	public void onDeviceInfoReceived(LsDeviceInfo deviceInfo) {
		synchronized (this) {
			if (deviceInfo != null) {
				Message message = DeviceDataManager.getHandler(manager).obtainMessage();
				message.obj = deviceInfo;
				message.arg1 = 7;
				DeviceDataManager.getHandler(manager).sendMessage(message);
			}
		}
	}

	@Override
	public void onSyncRestart(final LsDeviceInfo deviceInfo,DeviceSession session) { 

		synchronized (this) {
			// Without a device or mac there is nothing to scan for, so a warning is logged and the
			// sync state is left unchanged.
			if (deviceInfo==null || deviceInfo.getMac() == null) {
				String logInfo = "failed to restart data sync,no device:" + deviceInfo;  
				DeviceDataManager.dispatchMessage(manager, DeviceDataManager.createLogMessage(manager, null, logInfo, MessageLevel.Warning_Message, null, true));
				return;
			}  			
			// Scanning for this mac, recording the device id and setting syncing to true together
			// mark a sync in progress. CallbackHandler later clears syncing on connection states
			// from sessions other than scale sessions.
			ScanManager.getInstance().startScanForDevice(deviceInfo.getMac());
			DeviceDataManager.setSyncDevice(manager, deviceInfo.getDeviceId());
			DeviceDataManager.setSyncing(manager, true); 
		}
		
	}

	@Override
	public void onDevicePropertyUpdate(LsDeviceInfo deviceInfo,BaseDeviceProperty deviceProperty,PacketProfile profile) {  
		// Device info, property and profile are sent whatever their values. CallbackHandler
		// handles code 16 only when a data callback is registered.
		HandlerMessage handlerMessage = new HandlerMessage();
		handlerMessage.setDeviceInfo(deviceInfo);
		handlerMessage.setDeviceProperty(deviceProperty);
		handlerMessage.setProfile(profile);
		Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
		msg.arg1 = 16;
		msg.obj = handlerMessage;
		DeviceDataManager.getHandler(manager).sendMessage(msg);
	}
	
	
	@Override
	public void onExtraData(LsDeviceInfo deviceInfo, Object extraData) {  
		// Only the extra data object is posted, not the device info. CallbackHandler drops the
		// message if that object is null.
		Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
		msg.obj = extraData;
		msg.arg1 = 17;
		DeviceDataManager.getHandler(manager).sendMessage(msg);
	}
	
	@Override
	public void onMeasureData(LsDeviceInfo deviceInfo, String sourceData,
			PacketProfile profile) { 
		synchronized (this){	
			Logger2.log(this, "Data Results: CommandType=" + profile + "; sourceData=" + sourceData,3);

			// A null device, a null source string or an empty source string is reported as a
			// warning and not posted.
			if (deviceInfo==null || sourceData == null || sourceData.length()<=0) 
			{
				String nullException="failed to return measure data,is null; device="+deviceInfo +";data="+sourceData;
		 		 LogReporter.getInstance().report(null, MessageLevel.Warning_Message, true, nullException, null);
		 		 Logger2.log(this, nullException,1);
				return;
			}
			
			HandlerMessage handlerMessage = new HandlerMessage();
			handlerMessage.setSourceData(sourceData);
			handlerMessage.setDeviceInfo(deviceInfo);
			handlerMessage.setProfile(profile);
			Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
			msg.obj = handlerMessage;
			msg.arg1 = 2;
			// arg2 carries the profile's command value in addition to the profile already stored
			// in the HandlerMessage.
			msg.arg2 = profile.getCommndValue();
			DeviceDataManager.getHandler(manager).sendMessage(msg);

		}		
	}

	@Override
	public void onUserInfoUpdated(LsDeviceInfo deviceInfo, String macAddress,ProductUserInfoType infoType) {

		synchronized (this)
		{
			if (deviceInfo == null) {
				DeviceDataManager.dispatchMessage(manager, DeviceDataManager.createLogMessage(manager, null, "failed to handle user info update result,is null...", MessageLevel.Warning_Message, null, true));
				return;
			}

			String logInfo = "update device user info=" + infoType + "; success!";
			DeviceDataManager.dispatchMessage(manager, DeviceDataManager.createLogMessage(manager, deviceInfo.getMac(), logInfo, MessageLevel.Push_Message, null, true));

			// The pending user-info entry is removed from PushCentre before the result is posted.
			// It is keyed by info type, the device's mac and the macAddress argument.
			PushCentre.getInstance().removeUserInfoEntry(infoType, deviceInfo.getMac(), macAddress);

			HandlerMessage resultMsg = new HandlerMessage();
			resultMsg.setDeviceInfo(deviceInfo);
			resultMsg.setUserInfoType(infoType);
			
			Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
			msg.obj = resultMsg;
			msg.arg1 = 12;
			DeviceDataManager.getHandler(manager).sendMessage(msg); 
		}	

	}

	@Override
	public void onRealTimeData(LsDeviceInfo deviceInfo, String sourceData,UUID serviceUuid, UUID characteristicUuid) {

		// Unlike onMeasureData, this method also guards against a null handler, and
		// TextUtils.isEmpty rejects both null and zero-length data.
		if (null == deviceInfo || TextUtils.isEmpty(sourceData) || null == DeviceDataManager.getHandler(manager))
			return;

		HandlerMessage handlerMessage = new HandlerMessage();
		handlerMessage.setSourceData(sourceData);
		handlerMessage.setDeviceInfo(deviceInfo);
		handlerMessage.setProfile(PacketProfile.REAL_TIME_MEASURE_DATA);
		handlerMessage.setServiceUuid(serviceUuid);
		handlerMessage.setCharacteristicUuid(characteristicUuid);

		Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
		msg.obj = handlerMessage;
		// Real-time data shares code 2 with measured data. The REAL_TIME_MEASURE_DATA profile
		// tells them apart, and arg2 carries UNKNOWN's command value instead.
		msg.arg1 = 2;
		msg.arg2 = PacketProfile.UNKNOWN.getCommndValue();
		DeviceDataManager.getHandler(manager).sendMessage(msg);

	}

	@Override
	public void onCallerServiceState(String callerID, CallerServiceState serviceState) {
		synchronized(this)
		{
			// Every state except UNAVAILABLE maps to 0; for example, AVAILABLE gives 0 and
			// UNAVAILABLE gives 1. CallbackHandler maps 0 back to AVAILABLE.
			int resultCode = 0;
			if (serviceState == CallerServiceState.UNAVAILABLE) {
				resultCode = 1;
			} 
	
			Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
			msg.obj = callerID;
			msg.arg2 = resultCode;
			msg.arg1 = 4;
			DeviceDataManager.getHandler(manager).sendMessage(msg);
		}
		
	} 

	@Override
	public void onConnectionStateChange(String mac,DeviceConnectState connectState, DeviceSession session) {
		synchronized(this)
		{
			// The connection is released on the calling thread before the message is queued, so
			// handleConnectionState always runs after the release.
			if(connectState==DeviceConnectState.DISCONNECTED)
			{
				DeviceDataManager.getConnectionManager(manager).releaseConnection(mac);
			}
			
			HandlerMessage resultMsg = new HandlerMessage();
			resultMsg.setConnectState(connectState);
			resultMsg.setMac(mac);
			resultMsg.setSession(session);
			Message msg = DeviceDataManager.getHandler(manager).obtainMessage();
			msg.arg1 = 5;
			msg.obj = resultMsg;
			DeviceDataManager.getHandler(manager).sendMessage(msg);
		}		
		
	}

}
