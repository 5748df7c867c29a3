/*
 * Builds each wheel item as text. getItem checks the index, makes a view when none is passed,
 * finds its TextView and fills it with the subclass's getItemText plus the label.
 * configureTextView then styles plain TextViews, and a size pair given to the constructor
 * overrides the text size, larger for currentIndex.
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are texts: a plain TextView, or the TextView with id
 * itemTextResource inside the layout itemResource. With sizes given, the item at currentIndex is
 * drawn at maxTextSize (sp) and the others at minTextSize.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /**
     * Means no layout: getItem builds a bare TextView, and configureTextView styles it.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * As a text id, this means the item's root view is used if it is a TextView; otherwise no text
     * is set.
     */
    protected static final int NO_RESOURCE = 0;
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * -1 matches no index, so by default no item is enlarged or marked selected.
     */
    private int currentIndex = -1;
    private int maxTextSize;
    private int minTextSize;
    private String label;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize) {
        this(context, itemResource, itemTextResource);
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** Shown after each item's text, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * This notifies no observer, so a wheel shows the new sizes only on its next rebuild.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // WheelView turns a null here into a blank slot.
            return null;
        }
        if (convertView == null) {
            convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE
                    ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = textView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null or empty label leaves the text as it is; otherwise text and label are joined
            // as a String.
            textView.setText(label == null || label.isEmpty() ? text : text + label);
            configureTextView(textView);
            // This runs after configureTextView, so it overrides the default size 18; a
            // maxTextSize of 0 keeps that default.
            if (maxTextSize > 0) {
                textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
            }
            textView.setSelected(index == currentIndex);
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            view.setTextColor(DEFAULT_TEXT_COLOR);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(DEFAULT_TEXT_SIZE);
            view.setLines(1);
        }
    }

    private TextView textView(View view) {
        if (itemTextResourceId == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        // A layout item with no text id yields null, and getItem then returns the view unfilled.
        return itemTextResourceId != NO_RESOURCE ? (TextView) view.findViewById(itemTextResourceId) : null;
    }
}
