/*
 * Drives the kitchen home screen: a two-column grid of kitchen linkage scenes, three recipe tabs
 * backed by a pager of fragments, a banner carousel, and service shortcuts that open fixed web
 * pages. onCreate builds the views, asks the presenter for the grid and banner data, and then
 * wires the listeners. Results are handled in showView, which switches to the UI thread and stores
 * them in linkageBean and bannerBean; the click handlers check these fields before acting.
 * tabPosition is shared by the time-based default, the tab listener and the more-recipes button.
 * On API 23 and up, a scroll listener swaps a transparent header for a white one past 100 pixels
 * of scroll.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.BannerBean;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenMainPresenter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.MyViewPageAdapter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.SmartKitchenAdapter;
import com.mivaro.smarthome.kitchenmodule.view.fragment.MainRecipesFragment;
import com.mivaro.smarthome.kitchenmodule.view.viewholder.BannerViewHolder;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;

@Route(path = "/kitchen/KitchenMainActivity")
public class KitchenMainActivity extends MyBaseActivity<IBaseView, KitchenMainPresenter> implements View.OnClickListener {

    private SmartKitchenAdapter mySmartKitchenAdapter;
    private RecyclerView mySmartKitchenRv;
    private ImageButton btnLeft;
    private TextView tvLinkage;
    private TextView recipesMoreTv;
    private XTabLayout recipesTab;
    private NoScrollViewPager recipesViewpager;
    private MyViewPageAdapter myViewPageAdapter;
    /**
     * Index of the recipe tab being shown, 0 to 2. It starts as the presenter's time-based choice,
     * is updated on each tab selection, and is passed on by the more-recipes button.
     */
    private int tabPosition;
    private MZBannerView funnyKitchenBanner;
    /**
     * Holds the last grid data from the presenter. It stays null until the first success, and grid
     * item clicks are ignored while it is null.
     */
    private LinkageBean linkageBean;
    private View mStatusBarView;
    private RelativeLayout rlNormal;
    private RelativeLayout rlScrolled;
    private ImageButton btnLeftScrolled;
    private NestedScrollView nestedScrollView;
    private TextView bangkeMoreTv;
    private LinearLayout llEquipmentClean;
    private LinearLayout llAppliancesMaintain;
    private LinearLayout llHousekeepingCleaning;
    /**
     * Holds the last banner data. Banner clicks index into its list, so they are ignored until it
     * holds at least one entry.
     */
    private BannerBean bannerBean;

    /**
     * Fixed web pages opened by the service shortcuts in onClick.
     */
    private final String BANGKE_MORE = "https://cuxiao.m.shop.example/scms/nzfwsdcopy1.html?isSCMS=1&utm_source=xiaobiu&utm_medium" +
            "=biuapp-02";
    private final String BANGKE_EQUIPMENT_CLEAN = "https://cuxiao.m.shop.example/scms/jdqxcopy.html?utm_source=xiaobiu&utm_medium=biuapp-01";
    private final String BANGKE_APPLICANCES_MAINTAIN = "https://cuxiao.m.shop.example/scms/wxfwpdy2.html?utm_source=share-copyurl&utm_medium" +
            "=2cd5ed46-copyurl";
    private final String BANGKE_HOUSEKEEPING_CLEANING = "https://cuxiao.m.shop.example/scms/jzfwcopy.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.kitchen_activity_main);
        initView();
        // getData runs after initView because it needs the pager created there. It runs before
        // setListener, so the initial tab is chosen before the tab listener is attached.
        getData();
        setListener();
        // Records this screen's page number for behavior reporting before any click report can be
        // sent.
        StaticUtils.setPageNo("15004009");
    }

    /**
     * 网络请求获取的数据
     */
    private void getData() {
        // In showView, code 0 carries the grid data and code 3 the banner data; codes 1 and 4 lead
        // to error toasts.
        basePresenter.getSmartKitchenData();
        basePresenter.getFunnyKitchenBannerData();
        // 根据时间设置默认选中的Tab
        tabPosition = basePresenter.getTabPositionByTime();
        // This only works because initView has already given the pager its adapter. If the user
        // never changes tab, this same index is what the more-recipes button hands on.
        recipesViewpager.setCurrentItem(tabPosition);
    }

    /**
     * 根据位置返回MainRecipesFragment
     */
    private MainRecipesFragment getMainRecipesFragmentByPosition(int position) {
        MainRecipesFragment myRecipesFragment = new MainRecipesFragment();
        Bundle bundle = new Bundle();
        // Maps the tab position to the recipe type by adding one: position 0 gives TYPE_RECIPES 1,
        // and position 2 gives 3. Any other position leaves the bundle without that key.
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
        myRecipesFragment.setArguments(bundle);
        return myRecipesFragment;
    }

    /**
     * 根据位置返回MainRecipesFragment的List
     */
    private ArrayList<Fragment> getMainRecipesFragmentList() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // Builds exactly three fragments, for positions 0 to 2, matching the three cases handled
        // in getMainRecipesFragmentByPosition.
        for (int i = 0; i < 3; i++) {
            fragmentArrayList.add(getMainRecipesFragmentByPosition(i));
        }
        return fragmentArrayList;
    }

    private void initView() {
        mStatusBarView = findViewById(R.id.status_bar_view);
        btnLeft = findViewById(R.id.btn_left);
        mySmartKitchenRv = findViewById(R.id.my_smart_kitchen_rv);
        mySmartKitchenRv.setLayoutManager(new GridLayoutManager(this, 2));
        mySmartKitchenAdapter = new SmartKitchenAdapter(basePresenter);
        // 设置item点击事件
        mySmartKitchenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks that arrive before the grid data has loaded are dropped. After that, the
                // tap is also dropped whenever isFastClick returns true.
                if (linkageBean == null) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(KitchenMainActivity.this, KitchenIntelligentPlayActivity.class);
                // Passes the clicked grid position, not the bean itself, under the key
                // "linkageBean".
                intent.putExtra("linkageBean", position);
                startActivity(intent);
            }
        });
        mySmartKitchenRv.setAdapter(mySmartKitchenAdapter);
        tvLinkage = findViewById(R.id.smart_kitchen_more_tv);
        recipesMoreTv = findViewById(R.id.recipes_more_tv);
        recipesTab = findViewById(R.id.recipes_tab);
        recipesViewpager = findViewById(R.id.recipes_viewpager);
        ArrayList<String> titles = basePresenter.getRecipesTitles();
        ArrayList<Fragment> fragmentList = getMainRecipesFragmentList();
        myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titles, fragmentList);
        recipesViewpager.setAdapter(myViewPageAdapter);
        recipesTab.setupWithViewPager(recipesViewpager);
        recipesTab.setTabsFromPagerAdapter(myViewPageAdapter);
        recipesViewpager.setNoScroll(true);
        // With three pages, an offscreen limit of 3 keeps every recipe fragment alive, so
        // switching tabs does not rebuild them.
        recipesViewpager.setOffscreenPageLimit(3);
        funnyKitchenBanner = findViewById(R.id.funny_kitchen_banner);
        funnyKitchenBanner.setIndicatorVisible(true);
        bangkeMoreTv = findViewById(R.id.bangke_more_tv);
        llEquipmentClean = findViewById(R.id.ll_equipment_clean);
        llAppliancesMaintain = findViewById(R.id.ll_appliances_maintain);
        llHousekeepingCleaning = findViewById(R.id.ll_housekeeping_cleaning);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        rlNormal = findViewById(R.id.rl_normal);
        rlScrolled = findViewById(R.id.rl_scrolled);
        btnLeftScrolled = findViewById(R.id.btn_left_scrolled);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnLeftScrolled.setOnClickListener(this);
        tvLinkage.setOnClickListener(this);
        recipesMoreTv.setOnClickListener(this);
        recipesTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final XTabLayout.Tab tab) {
                // Whatever tab.j() returns becomes tabPosition, so the more-recipes button later
                // opens the matching tab; the pager then moves there with smooth scrolling.
                tabPosition = tab.j();
                recipesViewpager.setCurrentItem(tabPosition, true);
            }

            @Override
            public void onTabUnselected(final XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final XTabLayout.Tab tab) {
            }
        });
        /**
         * banner图点击事件
         */
        funnyKitchenBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The page index i is used directly on bannerBean's list, so clicks are ignored
                // until that list exists and is non-empty.
                if (bannerBean == null || bannerBean.getData() == null || bannerBean.getData().size() <= 0) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The report is sent before navigating, and only for clicks that passed both
                // guards.
                BehaviorReportUtil.behaviourReport("3", "15004005", "");
                ModuleManager.goToWebviewCommonActivity(KitchenMainActivity.this, bannerBean.getData().get(i)
                        .getHref(), false, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        });
        bangkeMoreTv.setOnClickListener(this);
        llEquipmentClean.setOnClickListener(this);
        llAppliancesMaintain.setOnClickListener(this);
        llHousekeepingCleaning.setOnClickListener(this);
        // View.setOnScrollChangeListener exists only from API 23 (M), so older devices keep the
        // normal header at every scroll position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTitleScrollChange();
        }
    }

    /**
     * 头部按钮
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setTitleScrollChange() {
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                // The threshold is 100 pixels of vertical scroll. The visibility checks make each
                // branch act only once per crossing: scrolling from 80 to 120 switches to the
                // white header, and scrolling on to 300 changes nothing. Only going back below 100
                // restores the transparent header.
                if (scrollY < 100) { // 渐入不展示
                    if (rlNormal.getVisibility() == View.INVISIBLE) {
                        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        fullScreen(KitchenMainActivity.this);
                        rlNormal.setVisibility(View.VISIBLE);
                        rlScrolled.setVisibility(View.INVISIBLE);
                    }
                } else { // 渐隐展示
                    if (rlNormal.getVisibility() == View.VISIBLE) {
                        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                        fullScreen(KitchenMainActivity.this, true);
                        rlNormal.setVisibility(View.INVISIBLE);
                        rlScrolled.setVisibility(View.VISIBLE);
                        // An empty click listener makes the scrolled header clickable, so taps on
                        // it are consumed rather than passed to the content beneath it.
                        rlScrolled.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public KitchenMainPresenter createPresenter() {
        return new KitchenMainPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any click routed here is dropped when isFastClick returns true, before any branch is
        // chosen.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_left || v.getId() == R.id.btn_left_scrolled) {
            finish();
        } else if (v.getId() == R.id.smart_kitchen_more_tv) {
            // 暂无操作
        } else if (v.getId() == R.id.recipes_more_tv) {
            Intent intent = new Intent(this, KitchenMoreRecipesActivity.class);
            // Hands the current tab index to the next screen, which falls back to its own
            // time-based choice only when this extra is absent.
            intent.putExtra(KitchenMoreRecipesActivity.GET_POSITION, tabPosition);
            startActivity(intent);
        } else if (v.getId() == R.id.bangke_more_tv) { // 帮可管家-更多
            ModuleManager.goToWebviewCommonActivity(KitchenMainActivity.this, BANGKE_MORE, false, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (v.getId() == R.id.ll_equipment_clean) { // 帮可管家-设备清洁
            ModuleManager.goToWebviewCommonActivity(KitchenMainActivity.this, BANGKE_EQUIPMENT_CLEAN, false, Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each of the three shortcut branches sends a report with its own event code after
            // opening its page; the more link sends none.
            BehaviorReportUtil.behaviourReport("3", "15004006", "");
        } else if (v.getId() == R.id.ll_appliances_maintain) { // 帮可管家-小家电维修
            ModuleManager.goToWebviewCommonActivity(KitchenMainActivity.this, BANGKE_APPLICANCES_MAINTAIN, false,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            BehaviorReportUtil.behaviourReport("3", "15004007", "");
        } else if (v.getId() == R.id.ll_housekeeping_cleaning) {
            ModuleManager.goToWebviewCommonActivity(KitchenMainActivity.this, BANGKE_HOUSEKEEPING_CLEANING, false, Intent.FLAG_ACTIVITY_NEW_TASK);
            BehaviorReportUtil.behaviourReport("3", "15004008", "");
        }
    }

    @Override
    public void showView(final int code, final Object data) {
        // The handling is wrapped in runOnUiThread so that view updates happen on the main thread,
        // whichever thread calls showView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Codes 0 and 3 carry data, while 1 and 4 only show a toast; any other code,
                // including 2, is ignored.
                switch (code) {
                    case 0:
                        smartKitchenListSuccess(data);
                        break;
                    case 1:
                        TipToast.tip("智能厨房数据获取失败");
                        break;
                    case 3:
                        // Code 3 must come with a BannerBean, or this cast throws.
                        funnyKitchenListSuccess((BannerBean) data);
                        break;
                    case 4:
                        TipToast.tip("网络异常");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 智能厨房数据返回
     */
    private void smartKitchenListSuccess(final Object data) {
        // The instanceof check ignores code-0 results that are not a LinkageBean, which leaves
        // linkageBean unchanged.
        if (data instanceof LinkageBean) {
            linkageBean = (LinkageBean) data;
            mySmartKitchenAdapter.setNewData((linkageBean.getLinkages()));
        }
    }

    /**
     * 趣味厨房
     */
    private void funnyKitchenListSuccess(final BannerBean data) {
        // bannerBean is stored before the pages are set, so the click guard sees the same list the
        // banner displays.
        bannerBean = data;
        funnyKitchenBanner.setPages(data.getData(), new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // The banner is restarted each time new banner data arrives.
        funnyKitchenBanner.start();
    }
}
