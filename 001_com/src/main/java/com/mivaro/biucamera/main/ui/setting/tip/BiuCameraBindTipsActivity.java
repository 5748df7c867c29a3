/*
 * Shows a tip page after a camera is bound, offering two choices: buy cloud service, or go on to
 * live view. Device data arrives in the launching intent and is kept in fields. The buy button
 * first sets up the camera SDK for the app's current environment and then opens the cloud service
 * page. The next button passes the same extras on to live playback and closes this page.
 */
package com.mivaro.biucamera.main.ui.setting.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.BiuCameraRealPlayActivity;
import com.mivaro.biucamera.main.ui.cloud.BiuCameraCloudServiceActivity;
import com.mivaro.wjacamera.util.WjaSPUtils;
import com.mivaro.biucommonlib.config.BiuCameraEnvConfig;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.AuthNetType;

public class BiuCameraBindTipsActivity extends BiuCameraBaseActivity implements View.OnClickListener {
    private String      mDeviceMac;
    private static String mModeId;
    private String      mDeviceName;
    private String      mFamilyId;
    private String      mGwId;
    private Button      btn_buy;
    private Button      btn_next;
    private String umid;
    private int type;     //配网方式

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_bind_tips);

        initIntentData();
        initView();
    }

    /**
     * Maps the app's environment onto the SDK's: PRE becomes XGPRE, and any value without its own
     * case falls back to PRD. The SDK is then set to use the app's own HTTP processor with cookie
     * auth and is bound to this page's device MAC, so mDeviceMac must already be read from the
     * intent when this runs.
     */
    private void initBiuCameraConfig() {
        BiuCameraEnvConfig.Env env;
        switch (SmartHomeConfig.getInstance().getConfig()) {
            case PRD:
                env = BiuCameraEnvConfig.Env.PRD;
                break;
            case SIT:
                env = BiuCameraEnvConfig.Env.SIT;
                break;
            case XZPRE:
                env = BiuCameraEnvConfig.Env.XZPRE;
                break;
            case PRE:
                env = BiuCameraEnvConfig.Env.XGPRE;
                break;
            default:
                env = BiuCameraEnvConfig.Env.PRD;
                break;
        }
        BiuSdkConfig.getConfig()
                .setUseSdkNetFrame(false)
                .setAuthNetType(AuthNetType.NET_TYPE_COOKIE)
                .setUserId(getUserId_2())
                .setHttpProcessor(new ShHttpProcessor())
                .setCameraDeviceId(mDeviceMac)
                .setDebug(true)
                .setEnv(env)
                .init();
    }

    /**
     * 获取传递进来的数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // With no intent, every string field stays null and type keeps its field default of 0
        // rather than the -1 used for a missing extra.
        if (null != intent) {
            mDeviceMac = intent.getStringExtra("deviceMac");
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
            umid = intent.getStringExtra("biucamera_umid");
            // Falls back to -1 when the extra is absent; the value is passed on unchanged to live
            // playback.
            type = intent.getIntExtra("biu_camera_connect_type",-1);
        }
    }

    /**
     * 当前页面
     */
    private void initView() {
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Stores "1" under biucamera_bind as soon as the page is built, whether or not either
        // button is tapped.
        WjaSPUtils.putString(this, "biucamera_bind", "1");
        btn_buy.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rapid repeat taps are dropped, so a double tap cannot open two pages.
        if (ClickUtils.isFastClick()){
            return;
        }
        //跳转至购买云服务页面
        if (id == R.id.btn_buy) {
            // The SDK is set up just before the cloud service page opens; the live view path skips
            // this call.
            initBiuCameraConfig();
            Intent intent = new Intent(this, BiuCameraCloudServiceActivity.class);
            intent.putExtra("biucamera_umid", umid);
            startActivity(intent);
        }

        //跳转至实时播放页面
        if (id == R.id.btn_next) {
            Intent intent = new Intent(this,BiuCameraRealPlayActivity.class);
            intent.putExtra("deviceMac", mDeviceMac);
            intent.putExtra("modelId", mModeId);
            intent.putExtra("deviceName", mDeviceName);
            intent.putExtra("fId", mFamilyId);
            intent.putExtra("gwId", mGwId);
            intent.putExtra("biucamera_umid",umid);
            intent.putExtra("biu_camera_connect_type", type);
            startActivity(intent);
            // Finishing here means that pressing back from live view does not return to this tip.
            finish();
        }
    }

}
