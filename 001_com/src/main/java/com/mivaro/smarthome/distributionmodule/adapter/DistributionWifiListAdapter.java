/*
 * Shows the scanned Wi-Fi networks as list rows. For each row, convert sets the network name,
 * decides whether to show a lock icon from the auth and enc values, picks one of three signal
 * icons from the RSSI value, and shows a check mark when the bean is marked as selected.
 */
package com.mivaro.smarthome.distributionmodule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.distributionmodule.R;
import com.mivaro.smarthome.distributionmodule.bean.DistributionWifiBean;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 搜索wifi列表
 */

public class DistributionWifiListAdapter extends BaseQuickAdapter<DistributionWifiBean, BaseViewHolder> {

    /**
     * Each row is inflated from distribution_item_wifi. No initial data list is passed.
     */
    public DistributionWifiListAdapter() {
        super(R.layout.distribution_item_wifi, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionWifiBean bean) {
        helper.setText(R.id.tv_item_wifi, bean.getSsid());

        // 加密格式
        ImageView ivLock = helper.getView(R.id.iv_item_lock);
        // Both auth and enc are passed through StringUtil.getNotNullStr before the equals checks.
        // The lock is hidden only when auth is "OPEN" and enc is "NONE"; every other combination
        // shows it.
        String auth = StringUtil.getNotNullStr(bean.getAuth());
        if (auth.equals("OPEN")) {
            String encStr = StringUtil.getNotNullStr(bean.getEnc());
            if (encStr.equals("NONE")) {
                // 无密码无显示
                ivLock.setVisibility(View.INVISIBLE);
            } else {
                ivLock.setVisibility(View.VISIBLE);
            }
        } else {
            // 有密码展示小锁
            ivLock.setVisibility(View.VISIBLE);
        }

        ImageView ivWifi = helper.getView(R.id.iv_item_wifi);
        int level = Integer.valueOf(bean.getRssi());

        // The RSSI value falls into one of three bands. Values up to 33 show the low icon, 34 to
        // 66 the mid icon, and anything above the high icon. For example, 50 picks icon_wifi_mid.
        if (level <= 33) {
            ivWifi.setBackgroundResource(R.drawable.icon_wifi_low);
        } else if (level <= 66) {
            ivWifi.setBackgroundResource(R.drawable.icon_wifi_mid);
        } else {
            ivWifi.setBackgroundResource(R.drawable.icon_wifi_high);
        }

        // 是否选中
        ImageView ivChecked = helper.getView(R.id.iv_checked);
        if (bean.isChecked()) {
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check mark's space in the row, so the layout does not shift when
            // the selection changes.
            ivChecked.setVisibility(View.INVISIBLE);
        }

    }

}
