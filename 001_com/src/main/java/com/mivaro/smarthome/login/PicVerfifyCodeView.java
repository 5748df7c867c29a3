/*
 * Manages an image captcha tied to one random UUID per instance. refreshCheckImg loads an image
 * into the given ImageView, a tap on that view reloads it, and checkImgCode validates what was
 * typed in the EditText. After a passing check, getUuid and getPicCode give the pair a caller
 * sends with its request. The uuid is fixed for the object's life, so every refresh asks for a new
 * image under the same key.
 */
package com.mivaro.smarthome.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

public class PicVerfifyCodeView {

    private Activity mContext;
    private ImageView mImgCheckShow;
    private EditText mEtCheckCode;
    private String uuid;
    private String imgCode;
    private AsyncHttpClient mAsyncHttpClient;

    public PicVerfifyCodeView(
    		final Activity context,
    		ImageView images,
    		EditText editText) {
        mContext = context;
        mImgCheckShow = images;
        mEtCheckCode = editText;
        // Generated once here; each refresh reuses it, so the server side ties every image to this
        // one key.
        this.uuid = UUID.randomUUID().toString();
        mAsyncHttpClient = HttpUtil.client;
        mImgCheckShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCheckImg();
            }
        });
    }

    public void refreshCheckImg() {
        // Offline, only a toast is shown and the current image stays.
        if (UIHelper.isNetworkConnected(mContext)) {
            final StringBuilder url = new StringBuilder();
            // "uuid=" is appended directly to the configured value, which therefore must already
            // end where a query can start. The yys value is the current time in milliseconds, so
            // each URL differs and a cached image is not reused.
            url.append(SmartHomeConfig.getInstance().resetPwdImgVerifyUrl)
                    .append("uuid=").append(uuid).append("&")
                    .append("yys=").append(new Date().getTime())
                    .append("&").append("sceneId=logonImg");


            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.load_error, url.toString(), mImgCheckShow);



        } else {
            TipToast.tip(R.string.network_error);
        }
    }

    public boolean checkImgCode() {

        // The trimmed text is stored even when it fails, so getPicCode returns the latest attempt.
        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            TipToast.tip(R.string.pic_code_no_null);
            return false;
        }
        int len = imgCode.length();
        // Accepts 4 to 8 characters with at least one digit or letter: "ab12" and "1234" pass,
        // "####" fails the content rule and "abc" fails on length. A rejection also loads a new
        // image.
        if (len < 4 || len > 8 || !checkInputCode(imgCode)) {
            TipToast.tip(R.string.verificationcode_is_illegal);
            refreshCheckImg();
            return false;
        }
        return true;
    }

    /**
     * count reaches 1 if any digit or any ASCII letter appears, so the method is true unless the
     * input has neither.
     */
    private boolean checkInputCode(CharSequence input) {
        int count = 0;
        if (Pattern.compile("\\d").matcher(input).find()) {
            count++;
        }
        if (Pattern.compile("[a-zA-Z]").matcher(input).find()) {
            count++;
        }
        return count >= 1;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Null until checkImgCode has run once.
     */
    public String getPicCode() {
        return imgCode;
    }

    /**
     * Plain GET on the shared client; the caller's handler processes the response.
     */
    public void getVerfifyImg(String url, ResponseHandlerInterface handler) {
        mAsyncHttpClient.get(url, handler);
    }

}
