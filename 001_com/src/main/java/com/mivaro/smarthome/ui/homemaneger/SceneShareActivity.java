/*
 * Shows the scenes that can be shared and lets the user tick which to share. The presenter loads
 * the list and reports back through showView with a code: 0 for no data, 1 for no network, 2 for a
 * list. For code 2, scenes whose id is in sceneIdList from the intent start ticked. If no ids were
 * passed and isAddMember is true, every scene starts ticked. Save hands the adapter's list, with
 * its ticks, to the presenter.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.SceneShareAdapter;
import com.mivaro.smarthome.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.smarthome.ui.homemaneger.presenter.SceneSharePresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景分享
 */
public class SceneShareActivity extends MyBaseActivity<IBaseView, SceneSharePresenter> {

    private ImageButton mBackButton;
    private RecyclerView mSceneShareRecyclerView;
    private SceneShareAdapter mSceneShareAdapter;
    /**
     * Ids of scenes to pre-tick, read from the intent. It may be null or empty.
     */
    private ArrayList<String> sceneIdList;
    /**
     * When true and no ids were passed, every loaded scene starts ticked.
     */
    private boolean isAddMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_manage);
        setSubPageTitle("场景管理");
        // All setup runs in one try. Steps run in order and clickEvents needs mBackButton from
        // initViews, so an exception skips every later step.
        try {
            getIntentData();
            initViews();
            clickEvents();
            getSceneList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            sceneIdList = getIntent().getStringArrayListExtra("sceneIdList");
            isAddMember = getIntent().getBooleanExtra("isAddMember", false);
        }
    }

    /**
     * 获取场景数据
     */
    private void getSceneList() {
        // The loading view is hidden in showView, whatever code arrives.
        showLoading();
        basePresenter.getShareSceneList();
    }

    private void clickEvents() {
        //右上角的保存点击事件
        initRightBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中的数据
                if (mSceneShareAdapter != null) {
                    // Passes the adapter's whole list, ticked and unticked scenes alike, with
                    // their checked flags.
                    basePresenter.saveChioseScene(mSceneShareAdapter.getData());
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViews() {
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);
        // rootview is not declared in this class. It hosts the no-data view set up on the next
        // line.
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, "您还没有可以分享的场景", R.drawable.lion_no_data);
        mSceneShareRecyclerView = (RecyclerView) findViewById(R.id.rlv_scene_share);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSceneShareRecyclerView.setLayoutManager(manager);
        //做好适配器以后，然后加载数据
        mSceneShareAdapter = new SceneShareAdapter();
        mSceneShareRecyclerView.setAdapter(mSceneShareAdapter);
    }


    @Override
    public void showView(final int code, final Object data) {
        // Posts to the UI thread, so the presenter may call showView from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    //无数据显示提示语
                    case 0:
                        showNoDataView();
                        break;
                    //无网显示提示语
                    case 1:
                        showNoNetView();
                        break;
                    case 2: {
                        // Returning from the Runnable leaves the list as it was, with only the
                        // loading view hidden.
                        if (data == null) {
                            return;
                        } else {
                            hideNoDataView();
                            hideNoNetView();
                            //适配器数据刷新
                            List<SceneShareBean.DataBean> viewList = (List<SceneShareBean.DataBean>) data;
                            if (!ListUtils.isEmpty(sceneIdList)) {
                                // Compares each passed id with every scene id turned into a
                                // String, skipping blank ids. For example, ids ["12"] against
                                // scenes 12 and 15 tick only 12. Flags are only ever set true
                                // here.
                                for (int i = 0; i < ListUtils.getSize(sceneIdList); i++) {
                                    String s = sceneIdList.get(i);
                                    if (!ListUtils.isEmpty(viewList)) {
                                        for (int j = 0; j < ListUtils.getSize(viewList); j++) {
                                            if (!StringUtil.isBlank(s) && (String.valueOf(viewList.get(j).getSceneId()).equals(s))) {
                                                viewList.get(j).setChecked(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Used only when no ids were passed: add-member mode ticks all
                                // scenes.
                                if (!ListUtils.isEmpty(viewList) && isAddMember)
                                    for (int i = 0; i < ListUtils.getSize(viewList); i++) {
                                        viewList.get(i).setChecked(true);
                                    }
                            }
                            // Replaces the adapter's data with the marked list.
                            mSceneShareAdapter.setNewData(viewList);

                        }
                    }
                    break;
                }
            }
        });

    }

    @Override
    public SceneSharePresenter createPresenter() {
        return new SceneSharePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
