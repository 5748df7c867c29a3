/*
 * Saves a scene-linkage configuration through LinkageConfigDataModelImpl and relays the result to
 * the caller unchanged, so callers receive the same error and data objects the save produced.
 */
package com.mivaro.smarthome.kitchenmodule.model.http;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;

public class IntelligentPlayModel {

    /**
     * 创建智能场景联动
     *
     * @param mLinkageManageConfigListBean
     * @param callBack
     */
    public void createIntelligentPlayLinkage(LinkageManageConfigListBean mLinkageManageConfigListBean, final IBaseModel.CallBack callBack) {
        // A new implementation instance is made per call; nothing is kept between saves.
        new LinkageConfigDataModelImpl().save(mLinkageManageConfigListBean, new IBaseModel.CallBack() {
            @Override
            public void fail(Object error) {
                callBack.fail(error);
            }

            @Override
            public void success(Object data) {
                callBack.success(data);
            }
        });
    }
}
