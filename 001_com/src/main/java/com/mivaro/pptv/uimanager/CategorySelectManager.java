/*
 * Builds a horizontally scrolling strip of text tabs, one per category, and tracks which tab is
 * selected. addCategroyView inflates the strip into a container and must run first. addCategroy
 * takes category beans, and addCategroyBySearch takes maps whose first key is the tab title; each
 * keeps its own copy of the input and rebuilds the tabs through addCategoryTab. Selecting a tab by
 * tap or through setCurrentItem colours it, shows its underline, restores the tab held in
 * lastItemView and posts a scroll that centres the tab. Taps reach OnCategorySelectListener with
 * the tab index, which is also the index into the stored list.
 */
package com.mivaro.pptv.uimanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.pptv.bean.SecondCategoryItemBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListItemBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategorySelectManager {

    private LinearLayout categoryRootView;
    /**
     * The tab that is currently highlighted; setCurrentItem restores its colour and hides its
     * underline before marking a new tab, and clear sets it to null.
     */
    private View lastItemView = null;
    private View lineView;

    /**
     * The pending centring scroll, kept so that a newer selection can cancel one that has not run
     * yet.
     */
    private Runnable mTabSelector;

    private HorizontalScrollView hsv;

    private List<SecondCategoryItemBean> datas;
    private List<Map<String, List<SecondCategoryVideoListItemBean>>> datasBySearch;

    private Context context;

    private OnCategorySelectListener onCategorySelectListener;

    public CategorySelectManager(Context context) {
        this.context = context;
    }

    public void setOnCategorySelectListener(OnCategorySelectListener onCategorySelectListener) {
        this.onCategorySelectListener = onCategorySelectListener;
    }

    public void addCategroyView(ViewGroup root) {
        if (root != null) {
            root.removeAllViews();

            View view = LayoutInflater.from(context).inflate(R.layout.view_pptv_category_tab, null);

            hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, hsv);
            ViewUtils.setViewSize(Integer.MIN_VALUE, 80, hsv);

            categoryRootView = (LinearLayout) view.findViewById(R.id.category_root);
            lineView = view.findViewById(R.id.line);
            root.addView(view);
        }
    }

    private void addCategoryTab(List<String> datasName) {
        // Null or empty input, or a strip that has not been created yet, leaves the existing tabs
        // as they are.
        if (datasName != null && datasName.size() != 0 && categoryRootView != null) {
            categoryRootView.removeAllViews();

            if (datasName.size() > 0) {
                ViewUtils.setVisibility(lineView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(lineView, View.INVISIBLE);
            }

            int leftMargin;
            int rightMargin;
            View view;
            TextView tvCategory;
            for (int i = 0; i < datasName.size(); i++) {
                view = LayoutInflater.from(context).inflate(R.layout.item_pptv_category_tab, null);
                // The view id is the tab index, and the click listener reads it back as the
                // position, so ids run from 0 to n-1 in the same order as the data list.
                view.setId(i);

                tvCategory = (TextView) view.findViewById(R.id.category);
                ViewUtils.setFontSize(28.0F, tvCategory);
                tvCategory.setText(datasName.get(i));

                categoryRootView.addView(view);

                // With three tabs the left/right margins are 38/0, 42/0 and 42/38, so the outer
                // edges get 38 and the gaps between tabs get 42.
                leftMargin = i == 0 ? 38 : 42;
                rightMargin = i == datasName.size() - 1 ? 38 : 0;
                ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, view);
                ViewUtils.setViewMargin(leftMargin, rightMargin, Integer.MIN_VALUE,
                        Integer.MIN_VALUE, view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = v.getId();
                        setCurrentItem(position);
                        if (onCategorySelectListener != null) {
                            onCategorySelectListener.onCategorySelect(position);
                        }
                    }
                });
            }

            // After a rebuild the first tab is highlighted; the listener is not called here, only
            // on a tap.
            setCurrentItem(0);
        }
    }

    public void addCategroy(List<SecondCategoryItemBean> datas) {
        if (datas != null && datas.size() != 0) {
            // The existing list is cleared and refilled rather than replaced, so a list already
            // returned by getDatas shows the new contents.
            if (this.datas == null) {
                this.datas = new ArrayList<SecondCategoryItemBean>();
            } else {
                this.datas.clear();
            }

            this.datas.addAll(datas);

            List<String> datasName = new ArrayList<String>();

            for (SecondCategoryItemBean data : datas) {
                datasName.add(data.getSubCategroyDisplayName());
            }

            addCategoryTab(datasName);
        }
    }

    public void addCategroyBySearch(List<Map<String, List<SecondCategoryVideoListItemBean>>> datas) {
        if (datas != null && datas.size() != 0) {
            if (datasBySearch == null) {
                datasBySearch = new ArrayList<Map<String, List<SecondCategoryVideoListItemBean>>>();
            } else {
                datasBySearch.clear();
            }

            datasBySearch.addAll(datas);

            List<String> datasName = new ArrayList<String>();
            Map<String, List<SecondCategoryVideoListItemBean>> data;

            for (Map<String, List<SecondCategoryVideoListItemBean>> dataItem : datas) {
                data = dataItem;
                // The title is the map's first key by iteration order, and an empty map throws
                // NoSuchElementException here.
                datasName.add(data.keySet().iterator().next());
            }

            addCategoryTab(datasName);
        }
    }

    /**
     * Removes the tabs and hides the divider, but keeps datas and datasBySearch.
     */
    public void clear() {
        lastItemView = null;
        if (categoryRootView != null) {
            categoryRootView.removeAllViews();
        }
        ViewUtils.setVisibility(lineView, View.INVISIBLE);
    }

    public List<SecondCategoryItemBean> getDatas() {
        return datas;
    }

    public List<Map<String, List<SecondCategoryVideoListItemBean>>> getDatasBySearch() {
        return datasBySearch;
    }

    public int getTabCount() {
        if (categoryRootView != null) {
            return categoryRootView.getChildCount();
        }

        return 0;
    }

    public void setCurrentItem(int position) {
        // A position at or beyond the current tab count is ignored.
        if (categoryRootView != null && position < categoryRootView.getChildCount()) {
            animateToTab(position);

            // The previous tab goes back to color_333333 with its underline hidden before the new
            // tab gets color_18B4ED and a visible underline.
            if (lastItemView != null) {
                TextView tvLast = (TextView) lastItemView.findViewById(R.id.category);
                tvLast.setTextColor(context.getResources().getColor(R.color.color_333333));
                ViewUtils.setVisibility(lastItemView.findViewById(R.id.line), View.INVISIBLE);
            }

            View view = categoryRootView.getChildAt(position);
            TextView tvCategory = (TextView) view.findViewById(R.id.category);
            tvCategory.setTextColor(context.getResources().getColor(R.color.color_18B4ED));
            ViewUtils.setVisibility(view.findViewById(R.id.line), View.VISIBLE);
            lastItemView = view;
        }
    }

    private void animateToTab(final int position) {
        final View tabView = categoryRootView.getChildAt(position);
        // Removing a scroll that has not run yet means rapid successive selections end centred on
        // the last one.
        if (mTabSelector != null) {
            hsv.removeCallbacks(mTabSelector);
        }

        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab in the strip. For example, a tab whose left edge is at 500 and
                // whose width is 120, in a strip 720 wide, gives 500 - (720 - 120) / 2 = 200. The
                // code runs via post so the widths come from a completed layout, and
                // smoothScrollTo keeps the target within the scrollable range.
                final int scrollPos = tabView.getLeft()
                        - (hsv.getWidth() - tabView.getWidth()) / 2;
                hsv.smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };

        hsv.post(mTabSelector);
    }

    /**
     * Callback that receives the index of the tapped tab.
     */
    public static interface OnCategorySelectListener {
        public void onCategorySelect(int index);
    }

}
