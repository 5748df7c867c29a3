/*
 * Feeds a Gallery with ad images loaded by the shared ImageLoader. It cycles through the list by
 * taking the position modulo the list's size. setList swaps in a new list and refreshes at once,
 * and a null list counts as empty.
 */
package com.mivaro.smarthome.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivaro.smarthome.sqlite.dao.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad images of the device list's gallery. With more than one ad it counts endless rows, so the
 * gallery loops; the list's handlers take the position modulo the number of ads.
 */
public class FootAdvAdapter extends BaseAdapter {
    private final Context mContext;
    private List<AdInfo> mList = new ArrayList<AdInfo>();

    public FootAdvAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<AdInfo> list) {
        mList = list == null ? new ArrayList<AdInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With two or more ads the count is Integer.MAX_VALUE, so the gallery can keep scrolling.
        // With one ad or none it is the real size, which gives a single still image or no rows.
        return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position modulo size wraps any row back to an ad. With 3 ads, row 7 shows ad 1.
        return mList.get(position % mList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // Each image fills its gallery cell and is stretched to it by FIT_XY, without keeping its
        // aspect ratio.
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(((AdInfo) getItem(position)).getImageUrl(), imageView);
        return imageView;
    }
}
