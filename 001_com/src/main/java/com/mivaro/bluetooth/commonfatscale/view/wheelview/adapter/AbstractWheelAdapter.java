/*
 * Base for WheelViewAdapter implementations: subclasses call notifyDataChangedEvent after changing
 * their data, so each registered observer, such as a WheelView, is told.
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter that keeps its observers and has no empty item view.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private final List<DataSetObserver> observers = new ArrayList<>();

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // There is no empty view; WheelView puts a blank View in slots beyond the items.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        // A copy is iterated, so an observer may unregister itself while it is being told.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }
}
