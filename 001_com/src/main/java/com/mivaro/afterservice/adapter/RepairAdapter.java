/*
 * Feeds a wheel picker with repair fault reasons and shows each AsRepairReasonBean's fault type
 * description as the row text. The row layout and its tempValue text view are set in the
 * constructor.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.model.order.AsRepairReasonBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

public class RepairAdapter extends AbstractWheelTextAdapter {
    private List<AsRepairReasonBean> list;

    public RepairAdapter(Context context, List<AsRepairReasonBean> list, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    /**
     * Returns null for a null or empty list; otherwise an index past the end makes List.get throw.
     */
    public AsRepairReasonBean getRepairDataByIndex(int index) {
        return null != list && !list.isEmpty() ? list.get(index) : null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    @Override
    public int getItemsCount() {
        return null!=list ? list.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {

        String itemStr = null;

        // A null list or a null entry gives null text; getItemsCount reports 0 for a null list.
        if (null != list && list.get(index) != null) {
            AsRepairReasonBean itemBean = list.get(index);
            itemStr = itemBean != null ? itemBean.getFaultTypeDesc() : null;
        }
        return itemStr;
    }
}
