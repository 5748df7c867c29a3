/*
 * Turns a growing list of Topic objects into rows that show an optional cover image, title,
 * abstract, source, formatted time, and comment and praise counts. Callers append pages with add
 * and empty the list with clear; neither calls notifyDataSetChanged itself. setShowAnim arms a
 * one-shot entry animation that getView plays on at most one row.
 */
package com.mivaro.smarthome.ui.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityTopicAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> topics;
    private Animation animation;
    /**
     * Position of the last row drawn; an armed animation plays only for a row further down than
     * that one.
     */
    private int animationPosition = -1;
    private boolean isShowAnim = false;

    public CommunityTopicAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<Topic>();
        animation = AnimationUtils.loadAnimation(context, R.anim.woniu_list_item);
    }

    /**
     * Appends rather than replaces; a null list is ignored.
     */
    public void add(List<Topic> topics) {
        if (this.topics != null && topics != null) {
            this.topics.addAll(topics);
        }
    }

    public void clear() {
        if (topics != null) {
            topics.clear();
        }
    }

    /**
     * Arms the animation for the next getView call only, because getView clears the flag on every
     * call.
     */
    public void setShowAnim(boolean isShowAnim) {
        this.isShowAnim = isShowAnim;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Topic getItem(int idx) {
        return topics.get(idx);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_topic, null);
            viewHolder.topicImage = (ImageView) convertView.findViewById(R.id.topic_image);
            viewHolder.topicTitle = (TextView) convertView.findViewById(R.id.topic_title);
            viewHolder.topicContent = (TextView) convertView.findViewById(R.id.topic_content);
            viewHolder.topicSource = (TextView) convertView.findViewById(R.id.topic_source);
            viewHolder.topicTime = (TextView) convertView.findViewById(R.id.topic_time);
            viewHolder.topicComments = (TextView) convertView.findViewById(R.id.topic_comments);
            viewHolder.topicPraises = (TextView) convertView.findViewById(R.id.topic_praises);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: armed after row 4 was drawn, a call for row 5 animates while a call for row 3
        // does not. Either way the flag is cleared and animationPosition becomes the new position.
        if (isShowAnim && position > animationPosition) {
            convertView.startAnimation(animation);
        }
        isShowAnim = false;
        animationPosition = position;
        Topic topic = getItem(position);
        String imageUrl = null;
        // Only the first image is used. Both branches below set the visibility, so a recycled row
        // never keeps the previous topic's image state.
        List<Topic.Image> images = topic.getImages();
        if (images != null && images.size() > 0) {
            Topic.Image image = images.get(0);
            if (image != null) {
                imageUrl = image.getImageUrl();
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            viewHolder.topicImage.setVisibility(View.GONE);
        } else {
            viewHolder.topicImage.setVisibility(View.VISIBLE);
            // The shared image options are copied and given the topic placeholder as the loading
            // image, so the shared options are not altered.
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.topicImage, 
            		new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
            		.showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_community_topic)).build());
        }
        String topicTiltle = topic.getTopicTiltle();
        viewHolder.topicTitle.setText(topicTiltle);
        String topicAbstract = topic.getTopicAbstract();
        if (TextUtils.isEmpty(topicAbstract)) {
            viewHolder.topicContent.setVisibility(View.GONE);
        } else {
            viewHolder.topicContent.setVisibility(View.VISIBLE);
            viewHolder.topicContent.setText(topicAbstract);
        }
        String topicSource = topic.getTopicSource();
        // An empty source shows "原创"; a source longer than 6 characters is cut, so "ABCDEFGH"
        // shows as "ABCDEF...".
        if (TextUtils.isEmpty(topicSource)) {
            topicSource = "原创";
        } else {
            if (topicSource.length() > 6) {
                topicSource = topicSource.substring(0, 6) + "...";
            }
        }
        viewHolder.topicSource.setText(topicSource);
        String createTime = topic.getCreateTime();
        // createTime is a numeric string, parsed to a long before formatting.
        viewHolder.topicTime.setText(CommonUtils.getFormateDate(CommonUtils.parseLongByString(createTime)));
        String commentCount = topic.getCommentCount();
        // A missing count is shown as "0".
        if (TextUtils.isEmpty(commentCount)) {
            viewHolder.topicComments.setText("0");
        } else {
            viewHolder.topicComments.setText(commentCount);
        }
        String praiseCount = topic.getPraiseCount();
        if (TextUtils.isEmpty(praiseCount)) {
            viewHolder.topicPraises.setText("0");
        } else {
            viewHolder.topicPraises.setText(praiseCount);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView topicImage;
        public TextView topicTitle;
        public TextView topicContent;
        public TextView topicSource;
        public TextView topicTime;
        public TextView topicComments;
        public TextView topicPraises;
    }

}
