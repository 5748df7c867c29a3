/*
 * Uploads a feedback supplement whose body is the caller's base64 string, posting it as the JSON
 * parameter body to the supplement endpoint. The reply is reduced to one Handler message.
 * SUCCESS_WHAT is sent only for a non-blank body that parses with response code "0", FAIL_WHAT is
 * sent for everything else, and neither message carries an obj.
 */
package com.mivaro.smarthome.controler.feedback;

import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class FeedbackSupplementHandler{
    /**绑定失败  反馈成功*/
    public static final int SUCCESS_WHAT = 100;
    /**绑定失败  反馈失败*/
    public static final int FAIL_WHAT = 101;
    
    private Handler mHandler;
    
    public FeedbackSupplementHandler(Handler handler){
        this.mHandler = handler;
    }
    
    /**
     * A null Handler is tolerated here and in the success branch, and the message is then simply
     * not sent.
     */
    private void sendFailMsg(){
        if(mHandler !=  null) {
            Message message = mHandler.obtainMessage();
            message.what = FAIL_WHAT;
            mHandler.sendMessage(message);
        }
    }
    
    public void sendSupplement(String base64Str){
        String  url  = SmartHomeUrlsItApig.commitFeedbackSupplement; 
         
         
        // The string is passed on as given, since this class neither encodes nor checks it, and
        // the subclass sets method code 1.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, 10, base64Str, true, new DoNetInterFace() {

               @Override
               public void getSuccess(String result) {
                    if(StringUtil.isNotBlank(result)){
                        HttpItapigBaseBean base = null;
                        try {
                            base = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The return keeps the null base from reaching the check below, which
                            // would send a second FAIL_WHAT.
                            sendFailMsg();
                            return;
                        }
                        if(base!=null && "0".equals(base.getResponseCode())){
                            if(mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = SUCCESS_WHAT;
                                mHandler.sendMessage(msg);
                            }
                        }else{
                            sendFailMsg();
                        }
                    }else{
                        sendFailMsg();
                    }
               }
               
               @Override
               public void getFail(int statusCode, String errorMsg) {
                    // The status code and error text are dropped, and only FAIL_WHAT reaches the
                    // Handler.
                    sendFailMsg();
               }
           }){

            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }
}
