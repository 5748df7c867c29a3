/*
 * Shows a recommended scene passed in by start() and lets the user add it as one of their own
 * scenes. initView loads the current family's devices and reads the scene from the intent. It then
 * fills the header and the action list. Tapping start builds a SceneBean by matching each action's
 * pid against the device categories, then hands it to the Scene singleton together with mHandler
 * and the what value 1793. The reply comes back through mHandler to doAddUpdateScene, which shows
 * the outcome and, on success, posts a RefreshEvent and closes the page.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.adapter.SceneDetailAdapter;
import com.mivaro.smarthome.bean.DeviceBeanExt;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.bean.scenebean.PidAndCmdListBean;
import com.mivaro.smarthome.bean.scenebean.RecommendScene;
import com.mivaro.smarthome.bean.scenebean.SceneContentListBean;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SceneDetailActivity extends MyBaseActivity {

    /**
     * Built with mDeviceList, which is null when there is no user or no current family.
     */
    private SceneDetailAdapter adapter;
    private TextView tv_title;
    private RecommendScene recommendSceneBean;
    private TextView scene_name;
    private TextView scene_desc;
    private TextView tv_start;
    private ImageView scene_bg;
    private RecyclerView rv_execute;
    /**
     * Replaced with a new list on every start tap, so repeated taps do not pile up entries from
     * earlier attempts.
     */
    private ArrayList<SceneAddedDevBean> mSceneContentList = new ArrayList<>(); // 场景设备列表
    /**
     * Stays null unless a user is logged in and a current family id is set. The matching loop
     * checks for null before use.
     */
    private ArrayList<SmartDeviceInfo> mDeviceList;
    private View mStatusBarView;
    /**
     * A Handler made with no Looper argument uses the Looper of the thread that builds the
     * activity, so handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This must equal the what value passed to addScene and addSceneByHouse in the
                // start listener, or replies are ignored.
                case 1793: {
                    doAddUpdateScene(msg.obj);
                    break;
                }
            }
        }
    };

    /**
     * Hides the progress dialog, then reads a status code from whichever reply type arrived. Only
     * "0" counts as success; "2001" gets its own message and every other outcome gets the generic
     * failure toast.
     */
    private void doAddUpdateScene(Object obj) {
        hideProgressDialog();
        if (obj == null) {
            displayToast("操作失败");
            return;
        }
        // Starts empty, so a reply of any other type falls through to the failure branch.
        String status = "";
        if (obj instanceof HttpCreateSceneBean) {
            status = ((HttpCreateSceneBean) obj).getCode();
        } else if (obj instanceof SceneUpdateRes) {
            status = ((SceneUpdateRes) obj).getCode();
        }
        if ("0".equals(status)) {
            displayToast(R.string.scene_update_ok_txt);
            // Posted before finish() so EventBus subscribers to RefreshEvent learn that a scene
            // was added.
            RefreshEvent Event = new RefreshEvent();
            EventBus.getDefault().post(Event);
            finish();
        } else if ("2001".equals(status)) {
            displayToast("场景名称不可重复");
        } else {
            displayToast("操作失败");
        }
    }


    private void initView() {
        mStatusBarView = findViewById(R.id.status_bar_view);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Both the user and a non-empty family id are required. Without them mDeviceList stays
        // null and every start tap ends at the no-device toast.
        if (ApplicationUtils.getInstance().getUserBean() != null && !TextUtils.isEmpty(ApplicationUtils.getInstance().getmCurrentFamilyId())) {
                mDeviceList = (ArrayList<SmartDeviceInfo>) DeviceBaseUtils.getDeviceListByFamilyId(ApplicationUtils.getInstance().getUserBean().userId, ApplicationUtils.getInstance().getmCurrentFamilyId());
        }
        // The key "data" must match the one used in start().
        recommendSceneBean = getIntent().getParcelableExtra("data");
        tv_title = (TextView) findViewById(R.id.tv_title);
        scene_name = (TextView) findViewById(R.id.scene_name);
        scene_desc = (TextView) findViewById(R.id.scene_desc);
        scene_bg = (ImageView) findViewById(R.id.scene_bg_image);
        rv_execute = (RecyclerView) findViewById(R.id.rv_execute);
        rv_execute.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the device list before its data, so rows can be matched against
        // devices.
        adapter = new SceneDetailAdapter(mDeviceList);
        adapter.setNewData(recommendSceneBean.getSceneContentList());
        rv_execute.setAdapter(adapter);

        tv_title.setText(StringUtil.getNotNullStr(recommendSceneBean.getSceneName()));
        scene_name.setText(StringUtil.getNotNullStr(recommendSceneBean.getSceneName()));
        scene_desc.setText(StringUtil.getNotNullStr(recommendSceneBean.getSceneDesc()));
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.scene_default_image, StringUtil
                .getNotNullStr(recommendSceneBean.getDetailImgUrl()), scene_bg);

        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the scene fresh from the recommended scene each time the button is
                // tapped.
                mSceneContentList = new ArrayList<>();
                SceneBean sceneBean = new SceneBean();
                sceneBean.setSceneName(recommendSceneBean.getSceneName());
                String sceneImgUrl = recommendSceneBean.getSceneImgUrl();
                sceneBean.setSceneIconUrl(sceneImgUrl);
                //这里 添加到自己的场景里集合中 再调用添加场景的接口添加到后台
                if (!ListUtils.isEmpty(recommendSceneBean.getSceneContentList())) {
                    for (int i = 0; i < recommendSceneBean.getSceneContentList().size(); i++) {
                        ArrayList<DeviceBeanExt> deviceBeanExts = new ArrayList<>();
                        SceneContentListBean sceneContentListBean = recommendSceneBean.getSceneContentList().get(i);
                        SceneAddedDevBean sceneAddedDevBean = new SceneAddedDevBean();
                        //添加后台需要的设备相关信息
                        sceneAddedDevBean.setCmdDesc(sceneContentListBean.getCmdDesc());
                        // Every added action gets the same fixed action type and show type.
                        sceneAddedDevBean.setActionType("2");
                        sceneAddedDevBean.setCmdShowType("0");
                        if (sceneContentListBean.getPidAndCmdList() != null && sceneContentListBean.getPidAndCmdList().size() > 0) {
                            // All devices whose category equals any pid in the list are collected.
                            // Example: pids [A, B] and device categories [A, A, C] give two
                            // entries, both for pid A and both carrying A's cmd.
                            for (int j = 0; j < sceneContentListBean.getPidAndCmdList().size(); j++) {
                                //再次基础之上 只取第一个设备添加至场景
                                if (mDeviceList != null && mDeviceList.size() > 0) {
                                    for (int m = 0; m < mDeviceList.size(); m++) {
                                        // A pid is matched to a device only by exact string
                                        // equality with its category.
                                        if (sceneContentListBean.getPidAndCmdList().get(j).getPid().equals(mDeviceList.get(m).getDeviceCategory())) {
                                            DeviceBeanExt deviceBeanExt = new DeviceBeanExt();
                                            deviceBeanExt.setCmd(sceneContentListBean.getPidAndCmdList().get(j).getCmd());
                                            deviceBeanExt.setSmartDeviceInfo(mDeviceList.get(m));
                                            deviceBeanExts.add(deviceBeanExt);
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first match supplies the cmd and device. A content item with no
                        // match is dropped and never reaches the request.
                        if (deviceBeanExts.size() > 0) {
                            SmartDeviceInfo deviceInfo = deviceBeanExts.get(0).getSmartDeviceInfo();
                            sceneAddedDevBean.setCmd(deviceBeanExts.get(0).getCmd());
                            // Without device info the action still keeps its cmd but gets no mcId
                            // or modelId.
                            if (deviceInfo != null) {
                                sceneAddedDevBean.setMcId(deviceInfo.getDeviceId());
                                sceneAddedDevBean.setModelId(deviceInfo.getDeviceCategory());
                            }
                            mSceneContentList.add(sceneAddedDevBean);
                        }
                    }
                }
                sceneBean.setSceneContentList(mSceneContentList);

                // If nothing matched, a toast is shown and no request is sent.
                if (ListUtils.isEmpty(mSceneContentList)) {
                    TipToast.shortTip("暂无设备");
                    return;
                }

                // With no current family the plain add call is used; otherwise the scene is added
                // under the current family id.
                if (TextUtils.isEmpty(ApplicationUtils.getInstance().getmCurrentFamilyId())) {
                    Scene.getInstance().addScene(sceneBean, mHandler, 1793);
                } else {
                    Scene.getInstance().addSceneByHouse(sceneBean, mHandler, 1793, ApplicationUtils.getInstance().getmCurrentFamilyId());
                }
            }
        });

    }


    /**
     * Packs the scene under the "data" key that initView reads back.
     */
    public static void start(Context context, RecommendScene recommendScene) {
        Intent intent = new Intent(context, SceneDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data",recommendScene);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showView(int type, Object data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because initView looks up views in this
        // layout.
        fullScreen(this);
        setContentView(R.layout.activity_scene_detail);
        initView();

    }

    /**
     * Returns null. This page makes its requests through Scene and mHandler, not through a
     * presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IBaseView createView() {
        return null;
    }
}
