/*
 * Checks a topic-page reply and reports it to the given Handler: what 0 with the "data" object's
 * JSON text as obj, or what -1 otherwise; receivers parse that text themselves.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Posts 0 with the page's JSON (a TopicList) from an answer whose ret is "0", or -1 on any failure.
 */
public class TopicListHandler extends TextHttpResponseHandler {

    private static final String TAG = TopicListHandler.class.getSimpleName();

    private Handler mHandler;

    public TopicListHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Transport failures send -1 with no obj.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Message message = new Message();
        // Defaults to failure, so an unparseable body or a reply with ret other than "0" posts -1.
        message.what = -1;
        try {
            JSONObject json = new JSONObject(responseString);
            // Both ret "0" and an object-valued "data" are required; an array or missing "data"
            // counts as failure.
            if ("0".equals(json.optString("ret")) && json.optJSONObject("data") != null) {
                message.what = 0;
                message.obj = json.optJSONObject("data").toString();
            }
        } catch (Exception e) {
            LogX.d(TAG, e.toString());
        }
        mHandler.sendMessage(message);
    }
}
