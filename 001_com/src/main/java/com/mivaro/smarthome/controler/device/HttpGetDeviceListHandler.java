/*
 * Syncs a user's device groups and devices from the server into the local database, then reports
 * the stored state. On a JSON reply with ret "0", groups are converted and replace the user's old
 * groups. Devices are converted and saved under an account record. The database is then read back
 * into the reply object. Categories whose script is missing or stale are requested through
 * HttpGetMcModelScriptHandler, which receives the same Handler. The Handler gets 1024 with the
 * refreshed reply, or 1025 on any failure.
 */
package com.mivaro.smarthome.controler.device;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.http.HttpQueryUserGroupMcList;
import com.mivaro.smarthome.bean.http.HttpQueryUserGroupMcListGroup;
import com.mivaro.smarthome.bean.http.HttpQueryUserGroupMcListMc;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HttpGetDeviceListHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpGetDeviceListHandler.class
            .getSimpleName();
    
    /**
     * Identifies the owner of the synced rows. It is stamped on each group, used to clear old
     * groups and used to load devices back from the database.
     */
    private String mUserId;
    private Handler handler;
    
    public HttpGetDeviceListHandler(String userId,Handler handler){
    	super();
    	this.mUserId = userId;
    	this.handler = handler;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);
        
    	LogX.d(LOG_TAG, "getReservse()===" + response);
    	Message message = new Message();
    	// 1025 is sent on every failure path and 1024 on success, so the receiver tells them apart
    	// by message.what.
    	if(TextUtils.isEmpty(response)){
        	message.what = 1025;
        	handler.sendMessage(message);
    	}else{
			if(HttpResponseContextValidator.isJson(response)){
			    HttpQueryUserGroupMcList ubgInfo = new Gson().fromJson(response, HttpQueryUserGroupMcList.class);
			    if(ubgInfo != null && ubgInfo.getRet() != null && ubgInfo.getRet().equals("0")){
			        ArrayList<HttpQueryUserGroupMcListGroup> httpQueryUserGroupMcListGroups = ubgInfo.getGroupList();
			        ArrayList<UserDeviceGruop> userGroupList = new ArrayList<UserDeviceGruop>();
			        ArrayList<HttpQueryUserGroupMcListMc> httpMcList = ubgInfo.getMcList();
			        ArrayList<SmartDeviceInfo> smartDeviceInfos = new ArrayList<SmartDeviceInfo>();
			        // Stored groups are replaced only when the server sends at least one group. An
			        // empty group list leaves them untouched.
			        if(httpQueryUserGroupMcListGroups != null && httpQueryUserGroupMcListGroups.size() > 0){
			            for(HttpQueryUserGroupMcListGroup httpQueryUserGroupMcListGroup : httpQueryUserGroupMcListGroups){
	                        UserDeviceGruop group = httpQueryUserGroupMcListGroup.HttpQueryUserGroupMcListGroup2UserDeviceGruop();
			                if(group != null){
	                            group.setUserId(mUserId);
	                            userGroupList.add(group);	                            
			                }
			            }
			            // Old groups are cleared before the insert so that groups removed on the
			            // server also disappear locally. The clear is skipped when there is no
			            // user id.
			            if(!TextUtils.isEmpty(mUserId)){
			                DbSingleton.getSingleton().deleteUserDeviceGruops(mUserId);               
			            }
	                    DbSingleton.getSingleton().insertOrReplaceUserDeviceGruops(userGroupList); 
			        }
			        // Both branches save the account, here with the converted devices and in the
			        // else branch with an empty list. An account with no devices is therefore
			        // still recorded, with its name read from preferences.
			        if(httpMcList != null && httpMcList.size() > 0){
			        	for(HttpQueryUserGroupMcListMc httpQueryUserGroupMcListMc : httpMcList){
			        		SmartDeviceInfo smartDeviceInfo = httpQueryUserGroupMcListMc.HttpQueryUserGroupMcListMc2SmartDeviceInfo();			        		
			        		smartDeviceInfos.add(smartDeviceInfo);
			        	}
			        	AccountInfo accountInfo = new AccountInfo();
			        	accountInfo.setUserId(mUserId);
			        	String userAccount = ApplicationUtils.getInstance().readPreferencesString("usrAccount", null);
			        	accountInfo.setAccountName(userAccount);
			        	accountInfo.setAccountType("suning");
			        	// Nothing is saved without a user id.
			        	if (!TextUtils.isEmpty(accountInfo.getUserId())){			        		
			        		DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartDeviceInfos);
			        	}
			        }else{
			        	AccountInfo accountInfo = new AccountInfo();
			        	accountInfo.setUserId(mUserId);
			        	String userAccount = ApplicationUtils.getInstance().readPreferencesString("usrAccount", null);
			        	accountInfo.setAccountName(userAccount);
			        	accountInfo.setAccountType("suning");
			        	if (!TextUtils.isEmpty(accountInfo.getUserId())){
			        		DbSingleton.getSingleton().saveAccountInfo(accountInfo, smartDeviceInfos);
			        	}
			        }
			        
			        List<SmartDeviceInfo> dbMcList = new ArrayList<SmartDeviceInfo>();
			        // Reading back from the database makes the reply reflect stored rows,
			        // including script timestamps, instead of the raw server list.
			        dbMcList = DbSingleton.getSingleton().getSmartDeviceInfoByUserId(mUserId);
			        // The server list inside ubgInfo is replaced in place by the stored devices,
			        // so the 1024 message carries database state.
			        ubgInfo.getMcList().clear();
			        // collect categories whose script is missing or outdated
			        StringBuilder builder = new StringBuilder();
					if(dbMcList != null && !dbMcList.isEmpty()){
						for(SmartDeviceInfo item : dbMcList){
							ubgInfo.getMcList().add(new HttpQueryUserGroupMcListMc(item));
							// A device's category is queued when its script was never fetched or
							// its scriptUpdateTime is newer. For example, times 200 and 150 queue
							// it, while 150 and 150 do not. A category shared by several devices
							// is appended once per device.
							if (item.getScriptUpdateTimeLast() == null || item.getScriptUpdateTime() > item.getScriptUpdateTimeLast()){
								builder.append(item.getDeviceCategory()).append(",");
							}
						}
					}
					if (builder.length() > 0){
						RequestParams params = new RequestParams();
						// Drops the trailing comma: "A,B," is sent as "A,B".
						// HttpGetMcModelScriptHandler then stores the returned scripts and stamps
						// scriptUpdateTimeLast, so those categories stop being queued.
						params.add("modeldList", builder.substring(0, builder.length() - 1));
						params.add("clientType", "1");
						HttpUtil.post(SmartHomeConfig.getInstance().httpBaseV2 + "model/queryMcModelScript", params,
								new HttpGetMcModelScriptHandler(mUserId, handler));
					}
			        // The success message is sent whether or not a script request was made.
			        message.what = 1024;
		            message.obj = ubgInfo;
		            handler.sendMessage(message);
	                return;
			    }else{
			        // A ret other than "0" sends 1025, with the server's msg as obj when it is
			        // non-empty.
			        message.what = 1025;
			        if(!TextUtils.isEmpty(ubgInfo.getMsg())){
			        	message.obj = ubgInfo.getMsg();
			        }
			        handler.sendMessage(message);
			        return;
			    }
			}else{
				message.what = 1025;
				handler.sendMessage(message);
			}
		}
    	
    }

    /**
     * Transport errors send 1025 with no obj.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String response, Throwable e) {
    	Message message = new Message();
    	message.what = 1025;
    	handler.sendMessage(message);
    }
    


}
