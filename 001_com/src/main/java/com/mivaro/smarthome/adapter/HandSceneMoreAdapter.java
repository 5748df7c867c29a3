/*
 * Binds the rows of a list of manual scenes: each row shows the scene name cut to fourteen
 * characters, a run button, and a swipe menu with pin/unpin and delete. Every action goes to the
 * SceneFragmentPresenter given at construction. Pin and delete first check HomeAdminManager and
 * only show a toast for non-admin users. Each row's background and split line depend on its
 * adapter position and on NightModeSwitch. The nested InnerAdapter fills a horizontal strip with
 * up to four content icons, and a "more" marker shows when a scene has extra contents.
 */
package com.mivaro.smarthome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.scenebean.ManualSceneListBean;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.List;

public class HandSceneMoreAdapter extends BaseQuickAdapter<ManualSceneListBean, BaseViewHolder> {

    /**
     * Receives every run, pin and delete request from the rows; this adapter never changes the
     * item list itself.
     */
    private SceneFragmentPresenter sceneFragmentPresenter;

    /**
     * Every row is inflated from mine_scene_item_hand_more; the presenter is called directly from
     * click handlers, so it is needed before any row is tapped.
     */
    public HandSceneMoreAdapter(SceneFragmentPresenter sceneFragmentPresenter) {
        super(R.layout.mine_scene_item_hand_more);
        this.sceneFragmentPresenter = sceneFragmentPresenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final ManualSceneListBean item) {
        // A null item returns early, so a recycled view keeps whatever the previous bind put on
        // it.
        if (item == null) {
            return;
        }
        // The run button has no admin check, unlike pin and delete, and passes the whole scene
        // object to the presenter.
        View tv_exe = helper.getView(R.id.scene_exe);
        tv_exe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sceneFragmentPresenter.doExecute(item.getSceneVo());
            }
        });
        String sceneName = StringUtil.getNotNullStr(item.getSceneVo().getSceneName());
        // A 20-character name becomes its first 14 characters plus "...", 17 in all; a name of
        // exactly 14 characters is shown unchanged.
        int nameLength = sceneName.length();
        if (nameLength > 14) {
            sceneName = sceneName.substring(0, 14);
            sceneName += "...";
        }
        helper.setText(R.id.scene_name, sceneName);
        final SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.ll);
        final TextView tv_top = helper.getView(R.id.tv_top);
        // The label set here from isTop "1" is read back by the click handler below to choose pin
        // or unpin, so the label text is the only state that listener uses.
        if (item.getSceneVo().getIsTop().equals("1")) {
            tv_top.setText("取消置顶");
        } else {
            tv_top.setText("置顶");
        }
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-admin users get a toast and the handler returns before the swipe menu is
                // closed, so the menu stays open.
                boolean homeAdmin = HomeAdminManager.getInstance().isHomeAdmin();
                if (!homeAdmin) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                // The swipe menu is closed before the request is sent, so the row is back in its
                // normal state when the presenter's result arrives.
                SwipeMenuLayout swip = helper.getView(R.id.ll);
                swip.smoothCloseMenu();
                // Pin sends "1" as the last argument and unpin sends "0", both with the scene id
                // as a string; a label matching neither text sends nothing.
                if (tv_top.getText().toString().equals("置顶")) {
                    StaticUtils.click("001200020003", "on_off", "on");
                    sceneFragmentPresenter.topSceneList(String.valueOf(item.getSceneVo().getSceneId()), "1", "1");
                } else if (tv_top.getText().toString().equals("取消置顶")) {
                    StaticUtils.click("001200020003", "on_off", "off");
                    sceneFragmentPresenter.topSceneList(String.valueOf(item.getSceneVo().getSceneId()), "1", "0");
                }
            }
        });

        // Other rows are reset to the split line and the centre background. The row whose adapter
        // position equals the data count is styled separately. With exactly five
        // items it keeps the split line and the centre background. With any other count it loses
        // the line and takes the bottom background, in day or night form.
        if (helper.getAdapterPosition() == getData().size()) {
            if (getData().size() == 5) {
                helper.setVisible(R.id.split_line, true);

                if (NightModeSwitch.getInstance().isInNightMode()) {
                    swipeMenuLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
                } else {
                    swipeMenuLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
                }
            } else {
                helper.setVisible(R.id.split_line, false);
                if (NightModeSwitch.getInstance().isInNightMode()) {
                    swipeMenuLayout.setBackgroundResource(R.drawable.scene_rv_bg_bottom_night);
                } else {
                    swipeMenuLayout.setBackgroundResource(R.drawable.scene_rv_bg_bottom_day);
                }
            }
        } else {
            helper.setVisible(R.id.split_line, true);
            if (NightModeSwitch.getInstance().isInNightMode()) {
                swipeMenuLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
            } else {
                swipeMenuLayout.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
            }
        }
        // With no contents, both the icon strip and the "more" marker are hidden and the strip is
        // cleared.
        List<SceneAddedDevBean> list = item.getSceneVo().getSceneContentList();
        if (ListUtils.isEmpty(list)) {
            helper.setVisible(R.id.link_out_iv, false);
            helper.setVisible(R.id.ll_more, false);
            ((RecyclerView) helper.getView(R.id.condition_rv)).setAdapter(null);
        } else {
            helper.setVisible(R.id.link_out_iv, true);
            // A new horizontal LinearLayoutManager is attached on each bind of a row that has
            // contents.
            RecyclerView rv = helper.getView(R.id.condition_rv);
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // With six contents, subList keeps the first four and the marker shows; with four or
            // fewer, all are shown and the marker is hidden.
            if (list.size() > 4) {
                list = list.subList(0, 4);
                helper.setVisible(R.id.ll_more, true);
            } else {
                helper.setVisible(R.id.ll_more, false);
            }
            // A fresh InnerAdapter is made for each bind, so the strip never keeps icons from a
            // scene bound earlier to this recycled view.
            InnerAdapter adapter = new InnerAdapter();
            rv.setAdapter(adapter);
            adapter.setNewData(list);
        }
        // Delete follows the same admin check and menu close as pin, reports the click through
        // StaticUtils, then hands the whole scene object to the presenter.
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean homeAdmin = HomeAdminManager.getInstance().isHomeAdmin();
                if (!homeAdmin) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                SwipeMenuLayout swip = helper.getView(R.id.ll);
                swip.smoothCloseMenu();
                StaticUtils.click("001200020002", "", "");
                sceneFragmentPresenter.deleteScene(item.getSceneVo());
            }
        });
    }


    /**
     * Draws one icon per scene content inside a row's strip, using its own mContext and data list
     * rather than the outer adapter's.
     */
    public class InnerAdapter extends BaseQuickAdapter<SceneAddedDevBean, BaseViewHolder> {

        public InnerAdapter() {
            super(R.layout.item_manager_inner);
        }

        @Override
        public void convert(BaseViewHolder helper, SceneAddedDevBean item) {
            if (item == null) {
                return;
            }
            // 动作类型为5时显示定时图标
            ImageView icon = helper.getView(R.id.inner_icon_iv);
            ImageView split = helper.getView(R.id.inner_iv);
            if (item.getActionType().equals("5")) {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, R.drawable.linkage_dingshi, icon);
            } else {
                // Contents of any other action type load their own mcIcon, with
                // scene_item_action_bg passed alongside.
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.scene_item_action_bg, item.getMcIcon(), icon);
            }

            // Only the last icon hides its separator: with four icons, positions 0 to 2 show it
            // and position 3 does not.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                split.setVisibility(View.GONE);
            } else {
                split.setVisibility(View.VISIBLE);
            }
        }
    }
}
