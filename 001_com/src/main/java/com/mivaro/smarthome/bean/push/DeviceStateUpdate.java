/*
 * Reconciles a device's stored state set with a newly received one and broadcasts the stored state
 * to other components. A constructor parses or accepts the new PushType1ContentBean. The update
 * methods load the stored JSON for its modId from SmartDeviceManager, merge the new bean into it,
 * and leave the merged bean in oldPushType1ContentBean. The send methods reuse that field when it
 * is set, so calling an update method first makes the broadcast carry the merged state.
 */
package com.mivaro.smarthome.bean.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.utils.LogX;

public class DeviceStateUpdate {
	
	private static final String LOG_TAG = "DeviceStateUpdate";
	/**
	 * 推送类型 1：设备状态设置
	 */
	public static final int PUSH_TYPE_DEVICE_STATE=1;
	
	/**
	 * Incoming state, set by each constructor; its modId selects the database row that is read and
	 * written.
	 */
	private PushType1ContentBean newPushType1ContentBean;
	/**
	 * Stored state, loaded lazily by the send and update methods; after a merge it holds the
	 * merged result that later sends broadcast.
	 */
	private PushType1ContentBean oldPushType1ContentBean;
	private Context mContext;
	private Gson gson;
	
	public DeviceStateUpdate(Push push) throws PushContentException{
		
		// Only a type-1 push is accepted; the Integer type is compared with equals against the
		// autoboxed constant, so a null or 0 type raises PushContentException.
		if(push==null 
				|| push.getPushInfo() == null
				|| push.getPushInfo().getType() == null
				|| !push.getPushInfo().getType().equals(PUSH_TYPE_DEVICE_STATE)) 
			throw new PushContentException(LOG_TAG);
		
		gson = new Gson();
		// A null content string makes Gson return null, which leaves the bean null so every later
		// method returns early.
		this.newPushType1ContentBean = gson.fromJson(push.getPushInfo().getContent(), PushType1ContentBean.class);
		this.mContext = push.getContext();
	}
	/**
	 * 传递远程用的stateSetJson
	 * @param context
	 * @param stateSetJson
	 * @throws PushContentException
	 */
	public DeviceStateUpdate(Context context,String stateSetJson) throws PushContentException{
		gson = new Gson();
		this.newPushType1ContentBean = gson.fromJson(stateSetJson, PushType1ContentBean.class);
		this.mContext = context;
	}
	
	public DeviceStateUpdate(Context context,PushType1ContentBean pushType1ContentBean) throws PushContentException{
		gson = new Gson();
		this.newPushType1ContentBean = pushType1ContentBean;
		this.mContext = context;
	}
	
	public void sendDeviceStateSetToRemote(boolean isPush){
		// The stored state is loaded only when no update method has filled it already; only in
		// that case does an empty state set cancel the broadcast.
		if(this.oldPushType1ContentBean==null){
			if(this.newPushType1ContentBean==null) return;
			String deviceToken = this.newPushType1ContentBean.getModId();
			try {
				String stateSetJson = SmartDeviceManager.getSingleton().getDeviceStateSetByDeviceId(deviceToken);
				if(stateSetJson==null||"".equals(stateSetJson)) return;
				this.oldPushType1ContentBean = gson.fromJson(stateSetJson, PushType1ContentBean.class);
			
				if(this.oldPushType1ContentBean.getStateSet()==null||this.oldPushType1ContentBean.getStateSet().size()==0) return;
			} catch (DBException e) {
				e.printStackTrace();
				return;
			}
		} 
		
		String msg = gson.toJson(this.oldPushType1ContentBean);
		// The broadcast needs a non-empty modId on the stored state; the JSON goes in the
		// pushContext extra and isPush goes in PUSH_IS_PUSH.
		if(msg!=null && oldPushType1ContentBean !=null &&oldPushType1ContentBean.getModId()!=null && !"".equals(oldPushType1ContentBean.getModId())){
			Intent intent = new Intent("com.mivaro.smarthome.host");
			intent.putExtra("pushContext",msg);
			intent.putExtra("PUSH_IS_PUSH", isPush);
			LogX.e("sendDeviceStateSetToRemote", "BROADCAST_HOST_TO_CLIENT msg:"+msg);
			mContext.sendBroadcast(intent);
			LogX.d(LOG_TAG,"---xyg----msg===="+msg.toLowerCase());
		}
		
	}

    /**
     * Uses the same loading and checks as sendDeviceStateSetToRemote, but the broadcast carries
     * cmd_fail=true; StateRollackTimerTask calls this when its delay expires.
     */
    public void sendDeviceStateSetToRemoteForStateRollack(){

        if(this.oldPushType1ContentBean==null){
            if(this.newPushType1ContentBean==null) return;
            String deviceToken = this.newPushType1ContentBean.getModId();
            try {
                String stateSetJson = SmartDeviceManager.getSingleton().getDeviceStateSetByDeviceId(deviceToken);
                if(stateSetJson==null||"".equals(stateSetJson)) return;
                this.oldPushType1ContentBean = gson.fromJson(stateSetJson, PushType1ContentBean.class);

                if(this.oldPushType1ContentBean.getStateSet()==null||this.oldPushType1ContentBean.getStateSet().size()==0) return;
            } catch (DBException e) {
                e.printStackTrace();
                return;
            }
        }

        String msg = gson.toJson(this.oldPushType1ContentBean);
        if(msg!=null && oldPushType1ContentBean !=null && oldPushType1ContentBean.getModId()!=null && !"".equals(oldPushType1ContentBean.getModId())){
            Intent intent = new Intent("com.mivaro.smarthome.host");
            intent.putExtra("pushContext",msg);
            intent.putExtra("cmd_fail", true);
            mContext.sendBroadcast(intent);
            LogX.d(LOG_TAG,"---xyg----msg===="+msg.toLowerCase());
        }

    }

    /**
     * 云端的下来的新状态和本地状态对比，
     * 有变化时写入本地数据库
     */
	public boolean updateDeviceStateFromCloudToDB(){
		if(this.newPushType1ContentBean==null || TextUtils.isEmpty(this.newPushType1ContentBean.getModId())){
			return false;
		}else{
			String token = this.newPushType1ContentBean.getModId();
			try{
				String stateSetJson = SmartDeviceManager.getSingleton().getDeviceStateSetByDeviceId(token);
				if(stateSetJson==null||"".equals(stateSetJson)){
					return false;
				}else{
					this.oldPushType1ContentBean = gson.fromJson(stateSetJson, PushType1ContentBean.class);
					// merageWith result: -1 gives false, 1 means the stored bean changed and is
					// written back, and any other value succeeds without a write.
					int flag = this.oldPushType1ContentBean.merageWith(this.newPushType1ContentBean);
					if(flag==-1) return false;
					if(flag==1) SmartDeviceManager.getSingleton().updateStateSetByDeviceId(token, gson.toJson(this.oldPushType1ContentBean));
					return true;
				}
			}catch(Exception e){
				LogX.e(LOG_TAG, ""+e.getMessage());
				return false;
			}
		}
	}
	
	/**
	 * Performs the same merge as updateDeviceStateFromCloudToDB, but reads and writes the remote
	 * state set through SmartDeviceManager.
	 */
	public boolean updateRemoteStateSetFromRemoteToDB(){
		if(this.newPushType1ContentBean==null) return false;
		
		String token = this.newPushType1ContentBean.getModId();
		
		try{
			String stateSetJson = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(token);
			if(stateSetJson==null||"".equals(stateSetJson)){
				return false;
			}else{
				this.oldPushType1ContentBean = gson.fromJson(stateSetJson, PushType1ContentBean.class);
				int flag = this.oldPushType1ContentBean.merageWith(this.newPushType1ContentBean);
				if(flag==-1) return false;
				if(flag==1) SmartDeviceManager.getSingleton().updateRemoteStateSetByDeviceId(token, gson.toJson(this.oldPushType1ContentBean));
				return true;
			}
		}catch(Exception e){
			LogX.e(LOG_TAG, ""+e.getMessage());
			return false;
		}
	}
	
	
}
