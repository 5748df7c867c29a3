/*
 * A config reply whose payload type is given to HttpItapigBaseBean as its type parameter.
 * configValue is a JSON string that has to be parsed a second time.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

/**
 * 影视地址配置：configValue 为 ConfigValue 的 json
 */
public class UrlConfigResp extends HttpItapigBaseBean<UrlConfigResp.ResponseData> {

    public static class ResponseData {
        private String configValue;

        public String getConfigValue() {
            return configValue;
        }
    }
}
