package com.mivaro.smarthome.moduleservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.Map;

/**
 * 命令意图化
 */
public interface ISendCmd extends IProvider {
    /**
     * 查询命令
     * @param bean
     * @param key
     */
    String getCmdValueByCmdKey(PushType1ContentBean bean, String key);

    /**
     * 命令集合下发
     * @param context
     * @param bean
     * @param cmdKey
     * @param value
     */
    void sendCmd(Context context, PushType1ContentBean bean, String cmdKey, Map<String, String> value);

    /**
     * 下发命令
     * @param context
     * @param bean
     * @param value
     * @param featureId
     * @param deviceIdsStr
     */
    void sendCmd(Context context, PushType1ContentBean bean, String value, String featureId, String deviceIdsStr);

    /**
     * 命令下发
     * @param context
     * @param bean
     * @param featureId
     * @param value
     */
    void sendCmd(Context context, PushType1ContentBean bean, String featureId, String value);

    /**
     * Same signature as IProvider.init(Context), so this only redeclares it; ARouter calls it
     * after it creates the provider instance.
     */
    void init(Context context);
}
