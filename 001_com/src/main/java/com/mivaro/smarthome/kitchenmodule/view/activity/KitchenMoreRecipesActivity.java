/*
 * Full-page recipe browser with the same three tabs as the kitchen home screen, each backed by a
 * MoreRecipesFragment whose type argument is its position plus one. onCreate builds the tabs and
 * pager, picks the starting tab from the get_position_recipes extra, and then attaches the tab
 * listener. When that extra is absent, the presenter's time-based choice is used instead.
 * KitchenMainPresenter is used here only for the tab titles and that default tab, and showView
 * handles no results.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenMainPresenter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.MyViewPageAdapter;
import com.mivaro.smarthome.kitchenmodule.view.fragment.MoreRecipesFragment;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 更多食谱
 */
public class KitchenMoreRecipesActivity extends MyBaseActivity<IBaseView, KitchenMainPresenter> {
    private XTabLayout recipesTab;
    private NoScrollViewPager recipesViewpager;
    private MyViewPageAdapter myViewPageAdapter;
    /**
     * Extra key that KitchenMainActivity fills with its current tab index before starting this
     * screen.
     */
    public static final String GET_POSITION = "get_position_recipes";

    @Override
    public int getLayoutId() {
        setStatusBar(R.color.white);
        return R.layout.kitchen_activity_recipes_more;
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("食谱");
        recipesTab = findViewById(R.id.recipes_tab);
        recipesViewpager = findViewById(R.id.recipes_viewpager);
        ArrayList<String> titles = basePresenter.getRecipesTitles();
        ArrayList<Fragment> fragmentList = getMoreRecipesFragmentList();
        myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titles, fragmentList);
        recipesViewpager.setAdapter(myViewPageAdapter);
        recipesTab.setupWithViewPager(recipesViewpager);
        recipesTab.setTabsFromPagerAdapter(myViewPageAdapter);
        recipesViewpager.setNoScroll(true);
        // With three pages, a limit of 3 keeps every fragment alive across tab switches.
        recipesViewpager.setOffscreenPageLimit(3);
    }

    /**
     * 初始化获取列表数据
     */
    private void getData() {
        Intent intent = getIntent();
        /** 获取跳转页面选中的tab */
        int position = intent.getIntExtra(GET_POSITION, basePresenter.getTabPositionByTime());
        recipesViewpager.setCurrentItem(position);
    }

    private void setListener() {
        recipesTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final XTabLayout.Tab tab) {
                // Whatever tab.j() returns selects the pager page, with smooth scrolling.
                recipesViewpager.setCurrentItem(tab.j(), true);
            }

            @Override
            public void onTabUnselected(final XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final XTabLayout.Tab tab) {
            }
        });
    }

    /**
     * 根据位置返回MoreRecipesFragment
     */
    private MoreRecipesFragment getMoreRecipesFragmentByPosition(int position) {
        MoreRecipesFragment moreRecipesFragment = new MoreRecipesFragment();
        Bundle bundle = new Bundle();
        // Position 0 gives TYPE_RECIPES 1, 1 gives 2, and 2 gives 3. Any other position leaves the
        // key unset, but the list builder only asks for 0 to 2.
        switch (position) {
            case 0:
                bundle.putInt("TYPE_RECIPES", 1);
                break;
            case 1:
                bundle.putInt("TYPE_RECIPES", 2);
                break;
            case 2:
                bundle.putInt("TYPE_RECIPES", 3);
                break;
        }
        moreRecipesFragment.setArguments(bundle);
        return moreRecipesFragment;
    }

    /**
     * 根据位置返回MoreRecipesFragment的List
     */
    private ArrayList<Fragment> getMoreRecipesFragmentList() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            fragmentArrayList.add(getMoreRecipesFragmentByPosition(i));
        }
        return fragmentArrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: getData needs the pager adapter that initView installs, and the tab
        // listener is attached only after the starting tab is chosen.
        initView();
        getData();
        setListener();
    }

    @Override
    public void showView(final int code, final Object data) {

    }

    @Override
    public KitchenMainPresenter createPresenter() {
        return new KitchenMainPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
