/*
 * Runs the after-sales screen, which has three rows: common questions, online service and phone
 * service. onCreate finds the views, wires the clicks and then requests the question list. The
 * request's response handler turns each reply into a Message with code 2304, 2049 or 2050 and
 * posts it to mHandler. mHandler hides the progress dialog and, on 2304, stores the parsed
 * QuestionListBean in qlb for the first row to pass on. The third row opens a dialog whose OK
 * button starts a phone call.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.QuestionListBean;
import com.mivaro.smarthome.request.afterserver.CommonQuestionRequest;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.apache.http.Header;

public class AfterServerActivity extends SmartHomeBaseActivity {
	
	private RelativeLayout mFirstLayout;
	private RelativeLayout mSecondLayout;
	private RelativeLayout mThirdLayout;
	public static final String  KEY_DATA = "questionList";
	/**
	 * Set only when a 2304 message is handled, so it is null until a successful reply arrives and
	 * stays null if the request fails.
	 */
	private QuestionListBean qlb;
	private TextView mTitle;
	private ImageButton backButton;
	private View fistLine;
	private View secondLine;
	/**
	 * Handles the codes posted by getCommonQuestion's response handler. 2304 carries the bean in
	 * its data bundle under KEY_DATA, 2049 carries a text in obj that is shown as a toast, and
	 * 2050 only closes the progress dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle;
			switch (msg.what) {

				// 获取数据成功
				case 2304:
					hideProgressDialog();
	
					bundle = msg.getData();
					if (bundle != null) {
						// The bean travels through the Bundle as a Serializable, so this cast must
						// match the type that onSuccess put in.
						qlb = (QuestionListBean) bundle.getSerializable(KEY_DATA);
						if (qlb != null) {
							
						}
					}
					break;
				// 其他错误码
				case 2049:
					String msgs = (String) msg.obj;
					hideProgressDialog();
					Toast.makeText(AfterServerActivity.this, msgs, Toast.LENGTH_SHORT).show();
					break;
				case 2050:
					hideProgressDialog();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_server);
		// initView must run before setUiClick because the listeners are attached to the views that
		// it finds.
		initView();
		setUiClick();
		getCommonQuestion();
		StaticUtils.statistics(this, "首页-售后服务");
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		fistLine=findViewById(R.id.first_line);
		secondLine=findViewById(R.id.second_line);
		mFirstLayout= (RelativeLayout) findViewById(R.id.first_line_layout);
		mSecondLayout= (RelativeLayout) findViewById(R.id.second_line_layout);
		mThirdLayout= (RelativeLayout) findViewById(R.id.third_line_layout);
		backButton = (ImageButton) findViewById(R.id.btn_left);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("售后服务");
		backButton.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置控件点击的方法
	 */
	public void setUiClick() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AfterServerActivity.this.finish();

			}
		});
		
		mFirstLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AfterServerActivity.this, CommonQuestionActiivty.class);
				// qlb is sent as-is, so CommonQuestionActiivty receives null if this row is tapped
				// before a 2304 message has been handled. The key matches the one that screen
				// reads.
				intent.putExtra("questionList", qlb);
				AfterServerActivity.this.startActivity(intent);
				
			}
		});
		mSecondLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AfterServerActivity.this, OnlineServerActivity.class);
				AfterServerActivity.this.startActivity(intent);
			}
		});
		mThirdLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setMyDialog();
			}
		});
	}
	

	/**
	 * 设置dialog提醒
	 */
	public void setMyDialog() {
		StaticUtils.statistics(AfterServerActivity.this, "售后服务-电话客服");
		// The number shown in the dialog text comes from customer_number, while the dialled number
		// comes from customer_number_dial.
		final String number = getResources().getString(R.string.customer_number);
		final CommonDialog commonDialg = new CommonDialog(
				AfterServerActivity.this, R.style.versionDialog, null,
				getResources().getString(R.string.dial) + number);

		if (commonDialg != null && !commonDialg.isShowing()) {

			commonDialg.show();
		}

		// The dialog is dismissed only after startActivity returns. If building or starting the
		// call intent throws, the stack trace is printed and the dialog stays open.
		commonDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:"
									+ getResources().getString(
											R.string.customer_number_dial)));
					startActivity(intent);
					commonDialg.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void getCommonQuestion() {
		// 首先判断网络是否可用，不可用提示无网络
		if (!UIHelper.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
		} else {
			CommonQuestionRequest questionRequest = new CommonQuestionRequest(this);
			// parseResponse returns null, so parsedResponse is never used and onSuccess parses the
			// raw response string itself with Gson.
			questionRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData,
						Object errorResponse) {
					Message msg = mHandler.obtainMessage();
					msg.what = 2049;
					msg.obj = "网络错误";
					mHandler.sendMessage(msg);

				}

				@Override
				protected Object parseResponse(String rawData, boolean isFailure) throws Throwable {
					return null;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response, Object parsedResponse) {
					Message msg = mHandler.obtainMessage();
					// A body that fails the JSON check is reported as 2049 with a fixed
					// network-error text, and no parsing is attempted.
					if(!HttpResponseContextValidator.isJson(response)){
						msg.what = 2049;
						msg.obj = "网络错误";
						mHandler.sendMessage(msg);
					}else{
						try {
							if (!TextUtils.isEmpty(response)) {
								Gson gson = new Gson();
								QuestionListBean bean = gson.fromJson(response, QuestionListBean.class);
								// If the response is empty, the bean is null or its ret is null,
								// no message is sent at all, so the handler never runs for that
								// reply.
								if ((bean != null) && (bean.getRet() != null)) {
									// ret "0" posts 2304 with the bean and "1" posts 2050. Any
									// other value posts 2049 with the server's msg. For example,
									// ret "5" with msg "busy" ends in a "busy" toast.
									if (bean.getRet().equals("0")) {
										msg.what = 2304;
										Bundle bundle = new Bundle();
										bundle.putSerializable(KEY_DATA, bean);
										msg.setData(bundle);
										// The success message is delivered 500 ms later, while the
										// other outcomes are posted at once.
										mHandler.sendMessageDelayed(msg,500);
					
									} else if(bean.getRet().equals("1")) {
										msg.what = 2050;
										msg.obj = bean.getMsg();
										mHandler.sendMessage(msg);
									}else{
										msg.what = 2049;
										msg.obj = bean.getMsg();
										mHandler.sendMessage(msg);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// Malformed JSON that passed the isJson check ends here and is
							// reported the same way as a failed request.
							msg.what = 2049;
							msg.obj = "网络错误";
							mHandler.sendMessage(msg);
						}
					}

				}

			});
			questionRequest.sendRequest();
		}
	}

}
