/*
 * Builds one page view per VideoBean for a looping ad ViewPager. Each page shows a poster loaded
 * by ImageLoader and a shaded title bar, and a click opens the detail screen. refresh replaces all
 * pages at once and notifies the pager. When there are two or more pages, getCount reports a huge
 * virtual count so the pager can keep scrolling, and instantiateItem maps each virtual position
 * back onto the real list with a modulo. Touches on any page are forwarded to an optional
 * listener.
 */
package com.mivaro.pptv.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.pptv.bean.VideoBean;
import com.mivaro.pptv.utils.IntentUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdAdapter extends PagerAdapter {

    private static final String TAG = "HomeAdAdapter";

    /**
     * Built pages in display order; stays null until the first non-empty refresh.
     */
    private List<View> views;

    private Context context;

    private OnItemTouchListener onItemTouchListener;

    public HomeAdAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    /**
     * The number of distinct pages, as opposed to the virtual count reported by getCount.
     */
    public int getRealCount() {
        return views != null ? views.size() : 0;
    }

    public void refresh(List<VideoBean> videoBeans) {
        // Null or empty input returns early, leaving the existing pages in place and skipping the
        // notify.
        if (videoBeans == null || videoBeans.size() == 0) {
            return;
        }
        // Reuses the existing list when it has items and otherwise makes a new one. Either way,
        // the old page views are dropped and new ones are inflated.
        if (views != null && views.size() > 0) {
            views.clear();
        } else {
            views = new ArrayList<View>();
        }
        for (int i = 0; i < videoBeans.size(); i++) {
            views.add(getView(videoBeans.get(i)));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (views != null && views.size() > 0) {
            views.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero pages give 0 and one page gives 1, so a single ad does not loop. Two or more pages
        // report Integer.MAX_VALUE virtual positions.
        if (views == null || views.size() == 0) {
            return 0;
        }
        if (views.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager passes back the view it attached, which may no longer be in the list.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The virtual position is folded onto a real page: with 3 pages, position 7 maps to 7 % 3
        // = 1.
        int realPosition = position % getRealCount();
        // ViewGroup.addView throws IllegalStateException when the view already has a parent. This
        // can happen when two nearby virtual positions map to the same page. The exception is
        // printed, and the page is still returned as the key.
        try {
            container.addView(views.get(realPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(realPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter behaviour returns POSITION_UNCHANGED, so pages already attached
        // are kept when notifyDataSetChanged runs.
        return super.getItemPosition(object);
    }

    private View getView(final VideoBean videoBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pptv_home_ad, null);
        ImageView posterView = (ImageView) view.findViewById(R.id.poster);
        RelativeLayout shadeView = (RelativeLayout) view.findViewById(R.id.shade);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, posterView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, posterView);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 52, shadeView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, shadeView);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, nameView);
        ViewUtils.setViewMargin(16, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                nameView);
        ViewUtils.setFontSize(28.0F, nameView);

        ImageLoader.getInstance().displayImage(videoBean.getImg(), posterView,
                new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).showImageOnFail(context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).build());
        nameView.setText(videoBean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A parent id that is empty or "0" falls back to the video's own id. The context
                // must be an Activity because of the cast below.
                String id = videoBean.getParentId();
                if (TextUtils.isEmpty(id) || "0".equals(id)) {
                    id = videoBean.getVdId();
                }
                IntentUtils.intentDetail((Activity) context, id);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires after the touch is forwarded.
                if (onItemTouchListener != null) {
                    onItemTouchListener.onItemTouch(v, event);
                }
                return false;
            }
        });
        return view;
    }

    public interface OnItemTouchListener {
        void onItemTouch(View view, MotionEvent event);
    }
}
