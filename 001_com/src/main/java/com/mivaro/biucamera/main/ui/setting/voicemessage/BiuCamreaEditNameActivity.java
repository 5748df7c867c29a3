/*
 * Edits a single name and returns it to the caller as the back_edit_name extra with RESULT_OK. The
 * caller supplies the starting name, title, hint and an isSaveNull flag through the intent.
 * getIntentData must run before initViews, which uses the title and hint, and initViews must run
 * before clickEvents, which uses the views. A text watcher keeps the save button enabled only when
 * saving is allowed, strips emoji and caps the name by a weighted length. Saving checks for blank
 * input before finishing.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;

/**
 * @Description: 编辑名称界面
 */
public class BiuCamreaEditNameActivity extends BiuCameraBaseActivity {
    private TextView mTvSave;
    private ImageButton mBtLeft;
    private EditText mEtName;
    private DelImgView imgDel;

    private String mName;
    private String mTitle;
    private String mHint;

    /**
     * 是否允许保存为空
     */
    private boolean isSaveNull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.common_activity_edit_name);
        getIntentData();
        initViews();
        clickEvents();
    }

    private void clickEvents() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. Text present with isSaveNull returns it untrimmed.
                // Whitespace-only text without isSaveNull shows the hint as a toast and keeps the
                // screen open. An empty field returns an empty string.
                if (!TextUtils.isEmpty(mEtName.getText().toString())) {//不为空，保存操作
                    if (isSaveNull) {
                        Intent intent = new Intent();
                        intent.putExtra("back_edit_name", mEtName.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                            displayToast(mHint);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("back_edit_name", mEtName.getText().toString());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("back_edit_name", "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // A preset name shows the delete icon; otherwise save starts grey and disabled until the
        // watcher sees text.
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

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button state is recomputed on every change, so it tracks the current text rather
                // than only the initial name.
                if (TextUtils.isEmpty(s)) {
                    if (isSaveNull) {
                        mTvSave.setEnabled(true);
                        mTvSave.setTextColor(getResources().getColor(R.color.app_main_color));
                    } else {
                        mTvSave.setTextColor(getResources().getColor(R.color.gray));
                        mTvSave.setEnabled(false);
                    }
                } else {
                    mTvSave.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.app_main_color));
                }

                try {
                    // Emoji removal runs before the length check; if it fails, the exception is
                    // printed and the check still runs on s.
                    CommonUtils.delEditTextEmoji(s, mEtName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // ASCII chars count 1, others 2; cut the text once it exceeds 32
                int count2 = 0;
                // For example, sixteen Chinese characters weigh 32 and are kept. A seventeenth
                // brings the weight to 34 at index 16, so the text is cut to the first sixteen.
                // Setting the text here re-enters this watcher, but the shorter text stays within
                // 32, so the cutting stops.
                for (int i = 0, leng = s.length(); i < leng; i++) {
                    char charAt = s.charAt(i);
                    if (charAt < 128) {
                        count2++;
                    } else {
                        count2 = count2 + 2;
                    }

                    if (count2 > 32) {
                        mEtName.setText(s.subSequence(0, i));
                        int length = mEtName.getText().length();
                        // Replacing the text moves the cursor, so it is put back at the end.
                        mEtName.setSelection(length);
                        break;
                    }
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The 300 ms delay defers the focus request. The cursor is then placed after any non-blank
        // text.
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
     * 初始化界面
     */
    private void initViews() {
        displayBackBtn(this);
        setSubPageTitle(mTitle);

        mBtLeft = (ImageButton) findViewById(R.id.btn_left);
        mEtName = (EditText) findViewById(R.id.name_et);
        mEtName.setHint(mHint);
        TextView tvRight = (TextView) findViewById(R.id.btn_right_tv);
        mTvSave = tvRight;
        tvRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText("保存");
        imgDel = (DelImgView) findViewById(R.id.delete_iv);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mName = intent.getStringExtra("name");
            mTitle = intent.getStringExtra("title");
            mHint = intent.getStringExtra("hint");
            if (TextUtils.isEmpty(mHint)) {
                // Used both as the field hint and as the toast for a blank name when the caller
                // supplies none.
                mHint = "名称不能为空！";
            }
            isSaveNull = intent.getBooleanExtra("isSaveNull", false);
        }
    }
}
