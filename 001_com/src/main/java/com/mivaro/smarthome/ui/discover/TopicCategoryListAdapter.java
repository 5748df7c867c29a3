/*
 * Adapter that shows topic categories as rows with an icon and a name, loading the icons through
 * Universal Image Loader with memory and disk caching in RGB_565. startBig and startSmall set a
 * flag and refresh the list, so every row bound afterwards plays a grow or shrink animation from
 * CommonUtils. stopBig and stopSmall only clear the flag and do not refresh.
 */
package com.mivaro.smarthome.ui.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.TopicCategoryBean;
import com.mivaro.smarthome.utils.CommonUtils;

import java.util.List;

/*
 * 发现分类列表适配器
 */
public class TopicCategoryListAdapter extends BaseAdapter {
	
	private Context context;
	private DisplayImageOptions imageOptions;
	private List<TopicCategoryBean>topics;
	private boolean isBig = false;
	private boolean isSmall = false;
	public TopicCategoryListAdapter(Context context,List<TopicCategoryBean>topics){
		this.context = context;
	    this.topics = topics;
	    imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem indexes the list directly, so it works only for
		// positions below this count.
		return topics!=null?topics.size():0;
	}

	@Override
	public TopicCategoryBean getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    /**
     * Icon layout height, captured once from the first row bound while the field is still zero.
     */
    private int oldHeigth;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_catogery,null);
			// The id is set from the position at inflation only. Recycled views keep the id of the
			// row they were first made for.
			convertView.setId(position);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.topic_category_icon);
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.tipic_category_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams params = viewHolder.img.getLayoutParams();
		if(oldHeigth==0){
			oldHeigth = params.height;
		}
		
		TopicCategoryBean topic = getItem(position);
		if(topic != null){
			ImageLoader.getInstance().displayImage(topic.getImageUrl(), viewHolder.img, imageOptions,null);
			viewHolder.categoryName.setText(topic.getCategoryName());
		}
		convertView.getLayoutParams();
		// If both flags are set, the grow animation starts second and replaces the shrink
		// animation on the view.
		if(isSmall){
			convertView.startAnimation(CommonUtils.getSmalllAnimation(1,0.6f));
		}
		if(isBig){
			convertView.startAnimation(CommonUtils.getBigAnimation(1,0.6f));
		}
		
		return convertView;
	}
	public void startBig(){
		isBig = true;
		notifyDataSetChanged();
	}
	/**
	 * Rows already animated are not refreshed; the flag only affects rows bound later.
	 */
	public void stopBig(){
		isBig = false;
	}
	public void startSmall(){
		isSmall = true;
		notifyDataSetChanged();
	}
	public void stopSmall(){
		isSmall = false;
	}
	static class ViewHolder {

		public ImageView img;
		public TextView categoryName;
	}

}
