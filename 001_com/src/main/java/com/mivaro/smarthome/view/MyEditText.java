package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The search field of the add-device pages: an EditText the pages treat as a button to the search. */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
