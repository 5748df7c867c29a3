/*
 * Collects two names and two phone numbers in a dialog and hands them to an OnDialogClicker3
 * listener. Each field's text watcher shows its clear icon only while the field has text, then
 * calls notifyStatus, which enables OK only when all four fields are non-empty. OK passes the four
 * strings to sureClick and Skip calls skipClick, and both then dismiss the dialog. The name fields
 * are capped by a filter that counts ASCII characters as one unit and all others as two. setText
 * empties the form and, 200 ms later, focuses the first field and opens the keyboard through
 * mHandler.
 */
package com.mivaro.kuda.wecareq2.dialog;

import android.content.Context;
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

import com.mivaro.kuda.common.dialog.WecareBaseDialog;
import com.mivaro.smarthome.R;

import java.util.Timer;
import java.util.TimerTask;

public class WecareNoSimCardAddInfoDialog extends WecareBaseDialog {
  private TextView mOkBtn;
  private TextView mSkipBtn;
  private EditText mMyName;
  private EditText mMyPhone;
  private EditText mFamilyName;
  private EditText mFamilyPhone;
  private ImageView mMyNameClear;
  private ImageView mMyPhoneClear;
  private ImageView mFamilyNameClear;
  private ImageView mFamilyPhoneClear;
  private static final int MAX_LENGTH = 10;

  /**
   * The no-argument Handler binds to the looper of the thread that creates the dialog. The timer
   * thread in setText can post to it, and showKeyboard still runs on the thread that owns the
   * views.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      showKeyboard();
    }
  };
  private OnDialogClicker3 mDialogClicker;
  private View mRootView;

  public interface OnDialogClicker3 {
    void skipClick();

    void sureClick(String myName, String myPhone, String familyName, String familyPhone);
  }

  /**
   * onClick calls the listener without a null check, so a dialog whose OK or Skip can be pressed
   * needs this constructor.
   */
  public WecareNoSimCardAddInfoDialog(Context context, int theme, OnDialogClicker3 ld) {
    this(context, theme);
    this.mDialogClicker = ld;
  }

  public WecareNoSimCardAddInfoDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wecare_dialog_no_sim_addinfo_layout);
    initViews();

    // The root view is resized after setContentView to four fifths of the base class's
    // mScreenWidth, for example 864px on a 1080px screen.
    mRootView = findViewById(R.id.dialog_root_view);
    ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
    lp.width = mScreenWidth * 4 / 5;
    mRootView.setLayoutParams(lp);
  }

  private void initViews() {
    mOkBtn = (TextView) findViewById(R.id.ok_btn);
    mSkipBtn = (TextView) findViewById(R.id.skip_btn);
    mMyName = (EditText) findViewById(R.id.my_name);
    mMyPhone = (EditText) findViewById(R.id.my_phone);
    mFamilyName = (EditText) findViewById(R.id.family_name);
    mFamilyPhone = (EditText) findViewById(R.id.family_phone);
    mMyNameClear = (ImageView) findViewById(R.id.clear_my_name);
    mMyPhoneClear = (ImageView) findViewById(R.id.clear_my_phone);
    mFamilyNameClear = (ImageView) findViewById(R.id.clear_family_name);
    mFamilyPhoneClear = (ImageView) findViewById(R.id.clear_family_phone);
    // Only the name fields get the length filter; a cap of 20 units allows 20 ASCII characters or
    // 10 others, and the phone fields get no filter here.
    setFilter(mMyName, 20);
    setFilter(mFamilyName, 20);
    mOkBtn.setOnClickListener(this);
    mSkipBtn.setOnClickListener(this);
    mMyNameClear.setOnClickListener(this);
    mMyPhoneClear.setOnClickListener(this);
    mFamilyNameClear.setOnClickListener(this);
    mFamilyPhoneClear.setOnClickListener(this);
    mMyName.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          mMyNameClear.setVisibility(View.INVISIBLE);
        } else {
          mMyNameClear.setVisibility(View.VISIBLE);
        }
        notifyStatus();
      }
    });

    mMyPhone.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          mMyPhoneClear.setVisibility(View.INVISIBLE);
        } else {
          mMyPhoneClear.setVisibility(View.VISIBLE);
        }
        notifyStatus();
      }
    });

    mFamilyName.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          mFamilyNameClear.setVisibility(View.INVISIBLE);
        } else {
          mFamilyNameClear.setVisibility(View.VISIBLE);
        }
        notifyStatus();
      }
    });

    mFamilyPhone.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          mFamilyPhoneClear.setVisibility(View.INVISIBLE);
        } else {
          mFamilyPhoneClear.setVisibility(View.VISIBLE);
        }
        notifyStatus();
      }
    });

  }

  /**
   * The views are looked up in onCreate, so call this only after the dialog has been shown. A
   * one-shot Timer fires after 200 ms, sends an empty message to mHandler and cancels itself so
   * that its thread ends.
   */
  public void setText() {
    mMyName.setText("");
    mMyPhone.setText("");
    mFamilyName.setText("");
    mFamilyPhone.setText("");
    mMyName.setSelection(mMyName.getText().toString().length());
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        mHandler.sendEmptyMessage(0);
        timer.cancel();
      }
    }, 200);
  }

  private void showKeyboard() {
    // mMyName stays null until onCreate has run, so an earlier call does nothing.
    if (mMyName != null) {
      mMyName.setFocusable(true);
      mMyName.setFocusableInTouchMode(true);
      mMyName.requestFocus();
      InputMethodManager mInputMethodManager = (InputMethodManager) mMyName.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      mInputMethodManager.showSoftInput(mMyName, 0);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok_btn:
        // The strings are passed exactly as typed, surrounding spaces included, because
        // notifyStatus only checks that each one is non-empty.
        mDialogClicker.sureClick(mMyName.getText().toString(),
            mMyPhone.getText().toString(),
            mFamilyName.getText().toString(),
            mFamilyPhone.getText().toString());
        dismiss();
        break;
      // Each clear icon empties its field, hides itself and rechecks the OK button.
      case R.id.clear_family_phone:
        mFamilyPhone.setText("");
        mFamilyPhoneClear.setVisibility(View.INVISIBLE);
        notifyStatus();
        break;
      case R.id.clear_my_name:
        mMyName.setText("");
        mMyNameClear.setVisibility(View.INVISIBLE);
        notifyStatus();
        break;
      case R.id.clear_my_phone:
        mMyPhone.setText("");
        mMyPhoneClear.setVisibility(View.INVISIBLE);
        notifyStatus();
        break;
      case R.id.clear_family_name:
        mFamilyName.setText("");
        mFamilyNameClear.setVisibility(View.INVISIBLE);
        notifyStatus();
        break;
      case R.id.skip_btn:
        mDialogClicker.skipClick();
        dismiss();
        break;
    }
  }

  private void notifyStatus() {
    // Any character, even a single space, counts as content. The OK button is only updated after a
    // field changes or a clear icon is tapped, so until then it keeps the state the layout gives
    // it.
    if (mMyName.getText().toString().length() == 0 || mMyPhone.getText().toString().length() == 0
        || mFamilyName.getText().toString().length() == 0
        || mFamilyPhone.getText().toString().length() == 0) {
      mOkBtn.setEnabled(false);
    } else {
      mOkBtn.setEnabled(true);
    }
  }

  private void setFilter(EditText mMyName2, final int maxlength) {
    // Android calls filter before each edit, with source as the new text and dest[dstart..dend) as
    // the span it replaces; the returned text is inserted in place of source.
    InputFilter inputFilter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
          int dstart, int dend) {
        // ASCII characters count as 1, all others as 2
        int dindex = 0;
        int count = 0;
        // All of dest is counted except the range dstart..dend that this edit replaces.
        while (count <= maxlength && dindex < dest.length()) {
          char c = dest.charAt(dindex++);
          if (dindex > dstart && dindex <= dend) {
            continue;
          }
          if (c < 128) {
            count = count + 1;
          } else {
            //汉字
            count = count + 2;
          }
        }
        if (count > maxlength) {
          return dest.subSequence(0, dindex - 1);
        }
        int sindex = 0;
        // Source characters are counted one at a time until the total passes maxlength; the
        // character that crosses the limit is dropped, along with everything after it. With
        // maxlength 20 and 18 units already in dest, typing "ab你" counts 19, 20 and then 22, so
        // sindex goes from 3 back to 2 and only "ab" is inserted.
        while (count <= maxlength && sindex < source.length()) {
          char c = source.charAt(sindex++);
          if (c < 128) {
            count = count + 1;
          } else {
            count = count + 2;
          }
        }
        if (count > maxlength) {
          sindex--;
        }
        return source.subSequence(0, sindex);
      }
    };
    // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
    // maxLength from the layout, no longer applies.
    mMyName2.setFilters(new InputFilter[]{inputFilter});
  }
}
