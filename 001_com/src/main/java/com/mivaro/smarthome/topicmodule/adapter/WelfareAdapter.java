/*
 * Serves an endlessly scrolling banner of images to a ViewPager. getCount reports
 * Integer.MAX_VALUE and instantiateItem maps each page to an entry by remainder, so the entries
 * repeat in a cycle. Subclasses supply onItemClick, which each image calls with its entry.
 * setDatas replaces the entries, and getItemPosition returning POSITION_NONE makes the pager
 * rebuild its pages on the refresh that follows.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.TopicBannerBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WelfareAdapter extends PagerAdapter {
    private List<TopicBannerBean> dataList = new ArrayList<>();
    private Context mContext;

    public WelfareAdapter(Context context) {
        this.mContext = context;
    }

    public abstract void onItemClick(View view, TopicBannerBean data);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no entries no page view is created.
        if (dataList.size() == 0) {
            return null;
        }
        // Example: with 3 entries, page 7 gives 7 % 3 = 1; a negative page such as -1 gives -1,
        // and adding 3 wraps it to entry 2.
        TopicBannerBean data = dataList.get(position % dataList.size() < 0 ? position % dataList.size() + dataList.size() : position % dataList.size());

        // A fresh view is inflated per page; destroyItem removes it, and nothing here reuses it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.topic_item_finefare_layout, null);
        ViewHolder holder = new ViewHolder(itemView);

        bindView(holder, data);

        // Added at full size of the pager, and the view itself is the page key checked in
        // isViewFromObject.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private void bindView(ViewHolder viewHolder, TopicBannerBean data) {
        // The final argument 4 is passed to the loader's rounded image call together with a
        // default placeholder drawable.
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load, data.getImageUrl(), viewHolder.welfareImage, 4);
        viewHolder.welfareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, data);
            }
        });

    }

    @Override
    public int getCount() {
        // Reports a huge page count so the user can keep swiping in either direction from the
        // starting page.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setDatas(List<TopicBannerBean> datas) {
        // Both branches clear and refresh; only a non-empty list copies entries in, so the stored
        // list is a separate copy.
        if (datas.size() <= 0) {
            dataList.clear();
            notifyDataSetChanged();
        } else {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so after notifyDataSetChanged the pager destroys and
        // re-creates them with the new entries.
        return POSITION_NONE;
    }

    public static class ViewHolder {
        public ImageView welfareImage;

        public ViewHolder(View itemView) {
            welfareImage = (ImageView) itemView.findViewById(R.id.welfare_image);
            // Stores itself in the view's tag so the holder can be found again from the view.
            itemView.setTag(this);
        }

        public void reset() {

        }
    }
}
