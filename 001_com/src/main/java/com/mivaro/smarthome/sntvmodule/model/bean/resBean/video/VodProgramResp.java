/*
 * Adds a VodProgramBean program detail payload to the int-code video reply header.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import com.mivaro.smarthome.sntvmodule.model.bean.VodProgramBean;

/**
 * 节目详情
 */
public class VodProgramResp extends BaseResponseData {

    private VodProgramBean data;

    public VodProgramBean getData() {
        return data;
    }
}
