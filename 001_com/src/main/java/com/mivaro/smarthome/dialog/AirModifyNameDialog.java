/*
 * Rename dialog with a single text field. The dialog is the field's own TextWatcher: it caps the
 * text length and enables OK only while the field is non-empty. OK hides the keyboard, passes the
 * current text to the OnDialogClicker given at construction, and dismisses. Views exist only after
 * onCreate has run, so setTitle and setEditText must be called after the dialog is shown.
 * setEditText also opens the keyboard 200 ms later through a Timer that posts to mHandler.
 */
package com.mivaro.smarthome.dialog;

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

import com.mivaro.sndevicebusinessliabrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class AirModifyNameDialog extends AirBaseDialog implements TextWatcher {

    private TextView mTitleTv;
    private TextView mOkBtn;
    private TextView mCancelBtn;
    private ImageView mClearEditIv;
    private OnDialogClicker mDialogClicker;
    private View mRootView;
    private EditText mEditText;

    public AirModifyNameDialog(Context context) {
        super(context);
    }

    public AirModifyNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor stores a clicker; with any other constructor, OK just dismisses.
     */
    public AirModifyNameDialog(Context context, int themeResId, OnDialogClicker clicker) {
        this(context, themeResId);
        this.mDialogClicker = clicker;
    }

    public AirModifyNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initViews() {
        mTitleTv = (TextView)findViewById(R.id.air_dialog_title_tv);
        // Calls this class's setTitle(String), which writes to mTitleTv, so it must come after
        // mTitleTv is looked up.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_dialog_cancel_tv) {
            hideKeyboard();
            dismiss();
        } else if (id == R.id.air_dialog_ok_tv) {
            hideKeyboard();
            if (mDialogClicker != null) {
                mDialogClicker.sureClick(mEditText.getText().toString());
            }
            dismiss();
        } else if (id == R.id.air_clear_edit_iv) {
            // Clearing also fires afterTextChanged with empty text, which applies the same hidden
            // icon and the same disabled grey OK state.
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
        mRootView = (View) findViewById(R.id.air_dialog_root_view);
        android.view.ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.width = (int) (mScreenWidth*4/5);
        mRootView.setLayoutParams(params);
    }

    private CharSequence temp;

    @Override
    public void afterTextChanged(Editable arg0) {
        // Empty text hides the clear icon and disables OK, so an empty name cannot be confirmed.
        // Any text re-enables both and switches OK to the main color.
        if (arg0.length() == 0) {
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
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        temp = arg0;
    }

    private int editStart;
    private int editEnd;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts width units: characters below 128 count 1 and all others count 2, with a cap of
        // 32. For "abc" followed by 15 CJK characters, the count is 31 after 17 characters and 33
        // at the 18th, so index is 17 and the text is cut to its first 17 characters.
        int num = 0;
        int index = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 128) {
                num++;
            } else {
                num += 2;
            }
            if (num > 32) {
                CharSequence newStr = s.subSequence(0, index);
                // setText re-enters this watcher with the shortened text. That text fits under the
                // cap, so the recursion stops after one pass, and the cursor is then moved to the
                // end.
                mEditText.setText(newStr);

                editEnd = mEditText.getText().length();// 当输入字符个数超过限制的大小时，光标停在最后
                mEditText.setSelection(editEnd);
                break;
            }
            index++;
        }
    }
    public void setEditText(String name) {
        mEditText.setText(name);
        mEditText.setSelection(mEditText.getText().toString().length());
        // The TimerTask runs on the Timer's background thread, so it only posts an empty message.
        // mHandler then shows the keyboard on the thread that created the dialog, and the timer
        // cancels itself after its single run.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(0);
                timer.cancel();
            }
        };
        timer.schedule(task, 200);
    }
    /**
     * Overloads Dialog.setTitle with a String version that needs mTitleTv, so calling it before
     * onCreate throws a NullPointerException.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Uses the field's window token, which is why the callers run it before dismiss, while the
     * window is still attached.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    /**
     * Makes the field focusable in touch mode and requests focus before asking the input method to
     * show the keyboard for it.
     */
    private void showKeyboard() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };
}
