/*
 * Base for the topic list view holders. It declares the view fields that subclasses look up in
 * their constructors and the bindHolder hook that fills them from a TopicItemBean. The from
 * argument reaches this constructor but is not stored here, so each subclass decides what to keep.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;

public abstract class MyRecycleViewHolderBase extends RecyclerView.ViewHolder {

    public ImageView mHeaderPic;
    public TextView mTitle;
    public TextView mNickName;
    public TextView mTime;
    public TextView mPraiseCount;
    public View mTopView;
    public ImageView img1;
    public ImageView img2;
    public ImageView img3;
    public ImageView img4;
    public ImageView img5;
    public ImageView img6;
    public ImageView img7;
    public ImageView img8;
    public ImageView img9;
    public ImageView img11;
    public TextView mTopTip;
    public TextView mType;

    public MyRecycleViewHolderBase(View view, String from) {
        super(view);
    }

    public abstract void bindHolder(TopicItemBean topicItemBean);

}
