/*
 * Pulls a signed-in user's profile and cycle data from the server through BussinessNetEngine and
 * stores each successful answer locally through the SP_ helpers and LockCycleDao. init runs the
 * login-time sequence: account info and avatar, category and collection sync, base info, labels,
 * then the cycle-dependent data. syncNewestDataFromServer repeats only the base-info and
 * cycle-dependent part. In both, base info is saved before the stored menstruation range is read,
 * so a fresh server answer decides whether the cycle calls run. One parameter list is reused
 * through each sequence and gains start and end dates only just before the date-ranged calls.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.db.LockCycleDao;
import com.wellarix.smartpregnancy.entity.DateBean;
import com.wellarix.smartpregnancy.entity.net.CustomPublicBean;
import com.wellarix.smartpregnancy.entity.net.LockCycle;
import com.wellarix.smartpregnancy.entity.net.UserBaseInfoRequest;
import com.wellarix.smartpregnancy.entity.net.UserInfoBean;
import com.wellarix.smartpregnancy.entity.net.UserInfoRequest;
import com.wellarix.smartpregnancy.entity.net.UserLabelBean;
import com.wellarix.smartpregnancy.entity.net.UserLockCycleListBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InitUserInfo {

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;
	/**
	 * Context used by init; syncNewestDataFromServer and getDatas take their own context instead.
	 */
	private Context act;

	public InitUserInfo(Context context) {
		this.act = context;
	}

	/**
	 * Returns at once when either argument is null. Only a response whose return_code is "0" is
	 * stored; any other answer or a failed request leaves the stored base info as it was, and the
	 * sequence goes on.
	 */
	public void syncNewestDataFromServer(Context cth, String uid) {
		if (uid == null || cth == null) return;
		/** 访问服务器，获取用户基本信息 **/
		List<NameValuePair> baiscNvpListBaseInfo = CommonUtil.getNameValuePairInstans();
		baiscNvpListBaseInfo.add(new BasicNameValuePair("uid", uid));
		Object response = BussinessNetEngine.queryUserBaseInfoRequest(baiscNvpListBaseInfo, cth);
		if (response != null && response instanceof UserBaseInfoRequest) {
			UserBaseInfoRequest res = (UserBaseInfoRequest) response;
			if ("0".equals(res.return_code)) {// 请求基本信息成功
				SP_UserBaseInfo.saveUserBaseInfoByServer(res.return_data, cth);
			}
		}
		// Checked after the save above so that a range just received counts; with no stored range,
		// none of the cycle, temperature, sleep or calendar data is fetched.
		if (SP_UserBaseInfo.getUserMenstruationRangeInfo(cth) != null) {
			getDatas(cth, uid);
			// 获取用户锁定周期列表
			Object userCylceListResponse = BussinessNetEngine.getUserLockCycleListRequest(baiscNvpListBaseInfo, cth);
			if (userCylceListResponse != null && (userCylceListResponse instanceof UserLockCycleListBean)) {
				UserLockCycleListBean res = (UserLockCycleListBean) (userCylceListResponse);
				if ("0".equals(res.return_code) && res.getReturn_data() != null) {
					List<LockCycle> lockCycleList = res.getReturn_data();
					// An empty or missing list leaves LockCycleDao untouched.
					if (lockCycleList != null && lockCycleList.size() > 0) {
						LockCycleDao.getInstans(cth).addLockCycleList(lockCycleList);
					}
				}
			}
			// 查询最近190天的数据
			baiscNvpListBaseInfo.add(new BasicNameValuePair("start_date", MyDateUtils.getDateOfLaterString(
					MyDateUtils.getCurrentStringDay(), -190)));
			// Both dates are appended to the list that still holds uid, so the three calls below
			// send uid plus a window from 190 days before today up to today, while the requests
			// above were sent with uid alone.
			baiscNvpListBaseInfo.add(new BasicNameValuePair("end_date", MyDateUtils.getCurrentStringDay()));
			// 获取用户基础体温数据 & 睡眠
			TempratureParser.asyncBBTByServer(baiscNvpListBaseInfo, cth);
			SleepParser.asyncSleepDataByServer(baiscNvpListBaseInfo, cth);
			// 获取用户日历
			CalendarEngine.asyncCalenderDataByServer(baiscNvpListBaseInfo, cth);
		}
	}

	/**
	 * Builds the date key for getCriticalCycle from the stored last menstruation day, and does
	 * nothing when none is stored.
	 */
	private void getDatas(Context ctx, String uid) {
		DateBean d = SP_UserBaseInfo.getLastMenstruationDayInfo(ctx);
		if (d != null) {
			int year = d.years;
			// monthOfYears is taken as zero-based: 1 is added and the result is padded to two
			// digits, so 8 gives "09" and 9 gives "10".
			String monthOfYear = d.monthOfYears < 9 ? ((d.monthOfYears + 1) <= 9 ? "0" + (d.monthOfYears + 1)
					: ((d.monthOfYears + 1) + "")) : ((d.monthOfYears + 1) + "");
			// dayOfMonths is used as it is and padded, so 5 gives "05"; the key is the year
			// followed by these two parts, such as year + "09" + "05".
			String dayOfMonth = d.dayOfMonths <= 9 ? ("0" + d.dayOfMonths) : (d.dayOfMonths + "");
			String dg = year + monthOfYear + dayOfMonth;
			getCriticalCycle(ctx, uid, dg);
		}

	}

	/**
	 * Runs the login-time sync for uid, passing progress only to the first request. Returns true
	 * only when the label request comes back as a UserLabelBean, whatever its return_code;
	 * failures in the earlier steps do not change the result.
	 */
	public boolean init(String uid, UserLoginActivity.ProgressUpdate progress) {
		boolean isSuccess=false;
		List<NameValuePair> nvps = CommonUtil.getNameValuePairInstans();
		nvps.add(new BasicNameValuePair("uid", uid));
		Object response = BussinessNetEngine.getUserInfoRequest(nvps, progress, act);
		if (response != null && response instanceof UserInfoRequest) {
			UserInfoRequest res = (UserInfoRequest) response;
			if (res.return_code.equals("0")) {
				UserInfoBean userInfoBean = res.return_data;
				// The avatar URL is saved in the "iamge_url" preferences under USER_IMAGE and then
				// downloaded with uid as the file name; the download blocks here until it finishes
				// or fails.
				SP_LoginInfo.saveUserInfoByServer(userInfoBean, act);
				SharedPreferences sP = act.getSharedPreferences("iamge_url", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sP.edit();
				edit.putString("USER_IMAGE", userInfoBean.personal_image_url);
				edit.commit();
				InitUserInfo.downLoadUserImage2Local(userInfoBean.personal_image_url, uid);

			}
		}
		// These two run whether or not the account info request succeeded, with only uid in nvps.
		UserCategoryEngine.asyncUserCategoryByServer(nvps, act);
		UserCollectionEngine.asyncUserCollectionByServer(nvps, act);
		/** 访问服务器，获取用户基本信息 **/
		Object baiscResponse = BussinessNetEngine.queryUserBaseInfoRequest(nvps, act);
		if (baiscResponse != null && baiscResponse instanceof UserBaseInfoRequest) {
			UserBaseInfoRequest res = (UserBaseInfoRequest) baiscResponse;
			if ("0".equals(res.return_code)) {// 请求基本信息成功
				SP_UserBaseInfo.saveUserBaseInfoByServer(res.return_data, act);
			}
		}
		// 请求用户标签信息
		Object labelResponse = BussinessNetEngine.getUserLabelDataRequest(nvps, act);
		if (labelResponse != null && labelResponse instanceof UserLabelBean) {
			UserLabelBean res = (UserLabelBean) labelResponse;
			isSuccess=true;
			if ("0".equals(res.return_code)) {
				UserLabelBean.Label return_data = res.return_data;
				SP_UserBaseInfo.saveUserLabelListByServer(act, return_data);
			}
			// Same cycle-dependent steps as in syncNewestDataFromServer, but reached only inside
			// the label branch; here the lock cycle list goes to LockCycleDao whenever it is
			// non-null, even when empty.
			if (SP_UserBaseInfo.getUserMenstruationRangeInfo(act) != null) {
				getDatas(act, uid);
				// 获取用户锁定周期列表
				Object userCylceListResponse = BussinessNetEngine.getUserLockCycleListRequest(nvps, act);
				if (userCylceListResponse != null && (userCylceListResponse instanceof UserLockCycleListBean)) {
					UserLockCycleListBean cycleRes = (UserLockCycleListBean) (userCylceListResponse);
					if ("0".equals(cycleRes.return_code) && cycleRes.getReturn_data() != null) {
						List<LockCycle> lockCycleList = cycleRes.getReturn_data();
						LockCycleDao.getInstans(act).addLockCycleList(lockCycleList);
					}
				}
				// 查询最近190天的数据
				nvps.add(new BasicNameValuePair("start_date", MyDateUtils.getDateOfLaterString(
						MyDateUtils.getCurrentStringDay(), -190)));
				nvps.add(new BasicNameValuePair("end_date", MyDateUtils.getCurrentStringDay()));
				// 获取用户基础体温数据 & 睡眠
				TempratureParser.asyncBBTByServer(nvps, act);
				SleepParser.asyncSleepDataByServer(nvps, act);
				// 获取用户日历
				CalendarEngine.asyncCalenderDataByServer(nvps, act);
			}
		}
		return isSuccess;
	}

	/**
	 * Copies the image at url to <SD card>/azs/cacheimg/<username>.jpg and replaces any earlier
	 * file. Null, empty and non-http(s) URLs are ignored. Connecting waits up to 5 s and each read
	 * waits up to 10 s.
	 */
	public static void downLoadUserImage2Local(String url, String username) {
		if (url != null && !url.equals("") && (url.startsWith("http://") || url.startsWith("https://"))) {
			try {

				URL picUrl = new URL(url);
				URLConnection connection = picUrl.openConnection();
				connection.setConnectTimeout(CONNECT_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				// The stream is opened before the SD card check, so the connection is made even
				// when nothing will be written; the outer finally still closes it.
				InputStream is = connection.getInputStream();
				try {
				boolean exist = CommonUtil.isSDcardExist();
				if (exist) {
					File sdCard = CommonUtil.getSDCard();
					File photoDir = new File(sdCard + "/azs/cacheimg/");
					if (!photoDir.exists()) {
						photoDir.mkdirs();
					}
					File file = new File(photoDir, username + ".jpg");
					FileOutputStream out = new FileOutputStream(file);
					try {
						// Copies in 1024-byte chunks until read returns -1; the nesting of the two
						// finally blocks closes out before is.
						byte[] buff = new byte[1024];
						int len;
						while ((len = is.read(buff)) != -1) {
							out.write(buff, 0, len);
						}
					} finally {
						out.close();
					}
				}
				} finally {
					is.close();
				}

			} catch (Exception e) {
				// Any failure, timeouts included, is only printed and the method returns normally.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Asks the server for the custom public parameters stored under key_name dg for this uid, and
	 * saves return_data only when return_code is "0"; otherwise the stored value is kept.
	 */
	public static void getCriticalCycle(Context ctx, String uid, String dg) {
		List<NameValuePair> nvps = CommonUtil.getNameValuePairInstans();
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("key_name", dg));
		Object response = BussinessNetEngine.getCustomPublicRequese(nvps, ctx);
		if (response != null && response instanceof CustomPublicBean) {
			CustomPublicBean res = (CustomPublicBean) response;
			if ("0".equals(res.return_code)) {// 请求成功,保存数据到本地
				Logger.e("自定义公用参数===", res.return_code);
				SP_UserBaseInfo.setCustomPublic(ctx, res.return_data);
			}
		}

	}
}
