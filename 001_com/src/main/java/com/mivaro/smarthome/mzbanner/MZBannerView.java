/*
 * Shows a strip of pages that turn by themselves, built from a list of items and a holder creator
 * that makes each page's view. setPages copies the items, installs the adapter and builds one
 * indicator dot per item. With looping on and more than one item, the adapter reports the item
 * count times LOOP_FACTOR and the pager starts in the middle, so a real page is found by taking
 * the position modulo the item count. start() and pause() post and remove a main-thread runnable
 * that moves one page forward, and the page-change listener keeps the dots in step with the pager.
 */
package com.mivaro.smarthome.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages that turn by themselves: each page's view comes from the holder the creator
 * makes, a row of dots shows the current page, and a tap on a page is passed to the click listener.
 * With looping on, the last page is followed by the first again.
 */
public class MZBannerView<T> extends RelativeLayout {

    /** Told which page was tapped. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /**
     * Number of times the items are repeated in the looped adapter: 3 items give 1500 pager
     * positions, so the timer can keep stepping forward without reaching an end soon.
     */
    private static final int LOOP_FACTOR = 500;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    /**
     * Bound to the main looper, so the turning runnable always runs on the UI thread and can touch
     * the pager directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mCreator;
    private BannerPageClickListener mClickListener;
    private boolean mCanLoop = true;
    private boolean mRunning;
    private int mDelayedTime = 3000;
    private int mIndicatorNormal;
    private int mIndicatorSelected;
    /**
     * Dot padding in dp, ordered left, top, right, bottom; buildIndicator scales it to pixels by
     * the screen density.
     */
    private final int[] mIndicatorPadding = {4, 0, 4, 0};

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while running with at least two items, so pause()
            // or a list cut to one item ends the cycle after the current turn.
            if (mRunning && getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, mDelayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager reports its looped position, which is reduced to the item index before
                // the dot is chosen; for 3 items, position 751 selects dot 1.
                selectIndicator(toRealPosition(position));
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * A null list is treated as empty; the items are copied, so later changes to the caller's list
     * do not reach the banner until setPages is called again.
     */
    public void setPages(List<T> datas, MZHolderCreator creator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = creator;
        // A new adapter is set on every call, so the pager asks for new page views and the count
        // is read again.
        mViewPager.setAdapter(new BannerAdapter());
        if (mCanLoop && getRealCount() > 1) {
            // Since LOOP_FACTOR is even, the middle is the item count times 250: for 3 items it is
            // 750, and 750 % 3 is 0, so the banner opens on the first item with about 750
            // positions of room on each side.
            int middle = getRealCount() * LOOP_FACTOR / 2;
            mViewPager.setCurrentItem(middle - middle % getRealCount(), false);
        }
        // Built after the current item is set, so the dot picked at the end of buildIndicator
        // matches the starting page.
        buildIndicator();
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int normal, int selected) {
        mIndicatorNormal = normal;
        mIndicatorSelected = selected;
        buildIndicator();
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        mIndicatorPadding[0] = left;
        mIndicatorPadding[1] = top;
        mIndicatorPadding[2] = right;
        mIndicatorPadding[3] = bottom;
        buildIndicator();
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mClickListener = listener;
    }

    /** Starts turning the pages every delayed time. */
    public void start() {
        // Removing any pending turn first keeps repeated start() calls from posting the runnable
        // twice, which would otherwise double the turning speed.
        pause();
        mRunning = true;
        mHandler.postDelayed(mTurn, mDelayedTime);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTurn);
    }

    private int getRealCount() {
        return mDatas.size();
    }

    private int toRealPosition(int position) {
        // Guards the modulo against an empty list, where it would divide by zero.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // One page or none gets no dots at all.
        if (getRealCount() <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getRealCount(); i++) {
            ImageView dot = new ImageView(getContext());
            // Padding is given in dp and turned into pixels here: 4 dp at density 2 becomes 8 px.
            dot.setPadding((int) (mIndicatorPadding[0] * density), (int) (mIndicatorPadding[1] * density),
                    (int) (mIndicatorPadding[2] * density), (int) (mIndicatorPadding[3] * density));
            mIndicator.addView(dot);
        }
        selectIndicator(toRealPosition(mViewPager.getCurrentItem()));
    }

    private void selectIndicator(int index) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ImageView dot = (ImageView) mIndicator.getChildAt(i);
            // A resource id of 0 means none was set, so the image is left as it is; setSelected
            // still flips the view's selected state so a state-list drawable can switch on its
            // own.
            int res = i == index ? mIndicatorSelected : mIndicatorNormal;
            if (res != 0) {
                dot.setImageResource(res);
            }
            dot.setSelected(i == index);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Looping only applies with two or more items; otherwise the pager holds exactly the
            // items.
            return mCanLoop && getRealCount() > 1 ? getRealCount() * LOOP_FACTOR : getRealCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are compared
            // by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh holder is made for each page, and the item index captured here is what the
            // click listener receives, not the looped position.
            final int real = toRealPosition(position);
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), real, mDatas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onPageClick(v, real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
