/*
 * Shows a family's rooms in a RecyclerView that can switch into an edit mode for reordering and
 * deleting. changeStyle flips the edit flag and rebinds every row; in edit mode each row shows a
 * drag handle and a delete icon in place of the device count. Pressing a handle asks the
 * OnStartDragListener to start a drag, and onItemMove reorders the list and posts it to the
 * Handler, while tapping a delete icon posts that room's id instead. The list given to setData is
 * edited in place by moves and dismissals.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperViewHolder;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomRecyclerListAdapter extends RecyclerView.Adapter<RoomRecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Edit-mode flag read by onBindViewHolder to decide which row controls are visible; it starts
     * false, so rows first show device counts.
     */
    private boolean isEditShow = false;
    /**
     * setData replaces this with the caller's own list, so onItemMove and onItemDismiss edit that
     * same list object.
     */
    private List<RoomBean> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    private OnItemClickLitener mOnItemClickLitener;//点击接口
    /**
     * Receives what-code 2 with a room id and what-code 4 with the reordered list; it must be
     * non-null, since both paths call it without a check.
     */
    private Handler mHandler;

    public RoomRecyclerListAdapter(Context context, OnStartDragListener dragListener, Handler handler) {
        mDragStartListener = dragListener;
        this.mHandler = handler;
    }

    /**
     * notifyDataSetChanged is needed because the handle, count and delete visibility are set only
     * while binding.
     */
    public void changeStyle() {
        isEditShow = !isEditShow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the row locally; unlike onItemMove, no Handler message is sent here.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Example: rooms [A, B, C] moved from 0 to 2; removing A gives [B, C], and inserting at 2
        // gives [B, C, A]. notifyItemMoved does not rebind rows, which is why the click listeners
        // read the holder's position at click time.
        RoomBean roomBean = mItems.get(fromPosition);
        mItems.remove(fromPosition);
        mItems.add(toPosition, roomBean);
        notifyItemMoved(fromPosition, toPosition);
        Message message = mHandler.obtainMessage();
        message.what = 4;
        // The message carries the live list reference, so the receiver also sees later moves
        // unless it copies the list.
        message.obj = mItems;
        mHandler.sendMessage(message);

        return true;
    }

    public void setData(List<RoomBean> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    @Override
    public void onItemChanged(int position) {

    }

    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Click listeners are attached in onBindViewHolder only when this is non-null, so set it
     * before rows bind; rows bound earlier have no click handling until they are rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.room_name.setText(mItems.get(position).getName());
        holder.room_dev.setText(String.valueOf(mItems.get(position).getNum()));
        //点击拖动控件
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        if (ListUtils.isEmpty(mItems)) {
            return;
        }

        // Hides the divider under the last row only. With 3 rooms, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE; both branches are set because holders are reused.
        if (position == ListUtils.getSize(mItems) - 1) {
            holder.mItemLine.setVisibility(View.GONE);
        } else {
            holder.mItemLine.setVisibility(View.VISIBLE);
        }
        // Edit mode swaps the device-count block for the handle and the delete icon, and normal
        // mode swaps them back.
        if (isEditShow){
            holder.handle.setVisibility(View.VISIBLE);
            holder.dev_count_part.setVisibility(View.GONE);
            holder.delete_img.setVisibility(View.VISIBLE);
            // Rooms whose flag is the string "1" get the disabled delete drawable and no delete
            // action.
            if ("1".equals(mItems.get(position).getFlag())) {
                holder.delete_img.setBackgroundResource(R.drawable.room_delete_no);
                holder.delete_img.setOnClickListener(null); // a reused row's listener deleted another room
            } else {
                holder.delete_img.setBackgroundResource(R.drawable.room_delete_normal);
                holder.delete_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = mHandler.obtainMessage();
                        // Read at click time because the row may have moved since binding;
                        // NO_POSITION means the holder no longer maps to an item, so the click is
                        // dropped.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        message.what = 2;
                        message.obj = mItems.get(pos).getId();
                        mHandler.sendMessage(message);
                    }
                });
            }
        }else {
            holder.handle.setVisibility(View.GONE);
            holder.dev_count_part.setVisibility(View.VISIBLE);
            holder.delete_img.setVisibility(View.GONE);
        }
        //设置监听器
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at click time for the same reason as the delete path, so a row moved
                    // by dragging reports where it now is.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a click may still be
                    // reported after it.
                    return false;
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_list_info, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflated row. While a row is selected the touch-helper
     * callbacks tint it light gray, and on release they reset it to color 0, which is transparent.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView room_name;
        public final TextView room_dev;
        public final ImageView handle;
        public final ImageView delete_img;
        public final LinearLayout dev_count_part;
        public final View mItemLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            room_name = itemView.findViewById(R.id.room_name);
            room_dev = itemView.findViewById(R.id.room_dev);
            handle = itemView.findViewById(R.id.handle);
            delete_img = itemView.findViewById(R.id.delete_img);
            dev_count_part = itemView.findViewById(R.id.dev_count_part);
            mItemLine = itemView.findViewById(R.id.item_line);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
