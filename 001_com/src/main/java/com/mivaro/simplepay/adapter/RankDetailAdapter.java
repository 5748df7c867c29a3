/*
 * Feeds an ExpandableListView with price-drop reward details: each group row shows one order's
 * info text, and each child row shows one good's image, name, prices before and after the drop,
 * and the reward quantity. Groups and goods are filled by appending through addGroupList and
 * addChildList, and the goods list at index i belongs to group i. Group rows move their divider
 * line depending on position, and rows are recycled through holders kept in each view's tag.
 * Out-of-range lookups return null or 0.
 */
package com.mivaro.simplepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.simplepay.model.RankGood;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪付页面：降价返云钻详情适配器
 */
public class RankDetailAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groupList;
	/**
	 * Goods per group, aligned by index with groupList, which holds the order info strings.
	 */
	private List<List<RankGood>> childrenList;

	/**
	 * Shared by every child row's good_parent, with both sides from
	 * ViewUtils.getWidthSize(context, 140).
	 */
	private LinearLayout.LayoutParams params;

	/**
	 * The chinese_sign resource followed by %s, used to prefix both prices.
	 */
	private String chineseSign;
	
	public RankDetailAdapter(Context context) {
		this.context = context;
		groupList = new ArrayList<String>();
		childrenList = new ArrayList<List<RankGood>>();
		chineseSign = context.getResources().getString(R.string.chinese_sign) + "%s";
		params = new LinearLayout.LayoutParams(ViewUtils.getWidthSize(context, 140), ViewUtils.getWidthSize(context, 140));
	}

	/**
	 * Only appends, and null input is ignored. Callers must add groups and goods lists in matching
	 * order, and must notify the list themselves.
	 */
	public void addChildList(List<List<RankGood>> cacheList) {
		if (childrenList != null && cacheList != null) {
			childrenList.addAll(cacheList);
		}
	}

	public void addGroupList(List<String> cacheList) {
		if (groupList != null && cacheList != null) {
			groupList.addAll(cacheList);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_rank_detail, null);
			holder.goodParent = (LinearLayout) convertView.findViewById(R.id.good_parent);
			// Applied once at inflation, and a recycled row already has it.
			holder.goodParent.setLayoutParams(params);
			holder.goodImage = (ImageView) convertView.findViewById(R.id.good_image);
			holder.goodName = (TextView) convertView.findViewById(R.id.good_name);
			holder.priceLowBefore = (TextView) convertView.findViewById(R.id.price_low_before);
			holder.priceLowAfter = (TextView) convertView.findViewById(R.id.price_low_after);

			holder.rankReturn = (TextView) convertView.findViewById(R.id.rank_return);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		RankGood good = getChild(groupPosition, childPosition);
		if (good != null) {
			String goodImage = good.getGoodsImage();
			ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_home_order_good_item_default, goodImage, holder.goodImage);
			
			String name = good.getGoodsName();
			// Empty or null names are set to "", so a reused row is always overwritten.
			if (TextUtils.isEmpty(name)) {
				name = "";
			}
			holder.goodName.setText(name);
			
			String oldPrice = StringUtil.formatToPrice(good.getGoodsPrice());
			// getGoodsPrice is formatted by StringUtil.formatToPrice and shown behind a fixed
			// label as the price before the drop.
			holder.priceLowBefore.setText("降价前：" + String.format(chineseSign, oldPrice));
			
			String nowPrice = StringUtil.formatToPrice(good.getGoodsLowestPrice());
			// The price after the drop comes from getGoodsLowestPrice and is formatted the same
			// way.
			holder.priceLowAfter.setText("降价后：" + String.format(chineseSign, nowPrice));

			// Both values are parsed as floats and rounded to ints, so "50.4" gives 50 and "1.6"
			// gives 2.
			int goodPrice = Math.round(CommonUtils.parseFloatByString(good.getIntegralQuantity()));
			int goodCount = Math.round(CommonUtils.parseFloatByString(good.getGoodsCount()));
			// The count suffix appears only above 1. With quantity 50 and count 3 the text ends in
			// "50云钻×3", while counts of 1 or 0 show just the quantity.
			if (goodCount > 1) {
				holder.rankReturn.setText("返云钻：" + goodPrice + "云钻×" + goodCount);
			} else {
				holder.rankReturn.setText("返云钻：" + goodPrice + "云钻");
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A missing group or a null goods list counts as 0 children.
		if (childrenList != null && childrenList.size() > groupPosition) {
			List<RankGood> childList = childrenList.get(groupPosition);
			if (childList != null) {
				return childList.size();
			}
		}
		return 0;
	}

	@Override
	public int getGroupCount() {
		if (groupList != null) {
			return groupList.size();
		}
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_rank_detail_group, null);
			holder.rankLine = convertView.findViewById(R.id.rank_line);
			holder.orderInfo = (TextView) convertView.findViewById(R.id.order_info);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// The cast assumes rank_line sits inside a LinearLayout. Its existing params are edited in
		// place and then set again so the new margin is applied.
		LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) holder.rankLine.getLayoutParams();
		// The first group's line runs flush, and later groups indent by 15dp via ViewUtils.Dp2Px.
		// Both branches set the margin because a recycled header may carry the other value.
		if (groupPosition == 0) {
			groupParams.setMargins(0, 0, 0, 0);
		} else {
			groupParams.setMargins(ViewUtils.Dp2Px(15), 0, 0, 0);
		}
		holder.rankLine.setLayoutParams(groupParams);
		
		String name = getGroup(groupPosition);
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		holder.orderInfo.setText(name);

		return convertView;
	}

	@Override
	public RankGood getChild(int groupPosition, int childPosition) {
		// Checks the group index and then the child index, returning null on any miss.
		if (childrenList != null && childrenList.size() > groupPosition) {
			List<RankGood> childList = childrenList.get(groupPosition);
			if (childList != null && childList.size() > childPosition) {
				return childList.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public String getGroup(int groupPosition) {
		if (groupList != null && groupList.size() > groupPosition) {
			return groupList.get(groupPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions double as ids, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows only display data and are never selectable.
		return false;
	}

	public final class GroupViewHolder {
		public View rankLine;
		public TextView orderInfo;

		private GroupViewHolder() {
		}
	}

	/**
	 * Caches the child row's subviews so getChildView can refill a reused row without lookups.
	 */
	public final class ChildViewHolder {
		public LinearLayout goodParent;

		public ImageView goodImage;
		public TextView goodName;
		public TextView priceLowBefore;
		public TextView priceLowAfter;
		public TextView rankReturn;

		private ChildViewHolder() {
		}
	}

}
