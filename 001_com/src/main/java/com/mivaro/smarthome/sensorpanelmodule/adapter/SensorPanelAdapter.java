/*
 * Drives a RecyclerView of day groups: each DatesBean becomes one item_feed card with a day label,
 * a weekday label and a nested NoScrollListview filled by a ListViewAdapter with that day's
 * ItemBean rows. setData swaps in the whole list and triggers a full redraw; until it is called
 * the adapter reports zero items. Week strings in the yyyy年MM月dd日 form are turned into yyyy-MM-dd
 * through DateUtil, and that form feeds the weekday text and the today or yesterday check.
 */
package com.mivaro.smarthome.sensorpanelmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valderia.view.NoScrollListview;
import com.mivaro.smarthome.sensorpanelmodule.R;
import com.mivaro.smarthome.sensorpanelmodule.bean.DatesBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.text.ParseException;
import java.util.List;

public class SensorPanelAdapter extends RecyclerView.Adapter<SensorPanelAdapter.FeedHolder> {

    private static final String TAG = "SensorPanelAdapter";

    /**
     * Day groups, one per RecyclerView position; null until setData is called.
     */
    private List<DatesBean> mDatas;

    /**
     * Holds only the rows of the most recently bound day and is overwritten on every bind.
     */
    private List<ItemBean> itemList;

    private Context context;

    public SensorPanelAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * Keeps the given list reference and refreshes every item, so all positions rebind.
     */
    public void setData(List<DatesBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FeedHolder viewHolder, int i) {
        if (mDatas != null && mDatas.get(i).getWeek_time() != null) {
            String strWeekTime = mDatas.get(i).getWeek_time();
            if (!StringUtil.isBlank(strWeekTime)) {
                // Only strings of exactly 11 characters, the length of the yyyy年MM月dd日 pattern,
                // are labelled; any other length leaves both TextViews untouched.
                if (strWeekTime.length() == 11) {
                    viewHolder.tv_week.setText(DateUtil.getWeekByDateStr
                            (DateUtil.format(strWeekTime, "yyyy年MM月dd日", "yyyy-MM-dd")));
                    // A ParseException from the today or yesterday check is only printed, leaving
                    // tv_day unchanged while tv_week is already set.
                    try {
                        if (DateUtil.IsToday(DateUtil.format(strWeekTime, "yyyy年MM月dd日", "yyyy-MM-dd"))) {
                            viewHolder.tv_day.setText("今天");
                        } else if (DateUtil.IsYesterday(DateUtil.format(strWeekTime, "yyyy年MM月dd日", "yyyy-MM-dd"))) {
                            viewHolder.tv_day.setText("昨天");
                        } else {
                            // Index 0 to 3 is the year and 4 is 年, so characters 5 to 10 give the
                            // MM月dd日 part without the year.
                            viewHolder.tv_day.setText(strWeekTime.substring(5, 11));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A new inner adapter is built on every bind. A null or empty list clears the listview's
        // adapter.
        itemList = mDatas.get(i).getItemList();
        //将获取到的每一条数据的时间和列表进给适配器
        if (itemList != null && itemList.size() > 0) {
            ListViewAdapter adapter = new ListViewAdapter(context, itemList);
            viewHolder.listview.setAdapter(adapter);
        } else {
            viewHolder.listview.setAdapter(null);
        }
    }

    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated against the parent with attachToRoot false, so the item gets the RecyclerView's
        // layout parameters while the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new FeedHolder(view);
    }

    /**
     * Finds the day, weekday and nested list views once per created holder; every later bind
     * reuses them.
     */
    public static class FeedHolder extends RecyclerView.ViewHolder {
        public TextView tv_day, tv_week;
        public NoScrollListview listview;

        public FeedHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_week = (TextView) itemView.findViewById(R.id.tv_week);
            listview = (NoScrollListview) itemView.findViewById(R.id.listview);
        }
    }
}
