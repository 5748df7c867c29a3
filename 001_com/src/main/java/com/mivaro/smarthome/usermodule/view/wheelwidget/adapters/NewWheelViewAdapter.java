/*
 * Contract a wheel view relies on to count its rows, build or reuse row views, supply filler
 * views, and register data-change observers.
 */
package com.mivaro.smarthome.usermodule.view.wheelwidget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface NewWheelViewAdapter {
    
    public int getItemsCount();

    public View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent);
    
    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);

}
