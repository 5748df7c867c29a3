/*
 * Binds ThirdPlatDeviceChooseBean rows with a name, an icon and a checked or unchecked mark taken
 * from isSign. Taps on the mark are reported through BaseQuickAdapter's item-child click listener.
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

public class DevicesChooseAdapter extends BaseQuickAdapter<ThirdPlatDeviceChooseBean, BaseViewHolder> {

    /**
     * Hides BaseQuickAdapter's inherited mContext, so images here load with the context given to
     * the constructor.
     */
    private Context mContext;

    public DevicesChooseAdapter(Context context) {
        super(R.layout.mytabmodule_item_third_plat_device_choose_list);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ThirdPlatDeviceChooseBean item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        ImageView deviceIconIv = (ImageView) helper.getView(R.id.device_icon_iv);
        ImageView selectDeviceIv = (ImageView) helper.getView(R.id.select_device_iv);

        // 设置设备名称
        helper.setText(R.id.device_name_tv, StringUtil.getNotNullStr(item.getDeviceName()));

        // 设置设备图标
        ImageLoaderUtil.getInstance().displayImage(mContext,
                R.drawable.icon_defualt_load,
                R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy,
                item.getPictureUrl(),
                deviceIconIv);

        // 判断是否选中
        if (item.isSign()) {
            // Both branches set the icon because rows are recycled. The adapter never changes
            // isSign, so the mark updates only when the bean is changed and the row is rebound.
            helper.setImageResource(R.id.select_device_iv, R.drawable.tabmodule_choose_icon);
        } else {
            helper.setImageResource(R.id.select_device_iv, R.drawable.tabmodule_unchoose_icon);
        }

        // Only the mark's view reports child clicks, not the whole row.
        helper.addOnClickListener(R.id.select_device_iv);
    }
}
