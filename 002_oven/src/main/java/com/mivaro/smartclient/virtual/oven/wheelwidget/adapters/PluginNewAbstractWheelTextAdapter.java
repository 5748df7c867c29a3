/*
 * Builds text item views for the wheel. When no view is passed in, getItem makes one from the item
 * layout or as a bare TextView, finds the TextView to fill and sets the subclass's text for that
 * index. Indices outside the count give null, and getEmptyItem supplies a blank view for rows that
 * show no item.
 */
package com.mivaro.smartclient.virtual.oven.wheelwidget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter of text items: each item is inflated from the item resource (a plain TextView
 * when none is set) and its text view, found by the item text resource, shows getItemText.
 */
public abstract class PluginNewAbstractWheelTextAdapter implements PluginNewWheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private int itemResourceId;
    private int itemTextResourceId;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected PluginNewAbstractWheelTextAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Called only from getItem, and only for an index already checked to lie in 0 to
     * getItemsCount() - 1.
     */
    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices return null rather than a view; rows at the edges come from
        // getEmptyItem instead.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // Inflated with attachToRoot false, so the caller adds the view to parent with its own
            // layout params.
            convertView = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // With no text resource set, the item view itself must be a TextView: either the bare one
        // built above or a layout whose root is a TextView. Otherwise the cast throws.
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView : (TextView) convertView.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Reuses a view that is passed in; otherwise returns a plain View with no content.
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
