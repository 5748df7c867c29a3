/*
 * Shows one blood pressure history record passed in through the launching Intent, and lets the
 * user edit its remark and save it, or delete the record, through the presenter. onCreate reads
 * the extras first, then binds views, wires listeners and fills the views, so every later step
 * sees the record already loaded. The presenter answers through showView: code 0 shows a success
 * toast and closes the screen, and code 1 shows a failure toast. A layout listener and a scroll
 * listener share isSoftInputShow and mMaxScrollY, so the screen scrolls to the bottom while the
 * keyboard is open and hides the keyboard when the user scrolls back up.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.presenter.BloodDetailPresenter;
import com.mivaro.smarthome.lsbloodpressuremodule.widget.MyScrollView;
import com.mivaro.smarthome.utils.ViewUtils;

/**
 * @Description: 血压监测详情界面
 */
public class BloodDetailActivity extends MyBaseActivity<IBaseView, BloodDetailPresenter> {

    /**
     * Sent unchanged with both the save and the delete request.
     */
    private String mac;
    /**
     * Stays null when the Intent carries no such extra, so every use below checks for null first.
     */
    private HistoryDataBean historyDataBean;
    private MyScrollView mScrollView;
    private TextView mBloodPressureStatus;//血压状态
    private TextView mHighBloodPressureValue;//高压值
    private TextView mLowBloodPressureValue;//低压值
    private TextView mHeartRateValue;//心率值
    private EditText mRemarkEdit;//备注
    private TextView mSaveRemarkButton;//保存备注按钮
    private TextView mDeleteRecordButton;//删除记录按钮

    /**
     * Largest scroll offset seen so far; it only ever grows.
     */
    private int mMaxScrollY;//最大滚动高度
    /**
     * Written by the layout listener and read by the scroll listener.
     */
    private boolean isSoftInputShow;//是否已展示输入框

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_detail);
        setStatusBar(R.color.ls_main_color);
        // Must run before setListener and setDataToView, because both read the record loaded here.
        initData();
        initView();
        setListener();
        setDataToView();
    }

    private void initData() {
        mac = getIntent().getStringExtra("mac");
        historyDataBean = (HistoryDataBean) getIntent().getParcelableExtra("historyDataBean");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setSubPageTitle(R.string.bp_detail);
        displayBackBtn(this);
        mScrollView = (MyScrollView) findViewById(R.id.content_scroll_view);
        mBloodPressureStatus = (TextView) findViewById(R.id.blood_pressure_status);
        mHighBloodPressureValue = (TextView) findViewById(R.id.high_blood_pressure_value);
        mLowBloodPressureValue = (TextView) findViewById(R.id.low_blood_pressure_value);
        mHeartRateValue = (TextView) findViewById(R.id.heart_rate_value);
        mRemarkEdit = (EditText) findViewById(R.id.remark_et);
        mSaveRemarkButton = (TextView) findViewById(R.id.save_button);
        mDeleteRecordButton = (TextView) findViewById(R.id.delete_button);
    }

    private void setDataToView() {
        if (historyDataBean != null) {
            // The level arrives as a string code, and any code other than "0" to "5" shows "--".
            switch (historyDataBean.getPressureLevel()) {
                case "0"://低血压
                    mBloodPressureStatus.setText(R.string.low_blood_pressure);
                    break;
                case "1"://正常值
                    mBloodPressureStatus.setText(R.string.normal);
                    break;
                case "2"://正常值偏高
                    // Level "2" joins two strings, the normal label followed by the slightly-high
                    // label.
                    mBloodPressureStatus.setText(getString(R.string.normal)
                            + getString(R.string.little_high));
                    break;
                case "3"://轻度
                    mBloodPressureStatus.setText(R.string.light_degree);
                    break;
                case "4"://中度
                    mBloodPressureStatus.setText(R.string.middle_degree);
                    break;
                case "5"://重度
                    mBloodPressureStatus.setText(R.string.serious_degree);
                    break;
                default://--
                    mBloodPressureStatus.setText("--");
                    break;
            }
            // The readings are turned into text with String.valueOf before display.
            mHighBloodPressureValue.setText(String.valueOf(historyDataBean.getSystolicPressure()));
            mLowBloodPressureValue.setText(String.valueOf(historyDataBean.getDiastolicPressure()));
            mHeartRateValue.setText(String.valueOf(historyDataBean.getHeartRate()));
            mRemarkEdit.setText(historyDataBean.getRemark());
        }
    }

    private void setListener() {
        mSaveRemarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyDataBean != null) {
                    displayProgressDialog(R.string.saving);
                    // The record is identified by its rowkey, and the remark is trimmed first, so
                    // "  ok " is sent as "ok".
                    basePresenter.requestSaveBloodPressureData(mac, historyDataBean.getRowkey(),
                            mRemarkEdit.getText().toString().trim());
                }
            }
        });

        mDeleteRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyDataBean == null) {
                    return;
                }

                // Deletion is only requested after the user confirms, and the cancel handler below
                // is empty.
                displayAlertDialog(R.string.confirm_delete_cur_data, R.string.ok_label,
                        R.string.cancel_label, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                displayProgressDialog(R.string.deleting);
                                basePresenter.requestDeleteBloodPressureData(mac, historyDataBean.getRowkey());
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
            }
        });

        //控制键盘隐藏.保持滚动条到最下方
        mRemarkEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // The visible frame shrinks when the keyboard opens. For example, with a screen
                // height of 1920 and a visible bottom of 1000, the difference is 920, which is
                // more than 640 (a third of the screen), so the keyboard counts as shown.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - rect.bottom;
                isSoftInputShow = heightDifference > (screenHeight / 3);
                if (isSoftInputShow) {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Scrolling above the deepest offset reached means the user moved back up. For
                // example, with a maximum of 400 and a scrollY of 350, the keyboard is hidden.
                if (scrollY < mMaxScrollY && isSoftInputShow) {
                    //隐藏键盘
                    ViewUtils.controlInputMethod(mRemarkEdit, false);
                }

                // The maximum is updated after the check, so each event is compared with the
                // maximum from earlier events.
                if (scrollY > mMaxScrollY) {
                    mMaxScrollY = scrollY;
                }
            }
        });
    }

    @Override
    public void showView(final int code, Object object) {
        // Posts the handling to the UI thread, whichever thread calls showView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                switch (code) {
                    case 0: //操作成功
                        displayToastIOS(getResources().getString(R.string.operate_success), R.drawable.toast_success);
                        finish();
                        break;
                    case 1://操作失败
                        displayToastIOS(getResources().getString(R.string.operate_failure), R.drawable.toast_fail);
                        // Codes other than 0 and 1 only hide the progress dialog.
                        break;

                }
            }
        });
    }

    @Override
    public BloodDetailPresenter createPresenter() {
        // The presenter is given this activity.
        return new BloodDetailPresenter(this);
    }

    @Override
    public IBaseView createView() {
        // The activity itself serves as the presenter's view.
        return this;
    }
}
