/*
 * Dialog for entering a new name, with a title, an edit field, a clear icon and OK and Cancel
 * buttons. An InputFilter caps the input by weighing chars below 128 as 1 and all others as 2,
 * against a budget of 20. A TextWatcher enables OK and shows the clear icon only while the field
 * is not empty. OK passes the text to the OnDialogClicker, if one was given, and dismisses.
 * setTitle and setEditText use views found in onCreate, so they must be called after creation;
 * setEditText also raises the soft keyboard through a Timer and mHandler.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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

/**
 * 修改名称的dialog
 */

public class AirModifyNameDialog extends AirBaseDialog  implements TextWatcher {

    private static final int MAX_LENGTH = 10;//最长字符数(10个中文字符，或者20个英文字符)
    private CharSequence temp;
    private View mRootView;
    private TextView mTitleTv;
    private TextView mOkBtn;
    private TextView mCancelBtn;
    private EditText mEditText;
    private ImageView mClearEditIv;
        /**
         * A no-argument Handler is bound to the Looper of the thread that builds the dialog, so
         * showKeyboard runs there and not on the Timer thread. Every message, whatever its what,
         * raises the keyboard.
         */
        private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };
    private int editStart;   //光标开始位置
    private int editEnd;     //光标结束位置

    //点击时的接口监听
    private OnDialogClicker mDialogClicker;

    public AirModifyNameDialog(Context context) {
        super(context);
    }

    public AirModifyNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Without this constructor mDialogClicker stays null and OK only dismisses.
     */
    public AirModifyNameDialog(Context context,int themeResId, OnDialogClicker dialogClicker) {
        this(context,themeResId);
        mDialogClicker = dialogClicker;
    }

    public AirModifyNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * mTitleTv must be found before setTitle writes to it. The title and mRes are read through
     * getContext(), which every constructor sets.
     */
    private void initViews() {
        mRes = getContext().getResources();
        mTitleTv = (TextView) findViewById(R.id.air_dialog_title_tv);
        setTitle(getContext().getResources().getString(R.string.air_dialog_modify_title));
        mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);
        mEditText = (EditText) findViewById(R.id.air_modify_name_edit);
        // The budget is 20 weight units, e.g. 20 ASCII chars or 10 chars of 128 and above.
        setFilter(mEditText, 20);
        mEditText.addTextChangedListener(this);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        mClearEditIv = (ImageView) findViewById(R.id.air_clear_edit_iv);
        mClearEditIv.setOnClickListener(this);
    }

    private void setFilter(EditText editText, final int maxlength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Weighs the existing text first, minus the span being replaced, then admits source
                // chars until the budget would be exceeded.
                int dindex = 0, count = 0;
                while (count <= maxlength && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    // Positions dstart to dend - 1 are the span being replaced, so they add no
                    // weight.
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                if (count > maxlength) {
                    // The kept text alone is over budget, so the return is dest's prefix ending
                    // before the char that crossed it.
                    return dest.subSequence(0, dindex - 1);
                }
                int sindex = 0;
                while (count <= maxlength && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                // The loop stops after reading the char that crossed the budget, so that char is
                // dropped. E.g. with 19 units kept and source "ab", a brings the count to 20 and b
                // to 21; sindex goes from 2 to 1 and only "a" is inserted.
                if (count > maxlength) {
                    sindex--;
                }
                return source.subSequence(0, sindex);
            }
        };
        // setFilters replaces the whole filter array, so any filters set earlier on the field no
        // longer apply.
        editText.setFilters(filters);
    }

    //设置弹出软键盘
    private void showKeyboard() {
        if(mEditText != null){
            //设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            //请求获得焦点
            mEditText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mEditText
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs only on changes, so before the first edit the OK button keeps whatever state the
        // layout gives it.
        if(s.length() == 0){
            mClearEditIv.setVisibility(View.INVISIBLE);
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
        }else {
            mClearEditIv.setVisibility(View.VISIBLE);
            mOkBtn.setEnabled(true);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_ok_color));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_dialog_cancel_tv){
            dismiss();
        }else if (id == R.id.air_dialog_ok_tv){//发送修改请求
            if (mDialogClicker != null) {
                mDialogClicker.sureClick(mEditText.getText().toString());
            }
            dismiss();
        }else if (id == R.id.air_clear_edit_iv){//清除editText内容
            // setText("") also fires afterTextChanged with empty text, which sets the same icon
            // and button state.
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
        // mScreenWidth is zero only for the constructors that skip the base screen setup; e.g. a
        // 720 px screen gives a width of 576.
        int screenWidth = mScreenWidth > 0 ? mScreenWidth : getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = 4 * screenWidth / 5;
        mRootView.setLayoutParams(layoutParams);
    }

    /**
     * 设置当前title的文本
     * @param title
     */
    public void setTitle(String title){
        // A String argument picks this overload over Dialog's setTitle(CharSequence). mTitleTv is
        // null until onCreate, so this must come after creation.
        mTitleTv.setText(title);
    }

    /**
     * 设置当前的editText内容
     * @param content
     */
    public void setEditText(String content){
        mEditText.setText(content);
        // Puts the cursor after the text. The content has passed through the weight filter, so it
        // may be shorter than the string given.
        mEditText.setSelection(mEditText.getText().toString().length());
        // The keyboard is requested 200 ms later. The TimerTask runs on the Timer's own thread, so
        // it only posts to mHandler and then ends the Timer.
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
