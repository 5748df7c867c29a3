/*
 * Supplies a compact list of category videos; each row shows a 160:90 poster, a title and a
 * formatted duration. refreshCategory appends to the list and clearCategory empties it, and both
 * notify the view. getCount and getItem read that same list. getView reuses a cached holder,
 * rescales the row on each bind, and converts the duration from seconds to a clock string through
 * secondsToHour and oneToTwo.
 */
package com.mivaro.pptv.adapter;

import android.content.Context;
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
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PPTV二级页面详情简洁列表Adapter
 */
public class CategoryContentItemListAdapter extends BaseAdapter {
	private static final String TAG = "CategoryContentItemListAdapter";
	// 传给ViewUtils的默认值
	private static final int DEFAULT = Integer.MIN_VALUE;
	private Context context;
	/**
	 * Created by the first non-empty refreshCategory; until then getCount treats it as empty.
	 */
	private List<SecondCategoryVideoListItemBean> categoryDatas;

	public CategoryContentItemListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends rather than replaces, so successive calls accumulate rows. A null or empty argument
	 * changes nothing and skips the notify.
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

	public void clearCategory() {
		if(null != categoryDatas && categoryDatas.size() > 0){
			categoryDatas.clear();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		int size = 0;
		if (null != categoryDatas) {
			size = categoryDatas.size();
		}
		return size;
	}

	@Override
	public SecondCategoryVideoListItemBean getItem(int position) {
		return categoryDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogX.d(TAG, "getView:position=" + position);
		ViewHolder holder;
		// Inflates once and stores the holder in the tag; recycled rows reuse the cached views.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_item_pptv_category_content_list, null);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);// 根元素
			holder.posterView = (ImageView) convertView.findViewById(R.id.poster);// 海报图
			holder.nameView = (TextView) convertView.findViewById(R.id.name);// 影视剧名称
			holder.timeTitleView = (TextView) convertView.findViewById(R.id.time_title);// 时长标题
			holder.timeView = (TextView) convertView.findViewById(R.id.time);// 时长
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
// ---------------------------------适配---------------------------------
		//item,海报
		int POSTER_WIDTH = ViewUtils.getWidthSize(192);
		// The poster keeps 160:90, so a scaled width of 192 gives 108. The row height adds a
		// scaled 32-unit allowance.
		int POSTER_HEIGHT = (int) (1.0 * POSTER_WIDTH * 90 / 160);
		int itemHeight = POSTER_HEIGHT + ViewUtils.getHightSize(32);
		holder.rootView.getLayoutParams().height = itemHeight;// 自动适配到布局
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.rootView);

		//海报图
		holder.posterView.getLayoutParams().width = POSTER_WIDTH;// 自动适配到布局
		holder.posterView.getLayoutParams().height = POSTER_HEIGHT;// 自动适配到布局
		ViewUtils.setViewMargin(16, DEFAULT, DEFAULT, DEFAULT, holder.posterView);

		//影视剧名称
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.nameView);
		ViewUtils.setViewMargin(22, DEFAULT, DEFAULT, DEFAULT, holder.nameView);
		ViewUtils.setFontSizeByHeight(context, 28, holder.nameView);
		// With multiplier 1, only this fixed scaled gap is added between title lines.
		float lineSpace = ViewUtils.getHightSize(2);
		((TextView) holder.nameView).setLineSpacing(lineSpace, 1);

		//时长标题
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.timeTitleView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.timeTitleView);
		ViewUtils.setFontSize(24, holder.timeTitleView);

		//时长
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.timeView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.timeView);
		ViewUtils.setFontSize(24, holder.timeView);
// ---------------------------------适配---------------------------------
		SecondCategoryVideoListItemBean bean = getItem(position);
		ImageLoader.getInstance().displayImage(bean.getImage2(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_pptv_default_201x112)).showImageOnFail(context.getResources().getDrawable(R.drawable.bg_pptv_default_201x112)).build());//海报图
		holder.nameView.setText(bean.getTitle());// 影视剧名称
		// The time is prefixed with a space. A duration that cannot be parsed leaves only that
		// space.
		holder.timeView.setText(" " + secondsToHour(bean.getDuration()));// 时长
		return convertView;
	}

	/**
	 * Splits a seconds string into hours, minutes and seconds, each truncated by the int casts.
	 * "3725" gives 1, 2 and 5, shown as "01:02:05"; "125" gives "02:05"; "45" gives "00:45". Hours
	 * are dropped when zero, and minutes too when both are zero.
	 */
	private String secondsToHour(String durationStr) {
		String hour = "";
		try {
			// Fractions are accepted, so "59.9" truncates to "00:59". A null string throws
			// NullPointerException and a non-number throws NumberFormatException; both are caught,
			// and the method returns "".
			Double duration = Double.valueOf(durationStr);
			Integer hourInt = (int) (duration / 3600);
			Integer minuteInt = (int) ((duration / 60) - (hourInt * 60));
			Integer secondInt = (int) (duration - (minuteInt * 60) - (hourInt * 60 * 60));
			String hourStr = oneToTwo(hourInt);
			String minuteStr = oneToTwo(minuteInt);
			String secondStr = oneToTwo(secondInt);
			hour = hourInt > 0 ? String.format("%s:%s:%s", hourStr, minuteStr, secondStr) : (minuteInt > 0 ? String.format("%s:%s", minuteStr, secondStr) : String.format("00:%s", secondStr));
		} catch (NumberFormatException e) {
			LogX.e(TAG, "secondsToHour:NumberFormatException=" + e);
		} catch (Exception e) {
			LogX.e(TAG, "secondsToHour:Exception=" + e);
		}
		return hour;
	}

	/**
	 * Pads a single-character value with a zero, so 5 becomes "05"; longer values such as 120 pass
	 * unchanged.
	 */
	private String oneToTwo(Integer time) {
		String result = "";
		if (String.valueOf(time).length() == 1) {
			result = "0" + time;
		} else {
			result = String.valueOf(time);
		}
		return result;
	}

	/**
	 * Holds the views found at inflation for reuse across recycled rows.
	 */
	class ViewHolder {
		public RelativeLayout rootView;
		public ImageView posterView;// 海报图
		public TextView nameView;// 影视剧名称
		public TextView timeTitleView;// 时长标题
		public TextView timeView;//时长
	}
}
