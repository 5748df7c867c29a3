package com.mivaro.smarthome.view.wheelwidget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface NewWheelViewAdapter {
    // Wheel API
    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file.
     * 
     * @param index
     * @param convertView
     * @param parent
     * @return
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel item at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file.
     * 
     * @param convertView
     * @param parent
     * @return
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    // Data Set Observer
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
