/*
 * Lists homes by family name in a plain adapter view, reusing row views through a view holder kept
 * in each row's tag.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private List<HomeBean> homes;
    private Context mContext;

    public HomeListAdapter(List<HomeBean> homes, Context mContext) {
        this.homes = homes;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor. The adapter holds it by reference, so caller
        // changes appear after notifyDataSetChanged.
        return homes.size();
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, null);
            viewHolder.homeName = (TextView) view.findViewById(R.id.home_name);
            viewHolder.homePro = (TextView) view.findViewById(R.id.home_pro);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each call writes only the family name from the entry at this position.
        viewHolder.homeName.setText(homes.get(position).getFamilyName());

        return view;
    }


    public class ViewHolder {
        public TextView homeName;
        public TextView homePro;
    }

}
