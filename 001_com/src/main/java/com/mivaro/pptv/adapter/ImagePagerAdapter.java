/*
 * Supplies the pages of a recycling pager that shows VideoBean banners, each with a poster image,
 * a shaded caption strip and a title. refresh fills the list, and getView binds one item per page,
 * using getPosition to map the pager position back to a list index. When setInfiniteLoop turns
 * looping on, the page count becomes Integer.MAX_VALUE and positions wrap around the real items,
 * so the pager can keep being swiped. Tapping a page opens the detail screen for the item's parent
 * or, when there is none, for its own vdId.
 */
package com.mivaro.pptv.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private boolean isInfiniteLoop = false;
    private List<VideoBean> datas;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages even when looping is on, which also keeps getPosition from
        // taking a remainder by zero.
        return getRealCount() == 0 ? 0 : isInfiniteLoop ? Integer.MAX_VALUE : getRealCount();
    }
    
    /**
     * For example, with 4 items and looping on, pager position 9 maps to index 9 % 4 = 1; with
     * looping off, the position is used unchanged.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % getRealCount() : position;
    }
    
    /**
     * Null or empty input is ignored. Unlike clear, this method does not call
     * notifyDataSetChanged, so the caller must notify the pager after refreshing.
     */
    public void refresh( List<VideoBean> datas) {
        if(datas == null || datas.size() == 0) {
            return;
        }
        if (this.datas == null) {
            this.datas = new ArrayList<VideoBean>();
        } else {
            this.datas.clear();
        }
        this.datas.addAll(datas);
    }
    
    public void clear() {
        if(datas != null && datas.size() > 0) {
            datas.clear();
        }
        notifyDataSetChanged();
    }
    
    public int getRealCount() {
        return this.datas != null ? this.datas.size() : 0;
    }

    /**
     * The incoming view is a recycled page from RecyclingPagerAdapter. The holder saves repeated
     * findViewById calls, but sizes, image, title and click listener are set again on every bind,
     * because the page may last have shown another item.
     */
    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pptv_home_ad, null);
            holder.posterView = (ImageView) view.findViewById(R.id.poster);
            holder.shadeView = (RelativeLayout) view.findViewById(R.id.shade);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.posterView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.posterView);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 52, holder.shadeView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.shadeView);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.nameView);
        ViewUtils.setViewMargin(16, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.nameView);
        ViewUtils.setFontSize(28, holder.nameView);
        final VideoBean videoBean = this.datas.get(getPosition(position));
        // The shared options from ApplicationUtils are cloned into a new builder, so the default
        // poster drawable used for loading and failure applies to this request only.
        ImageLoader.getInstance().displayImage(videoBean.getImg(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).showImageOnFail(context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).build());
        holder.nameView.setText(videoBean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String parentId = videoBean.getParentId();
                if(TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
                    parentId = videoBean.getVdId();
                }
                IntentUtils.intentDetail((Activity) context, parentId);
            }
        });
        return view;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained after the constructor. It changes getCount, so it
     * should be set before the pager first reads the count.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView posterView;
        RelativeLayout shadeView;
        TextView nameView;
    }

}
