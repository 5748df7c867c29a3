/*
 * Shows the cruise times as swipeable rows, each with a name, a time padded with zeros and a
 * delete button in its swipe menu. The list it displays is the one the activity passes in or sets
 * later, held by reference. setData only swaps that list, so the caller must notify the adapter
 * afterwards. Taps on a row's content and on its delete button are reported through the two
 * listener interfaces with the row's name, hour and minute, and the activity decides what to do
 * with them.
 */
package com.mivaro.biucamera.main.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.biucamera.R;
import com.garlaza.order.preset.CuriseTime;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.text.DecimalFormat;
import java.util.List;

public class CruiseTimeAdapter extends RecyclerView.Adapter<CruiseTimeAdapter.MyViewHolder> {

    private List<CuriseTime> data;
    private Context mContext;
    private OnClickListener onClickListener;
    private DecimalFormat df = new DecimalFormat("00");

    /**
     * Empties the shared list itself, so the list the caller handed in is cleared too. It does not
     * redraw.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    public CruiseTimeAdapter(Context context, List<CuriseTime> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<CuriseTime> data) {
        this.data = data;
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setData(MyViewHolder holder, CuriseTime data, int position) {
    }

    /**
     * Uses the position as the id, so ids change whenever rows are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (data != null) {
            if (data.get(position) != null) {
                CuriseTime viewData = data.get(position);
                // Names come from position, not from stored data: the first row is 巡航时间1, and
                // names shift once a delete is reloaded.
                final String name = "巡航时间" + (position + 1);
                holder.biucameraTvCruiseName.setText(name);
                final int hour = viewData.getHour();
                final int minute = viewData.getMinute();
                // Pads both parts to two digits; for example, hour 8 and minute 5 show as 08:05.
                String time = df.format(hour) + ":" + df.format(minute);
                holder.biucameraTvTime.setText(time);
                // Listeners are set again on every bind so they capture this row's current values,
                // and a recycled holder never reports an old row.
                holder.biucameraRlDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete(name, hour, minute);
                        }
                    }
                });
                holder.biucameraRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners are optional; a tap with none set does nothing.
                        if (onClickListener != null) {
                            onClickListener.onClick(name, hour, minute);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, since RecyclerView adds the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.biucamera_item_cruise_time, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SwipeMenuLayout biucameraSwipeMenuLayout;
        private TextView biucameraTvCruiseName;
        private RelativeLayout biucameraRlContent;
        private RelativeLayout biucameraRlDelRoot;
        private RelativeLayout biucameraRlDelete;
        private TextView biucameraTvDelete;
        private TextView biucameraTvTime;


        /**
         * Looks up each child view once per holder, so binding does not search the view tree
         * again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            biucameraSwipeMenuLayout = itemView.findViewById(R.id.biucamera_swipe_menu_layout);
            biucameraRlContent = itemView.findViewById(R.id.biucamera_rl_content);
            biucameraTvTime = itemView.findViewById(R.id.biucamera_tv_time);
            biucameraRlDelete = itemView.findViewById(R.id.biucamera_rl_delete);
            biucameraRlDelRoot = itemView.findViewById(R.id.biucamera_rl_del_root);
            biucameraTvDelete = itemView.findViewById(R.id.biucamera_tv_delete);
            biucameraTvCruiseName = itemView.findViewById(R.id.biucamera_tv_cruise_name);
        }
    }

    /**
     * Reports a tap on a row's content area.
     */
    public interface OnClickListener {
        void onClick(String name, int hour, int minute);
    }

    /**
     * Reports a tap on a row's delete button, after its swipe menu starts closing.
     */
    public interface OnDeleteListener {
        void onDelete(String name, int hour, int minute);
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

}
