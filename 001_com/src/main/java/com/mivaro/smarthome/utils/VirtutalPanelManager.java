/*
 * Finds a downloadable panel plugin for a device model and opens it through PanelManager. doPanel
 * records the template id and posts a product query. The result picks the entry whose model id is
 * the fixed value also held in RefreshPanelManager.PID and stores its version and URL. It then
 * opens an already installed plugin folder or starts a download. Download and unzip results return
 * as Messages to mPluginHandler, which chains download, unzip, then goPanel. setData must run
 * first, since goPanel reads mMacId and mDeviceCategory.
 */
package com.mivaro.smarthome.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.suningopen.ProductProRespDataBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProReqBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProRespBean;
import com.mivaro.smarthome.download.ControlDownManager;
import com.mivaro.smarthome.dynamicload.plugin.virtual.DownloadManger;
import com.mivaro.smarthome.http.task.QueryProductProTask;
import com.mivaro.smarthome.sqlite.DbSingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VirtutalPanelManager {

    private static final String TAG = "VirtutalPanelManager";
    private SmartHomeBaseActivity mActivity;
    /** 设备主键 */
    public String mMacId;
    /** 品类Id*/
    private String mDeviceCategory;
    /** 设备状态 */
    private String mDeviceStatus;
    /** //0、普通状态 1、模拟状态 */
    private int mPanelStyle;
    private String mStartClass;
    private String mDexPath;
    /** 查询到的产品型号名称 */
    private String productName;
    private String mName;
    /** 传入的模板id */
    private String mTemplateId;

    public VirtutalPanelManager(SmartHomeBaseActivity act) {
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
        queryProductPro(typeId);
    }

    /**
     * 查询版本号
     */
    private void queryProductPro(String modelId) {

        // The request body holds the signed-in user's id or "", client type 1, the app's version
        // code and a one-element list containing modelId.
        UserAndProductProReqBean userAndPro = new UserAndProductProReqBean();
        userAndPro.setUserId(ApplicationUtils.getInstance().getUserBean() != null ? ApplicationUtils
                .getInstance().getUserBean().userId : "");
        userAndPro.setClientType(1);
        userAndPro.setVersionCode(String.valueOf(CommonUtils.getVersionCode()));

        List<String> modelIdList = new ArrayList<String>();
        modelIdList.add(modelId);

        userAndPro.setModelIdList(modelIdList);
        String data = new Gson().toJson(userAndPro);

        QueryProductProTask productProTask = new QueryProductProTask();
        // Header type 2 with the Gson JSON as the body; the reply arrives in onResult.
        productProTask.setHeadersTypeAndParamBody(2, data);
        productProTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // A null or unsuccessful result, an unparsable body, a code other than "0" or an
                // empty list all end silently, with no toast.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    UserAndProductProRespBean userAndProductProRespBean = null;
                    try {
                        String json = (String) result.getData();
                        Gson gson = new Gson();
                        userAndProductProRespBean = gson.fromJson(json, UserAndProductProRespBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "e=" + e);
                    }
                    if (userAndProductProRespBean == null) {
                        return;
                    }
                    // 处理数据
                    String code = userAndProductProRespBean.getCode();
                    if (!"0".equals(code)) {
                        return;
                    }
                    List<ProductProRespDataBean> list = userAndProductProRespBean.getData();
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    ProductProRespDataBean xiaokangProductProRespDataBean = null;
                    for (ProductProRespDataBean bean : list) {
                        // Each matching entry saves its version and URL under the same strings
                        // RefreshPanelManager builds as VERSION_NUM_KEY and URL_KEY. If several
                        // entries match, the last one's values remain and it becomes the selected
                        // entry.
                        if ("0000999900000000".equals(bean.getModelId())) {
                            PanelManager.saveString(ApplicationUtils.getInstance().getContext(), "0000999900000000:version_num", bean.getVersionNum());
                            PanelManager.saveString(ApplicationUtils.getInstance().getContext(), "0000999900000000:url", bean.getPanelRedirectUrl());
                            xiaokangProductProRespDataBean = bean;
                        } else {
                            // Each non-matching entry overwrites productName, so the last one
                            // wins. goPanel passes it on as the device name, and it stays null
                            // when no such entry arrived.
                            productName = bean.getModelName();
                        }
                    }
                    if (xiaokangProductProRespDataBean == null) {
                        return;
                    }
                    String version_num = xiaokangProductProRespDataBean.getVersionNum();
                    // Missing or non-numeric version text leaves version at 0.
                    int version = 0;
                    if (!TextUtils.isEmpty(version_num)) {
                        try {
                            version = Integer.valueOf(version_num);
                        } catch (Exception e) {
                            LogX.e(TAG, "e=" + e);
                        }
                    }
                    String url = xiaokangProductProRespDataBean.getPanelRedirectUrl();
                    // A locally recorded version, when present, takes precedence over the server
                    // version in choosing the plugin folder; for example, local "3" with server
                    // "5" checks the version-3 folder.
                    String remoteV = CheckUtil.getRemoteVersion("0000999900000000");
                    String remotePath = "";
                    if (TextUtils.isEmpty(remoteV)) {
                        remotePath = CheckUtil.getRemotePath(mActivity, "0000999900000000", version);
                    } else {
                        remotePath = CheckUtil.getRemotePath(mActivity, "0000999900000000", Integer.parseInt(remoteV));
                    }
                    // An installed folder opens directly. Otherwise a download starts if the
                    // server gave a URL, and its outcome reaches mPluginHandler under what 1008;
                    // with no URL a tip toast is shown.
                    if (CheckUtil.checkRemote(remotePath)) {
                        goPanel(remotePath);
                    } else {
                        if (!TextUtils.isEmpty(url)) {

                            Bundle data = new Bundle();
                            data.putString("typeId", "0000999900000000");
                            data.putString("url", url);
                            data.putInt("versionId", version);
                            ControlDownManager.getInstance().initParams(data)
                                    .downloadZip(mActivity, mPluginHandler, 1008);
                        } else {
                            mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
                        }
                    }
                }
            }
        });
        productProTask.execute();
    }

    private void goPanel(String remotePath) {

        String coreState = "";
        try {
            // Any lookup failure is swallowed, leaving the state as "".
            coreState = DbSingleton.getSingleton().getRemoteStateSetByDeviceId(mMacId);
        } catch (Exception e) {
        }
        String deviceName = productName;
        String startClass = "";
        String dexPath = "";
        // Without config.dat, startClass and dexPath both stay "" and are passed on that way.
        File config = new File(remotePath + File.separator + "config.dat");
        if (config.exists()) {
            // The StartActivity entry of config.dat gives the class to start, and plugin.jar in
            // the same folder gives the code path.
            startClass = (String) DownloadManger.loadConfig(remotePath + File.separator + "config.dat").get("StartActivity");
            dexPath = remotePath + File.separator + "plugin.jar";
        }
        PanelManager panelManager = new PanelManager(mActivity);
        // Opens with an empty device id and panel style 1, the value RefreshPanelManager names
        // SIMULATION_STYLE. The category is passed both as the category and as the type id.
        panelManager.setData(mDeviceCategory, "", deviceName, coreState, 1, startClass, dexPath);
        panelManager.doPanel(mDeviceCategory, mTemplateId);
    }

    /**
     * Bound to the Looper of the constructing thread, so download and unzip callbacks run there
     * one at a time.
     */
    private final Handler mPluginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1008:// 下载完成
                    // When arg1 is 10081, the file under "zip" is unzipped into its own parent
                    // folder (for example /a/b/p.zip into /a/b), reporting back under what 1009.
                    // Any other arg1 shows the retry toast, and the progress dialog is hidden in
                    // both cases.
                    if (msg.arg1 == 10081) {
                        File file = (File) msg.getData().get("zip");
                        String zipPath = file.getAbsolutePath();
                        String path = zipPath.substring(0, zipPath.lastIndexOf("/"));
                        LogX.d("xyg", "zip===" + zipPath + ", path===" + path);

                        ControlDownManager.getInstance().unzipTask(mPluginHandler, 1009, file, path);

                    } else {
                        mActivity.displayToast("遥控器加载失败，请重试");
                    }
                    mActivity.hideProgressDialog();
                    break;
                case 1009:// 解压缩完成
                    // On 10091, the bundle's type id and version text locate the unpacked folder.
                    // The version is then recorded in the application's remote map before the
                    // panel opens.
                    if (msg.arg1 == 10091) {
                        Bundle data = msg.getData();
                        String deviceTypeId = data.getString("deviceTypeId");
                        String versionId = data.getString("versionId");
                        String remotePath = CheckUtil.getRemotePath(mActivity, deviceTypeId, Integer.parseInt(versionId));
                        LogX.d("xyg", "bundle===" + data);
                        ApplicationUtils.getInstance().putRemoteMap(deviceTypeId, String.valueOf(versionId));
                        goPanel(remotePath);
                    } else {
                        mActivity.displayToast("遥控器加载失败，请重试");
                    }
                    mActivity.hideProgressDialog();
                    break;
                case 1003:
                    // Each of these arg1 values hides the dialog and shows a message, except
                    // 10034, which restarts the download with the message's bundle and keeps the
                    // dialog up.
                    if (msg.arg1 == 10030) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_data_txt));
                    } else if (msg.arg1 == 10031) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
                    } else if (msg.arg1 == 10032) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_jsonerror_txt));
                    } else if (msg.arg1 == 10033) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_data_txt));
                    } else if (msg.arg1 == 10034) {
                        Bundle data = msg.getData();
                        ControlDownManager.getInstance().initParams(data).downloadZip(mActivity, mPluginHandler, 1008);
                    } else {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast("未知错误");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
