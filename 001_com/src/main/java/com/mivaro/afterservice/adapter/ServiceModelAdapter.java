/*
 * Feeds a wheel picker with service modes and shows each ServiceModelBean's mode description. The
 * chosen bean is read back by index through getServiceModelBeanByIndex.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.model.ServiceModelBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

public class ServiceModelAdapter extends AbstractWheelTextAdapter {
    private List<ServiceModelBean> list;

    public ServiceModelAdapter(Context context, List<ServiceModelBean> list, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    public ServiceModelBean getServiceModelBeanByIndex(int index) {
        // Returns null for a null or empty list; an out-of-range index on a non-empty list throws
        // from List.get.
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

        // Falls back to an empty string, not null, when the list, the entry or its description is
        // missing or empty.
        return null != list && list.get(index) != null && !TextUtils.isEmpty(list.get(index).getModeDesc()) ? list.get(index).getModeDesc() : "";
    }
}
