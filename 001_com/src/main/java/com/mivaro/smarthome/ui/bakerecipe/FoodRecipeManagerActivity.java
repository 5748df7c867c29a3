/*
 * Hosts a two-page ViewPager, with a collection fragment and a basket fragment as pages and a tab
 * header for each. initView fills mFragments before it creates TabPagerAdapter, because the
 * adapter reads that array for its page count and its pages. The fragments are added to the pager
 * container once; after that the adapter only shows and hides them, batching the changes into one
 * transaction that it commits in finishUpdate. Tapping a tab moves the pager, and onPageScrolled
 * recolours the tabs and asks the fragment at the reported position to reload its data.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

@Route(path = "/app/afterloging/FoodRecipeManagerActivity")
@SuppressLint("ResourceAsColor")
public class FoodRecipeManagerActivity extends SmartHomeBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    /**
     * Index 0 holds the collection fragment and index 1 the basket fragment. onClick,
     * onPageScrolled and TabPagerAdapter all depend on this order, and the array length gives the
     * page count.
     */
    public Fragment[] mFragments = new Fragment[2];
    /**
     * Tags under which the two fragments are added to the fragment manager.
     */
    public static final String Collect_RECIPE = "collectRecipe";
    public static final String Basket_RECIPE = "basketRecipe";

    private ViewPager mViewpager;
    private LinearLayout mTopCollect;
    private TextView mCollectText;
    private View mLineCollect;

    private LinearLayout mTopBasket;
    private TextView mBasketText;
    private View mLineBasket;

    private ImageButton mBtnLeft;

    public FragmentManager fragmentManager;
    /**
     * This initializer runs at construction and also assigns fragmentManager as a side effect;
     * initView later assigns fragmentManager again before adding the fragments.
     */
    public FragmentTransaction fragmentTransaction = (fragmentManager = getFragmentManager()).beginTransaction();
    private Resources mRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_food_layout);
        setSubPageTitle(R.string.my_recipe);
        mRes = getResources();
        initView();
    }

    private void initView() {
        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(this);

        mTopCollect = (LinearLayout) findViewById(R.id.top_collect);
        mCollectText = (TextView) findViewById(R.id.collect_text);
        mLineCollect = (View) findViewById(R.id.line_collect);

        mTopBasket = (LinearLayout) findViewById(R.id.top_basket);
        mBasketText = (TextView) findViewById(R.id.basket_text);
        mLineBasket = (View) findViewById(R.id.line_basket);

        mTopCollect.setOnClickListener(this);
        mTopBasket.setOnClickListener(this);

        mViewpager = (ViewPager) findViewById(R.id.my_recipe_viewpager);
        // The array must be filled before setAdapter, since the adapter's getCount and getFragment
        // read it.
        mFragments[0] = CollectFragment.newInstance();
        mFragments[1] = BasketFragment.newInstance();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
        mViewpager.setAdapter(tabPagerAdapter);
        mViewpager.setOnPageChangeListener(this);
        mViewpager.setCurrentItem(0);
        fragmentManager =getFragmentManager();
        // Both fragments are added to the pager container under their tags in one transaction.
        // executePendingTransactions runs it immediately rather than on a later main-loop pass.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.my_recipe_viewpager,mFragments[0],Collect_RECIPE);
        transaction.add(R.id.my_recipe_viewpager,mFragments[1],Basket_RECIPE);
        // The first fragment starts hidden; TabPagerAdapter.instantiateItem shows fragments as the
        // pager creates its pages.
        transaction.hide(mFragments[0]);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

//  设置收藏tab点击颜色
    private void setCollectColor(){
        // This and setBasketColor mirror each other: the active tab gets red text and a red
        // underline and the other tab black, so exactly one tab is highlighted after either call.
        mCollectText.setTextColor(mRes.getColor(R.color.collect_red));
        mLineCollect.setBackgroundColor(mRes.getColor(R.color.line_red));
        mBasketText.setTextColor(mRes.getColor(R.color.collect_black));
        mLineBasket.setBackgroundColor(mRes.getColor(R.color.line_black));
    }

//  设置购物车tab点击颜色
    private void setBasketColor(){
        mCollectText.setTextColor(mRes.getColor(R.color.collect_black));
        mLineCollect.setBackgroundColor(mRes.getColor(R.color.line_black));
        mBasketText.setTextColor(mRes.getColor(R.color.collect_red));
        mLineBasket.setBackgroundColor(mRes.getColor(R.color.line_red));
    }

    @Override
    public void onClick(View v) {
        // The back button closes the activity and each tab moves the pager. The basket tab also
        // reloads basket data directly, in addition to any reload that scrolling triggers.
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.top_collect) {
            mViewpager.setCurrentItem(0);
        } else if (id == R.id.top_basket) {
            mViewpager.setCurrentItem(1);
//                重新加载一遍购物车数据
            ((BasketFragment) mFragments[1]).initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager calls this repeatedly while a page moves, with position being the page at the
        // left edge. The tab colours and the initData reload therefore run on every scroll step,
        // not once per selection.
        switch (position) {
            case 0:
                setCollectColor();
                // instanceof is false for a null entry, so the cast and the reload are skipped
                // when slot 0 is empty.
                if (null != mFragments && mFragments[0] instanceof CollectFragment) {
//                    重新加载收藏数据
                    ((CollectFragment) mFragments[0]).initData();
                }
                break;
            case 1:
                setBasketColor();
                ((BasketFragment) mFragments[1]).initData();
                break;
        }
    }
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses the existing fragments in mFragments as pages instead of creating new ones.
     * instantiateItem shows a fragment and destroyItem hides it, both in a shared transaction that
     * is opened lazily and committed in finishUpdate once the pager finishes a round of page
     * changes.
     */
    public class TabPagerAdapter extends PagerAdapter {
        private FragmentTransaction mCurTransaction = null;
        private FragmentManager mFragmentManager;

        public TabPagerAdapter(Activity activity) {
            mFragmentManager = activity.getFragmentManager();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The transaction is opened only on the first change of a round, so several hide and
            // show calls end up in one commit.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.hide((Fragment) object);
        }

        @Override
        public void finishUpdate(View container) {
            // Commits the batched show and hide calls and clears the field so the next round opens
            // a new transaction. It then runs the commit right away instead of on a later
            // main-loop pass.
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }
        @Override
        public int getCount() {
            return mFragments.length;
        }

        public Fragment getFragment(int position) {
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            Fragment fragment = getFragment(position);
            mCurTransaction.show(fragment);
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches a view only when the fragment's root view is that exact view; a
            // fragment with no view yet never matches.
            return ((Fragment) object).getView() == view;
        }
    }
}
