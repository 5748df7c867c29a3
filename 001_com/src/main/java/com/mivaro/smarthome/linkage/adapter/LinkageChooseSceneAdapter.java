/*
 * Lists scenes to choose from for a linkage, showing each scene's small icon and name. A tap
 * passes the row's position and scene to LinkageChooseScenePresenter.chooseOne.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.presenter.LinkageChooseScenePresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class LinkageChooseSceneAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {

    public LinkageChooseScenePresenter mLinkageChooseScenePresenter;
    public LinkageChooseSceneAdapter(LinkageChooseScenePresenter linkageChooseScenePresenter) {
        super(R.layout.linkage_item_choose_scene, null);
        this.mLinkageChooseScenePresenter = linkageChooseScenePresenter;
    }

    @Override
    public void convert(final BaseViewHolder helper, final SceneBean item) {
        ImageView sceneImageIv = helper.getView(R.id.scene_image_iv);
        String smallIconUrl = item.getSmallIconUrl();

        // The row at position size−1 is the last one and hides its divider; for example, with 3
        // scenes, position 2 hides it. Other rows set it VISIBLE explicitly because holders are
        // recycled, and empty data skips the check.
        if (!ListUtils.isEmpty(getData())){
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }
        // The go-home drawable is passed together with the scene's icon URL.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_scene_go_home, smallIconUrl, sceneImageIv);
        helper.setText(R.id.scene_name_tv, StringUtil.getNotNullStr(item.getSceneName()));

        helper.setOnClickListener(R.id.root_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the click happens, so it stays correct after the list
                // changes.
                mLinkageChooseScenePresenter.chooseOne(helper.getAdapterPosition(), item);
            }
        });
    }
}
