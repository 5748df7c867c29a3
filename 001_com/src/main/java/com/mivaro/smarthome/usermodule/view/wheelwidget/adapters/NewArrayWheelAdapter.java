/*
 * Wheel adapter that shows an array of any element type as text, with one row per element.
 */
package com.mivaro.smarthome.usermodule.view.wheelwidget.adapters;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;

import android.content.Context;

public class NewArrayWheelAdapter<T> extends NewAbstractWheelTextAdapter {
    
    /**
     * Stored by reference and not copied, so later changes to the caller's array show up in the
     * rows.
     */
    private T items[];
    
    public NewArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null instead of throwing. CharSequence elements are returned
        // as they are, and other elements go through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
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
