/*
 * Drives the live-view screen's two cruise panels: a first panel that lists saved camera positions
 * with an on/off switch and a schedule entry, and a second panel where positions are picked,
 * stored, deleted and aimed with direction keys. Opening the feature queries the device's points,
 * then its cruise order, and fills the first panel only after both requests succeed. Storing or
 * deleting a point changes the local point list and then re-sends the order with the new list.
 * Points are kept 1-based and sorted in mCruisePointList and are turned back to 0-based ids
 * whenever they are sent to the device, while mCurrentCruiseOrderOpen and the switch icon's tag
 * mirror the order state. setWjaPtzViewUtils must be called before initCruiseBarUI, and
 * initCruiseBarUI must run before any query result arrives, because the callbacks write to the
 * views it looks up.
 */
package com.mivaro.wjacamera.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.services.bean.cruise.WjaCruiseOrderResponse;
import com.mivaro.wjacamera.services.bean.cruise.WjaCruisePointResponse;
import com.mivaro.wjacamera.services.live.cruise.WjaCruiseOrderQueryServices;
import com.mivaro.wjacamera.services.live.cruise.WjaCruiseOrderSetServices;
import com.mivaro.wjacamera.services.live.cruise.WjaCruisePointDeleteServices;
import com.mivaro.wjacamera.services.live.cruise.WjaCruisePointQueryServices;
import com.mivaro.wjacamera.services.live.cruise.WjaCruisePointSetServices;
import com.mivaro.wjacamera.services.live.cruise.WjaCruisePointUseServices;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;
import com.mivaro.wjacamera.ui.live.WjaCruiseTimeActivity;
import com.mivaro.wjacamera.util.WjaCuriseDialog;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.WjaCruiseView;

import java.util.ArrayList;
import java.util.List;

public class WjaCuriseViewUtils {

    /**
     * Host activity; every dialog, toast and progress call first checks that it is non-null and
     * not finishing.
     */
    private WjaRealPlayActivity mWjaRealPlayActivity;
    private String mMacId;
    /**
     * Assigned only in curiseClick, so it stays null until that method runs.
     */
    public ImageView mIvGoCruise;
    public RelativeLayout mRlCruiseDirection;
    private RelativeLayout mRlCruiseSet;
    private RelativeLayout mRlBottomCruiseRoot;
    /**
     * Second cruise panel; its visibility is always switched opposite to mRlBottomCruiseRoot.
     */
    private View mRlBottomCruiseRoot2;
    private TextView mCruiseTwoTV;
    private ImageView mCruiseTwoBackIv;
    /**
     * Its text also serves as the edit state: the delete string means normal mode, the complete
     * string means delete mode.
     */
    private TextView mTvCruiseSetEdit;
    /**
     * Its tag encodes the switch state as a string: "0" order on, "1" order off, "2" no saved
     * points, "3" points exist but no order state has been applied yet.
     */
    private ImageView mCruiseLocationSwitchIv;
    private TextView mTvPoints;
    private WjaCuriseDialog mWjaCuriseDialog;
    private WjaCruiseView mCruiseView;
    // 巡航定时设置
    private RelativeLayout mCruiseSettingTimeRl;
    // 方向键
    private ImageButton mIbCruiseOperateTop;
    private ImageButton mIbCruiseOperateLeft;
    private ImageButton mIbCruiseOperateBottom;
    private ImageButton mIbCruiseOperateRight;

    // 当前巡航任务开关
    private boolean mCurrentCruiseOrderOpen;
    // 设置巡航的时间集合
    public ArrayList<String> mCuriseTimeArr;
    // 巡航点位置集合(从1开始)
    private List<Integer> mCruisePointList;

    /**
     * Supplies the touch and long-click listeners for the direction keys; it must be set before
     * initCruiseBarUI, or setCuriseViewListener reads fields of a null reference.
     */
    private WjaPtzViewUtils mWjaPtzViewUtils;

    /**
     * Only the device id and host activity are stored here; all views are looked up later in
     * curiseClick and initCruiseBarUI.
     */
    public WjaCuriseViewUtils(String macId, WjaRealPlayActivity wjaRealPlayActivity) {
        this.mMacId = macId;
        this.mWjaRealPlayActivity = wjaRealPlayActivity;
    }

    public void setWjaPtzViewUtils(WjaPtzViewUtils wjaPtzViewUtils) {
        this.mWjaPtzViewUtils = wjaPtzViewUtils;
    }

    public void closeCuriseDialog() {
    }

    /**
     * 跳转到巡航页
     */
    public void curiseClick(Activity mActivity, View realPlayOperateBar) {
        // Rapid repeat taps are ignored; then, when SPHelper.setFirstCruise returns true for the
        // stored user id, the introduction is shown and cruise opens after it is dismissed,
        // otherwise cruise opens directly.
        mIvGoCruise = (ImageView) mActivity.findViewById(R.id.ivGoCruise);
        mIvGoCruise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String usrId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
                if (SPHelper.setFirstCruise(mActivity, usrId)) {
                    showCuriseIntroduce(true, realPlayOperateBar);
                } else {
                    operaCurise(realPlayOperateBar);
                }
            }
        });
    }

    /**
     * 巡航介绍弹窗
     *
     * @param isOperaCurise 关闭弹窗后是否进入巡航
     */
    public void showCuriseIntroduce(boolean isOperaCurise, View realPlayOperateBar) {
        // No dialog is shown for a missing or finishing activity, so the continuation never runs
        // in that case.
        if (mWjaRealPlayActivity == null || mWjaRealPlayActivity.isFinishing()) {
            return;
        }

        // The button callback continues into operaCurise only when isOperaCurise is true; the help
        // icon passes false, so from there the dialog only informs.
        CommonDialog.showDialogPic(mWjaRealPlayActivity, "常看位置巡航介绍", "设置你要监控的区域,可设置1-6个。例如图示1、2、3，摄像头将按顺序自动旋转循环扫视", "", R.drawable.wja_curise_introduce, "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... args) {
                if (isOperaCurise) {
                    operaCurise(realPlayOperateBar);
                }
            }
        });
    }

    /**
     * 操作巡航
     */
    private void operaCurise(View realPlayOperateBar) {
        // Does nothing, with no message, unless the activity is alive and isPlaySuccessTip returns
        // true, so the panels open only over a playing stream.
        if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing()) {
            if (mWjaRealPlayActivity.isPlaySuccessTip()) {
                queryCruisePoint(realPlayOperateBar);
            }
        }
    }

    /**
     * 查询一体机巡航点.
     */
    private void queryCruisePoint(View realPlayOperateBar) {
        // First step of the opening chain: success hands the point response to queryCruiseOrder
        // without hiding the progress dialog, so one dialog covers both requests; failure hides it
        // with a toast.
        WjaCruisePointQueryServices services = new WjaCruisePointQueryServices();
        services.addCallBack(new WjaCruisePointQueryServices.CruisePointQueryCallback() {
            @Override
            public void onCruisePointQuerySuccess(WjaCruisePointResponse response) {
                queryCruiseOrder(response, realPlayOperateBar);
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("查询失败,请稍后重试");
            }
        });
        services.queryPoint(mMacId);
        // The progress dialog is shown after the request is issued, the same order used by every
        // service call in this class.
        showProgressDialog();
    }

    /**
     * 查询一体机巡航任务.
     */
    private void queryCruiseOrder(WjaCruisePointResponse response, View realPlayOperateBar) {
        // Second step of the chain; the point response from step one is carried along so both are
        // applied together, and only when this request also succeeds.
        WjaCruiseOrderQueryServices services = new WjaCruiseOrderQueryServices();
        services.addCallBack(new WjaCruiseOrderQueryServices.CruiseOrderQueryCallback() {
            @Override
            public void onCruiseOrderQuerySuccess(WjaCruiseOrderResponse response1) {
                // Points are applied before the order because updateCruiseFirstPagePoint sets the
                // switch tag that the check below reads.
                hideProgressDialog(null);
                // 更新巡航点
                updateCruiseFirstPagePoint(response);
                // Swaps the normal operate bar for the first cruise panel.
                mRlBottomCruiseRoot.setVisibility(View.VISIBLE);
                realPlayOperateBar.setVisibility(View.GONE);
                // Tag "3" means at least one point was parsed; only then are the order state and
                // the schedule row shown. With tag "2" the schedule row is hidden and the switch
                // keeps the disabled look set by updateCruiseFirstPagePoint.
                if (String.valueOf(3).equals(String.valueOf(mCruiseLocationSwitchIv.getTag()))) {
                    // 更新巡航状态
                    updateCruiseFirstPageStatus(response1);
                    // 更新定时时间
                    ArrayList<WjaCruiseOrderResponse.DataBean.ExecuteTimeBean> execute_time = response1.getData().getExecute_time();
                    // Each device time pair is turned into one "start-end" string with the last
                    // ":"-separated field dropped from both ends.
                    if (execute_time != null && !execute_time.isEmpty()) {
                        if (mCuriseTimeArr == null) {
                            mCuriseTimeArr = new ArrayList<>();
                        }
                        mCuriseTimeArr.clear();
                        for (int i = 0; i < execute_time.size(); i++) {
                            WjaCruiseOrderResponse.DataBean.ExecuteTimeBean executeTimeBean = execute_time.get(i);
                            if (executeTimeBean != null) {
                                String tempStart = executeTimeBean.getStart();
                                String tempEnd = executeTimeBean.getEnd();
                                if (!TextUtils.isEmpty(tempStart) && !TextUtils.isEmpty(tempEnd)) {
                                    // Pairs with an empty value or no ":" in either end are
                                    // skipped rather than added half-formed.
                                    if (tempStart.contains(":") && tempEnd.contains(":")) {
                                        int startRegionStart = tempStart.lastIndexOf(":");
                                        int endRegionStart = tempEnd.lastIndexOf(":");
                                        // Example: start "08:00:00" and end "10:30:00" give
                                        // lastIndexOf 5 for both, so the stored entry is
                                        // "08:00-10:30".
                                        String tempTime = tempStart.substring(0, startRegionStart) + "-" + tempEnd.substring(0, endRegionStart);
                                        mCuriseTimeArr.add(tempTime);
                                    }
                                }
                            }
                        }
                    }
                    mCruiseSettingTimeRl.setVisibility(View.VISIBLE);
                } else {
                    mCruiseSettingTimeRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("查询失败,请稍后重试");
            }
        });
        services.queryOrder(mMacId);
    }

    /**
     * 更新首页巡航点.
     */
    private void updateCruiseFirstPagePoint(WjaCruisePointResponse response) {
        // Rebuilds the 1-based list from the device's 0-based strings, e.g. ["2","0"] becomes
        // [3,1], then after sorting [1,3], shown as "1、3".
        List<String> pointList = response.getData();
        String cruiseSortText = "";
        if (mCruisePointList == null) {
            mCruisePointList = new ArrayList<>();
        } else {
            mCruisePointList.clear();
        }
        if (pointList != null && !pointList.isEmpty()) {
            for (String point : pointList) {
                try {
                    // An unparseable entry is printed and skipped, so one bad value does not drop
                    // the others.
                    int pointInt = Integer.parseInt(point);
                    mCruisePointList.add(pointInt + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sortCruisePoint();
            cruiseSortText = generateCruiseSortText();
        }
        // An empty text means no valid point was parsed, so the switch is marked as not clickable.
        if (TextUtils.isEmpty(cruiseSortText)) {
            mTvPoints.setText(R.string.wja_cruise_setting_location_none);
            // 不可点击
            mCruiseLocationSwitchIv.setTag(String.valueOf(2));
        } else {
            mTvPoints.setText(cruiseSortText);
            // 可以点击
            mCruiseLocationSwitchIv.setTag(String.valueOf(3));
        }
        // The switch is reset to the disabled look with the order flag off; queryCruiseOrder
        // overwrites both only when points exist.
        mCruiseLocationSwitchIv.setBackgroundResource(R.drawable.icon_switch_disable);
        mCurrentCruiseOrderOpen = false;
    }

    /**
     * switchX of 0 means the order is on (on icon, tag "0"); any other value is treated as off
     * (off icon, tag "1").
     */
    private void updateCruiseFirstPageStatus(WjaCruiseOrderResponse response) {
        if (response.getData().getSwitchX() == 0) {
            mCruiseLocationSwitchIv.setBackgroundResource(R.drawable.icon_switch_on);
            mCruiseLocationSwitchIv.setTag(String.valueOf(0));
            mCurrentCruiseOrderOpen = true;
        } else {
            mCruiseLocationSwitchIv.setBackgroundResource(R.drawable.icon_switch_off);
            mCruiseLocationSwitchIv.setTag(String.valueOf(1));
            mCurrentCruiseOrderOpen = false;
        }
    }

    /**
     * Appends each number followed by the separator, then trims the final separator, e.g. [1,3,5]
     * gives "1、3、5"; a null or empty list gives "", which callers treat as no points.
     */
    private String generateCruiseSortText() {
        if (mCruisePointList == null || mCruisePointList.isEmpty()) {
            return "";
        }
        StringBuilder cruiseSortText = new StringBuilder();
        for (Integer integer : mCruisePointList) {
            cruiseSortText.append(integer).append("、");
        }
        if (cruiseSortText.toString().endsWith("、")) {
            if (cruiseSortText.toString().length() > 1) {
                return cruiseSortText.toString().substring(0, cruiseSortText.toString().length() - 1);
            }
        }
        return cruiseSortText.toString();
    }

    /**
     * Loads the points into the cruise view; the edit button is usable only with two or more
     * points, and with zero or one it is grey, invisible and reset to the delete text. Direction
     * keys are disabled here only when the list is null.
     */
    private void updateCruiseSecondPage(final Activity mActivity) {
        mCruiseView.setItems(mCruisePointList);
        if (mCruisePointList != null) {
            if (mCruisePointList.size() > 1) {
                mTvCruiseSetEdit.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff4678ff));
                mTvCruiseSetEdit.setEnabled(true);
                mTvCruiseSetEdit.setVisibility(View.VISIBLE);
            } else {
                mTvCruiseSetEdit.setTextColor(Color.GRAY);
                mTvCruiseSetEdit.setEnabled(false);
                mTvCruiseSetEdit.setVisibility(View.INVISIBLE);
                mTvCruiseSetEdit.setText(R.string.delete);
            }
        } else {
            /**
             * 设置方向不可用
             */
            setCruiseDirectionEnable(false);
        }
    }

    /**
     * 初始化巡航UI
     */
    public void initCruiseBarUI(final Activity activity, final View realPlayOperateBar) {
        // Looks up the first panel's views and sets their listeners, then sets up the second
        // panel.
        mRlBottomCruiseRoot = (RelativeLayout) activity.findViewById(R.id.rlBottomCruiseRoot);
        // 巡航页一的返回按钮
        ImageView cruiseOneBackIv = (ImageView) activity.findViewById(R.id.curiseOneBackIV);
        cruiseOneBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the first panel restores the normal operate bar.
                mRlBottomCruiseRoot.setVisibility(View.GONE);
                realPlayOperateBar.setVisibility(View.VISIBLE);
            }
        });

        //巡航点介绍
        ImageView cruiseHelp = (ImageView) activity.findViewById(R.id.cruiseLocationWarnIV);
        cruiseHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCuriseIntroduce(false, realPlayOperateBar);
            }
        });
        RelativeLayout cruiseLocationSettingRL = (RelativeLayout) activity.findViewById(R.id.wja_cruise_setting_location_RL);
        cruiseLocationSettingRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果在巡航任务打开的情况下，点击进入二级页，先关闭巡航再进入
                if (mCurrentCruiseOrderOpen) {
                    // An open order is toggled off before editing; because the flag is true,
                    // setCruiseOrderServices skips the conflict prompt. The second panel is shown
                    // at once, without waiting for the device's reply.
                    setCruiseOrderServices(activity);
                }
                // 修改编辑按钮文字
                updateCruiseSecondPage(activity);
                mRlBottomCruiseRoot2.setVisibility(View.VISIBLE);
                mRlBottomCruiseRoot.setVisibility(View.GONE);
            }
        });
        mCruiseSettingTimeRl = (RelativeLayout) activity.findViewById(R.id.wja_cruise_setting_time_RL);
        mCruiseSettingTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the schedule screen with the current switch state, the points as 0-based
                // ids and the current time ranges.
                if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing()) {
                    // 进入巡航时间设置界面
                    WjaCruiseTimeActivity.forward(mWjaRealPlayActivity,
                            mMacId,
                            mCurrentCruiseOrderOpen,
                            convertToIdsCruise(),
                            mCuriseTimeArr,
                            19);
                }
            }
        });
        mTvPoints = (TextView) activity.findViewById(R.id.tvPointList);
        mCruiseLocationSwitchIv = (ImageView) activity.findViewById(R.id.wja_cruise_location_switchIV);
        mCruiseLocationSwitchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果当前巡航页处于没有巡航点的设置状态，这个巡航任务开关会置灰且不能点击
                if (String.valueOf(2).equals(String.valueOf(mCruiseLocationSwitchIv.getTag()))) {
                    // Tag "2": no points are saved, so the switch refuses with a toast.
                    WjaToastUtil.showToastShort(mWjaRealPlayActivity.getResources().getString(R.string.wja_cruise_not_set));
                    return;
                } else if (String.valueOf(3).equals(String.valueOf(mCruiseLocationSwitchIv.getTag()))) {
                    // 默认页
                    WjaToastUtil.showToastShort(mWjaRealPlayActivity.getResources().getString(R.string.wja_cruise_status_error));
                    // Tag "3": points exist but the order state was never applied, so toggling is
                    // refused.
                    return;
                } else {
                    // Tags "0" and "1" reach here and toggle the order on the device.
                    setCruiseOrderServices(activity);
                }
            }
        });
        // 初始化巡航页二
        initSecondCruiseBarUI(activity, realPlayOperateBar);
    }

    /**
     * 初始化巡航第二页UI
     */
    private void initSecondCruiseBarUI(final Activity activity, final View realPlayOperateBar) {
        // Looks up the second panel's views and wires its back button, edit button, point view,
        // set button and direction keys.
        mRlBottomCruiseRoot2 = activity.findViewById(R.id.rlBottomCruiseRoot2);
        mCruiseTwoBackIv = (ImageView) activity.findViewById(R.id.ibCruiseLeft);
        mCruiseTwoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlBottomCruiseRoot2.setVisibility(View.GONE);
                mRlBottomCruiseRoot.setVisibility(View.VISIBLE);
                // Going back re-runs the full point and order query, so the first panel reflects
                // points stored or deleted meanwhile.
                queryCruisePoint(realPlayOperateBar);
            }
        });
        mTvCruiseSetEdit = (TextView) activity.findViewById(R.id.tvCruiseSetEdit);
        mCruiseTwoTV = (TextView) activity.findViewById(R.id.cruiseTwoTV);
        mTvCruiseSetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCruisePointList == null || mCruisePointList.isEmpty()) {
                    // 没有巡航点时直接跳过
                    return;
                }
                // The button's current text decides the action: the delete string enters delete
                // mode, anything else leaves it.
                String mTVCurise = mTvCruiseSetEdit.getText().toString();
                if (activity.getString(R.string.delete).equals(mTVCurise)) {
                    // 在删除状态(点击)时
                    if (mCruiseView.canEdit()) {
                        // Delete mode starts only if the cruise view allows it; direction keys are
                        // disabled and the back arrow hidden so the camera cannot be moved and the
                        // panel cannot be left mid-edit.
                        mCruiseView.setEdit(true);
                        mTvCruiseSetEdit.setText(R.string.complete);
                        mCruiseTwoTV.setText(R.string.wja_cruise_location_del);
                        // 删除时，方向键置灰
                        setCruiseDirectionEnable(false);
                        mCruiseTwoBackIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // 还原默认状态
                    mCruiseView.setEdit(false);
                    // Leaving delete mode restores the normal title and the back arrow.
                    mTvCruiseSetEdit.setText(R.string.delete);
                    // 巡航页二的顶部文案设置为“设置区域”
                    mCruiseTwoTV.setText(R.string.wja_cruise_location_set);
                    // After deletions leave fewer than two points, the button is hidden and greyed
                    // again, matching updateCruiseSecondPage.
                    if (mCruisePointList.size() < 2) {
                        mTvCruiseSetEdit.setTextColor(Color.GRAY);
                        mTvCruiseSetEdit.setEnabled(false);
                        mTvCruiseSetEdit.setVisibility(View.INVISIBLE);
                        mTvCruiseSetEdit.setText(R.string.delete);
                    }
                    mCruiseTwoBackIv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Initial state of the second panel: normal mode with the delete text.
        mTvCruiseSetEdit.setText(R.string.delete);
        mCruiseTwoTV.setText(R.string.wja_cruise_location_set);

        mCruiseView = (WjaCruiseView) activity.findViewById(R.id.cruiseView);
        mCruiseView.setOnPointClickListener(new WjaCruiseView.OnPointClickListener() {
            @Override
            public void onPointClick(int selectedPoint, boolean using) {
                if (using) {
                    // When the view reports the point as in use, the device is asked to move to
                    // it; direction keys are enabled after any selection.
                    useCruisePoint(selectedPoint);
                }
                // 有选中点位置，则方向设置为可用
                setCruiseDirectionEnable(true);
            }

            @Override
            public void onCancelAllPoint() {
                // With no point selected the direction keys and set button are disabled.
                setCruiseDirectionEnable(false);
            }

            @Override
            public void onEmptyPointCreate() {
                // 巡航第二页还原删除按钮为隐藏
                mTvCruiseSetEdit.setVisibility(View.INVISIBLE);
            }
        });

        mCruiseView.setOnItemDeleteListener(new WjaCruiseView.OnItemDeleteListener() {
            @Override
            public void onDelete(int point) {
                // The view reports the point as a 0-based id, matching the i - 1 comparison in
                // deleteCruisePointServices.
                deleteCruisePointServices(activity, point);
            }
        });

        // 方向键
        mRlCruiseDirection = (RelativeLayout) activity.findViewById(R.id.rlCruiseDirection);
        mIbCruiseOperateTop = (ImageButton) activity.findViewById(R.id.ibCruiseOperateTop);
        mIbCruiseOperateLeft = (ImageButton) activity.findViewById(R.id.ibCruiseOperateLeft);
        mIbCruiseOperateBottom = (ImageButton) activity.findViewById(R.id.ibCruiseOperateBottom);
        mIbCruiseOperateRight = (ImageButton) activity.findViewById(R.id.ibCruiseOperateRight);
        mRlCruiseSet = (RelativeLayout) activity.findViewById(R.id.rlCruiseSet);
        // The set button stores the view's currently selected point (0-based) on the device.
        mRlCruiseSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击后存储当前巡航点
                startStoreCruisePointServices(activity, mCruiseView.getSelectedPoint());
            }
        });

        // Direction listeners are attached last; this reads mWjaPtzViewUtils, so it must already
        // be set.
        setCuriseViewListener();
    }

    /**
     * 设置方向键监听
     */
    private void setCuriseViewListener() {
        // 上
        mIbCruiseOperateTop.setOnTouchListener(mWjaPtzViewUtils.mCruiseTouchListener);
        // All four keys share the same touch and long-click listener objects owned by
        // mWjaPtzViewUtils.
        mIbCruiseOperateTop.setOnLongClickListener(mWjaPtzViewUtils.mCruiseLongClickListener);
        // 左
        mIbCruiseOperateLeft.setOnTouchListener(mWjaPtzViewUtils.mCruiseTouchListener);
        mIbCruiseOperateLeft.setOnLongClickListener(mWjaPtzViewUtils.mCruiseLongClickListener);
        // 下
        mIbCruiseOperateBottom.setOnTouchListener(mWjaPtzViewUtils.mCruiseTouchListener);
        mIbCruiseOperateBottom.setOnLongClickListener(mWjaPtzViewUtils.mCruiseLongClickListener);
        // 右
        mIbCruiseOperateRight.setOnTouchListener(mWjaPtzViewUtils.mCruiseTouchListener);
        mIbCruiseOperateRight.setOnLongClickListener(mWjaPtzViewUtils.mCruiseLongClickListener);
    }

    /**
     * 设置方向是否可用.
     */
    private void setCruiseDirectionEnable(boolean enable) {
        // The direction container, the four keys and the set button are always toggled together;
        // when disabled the container and set button are dimmed to 0.6 alpha.
        if (enable) {
            mRlCruiseDirection.setEnabled(true);
            mRlCruiseDirection.setAlpha(1.0f);
            mIbCruiseOperateTop.setEnabled(true);
            mIbCruiseOperateBottom.setEnabled(true);
            mIbCruiseOperateRight.setEnabled(true);
            mIbCruiseOperateLeft.setEnabled(true);
            mRlCruiseSet.setEnabled(true);
            mRlCruiseSet.setAlpha(1.0f);
        } else {
            mRlCruiseDirection.setEnabled(false);
            mRlCruiseDirection.setAlpha(0.6f);
            mIbCruiseOperateTop.setEnabled(false);
            mIbCruiseOperateBottom.setEnabled(false);
            mIbCruiseOperateRight.setEnabled(false);
            mIbCruiseOperateLeft.setEnabled(false);
            mRlCruiseSet.setEnabled(false);
            mRlCruiseSet.setAlpha(0.6f);
        }
    }

    /**
     * 切换一体机巡航任务开关(开启移动追踪时先提示冲突).
     */
    private void setCruiseOrderServices(final Activity activity) {
        // 是否打开移动追踪，true为打开，false为关闭
        Boolean isMoveScanOpen = WjaCamera.getIsMoveScanOpen();
        // The conflict prompt appears only when turning the order on, move tracking is reported
        // open (null counts as closed) and the per-device conflict flag is true; confirming
        // proceeds, and every other case sends directly.
        boolean cruiseConflict = SPHelper.getCruiseConflict(activity, mMacId);
        if (!mCurrentCruiseOrderOpen && null != isMoveScanOpen && isMoveScanOpen && cruiseConflict) {
            //是否主动提示用户开启巡航和移动追踪冲突提示
            SPHelper.setFirstCruise(activity, mMacId, false);
            // With a missing or finishing activity nothing is sent at all.
            if (mWjaRealPlayActivity == null || mWjaRealPlayActivity.isFinishing()) {
                return;
            }

            // The dialog's confirm button is the only path that sends the order in the conflict
            // case.
            CommonDialog.showDialog(mWjaRealPlayActivity, mWjaRealPlayActivity.getResources().getString(R.string.wja_cruise_move_tips), "", "", "确定", new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    setRemoteCruiseOrder();
                }
            });
        } else {
            // No conflict: the toggle is sent straight away.
            setRemoteCruiseOrder();
        }

    }

    /**
     * 设置一体机巡航任务.
     */
    private void setRemoteCruiseOrder() {
        // Sends the opposite of the current state together with the 0-based points and time
        // ranges; the flag, icon and tag change only on success, so a failed request leaves the
        // switch as it was.
        WjaCruiseOrderSetServices services = new WjaCruiseOrderSetServices();
        services.addCallBack(new WjaCruiseOrderSetServices.CruiseOrderSetCallback() {
            @Override
            public void onCruiseOrderSetSuccess() {
                hideProgressDialog(null);
                if (mCurrentCruiseOrderOpen) {
                    mCruiseLocationSwitchIv.setBackgroundResource(R.drawable.icon_switch_off);
                    mCruiseLocationSwitchIv.setTag(String.valueOf(1));
                } else {
                    // Turning the order on also records move tracking as off in WjaCamera, the
                    // value the conflict check in setCruiseOrderServices reads.
                    mCruiseLocationSwitchIv.setBackgroundResource(R.drawable.icon_switch_on);
                    mCruiseLocationSwitchIv.setTag(String.valueOf(0));
                    //为开启巡航，则移动追踪也被判定为关闭
                    WjaCamera.setIsMoveScanOpen(Boolean.FALSE);
                }
                // Flipped last, because both branches above read the old value to choose the new
                // icon.
                mCurrentCruiseOrderOpen = !mCurrentCruiseOrderOpen;
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("设置失败，请稍后重试");
            }
        });
        services.setOrder(mMacId, !mCurrentCruiseOrderOpen, convertToIdsCruise(), mCuriseTimeArr);
        showProgressDialog();
    }

    /**
     * 设置一体机巡航任务.
     */
    private void setCruiseOrder(final Activity activity) {
        // Re-sends the order with its on/off state unchanged after a point was stored or deleted,
        // so the device's order uses the new point list; success refreshes the second panel.
        WjaCruiseOrderSetServices services = new WjaCruiseOrderSetServices();
        services.addCallBack(new WjaCruiseOrderSetServices.CruiseOrderSetCallback() {
            @Override
            public void onCruiseOrderSetSuccess() {
                hideProgressDialog(null);
                mCruiseView.setItems(mCruisePointList);
                if (mCruisePointList != null && !mCruisePointList.isEmpty()) {
                    if (mCruisePointList.size() > 1) {
                        mTvCruiseSetEdit.setTextColor(ContextCompat.getColor(activity, R.color.color_ff4678ff));
                        mTvCruiseSetEdit.setEnabled(true);
                        mTvCruiseSetEdit.setVisibility(View.VISIBLE);
                    } else {
                        // Unlike updateCruiseSecondPage, a single remaining point keeps the button
                        // visible while in delete mode, so the user can still leave that mode.
                        if (mCruiseView.isEdit()) {
                            mTvCruiseSetEdit.setTextColor(ContextCompat.getColor(activity, R.color.color_ff4678ff));
                            mTvCruiseSetEdit.setEnabled(true);
                            mTvCruiseSetEdit.setVisibility(View.VISIBLE);
                        } else {
                            mTvCruiseSetEdit.setVisibility(View.INVISIBLE);
                            mTvCruiseSetEdit.setText(R.string.delete);
                        }
                    }
                    /**
                     * 设置方向不可用
                     */
                    setCruiseDirectionEnable(false);
                }
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("设置失败，请稍后重试");
            }
        });
        // The current flag is sent as-is, unlike setRemoteCruiseOrder, which sends its inverse.
        services.setOrder(mMacId, mCurrentCruiseOrderOpen, convertToIdsCruise(), mCuriseTimeArr);
        showProgressDialog();
    }

    /**
     * 存储巡航点.
     */
    private void startStoreCruisePointServices(final Activity activity, final WjaCruiseView.PointStatus pointStatus) {
        // The device stores the point first; the local list changes only after the device reports
        // success.
        WjaCruisePointSetServices services = new WjaCruisePointSetServices();
        services.addCallBack(new WjaCruisePointSetServices.CruiseSetCallback() {
            @Override
            public void onCruisePointSetSuccess() {
                //判断当前巡航点是否已经设置
                boolean canAdd = true;
                // Stored entries are 1-based and the new point is 0-based, so e.g. point 2 matches
                // the stored entry 3.
                for (int i : mCruisePointList) {
                    if (i - 1 == pointStatus.point) {
                        canAdd = false;
                        break;
                    }
                }
                // A new point is added, the list re-sorted and the order re-sent; the progress
                // dialog stays until setCruiseOrder's callback hides it.
                if (canAdd) {
                    mCruisePointList.add(pointStatus.point + 1);
                    sortCruisePoint();
                    setCruiseOrder(activity);
                } else {
                    // The point was already in the list, so no order update is needed and the
                    // dialog is simply hidden.
                    hideProgressDialog(null);
                }
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("存储失败，请稍后重试");
            }
        });
        services.setPoint(mMacId, pointStatus.point);
        showProgressDialog();
    }

    /**
     * 使用一体机巡航点.
     */
    private void useCruisePoint(int selectedPoint) {
        // Asks the device to move to a saved point; only the progress dialog and a failure toast
        // follow.
        WjaCruisePointUseServices services = new WjaCruisePointUseServices();
        services.addCallBack(new WjaCruisePointUseServices.CruiseUseCallback() {
            @Override
            public void onCruisePointUseSuccess() {
                hideProgressDialog(null);
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("定位失败,请稍后重试");
            }
        });
        services.usePoint(mMacId, selectedPoint);
        showProgressDialog();
    }

    /**
     * 删除一体机巡航点.
     */
    private void deleteCruisePointServices(final Activity activity, final Integer deletePoint) {
        // The device deletes the point first; on success the matching 1-based entry is removed and
        // the order re-sent.
        WjaCruisePointDeleteServices services = new WjaCruisePointDeleteServices();
        services.addCallBack(new WjaCruisePointDeleteServices.CruiseDeleteCallback() {
            @Override
            public void onCruisePointDeleteSuccess() {
                for (int i : mCruisePointList) {
                    if (i - 1 == deletePoint) {
                        // Integer.valueOf makes this remove(Object), which removes by value;
                        // remove(int) would remove by index, e.g. the entry at position 3 instead
                        // of the value 3.
                        mCruisePointList.remove(Integer.valueOf(i));
                        sortCruisePoint();
                        setCruiseOrder(activity);
                        // Leaving the loop right after removal is needed, because continuing a
                        // for-each over an ArrayList after removing from it throws
                        // ConcurrentModificationException.
                        break;
                    }
                }
                // Runs whether or not a matching entry was found.
                hideProgressDialog(null);
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog("删除失败，请稍后重试");
            }
        });
        services.deletePoint(mMacId, deletePoint);
        showProgressDialog();
    }

    /**
     * 巡航点排序.
     */
    private void sortCruisePoint() {
        // In-place ascending sort; e.g. [3,1,2]: i=0 swaps in 1 giving [1,3,2], i=1 swaps in 2
        // giving [1,2,3].
        if (mCruisePointList == null || mCruisePointList.size() <= 1) {
            return;
        }
        int size = mCruisePointList.size();
        for (int i = 0; i < size - 1; i++) {
            // 序号小的放到前面排序
            int value = mCruisePointList.get(i);
            for (int j = i + 1; j < size; j++) {
                int currentValue = mCruisePointList.get(j);
                if (value > currentValue) {
                    // 交换排序
                    mCruisePointList.set(i, currentValue);
                    mCruisePointList.set(j, value);
                    // Keeps value equal to the new smallest so later comparisons in this pass use
                    // it.
                    value = currentValue;
                }
            }
        }
    }

    /**
     * 将从1开始的巡航点转换为从0开始的巡航点
     */
    private ArrayList<Integer> convertToIdsCruise() {
        // Returns null while no points have been loaded; otherwise a new list, e.g. [1,3] becomes
        // [0,2], skipping null entries.
        if (mCruisePointList == null) {
            return null;
        }
        ArrayList<Integer> cruisePointArr = new ArrayList<>();
        for (Integer pointInt : mCruisePointList) {
            if (pointInt != null) {
                cruisePointArr.add(pointInt - 1);
            }
        }
        return cruisePointArr;
    }

    /**
     * A null or empty message hides silently; nothing is hidden or shown once the activity is
     * gone.
     */
    private void hideProgressDialog(String hideToast) {
        if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing()) {
            mWjaRealPlayActivity.hideProgressDialog();
            if (!TextUtils.isEmpty(hideToast)) {
                WjaToastUtil.showToastShort(hideToast);
            }
        }
    }

    /**
     * Shared by every request method; skipped when the activity is gone.
     */
    private void showProgressDialog() {
        if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing()) {
            mWjaRealPlayActivity.showProgressDialog();
        }
    }
}
