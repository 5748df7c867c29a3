/*
 * Lets the user set command values for several keys of one device within a linkage action. The key
 * list comes in through the Intent. Current values come either from the presenter's live device
 * status or from the action data passed in, and updateCmds writes them into the key beans.
 * Whenever values change, operateLua finds or downloads the model's Lua script; through a handler
 * message the script's mutex check then runs on the first two keys and decides whether rows after
 * the first are shown. The confirm button sends the latest script result, the key list and the
 * selection flag to the presenter.
 */
package com.mivaro.smarthome.linkage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.LuaScriptAPIImpl;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageMutiCommandAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.bean.LinkageStatusBean;
import com.mivaro.smarthome.linkage.presenter.LinkageMutiCommandPresenter;
import com.mivaro.smarthome.manager.update.UpdateManager;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.LuaFactory;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.luaj.vm2.Globals;

/**
 * Registered under this route path so the screen can be opened through ARouter.
 */
@Route(path = "/scene/activity/LinkageMutiCommandActivity")
public class LinkageMutiCommandActivity extends MyBaseActivity<IBaseView, LinkageMutiCommandPresenter> {
    /**
     * Intent extra names this screen reads; callers must use the same strings.
     */
    public static final String DEVICEID = "deviceId";
    // 获取modelId
    public static final String MODELID = "modelId";
    public static final String ACTIONLISTBEAN = "actionListBean";
    public static final String MSCRIPT = "mScript";
    public static final String MSCRIPTTIME = "mScriptTime";
    public static final String ISFROMDEVICESLIST = "isFromDevicesList";
    public static final String SHMODELKEYLIST = "shModelKeyList";
    private static final String TAG = "LinkageMutiCommandActivity";
    private RecyclerView mRecyclerView;
    private LinkageMutiCommandAdapter adapter;
    private LinkageManageActionListBean actionListBean;
    private boolean isFromDevicesList;
    private File mLuaFile;
    private String mScript;
    private String mScriptTime;
    private String deviceId;
    private String modelId;
    /**
     * True once the user has picked a value on the result screen, or when the screen was opened
     * from the device list; it is sent with the confirm request.
     */
    private boolean isItemClicked;
    private List<LinkageShModelKeyListBean> shModelKeyList;
    private MyHandler mHandler;
    /**
     * Values parsed from the incoming action data; they are applied after the live status, so
     * stored choices override it for matching keys.
     */
    private Map oldStatusMaps;
    /**
     * Reused by updateCmds for the value of the key it is currently processing.
     */
    private String value;

    /**
     * Holds the activity weakly so a pending message does not keep a closed screen alive; messages
     * that arrive after the activity is collected are dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<LinkageMutiCommandActivity> mActivity;

        public MyHandler(LinkageMutiCommandActivity activity) {
            mActivity = new WeakReference<LinkageMutiCommandActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_linkage_muti_command);
        mHandler = new MyHandler(this);
        // The handler must exist before any Lua work can post to it. Views come before data so the
        // adapter exists, and data comes before the status request because that request needs
        // deviceId, modelId and the key list.
        initViews();
        initData();
        getDevicesStatus();
        clickEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears messages still queued for the Lua check and releases the handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public LinkageMutiCommandPresenter createPresenter() {
        return new LinkageMutiCommandPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    private void clickEvents() {
        initRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever mutex result the last Lua run stored in map, which stays null
                // until a run finishes.
                basePresenter.updateDeviceStatue(isItemClicked, map, shModelKeyList);
            }
        });
    }

    /**
     * Command map returned by the Lua mutex check; it is replaced on each run.
     */
    private Map<String, String> map;

    private void initData() {
        if (getIntent() == null) {
            return;
        }
        // 设备id
        deviceId = getIntent().getStringExtra(DEVICEID);
        // modelId
        modelId = getIntent().getStringExtra(MODELID);
        // 点击的item
        actionListBean = getIntent().getParcelableExtra(ACTIONLISTBEAN);
        //云端lua下载url
        mScript = getIntent().getStringExtra(MSCRIPT);
        // 与modelId一起组成本地lua文件名
        mScriptTime = getIntent().getStringExtra(MSCRIPTTIME);
        // 是否来自控制页
        isFromDevicesList = getIntent().getBooleanExtra(ISFROMDEVICESLIST, false);

        // The key list arrives as a serializable extra and is edited in place by updateCmds and
        // resultHandler.
        shModelKeyList = (List<LinkageShModelKeyListBean>) getActivity().getIntent().getSerializableExtra(SHMODELKEYLIST);
        basePresenter.getReceivedDevice(actionListBean);

        // Called directly to set the page title from the action's name; nothing happens when no
        // key list was passed.
        showView(2, shModelKeyList);
    }

    private void initViews() {
        displayBackBtn(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_muti_command);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares this screen's presenter instance.
        adapter = new LinkageMutiCommandAdapter(basePresenter);
        mRecyclerView.setAdapter(adapter);

    }

    private void getDevicesStatus() {
        // From the device list, the live status is fetched and the selection counts as made.
        // Otherwise the stored action data decides: empty data leaves the rows as passed, and one
        // entry such as {"power":"1"} fetches the live status and later lays that entry over it.
        // Several entries are applied directly, and data that fails to parse falls back to the
        // live status.
        if (isFromDevicesList) {
            isItemClicked = true;
            basePresenter.getDevicesStatus(deviceId, modelId);
        } else {
            String actionData = getActivity().getIntent().getStringExtra("actionData");
            try {
                if (TextUtils.isEmpty(actionData)) {
                    return;
                }
                oldStatusMaps = (Map) JSON.parse(actionData);
                if (oldStatusMaps == null) {
                    return;
                }
                if (oldStatusMaps.size() == 1) {
                    basePresenter.getDevicesStatus(deviceId, modelId);
                } else {
                    updateCmds(oldStatusMaps);
                }
            } catch (Exception e) {
                basePresenter.getDevicesStatus(deviceId, modelId);
                LogX.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for request code 2000 is handled; anything else leaves the rows
        // unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == 2000) {
            resultHandler(intent);
        }
    }

    public void resultHandler(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The flag is set before the extras are checked, so it stays true even when the result
            // is incomplete.
            isItemClicked = true;
            actionListBean = intent.getParcelableExtra("backActionListBean");
            String value = intent.getStringExtra("backValue");
            String mValue = intent.getStringExtra("mValue");
            // Without a position extra, the first key is updated.
            int position = intent.getIntExtra("position", 0);
            if (value == null) {
                return;
            }
            if (actionListBean == null) {
                return;
            }
            String actionData = actionListBean.getActionData();
            String actionDesc = actionListBean.getActionDesc();
            if (!ListUtils.isEmpty(shModelKeyList)) {
                if (shModelKeyList.get(position) == null) {
                    return;
                }

                LinkageShModelKeyListBean linkageShModelKeyListBean = shModelKeyList.get(position);
                // The chosen key keeps the raw value, takes actionData from the returned action
                // bean and shows mValue before the action description; operateLua then reruns the
                // mutex check and the list is redrawn.
                linkageShModelKeyListBean.setValue(value);
                linkageShModelKeyListBean.setActionData(actionData);
                linkageShModelKeyListBean.setActionDesc(mValue + ":" + actionDesc);
                operateLua();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showView(int type, Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (type) {
                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 2:
                        if (object == null) {
                            return;
                        }
                        setSubPageTitle(StringUtil.getNotNullStr(actionListBean.getName()));
                        break;
                    case 3:
                        if (object == null) {
                            return;
                        }
                        // Live status is applied first, then any stored action data overwrites
                        // matching keys; each updateCmds call ends in its own Lua run.
                        if (object instanceof LinkageStatusBean) {
                            try {
                                LinkageStatusBean linkageStatusBean = (LinkageStatusBean) object;
                                Map<String, String> status = linkageStatusBean.getData().getStatus();
                                updateCmds(status);
                                if (oldStatusMaps != null) {
                                    updateCmds(oldStatusMaps);
                                }
                            } catch (Exception e) {
                                LogX.e(TAG, e.getMessage(), e);
                            }
                        }
                        break;
                }
            }
        });
    }

    private void handleMessage(Message msg) {
        // lua文件已就绪
        if (msg.what == 913) {
            try {
                Globals lua;
                // The reader is closed as soon as the script has been loaded.
                try (FileReader fileReader = new FileReader(mLuaFile)) {
                    lua = LuaFactory.getInstance().getLua(fileReader, mLuaFile.getName());
                }
                // The mutex check compares the first two keys, so with fewer than two keys the
                // rows stay as they are.
                if (ListUtils.isEmpty(shModelKeyList) || shModelKeyList.size() <= 1) {
                    return;
                }
                // 第一条数据
                LinkageShModelKeyListBean firstBean = shModelKeyList.get(0);
                // 第二条数据
                LinkageShModelKeyListBean secondBean = shModelKeyList.get(1);
                if (firstBean == null || secondBean == null) {
                    return;
                }
                // Each key goes into its own one-entry map, with key and value passed through
                // getNotNullStr; keys power=0 and mode=2 give {power=0} and {mode=2}.
                Map<String, String> status1 = new HashMap<>();
                status1.put(StringUtil.getNotNullStr(firstBean.getKey()), StringUtil.getNotNullStr(firstBean.getValue()));
                Map<String, String> status2 = new HashMap<>();
                status2.put(StringUtil.getNotNullStr(secondBean.getKey()), StringUtil.getNotNullStr(secondBean.getValue()));
                LuaScriptAPIImpl luaScriptAPI = new LuaScriptAPIImpl(lua);
                final String apiUrlName = "mutex";
                Map commands = luaScriptAPI.parseStatus(apiUrlName, status1, status2);
                map = commands;
                // An empty result shows only the first key's row. Any other result shows every key
                // and is kept in map for the confirm button.
                if (!commands.isEmpty()) {
                    adapter.setNewData(shModelKeyList);
                } else {
                    adapter.setNewData(shModelKeyList.subList(0, 1));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void operateLua() {
        try {
            // The cached file name joins the model id and the script time, so model id M1 with
            // time T reads M1_T.lua; a different script time means a different file and a new
            // download.
            String filename = modelId + "_" + mScriptTime + ".lua";
            String filesPath = getLuaPath(mContext);
            mLuaFile = new File(filesPath, filename);
            // A missing file is downloaded from mScript with mHandler passed along; with no script
            // URL nothing runs, and the rows keep their current visibility.
            if (!FileHelper.isFileExist(mLuaFile)) {
                if (mScript == null) {
                    return;
                }
                mLuaFile = FileHelper.createDownloadFile(getLuaPath(mContext), filename);
                final File finalLuaFile = mLuaFile;
                UpdateManager.getInstance().executeDownload(mScript, finalLuaFile, mHandler);
            } else {
                mHandler.sendEmptyMessage(913);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLuaPath(Context context) {
        // The Lua cache folder sits under the app cache directory and ends with a separator.
        return context.getCacheDir().getPath() + File.separator + "smarthome" + File.separator + "luas" + File.separator;
    }


    /**
     * 更新具体命令
     */
    private void updateCmds(Map<String, String> maps) {
        if (ListUtils.isEmpty(shModelKeyList)) {
            return;
        }
        // For each named key, a non-blank value in maps sets actionData to key:value. Keys without
        // an option list show the raw value. Keys with options show the label at the matching
        // index: with options 0 and 1 labelled Off and On, the value 1 shows name:On. A value that
        // matches no option changes only actionData.
        for (int i = 0; i < shModelKeyList.size(); i++) {
            String key = shModelKeyList.get(i).getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            value = maps.get(key);
            // 获取item
            LinkageShModelKeyListBean linkageShModelKeyListBean = shModelKeyList.get(i);
            if (StringUtil.isNotBlank(value)) {
                shModelKeyList.get(i).setActionData(key + ":" + value);
                List<String> k = linkageShModelKeyListBean.getK();
                List<String> v = linkageShModelKeyListBean.getV();
                if (ListUtils.isEmpty(k)) {
                    linkageShModelKeyListBean.setValue(value);
                    linkageShModelKeyListBean.setActionDesc(linkageShModelKeyListBean.getName() + ":" + value);
                } else {
                    for (int j = 0; j < k.size(); j++) {
                        String option = k.get(j);
                        String label = v.get(j);
                        if (value.equals(option)) {
                            linkageShModelKeyListBean.setValue(value);
                            linkageShModelKeyListBean.setActionDesc(linkageShModelKeyListBean.getName() + ":" + label);
                            break;
                        }
                    }
                }
            }

        }

        // 通过lua脚本刷新列表
        operateLua();
    }
}
