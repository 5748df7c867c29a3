/*
 * Wraps a NewWheelAdapter as a text adapter: the item count and each item's text are read from the
 * wrapped adapter on every call, and the base class turns that text into a view.
 */
package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters;

import android.content.Context;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelAdapter;

/**
 * 适配用
 */
public class NewAdapterNewWheel extends NewAbstractWheelTextAdapter {
    private NewWheelAdapter adapter;
    public NewAdapterNewWheel(Context context, NewWheelAdapter adapter) {
        // super(context) sets the item layout to TEXT_VIEW_ITEM_RESOURCE, so each item is a plain
        // TextView made in code.
        super(context);
        this.adapter = adapter;
    }

    public NewWheelAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getItemsCount() {
        return adapter.getItemsCount();
    }

    @Override
    public CharSequence getItemText(int index) {
        return adapter.getItem(index);
    }
}
