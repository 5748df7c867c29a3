/*
 * Pairs a device through a third-party platform in two chained steps: getting a token, then
 * sending the Wi-Fi credentials to the device. Results come back through onThirdPlatResult and
 * onThirdPlatTokenError and become Handler messages: 1001 for failure, or 1536 carrying the
 * BindRespBean for success, followed by a bind-success broadcast. setBindBean must be called
 * before startConfig because the bean is passed to the first step.
 */
package com.mivaro.deviceconfignetwork.product;

import android.os.Message;
import android.widget.Toast;

import com.mivaro.deviceconfignetwork.configuremode.tuya.BaseThirdPlatChain;
import com.mivaro.deviceconfignetwork.configuremode.tuya.TrainConnectChain;
import com.mivaro.deviceconfignetwork.configuremode.tuya.TuyaTokenChain;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.tuya.smart.config.TuyaConfig;

public class TuyaPlatProduct extends BaseDeviceConfigProduct implements BaseThirdPlatChain.OnThirdPlatLinkListener {

    private BindReqBean mBindReqBean;
    private static final String TAG = "TuyaPlatProduct";

    /**
     * Both are rebuilt on each startConfig; only trainConnectChain is stopped on stop, timeout or
     * failure.
     */
    private BaseThirdPlatChain getTokenChain, trainConnectChain;

    public void setBindBean(BindReqBean bindBean) {
        this.mBindReqBean = bindBean;
    }

    /**
     * step 1 get Third Plat Token
     * step 2 train wifi->pwd
     *
     * @param ssid wifi ssid
     * @param pwd  wifi pwd
     */
    @Override
    public void startConfig(String ssid, String pwd) {
        getTokenChain = new TuyaTokenChain(this);
        trainConnectChain = new TrainConnectChain(this);

        // Links the steps so that the token step hands off to the credential step; processing
        // starts at the token step.
        getTokenChain.setNextChain(trainConnectChain);
        getTokenChain.process(mBindReqBean, ssid, pwd, modelId);
    }

    @Override
    public void stopConfig() {
        if (null != trainConnectChain) {
            trainConnectChain.stopTask();
        }

        // The SDK call is wrapped so that any exception is logged and stopConfig still returns
        // normally.
        try {
            TuyaConfig.a().b();
        } catch (Exception e) {
            LogX.easyE(TAG, "stopConfig | TuyaHomeSdk onDestroy exception.");
            e.printStackTrace();
        }
    }

    @Override
    public void configTimeOut() {
        LogX.easyD(TAG, "configTimeOut |");
        if (null != trainConnectChain) {
            trainConnectChain.stopTask();
        }
    }

    @Override
    public void onThirdPlatResult(BaseThirdPlatChain.ThirdPlatLinkStatusCode thirdPlatLinkStatusCode, BindRespBean bindRespBean) {
        switch (thirdPlatLinkStatusCode) {
            case LINK_SUCCESS:
                processSuccessService(bindRespBean);
                break;
            // A token error fails without calling stopConfig, while LINK_ERROR calls stopConfig
            // first. Any other status code is ignored.
            case LINK_TOKEN_ERROR:
                processFailService();
                break;
            case LINK_ERROR:
                stopConfig();
                processFailService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onThirdPlatTokenError(String errorCode, String errorMsg) {
        // Shows the platform's error text for a long time, then reports failure.
        ToastUtil.showToast(context, errorMsg, Toast.LENGTH_LONG);
        processFailService();
    }

    /**
     * Everything here depends on a Handler being present; without one, neither the task stop nor
     * the 1001 message happens.
     */
    private void processFailService() {
        if (handler != null) {
            if (trainConnectChain != null) {
                trainConnectChain.stopTask();
            }
            LogX.easyD(TAG, "processFailService | ");
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Stops the configuration before posting 1536. The broadcast is sent even when no Handler is
     * set.
     */
    private void processSuccessService(BindRespBean bindRespBean) {
        stopConfig();
        if (handler != null) {
            LogX.easyD(TAG, "processSuccessService | ");
            Message message = handler.obtainMessage();
            message.obj = bindRespBean;
            message.what = 1536;
            handler.sendMessage(message);
        }
        DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
    }
}
