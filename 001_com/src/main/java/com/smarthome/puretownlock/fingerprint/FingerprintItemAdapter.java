/*
 * Binds each PuretownPasswordInfo to an item_puretown_password row, showing a two-digit position,
 * the name and a validity text, and passes row clicks to the presenter given in the constructor.
 */
package com.smarthome.puretownlock.fingerprint;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.utils.StringUtil;

public class FingerprintItemAdapter extends BaseQuickAdapter<PuretownPasswordInfo, BaseViewHolder> {
    /**
     * 指纹密码的列表的操作类
     */
    public FingerprintManagerPresenter mFingerprintManagerPresenter;

    public FingerprintItemAdapter(FingerprintManagerPresenter presenter) {
        super(R.layout.item_puretown_password);
        this.mFingerprintManagerPresenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final PuretownPasswordInfo item) {
        try {
            // Position is 1-based and zero-padded: adapter position 0 shows 01, and position 11
            // shows 12.
            String number = String.format("%02d", (helper.getAdapterPosition() + 1));
            helper.setText(R.id.period_number, number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.period_name,
                StringUtil.getNotNullStr(item.getName()));
        TextView tv = helper.getView(R.id.period_time);
        tv.setText(PuretownTimeUtils.getTimeText(item));
        // For an expired entry the expired label replaces the time text set just above.
        if(PuretownTimeUtils.isPwdOutOfTime(item)){
            tv.setText("已过期");
        }
        // A tap anywhere on the row hands this entry to the presenter's onItemClick.
        helper.getView(R.id.period_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFingerprintManagerPresenter.onItemClick(item);
            }
        });
    }
}
