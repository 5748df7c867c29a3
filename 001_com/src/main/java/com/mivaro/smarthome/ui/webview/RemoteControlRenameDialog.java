/*
 * Dialog for renaming a remote control, sized to four fifths of the screen width. onCreate sets
 * the layout and binds the views, so setTitle and setEditText only work after the dialog has been
 * created. setEditText fills the box, puts the cursor at the end and, 200 ms later, opens the soft
 * keyboard through mHandler. The text watcher and the clear icon keep the OK button disabled while
 * the box is empty. OK passes the text to OnDialogClicker and closes the dialog. mInputFilter caps
 * input at 20 width units, where ASCII counts 1 and any other char counts 2.
 */
package com.mivaro.smarthome.ui.webview;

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
import com.mivaro.smarthome.view.dialog.RemoteControlBaseDialog;

public class RemoteControlRenameDialog extends RemoteControlBaseDialog implements TextWatcher {
    /**
     * Set only by the three-argument constructor; with any other constructor, OK just closes the
     * dialog.
     */
    private  OnDialogClicker mDialogClicker;
    
    private TextView mOkBtn,mCancelBtn;
    private EditText mEditText;
    private TextView mTitleTv;
    private ImageView mClearEditIv;
    private View mRootView;
    /**
     * Any message opens the keyboard; it is used only for the delayed call in setEditText.
     */
    private Handler mHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };

    /**
     * 修改名称对话框构造函数
     * @param context 上下文
     */
    public RemoteControlRenameDialog(Context context) {
        super(context);
     }
    
    public RemoteControlRenameDialog(Context context,int theme,OnDialogClicker mDialogClicker) {
        this(context, theme);
        this.mDialogClicker = mDialogClicker;
     }

    public RemoteControlRenameDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RemoteControlRenameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    /**
     * 初始化view
     */
    private void initViews(){
        mTitleTv = (TextView) findViewById(R.id.air_dialog_title_tv);
        // Must follow the title lookup above, because setTitle writes to mTitleTv.
        setTitle(mContext.getResources().getString(R.string.air_dialog_modify_title));
        mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);
        mEditText = (EditText) findViewById(R.id.air_modify_name_edit);
        // Replaces any filters set in the layout, leaving this width limit as the only one.
        mEditText.setFilters(new InputFilter[]{mInputFilter});
        mEditText.addTextChangedListener(this);
        // This dialog handles the clicks for OK, cancel and the clear icon, telling them apart by
        // view id in onClick.
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mClearEditIv = (ImageView) findViewById(R.id.air_clear_edit_iv);
        mClearEditIv.setOnClickListener(this);
    }
    
    private void showKeyboard() {
        if (mEditText != null) {
            // 设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            // 请求获得焦点
            mEditText.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mEditText
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box hides the clear icon and disables and greys out OK, so an empty name cannot
        // be confirmed.
        if(s.length() == 0){
            mClearEditIv.setVisibility(View.INVISIBLE);
            mOkBtn.setEnabled(false);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_order_bg_color));
        }else{
            mClearEditIv.setVisibility(View.VISIBLE);
            mOkBtn.setEnabled(true);
            mOkBtn.setTextColor(mRes.getColor(R.color.yzair_ok_color));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.air_dialog_cancel_tv){ 
            this.dismiss();
        }else if(id == R.id.air_dialog_ok_tv){
            if(mDialogClicker != null){
                // The text is passed exactly as typed, without trimming.
                mDialogClicker.sureClick(mEditText.getText().toString());
            }
            this.dismiss();
        }else if(id == R.id.air_clear_edit_iv){
            // setText("") also triggers afterTextChanged, which sets the same empty state again.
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
      ViewGroup.LayoutParams params = mRootView.getLayoutParams();
      // Integer math: a 1080 px screen gives 1080 * 4 / 5 = 864 px.
      params.width = mScreenWidth * 4 / 5;
      mRootView.setLayoutParams(params);
    }


    /**
     * 设置编辑框内容
     * @param msg
     */
    public void setEditText(String msg){
        mEditText.setText(msg);
        // Moves the cursor to the end of the filled-in text.
        mEditText.setSelection(mEditText.getText().toString().length());
        // 为了唤醒键盘，所以延时200ms
        mHandler.sendEmptyMessageDelayed(0, 200);
    }
    
    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        mTitleTv.setText(title);
    }
    
    /**
     * Limit in width units, not characters, so at most 10 non-ASCII chars fit.
     */
    private final int MAX_INPUT_CHAR_LEN = 20;
    // 按字节宽度限制输入长度：ASCII字符计1，其它字符计2
    public InputFilter mInputFilter = new InputFilter() {
        // Returns the part of the incoming text that fits. First it sums the widths of the
        // existing chars that are kept, then it adds incoming chars until the limit is crossed.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                            int dstart, int dend) {
            int len = 0;
            int index = 0;
            // Counts the existing text outside the replaced range, stopping as soon as the total
            // passes the limit.
            while(len <= MAX_INPUT_CHAR_LEN && index < dest.length()){
                char ch = dest.charAt(index++);
                // index has already moved past the char, so this skips chars at positions dstart
                // up to but not including dend, the range being replaced.
                if(index > dstart && index <= dend){
                    continue;
                }
                if(ch < 0x80){
                    ++len;
                }else{
                    len += 2;
                }
            }
            if(len > MAX_INPUT_CHAR_LEN ){
                return dest.subSequence(0, index<=0?1:index-1);
            }
            index = 0;
            // Adds the incoming chars one by one, stopping at the first one that pushes the total
            // over the limit.
            while(len <= MAX_INPUT_CHAR_LEN && index < source.length()){
                char ch = source.charAt(index++);
                if(ch < 0x80){
                    ++len;
                }else{
                    len += 2;
                }
            }
            if(len > MAX_INPUT_CHAR_LEN){
                // Drops the char that crossed the limit. With 19 ASCII chars kept, "x" brings the
                // total to 20 and is accepted. A CJK char brings it to 21, so index falls from 1
                // to 0 and nothing is inserted.
                --index;
            }
            return source.subSequence(0, index<0?0:index);
        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
