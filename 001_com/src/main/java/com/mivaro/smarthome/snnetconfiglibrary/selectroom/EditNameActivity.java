/*
 * Screen for typing a room name, which it returns to the caller under the back_edit_name extra
 * with RESULT_OK. onCreate first binds the views in initViews, then clickEvents wires saving, the
 * enabled state of Save, a display-width cap and the initial focus. That order matters because
 * clickEvents uses the views that initViews finds.
 */
package com.mivaro.smarthome.snnetconfiglibrary.selectroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;

public class EditNameActivity extends FindDeviceBaseActivity {
    private EditText mEtName;
    private TextView mTvSave;
    private String mName;
    private DelImgView imgDel;

    private void clickEvents() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is refused with a toast. Any non-empty text, even one made only
                // of spaces, is returned and the screen finishes.
                if(!TextUtils.isEmpty(mEtName.getText())){
                    Intent intent = new Intent();
                    intent.putExtra("back_edit_name", mEtName.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    displayToast("请输入房间名称");
                }
            }
        });

        // With no preset name, the field starts empty and Save starts grey and disabled until text
        // is typed.
        if (!TextUtils.isEmpty(mName)) {
            mEtName.setText(mName);
            imgDel.setVisibility(View.VISIBLE);
        } else {
            mEtName.setText("");
            mTvSave.setTextColor(getResources().getColor(R.color.gray));
            mTvSave.setEnabled(false);
        }

        imgDel.setOperEditText(mEtName);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save's enabled state and colour follow whether the field is empty after each
                // change.
                if(TextUtils.isEmpty(s)) {
                    mTvSave.setTextColor(getResources().getColor(R.color.gray));
                    mTvSave.setEnabled(false);
                }else{
                    mTvSave.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.app_main_color));
                }
                try {
                    CommonUtils.delEditTextEmoji(s, mEtName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // cut the text once its width exceeds 32 (ASCII counts 1, others 2)
                int width = 0;
                final int length = s.length();
                for (int i = 0; i < length; i++) {
                    char character = s.charAt(i);
                    if (character < 128) {
                        width += 1;
                    } else {
                        width += 2;
                    }
                    // Cuts the text before the character that crossed the limit. For example, 16
                    // non-ASCII characters reach 32, and the 17th makes 34 at i = 16, so the first
                    // 16 remain. setText calls this listener again, but the shorter text no longer
                    // crosses the limit, and the cursor is moved to the end.
                    if (width > 32) {
                        CharSequence tempCharSequence = s.subSequence(0, i);
                        mEtName.setText(tempCharSequence);
                        int newLength = mEtName.getText().length();
                        mEtName.setSelection(newLength);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focus is requested 300 ms after setup, and the cursor is placed after any existing
        // non-blank text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtName.requestFocus();
                if (! StringUtil.isBlank(mEtName.getText().toString())) {
                    mEtName.setSelection(mEtName.getText().toString().length());
                }
            }
        }, 300);
    }

    private void initViews() {
        displayBackBtn(this);
        setSubPageTitle("添加房间");
        mEtName = (EditText) findViewById(R.id.name_et);
        mEtName.setHint("请输入房间名称");
        mTvSave = (TextView) findViewById(R.id.btn_right_tv);
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText("保存");
        imgDel = (DelImgView) findViewById(R.id.delete_iv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBar(R.color.white);
        setContentView(R.layout.common_activity_edit_name);
        initViews();
        clickEvents();
    }
}
