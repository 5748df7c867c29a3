/*
 * Sends a password, Base64-encoded in a getUuid request, to the device at the router gateway over
 * a socket, and passes the parsed reply to a caller's Handler. The gateway is read once in the
 * constructor, and execute() must be given the password as its first argument.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.InputPswBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.SocketClient;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.encrypt.Base64;

/**
 * 输入密码异步任务类
 */
public class InputPswTask extends AsyncTask<String, Integer, InputPswBean> {

    private Context context;
    private Handler handler;
    private int what;
    private String host;

    public InputPswTask(Context context, Handler handler, int what) {
        super();
        this.context = context;
        this.handler = handler;
        this.what = what;
        host = CommonUtils.getGateWay(context);
    }

    @Override
    public InputPswBean doInBackground(String... params) {

        // With no password the socket step is skipped and null is returned, which onPostExecute
        // still posts to the handler.
        if (params == null || params.length == 0) {
            return null;
        } else {
            // getBytes uses the platform default charset, so the encoded bytes of a non-ASCII
            // password depend on that charset.
            String pwSec = Base64.encode(params[0].getBytes());
            SocketClient client = new SocketClient(com.mivaro.deviceconfignetwork.util.LanHost.of(host), 6221);
            String receMsg = client.sendMsg("{\"method\":\"getUuid\",\"pwSec\":\"" + pwSec + "\",\"secKey\":\"\"}");

            InputPswBean inputPswBean = new Gson().fromJson(receMsg, InputPswBean.class);
            return inputPswBean;
        }
    }

    @Override
    public void onPostExecute(InputPswBean s) {
        super.onPostExecute(s);
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = s;
        handler.sendMessage(msg);
    }

}
