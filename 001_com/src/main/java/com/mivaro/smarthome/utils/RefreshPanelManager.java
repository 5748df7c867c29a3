/*
 * Fetches a panel template for a device and caches it in the "panel" SharedPreferences file, keyed
 * by device category. setData must run before doPanel, because the category it sets becomes the
 * cache key. doPanel starts a QueryTemplateHandler request, and its outcome comes back as a
 * Message on mTemplateHandler. On success the raw response goes first to the registered
 * OnUpdateListener. It then replaces the cached copy only if its "data" object differs from the
 * cached one.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.controler.panel.QueryTemplateHandler;

import org.json.JSONObject;

public class RefreshPanelManager {

    private static final String TAG = "PanelManager";
    private SmartHomeBaseActivity mActivity;
    /** 小康IOT设备品牌ID */
    public static final String PID = "0000999900000000";
    /** 普通状态 */
    public static final int NORMAL_STYLE = 0;
    /** 模拟器状态 */
    public static final int SIMULATION_STYLE = 1;
    /** 设备主键 */
    public String mMacId;
    /** 品类Id */
    private String mDeviceCategory;
    /** 设备名称 */
    private String mName;
    private String mDeviceStatus;
    /** 设备模式 //0、普通状态 1、模拟状态 */
    private int mPanelStyle;
    private String mStartClass;
    private String mDexPath;
    /** 面板版本号 */
    public static final String VERSION_NUM_KEY = PID + ":version_num";
    /** 面板URL */
    public static final String URL_KEY = PID + ":url";
    /** 传入的模板id */
    private String mTemplateId;
    /**
     * Name of the private SharedPreferences file that saveString and getString read and write.
     */
    private static final String SP_NAME = "panel";

    public RefreshPanelManager(SmartHomeBaseActivity act) {
        this.mActivity = act;
    }

    public void setData(String deviceCategory, String id, String name, String deviceStatus, int panelStyle, String startClass, String dexPath) {

        this.mDeviceCategory = deviceCategory;
        this.mMacId = id;
        this.mName = name;
        this.mDeviceStatus = deviceStatus;
        this.mPanelStyle = panelStyle;
        this.mStartClass = startClass;
        this.mDexPath = dexPath;
    }

    public void doPanel(String typeId, String templateId) {

        this.mTemplateId = templateId;
        queryTemplate(typeId, templateId);
    }

    private void updatePanel(String message) {

        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(message);
        }
    }

    private void queryTemplate(String type_id, String template_id) {

        new QueryTemplateHandler(mActivity, mTemplateHandler).queryTemplate(type_id, template_id);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this manager, and handleMessage runs there. What 100 carries the response in
     * obj and -100 means failure; both first dismiss the activity's progress dialog, and any other
     * code is ignored.
     */
    private Handler mTemplateHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    mActivity.hideProgressDialog();
                    doQueryTemplateSuccess(msg.obj);
                    break;
                case -100:
                    mActivity.hideProgressDialog();
                    doQueryTemplateFail();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 模板请求成功处理
     */
    private void doQueryTemplateSuccess(Object json) {
        // A null payload ends here, with no listener call and no change to the cache.
        if (json == null) {
            return;
        }
        String panelData = json.toString();
        // The listener sees every non-null response, even one whose "data" matches the cache.
        updatePanel(panelData);
        // An absent entry reads as "", so templateJson stays null and nothing is parsed.
        String template = getString(mActivity, mDeviceCategory);
        JSONObject templateJson = null;
        if (!TextUtils.isEmpty(template)) {
            try {
                templateJson = new JSONObject(template);
            } catch (Exception e) {
                LogX.e(TAG, "e=" + e);
            }
        }
        JSONObject data1 = null;
        if (templateJson != null) {
            data1 = templateJson.optJSONObject("data");
        }
        JSONObject panelJson = null;
        if (!TextUtils.isEmpty(panelData)) {
            try {
                panelJson = new JSONObject(panelData);
            } catch (Exception e) {
                LogX.e(TAG, "e=" + e);
            }
        }
        JSONObject data2 = null;
        if (panelJson != null) {
            data2 = panelJson.optJSONObject("data");
        }
        // A missing or unparsable cache leaves dataStr1 as "". No JSONObject serializes to "", so
        // any response with a "data" object is then saved; for example, with an empty cache a
        // response {"data":{"a":1}} is stored.
        String dataStr1 = "";
        if (data1 != null) {
            dataStr1 = data1.toString();
        }
        // The whole response text is stored, not just "data". A response with no "data" object, or
        // whose data text equals the cached data text, leaves the cache as it was.
        if (data2 != null && !data2.toString().equals(dataStr1)) {
            saveString(mActivity, mDeviceCategory, panelData);
        }
    }

    private void doQueryTemplateFail() {
        mActivity.displayToast("面板数据查询失败");
    }

    /**存储字符串*/
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning; its boolean result is not checked.
        editor.commit();
    }

    /**获取字符串*/
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // An absent key yields an empty string rather than null.
        String content = sp.getString(key, "");
        return content;
    }

    public interface OnUpdateListener {
        void onUpdate(String message);
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {

        this.onUpdateListener = onUpdateListener;
    }

    /**
     * Stays null until setOnUpdateListener is called; until then updatePanel drops every response.
     */
    private OnUpdateListener onUpdateListener;
}
