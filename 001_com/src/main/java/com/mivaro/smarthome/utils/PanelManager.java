/*
 * Opens the control panel for one device once its panel template has been fetched. A caller first
 * stores the device details with setData, then calls doPanel. doPanel shows a progress dialog and
 * asks QueryTemplateHandler for the template. The answer reaches mTemplateHandler as message code
 * 100 (template in obj) or -100. On success the fresh template opens the panel and replaces the
 * copy cached in the "panel" preferences under the device category when its data part changed; on
 * failure the cached copy, if any, is used. enterPanel then picks one of three screens from the
 * template's content.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.bean.PanelInfo;
import com.mivaro.smarthome.bean.ShowApiResponse;
import com.mivaro.smarthome.controler.panel.QueryTemplateHandler;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.modulelibrary.ModuleManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PanelManager {
    private static final String TAG = "PanelManager";
    /**
     * Fixed ids from which keys are built by appending ":url" or ":version_num".
     */
    public static final String PID = "0000999900000000";
    public static final String URL_KEY = PID + ":url";
    public static final String VERSION_NUM_KEY = PID + ":version_num";
    public static final String RN_PID = "0000999900010000";
    public static final String RN_URL_KEY = RN_PID + ":url";
    public static final String RN_VERSION_NUM_KEY = RN_PID + ":version_num";
    public static final int NORMAL_STYLE = 0;
    public static final int SIMULATION_STYLE = 1;
    private static final String SP_NAME = "panel";
    /**
     * 设备品类
     */
    private String mDeviceCategory;
    /**
     * 模板Id
     */
    private String mTemplateId;
    /**
     * 设备MacId
     */
    public String mMacId;
    /**
     * 设备名称
     */
    private String mName;
    /**
     * 设备当前好状态码串
     */
    private String mDeviceStatus;
    /**
     * 面板样式
     */
    private int mPanelStyle;

    /**
     * 传给面板的参数
     */
    private String mStartClass;

    /**
     * 传给面板的插件路径
     */
    private String mDexPath;
    /**
     * Set only by the nine-argument setData and passed only to ModuleManager.gotoPanelNew; the
     * seven-argument form leaves both null.
     */
    private String mCategoryId;
    private String mSkuCodeList;

    private MyBaseActivity mActivity;

    public PanelManager(MyBaseActivity activity) {
        this.mActivity = activity;
    }
    /**
     * Filled by enterPanel on each call. userId keeps its previous value when no user bean is
     * available.
     */
    private boolean isHaveBattery;
    private String msg;
    private String userId;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this PanelManager; the activity UI calls below need that thread to be the main
     * thread.
     */
    private Handler mTemplateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both codes hide the dialog shown by doPanel before acting; any other code is
                // ignored and leaves the dialog showing.
                case 100:
                    mActivity.hideProgressDialog();
                    doQueryTemplateSuccess(msg.obj);
                    break;
                case -100:
                    mActivity.hideProgressDialog();
                    doQueryTemplateFail(msg.obj);
                    break;
            }
        }
    };

    private void doQueryTemplateFail(Object o) {
        // The failure payload is not read; the template last cached for this category is shown
        // instead, so a device opened before can still be opened when the query fails.
        String panel = getString(mActivity, mDeviceCategory);
        if (!TextUtils.isEmpty(panel)) {
            enterPanel(panel);
        } else {
            mActivity.displayToast("面板数据查询失败");
        }
    }

    private void doQueryTemplateSuccess(Object o) {
        // The dialog is already hidden by the handler; a null result neither opens a panel nor
        // touches the cache.
        if (o == null) return;
        String templateFromNet = o.toString();
        // The panel opens from the network copy before the cache comparison, so a parse failure
        // below cannot block it.
        enterPanel(templateFromNet);

        String templateFromLocal = getString(mActivity, mDeviceCategory); // local 里的数据和最新数据对比,不相等的话,更新到local
        JSONObject objectLocal = null;
        if (!TextUtils.isEmpty(templateFromLocal)) {
            try {
                objectLocal = new JSONObject(templateFromLocal);
            } catch (Exception e) {
                LogX.e(TAG, "e=" + e);
            }
        }
        JSONObject data_local = null;
        if (objectLocal != null) {
            data_local = objectLocal.optJSONObject("data");
        }

        JSONObject objectNet = null;
        if (!TextUtils.isEmpty(templateFromNet)) {
            try {
                objectNet = new JSONObject(templateFromNet);
            } catch (Exception e) {
                LogX.e(TAG, "e=" + e);
            }
        }
        JSONObject data_net = null;
        if (objectNet != null) {
            data_net = objectNet.optJSONObject("data");
        }

        // Only the "data" objects are compared, as serialized text. A change elsewhere in the
        // response does not rewrite the cache on its own, and a reply without a parsable data
        // object never replaces the cached copy. With an empty cache this side is "", so any reply
        // that has data gets saved.
        String data_local_str = data_local != null ? data_local.toString() : "";
        if (data_net != null && !data_net.toString().equals(data_local_str)) {
            saveString(mActivity, mDeviceCategory, templateFromNet);
        }
    }

    private void enterPanel(String json) {
        ShowApiResponse<PanelInfo> showApiResponse = GsonUtils.fromJsonFast(json, new TypeToken<ShowApiResponse<PanelInfo>>() {
        }.getType());

        // A null parse result, a desc other than "SUCCESS" or missing data makes this method open
        // nothing.
        if (showApiResponse != null && "SUCCESS".equals(showApiResponse.desc) && showApiResponse.data != null) {

            PanelInfo info = showApiResponse.data;
            String panelType = info.getPanelType();
            //是否有电池电量透传
            List<KeyItem> keys = info.getKeys();
            // The flag is reset before scanning because the field outlives one call; any key equal
            // to SN_BATTERYPERCENTAGE sets it.
            isHaveBattery = false;
            if(!ListUtils.isEmpty(keys)){
                for(int i=0;i<ListUtils.getSize(keys);i++){
                    if(keys.get(i).getKey()!=null&& "SN_BATTERYPERCENTAGE".equals(keys.get(i).getKey())){
                        isHaveBattery=true;
                    }
                }
            }

            try {
                // On DBException msg keeps what the previous call left in it, or null on the first
                // call.
                msg = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(mMacId);
            } catch (DBException e) {
                e.printStackTrace();
            }

            // Sensor panels go through ModuleManager with a history window from a fixed start to
            // now, formatted in the default locale. mMacId is passed as both the first and third
            // argument, and mActivity is not used on this path.
            if(!TextUtils.isEmpty(panelType)&&"PANEL_SENSOR".equals(panelType)){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if(ApplicationUtils.getInstance().getUserBean()!=null){
                    userId = ApplicationUtils.getInstance().getUserBean().userId;
                }
                    String s = sdf.format(new Date());
                    ModuleManager.gotoSensorPanelActivity(mMacId,mDeviceCategory, mMacId, userId, "", "2001-01-01 00:00:01",s, mName,msg,
                            isHaveBattery);
            }else{
                // Other panel types take the template-id path when doPanel received a non-blank
                // id; otherwise ProxyPanelActivity gets the same data as intent extras. Only the
                // first path receives the category id and sku list.
                if (!StringUtil.isBlank(mTemplateId)) {
                    ModuleManager.gotoPanelNew(mActivity, mTemplateId, json, mDeviceCategory, mMacId, mName, mDeviceStatus, mPanelStyle, mStartClass, mDexPath, mCategoryId, mSkuCodeList);
                } else {
                    Intent intent = new Intent(mActivity, ProxyPanelActivity.class);
                    intent.putExtra("mc_name", mName);
                    intent.putExtra("mac_id", mMacId);
                    intent.putExtra("device_category", mDeviceCategory);
                    // "mac_id" and "device_id" both carry mMacId; "template_id" is blank by
                    // StringUtil.isBlank on this branch.
                    intent.putExtra("device_id", mMacId);
                    intent.putExtra("msg", mDeviceStatus);
                    intent.putExtra("template", json);
                    intent.putExtra("panel_style", mPanelStyle);
                    intent.putExtra("template_id", mTemplateId);
                    intent.putExtra("extra.class", mStartClass);
                    intent.putExtra("extra.dex.path", mDexPath);
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    private void queryTemplate(String modelCode, String templateId) {
        // Each query uses a new QueryTemplateHandler reporting to the shared mTemplateHandler. Its
        // first argument is the category passed to doPanel, which is not stored; the cache key is
        // the mDeviceCategory given to setData.
        QueryTemplateHandler queryTemplateHandler = new QueryTemplateHandler(mActivity, mTemplateHandler);
        queryTemplateHandler.queryTemplate(modelCode, templateId);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        // commit writes synchronously, so the calling thread waits for the disk write.
        et.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as "", which is why callers test the result with TextUtils.isEmpty.
        return sp.getString(key, "");
    }

    public void doPanel(String queryDeviceCategory, String queryTemplateId) {
        // Stored before the query because enterPanel reads it to choose the panel path when the
        // answer arrives.
        mTemplateId = queryTemplateId;
        mActivity.displayProgressDialog("正在处理...");
        queryTemplate(queryDeviceCategory, queryTemplateId);
    }

    /** The older callers (group device list, virtual panels) give no category id and sku list. */
    public void setData(String deviceCategory, String macId, String name, String deviceStatus, int panelStyle, String startClass, String mDexPath) {
        setData(deviceCategory, macId, name, deviceStatus, panelStyle, startClass, mDexPath, null, null);
    }

    /**
     * Must run before doPanel, because the handler callbacks read all of these fields, including
     * the cache key mDeviceCategory.
     */
    public void setData(String deviceCategory, String macId, String name, String deviceStatus, int panelStyle, String startClass, String mDexPath, String categoryId, String skuListCode) {
        mDeviceCategory = deviceCategory;
        mMacId = macId;
        mName = name;
        mDeviceStatus = deviceStatus;
        mPanelStyle = panelStyle;
        mStartClass = startClass;
        this.mDexPath = mDexPath;
        this.mCategoryId = categoryId;
        this.mSkuCodeList =skuListCode;
    }
}
