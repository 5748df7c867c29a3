/*
 * Shows an editor prefilled with the nickname from the launching intent's "nickName" extra and
 * returns an edited name to the caller. onCreate reads the extra before building views, because
 * initViews uses it to prefill the field and to show the delete view. The save button trims the
 * text and rejects an empty name. An unchanged name just closes the screen. A name whose weighted
 * length is over 20 is rejected, and any other name is returned with RESULT_OK under the same
 * "nickName" key. A text watcher keeps the save button enabled only while the field is non-empty,
 * and strips emoji on every change.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.view.DelImgView;

/**
 * 修改昵称
 */
public class UpdateNickActivity extends MyBaseActivity {

    private TextView mTvSave;
    private EditText mEtNickname;
    /**
     * Name received from the caller. It stays null when there is no intent or extra, and it is the
     * baseline the save handler compares against.
     */
    private String nickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_update_nick);
        setStatusBar(R.color.ls_main_color);
        // initData must run before initViews, which reads nickName to prefill the field.
        initData();
        initViews();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            nickName = intent.getStringExtra("nickName");
        }
    }

    private void initViews() {
        setSubPageTitle("修改昵称");
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mTvSave = (TextView) findViewById(R.id.text_save);
        DelImgView mDelImgView = (DelImgView) findViewById(R.id.device_name_img_delete);
        // The delete view is made visible only when there is a starting name. Otherwise it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(nickName)) {
            mEtNickname.setText(nickName);
            mDelImgView.setVisibility(View.VISIBLE);
        }
        mDelImgView.setOperEditText(mEtNickname);
    }

    private void setListener() {
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field, so the starting name is reached below through
                // UpdateNickActivity.this.nickName.
                String nickName = mEtNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    displayToast("请输入昵称");
                } else {
                    //相同时，无需存储
                    if (!TextUtils.isEmpty(UpdateNickActivity.this.nickName) && nickName.equals(UpdateNickActivity.this.nickName)) {
                        // The trimmed input equals a non-empty starting name, so the screen closes
                        // without setResult and the caller gets the default canceled result. When
                        // the starting name was empty, any input goes on to the length check.
                        finish();
                        return;
                    }

                    // The limit is in weighted units from length(), so ten characters from the
                    // double-weight range already reach 20 and an eleventh is rejected.
                    if (length(nickName) > 20) {
                        displayToast("昵称长度不能大于20个字符");
                        return;
                    }

                    saveNickName(nickName);
                }
            }
        });

        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached after initViews has prefilled the field, so the button's
                // first state comes from the layout, not from this check.
                if (TextUtils.isEmpty(s)) {
                    mTvSave.setTextColor(getResources().getColor(R.color.hint_text_color));
                    mTvSave.setEnabled(false);
                } else {
                    mTvSave.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.white));
                }
                //去除表情
                try {
                    // Exceptions from the emoji-removal helper are printed and swallowed, so a
                    // failure there never interrupts typing.
                    CommonUtils.delEditTextEmoji(s, mEtNickname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private int length(String s) {
        int length = 0;
        String regex = "[\u0391-\uFFE5]";
        for (int index = 0; index < s.length(); index++) {
            String subString = s.substring(index, index + 1);
            if (subString.matches(regex)) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * The name is returned under the same "nickName" key the activity reads on launch, then the
     * screen closes.
     */
    private void saveNickName(String nickName) {
        Intent intent = new Intent();
        intent.putExtra("nickName", nickName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
