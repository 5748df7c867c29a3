package com.mivaro.afterservice.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text wheel adapter of the after-sale screens: each item is the layout itemResource (its text in
 * the TextView itemTextResource, or the layout itself when that is 0); the item at currentIndex
 * shows at maxsize, the others at minsize. It keeps every text view it made (getTestViews), so the
 * screens can restyle them while the wheel turns.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private final List<DataSetObserver> observers = new ArrayList<>();
    private final ArrayList<View> textViews = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        itemResourceId = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        itemTextResourceId = itemTextResource;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<View> getTestViews() {
        return textViews;
    }

    /** Makes index the current item and gives the text views showing it the large size. */
    public void refreshWheelValueByIndex(int index) {
        setCurrentIndex(index);
        CharSequence current = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
        for (View view : textViews) {
            TextView textView = (TextView) view;
            boolean isCurrent = current != null && current.toString().contentEquals(textView.getText());
            textView.setTextSize(isCurrent ? maxsize : minsize);
        }
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
        TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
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
}
