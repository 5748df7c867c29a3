/*
 * Binds ContactEntity rows for a contact list: the name with a nickname fallback, a circular
 * avatar, a blacklist label shown when is_block is "1" or "2", and day or night colours. Tapping a
 * row opens ContactDetailActivity for that entity, and ClickUtils.isFastClick screens out repeated
 * taps. setNightMode changes the colour scheme and rebinds every visible row.
 */
package com.mivaro.communicatemodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.activity.ContactDetailActivity;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class ContactAdapter extends BaseQuickAdapter<ContactEntity, BaseViewHolder> {

    private Context mContext;
    private boolean isNightMode;

    public ContactAdapter(Context mContext, boolean isNightMode) {
        super(R.layout.communicate_item_contact);
        this.mContext = mContext;
        this.isNightMode = isNightMode;
    }

    /**
     * Calls notifyDataSetChanged so rows already on screen are rebound with the new colours
     * instead of keeping the old ones until they are recycled.
     */
    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;

        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, final ContactEntity item) {
        if (item == null) {
            return;
        }

        if (!StringUtil.isBlank(item.getFriend_nick())) {
            helper.setText(R.id.tv_name, StringUtil.getNotNullStr(item.getFriend_nick()));
        } else {
            helper.setText(R.id.tv_name, StringUtil.getNotNullStr(item.getNick()));

        }

        ImageView headIv = helper.getView(R.id.cciv_head);
        TextView deleteTv = helper.getView(R.id.tv_blacklist_status);
        ImageLoaderUtil.getInstance().displayCircleImage(mContext,
                R.drawable.img_head_default, item.getFacepic(), headIv);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils reports a fast click, so a tap it judges too quick
                // opens nothing.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                ContactDetailActivity.actionStart(mContext, item);
            }
        });

        // 关联是否显示黑名单
        if ("1".equals(item.getIs_block()) || "2".equals(item.getIs_block())) {
            // In night mode blocked and unblocked rows share the same background, so only the
            // label tells them apart; in day mode blocked rows also get color_EEEEEE.
            if (isNightMode) {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_17171C));
            } else {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EEEEEE));
            }
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            if (isNightMode) {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_17171C));
            } else {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            }

            // Visibility is set in both branches because a recycled holder may still show the
            // label from an earlier blocked row.
            deleteTv.setVisibility(View.GONE);
        }

        if (isNightMode) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_333333));
        }
    }
}
