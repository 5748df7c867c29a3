/*
 * Shows a family's scenes as a checkable list for sharing and hands the list to
 * SceneSharePresenter on save. onCreate reads the intent, builds the views, binds the buttons and
 * asks the presenter for scenes. The presenter replies through showView with a status code and the
 * data. Scenes named in the sceneIdList extra start checked; when none are named and isAddMember
 * is true, every scene starts checked.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.SceneShareAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.presenter.SceneSharePresenter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneShareActivity extends MyBaseActivity<IBaseView, SceneSharePresenter> {
    private ImageButton mBackButton;
    private SceneShareAdapter mSceneShareAdapter;
    /**
     * Ids of scenes to pre-check, compared as text with each scene's id.
     */
    private ArrayList<String> sceneIdList;
    private RecyclerView mSceneShareRecyclerView;
    private String familyId;
    /**
     * When true and no ids are given, all scenes start checked.
     */
    private boolean isAddMember;

    @Override
    public SceneSharePresenter createPresenter() {
        return new SceneSharePresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity itself is the view that the presenter reports to through showView.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_scene_manage);
        setSubPageTitle("场景分享");
        // Any exception during setup is printed and swallowed, and the steps after it are skipped.
        try {
            getIntentData();
            initViews();
            clickEvents();
            getSceneList();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getIntentData() {
        if (null != getIntent()) {
            sceneIdList = getIntent().getStringArrayListExtra("sceneIdList");
            isAddMember = getIntent().getBooleanExtra("isAddMember", false);
            familyId = getIntent().getStringExtra("familyId");
            // With a missing or empty familyId extra, the app's current family is used.
            if (TextUtils.isEmpty(familyId)){
                familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
            }
        }
    }

    private void clickEvents() {
        initRightBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mSceneShareAdapter) {
                    // Nothing is sent if the adapter was never created, for example when setup
                    // failed before initViews.
                    basePresenter.saveChioseScene(mSceneShareAdapter.getData());
                }
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getSceneList() {
        // The loading indicator is hidden in showView, whatever code comes back.
        showLoading();
        basePresenter.getShareSceneList(familyId);
    }

    private void initViews() {
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, "您还没有可以分享的场景", R.drawable.icon_common_empty_view);
        mSceneShareRecyclerView = (RecyclerView) findViewById(R.id.rlv_scene_share);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSceneShareRecyclerView.setLayoutManager(layoutManager);
        // 适配器
        mSceneShareAdapter = new SceneShareAdapter();
        mSceneShareRecyclerView.setAdapter(mSceneShareAdapter);
    }

    @Override
    public void showView(final int code, final Object data) {
        // Switches to the UI thread, so showView may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 0: //无数据
                        showNoDataView();
                        break;
                    case 1: //无网络
                        showNoNetView();
                        break;
                    case 2: //获取数据成功
                        // A null payload returns after hiding the loading indicator, leaving the
                        // previous list and any empty or no-network view as they were.
                        if (data == null) {
                            return;
                        }
                        hideNoDataView();
                        hideNoNetView();
                        List<SceneShareBean.DataBean> list = (List<SceneShareBean.DataBean>) data;
                        if (ListUtils.isEmpty(sceneIdList)) {
                            if (!ListUtils.isEmpty(list) && isAddMember) {
                                for (int i = 0; i < ListUtils.getSize(list); i++) {
                                    // A null scene stops processing here, before setNewData, so
                                    // the adapter keeps its old data.
                                    if (list.get(i) == null) {
                                        return;
                                    }
                                    list.get(i).setChecked(true);
                                }
                            }
                        } else {
                            for (int i = 0; i < ListUtils.getSize(sceneIdList); i++) {
                                String sceneId = sceneIdList.get(i);
                                if (ListUtils.isEmpty(list)) {
                                    return;
                                }
                                for (int j = 0; j < ListUtils.getSize(list); j++) {
                                    if (list.get(j) == null) {
                                        return;
                                    }
                                    // Ids match as text: a scene id of 12 equals the extra "12". A
                                    // blank extra id matches nothing.
                                    if (!StringUtil.isBlank(sceneId) && String.valueOf(list.get(j).getSceneId()).equals(sceneId)) {
                                        list.get(j).setChecked(true);
                                    }
                                }
                            }
                        }
                        // The checked flags are set on the beans before the adapter receives them.
                        mSceneShareAdapter.setNewData(list);
                        break;
                    default:
                        break;
                }
            }

        });
    }
}
