/*
 * Screen for entering a lock password, pre-filled from the intent, that returns the accepted value
 * to the caller with RESULT_OK. onCreate reads the intent, builds the views, then wires the
 * listeners, and that order matters because the listeners use the views. A text watcher strips
 * emoji, toggles the delete and show-password controls, and caps input length. complete() accepts
 * only 6 to 12 digits that also pass CommonPuretownUtil.isIsochromatic2's check, and shows an
 * alert dialog otherwise.
 */
package com.smarthome.puretownlock.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.utils.CommonPuretownUtil;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;

/**
 * @description 设置密码页面
 */
public class EditPasswordActivity extends PuretownBaseActivity {

    /**
     * Intent extra key for the starting password. The result uses a separate key,
     * "back_edit_password".
     */
    private static final String PURETOWN_PASSWORD = "puretown_password";
    private EditText mEtPassword;
    private CheckBox mCbPasswordShow;
    private DelImgView imgDel;
    private String mPassword;

    /**
     * The int argument is passed as startActivityForResult's request code, so the caller's
     * onActivityResult sees this value as its requestCode.
     */
    public static void startActivityWithResult(Activity activity, int resultCode, String password) {
        Intent intent = new Intent(activity, EditPasswordActivity.class);
        intent.putExtra(PURETOWN_PASSWORD, password);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        getIntentData();
        initViews();
        clickEvents();
    }

    /**
     * A missing extra leaves mPassword null, and initViews then starts with an empty field.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPassword = intent.getStringExtra(PURETOWN_PASSWORD);
        }
    }

    private void initViews() {
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field closes the screen at once. Any text first goes through
                // showCommonBackDialog instead.
                if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    finish();
                    return;
                }
                showCommonBackDialog();
            }
        });
        setSubPageTitle(R.string.puretown_set_password);
        initRightBtn(getString(R.string.puretown_complete), R.color.color_30abef, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });
        mEtPassword = (EditText) findViewById(R.id.et_puretown_password);
        mCbPasswordShow = (CheckBox) findViewById(R.id.cb_puretown_password_show);
        imgDel = (DelImgView) findViewById(R.id.iv_puretown_delete);
//        设置密码的默认值
        if (!TextUtils.isEmpty(mPassword)) {
            mEtPassword.setText(mPassword);
            imgDel.setVisibility(View.VISIBLE);
            mCbPasswordShow.setVisibility(View.VISIBLE);
        }
//        设置键盘以及光标
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posting with a 300 ms delay runs the focus and keyboard request after onCreate has
        // returned rather than during it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mEtPassword.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(mEtPassword, 0);
                }
                // Moves the cursor to the end of any pre-filled text, so typing appends instead of
                // inserting at the start.
                if (!StringUtil.isBlank(mEtPassword.getText().toString()))
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        }, 300);
    }

    private void clickEvents() {
        // Matches the initial masking to the checkbox state, since the listener below only reacts
        // to later changes.
        if (mCbPasswordShow.isChecked()) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mCbPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });

        imgDel.setOperEditText(mEtPassword);

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides both the delete icon and the show-password toggle.
                if (TextUtils.isEmpty(s)) {
                    imgDel.setVisibility(View.GONE);
                    mCbPasswordShow.setVisibility(View.GONE);
                } else {
                    imgDel.setVisibility(View.VISIBLE);
                    mCbPasswordShow.setVisibility(View.VISIBLE);
                }

                // Any exception from emoji removal is printed and swallowed, so the length check
                // below still runs.
                try {
                    //去除输入中的表情符号
                    CommonUtils.delEditTextEmoji(s, mEtPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 非ASCII字符按2计，超过32时截断
                int totalCount = 0;
                // Weighs characters below 128 as 1 and all others as 2. For example, 31 ASCII
                // characters followed by one other character reach 33 at index 31, so only the
                // first 31 characters are kept.
                for (int i = 0, n = s.length(); i < n; i++) {
                    if (s.charAt(i) < 128) {
                        totalCount += 1;
                    } else {
                        totalCount += 2;
                    }
                    if (totalCount > 32) {
                        CharSequence newParams = s.subSequence(0, i);
                        // setText triggers onTextChanged again on the shorter text, which is now
                        // within 32 and so passes through without cutting again.
                        mEtPassword.setText(newParams);
                        int length = mEtPassword.getText().length();
                        mEtPassword.setSelection(length);
                        break;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The keyboard's Done action runs the same validation as the Complete button and consumes
        // the event. Other actions return false and keep their default handling.
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    complete();
                    return true;
                }
                return false;
            }
        });
    }

    private void complete() {
        final String pwd = mEtPassword.getText().toString();
        // matches() checks the whole string, so the text must be 6 to 12 ASCII digits. "12345"
        // fails on length and "12a456" fails on the letter.
        if (pwd.matches("[0-9]{6,12}$")) {
            // A true result from isIsochromatic2 shows the too-easy alert and keeps the screen
            // open. The dialog's click listener does nothing, so the text stays as entered.
            if (CommonPuretownUtil.isIsochromatic2(pwd)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayAlertDialog(getString(R.string.puretown_pwd_is_to_easy),
                                getString(R.string.puretown_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                    }
                });

            } else {
                LogX.e("isIsochromatic", CommonPuretownUtil.isIsochromatic2(pwd)+"");
                Intent intent = new Intent();
                // The field is read again here rather than using pwd. Either way, the value under
                // "back_edit_password" is what the caller receives with RESULT_OK.
                intent.putExtra("back_edit_password", mEtPassword.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayAlertDialog(getString(R.string.puretown_pwd_must_be_numbers),
                            getString(R.string.puretown_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                }
            });


        }

    }

}
