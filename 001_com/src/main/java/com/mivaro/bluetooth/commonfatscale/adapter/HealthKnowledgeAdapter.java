/*
 * Shows community Topic objects as rows with an image, a title, an abstract, a formatted time and
 * a read count, reusing each row through a ViewHolder stored in its tag. Topics enter through add
 * and leave through clear, and neither call notifies the view. An optional one-shot entry
 * animation is armed by setShowAnim. The next getView call plays it, but only for a position
 * beyond the last one bound.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
public class HealthKnowledgeAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> topics;
    private Drawable defaultResId;
    /**
     * A single Animation loaded at construction and shared by every row it is started on.
     */
    private Animation animation;
    /**
     * Arms one animation at a time; every getView call clears it.
     */
    private boolean isShowAnim = false;
    /**
     * Last position bound, starting at -1 so position 0 can animate.
     */
    private int animationPosition = -1;

    public HealthKnowledgeAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<>();
        animation = AnimationUtils.loadAnimation(context, R.anim.woniu_list_item);
        defaultResId = context.getResources().getDrawable(R.drawable.bg_community_topic);
    }


    /**
     * A null argument is ignored; new topics are appended after the current ones.
     */
    public void add(List<Topic> topics) {
        if (null != this.topics && null != topics) {
            this.topics.addAll(topics);
        }
    }

    public void clear() {
        if (null != this.topics) {
            this.topics.clear();
        }
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Topic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_knowledge, null);
            viewHolder.topicImage = (ImageView) convertView.findViewById(R.id.topic_image);
            viewHolder.topicTitle = (TextView) convertView.findViewById(R.id.topic_title);
            viewHolder.topicContent = (TextView) convertView.findViewById(R.id.topic_content);
            viewHolder.topicTime = (TextView) convertView.findViewById(R.id.topic_time);
            viewHolder.topicReadCount = (TextView) convertView.findViewById(R.id.topic_read_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Animates only when armed and the position is beyond the last bound one, as when a new
        // row appears at the bottom. Example: last bound 5 and setShowAnim(true) was called; a
        // bind of 6 animates, while a bind of 3 does not. Either way this call clears the flag.
        if (isShowAnim && position > animationPosition) {
            convertView.startAnimation(animation);
        }
        isShowAnim = false;
        this.animationPosition = position;

        Topic topic = getItem(position);
        if (null != topic) {
            // Only the first image's URL is used. A null list, an empty list or a null first image
            // leave it null.
            String imageUrl = null;
            String resourceId = null;
            List<Topic.Image> images = topic.getImages();
            if (null != images && images.size() > 0) {
                Topic.Image image = images.get(0);
                if (null != image) {
                    imageUrl = image.getImageUrl();
                    resourceId = image.getResourceId();
                }
            }
            // Both branches load through ImageLoaderUtil with the topic placeholder drawable. Only
            // the non-empty branch also forces the image visible.
            if (TextUtils.isEmpty(imageUrl)) {
                ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_community_topic, imageUrl, viewHolder.topicImage);
            } else {
                viewHolder.topicImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_community_topic, imageUrl, viewHolder.topicImage);
            }
            String topicTiltle = topic.getTopicTiltle();
            viewHolder.topicTitle.setText(topicTiltle);
            String topicAbstract = topic.getTopicAbstract();
            // An empty abstract makes the content view GONE, so the row shrinks. It is set back to
            // VISIBLE on a later bind that has text.
            if (TextUtils.isEmpty(topicAbstract)) {
                viewHolder.topicContent.setVisibility(View.GONE);
            } else {
                viewHolder.topicContent.setVisibility(View.VISIBLE);
                viewHolder.topicContent.setText(topicAbstract);
            }
            // The time text is the raw createTime passed through DateUtil.getMessageTime. The read
            // count is shown as its decimal value.
            String createTime = topic.getCreateTime();
            viewHolder.topicTime.setText(DateUtil.getMessageTime(createTime));
            viewHolder.topicReadCount.setText(String.valueOf(topic.getReadCount()));
        }

        return convertView;
    }

    public void setShowAnim(boolean isShowAnim) {
        this.isShowAnim = isShowAnim;
    }

    /**
     * Child views found once at inflation and reused from the tag on each rebind.
     */
    public class ViewHolder {
        public ImageView topicImage;
        public TextView topicTitle;
        public TextView topicContent;
        public TextView topicTime;
        public TextView topicReadCount;
    }

}
