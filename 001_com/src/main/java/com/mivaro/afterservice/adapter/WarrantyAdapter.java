/*
 * Feeds a wheel picker with plain strings and shows each one unchanged. getWarrantItem reads the
 * chosen value back by index.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

public class WarrantyAdapter extends AbstractWheelTextAdapter {
    private List<String> list;

    public WarrantyAdapter(Context context, List<String> list, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    public String getWarrantItem(int index) {
        // Returns an empty string for a null or empty list; an out-of-range index on a non-empty
        // list throws.
        return null != list && !list.isEmpty() ? list.get(index) : "";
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

        // A null list yields empty text, and getItemsCount then reports 0.
        return null != list ? list.get(index) : "";
    }
}
