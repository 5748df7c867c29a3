/*
 * Edits a name. The user types into a field capped at 32 width units, and OK passes the text to
 * the OnDialogClicker given to the three-argument constructor before dismissing. Text changes
 * drive the UI: an empty field hides the clear icon and disables and greys OK, and a non-empty one
 * shows the icon and enables OK. setEditText pre-fills the field and, 200 ms later, a Timer posts
 * to mHandler so the soft keyboard opens on the handler's thread. The views are found only in
 * onCreate, so setTitle and setEditText need the dialog to have been created first.
 */
package com.mivaro.smarthome.view.more.widget.dialog;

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

import com.mivaro.smarthome.R;

import java.util.Timer;
import java.util.TimerTask;

public class AirModifyNameDialog extends AirBaseDialog implements TextWatcher {

    private TextView mTitleTv;
    private TextView mOkBtn;
    private TextView mCancelBtn;

    private View mRootView;

    private EditText mEditText;
    private ImageView mClearEditIv;

    private CharSequence temp;
    private int editStart;
    private int editEnd;

    private OnDialogClicker mDialogClicker;

    public AirModifyNameDialog(Context context) {
        super(context);
    }

    public AirModifyNameDialog(Context context, int themeResId,OnDialogClicker clicker) {
        this(context, themeResId);
        mDialogClicker = clicker;
    }

    public AirModifyNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AirModifyNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_modify_name_layout);
        initViews();
        mRootView = findViewById(R.id.air_dialog_root_view);
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams(params);
    }

    private void initViews() {
        mTitleTv = findViewById(R.id.air_dialog_title_tv);
        // Sets the default title from resources, and a caller can replace it with setTitle
        // afterwards.
        setTitle(mContext.getResources().getString(R.string.air_dialog_modify_title));
        mOkBtn = findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = findViewById(R.id.air_dialog_cancel_tv);
        mEditText = findViewById(R.id.air_modify_name_edit);
        mEditText.addTextChangedListener(this);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        mClearEditIv = findViewById(R.id.air_clear_edit_iv);
        mClearEditIv.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setEditText(String name) {
        mEditText.setText(name);
        // Puts the cursor after the last character, so typing appends to the existing name.
        mEditText.setSelection(mEditText.getText().toString().length());
        // TimerTask runs on the Timer's background thread, so it hands off to mHandler instead of
        // touching views, and cancelling the timer after the single run ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Bound to the looper of the thread that builds the dialog, and any message, whatever its what
     * value, opens the keyboard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };

    private void showKeyboard() {
        if (mEditText != null) {
            // 设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            // 请求获得焦点
            mEditText.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_dialog_cancel_tv) {
            hideKeyboard();
            dismiss();
        } else if (id == R.id.air_dialog_ok_tv) {
            hideKeyboard();
            mDialogClicker.sureClick(mEditText.getText().toString());
            dismiss();
        } else if (id == R.id.air_clear_edit_iv) {
            // Clearing also fires afterTextChanged, which sets the same empty state that the lines
            // below set directly.
            mEditText.setText("");
            mClearEditIv.setVisibility(View.INVISIBLE);
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        temp = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // 限制长度为32：ASCII字符计1，其他字符计2，超出部分截掉
        int memoLen = charSequence.length();
        int calcLen = 0;
        int memoNum = 0;
        for (int index = 0; index < memoLen; ++index) {
            if (charSequence.charAt(index) < 128) {
                calcLen += 1;
            } else {
                calcLen += 2;
            }
            if (calcLen <= 32) {
                memoNum = index + 1;
            } else {
                charSequence = charSequence.subSequence(0, memoNum);
                // setText re-enters this watcher, but the shortened text fits, so the second pass
                // leaves it unchanged; afterTextChanged then runs on the new text.
                mEditText.setText(charSequence);
                mEditText.setSelection(mEditText.getText().length());
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only length zero disables OK, so text made of spaces still enables it.
        if (editable.length() == 0) {
            mClearEditIv.setVisibility(View.INVISIBLE);
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
        } else {
            mClearEditIv.setVisibility(View.VISIBLE);
            mOkBtn.setEnabled(true);
            mOkBtn.setTextColor(mRes.getColor(R.color.color_18B4ED));
        }
    }
}
