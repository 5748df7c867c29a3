package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.smarthome.topicmodule.bean.ImageBean;

import java.util.List;

/** The pictures of a topic with three or more pictures (not four), as square cells of a three-column grid. */
public class TopicImgGvAdapterL extends BaseAdapter {

    private final List<ImageBean> mImages;
    private final Context mContext;

    public TopicImgGvAdapterL(List<ImageBean> images, Context context) {
        mImages = images;
        mContext = context;
    }

    @Override
    public int getCount() {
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
        return TopicImgGvAdapter.squareImage(mContext, convertView, parent, mImages.get(position));
    }
}
