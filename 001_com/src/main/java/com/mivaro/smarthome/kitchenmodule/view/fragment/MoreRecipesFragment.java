/*
 * Lists more recipes in a four-column grid and opens a tapped recipe's detail through the
 * presenter. Once the view attaches, the recipe type from the fragment arguments goes to the
 * presenter, the grid and no-data view are built, and the list is requested. The presenter reports
 * back through showView with a result code, handled on the UI thread: 1 loads the recipes, 0 shows
 * the no-data view and 2 shows the no-network view. reRequest hides both views and asks again.
 */
package com.mivaro.smarthome.kitchenmodule.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenMoreRecipesFragmentPresenter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.RecipesAdapter;

import java.util.List;

/**
 * @description: 更多食谱列表
 */
public class MoreRecipesFragment extends SuningBaseFragment<IBaseView, KitchenMoreRecipesFragmentPresenter> {
    public static final String TYPE_RECIPES_KEY = "TYPE_RECIPES";
    public RecyclerView recipesRv;
    public RecipesAdapter mRecipesAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.kitchen_fragment_more_recipes;
    }

    @Override
    public KitchenMoreRecipesFragmentPresenter createPresenter() {
        return new KitchenMoreRecipesFragmentPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    private void getData() {
        basePresenter.getRecipesList();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Passed on whenever arguments exist, with no check of the host activity; a missing
            // key yields 0.
            int type = bundle.getInt(TYPE_RECIPES_KEY);
            basePresenter.initData(type);
        }
    }

    private void initView() {
        recipesRv = (RecyclerView) findViewById(R.id.recipes_rv);
        mRecipesAdapter = new RecipesAdapter(basePresenter);
        recipesRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recipesRv.setAdapter(mRecipesAdapter);
        mRecipesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecipesBean data = (RecipesBean) adapter.getData().get(position);
                basePresenter.gotoDetail(data);
            }
        });
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, "暂无数据", "点击刷新");
    }

    @Override
    public void afterAttachView() {
        super.afterAttachView();
        // Order matters: the presenter gets its type before the list request, and the adapter is
        // created before any result can reach showRecipes.
        initData();
        initView();
        getData();
    }

    @Override
    public void showView(final int code, final Object data) {
        Activity activity = getActivity();
        // Without an activity the fragment is detached, so the result is discarded instead of
        // touching views.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1: {
                        showRecipes(data);
                        break;
                    }
                    case 0: {
                        showNoDataView();
                        break;
                    }
                    case 2: {
                        showNoNetView();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    private void showRecipes(Object data) {
        // Anything but a List is ignored, leaving the grid as it was.
        if (data instanceof List) {
            mRecipesAdapter.setNewData((List<RecipesBean>) data);
        }
    }

    @Override
    public void reRequest() {
        // Both overlays are hidden first, so whichever one was showing goes away before the new
        // request answers through showView.
        hideNoDataView();
        hideNoNetView();
        basePresenter.getRecipesList();
    }
}
