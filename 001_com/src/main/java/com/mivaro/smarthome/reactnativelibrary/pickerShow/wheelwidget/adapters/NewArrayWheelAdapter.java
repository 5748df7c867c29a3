package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters;

import android.content.Context;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.ICustomView;

/**
 * The simple Array wheel adapter
 */
public class NewArrayWheelAdapter<T> extends NewAbstractWheelTextAdapter {

    // items
    public T items[];
    public int currentIndex;

    /**
     * Constructor
     *
     * @param context  the current context
     * @param items    the items
     * @param getCustomView provides the item views
     */
    public NewArrayWheelAdapter(Context context, T items[], ICustomView getCustomView) {
        // Item views come from getCustomView; the items array is used as given.
        super(context, getCustomView);
        this.items = items;
    }

    /**
     * Constructor
     *
     * @param context the current context
     */
    public NewArrayWheelAdapter(Context context) {
        // Leaves items null; it must be assigned before getItemsCount or getItemText is called.
        super(context);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are; any other type is shown through
            // toString.
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
