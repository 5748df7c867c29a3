/*
 * Loads the family's shareable scenes and returns the scenes the user checked to the calling
 * screen. getShareSceneList turns the model's callback into LIST_SUCCESS, LIST_NO_DATA or
 * LIST_NET_ERROR for the view. saveChioseScene collects the checked scene ids, sets them with
 * counts as the activity result and finishes the activity.
 */
package com.mivaro.smarthome.ui.homemaneger.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.smarthome.ui.homemaneger.model.SceneShareModel;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景分享页面presenter
 */

public class SceneSharePresenter extends BasePresenter<IBaseView> {
    SceneShareModel sceneShareModel = new SceneShareModel();

    /**
     * 获取场景分享列表
     */
    public void getShareSceneList() {
        sceneShareModel.getSceneList(new IBaseModel.CallBack<List>() {
            @Override
            public void success(List data) {
                // This also covers the model's null success, which it sends for every kind of
                // empty reply.
                if (!ListUtils.isEmpty(data)) {
                    showView(RequestCode.LIST_SUCCESS, data);
                } else {
                    showView(RequestCode.LIST_NO_DATA, null);
                }
            }

            @Override
            public void fail(Object error) {
                showView(RequestCode.LIST_NET_ERROR, null);
            }
        });
    }

    /**
     * 保存选择的场景
     */
    public void saveChioseScene(List<SceneShareBean.DataBean> items) {
        // With no items, no result is set and the activity stays open.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        ArrayList<String> scenesData=new ArrayList<>();
        ArrayList<String> scenesIdData=new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(items); i++) {
            if (items.get(i).isChecked()){
                // Both lists get the same entry; only the form in which they are sent differs.
                scenesData.add(String.valueOf(items.get(i).getSceneId()));
                scenesIdData.add(String.valueOf(items.get(i).getSceneId()));
            }
        }
        Intent intent=new Intent();
        // ArrayList.toString gives bracketed text, so checked ids 3 and 7 become "[3, 7]", while
        // sceneIdList carries them as a string list.
        intent.putExtra("scenesArray", scenesData.toString());
        intent.putStringArrayListExtra("sceneIdList", scenesIdData);
        // With 4 scenes of which 2 are checked, scenesNumber is "2" and allScenesNumber is "4".
        intent.putExtra("scenesNumber",String.valueOf(scenesData.size()));
        intent.putExtra("allScenesNumber",String.valueOf(items.size()));
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * 请求code
     */
    public interface RequestCode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_SUCCESS = 2;

    }
}
