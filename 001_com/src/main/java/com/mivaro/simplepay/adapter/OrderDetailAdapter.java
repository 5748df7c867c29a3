/*
 * Feeds an ExpandableListView with order details: each group row shows a shop name next to a fixed
 * logo, and each child row shows one good's image, name, and unit price with quantity. Callers
 * fill it through addGroupList and addChildList, which only append, and the goods at index i of
 * the children list belong to group i. Rows are recycled through holders stored in each view's
 * tag. Lookups past the end of either list return null or 0 instead of throwing.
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

import com.mivaro.simplepay.model.OrderDataGood;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪付页面：订单详情适配器
 */
public class OrderDetailAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Group labels, one per group, shown as the shop name.
	 */
	private List<String> groupList;
	/**
	 * Goods per group, aligned by index with groupList.
	 */
	private List<List<OrderDataGood>> childrenList;
	/**
	 * One shared params object, applied to every child row's good_parent, with width and height
	 * both from ViewUtils.getWidthSize(context, 140).
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * The chinese_sign resource followed by %s, so String.format puts the formatted price right
	 * after the sign.
	 */
	private String chineseSign;

	public OrderDetailAdapter(Context context) {
		this.context = context;
		groupList = new ArrayList<String>();
		childrenList = new ArrayList<List<OrderDataGood>>();
		chineseSign = context.getResources().getString(R.string.chinese_sign) + "%s";
		params = new LinearLayout.LayoutParams(ViewUtils.getWidthSize(context, 140), ViewUtils.getWidthSize(context, 140));
	}

	/**
	 * Appends and never replaces, and null input is ignored. Pair each call with addGroupList
	 * using lists of equal length so the indices stay aligned. The adapter does not call
	 * notifyDataSetChanged itself.
	 */
	public void addChildList(List<List<OrderDataGood>> cacheList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_order_detail, null);
			holder.goodParent = (LinearLayout) convertView.findViewById(R.id.good_parent);
			// Set only at inflation, because recycled views keep the params they already carry.
			holder.goodParent.setLayoutParams(params);
			holder.goodImage = (ImageView) convertView.findViewById(R.id.good_image);
			holder.goodName = (TextView) convertView.findViewById(R.id.good_name);
			holder.goodPrice = (TextView) convertView.findViewById(R.id.good_price);
			convertView.setTag(holder);
		} else {
			// A reused row gets its cached views back from the tag instead of calling findViewById
			// again.
			holder = (ChildViewHolder) convertView.getTag();
		}

		OrderDataGood good = getChild(groupPosition, childPosition);
		if (good != null) {
			String goodImage = good.getGoodsImage();
			ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_home_order_good_item_default, goodImage, holder.goodImage);
			
			String name = good.getGoodsName();
			// Null or empty names become "", so a recycled row does not keep the previous good's
			// name.
			if (TextUtils.isEmpty(name)) {
				name = "";
			}
			holder.goodName.setText(name);
			
			/* 单价  */
			String price = StringUtil.formatToPrice(good.getGoodsPrice());
			/* 数量  */
			String goodCount = "×" + Math.round(FunctionUtils.parseFloatByString(good.getGoodsCount()));
			// The count is parsed as a float and rounded, so "2" or "2.0" gives "×2" and "2.6"
			// gives "×3". It is appended after the signed price.
			holder.goodPrice.setText(String.format(chineseSign, price) + goodCount);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group past the end, or one with a null goods list, reports 0 children. A group added
		// without a matching goods list therefore expands to nothing.
		if (childrenList != null && childrenList.size() > groupPosition) {
			List<OrderDataGood> childList = childrenList.get(groupPosition);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_order_detail_group, null);
			holder.shopLogo = (ImageView) convertView.findViewById(R.id.shopLogo);
			holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Every group gets the same logo drawable, since group data holds only the name.
		holder.shopLogo.setBackgroundResource(R.drawable.lion);
		
		String name = getGroup(groupPosition);
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		holder.shopName.setText(name);

		return convertView;
	}

	@Override
	public OrderDataGood getChild(int groupPosition, int childPosition) {
		// Both indices are bounds-checked, and any miss returns null. getChildView skips filling
		// the row in that case.
		if (childrenList != null && childrenList.size() > groupPosition) {
			List<OrderDataGood> childList = childrenList.get(groupPosition);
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
		// Ids are plain positions, which is why hasStableIds reports false.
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
		// Child rows are display only and cannot be selected.
		return false;
	}

	public final class GroupViewHolder {
		public TextView shopName;
		public ImageView shopLogo;

		private GroupViewHolder() {
		}
	}

	public final class ChildViewHolder {
		public LinearLayout goodParent;

		public ImageView goodImage;
		public TextView goodName;
		public TextView goodPrice;

		private ChildViewHolder() {
		}
	}

}
