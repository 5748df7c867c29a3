/*
 * Collects a feedback text of up to 150 characters and an optional contact, checks both, and posts
 * them to the server's feedback endpoint. MaxLengthWatcher cuts over-long input, updates the
 * counter, and enables the submit button only while the text has non-blank content. A tap on
 * submit validates the input, checks the network and calls requestHttp. Its HTTP callbacks send 0
 * or -1 to mHandler, which hides the progress dialog and then either closes the screen or reports
 * the failure.
 */
package com.mivaro.smarthome.ui.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import org.apache.http.Header;

public class FeedbackActivity extends MenuBaseActivity {

	private final static String LOG_TAG = FeedbackActivity.class.getSimpleName();

	private EditText mFeedbackContent;

	private EditText mContact;

	private View mCommitView;

	private TextView mCommitBtn;

	private TextView mContentNumTv;

	/**
	 * Set by initScreen, which onCreate runs before initViews because initFeedbackContent sizes
	 * the text box from screenHeight. In the other order the box height would be 0.
	 */
	private int screenWidth,screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initScreen();
		setTitlebarTile("意见反馈");
		initViews();
		/**
		 * 反馈页面统计
		 */
		StaticUtils.statistics(this,"设置-意见反馈");

	}

	private void initScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initViews() {
		//意见反馈内容编辑视图初始化
		initFeedbackContent();
		mContact = (EditText) findViewById(R.id.feedback_edit_contact);
		mContact.clearFocus();
		mCommitView = findViewById(R.id.titlebar_save_layout);
		mCommitBtn = (TextView) findViewById(R.id.titlebar_save_tv);
		mCommitBtn.setText("提交");
		// Submit starts disabled with the grey text colour. Only MaxLengthWatcher.afterTextChanged
		// turns it on.
		mCommitBtn.setEnabled(false);
		mCommitBtn.setTextColor(mRes.getColor(R.color.msg_text_color));

		mCommitView.setVisibility(View.VISIBLE);
		mCommitBtn.setOnClickListener(this);

		mContentNumTv = (TextView) findViewById(R.id.feedback_content_size);
		mContentNumTv.setText("0/150");
	}

	private void initFeedbackContent() {
		mFeedbackContent = (EditText) findViewById(R.id.feedback_edit_content);
		mFeedbackContent.clearFocus();
		mFeedbackContent.addTextChangedListener(new MaxLengthWatcher(150,mFeedbackContent));
		ViewGroup.LayoutParams layoutParams = mFeedbackContent.getLayoutParams();
		// The box is half the screen height, for example 960 px on a 1920 px screen.
		layoutParams.height = screenHeight/2;
		mFeedbackContent.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.titlebar_save_tv:
				String feedbackContentText = mFeedbackContent.getText().toString();
				String contactText = mContact.getText().toString();
				// Content made only of spaces counts as empty. The contact is optional: an empty
				// one passes, and a non-empty one must pass isMobile on the trimmed text or
				// isEmail on the text as typed.
				if(TextUtils.isEmpty(feedbackContentText.trim())){
					Toast.makeText(context,"反馈内容不能为空",Toast.LENGTH_SHORT).show();
				}else if(!TextUtils.isEmpty(contactText.trim())&&
						!FeedbackCheckUtils.isMobile(contactText.trim())&&
						!FeedbackCheckUtils.isEmail(contactText)){
					Toast.makeText(context,"请输入正确的联系方式",Toast.LENGTH_SHORT).show();
				}else{
					if (ApplicationUtils.getInstance().isNetworkConnected()){
						// The untrimmed texts are what get sent.
						requestHttp(contactText, feedbackContentText);
					}else {
						displayToast("网络异常，请稍候重试");
					}
				}
				break;
			default:
				break;
		}
	}

	private void requestHttp(String contactText, String feedbackContentText) {
		// The dialog stays up until mHandler handles the 0 or -1 sent by one of the callbacks
		// below.
		displayProgressDialog("正在处理...");

		String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("feedbackDescription", feedbackContentText);
		params.put("contact", contactText);

		LogX.d(LOG_TAG, "qrs---params===" + params.toString());
		String url = SmartHomeConfig.getInstance().httpBase+"feedback/submitFeedback";
		HttpUtil.post(url, params,new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
				LogX.d(LOG_TAG, "qrs---s===" + s+",throwable=="+throwable.getMessage());
				// Any failure, including a non-2xx status, becomes message -1.
				mHandler.sendEmptyMessage(-1);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				// Success depends only on the HTTP outcome; the response body s is not read.
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			// A what of 0 closes the screen after the toast. Any other value keeps the form filled
			// so the user can try again.
			if(msg.what==0){
				displayToast("反馈成功");
				FeedbackActivity.this.finish();
			}else {
				displayToast("反馈失败");
			}
		}
	};



	/**
	 * Keeps the text to maxLen characters and drives both the counter label and the enabled state
	 * of the submit button. The label and the toast use a fixed 150, so changing maxLen alone does
	 * not change them.
	 */
	public class MaxLengthWatcher implements TextWatcher {
		private int maxLen = 0;
		private EditText editText = null;

		public MaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}
		public void afterTextChanged(Editable s) {
			// 内容为空时禁用提交按钮
			if(TextUtils.isEmpty(s.toString().trim())){
				mCommitBtn.setEnabled(false);
				mCommitBtn.setTextColor(mRes.getColor(R.color.msg_text_color));
			}else{
				mCommitBtn.setEnabled(true);
				mCommitBtn.setTextColor(mRes.getColor(R.color.white));
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
		public void onTextChanged(CharSequence s, int start, int before,int count) {


			Editable editable = editText.getText();
			int len = editable.length();
			if(len > maxLen)
			{
				// Example: pasting up to 160 characters with the cursor at 160 cuts the text to
				// 150 and moves the cursor to 150. A cursor at 20 stays at 20.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				//截取新字符串
				String newStr = str.substring(0,maxLen);
				// setText fires this watcher again. That nested call sees at most maxLen
				// characters, so it only refreshes the counter and the button.
				editText.setText(newStr);
				editable = editText.getText();

				//新字符串的长度
				int newLen = editable.length();
				//旧光标位置超过字符串长度
				if(selEndIndex > newLen)
				{
					selEndIndex = editable.length();
				}
				//设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
				Toast.makeText(context,"最多输入150字",Toast.LENGTH_SHORT).show();
			}

			mContentNumTv.setText(editText.getText().length()+"/150");

		}

	}



}
