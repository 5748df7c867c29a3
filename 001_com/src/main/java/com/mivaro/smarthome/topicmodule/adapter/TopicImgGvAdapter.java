/*
 * Feeds a grid the pictures of a topic. Each cell is an ImageView whose height is the parent's
 * width divided by the grid's column count, with the picture loaded through the shared image
 * loader and a default drawable shown while it loads. getView hands every position to the static
 * squareImage, so the cell size follows the GridView's own column setting.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/** The pictures of a topic with two or four pictures, as square cells of a two-column grid. */
public class TopicImgGvAdapter extends BaseAdapter {

    private final List<ImageBean> mImages;
    private final Context mContext;

    public TopicImgGvAdapter(List<ImageBean> images, Context context) {
        mImages = images;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells; getItem and getView still need
        // a non-null list.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return squareImage(mContext, convertView, parent, mImages.get(position));
    }

    /** A square picture cell, as wide as one column of the grid. */
    static View squareImage(Context context, View convertView, ViewGroup parent, ImageBean image) {
        // A recycled cell is reused only when it is an ImageView; anything else is replaced by a
        // new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The count is at least 1, so the division below never divides by zero; a parent that is
        // not a GridView counts as one column.
        int columns = parent instanceof GridView ? Math.max(1, ((GridView) parent).getNumColumns()) : 1;
        // For example, a 720-pixel grid with 3 columns gives 240-pixel cells. Before layout the
        // width is 0, so the height falls back to wrap content.
        int size = parent.getWidth() > 0 ? parent.getWidth() / columns : AbsListView.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load, image.getImageUrl(), imageView);
        return imageView;
    }
}
