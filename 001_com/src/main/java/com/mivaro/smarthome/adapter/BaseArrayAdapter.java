package com.mivaro.smarthome.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an in-memory list of items that subclasses add to and draw.
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

    protected List<T> dataList = new ArrayList<T>();

    /** Appends the items; a null list adds nothing. */
    public void addDataSouce(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public List<T> getDataSouce() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
