/*
 * An outer interest point query reply: the BaseResBean code and desc, plus data wrapping the list
 * of outer points.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import com.mivaro.smarthome.sntvmodule.model.bean.OutPoiInfoListBean;

import java.util.List;

/**
 * 查询外部兴趣点
 */
public class SnTvAddressPoiOutRes extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Wrapper needed because the points sit one level below data.
     */
    public static class DataBean {
        private List<OutPoiInfoListBean> outPoiInfoList;

        public List<OutPoiInfoListBean> getOutPoiInfoList() {
            return outPoiInfoList;
        }
    }
}
