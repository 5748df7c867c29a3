/*
 * Dialog for entering a new name of at most 15 characters. onCreate inflates the layout, wires the
 * views and sets the root to four fifths of the screen width. setEditText then fills the field
 * and, after a 200 ms timer, posts to a Handler that focuses the field and opens the soft
 * keyboard. The TextWatcher callbacks apply the length limit and switch the clear icon and OK
 * button between their empty and non-empty looks, and OK passes the text to the OnDialogClicker
 * before dismissing.
 */
package com.mivaro.smartclient.yair.virtual.model46.dialog;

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
import android.widget.Toast;

import com.mivaro.smartclient.yair.virtual.model46.R;

import java.util.Timer;
import java.util.TimerTask;

public class VAirModifyNameDialog extends VAirBaseDialog implements TextWatcher{
	private OnDialogClicker mDialogClicker;
	private TextView mOkBtn;
	private TextView mCancelBtn;
	
	private EditText mEditText;
	private ImageView mClearEditIv;
	
	private String mTitle;
	private TextView mTitleTv;
	private View mRootView;
	
	/**
	 * Reference to the text as seen in beforeTextChanged; afterTextChanged reads its length for
	 * the limit check.
	 */
	private CharSequence temp;//监听前的文本
	private CharSequence orignalName;//备份前的文本
	/**
	 * Selection bounds captured at the start of afterTextChanged and used to cut the overflowing
	 * character.
	 */
	private int editStart;//光标开始位置
	private int editEnd;//光标结束位置
	private final static int MAX_LENGTH = 15;

	protected VAirModifyNameDialog(Context context, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public VAirModifyNameDialog(Context context) {
		super(context);
	}
	
	/**
	 * The clicker must be set here before OK is pressed, because onClick calls it without a null
	 * check.
	 */
	public VAirModifyNameDialog(Context context, int theme, OnDialogClicker dialogClicker){
		this(context,theme);
		mDialogClicker = dialogClicker;
	}
	
	public VAirModifyNameDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_dialog_modify_name_layout);
		initViews();
		mRootView = findViewById(R.id.air_dialog_root_view);
		ViewGroup.LayoutParams params = mRootView.getLayoutParams();
		// Integer arithmetic: a 1080-pixel screen gives 1080*4 = 4320, then 4320/5 = 864 pixels.
		params.width = (int) (mScreenWidth * 4/5);
		mRootView.setLayoutParams(params);
	}

	/**
	 * 初始化Views
	 */
	private void initViews(){
		mTitleTv = (TextView) findViewById(R.id.air_dialog_title_tv);
		setTitle(this.mContext.getResources().getString(R.string.air_dialog_modify_title));
		mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
		mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);
		mEditText = (EditText) findViewById(R.id.air_modify_name_edit);
		mEditText.addTextChangedListener(this);
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mClearEditIv = (ImageView) findViewById(R.id.vair_clear_edit_iv);
		mClearEditIv.setOnClickListener(this);
	}
	
	public void setTitle(String title){
		mTitleTv.setText(title);
	}
	
	/**
	 * Call only after the dialog has been created, since mEditText is looked up in onCreate; the
	 * cursor is placed at the end of the new text.
	 */
	public void setEditText(String defaultName){
		mEditText.setText(defaultName);
		mEditText.setSelection(mEditText.getText().toString().length());
		//放到主线程中去执行，使得弹出框完成弹出的动作后再执行
		final Timer timer = new Timer();
		// The TimerTask runs once on the timer's background thread, so it only sends a message;
		// cancel then ends that thread.
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				timer.cancel();
			}
		}, 200);
	}
	
	private void showKeyboard(){
		if (mEditText!=null) {
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager)mEditText.
			        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mEditText, 0);
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the dialog, and any
	 * message, whatever its what, opens the keyboard.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showKeyboard();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.air_dialog_cancel_tv:
			dismiss();
			break;
		case R.id.air_dialog_ok_tv:
			mDialogClicker.sureClick(mEditText.getText().toString());
			dismiss();
			break;
		// Clears the field and applies the same settings as the empty branch of afterTextChanged:
		// hidden icon, disabled OK, dimmed color.
		case R.id.vair_clear_edit_iv:
			mEditText.setText("");
			mClearEditIv.setVisibility(View.INVISIBLE);
			mOkBtn.setEnabled(false);
			mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both fields keep the pre-edit text; the length check below relies on this running before
	 * each change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		temp = s;
		orignalName = s;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		editStart = mEditText.getSelectionStart();
		editEnd = mEditText.getSelectionEnd();

		// Over the limit, a toast warns and the range from editStart-1 to editEnd is deleted,
		// which with a collapsed cursor is the single character just before it; the trimmed text
		// is then written back.
		if (temp.length() > MAX_LENGTH) {
			Toast.makeText(mContext,"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
			s.delete(editStart-1, editEnd);
			int tempSelection = editStart;
			mEditText.setText(s);
			mEditText.setSelection(tempSelection);
		}
		// Empty text hides the clear icon and disables OK in the dimmed color; any other text
		// shows the icon and enables OK in the OK color.
		if (s.length()==0) {
			mClearEditIv.setVisibility(View.INVISIBLE);
			mOkBtn.setEnabled(false);
			mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
		}else{
			mClearEditIv.setVisibility(View.VISIBLE);
			mOkBtn.setEnabled(true);
			mOkBtn.setTextColor(mRes.getColor(R.color.yzair_ok_color));
		}
	}
}
