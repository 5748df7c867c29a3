/*
 * Sends a password to the gateway and delivers the parsed reply through a Handler. The host is
 * resolved at construction. doInBackground Base64-encodes the first argument into a getUuid
 * request. onPostExecute posts the bean, or null, as a Message carrying the caller's what code.
 */
package com.mivaro.smarthome.utils.socket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.InputPswBean;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.encrypt.Base64;

/**
 * ClassName: InputPswTask
 * 
 * @description 输入密码发送Socket
 */
public class InputPswTask extends AsyncTask<String, Integer, InputPswBean> {

	private Context context;
	private Handler handler;
	private int what;
	private String host;

	public InputPswTask(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.host = CommonUtils.getGateWay(context);
	}

	@Override
	protected InputPswBean doInBackground(String... params) {
		// Without an argument no request is sent, but the null result still reaches the handler
		// through onPostExecute.
		if (params == null || params.length == 0) {
			return null;
		}
		// getBytes() uses the platform default charset, so the encoded bytes depend on it.
		String bpwsec = Base64.encode(params[0].getBytes());
		String result = new SocketClient(host, Constant.PORT)
				.sendMsg("{\"method\":\"getUuid\",\"pwSec\":\"" + bpwsec
						+ "\",\"secKey\":\"\"}");
		return new Gson().fromJson(result, InputPswBean.class);
	}

	@Override
	protected void onPostExecute(InputPswBean result) {
		super.onPostExecute(result);
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
