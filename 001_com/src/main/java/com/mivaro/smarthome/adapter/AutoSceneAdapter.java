/*
 * Binds each AutomaticScene row of the scene list, where a row can carry a timer scene
 * (getSceneVo) and/or a linkage config (getLinkageConfigDTO). Each part present sets the switch
 * image, type icon, name, row background and a horizontal strip of at most four action icons,
 * drawn by a new InnerAdapter or InnerAdapter1. When both parts are present both blocks run and
 * the linkage block, running second, overwrites the shared views. Switch clicks go to the
 * presenter: a timer scene gets a flipped timer expression through updateScene, a linkage gets its
 * DTO through updateLink.
 */
package com.mivaro.smarthome.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.scenebean.AutomaticScene;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class AutoSceneAdapter extends BaseQuickAdapter<AutomaticScene, BaseViewHolder> {
    /**
     * Shared by every row; receives the toggle requests made from the switch listener.
     */
    private SceneFragmentPresenter presenter;

    public AutoSceneAdapter(SceneFragmentPresenter presenter) {
        super(R.layout.mine_scene_item_auto_new);
        this.presenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder holder, final AutomaticScene item) {
        // A null item returns before any view is touched, so a recycled row keeps what the
        // previous item set.
        if (item == null) {
            return;
        }
        ImageView iconType = holder.getView(R.id.icon_type); //布局显示的图标，显示定时或联动
        final ImageView timeSwitch = holder.getView(R.id.time_switch); //控制定时或联动开关
        // Visibility is set on both branches on every bind because row views are recycled.
        if (!HomeAdminManager.getInstance().isHomeAdmin()){  //不是管理员不显示开关
            timeSwitch.setVisibility(View.GONE);
        } else {
           timeSwitch.setVisibility(View.VISIBLE);
        }
        if (item.getSceneVo() != null) { //判断是不是定时
            // Both letter checks run in order, so an expression holding both F and T ends up with
            // the open image; one holding neither leaves whatever image the recycled view had.
            if (!TextUtils.isEmpty(item.getSceneVo().getTimerExpression()) && item.getSceneVo().getTimerExpression().contains("F")) {
                timeSwitch.setImageResource(R.drawable.tabmodule_switch_close);
            }
            if (!TextUtils.isEmpty(item.getSceneVo().getTimerExpression()) && item.getSceneVo().getTimerExpression().contains("T")) {
                timeSwitch.setImageResource(R.drawable.tabmodule_switch_open);
            }
            String notNullStr = StringUtil.getNotNullStr(item.getSceneVo().getSceneName());
            // Names longer than 14 chars are cut, e.g. a 20-char name shows its first 14 chars
            // plus "..."; length counts UTF-16 units.
            String sceneName = notNullStr.length() > 14 ? notNullStr.substring(0, 14) + "..." : notNullStr;
            holder.setText(R.id.scene_name,sceneName);
            LinearLayout llScene = holder.getView(R.id.ll);
            // Positions are compared with the item count, not count minus one, so the last data
            // row matches only when one extra position precedes the data.
            if (holder.getAdapterPosition() == getData().size()) {
                // With exactly five items the matched row keeps the center background and split
                // line; any other count gets the bottom background with no line.
                if (getData().size() == 5) {
                    holder.setVisible(R.id.split_line, true);
                    if (NightModeSwitch.getInstance().isInNightMode()) {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
                    } else {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
                    }
                } else {
                    holder.setVisible(R.id.split_line, false);
                    if (NightModeSwitch.getInstance().isInNightMode()) {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_bottom_night);
                    } else {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_bottom_day);
                    }
                }

            } else {
                holder.setVisible(R.id.split_line, true);
                if (NightModeSwitch.getInstance().isInNightMode()) {
                    llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
                } else {
                    llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
                }
            }
            // Timer icon; replaced by the linkage icon further down if the item also has a linkage
            // config.
            iconType.setBackgroundResource(R.drawable.icon_dingshi);
            if (item.getSceneVo().getSceneContentList() != null) {
                List<SceneAddedDevBean> sceneContentList = item.getSceneVo().getSceneContentList();
                // More than four entries: subList keeps a view of the first four and ll_more is
                // shown, e.g. 7 entries show 4 icons plus the more marker.
                if (sceneContentList.size() > 4) {
                    List<SceneAddedDevBean> finalList = sceneContentList.subList(0, 4);
                    holder.setVisible(R.id.ll_more, true);
                    sceneContentList = finalList;
                } else {
                    holder.setVisible(R.id.ll_more, false);
                }
                RecyclerView conditionRv = holder.getView(R.id.condition_rv);
                // A new layout manager and inner adapter are made on every bind, so nothing from
                // the previous item's strip carries over.
                conditionRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                InnerAdapter InnerAdapter = new InnerAdapter();
                conditionRv.setAdapter(InnerAdapter);
                InnerAdapter.setNewData(sceneContentList);
            } else {
                // Clearing the adapter stops a recycled row from showing the previous item's
                // action icons.
                holder.setVisible(R.id.ll_more, false);
                ((RecyclerView) holder.getView(R.id.condition_rv)).setAdapter(null);
            }
        }
        if (item.getLinkageConfigDTO() != null) { //判断是不是联动
            // isOn 0 shows closed, 1 shows open; any other value leaves the image unchanged.
            if (item.getLinkageConfigDTO().getIsOn() == 0){
                timeSwitch.setImageResource(R.drawable.tabmodule_switch_close);
            }
            if (item.getLinkageConfigDTO().getIsOn() == 1) {
                timeSwitch.setImageResource(R.drawable.tabmodule_switch_open);
            }
            iconType.setBackgroundResource(R.drawable.icon_liandong); //设置联动图标

            // Unlike the timer name, the linkage name is shown untruncated.
            holder.setText(R.id.scene_name, StringUtil.getNotNullStr(item.getLinkageConfigDTO().getConfigName()));

            LinearLayout llScene = holder.getView(R.id.ll);
            if (holder.getAdapterPosition() == getData().size()) {
                if (getData().size() == 5) {
                    holder.setVisible(R.id.split_line, true);
                    if (NightModeSwitch.getInstance().isInNightMode()) {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
                    } else {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
                    }
                } else {
                    holder.setVisible(R.id.split_line, false);
                    if (NightModeSwitch.getInstance().isInNightMode()) {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_bottom_night);
                    } else {
                        llScene.setBackgroundResource(R.drawable.scene_rv_bg_bottom_day);
                    }
                }

            } else {
                holder.setVisible(R.id.split_line, true);
                if (NightModeSwitch.getInstance().isInNightMode()) {
                    llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_night);
                } else {
                    llScene.setBackgroundResource(R.drawable.scene_rv_bg_center_day);
                }
            }

            // Same four-entry cap and more marker as the timer branch.
            if (item.getLinkageConfigDTO().getActionList() != null) {
                List<LinkageManageActionListBean> actionList = item.getLinkageConfigDTO().getActionList();

                if (actionList.size() > 4) {
                    List<LinkageManageActionListBean> finalList = actionList.subList(0, 4);
                    holder.setVisible(R.id.ll_more, true);
                    actionList = finalList;
                } else {
                    holder.setVisible(R.id.ll_more, false);
                }

                RecyclerView conditionRv = holder.getView(R.id.condition_rv);
                conditionRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                InnerAdapter1 InnerAdapter = new InnerAdapter1();
                conditionRv.setAdapter(InnerAdapter);
                InnerAdapter.setNewData(actionList);
            } else {
                holder.setVisible(R.id.ll_more, false);
                ((RecyclerView) holder.getView(R.id.condition_rv)).setAdapter(null);
            }
        }
        // The listener is replaced on each bind and captures this item, so a recycled view always
        // toggles the item it now shows.
        timeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any update is sent.
                if (ClickUtils.isFastClick()){
                    return;
                }
                // The F check wins when both letters are present; replace swaps every occurrence,
                // e.g. each F in the expression becomes T. Only the new string is passed; the
                // item's stored expression is not changed here, so the image changes only on a
                // later rebind.
                if (item.getSceneVo() != null && !TextUtils.isEmpty(item.getSceneVo().getTimerExpression())) {
                    if (item.getSceneVo().getTimerExpression().contains("F")) {
                        presenter.updateScene(item.getSceneVo(),item.getSceneVo().getTimerExpression().replace("F", "T"));
                        // Analytics event recording the direction of the toggle.
                        StaticUtils.click("000100070014","on_off","on");
                    } else if (item.getSceneVo().getTimerExpression().contains("T")) {
                        presenter.updateScene(item.getSceneVo(),item.getSceneVo().getTimerExpression().replace("T", "F"));
                        StaticUtils.click("000100070014","on_off","off");
                    }
                }
                // The DTO goes unchanged and the presenter picks the new state; if both parts
                // exist, both requests are sent from one tap.
                if (item.getLinkageConfigDTO() != null) {
                    presenter.updateLink(item.getLinkageConfigDTO());
                }
            }
        });
    }
    /**
     * Icon strip for timer scene contents, keyed by string action types.
     */
    public class InnerAdapter extends BaseQuickAdapter<SceneAddedDevBean, BaseViewHolder> {
        public InnerAdapter() {
            super(R.layout.item_manager_inner);
        }
        @Override
        public void convert(BaseViewHolder holder, SceneAddedDevBean item) {
            if (item == null) {
                return;
            }
            ImageView innerIconIv = holder.getView(R.id.inner_icon_iv);
            TextView textView = holder.getView(R.id.action_name_tv);

            // Type "3" shows a text label instead of the icon; the icon is still loaded below but
            // stays hidden.
            if (item.getActionType().equals("3")) {
                innerIconIv.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                // Only the first two chars of mcId are shown, e.g. "abcdef" gives "场景\nab"; a
                // one-char id is shown whole.
                if (item.getMcId().length()>=2){
                    textView.setText("场景"+"\n"+item.getMcId().substring(0, 2));
                }else{
                    textView.setText("场景"+"\n"+item.getMcId());
                }
            } else {
                innerIconIv.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
            // Type "5" loads the local linkage_dingshi drawable; other types load mcIcon, with
            // device_default_icon passed as the default image.
            if (item.getActionType().equals("5")) {//判断是不是定时，来显示图标
                ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.device_default_icon,R.drawable.linkage_dingshi,innerIconIv);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.device_default_icon,item.getMcIcon(),innerIconIv);
            }


            ImageView innerIv = holder.getView(R.id.inner_iv);

            // The separator is hidden after the last entry; this adapter has no header, so count
            // minus one is the last position.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                innerIv.setVisibility(View.GONE);
            } else {
                innerIv.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Icon strip for linkage actions, keyed by int action types: 1 shows scene text, 5 a timer
     * icon.
     */
    public class InnerAdapter1 extends BaseQuickAdapter<LinkageManageActionListBean, BaseViewHolder> {
        public InnerAdapter1() {
            super(R.layout.item_manager_inner);
        }
        @Override
        public void convert(BaseViewHolder holder, LinkageManageActionListBean item) {
            if (item == null) {
                return;
            }
            ImageView innerIconIv = holder.getView(R.id.inner_icon_iv);
            TextView textView = holder.getView(R.id.action_name_tv);

            // Scene actions take their label from actionDesc, cut to two chars the same way as
            // mcId above.
            if (item.getActionType() == 1) {
                innerIconIv.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                //替换场景名称
                if (item.getActionDesc().length()>=2){
                    textView.setText("场景"+"\n"+item.getActionDesc().substring(0, 2));
                }else{
                    textView.setText("场景"+"\n"+item.getActionDesc());
                }
            } else {
                innerIconIv.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
            // The timer icon is set straight from resources here, not through ImageLoaderUtil.
            if (item.getActionType() == 5) {//判断是不是定时，来显示图标
                innerIconIv.setImageResource(R.drawable.item_dingshi);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getIconUrl(), innerIconIv);
            }
            ImageView innerIv = holder.getView(R.id.inner_iv);
            // Same last-entry separator rule as InnerAdapter.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                innerIv.setVisibility(View.GONE);
            } else {
                innerIv.setVisibility(View.VISIBLE);
            }

        }
    }




}
