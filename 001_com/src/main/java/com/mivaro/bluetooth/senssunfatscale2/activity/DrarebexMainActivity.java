/*
 * Runs the screen for a Bluetooth body-fat scale. It starts the scale SDK while Bluetooth is on,
 * sends the visible user's height, age, sex and serial to the scale, and turns the SDK's readings
 * into on-screen values and JSON reports. Users arrive as message 12 and are shown one per pager
 * page; mCurrentPageIndex and mCurrentUser track the visible page, while mMeasureSerialNum, taken
 * from each reading, picks the listed user a reading belongs to. Live readings flow OnMeasure →
 * updateCurrentUserInfo → updateUser → reportStatusRequest, and a report accepted by the server
 * comes back as message 13. A weekly summary is fetched once per owner and cached for the pager.
 */
package com.mivaro.bluetooth.senssunfatscale2.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.drarebex.ble.sdk.FatMeasure;
import cn.drarebex.ble.sdk.fat.BleSDK;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.activity.FamilyMembersActivity;
import com.mivaro.bluetooth.commonfatscale.activity.FatScaleBaseMainActivity;
import com.mivaro.bluetooth.commonfatscale.activity.UserNewActivity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.fragment.FatScaleUserInfoFragment;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryWeekSummaryTask;
import com.mivaro.bluetooth.commonfatscale.httptask.ReportStatusTask;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.icomeonfatscale.bean.WeekSummary;
import com.mivaro.bluetooth.senssunfatscale2.bean.MeasureData;
import com.mivaro.bluetooth.senssunfatscale2.utils.ReflectUtils;
import com.mivaro.bluetooth.commonfatscale.view.LoadUserProgressDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited state (mUsersList, mCurrentUser, mCurrentPageIndex, the pager adapter,
 * mHandler), so every user index here is both a list position and a pager position.
 */
public class DrarebexMainActivity extends FatScaleBaseMainActivity {

	private final static String TAG = "DrarebexMainActivity";

	/**
	 * Compared with task.getId() in the week-summary result listener before the reply is handled.
	 */
	public static final int QueryWeekSummaryTaskID = 1000;

	/**
	 * Compared with task.getId() in the report result listener before the reply is handled.
	 */
	public static final int ReportStatusTaskID = 1000;

	/**
	 * One SDK object for the activity's lifetime; registerSDK and unregisterSDK re-init and stop
	 * this same instance when Bluetooth toggles.
	 */
	private BleSDK bleSDK = new BleSDK();

	/**
	 * Serial of the profile last loaded by initUserInfo and sent to the scale; 0 until then.
	 * OnMeasure compares it with each reading's user id.
	 */
	private int mSerialNum;

	private int mSex, mHeight, mAge;

	/**
	 * Reading types, compared with fatMeasure.getDataType().getValue(); the two shoe types take
	 * the same path in OnMeasure.
	 */
	private static final int MEASURE_TYPE_WITH_SHOES = 0x00;

	private static final int MEASURE_TYPE_WITHOUT_SHOES = 0x01;

	private static final int MEASURE_TYPE_HISTORY = 0x02;

	/**
	 * A reading of this type clears reportTime, so a later message 13 shows an empty weight day.
	 */
	private static final int MEASURE_TYPE_EXCEPTION = -1;

	/**
	 * Set after the first disconnect toast and never reset here, so that toast appears at most
	 * once per activity instance.
	 */
	private boolean hasShowFailToast = false;

	/**
	 * Set by connect callbacks and by any reading; onPageSelected only reconnects and resends the
	 * profile while this is false.
	 */
	private boolean isBlueToothConnected = false;

	/**
	 * Collects each history record the scale sends; cleared whenever the SDK calls
	 * onSendDataCommunListener.
	 */
	private List<MeasureData> mHistoryMeasureDatas = new ArrayList<MeasureData>();

	/**
	 * Key is ownerId as a string, value says whether the summary reply carried data; a present key
	 * means a reply already came, so no new query is made.
	 */
	private Map<String, Boolean> mUserWeekSummaryMap = new HashMap<>();

	/**
	 * Last stable weight in tenths seen without fat data; a value must repeat before it is
	 * recorded. Reset to 0 on disconnect.
	 */
	private int mCompareWeight = 0;

	/**
	 * Handler codes for week-summary replies; failures are sent as 44 instead.
	 */
	private final static int QUERY_WEEK_SUCCESS = 14;

	private final static int QUERY_WEEK_FAIL = 15;

	// 当前测量数据用户id
	private int mMeasureSerialNum = -1;

	/**
	 * Set before the first redirect to user creation; a second empty user list then closes the
	 * activity rather than redirecting again.
	 */
	private boolean isCreateUserFirst = false;

	/**
	 * Starts the SDK when the adapter turns on and stops it when it turns off, keeping the
	 * "Bluetooth off" view in step.
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				if (null != mBluetoothAdapter && BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState()) {
					registerSDK();
					mBluetoothOffView.setVisibility(View.GONE);
				}

				if (null != mBluetoothAdapter && BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
					mBluetoothOffView.setVisibility(View.VISIBLE);
					unregisterSDK();
				}
			}
		}
	};

	/**
	 * Reacts to the scale link coming up or dropping.
	 */
	private BleSDK.OnConnectState mOnConnectState = new BleSDK.OnConnectState() {
		@Override
		public void OnConnectState(boolean b) {
			if (b) {
				isBlueToothConnected = true;
				Toast.makeText(DrarebexMainActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
				// mSerialNum is still 0 before the user list has loaded, so no profile is sent
				// yet; message 12 loads it later.
				if (mSerialNum <= 0) {
					return;
				}

				// Reloads height, age, sex and serial from the visible user so the scale gets that
				// user's current profile.
				if (null != mCurrentUser) {
					initUserInfo(mCurrentUser);
					bleSDK.SendTestFatInfo(mHeight, mAge, mSex, Integer.valueOf(mCurrentUser.getSerialNum()));
				}else{
					bleSDK.SendTestFatInfo(mHeight, mAge, mSex, mSerialNum);
				}
			} else {
				LogX.e(TAG, "OnConnectState 连接已断开 hasShowFailToast " + hasShowFailToast);

				// Everything below resets per-connection state so the next connection starts a
				// fresh stable-reading cycle.
				isBlueToothConnected = false;

				((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
						mCurrentPageIndex)).stopWeightAnim();

				if (!hasShowFailToast) {
					Toast.makeText(DrarebexMainActivity.this, "连接已断开", Toast.LENGTH_SHORT).show();
					hasShowFailToast = true;
				}
				// With mCompareWeight, hasFat and isInserted cleared, the next connection can
				// record and report again.
				mCompareWeight = 0;

				if (mTitleFragment.isSyncDialogShowing()) {
					mTitleFragment.hideSyncDialog();
					Toast.makeText(DrarebexMainActivity.this, "同步数据失败", Toast.LENGTH_SHORT).show();
				}

				hasFat = false;

				isInserted = false;

				// Reconnects at once to the same MAC_ID; there is no retry limit in this code.
				bleSDK.Connect(ActionConstants.MAC_ID);
			}
		}
	};

	private BleSDK.OnSendFatTestListener mOnSendFatTestListener = new BleSDK.OnSendFatTestListener() {
		@Override
		public void OnListener(boolean success) {
		}
	};

	/**
	 * Linear search for the listed user whose numeric serial equals the reading's user id; -1 when
	 * none match, including before any reading (id -1). Integer.parseInt throws on a non-numeric
	 * serial.
	 */
	private int getMeasuringUserIndex() {
		for(int i = 0;i < mUsersList.size();i++){
			if(Integer.parseInt(mUsersList.get(i).getSerialNum()) == mMeasureSerialNum){
				return i;
			}
		}
		return -1;
	}

    /**
     * Set once a stable reading with fat has been reported; after that, stable readings only stop
     * the animation until a disconnect.
     */
    private boolean hasFat = false;

    /**
     * Set once a weight-only reading has been recorded, so the same weight is not reported twice
     * on one connection.
     */
    private boolean isInserted = false;

	/**
	 * Called for every packet from the scale; live readings and stored history records both arrive
	 * here, told apart by type.
	 */
	private BleSDK.OnMeasure mOnMeasure = new BleSDK.OnMeasure() {
		@Override
		public void OnMeasure(FatMeasure fatMeasure) {
            // Any reading proves the link is up, even if the connect callback was missed.
            isBlueToothConnected = true;

            // Without a loaded user list there is no user to attach the reading to, so it is
            // dropped.
            if (null == mUsersList || mUsersList.size() <= 0) {
                return;
            }

			int weightKg;

			int weightLb;

			int fat;

			int hydration;

			int bone;

			int kcal;

			int muscle;

			int type = fatMeasure.getDataType().getValue();
			LogX.i(TAG, "OnMeasure type = " + type);

            boolean ifStable = fatMeasure.isIfStable();

			mMeasureSerialNum = fatMeasure.getUserID();

			weightKg = fatMeasure.getWeightKg();
			// Weights are in tenths of a kilogram: 653 shows as 65.3. The live figure is only
			// shown when the reading's user id matches the profile sent to the scale.
			if (weightKg > 0 && mMeasureSerialNum == mSerialNum) {
				if(!mTitleFragment.isSyncDialogShowing()){
					FatScaleUserInfoFragment userInfoFragment = (FatScaleUserInfoFragment) mFragmentStatePagerAdapter
							.instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex);
					userInfoFragment.showWeightDataView();
				}
				((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
						mCurrentPageIndex)).updateRecentWeight((float)weightKg / 10.0f);
			}
			weightLb = fatMeasure.getWeightLb();
			fat = fatMeasure.getFat();
			hydration = fatMeasure.getHydration();
			bone = fatMeasure.getBone();
			kcal = fatMeasure.getKcal();
			muscle = fatMeasure.getMuscle();

			if(ifStable){
				LogX.d(TAG, "type：" + type);
				LogX.d(TAG, "稳定度：" + "稳定");
				LogX.d(TAG, "重量KG：" + weightKg);
				LogX.d(TAG, "重量LB：" + weightLb);
				LogX.d(TAG, "脂肪：" + fat);
				LogX.d(TAG, "水份：" + hydration);
				LogX.d(TAG, "骨骼：" + bone);
				LogX.d(TAG, "卡路里：" + kcal);
				LogX.d(TAG, "肌肉：" + muscle);
			}

			// Falls back to the visible page when the reading's user id matches no listed user.
			int measuringUserIndex = getMeasuringUserIndex();

			if(-1 == measuringUserIndex){
				measuringUserIndex = mCurrentPageIndex;
			}
			if(mUsersList.size() > measuringUserIndex){
				UserInfo userInfo = mUsersList.get(measuringUserIndex);
				// Divides kcal by a gender factor, truncating back to int: gender 1 turns 1000
				// into 649 (1000 / 1.54); any other gender turns it into 757 (1000 / 1.32).
				if(userInfo != null && 1 == userInfo.getGender()){
					kcal /= 1.54;
				} else {
					kcal /= 1.32;
				}
			}

			switch (type) {
			case MEASURE_TYPE_EXCEPTION:
				reportTime = "";
				break;
			case MEASURE_TYPE_WITH_SHOES:
			case MEASURE_TYPE_WITHOUT_SHOES:
				// Shows every reading, stable or not, as it arrives. The steps below then decide,
				// on stable readings only, whether to report it.
				if(fat >= 0 || (weightKg >= 0 && mMeasureSerialNum == mSerialNum)) {
					((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
							mCurrentPageIndex)).startWeightAnim();
					updateCurrentUserInfo(weightKg, fat, hydration, bone, kcal, muscle);
				}
                if (ifStable) {
                    if (weightKg > 0 && mSerialNum > 0) {
                        // The first stable reading with fat is stored and reported at once. The
                        // return below then ends handling of all later readings on this
                        // connection.
                        if (fat > 0 && !hasFat) {
                            hasFat = true;
                            updateCurrentUserInfo(weightKg, fat, hydration, bone, kcal, muscle);
                            updateUser();
                        }

                        if (hasFat) {
                            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
                                    mCurrentPageIndex)).stopWeightAnim();
                            return;
                        }

                        // Trace for weight-only readings: stable 653 with mCompareWeight 0 stores
                        // 653 and returns; a second stable 653 reaches the insert below and
                        // reports; a third stops at isInserted.
                        if (mCompareWeight != weightKg) {
                            mCompareWeight = weightKg;
                            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
                                    mCurrentPageIndex)).stopWeightAnim();
                            return;
                        }

                        if (isInserted) {
                            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
                                    mCurrentPageIndex)).stopWeightAnim();
                            return;
                        }

                        // Marks the weight-only reading recorded before reporting, so a repeat of
                        // the same weight is ignored.
                        isInserted = true;
                        updateCurrentUserInfo(weightKg, fat, hydration, bone, kcal, muscle);

						if(-1 == measuringUserIndex){
							measuringUserIndex = mCurrentPageIndex;
						}
                        // updateCurrentUserInfo has just stored the reading on the same list entry
                        // that updateUser reads, so the call order matters.
                        updateUser();
                    }
                }
				break;
			case MEASURE_TYPE_HISTORY:
				int userID = fatMeasure.getUserID();// 用户序号
				int number = fatMeasure.getNumber();// 历史序号
				int historyWeightKg = fatMeasure.getHistoryWeightKg();// 历史重量KG
				int historyWeightLb = fatMeasure.getHistoryWeightLb();// 历史重量LB
				int historyFat = fatMeasure.getHistoryFat();// 历史脂肪
				int historyHydration = fatMeasure.getHistoryHydration();// 历史水份
				int historyMuscle = fatMeasure.getHistoryMuscle();// 历史肌肉
				int historyBone = fatMeasure.getHistoryBone();// 历史骨骼
				int historyKcal = fatMeasure.getHistoryKcal();// 历史卡路里
				String historyDate = fatMeasure.getHistoryDate();// 历史日期

				// This local record always takes the visible page's ownerId, whatever userID the
				// scale reported.
				MeasureData data = new MeasureData();
				data.setData1(historyFat);
				data.setData2(historyHydration);
				data.setData3(historyBone);
				data.setData4(historyKcal);
				data.setData5(historyMuscle);
				data.setWeight(historyWeightKg);
				data.setRecordDay(historyDate);
				if (null != mUsersList && mUsersList.size() > 0) {
					data.setMeasureUserId(mUsersList.get(mCurrentPageIndex).getOwnerId());
				}
				mHistoryMeasureDatas.add(data);

				LogX.d(TAG, "用户序号：" + userID);
				LogX.d(TAG, "历史序号：" + number);
				LogX.d(TAG, "History重量KG：" + historyWeightKg);
				LogX.d(TAG, "History重量LB：" + historyWeightLb);
				LogX.d(TAG, "History脂肪：" + historyFat);
				LogX.d(TAG, "History水份：" + historyHydration);
				LogX.d(TAG, "History肌肉：" + historyMuscle);
				LogX.d(TAG, "History骨骼：" + historyBone);
				LogX.d(TAG, "History卡路里：" + historyKcal);
				LogX.d(TAG, "History日期：" + historyDate);

				// Nothing is reported unless weight, fat and user id are all positive. The record is
				// reported with its own values and date, as the measuring user's.
				if (historyWeightKg <= 0 || historyFat <= 0 || userID <= 0) {
					break;
				}

				// The record's user comes from mMeasureSerialNum, which was set from this same
				// packet's user id above.
				int historyUserIndex = getMeasuringUserIndex();
				HistoryData historyData = (HistoryData) ReflectUtils.copyDiffProperties(new HistoryData(),
						-1 != historyUserIndex ? mUsersList.get(historyUserIndex) : mCurrentUser);
				historyData.setData1(String.valueOf((float) historyWeightKg / 10));
				historyData.setData2(String.valueOf((float) historyFat / 10));
				historyData.setData3(String.valueOf((float) historyHydration / 10));
				historyData.setData4(String.valueOf((float) historyBone / 10));
				// Kcal is sent unscaled while the other values are divided by 10, matching
				// updateCurrentUserInfo.
				historyData.setData5(String.valueOf(historyKcal));
				historyData.setData6(String.valueOf((float) historyMuscle / 10));
				historyData.setMcId(ActionConstants.MAC_ID);
				historyData.setUserId(ActionConstants.USER_ID);
				// The record id joins the history date as yyyyMMdd, the MAC_ID and the ownerId.
				// Two records on one day for the same owner therefore get the same id.
				historyData.setId(DateUtil.formatDate(historyDate, "yyyyMMdd") + ActionConstants.MAC_ID + historyData.getOwnerId());
				historyData.setReportTimeStr(DateUtil.formatDate(historyDate, DateUtil.FULL));
				Map<String, Object> historyInfo = new HashMap<>();
				historyInfo.put("data", Collections.singletonList(historyData));
				reportStatusRequest(new Gson().toJson(historyInfo));

				break;
			default:
				LogX.d(TAG, "default TYPE == " + type);
				break;
			}
		}
	};

	private String reportTime = "";

	private int mId = 0;

	/**
	 * Builds the body {"data":[historyData]} from the measuring user's fields, or the current
	 * user's when no listed user matches. reportTime is kept so
	 * that a success (message 13) can show it as the weight day.
	 */
	private void updateUser() {
		Map<String, Object> reportInfo = new HashMap<>();
		HistoryData historyData = new HistoryData();
		// The visible user is the fallback when the reading's user id matches no listed user.
		UserInfo reportUser = mCurrentUser;
		int measuringUserIndex = getMeasuringUserIndex();
		if (-1 != measuringUserIndex) {
			reportUser = mUsersList.get(measuringUserIndex);
		}
		historyData = (HistoryData) ReflectUtils.copyDiffProperties(historyData, reportUser);
		historyData.setMcId(ActionConstants.MAC_ID);
		historyData.setUserId(ActionConstants.USER_ID);

		String ownerId = reportUser.getOwnerId();
		// The id is built from the reporting user's ownerId, not from the visible page.
		historyData.setId(getDataId(ownerId));

		// Report time is the phone's clock at send time, not the time of the reading.
		reportTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		historyData.setReportTimeStr(reportTime);
		List<HistoryData> list = new ArrayList<>();
		list.add(historyData);
		reportInfo.put("data", list);
		String body = new Gson().toJson(reportInfo);
		reportStatusRequest(body);
	}

	/**
	 * Posts one JSON body. A success whose code is "0" becomes message 13; any other outcome
	 * becomes 44, which only dismisses the loading dialog.
	 */
	private void reportStatusRequest(String body) {
		ReportStatusTask task = new ReportStatusTask();
		task.setId(ReportStatusTaskID);
		task.setHeadersTypeAndParamBody(2, body);

		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(final SuningNetTask<T> task, final SuningNetResult result) {
				if (ReportStatusTaskID == task.getId()) {
					if (result.isSuccess()) {
						String data = (String) result.getData();
						parseReportStatusResp(data);
					} else {
						LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
								+ result.getErrorMessage());
						// The error text goes as message 44.
						sendMsg(result.getErrorMessage(), 44);
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * Skips the query when either the MAC or ownerId is empty. Otherwise it posts
	 * {"mcId":mac,"ownerId":ownerId}.
	 */
	private void queryWeekSummary(String mac, String ownerId) {
		if(TextUtils.isEmpty(mac) || TextUtils.isEmpty(ownerId)){
			return;
		}
		Map<String, Object> queryInfo = new HashMap<>();
		queryInfo.put("mcId", mac);
		queryInfo.put("ownerId", ownerId);
		try {
			// mId tags the reply with the owner; a non-numeric ownerId leaves mId holding the
			// previous owner's value.
			mId = Integer.valueOf(ownerId);
		} catch (NumberFormatException e){
		}
		String body = new Gson().toJson(queryInfo);
		queryWeekSummaryRequest(body);
	}

	private void queryWeekSummaryRequest(String body) {
		// Captures the owner now, because another query may overwrite mId before this reply
		// arrives.
		final int requestOwnerId = mId;
		QueryWeekSummaryTask task = new QueryWeekSummaryTask();
		task.setId(QueryWeekSummaryTaskID);
		task.setHeadersTypeAndParamBody(2, body);

		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(final SuningNetTask<T> task, final SuningNetResult result) {
				if (QueryWeekSummaryTaskID == task.getId()) {
					// Restores this request's owner so sendQueryWeekSummaryMsg, which reads mId
					// into arg1, labels the reply correctly.
					mId = requestOwnerId;
					if (result.isSuccess()) {
						String data = (String) result.getData();
						parseQueryWeekSummaryResp(data);
					} else {
						LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
								+ result.getErrorMessage());
						sendQueryWeekSummaryMsg(result.getErrorMessage(), 44);
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * The arguments are weight, fat, hydration, bone, kcal and muscle, in that order. Negative
	 * values are clamped to 0. All values except kcal (data5) are stored divided by 10, for
	 * example 123 becomes "12.3". The list entry is updated, and mCurrentUser too when the reading
	 * belongs to the visible page, but only the visible page is redrawn.
	 */
	private void updateCurrentUserInfo(int data1, int data2, int data3, int data4, int data5, int data6) {
		LogX.d(TAG, "updateCurrentUserInfo data1 = " + data1 + "data2 = " + data2 + "data3 = " + data3
				 + "data4 = " + data4 + "data5 = " + data5 + "data6 = " + data6);
		if (data1 < 0) {
			data1 = 0;
		}
		if (data2 < 0) {
			data2 = 0;
		}
		if (data3 < 0) {
			data3 = 0;
		}
		if (data4 < 0) {
			data4 = 0;
		}
		if (data5 < 0) {
			data5 = 0;
		}
		if (data6 < 0) {
			data6 = 0;
		}
		// Clamping happens first, but with no users nothing is stored or redrawn.
		if (null == mUsersList || mUsersList.size() <= 0) {
			return;
		}
		int measuringUserIndex = getMeasuringUserIndex();
		LogX.d("updateCurrentUserInfo", "measuringUserIndex = " + measuringUserIndex + "mmCurrentPageIndex = " + mCurrentPageIndex);
		// A matched user that isn't on the visible page is updated only in the list; mCurrentUser
		// is left alone.
		if (-1 != measuringUserIndex) {
			mUsersList.get(measuringUserIndex).updateData(String.valueOf((float) data1 / 10), String.valueOf((float) data2 / 10),
					String.valueOf((float) data3 / 10), String.valueOf((float) data4 / 10), String.valueOf(data5),
					String.valueOf((float) data6 / 10));
			if (measuringUserIndex == mCurrentPageIndex) {
				mCurrentUser.updateData(String.valueOf((float) data1 / 10), String.valueOf((float) data2 / 10),
						String.valueOf((float) data3 / 10), String.valueOf((float) data4 / 10), String.valueOf(data5),
						String.valueOf((float) data6 / 10));
			}
		} else {
			// An unmatched reading is credited to the visible page, so the redraw below always
			// runs in that case.
			measuringUserIndex = mCurrentPageIndex;
			mUsersList.get(mCurrentPageIndex).updateData(String.valueOf((float) data1 / 10), String.valueOf((float) data2 / 10),
					String.valueOf((float) data3 / 10), String.valueOf((float) data4 / 10), String.valueOf(data5),
					String.valueOf((float) data6 / 10));
			mCurrentUser.updateData(String.valueOf((float) data1 / 10), String.valueOf((float) data2 / 10),
					String.valueOf((float) data3 / 10), String.valueOf((float) data4 / 10), String.valueOf(data5),
					String.valueOf((float) data6 / 10));
		}
		// 只刷新当前页所显示的用户
		if(mCurrentPageIndex == measuringUserIndex) {
			LogX.d("updateCurrentUserInfo", "mCurrentPageIndex == measuringUserIndex "+measuringUserIndex);
			// Skips fragment access once the activity is finishing.
			if (!isFinishing()) {
				FatScaleUserInfoFragment fragment = (FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
						measuringUserIndex);
				fragment.updateUserInfo(mUsersList.get(measuringUserIndex),true);
			}
		}
	}

	private BleSDK.OnSendDataCommunListener onSendDataCommunListener = new BleSDK.OnSendDataCommunListener() {
		@Override
		public void OnListener() {
			LogX.i(TAG, "setOnSendDataCommunListener");
			// Drops previously collected history records each time the SDK calls this listener.
			mHistoryMeasureDatas.clear();
		}
	};

	private BleSDK.OnSendDataCommnuEndListener onSendDataCommnuEndListener = new BleSDK.OnSendDataCommnuEndListener() {
		@Override
		public void OnListener() {
			LogX.i(TAG, "setOnSendDataCommnuEndListener");
		}
	};

	/**
	 * Guards unregisterSDK in onDestroy so an SDK that was never started is not stopped.
	 */
	private boolean hasInitiialedSDK = false;

	/**
	 * Guards unregisterReceiver in onDestroy.
	 */
	private boolean hasRegiseterBluetooth = false;

	/**
	 * Starts the SDK and wires all callbacks. It runs at startup when Bluetooth is already on, and
	 * again on each STATE_ON broadcast.
	 */
	private void registerSDK() {
		hasInitiialedSDK = true;
		bleSDK.InitSDK(this);
		// Connection starts only once the SDK reports its service ready; an exception thrown by
		// Connect there is swallowed.
		bleSDK.setOnInitService(new BleSDK.OnInitService() {
			@Override
			public void OnInitService() {
				LogX.i(TAG, "OnInitService ActionConstants.MAC_ID " + ActionConstants.MAC_ID);
				try {
					bleSDK.Connect(ActionConstants.MAC_ID);
				} catch (Exception e) {

				}
			}
		});
		bleSDK.setOnConnectState(mOnConnectState);
		bleSDK.setOnMeasure(mOnMeasure);
		bleSDK.setOnSendFatTestListener(mOnSendFatTestListener);
		bleSDK.setOnSendDataCommunListener(onSendDataCommunListener);
		bleSDK.setOnSendDataCommnuEndListener(onSendDataCommnuEndListener);
		LogX.d(TAG, "蓝牙已经开启，初始化香山SDK，搜索连接中");
	}

	/**
	 * Disconnects before stopping the SDK; failures are only logged so teardown continues.
	 */
	private void unregisterSDK() {
		try {
			bleSDK.Disconnect();
			bleSDK.stopSDK(DrarebexMainActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads the profile sent to the scale. Integer.valueOf throws NumberFormatException on a
	 * non-numeric serial or height, and age is worked out from the birthday.
	 */
	private void initUserInfo(UserInfo userInfo){
		mSerialNum = Integer.valueOf(userInfo.getSerialNum());
		mSex = userInfo.getGender();
		mHeight = Integer.valueOf(userInfo.getHeight());
		mAge = DateUtil.getMyAge(userInfo.getBirthday());
	}

	@Override
	public void initTitleViews() {
		super.initTitleViews();
		String title = ActionConstants.TITLE;
		// Uses a built-in title when ActionConstants.TITLE is null or empty.
		if (title == null || title.isEmpty()) {
			title = "香山健康秤";
		} else {
			title = ActionConstants.TITLE;
		}
		mTitleFragment.setTitle(title);
	}

	@Override
	public void initData() {
		super.initData();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered before the enable request so the STATE_ON broadcast that follows user
		// approval starts the SDK.
		registerReceiver(mGattUpdateReceiver, intentFilter);
		hasRegiseterBluetooth = true;
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_SHORT).show();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 2; the SDK is not started here but by the receiver once the adapter
				// reports STATE_ON.
				startActivityForResult(enableBtIntent, 2);
			} else {
				registerSDK();
			}
		}
		// Dismissed when the user list arrives (message 12) or on any message 44.
		mLoadUserProgressDialog = new LoadUserProgressDialog(this);
		mLoadUserProgressDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (hasInitiialedSDK) {
			unregisterSDK();
		}
		// The receiver is unregistered once and then nulled, so a repeated call skips it.
		if (null != mGattUpdateReceiver && hasRegiseterBluetooth) {
			unregisterReceiver(mGattUpdateReceiver);
			mGattUpdateReceiver = null;
		}
	}

	/**
	 * Moves the active user to the selected page and refreshes that page's arrows and
	 * weekly-summary badge.
	 */
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		mCurrentPageIndex = position;
		mCurrentUser = mUsersList.get(position);
		LogX.i(TAG, "mCurrentPageIndex = " + mCurrentPageIndex);
		int mmSize = mUsersList.size();
		if (mCurrentPageIndex < mmSize) {
			// The new page's profile goes to the scale only while disconnected. While connected
			// the scale keeps the previous profile and mSerialNum.
			if (!isBlueToothConnected && hasInitiialedSDK) {
				bleSDK.Connect(ActionConstants.MAC_ID);
				initUserInfo(mUsersList.get(mCurrentPageIndex));
				bleSDK.SendTestFatInfo(mHeight, mAge, mSex, mSerialNum);
				LogX.i(TAG, "mSerialNum = "+mSerialNum);
			}

			((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
					mCurrentPageIndex)).stopWeightAnim();

			// The last page hides its right arrow, otherwise page 0 hides its left one; with one
			// user only the right arrow is hidden.
			if (mCurrentPageIndex == (mmSize - 1)) {
				((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
						mCurrentPageIndex)).hideRightArrow(true);
			} else if (mCurrentPageIndex == 0) {
				((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
						mCurrentPageIndex)).hideLeftArrow(true);
			}
			String ownerId = mUsersList.get(mCurrentPageIndex).getOwnerId();
			// Queries only owners with no cached reply.
			if(!mUserWeekSummaryMap.containsKey(ownerId)){
				queryWeekSummary(ActionConstants.MAC_ID, ownerId);
			}
			// Runs before the reply arrives, so an uncached owner's badge shows false until
			// QUERY_WEEK_SUCCESS updates it.
			updateWeekSummaryVisibility(ownerId);

		}
	}

	/**
	 * Always acts on the visible page's fragment; an owner with no cached reply gets false.
	 */
	private void updateWeekSummaryVisibility(String ownerId) {
		if(mUserWeekSummaryMap.containsKey(ownerId)){
			FatScaleUserInfoFragment fragment = ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
					mViewPagerUsersInfo, mCurrentPageIndex));
			fragment.setHasWeightHonorData(mUserWeekSummaryMap.get(ownerId));
		} else {
			FatScaleUserInfoFragment fragment = ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
					mViewPagerUsersInfo, mCurrentPageIndex));
			fragment.setHasWeightHonorData(false);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The user list arrived: rebuild the pager and resend nothing to the scale, but reload the
		// profile fields.
		case 12:
			// 用户列表查询成功
			if (null != mLoadUserProgressDialog) {
				mLoadUserProgressDialog.dismiss();
			}
			if (msg.obj == null || isFinishing()) {
				return;
			}

			UserInfoList userInfoList = (UserInfoList) msg.obj;
			if (userInfoList.getData() == null || userInfoList.getData().size() <= 0) {

                // The first empty list opens user creation and marks the list for reload; a second
                // empty list closes the activity.
                if (isCreateUserFirst) {
                    finish();
                } else {
                    isCreateUserFirst = true;
                    isNeedReloadUsers = true;
                    Intent intent = new Intent(this, UserNewActivity.class);
                    intent.putExtra("isFrom", "DrarebexMainActivity");
                    startActivity(intent);
                }
				return;
			}

			mUsersList.clear();
			mUsersList.addAll(userInfoList.getData());

			// Keeps the page index inside a shorter list: index 3 with 2 users becomes 1.
			if(mCurrentPageIndex >= mUsersList.size()){
				mCurrentPageIndex = mUsersList.size() - 1;
			}

			if(null == mCurrentUser){
				if (mUsersList.size() > mCurrentPageIndex) {
					mCurrentUser = mUsersList.get(mCurrentPageIndex);
				}
			}

			mFragmentStatePagerAdapter.setUserList(mUsersList);
			mFragmentStatePagerAdapter.notifyDataSetChanged();

			if(null != mCurrentUser){
				updateCurrentUserIndex(mCurrentUser);
			}

			// Re-reads mCurrentUser from the new list at the current index, so it points at a
			// freshly loaded object rather than one from the old list.
			mCurrentUser = mUsersList.get(mCurrentPageIndex);
			initUserInfo(mCurrentUser);

			mViewPagerUsersInfo.setCurrentItem(mCurrentPageIndex);
			if (!isFinishing()) {
				FatScaleUserInfoFragment userInfoFragment = (FatScaleUserInfoFragment) mFragmentStatePagerAdapter
						.instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex);
				userInfoFragment.updateUserInfo(mCurrentUser,false);

				// Same arrow rule as onPageSelected: the last page hides the right arrow first.
				if (mCurrentPageIndex == (mUsersList.size() - 1)) {
					userInfoFragment.hideRightArrow(true);
				} else if (mCurrentPageIndex == 0) {
					userInfoFragment.hideLeftArrow(true);
				}
			}

			String ownerId = mCurrentUser.getOwnerId();
			if(!mUserWeekSummaryMap.containsKey(ownerId)){
				queryWeekSummary(ActionConstants.MAC_ID, ownerId);
			}
			break;
		// Report accepted: stops the animation and shows the reportTime stored by updateUser, or
		// an empty value after an exception reading.
		case 13:
			// 上报测量数据成功
            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
                    mCurrentPageIndex)).stopWeightAnim();
			((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo,
					mCurrentPageIndex)).updateWeightDay(reportTime);
			break;
		// Any failure of the user list, a report or a summary only dismisses the loading dialog.
		case 44:
			if(null != mLoadUserProgressDialog){
				mLoadUserProgressDialog.dismiss();
			}
			break;
		case QUERY_WEEK_SUCCESS:
			int id = msg.arg1;
			// arg1 is the owner id taken from mId; replies with no positive id are ignored.
			if(null != msg.obj && id > 0){
				WeekSummary summary = (WeekSummary) msg.obj;
				if(null != summary.getData()){
					// The cache key is the parsed id as a decimal string, the same text the
					// ownerId lookups use when ownerId is plain digits.
					mUserWeekSummaryMap.put(id + "", true);
					mUserWeekDataMap.put(id + "", summary.getData());
					updateWeekSummaryVisibility(id + "");
				} else {
					// A reply without data is cached as false, so that owner is not queried again.
					mUserWeekSummaryMap.put(id + "", false);
				}
			}
			break;
		case QUERY_WEEK_FAIL:
			LogX.d(TAG, "无数据");
			break;
		default:
			break;
		}
	}

	@Override
	public void startFamilyMembersActivity() {
		super.startFamilyMembersActivity();
		// The base call always runs, but the family screen opens only when users are loaded, with
		// request code 100.
		if (null == mUsersList || mUsersList.size() <= 0) {
			return;
		}
		Intent intent = new Intent(this, FamilyMembersActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * Tags each week-summary message with mId in arg1, so callers must set mId to the right owner
	 * first.
	 */
	public void sendQueryWeekSummaryMsg(Object obj, int what) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = mId;
		mHandler.sendMessage(msg);
	}

	/**
	 * Gson gives null for a null or empty body, which goes as failure 44; only code "0" counts as
	 * success and becomes message 13.
	 */
	private void parseReportStatusResp(String data) {
		ResBaseCommon resBaseCommon = new Gson().fromJson(data, ResBaseCommon.class);
		if (resBaseCommon != null) {
			if ("0".equals(resBaseCommon.getCode())) {
				sendMsg(resBaseCommon, 13);

			} else {
				sendMsg(resBaseCommon.getMsg(), 44);
			}
		} else {
			sendMsg(null, 44);
		}
	}

	/**
	 * Same rule as parseReportStatusResp, but the message carries the owner tag in arg1.
	 */
	private void parseQueryWeekSummaryResp(String data) {
		WeekSummary resBaseCommon = new Gson().fromJson(data, WeekSummary.class);
		if (resBaseCommon != null) {
			if ("0".equals(resBaseCommon.getCode())) {
				sendQueryWeekSummaryMsg(resBaseCommon, QUERY_WEEK_SUCCESS);

			} else {
				sendQueryWeekSummaryMsg(resBaseCommon.getMsg(), 44);
			}
		} else {
			sendQueryWeekSummaryMsg(null, 44);
		}
	}

}
