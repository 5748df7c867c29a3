/*
 * Shows a device's scene-state template as a list of option rows and returns the user's choices to
 * the caller as a command. It sends a query for the device model, and mHandler receives the reply
 * as message 1. The reply supplies the keys and a Lua script version: a cached script file is used
 * if present, otherwise it is downloaded, and either path ends in message 913, which loads the
 * script into the adapter. The rows are then given their default enabled and selected flags, and
 * any command passed in earlier is replayed over them. "Next" validates the rows, builds the
 * command JSON and a text description from them, and returns both with RESULT_OK.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.scene.SceneStateKey;
import com.mivaro.smarthome.bean.scene.SceneStateRes;
import com.mivaro.smarthome.controler.scene.SceneStateQueryHandler;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.manager.update.UpdateManager;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.LuaFactory;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.luaj.vm2.Globals;

/**
 * <p>
 * 功能描述：智能场景模版卡片显示界面
 * </p>
 * <p>
 * 详细描述：<br/>
 * 1、初始化界面展示<br/>
 * 2、资源管理
 * </p>
 */
public class StateTemplateActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    /**
     * 日志打印TAG
     */
    private static final String LOG_TAG = StateTemplateActivity.class.getSimpleName();

    /**
     * 列表
     */
    private ListView mListView;
    /**
     * 自定义Adapter
     */
    private StateTemplateAdapter mAdapter;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 等待提示对话框
     */
    private LoadView mLoadView;

    /**
     * 数据暂存
     */
    private List<SceneStateKey> mSceneStateKeys;

    /**
     * 模式id，标识每个智能产品
     */
    private String mModelId;

    /**
     * 设备mac
     */
    private String mDeviceMac;

    /**
     * 图标url
     */
    private String mIconUrl;

    /**
     * 房间名称
     */
    private String mRoomName;

    /**
     * lua文件
     */
    private File mLuaFile;

    /**
     * 上一界面传递过来的控制命令，Json格式
     */
    private String mCmd;

    /**
     * <p>
     * 功能描述：异步回调处理
     * </p>
     */
    private Handler mHandler = new Handler() {
        // Every message first hides the loader, so a branch that starts more work has to show it
        // again. Message 1 leads to one of three outcomes: the screen finishes, the script is
        // downloaded, or message 913 is posted. Message 913 loads the script and fills the rows,
        // and message 914 closes the screen.
        public void handleMessage(Message msg) {
            // 移除进度条
            mLoadView.hideLoadView();

            switch (msg.what) {
                // 成功查询
                case 1:
                    try {
                        // Any exception in this branch is only printed. The screen then stays open
                        // with the loader already hidden.
                        SceneStateRes res = (SceneStateRes) msg.obj;
                        // 查询结果正确
                        if (null != res && "0".equals(res.getCode())) {
                            // 获得场景模版相关属性key及状态组合
                            mSceneStateKeys = res.getKeys();
                            // With no keys there are no rows to build, so the screen closes rather
                            // than showing an empty list.
                            if (null == mSceneStateKeys || 0 == mSceneStateKeys.size()) {
                                finish();
                            } else {
                                // 根据文件版本号判断文件是否为最新
                                String fileName = mModelId + "_" + res.getScriptTime() + ".lua";
                                // The file name carries the script version. For example, model id
                                // "m1" with script time "5" gives "m1_5.lua" in the luas folder. A
                                // new script time gives a new name, so an older cached file no
                                // longer matches.
                                mLuaFile = new File(getLuaPath(mContext), fileName);
                                // 本地不存在该版本的lua文件，则下载最新的lua文件
                                if (!FileHelper.isFileExist(mLuaFile)) {

                                    LogX.e(LOG_TAG, "\u672c\u5730lua\u6587\u4ef6\u548c\u4e91\u7aef\u4e0d\u4e00\u81f4");

                                    // The script value from the reply is what is handed to the
                                    // download. An empty value leaves nothing to fetch.
                                    String script = res.getScript();
                                    if (!TextUtils.isEmpty(script)) {
                                        // 显示下载进度条
                                        mLoadView.displayLoadView();
                                        // mLuaFile is replaced with the created download target so
                                        // that case 913 reads the same file. The loader is shown
                                        // again because the top of the handler has just hidden it.
                                        mLuaFile = FileHelper.createDownloadFile(getLuaPath(mContext), fileName);
                                        // mHandler is passed along so the download's outcome
                                        // arrives back in this switch, where 913 means the file is
                                        // ready and 914 means it failed.
                                        UpdateManager.getInstance().executeDownload(script, mLuaFile, mHandler);
                                    } else {
                                        // 云端未提供lua文件，视为无效
                                        finish();
                                    }

                                } else {
                                    LogX.e(LOG_TAG, "\u672c\u5730lua\u6587\u4ef6\u548c\u4e91\u7aef\u4e00\u81f4");

                                    // 如果本地文件是最新的，则直接使用本地文件
                                    mHandler.sendEmptyMessage(913);

                                }

                            }
                        }
                        // 查询出错
                        else {
                            // A null reply or any code other than "0" closes the screen.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // lua文件可用（下载成功或本地已存在）
                case 913:
                    LogX.e(LOG_TAG, "\u52a0\u8f7d\u672c\u5730lua\u6587\u4ef6\u6210\u529f");
                    try {
                        Globals globals;
                        // try-with-resources closes the reader once getLua returns. The file name
                        // is passed to getLua together with the reader.
                        try (FileReader fr = new FileReader(mLuaFile)) {
                            // 将文件读取为Globals
                            globals = LuaFactory.getInstance().getLua(fr, mLuaFile.getName());
                        }
                        // The adapter keeps the Globals, and initUpdateStatus reads them back
                        // through getGlobals. They must therefore be set before either init method
                        // runs.
                        mAdapter.setGlobals(globals);
                        // mCmd is only non-empty when the previous screen passed a bean that
                        // carried a command. In that case its values are restored over the
                        // defaults; otherwise the defaults alone are shown.
                        if (!TextUtils.isEmpty(mCmd)) {
                            initUpdateStatus(mSceneStateKeys, mCmd);
                        } else {
                            // 刷新界面
                            initStatus(mSceneStateKeys);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 下载失败
                case 914:
                    LogX.e(LOG_TAG, "\u4e0b\u8f7d\u672c\u5730lua\u6587\u4ef6\u5931\u8d25");
                    // Without a script file the rows cannot be built, so the screen closes.
                    finish();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * lua文件的存放路径
     * 
     * @param context
     *            上下文对象
     * @return
     */
    private String getLuaPath(Context context) {
        // The result always ends with a separator, giving "<cache>/smarthome/luas/". This lets
        // callers join a file name to it with new File(parent, name).
        StringBuffer sb = new StringBuffer();
        // 脚本存放在应用内部存储目录中
        String spath = context.getCacheDir().getPath();
        // 拼接脚本保存路径
        String temp = sb.append(spath).append(File.separator).append("smarthome").append(File.separator)
                .append("luas").append(File.separator).toString();
        LogX.e(LOG_TAG, "\u667a\u80fd\u573a\u666f\u6a21\u7248lua\u6587\u4ef6\u811a\u672c\u8def\u5f84\u4e3a\uff1a" + temp);
        return temp;
    }

    /**
     * 初始化默认的页面状态，所有属性都不选择
     * 
     * @param keys
     *            ：lua中的key，v值状态列表对象
     * @throws Exception
     *             :非空异常
     */
    private void initStatus(List<SceneStateKey> keys) throws Exception {
        // A null or empty list changes nothing, and the adapter is not refreshed.
        if (null != keys && keys.size() > 0) {
            // The type of the first key alone decides which of the two schemes is applied to every
            // key.
            if ("0".equals(keys.get(0).getType()) || "1".equals(keys.get(0).getType())) {
                // 只有第一个属性的选项默认可用
                for (int i = 0; i < keys.size(); i++) {
                    // Every key gets one flag per option in v, with none selected. Only options of
                    // the key at index 0 are enabled. For three keys with two options each, key 0
                    // gets [true,true] and keys 1 and 2 get [false,false].
                    SceneStateKey ssk = keys.get(i);
                    if (null != ssk) {
                        List<String> v = ssk.getV();
                        // A null option list gives empty flag lists rather than leaving them null.
                        int length = null != v ? v.size() : 0;
                        List<Boolean> isEnable = new ArrayList<Boolean>();
                        List<Boolean> isSelect = new ArrayList<Boolean>();
                        for (int j = 0; j < length; j++) {
                            // 第一个属性的选项设为可用，其余不可用
                            if (i == 0) {
                                isEnable.add(true);
                            } else {
                                isEnable.add(false);
                            }
                            isSelect.add(false);
                        }
                        // The row-level flag is cleared in this scheme; availability is carried
                        // only by the per-option enabled flags.
                        ssk.setEnable(false);
                        ssk.setIsEnables(isEnable);
                        ssk.setIsSelects(isSelect);
                    }
                }
            } else {
                // 其他类型的属性都先设置为Disable状态
                for (int i = 0; i < keys.size(); i++) {
                    // The first pass clears all flags on every key so that the second pass starts
                    // from a fully disabled state.
                    SceneStateKey ssk = keys.get(i);
                    if (null != ssk) {
                        List<String> v = ssk.getV();
                        int length = null != v ? v.size() : 0;
                        List<Boolean> isEnable = new ArrayList<Boolean>();
                        List<Boolean> isSelect = new ArrayList<Boolean>();
                        for (int j = 0; j < length; j++) {
                            isEnable.add(false);
                            isSelect.add(false);
                        }
                        ssk.setEnable(false);
                        ssk.setIsEnables(isEnable);
                        ssk.setIsSelects(isSelect);
                    }
                }
                // Keys are walked in order. Each type "2" or "3" key met before the first key of
                // another type is enabled. For types [2,3,0,2], keys 0 and 1 are enabled, key 2
                // gets all options enabled, and key 3 stays disabled.
                for (int i = 0; i < keys.size(); i++) {
                    SceneStateKey ssk = keys.get(i);
                    if (null != ssk) {
                        if ("2".equals(ssk.getType()) || "3".equals(ssk.getType())) {
                            // 第一个列表属性之前的其他属性状态设置为可用
                            ssk.setEnable(true);
                        } else {
                            // 第一个列表控件的所有选项设置为可用
                            List<Boolean> isEnables = ssk.getIsEnables();
                            // The first pass sized this list to the key's option count, so it is
                            // non-null here.
                            for (int j = 0; j < isEnables.size(); j++) {
                                isEnables.set(j, true);
                            }
                            // Only the first key of a non-"2"/"3" type is opened; every key after
                            // it keeps the disabled flags from the first pass.
                            break;
                        }
                    }
                }
            }
            // 设置新的静态列表数据
            mAdapter.setData(keys);
            // The list view redraws from the data that was just set.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得列表中控件的状态集合
     * 
     * @param keys：列表控件类型对象
     * @param cmd：boolean:区分获得cmd还是cmdDesc
     * @return Map<String,String>,sn---value
     * @throws Exception
     *             ：非空异常
     */
    private Map<String, String> getStatus(List<SceneStateKey> keys, boolean cmd) throws Exception {
        // TreeMap keeps the keys in string order, and the description in onClick follows that
        // order. For example, sn values "1", "2" and "10" come out as "1", "10", "2".
        Map<String, String> valueMap = new TreeMap<String, String>();
        if (null != keys) {
            for (int i = 0; i < keys.size(); i++) {
                SceneStateKey ssk = keys.get(i);
                if (null != ssk) {
                    String type = ssk.getType();
                    // Each selected option writes one entry, and if several are selected the later
                    // index overwrites the same key. In command mode the key maps to k[j]. In
                    // description mode the sn maps to "name:v[j]", except that sn "0" maps to v[j]
                    // alone; for example, name "Mode" with v "Cool" gives "Mode:Cool".
                    if ("0".equals(type)) {
                        List<Boolean> isSelects = ssk.getIsSelects();
                        if (null != isSelects) {
                            for (int j = 0; j < isSelects.size(); j++) {
                                if (isSelects.get(j)) {
                                    if (cmd) {
                                        // key-valueMap
                                        valueMap.put(ssk.getKey(), ssk.getK().get(j));
                                    } else {
                                        // sn-cmdDescMap
                                        if ("0".equals(ssk.getSn())) {
                                            valueMap.put(ssk.getSn(), ssk.getV().get(j));
                                        } else {
                                            valueMap.put(ssk.getSn(), ssk.getName() + ":" + ssk.getV().get(j));
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("1".equals(type)) {
                        // Handled like type "0", except that the description always carries the
                        // name prefix.
                        List<Boolean> isSelects = ssk.getIsSelects();
                        if (null != isSelects) {
                            for (int j = 0; j < isSelects.size(); j++) {
                                if (isSelects.get(j)) {
                                    if (cmd) {
                                        valueMap.put(ssk.getKey(), ssk.getK().get(j));
                                    } else {
                                        valueMap.put(ssk.getSn(), ssk.getName() + ":" + ssk.getV().get(j));
                                    }
                                }
                            }
                        }
                    } else if ("2".equals(type)) {
                        // Only an enabled row contributes. An empty progress falls back to min.
                        // With name "Temp", no progress, min "16" and unit "%", the command gets
                        // "16" and the description gets "Temp:16%".
                        if (ssk.isEnable()) {
                            String temp = ssk.getCurrentProgress();
                            if (TextUtils.isEmpty(temp)) {
                                temp = ssk.getMin();
                            }
                            String unit = ssk.getUnit();
                            if (TextUtils.isEmpty(unit)) {
                                unit = "";
                            }
                            if (cmd) {
                                valueMap.put(ssk.getKey(), temp); // 不包含单位
                            } else {
                                valueMap.put(ssk.getSn(), ssk.getName() + ":" + temp + unit);
                            }
                        }
                    } else if ("3".equals(type)) {
                        // Enabled rows write two command entries, the hour under key and the
                        // minute under key2. Each falls back to its minimum when empty. The
                        // description joins them with fixed hour and minute suffix strings.
                        if (ssk.isEnable()) {
                            String temp1 = ssk.getCurrentHour();
                            if (TextUtils.isEmpty(temp1)) {
                                temp1 = ssk.getMinHour();
                            }
                            String temp2 = ssk.getCurrentMinute();
                            if (TextUtils.isEmpty(temp2)) {
                                temp2 = ssk.getMinMinute();
                            }
                            if (cmd) {
                                valueMap.put(ssk.getKey(), temp1);
                                valueMap.put(ssk.getKey2(), temp2);
                            } else {
                                valueMap.put(ssk.getSn(), ssk.getName() + ":" + temp1 + "\u5c0f\u65f6" + temp2 + "\u5206\u949f");
                            }
                        }
                    }
                }
            }
        }
        // When keys is null, the map is returned empty.
        return valueMap;

    }

    /**
     * 初始化更新页面状态
     * 
     * @param keys
     *            :列表控件key,v对象
     * @param cmd
     *            :Json格式的控制命令(key-value)
     * @throws Exception
     *             :非空异常
     * 
     */
    private void initUpdateStatus(List<SceneStateKey> keys, String cmd) throws Exception {
        // All flags are reset to the defaults first, and then only the keys present in cmd are
        // changed on top of them.
        initStatus(keys);
        // 获取全局状态变量
        Globals globals = mAdapter.getGlobals();
        // 从cmd中提取key,value，再从keys中提取相同key的对象
        Gson gson = new Gson();
        // cmd is expected to be a JSON object of string values, which is the format onClick
        // produces from its Map<String,String>.
        Map map = gson.fromJson(cmd, Map.class);
        // 只有当存在这样的key，才更新
        for (int i = 0; i < keys.size(); i++) {
            SceneStateKey ssk = keys.get(i);
            String key = ssk.getKey();
            // Keys that are absent from the command keep the defaults that initStatus gave them.
            if (map.containsKey(key)) {
                String value = (String) map.get(key);
                String type = ssk.getType();
                if ("0".equals(type) || "1".equals(type)) {
                    // 选择到相应的v值为'true'
                    int index = ssk.getK().indexOf(value);
                    // The option whose k value equals the stored value is marked as selected.
                    ssk.getIsSelects().set(index, true);
                    // 以下更新每个条目的可用性
                    Map<String, String> valuesSelected = new HashMap<String, String>();
                    // Earlier rows were already processed in this same loop, so their selections
                    // from cmd are in place. Sliders and times contribute "0", and list rows
                    // contribute their selected k.
                    for (int j = 0; j < i; j++) {
                        SceneStateKey ssk2 = keys.get(j);
                        String type2 = ssk2.getType();
                        if ("2".equals(type2) || "3".equals(type2)) {
                            // 选择相应的值，0为默认的状态
                            valuesSelected.put(ssk2.getKey(), "0");
                        } else {
                            List<Boolean> isSelects = ssk2.getIsSelects();
                            for (int k = 0; k < isSelects.size(); k++) {
                                if (isSelects.get(k)) {
                                    valuesSelected.put(ssk2.getKey(), ssk2.getK().get(k));
                                }
                            }
                        }
                    }
                    // 获得当前检查的是哪行空间
                    List<String> keysChecking = ssk.getK();
                    // The Lua "mutex" rule is asked about each option of this row in turn. For k
                    // ["a","b"], it is called with {key=a} and then {key=b}, and each non-empty
                    // result enables that option.
                    for (int m = 0; m < keysChecking.size(); m++) {
                        Map<String, String> valuesChecking = new HashMap<String, String>();
                        valuesChecking.put(ssk.getKey(), keysChecking.get(m));
                        LogX.e(LOG_TAG, "valuesSelected:" + valuesSelected.toString());
                        LogX.e(LOG_TAG, "valueChecking:" + valuesChecking.toString());
                        // A new LuaScriptAPIImpl is built for each option, always over the
                        // adapter's Globals.
                        Map<String, String> parseResult = new LuaScriptAPIImpl(globals).parseStatus("mutex",
                                valuesSelected, valuesChecking);
                        LogX.e(LOG_TAG, "valueChecked:" + parseResult.toString());
                        if (!parseResult.isEmpty()) {
                            ssk.getIsEnables().set(m, true);
                        } else {
                            ssk.getIsEnables().set(m, false);
                        }
                    }
                } else if ("2".equals(type)) {
                    // 进度条设置进度，开放可用
                    ssk.setCurrentProgress(value);
                    // A restored slider is enabled so that getStatus includes it again.
                    ssk.setEnable(true);
                } else if ("3".equals(type)) {
                    // 时间的小时和分钟分别以key和key2传递
                    String hour = value;
                    // The minute is read from the key2 entry, matching what getStatus writes for
                    // type "3".
                    String minute = (String) map.get(ssk.getKey2());
                    LogX.e(LOG_TAG, "hour:" + hour);
                    LogX.e(LOG_TAG, "minute:" + minute);
                    ssk.setCurrentHour(hour);
                    ssk.setCurrentMinute(minute);
                    ssk.setEnable(true);
                }
            }
        }
        // 刷新
        mAdapter.setData(keys);
        // The list is refreshed once, after all keys have been restored.
        mAdapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_state_template);

        // 初始化上下文
        mContext = this;
        // If no device info arrives, the name stays null and the title is shown blank.
        String deviceName = null;
        // 初始化上一界面传递过来的数据
        Intent intent = getIntent();
        if (null != intent) {
            // This is the same extra name that onClick uses for its result bean, so a previously
            // built command can come back in here.
            SceneAddedDevBean beanAddedDev = intent.getParcelableExtra("op_transfer_parcelable");
            if (null != beanAddedDev) {
                // 获得控制命令（Json格式）
                mCmd = beanAddedDev.getCmd();
            }
            // 获得智能设备对象
            SmartDeviceInfo deviceInfo = intent.getParcelableExtra("device_info");
            // Without device info, the model id, device id, icon and room stay null.
            if (null != deviceInfo) {
                deviceName = deviceInfo.getNickName();
                mModelId = deviceInfo.getDeviceCategory();
                mDeviceMac = deviceInfo.getDeviceId();
                mIconUrl = deviceInfo.getRemotePic();
                mRoomName = deviceInfo.getgName();
            }
        }
        // 设置页面标题栏
        displayBackBtn(this);
        setSubPageTitle(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        TextView btnNext = (TextView) findViewById(R.id.btn_right_tv);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText("\u4e0b\u4e00\u6b65");
        btnNext.setOnClickListener(this);
        // 初始化控件
        // 获得列表组件
        mListView = (ListView) this.findViewById(R.id.state_templates);
        // This lets focusable widgets inside the rows take focus.
        mListView.setItemsCanFocus(true);
        // 初始化自定义适配器
        mAdapter = new StateTemplateAdapter(this);
        mListView.setAdapter(mAdapter);
        // create progress bar
        mLoadView = new LoadView(mContext, (RelativeLayout) this.findViewById(R.id.load_parent));
        // 检查网络连接配置
        if (!UIHelper.isNetworkConnected(mContext)) {
            // When offline, no query is sent; the error panel waits for a retry instead.
            final RelativeLayout errorNetView = (RelativeLayout) findViewById(R.id.error_net);
            errorNetView.setVisibility(View.VISIBLE);
            // 重新发送 请求按钮
            Button btnReSend = (Button) errorNetView.findViewById(R.id.no_net_resend);
            // Each tap checks the network again. It keeps the panel up while still offline;
            // otherwise it hides the panel and sends the same query as the online path.
            btnReSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查网络连接配置 没有 网络
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        errorNetView.setVisibility(View.VISIBLE);
                    }
                    // 检查网络连接配置 有 网络
                    else {
                        // 如果正常连接网络，则发送查询请求
                        errorNetView.setVisibility(View.GONE);
                        mLoadView.displayLoadView();
                        // 发起查询请求
                        SceneStateQueryHandler ssqh = new SceneStateQueryHandler(mHandler, 1);
                        ssqh.querySceneState(mModelId);
                    }
                }
            });
        }
        // 检查网络连接配置 有 网络
        else {
            // 如果正常连接网络，则发送查询请求
            mLoadView.displayLoadView();
            // 发起查询请求
            SceneStateQueryHandler ssqh = new SceneStateQueryHandler(mHandler, 1);
            // This is the same request as the retry path, sent directly because the device is
            // online.
            ssqh.querySceneState(mModelId);
        }

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the title-bar button is handled here; other views fall through to the default case.
        switch (v.getId()) {
        // 下一步,获得模版状态，回传给前一页面
            case R.id.btn_right_tv:
                try {
                    // 获得当前Listview数据
                    List<SceneStateKey> keys = mAdapter.getData();
                    // 获取模版界面列表中的状态值，需要判断有效性
                    for (int i = 0; i < keys.size(); i++) {
                        // A list row blocks "Next" when it has an enabled option but no selection.
                        // For example, enabled [false,true] with nothing selected shows the prompt
                        // and returns. A row with no enabled options passes.
                        SceneStateKey ssk = keys.get(i);
                        String type = ssk.getType();
                        // 对于list，存在状态有效且没有选择项的情况，此时不允许点击下一步
                        if ("0".equals(type) || "1".equals(type)) {
                            if (ssk.getIsEnables().contains(true) && !ssk.getIsSelects().contains(true)) {
                                Toast.makeText(mContext, "\u8bf7\u5b8c\u6210\u9009\u62e9", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // 获得云端接口控制指令值
                    Map<String, String> valueMap = getStatus(keys, true);
                    // The command map has the row keys, plus key2 for time rows, as its keys.
                    LogX.e(LOG_TAG, "cmdMap:" + valueMap);
                    // 获得界面条目中的状态描述
                    Map<String, String> valueDescMap = getStatus(keys, false);
                    LogX.e(LOG_TAG, "cmdDescMap:" + valueDescMap);
                    // Descriptions are joined with single spaces in sn order and then trimmed. For
                    // example, {"1":"Mode:Cool","2":"Temp:16%"} becomes "Mode:Cool Temp:16%".
                    StringBuffer sbDesc = new StringBuffer();
                    for (String valuedesc : valueDescMap.values()) {
                        sbDesc.append(valuedesc).append(" ");
                    }
                    // 创建自定义Parcelable实例，准备传递控制命令给前一页
                    SceneAddedDevBean beanAddedDev = new SceneAddedDevBean();
                    // The command is serialized as JSON string values, the same form that
                    // initUpdateStatus parses when this screen is reopened.
                    beanAddedDev.setCmd((new Gson()).toJson(valueMap));
                    beanAddedDev.setCmdDesc(sbDesc.toString().trim());
                    // The mac taken from the device's id is returned as mcId, alongside the model
                    // id, icon and room.
                    beanAddedDev.setMcId(mDeviceMac);
                    // 额外传递模式id
                    beanAddedDev.setModelId(mModelId);
                    beanAddedDev.setMcIcon(mIconUrl);
                    beanAddedDev.setRoomName(mRoomName);
                    Intent data = new Intent();
                    data.putExtra("op_transfer_parcelable", beanAddedDev);
                    // 设置结果数据并关闭界面
                    setResult(RESULT_OK, data);
                    // The result is set before finish so that the caller receives it.
                    finish();
                } catch (Exception e) {
                    // Any exception is only printed, and the screen stays open without a result.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
