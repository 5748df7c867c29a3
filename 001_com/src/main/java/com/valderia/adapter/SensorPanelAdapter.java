/*
 * Shows one card per `DatesBean` in a `RecyclerView`. Each card has a weekday name, a label
 * reading 今天, 昨天 or the month and day, and a non-scrolling list of that day's items filled by a
 * new `ListViewAdapter`. `setDates` replaces the data and redraws everything. There is a single
 * view type, so every holder is a `FeedHolder`.
 */
package com.valderia.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.sensorpanelmodule.bean.DatesBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;
import com.valderia.utils.DateUtils;
import com.valderia.view.NoScrollListview;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.text.ParseException;
import java.util.List;

public class SensorPanelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until `setDates` is called; `getItemCount` returns 0 while it is null or empty.
     */
    private List<DatesBean> dates;
    private List<ItemBean> items;


    public SensorPanelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever creates `FeedHolder`s.
        this.bindFeedHolder((FeedHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeedHolder(parent, viewType);
    }

    public FeedHolder createFeedHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because the `RecyclerView` attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new FeedHolder(itemView);
    }

    public void bindFeedHolder(FeedHolder feedHolder, int position) {
        // The day label is only computed when the string matches the expected shape. A 4-digit
        // year, 年, a 2-digit month, 月, a 2-digit day and 日 give 4+1+2+1+2+1 = 11 characters.
        if (dates != null && dates.get(position).getWeek_time() != null) {
            String week_time = dates.get(position).getWeek_time();
            // 时间格式为 yyyy年MM月dd日
            if (!StringUtil.isBlank(week_time) && week_time.length() == 11) {
                // 将 yyyy年MM月dd日 格式转换为 yyyy-MM-dd 格式
                feedHolder.weekText.setText(DateUtils.weekdayName(DateUtil.format(week_time, "yyyy年MM月dd日", "yyyy-MM-dd")));
                try {
                    // Outside today and yesterday, `substring(5, 11)` keeps characters 5 to 10,
                    // which are the "MM月dd日" part after the year and 年.
                    if (DateUtils.isToday(DateUtil.format(week_time, "yyyy年MM月dd日", "yyyy-MM-dd")))
                        feedHolder.dayText.setText("今天");
                    else if (DateUtils.isYesterday(DateUtil.format(week_time, "yyyy年MM月dd日", "yyyy-MM-dd")))
                        feedHolder.dayText.setText("昨天");
                    else
                        feedHolder.dayText.setText(week_time.substring(5, 11));
                } catch (ParseException e) {
                    // On a parse failure the day label is left unchanged and only the stack trace
                    // is printed.
                    e.printStackTrace();
                }
            }
        }

        // items is replaced on every bind, so it only reflects the last bound position. An empty
        // or null day list clears the nested list's adapter.
        items = dates.get(position).getItemList();
        if (items != null && items.size() > 0) {
            // A fresh nested adapter is created on every bind, even when the same position is
            // bound again.
            ListViewAdapter listViewAdapter = new ListViewAdapter(context, items);
            feedHolder.listView.setAdapter(listViewAdapter);
        } else {
            feedHolder.listView.setAdapter(null);
        }
    }

    public void setDates(List<DatesBean> dates) {
        this.dates = dates;
        // A full refresh, so every visible card is rebound from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dates != null && dates.size() > 0)
            return dates.size();
        return 0;
    }

    public static class FeedHolder extends RecyclerView.ViewHolder {
        public FeedHolder(View itemView) {
            super(itemView);
            dayText = (TextView)itemView.findViewById(R.id.tv_day);
            weekText = (TextView)itemView.findViewById(R.id.tv_week);
            listView = (NoScrollListview)itemView.findViewById(R.id.listview);
        }

        TextView dayText;
        TextView weekText;
        NoScrollListview listView;
    }
}
