/*
 * Dialog for typing a new name; OK returns the text through OnDialogClicker. setTitle and
 * setEditText touch views built in onCreate, so they must come after the dialog is created, for
 * example by show(). setEditText pre-fills the field, and 200 ms later a Timer thread posts to
 * mHandler, which focuses the field and opens the soft keyboard. While the user types,
 * onTextChanged caps the weighted length at 20, and afterTextChanged toggles the clear icon and
 * enables OK only for non-empty text. initViews, afterTextChanged and onCreate read mContext, mRes
 * and the screen width, which are filled in only when construction goes through the theme
 * constructor.
 */
package com.mivaro.smarthome.panel.view.more.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;

import java.util.Timer;
import java.util.TimerTask;

public class AirModifyNameDialog extends AirBaseDialog implements TextWatcher {
    private TextView mTitleTv, mOkBtn, mCancelBtn;
    private EditText mEditText;
    private View mRootView;
    private ImageView mClearEditIv;
    private OnDialogClicker mDialogClicker;
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    /**
     * Bound to the creating thread's looper, so the Timer thread in setEditText can hand keyboard
     * work back to it; any message, whatever its what value, shows the keyboard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };

    public AirModifyNameDialog(Context context) {
        super(context);
    }

    public AirModifyNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AirModifyNameDialog(Context context, int themeResId, OnDialogClicker dialogClicker) {
        this(context, themeResId);
        mDialogClicker = dialogClicker;
    }

    public AirModifyNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.air_dialog_title_tv);
        // This calls the class's own setTitle, so mTitleTv must already be looked up, as it is on
        // the line above.
        setTitle(mContext.getResources().getString(R.string.air_dialog_modify_title));
        mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);
        mEditText = (EditText) findViewById(R.id.air_modify_name_edit);
        mEditText.addTextChangedListener(this);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mClearEditIv = (ImageView) findViewById(R.id.air_clear_edit_iv);
        mClearEditIv.setOnClickListener(this);
    }

    private void showKeyboard() {
        if (mEditText != null) {
            // The field is made focusable before requestFocus, which fails on a view that cannot
            // take focus; showSoftInput works on the focused field.
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        temp = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // ASCII 字符计 1，其他字符计 2，超出上限则截断
        int charMaxNum = 20;
        // The weights count each UTF-16 unit, so a surrogate pair counts 4. For example, 18 ASCII
        // letters and then two Chinese characters reach 20 and then 22 at index 19, so the text is
        // cut to its first 19 characters.
        int length = charSequence.length();
        int calcLength = 0;
        for (int i = 0; i < length; i++) {
            char ch = charSequence.charAt(i);
            if (ch < 128) {
                calcLength++;
            } else {
                calcLength += 2;
            }
            if (calcLength > charMaxNum) {
                CharSequence newStr = charSequence.subSequence(0, i);
                // setText re-enters this watcher with the shortened text, which now fits, so the
                // loop ends without cutting again.
                mEditText.setText(newStr);
                Editable editable = mEditText.getText();
                int newLength = editable.length();
                // setText resets the cursor, so it is moved back to the end.
                mEditText.setSelection(newLength);
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Also runs for programmatic setText calls, so pre-filled or cleared text updates the
        // clear icon and OK state too.
        if (editable.length() == 0) {
            mClearEditIv.setVisibility(View.INVISIBLE);
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
        } else {
            mClearEditIv.setVisibility(View.VISIBLE);
            mOkBtn.setEnabled(true);
            mOkBtn.setTextColor(mRes.getColor(R.color.mainColor));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.air_dialog_cancel_tv) {
            hideKeyboard();
            dismiss();
        } else if (id == R.id.air_dialog_ok_tv) {
            hideKeyboard();
            // The listener comes only from the three-argument constructor; it receives the text as
            // shown, already within the length cap.
            mDialogClicker.sureClick(mEditText.getText().toString());
            dismiss();
        } else if (id == R.id.air_clear_edit_iv) {
            // Clearing also goes through afterTextChanged, which applies the same empty state.
            mEditText.setText("");
            mClearEditIv.setVisibility(View.INVISIBLE);
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_modify_name_layout);
        initViews();
        mRootView = findViewById(R.id.air_dialog_root_view);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // Four fifths of the width that the theme constructor captured.
        layoutParams.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams(layoutParams);
    }

    /**
     * The watcher runs on this setText, so the length cap and the OK state apply to the pre-filled
     * text as well.
     */
    public void setEditText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().toString().length());
        // Each call starts a new Timer thread; its task posts to mHandler after 200 ms and then
        // cancels the timer, ending that thread, so the keyboard is opened on the handler's
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                timer.cancel();
            }
        }, 200);
    }


}
