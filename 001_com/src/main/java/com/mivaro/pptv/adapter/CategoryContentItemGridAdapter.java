/*
 * Supplies poster cards to a grid from one of two lists, chosen by the type string given at
 * construction: "home" reads VideoBean items and "category" reads SecondCategoryVideoListItemBean
 * items. Callers fill the matching list through refreshHome or refreshCategory, each ending in
 * notifyDataSetChanged. getCount and getView then read the list that beanType names. getView
 * reuses a cached holder, rescales the children on every bind, then sets the poster, caption and
 * title. For category items the caption comes from episode counts or, when it can be parsed, a
 * period date reformatted by getNewPeriod.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * PPTV二级页面详情列表Adapter
 */
public class CategoryContentItemGridAdapter extends BaseAdapter {
	private static final String TAG = "CategoryContentItemGridAdapter";
	// 传给ViewUtils的默认值
	private static final int DEFAULT = Integer.MIN_VALUE;
	private Context context;
	private List<VideoBean> homeDatas;// 推荐
	private List<SecondCategoryVideoListItemBean> categoryDatas;// 分类
	/**
	 * Only "home" and "category" are matched; any other value makes getCount return zero.
	 */
	private String beanType;

	public CategoryContentItemGridAdapter(Context context, String beanType) {
		this.context = context;
		this.beanType = beanType;
	}

	/**
	 * Replaces the home list with the given items. A null or empty argument returns before
	 * clearing, so the previous items stay shown.
	 */
	public void refreshHome(List<VideoBean> beans) {
		if (null == beans || 0 == beans.size()) {
			return;
		}
		if (null == homeDatas) {
			homeDatas = new ArrayList<>();
		}else{
			homeDatas.clear();
		}
		homeDatas.addAll(beans);
		notifyDataSetChanged();
	}

	/**
	 * Unlike refreshHome, this appends to the category list instead of replacing it, so repeated
	 * calls grow the grid until clearCategory empties it. A null or empty argument changes
	 * nothing.
	 */
	public void refreshCategory(List<SecondCategoryVideoListItemBean> beans) {
		if (null == beans || 0 == beans.size()) {
			return;
		}
		if (null == categoryDatas) {
			categoryDatas = new ArrayList<>();
		}
		categoryDatas.addAll(beans);
		notifyDataSetChanged();
	}
	public void clearHome() {
		if(null != homeDatas && homeDatas.size() > 0){
			homeDatas.clear();
		}
		// Notifies even when nothing was removed, so the grid redraws in every case.
		notifyDataSetChanged();
	}
	public void clearCategory() {
		if(null != categoryDatas && categoryDatas.size() > 0){
			categoryDatas.clear();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A list not yet created by a refresh counts as zero.
		int size = 0;
		if ("home".equals(beanType)) {
			if (null != homeDatas) {
				size = homeDatas.size();
			}
		} else if ("category".equals(beanType)) {
			if (null != categoryDatas) {
				size = categoryDatas.size();
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// Returns an item of the type beanType selects, or null for any other type; getView casts
		// the result to the type it picks by the same test.
		if ("home".equals(beanType)) {
			object = homeDatas.get(position);
		} else if ("category".equals(beanType)) {
			object = categoryDatas.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogX.d(TAG, "getView:position=" + position);
		ViewHolder holder;
		// First use inflates the layout and caches its child views in the tag; recycled views skip
		// the findViewById lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_item_pptv_category_content_grid, null);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);// 根元素
			holder.posterView = (ImageView) convertView.findViewById(R.id.poster);// 海报图
			holder.shadeView = (RelativeLayout) convertView.findViewById(R.id.shade);// 遮罩层
			holder.descView = (TextView) convertView.findViewById(R.id.desc);// 描述
			holder.nameView = (TextView) convertView.findViewById(R.id.name);// 影视剧名称
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
// ---------------------------------适配---------------------------------
		//item,海报
		final int POSTER_WIDTH = ViewUtils.getWidthSize(228);
		// Poster height keeps a 230:306 ratio to the scaled width: a width of 230 gives 306, and
		// 228 gives 303 because the int cast drops the 0.33.
		final int POSTER_HEIGHT = (int) (1.0 * POSTER_WIDTH * 306 / 230);
		holder.rootView.getLayoutParams().width = POSTER_WIDTH;// 自动适配到布局
		// The card height is the poster height plus a scaled 76-unit allowance.
		int itemHeight = POSTER_HEIGHT + ViewUtils.getHightSize(76);
		holder.rootView.getLayoutParams().width = POSTER_WIDTH;// 自动适配到布局
		holder.rootView.getLayoutParams().height = itemHeight;// 自动适配到布局
		// Sizing runs on every bind, not only on inflation, so recycled views also get the scaled
		// values.
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.rootView);

		//海报图
		holder.posterView.getLayoutParams().width = POSTER_WIDTH;// 自动适配到布局
		holder.posterView.getLayoutParams().height = POSTER_HEIGHT;// 自动适配到布局
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.posterView);

		//遮罩层
		ViewUtils.setViewSize(DEFAULT, 32, holder.shadeView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.shadeView);

		//描述
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.descView);
		ViewUtils.setViewMargin(5, DEFAULT, DEFAULT, DEFAULT, holder.descView);
		ViewUtils.setFontSize(20, holder.descView);

		//影视剧名称
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.nameView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, 6, DEFAULT, holder.nameView);
		ViewUtils.setFontSize(28, holder.nameView);
// ---------------------------------适配---------------------------------
		if ("home".equals(beanType)) {
			VideoBean bean = (VideoBean) getItem(position);
			// 海报图
			ImageLoader.getInstance().displayImage(bean.getImg(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_pptv_default_350x196)).showImageOnFail(context.getResources().getDrawable(R.drawable.bg_pptv_default_350x196)).build());
			// 漂浮层描述
			holder.descView.setText(bean.getSubTitle());
			// 影视剧名称
			holder.nameView.setText(bean.getTitle());
		} else if ("category".equals(beanType)) {
			SecondCategoryVideoListItemBean bean = (SecondCategoryVideoListItemBean) getItem(position);
			// 海报图
			ImageLoader.getInstance().displayImage(bean.getImage(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).showImageOnFail(context.getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).build());
			// The caption starts empty. Episode text is set only when both counts are non-empty:
			// "40" and "40" give "40集全", while "40" and "12" give "更新至12集".
			String desc = "";
			String episodesCount = bean.getEpisodesCount();
			String episodesUpdatedCount = bean.getEpisodesUpdatedCount();
			if (!TextUtils.isEmpty(episodesCount) && !TextUtils.isEmpty(episodesUpdatedCount)) {
				if (episodesCount.equals(episodesUpdatedCount)) {
					desc = episodesCount + "集全";
				} else {
					desc = "更新至" + episodesUpdatedCount + "集";
				}
			}
			String newPeriod = bean.getNewPeriod();
			// A period that getNewPeriod can format overrides the episode text: yyyyMMdd input
			// becomes yyyy-MM-dd followed by 期. An unparseable period yields "", which keeps the
			// episode text.
			if (!TextUtils.isEmpty(newPeriod)) {
				String newPeriodStr = getNewPeriod(newPeriod);
				if (!TextUtils.isEmpty(newPeriodStr)) {
					desc = newPeriodStr + "期";
				}
			}
			// 遮罩层和漂浮层描述
			if (TextUtils.isEmpty(desc)) {
				ViewUtils.setVisibility(holder.shadeView,View.INVISIBLE);
			} else {
				ViewUtils.setVisibility(holder.shadeView,View.VISIBLE);
				holder.descView.setText(desc);
			}
			// 影视剧名称
			holder.nameView.setText(bean.getTitle());
		}
		return convertView;
	}

	private String getNewPeriod(String newPeriod) {
		// Returns "" for empty input or any parse failure; the caller treats that as no period.
		String new_period_str = "";
		if (!TextUtils.isEmpty(newPeriod)) {
			// A new formatter is built per call. It parses in the default lenient mode, so an
			// out-of-range month or day rolls over into a valid date instead of throwing.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			try {
				Date date = format.parse(newPeriod);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, hence the +1. Month and day are zero-padded, so
				// month 3 becomes "03".
				int month = calendar.get(Calendar.MONTH) + 1;
				String monthStr = month < 10 ? "0" + month : String.valueOf(month);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String dayStr = day < 10 ? "0" + day : String.valueOf(day);
				new_period_str = year + "-" + monthStr + "-" + dayStr;
			} catch (ParseException e) {
				LogX.e(TAG, "getNewPeriod:ParseException=" + e);
			} catch (Exception e) {
				LogX.e(TAG, "getNewPeriod:Exception=" + e);
			}
		}
		return new_period_str;
	}

	/**
	 * Caches the views found at inflation so getView can rebind them after recycling.
	 */
	class ViewHolder {
		public RelativeLayout rootView;
		public ImageView posterView;// 海报图
		public RelativeLayout shadeView;// 遮罩层
		public TextView descView;// 描述
		public TextView nameView;// 影视剧名称
	}
}
