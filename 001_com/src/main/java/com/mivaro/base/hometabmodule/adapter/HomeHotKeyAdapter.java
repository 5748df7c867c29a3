/*
 * Shows quick-application shortcuts, each with its name and an image loaded from its URL, using
 * the default device icon until the image arrives. The caller supplies the item layout. The name
 * text is white in night mode and dark grey otherwise. The night-mode flag is read from
 * NightModeSwitch when the adapter is built; setNightMode changes it, but only rows bound after
 * the change pick it up.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.smarthome.bean.devicemodel.QuickApplicationBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

public class HomeHotKeyAdapter extends BaseQuickAdapter<QuickApplicationBean, BaseViewHolder> {
    public boolean isNightMode;

    public HomeHotKeyAdapter(int layoutResId) {
        super(layoutResId);
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    @Override
    public void convert(BaseViewHolder helper, QuickApplicationBean item) {
        // A null item leaves the row showing its previous contents.
        if (item == null) {
            return;
        }

        helper.setText(R.id.hometabmodule_tv_name_tv, StringUtil.getNotNullStr(item.getApplicationName()));
        ImageView mDeviceIv = helper.getView(R.id.hometabmodule_iv_hotkey);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_device_default, item.getImgUrl(), mDeviceIv);

        // Both branches set the colour on every bind, so a recycled row never keeps the other
        // mode's colour.
        if (isNightMode) {
            helper.setTextColor(R.id.hometabmodule_tv_name_tv, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setTextColor(R.id.hometabmodule_tv_name_tv, ContextCompat.getColor(mContext, R.color.color_333333));
        }

    }
}
