/*
 * Uploads locally stored BBT day records to the server while a user is logged in and the
 * save_bbtedata_key preference is non-empty. async checks both conditions on the caller's thread,
 * stores the context in a static field, and starts a thread that runs checkBBT. checkBBT loads the
 * records from MTemperatureDao and hands them to commitBBt2Server. That method converts each
 * BBT4DayInfo to a BBT2ServerInfo, sends the whole list as one JSON request in an AsyncTask, and
 * clears the preference only on return_code "0", so a failed upload leaves the flag set for the
 * next call.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.db.MTemperatureDao;
import com.wellarix.smartpregnancy.engine.bbt.BBT4DayInfo;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;
import com.wellarix.smartpregnancy.entity.net.BBT2ServerInfo;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 异步传送数据到服务器
public class Async2Server {
	
	/**
	 * Shared between async and checkBBT. Each async call that passes both checks overwrites it.
	 */
	public static Context ctx;

	private static UserLoginInfo loginInfo;
	
	public static void async(Context ctx){
		loginInfo = SP_LoginInfo.getLoginInfo(ctx);
		if(!loginInfo.isLogin){
			return;
		}
		// 只有存在待上传的体温数据标记时才提交
		String saveDataKey = SPUtils.getPreferenceString(ctx, "save_bbtedata_key");
		if(TextUtils.isEmpty(saveDataKey)){
			return;
		}
		// Set only after both checks pass, so checkBBT reads the context from the latest call that
		// went through.
		Async2Server.ctx = ctx;
		new Thread(){
			public void run() {
				checkBBT();
			};
		}.start();
	}

	private static void checkBBT() {
		List<BBT4DayInfo> bbtList = MTemperatureDao.getInstans(ctx).getBBtList();
		List<BBT2ServerInfo> bbtForServerList = new ArrayList<BBT2ServerInfo>();
		commitBBt2Server(ctx, bbtList);
	}
	
	private static void commitBBt2Server(final Context context, final List<BBT4DayInfo> list){
		// With nothing to send the method returns early, and the preference flag stays set.
		if(list == null || list.size() < 1){
			return;
		}
		// Login is checked again here because the user may have logged out since async ran.
		final UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(context);
		if(!loginInfo.isLogin){
			return;
		}
		final SmartDevice deviceInfo = SP_DevicesInfo.getDeviceInfo(context);
		new AsyncTask<Void, Void, Object>(){
			
			@Override
			protected Object doInBackground(Void... params) {
				List<BBT2ServerInfo> bbtForServerList = new ArrayList<BBT2ServerInfo>();
				for(BBT4DayInfo bbt : list){
					BBT2ServerInfo bbtForServer = new BBT2ServerInfo();
					bbtForServer.uid = loginInfo.id;
					// Missing device info sends an empty device_id instead of failing.
					bbtForServer.device_id = deviceInfo == null ? "" : deviceInfo.getDeviceAddress();
					// Non-string fields are turned into text by concatenating with an empty string
					// before serialization.
					bbtForServer.temperature_value = bbt.bbt + "";
					bbtForServer.type = bbt.type;
					bbtForServer.is_adorn = bbt.isAdorn + "";
					bbtForServer.is_fever = bbt.isFever + "";
					bbtForServer.time_range = bbt.tiemRange;
					bbtForServer.bbt_range = bbt.bbtRange + "";
					bbtForServer.create_date = bbt.Date;
					bbtForServer.ext = "";
					bbtForServerList.add(bbtForServer);
				}
				
				List<NameValuePair> nvpList = CommonUtil.getNameValuePairInstans();
				nvpList.add(new BasicNameValuePair("uid", loginInfo.id));
				// The whole converted list is serialized once, so all records go up in a single
				// request.
				nvpList.add(new BasicNameValuePair("data", JSON.toJSONString(bbtForServerList)));
				return BussinessNetEngine.commitDayBBtRequest(nvpList, context);
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// A result of any other type, or null, leaves the flag set.
				if(result != null && result instanceof BaseResponsBean){
					BaseResponsBean baseResponsBean = (BaseResponsBean) result;
					// Comparing from the constant side means a null return_code counts as failure
					// instead of throwing.
					if("0".equals(baseResponsBean.return_code)){
						SPUtils.setPreference(context, "save_bbtedata_key", "");
					}
				}
			}
		}.execute();
	}
	
	
}
