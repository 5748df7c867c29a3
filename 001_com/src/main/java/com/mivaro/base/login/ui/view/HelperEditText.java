/*
 * Lets a registered key listener hear delete presses from soft keyboards too. The input connection
 * given to the keyboard is wrapped, and a single-character backward delete becomes DEL key events
 * that pass through the listener before reaching the wrapped connection.
 */
package com.mivaro.base.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 *  封装EditText监听软键盘情况
 */
public class HelperEditText extends AppCompatEditText {

    private View.OnKeyListener keyListener;

    public HelperEditText(Context context) {
        super(context);
    }

    public HelperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 补充 删除键 监听
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setDeleteEventListener(OnKeyListener keyListener){
        this.keyListener = keyListener;
    }

    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 将删除操作转换为DEL按键事件，以便通知删除监听
            if (beforeLength == 1 && afterLength == 0) {
                // Only a delete of exactly one character before the cursor is converted, and it
                // returns true only if both the down and the up event are accepted. Other lengths
                // go straight through without notifying the listener.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (null != keyListener) {
                // The listener's return value is ignored, so it can observe the key but not
                // consume it; every event is still forwarded.
                keyListener.onKey(HelperEditText.this, event.getKeyCode(), event);
            }
            return super.sendKeyEvent(event);
        }
    }

}
