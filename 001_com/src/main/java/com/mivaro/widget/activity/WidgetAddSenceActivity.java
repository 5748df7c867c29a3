/*
 * Lets the signed-in user choose up to MAX_SIZE scenes for the widget and saves the chosen scene
 * ids. getScenes checks the network, shows the loading view and asks Scene for the scene list,
 * passing mHandler and code 1792 so the reply comes back there. The handler keeps only scenes with
 * a non-empty content list, hands them to the adapter, then loads the saved scene ids to
 * preselect. Taps toggle ids, and the complete button clears, rejects or replaces the stored ids
 * depending on how many are selected.
 */
package com.mivaro.widget.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.widget.adapter.WidgetScenceAdapter;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组件选择场景页面
 */
public class WidgetAddSenceActivity extends SmartHomeBaseActivity {
    private ListView sceneList;
    private WidgetScenceAdapter widgetScenceAdapter;
    private TextView btnRightTv;
    private WidgetInfoDBManager widgetInfoDBManager;
    private String userId;
    /**
     * Every scene from the reply; sceneBeens keeps only those with content, and list positions
     * index into sceneBeens.
     */
    private List<SceneBean> allSceneBeens = new ArrayList<SceneBean>();
    private List<SceneBean> sceneBeens = new ArrayList<SceneBean>();
    private List<Long> scenneIds = new ArrayList<Long>();
    private LoadView loadView;
    /**
     * Checked only on complete; taps may select more than this.
     */
    private static final int MAX_SIZE = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_add_sence);
        // Without a user bean userId stays null, so complete does nothing and no saved ids are
        // preselected.
        if (null != ApplicationUtils.getInstance().getUserBean()) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }
        widgetInfoDBManager = new WidgetInfoDBManager(getApplicationContext());
        loadView = new LoadView(this, R.id.rl_body);
        initTitle();
        initViews();
        getScenes();
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.widget_add_scene_title));
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WidgetAddSenceActivity.this.finish();
            }
        });
        btnRightTv = (TextView) findViewById(R.id.btn_right_tv);
        btnRightTv.setVisibility(View.VISIBLE);
        btnRightTv.setText(getResources().getString(R.string.widget_add_dev_complete));
        btnRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // No selection only clears the stored scenes; more than MAX_SIZE, e.g. five, shows
                // a tip and keeps the page open; one to four replace the stored ids.
                if (scenneIds.size() == 0) {
                    widgetInfoDBManager.deleteSceneAll(userId);
                    WidgetMainActivity.sceneNeedUpdate = true;
                    finish();
                } else if (scenneIds.size() > MAX_SIZE) {
                    ToastUtil.showToast(WidgetAddSenceActivity.this,getResources().getString(R.string.widget_add_scene_complete_tips_more),1000);
                } else {
                    widgetInfoDBManager.deleteSceneAll(userId);
                    widgetInfoDBManager.addSceneIds(scenneIds, userId);
                    WidgetMainActivity.sceneNeedUpdate = true;
                    finish();
                }
            }
        });
    }

    private void initViews() {
        sceneList = (ListView) findViewById(R.id.scene_list);
        widgetScenceAdapter = new WidgetScenceAdapter(this);
        sceneList.setAdapter(widgetScenceAdapter);
        sceneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the filtered sceneBeens, not allSceneBeens.
                Long scene = sceneBeens.get(i).getSceneId();
                if (scenneIds.contains(scene)) {
                    scenneIds.remove(scene);
                } else {
                    scenneIds.add(scene);
                }
                widgetScenceAdapter.setIds(scenneIds);
            }
        });
    }

    /**
     * 获取所有可用场景
     */
    private void getScenes() {
        if (!isNetworkConnected()) {
            return;
        }
        loadView.displayLoadView();
        // The same code is checked in handleMessage to recognise this reply.
        Scene.getInstance().querySceneList(mHandler, 1792);
    }

    public Handler mHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1792) {
                loadView.hideLoadView();
                if (null != msg.getData()) {
                    // msg.obj is taken as the scene list; when this branch is skipped the field
                    // keeps its earlier list.
                    allSceneBeens = (ArrayList<SceneBean>) msg.obj;
                }
                for (SceneBean sceneBean : allSceneBeens) {
                    // Scenes whose content list is null or empty are left out of the page.
                    if (null != sceneBean.getSceneContentList() && sceneBean.getSceneContentList().size() != 0) {
                        sceneBeens.add(sceneBean);
                    }

                }
                widgetScenceAdapter.setData(sceneBeens);
                // Without a user the scenes are still shown, but none is preselected.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // Replaces the current selection with the saved ids, so taps made before the reply
                // arrived are dropped.
                scenneIds = widgetInfoDBManager.querySceneInfos(userId);
                widgetScenceAdapter.setIds(scenneIds);
            }
        }
    };

    /**
     * 判断网络是否连接
     *
     * @return boolean
     */
    private boolean isNetworkConnected() {
        // Offline, a short toast is shown and false is returned, so no query or loading view is
        // started.
        if (!UIHelper.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
