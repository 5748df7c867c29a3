/*
 * Shows a basal temperature chart one month at a time, marks each day with its cycle phase, and
 * adds a health analysis text taken from a web page. Loading is a chain on the main thread.
 * getPregnantRateInfo asks for cycle-phase records of the chosen month, and their success handler
 * asks for temperatures of the same month. The temperature handler tags each reading by matching
 * dates, feeds the chart and starts a background thread that fetches and parses the analysis page.
 * mChoosedCalendar holds the month for every step and the arrow buttons move it; a loading dialog
 * covers the chain, and mDestroyed stops it after onDestroy.
 */
package com.mivaro.bluetooth.wellarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.wellarix.beans.PrePregnantInfo;
import com.mivaro.bluetooth.wellarix.beans.PregnantRateInfo;
import com.mivaro.bluetooth.wellarix.beans.TemperatureInfo;
import com.mivaro.bluetooth.wellarix.fragment.TitleFragment;
import com.mivaro.bluetooth.wellarix.network.GetPregnantRateHandler;
import com.mivaro.bluetooth.wellarix.network.GetTemperatureHandler;
import com.mivaro.bluetooth.wellarix.utils.WellarixUtil;
import com.mivaro.bluetooth.wellarix.widget.CommonChartView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The activity is the click listener for the two month arrows.
 */
public class TemperatureChartActivity extends FragmentActivity implements
        View.OnClickListener {
    private static final String TAG = "TemperatureChartActivity";
    private TitleFragment mTitleFragment;
    private ImageView mImgLeft;
    private ImageView mImgRight;
    private TextView mTxtMonth;
    private CommonChartView mChartView;
    private LinearLayout mLLayoutTemperatureData;
    private TextView mTxtHealthState;
    private TextView mTxtNoData;

    /**
     * 选中的日期， 默认当前月输入
     */
    private Calendar mChoosedCalendar = Calendar.getInstance();
    /**
     * Readings for the shown month; each temperature reply replaces this list, and it is changed
     * in place when phase types are set.
     */
    private List<TemperatureInfo> mTemperatureList = new ArrayList<TemperatureInfo>();
    /**
     * 孕期基本信息
     */
    private PrePregnantInfo mPrePregnantInfo;
    /**
     * Phase records for the shown month. Each temperature reply is matched against whatever list
     * the last phase reply stored.
     */
    private List<PregnantRateInfo> mPregnantRateInfoList = new ArrayList<PregnantRateInfo>();

    /**
     * Non-null exactly while a dialog is showing, so repeated loads never stack dialogs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Built with the default constructor during activity creation on the main thread, so its
     * messages run on the main thread and may update views.
     */
    private Handler mGetTemperatureHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after onDestroy are dropped, so no view of a destroyed screen is
            // touched.
            if (mDestroyed) {
                return;
            }
            int code = msg.what;
            switch (code) {
                case 0:// 请求成功
                    mTemperatureList = (List<TemperatureInfo>) msg.obj;
                    // A null or empty reply ends the chain here: the dialog closes, the data area
                    // hides, the no-data text shows, and the analysis page is never fetched.
                    if (mTemperatureList == null || mTemperatureList.size() <= 0) {
                        dismissLoadingDialog();
                        mLLayoutTemperatureData.setVisibility(View.GONE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        return;
                    }

                    mLLayoutTemperatureData.setVisibility(View.VISIBLE);
                    mTxtNoData.setVisibility(View.GONE);
                    // Each reading is compared with every phase record by date string; a reading
                    // with no matching date keeps the type it already had.
                    for (int i = 0; i < mTemperatureList.size(); i++) {
                        for (int j = 0; j < mPregnantRateInfoList.size(); j++) {
                            if (mTemperatureList.get(i).time.equals(mPregnantRateInfoList.get(j).time)) {
                                // 判断是否是经期或者排卵期，是否不含经期排卵期
                                if (mPregnantRateInfoList.get(j).cycle_name.contains("经期")) {
                                    // The checks run in order and the first match wins: menses
                                    // gives 0, follicular or luteal gives 1, ovulation phase gives
                                    // 3, ovulation day gives 2. Any other name is logged and
                                    // leaves the type unchanged.
                                    mTemperatureList.get(i).type = 0;
                                } else if (mPregnantRateInfoList.get(j).cycle_name.contains("卵泡期")
                                        || mPregnantRateInfoList.get(j).cycle_name.contains("黄体期")) {
                                    mTemperatureList.get(i).type = 1;
                                } else if (mPregnantRateInfoList.get(j).cycle_name.contains("排卵期")) {
                                    mTemperatureList.get(i).type = 3;
                                } else if (mPregnantRateInfoList.get(j).cycle_name.contains("排卵日")) {
                                    mTemperatureList.get(i).type = 2;
                                } else {
                                    LogX.e(TAG, "mPregnantRateInfoList.get(j).cycle_name = " + mPregnantRateInfoList.get(j).cycle_name);
                                }
                            }
                        }
                    }
                    mChartView.setChoosenCalendar(mChoosedCalendar);
                    mChartView.setTemperatureBeanList(mTemperatureList);
                    // The page fetch is network I/O, which Android does not allow on the main
                    // thread, so it runs on its own thread; the dialog closes without waiting for
                    // it.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            parserHtml(ovulationUrl);
                        }
                    }.start();
                    dismissLoadingDialog();
                    break;

                case -1:
                case -2:
                    dismissLoadingDialog();
                    LogX.e(TAG, "mGetTemperatureHandler error msg " + msg.what);
                    mLLayoutTemperatureData.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * The symptom_url of the last phase record in the latest phase reply; it starts empty and
     * keeps its old value when a reply has no records.
     */
    private String ovulationUrl = "";
    /**
     * Set in onDestroy and checked first by both handlers.
     */
    private boolean mDestroyed = false;
    private Handler mGetPregnantRateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mDestroyed) {
                return;
            }
            int code = msg.what;
            switch (code) {
                case 0:// 请求成功
                    mPregnantRateInfoList = (ArrayList<PregnantRateInfo>) msg.obj;
                    if (mPregnantRateInfoList != null && mPregnantRateInfoList.size() > 0) {
                        // 取到当前排卵期，当前月最后一条记录的url
                        ovulationUrl = mPregnantRateInfoList.get(mPregnantRateInfoList.size() - 1).symptom_url;
                    }
                    // Temperatures are requested for the same month bounds as the phase request,
                    // and the dialog stays up until the temperature reply arrives.
                    long startTime = Long.valueOf(WellarixUtil.getFirstDayOfMonth(mChoosedCalendar, "yyyyMMdd"));
                    long endTime = Long.valueOf(WellarixUtil.getLastDayOfMonth(mChoosedCalendar, "yyyyMMdd"));
                    LogX.i(TAG, "startTime =" + startTime + "endTime = " + endTime);
                    new GetTemperatureHandler(mGetTemperatureHandler).createData(startTime, endTime);
                    break;
                case -1:
                case -2:
                    // A phase failure ends the chain, so no temperature request is sent.
                    dismissLoadingDialog();
                    LogX.e(TAG, "mGetPregnantRateHandler error msg " + msg.what);
                    mLLayoutTemperatureData.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_chart);
        Intent intent = getIntent();
        if (null != intent) {
            // If this extra is missing, getPregnantRateInfo returns at once, so neither initData
            // nor the arrows request any data.
            mPrePregnantInfo = (PrePregnantInfo) intent.getSerializableExtra("pre_pregnant_info");
        }
        initTitleViews();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pending replies are removed and the flag drops any posted later; dismissing the dialog
        // keeps its window from outliving the activity.
        mDestroyed = true;
        mGetTemperatureHandler.removeCallbacksAndMessages(null);
        mGetPregnantRateHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 201 with isModifyedTemperature set to true reloads the shown month; the
        // request code 101 from the title button is not checked.
        if (resultCode == 201) {
            boolean isModifyed = data.getBooleanExtra("isModifyedTemperature", false);
            if (isModifyed) {
                initData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitleBackgroud(-1154937);
        mTitleFragment.setTitle(getString(R.string.title_base_temperature));
        // The right title view opens the temperature editor, and onActivityResult handles its
        // result.
        mTitleFragment.setRightView(getString(R.string.title_right_modify), -1);
        mTitleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {
            @Override
            public void onModifyName(String str) {

            }

            @Override
            public void onRightViewClicked() {
                Intent intent = new Intent(TemperatureChartActivity.this,
                        ModifyTemperatureActivity.class);
                startActivityForResult(intent, 101);
            }
        });
    }

    private void initView() {
        mLLayoutTemperatureData = (LinearLayout) findViewById(R.id.llayout_termperature_data);
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mImgLeft.setOnClickListener(this);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mImgRight.setOnClickListener(this);
        // The right arrow starts disabled because the first month shown is the current one; the
        // left arrow has no limit.
        mImgRight.setClickable(false);
        mTxtMonth = (TextView) findViewById(R.id.txt_time);
        mTxtMonth.setText(mChoosedCalendar.get(Calendar.YEAR) + "年" +
                (mChoosedCalendar.get(Calendar.MONTH) + 1) + "月");
        mChartView = (CommonChartView) findViewById(R.id.chartview);
        mTxtHealthState = (TextView) findViewById(R.id.txt_temperature_analysis);
        mTxtNoData = (TextView) findViewById(R.id.txt_temperature_no_data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                // add on MONTH rolls the year, so going back from January shows December of the
                // year before.
                mChoosedCalendar.add(Calendar.MONTH, -1);
                mTxtMonth.setText(mChoosedCalendar.get(Calendar.YEAR) + "年" +
                        (mChoosedCalendar.get(Calendar.MONTH) + 1) + "月");
                mImgRight.setAlpha(1.0f);
                mImgRight.setClickable(true);
                // 获取数据
                getPregnantRateInfo(mPrePregnantInfo);

                break;
            case R.id.img_right:
                mChoosedCalendar.add(Calendar.MONTH, 1);
                mTxtMonth.setText(mChoosedCalendar.get(Calendar.YEAR) + "年" +
                        (mChoosedCalendar.get(Calendar.MONTH) + 1) + "月");
                Calendar now = Calendar.getInstance();

                // 已到当前月时不能再向后翻
                if ((mChoosedCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        && mChoosedCalendar.get(Calendar.MONTH) >= now.get(Calendar.MONTH))) {
                    mImgRight.setAlpha(0.3f);
                    mImgRight.setClickable(false);
                }
                // 获取数据
                getPregnantRateInfo(mPrePregnantInfo);
                break;
        }
    }

    private void initData() {
        // Also called again from onActivityResult after a confirmed edit.
        if (null != mPrePregnantInfo) {

            LogX.i(TAG, "initData getPregnantRateInfo");
            getPregnantRateInfo(mPrePregnantInfo);
        }

    }

    /**
     * 获取当前月的，孕期相关信息
     * @param prePregnantInfo
     */
    private void getPregnantRateInfo(PrePregnantInfo prePregnantInfo) {
        if (null == prePregnantInfo) {
            return;
        }
        // A new dialog is only created when none is showing, so quick arrow clicks start new
        // requests but share one dialog.
        showLoadingDialog();
        long startTime = Long.valueOf(WellarixUtil.getFirstDayOfMonth(mChoosedCalendar, "yyyyMMdd"));
        long endTime = Long.valueOf(WellarixUtil.getLastDayOfMonth(mChoosedCalendar, "yyyyMMdd"));
        LogX.d(TAG, "getPregnantRateInfo startTime = " + startTime + "endTime = " + endTime);
        // The last menses date string is parsed as a long, and the cycle and period days as ints;
        // a non-numeric value throws NumberFormatException here.
        new GetPregnantRateHandler(mGetPregnantRateHandler).createData(startTime, endTime,
                Long.valueOf(prePregnantInfo.getLastMensesDateString()), Integer.valueOf(prePregnantInfo.getCycleDay()),
                Integer.valueOf(prePregnantInfo.getPeriodDay()));
    }


    /**
     * 从网页中解析健康分析文本并显示
     */
    private void parserHtml(final String url) {
        LogX.d(TAG, "parserHtml url" + url);
        try {
            // A blocking fetch, made only from the worker thread the temperature handler starts.
            Document doucment = Jsoup.connect(url).get();
            Elements elements = doucment.getElementsByTag("span");
            // The analysis is the own text, without child element text, of the second-to-last span
            // on the page; with fewer than two spans this throws IndexOutOfBoundsException, caught
            // below.
            final String healthState = elements.get(elements.size() - 2).ownText();
            LogX.d(TAG, "healthState" + healthState);
            // The view change is posted back to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtHealthState.setText("健康分析："
                            + healthState);
                }
            });
        } catch (IOException e) {
            // A network or parse failure clears the text, so an older month's analysis is not left
            // showing.
            e.printStackTrace();
            clearHealthState();
        } catch (RuntimeException e) {
            // Runtime errors, such as the span index above, also clear the text.
            e.printStackTrace();
            clearHealthState();
        }
    }

    /**
     * Posts the clearing to the main thread because it is called from the worker thread.
     */
    private void clearHealthState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTxtHealthState.setText("");
            }
        });
    }

    private void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this, true);
            loadingDialog.setResId(R.string.loading_data);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

        }
    }

    /**
     * Setting the field to null lets the next showLoadingDialog build a new dialog.
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
