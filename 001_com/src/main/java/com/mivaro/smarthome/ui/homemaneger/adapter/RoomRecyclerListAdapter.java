/*
 * Lists rooms in a RecyclerView; rooms can be reordered by dragging and, in edit mode, deleted.
 * Touching a row's handle starts a drag through the OnStartDragListener. Moves then come back
 * through onItemMove, which reorders the list and sends it to the Handler. A delete tap only sends
 * the room id to that Handler, so the adapter never removes a room itself. changeStyle switches
 * between normal mode, which shows each room's device count, and edit mode, which shows the handle
 * and the delete icon.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.manager.touchhelper.ItemTouchHelperViewHolder;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class RoomRecyclerListAdapter extends RecyclerView.Adapter<RoomRecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Receives messages with what 2 for delete taps and what 4 for new orders. Every delete tap
     * and every move uses it, so it must be set.
     */
    private Handler mHandler;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Starts false, and only changeStyle flips it.
     */
    private boolean isEditShow = false;
    /**
     * After setData this is the caller's own list, so moves and dismissals change that list too.
     */
    private List<RoomBean> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;


    public RoomRecyclerListAdapter(Context context, OnStartDragListener dragListener, Handler handler) {
        mDragStartListener = dragListener;
        mHandler = handler;
    }

    /**
     * Stores the list by reference and redraws every row. It must not be null, since getItemCount
     * reads its size.
     */
    public void setData(List<RoomBean> list) {
        mItems = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Must be set before rows are bound: rows bound while it is null get no click listeners until
     * they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_list_info, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.room_name.setText(mItems.get(position).getName());
        holder.room_dev.setText(String.valueOf(mItems.get(position).getNum()));
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a drag, and returning false leaves the touch unconsumed
                // for other handlers.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
        // Both branches set all three views, so a recycled row never keeps the look of the other
        // mode.
        if (isEditShow) {
            holder.handle.setVisibility(View.VISIBLE);
            holder.dev_count_part.setVisibility(View.GONE);
            holder.delete_img.setVisibility(View.VISIBLE);
            // Rooms flagged "1" get the disabled delete image, and any delete listener left on
            // the row is cleared.
            if ("1".equals(mItems.get(position).getFlag())) {
                holder.delete_img.setBackgroundResource(R.drawable.room_delete_no);
                holder.delete_img.setOnClickListener(null);
            } else {
                holder.delete_img.setBackgroundResource(R.drawable.room_delete_normal);
                holder.delete_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ask the handler to delete this room
                        int pos = holder.getAdapterPosition();
                        // The position is read at tap time, since dragging may have moved the row.
                        // NO_POSITION means the row is no longer in the adapter's data, and the
                        // tap is then dropped.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = mItems.get(pos).getId();
                        mHandler.sendMessage(message);
                    }
                });
            }
        } else {
            holder.handle.setVisibility(View.GONE);
            holder.dev_count_part.setVisibility(View.VISIBLE);
            holder.delete_img.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the layout position at tap time, so a row moved by dragging reports
                    // where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the item from the list first, then tells RecyclerView, so only that row is
        // animated out.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemChanged(int position) {
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The move is a remove followed by an insert. For example, with [A, B, C] and a move from
        // 0 to 2, removing A leaves [B, C], and adding at 2 gives [B, C, A].
        RoomBean bean = mItems.get(fromPosition);
        mItems.remove(fromPosition);
        mItems.add(toPosition, bean);
        notifyItemMoved(fromPosition, toPosition);
        // report the new room order to the handler
        Message message = mHandler.obtainMessage();
        message.what = 4;
        // The live list itself is sent, so later moves also change what the receiver holds.
        message.obj = mItems;
        mHandler.sendMessage(message);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {
        public final TextView room_name;
        public final TextView room_dev;
        public final ImageView handle;
        public final ImageView delete_img;
        public final LinearLayout dev_count_part;


        public ItemViewHolder(View itemView) {
            super(itemView);
            room_name = (TextView) itemView.findViewById(R.id.room_name);
            room_dev = (TextView) itemView.findViewById(R.id.room_dev);
            handle = (ImageView) itemView.findViewById(R.id.handle);
            delete_img = (ImageView) itemView.findViewById(R.id.delete_img);
            dev_count_part = (LinearLayout) itemView.findViewById(R.id.dev_count_part);
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row while it is selected for a drag. onItemClear resets it to
            // 0, which is fully transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }


    /**
     * Each call switches the mode and rebinds every row, so the handle, the delete icon and the
     * count part all follow the new mode.
     */
    public void changeStyle() {
        isEditShow = !isEditShow;
        notifyDataSetChanged();
    }
}
