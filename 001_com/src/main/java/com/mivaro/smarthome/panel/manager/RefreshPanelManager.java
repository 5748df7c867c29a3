/*
 * Fetches a panel template and keeps the last response in the "panel" preferences file. setData
 * stores the device fields, then doPanel passes the category and template id to a
 * QueryTemplateHandler, which reports back through mTemplateHandler. Code 100 hides the progress
 * dialog, forwards the data to the OnUpdateListener and caches it under the device category. Code
 * -100 hides the dialog and shows a failure toast. setData must come before doPanel, because
 * mDeviceCategory is the cache key.
 */
package com.mivaro.smarthome.panel.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.controler.panel.QueryTemplateHandler;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONObject;

/**
 * @描述: 面板管理类
 */

public class RefreshPanelManager {

    public static final String VERSION_NUM_KEY = "0000999900000000:version_num";
    public static final String URL_KEY = "0000999900000000:url";
    public static final String PID = "0000999900000000";
    /**
     * PanelCmdUtils.sendCmd sends NORMAL_STYLE commands through CmdUtils when online, and sends
     * any other style as a local broadcast.
     */
    public static final int NORMAL_STYLE = 0;//完全宿原生
    public static final int SIMULATION_STYLE = 1;//模拟半原生
    public String mMacId;
    private MyBaseActivity mActivity;
    private String mTemplateId;
    private String mDeviceCategory;
    private String mName;
    private String mStartClass;
    private String mDeviceStatus;
    private int mPanelStyle;
    private String mDexPath;

    private static final String SP_NAME = "panel";

    private static final String TAG = "PanelManager";

    public RefreshPanelManager(MyBaseActivity activity) {
        this.mActivity = activity;
    }

    public interface OnUpdateListener {
        void onUpdate(String data);
    }

    private OnUpdateListener onUpdateListener;

    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * constructs this manager.
     */
    private Handler mTemplateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -100:
                    //do fail
                    mActivity.hideProgressDialog();
                    doQueryTemplateFail();


                    break;

                case 100:
                    //do success
                    mActivity.hideProgressDialog();

                    doQueryTemplateSuccess(msg.obj);

                    break;

                default:
                    break;
            }
        }
    };

    private void doQueryTemplateFail() {
        mActivity.displayToast("面板数据查询失败");

    }

    private void doQueryTemplateSuccess(Object obj) {
        // A success message with no payload neither updates the panel nor touches the cache.
        if (obj == null) {
            return;
        }

        String data = obj.toString();

        // The listener is notified before the cache check and regardless of its outcome, so the
        // panel redraws even when the data is unchanged.
        updatePanel(data);

        String strOld = getString(mActivity, mDeviceCategory);
        JSONObject jsonOld = null;
        // A missing or unparsable cached entry leaves jsonOld null; the parse error is only
        // logged.
        if(!TextUtils.isEmpty(strOld)){
            try{
                jsonOld=new JSONObject(strOld);
            }catch (Exception e){
                LogX.e(TAG,"e="+e);
            }

        }
        JSONObject oldData = null;
        if(jsonOld!=null){
            oldData=jsonOld.optJSONObject("data");
        }

        JSONObject jsonData=null;
        if(!TextUtils.isEmpty(data)){
            try{
                jsonData=new JSONObject(data);
            }catch (Exception e){
                LogX.e(TAG,"e="+e);
            }
        }

        JSONObject newData = null;
        if(jsonData!=null){
            newData=jsonData.optJSONObject("data");
        }

        String oldDataStr="";
        if(oldData!=null){
            oldDataStr=oldData.toString();
        }


        // Only the "data" objects are compared, but the whole response is saved. With no cached
        // entry oldDataStr is "", which no JSONObject string equals, so the first response with a
        // "data" object is always written. A response without one is never saved.
        if (newData != null) {
            //保存
            if (!newData.toString().equals(oldDataStr)) {
                saveString(mActivity, mDeviceCategory, data);
            }
        }


    }

    private void queryTemplate(String type, String templateId) {
        new QueryTemplateHandler(mActivity, mTemplateHandler).queryTemplate(type, templateId);

    }

    private void updatePanel(String data) {
        //显示面板逻辑
        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(data);
        }
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * 做面板的请求和本地维护号信息.
     *
     * @param deviceCategory 模板类型编码.
     * @param templateId     模板号.
     */
    public void doPanel(String deviceCategory, String templateId) {
        this.mTemplateId = templateId;

        queryTemplate(deviceCategory, templateId);
    }

    public void setData(String deviceCategory, String macId, String name, String deviceStatus, int panelStyle, String startClass, String dexPath) {
        this.mDeviceCategory = deviceCategory;
        this.mMacId = macId;
        this.mName = name;
        this.mDeviceStatus = deviceStatus;
        this.mPanelStyle = panelStyle;
        this.mStartClass = startClass;
        this.mDexPath = dexPath;
    }

    /*
    * 获取数据
    * */
    public static String getString(Context context, String key) {
        // Returns "" for an absent key, which the caller treats the same as having no cache.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    // 保存数据
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }
}
