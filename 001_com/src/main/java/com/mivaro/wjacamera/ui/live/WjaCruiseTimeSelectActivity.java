/*
 * Lets the user pick a start and end time for one cruise slot, saves it, and then returns the slot
 * to the calling page. In edit mode it starts by splitting an existing "start-end" string; in add
 * mode it starts from the current time. complete appends the slot to a copy of the caller's other
 * slots and sends the whole list through WjaCruiseOrderSetServices. It returns the time, plus the
 * index when editing, only on success. Each picker opens as a popup while a black cover view fades
 * in, and the same toggle animation fades it out when the popup closes.
 */
package com.mivaro.wjacamera.ui.live;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.services.live.cruise.WjaCruiseOrderSetServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.SecondsUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.ChioseTimeWheelView;

import java.util.ArrayList;

/**
 * 巡航时间段选择
 */

public class WjaCruiseTimeSelectActivity extends RootActivity {

    private String mMacId;
    /**
     * Defaults to true when the extra is missing; true means time holds an existing slot for
     * setTimeStatus to split.
     */
    private boolean isEditor;
    private String time = "";
    /**
     * 1-based row of the edited slot, echoed back in the result so the caller knows which row to
     * update.
     */
    private int index;
    private boolean mCurrentCruiseOrderOpen;
    private ArrayList<Integer> mConvertToIdsCruise;
    /**
     * The caller's other slots, without the one being edited or added; complete copies this list,
     * so it must be present.
     */
    private ArrayList<String> timeArr;

    private TextView cancelTV;  //取消
    private TextView completeTV; //完成

    private RelativeLayout startTimeSelectRL;
    private TextView wja_cruise_setting_time_startTV;  //开始时间
    private RelativeLayout endTimeSelectRL;
    private TextView wja_cruise_setting_time_endTV;  //结束时间

    /**
     * Joined with "-" to form the slot string that is saved and returned.
     */
    private String startTime;   //开始时间
    private String endTime;   //结束时间
    /**
     * Set only in add mode, from SecondsUtil.get24Time, and compared in milliseconds against the
     * current time.
     */
    private long zeroTime;

    /**1.底部弹出布局的背景色**/
    private View mBlackCoverView;
    /**
     * Shared state: startBackgroundAnim replaces it on each run, and showTimeSelectDialog refuses
     * to open a picker while it is running.
     */
    private ValueAnimator animator;


    /**
     * In add mode the caller passes an empty time and index 0.
     */
    public static void forward(RootActivity activity, String macId, boolean isEditor, String time, int requestCode,
                               int index,boolean currentCruiseOrderOpen,ArrayList<Integer> convertToIdsCruise,
                               ArrayList<String> timeArr){
        if (activity != null) {
            Intent intent = new Intent(activity, WjaCruiseTimeSelectActivity.class);
            intent.putExtra("deviceMac", macId);
            intent.putExtra("isEditor", isEditor);
            intent.putExtra("time", time);
            intent.putExtra("index", index);
            intent.putExtra("currentCruiseOrderOpen",currentCruiseOrderOpen);
            intent.putIntegerArrayListExtra("convertToIdsCruise",convertToIdsCruise);
            intent.putStringArrayListExtra("timeArr",timeArr);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_time_select_wja);
        initView();
        initIntent();
        // setTimeStatus needs the text views from initView and the mode and time from initIntent,
        // so this order must stay.
        setTimeStatus();
        //判断用户第一次进入修改巡航时间段页面时，弹出提示
        String usedId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        // The tip toast appears only when SPHelper reports true for the stored user id.
        boolean firstTipCruiseTime = SPHelper.setFirstCruiseTime(mContext,usedId);
        if (firstTipCruiseTime){
            WjaToastUtil.showToastShort(R.string.wja_cruise_setting_time_firstentertip);
        }
    }

    private void initIntent() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
            isEditor = getIntent().getBooleanExtra("isEditor",true);
            time = getIntent().getStringExtra("time");
            index = getIntent().getIntExtra("index",0);
            mCurrentCruiseOrderOpen = getIntent().getBooleanExtra("currentCruiseOrderOpen",false);
            mConvertToIdsCruise = getIntent().getIntegerArrayListExtra("convertToIdsCruise");
            timeArr = getIntent().getStringArrayListExtra("timeArr");
        }
    }

    private void initView() {
        mBlackCoverView = findViewById(R.id.cover_view);
        cancelTV = (TextView) findViewById(R.id.cancelTV);
        completeTV = (TextView) findViewById(R.id.completeTV);
        startTimeSelectRL = (RelativeLayout) findViewById(R.id.startTimeSelectRL);
        wja_cruise_setting_time_startTV = (TextView) findViewById(R.id.wja_cruise_setting_time_startTV);
        endTimeSelectRL = (RelativeLayout) findViewById(R.id.endTimeSelectRL);
        wja_cruise_setting_time_endTV = (TextView) findViewById(R.id.wja_cruise_setting_time_endTV);
        setOnClickListeners(cancelTV,completeTV,startTimeSelectRL,endTimeSelectRL);
    }

    private void setTimeStatus(){
        if(isEditor){
            // An edited slot must contain "-": "08:00-09:30" splits into start "08:00" and end
            // "09:30", and anything after a second dash is dropped.
            String[] times = time.split("-");
            startTime = times[0];
            endTime = times[1];
            wja_cruise_setting_time_startTV.setText(startTime);
            wja_cruise_setting_time_endTV.setText(endTime);
        }else {
            // In add mode the start is now and the end is one hour later. 1000*60*60 is 3,600,000
            // ms, and if now plus that passes zeroTime, the end is clamped to "23:59".
            zeroTime = SecondsUtil.get24Time();
            startTime = SecondsUtil.currentTimeToHm();
            //默认结束时间为当前时间加一个小时
            endTime = SecondsUtil.currentTimeAddOneHourToHm();
            //当前时间加一个小时超过zeroTime时，结束时间设为23:59
            if(System.currentTimeMillis() + 1000*60*60 > zeroTime){
                endTime = "23:59";
            }
            wja_cruise_setting_time_startTV.setText(startTime);
            wja_cruise_setting_time_endTV.setText(endTime);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cancel and back both lead to a confirmation dialog; only completion saves.
        if(v == cancelTV){
            exit();
        }else if(v == completeTV){
            complete();
        }else if(v == startTimeSelectRL){  //开始时间
           showTimeSelectDialog(getString(R.string.wja_cruise_setting_time_start),startTime);
        }else if(v == endTimeSelectRL){ //结束时间
           showTimeSelectDialog(getString(R.string.wja_cruise_setting_time_end),endTime);
        }
    }

    /**
     * super is not called, so the system back key cannot close the page without the confirmation.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    private void complete(){
        //每次提交都基于原有时间段重新组装，避免失败重试时重复添加
        ArrayList<String> orderTimeArr = new ArrayList<>(timeArr);
        // The new or edited slot is always appended last, so its position in the saved list can
        // differ from its row on the calling page.
        orderTimeArr.add(startTime+"-"+endTime);
        WjaCruiseOrderSetServices services = new WjaCruiseOrderSetServices();
        services.addCallBack(new WjaCruiseOrderSetServices.CruiseOrderSetCallback() {
            @Override
            public void onCruiseOrderSetSuccess() {
                hideProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("time", startTime+"-"+endTime);
                // Both branches return RESULT_OK; only an edit adds index, which the caller reads
                // for its edit request code.
                if (isEditor) {
                    intent.putExtra("index",index);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onMainServicesFail() {
                // On failure the page stays open with the chosen times, so complete can be pressed
                // again.
                hideProgressDialog();
                WjaToastUtil.showToastShort("设置失败，请稍后重试");
            }
        });
        services.setOrder(mMacId,mCurrentCruiseOrderOpen,mConvertToIdsCruise,orderTimeArr);
        showProgressDialog();
    }

    private void exit() {
        showCancelDialog();  //展示取消对话框
    }

    /**
     * Confirming finishes without setResult, so the caller gets the default cancelled result and
     * keeps its rows unchanged.
     */
    private void showCancelDialog() {
        String message = getResources().getString(R.string.wja_cruise_setting_time_cancletip);
        CommonDialog.showDialog(getActivity(), message, "", "", "取消", "确定", new DialogInterface() {
            @Override
            public void invoke(Object... args) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... args) {
                finish();
            }
        });
    }


    /**
     * 显示时间选择器
     *
     * @param titleStr 选择器标题
     * @param currentTime 选择器初始时间
     */
    private void showTimeSelectDialog(final String titleStr,String currentTime) {
        if(animator != null && animator.isRunning()){   //动画执行期间禁止重复点击出现多个动画效果
            return;
        }
        ChioseTimeWheelView timeWheelView = new ChioseTimeWheelView(this, currentTime, titleStr, new ChioseTimeWheelView.OnClickListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                // Runs the same toggle again to fade the cover back out.
                startBackgroundAnim();
            }

            @Override
            public void onConfirm(String time) {
                if (!StringUtil.isBlank(time)) {
                    // The title string tells which picker confirmed, so both must come from the
                    // same string resource.
                    if(titleStr.equals(getString(R.string.wja_cruise_setting_time_start))){
                        // A new start is kept only when SecondsUtil.compareDate(start, endTime)
                        // returns true. Otherwise the old value stays and a toast explains why.
                        // The end branch checks compareDate(startTime, end) the same way.
                        if(SecondsUtil.compareDate(time,endTime)){
                            startTime = time;
                            wja_cruise_setting_time_startTV.setText(startTime);
                        }else {
                            WjaToastUtil.showToastShort("开始时间不能大于等于结束时间");
                        }
                    }else {
                        if(SecondsUtil.compareDate(startTime,time)){
                            endTime = time;
                            wja_cruise_setting_time_endTV.setText(endTime);
                        }else {
                            WjaToastUtil.showToastShort("结束时间不能小于等于开始时间");
                        }
                    }
                }
            }

        });
        //弹出时间选择器
        timeWheelView.setAnimationStyle(R.style.AnimBottom);
        timeWheelView.showPop(getWindow().getDecorView(), this);
        // Fades the cover in; onDismiss calls this same toggle to fade it out, so the two calls
        // must stay paired.
        startBackgroundAnim();
    }

    /**
     * 2.点击时间日期弹出的PopWindow选择时间段或者和或确认取消时背景变化。
     */
    public void startBackgroundAnim() {
        // The direction depends on the current alpha. Exactly 0 fades in from 0 to 1; any other
        // value, even a partial one, fades out starting from 1. Either way the fade runs for 350
        // ms, linearly.
        if(mBlackCoverView.getAlpha() == 0.0f){
            //显示黑色背景
            animator = ValueAnimator.ofFloat(0.0f, 1f);
        } else{
            animator = ValueAnimator.ofFloat(1f, 0.0f);
        }

        animator.setDuration(350);
        animator.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBlackCoverView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
