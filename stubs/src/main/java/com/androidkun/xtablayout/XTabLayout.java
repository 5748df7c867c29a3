// Stand-in for XTabLayout 1.1.5 (com.androidkun:XTabLayout, not served): a horizontal strip of text
// tabs with a selection indicator, kept in step with a ViewPager. The one-letter members are the
// shrunk names the callers use (see /work/tools/shrunk-map.md); each calls the real member.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabStrip;
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private OnTabSelectedListener mSelectedListener;
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private Integer mNormalTextColor;
    private Integer mSelectedTextColor;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to the scroll view: none of XTabLayout's own XML attributes
     * (indicator colour and height, tab text colours, tab mode) are read, unlike the library, so
     * the look comes only from the setters called in code.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator is always 2dp high and black until setSelectedTabIndicatorColor is called,
        // and it spans the whole tab, whereas in the library its height and width can be set.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(0xff000000);
        setWillNotDraw(false);
    }

    // ---- tabs

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TextView(getContext());
        tab.mView.setGravity(Gravity.CENTER);
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // Every tab takes an equal share of the width, so the strip never scrolls. The library's
        // scrollable tab mode is not offered here.
        mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.updateView();
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    /** Replaces the listener set before; listeners added by setupWithViewPager stay. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (mSelectedListener != null) {
            mSelectedListeners.remove(mSelectedListener);
        }
        mSelectedListener = listener;
        if (listener != null) {
            mSelectedListeners.add(listener);
        }
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.updateView();
        }
        invalidate();
        if (current != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                l.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mSelectedListeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    // ---- look

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        for (Tab t : mTabs) {
            t.updateView();
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedTab != null && mSelectedTab.mView.getWidth() > 0) {
            View v = mSelectedTab.mView;
            canvas.drawRect(v.getLeft(), getHeight() - mIndicatorHeight, v.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    // ---- ViewPager

    /** Makes one tab per page, titled by the adapter's page titles. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        int current = mViewPager != null && mViewPager.getAdapter() == adapter ? mViewPager.getCurrentItem() : 0;
        if (current < mTabs.size()) {
            selectTab(mTabs.get(current));
        }
    }

    /** Tabs follow the pager's pages, and selecting a tab turns the pager to its page. */
    public void setupWithViewPager(final ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        // Only page selection is followed, so the indicator jumps to the new tab at once. In the
        // library it also slides along while the pager is being dragged between pages.
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getSelectedTabPosition() != position && position < getTabCount()) {
                    selectTab(getTabAt(position));
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        mSelectedListeners.add(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager == viewPager) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        if (viewPager.getAdapter() != null) {
            setTabsFromPagerAdapter(viewPager.getAdapter());
        }
    }

    // ---- shrunk names

    public Tab S() {
        return newTab();
    }

    public void E(Tab tab) {
        addTab(tab);
    }

    public void U() {
        removeAllTabs();
    }

    public Tab R(int index) {
        return getTabAt(index);
    }

    public void b0(int normalColor, int selectedColor) {
        setTabTextColors(normalColor, selectedColor);
    }

    public static final class Tab {
        private XTabLayout mParent;
        private TextView mView;
        private CharSequence mText;
        private Object mTag;
        private int mPosition = -1;

        private Tab() {
        }

        public Tab setText(CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mParent != null && mParent.mSelectedTab == this;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }

        void updateView() {
            if (mView == null) {
                return;
            }
            mView.setText(mText);
            boolean selected = isSelected();
            mView.setSelected(selected);
            Integer color = selected ? mParent.mSelectedTextColor : mParent.mNormalTextColor;
            if (color != null) {
                mView.setTextColor(color);
            }
        }

        // shrunk names
        public Tab u(CharSequence text) {
            return setText(text);
        }

        public Tab t(Object tag) {
            return setTag(tag);
        }

        public Object k() {
            return getTag();
        }

        public void o() {
            select();
        }

        public int d() {
            return getPosition();
        }

        public int j() {
            return getPosition();
        }
    }
}
