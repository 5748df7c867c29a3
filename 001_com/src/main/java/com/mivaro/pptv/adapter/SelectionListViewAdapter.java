package com.mivaro.pptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.pptv.bean.EpisodeBean;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * The episodes of one month of a variety show. Each row carries the episode's id under tag_first
 * and its title under tag_second, which the list's click hands to DetailActivity.startPlayByType;
 * the selected row is highlighted as in SelectionGridViewAdapter.
 */
public class SelectionListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<EpisodeBean> mList;
    private int mClickItem = -1;

    public SelectionListViewAdapter(Context context, List<EpisodeBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pptv_selection_listview_item, null);
        }
        TextView title = (TextView) view.findViewById(R.id.pptv_list_item);
        EpisodeBean episode = mList.get(position);
        title.setText(episode.getTitle());
        title.setTextColor(mContext.getResources().getColor(mClickItem == position ? R.color.color_18B4ED : R.color.color_666666));
        view.setTag(R.id.tag_first, episode.getId());
        view.setTag(R.id.tag_second, episode.getTitle());
        return view;
    }

    public void setSeclection(int position) {
        mClickItem = position;
    }
}
