/*
 * Binds a list of indoor device beans to list rows, each showing an icon loaded through
 * ImageLoader, a title made of product and model name, the selling points and a price. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, so every bound field is set
 * again on each call.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.DeviceForIndoorBean;

import java.util.List;

public class DeviceForIndoorAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference rather than copied, so the caller's later changes to this list show up
     * here once the list view is refreshed.
     */
    private List<DeviceForIndoorBean> mDeviceList;

    public DeviceForIndoorAdapter(Context context, List<DeviceForIndoorBean> deviceList) {
        mContext = context;
        mDeviceList = deviceList;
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
        // The position doubles as the id, so ids do not stay attached to a device when the list
        // changes.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent; the child views are found once per new row and cached in
            // the tag so recycled rows skip the findViewById calls.
            view = LayoutInflater.from(mContext).inflate(R.layout.device_list_forindoor_item,null);
            holder.mDeviceIcon = (ImageView) view.findViewById(R.id.device_for_indoor_img);
            holder.mDeviceTitle = (TextView) view.findViewById(R.id.device_for_indoor_title);
            holder.mDeviceIntroduce = (TextView) view.findViewById(R.id.device_for_indoor_introduce);
            holder.mDevicePrice = (TextView) view.findViewById(R.id.device_for_indoor_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DeviceForIndoorBean deviceBean = (DeviceForIndoorBean) getItem(position);

        ImageLoader.getInstance().displayImage(deviceBean.getResourceId(),deviceBean.getImageUrl(),
                holder.mDeviceIcon, SmartHomeApplication.getInstance().imageOptions,mContext.getResources().getDrawable(R.drawable.device_default_icon));

        holder.mDeviceTitle.setText(deviceBean.getProductName()+" "+deviceBean.getModelName());
        // Both the ASCII comma and the full-width comma become two spaces, e.g. "quiet,smart，safe"
        // becomes "quiet  smart  safe"; the selling point must be non-null.
        holder.mDeviceIntroduce.setText(deviceBean.getSellingPoint().replace(",","  ").replace("，","  "));
        // The empty branch clears the text because a recycled row would otherwise keep the
        // previous device's price; otherwise the U+00A5 currency sign is prefixed, so "199" shows
        // as "¥199".
        if(TextUtils.isEmpty(deviceBean.getPrice())){
            holder.mDevicePrice.setText("");
        }else{
            holder.mDevicePrice.setText("\u00A5"+deviceBean.getPrice());
        }
        return view;

    }

    static class ViewHolder {
        private ImageView mDeviceIcon;
        private TextView mDeviceTitle;
        private TextView mDeviceIntroduce;
        private TextView mDevicePrice;
    }

}
