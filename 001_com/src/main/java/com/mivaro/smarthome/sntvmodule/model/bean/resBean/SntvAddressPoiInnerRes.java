/*
 * An inner interest point query reply: the BaseResBean code and desc, plus data wrapping a single
 * PoiInfoBean.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import com.mivaro.smarthome.sntvmodule.model.bean.PoiInfoBean;

/**
 * 查询内部兴趣点
 */
public class SntvAddressPoiInnerRes extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PoiInfoBean poiInfo;

        public PoiInfoBean getPoiInfo() {
            return poiInfo;
        }
    }
}
