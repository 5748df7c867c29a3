/*
 * Binds cards for recommended scenes: a background image, the name and the description, with null
 * text turned into non-null strings. Up to three category names from the scene's contents fill the
 * labels tv_1 to tv_3, and more_tv appears only when there are more than three. The night-mode
 * flag is read from NightModeSwitch at construction and can be replaced through setNightMode.
 */
package com.mivaro.smarthome.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bean.scenebean.RecommendScene;
import com.mivaro.smarthome.bean.scenebean.SceneContentListBean;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;

public class RecommendSceneAdapter extends BaseQuickAdapter<RecommendScene, BaseViewHolder> {

    public boolean isNightMode;
    /**
     * This field is rebuilt on every convert call, so it only ever holds the contents of the card
     * bound last.
     */
    private ArrayList<SceneContentListBean> list;

    public RecommendSceneAdapter() {
        super(R.layout.recommend_scene_item);
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }



    @Override
    public void convert(BaseViewHolder helper, RecommendScene item) {

        if (item == null) {
            return;
        }

        ImageView sceneBgImage = helper.getView(R.id.scene_bg_image);
        ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.scene_default_image,
                StringUtil.getNotNullStr(item.getSceneImgUrl()),sceneBgImage);
        helper.setText(R.id.scene_name, StringUtil.getNotNullStr(item.getSceneName()));
        helper.setText(R.id.scene_desc,StringUtil.getNotNullStr(item.getSceneDesc()));
        // Copying into a fresh list turns a null content list into an empty one, so the empty
        // branch below handles both cases.
        list = new ArrayList<>();
        if (item.getSceneContentList() != null){
            list.addAll(item.getSceneContentList());
        }
        if (!ListUtils.isEmpty(list)){
            // With five contents, the first three names fill the labels and more_tv shows; with
            // two, tv_3 is hidden; with one, both tv_2 and tv_3 are hidden. tv_1 is never hidden.
            if (list.size() >= 3){
                helper.setText(R.id.tv_1,StringUtil.getNotNullStr(list.get(0).getCategoryName()));
                helper.setText(R.id.tv_2,StringUtil.getNotNullStr(list.get(1).getCategoryName()));
                helper.setText(R.id.tv_3,StringUtil.getNotNullStr(list.get(2).getCategoryName()));
                helper.getView(R.id.tv_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_3).setVisibility(View.VISIBLE);
            }else if (list.size() == 2){
                helper.setText(R.id.tv_1,StringUtil.getNotNullStr(list.get(0).getCategoryName()));
                helper.setText(R.id.tv_2,StringUtil.getNotNullStr(list.get(1).getCategoryName()));
                helper.getView(R.id.tv_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_3).setVisibility(View.GONE);
            }else if (list.size() == 1){
                helper.setText(R.id.tv_1,StringUtil.getNotNullStr(list.get(0).getCategoryName()));
                helper.getView(R.id.tv_2).setVisibility(View.GONE);
                helper.getView(R.id.tv_3).setVisibility(View.GONE);

            }

            // more_tv shows only above three contents; exactly three fill every label with no
            // marker.
            if (ListUtils.getSize(list) > 3){
                helper.getView(R.id.more_tv).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.more_tv).setVisibility(View.GONE);
            }
        } else {
            // With no contents, tv_1 stays visible but its text is cleared, while the other labels
            // and the marker are hidden.
            helper.setText(R.id.tv_1, "");
            helper.getView(R.id.tv_2).setVisibility(View.GONE);
            helper.getView(R.id.tv_3).setVisibility(View.GONE);
            helper.getView(R.id.more_tv).setVisibility(View.GONE);
        }



    }
}
