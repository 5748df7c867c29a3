/*
 * Dialog that edits a name and returns it through OnDialogClicker.sureClick when OK is pressed.
 * onCreate inflates the layout, wires the views and sizes the root to four fifths of the screen
 * width, so setEditText, setHintTitle and setMaxLength work only after the dialog is created. An
 * InputFilter caps the text by weight, ASCII characters counting 1 and others 2, and
 * afterTextChanged keeps the clear icon hidden and OK disabled while the text is empty.
 * setEditText opens the soft keyboard 200 ms later through a Timer and mHandler.
 */
package com.mivaro.bluetooth.omiyafatscale.dialog;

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

public class ModifyNameDialog extends OmiyaBaseDialog implements TextWatcher {
    /**
     * Limit in wide characters; the filter gets twice this, so the default 10 allows 10 non-ASCII
     * or 20 ASCII characters.
     */
    private int maxLength = 10;

	private ImageView mClearEditIv;
	private String mHitTxt;
	private OnDialogClicker mDialogClicker;
	private View mRootView;
	private EditText mEditText;
	private TextView mTitle, mOkBtn, mCancelBtn;
	/**
	 * Bound to the constructing thread's Looper, so the Timer thread in setEditText can hand
	 * showKeyboard back to the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showKeyboard();
		}
	};

	public ModifyNameDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Use this constructor whenever OK can be pressed, since the OK click calls mDialogClicker
	 * directly.
	 */
	public ModifyNameDialog(Context context, int theme,
                            OnDialogClicker dialogClicker) {
		this(context, theme);
		mDialogClicker = dialogClicker;
	}

	private void initViews() {
		mTitle = findViewById(R.id.dialog_title_tv);
		setTitle(mContext.getResources().getString(R.string.omiya_modify_name));
		mOkBtn = findViewById(R.id.dialog_ok_tv);
		mCancelBtn = findViewById(R.id.dialog_cancel_tv);
		mEditText = findViewById(R.id.modify_name_edit);
		setFilter(mEditText, maxLength * 2);
		mEditText.addTextChangedListener(this);

		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mClearEditIv = findViewById(R.id.clear_edit_iv);
		mClearEditIv.setOnClickListener(this);

	}

	private void setFilter(EditText edit, final int maxlength) {
		InputFilter[] filters = { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
				// Weighs the text that will remain, skipping the characters in dest[dstart, dend)
				// that this edit replaces.
				int dindex = 0;
				int count = 0;
				// ASCII 字符计 1，其他字符计 2
				while (count <= maxlength && dindex < dest.length()) {
					char c = dest.charAt(dindex++);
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
					return dest.subSequence(0, dindex - 1);
				}
				int sindex = 0;
				// Adds source characters until the total passes the limit. E.g. with a limit of
				// 20, 18 ASCII characters kept and source "ab中": a gives 19, b gives 20, 中 gives
				// 22, so sindex is 3 and only "ab" is accepted.
				while (count <= maxlength && sindex < source.length()) {
					char c = source.charAt(sindex++);
					if (c < 128) {
						count = count + 1;
					} else {
						count = count + 2;
					}
				}

				// Drops the character that overflowed; one non-ASCII character typed with 19 units
				// used returns an empty sequence, rejecting it.
				if (count > maxlength) {
					return source.subSequence(0, sindex - 1);
				}
				return source.subSequence(0, sindex);
			}
		} };
		edit.setFilters(filters);
	}

	/**
	 * The view is made focusable and focused first because the input method shows only for the
	 * focused view.
	 */
	private void showKeyboard() {
		if (mEditText != null) {
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			((InputMethodManager) mEditText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

	@Override
	public void afterTextChanged(Editable s) {

		// Also runs for programmatic setText, so setEditText with non-empty text enables OK.
		if (s.length() == 0) {
			mClearEditIv.setVisibility(View.INVISIBLE);
			mOkBtn.setEnabled(false);
			mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
		} else {
			mClearEditIv.setVisibility(View.VISIBLE);
			mOkBtn.setEnabled(true);
			mOkBtn.setTextColor(mRes.getColor(R.color.fat_scale_main_color));
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_cancel_tv) {
			dismiss();
		} else if (id == R.id.dialog_ok_tv) {
			mDialogClicker.sureClick(mEditText.getText().toString());
			dismiss();
		} else if (id == R.id.clear_edit_iv) {
			mEditText.setText("");
			mClearEditIv.setVisibility(View.INVISIBLE);
			mOkBtn.setEnabled(false);
			mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.omiya_dialog_modify_name_layout);
		initViews();
		mRootView = findViewById(R.id.dialog_root_view);
		ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // E.g. a 1080-pixel-wide screen gives a root view 864 pixels wide.
        layoutParams.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams(layoutParams);
	}

	public void setEditText(String text) {
		mEditText.setText(text);
		mEditText.setSelection(mEditText.getText().toString().length());
		// Fires once after 200 ms, posts to mHandler, then cancels itself so the Timer thread
		// ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				timer.cancel();
			}
		}, 200);

	}

	public void setHintTitle(String title) {
		mEditText.setHint(title);
	}

	/**
	 * Replaces the filter at once; the new limit applies to later edits and does not trim text
	 * already present.
	 */
	public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
		setFilter(mEditText, maxLength * 2);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

}
