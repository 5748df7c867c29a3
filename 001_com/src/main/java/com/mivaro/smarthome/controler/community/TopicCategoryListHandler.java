/*
 * Parses a topic-category list reply and reports it to the given Handler: what 0 with a
 * List<TopicCategory> as obj, or what -1 when the request fails, ret is not "0", or parsing
 * throws.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.community.TopicCategory;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * Posts 0 with the list of TopicCategory from an answer whose ret is "0", or -1 on any failure.
 */
public class TopicCategoryListHandler extends TextHttpResponseHandler {

    private static final String TAG = TopicCategoryListHandler.class.getSimpleName();

    private Handler mHandler;

    public TopicCategoryListHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Transport failures carry no obj, so receivers of -1 must not read one.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Message message = new Message();
        // Starts as failure, so every path that does not reach the success branch posts -1.
        message.what = -1;
        try {
            JSONObject json = new JSONObject(responseString);
            if ("0".equals(json.optString("ret"))) {
                // A missing "data" array makes optJSONArray return null, which throws inside the
                // try, so the message keeps -1.
                List<TopicCategory> list = new Gson().fromJson(json.optJSONArray("data").toString(),
                        new TypeToken<List<TopicCategory>>() {}.getType());
                message.what = 0;
                message.obj = list;
            }
        } catch (Exception e) {
            LogX.d(TAG, e.toString());
        }
        mHandler.sendMessage(message);
    }
}
