/*
 * Feeds search results to a list. Each row shows a 180:240 poster, a title, a year/area/type line
 * and actor and director lines. refresh replaces the whole list and notifies; clear empties it
 * without calling notifyDataSetChanged. getView rebinds a cached holder and rescales every child
 * on each call. It then builds the detail text, using getPubdate for the year and separate to turn
 * slash-delimited fields into lists joined by 、.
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
 * PPTV二级页面搜索列表Adapter
 */
public class CategoryContentItemSearchResultAdapter extends BaseAdapter {
	private static final String TAG = "CategoryContentItemSearchResultAdapter";
	// 传给ViewUtils的默认值
	private static final int DEFAULT = Integer.MIN_VALUE;
	private Context context;
	/**
	 * Null until the first refresh; getCount reports zero until then.
	 */
	private List<SecondCategoryVideoListItemBean> datas;

	public CategoryContentItemSearchResultAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Clears before adding, so each call shows only the new results. The argument goes straight to
	 * addAll.
	 */
	public void refresh(List<SecondCategoryVideoListItemBean> beans) {
		if (null == datas) {
			datas = new ArrayList<>();
		}else{
			datas.clear();
		}
		datas.addAll(beans);
		notifyDataSetChanged();
	}
	/**
	 * The view picks up the emptied list on its next notify, for example from refresh.
	 */
	public void clear() {
		if(null != datas){
			datas.clear();
		}
	}
	@Override
	public int getCount() {
		int size = 0;
		if (null != datas) {
			size = datas.size();
		}
		return size;
	}

	@Override
	public SecondCategoryVideoListItemBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogX.d(TAG, "getView:position=" + position);
		ViewHolder holder;
		// First use inflates the layout and caches the child views in the tag; recycled rows skip
		// the lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_item_pptv_category_content_search_result, null);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);// 根元素
			holder.posterView = (ImageView) convertView.findViewById(R.id.poster);// 海报图
			holder.nameView = (TextView) convertView.findViewById(R.id.name);// 影视剧名称
			holder.otherView = (TextView) convertView.findViewById(R.id.other);// 其他信息（年份、地区、类型）
			holder.starView = (TextView) convertView.findViewById(R.id.star);// 主演
			holder.directorView = (TextView) convertView.findViewById(R.id.director);// 导演
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
// ---------------------------------适配---------------------------------
		//item,海报
		int POSTER_WIDTH =ViewUtils.getWidthSize(192);
		// The poster keeps a 180:240 ratio, so a scaled width of 192 gives 256. The row adds a
		// scaled 54-unit allowance.
		int POSTER_HEIGHT =(int) (1.0*POSTER_WIDTH*240/180);
		int itemHeight = POSTER_HEIGHT + ViewUtils.getHightSize(54);
		holder.rootView.getLayoutParams().height = itemHeight;// 自动适配到布局
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.rootView);

		//海报图
		holder.posterView.getLayoutParams().width = POSTER_WIDTH;// 自动适配到布局
		holder.posterView.getLayoutParams().height = POSTER_HEIGHT;// 自动适配到布局
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, 28, DEFAULT, holder.posterView);

		//影视剧名称
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.nameView);
		ViewUtils.setViewMargin(24, DEFAULT, DEFAULT, DEFAULT, holder.nameView);
		ViewUtils.setFontSize(32, holder.nameView);

		//其他信息（年份、地区、类型）
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.otherView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, 12, DEFAULT, holder.otherView);
		ViewUtils.setFontSize(24, holder.otherView);

		//主演
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.starView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, 12, holder.starView);
		ViewUtils.setFontSize(24, holder.starView);

		//导演
		ViewUtils.setViewSize(DEFAULT, DEFAULT, holder.directorView);
		ViewUtils.setViewMargin(DEFAULT, DEFAULT, DEFAULT, DEFAULT, holder.directorView);
		ViewUtils.setFontSize(24,holder.directorView);

// ---------------------------------适配---------------------------------
		SecondCategoryVideoListItemBean bean = getItem(position);
		ImageLoader.getInstance().displayImage(bean.getImage(), holder.posterView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(context.getResources().getDrawable(R.drawable.bg_pptv_default_192x256)).showImageOnFail(context.getResources().getDrawable(R.drawable.bg_pptv_default_192x256)).build());//海报图
		holder.nameView.setText(bean.getTitle());
		// Parts are appended as year, area, types, and empty parts are skipped. Area and types
		// each get a " | " prefix, so a year with area "A/B" and types "C" gives "<year> | A、B |
		// C".
		StringBuffer other = new StringBuffer();
		String pubdate = getPubdate(bean.getPubdate());
		String area = separate(bean.getArea());
		String types = separate(bean.getTypes());
		if (!TextUtils.isEmpty(pubdate)) {
			other.append(pubdate);
		}
		if (!TextUtils.isEmpty(area)) {
			other.append(" | " + area);
		}
		if (!TextUtils.isEmpty(types)) {
			other.append(" | " + types);
		}
		holder.otherView.setText(other.toString());
		String actors = separate(bean.getActors());
		// Actor and director text is set only when there is a value. An empty value clears
		// whatever text the recycled view already held.
		if (!TextUtils.isEmpty(actors)) {
			// The list, with a leading space, is the format argument of the label string resource.
			holder.starView.setText(context.getString(R.string.str_tv_actor, " " + actors));
		} else {
			holder.starView.setText("");
		}
		String directors = separate(bean.getDirectors());
		if (!TextUtils.isEmpty(directors)) {
			holder.directorView.setText(context.getString(R.string.str_tv_director, " " + directors));
		} else {
			holder.directorView.setText("");
		}
		return convertView;
	}

	// 获取上映年份
	private String getPubdate(String pubdateSrc) {
		// Returns only the year of a yyyyMMdd string. It returns "" when the input is empty or
		// fails to parse, and the caller then leaves the year out.
		String pubdate = "";
		if (!TextUtils.isEmpty(pubdateSrc)) {
			// Parsing uses the default lenient mode, so an out-of-range month or day rolls over
			// instead of failing, and that can move the year forward.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			try {
				Date date = format.parse(pubdateSrc);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				pubdate = String.valueOf(year);
			} catch (ParseException e) {
				LogX.e(TAG, "getPubdate:ParseException=" + e);
			} catch (Exception e) {
				LogX.e(TAG, "getPubdate:Exception=" + e);
			}
		}
		return pubdate;
	}

	// 以、分隔信息
	private String separate(String str) {
		// Turns "A/B/C" into "A、B、C", and empty input gives "". String.split drops trailing empty
		// pieces, so "A/B/" gives "A、B", but inner gaps stay: "A//B" gives "A、、B".
		StringBuffer buffer = new StringBuffer();
		if (TextUtils.isEmpty(str)) {
			return buffer.toString();
		}
		String[] strs = str.split("/");
		for (int i = 0; i < strs.length; i++) {
			if (i == 0) {
				buffer.append(strs[i]);
			} else {
				buffer.append("、" + strs[i]);
			}
		}
		return buffer.toString();
	}

	/**
	 * Caches the views found at inflation for reuse across recycled rows.
	 */
	class ViewHolder {
		public RelativeLayout rootView;
		public ImageView posterView;// 海报图
		public TextView nameView;// 影视剧名称
		public TextView otherView;// 其他信息（年份、地区、类型）
		public TextView starView;// 主演
		public TextView directorView;// 导演
	}
}
