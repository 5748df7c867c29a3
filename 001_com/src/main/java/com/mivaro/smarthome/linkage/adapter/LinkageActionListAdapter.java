/*
 * Renders a linkage's action list as a multi-type list of scene, device and time rows plus an
 * "add" row, with each item's type picking its layout. Long-pressing a row, or calling beginEdit,
 * puts every row into edit mode and shows its drag handle and delete icon; editOK hides them
 * again. Pressing a handle asks the OnStartDragListener to start a drag. The touch helper then
 * calls onItemMove, which reorders getData() in place and reports the new order to the
 * OnItemDragListener. Row clicks go to LinkageEditPresenter to edit, delete or add an action.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageEditPresenter;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class LinkageActionListAdapter extends BaseMultiItemQuickAdapter<LinkageManageActionListBean, BaseViewHolder> implements ItemTouchHelperAdapter {

    // 是否是编辑
    public boolean isEdit = false;

    /**
     * May stay null; every use checks it first.
     */
    private OnItemDragListener mOnItemDragListener;

    // 开始拖拽的listener
    private OnStartDragListener mDragStartListener;
    private LinkageEditPresenter mLinkageEditPresenter;

    public LinkageActionListAdapter(LinkageEditPresenter presenter, OnStartDragListener listener) {
        // Starts with no rows; data is supplied later through the base adapter.
        super(null);
        this.mDragStartListener = listener;
        this.mLinkageEditPresenter = presenter;

        // 1: 场景, 2: 设备, 5: 时间, -1: 跳转添加
        addItemType(1, R.layout.linkage_item_edit_action_scene);
        addItemType(2, R.layout.linkage_item_edit_action_device);
        addItemType(5, R.layout.linkage_item_edit_action_time);
        addItemType(-1, R.layout.linkage_item_edit_goto_add);
    }

    @Override
    public void convert(final BaseViewHolder helper, final LinkageManageActionListBean item) {
        // 这里是item需要展示拖拽和删除的。同时点击跳转编辑
        String iconUrl = item.getIconUrl();
        // This first switch fills only type-specific content; type -1 matches no case here and is
        // handled in the second switch.
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                // 场景
                ImageView iconIv = helper.getView(R.id.icon_iv);
                // Scene rows always show a fixed local picture; iconUrl is not used for them.
                iconIv.setImageResource(R.drawable.pic_shoudong);
                helper.setText(R.id.scene_name_tv, StringUtil.getNotNullStr(item.getActionDesc()));
                break;
            case 2:
                // 设备
                ImageView iconIv1 = helper.getView(R.id.icon_iv);
                // The default device drawable is passed together with the item's icon URL.
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, iconUrl, iconIv1);
                helper.setText(R.id.device_tv, StringUtil.getNotNullStr(item.getName()));
                // Status 0 marks an unbound device and replaces the room label with a notice in
                // the accent colour; any other status shows the group name in grey. Both branches
                // set text and colour because holders are recycled, and a reused view would
                // otherwise keep the previous row's red text.
                if (item.getDeviceStatus() == 0){
                    // 设备解绑
                    helper.setText(R.id.room_dev, "该设备已解绑");
                    // Context.getColor exists only from API 23; older systems go through
                    // Resources.getColor.
                    if(Build.VERSION.SDK_INT>=23){
                        helper.setTextColor(R.id.room_dev, mContext.getColor(R.color.color_ed5a38));
                    }else {
                        helper.setTextColor(R.id.room_dev, mContext.getResources().getColor(R.color.color_ed5a38));
                    }
                }else {
                    helper.setText(R.id.room_dev, StringUtil.getNotNullStr(item.getGroupName()));
                    if(Build.VERSION.SDK_INT>=23){
                        helper.setTextColor(R.id.room_dev, mContext.getColor(R.color.color_999999));
                    }else {
                        helper.setTextColor(R.id.room_dev, mContext.getResources().getColor(R.color.color_999999));
                    }
                }

                helper.setText(R.id.action_name_tv, StringUtil.getNotNullStr(item.getActionDesc()));
                break;
            case 5:
                helper.setText(R.id.action_name_tv, StringUtil.getNotNullStr(item.getActionDesc()));
                break;
        }

        // This second switch wires behaviour: the add row gets its add click, and content rows get
        // edit-mode visibility and listeners.
        switch (item.getItemType()) {
            case -1:
                // 跳转添加的
                if (ListUtils.isEmpty(getData()) || getData().size() <= 1){
                    helper.setText(R.id.tip_show_tv, StringUtil.getNotNullStr(item.getTipsShow()));
                }else {
                    helper.setText(R.id.tip_show_tv, "继续添加");
                }

                helper.setOnClickListener(R.id.content_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLinkageEditPresenter.gotoAddAction(item);
                    }
                });
                break;

            case 5:
            case 1:
            case 2:

                // In this library setGone(id, true) makes the view visible and false sets it to
                // GONE, so handles and delete icons appear only in edit mode.
                if (isEdit){
                    helper.setGone(R.id.handle, true);
                    helper.setGone(R.id.delete_img, true);
                }else {
                    helper.setGone(R.id.handle, false);
                    helper.setGone(R.id.delete_img, false);
                }
                // Listeners are set again on each bind so a recycled holder acts on the item it
                // now shows.
                setListener(helper, item);
                break;
        }
    }

    /**
     * Only the adapter switches to edit mode here; the long-press path also calls the presenter's
     * beginEdit and onDragBegin.
     */
    public void beginEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode and rebinds every row so handles and delete icons are hidden again.
     */
    public void editOK() {
        isEdit = false;
        notifyDataSetChanged();
    }

    public OnItemDragListener getOnItemDragListener() {
        return mOnItemDragListener;
    }

    public void setOnItemDragListener(OnItemDragListener dragListener) {
        this.mOnItemDragListener = dragListener;
    }

    /**
     * Refuses any drop on the last index: with 4 rows, toPosition 3 returns false and nothing
     * moves. Otherwise the item is removed and then inserted at toPosition, so it ends up exactly
     * at that index. For example, moving 0→2 in [A,B,C,D] gives [B,C,A,D]. The listener receives
     * the list from getData() after every accepted move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 到最后一个了。不能移动
        if (toPosition == ListUtils.getSize(getData()) - 1){
            return false;
        }else {
            LinkageManageActionListBean deviceBean = getData().get(fromPosition);
            // 先执行移除，再添加
            getData().remove(fromPosition);
            getData().add(toPosition, deviceBean);
            notifyItemMoved(fromPosition, toPosition);
            if (mOnItemDragListener != null) {
                mOnItemDragListener.onDragEnd(getData());
            }
            return true;
        }

    }

    /**
     * Swipe dismissal is ignored; rows are removed only through the delete icon.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * 设置监听
     */
    private void setListener(final BaseViewHolder helper, final LinkageManageActionListBean item){
        // 点击进行跳转编辑
        int item_rl = R.id.item_rl;
        helper.setOnClickListener(item_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinkageEditPresenter != null){
                    // The position is read at click time rather than bind time, so it reflects any
                    // reordering made since the bind.
                    mLinkageEditPresenter.gotoEditAction(helper.getAdapterPosition(), item);
                }
            }
        });

        // 删除一個
        helper.setOnClickListener(R.id.delete_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinkageEditPresenter != null){
                    mLinkageEditPresenter.delOneAction(item);
                }
            }
        });

        helper.getView(item_rl).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press turns on edit mode in both the presenter and this adapter.
                // Returning true consumes the press, so the click listener does not fire on
                // release.
                mLinkageEditPresenter.beginEdit();
                isEdit = true;
                notifyDataSetChanged();
                if (mOnItemDragListener != null){
                    mOnItemDragListener.onDragBegin();
                }
                return true;
            }
        });

        // 按下拖拽手柄时开始拖拽
        helper.getView(R.id.handle).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(helper);
                }
                return false;
            }
        });

    }

    /**
     * Intentionally empty; item changes need no extra handling here.
     */
    @Override
    public void onItemChanged(int position) {

    }

    /**
     * onDragBegin fires on a long press; onDragEnd fires after each accepted move with the
     * adapter's current data list.
     */
    public interface OnItemDragListener{
        void onDragEnd(List<LinkageManageActionListBean> dragData);
        void onDragBegin();
    }
}
