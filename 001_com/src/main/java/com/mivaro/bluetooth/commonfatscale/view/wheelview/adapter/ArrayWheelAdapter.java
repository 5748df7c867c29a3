/*
 * Shows each element of the given array. The array is kept without copying, so later changes to it
 * appear on the wheel's next rebuild.
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter;

import android.content.Context;

/**
 * The items of an array, as text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items pass unchanged; other items show their toString.
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
