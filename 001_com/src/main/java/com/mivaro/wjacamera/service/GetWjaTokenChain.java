/*
 * Works as one step in a BaseWjaCameraChain: it reads the phone's Wi-Fi name and password from its
 * arguments, reports a result with an empty token to the listener, and hands the name, password
 * and an empty token on to the next step.
 */
package com.mivaro.wjacamera.service;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.service.base.BaseWjaCameraChain;

import org.json.JSONObject;

/**
 * @desc 链式调用 - 获取Token
 */
public class GetWjaTokenChain extends BaseWjaCameraChain {

    private static final String TAG = "GetWjaTokenChain";

    public GetWjaTokenChain(BaseWjaCameraChain.OnWjaLinkListener mListener) {
        super(mListener);
    }

    public GetWjaTokenChain(OnWjaLinkListener listener ,boolean isSetLinkResult){
        super( listener,isSetLinkResult);
    }

    /**
     * 从返回数据中解析token，解析失败返回null
     */
    private String getWjaToken(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            JSONObject data = json.getJSONObject("data");
            LogX.easyD(TAG, "getWjaToken | " + json.toString());
            return data.getString("token");
        } catch (Exception e) {
            LogX.e(TAG, "getWjaToken | token解析失败 resp：" + resp);
            return null;
        }
    }

    @Override
    public void process(String... args) {
        String ssid = "";
        String password = "";
        // Both values are read only when at least three arguments arrive; with fewer they stay
        // empty strings.
        if (args != null && args.length > 2) {
            try {
                ssid = args[0];   // 得到配网的手机的wifi名称
                password = args[1];    // 得到配网的手机的wifi密码
            } catch (Exception e) {
                LogX.e(TAG, "process | e:" + e.getMessage());
            }
        }

        setLinkResult("", null, null);

        // The empty third argument fills the token slot that a following step such as
        // RegisterWjaUserChain reads as args[2].
        next(ssid, password, "");
    }


}
