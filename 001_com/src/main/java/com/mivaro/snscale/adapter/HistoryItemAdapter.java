/*
 * Lists weigh-in history records. Each row shows its time, an optional left/right foot balance
 * line, and a nested five-column grid of that record's indicators that starts collapsed to one row
 * and can be expanded. The expand state is kept on each HistoryDataItemBean as showAllFlag, so
 * toggling it and rebinding the whole list redraws every row from its bean. A delete icon appears
 * only when the adapter was built for the current user, and it routes the tapped record to the
 * history presenter's confirmDelete.
 */
package com.mivaro.snscale.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.snscale.bean.HistoryDataItemBean;
import com.mivaro.snscale.bean.IndicatorHistoryListBean;
import com.mivaro.snscale.presenter.SnScaleHistoryDataPresenter;
import com.mivaro.snscale.presenter.SnScaleMainPresenter;

import java.util.List;

public class HistoryItemAdapter extends BaseQuickAdapter<HistoryDataItemBean, BaseViewHolder> {
    /**
     * Fixed at construction; decides whether delete icons are shown.
     */
    private boolean isCurrentUser;
    private SnScaleHistoryDataPresenter presenter;

    public HistoryItemAdapter(SnScaleHistoryDataPresenter presenter, boolean isCurrentUser) {
        super(R.layout.item_history_data);
        this.presenter = presenter;
        this.isCurrentUser = isCurrentUser;
    }


    @Override
    public void convert(BaseViewHolder helper, final HistoryDataItemBean item) {

        if (StringUtil.isBlank(item.getCreateTime())) {
            helper.setText(R.id.tv_item_time, "--");
        } else {
            helper.setText(R.id.tv_item_time, StringUtil.getNotNullStr(item.getCreateTime()));
        }

        // 称重时的身体平衡度
        LinearLayout llBalance = helper.getView(R.id.ll_balance);
        TextView tvBalance = helper.getView(R.id.tv_balance);
        // The balance line shows only when both values are present, parse as floats, and at least
        // one is above zero. For example, "30.5" and "0" give "身体平衡度:左脚30.5kg  右脚0.0kg", while "0"
        // and "0", or any unparsable text, hide it.
        if (TextUtils.isEmpty(item.getLeftBalance()) || TextUtils.isEmpty(item.getRightBalance())) {
            llBalance.setVisibility(View.GONE);
        } else {
            try {
                float left = Float.parseFloat(item.getLeftBalance());
                float right = Float.parseFloat(item.getRightBalance());
                if (left > 0 || right > 0) {
                    llBalance.setVisibility(View.VISIBLE);
                    tvBalance.setText("身体平衡度:左脚" + left + "kg  右脚" + right + "kg");
                } else {
                    llBalance.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                llBalance.setVisibility(View.GONE);
            }
        }

        // A new inner adapter and grid layout are attached on every bind, so the nested grid
        // always matches the item being bound.
        final InnerAdapter itemAdapter = new InnerAdapter();
        RelativeLayout relativeLayout = helper.getView(R.id.showmore_rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the bean, so it survives rebinding, and notifyDataSetChanged
                // redraws all rows so they pick it up.
                item.showAllFlag = !item.showAllFlag;
                notifyDataSetChanged();
            }
        });
        TextView showMoreTv = helper.getView(R.id.showmore_tv);
        LinearLayout ll = helper.getView(R.id.show_more_ll);
        RecyclerView recyclerView = helper.getView(R.id.item_inner_rv);
        ImageView imageView = helper.getView(R.id.showmore_iv);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        List<IndicatorHistoryListBean> datas = item.getIndicatorList();
        // A null indicator list hides the toggle bar and leaves the new inner adapter without
        // data.
        if (null != datas) {
            if (item.showAllFlag) {
                itemAdapter.setNewData(datas);
                showMoreTv.setText(R.string.hide_more);
                imageView.setImageResource(R.drawable.scale_up_icon);
                ll.setVisibility(View.VISIBLE);
            } else {
                // When collapsed, fewer than 5 indicators are all shown without the toggle bar.
                // With 5 or more, only the first 5 (one grid row) are shown and the bar offers to
                // show all; for example, 12 indicators show 5 collapsed and 12 expanded.
                if (ListUtils.getSize(datas) < 5) {
                    itemAdapter.setNewData(datas);
                    ll.setVisibility(View.GONE);
                } else {
                    itemAdapter.setNewData(datas.subList(0, 5));
                    ll.setVisibility(View.VISIBLE);
                    showMoreTv.setText(R.string.show_all_history);
                    imageView.setImageResource(R.drawable.scale_down_icon);
                }
            }
        } else {
            ll.setVisibility(View.GONE);
        }

        // 删除按钮
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        // Other users' records get neither the delete icon nor its listener.
        if (isCurrentUser) {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when the adapter was built without a presenter.
                    if (presenter == null) return;
                    presenter.confirmDelete(item);
                }
            });
        } else {
            ivDelete.setVisibility(View.GONE);
        }

    }


    /**
     * Binds one cell of the nested grid the same way the main indicator list binds a row: value
     * plus unit, name, and a range label coloured from the result.
     */
    public static class InnerAdapter extends BaseQuickAdapter<IndicatorHistoryListBean, BaseViewHolder> {

        public InnerAdapter() {
            super(R.layout.item_history_heath_item);
        }

        @Override
        public void convert(BaseViewHolder helper, final IndicatorHistoryListBean item) {

            if (StringUtil.isBlank(item.getIndicatorValue())) {
                helper.setText(R.id.value1, "" + StringUtil.getNotNullStr(item.getIndicatorUnit()));
            } else {
                helper.setText(R.id.value1, item.getIndicatorValue() + StringUtil.getNotNullStr(item.getIndicatorUnit()));
            }
            helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item.getIndicatorName()));
            helper.setText(R.id.txt_grade1, StringUtil.getNotNullStr(item.getRangeName()));
            helper.setTextColor(R.id.txt_grade1, SnScaleMainPresenter.getColor(mContext, StringUtil.getNotNullStr(item.getIndicatorResult())));
        }
    }
}
