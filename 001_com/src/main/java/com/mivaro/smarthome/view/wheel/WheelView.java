/*
 * Shows the items of a WheelAdapter on the inherited NewWheelView by wrapping them in an inner
 * view adapter that builds a TextView per item. The wheel's item count is the adapter's count plus
 * one when hasOn is set. The current item is drawn in itemTextColor with the label appended, and
 * every other item in gray. getCurrentItemValue converts the current item back to a value string,
 * and addChangingListener adapts the old listener type to the new wheel's.
 */
package com.mivaro.smarthome.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelAdapter;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.view.wheelwidget.OnNewWheelChangedListener;

/**
 * A wheel of text items from a WheelAdapter (the app's wheel with a text adapter): the current item
 * in the middle, in the item text colour and followed by the label. With hasOn an extra last item
 * "ON" stands for the value 100; the item height is in pixels.
 */
public class WheelView extends NewWheelView {
    /**
     * Text of the extra last item added when hasOn is set; getCurrentItemValue maps it to
     * ON_VALUE.
     */
    private static final String ON_TEXT = "ON";
    private static final String ON_VALUE = "100";

    /** Text size of the items in pixels. */
    public int TEXT_SIZE = 36;

    private WheelAdapter adapter;
    private String label;
    /**
     * True means items are numeric text and their value is parsed; false means the value is the
     * item's index.
     */
    private boolean isNumber = true;
    private boolean hasOn;
    /**
     * Only stored and returned here; this class reads it nowhere else.
     */
    private int visibleItems = 5;
    private int itemHeightPx = 60;
    private int itemTextColor = Color.BLACK;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Each call wraps the new adapter in a fresh TextAdapter and hands that to the wheel.
        setViewAdapter(new TextAdapter());
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCenterDrawableId(int resId) {
        setWheelForeground(resId);
    }

    public void setIsNumber(boolean isNumber) {
        this.isNumber = isNumber;
    }

    public void setHasOn(boolean hasOn) {
        this.hasOn = hasOn;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    @Override
    public void setItemHeight(int height) {
        // Kept locally rather than passed to the super method; item views and empty items use it
        // for their height.
        itemHeightPx = height;
    }

    @Override
    public int getItemHeight() {
        return itemHeightPx;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    private int count() {
        // No adapter means an empty wheel; hasOn adds one slot past the adapter's items.
        return adapter == null ? 0 : adapter.getItemsCount() + (hasOn ? 1 : 0);
    }

    private String text(int index) {
        // The slot just past the adapter's range shows ON_TEXT; every other index goes to the
        // adapter. The adapter must be set before this is called.
        return hasOn && index == adapter.getItemsCount() ? ON_TEXT : adapter.getItem(index);
    }

    public String getCurrentItemString() {
        return count() == 0 ? null : text(getCurrentItem());
    }

    /** The number the current item shows ("100" for ON); for text items, its index. */
    public String getCurrentItemValue() {
        String text = getCurrentItemString();
        if (text == null || ON_TEXT.equals(text)) {
            return text == null ? null : ON_VALUE;
        }
        // A number wheel parses the trimmed text, which drops leading zeros: "05" gives "5". The
        // text must be a valid int for this. A text wheel returns the index instead, for example
        // "2".
        return isNumber ? String.valueOf(Integer.parseInt(text.trim())) : String.valueOf(getCurrentItem());
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // Wraps the listener so it receives this WheelView rather than the base wheel object.
        addChangingListener(new OnNewWheelChangedListener() {
            @Override
            public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    private class TextAdapter extends NewAbstractWheelAdapter {
        @Override
        public int getItemsCount() {
            return count();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A new TextView per call, so convertView is not reused.
            TextView view = new TextView(getContext());
            // The height is the pixel value from setItemHeight, 60 unless changed.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeightPx));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
            // The colour and the label depend on which item is current when the view is built.
            boolean current = index == getCurrentItem();
            view.setTextColor(current ? itemTextColor : Color.GRAY);
            view.setText(current && label != null ? text(index) + label : text(index));
            return view;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // Blank slots get the same height, so spacing stays even.
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeightPx));
            return view;
        }
    }
}
