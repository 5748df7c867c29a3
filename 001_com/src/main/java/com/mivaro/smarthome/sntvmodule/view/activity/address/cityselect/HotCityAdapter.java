/*
 * Shows hot-city strings as single-TextView rows and reuses rows through a ViewHolder kept in the
 * view tag. Each entry's display text comes from splitting it on a dash. setHotCitys swaps in a
 * new list and notifies the list view.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.sntvmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 热点城市列表Adapter
 */
public class HotCityAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mHotCity;

    /**
     * Starts with an empty list so getCount works before setHotCitys is called.
     */
    public HotCityAdapter(Context mContext){
        this.mContext = mContext;
        mHotCity = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself; getCount and getView read it directly.
     */
    public HotCityAdapter(Context mContext, List<String> mHotCity){
        this.mContext = mContext;
        this.mHotCity = mHotCity;
    }

    @Override
    public int getCount() {
        return mHotCity.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotCity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_hot_city_item, null);
            holder.cityNameTV = (TextView) convertView.findViewById(R.id.hot_city_item_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        String value = mHotCity.get(i);
        // Empty entries clear the row's text.
        if(!TextUtils.isEmpty(value)){
            // An entry with a dash is split on it. Two parts, such as A-B, show A; three or more,
            // such as A-B-C, show the second part, B. Entries without a dash show as they are.
            if(value.contains("-")){
                String [] items = value.split("-");
                if(items.length==2){
                    holder.cityNameTV.setText(items[0]);
                }else{
                    holder.cityNameTV.setText(items[1]);
                }
            }else{
                holder.cityNameTV.setText(value);
            }
        }else{
            holder.cityNameTV.setText("");
        }
        return convertView;
    }

    /**
     * Replaces the list reference and asks the view to redraw from it.
     */
    public void setHotCitys(List<String> cities){
        mHotCity = cities;
        notifyDataSetChanged();
    }
    public class ViewHolder{
        private TextView cityNameTV;
    }



}
