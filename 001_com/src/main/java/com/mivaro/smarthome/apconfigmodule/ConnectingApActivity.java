/*
 * Runs AP-mode network configuration for one device, using the SSID, password, optional port and
 * device passed in the launching intent. Progress states from SuningApConfigManager are posted
 * through a handler and move a bold highlight across three step labels. When configuration ends,
 * the launching intent is returned with RESULT_OK and an isSuccess flag, carrying either the bind
 * response or a failure description. Destroying the activity drops pending handler work and stops
 * the manager.
 */
package com.mivaro.smarthome.apconfigmodule;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApConfigState;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApLinkError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApConfigListener;
import com.mivaro.smarthome.apconfigmodule.manager.SuningApConfigManager;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;

@Route(path = "/apconfigmodule/ConnectingApActivity")
public class ConnectingApActivity extends SnBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_connecting);
        initData();
        initView();
        startConfig(apDevice);
    }

    private CommonHandler commonHandler;
    private String mSsid;
    private String mPassword;
    private String port;//端口
    private SuningApDevice apDevice;

    private void initData() {
        mSsid = getIntent().getStringExtra("ssid");
        mPassword = getIntent().getStringExtra("password");
        port = getIntent().getStringExtra("port");
        apDevice = getIntent().getParcelableExtra("device");
        // Created on the UI thread inside onCreate, so the runnables posted to it run on that
        // thread.
        commonHandler = new CommonHandler(ConnectingApActivity.this);
    }

    private void handleMessage(Message msg) {
    }

    private TextView mConnectStep1, mConnectStep2, mConnectStep3;

    private void initView() {
        mConnectStep1 = (TextView) findViewById(R.id.box_connecting_setp1);
        mConnectStep2 = (TextView) findViewById(R.id.box_connecting_setp2);
        mConnectStep3 = (TextView) findViewById(R.id.box_connecting_setp3);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Marks a step as done with normal weight and the success icon; the text color set by
     * setSelectTxt stays as it was.
     */
    private void resetSelectTxt(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        Drawable mDrawable = getResources().getDrawable(R.drawable.icon_network_config_success_status);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        textView.setCompoundDrawables(mDrawable, null, null, null);
    }

    private void setSelectTxt(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.common_text));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Drawable mDrawable = getResources().getDrawable(R.drawable.icon_network_config_cur_status);
        // Bounds are set because setCompoundDrawables draws the icon at whatever bounds it already
        // has.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        textView.setCompoundDrawables(mDrawable, null, null, null);
    }

    private SuningApConfigManager apConfigManager;

    private void startConfig(final SuningApDevice apDevice) {
        apConfigManager = new SuningApConfigManager(this);
        // A missing or empty port leaves the manager's own port; a non-empty value must be
        // numeric, or parseInt throws.
        if (!TextUtils.isEmpty(port)) {
            apConfigManager.setPort(Integer.parseInt(port));
        }

        apConfigManager.startConfig(apDevice, mSsid, mPassword, new ISuningApConfigListener() {
            @Override
            public void onStateChanged(final SuningApConfigState state) {
                LogX.e("System", "onStateChanged:" + state);
                // The field is read into a local because onDestroy sets it to null; once it is
                // null, late state updates are dropped.
                final CommonHandler handler = commonHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each state finishes the previous step and highlights the next, for
                            // example DEVICE_CONNECTING_TO_TARGET_WIFI turns step 1 into done and
                            // makes step 2 current; other states change nothing.
                            switch (state) {
                                case WIFI_SSID_PWD_CONFIGURING:
                                    setSelectTxt(mConnectStep1);
                                    break;
                                case DEVICE_CONNECTING_TO_TARGET_WIFI:
                                    resetSelectTxt(mConnectStep1);
                                    setSelectTxt(mConnectStep2);
                                    break;
                                case FINDING_TARGET_DEVICE:
                                    resetSelectTxt(mConnectStep2);
                                    setSelectTxt(mConnectStep3);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(SuningApDevice device, BindRespBean bindRespBean) {
                // The result goes back in the launching intent itself, so the caller gets its
                // original extras plus the outcome.
                Intent intent = getIntent();
                intent.putExtra("isSuccess", true);
                intent.putExtra("bindRespBean", bindRespBean);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(SuningApLinkError linkError, final String failDesc) {
                // RESULT_OK is used for failure too, so callers tell outcomes apart only through
                // isSuccess; linkError is not returned, only failDesc.
                Intent intent = getIntent();
                intent.putExtra("isSuccess", false);
                intent.putExtra("failDesc", failDesc);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the handler first discards any queued step updates before the manager is
        // stopped.
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        if (apConfigManager != null) {
            apConfigManager.stopConfig();
        }
        super.onDestroy();
    }

    /**
     * Keeps only a weak reference to the activity so that queued messages do not keep it alive,
     * and forwards a message only while the activity can still be reached.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<ConnectingApActivity> mActivity;

        public CommonHandler(ConnectingApActivity activity) {
            mActivity = new WeakReference<ConnectingApActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }
    }
}
