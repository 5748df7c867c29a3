/*
 * Posts a logout to the passport service's logout action with fixed storeId and jsonViewType
 * fields. For the PRE and PRD environments it also adds a service field. That field is an
 * environment-specific callback address whose query carries this device's push id and the stored
 * user id. Any other environment sends only the two fixed fields.
 */
package com.mivaro.smarthome.request.logon;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 用户登出
 */
public class LogonOffRequest extends Request implements IRequestAction {
    public LogonOffRequest(Context context) {
        super(context);
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }

    @Override
    public boolean isRequestBodyAllowed() {
    	
        return true;
    }

    @Override
    public String getPrefix() {
    	
        return SmartHomeConfig.getInstance().httpToPassportfix;
    }
    
    @Override
    public String getAction() {
    	return "logout";
    }
    
    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        // Both values are constant strings sent on every logout, whatever the environment.
        rps.add("storeId", "10052");
        rps.add("jsonViewType", "true");
        StringBuilder service=new StringBuilder();
        // The two branches differ only in the base address. Each appends deviceId, then an
        // ampersand, then userId, giving for example deviceId=D&userId=U. The values are
        // concatenated as they are.
        if (SmartHomeConfig.getInstance().mAppEnv.equals("PRE")){
        	 service.append("http://app-staging.example:8080/sh-web/api/device/passportOffline?");
      		service.append("deviceId="+PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication()));
        	service.append("&");
        	service.append("userId="
                    + ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        	rps.add("service", service.toString());
        }else
        if (SmartHomeConfig.getInstance().mAppEnv.equals("PRD")){
        	 service.append("http://app.example/sh-web/api/device/passportOffline?");
       		service.append("deviceId="+PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication()));
         	service.append("&");
         	service.append("userId="
                     + ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
         	rps.add("service", service.toString());
        }
        return rps;
    }
}
