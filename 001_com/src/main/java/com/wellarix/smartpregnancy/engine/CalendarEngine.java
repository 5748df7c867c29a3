/*
 * Moves calendar note records between the local database and the server in both directions, using
 * the same field mapping each way. commitData2Server turns one note into a one-element request
 * list, serializes it to JSON and posts it from a pool thread, but only for a logged-in user.
 * asyncCalenderDataByServer fetches the server's records on the calling thread and replaces the
 * whole local table with them. Dates are stored locally as yyyy-MM-dd and sent to the server as
 * yyyyMMdd.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.algorithm.CalculateRequestData;
import com.wellarix.smartpregnancy.db.CalendarNotesDao;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;
import com.wellarix.smartpregnancy.entity.db.CalendarNotesBean;
import com.wellarix.smartpregnancy.entity.net.CalenderDataResponse;
import com.wellarix.smartpregnancy.entity.net.CalenderRequest;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalendarEngine {
	
	
	/**
	 * 向服务端提交数据，先判断用户是否登陆，如果没登陆就不提交数据
	 */
	public static void commitData2Server(final Context context,final CalendarNotesBean calendarBean,final boolean isDivisionSource) {
		// A null note returns at once, and no task is queued.
		if (calendarBean == null) {
			return;
		}
		final UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(context);
		// Login info and device are read on the caller's thread before queuing. The task uses
		// these captured values, so it submits under the uid that was current at call time.
		if (loginInfo.isLogin) {
			final SmartDevice smartDevice = SP_DevicesInfo.getDeviceInfo(context);
			Runnable runnable = new Runnable(){
				@Override
				public void run() {
					
					List<NameValuePair> nvs = CommonUtil.getNameValuePairInstans();
					List<CalenderRequest> data = new ArrayList<CalenderRequest>();
					CalenderRequest request = new CalenderRequest();
					request.uid = loginInfo.id;
					// With no stored device, an empty device_id is sent instead of null.
					request.device_id = smartDevice == null ? "" : smartDevice.getSnNumber();
					request.mense_state = calendarBean.mMCome;
					request.same_room = calendarBean.mSameRoom;
					// A null or empty white color or status is sent as "-1".
					if (!TextUtils.isEmpty(calendarBean.mWhiteColor)) {
						request.white_color = calendarBean.mWhiteColor;
					}else {
						request.white_color = "-1";
					}
					if (!TextUtils.isEmpty(calendarBean.mWhiteStatus)) {
						request.white_status = calendarBean.mWhiteStatus;
					}else {
						request.white_status = "-1";
					}
					// The local dashed date is rewritten without dashes to match the server
					// format.
					request.create_date = MyDateUtils.getStringDate2StringFormat(calendarBean.mTime, "yyyy-MM-dd", "yyyyMMdd");
					request.ext = "";
					data.add(request);
					
					nvs.add(new BasicNameValuePair("uid", loginInfo.id));
					// The data field is a JSON array holding exactly one record. The uid is sent
					// both as its own pair and inside the record.
					nvs.add(new BasicNameValuePair("data", JSON.toJSONString(data)));
					
					BussinessNetEngine.commitCalenderInfoRequest(nvs, context);
					
					// Runs on the same worker thread after the submit call returns, so the
					// recalculation follows the upload.
					if (isDivisionSource) {//需要重新生成计算器调用的数据
						CalculateRequestData calData = CalculateRequestData.getInstance();
						calData.getCalculateRequestData(context, loginInfo.id, null);
					}			
				}	
			};
			ThreadPool pool = ThreadPool.getThreadPool();
			// The method returns right after queuing; the network work runs later on the pool.
			pool.addTask(runnable);
		}	
	}
	
	/**
	 * 同步服务器端的日历表数据到数据表
	 */
	public static void asyncCalenderDataByServer(List<NameValuePair> nvs,Context context) {
		try {
			Object object = BussinessNetEngine.getCalenderDataRequest(nvs, context);
			// Any other response type is ignored, and the local table is left unchanged.
			if (object != null && object instanceof CalenderDataResponse) {
				CalenderDataResponse response = (CalenderDataResponse) object;
				if (response.return_code.equals("0")) {//请求成功
					List<CalenderRequest> calendarRequests = response.return_data;
					// A missing or empty list leaves local notes in place, so a server with no
					// records does not wipe them.
					if (calendarRequests != null && calendarRequests.size() > 0) {//服务器有数据返回
						//把数据存放到集合
						List<CalendarNotesBean> calendarList = new ArrayList<CalendarNotesBean>();
						for (CalenderRequest calendarRequest : calendarRequests) {
							CalendarNotesBean calendarBean = new CalendarNotesBean();
							calendarBean.mTime = MyDateUtils.getStringDate2StringFormat(calendarRequest.create_date, "yyyyMMdd", "yyyy-MM-dd");
							calendarBean.mMCome = calendarRequest.mense_state;
							calendarBean.mSameRoom = calendarRequest.same_room;
							calendarBean.mWhiteColor = calendarRequest.white_color;
							calendarBean.mWhiteStatus = calendarRequest.white_status;
							calendarList.add(calendarBean);
						}
						CalendarNotesDao calendarNotesDao = new CalendarNotesDao(context);
						// The table is cleared before the batch insert, so local rows absent from
						// the server's list are lost.
						calendarNotesDao.clearTable();//清空表数据
						calendarNotesDao.addCalenderList(calendarList);//批量添加数据
					}
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, so the caller gets no sign that the sync failed.
			e.printStackTrace();
		}
	}

}
