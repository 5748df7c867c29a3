package com.mivaro.smarthome.view.wheelwidget.adapters;

import android.content.Context;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class NewArrayWheelAdapter<T> extends NewAbstractWheelTextAdapter {

    // items
    private T items[];

    /**
     * Constructor
     * 
     * @param context
     *            the current context
     * @param items
     *            the items
     */
    public NewArrayWheelAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null rather than throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are, and others go through toString, so a
            // null element throws NullPointerException.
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
