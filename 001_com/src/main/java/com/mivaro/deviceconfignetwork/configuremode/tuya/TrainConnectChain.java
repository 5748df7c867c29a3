/*
 * Starts the device's network pairing with the token, SSID and password passed from the previous
 * step, then polls the bind endpoint until the server reports success. Each failure, unparsable
 * reply or non-"0" code schedules another query TIME milliseconds later on a lazily created
 * Handler. A reply with code "0" reports LINK_SUCCESS and ends the polling. stopTask sets a flag
 * that stops further rescheduling and suppresses the success report, but a request already in
 * flight still completes.
 */
package com.mivaro.deviceconfignetwork.configuremode.tuya;

import android.os.Handler;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.tuya.smart.config.TuyaConfig;

public class TrainConnectChain extends BaseThirdPlatChain {
    private static final String TAG = "TrainConnectChain";

    /**
     * This is the delay in milliseconds between two bind-status queries.
     */
    private static final long TIME = 2000;
    private Handler mTrainHandler;
    /**
     * Once set to true, this flag is never reset, so this instance cannot resume polling after
     * stopTask.
     */
    private boolean isInterrupt = false;
    public TrainConnectChain(OnThirdPlatLinkListener l) {
        super(l);
    }

    /**
     * new Handler() with no Looper argument binds to the Looper of the thread making the first
     * call, and Android throws if that thread has none.
     */
    private Handler getTrainHandler() {
        if ( mTrainHandler == null) {
            mTrainHandler = new Handler();
        }
        return mTrainHandler;
    }

    private void invokeTuyaConnect(BindReqBean bindReqBean, String token, String ssid, String pwd) {
        LogX.easyD(TAG, "invokeTuyaConnect | token:" + (StringUtil.isBlank(token) ? "empty" : "***"));
        // Any blank value fails at once with LINK_ERROR, so neither pairing nor polling starts.
        if (StringUtil.isBlank(token) || StringUtil.isBlank(ssid) || StringUtil.isBlank(pwd)) {
            setStatus(ThirdPlatLinkStatusCode.LINK_ERROR);
            return;
        }

        // Polling starts only after the connect call returns. If it throws, the exception is
        // printed and LINK_ERROR is reported.
        try {
            TuyaConfig.a().a(ssid, pwd, token);
            queryBindStatus(bindReqBean);
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(ThirdPlatLinkStatusCode.LINK_ERROR);
        }
    }

    private void queryBindStatus(final BindReqBean bindReqBean) {

        String jsonStr = GsonUtils.toJson(bindReqBean);
        MyNetWorkWithJsonParamsTask bindTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10,
                jsonStr, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.easyE(TAG, "getFail | desc:" + desc + ",code:" + code);
                if (!isInterrupt) {
                    getTrainHandler().postDelayed(new ConnectTimerRunnable(bindReqBean), TIME);

                }
            }

            @Override
            public void getSuccess(String content) {
                // A null body is only logged: nothing is rescheduled and no status is sent, so
                // polling ends without the listener hearing anything.
                if (content == null) {
                    LogX.easyD(TAG, "绑定失败！");
                } else {
                    LogX.easyD(TAG, "getSuccess | content:" + content);
                    HttpItapigBaseBean<BindRespBean> bindBaseBean = null;
                    try {
                        bindBaseBean = GsonUtils.fromJsonObject(content, BindRespBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, a reply that fails to parse, or one whose code is "1",
                    // schedules another query after 2000 ms instead of reporting a failure.
                    if (bindBaseBean == null || !"0".equals(bindBaseBean.getResponseCode())) {
                        if (!isInterrupt) {
                            getTrainHandler().postDelayed(new ConnectTimerRunnable(bindReqBean), TIME);
                        }
                    } else {
                        // Only the success code "0" reaches this branch, so that is the value
                        // stored on the manager.
                        DeviceBindBaseManager.getInstance().setBindFailCode(bindBaseBean.getResponseCode());
                        if (!isInterrupt) {
                            setStatus(ThirdPlatLinkStatusCode.LINK_SUCCESS, bindBaseBean.getResponseData());
                        }
                    }

                }
            }
        });
        bindTask.execute();
    }

    @Override
    public void process(BindReqBean bindReqBean, String... args) {
        // At least three arguments are needed, read as token, SSID and password; with fewer the
        // method returns without sending any status.
        if (args == null || args.length <= 2) {
            return;
        }

        try {
            invokeTuyaConnect(bindReqBean, args[0], args[1], args[2]);
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(ThirdPlatLinkStatusCode.LINK_ERROR);
            return;
        }
    }

    @Override
    public void stopTask() {
        isInterrupt = true;
    }

    /**
     * Each run sends a new bind query with the same request bean, so one bean is reused for every
     * poll.
     */
    public class ConnectTimerRunnable implements Runnable {
        private BindReqBean bindReqBean;

        private ConnectTimerRunnable(BindReqBean bindReqBean) {
            this.bindReqBean = bindReqBean;
        }

        @Override
        public void run() {
            queryBindStatus(bindReqBean);
        }
    }
}
