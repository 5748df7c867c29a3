/*
 * Serves as the first step: it fetches a fresh pairing token for a device type from the getToken
 * endpoint. It writes that token into the bind request, then passes the assembled token and the
 * Wi-Fi credentials to the next step. It receives (ssid, pwd, devTypeId) but forwards
 * (assembleToken, ssid, pwd), which is the order TrainConnectChain reads. A reply with a non-"0"
 * code or no data goes to the listener's token-error callback with the server's code and message.
 * Every other failure reports LINK_TOKEN_ERROR.
 */
package com.mivaro.deviceconfignetwork.configuremode.tuya;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TuyaTokenChain extends BaseThirdPlatChain {
    private static final String TAG = "TuyaTokenChain";

    public TuyaTokenChain(OnThirdPlatLinkListener l) {
        super(l);
    }

    private void requestLatestToken(final BindReqBean bindReqBean, String devTypeId, final String ssid, final String pwd) {

        Map<String, String> requestMap = new HashMap<>();
        // deviceId and phoneNum are always sent empty, so only deviceTypeId varies between
        // requests.
        requestMap.put("deviceId", "");
        requestMap.put("phoneNum", "");
        requestMap.put("deviceTypeId", devTypeId);

        String jsonStr = GsonUtils.toJson(requestMap);
        MyNetWorkWithJsonParamsTask httpTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getToken, 10,
                jsonStr, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.easyE(TAG, "getFail | code:" + code + ",desc:" + desc);
                setStatus(ThirdPlatLinkStatusCode.LINK_TOKEN_ERROR);
            }

            @Override
            public void getSuccess(String content) {
                try {
                    HttpItapigBaseBean<ThirdTokenBean> tokenResponse = GsonUtils.fromJsonObject(content, ThirdTokenBean.class);
                    if (tokenResponse == null) {
                        setStatus(ThirdPlatLinkStatusCode.LINK_TOKEN_ERROR);
                        return;
                    }

                    // The server's own code and message are handed to the listener here, so the
                    // caller can tell a rejected token request from a transport or parsing
                    // failure.
                    if (!"0".equals(tokenResponse.getResponseCode()) || tokenResponse.getResponseData() == null) {
                        setTokenError(tokenResponse.getResponseCode(), tokenResponse.getResponseMsg());
                        return;
                    }

                    ThirdTokenBean tokenBean = tokenResponse.getResponseData();
                    if (tokenBean.getData() == null) {
                        setStatus(ThirdPlatLinkStatusCode.LINK_TOKEN_ERROR);
                        return;
                    }

                    String token = tokenBean.getToken();
                    String assembleToken = tokenBean.getData().getAssembleToken();
                    if (StringUtil.isBlank(token) || StringUtil.isBlank(assembleToken)) {
                        LogX.easyE(TAG, "getSuccess | token is empty.");
                        setStatus(ThirdPlatLinkStatusCode.LINK_TOKEN_ERROR);
                        return;
                    }

                    // The same token fills extraInfo, mac and deviceId, so the bind request that
                    // the next step polls with identifies the device by this token.
                    if (bindReqBean != null) {
                        bindReqBean.setExtraInfo(token);
                        bindReqBean.setMac(token);
                        bindReqBean.setDeviceId(token);
                        next(bindReqBean, assembleToken, ssid, pwd);
                    } else {
                        LogX.easyE(TAG, "getSuccess | bean is null.");
                        setStatus(ThirdPlatLinkStatusCode.LINK_TOKEN_ERROR);
                    }
                } catch (Exception e) {
                    // This catch also receives any exception thrown synchronously by the next
                    // step's process, which is then reported as a token error.
                    LogX.easyE(TAG, "getSuccess | e:" + e.getMessage());
                    setStatus(ThirdPlatLinkStatusCode.LINK_TOKEN_ERROR);
                }
            }
        }) {
            // the token request uses request method 1 instead of the task's default
            @Override
            public int getMethod() {
                return 1;
            }
        };

        httpTask.execute();
    }

    @Override
    public void process(BindReqBean bindReqBean, String... args) {
        String ssid = "";
        String pwd = "";
        String devTypeId = "";
        try {
            // With fewer than three arguments all three values stay empty, and the token request
            // is still sent with an empty deviceTypeId.
            if (args != null && args.length > 2) {
                ssid = args[0];
                pwd = args[1];
                devTypeId = args[2];
            }
        } catch (Exception e) {
            LogX.e(TAG, "process | e:" + e.getMessage());
        }
        requestLatestToken(bindReqBean, devTypeId, ssid, pwd);
    }
}
