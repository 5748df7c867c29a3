/*
 * Adapter for topic rows: an HTML title, plain-text content, a formatted creation time, up to
 * three thumbnails and, when isHomeTopic is set, a type icon. addItem appends later pages to the
 * list passed to the constructor. Each bind clears and rebuilds the thumbnail strip and marks the
 * third thumbnail with the total count when there are more than three. It also registers a
 * one-shot layout listener that cuts long content and adds "...".
 */
package com.mivaro.smarthome.ui.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.TopicBean;
import com.mivaro.smarthome.utils.CommonUtils;

import java.util.List;

/*
 * 发现话题列表适配器
 */
public class TopicListAdapter extends BaseAdapter {
	
	private Context context;
	private boolean isHomeTopic;
	private DisplayImageOptions imageOptions;
	private List<TopicBean>topics;
	/**
	 * The list is kept by reference. addItem calls addAll on it, so it must be mutable and
	 * non-null before any page is appended.
	 */
	public TopicListAdapter(Context context,List<TopicBean>topics,boolean isHomeTopic){
		this.context = context;
		this.topics = topics;
		this.isHomeTopic = isHomeTopic;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return topics!=null?topics.size():0;
	}

	@Override
	public TopicBean getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	/**
	 * A null page is ignored. An empty page still triggers a refresh but adds no rows.
	 */
	public void addItem(List<TopicBean>topic){
		if(topic != null){
			topics.addAll(topic);
			notifyDataSetChanged();
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_adpater,null);
			viewHolder.topicTypeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
			viewHolder.topicTitle = (TextView) convertView.findViewById(R.id.topic_title);
			viewHolder.topicContent = (TextView) convertView.findViewById(R.id.topic_content);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.topic_img_layout);
			viewHolder.sendTime = (TextView) convertView.findViewById(R.id.topic_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TopicBean topic = getItem(position);
		if(topic != null){
			if(isHomeTopic){
				viewHolder.topicTypeIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(topic.getIconUrl(), viewHolder.topicTypeIcon, imageOptions, null);
			}else{
				viewHolder.topicTypeIcon.setVisibility(View.GONE);
			}
			viewHolder.topicTitle.setText(Html.fromHtml(topic.getTopicTiltle()));
			// Registered before the text is set, so the listener measures the layout of this row's
			// new content.
			txtAddObser(viewHolder.topicContent);
			viewHolder.topicContent.setText(Html.fromHtml(topic.getTopicCotent()).toString());
			// createTime is parsed to a long and formatted by CommonUtils.
			long severTime = CommonUtils.parseLongByString(topic.getCreateTime());
			viewHolder.sendTime.setText(CommonUtils.getFormateDate(severTime));
			List<TopicBean.Picture>imageList = topic.getThumbnails();
			// Recycled rows would otherwise keep the thumbnails of the topic they showed before.
			viewHolder.imageLayout.removeAllViews();
			if(imageList!=null&&imageList.size()>0){
				int imageSize = imageList.size();
				// At most three thumbnails are shown, but the full list size is passed on. With
				// five pictures, three views are built and the third shows "5图".
				if(imageSize>3){
					imageSize = 3;
				}
				for(int i=0;i<imageSize;i++){//满足的条件只可能迭代三次，因为三张照片是满屏的。
					TopicBean.Picture pic = imageList.get(i);
					if(pic != null){
					    CreateImageView(viewHolder.imageLayout,i, pic.getImageUrl(), imageList.size());
					}
				}
			}
		}		
		return convertView;
		
	}
	
	/**
	 * Inflates one thumbnail cell, starts its image load and appends it to lay. The count label is
	 * visible only on index 2 when size is above three.
	 */
	public void CreateImageView(LinearLayout lay,int index,String url,int size){
		View view = LayoutInflater.from(context).inflate(R.layout.item_topic_picture, null);
		ImageView img = (ImageView) view.findViewById(R.id.topic_pic_icon);
		TextView tv = (TextView) view.findViewById(R.id.topic_pic_num);
		// With an empty URL no load is requested, and the ImageView keeps whatever its layout
		// defines.
		if(!TextUtils.isEmpty(url)){
			ImageLoader.getInstance().displayImage(url, img, imageOptions,null);
		}
		
		if(size>3){
			if(index == 2){
				tv.setText(size+"图");
				tv.setVisibility(View.VISIBLE);
			}else{
				tv.setVisibility(View.GONE);
			}
		}else{
			tv.setVisibility(View.GONE);
		}
		lay.addView(view);
	}

    /**
     * The listener removes itself on its first callback, so each registration trims at most once.
     * Its setText call causes a new layout pass but does not trigger the listener again.
     */
    public void txtAddObser(final TextView textAbstract) {
	    ViewTreeObserver observer= textAbstract.getViewTreeObserver();
	    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	           @Override
	           public void onGlobalLayout() {
	               ViewTreeObserver obs = textAbstract.getViewTreeObserver();
	               obs.removeGlobalOnLayoutListener(this);
	              // getLineEnd(2) is the end offset of the third line. If that line ends at offset
	              // 90, the text becomes characters 0 to 87 followed by "...".
	              if(textAbstract.getLineCount()>2){
	            	  int lineEndIndex = textAbstract.getLayout().getLineEnd(2);
	            	   String text = textAbstract.getText().subSequence(0, lineEndIndex-2) + "...";
	            	  textAbstract.setText(text);
	              }
	                    }

	    });
	}
	static class ViewHolder {

		 public ImageView topicTypeIcon;
		 public TextView topicTitle;
		 public TextView topicContent;
		 public LinearLayout imageLayout;
		 public TextView sendTime;
	}

}
