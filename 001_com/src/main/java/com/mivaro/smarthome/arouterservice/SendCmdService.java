/*
 * Registers command helpers under an ARouter path. It hands getCmdValueByCmdKey and the sendCmd
 * calls that take a nickname straight to the CmdManager singleton and keeps no state of its own.
 * init ignores its context, so nothing needs setting up first.
 */
package com.mivaro.smarthome.arouterservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.moduleservice.ISendCmd;
import com.mivaro.sweepingrobot.huabao.controler.CmdManager;

import java.util.Map;

@Route(path = "/arouterservice/SendCmdService")
public class SendCmdService implements ISendCmd {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getCmdValueByCmdKey(PushType1ContentBean body, String cmdKey) {
        return CmdManager.getInstance().getCmdValueByCmdKey(body, cmdKey);
    }

    @Override
    public void sendCmd(Context context, PushType1ContentBean deviceInfo, String nickName, String key, String value) {
        CmdManager.getInstance().sendCmd(context, deviceInfo, nickName, key, value);
    }

    /**
     * Sends a map of key/value pairs in one call instead of a single key and value, passing the
     * map on as given.
     */
    @Override
    public void sendCmd(Context context, PushType1ContentBean deviceInfo, String nickName, Map<String, String> params) {
        CmdManager.getInstance().sendCmd(context, deviceInfo, nickName, params);
    }

    @Override
    public void sendCmd(Context context, PushType1ContentBean deviceInfo, String key, String value) {

    }
}
