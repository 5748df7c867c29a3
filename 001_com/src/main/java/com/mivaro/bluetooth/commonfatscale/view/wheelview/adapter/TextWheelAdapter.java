/*
 * Wheel adapter whose item text comes from a list of strings, with each row inflated from
 * item_wheel_textview and the text written into its tempValue view by the base
 * AbstractWheelTextAdapter. The one-argument constructor starts with an empty list and sets no
 * item text resource.
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class TextWheelAdapter  extends AbstractWheelTextAdapter {

    private List<String> list;

    public TextWheelAdapter(Context context) {
        super(context);
        list = new ArrayList<>();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        // List.get throws for an index outside 0 to size-1, so callers must stay below
        // getItemsCount.
        return list.get(index);
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    public TextWheelAdapter(Context context, List<String> items,int minSelectedIndex,int maxSelectedIndex,int current) {
        super(context, R.layout.item_wheel_textview, 0,minSelectedIndex,maxSelectedIndex,current);
        // The caller's list is kept as given, so later changes to it show up in the wheel.
        list = items;
        setItemTextResource(R.id.tempValue);
    }
}
