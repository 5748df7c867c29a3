/*
 * Sends a family-switch request for one family ID and reports the outcome to the caller's Handler
 * as a Message. The caller builds an instance with a Handler and calls switchFamily. The network
 * task calls back later. A response code of "0" sends SUCCESS_WHAT with the parsed bean. Every
 * other outcome that has a result sends FAIL_WHAT, with the bean or null.
 */
package com.mivaro.smarthome.ui.scancode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

/**
 * <dl>
 * <dt>HomeSwitchFamilyResponseHandler</dt>
 * <dd>Description:首页切换家庭异步回调</dd>
 * </dl>
 */

public class HomeSwitchFamilyResponseHandler {

    /**
     * The handler may be null. In that case sendMsg drops every result without notice.
     */
    public HomeSwitchFamilyResponseHandler(Context context, Handler handler){
        mContext = context;
        mHandler = handler;
    }

    private static final String TAG = "HomeSwitchFamilyResponseHandler";
    public static final int SUCCESS_WHAT = 100;
    public static final int FAIL_WHAT = -100;
    private Context mContext;
    private Handler mHandler;


    /**
     * The parameter hides the field of the same name. Callers pass the field, so results go to the
     * constructor's handler. The Message comes from that handler's pool, so it is already targeted
     * before sendMessage.
     */
    private void sendMsg(Handler mHandler, Object object, int what) {
        if(mHandler == null){
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = object;
        mHandler.sendMessage(message);
    }

    public void switchFamily(String familyId){
        SwitchFamilyTask task = new SwitchFamilyTask();
        // The body is built by string concatenation. For example, familyId "abc" gives
        // {"familyId":"abc"}.
        task.setHeadersTypeAndParamBody(10, "{\"familyId\":\""+familyId+"\"}");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result sends nothing at all, so the caller gets neither a success nor a
                // failure message.
                if (result ==null) {
                    return;
                }
                if (result.isSuccess()) {
                    HttpItapigBaseBean mConnectBean =null;
                    // A parse exception is only logged. The bean stays null and the next check
                    // reports FAIL_WHAT with a null obj.
                    try{
                        mConnectBean = GsonUtils.fromJson((String) result.getData(),HttpItapigBaseBean.class);
                    }catch (Exception e){
                        LogX.e(TAG, "onSuccessNew:e=" + e);
                    }
                    if(mConnectBean == null){
                        sendMsg(mHandler, null, FAIL_WHAT);
                        return;
                    }
                    // Only the exact string "0" counts as success. Any other code, including null,
                    // sends FAIL_WHAT with the bean attached, so the caller can still read its
                    // fields.
                    if("0".equals(mConnectBean.getResponseCode())){
                        sendMsg(mHandler, mConnectBean, SUCCESS_WHAT);
                    }else {
                        sendMsg(mHandler, mConnectBean, FAIL_WHAT);
                    }
                } else {
                    // A failed transport result sends FAIL_WHAT with a null obj, the same as a
                    // bean that could not be parsed.
                    sendMsg(mHandler, null, FAIL_WHAT);
                }
            }
        });
        task.execute();
    }
}
