/*
 * Shows a full-screen popup for one scheduled scene with cancel, edit, open/close and delete
 * actions. The constructor inflates the layout into a PopupWindow. initViews then splits the
 * scene's comma-separated timer expression to fill the time text and either a weekday summary or a
 * today/tomorrow note. showPop displays the popup at the bottom of the window. Open/close and
 * delete are reported through onReservationCallBackInterface, which the caller sets; edit starts
 * TimeSettingActivity for a result.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.wheel.DaysOfWeek;

import java.util.ArrayList;
import java.util.Date;

/**
 * 预约设置修改，删除等操作
 */

public class ReservationEditPopupWindow implements View.OnClickListener {
    private Context mContext;
    private TextView mCancelTv;
    private TextView mEditTv;
    private TextView mDeleteTv;
    private TextView mOpenCloseTv;
    private TextView mReserveTimeTv;
    private TextView mReserveDetailTv;
    private TextView mTomorrowTv;

    private PopupWindow mPopWindow;
    private SceneBean mSceneBean;
    /**
     * Passed unchanged to the callbacks and to TimeSettingActivity as a parcelable list.
     */
    private ArrayList<OperationBean> mOperationBeanList;
    /**
     * Null until setReservationCallBackInterface is called; each action checks it and skips the
     * callback when it is unset.
     */
    private onReservationCallBackInterface monReservationCallBackInterface;
    // 弹窗根视图
    private View mRootView;
    private View mPopTopView;

    /**
     * 获得预约事件的回调
     */
    public interface onReservationCallBackInterface {
        /**
         * Called when the timer expression does not start with "T"; closeReservation is called
         * when it does.
         */
        public void openReservation(SceneBean sceneBean, ArrayList<OperationBean> mOperationBeanList);

        public void closeReservation(SceneBean sceneBean, ArrayList<OperationBean> mOperationBeanList);

        public void deleteReservation(SceneBean sceneBean, ArrayList<OperationBean> mOperationBeanList);
    }

    public void setReservationCallBackInterface(onReservationCallBackInterface inf) {
        this.monReservationCallBackInterface = inf;
    }

    /**
     * inflaterView must run before initViews, because this class's findViewById searches
     * mRootView.
     */
    public ReservationEditPopupWindow(Context context, SceneBean sceneBean, ArrayList<OperationBean> operationBeanList) {
        this.mContext = context;
        this.mSceneBean = sceneBean;
        this.mOperationBeanList = operationBeanList;
        getScreenDisplay();
        inflaterView();
        initViews();
    }

    private void initViews() {
        // 解析SceneBean
        mCancelTv = (TextView) findViewById(R.id.pop_cancel_btn);
        mEditTv = (TextView) findViewById(R.id.pop_edit_btn);
        mEditTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mOpenCloseTv = (TextView) findViewById(R.id.open_close_btn);
        mDeleteTv = (TextView) findViewById(R.id.delete_btn);
        mDeleteTv.setOnClickListener(this);
        mOpenCloseTv.setOnClickListener(this);

        mReserveDetailTv = (TextView) findViewById(R.id.reserve_detail_tv);
        mReserveTimeTv = (TextView) findViewById(R.id.reserve_time_tv);

        mTomorrowTv = (TextView) findViewById(R.id.tomorrow_day_tv);

        if (mSceneBean != null) {
            // Fields after splitting: [1] and [2] are the hour and minute compared against the
            // clock, [3] selects the branch, and [4] is a millisecond timestamp.
            String timerExpression = mSceneBean.getTimerExpression();
            // 解析获取到的预约信息，并显示在相应的TextView中
            String filed[] = timerExpression.split(",");
            // A nonzero fourth field takes the repeating branch: that value minus 128 goes to
            // DaysOfWeek, its text fills the detail view, and the tomorrow note is hidden. The
            // field must parse as an integer or parseInt throws NumberFormatException.
            if (filed != null && filed.length >= 4 && Integer.parseInt(filed[3]) != 0) {
                DaysOfWeek daysOfWeek = new DaysOfWeek(Integer.parseInt(filed[3]) - 128);
                String dayTxt = daysOfWeek.toString(mContext, true);
                // Hour and minute are joined exactly as stored with no padding, so the fields "8"
                // and "5" show as 8:5.
                mReserveTimeTv.setText(filed[1] + ":" + filed[2]);
                mReserveDetailTv.setText(dayTxt);

                if (View.GONE == mReserveDetailTv.getVisibility()) {
                    mReserveDetailTv.setVisibility(View.VISIBLE);
                }

                if (mTomorrowTv.getVisibility() == View.VISIBLE) {
                    mTomorrowTv.setVisibility(View.GONE);
                }

            } else  if (filed.length >= 4 && Integer.parseInt(filed[3]) == 0) {
                // 预约日期未来一次
                mReserveTimeTv.setText(filed[1] + ":" + filed[2]);
                // The fifth field, when present, is the stored timestamp used to choose the note
                // text.
                if(filed.length >= 5){
                    //重新设置提示文案
                    Long mMills = Long.valueOf(filed[4]);
                    Date oldDate = new Date(mMills);
                    Date nowDate = new Date(System.currentTimeMillis());
                    // Dates are compared by year, month and day in the device's local time zone,
                    // which is what the deprecated Date getters use.
                    if(oldDate.getYear() == nowDate.getYear() && oldDate.getMonth() == nowDate.getMonth() && oldDate.getDate() == nowDate.getDate()){
                        // 设置的时候为当天
                        if(nowDate.getHours() < Integer.parseInt(filed[1])){
                            // Same day: the today text is set when the stored hour is still ahead.
                            // For example, now 09:40 with fields 10 and 05 gives today.
                            mTomorrowTv.setText(R.string.today_txt);
                        }else if((nowDate.getMinutes()< Integer.parseInt(filed[2])) && (nowDate.getHours() == Integer.parseInt(filed[1]))){
                            // Same hour: the today text is set only if the minute is still ahead,
                            // as at 10:03 with 10 and 05. At 10:05 or later neither branch sets
                            // the text.
                            mTomorrowTv.setText(R.string.today_txt);
                        }
                    }else if (oldDate.getYear() > nowDate.getYear() || (oldDate.getYear() == nowDate.getYear() && (oldDate.getMonth() > nowDate.getMonth() || (oldDate.getMonth() == nowDate.getMonth() && oldDate.getDate() > nowDate.getDate())))){
                        // The tomorrow text is shown if the stored date falls on a later calendar
                        // day than now's.
                        mTomorrowTv.setText(R.string.tomorrow_txt);
                    }
                }

                // The one-time branch hides the weekday detail and shows the today/tomorrow note,
                // the reverse of the repeating branch.
                if (View.VISIBLE == mReserveDetailTv.getVisibility()) {
                    mReserveDetailTv.setVisibility(View.GONE);
                }

                if (View.GONE == mTomorrowTv.getVisibility()) {
                    mTomorrowTv.setVisibility(View.VISIBLE);
                }

            } else {
                if (mReserveDetailTv.getVisibility() == View.VISIBLE) {
                    mReserveDetailTv.setVisibility(View.GONE);
                }

                if (mTomorrowTv.getVisibility() == View.VISIBLE) {
                    mTomorrowTv.setVisibility(View.GONE);
                }
                // Reached when the expression has fewer than four fields: the time view shows the
                // invalid-format string and both detail views are hidden.
                mReserveTimeTv.setText(R.string.reserved_time_format_invalid_txt);
            }

            // The "T" prefix sets the button label here and picks the callback in onClick, so the
            // two stay in step.
            if (timerExpression.startsWith("T")) {
                mOpenCloseTv.setText(R.string.reserve_cancel_txt);
            } else {
                mOpenCloseTv.setText(R.string.reserve_open_txt);
            }
        }

        mPopTopView = findViewById(R.id.timesel_poptop_view);

        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

    }

    /** 动态加载UI */
    private void inflaterView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.reservation_edit_pop_layout, null);
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /** 在弹窗根视图中查找控件 */
    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void showPop(View v) {
        // 设置popwindow自身的背景
        ColorDrawable cd = new ColorDrawable(0x55000000);
        // Semi-transparent black with alpha 0x55 dims the screen behind the popup.
        mPopWindow.setBackgroundDrawable(cd);
        mPopWindow.setBackgroundDrawable(cd);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);

        // BOTTOM|LEFT with zero offsets anchors the popup to the bottom-left of the window holding
        // v; v only supplies that window.
        mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private void getScreenDisplay() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();

        } else if (id == R.id.pop_edit_btn) {
            // 重新编辑
            Intent mIntent = new Intent(mContext, TimeSettingActivity.class);
            mIntent.putExtra("sceneBean", mSceneBean);
            mIntent.putParcelableArrayListExtra("operationBean", mOperationBeanList);
            // Only a context that extends SmartHomeBaseActivity starts the editor, and that
            // activity receives the result under request code 1030. For any other context nothing
            // starts, but the popup still closes.
            if (mContext instanceof SmartHomeBaseActivity) {
                ((SmartHomeBaseActivity) mContext).startActivityForResult(mIntent, 1030);

            }
            mPopWindow.dismiss();

        } else if (id == R.id.open_close_btn) {
            // 开启或关闭场景
            if (!UIHelper.isNetworkConnected(mContext)) {
                // When offline, a toast shows and the method returns before dismissing, so the
                // popup stays open.
                SceneConstants.sceneShowToast(mContext, 0);
                return;
            }
            // An empty timer expression fires no callback, though the popup is still dismissed.
            if (!TextUtils.isEmpty(mSceneBean.getTimerExpression())) {
                if (mSceneBean.getTimerExpression().startsWith("T")) {
                    if (monReservationCallBackInterface != null) {
                        monReservationCallBackInterface.closeReservation(mSceneBean, mOperationBeanList);
                    }

                } else {
                    if (monReservationCallBackInterface != null) {
                        monReservationCallBackInterface.openReservation(mSceneBean, mOperationBeanList);
                    }
                }
            }
            mPopWindow.dismiss();

        } else if (id == R.id.delete_btn) {
            // 删除该预约任务
            if (monReservationCallBackInterface != null) {
                monReservationCallBackInterface.deleteReservation(mSceneBean, mOperationBeanList);
            }
            // Delete goes straight to the callback without the network check used for open/close,
            // then closes the popup.
            mPopWindow.dismiss();

        }
    }
}
