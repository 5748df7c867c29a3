/*
 * Binds a list of DeviceForIndoorBean items to ListView rows. Each row shows an image loaded
 * asynchronously with a default icon as its placeholder, a title made of the product and model
 * names, the selling points with commas turned into spaces, and a price with a yuan sign. Rows are
 * recycled through a ViewHolder stored as the view's tag. The list is held by reference, so the
 * owner adds items to it and then calls notifyDataSetChanged.
 */
package com.mivaro.smarthome.ui.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.DeviceForIndoorBean;

import java.util.List;

public class DeviceForIndoorAdapter extends BaseAdapter {
    /**
     * The caller's own instance, not a copy, so its changes appear here after
     * notifyDataSetChanged.
     */
    private List<DeviceForIndoorBean> mDeviceList;
    private Context mContext;

    public DeviceForIndoorAdapter(Context context, List<DeviceForIndoorBean> list){
        this.mContext = context;
        this.mDeviceList = list;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is given, and its child views are
        // looked up once and cached in the holder.
        if (convertView  == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_forindoor_item, null);
            holder.mDeviceIcon = (ImageView) convertView.findViewById(R.id.device_for_indoor_img);
            holder.mDeviceTitle = (TextView) convertView.findViewById(R.id.device_for_indoor_title);
            holder.mDeviceIntroduce = (TextView) convertView.findViewById(R.id.device_for_indoor_introduce);
            holder.mDevicePrice = (TextView)convertView.findViewById(R.id.device_for_indoor_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceForIndoorBean item = (DeviceForIndoorBean) getItem(position);
        Drawable icon = mContext.getResources().getDrawable(R.drawable.device_default_icon);
        // One default drawable covers loading, failure and an empty URL; the shared imageOptions
        // are cloned so their settings are kept and only these three placeholders change.
        ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.mDeviceIcon,
                new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
                        .showImageOnLoading(icon).showImageOnFail(icon).showImageForEmptyUri(icon).build());
        holder.mDeviceTitle.setText(item.getProductName() + " " + item.getModelName());
        // Both ASCII and full-width commas become two spaces, so "A,B，C" shows as "A  B  C"; a
        // non-null selling point is expected.
        holder.mDeviceIntroduce.setText(item.getSellingPoint().replace(",", "  ").replace("，","  "));
        // An empty or null price blanks the field, so a recycled row does not keep the previous
        // item's price.
        if (TextUtils.isEmpty(item.getPrice())){
            holder.mDevicePrice.setText("");
        }else{
            holder.mDevicePrice.setText("¥"+item.getPrice());
        }
        return convertView;
    }

    static class ViewHolder{
        private ImageView mDeviceIcon;
        private TextView mDeviceTitle;
        private TextView mDeviceIntroduce;
        private TextView mDevicePrice;
    }
}
