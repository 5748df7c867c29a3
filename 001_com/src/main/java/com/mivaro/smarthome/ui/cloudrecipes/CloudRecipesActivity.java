/*
 * Shows the cloud recipe categories of one device model as a row of tabs above a ViewPager of
 * category pages. onCreate reads the model and device ids from the intent and builds the title,
 * tab strip and pager. It then either shows the loading view and queries labels through
 * QueryLabelHandler, or shows the network error view. The result arrives on MyHandler as message
 * 100 with the label list, which builds one tab and page per label, or 101 with error text. Tab
 * clicks and page swipes both go through setCurrentCategoryTab, and an EXIT broadcast closes the
 * screen.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.cloudrecipes.QueryLabelRespData;
import com.mivaro.smarthome.controler.cloudrecipes.QueryLabelHandler;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.UIHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class CloudRecipesActivity extends SmartHomeBaseActivity {
    /**
     * 日志标签
     */
    private static final String TAG = "CloudRecipesActivity";
    /**
     * Fragment
     **/
    private TitleFragment mTitleFragment;
    private HorizontalScrollView mCategoryTabHSView;
    private LinearLayout mCategoryTabRootView;
    /**
     * Pending scroll job posted by categoryAnimate, kept so that a newer tab selection can cancel
     * it before it runs.
     */
    private Runnable mTabSelector;
    private RelativeLayout mContentRootView;
    private LinearLayout mNoDataRootView;
    private LoadView mLoadView;
    private View mNetErrorRootView;
    private Button mNetErrorReloadView;
    /**
     * 查询分类Handler
     */
    private Handler mHandler = new MyHandler(this);
    private ViewPager mViewPager;
    private CategoryAdapter mCategoryAdapter;
    /**
     * 型号编号
     */
    private String mModelId;
    /**
     * 设备号
     */
    private String mDeviceId;
    /**
     * 上一个tab item视图
     */
    private View lastItemTabView;
    /**
     * 退出广播
     */
    private InfoReceiver mInfoReceiver;

    /**
     * Holds the activity only weakly, so a queued label result does not keep a finished activity
     * in memory; once the activity is collected, messages are dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<CloudRecipesActivity> mActivityReference;

        public MyHandler(CloudRecipesActivity activity) {
            mActivityReference = new WeakReference<CloudRecipesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudRecipesActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_recipes);

        // Must run before initCategory, because the CategoryAdapter is built with mModelId and
        // mDeviceId.
        initData();

        setTitle();

        // Must run before the network check below, since showLoadView and showNetErrorView use the
        // views looked up here.
        initCategoryTab();

        initCategory();

        // 获取分类
        if (UIHelper.isNetworkConnected(this)) {
            showLoadView();

            getCategoryTab(mModelId);
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            showNetErrorView();
        }

        mInfoReceiver = new InfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ModelConstants.INTENT_ACTION_EXIT);
        // Paired with the unregisterReceiver call in onDestroy; the receiver lives exactly as long
        // as the activity.
        registerReceiver(mInfoReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mInfoReceiver);
    }

    /**
     * 退出广播
     */
    public class InfoReceiver extends BroadcastReceiver {
        private InfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the module's EXIT action closes the screen; any other intent reaching this
            // receiver is ignored.
            if (intent != null && ModelConstants.INTENT_ACTION_EXIT.equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either id stays null if the caller did not put that extra; both are passed on to the
            // adapter and to MyRecipesActivity unchanged.
            mModelId = intent.getStringExtra(ModelConstants.KEY_MODEL_ID);
            mDeviceId = intent.getStringExtra(ModelConstants.KEY_DEVICE_ID);
        }
    }

    /**
     * 标题
     */
    private void setTitle() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitleBackgroud(R.color.color_F35935);
        mTitleFragment.setTitle(getResources().getString(R.string.cloudy_recipe));
        mTitleFragment.setMoreInVisibility();
        mTitleFragment.setReserveVisibility();
        mTitleFragment.setReserveBackgroud(R.drawable.icon_my_recipes);
        mTitleFragment.setOnReserveListener(new TitleFragment.OnReserveListener() {
            @Override
            public void onReserve() {
                goMyRecipes();
            }
        });
    }

    private void initCategoryTab() {
        mContentRootView = (RelativeLayout) findViewById(R.id.content_root);
        mNoDataRootView = (LinearLayout) findViewById(R.id.no_data_root);
        // The loading view is placed inside the content root, which doViewVisibility later shows
        // or hides as a whole.
        mLoadView = new LoadView(this, (ViewGroup) findViewById(R.id.content_root));

        mNetErrorRootView = findViewById(R.id.error_net);
        mNetErrorReloadView = (Button) findViewById(R.id.no_net_resend);
        mNetErrorReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        mCategoryTabHSView = (HorizontalScrollView) findViewById(R.id.category_tab_hsv);
        mCategoryTabHSView.setBackgroundColor(getResources().getColor(R.color.color_F35935));
        mCategoryTabRootView = (LinearLayout) findViewById(R.id.category_tab_root);
    }

    private void initCategory() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby categories does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager routes back through the tab selection, so the highlighted tab
                // follows the page shown.
                setCurrentCategoryTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mCategoryAdapter = new CategoryAdapter(getSupportFragmentManager(), mModelId, mDeviceId);
        mViewPager.setAdapter(mCategoryAdapter);
    }

    /**
     * 重新加载
     */
    private void reload() {
        if (UIHelper.isNetworkConnected(this)) {
            showLoadView();

            getCategoryTab(mModelId);
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            showNetErrorView();
        }
    }

    /**
     * 分类tab
     */
    private void getCategoryTab(String modelId) {
        QueryLabelHandler queryLabelHandler = new QueryLabelHandler(mHandler);
        queryLabelHandler.queryLabel(modelId);
    }

    /**
     * 分类
     */
    private void setCategory(List<QueryLabelRespData> list) {
        mCategoryAdapter.addFragment(list);
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * 分类tab item布局
     */
    private void setCategoryTab(List<QueryLabelRespData> list) {
        // The tab strip is hidden when there are zero or one labels, since a single category needs
        // no switching; the pages are still built.
        if (list != null && list.size() > 1) {
            mCategoryTabHSView.setVisibility(View.VISIBLE);
        } else {
            mCategoryTabHSView.setVisibility(View.GONE);
        }

        for (int i = 0; list != null && i < list.size(); i++) {
            QueryLabelRespData responseData = list.get(i);

            View itemView = LayoutInflater.from(this).inflate(R.layout.item_recipes_category, null);
            // The view id is set to the label's index, which is what lets the click listener turn
            // a tapped view back into a position.
            itemView.setId(i);

            TextView textView = (TextView) itemView.findViewById(R.id.category);
            textView.setText(responseData.getLabelName());
            mCategoryTabRootView.addView(itemView);

            // Margins are in pixels and set after addView, because the LinearLayout parameters
            // only exist once the item is added. For three labels: tab 0 gets left 15 and right 0,
            // tab 1 left 20 and right 0, tab 2 left 20 and right 15. A single label gets 15 on
            // both sides.
            int leftMargin = (i == 0) ? 15 : 20;
            int rightMargin = (i == (list.size() - 1)) ? 15 : 0;
            ((LinearLayout.LayoutParams) itemView.getLayoutParams()).leftMargin = leftMargin;
            ((LinearLayout.LayoutParams) itemView.getLayoutParams()).rightMargin = rightMargin;
            ((LinearLayout.LayoutParams) itemView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    setCurrentCategoryTab(id);
                }
            });
        }

        // Selects the first tab once all tabs exist; the pager only follows if its adapter already
        // reports at least one page.
        setCurrentCategoryTab(0);
    }

    /**
     * 显示已选ItemTab
     */
    public void setCurrentCategoryTab(int position) {
        // Positions outside the built tabs are ignored, so a page index with no matching tab
        // changes nothing.
        if (position >= 0 && position < mCategoryTabRootView.getChildCount()) {
            categoryAnimate(position);

            // Dims the previous tab to 0.8 alpha and hides its underline before highlighting the
            // new one; on the first selection there is no previous tab.
            if (lastItemTabView != null) {
                TextView textView = (TextView) lastItemTabView.findViewById(R.id.category);
                textView.setAlpha(0.8f);

                View line = lastItemTabView.findViewById(R.id.line);
                line.setVisibility(View.INVISIBLE);
            }


            View itemTabView = mCategoryTabRootView.getChildAt(position);
            TextView textView = (TextView) itemTabView.findViewById(R.id.category);
            textView.setAlpha(1.0f);

            View line = itemTabView.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);

            lastItemTabView = itemTabView;

            setCurrentCategory(position);
        }
    }

    /**
     * 显示已选分类
     */
    public void setCurrentCategory(int position) {
        int count = mViewPager.getAdapter().getCount();
        // Guards against pager indexes the adapter does not have, such as a tab selected before
        // its page is added.
        if (position >= 0 && position < count) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 移动标题
     */
    private void categoryAnimate(final int position) {
        final View tabView = mCategoryTabRootView.getChildAt(position);
        if (mTabSelector != null) {
            mCategoryTabHSView.removeCallbacks(mTabSelector);
        }

        // Centers the chosen tab in the strip: scrollPos = tab left − (strip width − tab width) /
        // 2. With the tab's left edge at 300, a tab width of 100 and a strip width of 500, the
        // scroll goes to 300 − 200 = 100. The strip clamps negative targets near the start.
        mTabSelector = new Runnable() {
            public void run() {
                int scrollPos = tabView.getLeft();
                int rightSpace = mCategoryTabHSView.getWidth() - tabView.getWidth();
                scrollPos -= rightSpace / 2;
                mCategoryTabHSView.smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };

        // Posting defers the measurement until the view is laid out, so getLeft and getWidth are
        // not read as zero on freshly added tabs.
        mCategoryTabHSView.post(mTabSelector);
    }

    /**
     * 查询标签操作后返回的数据进行消息处理
     *
     * @param message 消息
     */
    private void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                // The message object is cast without checks, so code 100 must carry a List of
                // QueryLabelRespData and code 101 a String.
                doCategoryTabSuccess((List<QueryLabelRespData>) message.obj);
                break;
            case 101:
                doCategoryTabFail((String) message.obj);
                break;
            default:
        }
    }

    private void doCategoryTabSuccess(List<QueryLabelRespData> list) {
        // Tabs are added before the pages, so the first tab is selected while the adapter may
        // still lack pages. doViewVisibility runs last so it can count the new tabs.
        setCategoryTab(list);

        setCategory(list);

        doViewVisibility();
    }

    private void doCategoryTabFail(String msg) {
        // Falls back to the generic failure text when the message is null or empty.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getResources().getString(R.string.get_data_fail) : msg,
                Toast.LENGTH_SHORT).show();

        doViewVisibility();
    }

    private void showLoadView() {
        mLoadView.displayLoadView();
    }

    private void hideLoadView() {
        mLoadView.hideLoadView();
    }

    @Override
    public void showNoDataView() {
        mNoDataRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataRootView.setVisibility(View.GONE);
    }

    private void showNetErrorView() {
        mNetErrorRootView.setVisibility(View.VISIBLE);
    }

    private void hideNetErrorView() {
        mNetErrorRootView.setVisibility(View.GONE);
    }

    private void showContentRootView() {
        mContentRootView.setVisibility(View.VISIBLE);
    }

    private void hideContentRootView() {
        mContentRootView.setVisibility(View.GONE);
    }

    /**
     * 设置视图显示
     */
    private void doViewVisibility() {
        // The network is checked again here, so a success result that arrives after the connection
        // drops still shows the error view.
        if (!UIHelper.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();

            hideLoadView();
            hideNoDataView();
            hideContentRootView();

            showNetErrorView();
        } else {
            // Whether content or the no-data view appears depends on how many tab views exist, not
            // on the list just received. For example, an empty success list leaves zero tabs and
            // shows the no-data view.
            if (mCategoryTabRootView.getChildCount() > 0) {
                hideLoadView();
                hideNetErrorView();
                hideNoDataView();

                showContentRootView();
            } else {
                hideLoadView();
                hideNetErrorView();
                hideContentRootView();

                showNoDataView();
            }
        }
    }

    /**
     * 获取我的食谱界面
     */
    private void goMyRecipes() {
        // Opens the user's own recipes, passing on the same model and device ids this screen was
        // started with.
        Intent intent = new Intent(this, MyRecipesActivity.class);
        intent.putExtra(ModelConstants.KEY_MODEL_ID, mModelId);
        intent.putExtra(ModelConstants.KEY_DEVICE_ID, mDeviceId);
        startActivity(intent);
    }
}
