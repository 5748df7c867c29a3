/*
 * Binds ThirdPlatDeviceChooseBean rows with just a device name and icon, using a different item
 * layout from DevicesChooseAdapter and no selection mark or child click.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class DevicesSelectAdapter extends BaseQuickAdapter<ThirdPlatDeviceChooseBean, BaseViewHolder> {

    /**
     * Hides BaseQuickAdapter's inherited mContext, so the icon loads with the constructor's
     * context.
     */
    private Context mContext;

    public DevicesSelectAdapter(Context context) {
        super(R.layout.mytabmodule_item_third_plat_device_choose_pid_list);
        mContext = context;

    }

    @Override
    public void convert(BaseViewHolder helper, ThirdPlatDeviceChooseBean item) {
        // A null item leaves the recycled row's previous content in place.
        if (item == null) {
            return;
        }

        ImageView deviceIconIv = (ImageView) helper.getView(R.id.device_icon_iv);

        // 设置设备名称
        helper.setText(R.id.device_name_tv, StringUtil.getNotNullStr(item.getDeviceName()));

        // 设置设备图标
        ImageLoaderUtil.getInstance().displayImage(mContext,
                R.drawable.icon_defualt_load,
                R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy,
                item.getPictureUrl(),
                deviceIconIv);
    }
}
