/*
 * Binds each period password record to a row with a two-digit sequence number, its name and its
 * validity text, which is replaced by fixed text when the password has expired. Tapping a row
 * passes the record to PeriodPasswordPresenter.onItemClick, which opens the detail screen.
 */
package com.smarthome.puretownlock.password;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.utils.StringUtil;

public class PeriodPasswordItemAdapter extends BaseQuickAdapter<PuretownPasswordInfo, BaseViewHolder> {


    public PeriodPasswordPresenter mPeriodPasswordPresenter;

    public PeriodPasswordItemAdapter(PeriodPasswordPresenter mPeriodPasswordPresenter) {
        super(R.layout.item_puretown_password);
        this.mPeriodPasswordPresenter = mPeriodPasswordPresenter;
    }

    @Override
    public void convert(final BaseViewHolder holder, final PuretownPasswordInfo item) {
        try {
            // Position is zero-based, so row 0 shows "01" and row 9 shows "10"; from row 99 on the
            // number has three digits.
            String num = String.format("%02d", (holder.getAdapterPosition() + 1));
            holder.setText(R.id.period_number, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setText(R.id.period_name, StringUtil.getNotNullStr(item.getName()));

        TextView timeText = holder.getView(R.id.period_time);
        timeText.setText(PuretownTimeUtils.getTimeText(item));
        // The expiry check runs after the time text is set, so for expired items the fixed text
        // overwrites it.
        if (PuretownTimeUtils.isPwdOutOfTime(item)) {
            timeText.setText("已过期");
        }
        // The listener is set again on every bind so a recycled row always reports the item it
        // currently shows.
        holder.getView(R.id.period_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPeriodPasswordPresenter.onItemClick(item);
            }
        });
    }
}
