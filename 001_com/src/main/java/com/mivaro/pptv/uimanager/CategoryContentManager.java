/*
 * Builds a ViewPager of category content pages inside a container given by the caller, and reports
 * page changes by index so an outer tab strip can follow. addCategroyContentView must be called
 * first: it inflates the pager, creates a CategoryContentAdapter over the supplied FragmentManager
 * and wires page selection to OnCategoryContentListener. Until then the add, clear and
 * setCurrentItem methods do nothing, because each checks for a null adapter or pager. Pages come
 * either from category beans or from search results keyed by name, each with a classify string
 * that is passed through to the adapter.
 */
package com.mivaro.pptv.uimanager;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.pptv.adapter.CategoryContentAdapter;
import com.mivaro.pptv.bean.SecondCategoryItemBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListItemBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;
import java.util.Map;

public class CategoryContentManager {

    private Context context;

    private ViewPager viewPager;

    private CategoryContentAdapter adapter;

    private FragmentManager fragmentManager;

    private OnCategoryContentListener onCategoryContentListener;

    public CategoryContentManager(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public void setOnCategoryContentListener(OnCategoryContentListener onCategoryContentListener) {
        this.onCategoryContentListener = onCategoryContentListener;
    }

    public void addCategroyContentView(ViewGroup root) {
        if (root != null) {
            // Emptying root first means a second call replaces the old pager instead of stacking
            // another one, and the new adapter replaces the previous one as well.
            root.removeAllViews();

            View view = LayoutInflater.from(context).inflate(R.layout.view_pptv_category_content,
                    null);

            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, viewPager);
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewPager);

            // This setter holds a single listener and replaces any earlier one; only page
            // selection is forwarded, and the scroll callbacks are left empty.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (onCategoryContentListener != null) {
                        // The pager position is passed unchanged, so the receiver can select the
                        // tab with the same index.
                        onCategoryContentListener.onCategoryContent(position);
                    }
                }
            });

            adapter = new CategoryContentAdapter(fragmentManager);
            viewPager.setAdapter(adapter);

            root.addView(view);
        }
    }

    public void addCategroyContent(List<SecondCategoryItemBean> datas, String classify) {
        if (adapter != null) {
            adapter.addFragment(datas, classify);
        }
    }

    public void addCategroyContentBySearch(List<Map<String, List<SecondCategoryVideoListItemBean>>> datas, String classify) {
        if (adapter != null) {
            adapter.addFragmentBySearch(datas, classify);
        }
    }
    
    public void clear() {
        // The pager is moved to page 0 before the adapter removes its fragments.
        setCurrentItem(0);
        
        if (adapter != null) {
            adapter.removeFragment();
        }
    }

    public void setCurrentItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Callback that receives the index of the newly selected page.
     */
    public static interface OnCategoryContentListener {
        public void onCategoryContent(int index);
    }

}
