/*
 * Fetches device info from the router gateway over a socket and delivers the parsed result to a
 * caller's Handler. The gateway address is read once in the constructor, so it reflects the
 * network at construction time, not at execute().
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.GetDevInfoBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.socket.SocketClient;
import com.mivaro.smarthome.utils.CommonUtils;

/**
 * 获取设备信息异步任务类
 */
public class GetDevInfoTask extends AsyncTask<String, Integer, GetDevInfoBean> {

    private Context context;
    private Handler handler;
    private int what;
    private String host;//路由器ip

    public GetDevInfoTask(Context context, Handler handler, int what) {
        super();
        this.context = context;
        this.handler = handler;
        this.what = what;
        host = CommonUtils.getGateWay(context);
    }


    @Override
    public GetDevInfoBean doInBackground(String... params) {
        // The arguments are not read. The request goes to port 6221 on the gateway, and Gson maps
        // the reply JSON onto GetDevInfoBean.
        SocketClient client = new SocketClient(com.mivaro.deviceconfignetwork.util.LanHost.of(host), 6221);
        String receMsg = client.sendMsg("{\"method\":\"getDevInfo\"}");
        GetDevInfoBean getDevInfoBean = new Gson().fromJson(receMsg, GetDevInfoBean.class);
        return getDevInfoBean;
    }

    @Override
    public void onPostExecute(GetDevInfoBean s) {
        super.onPostExecute(s);
        // Runs on the main thread and posts the result, which may be null, under the caller's what
        // code.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = s;
        handler.sendMessage(msg);
    }


}
