/*
 * Loads the scenes that can be shared with a family member and reports a list, an empty state or a
 * network error to the view. When the user saves, the checked scenes go back to the caller as an
 * activity result together with checked and total counts, and the screen is closed.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.model.SceneShareModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :共享场景列表页
 */

public class SceneSharePresenter extends BasePresenter<IBaseView> {
    public SceneShareModel sceneShareModel = new SceneShareModel();

    public interface RequestCode{
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_SUCCESS = 2;
    }

    /**
     * A null or empty list shows the empty state. A failure sends LIST_NET_ERROR and drops the
     * payload.
     */
    public void getShareSceneList(String familyId){
        sceneShareModel.getSceneList(familyId, new IBaseModel.CallBack<List>() {

            @Override
            public void success(List list) {
                if(!ListUtils.isEmpty(list)){
                    showView(RequestCode.LIST_SUCCESS, list);
                }else{
                    showView(RequestCode.LIST_NO_DATA, null);
                }
            }

            @Override
            public void fail(Object o) {
                showView(RequestCode.LIST_NET_ERROR, null);
            }
        });
    }
    public void saveChioseScene(List<SceneShareBean.DataBean> datas) {
        // A null or empty list does nothing. A null entry ends the method, so no result is set and
        // the screen stays open.
        if (!ListUtils.isEmpty(datas)) {
            List<String> sceneList = new ArrayList<>();
            ArrayList<String> sceneIdList = new ArrayList<>();
            for (int i = 0; i < ListUtils.getSize(datas); i++) {
                if (datas.get(i) == null) {
                    return;
                }
                if (datas.get(i).isChecked()) {
                    // Both lists hold the same ids, converted with String.valueOf. One is turned
                    // into a string, and the other is sent as a list extra.
                    sceneList.add(String.valueOf(datas.get(i).getSceneId()));
                    sceneIdList.add(String.valueOf(datas.get(i).getSceneId()));
                }
            }
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            // List.toString gives comma-separated ids in brackets, not a JSON array of strings.
            // For example, ids 12 and 34 become "[12, 34]".
            intent.putExtra("scenesArray", sceneList.toString());
            intent.putStringArrayListExtra("sceneIdList",sceneIdList);
            intent.putExtra("scenesNumber", String.valueOf(sceneList.size()));
            // allScenesNumber counts every entry, checked or not. scenesNumber counts only the
            // checked ones. Both are sent as strings.
            intent.putExtra("allScenesNumber", String.valueOf(datas.size()));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
