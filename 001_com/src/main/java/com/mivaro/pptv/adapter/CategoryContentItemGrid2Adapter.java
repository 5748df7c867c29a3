/*
 * Binds video cards for a grid from one of two lists, chosen by the beanType string given to the
 * constructor. "home" uses VideoBean data, "category" uses SecondCategoryVideoListItemBean data,
 * and any other value gives an empty adapter. The refresh and clear methods change the data and
 * notify the grid. getView sizes each card from the scaled width, loads the poster with a
 * type-specific placeholder and shows the caption strip only when there is text for it.
 */
package com.mivaro.pptv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.pptv.bean.SecondCategoryVideoListItemBean;
import com.mivaro.pptv.bean.VideoBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * <p>Title: CategoryContentItemGrid2Adapter.java</p> 
 * <p>Description: 内容项宫格2适配器</p> 
 * 
 */
public class CategoryContentItemGrid2Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Compared with "home" and "category" in getCount, getItem and getView. It is set only in the
	 * constructor, so only the matching list is ever shown.
	 */
	private String beanType;
	private List<VideoBean> homeDatas;
	private List<SecondCategoryVideoListItemBean> categoryDatas;
	
	private static final String TAG = "CategoryContentItemGrid2Adapter";
	
	public CategoryContentItemGrid2Adapter(Context context, String beanType) {
		
		this.context = context;
		this.beanType = beanType;
	}
	
	/**
	 * Replaces the home list. Null or empty input is ignored and leaves the current items in
	 * place.
	 */
	public void refreshHome(List<VideoBean> datas) {
		
		if (datas == null || datas.size() == 0) {
			
			return;
		}
		
		if (homeDatas == null) {
			
			homeDatas = new ArrayList<VideoBean>();
		} else {
			
			homeDatas.clear();
		}
		
		homeDatas.addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike refreshHome, this appends, so repeated calls add up the items and clearCategory is
	 * the way to start over. Null or empty input is ignored.
	 */
	public void refreshCategory(List<SecondCategoryVideoListItemBean> datas) {
		
		if (datas == null || datas.size() == 0) {
			
			return;
		}
		
		if (categoryDatas == null) {
			
			categoryDatas = new ArrayList<SecondCategoryVideoListItemBean>();
			
		} 
		categoryDatas.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void clearHome() {
		
		if (homeDatas != null && homeDatas.size() > 0) {
			homeDatas.clear();
		}
		
		notifyDataSetChanged();
	}
	
	public void clearCategory() {
		
		if (categoryDatas != null && categoryDatas.size() > 0) {
			categoryDatas.clear();
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		int count = 0;
		
		if ("home".equals(beanType)) {
			
			if (homeDatas != null) {
				
				count = homeDatas.size();
			}
		} else if ("category".equals(beanType)) {
			
			if (categoryDatas != null) {
				
				count = categoryDatas.size();
			}
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null for an unknown beanType. While the matching list is still null, getCount
		// returns 0, so the grid has no position to ask for.
		if ("home".equals(beanType)) {
			
			return homeDatas.get(position);
		} else if ("category".equals(beanType)) {
			
			return categoryDatas.get(position);
		}
		 
		return null;
	}

	@Override
	public long getItemId(int position) {
		 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LogX.d(TAG, "getView:position="+position);
		
		ViewHolder holder = null;
		
		// The holder is kept in the view's tag, so recycled views skip the findViewById calls.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_item_pptv_category_content_grid2, null);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);
			holder.posterView = (ImageView) convertView.findViewById(R.id.poster);
			holder.shadeView = (RelativeLayout) convertView.findViewById(R.id.shade);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Poster height keeps a 180:320 ratio to the card width. For a width of 350 it is 180 *
		// 350 / 320 = 196.875, which the cast cuts to 196.
		int itemWidth = ViewUtils.getWidthSize(350);
		int itemPosterHeight = (int)(180 * 1.0d * itemWidth / 320);
		
		// Sizes are applied again on every bind, recycled views included, so every card gets the
		// same sizes whatever it showed before.
		holder.rootView.getLayoutParams().width = itemWidth;
		// 条目高度为海报高度加上文字区域高度
		int s = itemPosterHeight + ViewUtils.getHightSize(76);
		holder.rootView.getLayoutParams().width = itemWidth;
		holder.rootView.getLayoutParams().height = s;
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.rootView);
		
		holder.posterView.getLayoutParams().width = itemWidth;
		holder.posterView.getLayoutParams().height = itemPosterHeight;
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.posterView);
		
		ViewUtils.setViewSize(Integer.MIN_VALUE, 32, holder.shadeView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.shadeView);
		
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.descView);
		ViewUtils.setViewMargin(5, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.descView);
		ViewUtils.setFontSize(20.0F, holder.descView);
		
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.nameView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 6, Integer.MIN_VALUE, holder.nameView);
		ViewUtils.setFontSize(28.0F, holder.nameView);
		
		if ("home".equals(beanType)) {
			
			VideoBean bean = (VideoBean) getItem(position);
			
			// A new options object is built on every bind. It clones the shared imageOptions and
			// adds the 350x196 drawable for both loading and failure.
			ImageLoader.getInstance().displayImage(bean.getImg(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(this.context.getResources().getDrawable(R.drawable.bg_pptv_default_350x196)).showImageOnFail(this.context.getResources().getDrawable(R.drawable.bg_pptv_default_350x196)).build());
			
			// An empty subtitle hides the strip with INVISIBLE, which keeps its space. The old
			// text of a recycled view stays in descView but cannot be seen.
			if (TextUtils.isEmpty(bean.getSubTitle())) {
				
				ViewUtils.setVisibility(holder.shadeView, View.INVISIBLE);
			} else {
				
				ViewUtils.setVisibility(holder.shadeView, View.VISIBLE);
				holder.descView.setText(bean.getSubTitle());
			}
			
			holder.nameView.setText(bean.getTitle());
		} else if ("category".equals(beanType)) {
			
			SecondCategoryVideoListItemBean bean = (SecondCategoryVideoListItemBean) getItem(position); 
			
			// Category cards use the 228x304 placeholder instead, built the same way as the home
			// options.
			ImageLoader.getInstance().displayImage(bean.getImage(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(this.context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).showImageOnFail(this.context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).build());
			
			if (TextUtils.isEmpty(bean.getDescription())) {
				
				ViewUtils.setVisibility(holder.shadeView, View.INVISIBLE);
			} else {
				
				ViewUtils.setVisibility(holder.shadeView, View.VISIBLE);
				holder.descView.setText(bean.getDescription());
			}
			
			holder.nameView.setText(bean.getTitle());
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views that are found once for each inflated card.
	 */
	class ViewHolder {
		
		public RelativeLayout rootView;
		public ImageView posterView;
		public RelativeLayout shadeView;
		public TextView descView;
		public TextView nameView;
	}
}
