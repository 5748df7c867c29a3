/*
 * Routes pushes from the phone to BLE devices: call-state changes, app notifications and
 * per-device settings. Per-device BleCommand handlers, DataHandler write callbacks and one-shot
 * BasePushListener callbacks sit in maps keyed by normalized MAC. sendPushCommand registers a
 * listener and dispatches to the device handler, and onPushResult or notifyConfigInfo later finds
 * that listener by the same profile-and-MAC key and removes it. App notifications pass through
 * per-device filter lists before they are written, and each sent notification schedules a delayed
 * message on a dedicated HandlerThread. initialize must run first, because it creates the maps,
 * that thread and its handler.
 */
package com.calrovia.ble.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calrovia.ble.BasePushListener;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.ApplicationStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PhoneGpsStatus;
import com.calrovia.ble.bean.constant.PhoneState;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.core.DeviceCallbackBase;
import com.calrovia.ble.core.SessionState;
import com.calrovia.ble.dispatch.DeviceDataManager;
import com.calrovia.ble.core.log.LogDispatcher;
import com.calrovia.ble.core.log.LogRecord;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.core.manager.packet.ScanResultCallback;
import com.calrovia.ble.message.MessageBase;
import com.calrovia.ble.message.ancs.MessageCodec;
import com.calrovia.ble.message.ancs.MessageResult;
import com.calrovia.ble.protocol.DeviceListHelper;
import com.calrovia.ble.protocol.data.DataHandler;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.system.phone.PhoneStateMonitor;
import com.calrovia.ble.util.DeviceUtils2;
import com.calrovia.ble.util.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

@SuppressLint("DefaultLocale")
public class PushCentre extends BaseManagerConstants 
{
	/**
	 * Context kept by the first initialize call; used for contact-name lookups, GPS checks and
	 * app-status checks.
	 */
	public Context context;
	/**
	 * One-shot result listeners keyed by the normalized string "<push type>-<MAC without colons>",
	 * built the same way in putListener, getListener and removeListener.
	 */
	public Map  pushListeners;
	/**
	 * BleCommand per normalized MAC; when getHandler returns null, sendPushCommand and
	 * sendAncsMessage report failure or log instead of sending.
	 */
	public Map  pushHandlers;
	/**
	 * Guards initialize so the maps, worker thread and phone-state registration are set up once;
	 * nothing in this class resets it.
	 */
	public boolean initialized = false;
	public HandlerThread handlerThread;
	public Handler pushHandler;
	/**
	 * GATT service type per upper-cased MAC; getServiceType falls back to defaultServiceType when
	 * a device has no entry.
	 */
	public Map  serviceTypes;
	public static PushCentre instance;
	/**
	 * The settings maps hold entries keyed either by a normalized MAC or device id, or by a fixed
	 * type-name key used while pairing (see getPedometerUserInfo and removeUserInfo).
	 */
	public Map pedometerUserInfos;
	/**
	 * Filter lists of AppMessage per normalized MAC; setAppMessage replaces a device's value as a
	 * whole.
	 */
	public Map appMessages;
	/**
	 * DataHandler per normalized MAC, created by registerGattCallback and used by writeData.
	 */
	public Map gattCallbacks;
	public Map weightUserInfos;
	public Map vibrationVoices;
	public Map alarmClocks;
	/**
	 * Last accepted TelephonyManager call state; handleCallState compares each new state with it
	 * to drop repeats.
	 */
	public int  callState;
	/**
	 * Normalized MACs of devices reported DISCONNECTED since the last successful connection; here
	 * it is only read for log text.
	 */
	public List disconnectedDevices;
	/**
	 * Registered with PhoneStateMonitor in initialize.
	 */
	public PhoneStateListener phoneStateListener = new PhoneStateHandler(this);
	public MessageBase messageCallback = new ManagerMessageListener(this);
	/**
	 * Shared DataListener handed to every DataHandler that registerGattCallback creates.
	 */
	public DataListener gattCallback = new MessageSettingHandler(this);
	public DeviceCallbackBase sdkCallback = new PushMessageHandler(this);
	public Runnable pushTimeoutTask = new PhoneStateResetTask(this);
	public PhoneGpsStatus gpsStatus;
	public Map messageQueue;
    /**
     * Assumed for a device with no entry in serviceTypes; it passes the service-type check in
     * sendCallMessage.
     */
    public static final GattServiceType defaultServiceType=GattServiceType.ALL;
	
	
	/**
	 * The static access methods below let other classes reach instance members through a
	 * PushCentre reference; each one only delegates or reads or writes a single field.
	 */
	public static void accessNotifyAllDevices(PushCentre centre, MessageResult result)
	{
		centre.notifyAllDevices(result);
	}
	
	public static void accessSendAncsMessage(PushCentre centre, String macAddress, MessageResult result)
	{
		centre.sendAncsMessage(macAddress, result);
	}
	
	public static void accessOnPushResult(PushCentre centre, String macAddress, String key, int code, boolean success)
	{
		centre.onPushResult(macAddress, key, code, success);
	}
	
	public static void accessNotifyConfigInfo(PushCentre centre, String macAddress, String key, Object obj)
	{
		centre.notifyConfigInfo(macAddress, key, obj);
	}
	
	public static void accessWriteData(PushCentre centre, String macAddress, byte[] data, String characterUUID)
	{
		centre.writeData(macAddress, data, characterUUID);
	}
	
	public static LogRecord accessCreateTaskWithListener(PushCentre centre, String macAddress, String msg, MessageLevel level, String extra, boolean flag)
	{
		return centre.createTaskWithListener(macAddress, msg, level, extra, flag);
	}
	
	public static Runnable accessPushTimeoutTask(PushCentre centre)
	{
		return centre.pushTimeoutTask;
	}
	
	public static void accessHandleCallState(PushCentre centre, int status, String incomingNumber)
	{
		centre.handleCallState(status, incomingNumber);
	}
	
	public static Map accessMessageQueue(PushCentre centre)
	{
		return centre.messageQueue;
	}
	
	public static Handler accessPushHandler(PushCentre centre)
	{
		return centre.pushHandler;
	}
	
	public static int accessCallState(PushCentre centre)
	{
		return centre.callState;
	}
	
	public static LogRecord accessCreateTask(PushCentre centre, String macAddress, String msg, MessageLevel level, String extra, boolean flag)
	{
		return centre.createTask(macAddress, msg, level, extra, flag);
	}
	
	/**
	 * Overwrites callState directly, without the repeat check that handleCallState applies.
	 */
	public static void accessSetCallState(PushCentre centre, int state)
	{
		centre.callState = state;
	}
	
	public static void accessRemoveHandlerMessage(PushCentre centre, int messageType, String macAddress)
	{
		centre.removeHandlerMessage(messageType, macAddress);
	}
	
	public static void accessEnqueueCommand(PushCentre centre, LogRecord record)
	{
		centre.enqueueCommand(record);
	}
	
	/**
	 * Creates the singleton lazily under the class lock, so concurrent first calls share one
	 * instance; it still needs initialize before use.
	 */
	public static PushCentre getInstance()
	{
		synchronized (PushCentre.class) 
		{
			if(instance == null) 
			{
				instance = new PushCentre();
			}
			return instance;
		}
	}
	
	/**
	 * Acts only on the first call; later calls are ignored even with another context, and the
	 * callback argument is not stored here. It builds every map, replaces any existing worker
	 * thread, sets the call state to idle, registers the phone-state listener and records the
	 * initial GPS status.
	 */
	@Override
	@SuppressLint("NewApi")
	public void initialize(final Context context , final DeviceCallbackBase callback) 
	{
		if (!initialized) 
		{
			this.context = context;
			initialized = true;
			pushListeners = new ConcurrentSkipListMap();
			pushHandlers = new ConcurrentSkipListMap();
			serviceTypes = new HashMap();
			pedometerUserInfos = new ConcurrentSkipListMap();
			gattCallbacks = new ConcurrentSkipListMap();
			weightUserInfos = new ConcurrentSkipListMap();
			vibrationVoices = new ConcurrentSkipListMap();
			alarmClocks = new ConcurrentSkipListMap();
			disconnectedDevices = new ArrayList<>();
			messageQueue = new HashMap();
			appMessages = new HashMap();
			// Quits a leftover worker thread before a new one replaces it; quitSafely still lets
			// messages that are already due run.
			if(handlerThread != null) 
			{
				handlerThread.quitSafely();
				handlerThread = null;
			}
			handlerThread = new HandlerThread("PushCentreThread");
			handlerThread.start();
			// pushHandler must exist before setGpsStatus, sendDelayedMessage, removeHandlerMessage
			// or removeCallbacks run, since they use it directly.
			pushHandler = new PushCentreHandler(this,handlerThread.getLooper());
			handlerThread.setPriority(Thread.MAX_PRIORITY);
			callState=  TelephonyManager.CALL_STATE_IDLE;//初始值
			PhoneStateMonitor.register(context, phoneStateListener);
			// Enabled GPS starts as PositioningFailure and disabled GPS as Unavailable.
			setGpsStatus(PhoneUtils.isGpsEnabled(this.context)?PhoneGpsStatus.PositioningFailure:PhoneGpsStatus.Unavailable);
		}
	}
	
	
	/**
    * 设置gps信号状态
    * @param status
	 */
	public  void setGpsStatus(PhoneGpsStatus status) {
		// Queues the log task and then stores the status inside one instance lock, so getGpsStatus
		// cannot see the new value before the log task is queued.
		synchronized (PushCentre.this) {
			enqueueCommand(createMessageTask(null,"Gps Status:"+status,MessageLevel.Update_Gps_Status, null, true));
			gpsStatus = status;
		}
	}
	
	


	/**
	 * Removes only the entry stored under the fixed pairing key for the given type; MAC-keyed
	 * entries stay.
	 */
	public void removeUserInfo(ProductUserInfoType userInfoType)
	{
		if(ProductUserInfoType.PEDOMETER_ALARM_CLOCK==userInfoType && this.alarmClocks!=null)
			this.alarmClocks.remove("PEDOMETER_ALARM_CLOCK");
		if(ProductUserInfoType.PEDOMETER_USER_INFO==userInfoType && this.pedometerUserInfos!=null)
			this.pedometerUserInfos.remove("PEDOMETER_USER_INFO");
		if(ProductUserInfoType.VIBRATION_VOICE==userInfoType && this.vibrationVoices!=null)
			this.vibrationVoices.remove("VIBRATION_VOICE");
		if(ProductUserInfoType.WEIGHT_USER_INFO==userInfoType && this.weightUserInfos!=null)
			this.weightUserInfos.remove("WEIGHT_USER_INFO");
	}
	
	
	/**
	 * Removes both the current and the new address's entry for one settings type. If either
	 * address fails to normalize, nothing is removed. Only one type branch can match, so the early
	 * returns just end the method.
	 */
	public void removeUserInfoEntry(ProductUserInfoType userInfoType,String curMacAddress,String newMacAddress)
	{
		String curKey=DeviceUtils2.normalizeMac(curMacAddress);
		String newKey=DeviceUtils2.normalizeMac(newMacAddress);
		if(curKey==null || newKey==null)
			return;
		//删除新的mac
		if(ProductUserInfoType.PEDOMETER_ALARM_CLOCK==userInfoType && this.alarmClocks!=null)
		{
			if(alarmClocks.containsKey(curKey))
			alarmClocks.remove(curKey);
			if(!alarmClocks.containsKey(newKey))
				return;
			this.alarmClocks.remove(newKey);
		}
		if(ProductUserInfoType.PEDOMETER_USER_INFO==userInfoType && this.pedometerUserInfos!=null)
		{
			if(pedometerUserInfos.containsKey(curKey))
				pedometerUserInfos.remove(curKey);
			if(!pedometerUserInfos.containsKey(newKey))
				return;
			this.pedometerUserInfos.remove(newKey);
		}
		if(ProductUserInfoType.VIBRATION_VOICE==userInfoType && this.vibrationVoices!=null)
		{
			if(vibrationVoices.containsKey(curKey))
				vibrationVoices.remove(curKey);
			if(!vibrationVoices.containsKey(newKey))
				return;
			this.vibrationVoices.remove(newKey);
		}
		if(ProductUserInfoType.WEIGHT_USER_INFO==userInfoType && this.weightUserInfos!=null)
		{
			if(weightUserInfos.containsKey(curKey))
				weightUserInfos.remove(curKey);
			if(!weightUserInfos.containsKey(newKey))
				return ;
			this.weightUserInfos.remove(newKey);
		}
		
	}
	
	
	public final void notifyAllDevices(MessageResult result)
	{
		if(result!=null)
		{
			// Works on a snapshot list of the known devices; only devices in CONNECTED_SUCCESS get
			// the message, and every other device gets a warning log instead.
			List devices=DeviceListHelper.toList(DeviceDataManager.getInstance().getDeviceInfoMap());
			if(devices!=null && devices.size()>0)
			{
				for (LsDeviceInfo deviceInfo : (List<LsDeviceInfo>) devices) 
				{
	                    String macAddress=deviceInfo.getMacAddress();
	                    if(DeviceDataManager.getInstance().getConnectState(macAddress)==DeviceConnectState.CONNECTED_SUCCESS)
	                    {
	                        ScanResultCallback scanResultCallback=new ScanResultCallback();
	                        scanResultCallback.setMessageResult(result);
	                    	scanResultCallback.setDeviceMac(macAddress);
							scanResultCallback.setProfile(PacketProfile.PUSH_ANCS_MESSAGE);
							// No listener is passed, so no result comes back; sendPushCommand
							// routes this profile to sendAncsMessage, where the app-message
							// filters apply.
							this.sendPushCommand(macAddress,scanResultCallback,null);
	                    }
	                    else 
	                    {
	    					enqueueCommand(createTask(macAddress,"failed to send message notify to pedometer,not connected...",MessageLevel.Warning_Message, null, false));
	                    }
				}
				
				
			}
		
		}
	}
	

	
	/**
	 * Looks up the device's BleCommand and, when the packet has a profile, registers the listener
	 * and sends. ANCS packets go through sendAncsMessage and all others execute directly. With no
	 * handler, a listener gets onFailure(7), and call pushes also log a warning; without a
	 * listener the failure is only logged.
	 */
	public void sendPushCommand(String macAddress,ScanResultCallback data,BasePushListener listener) 
	{
		synchronized (PushCentre.this) {
			BleCommand command = this.getHandler(macAddress);
			if (command != null && this.isPushPacketValid(data)) {
				// The push type is the profile's command value in hex; for example, 26 gives "1a".
				// onPushResult and notifyConfigInfo must pass the same string, and a second push
				// of one profile to one device replaces the earlier listener.
				this.putListener(macAddress, Integer.toHexString(data.getProfile().getCommndValue()), listener);
				if(PacketProfile.PUSH_ANCS_MESSAGE==data.getProfile())
				{
					this.sendAncsMessage(macAddress,data.getMessageResult());
				}
				else
				{
					command.execute(data);
				}
			} else if (listener != null) {
				if (data != null && PacketProfile.PUSH_CALL_MESSAGE == data.getProfile()) {
					enqueueCommand(createTaskWithListener(macAddress,"failed to set push command,device is no connected >> " + data.getProfile(), MessageLevel.Warning_Message, null, false));
				}
				listener.onFailure(7);// 未找到对应的命令
			} else if (data != null) {
				enqueueCommand(createLogTask("failed to set push command,device is no found >> " + data.toString(), 1));
			}
		}
	}
	
	
	/**
	 * Replaces any earlier handler for the device; a null MAC, null handler or missing map leaves
	 * the map unchanged.
	 */
	public void registerHandler(String macAddress,BleCommand handler) 
	{
		synchronized (PushCentre.this) 
		{
			String idMac=DeviceUtils2.normalizeMac(macAddress);
			if(idMac!=null && handler!=null && pushHandlers!=null)
			{
				if(pushHandlers.containsKey(idMac))
					pushHandlers.remove(idMac);
				pushHandlers.put(idMac,handler);
				
			}
		}
	}
	
	
	/**
	 * Updates one device's filter list. An ALL message replaces the list with just itself. An
	 * OTHER message without a keyword is rejected with a log. Any other message replaces the entry
	 * that findMatchingMessage returns and is appended. The list is always stored back, because
	 * getMessageList returns an unstored empty list for unknown devices.
	 */
	public void setAppMessage(String macAddress,AppMessage message)
	{
		synchronized (PushCentre.this) 
		{
			String idMac=DeviceUtils2.normalizeMac(macAddress);
			List messages=this.getMessageList(idMac);
			if(messages!=null && message!=null)
			{
				if(message.getType()==MessageType.ALL)
				{
					// clear() also empties the list object currently held in appMessages before
					// the one-element list takes its place.
					messages.clear();
					messages=new ArrayList<AppMessage>();
					messages.add(message);
					appMessages.remove(idMac);
					appMessages.put(idMac, messages);
				}
				else if( message.getType()==MessageType.OTHER  && TextUtils.isEmpty(message.getKeyword()))
				{
					enqueueCommand(createLogTask("failed to set custom app message,is null:"+message.getName(),1));
				}
				else
				{
					// Built-in types match by type and OTHER matches by keyword ignoring case, so
					// sending the same filter again updates it instead of duplicating it.
					AppMessage item=this.findMatchingMessage(macAddress, message, messages);
					if(item!=null)
						messages.remove(item);
					messages.add(message);
					appMessages.remove(idMac);
					appMessages.put(idMac, messages);
				}
			}
		}
	}
	
	/**
	 * Sends a call push only when the device's service type is ALL or CALL_SERVICE. When
	 * isCallAllowed is true, no call is pending and the state is RINGING, the message is stored in
	 * DeviceDataManager instead of sent. Every other case sends a PUSH_CALL_MESSAGE packet without
	 * a listener.
	 */
	public final void sendCallMessage(String macAddress,PhoneStateMessage message) 
	{
		String key=DeviceUtils2.normalizeMac(macAddress);
		if(key!=null && message!=null)
		{
			GattServiceType  type=PushCentre.getInstance().getServiceType(key);
			if(type!=GattServiceType.ALL && type!=GattServiceType.CALL_SERVICE) 
			{
				enqueueCommand(createTask(macAddress,"no permission to send call message, service type error >>" + type, MessageLevel.Warning_Message, null, false));
				return;
			}
			// Example: a disconnected device, manager status SEND_CALL_MESSAGE, no pending message
			// and RINGING make isCallAllowed true, so the ring is stored and the method returns. A
			// connected device makes it false, so the ring is sent at once.
			if(this.isCallAllowed(macAddress))
			{
				if (DeviceDataManager.getInstance().getPendingCallMessage() == null)
				{
					//当有来电时,保存对应的mac地址及来电号码
					if(message.getPhoneState()==PhoneState.RINGING)
					{
						DeviceDataManager.getInstance().storePendingCallMessage(macAddress, message);
						return ;
					}
					
				}
				ScanResultCallback scanResultCallback=new ScanResultCallback();
				scanResultCallback.setPhoneStateMessage(message);
				scanResultCallback.setProfile(PacketProfile.PUSH_CALL_MESSAGE);
				this.sendPushCommand(macAddress,scanResultCallback,null);
	
			}
			else
			{
				ScanResultCallback scanResultCallback=new ScanResultCallback();
				scanResultCallback.setPhoneStateMessage(message);
				scanResultCallback.setProfile(PacketProfile.PUSH_CALL_MESSAGE);
				this.sendPushCommand(macAddress,scanResultCallback,null);
	
			}
		}
	}
	

	/**
	 * If canSendAppMessage allows the type, the already-encoded data is sent unchanged. Otherwise
	 * a custom filter is looked up; if one is found with a keyword, the message is relabelled
	 * OTHER with the filter's content as its keyword, re-encoded and sent. Each send first
	 * schedules a delayed message keyed by the result code and MAC. Exceptions are printed and
	 * swallowed.
	 */
	public final void sendAncsMessage(String macAddress,MessageResult result) 
	{
		try {
			BleCommand command = this.getHandler(macAddress);
			if(command!=null && result!=null)
			{
				if(canSendAppMessage(macAddress,result))
				{
					enqueueCommand(createLogTask("send app message:"+result.toString()+"; filter="+appMessages.toString(), 3));
					// Posted before execute so that removeHandlerMessage, given the same code and
					// MAC, can cancel it once a response arrives.
					this.sendDelayedMessage(result.getCode(), macAddress);
					ScanResultCallback scanResultCallback=new ScanResultCallback();
					scanResultCallback.setData(result.getData());
					scanResultCallback.setDeviceMac(macAddress);
					scanResultCallback.setProfile(PacketProfile.PUSH_ANCS_MESSAGE);
					command.execute(scanResultCallback);
					return;
				}
				AppMessage item=this.findCustomMessage(macAddress, result);
				if(item!=null && !TextUtils.isEmpty(item.getKeyword()))
				{
					enqueueCommand(createLogTask("send custom app message:"+result.toString()+";filter="+appMessages.toString(), 3));
					// Changes the caller's MessageResult; encode must run after both setters so
					// the new bytes carry the new keyword and type.
					result.getMessage().setKeyword(item.getContent());
					result.getMessage().setType(MessageType.OTHER);
					result.setData(MessageCodec.encode(result));
					this.sendDelayedMessage(result.getCode(), macAddress);
					ScanResultCallback scanResultCallback=new ScanResultCallback();
					scanResultCallback.setData(result.getData());
					scanResultCallback.setDeviceMac(macAddress);
					scanResultCallback.setProfile(PacketProfile.PUSH_ANCS_MESSAGE);
					command.execute(scanResultCallback);
	
				}
			}
			else
			{
				enqueueCommand(createLogTask("failed to send ancs message to device,is null...",1));
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Gives a write result to the listener registered for this key and MAC, logs it through
	 * LogDispatcher, then removes the listener so each listener fires at most once. A result with
	 * no listener is logged together with the current listener map.
	 */
	public final void onPushResult(String macAddress,String key,int code,boolean success) 
	{
		synchronized (PushCentre.this) 
		{
			BasePushListener listener = this.getListener(macAddress, key);
			if (listener != null) {
				String message="failed to write push command to device,status =" + code;
				if (success) {
					message="Done";
					listener.onSuccess(macAddress);
				} else {
					listener.onFailure(code);
				}
				LogDispatcher.getInstance().record(macAddress, MessageLevel.Write_Push_Msg, success, message, key);
				this.removeListener(macAddress, key);// 当前的监听器，使用一次后就需要销毁
			} else {
				enqueueCommand(createTaskWithListener(macAddress,"failed to callback push results=" + key + "[" + macAddress + "]; no listener=" + (pushListeners != null ? pushListeners.toString() : "null") + "; code=" + code,
						MessageLevel.Push_Message, null, false));
			}
		}
	}
	
	
	/**
	 * Null listeners are ignored. For example, type "1a" and MAC "AA:BB:CC:DD:EE:FF" give
	 * "1a-AABBCCDDEEFF" before normalizeMac; an existing listener under that key is replaced.
	 */
	public final void putListener(String macAddress,String pushType,BasePushListener listener) 
	{
		synchronized (PushCentre.this) {
			if (listener != null) {
				String mac = macAddress != null ? macAddress.replace(":", "") : macAddress;
				String key = pushType + "-" + mac;
				String idMac=DeviceUtils2.normalizeMac(key);
				if(idMac!=null && pushListeners!=null)
				{
					if(pushListeners.containsKey(idMac))
						pushListeners.remove(idMac);
					pushListeners.put(idMac, listener);
				}
			}
		}
	}
	

	
	
	/**
	 * Gives a configuration result to the listener for this key and removes it. No outer lock is
	 * taken here; getListener and removeListener each lock on their own.
	 */
	public final void notifyConfigInfo(String macAddress,String key,Object obj) 
	{
		BasePushListener handler = getListener(macAddress,key);
		if(handler!=null)
		{
			handler.onConfigInfo(obj);
			removeListener(macAddress,key);
		}
		else
		{
			System.err.println("error,failed to get push listener,is null......");
		}

	}
	
	
	/**
	 * Writes through the device's DataHandler and pads short payloads. Data under 20 bytes is
	 * copied into a zero-filled 20-byte array, so 5 bytes go out as those 5 bytes plus 15 zeros.
	 * Data of 20 bytes or more passes unchanged. An unknown device, null data or a missing map
	 * writes nothing.
	 */
	public final void writeData(String macAddress,byte[] data,String characterUUID)
	{
		String key=DeviceUtils2.normalizeMac(macAddress);
		if(key!=null && gattCallbacks!=null && data!=null)
        {
			DataHandler handler =(DataHandler)gattCallbacks.get(key);
            if(handler!=null)
            {
				if(data.length<20)
				{
					byte[] exData=new byte[20];
					System.arraycopy(data, 0, exData, 0, data.length);
					handler.writeData(null, exData, characterUUID);
				}
				else
				{
					 handler.writeData(null, data, characterUUID);
				}
	        }
        }
	}
	
	/**
	 * The profile is needed for both the listener key and the routing in sendPushCommand, so a
	 * packet without one counts as invalid.
	 */
	public final boolean isPushPacketValid(ScanResultCallback data) 
	{
		return data != null && data.getProfile() != null;
	}
	
	public DeviceCallbackBase getSdkCallback() 
	{
		return sdkCallback;
	}

	
	/**
	 * Returns the first allowed filter for a message that has a keyword. OTHER filters match the
	 * keyword ignoring case and other filters match the message type. A matching filter that is
	 * not allowed is logged and the scan goes on, so a later allowed match can still be returned.
	 * A null message, empty keyword, empty list or any exception gives null.
	 */
	public final AppMessage findCustomMessage(String macAddress,MessageResult result)
	{
		try {
			List messages=this.getMessageList(macAddress);
			if(messages!=null && messages.size()!=0 && result!=null)
			{
				if(result.getMessage()==null)
					return null;
				AppMessage item=null;
				String mKeyword=result.getMessage().getKeyword();
				if(TextUtils.isEmpty(mKeyword))
					return null;
				Iterator it=messages.iterator();
				while(it.hasNext())
				{
					item=(AppMessage)it.next();
					if(item.getType()==MessageType.OTHER && mKeyword.equalsIgnoreCase(item.getKeyword()))
					{
						if(item.isAllowed())
						{
							return item;
						}
						else
						{
							enqueueCommand(createMessageTask(macAddress,"no permission to send >>"+item.getName(),MessageLevel.Message_Remind, null, false));
						}
					}
					else if(item.getType()!=MessageType.OTHER && item.getType()==result.getMessage().getType())
					{
						if(item.isAllowed())
						{
							return item;
						}
						else
						{
							enqueueCommand(createMessageTask(macAddress,"no permission to send >>"+item.getName(),MessageLevel.Message_Remind, null, false));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Only device type "04" yields a result. While pairing, the fixed pairing key is read;
	 * otherwise the device MAC is tried first and then the device id. Invalid device info is
	 * logged and gives null, as does any other type.
	 */
	public PedometerUserInfo getPedometerUserInfo(LsDeviceInfo deviceInfo,SessionState sessionState) 
	{
		if(deviceInfo==null || deviceInfo.getDeviceType()==null ||deviceInfo.getDeviceType().length()==0  )
		{
			enqueueCommand(createLogTask("failed to get pedometer user info,obj invalid..."+deviceInfo,1));
			return null;
		}
		if("04".equalsIgnoreCase(deviceInfo.getDeviceType()))
		{
			String key=null;
			if(SessionState.PAIRING==sessionState)
			{
				key="PEDOMETER_USER_INFO";
			}
			else
			{
				PedometerUserInfo pedometer=this.getPedometerUserInfoByMac(deviceInfo.getMacAddress());
				if(pedometer!=null)
					return pedometer;
				
				key=deviceInfo.getDeviceId();
			}
			PedometerUserInfo pedometer=this.getPedometerUserInfoByMac(key);
			return pedometer;
		}
		return null;
	}
	
	
	/**
	 * Looks up the normalized key under the instance lock; a key that fails to normalize is logged
	 * and gives null.
	 */
	public PedometerUserInfo getPedometerUserInfoByMac(String macAddress)
	{
		synchronized (PushCentre.this) 
		{
		  String key=DeviceUtils2.normalizeMac(macAddress);
		  if(key==null)
		  {
			  enqueueCommand(createLogTask("failed to get pedometer user info with mac= "+macAddress,1));
			  return null;
		  }
		  else if(this.pedometerUserInfos!=null && pedometerUserInfos.size()!=0 && pedometerUserInfos.containsKey(key))
		  {
			  PedometerUserInfo pedometer=(PedometerUserInfo)this.pedometerUserInfos.get(key);
			  return pedometer;
		  }
		  return null;
		}
	}

	
	/**
	 * Same lookup order as getPedometerUserInfo, for device types "01" and "02": the pairing key
	 * while pairing, else the MAC and then the device id.
	 */
	public WeightUserInfo getWeightUserInfo(LsDeviceInfo deviceInfo,SessionState sessionState) 
	{
		
		if(deviceInfo==null || deviceInfo.getDeviceType()==null ||deviceInfo.getDeviceType().length()==0  )
		{
			enqueueCommand(createLogTask("failed to get weight user info,obj invalid..." + deviceInfo, 1));
			return null;
		}
		if("01".equalsIgnoreCase(deviceInfo.getDeviceType())|| "02".equalsIgnoreCase(deviceInfo.getDeviceType()))
		{
			String key=null;
			if(SessionState.PAIRING==sessionState)
				key= "WEIGHT_USER_INFO";
			else
			{
				WeightUserInfo weight=this.getWeightUserInfoByMac(deviceInfo.getMacAddress());
				if(weight!=null)
					return weight;
				key=deviceInfo.getDeviceId();
			}
			WeightUserInfo weight=this.getWeightUserInfoByMac(key);
			return weight;
		}
		return null;

	}
	
	

	public WeightUserInfo getWeightUserInfoByMac(String macAddress)
	{
		synchronized (PushCentre.this) 
		{
			String key=DeviceUtils2.normalizeMac(macAddress);
			if(key==null)
			{
				enqueueCommand(createLogTask("failed to get weight user info with mac= "+macAddress,1));
				return null;
			}
			else if(this.weightUserInfos!=null && this.weightUserInfos.containsKey(key))
			{
				WeightUserInfo wUserInfo=(WeightUserInfo)this.weightUserInfos.get(key);
				return wUserInfo;
			}
			return null;
		}
	}
	
	
	/**
	 * Same pattern for vibration settings and device types "01" or "02".
	 */
	public VibrationVoice getVibrationVoice(LsDeviceInfo deviceInfo,SessionState sessionState) 
	{
		if(deviceInfo==null || deviceInfo.getDeviceType()==null ||deviceInfo.getDeviceType().length()==0  )
		{
			enqueueCommand(createLogTask("failed to get vibration voice info,obj invalid..."+deviceInfo,1));
			return null;
		}
		if("01".equalsIgnoreCase(deviceInfo.getDeviceType())|| "02".equalsIgnoreCase(deviceInfo.getDeviceType()))
		{
			String key=null;
			if(SessionState.PAIRING==sessionState)
				key= "VIBRATION_VOICE";
			else
			{
				VibrationVoice vibration=this.getVibrationVoiceByMac(deviceInfo.getMacAddress());
				if(vibration!=null)
					return vibration;
				key=deviceInfo.getDeviceId();
			}
			VibrationVoice vibration=this.getVibrationVoiceByMac(key);
			return vibration;
		}
		return null;
	}
	
	
	/**
	 * Reads the concurrent map without the instance lock; a key that fails to normalize is logged
	 * and gives null.
	 */
	public VibrationVoice getVibrationVoiceByMac(String macAddress) 
	{
		
		String key=DeviceUtils2.normalizeMac(macAddress);
		if(key==null)
		{
			enqueueCommand(createLogTask("failed to get weight user info with mac= "+macAddress,1));
			return null;
		}
		else if(this.vibrationVoices!=null && this.vibrationVoices.containsKey(key))
		{
			VibrationVoice wUserInfo=(VibrationVoice)this.vibrationVoices.get(key);
			return wUserInfo;
		}
		return null;
	
	}
	
	
	public PhoneGpsStatus getGpsStatus() {
		synchronized (PushCentre.this) {
			return gpsStatus;
		}
	}

	

	/**
	 * 处理来电状态变化
	 * @param status
	 * @param incomingNumber
	 */
	public final void handleCallState(int status,String incomingNumber)
	{
		// Acts only when at least one device is known. RINGING while the stored state is not
		// RINGING stores it, resolves a caller name and pushes RINGING to every device. OFFHOOK or
		// IDLE while the stored state is neither of those stores it and pushes OFFHOOK. Any other
		// arrival is logged as a repeat.
		String callerName=null;
		List devices=DeviceListHelper.toList(DeviceDataManager.getInstance().getDeviceInfoMap());
		if(devices!=null && devices.size()>0)
		{
			if(TelephonyManager.CALL_STATE_RINGING==status)
			{
				if(TelephonyManager.CALL_STATE_RINGING==callState)
				{
					Logger2.log(this, "Wraning,repeat receive call state change with number:"+incomingNumber+"; status:"+status, 3);
				}
				else
				{
					// Trace: stored 0, then RINGING(1) stores 1 and pushes rings; OFFHOOK(2)
					// stores 2 and pushes OFFHOOK; a later IDLE(0) finds 2 stored, so it is only
					// logged and 2 stays.
					callState=status;//更新状态
					if(incomingNumber!=null && incomingNumber.length()>0)
					{
						//获取联系人
						callerName=PhoneUtils.getContactName(context, incomingNumber);
						if(callerName == null || callerName.length()==0)
							callerName=incomingNumber;
					}
					else
					{
						callerName="未知";
					}
					// Every known device is passed on whatever its connection state;
					// sendCallMessage and isCallAllowed decide whether the ring is sent now or
					// stored.
					for (LsDeviceInfo deviceInfo : (List<LsDeviceInfo>) devices) 
				    {
						String msg ="check device connect state >>"+DeviceDataManager.getInstance().getConnectState(deviceInfo.getMacAddress())+"; disconnect list >>"+this.disconnectedDevices.toString();
						LogDispatcher.getInstance().record(deviceInfo.getMacAddress(), MessageLevel.Warning_Message, true, msg, null);
			        	// The log label shows the name with the number in parentheses, but the
			        	// pushed message carries only callerName.
			        	String contctName=callerName+"("+incomingNumber+")";
			        	LogDispatcher.getInstance().record(null, MessageLevel.Call_State_Changed, true, contctName, "Ring");
		        		PhoneStateMessage phoneState =new PhoneStateMessage();
		        		phoneState.setCallNumber(callerName);
		        		phoneState.setPhoneState(PhoneState.RINGING);
						this.sendCallMessage(deviceInfo.getMacAddress(), phoneState);
				    }
				}
			}
			else if(TelephonyManager.CALL_STATE_OFFHOOK==status ||status==0 )
			{
				//摘机
				if(TelephonyManager.CALL_STATE_OFFHOOK==callState ||callState == 0)
				{
					Logger2.log(this, "Wraning,repeat receive call state change with number:"+incomingNumber+"; status:"+status, 3);
				}
				else
				{
					callState =status;
					LogDispatcher.getInstance().record(null, MessageLevel.Call_State_Changed, true, incomingNumber, "IDLE");
					for (LsDeviceInfo deviceInfo : (List<LsDeviceInfo>) devices) 
				    {
						String msg ="check device connect state >>"+DeviceDataManager.getInstance().getConnectState(deviceInfo.getMacAddress())+"; disconnect list >>"+this.disconnectedDevices.toString();
						LogDispatcher.getInstance().record(deviceInfo.getMacAddress(), MessageLevel.Warning_Message, true, msg, null);
			        	PhoneStateMessage phoneState =new PhoneStateMessage();
			        	// No number goes out with this push; only the log keeps the raw
			        	// incomingNumber, under the "IDLE" label.
			        	phoneState.setCallNumber(null);
			        	phoneState.setPhoneState(PhoneState.OFFHOOK);
			        	this.sendCallMessage(deviceInfo.getMacAddress(),phoneState);
				    }
				}
			}
			
		}
	}

	/**
	 * Handler matches the token by reference, so only messages whose obj is this same String
	 * object are removed.
	 */
	public void removeCallbacks(String macAddress) 
	{
		pushHandler.removeCallbacksAndMessages(macAddress);
	}
	
	
	public int getCallStateValue()
	{
		return this.callState;
	}
	
	
	/**
	 * Builds the same key as putListener; gives null when no listener is stored or the key fails
	 * to normalize.
	 */
	public final BasePushListener getListener(String macAddress,String key) 
	{
		synchronized (PushCentre.this) 
		{
			String mac = macAddress != null ? macAddress.replace(":", "") : macAddress;
			String mKey = key + "-" + mac;
			String idMac=DeviceUtils2.normalizeMac(mKey);
			BasePushListener listener = null;
			if(idMac!=null && pushListeners!=null && pushListeners.containsKey(idMac))
			{
				listener = (BasePushListener)pushListeners.get(idMac);
			}
			return listener;
		}
	
	}
	
	
	/**
	 * Flattens every device's filter list into one array and reports whether any entry's keyword
	 * equals the given one ignoring case. An empty keyword or no filters gives false.
	 */
	public boolean hasAppMessageFilter(String keyword) 
	{
		synchronized (PushCentre.this) 
		{
			boolean flag = false;
			try {
				if (!TextUtils.isEmpty(keyword) && appMessages != null && appMessages.size() != 0) {
					List all = new ArrayList();
					for (Object value : appMessages.values()) {
						if (value instanceof List)
							all.addAll((List) value);
					}
					Object[] messages = all.toArray();
					int len = messages.length;
					AppMessage item = null;
					Object temp = null;
					for (int index = 0; index < len; index++) {
						temp = messages[index];
						if (temp instanceof AppMessage) {
							item = (AppMessage) temp;
							if (keyword.equalsIgnoreCase(item.getKeyword())) {
								flag = true;
								break;
							}
						}
	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			return flag;
		}
			
	}
	
	/**
	 * Finds the entry that setAppMessage should replace: the first entry of the same built-in
	 * type, or, for OTHER, the first OTHER entry with an equal keyword ignoring case. An OTHER
	 * message without a keyword never matches.
	 */
	public final AppMessage findMatchingMessage(String macAddress,AppMessage message ,List messages)
	{
		synchronized (PushCentre.this) 
		{
			if (messages != null && messages.size() != 0 && message != null && message.getType() != null)
			{
				AppMessage item = null;
				Iterator it = messages.iterator();
				while (it.hasNext()) {
					item = (AppMessage) it.next();
					if (message.getType() != MessageType.OTHER && item.getType() == message.getType())// 第三方以外
					{
						return item;
					} else if (item.getType() == MessageType.OTHER && item.getType() == message.getType())
					{
						if (!TextUtils.isEmpty(message.getKeyword()) && message.getKeyword().equalsIgnoreCase(item.getKeyword())) {
							return item;
						}
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Gives null when the MAC fails to normalize, has no handler, or initialize has not run.
	 */
	public final BleCommand getHandler(String macAddress) 
	{
		String key=DeviceUtils2.normalizeMac(macAddress);
		 BleCommand hanlder=null;
		if(key!=null && pushHandlers!=null && pushHandlers.containsKey(key))
			hanlder=(BleCommand)pushHandlers.get(key);
		return hanlder;
	}
	
	/**
	 * Removes pending messages with this what code and this MAC token, the pair that
	 * sendDelayedMessage posts; the token is matched by reference, as in removeCallbacks.
	 */
	public final void removeHandlerMessage(int  messageType,String macAddress) 
	{
		pushHandler.removeMessages(messageType, macAddress);
	
	}
	
	
	/**
	 * After removal, pushes to this device go down the "not found" path in sendPushCommand.
	 */
	public void unregisterHandler(String macAddress) 
	{
		synchronized (PushCentre.this) 
		{
			String key=DeviceUtils2.normalizeMac(macAddress);
			
			if(key!=null && pushHandlers!=null && pushHandlers.containsKey(key))
			{
				
				pushHandlers.remove(key);
			}
		}
	}
	
	
	/**
	 * Same key construction as putListener, so a listener is removed only with the push type and
	 * MAC it was stored under.
	 */
	public final void removeListener(String macAddress,String key) 
	{
		synchronized (PushCentre.this) 
		{
			String mac = macAddress != null ? macAddress.replace(":", "") : macAddress;
			String mKey = key + "-" + mac;
			String idMac=DeviceUtils2.normalizeMac(mKey);
			if(idMac!=null && pushListeners!=null && pushListeners.containsKey(idMac))
			{
				pushListeners.remove(idMac);
			}
		}
	}
	
	
	/**
	 * Always creates a new DataHandler bound to the shared gattCallback, discarding any earlier
	 * one for the device.
	 */
	public void registerGattCallback(String macAddress) {
		synchronized (PushCentre.this) {
			String key = DeviceUtils2.normalizeMac(macAddress);

			if (key != null && gattCallbacks != null) {
				if (gattCallbacks.containsKey(key))
					gattCallbacks.remove(key);
				DataHandler dataHandler = new DataHandler(macAddress, gattCallback);
				gattCallbacks.put(key, dataHandler);

			}
		}
	}
	
	/**
	 * Same pattern as getPedometerUserInfo for alarm clocks: device type "04", the pairing key
	 * while pairing, else the MAC and then the device id.
	 */
	public PedometerAlarmClock getAlarmClock(LsDeviceInfo deviceInfo,SessionState sessionState) 
	{
		if(deviceInfo==null || deviceInfo.getDeviceType()==null ||deviceInfo.getDeviceType().length()==0  )
		{
			    enqueueCommand(createLogTask("failed to get alarm clock,obj invalid..."+deviceInfo,1));
				return null;
		}
		if("04".equalsIgnoreCase(deviceInfo.getDeviceType()))
		{
			String key=null;
			if(SessionState.PAIRING==sessionState)
			{
				key="PEDOMETER_ALARM_CLOCK";
			}
			else
			{
				PedometerAlarmClock pedometer=this.getAlarmClockByMac(deviceInfo.getMacAddress());
				if(pedometer!=null)
					return pedometer;
			    key=deviceInfo.getDeviceId();
			}
			PedometerAlarmClock pedometer=this.getAlarmClockByMac(key);
			return pedometer;
		}
	
		return null;
	}
	
	
	/**
	 * Reads the concurrent map without the instance lock; a key that fails to normalize is logged
	 * and gives null.
	 */
	public PedometerAlarmClock getAlarmClockByMac(String macAddress)
	{
		String key=DeviceUtils2.normalizeMac(macAddress);
		 if(key==null)
		 {
			 enqueueCommand(createLogTask("failed to get pedometer alarm clock with key= "+macAddress,1));
			 return null;
		 }
		 else if(this.alarmClocks!=null && this.alarmClocks.containsKey(key))
		 {
			 PedometerAlarmClock clock=(PedometerAlarmClock)this.alarmClocks.get(key);
			 return clock;
		 }
		 return null;
	}
	
	
	/**
	 * Adds a packet only for each part that the user info reports valid; for example, valid units
	 * and week start alone give two entries. Null input or no valid part gives null, so callers
	 * never get an empty map.
	 */
	public Map buildUserInfoMap(PedometerUserInfo pedometerUserInfo) 
	{
		Map userProfileMap = null;
		if (pedometerUserInfo != null) 
		{
			userProfileMap = new HashMap();
			if(pedometerUserInfo.isUnitsValid())
				userProfileMap.put(DeviceConfigInfoType.A2_PEDOMETER_UNIT_CONVERSION,pedometerUserInfo.buildUnitPacket());
			if(pedometerUserInfo.isWeekStartValid())
				userProfileMap.put(DeviceConfigInfoType.A2_PEDOMETER_USER_MESSAGE,pedometerUserInfo.buildUserPacket());
			if(pedometerUserInfo.isProfileComplete())
				userProfileMap.put(DeviceConfigInfoType.A2_PEDOMETER_CURRENT_STATE,pedometerUserInfo.buildSettingsPacket());
			if(pedometerUserInfo.hasWeekTargetSteps())
				userProfileMap.put(DeviceConfigInfoType.A2_PEDOMETER_WEEK_TARGET_STATE,pedometerUserInfo.buildWeightPacket());
			if (userProfileMap.size() <= 0) 
				userProfileMap = null;
			
		}
		return userProfileMap;
	}
	
	
	
	/**
	 * A successful connection from any device clears the whole list. A disconnect moves that
	 * device's normalized MAC to the end without duplicates, and other states are ignored.
	 */
	public void onConnectionStateChanged(BluetoothDevice ble,DeviceConnectState connectState) 
	{
		if(DeviceConnectState.CONNECTED_SUCCESS==connectState)
		{
			this.disconnectedDevices=new ArrayList<>();
		}
		else if(DeviceConnectState.DISCONNECTED==connectState)
		{
			String  key=DeviceUtils2.normalizeMac(ble.getAddress());
			if(key!=null)
			{
				if(this.disconnectedDevices.contains(key))
					disconnectedDevices.remove(key);
				disconnectedDevices.add(key);
			}
			
		}
	}
	
	
	/**
	 * Decides whether a notification may be sent as-is. OTHER messages, null results and missing
	 * lists give false, which sends sendAncsMessage to the custom-filter path, and an empty list
	 * allows everything. Otherwise the list is scanned in order: an ALL entry sets the answer from
	 * its flag but the scan continues, while the first entry of the message's own type sets the
	 * answer and stops it. With no match the answer stays allowed.
	 */
	public final boolean canSendAppMessage(String macAddress,MessageResult messageResult) {
		boolean allowed = false;
		String key = DeviceUtils2.normalizeMac(macAddress);
		List messages = this.getMessageList(key);
		if (messageResult == null || messages == null || messageResult.getMessage() == null) {
		} else if (messageResult.getMessage().getType() == MessageType.OTHER) {
		} else if (messages.size() == 0) {
			allowed = true;
		} else {
			// 无匹配的过滤项时默认允许
			allowed = true;
			AppMessage item = null;
			Iterator it = messages.iterator();
			while (it.hasNext()) {
				item = (AppMessage) it.next();
				if (item.getType() == MessageType.ALL) // 所有
				{
					if (!item.isAllowed())
						enqueueCommand(createMessageTask(macAddress, "no permission to send,disable all...", MessageLevel.Message_Remind, null, true));
					allowed = item.isAllowed();
				}
				// Example: the list [ALL not allowed, X allowed] gives false at ALL and then true
				// at X for a type-X message, while [ALL not allowed] alone gives false.
				if (messageResult.getMessage().getType() == item.getType()) {
					if (!item.isAllowed())
						enqueueCommand(createMessageTask(macAddress, "no permission to send," + item.getName(), MessageLevel.Message_Remind, null, true));
					allowed = item.isAllowed();
					break;
				}
			}
		}

		return allowed;
	}
	/**
	 * Gives false when the device is connected, or when the manager status is not
	 * SEND_CALL_MESSAGE and the app is not in the background. Since && binds tighter than ||, a
	 * disconnected device gives true while calls are being sent or the app is in the background.
	 */
	public final boolean isCallAllowed(String macAddress) {
		boolean isAllowed =true;
		synchronized (PushCentre.this) {
			final DeviceConnectState connectState = DeviceDataManager.getInstance().getConnectState(macAddress);
			// 未连接且处于来电发送状态或应用在后台时返回true
			if (DeviceConnectState.CONNECTED_SUCCESS == connectState
					|| DeviceDataManager.getInstance().getManagerStatus() != ManagerStatus.SEND_CALL_MESSAGE
					&& PhoneUtils.getAppStatus(context) != ApplicationStatus.BACKGROUND)
			{
				isAllowed =false;
			}
		}
		return isAllowed;
	}
	
	/**
	 * The MAC is upper-cased before lookup, so entries only match under upper-case keys; with no
	 * entry, defaultServiceType is returned.
	 */
	public GattServiceType getServiceType(String macAddress) {
		synchronized (PushCentre.this) {
			GattServiceType serviceType = defaultServiceType;
			if (serviceTypes != null && serviceTypes.size() > 0 && macAddress != null) {
				macAddress = macAddress.toUpperCase();
				if (serviceTypes.containsKey(macAddress)) {
					serviceType = (GattServiceType) serviceTypes.get(macAddress);
				}
			}
			return serviceType;
		}
	}
	
	
	/**
	 * Gives the stored list, or a new empty list when none or an empty one is stored; null only
	 * when the address fails to normalize or initialize has not run. The new list is not stored,
	 * so additions to it are lost unless the caller stores it, as setAppMessage does.
	 */
	public final List getMessageList(String macAddress) 
	{
		synchronized (PushCentre.this) {
			String key = DeviceUtils2.normalizeMac(macAddress);
			List temp = null;
			if (key != null && appMessages != null) {
				temp = (List) appMessages.get(key);
				if (temp == null || temp.size() == 0) {
					temp = new ArrayList();
				}
			}
			return temp;
		}
	}
	
	/**
	 * Posts a message with what set to the code, arg1 set to 1 and the MAC as obj, delivered on
	 * the worker thread after 10000 ms.
	 */
	public final void sendDelayedMessage(int type,String macAddress) 
	{
		Message msg = pushHandler.obtainMessage(type,1, 0, macAddress);
		pushHandler.sendMessageDelayed(msg, 10000);
	}
	
	
}
