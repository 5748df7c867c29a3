/*
 * Collects three menstrual-cycle values (period length, cycle length and last period date), either
 * to create a first record or to change an existing one passed in through the intent. Picker
 * pop-ups report choices through the three IPopWindowListener fields, which store them as strings
 * in the activity's fields and echo them into the text views. Saving goes through
 * updatePrePregnantInfo, which sends the values with CreatePrePregnantInfoHandler and gets the
 * outcome back in handleMessage via mHandler. A NetworkChangedReceiver is registered in initData
 * and unregistered in onDestroy. The modify flag decides the save button, what back does and where
 * success leads.
 */
package com.mivaro.bluetooth.wellarix.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.contecoximeter.network.NetworkChangedListener;
import com.mivaro.bluetooth.contecoximeter.network.NetworkChangedReceiver;
import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.wellarix.beans.PrePregnantInfo;
import com.mivaro.bluetooth.wellarix.fragment.TitleFragment;
import com.mivaro.bluetooth.wellarix.network.CreatePrePregnantInfoHandler;
import com.mivaro.bluetooth.wellarix.widget.ChooseDayPopWindow;
import com.mivaro.bluetooth.wellarix.widget.ChooseTimePopWindow;
import com.mivaro.bluetooth.wellarix.widget.IPopWindowListener;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.NetUtils;

import java.util.Calendar;

public class CreatePrePregnantActivity extends FragmentActivity implements
        Handler.Callback, OnClickListener, NetworkChangedListener {

    private TitleFragment mTitleFragment;
    private RelativeLayout mRLayoutMensesDays;
    private TextView mTxtMensesDays;
    private RelativeLayout mRLayoutMensesPeriod;
    private TextView mTxtMensesPeriod;
    private RelativeLayout mRLlayoutLastMensesTime;
    private TextView mTxtLastMenseTime;
    private TextView mTxtNextStep;

    private String titleFragmentTitle = "";

    /**
     * Period length in days, kept as a string; it must parse as an integer because onClick turns
     * it into a picker index.
     */
    private String mMensesDay = "5";
    /**
     * Cycle length in days, also a string that onClick parses into a picker index.
     */
    private String mMensesPeriod = "30";
    /**
     * Stays null until a date is picked or loaded, and is held in yyyy-MM-dd form; both save paths
     * refuse to send while it is empty.
     */
    private String mLastMensesTime = null;

    /**
     * True means editing an existing record: the title's right button saves and the next-step
     * button is hidden.
     */
    private boolean isModifyInfo = false;

    private NetworkChangedReceiver mNetworkChangedReceiver;

    private Handler mHandler = null;

    private LoadingDialog loadingDialog;

    /**
     * Record passed in for editing; may be null, in which case the defaults above stay on screen.
     */
    private PrePregnantInfo mPrePregnantInfo = null;

    // 监听是否选择完上次月经日期的回调
    private IPopWindowListener iLastMenseDayChooseListener = new IPopWindowListener() {
        @Override
        public void paramsSelected(Object[] params) {

            // The picker hands back the date in yyyy-MM-dd form, which the line below reformats
            // for display.
            mLastMensesTime = (String) params[0];

            mTxtLastMenseTime.setText(DateUtil.format(mLastMensesTime, "yyyy-MM-dd", "yyyy年MM月dd日"));
            // The next-step button takes its active look only once a date exists, matching the
            // check in onClick that ignores it before then.
            mTxtNextStep.setTextColor(Color.WHITE);
            mTxtNextStep.setBackgroundResource(R.drawable.corners_fill_big_bg);
        }
    };

    private IPopWindowListener iMenseDaysListener = new IPopWindowListener() {
        @Override
        public void paramsSelected(Object[] params) {
            // Appending "" turns whatever the picker returns into the string form this field is
            // kept in.
            mMensesDay = params[0] + "";

            mTxtMensesDays.setText(params[0] + "天");
        }
    };

    IPopWindowListener iMensePeriodListener = new IPopWindowListener() {
        @Override
        public void paramsSelected(Object[] params) {
            mMensesPeriod = params[0] + "";
            mTxtMensesPeriod.setText(params[0] + "天");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pregnant_info);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as modify mode, because the default passed here is true.
            isModifyInfo = intent.getBooleanExtra("isChangePrePregnantInfo", true);
            mPrePregnantInfo = (PrePregnantInfo) intent.getSerializableExtra("pre_pregnant_info");
        }

        // Order matters: initTitleViews and initViews read isModifyInfo and mPrePregnantInfo,
        // which are set just above.
        initTitleViews();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {

        if (mNetworkChangedReceiver != null) {
            unregisterReceiver(mNetworkChangedReceiver);
        }

        dismissLoadingDialog();

        super.onDestroy();

    }

    private void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitleBackgroud(0xffee6087);

        // In modify mode the title's right button is the only way to save; in create mode it is
        // hidden and the next-step button saves instead.
        if (isModifyInfo) {
            titleFragmentTitle = getString(R.string.title_change_mense_period);
            mTitleFragment.setTitle(titleFragmentTitle);
            mTitleFragment.setRightView(getString(R.string.ok_str), Color.WHITE);
        } else {
            titleFragmentTitle = getString(R.string.title_create_mense_info);
            mTitleFragment.setTitle(titleFragmentTitle);
            mTitleFragment.setRightInVisible();
        }

        mTitleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {

            @Override
            public void onRightViewClicked() {

                // Same empty-date guard as the next-step button, but here the user is shown a
                // message.
                if (TextUtils.isEmpty(mLastMensesTime)) {
                    Toast.makeText(CreatePrePregnantActivity.this, "未填写上次月经时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                updatePrePregnantInfo();
            }

            @Override
            public void onModifyName(String name) {

            }
        });

        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                // In create mode, going back leads to SmartHomeTabActivity.
                if (!isModifyInfo) {
                    Intent intent = new Intent(CreatePrePregnantActivity.this, SmartHomeTabActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void initViews() {
        mRLayoutMensesDays = (RelativeLayout) findViewById(R.id.rlayout_menses_days);
        mTxtMensesDays = (TextView) findViewById(R.id.txt_menses_days);
        mRLayoutMensesDays.setOnClickListener(this);

        mRLayoutMensesPeriod = (RelativeLayout) findViewById(R.id.rlayout_menses_period);
        mTxtMensesPeriod = (TextView) findViewById(R.id.txt_menses_period);
        mRLayoutMensesPeriod.setOnClickListener(this);

        mRLlayoutLastMensesTime = (RelativeLayout) findViewById(R.id.rlayout_last_menses);
        mTxtLastMenseTime = (TextView) findViewById(R.id.txt_last_mense);
        mRLlayoutLastMensesTime.setOnClickListener(this);

        mTxtNextStep = (TextView) findViewById(R.id.txt_next);
        mTxtNextStep.setOnClickListener(this);

        if (isModifyInfo) {
            mTxtNextStep.setVisibility(View.GONE);
        } else {
            mTxtNextStep.setVisibility(View.VISIBLE);
        }

        if (mPrePregnantInfo != null) {
            mMensesDay = mPrePregnantInfo.getPeriodDay();
            mMensesPeriod = mPrePregnantInfo.getCycleDay();
            // The stored record keeps the date as yyyyMMdd, while this screen works in yyyy-MM-dd,
            // so it is converted on load.
            mLastMensesTime = DateUtil.format(mPrePregnantInfo.getLastMensesDateString(), "yyyyMMdd", "yyyy-MM-dd");

            mTxtMensesDays.setText(mMensesDay + "天");
            mTxtMensesPeriod.setText(mMensesPeriod + "天");
            mTxtLastMenseTime.setText(DateUtil.format(mLastMensesTime, "yyyy-MM-dd", "yyyy年MM月dd日"));
        }

    }

    private void initData() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkChangedReceiver = new NetworkChangedReceiver();
        mNetworkChangedReceiver.setNetworkChangedListener(this);
        registerReceiver(mNetworkChangedReceiver, filter);

        // mHandler routes request results to handleMessage; it is created here, after the views,
        // and updatePrePregnantInfo needs it.
        mHandler = new Handler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_menses_days://经期天数
                // The day picker covers 1 to 14, so the index is the value minus 1; the default
                // "5" opens at index 4.
                int startIndex = Integer.valueOf(mMensesDay) - 1;
                ChooseDayPopWindow mensesDaysPopWindow = new ChooseDayPopWindow(CreatePrePregnantActivity.this, 1, 14, startIndex);
                mensesDaysPopWindow.setTitle(getString(R.string.menses_period));
                mensesDaysPopWindow.setPopWindowListener(iMenseDaysListener);
                mensesDaysPopWindow.showPop(v);

                break;
            case R.id.rlayout_menses_period://经期周期
                // The cycle picker covers 15 to 90, so the index is the value minus 15; the
                // default "30" opens at index 15.
                int cycleIndex = Integer.valueOf(mMensesPeriod) - 15;
                ChooseDayPopWindow periodPopWindow = new ChooseDayPopWindow(CreatePrePregnantActivity.this, 15, 90, cycleIndex);
                periodPopWindow.setTitle(getString(R.string.cycle));
                periodPopWindow.setPopWindowListener(iMensePeriodListener);
                periodPopWindow.showPop(v);

                break;
            case R.id.rlayout_last_menses://最近一次经期
                ChooseTimePopWindow timePopWindow = null;
                // With no date yet, the picker opens on the day 30 days before today.
                if (mLastMensesTime == null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -30);
                    String defaultDate = DateUtil.format(calendar.getTime(), "yyyy-MM-dd");
                    timePopWindow = new ChooseTimePopWindow(CreatePrePregnantActivity.this, defaultDate);
                } else {

                    timePopWindow = new ChooseTimePopWindow(CreatePrePregnantActivity.this, mLastMensesTime);
                }
                timePopWindow.setTitle(getString(R.string.title_last_mense_time));
                timePopWindow.setPopWindowListener(iLastMenseDayChooseListener);
                timePopWindow.showPop(v);

                break;
            case R.id.txt_next:
                //开始创建经期记录，并进入体温记录流程
                if (TextUtils.isEmpty(mLastMensesTime)) {
                    // Before a date is chosen the button is left inert and no message is shown.
                    break;
                }

                updatePrePregnantInfo();
                break;
        }
    }

    private void updatePrePregnantInfo() {
        // Without a network nothing is sent and the loading dialog is never opened.
        if (NetUtils.isNetworkAvailable(this)) {
            // 显示加载动画，发送网络请求，根据返回的request code进行相对应的操作

            showLoadingDialog();

            // The date goes back to yyyyMMdd for the request; handleMessage builds the result
            // record with the same argument order.
            PrePregnantInfo prePregnantInfo = new PrePregnantInfo(DateUtil.format(mLastMensesTime, "yyyy-MM-dd", "yyyyMMdd"), mMensesPeriod, mMensesDay);
            CreatePrePregnantInfoHandler infoHandler = new CreatePrePregnantInfoHandler(mHandler);
            infoHandler.createData(prePregnantInfo);

        } else {
            Toast.makeText(CreatePrePregnantActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // what 0 is success; -1 and -2 are both treated as failure.
        switch (msg.what) {
            case 0:
                dismissLoadingDialog();

                Intent intent = new Intent(CreatePrePregnantActivity.this, PregnantMainActivity.class);
                // A result with the new values is returned only when editing a record that was
                // passed in; otherwise PregnantMainActivity is started with the device extras.
                if (mPrePregnantInfo != null && isModifyInfo) {
                    intent.putExtra("pre_pregnant_info", new PrePregnantInfo(DateUtil.format(mLastMensesTime, "yyyy-MM-dd", "yyyyMMdd"), mMensesPeriod, mMensesDay));
                    setResult(200, intent);
                } else {
                    // 非修改模式时进入体温记录首页
                    intent.putExtra("mc_name", ActionConstants.TITLE);
                    intent.putExtra("device_category", ActionConstants.MODEL_ID);
                    intent.putExtra("mac_id", ActionConstants.MAC_ID);

                    startActivity(intent);
                }

                finish();
                break;

            case -1:
            case -2:
                // The failure text reuses the screen title, so it names whichever action (create
                // or change) was attempted.
                Toast.makeText(CreatePrePregnantActivity.this, titleFragmentTitle + "失败", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
                break;
        }

        return false;
    }

    private void showLoadingDialog() {
        // The null check stops a second dialog from being created while one is already open.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setResId(R.string.loading_data);
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference lets the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    public boolean isShowLoadingDialog() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In create mode, leaving this screen goes to SmartHomeTabActivity.
        if (!isModifyInfo) {
            finish();
            Intent intent = new Intent(CreatePrePregnantActivity.this, SmartHomeTabActivity.class);
            startActivity(intent);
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
        // Losing the network closes the loading dialog so the screen is not left blocked while the
        // pending request waits.
        dismissLoadingDialog();
        Toast.makeText(CreatePrePregnantActivity.this, "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
    }
}
