package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

/** The clear button beside an input field: a tap empties the field it was given by setOperEditText. */
public class DelImgView extends AppCompatImageView implements View.OnClickListener {

    private EditText operEditText;

    public DelImgView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOperEditText(EditText editText) {
        this.operEditText = editText;
    }

    @Override
    public void onClick(View v) {
        if (operEditText != null) {
            operEditText.setText("");
        }
    }
}
