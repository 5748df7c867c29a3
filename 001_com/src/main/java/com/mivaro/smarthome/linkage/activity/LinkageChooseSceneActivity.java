/*
 * Shows a list of scenes to choose from. onCreate builds the list view and its adapter, then asks
 * the presenter to load data, and the presenter reports back through showView with a status code.
 * A loading indicator is shown before the request and hidden on every showView call, whatever the
 * code. The adapter receives the presenter so its rows can reach it.
 */
package com.mivaro.smarthome.linkage.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageChooseSceneAdapter;
import com.mivaro.smarthome.linkage.presenter.LinkageChooseScenePresenter;

import java.util.List;

public class LinkageChooseSceneActivity extends MyBaseActivity<IBaseView, LinkageChooseScenePresenter> {

    public BaseQuickAdapter adapter;//适配器

    public RecyclerView content_rv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_linkage_choose_scene);
        displayBackBtn(LinkageChooseSceneActivity.this);
        setSubPageTitle("场景选择");
        // initView must run before initData, because the loaded list is delivered to the adapter
        // that initView creates.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        rootview = findViewById(R.id.rootview);
        initNoDataView(rootview, "您还没有添加场景");
        content_rv = findViewById(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LinkageChooseSceneAdapter(basePresenter);
        content_rv.setAdapter(adapter);
    }

    private void setListener() {


    }

    private void initData() {
        showLoading();
        basePresenter.getList();
    }

    @Override
    public void showView(final int code, final Object object) {
        // Wrapped in runOnUiThread so showView can be called from a background thread while every
        // view change still happens on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Code 2 carries the list: a non-empty list fills the adapter, an empty one shows
                // the no-data view, and null changes nothing beyond hiding the loader. Code 1
                // shows the no-network view and 0 the no-data view.
                switch (code) {
                    case 2:
                        if (object == null) {
                            return;
                        }
                        List list = (List) object;
                        if (list.size() > 0) {
                            adapter.setNewData(list);
                        } else {
                            showNoDataView();
                        }
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 0:
                        showNoDataView();
                        break;
                    case 4:
                        if (object == null) {
                            return;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public LinkageChooseScenePresenter createPresenter() {
        return new LinkageChooseScenePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
