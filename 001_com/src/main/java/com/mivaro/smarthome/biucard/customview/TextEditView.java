/*
 * A titled single-line row for entering a name. The constructor stores the title and the inherited
 * key, tap and type fields, inflates the row layout into itself, then attaches a length limit to
 * the edit field found there. The limit is an InputFilter that caps the field at 10 UTF-16 units;
 * it is installed by the watcher's constructor, and the watcher itself sets the inherited
 * canSubmit and isEdit flags on each text change. getValue reads the field back, while setDefault
 * and setValue write to it.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

/**
 * 名称的输入框
 */
@SuppressLint("ViewConstructor")
public class TextEditView extends BaseView {
    private Context mContext;
    private EditText mNameEt;
    private String mTitle;

    public TextEditView(Context context, String title, String key, String tap, String type) {
        super(context);
        mContext = context;
        mTitle = title;

        this.key = key;
        this.tap = tap;
        this.type = type;
        // initView must run first, because setEditLimit does nothing while the edit field has not
        // yet been found in the inflated layout.
        init();
    }

    private void init() {
        initView();
        setEditLimit();
    }

    private void initView() {
        setBackgroundResource(R.drawable.custom_view_white_bg);
        LayoutInflater.from(mContext).inflate(R.layout.text_edit_layout, this, true);
        TextView title = (TextView) findViewById(R.id.name_edit_title);
        title.setText(StringUtil.getNotNullStr(mTitle));
        mNameEt = (EditText) findViewById(R.id.name_et);
    }

    private void setEditLimit() {
        if (mNameEt != null) {
            // The watcher's constructor replaces the field's whole filter array with the 10-unit
            // filter, so any filters declared on the field in the layout are dropped.
            mNameEt.addTextChangedListener(new MaxLengthWatcher(10, mNameEt));
        }
    }

    /**
     * Returns an empty string instead of null when the edit field is missing, so callers of
     * getValue always get a string.
     */
    private String getNameText() {
        if (mNameEt != null) {
            return StringUtil.getNotNullStrSp(mNameEt.getText().toString());
        }
        return "";
    }

    private void setNameText(String text) {
        // Text rejected by StringUtil.isNotBlankSp leaves the field unchanged rather than clearing
        // it.
        if (mNameEt != null && StringUtil.isNotBlankSp(text)) {
            mNameEt.setText(text);
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return getNameText();
    }

    @Override
    public void setDefault(String value) {
        setNameText(value);
    }

    @Override
    public void setValue(String value) {
        // The base class receives the value before the field is updated. setText also runs the
        // length filter and fires MaxLengthWatcher, so a value set from code marks isEdit too.
        super.setValue(value);
        setNameText(value);
    }

    @Override
    public void changeColor(String colorValue) {

    }

    /**
     * 设置EditText最大输入字符
     */
    public class MaxLengthWatcher implements TextWatcher {

        public MaxLengthWatcher(int maxLen, EditText editText) {
            editText.setFilters(new InputFilter[]{new MaxLengthTextFilter(maxLen)});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // canSubmit follows whether the field is non-empty after each change; isEdit is set on
            // any change and is never cleared here.
            canSubmit = (s != null && s.length() > 0);
            isEdit = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 限制已有内容与新输入内容的总字符数
     */
    public static class MaxLengthTextFilter implements InputFilter {
        private int maxLen;

        public MaxLengthTextFilter(int maxLen) {
            this.maxLen = maxLen;
        }

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            int length1 = 0;
            int i = 0;
            int j = 0;
            // Counts the existing characters the edit keeps, in UTF-16 units, stopping at maxLen + 1.
            while ((length1 <= maxLen) && dest != null && i < dest.length() - (dend - dstart)) {
                length1++;
                i++;
            }
            j = i;
            // When the kept text alone is longer than maxLen, the user sees the limit message and
            // the first maxLen characters of the existing text are returned as the replacement.
            if (length1 > maxLen) {
                ToastUtil.showToastCenter("最多输入10个字", Toast.LENGTH_SHORT);
                j--;
                return dest.subSequence(0, j);
            }

            // 继续累计已有内容的长度
            i = 0;
            // Adds the incoming characters to the kept count, again stopping once the count passes
            // maxLen. Example with maxLen 10: 8 kept characters and a pasted "abcd" stop at
            // length1 = 11 with i = 3, so j becomes 2 and only "ab" is inserted, for 10 in total.
            while ((length1 <= maxLen) && source != null && i < source.length()) {
                length1++;
                i++;
            }
            j = i;
            // If the kept text is exactly maxLen long, the first incoming character already pushes
            // the count to maxLen + 1, so j drops to 0 and nothing is inserted.
            if (length1 > maxLen) {
                ToastUtil.showToastCenter("最多输入10个字", Toast.LENGTH_SHORT);
                j--;
            }
            // Deletions arrive with an empty source, so the loop adds nothing, and the empty
            // replacement lets the deletion go through.
            return (source != null) ? source.subSequence(0, j) : "";
        }
    }
}
