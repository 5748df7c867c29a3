/*
 * Binds recommended recipe beans to list rows, showing each bean's getC500 image, its title, and
 * its getInnum value followed by a fixed suffix. Rows reuse the recycled view and keep an
 * ItemHolder in its tag. The data comes from whatever list setData last supplied.
 */
package com.mivaro.smarthome.ui.recipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.RecommendRecipeBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendRecipeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RecommendRecipeBean> mDataList = new ArrayList<RecommendRecipeBean>();

	public RecommendRecipeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The null check covers setData(null); the initial list is never null.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with a bean when the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemHolder mHolder = null;
		// A new row view is inflated and its child lookups are cached in an ItemHolder tag.
		// Recycled views read the holder back instead of searching for their children again.
		if (view == null) {
			view = mInflater.inflate(R.layout.recommend_recipe_item_layout,
					null);
			mHolder = new ItemHolder();
			mHolder.recommendRecipeImg = (ImageView) view
					.findViewById(R.id.recommend_recipe_img);
			mHolder.recommendRecipeName = (TextView) view
					.findViewById(R.id.recommend_recipe_name);
			mHolder.recommendRecipeCount = (TextView) view
					.findViewById(R.id.recommend_recipe_count);
			view.setTag(mHolder);
		} else {
			mHolder = (ItemHolder) view.getTag();
		}
		// Every bind sets all three fields, so a recycled view never keeps an earlier row's
		// content.
		ImageLoaderUtil.getInstance().displayImage(mContext,
				R.drawable.adv_loading_icon, mDataList.get(position).getC500(),
				mHolder.recommendRecipeImg);
		mHolder.recommendRecipeName.setText(mDataList.get(position).getTitle());
		mHolder.recommendRecipeCount.setText(mDataList.get(position).getInnum()
				+ "篇菜谱");
		return view;
	}

	public static class ItemHolder {
		public TextView recommendRecipeName;
		public TextView recommendRecipeCount;
		public ImageView recommendRecipeImg;
	}

	/**
	 * Keeps the caller's list itself, not a copy. The caller must call notifyDataSetChanged
	 * afterwards to redraw.
	 */
	public void setData(List<RecommendRecipeBean> mList) {
		mDataList = mList;
	}
}
