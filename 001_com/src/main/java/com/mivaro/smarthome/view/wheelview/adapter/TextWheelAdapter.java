/*
 * Supplies wheel items from a list of strings: getItemsCount reports the list size and getItemText
 * returns the entry at an index, while view creation is left to AbstractWheelTextAdapter.getItem.
 */
package com.mivaro.smarthome.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.snviewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class TextWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Set by the list constructor; TextWheelAdapter(Context) starts it empty.
     */
    private List<String> list;

    public TextWheelAdapter(Context context) {
        super(context);
        list = new ArrayList<>();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem( index, convertView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    @Override
    public int getItemsCount(){
        return list.size();
    }

    /**
     * Keeps the passed list itself, not a copy, so later edits to it are what getItemText and
     * getItemsCount read; items are inflated from item_wheel_textview with text placed in
     * tempValue.
     */
    public TextWheelAdapter(Context context,List<String> maxValue,int minValue, int maxValues, int currentItem) {
        super(context, R.layout.item_wheel_textview, 0, minValue, maxValues, currentItem);
        list=maxValue;
        setItemTextResource(R.id.tempValue);
    }
}
