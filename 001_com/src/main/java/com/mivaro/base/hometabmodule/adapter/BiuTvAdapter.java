/*
 * Renders each TV device as a row with its name, its group name and a fixed TV icon. Clicks on the
 * content area and the remote-control button go to the adapter's child-click listener. The
 * watch-home button is visible and clickable only when the device's monitor flag equals 1. The
 * night-mode flag is read from NightModeSwitch when the adapter is built and can be replaced
 * through setNightMode.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

public class BiuTvAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    public boolean isNightMode;

    public BiuTvAdapter() {
        super(R.layout.hometabmodule_item_biutv_device);
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    @Override
    public void convert(BaseViewHolder holder, Device item) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        holder.setText(R.id.hometabmodule_tv_name_tv, StringUtil.getNotNullStr(item.getName()));
        holder.setText(R.id.hometabmodule_tv_room, StringUtil.getNotNullStr(item.getgName()));

        // addOnClickListener sends taps on this view to the listener set through
        // BaseQuickAdapter's item-child-click callback.
        holder.addOnClickListener(R.id.cl_content);
        ImageView mDeviceIv = holder.getView(R.id.hometabmodule_device_pic_iv);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_biutv_icon, "", mDeviceIv);

        holder.addOnClickListener(R.id.hometabmodule_tv_remote_control);
        if (item.getSupportMonitor() == 1) {
            holder.getView(R.id.hometabmodule_tv_watch_home).setVisibility(View.VISIBLE);
            holder.addOnClickListener(R.id.hometabmodule_tv_watch_home);
        } else {
            holder.getView(R.id.hometabmodule_tv_watch_home).setVisibility(View.GONE);
            // The listener is cleared as well as the view hidden, because a recycled row may have
            // been bound to a device that supports monitoring.
            holder.getView(R.id.hometabmodule_tv_watch_home).setOnClickListener(null);
        }

    }
}
