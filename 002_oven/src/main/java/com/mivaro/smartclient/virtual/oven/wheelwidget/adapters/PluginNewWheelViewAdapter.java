package com.mivaro.smartclient.virtual.oven.wheelwidget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views by index, plus empty views used as padding above and below the items.
 * convertView lets a view be reused, and observers hear of data changes.
 */
public interface PluginNewWheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Gets wheel item by index.
     *
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets count of items in wheel
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets empty View (placed on the top and bottom of wheel)
     *
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return empty item view or null
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
