package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.BaseResponseData;

/**
 * 搜索接口的返回头
 */
public class SearchResp extends BaseResponseData {
}
