/*
 * A read-only text control that shows a string and carries a fixed key, value, tap and type. It is
 * submittable from construction and ignores colour and default changes.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.utils.StringUtil;

@SuppressLint("ViewConstructor")
public class SwitchTextView extends BaseView {

    private TextView mEnumTv;

    /**
     * Sets only tap, leaving key, value and type null.
     */
    public SwitchTextView(Context context, String tap) {
        super(context);
        canSubmit = true;
        this.tap = tap;
        initView(context);
    }

    public SwitchTextView(Context context, String key, String value, String tap, String type) {
        super(context);
        canSubmit = true;
        this.key = key;
        this.value = value;
        this.tap = tap;
        this.type = type;
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.enum_text_layout, this, true);

        mEnumTv = findViewById(R.id.enum_tv);
    }

    /**
     * 设置显示的文字
     * @param value 参数的值
     */
    public void setText(String value) {
        // Changes only the displayed text, not the value field that getValue returns.
        mEnumTv.setText(StringUtil.getNotNullStr(value));
    }

    @Override
    public void changeColor(String colorString) {
        // do nothings
    }

    @Override
    public void setDefault(String value) {
        // do nothings
    }

}
