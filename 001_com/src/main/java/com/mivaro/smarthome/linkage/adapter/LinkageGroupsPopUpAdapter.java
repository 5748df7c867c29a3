/*
 * Binds the options of a groups pop-up list, each showing a name and a check mark. Every tap is
 * handed to LinkageDevicesActionPresenter together with the holder and this adapter.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageGroupsBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDevicesActionPresenter;
import com.mivaro.smarthome.utils.ListUtils;

/**
 * 联动操作popupWindow适配器
 */
public class LinkageGroupsPopUpAdapter extends BaseQuickAdapter<LinkageGroupsBean, BaseViewHolder> {

    public LinkageDevicesActionPresenter mLinkageDevicesActionPresenter;

    public LinkageGroupsPopUpAdapter(LinkageDevicesActionPresenter linkageDevicesActionPresenter) {
        super(R.layout.app_item_sound_box, null);
        mLinkageDevicesActionPresenter = linkageDevicesActionPresenter;
    }

    @Override
    public void convert(final BaseViewHolder helper, final LinkageGroupsBean item) {
        helper.setText(R.id.name,item.getName());
        TextView name_tv = (TextView) helper.getView(R.id.name);
        ImageView checked = (ImageView) helper.getView(R.id.checked);
        // The divider under a row is hidden only on the last row. With three items, the row at
        // position 2 gets an invisible line and the others a visible one.
        if (!ListUtils.isEmpty(getData())){
            if (helper.getAdapterPosition()+1==getData().size()){
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            }else{
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
        // A checked item shows the mark and the main color. Others hide the mark so it takes no
        // space, and use dark grey.
        if (item.isChecked()){
            checked.setVisibility(View.VISIBLE);
            name_tv.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        }else{
            checked.setVisibility(View.GONE);
            name_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        helper.getView(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinkageDevicesActionPresenter.popItemClick(helper,item,LinkageGroupsPopUpAdapter.this);
            }
        });
    }
}
