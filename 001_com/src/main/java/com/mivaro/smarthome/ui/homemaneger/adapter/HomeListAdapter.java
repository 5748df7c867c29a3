/*
 * Lists the user's homes, one row per HomeBean, each showing its family name. The list is held by
 * reference, so the caller changes it and then tells the adapter to refresh.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    /**
     * Shared with the caller. getCount reads its size on every call, so it must not be null.
     */
    private List<HomeBean> homes;
    private Context mContext;

    public HomeListAdapter(List<HomeBean> homes, Context context) {
        this.homes = homes;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return homes.size();
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holderView = null;
        // Views are reused: only a missing convertView is inflated, and the holder in its tag
        // gives back the text views.
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_home_list,null);
            holderView.homeName = (TextView) convertView.findViewById(R.id.home_name);
            holderView.homePro = (TextView) convertView.findViewById(R.id.home_pro);
            convertView.setTag(holderView);
        }else{
            holderView = (ViewHolder) convertView.getTag();
        }

        HomeBean bean = homes.get(position);
        holderView.homeName.setText(bean.getFamilyName());
        return convertView;
    }

    class ViewHolder{
        public TextView homeName;
        public TextView homePro;
    }
}
