/*
 * Drives the main screen for a Bluetooth body-fat scale. Message 12 delivers the user list, which
 * fills the pager and binds IcomeonBluetoothLeService; the service then syncs the users and
 * connects to the scale. Scale broadcasts show live and final readings on the pager fragments.
 * Stored history records are uploaded, and a successful upload (message 13) re-syncs the displayed
 * user. Weekly summaries are fetched once per owner and cached. Shared state is mUsersList plus
 * two indexes: mCurrentPageIndex is the page on screen and mCurrentUserIndex is the user being
 * synced with the scale.
 */
package com.mivaro.bluetooth.icomeonfatscale.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.mivaro.bluetooth.icomeonfatscale.bean.BodyFatData;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.icomeonfatscale.bean.WeekSummary;
import com.mivaro.bluetooth.icomeonfatscale.bleprofile.IcomeonBluetoothLeService;
import com.mivaro.bluetooth.senssunfatscale2.utils.ReflectUtils;
import com.mivaro.bluetooth.commonfatscale.view.LoadUserProgressDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcomeonMainActivity extends FatScaleBaseMainActivity {
    private static final String TAG = "IcomeonMainActivity";
    /**
     * Handler codes for the weekly-summary replies; the user-list load and upload-success replies
     * use the literal codes 12 and 13 in handleMessage.
     */
    private static final int QUERY_WEEK_SUCCESS = 14;
    private static final int QUERY_WEEK_FAIL = 15;
    private IcomeonBluetoothLeService mBluetoothLeService;
    private boolean isBlueToothConnected = false;
    /**
     * Set by the first live reading and cleared by the final reading, a disconnect or a history
     * batch; while it is set, setCurrentUser will not switch the synced user.
     */
    private boolean isWeighting = false;
    /**
     * Makes an empty user list open UserNewActivity only once; a second empty result finishes the
     * activity.
     */
    private boolean isCreateUserFirst = false;
    /**
     * Keyed by owner id as a string. Absent means not yet answered, so a failed query is retried
     * on the next page visit. True means summary data was returned, and false means the reply had
     * no data.
     */
    private Map<String, Boolean> mUserWeekSummaryMap = new HashMap<String, Boolean>();
    /**
     * Set once the receiver is registered so onDestroy only unregisters a registered receiver,
     * since unregisterReceiver throws IllegalArgumentException for an unknown one.
     */
    private boolean hasInitialedBlueTooth = false;
    /**
     * Set only when bindService succeeds, so onDestroy unbinds only a live binding.
     */
    private boolean isServiceBound = false;
    /**
     * 当前蓝牙同步的用户在可滑动的列表中的位置
     */
    private int mCurrentUserIndex = 0;
    /**
     * Besides the adapter state change, the filter takes the service's custom actions. The
     * receiver acts on connected, disconnected, EXTRA_DATA and EXTRA_DATA_HISTORY, and ignores
     * services-discovered and data-available.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.mivaro.bluetooth.contecihealth.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.mivaro.bluetooth.contecihealth.ble.EXTRA_DATA");
        intentFilter.addAction("com.mivaro.bluetooth.contecihealth.ble.EXTRA_DATA_HISTORY");
        return intentFilter;
    }
    @Override
    public void initData() {
        super.initData();
        // From API 33 the not-exported flag stops broadcasts from other apps from reaching this
        // receiver; older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        hasInitialedBlueTooth = true;
        // Asks the user to turn Bluetooth on with request code 2; onActivityResult here handles
        // only code 100, so this result goes only to the superclass.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
        // The dialog stays up until message 12 delivers the user list and dismisses it.
        mLoadUserProgressDialog = new LoadUserProgressDialog(IcomeonMainActivity.this);
        mLoadUserProgressDialog.show();
    }
    @Override
    public void initTitleViews() {
        super.initTitleViews();
        String title = null;
        // A non-empty configured title wins; a null or empty one falls back to the built-in name.
        if (null != ActionConstants.TITLE && !ActionConstants.TITLE.isEmpty()) {
            title = ActionConstants.TITLE;
        } else {
            title = "沃莱健康秤";
        }
        mTitleFragment.setTitle(title);
    }
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            // Only STATE_ON and STATE_OFF toggle the Bluetooth-off overlay; the turning-on and
            // turning-off states leave it as it is.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (null != mBluetoothAdapter
                        && BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState()) {
                    mBluetoothOffView.setVisibility(View.GONE);
                }
                if (null != mBluetoothAdapter
                        && BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
                    mBluetoothOffView.setVisibility(View.VISIBLE);
                }
            }
            if ("com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_CONNECTED".equals(action)) {
                isBlueToothConnected = true;
                Toast.makeText(IcomeonMainActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
            } else if ("com.mivaro.bluetooth.contecihealth.ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                isBlueToothConnected = false;
                isWeighting = false;
                if (!isFinishing()) {
                    ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
                            mViewPagerUsersInfo, mCurrentUserIndex)).stopWeightAnim();
                    ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
                            mViewPagerUsersInfo, mCurrentPageIndex)).stopWeightAnim();
                    UserInfo info = mUsersList.get(mCurrentUserIndex);
                    if (null != info) {
                        ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
                                mViewPagerUsersInfo, mCurrentUserIndex)).updateUserInfo(info, true);
                    }
                }
                Toast.makeText(IcomeonMainActivity.this, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
            } else if ("com.mivaro.bluetooth.contecihealth.ble.EXTRA_DATA".equals(action)) {
                // Live reading from the scale; the "over" extra marks the final one of a weighing.
                isWeighting = true;
                LogX.d(TAG, "measuring data");
                UserInfo bodyFatData = intent
                        .getParcelableExtra("data");
                if (bodyFatData != null) {
                    // A zero weight in data1 is ignored entirely, even when it carries the "over"
                    // flag.
                    if (bodyFatData.getData1() == 0) {
                        return;
                    }
                    if (!isFinishing()) {
                        UserInfo info = mUsersList.get(mCurrentUserIndex);
                        // The live weight and time are written to newInfo, a fresh UserInfo filled
                        // from the stored user. Only the final reading below is merged into the
                        // entry in mUsersList.
                        UserInfo newInfo = new UserInfo();
                        newInfo = (UserInfo) ReflectUtils.copyProperties(newInfo, info);
                        newInfo.setData1(bodyFatData.getData1() + "");
                        // 设置实时测量时的测量时间
                        newInfo.setReportTime(DateUtil.format(new Date(),
                                "yyyy-MM-dd HH:mm:ss"));
                        LogX.d(TAG, "mCurrentUserIndex = " + mCurrentUserIndex);
                        LogX.d(TAG, "mCurrentPageIndex = " + mCurrentPageIndex);
                        ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
                                mViewPagerUsersInfo, mCurrentUserIndex)).updateUserInfo(newInfo,
                                true);
                        ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
                                mViewPagerUsersInfo, mCurrentUserIndex)).startWeightAnim();
                    }
                    // On the final reading with a nonzero data2, the full result is merged into
                    // the stored user and redrawn. In every final case, weighing ends and the
                    // animation stops.
                    if (intent.getBooleanExtra("over", false)) {
                        if (!isFinishing() && bodyFatData.getData2() != 0) {
                            UserInfo info = mUsersList.get(mCurrentUserIndex);
                            info = (UserInfo) ReflectUtils.copyProperties(info, bodyFatData);
                            if (!isFinishing()) {
                                ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                                        .instantiateItem(mViewPagerUsersInfo, mCurrentUserIndex))
                                        .updateUserInfo(info, true);
                            }
                        }
                        isWeighting = false;
                        if (!isFinishing()) {
                            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                                    .instantiateItem(mViewPagerUsersInfo, mCurrentUserIndex))
                                    .stopWeightAnim();
                        }
                    }
                }
            } else if ("com.mivaro.bluetooth.contecihealth.ble.EXTRA_DATA_HISTORY".equals(action)) {
                // A batch of stored records from the scale; upDateHistory uploads it and writes
                // the synced user's record back into mUsersList.
                ArrayList<BodyFatData> bodyFatDatas = (ArrayList<BodyFatData>) intent
                        .getSerializableExtra("data");
                if (null != bodyFatDatas) {
                    upDateHistory(bodyFatDatas);
                }
                isWeighting = false;
            }
        }
    };
    /**
     * Bound from message 12 once the user list exists. On connect the service gets the list and
     * the displayed index, starts syncing, then connects to the configured MAC; if initialize
     * fails, the activity closes.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((IcomeonBluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                LogX.e(TAG, "------Unable to initialize Bluetooth");
                finish();
                return;
            }
            LogX.e(TAG, "------onServiceConnected Bluetooth");
            mBluetoothLeService.setmUsersList(mUsersList, mCurrentPageIndex);
            mBluetoothLeService.startSync(mUsersList, mCurrentPageIndex);
            mBluetoothLeService.connect(ActionConstants.MAC_ID);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so setCurrentUser, which requires a non-null service, does nothing until the
            // service is bound again.
            mBluetoothLeService = null;
        }
    };
    /**
     * Runs the replies posted through mHandler: weekly summary (14, 15), user list (12) and upload
     * success (13); any other code reaches default and is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {// 根据msg.what来处理相应的业务
            case QUERY_WEEK_SUCCESS:
                // arg1 holds the owner id the query was made for, set from mId by
                // sendQueryWeekSummaryMsg; the userId > 0 check rejects a missing id, which is the
                // initial 0.
                int userId = msg.arg1;
                if (null != msg.obj && userId > 0) {
                    WeekSummary resultData = (WeekSummary) msg.obj;
                    if (resultData.getData() != null) {
                        // Caches the week data for the summary view and refreshes the summary flag
                        // on the displayed page.
                        mUserWeekSummaryMap.put(userId + "", true);
                        mUserWeekDataMap.put(userId + "", resultData.getData());
                        updateWeekSummaryVisibility(userId + "");
                    } else {
                        mUserWeekSummaryMap.put(userId + "", false);
                    }
                }
                break;
            case QUERY_WEEK_FAIL:
                LogX.d(TAG, "无数据");
                break;
            // User list loaded: the loading dialog is dismissed whether or not the list is usable.
            case 12:
                if (null != mLoadUserProgressDialog) {
                    mLoadUserProgressDialog.dismiss();
                }
                if (null != msg.obj && !isFinishing()) {
                    UserInfoList resultData = (UserInfoList) msg.obj;
                    // With no users, the first time the screen opens user creation and sets
                    // isNeedReloadUsers; the second time it closes.
                    if (resultData.getData() == null || resultData.getData().size() <= 0) {
                        if (isCreateUserFirst) {
                            this.finish();
                        } else {
                            isCreateUserFirst = true;
                            isNeedReloadUsers = true;
                            Intent intent = new Intent(IcomeonMainActivity.this, UserNewActivity.class);
                            intent.putExtra("isFrom", "DrarebexMainActivity");
                            startActivity(intent);
                        }
                        return;
                    }
                    mUsersList.clear();
                    mUsersList.addAll(resultData.getData());
                    mFragmentStatePagerAdapter.setUserList(mUsersList);
                    mFragmentStatePagerAdapter.notifyDataSetChanged();
                    // Clamps the page to the last user, e.g. page 3 with two users becomes page 1.
                    if (this.mCurrentPageIndex >= mUsersList.size()) {
                        this.mCurrentPageIndex = mUsersList.size() - 1;
                    }
                    // A user chosen earlier, for example in FamilyMembersActivity, is kept;
                    // otherwise the user on the displayed page is taken.
                    if (this.mCurrentUser == null && mUsersList.size() > mCurrentPageIndex) {
                        this.mCurrentUser = mUsersList.get(mCurrentPageIndex);
                    }
                    if (null != mCurrentUser) {
                        updateCurrentUserIndex(mCurrentUser);
                    }
                    if (!isFinishing()) {
                        ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(
                                mViewPagerUsersInfo, mCurrentPageIndex)).updateUserInfo(
                                mCurrentUser, false);
                        // With a single user the index is both 0 and last, and only the right
                        // arrow is hidden because the checks are else-if.
                        if (mCurrentPageIndex == mUsersList.size() - 1) {
                            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                                    .instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex))
                                    .hideRightArrow(true);
                        } else if (mCurrentPageIndex == 0) {
                            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                                    .instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex))
                                    .hideLeftArrow(true);
                        }
                    }
                    String ownerId = mCurrentUser.getOwnerId();
                    if (!mUserWeekSummaryMap.containsKey(ownerId)) {
                        queryWeekSummary(ActionConstants.MAC_ID, ownerId);
                    } 
                    // The synced user starts as the displayed one; the service gets the same index
                    // when it connects.
                    mCurrentUserIndex = mCurrentPageIndex;
                    Intent intent = new Intent(this, IcomeonBluetoothLeService.class);
                    if (bindService(intent, mServiceConnection, BIND_AUTO_CREATE)) {
                        isServiceBound = true;
                    }
                }
                break;
            // Upload accepted with code "0". If the user changed pages while setCurrentUser was
            // blocked by weighing, the displayed page's user is synced now.
            case 13:
                if (null != msg.obj) {
                    if ("0".equals(((ResBaseCommon) msg.obj).getCode())) {
                        Toast.makeText(IcomeonMainActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                        if (mCurrentUserIndex != mCurrentPageIndex) {
                            setCurrentUser(mCurrentPageIndex);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Upload time of the latest history record. setCurrentUser stamps it on the user it syncs, and
     * it stays empty until the first upload.
     */
    private String reportTime = "";
    /**
     * Owner id of the most recent weekly-summary query, as a number; it becomes arg1 of the reply
     * message.
     */
    private int mId = 0;
    /**
     * Sends nothing when the MAC or owner id is empty; otherwise the body is a JSON object with
     * the keys mcId and ownerId.
     */
    private void queryWeekSummary(String mcId, String ownerId) {
        if (TextUtils.isEmpty(mcId) || TextUtils.isEmpty(ownerId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mcId", mcId);
        params.put("ownerId", ownerId);
        // 把对象转成jsonString
        Gson gson = new Gson();
        String body = gson.toJson(params);
        try {
            mId = Integer.valueOf(ownerId);
        } catch (NumberFormatException e) {
            // a non-numeric owner id keeps the previous mId
        }
        queryWeekSummaryRequest(body);
    }
    /**
     * Posts a reply to mHandler with the current mId as arg1, so handleMessage can tell which
     * owner the summary belongs to.
     */
    public void sendQueryWeekSummaryMsg(Object obj, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = mId;
        mHandler.sendMessage(msg);
    }
    public static final int QueryWeekSummaryTaskID = 1000;
    /**
     * @param body
     * @Description: 查询周报的网络请求
     */
    private void queryWeekSummaryRequest(String body) {
        QueryWeekSummaryTask member = new QueryWeekSummaryTask();
        // Captures the owner id at send time and restores it into mId before replying. A reply is
        // then tagged with its own owner even if a later query has changed mId.
        final int requestId = mId;
        member.setId(QueryWeekSummaryTaskID);
        member.setHeadersTypeAndParamBody(2, body);
        member.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task,
                    SuningNetResult result) {
                int id = task.getId();
                if (QueryWeekSummaryTaskID == id) {
                    mId = requestId;
                    if (result.isSuccess()) {
                        String data = (String) result.getData();
                        parseQueryWeekSummaryResp(data);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + result.getErrorCode()
                                + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        // Failures are posted with code 44, which handleMessage has no case for,
                        // so the owner stays absent from mUserWeekSummaryMap.
                        sendQueryWeekSummaryMsg(result.getErrorMessage(), 44);
                    }
                }
            }
        });
        member.execute();
    }
    /**
     * Code "0" posts the summary as QUERY_WEEK_SUCCESS; any other code posts its message text with
     * code 44. Gson returns null for empty input, which posts null with code 44.
     */
    private void parseQueryWeekSummaryResp(String resp) {
        Gson gson = new Gson();
        WeekSummary bean = gson.fromJson(resp, WeekSummary.class);
        if (bean != null) {
            if ("0".equals(bean.getCode())) {
                sendQueryWeekSummaryMsg(bean, QUERY_WEEK_SUCCESS);
            } else {
                sendQueryWeekSummaryMsg(bean.getMsg(), 44);
            }
        } else {
            sendQueryWeekSummaryMsg(null, 44);
        }
    }
    /**
     * @param currentIndex 当前用户在可滑动的列表中的位置
     * @描述：双号同步时更改蓝牙同步的当前页面的用户的顺序
     */
    private void setCurrentUser(int currentIndex) {
        if (null != mBluetoothLeService && null != mUsersList && mUsersList.size() > currentIndex) {
            if (!isWeighting) {
                mCurrentUserIndex = currentIndex;
                UserInfo currentUser = mUsersList.get(currentIndex);
                currentUser.setReportTime(reportTime);
                currentUser.setTempIndex(currentIndex);
                mBluetoothLeService.setmUsersList(mUsersList, currentIndex);
                mBluetoothLeService.syncInfo(1, currentUser);
            }
        }
    }
    /**
     * Each record's number is a 1-based slot in mUsersList. Number 1 maps to index 0; with three
     * users, number 4 gives index 3, which is out of range and skipped, as is any number of 0 or
     * less.
     */
    private void upDateHistory(ArrayList<BodyFatData> datas) {
        int size = datas.size();
        List<HistoryData> lists = new ArrayList<HistoryData>();
        Map<String, Object> upmap = new HashMap<>();
        HistoryData data = null;
        HistoryData currentData = null;
        for (int i = 0; i < size; i++) {
            BodyFatData data2 = datas.get(i);
            if (null != data2) {
                data = new HistoryData();
                int number = data2.getNumber();
                if (number <= 0)
                    continue;
                number = number - 1;
                if (number >= mUsersList.size())
                    continue;
                // Starts from the matching user's fields, then overwrites data1 to data7 with the
                // record's seven measurements, plus the device, account, record id and upload
                // time.
                data = (HistoryData) ReflectUtils.copyDiffProperties(data, mUsersList.get(number));
                data.setData1(data2.getWeight() + "");
                data.setData2(data2.getBfr() + "");
                data.setData3(data2.getVwc() + "");
                data.setData4(data2.getBm() + "");
                data.setData5(data2.getBmr() + "");
                data.setData6(data2.getRom() + "");
                data.setData7(data2.getAdc() + "");
                data.setMcId(ActionConstants.MAC_ID);
                data.setUserId(ActionConstants.USER_ID);
                data.setId(getDataId(data.getOwnerId()));
                // Recomputed for every record, so the field ends up holding the time given to the
                // last record added.
                reportTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                data.setReportTimeStr(reportTime);
                lists.add(data);
                // Keeps the synced user's record so it can be copied back into mUsersList once the
                // upload is under way.
                if (number == mCurrentUserIndex) {
                    currentData = data;
                }
            }
        }
        // Request body is {"data": [...]}; it is sent even when every record was skipped and the
        // list is empty.
        upmap.put("data", lists);
        Gson gson1 = new Gson();
        String body = gson1.toJson(upmap);
        ReportStatusTask task = new ReportStatusTask();
        task.setId(ReportStatusTaskID);
        task.setHeadersTypeAndParamBody(2, body);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task,
                    SuningNetResult result) {
                int id = task.getId();
                if (ReportStatusTaskID == id) {
                    if (result.isSuccess()) {
                        String data = (String) result.getData();
                        parseReportStatusResp(data);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + result.getErrorCode()
                                + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), 44);
                    }
                }
            }
        });
        task.execute();
        // The write-back happens right after the task is started, without waiting for the server's
        // reply.
        if (null != currentData) {
            ReflectUtils.copyDiffProperties(mUsersList.get(mCurrentUserIndex), currentData);
        }
    }
    /** 更新状态的网络请求任务ID */
    public static final int ReportStatusTaskID = 1000;
    /**
     * 解析更新状态接口返回的数据
     *
     * @param resp
     */
    private void parseReportStatusResp(String resp) {
        Gson gson = new Gson();
        ResBaseCommon bean = gson.fromJson(resp, ResBaseCommon.class);
        if (bean != null) {
            if ("0".equals(bean.getCode())) {
                sendMsg(bean, 13);
            } else {
                sendMsg(bean.getMsg(), 44);
            }
        } else {
            sendMsg(null, 44);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    /**
     * Opens the member list only when users exist; its result comes back with request code 100.
     */
    @Override
    public void startFamilyMembersActivity() {
        super.startFamilyMembersActivity();
        if (null != mUsersList && mUsersList.size() > 0) {
            Intent intent = new Intent(this, FamilyMembersActivity.class);
            startActivityForResult(intent, 100);
        }
    }
    /**
     * Always records the page index, but stops there if the index is outside the list. Otherwise
     * the page's user becomes current, the arrows are updated and a missing summary is requested.
     * The cached flag is applied, and the scale sync is moved to this user if no weighing is
     * running.
     */
    @Override
    public void onPageSelected(final int position) {
        mCurrentPageIndex = position;
        LogX.i(TAG, "mCurrentPageIndex = " + mCurrentPageIndex);
        if (mCurrentPageIndex >= mUsersList.size())
            return;
        mCurrentUser = mUsersList.get(mCurrentPageIndex);
        if (null != mCurrentUser) {
            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex)).stopWeightAnim();
            if (mCurrentPageIndex == mUsersList.size() - 1) {
                ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter.instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex)).hideRightArrow(true);
            } else if (mCurrentPageIndex == 0) {
                ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                        .instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex)).hideLeftArrow(true);
            }
            String userId = mUsersList.get(mCurrentPageIndex).getOwnerId();
            if (!mUserWeekSummaryMap.containsKey(userId)) {
                queryWeekSummary(ActionConstants.MAC_ID, mUsersList.get(mCurrentPageIndex).getOwnerId());
            }
            // Shows the cached flag at once; a query started just above updates it when its reply
            // arrives.
            updateWeekSummaryVisibility(userId);
            setCurrentUser(position);
        }
    }
    /**
     * @param userId 同步用户ID
     * @描述：更新成长报告的显示
     */
    private void updateWeekSummaryVisibility(String userId) {
        if (mUserWeekSummaryMap.containsKey(userId)) {
            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                    .instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex)).setHasWeightHonorData(mUserWeekSummaryMap.get(userId));
        } else {
            ((FatScaleUserInfoFragment) mFragmentStatePagerAdapter
                    .instantiateItem(mViewPagerUsersInfo, mCurrentPageIndex)).setHasWeightHonorData(false);
        }
    }
    @Override
    public void wifiNetworkConnected() {
    }
    @Override
    public void mobileNetworkConnected() {
    }
    @Override
    public void noNetwork() {
        Toast.makeText(IcomeonMainActivity.this, "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
    }
    /**
     * Unregisters only a registered receiver and unbinds only a live binding; both references are
     * dropped afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mGattUpdateReceiver && hasInitialedBlueTooth) {
            unregisterReceiver(mGattUpdateReceiver);
        }
        mGattUpdateReceiver = null;
        if (isServiceBound) {
            unbindService(mServiceConnection);
            isServiceBound = false;
        }
        mBluetoothLeService = null;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * A member picked in FamilyMembersActivity becomes mCurrentUser. The next user-list load keeps
     * it instead of taking the displayed page's user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mCurrentUser = data.getParcelableExtra("userinfo");
        }
    }
}
