/*
 * Registers a video cloud user as one step of a BaseWjaCameraChain. It takes the Wi-Fi name,
 * password and token from its arguments, stores the token on the base step, and posts a register
 * request. In the success callback the response is parsed with Gson for the user id; a non-empty
 * id is reported to the listener and passed on with the three inputs to the next step. A network
 * failure or a missing id reports LINK_REGISTER_ERROR instead, and the chain stops there.
 */
package com.mivaro.wjacamera.service;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.bean.response.RegisterWjaResponse;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.service.base.BaseWjaCameraChain;

/**
 * @desc 链式调用 - 注册视频云用户
 */
public class RegisterWjaUserChain extends BaseWjaCameraChain {

    private static final String TAG = "RegisterWjaUserChain";

    public RegisterWjaUserChain(OnWjaLinkListener listener) {
        super(listener);
    }

    public RegisterWjaUserChain(OnWjaLinkListener listener, boolean isSetLinkResult) {
        super(listener, isSetLinkResult);
    }

    @Override
    public void process(String... args) {
        String ssid = "";
        String password = "";
        String token = "";
        // 3个参数(命令中的参数)
        // 1.ssid-wifi名称
        // 2.password-wifi密码
        // 3.token-token


        if (args != null && args.length > 2) {
            // All three are read only when at least three arguments arrive; otherwise the token
            // that is stored and sent on is an empty string.
            try {
                ssid = args[0];
                password = args[1];
                token = args[2];
            } catch (Exception e) {
                LogX.e(TAG, "process | e:" + e.getMessage());
            }
        }

        // 存储配网token
        setmToken(token);

        // The callback below needs effectively final copies because these locals are reassigned
        // above.
        final String finalSsid = ssid;
        final String finalPassword = password;
        final String finalToken = token;
        MyNetWorkWithJsonParamsTask registerTask = new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_REGISTER, null, 6, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.e(TAG, "getFail | desc:" + desc);
                // next is not called on failure, so no later step runs.
                setStatus(WjaLinkStatusCode.LINK_REGISTER_ERROR);

            }

            @Override
            public void getSuccess(String resp) {
                LogX.d(TAG, "getSuccess | content:" + resp);

                // 从数据部分(content)获取视频云注册后返回的registerId
                String registerId = getWjaRegisterId(resp);
                // A response that parses but lacks the data section or the id also counts as a
                // register error.
                if (TextUtils.isEmpty(registerId)) {
                    LogX.e(TAG, "getSuccess | registerId:" + registerId);
                    setStatus(WjaLinkStatusCode.LINK_REGISTER_ERROR);
                } else {
                    // The device id stays null at this step, and the listener only sees this
                    // report if result reporting was switched on.
                    setLinkResult(finalToken, null, registerId);
                    // The next step receives four arguments in this order: ssid, password, token,
                    // registerId.
                    next(finalSsid, finalPassword, finalToken, registerId);
                }
            }
        });
        registerTask.execute();
    }


    /**
     * 获取用户userId
     */
    private String getUserId() {
        String userId = null;
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            userId = userBean.userId;
        }

        return userId;
    }


    /**
     * 获取视频云注册返回的registerId
     *
     * @param result 注册接口返回的数据
     * @return registerId，解析失败时为null
     */
    private String getWjaRegisterId(String result) {
        if (TextUtils.isEmpty(result)){
            return null;
        }

        RegisterWjaResponse registerWjaResponse = null;
        // A malformed body is logged and leaves the response null, so the method returns null
        // instead of throwing.
        try {
            registerWjaResponse = GsonUtils.fromJson(result, RegisterWjaResponse.class);
        } catch (Exception e) {
            LogX.d(TAG, "getWjaRegisterId | e:" + e.getMessage());
        }
        if (registerWjaResponse != null && registerWjaResponse.getData() != null) {
            return registerWjaResponse.getData().getWjaUserId();
        }
        return null;
    }
}
