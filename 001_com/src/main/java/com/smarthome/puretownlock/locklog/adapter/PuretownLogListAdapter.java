/*
 * RecyclerView adapter that shows PuretownLogInfo rows as a timeline. Each row is matched by _id
 * against the PuretownLogBean list to decide whether to show a date header and whether to hide the
 * top or bottom line. Ids in bottomIds also hide the bottom line. The time text is reduced to
 * HH:mm, the log message is appended, and some log types get a different text color outside the
 * exception page. The setters only replace references and never call a notify method, so callers
 * must refresh the adapter themselves.
 */
package com.smarthome.puretownlock.locklog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.locklog.bean.PuretownLogBean;
import com.mivaro.smarthome.db.model.PuretownLogInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PuretownLogListAdapter extends RecyclerView.Adapter<PuretownLogListAdapter.ViewHolder> {
    private Context context;
    private List<PuretownLogInfo> data;
    private List<PuretownLogBean> dataShowTime;
    /**
     * Ids of rows whose bottom line must be hidden. It is read whenever dataShowTime is non-null.
     */
    private List<Long> bottomIds;
    /**
     * When true, the type-based color change is skipped and tvTime keeps its layout color.
     */
    private boolean isExceptionPage;

    public List<Long> getBottomIds() {
        return bottomIds;
    }

    public void setBottomIds(List<Long> bottomIds) {
        this.bottomIds = bottomIds;
    }

    public PuretownLogListAdapter(List<PuretownLogInfo> data, List<PuretownLogBean> dataShowTime,
                                  boolean isExceptionPage, Context context) {
        this.data = data;
        this.dataShowTime = dataShowTime;
        this.isExceptionPage = isExceptionPage;
        this.context = context;
    }

    /**
     * Leaves data, dataShowTime and bottomIds null. getItemCount reports 0 until setData provides
     * a list.
     */
    public PuretownLogListAdapter(Context mContext) {

        this.context = mContext;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_puretown_log, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Views are only ever switched to VISIBLE or INVISIBLE and never reset. Turning off
        // recycling stops one row's header or hidden lines from showing up on another row.
        holder.setIsRecyclable(false);
        if (data == null || data.size() <= 0) {
            return;
        }
        PuretownLogInfo logEntity = data.get(position);
        if (logEntity == null) {
            return;
        }
        if (dataShowTime != null) {
            // Scans the whole list with no early exit, so if several beans share this row's _id,
            // every matching flag is applied.
            for (int i = 0; i < dataShowTime.size(); i++) {
                if (!logEntity.get_id().equals(dataShowTime.get(i).get_id())) {
                    continue;
                }
                if (dataShowTime.get(i).isShowTime()) {
                    holder.tvDate.setText(dataShowTime.get(i).getTime());
                    holder.tvDate.setVisibility(View.VISIBLE);
                }
                if (dataShowTime.get(i).isHideTopLine()) {
                    holder.viewTop.setVisibility(View.INVISIBLE);
                }
                if (dataShowTime.get(i).isHideBottomLine()) {
                    holder.viewBottom.setVisibility(View.INVISIBLE);
                }
            }
            for (int j = 0; j < bottomIds.size(); j++) {
                Long bottomId = bottomIds.get(j);
                // Long values are compared with equals, and two null ids count as equal. Using ==
                // would compare Long object references instead of their values.
                if (logEntity.get_id() == null ? bottomId == null : logEntity.get_id().equals(bottomId)) {
                    holder.viewBottom.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (!TextUtils.isEmpty(logEntity.getType()) && !isExceptionPage) {
            // Types "3", "5" and "6" get the ARGB color 0xfff25935, and every other non-empty type
            // gets 0xff666666. A row with an empty type keeps its existing color.
            if (logEntity.getType().equals("3") || logEntity.getType().equals("5") || logEntity.getType().equals("6")) {
                holder.tvTime.setTextColor(0xfff25935);
            } else {
                holder.tvTime.setTextColor(0xff666666);
            }
        }
        // Only a 19-character value, the length of the "yyyy-MM-dd HH:mm:ss" pattern, is
        // reformatted to just its HH:mm part. A parse failure is printed and leaves tvTime
        // unchanged.
        if (!TextUtils.isEmpty(logEntity.getTime()) && logEntity.getTime().length() == 19) {

            try {
                SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                String   time = timeFormat.format(fullFormat.parse(logEntity.getTime()));
                holder.tvTime.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Appends four spaces and the log message to whatever tvTime now holds, for example "09:30
        // " followed by the message when the time parsed.
        holder.tvTime.setText(holder.tvTime.getText().toString() + "    " + logEntity.getLog());


    }

    public void setDataShowTime(List<PuretownLogBean> dataShowTime) {
        this.dataShowTime = dataShowTime;
    }

    public void setData(List<PuretownLogInfo> data) {
        this.data = data;
    }

    public void setExceptionPage(boolean isExceptionPage) {
        this.isExceptionPage = isExceptionPage;
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvTime;
        private View viewTop, viewBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            viewTop = (View) itemView.findViewById(R.id.view_top);
            viewBottom = (View) itemView.findViewById(R.id.view_bottom);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
