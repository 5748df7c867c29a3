/*
 * Adapter for the category picker: each row shows one TopicCategory's name at a fixed size that
 * the constructor works out once. The list is kept as given, and a null list yields zero rows.
 */
package com.mivaro.smarthome.ui.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.TopicCategory;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

/**  
 * <p class="note">社区话题目录列表适配器</p>
 */
public class CommunityTopicCategoryAdapter extends BaseAdapter {
	/**上下文对象**/
	private Context context;
	/**社区话题目录集合**/
	private List<TopicCategory> topicCategorys;
	private int paramWidth;
	private int paramHeight;
   
	public CommunityTopicCategoryAdapter(Context context,List<TopicCategory> topicCategorys) {
		this.context = context;
		// Row size is computed once from 200 × 80 design units and reused for every inflated row.
		paramWidth = ViewUtils.getWidthSize(context, 200);
		paramHeight = ViewUtils.getHightSize(context, 80);
		this.topicCategorys = topicCategorys;
	}
	
	@Override
	public int getCount() {
		return topicCategorys != null ? topicCategorys.size() : 0;
	}

	@Override
	public TopicCategory getItem(int i) {
		// Returns null for a null list, but getCount then reports zero rows, so getView is never
		// asked for one.
		return topicCategorys != null ? topicCategorys.get(i) : null;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_topic_catogery, null);
			// 设置固定的item宽高
			convertView.setLayoutParams(new AbsListView.LayoutParams(paramWidth, paramHeight));
			
			viewHolder.topicCatogeryName = (TextView) convertView.findViewById(R.id.topic_catogery_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取每个item数据
		TopicCategory topic = getItem(position);
		// 获取话题目录名字
		String categoryName = topic.getCategoryName();
		viewHolder.topicCatogeryName.setText(categoryName);
		return convertView;
	}
    
	private class ViewHolder {
		// 话题目录名称
		public TextView topicCatogeryName;
	}
}
