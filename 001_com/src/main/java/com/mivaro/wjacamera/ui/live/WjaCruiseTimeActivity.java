/*
 * Lists up to three cruise time slots in three fixed swipe rows, lets the user add, edit or delete
 * them, and returns the remaining slots to the caller. After fillData seeds the rows once from the
 * intent list, row visibility and row text hold the working state. Every list sent or returned
 * afterwards is rebuilt from the visible rows. Adding and editing go through
 * WjaCruiseTimeSelectActivity, which saves the full slot list for mMacId itself and then reports
 * the chosen time back to onActivityResult. Deleting saves directly through
 * WjaCruiseOrderSetServices and hides the row only when that save succeeds.
 */
package com.mivaro.wjacamera.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.live.cruise.WjaCruiseOrderSetServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;

/**
 * 巡航时间段
 */

public class WjaCruiseTimeActivity extends RootActivity implements View.OnLongClickListener {

    private String mMacId;
    private boolean mCurrentCruiseOrderOpen;
    /**
     * Passed through unchanged, with mMacId and mCurrentCruiseOrderOpen, to every save request and
     * to the select page.
     */
    private ArrayList<Integer> mConvertToIdsCruise;
    /**
     * Read only by fillData and never updated after an add, edit or delete, so the rows, not this
     * list, hold the current slots.
     */
    private ArrayList<String> mTimeArr;

    private SwipeMenuLayout mCruiseTimeOneRL;    //巡航时间段一布局
    private SwipeMenuLayout mCruiseTimeTwoRL;    //巡航时间段二布局
    private SwipeMenuLayout mCruiseTimeThreeRL;  //巡航时间段三布局
    private TextView mCruiseTimeOneTV;   //巡航时间段一展示
    private TextView mCruiseTimeTwoTV;   //巡航时间段二展示
    private TextView mCruiseTimeThreeTV; //巡航时间段三展示
    private LinearLayout mCruiseTimeAddRL;   //巡航时间段添加按钮

    /**
     * Slot numbers are 1-based: 1, 2 and 3 map to rows one, two and three in every branch below.
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    /**
     * Request codes for the select page; onActivityResult uses them to tell an edit result
     * (replace one row's text) from an add result (fill a free row).
     */
    private final int EDITOR_CODE = 26;
    private final int ADD_CODE = 27;

    /**
     * Delete buttons inside the swipe menus of rows one to three, wired in initView.
     */
    private RelativeLayout del_root;
    private RelativeLayout del_root_2;
    private RelativeLayout del_root_3;


    /**
     * Starts this page for a result; exit later hands the caller the final slot list under
     * "timeArr". Nothing happens when activity is null.
     */
    public static void forward(RootActivity activity, String macId, boolean currentCruiseOrderOpen,
                               ArrayList<Integer> convertToIdsCruise, ArrayList<String> timeArr,
                               int requestCode){
        if (activity != null) {
            Intent intent = new Intent(activity, WjaCruiseTimeActivity.class);
            intent.putExtra("deviceMac", macId);
            intent.putExtra("currentCruiseOrderOpen", currentCruiseOrderOpen);
            intent.putIntegerArrayListExtra("convertToIdsCruise", convertToIdsCruise);
            intent.putStringArrayListExtra("timeArr", timeArr);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_time_wja);
        // Order matters: fillData needs the views found by initView and the list read by
        // initIntent.
        initView();
        initIntent();
        fillData();
    }

    private void initIntent() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
            mCurrentCruiseOrderOpen = getIntent().getBooleanExtra("currentCruiseOrderOpen", false);
            mConvertToIdsCruise = getIntent().getIntegerArrayListExtra("convertToIdsCruise");
            mTimeArr = getIntent().getStringArrayListExtra("timeArr");
        }
    }

    private void fillData(){
        // With a null or empty list nothing is changed, so the rows and the add button keep the
        // visibility set by the layout.
        if (mTimeArr != null && !mTimeArr.isEmpty()) {
            // Three or more entries fill every row, so adding is hidden; a list of two leaves the
            // add button visible.
            if (mTimeArr.size() >= 3){
                mCruiseTimeAddRL.setVisibility(View.GONE);
            }else {
                mCruiseTimeAddRL.setVisibility(View.VISIBLE);
            }
            // Entry i goes to row i + 1. Empty strings leave their row untouched, and entries past
            // the third are ignored. For example, ["08:00-09:00", "", "20:00-21:00"] fills rows
            // one and three and leaves row two as it was.
            for (int i = 0; i < mTimeArr.size(); i++) {   //展示巡航时间段信息
                String s = mTimeArr.get(i);
                if (!TextUtils.isEmpty(s)){
                    if (ONE == i + 1){
                        mCruiseTimeOneRL.setVisibility(View.VISIBLE);
                        mCruiseTimeOneTV.setText(s);
                    }else if (TWO == i + 1){
                        mCruiseTimeTwoRL.setVisibility(View.VISIBLE);
                        mCruiseTimeTwoTV.setText(s);
                    }else if (THREE == i + 1){
                        mCruiseTimeThreeRL.setVisibility(View.VISIBLE);
                        mCruiseTimeThreeTV.setText(s);
                    }
                }
            }
        }
    }

    private void initView() {
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        setSubPageTitle(getString(R.string.wja_cruise_setting_time));
        mCruiseTimeOneRL = (SwipeMenuLayout) findViewById(R.id.sml_1);
        mCruiseTimeTwoRL = (SwipeMenuLayout) findViewById(R.id.sml_2);
        mCruiseTimeThreeRL = (SwipeMenuLayout) findViewById(R.id.sml_3);
        mCruiseTimeOneTV = (TextView) findViewById(R.id.cruiseTimeOneTV);
        mCruiseTimeTwoTV = (TextView) findViewById(R.id.cruiseTimeTwoTV);
        mCruiseTimeThreeTV = (TextView) findViewById(R.id.cruiseTimeThreeTV);
        mCruiseTimeAddRL = (LinearLayout) findViewById(R.id.cruiseTimeAddRL);
        del_root = (RelativeLayout) findViewById(R.id.del_root);
        del_root_2 = (RelativeLayout) findViewById(R.id.del_root_2);
        del_root_3 = (RelativeLayout) findViewById(R.id.del_root_3);

        // These four views route to onClick below.
        setOnClickListeners(mCruiseTimeOneRL,mCruiseTimeTwoRL,mCruiseTimeThreeRL,mCruiseTimeAddRL);

        del_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each delete button refuses when the other two rows are GONE, so the last
                // remaining slot cannot be deleted; the user gets a toast instead of the dialog.
                if (View.GONE == mCruiseTimeTwoRL.getVisibility()
                        && View.GONE == mCruiseTimeThreeRL.getVisibility()){
                    WjaToastUtil.showToastShort(R.string.wja_cruise_setting_time_deletelasttip);
                }else {
                    showDeleteTimeDialog(1);  //显示删除提示框
                }

            }
        });
        del_root_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (View.GONE == mCruiseTimeOneRL.getVisibility()
                        && View.GONE == mCruiseTimeThreeRL.getVisibility()){
                    WjaToastUtil.showToastShort(R.string.wja_cruise_setting_time_deletelasttip);
                }else {
                    showDeleteTimeDialog(2);  //显示删除提示框
                }
            }
        });
        del_root_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (View.GONE == mCruiseTimeOneRL.getVisibility()
                        && View.GONE == mCruiseTimeTwoRL.getVisibility()){
                    WjaToastUtil.showToastShort(R.string.wja_cruise_setting_time_deletelasttip);
                }else {
                    showDeleteTimeDialog(3);  //显示删除提示框
                }
            }
        });

    }

    /**
     * The cancel callback does nothing; only the confirm button runs delete for the given 1-based
     * slot.
     */
    private void showDeleteTimeDialog(final int index){
        String message = getResources().getString(R.string.wja_cruise_setting_time_deletetip);
        CommonDialog.showDialog(getActivity(), message, "", "", "取消", "删除", new DialogInterface() {
            @Override
            public void invoke(Object... args) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... args) {
                delete(index);   //删除巡航时间段
            }
        });
    }

    /**
     * Collects the text of every visible row in row order. It serves both as the existing slots
     * sent to the select page when adding and as the result list in exit.
     */
    private ArrayList<String> getOtherTimeByAdd(){
        ArrayList<String> timeArr = new ArrayList<>();
        if(mCruiseTimeOneRL.getVisibility() == View.VISIBLE){
            timeArr.add(mCruiseTimeOneTV.getText().toString());
        }
        if(mCruiseTimeTwoRL.getVisibility() == View.VISIBLE){
            timeArr.add(mCruiseTimeTwoTV.getText().toString());
        }
        if(mCruiseTimeThreeRL.getVisibility() == View.VISIBLE){
            timeArr.add(mCruiseTimeThreeTV.getText().toString());
        }
        return timeArr;
    }

    /**
     * Collects the visible rows except slot index, in row order. For an edit, this is the list the
     * select page appends the edited slot to. For a delete, it is the full list that remains:
     * index 2 with all rows visible yields [row one, row three]. Any index other than 1 to 3
     * yields an empty list.
     */
    private ArrayList<String> getOtherTimeByEditor(int index){
        ArrayList<String> timeArr = new ArrayList<>();
        if(ONE == index){
            if(mCruiseTimeTwoRL.getVisibility() == View.VISIBLE){
                timeArr.add(mCruiseTimeTwoTV.getText().toString());
            }
            if(mCruiseTimeThreeRL.getVisibility() == View.VISIBLE){
                timeArr.add(mCruiseTimeThreeTV.getText().toString());
            }
        }else if(TWO == index){
            if(mCruiseTimeOneRL.getVisibility() == View.VISIBLE){
                timeArr.add(mCruiseTimeOneTV.getText().toString());
            }
            if(mCruiseTimeThreeRL.getVisibility() == View.VISIBLE){
                timeArr.add(mCruiseTimeThreeTV.getText().toString());
            }
        }else if(THREE == index){
            if(mCruiseTimeOneRL.getVisibility() == View.VISIBLE){
                timeArr.add(mCruiseTimeOneTV.getText().toString());
            }
            if(mCruiseTimeTwoRL.getVisibility() == View.VISIBLE){
                timeArr.add(mCruiseTimeTwoTV.getText().toString());
            }
        }
        return timeArr;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The defaults describe an edit; the add branch overrides them with isEditor false and
        // ADD_CODE, and keeps an empty time and index 0.
        String time = "";
        boolean isEditor = true;
        int index = 0;
        int requestCode = EDITOR_CODE;
        ArrayList<String> timeArr = null;
        if(v == mCruiseTimeAddRL){  //新增
            isEditor = false;
            requestCode = ADD_CODE;
            timeArr = getOtherTimeByAdd();
        }else if(v == mCruiseTimeOneRL){ //编辑第一个时间段
            time = mCruiseTimeOneTV.getText().toString();
            isEditor = true;
            requestCode = EDITOR_CODE;
            index = 1;
            timeArr = getOtherTimeByEditor(1);
        }else if(v == mCruiseTimeTwoRL){
            time = mCruiseTimeTwoTV.getText().toString();
            isEditor = true;
            requestCode = EDITOR_CODE;
            index = 2;
            timeArr = getOtherTimeByEditor(2);
        }else if(v == mCruiseTimeThreeRL){
            time = mCruiseTimeThreeTV.getText().toString();
            isEditor = true;
            requestCode = EDITOR_CODE;
            index = 3;
            timeArr = getOtherTimeByEditor(3);
        }
        // The select page saves the whole list itself and returns the time, plus the index when
        // editing, to onActivityResult.
        WjaCruiseTimeSelectActivity.forward(this,mMacId,isEditor,time,requestCode,index,mCurrentCruiseOrderOpen,mConvertToIdsCruise,
                timeArr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as leaving the select page through its cancel dialog,
        // change nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDITOR_CODE) {
                if (data != null) {
                    String time = data.getStringExtra("time");
                    // A missing index falls back to row one.
                    int index = data.getIntExtra("index", 1);
                    if (ONE == index) {
                        mCruiseTimeOneTV.setText(time);
                    } else if (TWO == index) {
                        mCruiseTimeTwoTV.setText(time);
                    } else if (THREE == index) {
                        mCruiseTimeThreeTV.setText(time);
                    }
                }
            } else if (requestCode == ADD_CODE) {
                if (data != null) {
                    String time = data.getStringExtra("time");
                    addTime(time);
                }
            }
        }
    }

    /**
     * Sends the list without slot index and hides that row only once the save succeeds; on failure
     * a toast is shown and the row stays visible. The callback is attached before setOrder is
     * called.
     */
    private void delete(final int index){
        final WjaCruiseOrderSetServices services = new WjaCruiseOrderSetServices();
        services.addCallBack(new WjaCruiseOrderSetServices.CruiseOrderSetCallback() {
            @Override
            public void onCruiseOrderSetSuccess() {
                hideProgressDialog();
                if(ONE == index){
                    mCruiseTimeOneRL.setVisibility(View.GONE);
                }else if(TWO == index){
                    mCruiseTimeTwoRL.setVisibility(View.GONE);
                }else if(THREE == index){
                    mCruiseTimeThreeRL.setVisibility(View.GONE);
                }
                // At most two rows remain after a delete, so adding is always offered again.
                mCruiseTimeAddRL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("删除失败，请稍后重试");
            }
        });
        services.setOrder(mMacId,mCurrentCruiseOrderOpen,mConvertToIdsCruise,getOtherTimeByEditor(index));
        showProgressDialog();
    }

    /**
     * Fills the first GONE row in the order one, two, three, so a freed middle row is reused
     * before later ones: with rows one and three visible, the new time lands in row two. If all
     * three rows are already visible, nothing is filled. Once all three are visible, the add
     * button is hidden.
     */
    private void addTime(String time){
        if (View.GONE == mCruiseTimeOneRL.getVisibility()){
            mCruiseTimeOneRL.setVisibility(View.VISIBLE);
            mCruiseTimeOneTV.setText(time);
        }else if (View.GONE == mCruiseTimeTwoRL.getVisibility()){
            mCruiseTimeTwoRL.setVisibility(View.VISIBLE);
            mCruiseTimeTwoTV.setText(time);
        }else if (View.GONE == mCruiseTimeThreeRL.getVisibility()){
            mCruiseTimeThreeRL.setVisibility(View.VISIBLE);
            mCruiseTimeThreeTV.setText(time);
        }
        if (mCruiseTimeOneRL.getVisibility() == View.VISIBLE &&
                mCruiseTimeTwoRL.getVisibility() == View.VISIBLE &&
                mCruiseTimeThreeRL.getVisibility() == View.VISIBLE){
            mCruiseTimeAddRL.setVisibility(View.GONE);
        }
    }


    /**
     * Consumes every long click without any action.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    /**
     * Always finishes with RESULT_OK and the visible slot texts under "timeArr", whether it is
     * reached from the title back button or the system back key.
     */
    private void exit() {
        Intent intent = new Intent();
        ArrayList<String> timeArr = getOtherTimeByAdd();
        intent.putStringArrayListExtra("timeArr",timeArr);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * super is not called, so every back press goes through exit and delivers the result.
     */
    @Override
    public void onBackPressed() {
        exit();
    }
}
