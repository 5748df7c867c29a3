/*
 * Shows a seven-row weekday picker whose checkboxes start from a boolean array indexed 0 for
 * Monday through 6 for Sunday, and reports each change to an OnMultiChoiceItemListener as an index
 * and a checked state. Tapping either a row or its checkbox flips that day. The dialog never
 * writes back into the array, so the listener is the only place the picks are kept. OK and Cancel
 * call onCommit or onCancel and then dismiss. onCreate looks up every view and sets its starting
 * state before any listener is attached.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mivaro.smarthome.R;

public class CustomRepeatSetDialog extends Dialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Receives every toggle and the final OK or Cancel, and both callbacks call it directly, so it
     * must be set before the dialog is shown.
     */
    private OnMultiChoiceItemListener mChoiceItemListener;
    private View mMondayView;
    private CheckBox mMondayCb;
    private View mTuesdayView;
    private CheckBox mTuesdayCb;
    private View mWednesdayView;
    private CheckBox mWednesdayCb;
    private View mThursdayView;
    private CheckBox mThursdayCb;
    private View mFridayView;
    private CheckBox mFridayCb;
    private View mSaturdayView;
    private CheckBox mSaturdayCb;
    private View mSundayView;
    private CheckBox mSundayCb;
    /**
     * Starting checked state per day, read only in initViews; it needs at least seven entries,
     * from index 0 for Monday to 6 for Sunday.
     */
    private boolean[] mSetDays;
    private Button mOkBtn, mCancelBtn;

    protected CustomRepeatSetDialog(Context context, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomRepeatSetDialog(Context context, int theme, boolean[] setDays,
                                 OnMultiChoiceItemListener listener) {
        super(context, theme);
        // The array is kept by reference and only read, so caller changes made before onCreate
        // still show up in the checkboxes.
        mSetDays = setDays;
        mChoiceItemListener = listener;
    }

    public CustomRepeatSetDialog(Context context, int theme,
                                 OnMultiChoiceItemListener listener) {
        super(context, theme);
        // Java fills the new array with false, so all seven days start unchecked.
        mSetDays = new boolean[7];
        mChoiceItemListener = listener;
    }

    public CustomRepeatSetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_time_set);
        initViews();
        // Listeners are attached only after initViews has set the starting checks, so restoring
        // mSetDays sends no setChoiceItem calls for the initial state.
        setOnClickListener();
    }

    /**
     * One handler object serves every row, checkbox and button, and the two callbacks tell them
     * apart by view id.
     */
    private void setOnClickListener() {
        mMondayView.setOnClickListener(this);
        mTuesdayView.setOnClickListener(this);
        mWednesdayView.setOnClickListener(this);
        mThursdayView.setOnClickListener(this);
        mFridayView.setOnClickListener(this);
        mSaturdayView.setOnClickListener(this);
        mSundayView.setOnClickListener(this);
        mMondayCb.setOnCheckedChangeListener(this);
        mTuesdayCb.setOnCheckedChangeListener(this);
        mWednesdayCb.setOnCheckedChangeListener(this);
        mThursdayCb.setOnCheckedChangeListener(this);
        mFridayCb.setOnCheckedChangeListener(this);
        mSaturdayCb.setOnCheckedChangeListener(this);
        mSundayCb.setOnCheckedChangeListener(this);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    private void initViews() {
        mMondayView = findViewById(R.id.custom_repeat_monday_view);
        mTuesdayView = findViewById(R.id.custom_repeat_tuesday_view);
        mWednesdayView = findViewById(R.id.custom_repeat_wednesday_view);
        mThursdayView = findViewById(R.id.custom_repeat_thursday_view);
        mFridayView = findViewById(R.id.custom_repeat_friday_view);
        mSaturdayView = findViewById(R.id.custom_repeat_saturday_view);
        mSundayView = findViewById(R.id.custom_repeat_sunday_view);
        mMondayCb = (CheckBox) findViewById(R.id.custom_repeat_monday_iv);
        // Each checkbox is seeded from its slot: for example
        // {true,false,false,false,false,false,true} checks Monday and Sunday.
        mMondayCb.setChecked(mSetDays[0]);
        mTuesdayCb = (CheckBox) findViewById(R.id.custom_repeat_tuesday_iv);
        mTuesdayCb.setChecked(mSetDays[1]);
        mWednesdayCb = (CheckBox) findViewById(R.id.custom_repeat_wednesday_iv);
        mWednesdayCb.setChecked(mSetDays[2]);
        mThursdayCb = (CheckBox) findViewById(R.id.custom_repeat_thursday_iv);
        mThursdayCb.setChecked(mSetDays[3]);
        mFridayCb = (CheckBox) findViewById(R.id.custom_repeat_friday_iv);
        mFridayCb.setChecked(mSetDays[4]);
        mSaturdayCb = (CheckBox) findViewById(R.id.custom_repeat_saturday_iv);
        mSaturdayCb.setChecked(mSetDays[5]);
        mSundayCb = (CheckBox) findViewById(R.id.custom_repeat_sunday_iv);
        mSundayCb.setChecked(mSetDays[6]);
        mOkBtn = (Button) findViewById(R.id.dialog_ok_btn);
        mCancelBtn = (Button) findViewById(R.id.dialog_cancel_btn);
    }

    /**
     * Fires both for taps on a checkbox and for the setChecked calls made in onClick; reading
     * isChecked from the field gives the same value as the parameter, because buttonView is that
     * same checkbox.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.custom_repeat_monday_iv:
                mChoiceItemListener.setChoiceItem(0, mMondayCb.isChecked());
                break;
            case R.id.custom_repeat_tuesday_iv:
                mChoiceItemListener.setChoiceItem(1, mTuesdayCb.isChecked());
                break;
            case R.id.custom_repeat_wednesday_iv:
                mChoiceItemListener.setChoiceItem(2, mWednesdayCb.isChecked());
                break;
            case R.id.custom_repeat_thursday_iv:
                mChoiceItemListener.setChoiceItem(3, mThursdayCb.isChecked());
                break;
            case R.id.custom_repeat_friday_iv:
                mChoiceItemListener.setChoiceItem(4, mFridayCb.isChecked());
                break;
            case R.id.custom_repeat_saturday_iv:
                mChoiceItemListener.setChoiceItem(5, mSaturdayCb.isChecked());
                break;
            case R.id.custom_repeat_sunday_iv:
                mChoiceItemListener.setChoiceItem(6, mSundayCb.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A row tap flips its checkbox, and because setChecked also triggers onCheckedChanged, the
        // listener gets setChoiceItem twice with the same index and value, so its handling must
        // tolerate repeats.
        switch (view.getId()) {
            case R.id.custom_repeat_monday_view:
                mMondayCb.setChecked(!mMondayCb.isChecked());
                mChoiceItemListener.setChoiceItem(0, mMondayCb.isChecked());
                break;
            case R.id.custom_repeat_tuesday_view:
                mTuesdayCb.setChecked(!mTuesdayCb.isChecked());
                mChoiceItemListener.setChoiceItem(1, mTuesdayCb.isChecked());
                break;
            case R.id.custom_repeat_wednesday_view:
                mWednesdayCb.setChecked(!mWednesdayCb.isChecked());
                mChoiceItemListener.setChoiceItem(2, mWednesdayCb.isChecked());
                break;
            case R.id.custom_repeat_thursday_view:
                mThursdayCb.setChecked(!mThursdayCb.isChecked());
                mChoiceItemListener.setChoiceItem(3, mThursdayCb.isChecked());
                break;
            case R.id.custom_repeat_friday_view:
                mFridayCb.setChecked(!mFridayCb.isChecked());
                mChoiceItemListener.setChoiceItem(4, mFridayCb.isChecked());
                break;
            case R.id.custom_repeat_saturday_view:
                mSaturdayCb.setChecked(!mSaturdayCb.isChecked());
                mChoiceItemListener.setChoiceItem(5, mSaturdayCb.isChecked());
                break;
            case R.id.custom_repeat_sunday_view:
                mSundayCb.setChecked(!mSundayCb.isChecked());
                mChoiceItemListener.setChoiceItem(6, mSundayCb.isChecked());
                break;
            // The listener is told before dismiss, so it can still act while the dialog is on
            // screen.
            case R.id.dialog_ok_btn:
                mChoiceItemListener.onCommit();
                dismiss();
                break;
            case R.id.dialog_cancel_btn:
                mChoiceItemListener.onCancel();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * id is the day index from 0 for Monday to 6 for Sunday and choiced is the new checked state;
     * onCommit and onCancel come only from the two buttons.
     */
    public interface OnMultiChoiceItemListener {

        public void setChoiceItem(int id, boolean choiced);

        public void onCommit();

        public void onCancel();
    }
}
