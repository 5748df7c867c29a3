/*
 * Shows recipes in a four-column grid and opens a recipe's detail through the presenter when a
 * cell is tapped. After the view attaches, the recipe type from the arguments goes to the
 * presenter, the grid and no-data view are built, and the recipe list is requested. The presenter
 * answers through showView, which switches to the UI thread and either loads the list or shows the
 * no-data view. reRequest clears both overlays and repeats the request.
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
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenMainRecipesFragmentPresenter;
import com.mivaro.smarthome.kitchenmodule.view.activity.KitchenMainActivity;
import com.mivaro.smarthome.kitchenmodule.view.adapter.RecipesAdapter;

import java.util.List;

/**
 * @description: 首页食谱列表fragment
 */
public class MainRecipesFragment extends SuningBaseFragment<IBaseView, KitchenMainRecipesFragmentPresenter> {
    public static final String TYPE_RECIPES_KEY = "TYPE_RECIPES";
    public RecyclerView recipesRv;
    public RecipesAdapter mRecipesAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.kitchen_fragment_main_recipes;
    }


    @Override
    public KitchenMainRecipesFragmentPresenter createPresenter() {
        return new KitchenMainRecipesFragmentPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    private void getData() {
        basePresenter.getRecipesList();
    }

    private void initData() {
        // The type is passed on only when arguments exist and the host is KitchenMainActivity; a
        // missing key makes getInt return 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt(TYPE_RECIPES_KEY);
            if (getActivity() instanceof KitchenMainActivity) {
                basePresenter.initData(type);
            }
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
        initNoDataView(rootview, -1, "暂无数据", "点击刷新");
    }

    @Override
    public void afterAttachView() {
        super.afterAttachView();
        // initData runs first so the presenter knows the recipe type before getData asks for the
        // list, and initView runs before getData so the adapter exists when results come back.
        initData();
        initView();
        getData();
    }

    @Override
    public void showView(final int code, final Object data) {
        Activity activity = getActivity();
        // A detached fragment has no activity, so a late result is dropped.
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
                    // Codes 0 and 2 both show the no-data view; any other code leaves the screen
                    // unchanged.
                    case 0:
                    case 2: {
                        showNoDataView();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    private void showRecipes(Object data) {
        // Data that is not a List is ignored, and the grid keeps its current rows.
        if (data instanceof List) {
            mRecipesAdapter.setNewData((List<RecipesBean>) data);
        }
    }

    @Override
    public void reRequest() {
        hideNoDataView();
        hideNoNetView();
        basePresenter.getRecipesList();
    }
}
