/*
 * Shows hot-city strings one per row, reusing recycled rows through a ViewHolder tag. setHotCitys
 * replaces the list reference and redraws.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.homemanagermodule.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mHotCity;
    public HotCityAdapter(Context context,List<String> hotCity) {
        mContext = context;
        mHotCity = hotCity;
    }
    /**
     * Starts with an empty list so getCount works before any data arrives.
     */
    public HotCityAdapter(Context context) {
        mContext = context;
        mHotCity = new ArrayList<>();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_city_item,null);
            viewHolder.cityNameTV = convertView.findViewById(R.id.hot_city_item_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // An entry with "-" is split into parts. Exactly two parts shows the first, and any other
        // count shows the second, so "A-B" shows "A" and "A-B-C" shows "B". An entry without "-"
        // shows as it is. An empty entry leaves the row's text unchanged, which on a recycled row
        // is the previous entry's text.
        String cityInfo = mHotCity.get(position);
        if(!TextUtils.isEmpty(cityInfo)){
            if(cityInfo.contains("-")){
                String[] split = cityInfo.split("-");
                if(split.length==2){
                    viewHolder.cityNameTV.setText(split[0]);
                }else{
                    viewHolder.cityNameTV.setText(split[1]);
                }
            }else{
                viewHolder.cityNameTV.setText(cityInfo);
            }
        }
        return convertView;
    }

    public class ViewHolder{
        private TextView cityNameTV;
    }

    public void setHotCitys(List<String> hotCitys) {
        this.mHotCity = hotCitys;
        notifyDataSetChanged();
    }
}
