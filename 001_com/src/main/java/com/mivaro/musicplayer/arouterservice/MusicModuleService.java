/*
 * Registered under an ARouter path, this service receives a JSON string, parses it with Gson into
 * a QtFmRecommendBean and stores the result in the static RecommendModelImpl.qtFmRecommendBean.
 * init does nothing.
 */
package com.mivaro.musicplayer.arouterservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.musicplayer.mvpmodel.RecommendModelImpl;
import com.mivaro.smarthome.commonlib.model.QtFmRecommendBean;
import com.mivaro.smarthome.modulelibrary.service.IMusicModuleService;

@Route(path = "/musicplayer/MusicModuleService")
public class MusicModuleService implements IMusicModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void setQtFmRecommendBean(String bean) {
        Gson gson = new Gson();
        // A null or empty string, or JSON that parses to null, leaves the stored bean unchanged;
        // malformed JSON makes Gson throw.
        if (!TextUtils.isEmpty(bean)) {
            QtFmRecommendBean qt = gson.fromJson(bean, QtFmRecommendBean.class);
            if (qt != null) {
                RecommendModelImpl.qtFmRecommendBean= qt;
            }
        }
    }
}
