/*
 * Looks up a play address for one video and reports it to an Android Handler.
 * sendVideoPlayAddrGetRequest fills the nested RequestParams, serializes it to JSON and POSTs it
 * with this object as callback; onSuccess parses a VideoPlayAddrBean and onFailure sends null,
 * both through sendMsg, which posts a Message under the caller's what code.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.VideoPlayAddrBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class VideoPlayAddrResponseHandler extends TextHttpResponseHandler  {
    private static final String TAG = "VideoPlayAddrResponseHandler";
    private Handler handler;
    private int what;
    public VideoPlayAddrResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void sendVideoPlayAddrGetRequest(String vdType, String parentId, String seq) {
        String url = SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findVideoPlayAddr.do";
        Header[] headers = new Header[1];
        headers[0] = new BasicHeader("Content-Type", "application/json; charset=utf-8");
        // RequestParams here is the nested class declared below, not the HTTP library's class of
        // the same name, which is not imported here.
        RequestParams params = new RequestParams();
        params.setParentId(parentId);
        params.setSeq(seq);
        params.setVdType(vdType);
        String requestParams = new Gson().toJson(params);
        HttpUtil.post(url, headers, requestParams, "application/json; charset=utf-8", this);
        LogX.d(TAG, "videoPlayAddrGet url===" + url);
        // The nested class defines no toString, so this prints its class name and hash code rather
        // than the three values.
        LogX.d(TAG, "videoPlayAddrGet requestParams===" + params);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        sendMsg(null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        VideoPlayAddrBean bean = null;
        try {
            // Only JsonParseException, which covers Gson's syntax errors, is caught; bean then
            // stays null and the message is still sent.
            bean = new Gson().fromJson(responseString, VideoPlayAddrBean.class);
        } catch (JsonParseException e) {
            LogX.d(TAG, "videoPlayAddrGet parse failed===" + e);
        }
        sendMsg(bean);
        LogX.d(TAG, "videoPlayAddrGet response===" + responseString);
    }

    private void sendMsg(VideoPlayAddrBean obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
    
    /**
     * Gson writes this inner class under its field names vdType, parentId and seq, dropping any
     * left null.
     */
    class RequestParams{
        private String vdType;
        private String parentId;
        private String seq;
		public String getVdType() {
			return vdType;
		}
		public void setVdType(String vdType) {
			this.vdType = vdType;
		}
		public String getParentId() {
			return parentId;
		}
		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
		public String getSeq() {
			return seq;
		}
		public void setSeq(String seq) {
			this.seq = seq;
		}        
    }
}
