package com.mivaro.sweepingrobot.huabao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.sweepingrobot.huabao.bean.SweepRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:清扫记录详情页面
 */

public class SweepRecordDetailActivity extends SmartHomeBaseActivity {
    private static final String TAG = SweepRecordDetailActivity.class.getSimpleName();
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 清扫记录
     */
    private SweepRecord mSweepRecord;

    /**
     * Activity页面初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irobot_activity_sweepingrobot_sweep_record_detail);

        // initData must run first, because setTitle and initView both read mSweepRecord.
        initData();
        setTitle();
        initView();
    }

    private void initData() {
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            mSweepRecord = (SweepRecord) intent.getSerializableExtra("SweepRecord");
        }
    }

    private void setTitle() {
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        titleFragment.setTitleBackgroud(R.color.color_00b4fa);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // The report time is parsed as yyyy-MM-dd and shown in the title as yyyy/MM/dd.
        Date date = DateUtil.parse(mSweepRecord.getReportTimeStr(), "yyyy-MM-dd");
        String dateFormat = simpleDateFormat.format(date);
        titleFragment.setTitle(dateFormat);
        titleFragment.setMoreInVisibility();
    }

    /**
     * Description：view初始化
     */
    private void initView() {
        ImageView sweepMapView = (ImageView) findViewById(R.id.sweep_map_view);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.irobot_bg_sweep_work_state, mSweepRecord.getData4(), sweepMapView);

        TextView sweepModelView = (TextView) findViewById(R.id.sweep_model_view);
        // getData5 is parsed as a long and formatted as epoch milliseconds in the device time
        // zone. Only hours and minutes are shown.
        long sweepTimes = CommonUtils.parseLongByString(mSweepRecord.getData5());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String sweepTimeFormat = simpleDateFormat.format(sweepTimes);
        sweepModelView.setText(sweepTimeFormat);

        TextView sweepDuringView = (TextView) findViewById(R.id.sweep_during_view);
        // Integer division by 60 truncates, so a value of 150 shows as 2.
        int sweepDuring = CommonUtils.parseIntByString(mSweepRecord.getData2()) / 60;
        sweepDuringView.setText(String.valueOf(sweepDuring));

        TextView sweepAreaView = (TextView) findViewById(R.id.sweep_area_view);
        // The area text is shown exactly as received.
        sweepAreaView.setText(mSweepRecord.getData3());
    }

}
