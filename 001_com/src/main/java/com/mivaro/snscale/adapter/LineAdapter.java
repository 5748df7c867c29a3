/*
 * Draws an indicator's ranges as a row of coloured segments and places a triangle marker according
 * to indicatorResult. Each segment shows its range name and takes its colour from its range value.
 * setResult swaps the result and rebinds all segments, so the marker moves.
 */
package com.mivaro.snscale.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.snscale.bean.IndicatorResultRangeBean;
import com.mivaro.snscale.presenter.SnScaleMainPresenter;

public class LineAdapter extends BaseQuickAdapter<IndicatorResultRangeBean, BaseViewHolder> {

    /**
     * Compared as a string against each range's value; "-1" and "99" are handled apart from
     * ordinary range values.
     */
    public String indicatorResult = "";

    public LineAdapter(String indicatorResult) {
        super(R.layout.item_scale_line);
        this.indicatorResult = indicatorResult;
    }

    public void setResult(String result) {
        this.indicatorResult = result;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, IndicatorResultRangeBean item) {

        helper.setText(R.id.name_tv, item.getRangeName());
        int color = SnScaleMainPresenter.getColor(mContext, StringUtil.getNotNullStr(item.getRangeValue()));
        helper.setBackgroundColor(R.id.line_view, color);
        // For "-1", the marker sits on the start icon of the first segment only; for "99", it sits
        // on the end icon of the last segment only.
        if (StringUtil.equals(indicatorResult, "-1")) {
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.sanjiao_first_iv, true);
                helper.setGone(R.id.sanjiao_inner_iv, false);
                helper.setGone(R.id.sanjiao_last_iv, false);
            } else {
                helper.setGone(R.id.sanjiao_inner_iv, false);
                helper.setGone(R.id.sanjiao_first_iv, false);
                helper.setGone(R.id.sanjiao_last_iv, false);
            }
        } else if (StringUtil.equals(indicatorResult, "99")) {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                helper.setGone(R.id.sanjiao_first_iv, false);
                helper.setGone(R.id.sanjiao_inner_iv, false);
                helper.setGone(R.id.sanjiao_last_iv, true);
            } else {
                helper.setGone(R.id.sanjiao_inner_iv, false);
                helper.setGone(R.id.sanjiao_first_iv, false);
                helper.setGone(R.id.sanjiao_last_iv, false);
            }
        } else {
            // Otherwise, the segment whose range value equals the result shows the middle icon,
            // and if none matches, no marker appears. Every branch sets all three icons, so a
            // rebind clears a marker left from an earlier result.
            if (StringUtil.equals(indicatorResult, item.getRangeValue())) {
                helper.setGone(R.id.sanjiao_inner_iv, true);
                helper.setGone(R.id.sanjiao_first_iv, false);
                helper.setGone(R.id.sanjiao_last_iv, false);
            } else {
                helper.setGone(R.id.sanjiao_inner_iv, false);
                helper.setGone(R.id.sanjiao_first_iv, false);
                helper.setGone(R.id.sanjiao_last_iv, false);
            }
        }
    }

}
