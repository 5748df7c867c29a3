/*
 * Multi-type adapter for the home device mini-panel grid. Item types and layouts come from
 * configList, and each config's holder does the binding and receives the long-click and selection
 * listeners. On top of that it runs an edit mode driven by mPanelState. resolvePanelState, called
 * on every bind, shows or hides each card's cover, edit and selector views, starts or stops the
 * shared animation, and keeps selectedItemList in step. SELECT_ALL and CANCEL_SELECT_ALL act once,
 * on the first row bound, and then fall back to ENTER_EDIT. The attach and detach hooks forward to
 * the holders and start or clear the animation on real device cards while editing.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelConfigBean;
import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.manager.touchhelper.OnItemSelectedListener;
import com.mivaro.smarthome.manager.touchhelper.OnLongClickListener;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MiniPanelAdapter extends BaseMultiItemQuickAdapter<MiniPanelItem, BaseViewHolder> {
    public List<MiniPanelItem> selectedItemList;//选中卡片列表
    public OnLongClickListener longClickListener;
    public OnItemSelectedListener onItemSelectedListener;
    public List<MiniPanelConfigBean> configList;
    /**
     * Adapter position of the card whose edit view gets clicked once on entering edit mode.
     * resolvePanelState sets it to -1 after use, so rebinding that row doesn't click again.
     */
    private int mFirstSelectedItemPosition;
    private int mPanelState = PanelState.NORMAL;
    private Animation mAnimation;
    private HomePageDeviceFragment mHomePageDeviceFragment;

    public MiniPanelAdapter(HomePageDeviceFragment homePageDeviceFragment, Animation animation,
                            List<MiniPanelConfigBean> configList, OnLongClickListener longClickListener, OnItemSelectedListener onItemSelectedListener) {
        // Starts with no data. The loop registers each config's panel type with its layout, so a
        // type missing from configList has no layout to inflate.
        super(null);
        this.mHomePageDeviceFragment = homePageDeviceFragment;
        this.mAnimation = animation;
        this.configList = configList;
        this.selectedItemList = new ArrayList<>();
        this.longClickListener = longClickListener;
        this.onItemSelectedListener = onItemSelectedListener;
        for (int i = 0; i < ListUtils.getSize(configList); i++) {
            addItemType(configList.get(i).getPanelType(), configList.get(i).getPanelRes());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MiniPanelItem item) {
        // Every config whose type matches and has a holder binds the item. The listeners are
        // handed to that holder again on each bind.
        for (int i = 0; i < ListUtils.getSize(configList); i++) {
            if (item.getItemType() == configList.get(i).getPanelType() && configList.get(i).getHolder() != null) {
                configList.get(i).getHolder().convert(helper, item);
                configList.get(i).getHolder().setOnLongClickListener(longClickListener);
                configList.get(i).getHolder().setOnItemSelectedListener(onItemSelectedListener);
            }
        }
        // Stores the item on the holder so code that only has the view can get back to its data.
        helper.setAssociatedObject(item);
        resolvePanelState(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        for (int i = 0; i < ListUtils.getSize(configList); i++) {
            if (configList.get(i).getHolder() != null && ListUtils.getSize(getData()) > 0) {
                // Subtracting one turns the adapter position into a data index, which places one
                // row ahead of the data. Position 0 gives -1, and that row, like any position past
                // the data, returns before any holder is called.
                int index = holder.getAdapterPosition() - 1;
                if (index < 0 || index >= ListUtils.getSize(getData())) {
                    return;
                }
                MiniPanelItem item = getData().get(index);
                if (item.getItemType() == configList.get(i).getPanelType()) {
                    configList.get(i).getHolder().onViewAttachedToWindow(holder, item);
                }
                //绑定编辑态动画
                if (mPanelState != PanelState.NORMAL && PanelState.EXIT_EDIT != mPanelState && mAnimation != null && isRealDevicePanel(item.getItemType())) {
                    // The shake runs only in edit states (not NORMAL or EXIT_EDIT) and only on
                    // real device types, so other panels stay still.
                    holder.itemView.startAnimation(mAnimation);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        for (int i = 0; i < ListUtils.getSize(configList); i++) {
            if (configList.get(i).getHolder() != null && ListUtils.getSize(getData()) > 0) {
                int index = holder.getAdapterPosition() - 1;
                if (index < 0 || index >= ListUtils.getSize(getData())) {
                    return;
                }
                MiniPanelItem item = getData().get(index);
                if (item.getItemType() == configList.get(i).getPanelType()) {
                    configList.get(i).getHolder().onViewDetachedFromWindow(holder, item);
                }
                //清除编辑态动画
                if (mPanelState != PanelState.NORMAL && PanelState.EXIT_EDIT != mPanelState && mAnimation != null && isRealDevicePanel(item.getItemType())) {
                    // The animation is cleared when the card leaves the window, so a recycled view
                    // doesn't carry the shake onto another panel.
                    holder.itemView.clearAnimation();
                }
            }
        }
    }

    public void setmFirstSelectedItemPosition(int firstSelectedItemPosition) {
        this.mFirstSelectedItemPosition = firstSelectedItemPosition;
    }

    public void setPanelState(int panelState) {
        mPanelState = panelState;
    }

    public void addSelectedItem(MiniPanelItem miniPanelItem) {
        if (selectedItemList != null) {
            selectedItemList.add(miniPanelItem);
        }
    }

    public void removeSelectedItem(MiniPanelItem miniPanelItem) {
        if (selectedItemList != null) {
            selectedItemList.remove(miniPanelItem);
        }
    }

    public List<MiniPanelItem> getSelectedItemList() {
        return selectedItemList;
    }

    public int getSelectedPanelCount() {
        return ListUtils.getSize(selectedItemList);
    }

    /**
     * Counts the cards of type -1 or -2. The state handlers pass this count with the selected
     * count to the fragment to update the header.
     */
    public int getRealPanelCount() {
        int realCount = 0;
        for (int i = 0; i < ListUtils.getSize(mData); i++) {
            if (isRealDevicePanel(mData.get(i).getItemType())) {
                realCount++;
            }
        }
        return realCount;
    }

    // Item types -1 and -2 are real device panels
    private boolean isRealDevicePanel(int type) {
        return type == -1 || type == -2;
    }

    /**
     * 编辑态操作
     *
     * @param helper
     * @param item
     */
    public void resolvePanelState(BaseViewHolder helper, MiniPanelItem item) {
        // Either view may be missing from a panel layout, so each step that uses one checks it for
        // null first.
        View editView = helper.itemView.findViewById(R.id.hometabmodule_device_edit_view);
        ImageView selectedView = helper.itemView.findViewById(R.id.hometabmodule_device_selected_iv); //选取
        if (PanelState.ENTER_EDIT == mPanelState) {//下沉卡片，展现叉号和遮罩层
            if (selectedView != null) {
                if(editView != null) {
                    isShowAnimationAndCover(helper, true);
                    // Clicking the edit view runs whatever listener the holder set on it, which
                    // starts the selection from the card that opened edit mode.
                    if (helper.getAdapterPosition() == mFirstSelectedItemPosition) {  //初始化第一个选中的，恢复默认
                        editView.performClick();
                        mFirstSelectedItemPosition = -1;
                    } else if (selectedItemList.contains(item) && !selectedView.isSelected()) { //已在编辑，被选中
                        selectedView.setSelected(true);
                    } else if (!selectedItemList.contains(item) && selectedView.isSelected()) { //已在编辑，取消选择
                        selectedView.setSelected(false);
                    }
                }
            }
            // The whole card is disabled while editing, so its normal click doesn't act on the
            // device.
            helper.itemView.setEnabled(false);
        } else if (PanelState.EXIT_EDIT == mPanelState) { //上浮卡片,隐藏叉号和遮罩层,并且恢复最初可执行状态
            if (null != selectedView && selectedView.getVisibility() == View.VISIBLE) {
                selectedView.setSelected(false);
                isShowAnimationAndCover(helper, false);
            }
            if(!helper.itemView.isEnabled()){
                helper.itemView.setEnabled(true);
            }
            //退出编辑模式，清除选中列表
            if (selectedItemList != null) {
                selectedItemList.clear();
            }
        } else if (PanelState.SELECT_ALL == mPanelState) {  //全选
            // The first row bound adds every real device card not yet selected. With 5 real cards
            // and 2 already selected, 3 are added and the header gets 5 of 5. Then the state
            // switches to ENTER_EDIT, so later rows mark themselves through the contains check.
            for (int i = 0; i < ListUtils.getSize(mData); i++) {
                if (isRealDevicePanel(mData.get(i).getItemType()) && !selectedItemList.contains(mData.get(i))) {
                    addSelectedItem(mData.get(i));
                }
            }
            if (selectedView != null) { //修改选中状态
                isShowAnimationAndCover(helper, true);
                selectedView.setSelected(true);
            }
            //修改头部选中状态
            if (mHomePageDeviceFragment != null) {
                mHomePageDeviceFragment.changeDeviceEditViewState(getSelectedPanelCount(), getRealPanelCount());
            }
            helper.itemView.setEnabled(false);
            mPanelState = PanelState.ENTER_EDIT;
        } else if (PanelState.CANCEL_SELECT_ALL == mPanelState) { //顶部编辑态，取消全选
            if (selectedView != null) {//修改选中状态
                isShowAnimationAndCover(helper, true);
                selectedView.setSelected(false);
            }
            // The list is cleared by the first row bound, with or without a selector view. Later
            // rows see ENTER_EDIT and deselect against the empty list.
            selectedItemList.clear();
            //修改头部选中状态
            if (mHomePageDeviceFragment != null) {
                mHomePageDeviceFragment.changeDeviceEditViewState(getSelectedPanelCount(), getRealPanelCount());
            }
            helper.itemView.setEnabled(false);
            mPanelState = PanelState.ENTER_EDIT;
        }
    }

    /**
     * 刷新item单位
     *
     * @param position
     */
    public void notifyItemChangedMy(final int position) {
        // Returns when no context is available. Otherwise the refresh is posted to the UI thread,
        // so this can be called from any thread; the context is cast to Activity for that.
        if (mContext == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    /**
     * The edit-mode states read by resolvePanelState and the attach/detach hooks. NORMAL and
     * EXIT_EDIT count as not editing.
     */
    public interface PanelState {
        int NORMAL = 0;
        int ENTER_EDIT = 1;
        int EXIT_EDIT = 2;
        int SELECT_ALL = 3;
        int CANCEL_SELECT_ALL = 4;
    }

    /**
     * Turns edit decoration on or off for one card: the shared animation plus the cover, edit and
     * selector views, whose visibility changes only when all three exist in the layout.
     */
    private void isShowAnimationAndCover(BaseViewHolder helper, boolean isOn) {
        final View editView = helper.itemView.findViewById(R.id.hometabmodule_device_edit_view);
        final View coverShape = helper.itemView.findViewById(R.id.hometabmodule_device_open_status_cover);
        final ImageView selectedView = helper.itemView.findViewById(R.id.hometabmodule_device_selected_iv);
        if (isOn) {
            //绑定编辑态动画
            if (mAnimation != null && (helper.itemView.getAnimation() == null || !helper.itemView.getAnimation().hasStarted())) {
                helper.itemView.startAnimation(mAnimation);
            }

            if (coverShape != null && editView != null && selectedView != null) {
                coverShape.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
                selectedView.setVisibility(View.VISIBLE);
            }
        } else {
            //清除编辑态动画
            helper.itemView.clearAnimation();
            if (coverShape != null && editView != null && selectedView != null) {
                coverShape.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
                selectedView.setVisibility(View.GONE);
            }
        }
    }
}
