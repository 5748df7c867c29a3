/*
 * Shows a device's daily step counts for roughly the past four weeks as a chart, with a row of
 * tappable date labels and a detail panel for the chosen day. `onCreate` copies the device
 * category and MAC from the intent into the static `ActionConstants` fields, then `queryStep`
 * sends the request. A reply whose result code is "2000" fills `mStepList`, and `showChartView`
 * sizes and fills the chart and label row, then selects the last day. Chart points, labels and
 * `mStepList` share one index, so a tapped label's tag can be passed straight to `refleshView`.
 */
package com.mivaro.kuda.wecareq2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResStepQuery;
import com.mivaro.kuda.common.bean.StepData;
import com.mivaro.kuda.common.bean.StepqueryReqData;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.wecareq2.chart.ChartData;
import com.mivaro.kuda.wecareq2.chart.ChartView;
import com.mivaro.kuda.wecareq2.chart.ResourceUtil;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeCareSportsActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private ImageButton mBackView;
    private ChartView mChartView;
    private RelativeLayout mChartContainer;
    private RelativeLayout mLableContainer;
    //更新相关数据
    private ArrayList<StepData> mStepList;
    private TextView mStepDate;
    private TextView mStepNumber;
    private TextView mStepMiter;
    private TextView mStepKa;
    /**
     * Code given to `CommonHandler` and matched in `handleMessage`.
     */
    private static final int STEP_QUERY_SUCCESS = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // These static fields are overwritten for every later request. An extra missing from
            // the intent stores null.
            ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
            ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
        }
        setContentView(R.layout.activity_wecare_sports_layout);
        initView();
        queryStep();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mBackView = (ImageButton) findViewById(R.id.btn_left);
        mChartContainer = (RelativeLayout) findViewById(R.id.chart_container);
        mLableContainer = (RelativeLayout) findViewById(R.id.label_container);
        mStepDate = (TextView) findViewById(R.id.step_date);
        mStepNumber = (TextView) findViewById(R.id.step_number);
        mStepMiter = (TextView) findViewById(R.id.step_miter);
        mStepKa = (TextView) findViewById(R.id.step_ka);
        mBackView.setOnClickListener(this);
    }

    /**
     * 计算应该展示的图标宽度，以及显示图标
     */
    private void showChartView() {
        if (mChartView == null) {
            // Chart height is two fifths of the screen minus 120 px. For example, a 1920 px screen
            // gives 1920/5 = 384, times 2 is 768, minus 120 is 648.
            mChartView = new ChartView(WeCareSportsActivity.this, ResourceUtil.getScreenHeight() / 5 * 2 - 120);//上下各，60px
        }
        List<ChartData> list = getChartBrokenData();
        // The container is resized to the chart's own width for this many points, rather than to
        // the screen width.
        int width = Math.round(mChartView.getActualWidth(list.size()));
        int height = Math.round(mChartView.getViewHeight());
        mChartView.setTxtSizesp(15);
        mChartView.setDataSource(list);
        android.view.ViewGroup.LayoutParams params = mChartContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        mChartContainer.setLayoutParams(params);
        // Clearing first keeps a repeated call from stacking a second chart in the container.
        mChartContainer.removeAllViews();
        mChartContainer.addView(mChartView, new LinearLayout.LayoutParams(
                params.width, params.height));

        android.view.ViewGroup.LayoutParams lableParams = mLableContainer.getLayoutParams();
        lableParams.width = width;
        lableParams.height = height + 120;//加120，为了向下平移，否则不对其textview
        mLableContainer.setLayoutParams(lableParams);
        //横向布局，添加textview
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtil.getScreenHeight() / 5 * 2 - 60);
        linearLayout.setLayoutParams(dateParams);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(this);
            // The tag holds the index, so the shared click listener can find which day was tapped.
            textView.setTag(R.id.tag_first, i);
            textView.setText(list.get(i).getDate());
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            textView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            // Each label is as wide as the chart's step, and the first gets 10 px extra. With a
            // step of 80 that gives 90, 80, 80 and so on.
            if (i == 0) {
                linearLayout.addView(textView, new LinearLayout.LayoutParams(mChartView.getStep() + 10, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                linearLayout.addView(textView, new LinearLayout.LayoutParams(mChartView.getStep(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refleshView((Integer) v.getTag(R.id.tag_first));
                }
            });
        }

        mLableContainer.addView(linearLayout, dateParams);

        // The latest day is shown by default.
        if (mStepList != null && mStepList.size() > 0) {
            refleshView(mStepList.size() - 1);
        }
    }

    /**
     * Each day string is split on '-'. The first label shows part 1 + "月" + part 2 and later
     * labels show only part 2. Every day needs at least three parts, and `Integer.parseInt` throws
     * on a step value that is not numeric.
     */
    private List<ChartData> getChartBrokenData() {
        List<ChartData> list = new ArrayList<>();
        ChartData chartData;
        for (int i = 0; i < mStepList.size(); i++) {
            chartData = new ChartData();
            if (i == 0) {
                chartData.setDate(mStepList.get(i).getDay().split("-")[1] + "月" + mStepList.get(i).getDay().split("-")[2]);
            } else {
                chartData.setDate(mStepList.get(i).getDay().split("-")[2]);
            }
            chartData.setValue(Integer.parseInt(mStepList.get(i).getStep()));
            list.add(chartData);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STEP_QUERY_SUCCESS:
                    if (msg.obj != null && !isFinishing()) {
                        // The cast holds because `queryStep` passes `ResStepQuery.class` to
                        // `CommonHandler`.
                        ResStepQuery resStepQuery = (ResStepQuery) msg.obj;
                        // Only result code "2000" counts as success. Any other reply or a null
                        // result shows the failure toast.
                        if (resStepQuery != null && resStepQuery.getResult() != null && "2000".equals(resStepQuery.getResult().getCode())) {
                            mStepList = resStepQuery.getData();
                            showChartView();
                        } else {
                            displayToast("查询计步失败");
                        }
                    } else {
                        displayToast("查询计步失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询计步
     */
    private void queryStep() {
        CommonHandler commonHandler = new CommonHandler(this, mHandler, STEP_QUERY_SUCCESS, ResStepQuery.class);
        ReqCommonData data = new ReqCommonData();
        data.setApi("/open/v1/step/queryday");
        StepqueryReqData stepReqData = new StepqueryReqData();
        // Device id wrapped in '#', as in the family phone request.
        stepReqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        stepReqData.setPhone_platform("1");
        // Start is today's 00:00:00 moved back 28 days (milliseconds are not reset), and end is
        // now. Both are sent as millisecond strings.
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,00);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.add(Calendar.DATE,-28);
        stepReqData.setBegin_time(""+cal.getTimeInMillis());
        stepReqData.setEnd_time(System.currentTimeMillis()+"");
        Gson gson = new Gson();
        data.setData(gson.toJson(stepReqData));
        String stepStr = gson.toJson(data);

        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setDeviceId(ActionConstants.MAC_ID);
        reqCommon.setModelId(ActionConstants.MODEL_ID);
        reqCommon.setCmd(stepStr);
        commonHandler.sendRequest(reqCommon);
    }

    /**
     * 根据点击的索引刷新布局
     */
    private void refleshView(int index) {
        // Keeps at most one decimal and drops a trailing zero, so 3.0 prints as "3".
        DecimalFormat df = new DecimalFormat("###.#");//设置保留位数
        // `index` must be valid for `mStepList`. The label tags and the default last index both
        // come from its size.
        int step = Integer.parseInt(mStepList.get(index).getStep());
        mStepDate.setText(mStepList.get(index).getDay());
        mStepNumber.setText(mStepList.get(index).getStep());
        // Steps times 0.6 divided by 1000. For example, 4321 steps gives 2592.6, then 2.5926,
        // shown as "2.6".
        mStepMiter.setText(df.format(0.6 * step / 1000));
        // Integer division, so 5000 steps shows 178.
        mStepKa.setText((step / 28) + "");
    }
}
