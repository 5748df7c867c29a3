package com.mivaro.pptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search words used before, one cell each in the history grid.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas = new ArrayList<String>();

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<String> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pptv_search_history, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(datas.get(position));
        return convertView;
    }
}
