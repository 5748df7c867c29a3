/*
 * Exposes a static recommendation bean shared by every instance; the getter returns it, or null
 * while unset.
 */
package com.mivaro.musicplayer.mvpmodel;

import com.mivaro.smarthome.commonlib.model.QtFmRecommendBean;

public class RecommendModelImpl {

    public static QtFmRecommendBean qtFmRecommendBean;

    public QtFmRecommendBean getQtFmRecommendBean(){
        if (qtFmRecommendBean != null ){
            return qtFmRecommendBean;
        }
        return null;
    }
}
