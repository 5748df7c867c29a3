/*
 * Supplies wheel item text from an array: getItemsCount is the array length, and getItemText maps
 * each in-range index to its element, returning CharSequence items as they are and calling
 * toString on other items.
 */
package com.mivaro.smartclient.virtual.oven.wheelwidget.adapters;

import android.content.Context;

public class PluginNewArrayWheelAdapter<T> extends PluginNewAbstractWheelTextAdapter {

    // items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public PluginNewArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        // Negative or too-large indexes yield null rather than throwing.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
