/*
 * Single-input dialog built on the edittext_dialog layout, with an EditText and clear button, an
 * optional title and warning text, and up to six action buttons. onCreate inflates the layout,
 * sizes the window to rate times the screen width and wires the clear button. Every setter then
 * looks up its view by id on each call, so setters need the dialog created first, for example
 * after show(), while setRate must come before creation to have an effect. Button setters show
 * their button only when given a listener and dismiss after the callback. The positive button is
 * the exception: it follows isDefaultClickDismissDialog and hands the current input to its
 * listener as the view's tag. setPositiveButtonStatus and setEditTextStatus add watchers that keep
 * the OK button and clear icon in step with the text.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 单输入框的对话框
 */
public class EditTextDialog extends Dialog {
    /** 对话框宽度占屏幕宽度的比例 */
    private float rate = 0.9f;

    /**
     * 实现Dialog中按钮触发事件后，默认消失功能
     */
    private boolean isDefaultClickDismissDialog = true;

    /**
     * EditTextDialog
     * @param context 上下文
     */
    public EditTextDialog(Context context) {
        // Uses the selector_dialog style when no theme is given.
        this(context, R.style.selector_dialog);
    }

    /**
     * EditTextDialog
     * @param context 上下文
     * @param theme   样式
     */
    public EditTextDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 获取输入框EditText的值
     * @return String 值
     */
    public String getEtText() {
        // Returns a snapshot of the current text; later typing doesn't change the returned String.
        return ((EditText) findViewById(R.id.message)).getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext_dialog);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // Width is screen width times rate, truncated: with the default 0.9 on a 1080 px display,
        // p.width is 972. The height is left as it was.
        p.width = (int) (display.getWidth() * rate);
        getWindow().setAttributes(p);   // 设置生效

        //实现清除输入框文本功能
        Button clearEt = (Button) findViewById(R.id.clearedittext);
        // The clear button empties the field; with setEditTextStatus active, that empty text then
        // hides and disables the clear button.
        clearEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText) findViewById(R.id.message)).setText("");
            }
        });
    }
    
    /**
     * 输入框下的警告文字
     * @param alertMsg 警告文字
     */
    public void setAlertText(String alertMsg) {
        ((TextView) findViewById(R.id.alert_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.alert_tv)).setText(alertMsg);
    }

    /**
     * 设置底部按钮
     * @param text     文本内容
     * @param mBottomListener 监听
     */
    public void setBottomButton(CharSequence text, final View.OnClickListener mBottomListener) {
        // A null listener leaves the bottom button as the layout defines it, so passing null skips
        // it.
        if (mBottomListener != null) {
            Button button = (Button) findViewById(R.id.list_bottom_btn);
            button.setVisibility(View.VISIBLE);
            button.setSingleLine(true);
            button.setText(text);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caller's handler runs first, then the dialog always closes;
                    // isDefaultClickDismissDialog doesn't apply to this button.
                    mBottomListener.onClick(view);
                    dismiss();
                }
            });
        }
    }


    /**
     * Sets the clear text icon.
     * @param visible the new clear text icon visibility
     */
    public void setClearTextIconVisibility(boolean visible) {

        // INVISIBLE hides the button but keeps its layout space, and the enabled state is switched
        // along with visibility.
        if (visible) {
            ((Button) findViewById(R.id.clearedittext)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.clearedittext)).setEnabled(true);
        } else {
            ((Button) findViewById(R.id.clearedittext)).setVisibility(View.INVISIBLE);
            ((Button) findViewById(R.id.clearedittext)).setEnabled(false);
        }
    }

    /**
     * 设置点击确定是否默认关闭Dialog
     * @param ifDefaultClickDismissDialog true 默认关闭 false 不关闭
     */
    public void setDefaultClickDismissDialog(boolean ifDefaultClickDismissDialog) {
        // Read only inside the positive button's click handler, so it can be changed at any point
        // before that click.
        isDefaultClickDismissDialog = ifDefaultClickDismissDialog;
    }

    /**
     * 设置编辑框中内容显示颜色
     * @param color 颜色
     */
    public void setEditTextColor(String color) {
        ((EditText) findViewById(R.id.message)).setTextColor(Color.parseColor(color));
    }
    /**
     * 设置编辑框hint颜色
     * @param hinterlinear 颜色
     */
    public void setEditTextHintColor(String hinterlinear) {
        ((EditText) findViewById(R.id.message)).setHintTextColor(Color.parseColor(hinterlinear));
    }

    /**
     * 设置编辑框中内容字体大小
     * @param size 字体大小
     */
    public void setEditTextSize(float size) {
        ((EditText) findViewById(R.id.message)).setTextSize(size);
    }

    /**
     * 设置编辑框文本改变联动状态
     */
    public void setEditTextStatus() {
        ((EditText) findViewById(R.id.message)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int before) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Empty text, including after the clear button runs, hides the clear icon, and any
                // character shows it. Each call of setEditTextStatus adds one more watcher.
                if (TextUtils.isEmpty(text)) {
                    setClearTextIconVisibility(false);
                } else {
                    setClearTextIconVisibility(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置编辑框的正文
     * @param message 文本内容
     */
    public void setEtText(CharSequence message) {
        ((EditText) findViewById(R.id.message)).setText(message);
        ((EditText) findViewById(R.id.message)).setSelection(((EditText) findViewById(R.id.message)).getText().length());
    }

    /**
     * 设置编辑框的hint
     * @param hint 文本内容
     */
    public void setHint(CharSequence hint) {
        // Null or empty hints are ignored, leaving any hint the layout sets.
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        ((EditText) findViewById(R.id.message)).setHint(hint);
    }

    /**
     * 设置输入框最大字符数
     * @param length 数量
     */
    public void setMaxInputLength(int length) {
        // 0 counts as no limit and leaves the filters alone. Otherwise the new array replaces
        // every existing filter, including one set by setMaxInputLengthFilter; e.g. length 20
        // stops input at 20 characters.
        if (0 == length) {
            return;
        }
        ((EditText) findViewById(R.id.message)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * @param ipFilter filter
     */
    public void setMaxInputLengthFilter(InputFilter ipFilter) {
        ((EditText) findViewById(R.id.message)).setFilters(new InputFilter[]{ipFilter});
    }

    /**
     * 设置编辑框的内容
     * @param message 内容
     */
    public void setMessage(CharSequence message) {
        ((EditText) findViewById(R.id.message)).setText(message);
        ((EditText) findViewById(R.id.message)).setSelection(message.length() < 8 ? message.length() : 8);
    }

    /**
     * 设置中间按钮
     * @param text     内容
     * @param mMidListener 监听
     */
    public void setMidButton(CharSequence text, final View.OnClickListener mMidListener) {
        // A null listener leaves the middle button untouched; otherwise the button is shown and
        // closes the dialog after the handler runs.
        if (mMidListener != null) {
            Button button = (Button) findViewById(R.id.list_mid_btn);
            button.setVisibility(View.VISIBLE);
            button.setSingleLine(true);
            button.setText(text);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMidListener.onClick(view);
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置取消按钮
     * @param text     内容
     * @param mNegativeListener 监听
     */
    public void setNegativeButton(CharSequence text, final View.OnClickListener mNegativeListener) {
        // Showing the cancel button also shows the vertical divider; call this before
        // setPositiveButton, which checks the cancel button's visibility.
        if (mNegativeListener != null) {
            Button button = (Button) findViewById(R.id.button2);
            findViewById(R.id.dialog_vertical_line).setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            button.setSingleLine(true);
            button.setText(text);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNegativeListener.onClick(view);
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置取消按钮文字颜色
     * @param textColor   颜色
     */
    public void setNegativeButtonTextColor(String textColor) {
        ((Button) findViewById(R.id.button2)).setTextColor(Color.parseColor(textColor));
    }

    /**
     * 设置取消按钮文字大小
     * @param textSize 文字大小
     */
    public void setNegativeButtonTextSize(float textSize) {
        ((Button) findViewById(R.id.button2)).setTextSize(textSize);
    }

    /**
     * 设置确定按钮内容
     * @param text     内容
     * @param mPositiveListener 监听
     */
    public void setPositiveButton(CharSequence text, final View.OnClickListener mPositiveListener) {
        if (mPositiveListener != null) {
            Button button = (Button) findViewById(R.id.button1);
            // Order matters: if the cancel button is still GONE at this point, the divider is
            // hidden and OK gets the centered background. A later setNegativeButton shows the
            // cancel button and divider again, but OK keeps that background.
            if (findViewById(R.id.button2).getVisibility() == View.GONE) {
                findViewById(R.id.dialog_vertical_line).setVisibility(View.GONE);
                button.setBackgroundResource(R.drawable.dialog_down_btn_selector); //居中
            }
            button.setVisibility(View.VISIBLE);
            button.setSingleLine(true);
            button.setText(text);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current Editable is put in the clicked view's tag, so the listener can
                    // read the input through view.getTag() without holding the dialog.
                    view.setTag(((EditText) findViewById(R.id.message)).getText());
                    mPositiveListener.onClick(view);
                    // Only this button follows setDefaultClickDismissDialog; with false the dialog
                    // stays open after the handler.
                    if (isDefaultClickDismissDialog) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * 根据输入内容设置确定按钮的状态
     */
    public void setPositiveButtonStatus(final Context ctx) {
        ((EditText) findViewById(R.id.message)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int before) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Empty text disables OK and colors it with no_connect_text_color, while any text
                // re-enables it with air_mode_txt_color. The watcher fires only on later edits, so
                // the button's state isn't set when this method is called.
                if (TextUtils.isEmpty(text)) {
                    findViewById(R.id.button1).setEnabled(false);
                    ((Button) findViewById(R.id.button1)).setTextColor(ctx.getResources().getColor(R.color.no_connect_text_color));
                } else {
                    findViewById(R.id.button1).setEnabled(true);
                    ((Button) findViewById(R.id.button1)).setTextColor(ctx.getResources().getColor(R.color.air_mode_txt_color));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置确定按钮字体颜色
     * @param textColor 颜色
     */
    public void setPositiveButtonTextColor(String textColor) {
        ((Button) findViewById(R.id.button1)).setTextColor(Color.parseColor(textColor));
    }

    /**
     * 设置确定按钮文字大小
     * @param textSize 文字大小
     */
    public void setPositiveButtonTextSize(float textSize) {
        ((Button) findViewById(R.id.button1)).setTextSize(textSize);
    }

    /**
     * Sets the rate.
     * @param rate the new rate
     */
    public void setRate(float rate) {
        // Read only in onCreate, so a change after the dialog is created doesn't resize the
        // window.
        this.rate = rate;
    }

    /**
     * 设置标题
     * @param title 内容
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tips_one)).setText(title);
    }

    /**
     * 设置标题内容颜色
     * @param textColor 颜色
     */
    public void setTitleColor(String textColor) {
        ((TextView) findViewById(R.id.tips_one)).setTextColor(Color.parseColor(textColor));
    }

    /**
     * 设置标题内容大小
     * @param textSize 文字大小
     */
    public void setTitleSize(float textSize) {
        ((TextView) findViewById(R.id.tips_one)).setTextSize(textSize);
    }

    /**
     * 设置标题字体样式
     * @param typeface 字体
     */
    public void setTitleStyle(Typeface typeface) {
        ((TextView) findViewById(R.id.tips_one)).setTypeface(typeface);
    }

    /**
     * 设置顶端按钮，并隐藏内容区和按钮区
     * @param text     内容
     * @param mTopListener 监听
     */
    public void setTopButton(CharSequence text, final View.OnClickListener mTopListener) {
        ((LinearLayout) findViewById(R.id.contentPanel)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.buttonPanel)).setVisibility(View.GONE);

        // The content and button panels are hidden before this check, so they stay hidden even
        // when the listener is null.
        if (mTopListener != null) {
            Button button = (Button) findViewById(R.id.list_top_btn);
            button.setVisibility(View.VISIBLE);
            button.setSingleLine(true);
            button.setText(text);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the other list buttons, it closes the dialog after the handler,
                    // whatever isDefaultClickDismissDialog holds.
                    mTopListener.onClick(view);
                    dismiss();
                }
            });
        }
    }
}
