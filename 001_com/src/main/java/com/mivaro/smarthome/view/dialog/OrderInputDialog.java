/*
 * Shows a dialog where the user enters or edits a service order number, prefilled from
 * OrderInputManager, and checks it with the server before saving it. onCreate runs a fixed
 * sequence: it sets the reference screen size, sizes the views, fills the input, then wires the
 * two buttons. Confirm reads the text, POSTs it as JSON together with device, version and channel
 * data, and forwards the raw response body to a Handler. handleOrderCheck then parses that body: a
 * ret of "0" saves the number and closes the dialog, and anything else shows a toast. The orderId
 * field carries the confirmed text from the request through to the save.
 */
package com.mivaro.smarthome.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.OrderCheckBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.afterserver.OrderInputManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

import org.apache.http.Header;

/**
 * 输入订单号对话框
 * 
 */
public class OrderInputDialog extends Dialog {

	/**
	 * 订单号验证
	 */
	static final private int ORDER_CHECK_WHAT = 100;
	/**
	 * Used as the context for every toast and string lookup in this dialog, including those shown
	 * after the network reply arrives.
	 */
	private Activity activity;
	/**
	 * Starts as the stored id from initData and is overwritten with the field text on each
	 * confirm, so handleOrderCheck saves the text that was actually sent.
	 */
	private String orderId;
	private RelativeLayout rootView;
	private TextView titleView;
	private EditText inputView;
	private TextView tipView;
	private RelativeLayout bottomRootView;
	private TextView cancelView;
	private TextView confirmView;

	public OrderInputDialog(Activity activity, int themeResId) {
		super(activity, themeResId);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_input);
		// initData must come before initView, because it passes the 640 by 1136 reference size to
		// ViewUtils before the size, margin and font calls there. setInput must come after
		// initView, because it needs inputView.
		initData();
		initView();
		setInput();
		setCancel();
		setConfirm();
	}

	private void initView() {
		// 根布局
		rootView = (RelativeLayout) findViewById(R.id.root);
		ViewUtils.setViewSize(540, 360, rootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, rootView);
		// 标题
		titleView = (TextView) findViewById(R.id.title);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, titleView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 40,
				Integer.MIN_VALUE, titleView);
		ViewUtils.setFontSize(32, titleView);
		// 输入框
		inputView = (EditText) findViewById(R.id.input);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 80, inputView);
		ViewUtils.setViewMargin(30, 30, 35, Integer.MIN_VALUE,
				inputView);
		ViewUtils.setFontSize(32, inputView);
		// Horizontal padding comes from ViewUtils.getWidthSize(20), and vertical padding stays 0.
		int padding = ViewUtils.getWidthSize(20);
		inputView.setPadding(padding, 0, padding, 0);
		// 提示
		tipView = (TextView) findViewById(R.id.tip);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, tipView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, 20,
				Integer.MIN_VALUE, tipView);
		ViewUtils.setFontSize(24, tipView);
		// 底部根布局
		bottomRootView = (RelativeLayout) findViewById(R.id.bottom_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 90, bottomRootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, bottomRootView);
		// 取消
		cancelView = (TextView) findViewById(R.id.cancel);
		ViewUtils.setViewSize(270, Integer.MIN_VALUE, cancelView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, cancelView);
		ViewUtils.setFontSize(32, cancelView);
		// 确定
		confirmView = (TextView) findViewById(R.id.confirm);
		ViewUtils.setViewSize(270, Integer.MIN_VALUE, confirmView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, confirmView);
		ViewUtils.setFontSize(32, confirmView);
	}

	private void initData() {
		orderId = OrderInputManager.getOrderId();
		ViewUtils.setScreenWidth(
				640.0F);
		ViewUtils.setScreenHeight(
				1136.0F);
	}

	private void setInput() {
		// When no id is stored, the field keeps its layout default. Otherwise the cursor moves to
		// the end, for example "A123" puts the selection at 4.
		if (!TextUtils.isEmpty(orderId)) {
			inputView.setText(orderId);
			inputView.setSelection(orderId.length());
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void setCancel() {
		ViewUtils.setClickable(cancelView, true);
		// The button dims to alpha 0.5 on ACTION_DOWN and acts on ACTION_UP wherever the finger
		// lifts. Other actions fall to default and change nothing.
		cancelView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					ViewUtils.setAlpha(v, 1.0f);
					close();
					break;
				default:
					break;
				}
				// Returning false leaves the event to the view's own touch handling as well.
				return false;
			}
		});
	}

	private void setConfirm() {
		ViewUtils.setClickable(confirmView, true);
		confirmView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewUtils.setAlpha(v, 0.5f);
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					ViewUtils.setAlpha(v, 1.0f);
					// The confirm button follows the same dim-then-act pattern as cancel, but runs
					// the validation and request in performConfirm.
					performConfirm();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void close() {
		dismiss();
	}

	private void performConfirm() {
		// The field text is stored in orderId before validation, so an empty entry also overwrites
		// the prefilled value held here.
		orderId = inputView.getText().toString();
		/**
		 * 为空验证
		 */
		if (TextUtils.isEmpty(orderId)) {
			Toast.makeText(
					activity,
					activity.getString(R.string.input_order_empty_tip),
					Toast.LENGTH_SHORT).show();
		} else {
			// ViewUtils.controlInputMethod is called with false before the request is sent. An
			// empty field only shows the input_order_empty_tip toast.
			ViewUtils.controlInputMethod(inputView, false);
			sendOrderCheck(activity, orderId);
		}
	}
	
	/**
	 * Returns early with a toast when there is no network, and silently when the id is empty.
	 * Otherwise it fires an asynchronous POST whose result arrives later through sendHandler.
	 */
	private void sendOrderCheck(Context context, String service_order_id) {
		/**
		 * 是否联网验证
		 */
		if (!UIHelper.isNetworkConnected(context)) {
			Toast.makeText(
					context,
					context.getString(R.string.network_withoutnet),
					Toast.LENGTH_SHORT).show();
			return;
		}
		/**
		 * 空验证
		 */
		if (TextUtils.isEmpty(service_order_id)) {
			return;
		}
		/**
		 * 发送
		 */
		OrderCheckParams params = new OrderCheckParams();
		params.service_order_id = service_order_id;
		String mobile_id = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
		params.mobile_id = mobile_id;
		String app_version = CommonUtils.getVersionName(context);
		params.app_version = app_version;
		// The integer meta-data APP_CHANNEL is sent as a string, for example 12 becomes "12".
		int app_channel = CommonUtils.getIntMetaData(ApplicationUtils.getInstance().getContext(), "APP_CHANNEL");
		params.app_channel = app_channel + "";
		// Gson uses the field names of OrderCheckParams as the JSON keys: service_order_id,
		// mobile_id, app_version and app_channel.
		String jsonString = new Gson().toJson(params);
		// The target is httpBase plus "install/check", and the content type works out to
		// "application/json; charset=utf-8".
		HttpUtil.post(SmartHomeConfig.getInstance().httpBase + "install/check", jsonString, String.format(
                "application/json; charset=%s", "utf-8"),
                new BaseJsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonResponse,
					Object errorResponse) {
				// Failure and success both pass the raw body on unchanged, so a server error body
				// is judged by handleOrderCheck just like a normal reply.
				sendHandler(ORDER_CHECK_WHAT, rawJsonResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, Object response) {
				sendHandler(ORDER_CHECK_WHAT, rawJsonResponse);
			}

			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				// The parsed response is not used. Only rawJsonResponse matters to the callbacks
				// above.
				return null;
			}
		});
	}
	
	/**
	 * The Handler is built with no Looper argument, so it is bound to the thread that creates the
	 * dialog. handleOrderCheck runs on that thread whatever thread the HTTP callbacks use.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String obj;
			switch (msg.what) {
			case ORDER_CHECK_WHAT:
				obj = (String)msg.obj;
				handleOrderCheck(obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Wraps the response string in a Message taken from the handler's pool, with the given what
	 * code, and queues it.
	 */
	private void sendHandler(int what, String obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * An empty body, a body that is not JSON, or a null bean each give the 未知错误 toast and save
	 * nothing. Only a ret of exactly "0" saves the id and closes the dialog.
	 */
	private void handleOrderCheck(String result) {
		String message;
		if (TextUtils.isEmpty(result)) {
			message = "未知错误";
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!HttpResponseContextValidator.isJson(result)) {
			message = "未知错误";
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			return;
		}
		OrderCheckBean bean = new Gson().fromJson(result, OrderCheckBean.class);
		if (bean == null) {
			message = "未知错误";
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			return;
		}
		String ret = bean.getRet();
		String msg = bean.getMsg();
		if ("0".equals(ret)) {
			message = "订单号保存成功";
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			OrderInputManager.saveOrderId(orderId);
			close();
		} else {
			// The server's msg is shown when present. For example {"ret":"1","msg":""} falls back
			// to 未知错误.
			message = TextUtils.isEmpty(msg) ? "未知错误" : msg;
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This is the request body serialized by Gson in sendOrderCheck. All four values are strings.
	 */
	static class OrderCheckParams {
		public String service_order_id;
		// 移动终端标识
		public String mobile_id;
		// 客户端版本号
		public String app_version;
		// 渠道ID
		public String app_channel;
	}
}
