/*
 * Runs on the given looper and turns queued messages into calls on the DeviceDataManager and its
 * data callback. The number in arg1 picks the action, and obj is cast to the type that number
 * implies. ResultDispatcher and DeviceEventForwarder set arg1 and obj as matching pairs, so a
 * change on one side must be mirrored on the other. Every branch runs on this single looper
 * thread, so the manager's handlers and the callback never run concurrently from here.
 */
package com.calrovia.ble.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.session.impl.BleSession;
import com.calrovia.ble.protocol.session.impl.ScaleSession;

public class CallbackHandler extends Handler {
	public final DeviceDataManager manager;
	
	public CallbackHandler(DeviceDataManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message with a null obj is logged as a warning and dropped, so codes 4 and 15, whose
		// payload is a String, also need a non-null obj to be handled.
		if (null == msg || null == msg.obj) {
			DeviceDataManager.dispatchMessage(manager, DeviceDataManager.createLogMessage(manager,null, 
					"faield to callback measure data,obj is null...; "+"msg="+msg+"; data callback="+DeviceDataManager.getDataCallback(manager), MessageLevel.Warning_Message, null, false));
			
			return;			
		}
		if (1 == msg.arg1) { 
			LsDeviceInfo deviceInfo = (LsDeviceInfo) msg.obj;  
			DeviceDataManager.handleDeviceInfo(manager, deviceInfo); 
		}else if(2==  msg.arg1 ){   
			HandlerMessage  measureResultMsg = (HandlerMessage)msg.obj;
			DeviceDataManager.handleMeasureData(manager,measureResultMsg);
		}else if(5==  msg.arg1){ 
			
			HandlerMessage  connectionMsg = (HandlerMessage)msg.obj;
			
			DeviceDataManager.handleConnectionState(manager,connectionMsg.getMac(),connectionMsg.getConnectState(), connectionMsg.getSession());
			
			// Syncing is cleared only when a session is present and it is neither a ScaleSession
			// nor a BleSession that has just disconnected. For example, a BleSession reporting
			// CONNECTED clears the flag, while any ScaleSession state leaves it untouched.
			if(connectionMsg.getSession() !=null)
			{
				if(connectionMsg.getSession()  instanceof ScaleSession  || (connectionMsg.getSession() instanceof BleSession && DeviceConnectState.DISCONNECTED==connectionMsg.getConnectState()) )
				{
					//不需要设置同步
				}
				else
				{
					DeviceDataManager.setSyncing(manager,false);
				}
			} 
		}
		else if(7==  msg.arg1){
			// Codes 7, 12 and 4 silently drop the message when no data callback is registered.
			if(DeviceDataManager.getDataCallback(manager) == null)
			{
				return;
			}
			LsDeviceInfo deviceInfo = (LsDeviceInfo) msg.obj; 				
			DeviceDataManager.getDataCallback(manager).onReceiveDeviceInfo(deviceInfo);
		}  
		else if( 12 == msg.arg1){ 
			if(DeviceDataManager.getDataCallback(manager) == null)
			{
				return;
			}
			HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
			// Without device info there is no mac or device type to report, so the message is
			// dropped.
			if( handlerMessage.getDeviceInfo() == null )
				return;
			LsDeviceInfo deviceInfo = handlerMessage.getDeviceInfo();  
			DeviceDataManager.getDataCallback(manager).onDeviceConfigInfoSettingSuccess(deviceInfo.getMac(), deviceInfo.getDeviceType(), handlerMessage.getSettingType());
			
		}
		else if( 4 == msg.arg1){  
			if(DeviceDataManager.getDataCallback(manager) == null)
			{
				return;
			} 
			String callId=(String) msg.obj; 
			// arg2 of 0 means available and any other value means unavailable; ResultDispatcher
			// sends 1 for UNAVAILABLE.
			if(msg.arg2==0)	//电话监听服务可用
			{
				DeviceDataManager.getDataCallback(manager).onCallerServiceStateChange(callId, CallerServiceState.AVAILABLE);
			}
			else
			{
				DeviceDataManager.getDataCallback(manager).onCallerServiceStateChange(callId, CallerServiceState.UNAVAILABLE);
			}
			
		}
		else if ( 15 == msg.arg1 ) { 
			String macAddress= (String) msg.obj;
			DeviceDataManager.handleDeviceRemoved(manager,macAddress);
			
		} 
		else if(16 == msg.arg1 && DeviceDataManager.getDataCallback(manager)!= null){
			HandlerMessage handlerMessage = (HandlerMessage) msg.obj; 
			PacketProfile profile = handlerMessage.getProfile();	 
			// An A3 product user info payload is cast to WeightUserInfo and passed to
			// onReceiveUserInfo. Every other profile goes to onWeightScaleInfoUpdate with its
			// payload and extra.
			if(PacketProfile.A3_PRODUCT_USER_INFO==profile)//特殊处理
			{
				WeightUserInfo userSettingInfo= (WeightUserInfo)  handlerMessage.getPayload();
				DeviceDataManager.getDataCallback(manager).onReceiveUserInfo(userSettingInfo);
			}
			else
			{
				DeviceDataManager.getDataCallback(manager).onWeightScaleInfoUpdate(handlerMessage.getPayload(),profile,handlerMessage.getExtra());
			}
		}else if ( 17 == msg.arg1  ) {  
			// Code 17 passes obj to the manager as is, without a cast.
			DeviceDataManager.handleExtraData(manager, msg.obj);
		}
	}
 

	 
}
