/*
 * Shows maintenance data for a sweeping robot: total run time, main brush and filter usage, and a
 * battery health bar. Each value is read once, when the view is built, from the device state set
 * passed in the fragment arguments. Reset buttons update the view at once and send a reset command
 * that also writes into that same state set. The fragment does nothing if opened without the
 * "PushType1ContentBean" argument beyond showing defaults, since lookups on a null bean return
 * null.
 */
package com.mivaro.sweepingrobot.huabao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.sweepingrobot.huabao.controler.CmdKey;
import com.mivaro.sweepingrobot.huabao.controler.CmdManager;
import com.mivaro.sweepingrobot.huabao.util.SweepingRobotUtil;

public class MachineRecordFragment extends Fragment {
    private static final String TAG = MachineRecordFragment.class.getSimpleName();
    private Activity mActivity;
    private String mMacId;
    private PushType1ContentBean mPushType1ContentBean;
    private PreviewHandler mHandler = new PreviewHandler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and the device bean are captured here because initView and its click
        // listeners depend on them later.
        mActivity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPushType1ContentBean = bundle.getParcelable("PushType1ContentBean");
            if (mPushType1ContentBean != null) {
                // The device id sent with every command is taken from the bean's mod id.
                mMacId = mPushType1ContentBean.getModId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.irobot_fragment_sweepingrobot_machine_record, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        //总运行时长
        TextView work_time_view = (TextView) rootView.findViewById(R.id.work_time_view);
        String workTime = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_WORKTIME);
        // An empty value or "0" shows as "0"; any other value gets an "M" suffix, e.g. "120" shows
        // as "120M".
        if (TextUtils.isEmpty(workTime) || "0".equals(workTime)) {
            workTime = "0";
        } else {
            workTime = workTime + "M";
        }

        work_time_view.setText(workTime);


        final TextView brush_time_view = (TextView) rootView.findViewById(R.id.brush_time_view);
        //主刷累计运行时长
        String mainBrush = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_BRUSHTIME);
        // The raw value is parsed to an int before being formatted into days, hours and minutes.
        brush_time_view.setText(SweepingRobotUtil.minConvertDayHourMin(CommonUtils.parseIntByString(mainBrush)));

        //主刷清零
        TextView brush_clear_view = (TextView) rootView.findViewById(R.id.brush_clear_view);
        brush_clear_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked here so the displayed time is zeroed only when the reset
                // command can actually be sent.
                if (UIHelper.isNetworkConnected(mActivity)) {
                    //主刷时间置零
                    brush_time_view.setText("0");
                    // The shared bean's state set is also changed by this call, so later lookups
                    // on it see the reset value under the reset key.
                    CmdManager.getInstance().sendCmd(mActivity, mPushType1ContentBean, mMacId, CmdKey.SN_BRUSHRESET, "1");
                } else {
                    Toast.makeText(mActivity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        final TextView filter_time_view = (TextView) rootView.findViewById(R.id.filter_time_view);
        //滤网使用时长
        String filterTimeStr = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_FILTER_MESH_HOURS);
        filter_time_view.setText(SweepingRobotUtil.minConvertDayHourMin(CommonUtils.parseIntByString(filterTimeStr)));

        //滤网清零
        TextView filter_clear_view = (TextView) rootView.findViewById(R.id.filter_clear_view);
        filter_clear_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UIHelper.isNetworkConnected(mActivity)) {
                    //滤网时间置零
                    filter_time_view.setText("0");
                    CmdManager.getInstance().sendCmd(mActivity, mPushType1ContentBean, mMacId, CmdKey.SN_FILTERRESET, "1");
                } else {
                    Toast.makeText(mActivity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        final SeekBar battery_state_view = (SeekBar) rootView.findViewById(R.id.battery_state_view);
        // Disabled so the bar only displays the battery health and cannot be dragged.
        battery_state_view.setEnabled(false);
        //电池体检
        String batteryStatus = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_BATTERYSTATUS);
        int status = CommonUtils.parseIntByString(batteryStatus);
        // The raw value is divided by 5 and rounded, e.g. 250 gives 50, 600 gives 120 and 0 gives
        // 0.
        int pro = Math.round(status / 5.0f);
        // The clamps keep the progress between 1 and 99, so the bar never shows empty or full; 120
        // becomes 99 and 0 becomes 1.
        if (pro >= 100) pro = 99;
        if (pro <= 0) pro = 1;
        LogX.e(TAG, "progress:" + pro);
        battery_state_view.setProgress(pro);
        //电池重置
        TextView battery_clear_view = (TextView) rootView.findViewById(R.id.battery_clear_view);
        battery_clear_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UIHelper.isNetworkConnected(mActivity)) {
                    //电池进度复位
                    battery_state_view.setProgress(1);
                    CmdManager.getInstance().sendCmd(mActivity, mPushType1ContentBean, mMacId, CmdKey.SN_BATTERYRESET, "1");
                } else {
                    Toast.makeText(mActivity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //购买配件
        Button machine_buy_view = (Button) rootView.findViewById(R.id.machine_buy_view);
        // The button is hidden, so its click listener cannot fire unless the view is made visible
        // elsewhere.
        machine_buy_view.setVisibility(View.GONE);
        machine_buy_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(mActivity, WebViewCommonActivity.class);
                String url = "";
                webIntent.putExtra("url", url);
                startActivity(webIntent);
            }
        });
    }


    public class PreviewHandler extends Handler {
        private PreviewHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }
}
