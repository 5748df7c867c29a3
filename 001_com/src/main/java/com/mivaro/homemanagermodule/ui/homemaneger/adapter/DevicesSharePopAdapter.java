/*
 * Lists rooms in a pop-up and highlights rooms whose clicked flag is set with a check mark and the
 * main app color. Taps are not resolved here: each row passes its room and the whole room list to
 * the presenter's roomItemClick.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.presenter.DevicesSharePresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class DevicesSharePopAdapter extends BaseQuickAdapter<DeviceShareBean.GroupsBean, BaseViewHolder> {

    private DevicesSharePresenter devicesSharePresenter;


    public DevicesSharePopAdapter(DevicesSharePresenter devicesSharePresenter) {
        super(R.layout.item_devices_share_pop, null);
        this.devicesSharePresenter = devicesSharePresenter;
    }


    @Override
    public void convert(BaseViewHolder helper, final DeviceShareBean.GroupsBean item) {


        //房间名称

        if (!StringUtil.isBlank(item.getName())) {
            helper.setText(R.id.name, item.getName());
        } else {
            helper.setText(R.id.name, "");
        }

        // These views are read after setText, so a blank name shows an empty name rather than
        // the text the recycled row already had.
        TextView name = helper.getView(R.id.name);
        ImageView checked = helper.getView(R.id.checked);

        if (!ListUtils.isEmpty(getData())) {
            if ((helper.getAdapterPosition() + 1) == getData().size()) {
                //位置是从0开始的
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        // Both branches set visibility and color, so a recycled row never keeps the highlight of a
        // room it showed before.
        if(item.isClicked()){
            checked.setVisibility(View.VISIBLE);
            name.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        }else{
            checked.setVisibility(View.GONE);
            name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        helper.getView(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the adapter's live data list, so any flags changed on those beans are
                // what the next bind reads.
                devicesSharePresenter.roomItemClick(item,getData());
            }
        });

    }
}
