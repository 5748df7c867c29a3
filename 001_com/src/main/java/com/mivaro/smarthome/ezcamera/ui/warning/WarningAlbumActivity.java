/*
 * Shows a device's motion-alarm recordings from the cloud SDK in a sticky-header grid, and lets
 * the user select items to delete or mark as read. requestData starts AlarmMessageAsyncTask, which
 * loads the last week of alarms and builds a fresh adapter; the adapter's callbacks then fill the
 * shared selection list that the delete and mark-read buttons read. DeleteAlarmMessageTask and
 * CheckAlarmInfoTask send the selected alarm ids to the SDK off the main thread, then update the
 * adapter and the status layout. A local broadcast lets another screen remove a single alarm from
 * this grid, and onDestroy cancels all three tasks and unregisters that receiver.
 */
package com.mivaro.smarthome.ezcamera.ui.warning;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.smarthome.ezcamera.util.EZOpenSDKManager;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 告警相册控制器
 */
public class WarningAlbumActivity extends RootActivity {

    /**
     * Action of the local broadcast that initReceivce listens for; the sender puts the removed
     * EZAlarmInfo under the "delete_album" extra.
     */
    public static final String DELETE_WARNING_ALBUM_ACTION = "com.mivaro.smarthome."
            + "ezcamera.ui.warning.WarningAlbumActivity.DELETE_WARNING_ALBUM_ACTION";

    /**
     * 错误码
     */
    private static final int ERROR_WEB_NO_DATA = 99998;
    /**
     * Sentinel stored in each task's mErrorCode before the work runs; any other value after
     * doInBackground means a failure happened and onError should report it.
     */
    private static final int ERROR_WEB_NO_ERROR = 100000;

    /**
     * 最大选择数量
     */
    public static final int MAX_SELECT_COUNT = 10;

    /**
     * Switches between the request, content, no-data and failure views that wrap the grid.
     */
    private StatusSwitchLayout mStatusSwitchLayout;
    private StickyGridHeadersGridView mGridView;
    /**
     * Rebuilt on every successful load, so it is null until the first load succeeds; every handler
     * that uses it checks for null or runs after a load.
     */
    private WarningAlbumStickyGridAdapter mAdapter;
    private TextView mAllSelectText;
    private TextView mEditAlbumText;

    private Button mMarkReadButton;
    private View mDeleteView;
    private Button mDeleteButton;
    /**
     * Serial passed to every SDK query; read from the launching intent in initData.
     */
    private String mDeviceSerial;
    private SmartDeviceInfo mSmartDeviceInfo;

    /**
     * At most one mark-read request runs at a time: each new one cancels and replaces this
     * reference first.
     */
    private CheckAlarmInfoTask mCheckAlarmInfoTask;
    private AlarmMessageAsyncTask mAlarmMessageAsyncTask;
    private DeleteAlarmMessageTask mDeleteAlarmMessageTask;
    /**
     * Current selection reported by the adapter; despite its name, both the delete flow and the
     * mark-read flow read their alarm ids from it.
     */
    private List<EZAlarmInfo> mDeleteEZAlarmInfoList;
    /**
     * Only startAnimForDeleteButton changes this, so the flag and the position of the bottom bar
     * stay in step.
     */
    private boolean isEditStatus = false;
    private ObjectAnimator mObjectAnimatorIn, mObjectAnimatorOut;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its children, and listeners need those
        // views, so the call order here matters.
        setContentView(R.layout.activity_warning_album);
        initTitleBar();
        initView();
        setListener();
        initData();
        initReceivce();
    }

    private void initTitleBar() {
        setSubPageTitle("移动告警");
        displayBackBtn(this);
    }

    private void initView() {
        mStatusSwitchLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.album_grid);
        mEditAlbumText = (TextView) findViewById(R.id.edit_tv);
        mAllSelectText = (TextView) findViewById(R.id.all_select_tv);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mMarkReadButton = (Button) findViewById(R.id.read_button);
        mDeleteButton = (Button) findViewById(R.id.delete_button);
        mStatusSwitchLayout.setContentView(mGridView);
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.no_video_image);
        mStatusSwitchLayout.getNoDataBtn().setText("暂无告警视频");
    }

    private void setListener() {
        mEditAlbumText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded there is nothing to select, so edit mode is not entered.
                if (mAdapter == null || mAdapter.isEmpty()) {
                    return;
                }
                switchEditStatus();
            }
        });
        mAllSelectText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.selectAllAlbumList();
                }
            }
        });
        // 删除视频
        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog(
                    R.string.confirm_delete_warning_video, R.string.confirm, R.string.common_dialog_cancel_btn,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards the case where the dialog is confirmed while nothing is
                            // selected.
                            if (mDeleteEZAlarmInfoList == null || mDeleteEZAlarmInfoList.size() <= 0) {
                                return;
                            }
                            // The task takes plain alarm ids, so the selected objects are mapped
                            // to their ids here.
                            List<String> alarmIdList = new ArrayList<String>();
                            for (EZAlarmInfo info : mDeleteEZAlarmInfoList) {
                                alarmIdList.add(info.getAlarmId());
                            }
                            mDeleteAlarmMessageTask = new DeleteAlarmMessageTask();
                            mDeleteAlarmMessageTask.execute(alarmIdList);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            }
        });
        // 标记已读
        mMarkReadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog(
                    R.string.confirm_mark_read_warning_video, R.string.confirm, R.string.common_dialog_cancel_btn,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDeleteEZAlarmInfoList == null || mDeleteEZAlarmInfoList.size() <= 0) {
                                return;
                            }
                            List<String> alarmIdList = new ArrayList<String>();
                            for (EZAlarmInfo info : mDeleteEZAlarmInfoList) {
                                alarmIdList.add(info.getAlarmId());
                            }
                            // Cancels any earlier mark-read, including a single-item one started
                            // when an alarm was opened, before starting this bulk request.
                            if (mCheckAlarmInfoTask != null) {
                                mCheckAlarmInfoTask.cancel(true);
                                mCheckAlarmInfoTask = null;
                            }
                            // true means a bulk request: it shows a progress dialog and a success
                            // toast, which the single-item request does not.
                            mCheckAlarmInfoTask = new CheckAlarmInfoTask(true);
                            mCheckAlarmInfoTask.execute(alarmIdList);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            }
        });

        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure view retries the whole load and shows the request view while
                // it runs.
                mStatusSwitchLayout.showRequestLayout();
                requestData();
            }
        });
    }

    private void initData() {
        // Both extras come from the caller; the serial is required for the SDK query, and the
        // device info is only forwarded to the detail screen.
        mDeviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        mSmartDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
        requestData();
    }

    private void initReceivce() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removes the alarm another screen deleted, so this grid stays in sync without a
                // reload.
                EZAlarmInfo alarmInfo = (EZAlarmInfo) intent.getParcelableExtra("delete_album");
                if (mAdapter != null) {
                    mAdapter.deleteAlbum(alarmInfo);
                    if (mAdapter.isEmpty()) {
                        mStatusSwitchLayout.showNoDataLayout();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DELETE_WARNING_ALBUM_ACTION);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private void requestData() {
        mAlarmMessageAsyncTask = new AlarmMessageAsyncTask();
        // true tells the task to load from page 0 rather than continue after the rows already
        // shown.
        mAlarmMessageAsyncTask.execute(true);
    }

    /**
     * 获取异常提示语
     */
    @Override
    protected String getErrorTip(int stringId, int errorCode) {
        StringBuilder sb = new StringBuilder();
        if (0 != errorCode) {
            // Looks for a string resource named after the code; for example, code 500 looks up
            // "error_code_500".
            int errorStringId = getResources().getIdentifier("error_code_" + errorCode,
                    "string", getPackageName());
            // getIdentifier returns 0 when no such resource exists, so the generic text is used
            // with the code appended, for example "<message> (500)".
            if (0 != errorStringId) {
                sb.append(getString(errorStringId));
            } else {
                sb.append(getString(stringId));
                sb.append(" (");
                sb.append(errorCode);
                sb.append(")");
            }
        } else {
            sb.append(getString(stringId));
        }
        return sb.toString();
    }

    /**
     * 切换编辑状态
     */
    private void switchEditStatus() {
        // Clicks are ignored while either slide animation runs, so a second tap cannot start an
        // opposite animation mid-slide.
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }
        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }
        if (mAdapter != null) {
            if (!isEditStatus) {
                mAllSelectText.setVisibility(View.VISIBLE);
                // The boolean argument tells the adapter whether to show selection checkboxes.
                mAdapter.notifyDataSetChanged(true);
                mEditAlbumText.setText(R.string.cancel);
                startAnimForDeleteButton(true);
            } else {
                mAllSelectText.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged(false);
                mEditAlbumText.setText(R.string.edit);
                startAnimForDeleteButton(false);
            }
        }
    }

    private void startAnimForDeleteButton(boolean flag) {
        // The flag is set before the animation starts, so a later toggle reads the new state even
        // while the bar is still moving.
        isEditStatus = flag;
        if (flag) {
            // Slides the bottom bar up from one full bar-height below its resting place to its
            // normal position over 300 ms.
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView, "translationY",
                    mDeleteView.getHeight(), 0);
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.interpolator.linear));
            mObjectAnimatorIn.start();
        } else {
            // The reverse slide pushes the bar down by its own height, which moves it off screen.
            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView, "translationY",
                    0, mDeleteView.getHeight());
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver so a later broadcast cannot reach this destroyed activity.
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }

        // Each running task is cancelled so its onPostExecute, which checks isCancelled, does not
        // touch views of a destroyed activity.
        if (mAlarmMessageAsyncTask != null) {
            mAlarmMessageAsyncTask.cancel(true);
            mAlarmMessageAsyncTask = null;
        }

        if (mDeleteAlarmMessageTask != null) {
            mDeleteAlarmMessageTask.cancel(true);
            mDeleteAlarmMessageTask = null;
        }

        if (mCheckAlarmInfoTask != null) {
            mCheckAlarmInfoTask.cancel(true);
            mCheckAlarmInfoTask = null;
        }
        super.onDestroy();
    }

    private class AlarmMessageAsyncTask extends AsyncTask<Boolean, Void, List<EZAlarmInfo>> {
        /**
         * Left at ERROR_WEB_NO_ERROR unless the network check or the SDK call fails.
         */
        private int mErrorCode = ERROR_WEB_NO_ERROR;

        @Override
        protected List<EZAlarmInfo> doInBackground(Boolean... params) {
            // Fails fast with the no-network code, without calling the SDK.
            if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                // no network
                mErrorCode = 120006;
                return null;
            }
            List<EZAlarmInfo> lst = null;
            try {
                // Builds a date window from 00:00:00 seven days before today up to 23:59:59 today;
                // for example, if today is the 10th, it runs from the 3rd at midnight to the end
                // of the 10th.
                Calendar start = Calendar.getInstance();
                // Resetting AM_PM makes the later hour-of-day values apply as a 24-hour time.
                start.set(Calendar.AM_PM, 0);
                start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                        start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                start.add(Calendar.DAY_OF_YEAR, -7);
                Calendar stop = Calendar.getInstance();
                stop.set(Calendar.AM_PM, 0);
                stop.set(stop.get(Calendar.YEAR), stop.get(Calendar.MONTH),
                        stop.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                // Pages hold 1000 items; a non-first load picks the page after the rows shown, for
                // example 2500 rows gives page 2. That branch reads mAdapter, so it needs a loaded
                // adapter.
                int page = params[0] ? 0 : mAdapter.getCount() / 1000;
                lst = EZOpenSDKManager.getOpenSDK().getAlarmList(mDeviceSerial, page, 1000, start, stop);
            } catch (BaseException e) {
                e.printStackTrace();
                ErrorInfo errorInfo = e.getErrorInfo();
                // Keeps the SDK's error code so onPostExecute can choose between the no-data view
                // and the failure view.
                mErrorCode = errorInfo.errorCode;
                LogUtil.debugLog("EM", errorInfo.toString());
                lst = null;
            }
            return lst;
        }

        @Override
        protected void onPostExecute(List<EZAlarmInfo> result) {
            if (isCancelled()) {
                return;
            }
            // A null list with no error code changes nothing on screen; only a recorded code leads
            // to onError.
            if (result == null) {
                if (mErrorCode != ERROR_WEB_NO_ERROR) {
                    onError(mErrorCode);
                }
                return;
            }
            // Replacing the adapter drops any earlier selection, so the grid shows exactly this
            // result.
            mAdapter = new WarningAlbumStickyGridAdapter(mContext, mDeviceSerial, result);
            mGridView.setAdapter(mAdapter);
            mAdapter.setOnClickListener(new WarningAlbumStickyGridAdapter.OnClickListener() {
                @Override
                public void onSelectMaxCount() {
                    displayToast(R.string.max_select_message_count);
                }

                @Override
                public void onSelectOperateImage(List<EZAlarmInfo> img) {
                    // The adapter passes its full current selection each time, so this list
                    // replaces the previous one; both action buttons are enabled only while it
                    // holds at least one item.
                    mDeleteEZAlarmInfoList = img;
                    if (mDeleteEZAlarmInfoList.size() > 0) {
                        mDeleteButton.setEnabled(true);
                        mMarkReadButton.setEnabled(true);
                    } else {
                        mDeleteButton.setEnabled(false);
                        mMarkReadButton.setEnabled(false);
                    }
                }

                @Override
                public void onStartMessageImageActivity(List<EZAlarmInfo> alarmLst, int pos) {
                    EZAlarmInfo ezAlarmInfo = alarmLst.get(pos);
                    // Opening an unread alarm marks it read in the background, without a dialog;
                    // the detail screen opens whether or not that request succeeds.
                    if (ezAlarmInfo.getIsRead() == 0) {
                        if (mCheckAlarmInfoTask != null) {
                            mCheckAlarmInfoTask.cancel(true);
                            mCheckAlarmInfoTask = null;
                        }
                        mCheckAlarmInfoTask = new CheckAlarmInfoTask(false);
                        mCheckAlarmInfoTask.execute(ezAlarmInfo);
                    }
                    Intent intent = new Intent(mContext, EZMessageImageActivity.class);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_INFO",
                            (ArrayList<EZAlarmInfo>) alarmLst);
                    intent.putExtra("deviceInfo", mSmartDeviceInfo);
                    intent.putExtra("serialNo", mDeviceSerial);
                    intent.putExtra("curPos", pos);
                    startActivity(intent);
                }
            });
            // The edit button is shown only when there are items to edit; an empty list goes to
            // the no-data view.
            if (result != null && result.size() > 0) {
                mEditAlbumText.setVisibility(View.VISIBLE);
                mStatusSwitchLayout.showContentLayout();
            } else {
                mStatusSwitchLayout.showNoDataLayout();
            }
        }

        private void onError(int errorCode) {
            // The no-data code is treated as an empty result rather than an error, so no toast is
            // shown.
            if (errorCode == ERROR_WEB_NO_DATA) {
                mStatusSwitchLayout.showNoDataLayout();
            } else {
                mStatusSwitchLayout.showFailureLayout();
                Utils.showToast(mContext, getErrorTip(
                    R.string.get_message_fail_service_exception, errorCode));
            }
        }
    }

    private class DeleteAlarmMessageTask extends AsyncTask<Object, Void, Boolean> {
        /**
         * Stays at the sentinel on success, so onPostExecute reports an error only when the
         * network check or the SDK call failed.
         */
        private int mErrorCode = ERROR_WEB_NO_ERROR;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            displayProgressDialog(R.string.handling);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                // no network
                mErrorCode = 120006;
                // Returns null rather than false on no network; onPostExecute tests with
                // Boolean.TRUE.equals, so null is handled and falls through to the error toast.
                return null;
            }

            List<String> messageIdList = new ArrayList<String>();
            // Accepts either one EZAlarmInfo or a list of alarm id strings; any other argument
            // leaves the id list empty.
            if (params[0] instanceof EZAlarmInfo) {
                messageIdList.add(((EZAlarmInfo) params[0]).getAlarmId());
            } else if (params[0] instanceof List<?>) {
                messageIdList.addAll((List<String>) params[0]);
            }
            boolean result = false;
            try {
                result = EZOpenSDKManager.getOpenSDK().deleteAlarm(messageIdList);
            } catch (BaseException e) {
                e.printStackTrace();
                ErrorInfo errorInfo = e.getErrorInfo();
                mErrorCode = errorInfo.errorCode;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            hideProgressDialog();
            // Only a true result removes the selected items from the adapter; false or null leaves
            // the grid as it is.
            if (Boolean.TRUE.equals(result)) {
                mAdapter.deleteAlbumList();
                // Deleting every item leaves nothing to edit, so edit mode is switched off and the
                // no-data view is shown.
                if (mAdapter.isEmpty()) {
                    mStatusSwitchLayout.showNoDataLayout();
                    switchEditStatus();
                } else {
                    displayToast(R.string.alarm_message_del_success_txt);
                }
            }
            if (mErrorCode != ERROR_WEB_NO_ERROR) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // Known codes get a fixed message; any other code is appended to the generic failure
            // text so it stays visible to the user.
            switch (errorCode) {
                case 120006:
                    displayToast(R.string.alarm_message_del_fail_network_exception);
                    break;
                case 110002:
                case 120004:
                case 150000:
                    displayToast(R.string.alarm_message_del_fail_txt);
                    break;
                default:
                    displayToast(getString(R.string.alarm_message_del_fail_txt) + errorCode);
                    break;
            }
        }
    }

    private class CheckAlarmInfoTask extends AsyncTask<Object, Void, Boolean> {
        /**
         * true for the bulk request from the mark-read button, false for the silent single-item
         * request made when an alarm is opened.
         */
        private boolean mCheckAll;
        private int mErrorCode = ERROR_WEB_NO_ERROR;

        public CheckAlarmInfoTask(boolean checkAll) {
            mCheckAll = checkAll;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mCheckAll) {
                displayProgressDialog(R.string.handling);
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                // no network
                mErrorCode = 120006;
                // Returns false rather than null here because onPostExecute unboxes the result
                // with a plain if.
                return false;
            }
            List<String> messageIdList = new ArrayList<String>();
            if (params[0] instanceof EZAlarmInfo) {
                messageIdList.add(((EZAlarmInfo) params[0]).getAlarmId());
            } else if (params[0] instanceof List<?>) {
                messageIdList.addAll((List<String>) params[0]);
            }
            boolean result = false;
            try {
                // setAlarmStatus returns nothing the code uses; success means the call finished
                // without throwing.
                EZOpenSDKManager
                        .getOpenSDK()
                        .setAlarmStatus(messageIdList, EZConstants.EZAlarmStatus.EZAlarmStatusRead);
                result = true;
            } catch (BaseException e) {
                e.printStackTrace();
                ErrorInfo errorInfo = e.getErrorInfo();
                mErrorCode = errorInfo.errorCode;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            if (mCheckAll) {
                hideProgressDialog();
            }
            if (result) {
                // The adapter is updated in both modes; only bulk mode hides the progress dialog
                // and shows a success toast.
                mAdapter.markReadAlbumList();
                if (mCheckAll) {
                    displayToast(R.string.mark_read_success);
                }
            }
            if (mErrorCode != ERROR_WEB_NO_ERROR) {
                onError(mErrorCode);
            }
        }

        private void onError(int errorCode) {
            // Same code grouping as the delete task, but with mark-read messages; unknown codes
            // are appended to the generic text.
            switch (errorCode) {
                case 110002:
                case 120004:
                case 150000:
                    displayToast(R.string.alarm_message_check_fail);
                    break;
                case 120006:
                    displayToast(R.string.alarm_message_check_fail_network_exception);
                    break;
                default:
                    displayToast(getString(R.string.alarm_message_check_fail) + errorCode);
                    break;
            }
        }

    }
}
