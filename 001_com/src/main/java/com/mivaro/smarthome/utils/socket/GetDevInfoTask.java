/*
 * Asks the gateway for device information in one socket exchange and hands the parsed reply to a
 * Handler. The host is looked up once at construction. The request runs on the background thread,
 * and the bean, or null, is posted on the main thread as a Message tagged with the caller's what
 * code.
 */
package com.mivaro.smarthome.utils.socket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.GetDevInfoBean;
import com.mivaro.smarthome.utils.CommonUtils;

/**
 * ClassName: GetDevInfoTask
 * 
 * @description Socket异步请求类
 */
public class GetDevInfoTask extends AsyncTask<String, Integer, GetDevInfoBean> {

	private Context context;
	private Handler handler;
	private int what;
	private String host;

	public GetDevInfoTask(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.host = CommonUtils.getGateWay(context);
	}

	@Override
	protected GetDevInfoBean doInBackground(String... params) {
		// Any arguments passed to execute are ignored, because the request body is fixed. An empty
		// reply from a failed exchange makes Gson return null.
		String result = new SocketClient(host, Constant.PORT)
				.sendMsg("{\"method\":\"getDevInfo\"}");
		return new Gson().fromJson(result, GetDevInfoBean.class);
	}

	@Override
	protected void onPostExecute(GetDevInfoBean result) {
		super.onPostExecute(result);
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
