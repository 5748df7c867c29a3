/*
 * Shows a dialog with a number picker running from 1 to max and an OK button. OK hands the picked
 * value less one to the listener, if there is one, so the listener gets 0 to max-1. The dialog
 * closes whether or not a listener was given.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Picks the PTZ step, 1 to max; the listener gets the step less one. */
public class PtzPickerDialog extends Dialog {
    public interface OnPTZSetListener {
        void onDateTimeSet(int ptz);
    }

    private final NumberPicker picker;

    public PtzPickerDialog(Context context, int theme, String title, int ptz, final OnPTZSetListener listener, int max) {
        super(context, theme);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(max);
        // This call comes after the range is set, because setPtz clamps against the picker's
        // maximum.
        setPtz(ptz);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) listener.onDateTimeSet(picker.getValue() - 1);
            dismiss();
        });
        layout.addView(picker);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setPtz(int ptz) {
        // Clamps into 1..max before setting: with max 10, a value of 0 becomes 1 and 15 becomes
        // 10.
        picker.setValue(Math.max(1, Math.min(ptz, picker.getMaxValue())));
    }
}
