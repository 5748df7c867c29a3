package com.mivaro.base.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The SMS code field: digits only, six at most; it reports each change and the complete code. */
public class VerifyEditText extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    public interface inputTextListener {
        void inputNow(String input);
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText view, String input);
    }

    private inputTextListener textListener;
    private inputCompleteListener completeListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (textListener != null) {
                    textListener.inputNow(input);
                }
                if (input.length() == CODE_LENGTH && completeListener != null) {
                    completeListener.inputComplete(VerifyEditText.this, input);
                }
            }
        });
    }

    public void setInputTextListener(inputTextListener listener) {
        textListener = listener;
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        completeListener = listener;
    }

    public void clearContent() {
        setText("");
    }
}
