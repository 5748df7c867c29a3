/*
 * Settings screen with a single charge switch whose on/off state is held by the
 * SweepRobotChargeSwitchUtil singleton. onCreate reads device extras from the Intent, sets up the
 * title bar and then shows the held state as an open or closed icon. Tapping the row or the icon
 * flips that state and swaps the icon to match. A handler bound weakly to the activity is cleared
 * in onDestroy.
 */
package com.mivaro.sweepingrobot.whirlpool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.sweepingrobot.whirlpool.util.SweepRobotChargeSwitchUtil;

import java.lang.ref.WeakReference;

public class ChargeSetActivity extends SmartHomeBaseActivity implements View.OnClickListener {


    private static final String TAG = ChargeSetActivity.class.getSimpleName();
    private Context mContext;
    private TitleFragment mTitleFragment;
    private Handler mHandler = new MyHandler(this);

    private ImageView mChargeSwitchView;
    private String mDeviceId;
    private String mMacId;
    private String mNickName;
    private String mDeviceCategory;

    /**
     * The handler is static and holds only a WeakReference, so queued messages do not keep a
     * destroyed activity alive, and messages that arrive after the activity is collected are
     * dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<ChargeSetActivity> mActivityReference;

        public MyHandler(ChargeSetActivity activity) {
            mActivityReference = new WeakReference<ChargeSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChargeSetActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {
        int msgWhat = msg.what;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, because setTitle looks up the title fragment and
        // initView looks up the switch views in that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irobot_activity_sweepingrobot_charge_set);
        initData();
        setTitle();
        initView();
    }


    private void initData() {
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is null when its key is absent, and all of them stay null when there is
            // no Intent.
            mDeviceId = intent.getStringExtra("device_id");
            mMacId = intent.getStringExtra("mac_id");
            mNickName = intent.getStringExtra("mc_name");
            mDeviceCategory = intent.getStringExtra("device_category");
        }

    }

    private void initView() {
        RelativeLayout chargeSwitchRootView = findViewById(R.id.charge_switch_root_view);
        chargeSwitchRootView.setOnClickListener(this);

        mChargeSwitchView = findViewById(R.id.charge_switch_view);
        mChargeSwitchView.setOnClickListener(this);

        // The icon follows the state the util currently holds rather than a fixed default.
        SweepRobotChargeSwitchUtil util = SweepRobotChargeSwitchUtil.getInstance();

        boolean isChargeSwitchOpen = util.getWhirlpoolChargeSwitchState();
        if (isChargeSwitchOpen) {
            mChargeSwitchView.setImageResource(R.drawable.icon_service_switch_open);
        } else {
            mChargeSwitchView.setImageResource(R.drawable.icon_service_switch_close);
        }
    }

    private void setTitle() {
        FragmentManager fm = getSupportFragmentManager();
        mTitleFragment = (TitleFragment) fm.findFragmentById(R.id.title);
        mTitleFragment.setTitleBackgroud(R.color.color_00b4fa);
        mTitleFragment.setTitle("充电设置");
        //不需要右上角的更多按钮
        mTitleFragment.setMoreInVisibility();
    }

    @Override
    public void onClick(View view) {
        // The row and the icon both route here, so either one toggles the switch; the state is
        // read fresh from the util each time instead of cached in the activity.
        if (view.getId() == R.id.charge_switch_root_view || view.getId() == R.id.charge_switch_view) {
            SweepRobotChargeSwitchUtil util = SweepRobotChargeSwitchUtil.getInstance();

            boolean isChargeOpen = util.getWhirlpoolChargeSwitchState();
            if (isChargeOpen) {
                mChargeSwitchView.setImageResource(R.drawable.icon_service_switch_close);
                util.setWhirlpoolChargeSwitchState(false);
            } else {
                mChargeSwitchView.setImageResource(R.drawable.icon_service_switch_open);
                util.setWhirlpoolChargeSwitchState(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so none of them reaches the
            // activity after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
