/*
 * Builds a dialog in code with a title, a tip, a hidden content line and two NumberPicker columns,
 * each followed by a label. fill() loads a column with the text of a list, and setPicker loads
 * both columns. Whenever the first column or setSelectOptions changes the first choice, the second
 * column is refilled from the matching inner list. Because each column's range starts at 0, its
 * value is an index into its list, and that index is what the OK button reports. Each button
 * dismisses the dialog before it calls the listener.
 */
package com.mivaro.smarthome.panel.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a title, a tip, an optional content line and up to two linked columns of options
 * (the second column's options follow the first's choice), each followed by its label; 确定 hands
 * the chosen indexes to the listener, 取消 reports the cancel.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        /**
         * The OK button always passes 0 as the third index, since the dialog has only two columns.
         */
        void onOptionsSelect(int options1, int option2, int options3);

        void onCancelSelect();
    }

    private final Dialog mDialog;
    private final TextView mContent;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final TextView mLabel1;
    private final TextView mLabel2;
    private ArrayList<T> mOptions1 = new ArrayList<>();
    /**
     * Parallel to mOptions1: entry i holds the second-column options for the first column's option
     * i. A null or empty list leaves the second column empty.
     */
    private ArrayList<List<T>> mOptions2;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context, String title, String tip) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(text(context, title));
        root.addView(text(context, tip));
        mContent = text(context, null);
        mContent.setVisibility(View.GONE);
        root.addView(mContent);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        mWheel1 = new NumberPicker(context);
        mLabel1 = text(context, null);
        mWheel2 = new NumberPicker(context);
        mLabel2 = text(context, null);
        wheels.addView(mWheel1);
        wheels.addView(mLabel1);
        wheels.addView(mWheel2);
        wheels.addView(mLabel2);
        root.addView(wheels);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener may open another dialog without this one still
                // on screen.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onCancelSelect();
                }
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    // The values are indexes because fill() always sets the minimum to 0.
                    mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), 0);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        mDialog.setContentView(root);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Refills the second column from the inner list at the new index; for example,
                // moving from option 0 to option 2 loads mOptions2.get(2).
                fill(mWheel2, mOptions2 == null || mOptions2.isEmpty() ? null : mOptions2.get(newVal));
            }
        });
    }

    private static TextView text(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private static void fill(NumberPicker wheel, List<?> options) {
        int count = options == null ? 0 : options.size();
        // At least one slot is kept because a NumberPicker range can't be empty. An empty list
        // becomes a single blank entry, and the wheel is hidden.
        String[] names = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        if (count == 0) {
            names[0] = "";
        }
        // Clearing the old names before the range changes keeps the picker from meeting a range
        // larger than its name array; the new names are set only once the range fits them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /** The second column's options are those of the first column's choice (linkage). */
    public void setPicker(ArrayList<T> options1, ArrayList<List<T>> options2, boolean linkage) {
        mOptions1 = options1;
        mOptions2 = options2;
        fill(mWheel1, options1);
        // The second column starts with the options of the first column's option 0, matching the
        // first wheel's starting value.
        fill(mWheel2, options2 == null || options2.isEmpty() ? null : options2.get(0));
    }

    public void setLabels(String label1, String label2) {
        mLabel1.setText(label1);
        mLabel2.setText(label2);
    }

    /** Moves the two labels and the two columns sideways by these pixels. */
    public void setOffsets(int label1, int label2, int wheel1, int wheel2) {
        mLabel1.setTranslationX(label1);
        mLabel2.setTranslationX(label2);
        mWheel1.setTranslationX(wheel1);
        mWheel2.setTranslationX(wheel2);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Wrapping lets the wheel run from its last option round to its first; the third flag has
        // no column to apply to.
        mWheel1.setWrapSelectorWheel(cyclic1);
        mWheel2.setWrapSelectorWheel(cyclic2);
    }

    public void setSelectOptions(int option1, int option2) {
        // The order matters: the first value is set, then the second column is refilled for it,
        // and only then is the second value set, because refilling replaces the second column's
        // range.
        mWheel1.setValue(option1);
        fill(mWheel2, mOptions2 == null || mOptions2.isEmpty() ? null : mOptions2.get(option1));
        mWheel2.setValue(option2);
    }

    /** A line shown instead of the columns (the value already set). */
    public void setContent(CharSequence content) {
        mContent.setText(content);
        mContent.setVisibility(View.VISIBLE);
    }

    public void show() {
        mDialog.show();
    }
}
