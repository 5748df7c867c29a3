/*
 * Lists rooms in a popup for device sharing. The room whose bean has isClicked set is marked with
 * a check image and an accent text color. The adapter itself never changes isClicked: a tap on a
 * row hands the item and the whole data list to the presenter's roomItemClick, and the choice is
 * made there.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.ui.homemaneger.presenter.DevicesSharePresenter;
import com.mivaro.smarthome.utils.StringUtil;

public class DevicesSharePopAdapter extends BaseQuickAdapter<DeviceShareBean.GroupsBean, BaseViewHolder> {
    /**
     * Set in the constructor; it receives every row tap.
     */
    private DevicesSharePresenter devicesSharePresenter;

    public DevicesSharePopAdapter(DevicesSharePresenter devicesSharePresenter) {
        super(R.layout.item_devices_share_pop, null);
        this.devicesSharePresenter = devicesSharePresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceShareBean.GroupsBean item) {
        if (!StringUtil.isBlank(item.getName())) {
            helper.setText(R.id.name, item.getName());
        } else {
            helper.setText(R.id.name, "");
        }
        TextView tvName = (TextView) helper.getView(R.id.name);
        ImageView ivChecked = (ImageView) helper.getView(R.id.checked);

        // Both branches set the visibility and the color, so a reused row never keeps the previous
        // row's highlight.
        if (item.isClicked()) {
            ivChecked.setVisibility(View.VISIBLE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_30abef));
        } else {
            ivChecked.setVisibility(View.GONE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        helper.getView(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devicesSharePresenter.roomItemClick(item, getData());
            }
        });

    }
}
