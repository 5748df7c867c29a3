/*
 * Runs an on-screen four-digit door lock: keypad TextViews feed digits into storage_inputPwd, and
 * the four EditText boxes never receive digits, showing progress only through their selected
 * state. Each key goes through dealViewOfPwd, which dispatches on the buffer length to a
 * per-position handler that appends a digit or, for the empty key, drops the last one. The
 * open-lock key checks the buffer against PWD in isCanOpen; on a match it shows the opened image
 * and text, then after DELAY_TIME on the main-thread Handler starts HouseTabActivity and finishes.
 * A wrong or short entry clears buffer and boxes.
 */
package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.experiencecenter.RecycleUtil;
import com.mivaro.smarthome.utils.TipToast;

/**
 * 门锁
 */
public class DoorLockActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Compared with String.equals in isCanOpen; since the buffer never holds more than four
     * characters, only an entry of exactly these four passes.
     */
    private static final String PWD = "1234";
    // 延迟时长
    private static final int DELAY_TIME = 100;
    // 标题view
    private TextView mTitleView;
    // 返回键
    private ImageButton mBackImg;
    private ImageButton btn_left;
    // 门锁解锁图片
    private ImageView mLockStatusImg;
    // 密码输入提示语
    private TextView tipTextView;
    /**
     * Buffer lengths that dealNoEmtyKeyPassword switches on: with N digits stored, the handler for
     * position N decides what the next key does, while length 0 goes to dealEmtykeyPassword
     * instead.
     */
    private static final int PWD_LENGHTH_ONE = 1;
    private static final int PWD_LENGTH_TWO = 2;
    private static final int PWD_LENGTH_THREE = 3;
    private static final int PWD_LENGTH_FOUR = 4;

    // 第一个输入框
    private EditText mEditPwdOne;
    // 第二个输入框
    private EditText mEditPwdTwo;
    // 第三个输入框
    private EditText mEditPwdThree;
    // 第四个输入框
    private EditText mEditPwdFour;

    private LinearLayout mMainFrameLayout;

    /**
     * The only place the entry lives, at most four characters; it is emptied on every failed check
     * and set to null in onDestroy.
     */
    private StringBuilder storage_inputPwd = new StringBuilder();

    private Handler mHandler;

    private MyNetWorkWithJsonParamsTask task;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        storage_inputPwd.reverse();
        mMainFrameLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.house_door_lock, null);
        setContentView(mMainFrameLayout);
        // Bound to the main looper so the delayed Runnable in toHouseMainActivity calls
        // startActivity and finish on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    private void initTitleView() {
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, since every lookup searches the layout just set; all twelve
     * keypad keys share mKeyBoradListener.
     */
    private void initView() {
        initTitleView();
        tipTextView = (TextView) findViewById(R.id.door_loock_tip);
        mLockStatusImg = (ImageView) findViewById(R.id.door_lock_img_status);

        mBackImg = (ImageButton) findViewById(R.id.btn_left);
        mTitleView = (TextView) findViewById(R.id.title);
        //密码输入框
        mEditPwdOne = (EditText) findViewById(R.id.door_lock_pwd_one);
        mEditPwdTwo = (EditText) findViewById(R.id.door_lock_pwd_two);
        mEditPwdThree = (EditText) findViewById(R.id.door_lock_pwd_three);
        mEditPwdFour = (EditText) findViewById(R.id.door_lock_pwd_four);
        closeSystemKeyBoard(mEditPwdOne);
        closeSystemKeyBoard(mEditPwdTwo);
        closeSystemKeyBoard(mEditPwdThree);
        closeSystemKeyBoard(mEditPwdFour);

        mEditPwdOne.setCursorVisible(false);
        mEditPwdTwo.setCursorVisible(false);
        mEditPwdThree.setCursorVisible(false);
        mEditPwdFour.setCursorVisible(false);

        // The shared touch listener consumes every touch on a box, so tapping one neither focuses
        // it for typing nor raises the keyboard.
        mEditPwdOne.setOnTouchListener(mInputKeyOnTouchListener);
        mEditPwdTwo.setOnTouchListener(mInputKeyOnTouchListener);
        mEditPwdThree.setOnTouchListener(mInputKeyOnTouchListener);
        mEditPwdFour.setOnTouchListener(mInputKeyOnTouchListener);

        mBtnOne = (TextView) findViewById(R.id.key_bord_one);
        mBtnTwo = (TextView) findViewById(R.id.key_bord_two);
        mBtnThree = (TextView) findViewById(R.id.key_bord_three);

        mBtnFour = (TextView) findViewById(R.id.key_bord_four);
        mBtnFive = (TextView) findViewById(R.id.key_bord_five);
        mBtnSix = (TextView) findViewById(R.id.key_bord_six);

        mBtnSeven = (TextView) findViewById(R.id.key_bord_seven);
        mBtnEight = (TextView) findViewById(R.id.key_bord_eight);
        mBtnNine = (TextView) findViewById(R.id.key_bord_nine);

        mBtnSpace = (TextView) findViewById(R.id.key_bord_space);
        mBtnZero = (TextView) findViewById(R.id.key_bord_zero);
        mBtnLock = (TextView) findViewById(R.id.key_bord_open_lock);


        mBtnOne.setOnClickListener(mKeyBoradListener);
        mBtnTwo.setOnClickListener(mKeyBoradListener);
        mBtnThree.setOnClickListener(mKeyBoradListener);

        mBtnFour.setOnClickListener(mKeyBoradListener);
        mBtnFive.setOnClickListener(mKeyBoradListener);
        mBtnSix.setOnClickListener(mKeyBoradListener);

        mBtnSeven.setOnClickListener(mKeyBoradListener);
        mBtnEight.setOnClickListener(mKeyBoradListener);
        mBtnNine.setOnClickListener(mKeyBoradListener);

        mBtnSpace.setOnClickListener(mKeyBoradListener);
        mBtnZero.setOnClickListener(mKeyBoradListener);
        mBtnLock.setOnClickListener(mKeyBoradListener);

    }

    /**
     * Maps the pressed key to a string: digit keys yield their string resource, the space key
     * yields an empty string that acts as delete, and the open-lock key is handled inline before
     * control falls through to dealViewOfPwd.
     */
    private final View.OnClickListener mKeyBoradListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String retStr = "";
            if (view.getId() == R.id.key_bord_one) {
                retStr = getString(R.string.key_borad_number_one);
            } else if (view.getId() == R.id.key_bord_two) {
                retStr = getString(R.string.key_borad_number_two);
            } else if (view.getId() == R.id.key_bord_three) {
                retStr = getString(R.string.key_borad_number_three);

            } else if (view.getId() == R.id.key_bord_four) {
                retStr = getString(R.string.key_borad_number_four);
            } else if (view.getId() == R.id.key_bord_five) {
                retStr = getString(R.string.key_borad_number_five);
            } else if (view.getId() == R.id.key_bord_six) {
                retStr = getString(R.string.key_borad_number_six);
            } else if (view.getId() == R.id.key_bord_seven) {
                retStr = getString(R.string.key_borad_number_seven);
            } else if (view.getId() == R.id.key_bord_eight) {
                retStr = getString(R.string.key_borad_number_eight);
            } else if (view.getId() == R.id.key_bord_nine) {
                retStr = getString(R.string.key_borad_number_nine);
            } else if (view.getId() == R.id.key_bord_space) {

                retStr = "";
            } else if (view.getId() == R.id.key_bord_zero) {
                retStr = getString(R.string.key_borad_number_zero);
            } else if (view.getId() == R.id.key_bord_open_lock) {
                // With digits entered, checking and any navigation happen in toHouseMainActivity
                // and the method returns, so dealViewOfPwd is skipped.
                if (!TextUtils.isEmpty(storage_inputPwd.toString())) {
                    toHouseMainActivity();//跳转首页
                    return;
                }
                // With an empty buffer, isCanOpen shows the error toast and resets the boxes;
                // control then reaches dealViewOfPwd with retStr still empty, which sets the tip
                // back to the enter-password prompt.
                isCanOpen();
            }
            dealViewOfPwd(retStr);
        }
    };

    /**
     * 回到首页
     */
    private void toHouseMainActivity() {
        // isCanOpen both decides and, on failure, clears the entry, so nothing more is done when
        // it returns false.
        if (isCanOpen()) {
            StaticUtils.setElementNo("007005001");
            tipTextView.setText(getString(R.string.door_lock_opened));
            // The DELAY_TIME wait, 100 ms, leaves the opened image and text on screen briefly
            // before HouseTabActivity starts; onDestroy removes this post if the screen goes
            // first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(DoorLockActivity.this, HouseTabActivity.class));
                    DoorLockActivity.this.finish();
                }
            }, DELAY_TIME);
        }

    }

    /**
     * 判断密码的正确，判断是否可以开锁
     */
    private boolean isCanOpen() {
        // The buffer is null only after onDestroy, so a late call returns false without touching
        // the views.
        if (storage_inputPwd == null) {
            return false;
        }
        String pwd = storage_inputPwd.toString();
        // Any entry under four characters fails here; with two digits stored, the toast and tip
        // show the error, the four boxes are emptied and deselected, and the buffer is cleared so
        // the next key starts at the first box.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 4) {
            TipToast.tip(R.string.err_open_door_lock_msg);
            tipTextView.setText(getString(R.string.err_open_door_lock_msg));
            mEditPwdOne.setText("");
            mEditPwdTwo.setText("");
            mEditPwdThree.setText("");
            mEditPwdFour.setText("");
            storage_inputPwd.delete(0, storage_inputPwd.length());
            setDefaultEditStatus();
            return false;

        }
        if (pwd.equals(PWD)) {
            mLockStatusImg.setImageResource(R.drawable.door_lock_opened);
            return true;
        } else {
            // A wrong four-digit code gets the same reset as a short one but shows the error only
            // in the tip text, without a toast.
            tipTextView.setText(getString(R.string.err_open_door_lock_msg));
            mEditPwdOne.setText("");
            mEditPwdTwo.setText("");
            mEditPwdThree.setText("");
            mEditPwdFour.setText("");
            storage_inputPwd.delete(0, storage_inputPwd.length());
            setDefaultEditStatus();
            return false;
        }

    }

    /**
     * 处理密码显示
     */
    private void dealViewOfPwd(String retStr) {
        // Delete keys, with an empty retStr, always pass this guard; a fifth digit is instead
        // dropped by dealFourthPwd, which keeps the length at four or less.
        if (storage_inputPwd.length() > PWD_LENGTH_FOUR && !TextUtils.isEmpty(retStr)) {
            return;
        }
        // An empty buffer means the first box: the prompt is reset and dealEmtykeyPassword either
        // stores the first digit or, on delete, just clears the selection.
        if (TextUtils.isEmpty(storage_inputPwd)) {
            tipTextView.setText(getString(R.string.door_lock_enter_password));
            dealEmtykeyPassword(retStr);
        } else {
            dealNoEmtyKeyPassword(retStr);
        }
    }

    /**
     * 处理非空密码
     */
    private void dealNoEmtyKeyPassword(String retStr) {
        // With two digits stored, length 2 picks dealSecondPwd: a digit makes three and selects
        // box three, while delete leaves one and deselects box two.
        switch (storage_inputPwd.length()) {
            case PWD_LENGHTH_ONE:
                dealFirstPwd(retStr);
                break;
            case PWD_LENGTH_TWO:
                dealSecondPwd(retStr);
                break;
            case PWD_LENGTH_THREE:
                dealThirdPwd(retStr);
                break;
            case PWD_LENGTH_FOUR:
                dealFourthPwd(retStr);
                break;
            default:
                break;
        }
        if (storage_inputPwd.length() == 0) {
            tipTextView.setText(getString(R.string.door_lock_enter_password));
        }
    }

    /**
     * 第四位密码
     */
    private void dealFourthPwd(String retStr) {
        // At four digits only delete acts; another digit is ignored, which caps the entry at four
        // characters.
        if (TextUtils.isEmpty(retStr)) {
            mEditPwdFour.setFocusable(true);
            storage_inputPwd.delete(storage_inputPwd.length() - 1, storage_inputPwd.length());
            mEditPwdFour.setSelected(false);

        }
    }

    /**
     * 第三位密码
     */
    private void dealThirdPwd(String retStr) {
        // Delete removes the third digit and deselects box three; a digit becomes the fourth and
        // selects box four, so the selected boxes always match the count of digits stored.
        if (TextUtils.isEmpty(retStr)) {
            mEditPwdFour.setFocusable(false);
            mEditPwdThree.setFocusable(true);
            storage_inputPwd.delete(storage_inputPwd.length() - 1, storage_inputPwd.length());
            mEditPwdThree.setSelected(false);

        } else {
            if (!mEditPwdFour.isFocusable()) {
                mEditPwdFour.setFocusable(true);
            }
            mEditPwdThree.setFocusable(false);
            storage_inputPwd.append(retStr);
            mEditPwdFour.setSelected(true);
        }
    }

    /**
     * 第二位密码
     */
    private void dealSecondPwd(String retStr) {
        if (TextUtils.isEmpty(retStr)) {
            mEditPwdThree.setFocusable(false);
            mEditPwdTwo.setFocusable(true);
            storage_inputPwd.delete(storage_inputPwd.length() - 1, storage_inputPwd.length());
            mEditPwdTwo.setSelected(false);
        } else {
            if (!mEditPwdThree.isFocusable()) {
                mEditPwdThree.setFocusable(true);
            } else {
                mEditPwdThree.setFocusable(true);
            }

            mEditPwdTwo.setFocusable(false);
            storage_inputPwd.append(retStr);
            mEditPwdThree.setSelected(true);
        }
    }

    /**
     * 第一位密码
     */
    private void dealFirstPwd(String retStr) {
        if (TextUtils.isEmpty(retStr)) {
            mEditPwdTwo.setFocusable(false);
            mEditPwdOne.setFocusable(true);
            storage_inputPwd.delete(storage_inputPwd.length() - 1, storage_inputPwd.length());
            mEditPwdOne.setSelected(false);
        } else {
            if (!mEditPwdTwo.isFocusable()) {
                mEditPwdTwo.setFocusable(true);
            } else {
                mEditPwdThree.setFocusable(true);
            }

            mEditPwdOne.setFocusable(false);
            storage_inputPwd.append(retStr);
            mEditPwdTwo.setSelected(true);
        }
    }

    /**
     * 处理空密码
     */
    private void dealEmtykeyPassword(String retStr) {
        // Delete with nothing stored resets every box to unselected and gives focusability back to
        // box one; a digit becomes the first and selects box one.
        if (retStr.isEmpty()) {
            setDefaultEditStatus();
            mEditPwdOne.setFocusable(true);
            mEditPwdTwo.setFocusable(false);
        } else {
            mEditPwdOne.setFocusable(false);
            mEditPwdTwo.setFocusable(true);
            storage_inputPwd.append(retStr);
            mEditPwdOne.setSelected(true);

        }
    }

    /**
     * 设置编辑框为默认显示
     */
    private void setDefaultEditStatus() {
        mEditPwdOne.setSelected(false);
        mEditPwdTwo.setSelected(false);
        mEditPwdThree.setSelected(false);
        mEditPwdFour.setSelected(false);
    }

    @Override
    public void onClick(View view) {

        // Only the back button uses this listener; it closes the lock screen without opening
        // another.
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Returning true consumes every touch, so the EditText's own touch handling never runs.
     */
    private final View.OnTouchListener mInputKeyOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // TYPE_NULL marks the box as non-editable, so no keyboard is offered for it.
                editText.setInputType(InputType.TYPE_NULL);
            }
            return true;
        }
    };

    /**
     * Hides the soft keyboard for the window holding the given view, through the application
     * context's input method service.
     */
    private void closeSystemKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager)
                this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private TextView mBtnOne;
    private TextView mBtnTwo;
    private TextView mBtnThree;
    private TextView mBtnFour;
    private TextView mBtnFive;
    private TextView mBtnSix;
    private TextView mBtnSeven;
    private TextView mBtnEight;
    private TextView mBtnNine;
    private TextView mBtnSpace;
    private TextView mBtnZero;
    private TextView mBtnLock;

    @Override
    public void onDestroy() {
        // 释放处理用户输入的StringBuilder对象
        storage_inputPwd.delete(0, storage_inputPwd.length());
        storage_inputPwd = null;
        // 移除Handler中未执行的消息
        mHandler.removeCallbacksAndMessages(null);
        // The removal of pending posts just above must happen before this reference is dropped; it
        // keeps a queued navigation from starting HouseTabActivity after this screen is gone.
        mHandler = null;
        // 移除所有子view，释放对应资源
        mMainFrameLayout.removeAllViews();
        mMainFrameLayout = null;
        // 释放门锁解锁图片
        RecycleUtil.recycleImageView(mLockStatusImg);
        mEditPwdOne = null;
        mEditPwdTwo = null;
        mEditPwdThree = null;
        mEditPwdFour = null;

        mBtnOne = null;
        mBtnTwo = null;
        mBtnThree = null;
        mBtnFour = null;
        mBtnFive = null;
        mBtnSix = null;
        mBtnSeven = null;
        mBtnEight = null;
        mBtnNine = null;
        mBtnSpace = null;
        mBtnZero = null;
        mBtnLock = null;

        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }
}
