/*
 * Backs the editable list of a linkage's starting conditions. Each condition row shows its
 * description, device, room or unbound notice and icon, and a separate row type opens the
 * add-condition flow. Taps, deletes and the add row go to LinkageEditPresenter, while touching the
 * drag handle asks OnStartDragListener to start a drag. The public isEdit flag is shared by every
 * bound row; beginEdit and editOK set it and redraw the whole list so handles and delete icons
 * follow it. onItemMove reorders the backing list in place and reports the new order through
 * OnItemDragListener.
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
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageEditPresenter;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class LinkageEditStartingConditionListAdapter extends BaseMultiItemQuickAdapter<LinkageManageConditionListBean, BaseViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Read in convert for every condition row, so change it through beginEdit or editOK; setting
     * it alone leaves rows as they were bound.
     */
    public boolean isEdit = false;
    private LinkageEditPresenter mLinkageEditPresenter;
    private OnStartDragListener mDragStartListener;
    private OnItemDragListener mOnItemDragListener;
    /**
     * Null data is passed to the base adapter, so rows appear only after data is set. Types 0 and
     * 2 to 6 share one layout, type 1 uses the time layout and type -1 uses the add-row layout. A
     * bean whose type is not registered here has no layout.
     */
    public LinkageEditStartingConditionListAdapter(LinkageEditPresenter mLinkageEditPresenter,OnStartDragListener mDragStartListener) {
        super(null);
        this.mDragStartListener = mDragStartListener;
        this.mLinkageEditPresenter = mLinkageEditPresenter;
         addItemType(0,R.layout.linkage_item_edit_starting_condition_normal);
         addItemType(1,R.layout.linkage_item_edit_starting_condition_time);
         addItemType(2,R.layout.linkage_item_edit_starting_condition_normal);
         addItemType(3,R.layout.linkage_item_edit_starting_condition_normal);
         addItemType(4,R.layout.linkage_item_edit_starting_condition_normal);
         addItemType(5,R.layout.linkage_item_edit_starting_condition_normal);
         addItemType(6,R.layout.linkage_item_edit_starting_condition_normal);
         addItemType(-1,R.layout.linkage_item_edit_goto_add);
    }

    @Override
    public void convert(BaseViewHolder helper, LinkageManageConditionListBean item) {
        // Rows of type -1 only carry a tip and open the add flow. Types 0 to 6 are bound the same
        // way and differ only in the layout chosen in the constructor.
        switch (item.getItemType()) {
            case -1:
                helper.setText(R.id.tip_show_tv, StringUtil.getNotNullStr(item.getTipsShow()));
                helper.setOnClickListener(R.id.content_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLinkageEditPresenter.gotoAddStartingCondition(item);
                    }
                });
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                helper.setText(R.id.action_name_tv, StringUtil.getNotNullStr(item.getConditionDesc()));
                helper.setText(R.id.device_tv, StringUtil.getNotNullStr(item.getDeviceName()));
                // A device status of 0 replaces the room name with a fixed notice in the highlight
                // color. Any other status shows the group name in grey.
                if (item.getDeviceStatus()==0){
                    helper.setText(R.id.room_tv,"\u8be5\u8bbe\u5907\u5df2\u89e3\u7ed1");
                    // Context.getColor exists only from API 23, so older devices read the color
                    // through Resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        helper.setTextColor(R.id.room_tv,mContext.getColor(R.color.color_ed5a38));
                    } else {
                        helper.setTextColor(R.id.room_tv,mContext.getResources().getColor(R.color.color_ed5a38));
                    }
                }else {
                    helper.setText(R.id.room_tv, StringUtil.getNotNullStr(item.getGroupName()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        helper.setTextColor(R.id.room_tv,mContext.getColor(R.color.color_999999));
                    } else {
                        helper.setTextColor(R.id.room_tv,mContext.getResources().getColor(R.color.color_999999));
                    }
                }

                ImageView icon_iv = (ImageView) helper.getView(R.id.icon_iv);
                String url = item.getIconUrl();
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, url, icon_iv);
                    // isEdit is passed to setGone for both the drag handle and the delete icon, so
                    // the two are shown together in edit mode and hidden otherwise.
                    if (isEdit){
                        helper.setGone(R.id.handle,true);
                        helper.setGone(R.id.delete_img,true);

                    }else {
                        helper.setGone(R.id.handle,false);
                        helper.setGone(R.id.delete_img,false);
                    }
                // Listeners are set on every bind because a recycled holder may carry listeners
                // that captured another item.
                setListener(helper,item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Wires the row's tap, delete, long press and handle touch. The tap handler reads
     * getAdapterPosition when clicked, not at bind time, so the index stays current after moves.
     */
    private void setListener(BaseViewHolder helper,LinkageManageConditionListBean item) {

        helper.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLinkageEditPresenter != null) {
                    mLinkageEditPresenter.gotoEditCondition(helper.getAdapterPosition(),item);
                }
            }
        });

        helper.setOnClickListener(R.id.delete_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLinkageEditPresenter != null) {
                    mLinkageEditPresenter.delOneCondition(item);
                }
            }
        });

        // A long press leaves edit mode, redraws every row and tells the drag listener a drag
        // began. Returning false leaves the event unconsumed.
        helper.getView(R.id.item_rl).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isEdit = false;
                notifyDataSetChanged();
                if (mOnItemDragListener != null) {
                    mOnItemDragListener.onDragBegin();
                }
                return false;
            }
        });

        // Only ACTION_DOWN starts the drag, so the drag begins the moment the handle is touched.
        // Returning false lets the rest of the gesture reach other handlers.
        helper.getView(R.id.handle).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat
                        .getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(helper);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemChanged(int position) {

    }

    /**
     * beginEdit and editOK both redraw the whole list because every bound row read the old isEdit
     * value.
     */
    public void beginEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void editOK() {
        isEdit = false;
        notifyDataSetChanged();
    }


    /**
     * Called for each step of a drag. The target may not be the last index: with four items, a
     * move to index 3 returns false and leaves the list unchanged. Otherwise the bean is removed
     * and reinserted, so moving from 0 to 2 turns A,B,C,D into B,C,A,D. The listener receives the
     * whole reordered list after every step, not only when the drag ends.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Nothing may be moved onto the last position
        if (toPosition == (ListUtils.getSize(getData()) - 1)) {
            return false;
        }
        LinkageManageConditionListBean p = mData.get(fromPosition);
        mData.remove(fromPosition);
        mData.add(toPosition, p);
        notifyItemMoved(fromPosition, toPosition);
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onDragEnd(getData());
        }
        return true;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.mOnItemDragListener = onItemDragListener;
    }

    public OnItemDragListener getOnItemDragListener() {
        return this.mOnItemDragListener;
    }

    /**
     * Lets the screen react when a long press begins a drag, and receive the list order after each
     * move.
     */
    public interface OnItemDragListener {

        void onDragBegin();

        void onDragEnd(List<LinkageManageConditionListBean> data);
    }
}
