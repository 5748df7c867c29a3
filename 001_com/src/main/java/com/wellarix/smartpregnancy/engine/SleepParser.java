/*
 * Converts a history of timestamped temperature and movement samples into one sleep record per
 * night, then stores, broadcasts and uploads the records. parseSleepData builds a fresh parser and
 * calls parse. parse uses parseDay to group samples into noon-to-noon nights and isAdorn to drop
 * nights the device was not worn. It then uses findStartSleepPointList to find falling-asleep
 * candidates and findStopSleepPointList, which runs the same search on the reversed samples, to
 * find waking candidates. Between the chosen points, getSleepInfoList, getWakeTime and
 * getSleepStatus split the minutes into deep, shallow and awake time and grade the night. Dates
 * are compared as twelve-digit yyyyMMddHHmm numbers, made by appending a four-digit HHmm string to
 * an eight-digit day key; the static isLastDayAdornDevice flag and the "save_sleepparserdata_key"
 * preference are shared with other code.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.db.SleepInfoDao;
import com.wellarix.smartpregnancy.entity.SleepInfo;
import com.wellarix.smartpregnancy.entity.SleepStateInfo;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;
import com.wellarix.smartpregnancy.entity.db.MTempreature;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.entity.net.SleepDataBean;
import com.wellarix.smartpregnancy.entity.net.SleepDataResponse;
import com.wellarix.smartpregnancy.entity.net.SleepInfoBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds tuning thresholds per instance; parse reads them, so a changed threshold only affects the
 * instance it was set on.
 */
public class SleepParser {

	/** 最新的睡眠数据 对应的总时间 */
	public static final String LASTEST_DAY_SLEEP_TOTAL_TIME = "LASTEST_DAY_SLEEP_TOTAL_TIME";
	/**
	 * Minimum sample count, 180, required both for the whole input and for each night; isAdorn
	 * also uses it as the minimum number of worn and of valid samples.
	 */
	private int sleepDataCount = 3 * 60;

	/**
	 * Appended to the previous day's key to give 18:00 on the evening before the key day. The
	 * start search stops at a candidate past 04:00 when the point already held is later than this,
	 * and nights whose wake time falls before it are dropped.
	 */
	private String startSleepHHTime = "1800";/**入睡时间点18点之后*/
	/**
	 * Appended to the previous day's key; the first start candidate later than 20:00 that evening
	 * ends the start search.
	 */
	private String startParseHHTime = "2000";/**解析的起始时间点*/
	/**
	 * Appended to the key day itself to give 04:00; once a point is held, start candidates after
	 * it and stop candidates before it are passed over.
	 */
	private String divParseHHTime = "0400";/**解析的结束时间点：当日凌晨4点*/
	/**
	 * Appended to the key day to give 10:00; the stop search ends at the first chosen stop before
	 * it, and nights whose start falls after it are dropped.
	 */
	private String stopParseHHTime = "1000";/**解析的结束时间点 上午10点*/

	/**
	 * Affects only later parse calls on this instance; parseSleepData always creates a new parser,
	 * so it runs with the default of 180.
	 */
	public void setSleepDataCount(int sleepDataCount) {
		this.sleepDataCount = sleepDataCount;
	}

	/**
	 * Minimum temperature1 for a sample to count as worn or asleep; sample checks use >=, so a
	 * reading of exactly 34.0 qualifies.
	 */
	private float baseBodyTemperature = 34.0f;
	private static final String TAG = "SleepParser";

	/**
	 * 解析睡眠数据 解析出来后放入数据库中
	 * 
	 * @param context
	 * @param mTempreatures
	 */
	public static void parseSleepData(Context context,
			List<MTempreature> mTempreatures) {
		// Any exception from parsing, storage, broadcast or upload is caught and printed, so the
		// caller never sees a failure.
		try {
			// A fresh instance means the default thresholds apply.
			SleepParser mSleepParser = new SleepParser();
			List<SleepStateInfo> mSleepStateInfos = mSleepParser
					.parse(mTempreatures);
			// 如果解析的数据为null或者为空，直接return
			if (mSleepStateInfos == null || mSleepStateInfos.size() == 0) {
				Logger.i(TAG, "未解析出睡眠数据");
				// A null or empty result also clears the static worn flag, even if parse set it
				// for a night that was later skipped.
				isLastDayAdornDevice = false;
				return;
			}
			// Records are stored before the broadcast and the upload, so they reach the database
			// even when the upload fails.
			SleepInfoDao mSleepInfoDao = SleepInfoDao.getInstans(context);
			mSleepInfoDao.addSleepInfoList(mSleepStateInfos);
			upLoadMeUI(context, mSleepStateInfos);
			if (NetUtil.isNetConnected(context)) {
				upLoadSleep2Server(context,
						mSleepStateInfos);
			} else {
				// Offline: only the pending flag is set, since the records are already in the
				// database.
				SPUtils.setPreference(context,
						"save_sleepparserdata_key", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过广播把睡眠解析结果发送到界面
	 * 
	 * @param context
	 * @param mSleepStateInfos
	 */
	@SuppressWarnings("unchecked")
	private static void upLoadMeUI(Context context,
			List<SleepStateInfo> mSleepStateInfos) {
		/** 把结果发送到UI界面 */
		Bundle mBundle = new Bundle();
		// parse always builds an ArrayList, so this cast holds for its results; receivers read the
		// list under "ComputedSleepValues" from a broadcast with action "sleep_computed".
		mBundle.putSerializable("ComputedSleepValues",
				(ArrayList<SleepStateInfo>) mSleepStateInfos);
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);// 发送数据
		mIntent.setAction("sleep_computed");
		context.sendBroadcast(mIntent);
	}

	/**
	 * 上传睡眠数据到服务器
	 * 
	 * @param context
	 * @param mSleepStateInfos
	 */
	private static void upLoadSleep2Server(Context context,
			List<SleepStateInfo> mSleepStateInfos) {
		// Without saved login info nothing is sent and the pending flag is left unchanged.
		UserLoginInfo mUserLoginInfo = SP_LoginInfo.getLoginInfo(context);
		if (mUserLoginInfo != null) {
			SmartDevice mSmartDevice = SP_DevicesInfo.getDeviceInfo(context);
			Logger.i(TAG, "开始上传睡眠数据到服务器");
			List<SleepInfoBean> mLists = new ArrayList<SleepInfoBean>();
			for (SleepStateInfo mSleepStateInfo : mSleepStateInfos) {
				SleepInfoBean mSleepInfoBean = new SleepInfoBean();
				mSleepInfoBean.uid = mUserLoginInfo.id;
				// A missing device is sent as the literal text "null", not as a JSON null.
				mSleepInfoBean.device_id = (mSmartDevice == null) ? "null"
						: mSmartDevice.getDeviceAddress();
				mSleepInfoBean.start_time = mSleepStateInfo.startSleepTime;
				mSleepInfoBean.end_time = mSleepStateInfo.stopSleepTime;
				mSleepInfoBean.sleep_time = mSleepStateInfo.totalTime;
				mSleepInfoBean.deep_sleep = mSleepStateInfo.deepTime;
				mSleepInfoBean.shallow_sleep = mSleepStateInfo.shallowTime;
				mSleepInfoBean.clear_head = mSleepStateInfo.wakeTime;
				mSleepInfoBean.sleep_status = mSleepStateInfo.sleepStatus;
				// The segment list is nested as a JSON string inside each bean, so the final
				// "data" parameter carries JSON text within JSON.
				String sleep_info = JSON
						.toJSONString(mSleepStateInfo.sleepInfoList);
				mSleepInfoBean.sleep_info = sleep_info;
				mSleepInfoBean.create_date = mSleepStateInfo.date;
				mSleepInfoBean.ext = "";
				mLists.add(mSleepInfoBean);
			}
			List<NameValuePair> mQueryParams = CommonUtil
					.getNameValuePairInstans();
			// The request carries two form fields: the user id and the whole batch as one JSON
			// array.
			mQueryParams.add(new BasicNameValuePair("uid", mUserLoginInfo.id));
			mQueryParams.add(new BasicNameValuePair("data", JSON
					.toJSONString(mLists)));
			Object mObject = BussinessNetEngine.upLoadSleepInfoRequest(
					mQueryParams, context);
			// A missing response or one whose return_code is not "0" sets the pending-upload flag.
			if (mObject != null && mObject instanceof BaseResponsBean) {
				BaseResponsBean mBaseResponsBean = (BaseResponsBean) mObject;
				if (!"0".equals(mBaseResponsBean.return_code)) {
					// 返回结果不同于0，则记录未上传的标记
					SPUtils.setPreference(context,
							"save_sleepparserdata_key", "1");
				}
			} else {
				SPUtils.setPreference(context,
						"save_sleepparserdata_key", "1");
			}
		}
	}

	/**
	 * 从服务器获取睡眠数据并存入数据库
	 * 
	 * @param queryParams
	 * @param context
	 */
	public static void asyncSleepDataByServer(List<NameValuePair> queryParams,
			Context context) {
		// Data is stored only when the response is a SleepDataResponse with return_code "0";
		// anything else is dropped, and any exception is printed and swallowed.
		try {
			Object mObject = BussinessNetEngine.getSleepDataRequest(
					queryParams, context);
			if (mObject != null && mObject instanceof SleepDataResponse) {
				SleepDataResponse mSleepDataResponse = (SleepDataResponse) mObject;
				if (mSleepDataResponse.return_code.equals("0")) {
					List<SleepDataBean> mSleepDataBeans = mSleepDataResponse.return_data;
					// 链接数据库，开始存储
					SleepInfoDao mSleepInfoDao = SleepInfoDao
							.getInstans(context);
					mSleepInfoDao.addServerSleepInfoList(mSleepDataBeans);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 昨天是否佩戴
	 */
	public static boolean isLastDayAdornDevice = false;

	/**
	 * 解析睡眠数据
	 * 
	 * @param mTempreatures
	 * @return
	 */
	public List<SleepStateInfo> parse(List<MTempreature> mTempreatures) {
		// Returns null when the input is null, shorter than sleepDataCount or yields no nights;
		// otherwise returns a list that may be empty when every night is skipped.
		if (mTempreatures == null) {
			System.out.println("SleepParser:list为空");
			return null;
		}
		if (mTempreatures.size() < sleepDataCount) {
			System.out.println("SleepParser:list小于三小时,无睡眠数据");
			return null;
		}
		System.out.println("SleepParser:开始解析,list原始个数为：" + mTempreatures.size());
		// Each night's list keeps input order; the comparisons between start and stop indices
		// below treat a larger index as a later time.
		Map<String, List<MTempreature>> map = parseDay(mTempreatures);
		Set<Map.Entry<String, List<MTempreature>>> set = map.entrySet();
		if (set.isEmpty()) {
			System.out.println("划分天数为空");
			return null;
		}
		List<SleepStateInfo> list = new ArrayList<SleepStateInfo>();
		// Days come out in date order, so isLastDayAdornDevice ends up reflecting the latest
		// day that is checked.
		for (Map.Entry<String, List<MTempreature>> entry : set) {
			String key = entry.getKey();
			List<MTempreature> curlist = entry.getValue();
			System.out.println("开始分析的日期为:" + key + "  "
					+ curlist.get(0).date + "~"
					+ curlist.get(curlist.size() - 1).date);
			// A night with too few samples is skipped without touching the worn flag.
			if (curlist.size() < sleepDataCount) {
				System.out.println("该天的分钟数据小于" + sleepDataCount + "个，该天不参与睡眠数据计算");
				continue;
			}
			// 判断该天是否佩戴
			if (!isAdorn(curlist, sleepDataCount)) {
				isLastDayAdornDevice = false;
				continue;
			} else {
				isLastDayAdornDevice = true;
				System.out.println("通过佩戴监测，开始分析");
			}
			// First pass uses the default filters: 40 movements allowed after the point, 40
			// before, and the later window checked.
			List<Integer> findStartSleepPointList = findStartSleepPointList(curlist);
			// 第一次未算出 开始时间点集合
			if (findStartSleepPointList == null) {
				System.out.println("第一次未算出开始时间点集合");
				// Second pass keeps the limit of 40 after the point and lowers the before-limit to
				// 20, so fewer candidates are rejected for a calm lead-in. It also skips the
				// window 30 to 59 minutes after the point.
				findStartSleepPointList = findStartSleepPointList(curlist, 40,
						20, false);
				if (findStartSleepPointList == null) {
					System.out.println("第二次未算出开始开始时间点集合");
					continue;
				} else {
					System.out.println("第二次算出开始时间点集合");
				}
			}
			System.out.println("算出开始开始时间点集合:");
			int findStartSleepPoint = -1;
			if (findStartSleepPointList != null
					&& findStartSleepPointList.size() > 0) {

				// 遍历尝试
				for (int i = 0; i < findStartSleepPointList.size(); i++) {
					Integer integer = findStartSleepPointList.get(i);
					MTempreature itemp = curlist.get(integer);
					// 取温度不低于基准体温的入睡时间
					if (itemp.temperature1 >= baseBodyTemperature) {
						// 已经找到点了，看找出来的点是不是在当日的4点之后，是的话直接结束 不是继续
						long r = Long.parseLong(itemp.date);
						String checkStart = key + divParseHHTime;
						long checkstart = Long.parseLong(checkStart);
						if (findStartSleepPoint != -1 && r > checkstart) {
							MTempreature mTempreature = curlist
									.get(findStartSleepPoint);
							String checlcandition = MyDateUtils
									.getDateOfLaterString(key, -1)
									+ startSleepHHTime;
							long conditionTime = Long
									.parseLong(checlcandition);
							long pointTime = Long
									.parseLong(mTempreature.date);
							if (pointTime > conditionTime) {
								break;
							}
						}
						findStartSleepPoint = integer;
						System.out.println("符合大于" + baseBodyTemperature
								+ "度的，开始时间点为第" + i + "个");
						// b:是否比前一天的解析起始时间点晚
						int diff = -1;
						String preDayKey = MyDateUtils.getDateOfLaterString(
								key, diff);
						Log.e("preDaykey===", preDayKey);
						long preDayStart = Long
								.parseLong(preDayKey + startParseHHTime);
						long givenPreParseStart = Long.parseLong(itemp.date);
						if (givenPreParseStart > preDayStart) {
							break;
						}
					}
				}
				if (findStartSleepPoint == -1) {
					findStartSleepPoint = findStartSleepPointList.get(0);
					System.out.println("无符合大于" + baseBodyTemperature
							+ "度的开始时间点，默认取第0个:"
							+ findStartSleepPointList.get(0));
				}
			}
			// 如果开始点没有找到
			else {
				System.out.println("SleepParser:未解析出" + key + "开始入睡时间");
				continue;
			}
			// Stop candidates come back in descending index order, latest first; each is the last
			// still minute of a run.
			List<Integer> findStopSleepPointList = findStopSleepPointList(curlist);
			// 第一次未算出 结束时间点集合
			if (findStopSleepPointList == null) {
				System.out.println("第一次未算出结束时间点集合");
				findStopSleepPointList = findStopSleepPointList(curlist, 40,
						20, false);
				if (findStopSleepPointList == null) {
					System.out.println("第二次未算出结束时间点集合");
					// 醒来时间，取最大一次翻身时间
					System.out.println("以起始时间之后，最大的一次翻身作为醒来的时间");
					// This single-entry list holds -1 when no warm sample at or after the start
					// point has any movement.
					findStopSleepPointList = new ArrayList<Integer>();
					findStopSleepPointList.add(findStopSleepPointByTop(
							curlist, findStartSleepPoint));
				}
				System.out.println("第二次算出结束时间点集合");
			}
			int findStopSleepPoint = -1;
			if (findStopSleepPointList != null
					&& findStopSleepPointList.size() > 0) {
				// 遍历尝试
				for (int i = 0; i < findStopSleepPointList.size(); i++) {
					Integer integer = findStopSleepPointList.get(i);
					if (integer == -1) {
						continue;
					}
					MTempreature itemp = curlist.get(integer);
					// 取温度不低于基准体温且在入睡点之后的醒来时间
					if (itemp.temperature1 >= baseBodyTemperature) {
						if (integer <= findStartSleepPoint) {
							continue;
						}
						// 已经找到点了，看找出来的点是不是在当日的4点之前，是的话直接结束 不是继续
						long r = Long.parseLong(itemp.date);
						String checkStop = key + divParseHHTime;
						long checklast = Long.parseLong(checkStop);
						if (findStopSleepPoint != -1 && r < checklast) {
							break;
						} else {
							findStopSleepPoint = integer;
						}
						System.out.println("符合大于" + baseBodyTemperature
								+ "度的，结束时间点为第" + i + "个");
						long givenAfterParseStart = Long.parseLong(itemp.date);
						long dayAfterStart = Long
								.parseLong(key + stopParseHHTime);
						if (givenAfterParseStart < dayAfterStart) {
							break;
						}

					}

				}
				// Reached when no candidate is both warm and after the start point. The latest
				// candidate is used, and if it precedes the start the movement-peak search
				// replaces it.
				if (findStopSleepPoint == -1) {
					findStopSleepPoint = findStopSleepPointList.get(0);
					System.out.println("无符合大于" + baseBodyTemperature
							+ "度的结束时间点，默认取第0个:"
							+ findStopSleepPointList.get(0));
					if (findStopSleepPointList.get(0) < findStartSleepPoint) {
						// 醒来时间，取最大一次翻身时间
						System.out.println("以起始时间之后，最大的一次翻身作为醒来的时间");
						findStopSleepPoint = findStopSleepPointByTop(curlist,
								findStartSleepPoint);
					}
				}
			} else {
				System.out.println("SleepParser:未解析出" + key + "醒来时间");
				continue;
			}
			System.out.println("findStartSleepPoint:" + findStartSleepPoint
					+ "findStopSleepPoint:" + findStopSleepPoint);
			// 结束点早于开始点，睡眠时间为负数
			if (findStopSleepPoint < findStartSleepPoint) {
				System.out.println("SleepParser:结束时间大于开始时间，解析错误");
				continue;
			}

			// Inclusive minute count: start index 100 and stop index 399 give 300.
			int empoly = findStopSleepPoint - findStartSleepPoint + 1;
			// 睡眠时间在240分钟以下时，尝试取更晚的第一个结束点
			if (empoly < 4 * 60) {
				if (findStopSleepPointList.size() > 0) {
					int firstStopSleepPoint = findStopSleepPointList.get(0);
					if (findStopSleepPoint < firstStopSleepPoint) {
						int actionTime = firstStopSleepPoint
								- findStartSleepPoint + 1;
						if (actionTime < 9 * 60) {
							empoly = actionTime;
							findStopSleepPoint = firstStopSleepPoint;
						}
					}
				}
			}

			SleepStateInfo sleepStateInfo = new SleepStateInfo();
			sleepStateInfo.date = key;// 日期
			MTempreature mTempreature = curlist.get(findStartSleepPoint);
			MTempreature mTempreature2 = curlist.get(findStopSleepPoint);
			Log.e("睡眠解析----", "入睡时间：" + mTempreature.date + "   醒来时间："
					+ mTempreature2.date);
			sleepStateInfo.startSleepTime = mTempreature.date;// 开始入睡时间
			sleepStateInfo.stopSleepTime = mTempreature2.date;// 醒来时间
			System.out.println("SleepParser:" + key + "开始入睡时间："
					+ mTempreature.date);
			System.out.println("SleepParser：" + key + "醒来时间："
					+ mTempreature2.date);
			// 当日的入睡，醒来时间
			long startSleepTime = Long.parseLong(sleepStateInfo.startSleepTime);
			String checklatest = key + stopParseHHTime;
			long fchecklatest = Long.parseLong(checklatest);
			if (startSleepTime > fchecklatest) {
				continue;
			}

			// Nights whose wake time lies before 18:00 the previous evening are dropped.
			long threekey = Long.parseLong(sleepStateInfo.stopSleepTime);
			String check = MyDateUtils.getDateOfLaterString(key, -1)
					+ startSleepHHTime;
			long fcheck = Long.parseLong(check);

			if (threekey < fcheck) {
				continue;
			}

			// Totals outside 240 to 600 minutes are only logged; the record is still kept.
			if (empoly < 4 * 60 || empoly > 10 * 60) {
				Log.e("睡眠疑似异常点====================================睡眠总时长：",
						empoly / 60 + ":" + empoly % 60);
			}
			sleepStateInfo.totalTime = empoly;// 总计有效睡眠时间
			sleepStateInfo.sleepInfoList = getSleepInfoList(curlist,
					findStartSleepPoint, findStopSleepPoint);// 从入睡到醒来的各种状态
			// Deep minutes all have zero movement and wake minutes all have more than 10, and both
			// lie within the empoly minutes. The shallow time computed below is therefore the
			// remainder and cannot be negative.
			sleepStateInfo.deepTime = getTime(sleepStateInfo.sleepInfoList, 1);
			sleepStateInfo.wakeTime = getWakeTime(curlist, findStartSleepPoint,
					findStopSleepPoint);
			sleepStateInfo.shallowTime = empoly - sleepStateInfo.deepTime
					- sleepStateInfo.wakeTime;// 浅睡眠时间
			// 根据总睡眠时长和深睡眠时长计算
			sleepStateInfo.sleepStatus = getSleepStatus(empoly,
					sleepStateInfo.deepTime);
			list.add(sleepStateInfo);
		}

		return list;
	}

	/**
	 * 从起始点之后，取体温达标且翻身次数最多的点，翻身达到40次时直接取该点
	 * 
	 * @param start
	 * @return
	 */
	private int findStopSleepPointByTop(List<MTempreature> list, int start) {
		// Scans from start, inclusive, for the warm sample with the most movements, keeping the
		// earliest on ties, and stops at the first one reaching 40. Returns -1 when no warm sample
		// has any movement. On the early break, index still points at that sample, so both returns
		// give the same index.
		int result = -1;
		int moveCount = 0;
		int index = start;
		while (index < list.size()) {
			MTempreature mTempreature = list.get(index);
			if (mTempreature.temperature1 >= baseBodyTemperature) {
				if (mTempreature.moveTimes > moveCount) {
					moveCount = mTempreature.moveTimes;
					result = index;
					if (moveCount >= 40) {
						break;
					}
				}
			}
			index++;
		}
		System.out.println("moveCount:" + moveCount);
		if (moveCount >= 40) {
			return index;
		} else {
			return result;
		}
	}

	/**
	 * 查找醒来时间点的集合
	 * 
	 * @param list
	 * @return
	 */
	private List<Integer> findStopSleepPointList(List<MTempreature> list) {
		// Default stop search, with the same thresholds as the default start search.
		return findStopSleepPointList(list, 3, 120, 20, 30, 40, 30, 40, true,
				30, 30, 40);
	}

	/**
	 * 查找醒来时间点的集合
	 * 
	 * @param list
	 * @return
	 */
	private List<Integer> findStopSleepPointList(List<MTempreature> list,
			int laterMoveCount, int forwardMoveCount, boolean flag) {
		// Used for parse's second stop pass; only the two movement limits and the later-window
		// switch differ from the defaults.
		return findStopSleepPointList(list, 3, 120, 20, 30,
				laterMoveCount, 30, forwardMoveCount, flag, 30, 30, 40);
	}

	/**
	 * 查找醒来时间点的集合：把数据倒序后按入睡规则查找，再换算回正序的下标
	 * 
	 * @param list
	 * @param minContinuousCount
	 *            静止连续分钟数的最小值
	 * @param maxContinuousCount
	 *            静止连续分钟数的最大值
	 * @param nextPointMoveCount
	 *            静止段之后一个点的翻身次数不超过
	 * @param laterCount
	 *            入睡点之后的分钟数
	 * @param laterMoveCount
	 *            入睡点之后累计翻身次数的上限
	 * @param forwardCount
	 *            入睡点之前的分钟数
	 * @param forwardMoveCount
	 *            入睡点之前累计翻身次数的上限
	 * @param flag
	 *            是否检查更靠后的一段
	 * @param laterOffset
	 *            更靠后一段相对入睡点的偏移分钟数
	 * @param laterCount1
	 *            更靠后一段的分钟数
	 * @param laterMoveCount1
	 *            更靠后一段累计翻身次数的上限
	 * @return
	 */
	private List<Integer> findStopSleepPointList(List<MTempreature> list,
			int minContinuousCount, int maxContinuousCount,
			int nextPointMoveCount, int laterCount, int laterMoveCount,
			int forwardCount, int forwardMoveCount,
			boolean flag, int laterOffset, int laterCount1,
			int laterMoveCount1) {
		// Reverses the caller's list in place and runs the start search, so "after" means earlier
		// in time; it then restores the order and maps each index back with size - 1 - x. In 600
		// samples, reversed index 10 becomes 589. The list must be mutable and not read elsewhere
		// during the call.
		Collections.reverse(list);
		List<Integer> reverseList = findStartSleepPointList(list,
				minContinuousCount, maxContinuousCount, nextPointMoveCount,
				laterCount, laterMoveCount,
				forwardCount, forwardMoveCount, flag,
				laterOffset, laterCount1, laterMoveCount1);
		Collections.reverse(list);
		if (reverseList != null) {
			List<Integer> flist = new ArrayList<Integer>();
			for (int i = 0; i < reverseList.size(); i++) {
				int x = reverseList.get(i);
				flist.add(list.size() - 1 - x);
			}
			return flist;
		}
		return null;
	}

	/**
	 * 找入睡 及 醒来的点
	 * 
	 * @param list
	 * @return
	 */
	private List<Integer> findStartSleepPointList(List<MTempreature> list) {
		// Defaults: still runs of 3 to 121 samples, a closing sample with at most 20 movements and
		// fewer than 40 movements in the 30 minutes from the point. The point is rejected when the
		// 30 minutes before are calm at up to 40 movements, or when minutes 30 to 59 after reach
		// 40 movements.
		return findStartSleepPointList(list, 3, 120, 20, 30, 40, 30, 40, true,
				30, 30, 40);
	}

	/**
	 * 入睡时间
	 * 
	 * @param list
	 * @return
	 */
	private List<Integer> findStartSleepPointList(List<MTempreature> list,
			int laterMoveCount, int forwardMoveCount, boolean flag) {
		// Used for parse's second start pass.
		return findStartSleepPointList(list, 3, 120, 20, 30,
				laterMoveCount, 30, forwardMoveCount, flag, 30, 30, 40);
	}

	/**
	 * 入睡时间：查找体温达标且连续不翻身的静止段，按前后翻身情况筛选出入睡点
	 * 
	 * @param list
	 * @param minContinuousCount
	 *            静止连续分钟数的最小值
	 * @param maxContinuousCount
	 *            静止连续分钟数的最大值
	 * @param nextPointMoveCount
	 *            静止段之后一个点的翻身次数不超过
	 * @param laterCount
	 *            入睡点之后的分钟数
	 * @param laterMoveCount
	 *            入睡点之后累计翻身次数的上限
	 * @param forwardCount
	 *            入睡点之前的分钟数
	 * @param forwardMoveCount
	 *            入睡点之前累计翻身次数的上限
	 * @param flag
	 *            是否检查更靠后的一段
	 * @param laterOffset
	 *            更靠后一段相对入睡点的偏移分钟数
	 * @param laterCount1
	 *            更靠后一段的分钟数
	 * @param laterMoveCount1
	 *            更靠后一段累计翻身次数的上限
	 * @return
	 */
	private List<Integer> findStartSleepPointList(List<MTempreature> list,
			int minContinuousCount, int maxContinuousCount,
			int nextPointMoveCount, int laterCount, int laterMoveCount,
			int forwardCount, int forwardMoveCount,
			boolean flag, int laterOffset, int laterCount1,
			int laterMoveCount1) {
		// A candidate is the first index of a run of warm, zero-movement samples; the run closes
		// at the first sample that breaks it. A run still open at the last sample is never
		// evaluated. Each closed run passes or fails the filters below, and the scan state is
		// reset either way; returns null rather than an empty list.
		List<Integer> continuousCount = new ArrayList<Integer>();
		int x = -1;
		int y = -1;
		for (int i = 0; i < list.size(); i++) {
			MTempreature mTempreature = list.get(i);
			if (mTempreature.moveTimes == 0
					&& mTempreature.temperature1 >= baseBodyTemperature) {
				// 标记连续不同的值的起始
				if (x == -1) {
					x = i;
				}
			} else if (x != -1) {
				y = i - 1;
			}

			if (x != -1 && y != -1) {// 已经找到起始点了
				// The run length y - x + 1 must be at least minContinuousCount; with 3, runs of 1
				// or 2 samples are dropped.
				if (y - x < minContinuousCount - 1) {// 持续时间太短
					x = -1;
					y = -1;
					continue;
				}

				// Rejects lengths above maxContinuousCount + 1, so with 120 a run of 121 samples
				// still passes.
				if (y - x > maxContinuousCount) {// 持续时间太长
					x = -1;
					y = -1;
					continue;
				}

				// 持续的起来睡眠的后一个数翻身次数不超过n次
				MTempreature pointLater = list.get(y + 1);
				if (pointLater.moveTimes > nextPointMoveCount) {
					x = -1;
					y = -1;
					continue;
				}
				// 持续的起来睡眠的后 laterCount 分钟内累计翻身不超过n次
				if (pointLaterMove(list, laterCount, laterMoveCount,
						x)) {
					x = -1;
					y = -1;
					continue;
				}
				// 持续的起来睡眠的前 forwardCount 分钟内累计翻身不超过m次 pointBeforMove
				if (pointBeforMove(list, forwardCount, forwardMoveCount,
						x) && pointBeforeMTempreature(list, forwardCount, x)) {
					x = -1;
					y = -1;
					continue;
				}

				// 持续的起来睡眠之后的 laterCount1 分钟内累计翻身不超过laterMoveCount1次
				if (flag) {
					if (pointLaterMove(list, laterCount1, laterMoveCount1,
							x + laterOffset)) {
						x = -1;
						y = -1;
						continue;
					}
				}

			}
			// Only a run that survived every filter is still open here.
			if (x != -1 && y != -1) {
				continuousCount.add(x);
				x = -1;
				y = -1;

			}

		}
		if (continuousCount.size() == 0) {
			return null;
		}
		return continuousCount;
	}

	/**
	 * A night counts as worn when at least count samples are warm and at least count remain after
	 * removing zero-movement stretches of 120 or more. For 600 samples with such stretches of 150
	 * and 300, 150 remain, under 180, so the night is rejected.
	 */
	private boolean isAdorn(List<MTempreature> list, int count) {
		int adornCount = 0;
		for (MTempreature mTempreature : list) {
			if (mTempreature.temperature1 >= baseBodyTemperature) {
				adornCount++;
			}
		}
		if (adornCount < count) {
			System.out.println("该天温度高于" + baseBodyTemperature + "度的点小于："
					+ count + "个，认为未佩戴");
			return false;
		} else {
			// 这里算出未佩戴时间点的集合
			List<UnAdorn> unAdornList = getUnAdornList(list, 0, list.size() - 1);
			if (unAdornList != null && unAdornList.size() > 0) {
				int x = 0;
				for (UnAdorn unAdorn : unAdornList) {
					x = unAdorn.cout + x;
				}
				// 如果总点数减去未佩戴的点数(即有效点)小于 count
				if (list.size() - x < count) {
					System.out.println("该天有效的点小于：" + count + "个，认为未佩戴");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 获取未佩戴的集合
	 * 
	 * @param list
	 * @param start
	 * @param stop
	 * @return
	 */
	private List<UnAdorn> getUnAdornList(List<MTempreature> list, int start,
			int stop) {
		// Collects zero-movement stretches of at least 120 samples within start..stop, regardless
		// of temperature. stop is clamped to the last index and a stretch reaching stop is closed
		// there. Returns null when there are none or start is not before stop.
		if (start >= stop) {
			System.out.println("getUnAdornList:开始点大于结束点，无法遍历");
			return null;
		}
		List<UnAdorn> unAdornList = new ArrayList<UnAdorn>();
		if (start < 0) {
			start = 0;
		}
		if (stop >= list.size() - 1) {
			stop = list.size() - 1;
		}
		int x = -1;
		int y = -1;
		for (int i = start; i <= stop; i++) {
			MTempreature mTempreature = list.get(i);
			if (mTempreature.moveTimes == 0) {
				// 标记连续不同的值的起始
				if (x == -1) {
					x = i;
				}
				if (i == stop) {
					y = i;
				}
			} else if (x != -1) {
				y = i - 1;
			}
			if (x != -1 && y != -1) {// 已经找到起始点了
				int cout = y - x + 1;
				if (cout >= 120) {// 可以认为是未佩戴
					UnAdorn unAdorn = new UnAdorn();
					unAdorn.startDate = list.get(x).date;
					unAdorn.stopDate = list.get(y).date;
					unAdorn.cout = cout;
					unAdornList.add(unAdorn);
				}
				x = -1;
				y = -1;
			}
		}
		if (unAdornList.size() > 0) {
			return unAdornList;
		} else {
			return null;
		}
	}

	/**
	 * One zero-movement stretch; cout is its sample count, which isAdorn subtracts from the
	 * night's total.
	 */
	public class UnAdorn {
		public String startDate;
		public String stopDate;
		public int cout;
	}

	/**
	 * Only the 360 total and 60 deep minutes decide the grade, since the 450-minute branches
	 * return the same grades. 400 minutes with 45 deep gives 良; 300 minutes gives 差 whatever the
	 * deep time.
	 */
	private String getSleepStatus(int totalTime, int deepTime) {
		// 优：睡眠时长不少于6小时，深睡眠时长不少于1小时；
		// 良：睡眠时长不少于6小时，深睡眠时长不足1小时；
		// 差：其它。
		if (totalTime >= 7.5 * 60 && deepTime >= (int) (1 * 60)) {
			return "优";

		} else if (totalTime >= 7.5 * 60 && deepTime < (int) (1 * 60)) {
			return "良";

		} else if (totalTime < 7.5 * 60 && totalTime >= 6 * 60
				&& deepTime >= (int) (1 * 60)) {
			return "优";

		} else if (totalTime < 7.5 * 60 && totalTime >= 6 * 60
				&& deepTime < (int) (1 * 60)) {
			return "良";

		} else {
			return "差";

		}
	}

	/**
	 * 获取清醒时间 翻身次数大于10次的分钟算清醒
	 * 
	 * @param list
	 * @param start
	 * @param stop
	 * @return
	 */
	private int getWakeTime(List<MTempreature> list, int start, int stop) {
		// Counts samples with more than 10 movements in the inclusive range, with indices clamped
		// to the list.
		if (start < 0) {
			start = 0;
		}
		if (stop >= list.size() - 1) {
			stop = list.size() - 1;
		}
		int moveTime = 0;
		for (int i = start; i <= stop; i++) {
			MTempreature mTempreature = list.get(i);
			if (mTempreature.moveTimes > 10) {
				moveTime++;
			}
		}
		System.out.println("清醒时间：" + moveTime);
		return moveTime;
	}

	/**
	 * Sums segment lengths l of the given type t; getSleepInfoList sets 1 for deep and 0 for
	 * shallow.
	 */
	private int getTime(List<SleepInfo> infos, int type) {
		if (infos.size() == 0) {
			return 0;
		}
		int cout = 0;
		for (SleepInfo sleepInfo : infos) {
			if (sleepInfo.t == type) {
				cout += sleepInfo.l;
			}
		}
		return cout;
	}

	/**
	 * Splits start..stop into consecutive segments covering each index once, so their lengths add
	 * up to stop - start + 1. A zero-movement run of at least 20 samples yields a shallow segment
	 * up to its middle and a deep segment for the middle half plus one. A final shallow segment
	 * runs to stop.
	 */
	private List<SleepInfo> getSleepInfoList(List<MTempreature> list,
			int start, int stop) {
		if (start < 0) {
			start = 0;
		}
		if (stop > list.size() - 1) {
			stop = list.size() - 1;
		}
		List<SleepInfo> sleepInfoList = new ArrayList<SleepInfo>();
		int x = -1;
		int y = -1;
		int dx = -1;
		int dy = -1;
		int lastx = -1;
		for (int i = start; i <= stop; i++) {
			MTempreature mTempreature = list.get(i);
			if (mTempreature.moveTimes == 0) {
				// 标记连续不同的值的起始
				if (x == -1) {
					x = i;
				}
				if (i == stop) {
					y = i;

				}
			} else if (x != -1) {
				y = i - 1;
			}
			if (lastx == -1) {
				lastx = i;
			}
			if (x != -1 && y != -1) {// 已经找到起始点了
				int cout = y - x + 1;
				// Run 100..139 has cout 40 and dcout 10, so deep covers 110..131 (22 samples) and
				// the shallow segment before it ends at 109. dy always stays inside the run, so
				// every deep sample has zero movement.
				if (cout >= 20) {// 连续静止足够长，取中间部分作为深睡眠
					int dcout = cout / 4;
					dx = x + dcout;
					dy = x + 3 * dcout + 1;

					SleepInfo sleepInfo2 = new SleepInfo();
					sleepInfo2.s = list.get(lastx).date;
					sleepInfo2.e = list.get(dx - 1).date;
					sleepInfo2.t = 0;// 轻睡眠
					sleepInfo2.l = dx - lastx;
					sleepInfoList.add(sleepInfo2);
					System.out.println("x:" + lastx + "y:" + (dx - 1) + "开始："
							+ list.get(lastx).date + "结束："
							+ list.get(dx - 1).date + "时长："
							+ (dx - 1 - lastx + 1));
					SleepInfo sleepInfo = new SleepInfo();

					sleepInfo.t = 1;// 深睡眠
					sleepInfo.s = list.get(dx).date;
					sleepInfo.e = list.get(dy).date;
					int deepCount = dy - dx + 1;
					System.out.println("深睡时长：" + deepCount + "深度睡眠开始："
							+ list.get(dx).date + "深度睡眠结束："
							+ list.get(dy).date);
					sleepInfo.l = deepCount;
					// The next segment starts right after the deep part, keeping the segments
					// contiguous.
					lastx = dy + 1;
					sleepInfoList.add(sleepInfo);
				}

				x = -1;
				y = -1;
			}

			// Closes the last shallow segment at stop; its length is at least 1 because a deep
			// part always ends before its run does.
			if (i == stop) {
				SleepInfo sleepInfo3 = new SleepInfo();
				sleepInfo3.s = list.get(lastx).date;
				sleepInfo3.e = list.get(i).date;
				sleepInfo3.t = 0;// 轻睡眠
				sleepInfo3.l = i - lastx + 1;
				sleepInfoList.add(sleepInfo3);
				System.out.println("x:" + lastx + "y:" + i + "开始："
						+ list.get(lastx).date + "结束：" + list.get(i).date
						+ "时长：" + (i - lastx + 1));
			}
		}
		return sleepInfoList;
	}

	/**
	 * 取得时间差值
	 * 
	 * @return
	 */
	private int getBetwenMinuts(String startString, String endString) {
		// Minute difference between two yyyyMMddHHmm strings, truncated toward zero.
		Date start = MyDateUtils.getString2Date(startString, "yyyyMMddHHmm");
		Date end = MyDateUtils.getString2Date(endString, "yyyyMMddHHmm");
		long startTime = start.getTime();
		long endTime = end.getTime();
		int minutes = (int) ((endTime - startTime) / (1000 * 60));
		return minutes;
	}

	/**
	 * A sample later than 12:00 belongs to the next day's key and one at 12:00 or earlier to its
	 * own day, so 22:30 and 06:10 the following morning share a key. The TreeMap orders the
	 * eight-digit keys chronologically, and each list keeps input order.
	 */
	private Map<String, List<MTempreature>> parseDay(
			List<MTempreature> mTempreatures) {
		Map<String, List<MTempreature>> map = new TreeMap<String, List<MTempreature>>();
		for (int i = 0; i < mTempreatures.size(); i++) {
			MTempreature mTempreature = mTempreatures.get(i);
			String compareData = mTempreature.date;
			String key = compareData.substring(0, 8);
			String checkStr = key + "1200";
			int count = 0;
			long date = Long.parseLong(compareData);
			long checkDate = Long.parseLong(checkStr);
			if (date > checkDate) {
				count = 1;
				key = MyDateUtils.getDateOfLaterString(key, count);// 得到后一天的日期
			}
			if (map.containsKey(key)) {
				map.get(key).add(mTempreature);
			} else {
				List<MTempreature> list = new ArrayList<MTempreature>();
				list.add(mTempreature);
				map.put(key, list);
			}
		}
		return map;
	}

	/**
	 * Sets moveTimes to 100 on the last five samples, in place; the list needs at least five
	 * samples or the first index is negative.
	 */
	private void fixStartStop(List<MTempreature> mTempreatures) {
		for (int i = mTempreatures.size() - 5; i <= mTempreatures.size() - 1; i++) {
			mTempreatures.get(i).moveTimes = 100;
		}
	}

	/**
	 * 点 x 之后 count 分钟内累计翻身达到 moveCountCount 次，或之后的数据不足时返回 true
	 * 
	 * @param list
	 * @param count
	 *            分钟数
	 * @param moveCountCount
	 *            翻身次数
	 * @param x
	 *            点
	 * @return
	 */
	private boolean pointLaterMove(List<MTempreature> list, int count,
			int moveCountCount, int x) {
		// Counts movements over [x, x + count); with count 30 and a limit of 40, 39 movements give
		// false and 40 give true. It also returns true when x + count passes the last index.
		if (x >= list.size() - 1) {
			return true;
		}
		if (x + count <= list.size() - 1) {
			int moveCount = 0;
			int xLater = x + count;
			for (int i = x; i < xLater; i++) {
				MTempreature mTempreature = list.get(i);
				moveCount = moveCount + mTempreature.moveTimes;
			}
			if (moveCount < moveCountCount) {
				return false;
			} else {
				return true;
			}
		}
		return true;

	}

	/**
	 * 点 x 之前 count 分钟内累计翻身不超过 moveCountCount 次时返回 true，之前的数据不足时返回 false
	 * 
	 * @param list
	 * @param count
	 * @param moveCountCount
	 * @param x
	 * @return
	 */
	private boolean pointBeforMove(List<MTempreature> list, int count,
			int moveCountCount, int x) {
		// Sums moveTimes over the count samples before x, excluding x; 40 movements with a limit
		// of 40 still return true.
		int index = x - count;
		if (index < 0) {
			return false;
		}
		int moveCount = 0;
		for (int i = index; i < x; i++) {
			MTempreature mTempreature = list.get(i);
			moveCount = moveCount + mTempreature.moveTimes;
		}
		if (moveCount > moveCountCount) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 计算点 x 之前 count 分钟的平均体温，低于基准体温时再按翻身次数判断
	 * 
	 * @param list
	 * @param count
	 * @param x
	 * @return
	 */
	private boolean pointBeforeMTempreature(List<MTempreature> list, int count,
			int x) {
		// Averages temperature1 over the count samples before x. An average of 33.5 falls back to
		// the movement check with a limit of 5, so 3 movements return true and 6 return false.
		int index = x - count;
		if (index < 0) {
			return false;
		}
		// 体温和
		float sumBT = 0.0f;
		for (int i = index; i < x; i++) {
			MTempreature mTempreature = list.get(i);
			sumBT = mTempreature.temperature1 + sumBT;
		}
		float low = sumBT / (float) count;
		if (low < baseBodyTemperature) {
			return pointBeforMove(list, count, 5, x);
		} else {
			return true;
		}
	}

}
