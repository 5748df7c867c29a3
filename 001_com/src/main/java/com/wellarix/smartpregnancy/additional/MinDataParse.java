/*
 * Turns one batch of per-minute temperature readings and sleep records from a bound BLE device
 * into minute records, uploads them, and stores them in the local database. parse drives the flow:
 * it uploads device info on its own thread, pairs readings with sleep records by index, posts the
 * batch synchronously, then saves it on a background thread. When the network is down or the
 * server rejects a batch, a "1" is written under a SPUtils key so the batch can be recognised as
 * still pending. A second path, parseBBT and getBBT, computes daily basal body temperature from
 * stored minutes, saves and broadcasts it, and posts it to the server. The Context and cached
 * login info are static, so every instance shares the most recently supplied Context.
 */
package com.wellarix.smartpregnancy.additional;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.ble.BleHistoryDataUtil;
import com.wellarix.smartpregnancy.db.MTemperatureDao;
import com.wellarix.smartpregnancy.engine.ReCommited2ServerEngine;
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
import com.wellarix.smartpregnancy.entity.net.ResponsBean;
import com.wellarix.smartpregnancy.entity.net.UserBBTResponse;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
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

public class MinDataParse {
	public MinDataParse(Context context) {
		// The static context must be assigned before getDao runs, because getDao reads the static
		// field rather than a parameter.
		this.context = context;
		this.mMTemperatureDao = getDao();
	}

	private MTemperatureDao mMTemperatureDao = null;
	private static final String TAG = "TempratureParser";
	private static Context context;
	private static UserLoginInfo loginInfo;
	/**
	 * Set by getBBT: false only when a non-empty result was produced and BBT4Day reported a BBT
	 * for the last day; true in every other case.
	 */
	private boolean mInvalidBBT = false;

	// 每帧帧数大小
	private static final int frameSize = 200;


	/**
	 * 解析数据到apk，为处理，直接上传服务器
	 * 
	 * @param t1List
	 *            未处理的温度数据 此数据是每分钟所采集的数据
	 * @param sleepList
	 * @param adoptInterval
	 */
	public synchronized ResponsBean parse(final List<TemperatureBean> t1List,
			final List<SleepBean> sleepList,
			final DeviceAdoptInterval adoptInterval) {
		// Stays null when there is no T1 data, when assembly fails, or when the device is offline,
		// so callers must handle a null result.
		ResponsBean responb = null;
		if (checkT1Data(t1List)) {
			SmartDevice device = SmartPregnancyApplication.mBLeService.mBoundedDevice;
			Log.e("doInBackground", "doInBackground start 11111");
			if (device != null) {
				upLoadDevicesInfo2Server(context, device);
			}

			final List<MTempreature> mList = assembleTempreatureAndSleep(
					t1List, sleepList, adoptInterval);
			// A null list means assembly threw, and an empty list means one of the inputs was
			// empty; either way nothing is uploaded or saved.
			if (mList != null && mList.size() != 0) {
				// The upload runs on the calling thread and finishes before the save is queued, so
				// the returned response describes this batch only.
				responb = UpLoadMinTempreature2Server(mList);
				insert2DBAndParseData(mList);
				BleHistoryDataUtil.clearVar();
			} else {
				Log.e(TAG, "xpp组装数据失败");
			}
		}
		return responb;
	}



	/**
	 * 根据取得T1数据和睡眠数据，转化为MTempreature数据并组装
	 * 
	 * @param t1List
	 * @param sleepList
	 * @param adoptInterval
	 * @return
	 */
	private List<MTempreature> assembleTempreatureAndSleep(
			List<TemperatureBean> t1List, List<SleepBean> sleepList,
			DeviceAdoptInterval adoptInterval) {

		List<MTempreature> list = new ArrayList<MTempreature>();
		try {
			int t1Count = t1List.size();
			int sleepCount = sleepList.size();

			// Records are paired by index and the longer list is truncated; for example, 5
			// readings and 3 sleep records give 3 minute records.
			int count = t1Count <= sleepCount ? t1Count : sleepCount;

			for (int i = 0; i < count; i++) {
				MTempreature mt = new MTempreature();
				// A timestamp shorter than 12 characters throws here, and the catch below then
				// turns the whole batch into null.
				mt.date = getTimeByMinus(t1List.get(i).getTime()); // 时间截取到分钟
				// An unparseable reading is stored as -1 rather than dropping the record.
				mt.temperature1 = string2Float(t1List.get(i).getValue());
				mt.sleepState = sleepList.get(i).getSleepState();
				mt.moveTimes = sleepList.get(i).getMoveTimes();
				list.add(i, mt);
			}
		} catch (Exception e) {
			Logger.i(TAG,
					"xpp处理分钟数据时异常：\n" + CommonUtil.exceptionInfo(e));
			list = null;
		}
		return list;
	}

	/**
	 * Reads the login info from preferences once and then reuses the static copy; releaseLogin
	 * clears the cache so the next call reads preferences again.
	 */
	private static boolean isLogin() {
		boolean isLogin = false;
		if (loginInfo == null) {
			loginInfo = SP_LoginInfo.getLoginInfo(context);
			isLogin = loginInfo.isLogin;
			if (isLogin) {
				Logger.i(TAG, "用户已登录:" + loginInfo.id + loginInfo.userName);
			} else {
				Logger.i(TAG, "user unlogin");
			}
		} else {
			isLogin = loginInfo.isLogin;
		}
		return isLogin;
	}

	public static void releaseLogin() {
		if (loginInfo != null) {
			loginInfo = null;
		}
	}

	/**
	 * 检查T1的数据是否为空
	 * 
	 * @param list
	 * @return true : 不为空，否则为空
	 */
	private boolean checkT1Data(List<TemperatureBean> list) {
		boolean returnValue = false;
		if (list != null && list.size() > 0) {
			returnValue = true;
			Logger.i(TAG, "xpp recived T1 data cout：" + list.size());
		} else {
			Logger.i(TAG, "xpp recived T1 data cout：" + 0);
		}
		return returnValue;
	}

	/**
	 * 检查睡眠数据是否为空
	 * 
	 * @param list
	 * @return true : 不为空，否则为空
	 */
	private boolean checkSleepData(List<SleepBean> list) {
		boolean returnValue = false;
		if (list != null && list.size() > 0) {
			returnValue = true;
			Logger.i(TAG, "xpp recived sleep data cout：" + list.size());
		} else {
			Logger.i(TAG, "xpp recived sleep data cout：" + 0);
		}
		return returnValue;
	}

	/**
	 * 检查AdoptInterval数据是否为空
	 * 
	 * @param adoptInterval
	 * @return true : 不为空，否则为空
	 */
	private boolean checkAdoptIntervalData(DeviceAdoptInterval adoptInterval) {
		boolean returnValue = false;
		if (adoptInterval != null) {
			returnValue = true;
			Logger.i(TAG, "xpp recived AdoptInterval data");
		} else {
			Logger.i(TAG, "xpp recived AdoptInterval data null");
		}
		return returnValue;
	}

	/**
	 * Any parse failure, including null input, yields -1.
	 */
	private float string2Float(String temp) {
		float tt = -1;
		try {
			tt = Float.parseFloat(temp);
		} catch (Exception e) {
		}
		return tt;
	}

	/**
	 * Same rule as string2Float: a failed parse returns -1.
	 */
	private int string2Int(String temp) {
		int value = -1;
		try {
			value = Integer.parseInt(temp);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 以excel格式保存体温数据
	 * 
	 * @param mList
	 */
	private void creatExcel(final List<MTempreature> mList) {
		// Runs off the calling thread and only logs failures, so callers get no signal that the
		// file was not written.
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
			};
		}.start();
	}

	/**
	 * 把输入的分钟体温数据进行日基础体温处理
	 * 
	 * @param list
	 */
	private void parseBBT(List<MTempreature> list) {
		Logger.i(TAG, "开始解析日基础体温");
		try {
			// 先判断本地数据库中有没有日基础体温
			String lastBBTime = mMTemperatureDao.getDayBBTLastTimeCal();
			Logger.i(TAG, "本地数据库中最后一条日基础体温时间：" + lastBBTime);
			Logger.i(TAG,
					"获取系统当前时间 : " + MyDateUtils.getCurrentStringDay());
			if ("".equals(lastBBTime)) {// 没有日基础体温，取出所有分钟数据计算
				Logger.i(TAG, "本地数据库中没有日基础体温");
				List<MTempreature> mAllList = mMTemperatureDao
						.getAllMTempreaturListAsc();
				Logger.i(TAG, "本地数据库中分钟体温数据个数：" + mAllList.size());
				// 计算日体温
				if (mAllList != null && mAllList.size() > 0) {
					getBBT(mAllList);
				} else {
					Logger.i(TAG, "本地数据库中分钟体温数据个数为零");
				}
			} else {
				Logger.i(TAG, "本地数据库中有日基础体温");
				// 获取bbt起始日期后的所有分钟数据
				List<MTempreature> mLastBBTList = mMTemperatureDao
						.getMTempreaturListByDay(lastBBTime + "1200");
				Logger.i(TAG, "本地数据库中不存在今天的日基础体温, 开始计算bbt：");
				// 计算日体温
				if (mLastBBTList != null && mLastBBTList.size() > 0) {
					Logger.i(TAG, "bbt起始日期后的分钟体温数据个数：" + mLastBBTList.size());
					getBBT(mLastBBTList);
				} else {
					Logger.i(TAG, "本次BBT处理的分钟体温数据个数为零");
				}
			}
		} catch (Exception e) {
			Logger.i(TAG, "xpp解析日基础体温异常：\n" + CommonUtil.exceptionInfo(e));
		}
	}

	public void getBBT(List<MTempreature> mAllList) {
		Logger.i(TAG, "开始计算BBT");
		BBT4Day bbt = new BBT4Day(mAllList);
		// These thresholds are passed straight to BBT4Day; how it applies them is defined there,
		// and the inline notes give their intent.
		bbt.setMinRange(8);// bbt测量范围位8--21小时之间的体温
		bbt.setMaxRange(21);// bbt测量范围位8--21小时之间的体温
		bbt.setIsAdornValue(35);// 小于该值有干扰
		bbt.setIsAdornPersent(0.1f);// 有干扰的值占总体的10%（达到后剔除干扰数据后还是bbt中有异常的数据，则无法计算出bbt）
		bbt.setFeverTemprature(37.5f);// 37.5度以上算是发烧
		bbt.setFeverPersent(0.2f);// 发烧时长达到20%以上
		ArrayList<BBT4DayInfo> bbtList = bbt.getBBT(context);
		if (bbtList != null && bbtList.size() > 0) {
			Logger.i(TAG, "BBT计算完成");
			for (int i = 0; i < bbtList.size(); i++) {
				Logger.i(TAG,
						"计算BBT日期---" + bbtList.get(i).Date + "计算BBT--"
								+ bbtList.get(i).bbt);
			}
			if (BBT4Day.isLastDayGetBBT) {
				mInvalidBBT = false;
			} else {
				mInvalidBBT = true;
			}
		} else {
			Logger.i(TAG, "BBT计算结果：为null或者未计算出bbt");
			mInvalidBBT = true;
		}
		// 计算出的bbt存入到数据库中
		mMTemperatureDao.saveBBT2DB(bbtList);
		upLoadMeUI(context, bbtList);

		if (NetUtil.isNetConnected(context)) {
			commitBBt2Server(context, bbtList);
		} else {
			// With no network the result is not queued in memory; only the pending-BBT flag
			// records that an upload is owed.
			SPUtils.setPreference(context, "save_bbtedata_key", "1");
		}
	}

	/**
	 * 通知我的界面更新ui
	 * 
	 * @param context
	 * @param bbtList
	 */
	private static void upLoadMeUI(Context context,
			ArrayList<BBT4DayInfo> bbtList) {
		if (null == bbtList || bbtList.size() < 1) {
			return;
		}
		// The broadcast carries no extras, so receivers have to reload BBT data from the database
		// themselves.
		Intent intent = new Intent("bbt_computed");
		context.sendBroadcast(intent);
	}

	/**
	 * 当不符合BBT计算规则时，发送广播到记录页
	 * 
	 * @param content
	 * @param title
	 * @param data
	 */
	private static void broadcastAlgorithmResult(Context content,
			String title, String data) {
		// Carries a title and a data string under package-qualified extra keys, with the
		// ACTION_INVALID_BBT action.
		Intent intent = new Intent();
		intent.putExtra("com.wellarix.smartpregnancy.PARSE_INVALID_DATA_TITLE",
				title);
		intent.putExtra("com.wellarix.smartpregnancy.EXTRA_DATA", data);
		intent.setAction("com.wellarix.smartpregnancy.ACTION_INVALID_BBT");
		content.sendBroadcast(intent);
	}

	/**
	 * 把bbt计算结果上传服务器
	 * 
	 * @param context
	 * @param list
	 */
	public static void commitBBt2Server(final Context context,
			final List<BBT4DayInfo> list) {
		if (null == list || list.size() < 1) {
			return;
		} else {
			// Login is read fresh from preferences here rather than through the static cache, so a
			// logged-out user causes an early return with no upload and no pending flag.
			final UserLoginInfo loginInfo = SP_LoginInfo
					.getLoginInfo(context);
			if (loginInfo.isLogin) {
				SmartDevice deviceInfo = SP_DevicesInfo.getDeviceInfo(context);
				final SmartDevice deviceInfo_ = deviceInfo;
				new AsyncTask<Void, Void, Object>() {
					@Override
					protected Object doInBackground(Void... params) {
						List<BBT2ServerInfo> bBT2ServerData = new ArrayList<BBT2ServerInfo>();
						for (BBT4DayInfo info : list) {
							BBT2ServerInfo server = new BBT2ServerInfo();
							// uid is left unset on each record when the login id is empty, but the
							// top-level "uid" parameter is still sent.
							if (!TextUtils.isEmpty(loginInfo.id)) {
								server.uid = loginInfo.id;
							}
							// The device MAC comes from the device saved in preferences; an empty
							// string is sent when none is stored.
							server.device_id = null == deviceInfo_ ? ""
									: deviceInfo_.getDeviceAddress();
							server.temperature_value = info.bbt + "";
							server.type = info.type;
							server.is_adorn = info.isAdorn + "";
							server.is_fever = info.isFever + "";
							server.time_range = info.tiemRange;
							server.bbt_range = info.bbtRange + "";
							server.create_date = info.Date;
							server.ext = "";
							bBT2ServerData.add(server);
						}
						List<NameValuePair> params_ = CommonUtil
								.getNameValuePairInstans();
						params_.add(new BasicNameValuePair("uid",
								loginInfo.id));
						params_.add(new BasicNameValuePair("data", JSON
								.toJSONString(bBT2ServerData)));
						Object jsonResponse = BussinessNetEngine
								.commitDayBBtRequest(params_, context);
						return jsonResponse;
					}

					// The pending flag is set for a BaseResponsBean whose code is not "0", and for a
					// null or differently typed result.
					protected void onPostExecute(Object result) {
						if (result != null && result instanceof BaseResponsBean) {
							if (!"0".equals(((BaseResponsBean) result).return_code)) {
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
		}
	}

	/**
	 * 获取后台计算的基础体温
	 * 
	 * @param params
	 * @param context
	 */
	public static void asyncBBTByServer(List<NameValuePair> params,
			Context context) {
		try {
			// The request runs on the caller's thread, so this method must not be called from the
			// main thread.
			Object response = BussinessNetEngine.getDayBBtRequest(params,
					context);
			if (response != null && response instanceof UserBBTResponse) {
				UserBBTResponse resp = (UserBBTResponse) response;
				// Days from the server are saved only on return code "0"; any other code, a null
				// or differently typed response, or an exception leaves the database unchanged.
				if (resp.return_code.equals("0")) {// 没有异常
					List<BBT2ServerInfo> data = resp.return_data;
					if (data != null && data.size() > 0) {
						MTemperatureDao.getInstans(context).saveBBT2DB(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把输入的分钟体温数据上传服务器
	 * 
	 * @param list
	 */
	private ResponsBean UpLoadMinTempreature2Server(List<MTempreature> list) {
		ResponsBean resp = null;
		try {
			if (NetUtil.isNetConnected(context)) {
				// The device looked up here is discarded; requestServer does its own lookup for
				// the MAC.
				SP_DevicesInfo.getDeviceInfo(context);
				List<UpLoadMinDataBean> uploadInfos = new ArrayList<UpLoadMinDataBean>();
				for (MTempreature mtmp : list) {
					// Only time, temperature and movement count are sent; sleepState is not part
					// of the upload.
					UpLoadMinDataBean info = new UpLoadMinDataBean();
					info.time = mtmp.date;
					info.temperature = mtmp.temperature1;
					info.move = mtmp.moveTimes;
					uploadInfos.add(info);
				}
				Logger.i(TAG, "xpp向服务器发送分钟数据总条数为："
						+ uploadInfos.size());
				resp = requestServer(uploadInfos);
			} else {
				// Offline batches are not retried here; they are only marked pending under
				// "save_minutedata_key".
				SPUtils.setPreference(context,
						"save_minutedata_key", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	private ResponsBean requestServer(List<UpLoadMinDataBean> data) {
		List<NameValuePair> params = CommonUtil.getNameValuePairInstans();
		// The app key and user id are read from static fields on BleWellarixManager, so they must
		// be set before any upload.
		params.add(new BasicNameValuePair("app_key",
				BleWellarixManager.appKey_));
		params.add(new BasicNameValuePair("user_id",
				BleWellarixManager.uid_));
		SmartDevice device = SP_DevicesInfo.getDeviceInfo(context);
		params.add(new BasicNameValuePair("device_mac",
				null == device ? "" : device.getDeviceAddress()));
		params.add(new BasicNameValuePair("data", JSON
				.toJSONString(data)));
		Object jsonResponse = upLoadMinTempratureRequest(params, context);
		if (jsonResponse != null && jsonResponse instanceof ResponsBean) {
			// A non-zero return code marks the minute data as pending, just like having no
			// network; a null response returns null without setting the flag.
			if (!("0".equals(((ResponsBean) jsonResponse).return_code))) {
				SPUtils.setPreference(context,
						"save_minutedata_key", "1");
			}
		}
		return (ResponsBean) jsonResponse;
	}

	/**
	 * 上传分钟体温数据
	 * 
	 * @param nvp
	 * @param context
	 * @return
	 */
	public static Object upLoadMinTempratureRequest(List<NameValuePair> nvp,
			Context context) {
		String tempBeltUrl;
		// The debug-mode switch chooses between the test and production hosts; both use the same
		// "/third_party/set/max_date" path.
		if (BleWellarixManager.getDebugMode()) {
			tempBeltUrl = BleWellarixManager.THARD_PART_HOST_TEST
					+ "/third_party/set/max_date";
		} else {
			tempBeltUrl = BleWellarixManager.THARD_PART_HOST
					+ "/third_party/set/max_date";
		}

		// The URL and parameters are also passed to ReCommited2ServerEngine together with the
		// response, so the request can be handled again from its original inputs.
		Object jsonResponse = BussinessNetEngine.basePOSTRequest(tempBeltUrl,
				nvp, ResponsBean.class, context, 1);
		ReCommited2ServerEngine.parseResponseInfo(jsonResponse, tempBeltUrl,
				nvp, context);
		return jsonResponse;
	}

	private static MTemperatureDao getDao() {
		MTemperatureDao dao = MTemperatureDao.getInstans(context);
		return dao;
	}

	/**
	 * 保存分钟数据到数据库中
	 * 
	 * @param mList
	 */
	private void saveMinuteData(final List<MTempreature> mList) {
		try {

			Log.e("saveMinuteData", "saveMinuteData  start");
			// History is pruned before the last stored time is read, so the overlap check uses the
			// time left after pruning.
			mMTemperatureDao.deletHistoryMTempreatur();
			String last = mMTemperatureDao.getLastTime();
			String first = mList.get(0).date;
			System.out.println("db-last-time = " + last
					+ "  list-first-time = " + first);
			// Only the first record is checked against the database, so the batch is assumed to be
			// in ascending time order; an empty list throws here and is caught below.
			if (!last.equals("") && !compareTime(last, first)) {
				// 要插入的数据与数据库中已有数据重叠，只插入比数据库最后时间新的数据
				List<MTempreature> mnList = new ArrayList<MTempreature>();
				for (MTempreature mt : mList) {
					// Only records strictly newer than the stored last time are kept; for example,
					// with a stored last minute ending 0830 and a batch of 0828 to 0832, only 0831
					// and 0832 are inserted.
					if (compareTime(last, mt.date)) {
						mnList.add(mt);
					}
				}
				if (mnList.size() > 0) {
					mMTemperatureDao.addMTempreaturList(mnList);
				}
				Logger.i(TAG, "实际插入分钟数据数据库中数据个数: " + mnList.size());
			} else {
				// 数据库为空或数据都比数据库中的新
				mMTemperatureDao.addMTempreaturList(mList);
				Logger.i(TAG, "数据库为空, 插入分钟数据数据库中数据个数: " + mList.size());
			}
			Log.e(TAG, "xpp插入数据完成 ");
		} catch (Exception e) {
			Log.e(TAG, "xpp插入数据异常：\n" + CommonUtil.exceptionInfo(e));
		}
	}

	/**
	 * 在后台线程中保存分钟数据
	 * 
	 * @param mList
	 */
	private void insert2DBAndParseData(final List<MTempreature> mList) {
		
		// Each call starts a new thread outside the synchronized parse. Saves from consecutive
		// batches run one at a time under the class lock.
		new Thread(){
			// parse has usually returned, and its caller already holds the server response, before
			// this save finishes.
			public void run() {
				synchronized (MinDataParse.class) {
					saveMinuteData(mList);
				}
			};
		}.start();
	}

	/**
	 * 插入数据到数据库并上传服务器
	 * 
	 * @param list
	 */
	private void insert2DBs(final List<MTempreature> list) {

		// Same overlap rule as saveMinuteData, but runs on the caller's thread, does not prune
		// history, and uploads only the records it inserted.
		if (list == null || list.size() < 1) {
			return;
		}

		MTemperatureDao dao = getDao();
		String last = dao.getLastTime();
		String first = list.get(0).date;
		if (!last.equals("") && !compareTime(last, first)) {
			// 要插入的数据与数据库中已有数据重叠，只处理比数据库最后时间新的数据
			List<MTempreature> mList = new ArrayList<MTempreature>();
			for (MTempreature mt : list) {
				if (compareTime(last, mt.date)) {
					mList.add(mt);
				}
			}
			if (mList.size() > 0) {
				dao.addMTempreaturList(mList);
				UpLoadMinTempreature2Server(mList);
			}
		} else {
			// 数据库为空或数据都比数据库中的新
			dao.addMTempreaturList(list);
			UpLoadMinTempreature2Server(list);
		}
	}

	/**
	 * Returns true only when current is strictly later; both strings must be numeric or a
	 * NumberFormatException escapes to the caller.
	 */
	private boolean compareTime(String last, String current) {
		boolean returnValue = false;

		long last_long = Long.parseLong(last);
		long current_long = Long.parseLong(current);

		if (last_long < current_long) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * 改变时间，把从T1获取到的时间与T2的对齐
	 * 
	 * @param date
	 * @return
	 */
	private String getTimeByMinus(String date) {
		// Keeps the first 12 characters, the minute-precision form used as the key for minute
		// records and in compareTime.
		return date.substring(0, 12);
	}

	/**
	 * 根据key获取map中的值
	 * 
	 * @param key
	 * @param map
	 * @return
	 */
	private String getValue(String key, Map<String, String> map) {
		// A null map and a missing key both produce "-1", the same sentinel used by the numeric
		// parsers.
		if (map == null) {
			return "-1";
		} else {
			String value = map.get(key);
			if (value == null) {
				return "-1";
			} else {
				return value;
			}
		}
	}


	/**
	 * 把获取的硬件信息上传服务器
	 * 
	 * @param ctx
	 * @param device
	 */
	public void upLoadDevicesInfo2Server(final Context ctx,
			final SmartDevice device) {
		// Without a MAC address the device can be neither saved nor identified, so the upload is
		// skipped entirely.
		if (device == null || device.getDeviceAddress() == null) {
			Logger.i(TAG, "xpp获取的硬件信息为空");
			return;
		}
		new Thread() {
			public void run() {
				try {
					List<NameValuePair> nvp = CommonUtil
							.getNameValuePairInstans();
					nvp.add(new BasicNameValuePair("app_key",
							BleWellarixManager.appKey_));
					nvp.add(new BasicNameValuePair("user_id",
							BleWellarixManager.uid_));
					nvp.add(new BasicNameValuePair("device_name",
							device.getDeviceName()));
					nvp.add(new BasicNameValuePair("device_mac",
							device.getDeviceAddress()));
					nvp.add(new BasicNameValuePair("device_imei",
							device.getSnNumber()));
					nvp.add(new BasicNameValuePair("firmware_ver",
							device.getDeviceVersion()));
					nvp.add(new BasicNameValuePair("hardware_ver",
							device.getHardwareVersion()));
					String batteryLevel = device.getBatteryLevel();
					if (batteryLevel == null) {
						// The server receives "--" when the battery level has not been read.
						batteryLevel = "--";
					}
					nvp.add(new BasicNameValuePair("battery",
							batteryLevel));
					// Saving the device here feeds the MAC that requestServer and commitBBt2Server
					// later read, but because this runs on its own thread, the save may not finish
					// before the minute upload in parse.
					SP_DevicesInfo.saveDeviceInfo(ctx, device);

					Logger.i(TAG, "xpp提交硬件设备信息到服务器");
					String tempBeltUrl;
					if (BleWellarixManager
							.getDebugMode()) {
						tempBeltUrl = BleWellarixManager.THARD_PART_HOST_TEST
								+ "/third_party/set/device_date";
					} else {
						tempBeltUrl = BleWellarixManager.THARD_PART_HOST
								+ "/third_party/set/device_date";
					}
					Object result = BussinessNetEngine
							.commitDeviceInfoRequest(tempBeltUrl, nvp, ctx);
					Log.e("xpp提交硬件设备信息到服务器", JSON.toJSONString(result));
				} catch (Exception e) {
					Log.e(TAG, "xpp提交硬件设备信息异常:\n" + CommonUtil.exceptionInfo(e));
				}
			}
		}.start();
	}
}
