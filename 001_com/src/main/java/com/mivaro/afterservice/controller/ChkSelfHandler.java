/*
 * Fetches one page of the user's devices and parses the reply by hand into a CheckBean that holds
 * the total count and a list of CheckSelfDataBean items. Each item can carry an optional Recommend
 * and a list of CheckDetail title and detail pairs. startToRequest posts the paging form with this
 * object as the callback. onSuccess walks the JSON with org.json and sends exactly one Message to
 * the caller's Handler through sendMsg. A well-formed page arrives as MSG_CHKSELF_SUCESS with the
 * CheckBean, and anything else arrives as MSG_CHKSELF_FAILE with null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.check.CheckBean;
import com.mivaro.afterservice.model.check.CheckDetail;
import com.mivaro.afterservice.model.check.CheckSelfDataBean;
import com.mivaro.afterservice.model.check.Recommend;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChkSelfHandler extends TextHttpResponseHandler {
    private static final String TAG = ChkSelfHandler.class.getSimpleName();
    /**
     * Receives the single result Message of each request; it must be non-null.
     */
    private Handler mHandler;

    public ChkSelfHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    
    /**
     * All three values are posted as strings exactly as given; this method does not check the page
     * range.
     */
    public void startToRequest(String userId, String pageIndex, String pageCount){
        
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        p.put("pageIndex", pageIndex);
        p.put("pageCount", pageCount);
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + QUERY_CHK_SELF_URL;        
        HttpUtil.post(url, p, this);
    }
    
    private static final String QUERY_CHK_SELF_URL = "ass/queryUserMcList";
    public static final int MSG_CHKSELF_SUCESS =  0x666666;
    public static final int MSG_CHKSELF_FAILE =   0x333333;


    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(ChkSelfHandler.class.getSimpleName(), throwable);
        
        sendMsg(null, MSG_CHKSELF_FAILE);
    }
    
   

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(this, "======check self data is :   ====" + responseString);
            CheckBean obj = new CheckBean();
            // A body that is not a JSON object throws here, and the catch reports failure.
            JSONObject jo = new JSONObject(responseString);
            // Only a ret of "0" counts as success; a missing or different ret sends failure and
            // returns at once, so no success Message follows.
            if(jo.has("ret") && jo.getString("ret").equals("0")){
                // total is required; if it is absent, getString throws and the whole reply becomes
                // a failure.
                obj.setTotal(jo.getString("total"));
                JSONArray ja = jo.getJSONArray("data");
                List<CheckSelfDataBean> listDatas = new ArrayList<CheckSelfDataBean>();
                // Items keep server order; for example, two entries in data give a list of size 2,
                // and an empty data array still gives success with an empty list.
                for(int i =0; i < ja.length(); i ++){
                    CheckSelfDataBean data = new CheckSelfDataBean();
                    JSONObject jo1 = ja.getJSONObject(i);
                    // These eight fields are required in every item; one missing field in any item
                    // throws, and the whole page is dropped as failure, with no partial list.
                    data.setMcId(jo1.getString("mcId"));
                    data.setMcName(jo1.getString("mcName"));
                    data.setMcAlias(jo1.getString("mcAlias"));
                    data.setOnline(jo1.getString("online"));
                    data.setMcIcon(jo1.getString("mcIcon"));                    
                    data.setOfflineDesc(jo1.getString("offlineDesc"));                   
                    data.setRunStatus(jo1.getString("runStatus"));
                    data.setServiceType(jo1.getString("serviceType"));                    
                    
                    // recommend must be present, or get throws; only an object value fills
                    // Recommend, so a JSON null or a string leaves the item's recommend unset.
                    Object o = jo1.get("recommend");
                    if(o instanceof JSONObject){
                        Recommend rec = new Recommend();
                        JSONObject jo2 = (JSONObject)o;
                        rec.setPurchaseLink(jo2.getString("purchaseLink"));
                        rec.setRecommendName(jo2.getString("recommendName"));
                        data.setRecommend(rec);
                    }
                    
                    // infoList is optional: it is set only when the key exists, holds an array and
                    // has at least one entry, so an empty array leaves it unset rather than empty.
                    if(jo1.has("infoList")){
                        if(jo1.get("infoList") instanceof JSONArray){
                            JSONArray ja1 = jo1.getJSONArray("infoList");
                            if(ja1.length() > 0){
                                List<CheckDetail> detailList = new ArrayList<CheckDetail>();
                                for(int j =0; j < ja1.length(); j ++){
                                    JSONObject jo2 = ja1.getJSONObject(j);
                                    CheckDetail detail = new CheckDetail();
                                    // Each info entry needs both detail and title, or the whole
                                    // reply fails.
                                    detail.setDetail(jo2.getString("detail"));
                                    detail.setTitle(jo2.getString("title"));
                                    detailList.add(detail);
                                }
                                data.setInfoList(detailList);
                            }
                        }
                    }
                    
                    listDatas.add(data);
                    
                }
                
                obj.setData(listDatas);
            }else{
                sendMsg(null, MSG_CHKSELF_FAILE);
                return;
            }
            
            // Reached only when ret is "0" and every item parsed without an exception.
            sendMsg(obj, MSG_CHKSELF_SUCESS);
            
        }catch(Exception e){
            
            // Catches the JSONException from any lookup above, as well as any other exception, and
            // reports them all the same way.
            sendMsg(null, MSG_CHKSELF_FAILE);
        }
    }
    
    
    private void sendMsg(CheckBean obj, int msg){
        
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
