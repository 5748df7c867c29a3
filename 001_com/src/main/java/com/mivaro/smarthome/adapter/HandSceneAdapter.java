/*
 * Binds manual-scene rows. Each row gets an execute button that passes its scene to the presenter,
 * a name cut to 14 characters, a background chosen from the row's position, and a horizontal inner
 * list of up to four action icons. The inner list is rebuilt with a new InnerAdapter on every
 * bind, and rows with no actions clear it instead.
 */
package com.mivaro.smarthome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.scenebean.ManualSceneListBean;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * @ClassName: HandSceneAdapter
 * @Description: 手动场景适配器
 */
public class HandSceneAdapter extends BaseQuickAdapter<ManualSceneListBean, BaseViewHolder> {
    /**
     * The only use in the shown code is running a scene from the execute button.
     */
    private SceneFragmentPresenter sceneFragmentPresenter;

    public HandSceneAdapter(SceneFragmentPresenter sceneFragmentPresenter) {
        super(R.layout.mine_scene_item_hand_new);
        this.sceneFragmentPresenter = sceneFragmentPresenter;
    }

    @Override
    public void convert(final BaseViewHolder holder, final ManualSceneListBean item) {
        // A null item leaves the recycled holder's views, including the old execute listener, as
        // they were.
        if (item == null) {
            return;
        }
        //执行手动场景
        holder.getView(R.id.scene_exe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scene is run directly, with no admin check or fast-click filter, unlike the
                // toggles in the automatic-scene list.
                sceneFragmentPresenter.doExecute(item.getSceneVo());
            }
        });

        String sceneName = StringUtil.getNotNullStr(item.getSceneVo().getSceneName());
        // Names longer than 14 characters keep their first 14 and gain "...". For example, 15
        // characters become 17 shown.
        if (sceneName.length() > 14) {
            sceneName = sceneName.substring(0, 14) + "...";
        }
        holder.setText(R.id.scene_name, sceneName);
        LinearLayout linearLayout = holder.getView(R.id.ll);

        //每一项背景
        if (holder.getAdapterPosition() == getData().size()) {
            // Only the row whose position equals the data size is treated differently. It keeps
            // the centre background and split line when there are exactly 5 items, and otherwise
            // gets the bottom background with no line. For example, 3 items at position 3 gets the
            // bottom background.
            if (getData().size() == 5) {
                holder.setVisible(R.id.split_line, true);
                if (NightModeSwitch.getInstance().isInNightMode()) {
                    linearLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
                } else {
                    linearLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
                }
            } else {
                holder.setVisible(R.id.split_line, false);
                if (NightModeSwitch.getInstance().isInNightMode()) {
                    linearLayout.setBackgroundResource(R.drawable.scene_rv_bg_bottom_night);
                } else {
                    linearLayout.setBackgroundResource(R.drawable.scene_rv_bg_bottom_day);
                }
            }
        } else {
            holder.setVisible(R.id.split_line, true);
            if (NightModeSwitch.getInstance().isInNightMode()) {
                linearLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
            } else {
                linearLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
            }
        }

        //手动场景
        List<SceneAddedDevBean> scenelist = item.getSceneVo().getSceneContentList();
        // With no actions, both the link arrow and the "more" indicator are hidden and the inner
        // list is cleared.
        if (ListUtils.isEmpty(scenelist)) {
            holder.setVisible(R.id.link_out_iv, false);
            holder.setVisible(R.id.ll_more, false);
            ((RecyclerView) holder.getView(R.id.condition_rv)).setAdapter(null);
        } else {
            holder.setVisible(R.id.link_out_iv, true);
            RecyclerView mRcvHand = holder.getView(R.id.condition_rv);
            //处理布局
            mRcvHand.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // More than four actions shows only the first four and turns on the "more" indicator.
            // For example, 7 actions gives 4 icons plus ll_more.
            if (scenelist.size() > 4) {
                scenelist = scenelist.subList(0, 4);
                holder.setVisible(R.id.ll_more, true);
            } else {
                holder.setVisible(R.id.ll_more, false);
            }
            // A new adapter is attached on each bind, so no inner state carries over between
            // recycled rows.
            InnerAdapter adapter = new InnerAdapter();
            mRcvHand.setAdapter(adapter);
            adapter.setNewData(scenelist);
        }
    }

    public class InnerAdapter extends BaseQuickAdapter<SceneAddedDevBean, BaseViewHolder> {

        public InnerAdapter() {
            super(R.layout.item_manager_inner);
        }

        @Override
        public void convert(BaseViewHolder holder, SceneAddedDevBean item) {
            if (item == null) {
                return;
            }

            ImageView icon = holder.getView(R.id.inner_icon_iv);
            // Type "5" loads the local linkage_dingshi drawable. Other types load getMcIcon with
            // scene_item_action_bg, whereas the automatic list passes device_default_icon.
            if (item.getActionType().equals("5")) {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon,
                        R.drawable.linkage_dingshi, icon);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.scene_item_action_bg, item.getMcIcon(), icon);
            }

            ImageView ivMore = holder.getView(R.id.inner_iv);
            // The arrow is hidden only after the last icon. For example, 3 icons show 2 arrows.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                ivMore.setVisibility(View.GONE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
            }
        }
    }
}
