/*
 * Manages an image verification code: it loads a code image into an ImageView, reloads it on tap,
 * and checks the text the user types for it. One UUID is made per instance and sent with every
 * image request, and callers read it back through getUuid together with getPicCode. checkImgCode
 * must run before getPicCode, since it is the method that stores the trimmed input.
 */
package com.mivaro.smarthome.ui.logon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.File;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class PicVerfifyCodeView {

	private SmartHomeBaseActivity mContext;
	private ImageView mImgCheckShow;
	private EditText mEtCheckCode;

	private String uuid;
	private String imgCode;

	private AsyncHttpClient mAsyncHttpClient;
	
	public PicVerfifyCodeView(SmartHomeBaseActivity context, ImageView picImg, EditText etCheckCode) {
		mContext = context;
		mImgCheckShow = picImg;
		mEtCheckCode = etCheckCode;
		// Fixed for the life of this object and reused by every refresh.
		uuid = UUID.randomUUID().toString();
		mAsyncHttpClient = new AsyncHttpClient();
		mImgCheckShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshCheckImg();
			}
		});
	}
	
	/**
	 * 获取验证码图片
	 */
	public void refreshCheckImg() {
		
		boolean isConnected = UIHelper.isNetworkConnected(mContext);
		if (isConnected) {
			
			// The current time in milliseconds is appended as yys, so each request URL differs.
			String imgUrl = SmartHomeConfig.getInstance().resetPwdImgVerifyUrl + "uuid=" + uuid
					+ "&yys=" + new Date().getTime();
			getVerfifyImg(imgUrl, new FileAsyncHttpResponseHandler(mContext) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					// The response is downloaded to a file. A file that does not decode to a
					// bitmap is handled like a failed request, with the error toast and the error
					// image.
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (null != bitmap) {
						mImgCheckShow.setImageBitmap(bitmap);
						if (mEtCheckCode != null) {
							// A new image clears any code typed for the previous one.
							mEtCheckCode.setText("");
						}
					} else {
						mContext.displayToast(mContext.getString(R.string.req_pic_error));
						mImgCheckShow.setImageResource(R.drawable.load_error);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					mContext.displayToast(mContext.getString(R.string.req_pic_error));
					mImgCheckShow.setImageResource(R.drawable.load_error);
				}
			});
		} else {
			mContext.displayToast(R.string.network_error);
		}
	}
	
	/**
	 * 检查图片验证码的填写情况
	 * 
	 * @return true:格式ok后可去请求
	 */
	public boolean checkImgCode() {
		
		boolean result = false;
		
		imgCode = mEtCheckCode.getText().toString().trim();
		if (TextUtils.isEmpty(imgCode)) {
			mContext.displayToast(R.string.pic_code_no_null);
		} else {
			
			int codeLength = imgCode.length();
			// Accepts 4 to 8 characters that contain at least one digit or letter, and a rejected
			// code also fetches a new image. For example, "ab!" fails on length and "####" fails
			// checkInputCode.
			if (codeLength < 4 || codeLength > 8 || !checkInputCode(imgCode)) {
				
				//验证码长度为4-8位数，必须包含数字，字母 或数字+字母
				mContext.displayToast(R.string.verificationcode_is_illegal);
				refreshCheckImg();
			} else {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 输入的字符校验
	 * @param inputCode
	 * @return true:正确，false:错误
	 */
	private boolean checkInputCode(CharSequence inputCode) {
		
		boolean result = true;
		// validate counts whether a digit and whether a letter occur, giving 0 to 2. The input
		// fails only at 0, so "1234", "abcd" and "a1b2" all pass.
		int validate = 0;
		
        Pattern p = Pattern.compile("\\d");
        Matcher m = p.matcher(inputCode);
        boolean isContainDigit = m.find();
        if (isContainDigit) {
        	validate += 1;
        }
        
        p = Pattern.compile("[a-zA-Z]");
        m = p.matcher(inputCode);
        boolean isContainLetter = m.find();
        if (isContainLetter) {
        	validate += 1;
        }
        
        //既不包含数字也不包含字母
        if (validate < 1) {
        	result = false;
        }
        
		return result;
	}
	
	public String getUuid() {
		return uuid;
	}

	public String getPicCode() {
		return imgCode;
	}

	/**
	 * 加载验证码图片
	 * 
	 * @param imgUrl
	 * @param mResponseHandler
	 */
	public void getVerfifyImg(String imgUrl, ResponseHandlerInterface mResponseHandler) {
		mAsyncHttpClient.get(imgUrl, mResponseHandler);
	}

}
