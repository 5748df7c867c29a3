/*
 * Binds each AutomaticScene row of a list, where a row can hold a timed scene (getSceneVo), a
 * linkage config (getLinkageConfigDTO), or both. convert fills in the name, type icon, switch
 * image and row background, and builds a horizontal inner list of at most four actions through
 * InnerAdapter for scenes or InnerAdapter1 for linkages. Tapping the switch or the swipe-menu pin
 * item goes to the SceneFragmentPresenter given to the constructor. Scene deletion also goes to
 * the presenter, but linkage deletion goes through the model held in a field. HomeAdminManager
 * decides whether the switch is shown and whether pin and delete are allowed.
 */
package com.mivaro.smarthome.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.scenebean.AutomaticScene;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AutoSceneMoreAdapter extends BaseQuickAdapter<AutomaticScene, BaseViewHolder> {
    /**
     * Created once per adapter; the shown code uses it only to delete linkage configs.
     */
    private LinkageConfigDataModelImpl mLinkageConfigDataModelImpl;
    /**
     * Receives the switch, pin and scene-delete requests made from row clicks.
     */
    private SceneFragmentPresenter presenter;

    public AutoSceneMoreAdapter(SceneFragmentPresenter presenter) {
        super(R.layout.mine_scene_item_auto_more);
        this.presenter = presenter;
        mLinkageConfigDataModelImpl = new LinkageConfigDataModelImpl();
    }

    @Override
    public void convert(final BaseViewHolder holder, final AutomaticScene item) {
        // A null item returns at once, so a recycled holder keeps whatever the previous binding
        // put in its views.
        if (item == null) {
            return;
        }
        ImageView iconIv = holder.getView(R.id.icon_type);
        ImageView imgMore = holder.getView(R.id.time_switch);
        // Non-admins get no switch at all, so they cannot trigger the toggle listener set further
        // down.
        if (!HomeAdminManager.getInstance().isHomeAdmin()) {
            imgMore.setVisibility(View.GONE);
        } else {
            imgMore.setVisibility(View.VISIBLE);
        }
        if (item.getSceneVo() != null) {
            // A timer expression containing "F" shows the closed switch and one containing "T"
            // shows the open one. If both letters appear, the second check runs last and open
            // wins. If neither appears, the image keeps its earlier value.
            if (!TextUtils.isEmpty(item.getSceneVo().getTimerExpression()) && item.getSceneVo().getTimerExpression().contains("F")) {
                imgMore.setImageResource(R.drawable.tabmodule_switch_close);
            }
            if (!TextUtils.isEmpty(item.getSceneVo().getTimerExpression()) && item.getSceneVo().getTimerExpression().contains("T")) {
                imgMore.setImageResource(R.drawable.tabmodule_switch_open);
            }
            String sceneName = StringUtil.getNotNullStr(item.getSceneVo().getSceneName());
            // Names over 14 characters are cut. For example, a 20-character name becomes its first
            // 14 characters plus "...", 17 characters shown.
            if (sceneName.length() > 14) {
                sceneName = sceneName.substring(0, 14) + "...";
            }
            holder.setText(R.id.scene_name, sceneName);
            SwipeMenuLayout linearLayout = holder.getView(R.id.ll);
            //每一项背景
            if (holder.getAdapterPosition() == getData().size()) {
                // This branch runs only when the adapter position equals the data size, not size
                // minus one. With 3 items that is position 3: it gets the bottom background and
                // the split line is hidden. With exactly 5 items, position 5 keeps the centre
                // background and the line. Every other position gets the centre background and the
                // line.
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
            // A linkage block that runs later for the same item replaces this timer icon with the
            // linkage icon.
            iconIv.setBackgroundResource(R.drawable.icon_dingshi);
            if (item.getSceneVo().getSceneContentList() != null) {
                List<SceneAddedDevBean> scenelist = item.getSceneVo().getSceneContentList();
                // Only the first four actions are shown, and the "more" indicator is turned on.
                // For example, 6 actions shows 4 plus ll_more. subList is a view backed by the
                // bean's own list.
                if (scenelist.size() > 4) {
                    scenelist = scenelist.subList(0, 4);
                    holder.setVisible(R.id.ll_more, true);
                } else {
                    holder.setVisible(R.id.ll_more, false);
                }
                RecyclerView rvScript = holder.getView(R.id.condition_rv);
                // Each bind makes a fresh layout manager and inner adapter instead of reusing the
                // ones from a recycled holder.
                rvScript.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                InnerAdapter adapter = new InnerAdapter();
                rvScript.setAdapter(adapter);
                adapter.setNewData(scenelist);
            } else {
                // The inner adapter is cleared so a recycled row does not go on showing the
                // actions of the item it held before.
                holder.setVisible(R.id.ll_more, false);
                ((RecyclerView) holder.getView(R.id.condition_rv)).setAdapter(null);
            }
        }

        // This block runs after the scene block. When both parts are present, the linkage's switch
        // image, icon, name, background and inner list overwrite the scene's.
        if (item.getLinkageConfigDTO() != null) {
            // isOn 0 shows the closed switch and 1 the open one. Any other value leaves the image
            // as it was.
            if (item.getLinkageConfigDTO().getIsOn() == 0) {
                imgMore.setImageResource(R.drawable.tabmodule_switch_close);
            }
            if (item.getLinkageConfigDTO().getIsOn() == 1) {
                imgMore.setImageResource(R.drawable.tabmodule_switch_open);
            }
            iconIv.setBackgroundResource(R.drawable.icon_liandong);
            holder.setText(R.id.scene_name, StringUtil.getNotNullStr(item.getLinkageConfigDTO().getConfigName()));
            SwipeMenuLayout linearLayout = holder.getView(R.id.ll);
            //每一项背景
            if (holder.getAdapterPosition() == getData().size()) {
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
            // Same four-action cap as for scenes, but with the linkage's action beans and
            // InnerAdapter1.
            if (item.getLinkageConfigDTO().getActionList() != null) {
                List<LinkageManageActionListBean> scenelist2 = item.getLinkageConfigDTO().getActionList();
                if (scenelist2.size() > 4) {
                    scenelist2 = scenelist2.subList(0, 4);
                    holder.setVisible(R.id.ll_more, true);
                } else {
                    holder.setVisible(R.id.ll_more, false);
                }
                RecyclerView rvScript2 = holder.getView(R.id.condition_rv);
                rvScript2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                InnerAdapter1 adapter1 = new InnerAdapter1();
                rvScript2.setAdapter(adapter1);
                adapter1.setNewData(scenelist2);
            } else {
                holder.setVisible(R.id.ll_more, false);
                ((RecyclerView) holder.getView(R.id.condition_rv)).setAdapter(null);
            }
        }
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports are dropped before anything is logged
                // or sent.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The new expression is built by replacing every "F" with "T", or every "T" with
                // "F". For example, "xF" is sent as "xT". "F" is checked first, so an expression
                // holding both letters has its "F"s turned into "T"s. An analytics click is logged
                // with "on" or "off" to match.
                if (item.getSceneVo() != null && !TextUtils.isEmpty(item.getSceneVo().getTimerExpression())) {
                    if (item.getSceneVo().getTimerExpression().contains("F")) {
                        StaticUtils.click("001200020004", "on_off", "on");
                        presenter.updateScene(item.getSceneVo(), item.getSceneVo().getTimerExpression().replace("F", "T"));
                    } else if (item.getSceneVo().getTimerExpression().contains("T")) {
                        StaticUtils.click("001200020004", "on_off", "off");
                        presenter.updateScene(item.getSceneVo(), item.getSceneVo().getTimerExpression().replace("T", "F"));
                    }
                }
                // The linkage DTO is handed over as it is; no new on/off value is computed here.
                // For an item holding both parts, the scene update and this call both run.
                if (item.getLinkageConfigDTO() != null) {
                    presenter.updateLink(item.getLinkageConfigDTO());
                }
            }
        });
        TextView tvTop = holder.getView(R.id.tv_top);
        if (item.getSceneVo() != null) {
            // isTop "1" makes the swipe-menu item read "取消置顶" (unpin); any other value makes it
            // read "置顶" (pin). The linkage check below overrides this when both parts exist.
            if (item.getSceneVo().getIsTop().equals("1")) {
                tvTop.setText("取消置顶");
            } else {
                tvTop.setText("置顶");
            }
        }
        if (item.getLinkageConfigDTO() != null) {
            if (item.getLinkageConfigDTO().getIsTop().equals("1")) {
                tvTop.setText("取消置顶");
            } else {
                tvTop.setText("置顶");
            }
        }
        // The label set during binding acts as the pin state: the click compares the label text to
        // choose between pin and unpin. Non-admins get a toast and the swipe menu stays open.
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                ((SwipeMenuLayout) holder.getView(R.id.ll)).smoothCloseMenu();
                // Scenes pass "2" as the second argument and linkages pass "3". The third argument
                // is "1" to pin and "0" to unpin. If the label matches neither string, nothing is
                // sent.
                if (tvTop.getText().toString().equals("置顶")) {
                    if (item.getSceneVo() != null) {
                        //场景页自建场景置顶点击
                        StaticUtils.click("001200020003", "on_off", "on");
                        presenter.topSceneList(String.valueOf(item.getSceneVo().getSceneId()), "2", "1");
                    }
                    if (item.getLinkageConfigDTO() != null) {
                        presenter.topSceneList(String.valueOf(item.getLinkageConfigDTO().getId()), "3", "1");
                    }
                } else if (tvTop.getText().toString().equals("取消置顶")) {
                    if (item.getSceneVo() != null) {
                        //场景页自建场景取消置顶点击
                        StaticUtils.click("001200020003", "on_off", "off");
                        presenter.topSceneList(String.valueOf(item.getSceneVo().getSceneId()), "2", "0");
                    }
                    if (item.getLinkageConfigDTO() != null) {
                        presenter.topSceneList(String.valueOf(item.getLinkageConfigDTO().getId()), "3", "0");
                    }
                }
            }
        });
        // Delete follows the same admin check and menu close as pin. The scene part is sent to the
        // presenter, and the linkage part to the model, whose callbacks are described below.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                ((SwipeMenuLayout) holder.getView(R.id.ll)).smoothCloseMenu();
                if (item.getSceneVo() != null) {
                    // 场景页删除自建场景点击
                    StaticUtils.click("001200020002", "", "on");
                    presenter.deleteScene(item.getSceneVo());
                }
                if (item.getLinkageConfigDTO() != null) {
                    // Linkage deletion goes through the model directly. Success posts a
                    // RefreshEvent for listeners to reload and shows a toast; failure posts
                    // nothing and shows a toast.
                    mLinkageConfigDataModelImpl.deleteConfig(item.getLinkageConfigDTO().getId(), new IBaseModel.CallBack() {
                        @Override
                        public void success(Object object) {

                            RefreshEvent event = new RefreshEvent();
                            EventBus.getDefault().post(event);
                            TipToast.shortTip("删除成功");
                        }

                        @Override
                        public void fail(Object object) {
                            TipToast.shortTip("删除失败");
                        }
                    });
                }
            }
        });
    }

    /***
     * 定时场景的动作列表
     */
    public class InnerAdapter extends BaseQuickAdapter<SceneAddedDevBean, BaseViewHolder> {

        /**
         * Binds one timed-scene action chip for the outer row's condition list.
         */
        public InnerAdapter() {
            super(R.layout.item_manager_inner);
        }

        @Override
        public void convert(BaseViewHolder holder, SceneAddedDevBean item) {
            if (item == null) {
                return;
            }
            ImageView icon = holder.getView(R.id.inner_icon_iv);
            TextView tvName = holder.getView(R.id.action_name_tv);
            // An action of type "3" shows text in place of the icon: "场景" followed by a line break
            // and the first two characters of getMcId. For example, "abcd" shows "ab", and a
            // one-character id is shown whole.
            if (item.getActionType().equals("3")) {
                icon.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                if (item.getMcId().length() >= 2) {
                    tvName.setText("场景\n" + item.getMcId().substring(0, 2));
                } else {
                    tvName.setText("场景\n" + item.getMcId());
                }
            } else {
                icon.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
            }

            // Type "5" loads the local linkage_dingshi drawable. Every other type loads getMcIcon
            // through ImageLoaderUtil with device_default_icon.
            if (item.getActionType().equals("5")) {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon,
                        R.drawable.linkage_dingshi, icon);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getMcIcon(), icon);
            }

            ImageView ivMore = holder.getView(R.id.inner_iv);
            // The arrow after a chip is hidden only on the last chip, so arrows sit between
            // actions. For example, 4 chips show arrows after the first three.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                ivMore.setVisibility(View.GONE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 联动的动作列表
     */
    public class InnerAdapter1 extends BaseQuickAdapter<LinkageManageActionListBean, BaseViewHolder> {

        /**
         * Binds one linkage action chip; it uses the same item layout as InnerAdapter, but the
         * action type is an int.
         */
        public InnerAdapter1() {
            super(R.layout.item_manager_inner);
        }

        @Override
        public void convert(BaseViewHolder holder, LinkageManageActionListBean item) {
            if (item == null) {
                return;
            }

            ImageView icon = holder.getView(R.id.inner_icon_iv);
            TextView tvName = holder.getView(R.id.action_name_tv);
            // Type 1 shows "场景" with the first two characters of getActionDesc in place of the
            // icon. Shorter descriptions are shown whole.
            if (item.getActionType() == 1) {
                icon.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                if (item.getActionDesc().length() >= 2) {
                    tvName.setText("场景\n" + item.getActionDesc().substring(0, 2));
                } else {
                    tvName.setText("场景\n" + item.getActionDesc());
                }
            } else {
                icon.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
            }

            // Type 5 sets item_dingshi as the view's background rather than loading it as the
            // image. Other types load getIconUrl through ImageLoaderUtil.
            if (item.getActionType() == 5) {
                icon.setBackgroundResource(R.drawable.item_dingshi);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getIconUrl(), icon);
            }

            ImageView ivMore = holder.getView(R.id.inner_iv);
            // Same last-chip rule as InnerAdapter: the arrow is hidden only at the final position.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                ivMore.setVisibility(View.GONE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
            }
        }
    }
}
