/*
 * Manages an image verification code: it loads a picture into an image view, reloads it on tap,
 * and validates the text typed into the paired edit text. The uuid made in the constructor stays
 * fixed for the instance; it goes into every image URL and is returned by getUuid. getPicCode
 * returns the trimmed text stored by the last checkImgCode call, and null before the first call.
 */
package com.mivaro.base.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.base.login.R;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.utils.ToastUtil;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图形验证码辅助类
 */
public class PicVerfifyCodeView {
    private String imgCode;
    private ImageView mImgCheckShow;
    private EditText mEtCheckCode;
    private String uuid;
    private Context mContext;

    public PicVerfifyCodeView(Context context, ImageView mImgCheckShow, EditText mEtCheckCode) {
        mContext = context;
        this.mImgCheckShow = mImgCheckShow;
        this.mEtCheckCode = mEtCheckCode;
        uuid = UUID.randomUUID().toString();
        this.mImgCheckShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCheckImg();
            }
        });
    }

    /**
     * 检查输入验证码
     */
    private boolean checkInputCode(CharSequence input) {
        // Counts how many of two classes, digits and ASCII letters, appear; one is enough, so
        // "12ab" and "1234" pass while "----" fails.
        int optionCounter = 0;
        Pattern p = Pattern.compile("\\d");
        Matcher m = p.matcher(input);
        if (m.find()) {
            optionCounter += 1;
        }
        p = Pattern.compile("[a-zA-Z]");
        m = p.matcher(input);
        if (m.find()) {
            optionCounter += 1;
        }
        return optionCounter >= 1;
    }

    /**
     * 检测图形检测验证码
     */
    public boolean checkImgCode() {
        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            ToastUtil.showMsg(mContext, mContext.getResources().getString(R.string.sn_login_pic_code_no_null));
            return false;
        }
        int checkCodeLength = imgCode.length();
        // A code shorter than 4 or longer than 8 characters, or with no letter or digit, is
        // rejected and also triggers a new image, so the user types against a fresh picture.
        if (checkCodeLength < 4 || checkCodeLength > 8 || !checkInputCode(imgCode)) {
            ToastUtil.showMsg(mContext, mContext.getResources().getString(R.string.sn_login_verificationcode_is_illegal));
            refreshCheckImg();
            return false;
        }

        return true;
    }

    public String getPicCode() {
        return imgCode;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 刷新图片验证码
     */
    public void refreshCheckImg() {
        // "uuid=" is appended straight to the configured base string. The current time in
        // milliseconds changes the URL on each call, so Glide requests a new image instead of
        // reusing a cached one.
        String url = LoginConfigManage.getInstance().showImgUrl() + "uuid=" + uuid + "&yys=" + System.currentTimeMillis()
                + "&sceneId=logonImg";
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .error(R.drawable.sn_login_load_error);

            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into(mImgCheckShow);
        } catch (Exception e) {
            // Exceptions while starting the load are only printed; a load that fails later shows
            // the error drawable instead.
            e.printStackTrace();
        }
    }
}
