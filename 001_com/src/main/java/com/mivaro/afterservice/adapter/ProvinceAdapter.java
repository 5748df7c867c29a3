/*
 * Feeds a wheel picker with address entries and uses each AsAdressDataBean's name as the row text.
 * Rows come from the shared item layout, and their text is written into the tempValue view chosen
 * in the constructor.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.model.address.AsAdressDataBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

public class ProvinceAdapter extends AbstractWheelTextAdapter {
    private List<AsAdressDataBean> list;

    public ProvinceAdapter(Context context, List<AsAdressDataBean> list, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    /**
     * Returns null for a null or empty list; otherwise an index outside the list makes List.get
     * throw.
     */
    public AsAdressDataBean getAdressDataBeanByIndex(int index) {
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

        // A null list or a null entry yields null text, while getItemsCount reports 0 for a null
        // list.
        if (null != list && list.get(index) != null) {
            AsAdressDataBean itemBean = list.get(index);
            itemStr = itemBean != null ? itemBean.getName() : null;
        }
        return itemStr;
    }
}
