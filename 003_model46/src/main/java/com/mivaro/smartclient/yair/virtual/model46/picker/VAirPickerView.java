/*
 * Turns the panel picker's index-based selection callback into one that gives the selected string.
 * setData keeps a reference to the list it hands to the picker, and the wrapped callback looks up
 * the index in that list. So setData must run before any selection, and the list must still hold
 * every index the picker can report.
 */
package com.mivaro.smartclient.yair.virtual.model46.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.smarthome.panel.view.timing.PickerView;

import java.util.List;

/** The air conditioner's timing picker: the panels' text picker, telling its listener the selected text. */
public class VAirPickerView extends PickerView {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mTexts;

    public VAirPickerView(Context context) {
        super(context);
    }

    public VAirPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<String> data) {
        mTexts = data;
        super.setData(data);
    }

    public void setOnSelectListener(final onSelectListener listener) {
        super.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int index) {
                listener.onSelect(mTexts.get(index));
            }
        });
    }
}
