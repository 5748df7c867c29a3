/*
 * Lazily created single instance that holds one set of request parameters for the unbindOthers
 * cloud call. A caller first fills the parameters with initParams or initParams2. Each of these
 * replaces the previous set and returns the shared instance for chaining. The caller then calls
 * unbindHttp, which sends a GET to the configured base URL plus "unbindOthers". The reply is
 * routed through UnbindOthersHandler to the given Handler.
 */
package com.mivaro.smarthome.controler.unbind;

import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

public class UnbindHttpManager {

    private static UnbindHttpManager unbind = null;

    private RequestParams mParams;

    private UnbindHttpManager() {
    }

    /**
     * Created on the first call; later calls get the same object, so parameters set by one caller
     * remain until the next initParams call replaces them.
     */
    public static UnbindHttpManager getInstance() {
        if (unbind == null) {
            unbind = new UnbindHttpManager();
        }
        return unbind;
    }

    /**
     * 收回控制权参数
     *
     * @param userId    用户id，主人
     * @param mcId      智能设备id
     * @param modelType 设备类型
     * @return 本实例
     */
    public UnbindHttpManager initParams(String userId, String mcId, String modelType) {
        mParams = new RequestParams();
        mParams.put("userId", userId);
        mParams.put("mcId", mcId);
        mParams.put("modelType", modelType);
        return unbind;
    }

    /**
     * 收回控制权参数
     *
     * @param userId      主人
     * @param mcId        智能设备id
     * @param modelType   设备类型
     * @param otherUserId 被收回权限用户id，为空时不传
     * @return 本实例
     */
    public UnbindHttpManager initParams2(String userId, String mcId, String modelType, String otherUserId) {
        mParams = new RequestParams();
        mParams.put("userId", userId);
        mParams.put("mcId", mcId);
        mParams.put("modelType", modelType);
        // A null or empty otherUserId is left out, so the request then carries only the three
        // owner fields.
        if (!TextUtils.isEmpty(otherUserId)) {
            mParams.put("otherUserId", otherUserId);
        }
        return unbind;
    }

    /**
     * 发送请求
     *
     * @param mHandler     接收结果消息的Handler
     * @param message_what 消息
     * @return HttpUtil.get的结果
     */
    public boolean unbindHttp(Handler mHandler, Integer message_what) {
        // mParams must be set by initParams or initParams2 first; before that it is null and this
        // log line throws.
        LogX.d("xyg", "url===" + SmartHomeConfig.getInstance().httpToCloudfix + "unbindOthers"
                + ", params===" + mParams.toString());
        return HttpUtil.get(SmartHomeConfig.getInstance().httpToCloudfix + "unbindOthers", mParams, new UnbindOthersHandler(mHandler, message_what));
    }
}
