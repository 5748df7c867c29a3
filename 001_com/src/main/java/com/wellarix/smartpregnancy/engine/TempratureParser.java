/*
 * Turns one batch of per-minute temperature and sleep readings from the paired device into stored
 * minute records, daily basal body temperature (BBT) values, server uploads and broadcasts. parse
 * checks login and that temperatures exist, then builds the records on an AsyncTask. Back on the
 * main thread it starts the minute upload and a worker thread that saves minutes, runs sleep
 * parsing, computes BBT and checks today's result. The context and cached login are static, so
 * every instance shares them until releaseLogin. A failed or skipped upload sets a preference flag
 * to "1" so the data can be sent later.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.algorithm.CalculateRequestData;
import com.wellarix.smartpregnancy.ble.BleHistoryDataUtil;
import com.wellarix.smartpregnancy.db.MTemperatureDao;
import com.wellarix.smartpregnancy.db.SleepInfoDao;
import com.wellarix.smartpregnancy.engine.bbt.BBT4Day;
import com.wellarix.smartpregnancy.engine.bbt.BBT4DayInfo;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.ble.DeviceAdoptInterval;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;
import com.wellarix.smartpregnancy.entity.db.MTempreature;
import com.wellarix.smartpregnancy.entity.db.SleepBean;
import com.wellarix.smartpregnancy.entity.db.TemperatureBean;
import com.wellarix.smartpregnancy.entity.net.BBT2ServerInfo;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.entity.net.UpLoadMinTempratureBean;
import com.wellarix.smartpregnancy.entity.net.UserBBTResponse;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.utils.MyPOIUtils;
import com.wellarix.smartpregnancy.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TempratureParser {

	private static final String TAG = "TempratureParser";
	/**
	 * Static, so each new instance replaces the context that all static helpers and earlier
	 * instances use.
	 */
	private static Context context;
	/**
	 * Filled lazily by isLogin and kept until releaseLogin clears it; the minute upload reads this
	 * cache, not fresh preferences.
	 */
	private static UserLoginInfo loginInfo;
	private MTemperatureDao mMTemperatureDao = null;
	/**
	 * Number of minute records sent per upload request in sendByFrame.
	 */
	private static final int frameSize = 200;
	
	/**
	 * Set by getBBT from the BBT4Day result and reset to false after each batch in
	 * insert2DBAndParseData.
	 */
	private boolean mInvalidBBT = false;

	public TempratureParser(Context context) {
		this.context = context;
		mMTemperatureDao = getDao();
	}

	/**
	 * synchronized only guards the checks and the scheduling; the AsyncTask runs after this method
	 * returns, so two batches can still be processed at once.
	 */
	public synchronized void parse(final List<TemperatureBean> temperatures,
			final List<SleepBean> sleep, final DeviceAdoptInterval dataAdoptInterval) {

		if (!isLogin()) {
			Logger.i(TAG, "用户未登录");
			return;
		} else if (!checkT1Data(temperatures)) {
			return;
		}

		new AsyncTask<Void, Void, List<MTempreature>>() {

			@Override
			protected List<MTempreature> doInBackground(Void... params) {

				// Device details are sent before the records are built, while the service still
				// holds the bound device.
				SmartDevice boundedDevice = SmartPregnancyApplication.mBLeService.mBoundedDevice;
				if (boundedDevice != null) {
					upLoadDevicesInfo2Server(context, boundedDevice);
				}

				List<MTempreature> data = null;
				data = assembleTempreatureAndSleep(temperatures, sleep, dataAdoptInterval);
				return data;
			}

			@Override
			protected void onPostExecute(List<MTempreature> result) {
				super.onPostExecute(result);

				// A null result means assembly threw, for example on a null sleep list or a time
				// shorter than 12 characters; nothing is saved or uploaded then.
				if (result == null || result.size() == 0) {
					Logger.i(TAG, "xpp组装数据失败");
				} else {
					// Upload and database work each start their own thread, so the shared BLE
					// history is cleared straight after both start, not after they finish.
					UpLoadMinTempreature2Server(result);
					insert2DBAndParseData(result);
					BleHistoryDataUtil.clearVar();
				}
				
			};

		}.execute();

	}

	private List<MTempreature> assembleTempreatureAndSleep(
			final List<TemperatureBean> temperatures,
			final List<SleepBean> sleep, final DeviceAdoptInterval dataAdoptInterval) {
		try {
			List<MTempreature> list = new ArrayList<MTempreature>();
			int tempreatureSize = temperatures.size();
			int sleepSize = sleep.size();
			// Records are paired by index and cut to the shorter list: 300 temperatures and 280
			// sleep entries give 280 records, and the last 20 temperatures are dropped.
			int dataSize = tempreatureSize <= sleepSize ? tempreatureSize
					: sleepSize;

			for (int i = 0; i < dataSize; ++i) {
				MTempreature mTempreature = new MTempreature();
				mTempreature.date = getTimeByMinus(temperatures.get(i)
						.getTime());
				// An unparsable value is stored as -1 rather than stopping the batch.
				mTempreature.temperature1 = string2Float(temperatures.get(i)
						.getValue());
				mTempreature.sleepState = sleep.get(i).getSleepState();
				mTempreature.moveTimes = sleep.get(i).getMoveTimes();
				list.add(i, mTempreature);
			}

			return list;

		} catch (Exception e) {
			Logger.i(TAG,
					"xpp处理分钟数据时异常：\n" + CommonUtil.exceptionInfo(e));
		}

		return null;
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return true:已登录 false:未登录
	 */
	private static boolean isLogin() {

		// Preferences are read only on the first call; later calls answer from the cached object,
		// so a login change is seen only after releaseLogin.
		if (loginInfo == null) {
			loginInfo = SP_LoginInfo.getLoginInfo(context);
			if (loginInfo.isLogin) {
				Logger.i(TAG, "用户已登录:" + loginInfo.id + loginInfo.userName);
				return true;
			} else {
				Logger.i(TAG, "user unlogin");
				return false;
			}
		} else {
			if (loginInfo.isLogin) {
				return true;
			}
			return false;
		}
	}

	public static void releaseLogin() {

		if (loginInfo != null) {
			loginInfo = null;
		}

	}

	/**
	 * 判断该次数据中体温数据是否有效（根据个数判断）
	 * 
	 * @param dataList
	 *            待判断的List
	 * @return true:有效的数据 false:无效的数据 单位：个
	 */
	private boolean checkT1Data(List<TemperatureBean> dataList) {

		// Null and empty lists both count as no data and stop parse.
		if (dataList != null && dataList.size() > 0) {
			Logger.i(TAG, "xpp recived T1 data cout：" + dataList.size());
			return true;
		}

		Logger.i(TAG, "xpp recived T1 data cout：" + 0);
		return false;
	}

	/**
	 * 判断该次是否有效（根据个数判断）
	 * 
	 * @return true:有效的数据 false:无效的数据 单位：个
	 */
	private boolean checkSleepData(List<SleepBean> sleepList) {

		if (sleepList != null && sleepList.size() > 0) {
			Logger.i(TAG, "xpp recived sleep data cout：" + sleepList.size());
			return true;
		}

		Logger.i(TAG, "xpp recived sleep data cout：" + 0);
		return false;
	}

	private boolean checkAdoptIntervalData(
			DeviceAdoptInterval dataAdoptInterval) {

		if (dataAdoptInterval != null) {
			Logger.i(TAG, "xpp recived AdoptInterval data");
			return true;
		}

		Logger.i(TAG, "xpp recived AdoptInterval data null");

		return false;
	}

	/**
	 * string类型转float类型方法，解析失败时返回-1
	 */
	private float string2Float(String str) {
		float result;

		try {
			// Float.parseFloat throws on null or text such as "abc", which both yield -1; "36.5"
			// yields 36.5f.
			result = Float.parseFloat(str);
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	/**
	 * String类型转整型方法，解析失败时返回-1
	 */
	private int string2Int(String str) {
		int result;

		try {
			result = Integer.parseInt(str);
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	/**
	 * 创建excel
	 */
	private void creatExcel(final List<MTempreature> mList) {
		// Runs on its own thread so building the workbook does not block the caller; failures are
		// only logged.
		new Thread() {
			public void run() {
				try {
					Logger.i(TAG, "xpp开始创建excel，个数为：" + mList.size());
					MyPOIUtils.createExcel(mList,
							MyDateUtils.getFormatCurrentTimeTime3());
					Logger.i(TAG, "xpp创建excel完成");
				} catch (Exception e) {
					Logger.i(TAG,
							"xpp创建excel异常：" + CommonUtil.exceptionInfo(e));
				}
			}
		}.start();
	}

	private void parseBBT(List<MTempreature> lastMTempretures) {
		Logger.i(TAG, "开始解析日基础体温");

		try {

			// An empty string from the DAO means no daily BBT has been stored yet.
			String lastBBTDate = mMTemperatureDao.getDayBBTLastTimeCal();
			Logger.i(TAG, "本地数据库中最后一条日基础体温时间：" + lastBBTDate);

			Logger.i(TAG, "获取系统当前时间 : " + MyDateUtils.getCurrentStringDay());

			if ("".equals(lastBBTDate)) {
				Logger.i(TAG, "本地数据库中没有日基础体温");
				getBBT(lastMTempretures);
			} else {
				Logger.i(TAG, "本地数据库中有日基础体温");
				// The last BBT day with "1200" appended is passed to the DAO query; when that
				// returns nothing, the current batch is used instead.
				List<MTempreature> listMTempreatures = mMTemperatureDao
						.getMTempreaturListByDay(lastBBTDate + "1200");
				Logger.i(TAG, "本地数据库中不存在今天的日基础体温, 开始计算bbt：");
				if (listMTempreatures != null && listMTempreatures.size() > 0) {
					Logger.i(TAG, "bbt起始日期后的分钟体温数据个数："
							+ listMTempreatures.size());
					getBBT(listMTempreatures);
				} else {
					getBBT(lastMTempretures);
					Logger.i(TAG, "本次BBT处理的分钟体温数据个数为零");
				}
			}

		} catch (Exception e) {
			Logger.i(TAG,
					"xpp解析日基础体温异常：\n" + CommonUtil.exceptionInfo(e));
		}

	}

	/**
	 * 获取基础体温信息
	 * 
	 * @param lastMTempreturs
	 *            最后一天之后的分钟体温数据
	 */
	public void getBBT(List<MTempreature> lastMTempreturs) {

		Logger.i(TAG, "开始计算BBT");
		// Thresholds below: start-hour window 8 to 21, 35.0 °C and 10% for the not-worn check,
		// 37.5 °C and 20% for the fever check.
		BBT4Day bbt = new BBT4Day(lastMTempreturs);
		// BBT计算最低起始时间
		bbt.setMinRange(8);
		// BBT计算最高起始时间
		bbt.setMaxRange(21);
		// 未佩戴最低模拟体温
		bbt.setIsAdornValue(35.0f);
		// 未佩戴占比
		bbt.setIsAdornPersent(0.1f);
		// 判断发热的最低体温
		bbt.setFeverTemprature(37.5f);
		// 判断发热占比
		bbt.setFeverPersent(0.2f);

		ArrayList<BBT4DayInfo> bbtDayList = bbt.getBBT(context);
		
		if (bbtDayList != null && bbtDayList.size() > 0) {
			Logger.i(TAG, "BBT计算完成");
			for (int i = 0; i < bbtDayList.size(); i++) {
				Logger.i(TAG, "计算BBT日期---" + bbtDayList.get(i).Date + "计算BBT--"
						+ bbtDayList.get(i).bbt);
			}
			// A non-empty result still counts as invalid when BBT4Day reports no BBT for the last
			// day.
			if (BBT4Day.isLastDayGetBBT) {
				mInvalidBBT = false;
			} else {
				mInvalidBBT = true;
			}
		} else {
			Logger.i(TAG, "BBT计算结果：为null或者未计算出bbt");
			mInvalidBBT = true;
		}

		// Saved and broadcast before any network check, so the local result is kept even when the
		// upload is skipped.
		mMTemperatureDao.saveBBT2DB(bbtDayList);

		upLoadMeUI(context, bbtDayList);

		if (!NetUtil.isNetConnected(context)) {
			// getBBT runs on a worker thread, so the toast is posted to the current activity's UI
			// thread.
			ActivityUtil.getInstance().getCurrentActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "网络连接不可用",
									Toast.LENGTH_SHORT).show();
						}
					});
			// Marks the daily BBT as not uploaded so it can be sent once the network returns.
			SPUtils.setPreference(context,
					"save_bbtedata_key", "1");
			return;
		} else {
			commitBBt2Server(context, bbtDayList);
		}

	}

	private static void upLoadMeUI(Context context,
			ArrayList<BBT4DayInfo> bbtDayList) {
		// 广播通知UI
		if (bbtDayList != null && bbtDayList.size() >= 1) {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ComputedBBTValues", bbtDayList);
			Intent intent = new Intent();
			intent.putExtras(mBundle);
			intent.setAction("bbt_computed");
			context.sendBroadcast(intent);
		}
	}

	public static void commitBBt2Server(final Context context,
			final List<BBT4DayInfo> bbtDayList) {
		if (bbtDayList == null || bbtDayList.size() < 1) {
			return;
		}

		// Login is read fresh from preferences here, not from the static cache, so this also works
		// when called statically.
		final UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(context);

		if (!loginInfo.isLogin) {
			return;
		}
		final SmartDevice deviceInfo = SP_DevicesInfo.getDeviceInfo(context);

		new AsyncTask<Void, Void, Object>() {

			@Override
			protected Object doInBackground(Void... params) {

				List<BBT2ServerInfo> list = new ArrayList<BBT2ServerInfo>();

				for (BBT4DayInfo bbtFromList : bbtDayList) {

					BBT2ServerInfo mBbt2ServerInfo = new BBT2ServerInfo();

					// uid stays at its default when the login id is empty; the request-level uid
					// below is added regardless.
					if (!TextUtils.isEmpty(loginInfo.id)) {
						mBbt2ServerInfo.uid = loginInfo.id;
					}

					// An empty device_id is sent when no device is saved in preferences.
					mBbt2ServerInfo.device_id = deviceInfo == null ? ""
							: deviceInfo.getDeviceAddress();
					mBbt2ServerInfo.temperature_value = bbtFromList.bbt + "";
					mBbt2ServerInfo.type = bbtFromList.type;
					mBbt2ServerInfo.is_adorn = bbtFromList.isAdorn + "";
					mBbt2ServerInfo.is_fever = bbtFromList.isFever + "";
					mBbt2ServerInfo.time_range = bbtFromList.tiemRange;
					mBbt2ServerInfo.bbt_range = bbtFromList.bbtRange + "";
					mBbt2ServerInfo.create_date = bbtFromList.Date;
					mBbt2ServerInfo.ext = "";

					list.add(mBbt2ServerInfo);

				}

				List<NameValuePair> pairs = CommonUtil.getNameValuePairInstans();
				pairs.add(new BasicNameValuePair("uid", loginInfo.id));
				// All days go in one request as a JSON array under "data".
				pairs.add(new BasicNameValuePair("data", JSON.toJSONString(list)));

				return BussinessNetEngine.commitDayBBtRequest(pairs, context);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null && result instanceof BaseResponsBean) {
					// "0" means success and triggers reviseBBT. Any other code sets the retry
					// flag. A null or unexpected response also sets the retry flag.
					if ("0".equals(((BaseResponsBean) result).return_code)) {
						// Runs on the main thread; a failed upload does not clear an earlier flag,
						// and a success does not clear it either.
						CalculateRequestData.getInstance().reviseBBT(context);
					} else {
						// 如果此次上传失败，下次再传
						SPUtils.setPreference(context,
								"save_bbtedata_key", "1");
					}
				} else {
					SPUtils.setPreference(context,
							"save_bbtedata_key", "1");
				}
			};

		}.execute();

	}

	public static void asyncBBTByServer(List<NameValuePair> pairs,
			Context context) {

		try {
			// Synchronous network call, so the caller must not be on the main thread.
			Object obj = BussinessNetEngine.getDayBBtRequest(pairs, context);
			if (obj != null && obj instanceof UserBBTResponse) {
				UserBBTResponse response = (UserBBTResponse) obj;
				// A null return_code throws here and is caught below, leaving the local database
				// unchanged.
				if (response.return_code.equals("0")) {
					List<BBT2ServerInfo> datas = response.return_data;
					if (datas != null && datas.size() > 0) {
						MTemperatureDao dao = MTemperatureDao
								.getInstans(context);
						// Server rows are written through the same saveBBT2DB path used for
						// locally computed values.
						dao.saveBBT2DB(datas);

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void UpLoadMinTempreature2Server(final List<MTempreature> mList) {

		new Thread() {
			public void run() {
				try {
					if (!NetUtil.isNetConnected(context)) {
						// With no network nothing is sent; the flag records that minute data is
						// pending.
						SPUtils.setPreference(context,
								"save_minutedata_key", "1");
						return;
					} else {
						SmartDevice deviceInfo = SP_DevicesInfo
								.getDeviceInfo(context);
						List<UpLoadMinTempratureBean> list = new ArrayList<UpLoadMinTempratureBean>();

						for (MTempreature mTempreature : mList) {
							UpLoadMinTempratureBean aBean = new UpLoadMinTempratureBean();
							aBean.create_time = mTempreature.date;
							aBean.device_id = deviceInfo == null ? ""
									: deviceInfo.getDeviceAddress();
							aBean.temperature_value1 = mTempreature.temperature1;
							// The second temperature channel is always sent as 0.0.
							aBean.temperature_value2 = 0.0f;
							// The "unlogin_user" fallback is never sent, because requestServer
							// returns early and sets the flag when the cached login is null.
							aBean.uid = loginInfo == null ? "unlogin_user"
									: loginInfo.id;
							aBean.sleep_state = mTempreature.sleepState;
							aBean.move_times = mTempreature.moveTimes;
							aBean.ext = "";

							list.add(aBean);
						}
						Logger.i(TAG,
								"xpp向服务器发送分钟数据总条数为：" + list.size());
						
						sendByFrame(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Example with 450 records: 450 % 200 = 50, so frameCount = 3 and the frames are [0,200),
	 * [200,400) and [400,450); each end is capped at the list size.
	 */
	private void sendByFrame(List<UpLoadMinTempratureBean> list) {

		if (list.size() > frameSize) {
			int allFrameSize = list.size();
			int frameCount = 0;
			if (allFrameSize % frameSize == 0) {
				frameCount = allFrameSize / frameSize;
			} else {
				frameCount = allFrameSize / frameSize + 1;
			}
			Logger.i(TAG, "分钟数据分:" + frameCount + "帧上传");

			int start = 0;
			int end = frameSize;
			for (int i = 1; i <= frameCount; i++) {

				List<UpLoadMinTempratureBean> dataSubList = list.subList(start,
						end);
				Logger.i(TAG,
						"开始上传第:" + i + "帧数据，个数为：" + dataSubList.size());

				// Frames are sent one after another on the calling thread; one failed frame sets
				// the flag but does not stop the rest.
				requestServer(dataSubList);
				start = end;
				end = i * frameSize + frameSize > allFrameSize ? allFrameSize
						: i * frameSize + frameSize;

			}

		} else {
			Logger.i(TAG, "分钟数据分:1帧上传");
			requestServer(list);
		}
		
	}

	private void requestServer(List<UpLoadMinTempratureBean> list) {
		// Copied to a local so a releaseLogin on another thread cannot null it between the check
		// and its use.
		UserLoginInfo info = loginInfo;
		if (info == null) {
			SPUtils.setPreference(context, "save_minutedata_key", "1");
			return;
		}
		List<NameValuePair> pairs = CommonUtil.getNameValuePairInstans();
		pairs.add(new BasicNameValuePair("uid", info.id));
		pairs.add(new BasicNameValuePair("data", JSON.toJSONString(list)));

		Object obj = BussinessNetEngine.upLoadMinTempratureRequest(pairs,
				context);
		if (obj != null && obj instanceof BaseResponsBean) {
			// A response with a non-"0" code sets the retry flag. A null response also sets
			// it.
			if (!"0".equals(((BaseResponsBean) obj).return_code)) {// 上传失败
				SPUtils.setPreference(context,
						"save_minutedata_key", "1");
			}
		} else {
			SPUtils.setPreference(context, "save_minutedata_key", "1");
		}
	}

	private static MTemperatureDao getDao() {
		return MTemperatureDao.getInstans(context);
	}

	/**
	 * 查询数据库中最后一条数据的时间 并将之后的数据保存入库
	 */
	private void saveMinuteData(List<MTempreature> bleDataList) {
		try {

			// Old rows are deleted first, so getLastTime below reflects what remains.
			mMTemperatureDao.deletHistoryMTempreatur(); // 删除历史数据

			String last_time_str = mMTemperatureDao.getLastTime();
			// An empty list throws here; the catch below only logs it, and nothing is inserted.
			String ble_time_str = bleDataList.get(0).date;
			System.out.println("db-last-time = " + last_time_str
					+ "  list-first-time = " + ble_time_str);
			if (!last_time_str.equals("")) {
				// 判断区间
				boolean bl = compareTime(last_time_str, ble_time_str);
				if (!bl) {
					List<MTempreature> result = new ArrayList<MTempreature>();
					for (MTempreature temperature : bleDataList) {
						// Otherwise only records strictly later than the stored time are kept; a
						// record equal to it is treated as a duplicate.
						bl = compareTime(last_time_str, temperature.date);
						if (bl) {
							result.add(temperature);
						}
					}
					if (result.size() > 0) {
						mMTemperatureDao.addMTempreaturList(result); // 加入数据到数据库
					}
					Logger.i(TAG, "实际插入分钟数据数据库中数据个数: "
							+ result.size());
				} else {
					// 不在同一区间：直接插入数据库
					mMTemperatureDao.addMTempreaturList(bleDataList); // 加入数据到数据库

					Logger.i(TAG, "数据库为空, 插入分钟数据数据库中数据个数: "
							+ bleDataList.size());
				}
			} else {
				// 数据库为空
				mMTemperatureDao.addMTempreaturList(bleDataList); // 加入数据到数据库

				Logger.i(TAG, "数据库为空, 插入分钟数据数据库中数据个数: "
						+ bleDataList.size());
			}
			Logger.i(TAG, "xpp插入数据完成 ");
		} catch (Exception e) {
			Logger.i(TAG,
					"xpp插入数据异常：\n" + CommonUtil.exceptionInfo(e));
		}

	}

	private void insert2DBAndParseData(final List<MTempreature> mList) {
		new Thread() {
			public void run() {

				// Minutes are saved before BBT parsing because parseBBT reads minute data back
				// from the DAO.
				saveMinuteData(mList);

				SleepParser.parseSleepData(context, mList);

				parseBBT(mList);
				
				String todayDate = MyDateUtils.getCurrentStringDay();
				BBT4DayInfo todayBBT4DayInfo = mMTemperatureDao
						.getBBTByDate(todayDate);

				// Warns only when today has a sleep record and a BBT row whose value is not
				// positive or whose type is not "1"; with no BBT row today there is no warning.
				if (SleepInfoDao.getInstans(context).getSleepStateInfoByDay(todayDate) != null
						&& todayBBT4DayInfo != null
						&& (todayBBT4DayInfo.bbt <= 0
								|| !todayBBT4DayInfo.type.equals("1"))) {
					broadcastAlgorithmResult(context, "基础体温计算失败",
							"体温计算失败, 请检查设备及穿戴方式");
				}
				
				// Per-batch flags, some static and shared with the sleep and BBT code, are reset
				// so the next batch starts clean.
				mInvalidBBT = false;
				SleepParser.isLastDayAdornDevice = false;
				BBT4Day.isLastDayGetBBT = false;

			}
		}.start();
	}

	private static void broadcastAlgorithmResult(Context context, String title,
			String showText) {
		// Carries a title and a message under package-qualified extra keys for receivers of the
		// invalid-BBT action.
		Intent intent = new Intent();
		intent.putExtra("com.wellarix.smartpregnancy.PARSE_INVALID_DATA_TITLE",
				title);
		intent.putExtra("com.wellarix.smartpregnancy.EXTRA_DATA", showText);
		intent.setAction("com.wellarix.smartpregnancy.ACTION_INVALID_BBT");

		context.sendBroadcast(intent);
	}

	/**
	 * Like saveMinuteData, but does not delete history, and it uploads only the records actually
	 * inserted.
	 */
	private void insert2DBs(final List<MTempreature> bleDataList) {
		if (bleDataList == null || bleDataList.size() < 1)
			return;

		MTemperatureDao dao = getDao();
		String last_time_str = dao.getLastTime();
		String ble_time_str = bleDataList.get(0).date;
		if (!last_time_str.equals("")) {
			// 判断区间
			boolean bl = compareTime(last_time_str, ble_time_str);
			if (!bl) {
				List<MTempreature> result = new ArrayList<MTempreature>();
				for (MTempreature temperature : bleDataList) {
					bl = compareTime(last_time_str, temperature.date);
					if (bl) {
						result.add(temperature);
					}
				}
				if (result.size() > 0) {
					dao.addMTempreaturList(result); // 加入数据到数据库
					UpLoadMinTempreature2Server(result);
				}
			} else {
				// 不在同一区间：直接插入数据库
				dao.addMTempreaturList(bleDataList); // 加入数据到数据库

				UpLoadMinTempreature2Server(bleDataList);
			}
		} else {
			// 数据库为空
			dao.addMTempreaturList(bleDataList); // 加入数据到数据库

			UpLoadMinTempreature2Server(bleDataList);
		}
	}

	/**
	 * 比较时间大小
	 * 
	 * @return true if time1 < time2
	 */
	private boolean compareTime(String time1, String time2) {

		// Both strings must be plain digits with the same layout, such as the 12-character times
		// made by getTimeByMinus; other text throws NumberFormatException.
		long long_time1 = Long.parseLong(time1);
		long long_time2 = Long.parseLong(time2);

		return (long_time1 < long_time2);
	}

	/**
	 * 截取time的前12位
	 */
	private String getTimeByMinus(String time) {
		// Keeps the first 12 characters; a shorter time throws StringIndexOutOfBoundsException,
		// which fails the whole batch in assembleTempreatureAndSleep.
		return time.substring(0, 12);
	}

	private String getValue(String key, Map<String, String> map) {
		String result = null;
		// A null map and a missing key both give "-1", the same marker the numeric parsers use.
		if (map == null) {
			result = "-1";
		} else {
			result = map.get(key);
			if (result == null) {
				result = "-1";
			}
		}
		return result;
	}

	/**
	 * 上传硬件设备信息到服务器
	 */
	public void upLoadDevicesInfo2Server(final Context ctx,
			final SmartDevice bluetoothDevice) {
		// Uses the cached login, so a logged-out user sends nothing, and the thread below can read
		// loginInfo.id.
		if (!isLogin())
			return;

		if (bluetoothDevice == null
				|| bluetoothDevice.getDeviceAddress() == null) {
			Logger.i(TAG, "xpp获取的硬件信息为空");
			return;
		}

		new Thread() {
			public void run() {

				try {

					List<NameValuePair> pairs = CommonUtil
							.getNameValuePairInstans();
					pairs.add(new BasicNameValuePair("uid", loginInfo.id));
					pairs.add(new BasicNameValuePair("device_name",
							bluetoothDevice.getDeviceName()));
					pairs.add(new BasicNameValuePair("device_mac",
							bluetoothDevice.getDeviceAddress()));
					pairs.add(new BasicNameValuePair("device_imei",
							bluetoothDevice.getSnNumber()));
					pairs.add(new BasicNameValuePair("firmware_version",
							bluetoothDevice.getDeviceVersion()));
					pairs.add(new BasicNameValuePair("hardware_version",
							bluetoothDevice.getHardwareVersion()));
					pairs.add(new BasicNameValuePair("factory_date",
							bluetoothDevice.getManufactureDate()));
					pairs.add(new BasicNameValuePair("device_clock",
							bluetoothDevice.getDeviceClock()));
					pairs.add(new BasicNameValuePair("sampling_interval",
							bluetoothDevice.getT1AdapotInterval()));
					pairs.add(new BasicNameValuePair("battery",
							bluetoothDevice.getBatteryLevel()));
					pairs.add(new BasicNameValuePair("status",
							bluetoothDevice.getDeviceState()));
					
					//缓存设备信息;
					SP_DevicesInfo.saveDeviceInfo(ctx, bluetoothDevice);

					Logger.i(TAG, "xpp提交硬件设备信息到服务器");
					BussinessNetEngine.commitDeviceInfoRequest(pairs, ctx);

				} catch (Exception e) {
					Logger.i(TAG,
							"xpp提交硬件设备信息异常:\n"
									+ CommonUtil.exceptionInfo(e));
				}

			}
		}.start();
	}

}
