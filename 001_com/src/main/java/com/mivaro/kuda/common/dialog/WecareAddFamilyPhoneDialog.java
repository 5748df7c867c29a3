/*
 * Shows a dialog with a nickname field and a phone field, each with a clear icon, and hands both
 * strings to an OnDialogClicker2 when OK is pressed. onCreate inflates the layout and sizes it,
 * and initViews wires the click and text listeners. Every text change or clear calls notifyStatus,
 * so OK is enabled only while both fields hold text. setNickName and setPhone prefill the fields
 * and then raise the soft keyboard after a short delay through a Handler. The nickname field also
 * gets an input filter that caps its weighted length at 20.
 */
package com.mivaro.kuda.common.dialog;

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

import com.mivaro.smarthome.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class WecareAddFamilyPhoneDialog extends WecareBaseDialog {
    private static final int MAX_LENGTH = 10;

    private View mRootView;
    private TextView mOkBtn , mCancelBtn;
    private EditText mModifyNikeName ,mModifyPhone;
    private ImageView mNickNameClear , mPhoneClear;
    private OnDialogClicker2 mDialogClicker;
    /**
     * Only this constructor sets mDialogClicker, which the OK branch of onClick calls.
     */
    public WecareAddFamilyPhoneDialog(Context context, int theme,OnDialogClicker2 dialogClicker) {
        this(context, theme);
        mDialogClicker = dialogClicker;
    }

    public WecareAddFamilyPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * initViews must run after setContentView, because findViewById searches the layout that was
     * just inflated. The root view is then set to four fifths of the screen width taken from the
     * base class; for example, a screen 1080 px wide gives a width of 864 px.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wecare_dialog_family_phone_layout);

        initViews();

        mRootView = findViewById( R.id.dialog_root_view );
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams( params );

    }

    /**
     * setFilter limits the nickname field to 20 length units, while the phone field gets no filter
     * here.
     */
    private void initViews() {
        mOkBtn = (TextView) findViewById( R.id.dialog_ok );
        mCancelBtn = (TextView) findViewById( R.id.dialog_cancel );

        mModifyNikeName = (EditText) findViewById( R.id.modify_nick_name );
        setFilter(mModifyNikeName, 20);
        mNickNameClear = (ImageView) findViewById(R.id.clear_nick_name);

        mModifyPhone = (EditText) findViewById( R.id.modify_family_phone);
        mPhoneClear = (ImageView) findViewById(R.id.clear_family_phone);

        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mNickNameClear.setOnClickListener(this);
        mPhoneClear.setOnClickListener(this);
        mModifyNikeName.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is made invisible rather than gone, so it keeps its space in the
                // layout.
                if( s.length() == 0 ){
                    mNickNameClear.setVisibility(View.INVISIBLE);
                }else{
                    mNickNameClear.setVisibility(View.VISIBLE);
                }
                notifyStatus();
            }
        } );

        mModifyPhone.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if( s.length() == 0 ){
                    mPhoneClear.setVisibility(View.INVISIBLE);
                }else{
                    mPhoneClear.setVisibility(View.VISIBLE);
                }
                notifyStatus();
            }
        } );
    }

    public interface OnDialogClicker2 {
        void sureClick(String name, String number);
    }

    /**
     * Call this only after the dialog is created, because the fields are found in initViews. A
     * Timer runs its task on its own thread, so the task only posts to mHandler, which shows the
     * keyboard 200 ms later. The task cancels the timer so that the timer's thread ends.
     */
    public void setNickName(String name) {
        mModifyNikeName.setText(name);
        mModifyNikeName.setSelection(mModifyNikeName.getText().toString().length());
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
     * Follows the same steps as setNickName, and the keyboard again opens on the nickname field,
     * because showKeyboard always focuses that field.
     */
    public void setPhone(String phoneNumber){
        mModifyPhone.setText(phoneNumber);
        mModifyPhone.setSelection(mModifyPhone.getText().toString().length());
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
     * The Handler is built without a Looper argument, so it binds to the Looper of the thread that
     * constructs the dialog. Every message it receives, whatever its what code, triggers
     * showKeyboard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };

    /**
     * The field is made focusable in touch mode and asked for focus before the keyboard is
     * requested, so the soft input goes to this field.
     */
    private void showKeyboard() {
        if( mModifyNikeName != null ){
            mModifyNikeName.setFocusable( true );
            mModifyNikeName.setFocusableInTouchMode( true );
            mModifyNikeName.requestFocus();
            final InputMethodManager inputManager = (InputMethodManager) mModifyNikeName.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput( mModifyNikeName, 0 );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_nick_name:
                // setText also fires the text watcher, which already hides the icon and calls
                // notifyStatus; the direct calls below repeat those steps.
                mModifyNikeName.setText( "" );
                mNickNameClear.setVisibility(View.INVISIBLE);
                notifyStatus();
                break;
            case R.id.clear_family_phone:
                mModifyPhone.setText( "" );
                mPhoneClear.setVisibility(View.INVISIBLE);
                notifyStatus();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
            // Passes both strings untrimmed and then dismisses. This branch runs only when
            // notifyStatus has enabled OK, which means both fields are non-empty.
            case R.id.dialog_ok:
                mDialogClicker.sureClick(mModifyNikeName.getText().toString(), mModifyPhone.getText().toString());
                dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * The text colour of OK changes together with its enabled state, so the button looks different
     * when it cannot be pressed.
     */
    private void notifyStatus() {
        if (mModifyNikeName.getText().toString().length() == 0
                || mModifyPhone.getText().toString().length() == 0) {
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor( R.color.yzair_order_bg_color));
        } else {
            mOkBtn.setEnabled(true);
            mOkBtn.setTextColor(mRes.getColor( R.color.color_18B4ED));
        }
    }

    /**
     * The filter returns the prefix of source that still fits in the limit. start and end are not
     * used, so the whole source is measured from index 0.
     */
    private void setFilter(EditText editText, final int maxlength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // ASCII characters count as 1, all others as 2
                int byteLen = 0;
                int charIndex = 0;
                // All of dest is counted except the range dstart..dend that the input replaces.
                while (byteLen <= maxlength && charIndex < dest.length()) {
                    if (charIndex >= dstart && charIndex < dend) {
                        charIndex++;
                        continue;
                    }
                    if (dest.charAt(charIndex++) < 128) {
                        byteLen++;

                    } else {
                        byteLen += 2;
                    }
                }
                // 判断是否超过长度
                if (byteLen > maxlength) {
                    return dest.subSequence(0, charIndex - 1);
                }
                charIndex = 0;
                // Worked example with maxlength 20: dest "abc" counts 3. Inserting ten non-ASCII
                // characters adds 2 for each one. The ninth character brings the count to 21 and
                // ends the loop with charIndex 9, so source.subSequence(0, 8) keeps eight
                // characters, for a total of 19.
                while (byteLen <= maxlength && charIndex < source.length()) {
                    if (source.charAt(charIndex++) < 128) {
                        byteLen++;

                    } else {
                        byteLen += 2;
                    }
                }
                if (byteLen > maxlength) {
                    return source.subSequence(0, charIndex - 1);
                }
                // Everything fits, so the whole source is returned.
                return source.subSequence(0, charIndex);
            }
        };

        editText.setFilters(filters);

    }

}
