/*
 * Lists body-composition indicators from the main presenter, with one trailing control row that
 * folds the list to its first 11 indicators or unfolds it. Each indicator row shows its value with
 * unit, its name, and a range label coloured by its result. Tapping an indicator hands it to the
 * presenter through showView. Tapping the control row re-reads the presenter's list and replaces
 * the adapter data, and the hide flag decides which label the control row shows.
 */
package com.mivaro.snscale.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.snscale.bean.IndicatorListBean;
import com.mivaro.snscale.presenter.SnScaleMainPresenter;

import java.util.ArrayList;
import java.util.List;

public class HeathItemAdapter extends BaseQuickAdapter<IndicatorListBean, BaseViewHolder> {
    public SnScaleMainPresenter mSnScaleMainPresenter;
    /**
     * True means folded; reset sets it back to true without refreshing the rows.
     */
    public boolean hide = true;
    public List<IndicatorListBean> list;

    public HeathItemAdapter(SnScaleMainPresenter presenter) {
        super(R.layout.item_heath_item);
        mSnScaleMainPresenter = presenter;
        list = new ArrayList<>();
    }

    public void reset() {
        hide = true;
    }

    @Override
    public void convert(BaseViewHolder helper, final IndicatorListBean item) {
        if (StringUtil.isBlank(item.getIndicatorValue())) {
            // With a blank value, only the unit is shown.
            helper.setText(R.id.value1, "" + StringUtil.getNotNullStr(item.getIndicatorUnit()));
        } else {
            helper.setText(R.id.value1, item.getIndicatorValue() + StringUtil.getNotNullStr(item.getIndicatorUnit()));
        }
        helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item.getIndicatorName()));
        helper.setText(R.id.txt_grade1, StringUtil.getNotNullStr(item.getRangeName()));
        helper.setTextColor(R.id.txt_grade1, SnScaleMainPresenter.getColor(mContext, StringUtil.getNotNullStr(item.getIndicatorResult())));
        helper.setOnClickListener(R.id.llayout_zhifang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnScaleMainPresenter.showView(12, item);
            }
        });
        helper.setOnClickListener(R.id.control_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide = !hide;
                list = mSnScaleMainPresenter.getList();
                List<IndicatorListBean> datas = new ArrayList<>();
                // 折叠时只显示前 11 项，最后追加展开/收起控制项
                for (int i = 0; i < ListUtils.getSize(list) - 1; i++) {
                    if (hide && i < 11) {
                        datas.add(list.get(i));
                    } else if (!hide) {
                        datas.add(list.get(i));
                    }
                }
                IndicatorListBean model = new IndicatorListBean();
                model.setControlView(true);
                datas.add(model);
                setNewData(datas);
            }
        });
        // Every row inflates both layouts, and the control flag picks which one is visible.
        if (item.isControlView()) {
            helper.setGone(R.id.control_view, true);
            helper.setGone(R.id.llayout_zhifang, false);
        } else {
            helper.setGone(R.id.control_view, false);
            helper.setGone(R.id.llayout_zhifang, true);
        }
        if (hide) {
            helper.setText(R.id.show_more_tv, R.string.show_all);
        } else {
            helper.setText(R.id.show_more_tv, R.string.hide_more);
        }
    }
}
