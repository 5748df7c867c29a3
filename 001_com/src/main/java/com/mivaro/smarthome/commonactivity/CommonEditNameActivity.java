/*
 * Lets the user edit one name and returns it to the caller as the "back_edit_name" extra with
 * RESULT_OK. onCreate reads the extras first, then binds the views, then wires the listeners,
 * because each step uses fields set by the one before it. Whether blank input may be saved depends
 * on the isSaveNull flag. That flag drives both the save click and the enabled state of the save
 * button. A text watcher passes each edit to CommonUtils.delEditTextEmoji and cuts the text at a
 * weighted length of 32.
 */
package com.mivaro.smarthome.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.snbasecommonlibrary.R;

@Route(path = "/snbasecommonlibrary/commonactivity/CommonEditNameActivity")
public class CommonEditNameActivity extends SnBaseActivity {
    private EditText mEtName;
    private TextView mTvSave;
    private String mTitle;
    private String mName;
    private String mHint;
    private DelImgView imgDel;
    private boolean isSaveNull;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.common_activity_edit_name);
        // This order is required: initViews reads mTitle and mHint, and clickEvents uses the views
        // and mName, so swapping these calls would leave nulls in use.
        getIntentData();
        initViews();
        clickEvents();
    }



    private void clickEvents() {

        mTvSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The returned text is never trimmed. With isSaveNull true, any text is returned
                // as typed, including text that is only spaces, and an empty field returns "".
                // With isSaveNull false, empty or whitespace-only text shows mHint as a toast and
                // the screen stays open.
                if (!TextUtils.isEmpty(mEtName.getText())) {
                    if(isSaveNull){
                        Intent intent_save = new Intent();
                        intent_save.putExtra("back_edit_name", mEtName.getText().toString());
                        setResult(RESULT_OK, intent_save);
                        finish();
                    }else{
                        if (!TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                            Intent intent_save = new Intent();
                            intent_save.putExtra("back_edit_name", mEtName.getText().toString());
                            CommonEditNameActivity.this.setResult(RESULT_OK, intent_save);
                            CommonEditNameActivity.this.finish();
                        } else {
                            displayToast(mHint);
                        }
                    }

                } else {
                    if(isSaveNull){
                        Intent intent_save = new Intent();
                        intent_save.putExtra("back_edit_name", "");
                        setResult(RESULT_OK, intent_save);
                        finish();
                    }else{
                        displayToast(mHint);
                    }
                }
            }
        });
        // The initial text is set before the watcher below is attached. So it does not pass
        // through the emoji or length checks until the user edits it. It also does not change the
        // button here: only an empty name with isSaveNull false starts the button grey and
        // disabled.
        if (!TextUtils.isEmpty(mName)) {
            mEtName.setText(mName);
            imgDel.setVisibility(View.VISIBLE);
        } else {
            mEtName.setText("");
            if (!isSaveNull) {
                mTvSave.setTextColor(getResources().getColor(R.color.gray));
                mTvSave.setEnabled(false);
            }
        }
        imgDel.setOperEditText(mEtName);
        mEtName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    if(isSaveNull){
                        mTvSave.setEnabled(true);
                        mTvSave.setTextColor(getResources().getColor(R.color.app_main_color));
                    }else{
                        // 置灰
                        mTvSave.setTextColor(getResources().getColor(R.color.gray));
                        mTvSave.setEnabled(false);
                    }
                } else {
                    mTvSave.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.app_main_color));
                }
                // A failure inside delEditTextEmoji is only logged, so the length limit below
                // still runs.
                try {
                    CommonUtils.delEditTextEmoji(s,mEtName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ASCII 计 1，其余字符计 2，超过 32 时截断
                int len = 0;
                // Example: 16 non-ASCII characters weigh 32 and are kept. A 17th, at index 16,
                // raises the weight to 34, so the text becomes subSequence(0, 16). With 31 ASCII
                // characters followed by one non-ASCII character, the weight reaches 33 at index
                // 31, so 31 characters remain. A character outside the BMP is two Java chars and
                // so weighs 4.
                for (int i = 0; i < s.length(); i++) {
                    final char c = s.charAt(i);
                    if (c < 128) {
                        len++;
                    } else {
                        len += 2;
                    }
                    if (len > 32) {

                        // The character that overflowed and everything after it are dropped, so a
                        // long paste keeps only its prefix that fits. setText fires this watcher
                        // again with the shorter text, which fits, so the loop ends there. The
                        // cursor is then moved to the end.
                        CharSequence newText = s.subSequence(0, i);
                        mEtName.setText(newText);

                        Editable editable = mEtName.getText();
                        int newLen = editable.length();
                        mEtName.setSelection(newLen);
                        break;
                    }

                }

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // The Handler is built on the main thread in onCreate, so this runs there 300 ms later.
        // The cursor is moved to the end only when the field holds non-blank text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtName.requestFocus();
                if (!StringUtil.isBlank(mEtName.getText().toString())) {
                    mEtName.setSelection(mEtName.getText().toString().length());
                }
            }
        }, 300);
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Absent extras leave mName and mTitle null. The hint falls back to a fixed message,
            // and isSaveNull defaults to false.
            mName = intent.getStringExtra("name");
            mTitle = intent.getStringExtra("title");
            mHint = intent.getStringExtra("hint");
            if (TextUtils.isEmpty(mHint)) {
                mHint = "名称不能为空！";
            }
            isSaveNull = intent.getBooleanExtra("isSaveNull",false);
        }
    }

    private void initViews() {
        displayBackBtn(this);
        setSubPageTitle(mTitle);
        mEtName = (EditText) findViewById(R.id.name_et);
        // The same text serves as the field's placeholder and as the toast shown when saving is
        // refused.
        mEtName.setHint(mHint);
        mTvSave = (TextView) findViewById(R.id.btn_right_tv);
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText("保存");
        imgDel = (DelImgView) findViewById(R.id.delete_iv);
    }
}
