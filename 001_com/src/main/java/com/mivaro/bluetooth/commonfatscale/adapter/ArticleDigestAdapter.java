/*
 * Shows a list of community Topic articles as rows with an optional thumbnail, a title, an
 * abstract, a formatted creation time and a read count. The host supplies the data through
 * setArticles and can read the same list back through getArticles. Each row's child views are
 * looked up once, kept in a ViewHolder stored as the view tag, and reused when the list recycles
 * that row. initData then fills every view from the Topic at that position.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述
 * <p>
 * 功能详细描述:文章摘要适配
 */
public class ArticleDigestAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list, so getCount is zero until setArticles runs. setArticles may also
     * store null, which getCount reports as zero rows.
     */
    private List<Topic> mArticles = new ArrayList<>();
    private Drawable defaultResId;

    public ArticleDigestAdapter(Context context, List<Topic> articles) {
        mContext = context;
        defaultResId = mContext.getResources().getDrawable(R.drawable.bg_pptv_default_200x133);
    }
    public ArticleDigestAdapter(Context context) {
        mContext = context;
        defaultResId = mContext.getResources().getDrawable(R.drawable.bg_pptv_default_200x133);
    }


    /**
     * Returns the live list the adapter reads, not a copy, so changes made through it show on the
     * next redraw.
     */
    public List<Topic> getArticles() {
        return mArticles;
    }

    /**
     * Stores the given reference as is and does not notify the view, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setArticles(List<Topic> articles) {
        mArticles = articles;
    }

    @Override
    public int getCount() {
        if (mArticles == null) {
            return 0;
        }
        return mArticles.size();
    }

    @Override
    public Object getItem(int position) {
        return mArticles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a new ViewHolder set as the tag. Otherwise the holder is taken back
        // from the recycled row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article, null);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.article_thumbnail);
            viewHolder.title = (TextView) convertView.findViewById(R.id.article_title);
            viewHolder.digest = (TextView) convertView.findViewById(R.id.article_digest);

            viewHolder.detailTitleLeft = (TextView) convertView.findViewById(R.id.detail_title_left);
            viewHolder.detailTitleRight = (TextView) convertView.findViewById(R.id.detail_title_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initData(viewHolder, position);
        return convertView;
    }

    /**
     * Sets every view in each branch, so a recycled row never keeps values from the topic it
     * showed before.
     */
    private void initData(ViewHolder viewHolder, final int position) {
        Topic topic = (Topic) getItem(position);
        String imageUrl = null;
        String resourceId = null;
        // Only the first image of the topic is used. A null list, an empty list or a null first
        // entry all leave imageUrl null.
        List<Topic.Image> images = topic.getImages();
        if(images != null && images.size() > 0){
            Topic.Image image = images.get(0);
            if(image != null){
                imageUrl = image.getImageUrl();
                resourceId = image.getResourceId();
            }
        }
        // With no URL the thumbnail is GONE, so it takes no space in the row. With a URL it is
        // made visible and loaded through ImageLoaderUtil with the default drawable id.
        if(!TextUtils.isEmpty(imageUrl)){
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.bg_pptv_default_200x133, imageUrl, viewHolder.thumbnail);
        }else{
            viewHolder.thumbnail.setVisibility(View.GONE);
        }
        String topicTiltle = topic.getTopicTiltle();
        viewHolder.title.setText(topicTiltle);
        String topicAbstract = topic.getTopicAbstract();
        // An empty abstract hides the digest as INVISIBLE rather than GONE, so its space in the
        // row stays reserved.
        if(TextUtils.isEmpty(topicAbstract)){
            viewHolder.digest.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.digest.setVisibility(View.VISIBLE);
            viewHolder.digest.setText(topicAbstract);
        }

        String createTime = topic.getCreateTime();
        // The left detail text is createTime passed through DateUtil.getMessageTime. The right one
        // is the read count as a decimal string.
        viewHolder.detailTitleLeft.setText(DateUtil.getMessageTime(createTime));
        viewHolder.detailTitleRight.setText(String.valueOf(topic.getReadCount()));


    }

    /**
     * Child views of one row, found once at inflation and reused on each rebind.
     */
    public class ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView digest;

        public TextView detailTitleLeft;
        public TextView detailTitleRight;

    }

}
