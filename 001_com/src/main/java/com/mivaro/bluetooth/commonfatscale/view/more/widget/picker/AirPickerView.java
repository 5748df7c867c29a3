/*
 * Wraps the app's PickerView so that a selection is reported as text, not as a position. setData
 * keeps its own copy of the list before passing that list on, and the listener wrapper looks the
 * reported index up in that copy.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fat scales' picker wheel: the app's PickerView, telling its listener the text selected.
 */
public class AirPickerView extends PickerView {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> mItems = new ArrayList<>();

    public AirPickerView(Context context) {
        super(context);
    }

    public AirPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<String> data) {
        mItems.clear();
        if (data != null) {
            mItems.addAll(data);
        }
        super.setData(data);
    }

    public void setOnSelectListener(final onSelectListener listener) {
        // The index the parent passes is read from mItems, so it matches the text only while both
        // hold the list from the last setData.
        super.setOnSelectListener(index -> listener.onSelect(mItems.get(index)));
    }
}
