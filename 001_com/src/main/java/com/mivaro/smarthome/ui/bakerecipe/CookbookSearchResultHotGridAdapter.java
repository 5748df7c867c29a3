/*
 * Binds hot-recipe beans to grid cells that hold an image, a title and a top padding view, using
 * the same holder-and-recycling pattern as the one-column grid. setData supplies the list, and
 * getView resolves each bean through getItem. It then picks an image URL by fallback and shows the
 * padding only on the first three positions. A null URL shows the loading drawable directly; any
 * other URL goes to the shared image loader with that drawable as its placeholder.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.CookbookHotBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class CookbookSearchResultHotGridAdapter extends BaseAdapter
{

	/**
	 * Caches the image, padding and title views of one cell so recycled cells skip the lookups.
	 */
	public static class CookbookGridItemHolder
	{

		private ImageView mImg;
		private View mPaddingView;
		private TextView mTitle;
	}

	private LayoutInflater mInflater;
	private List<CookbookHotBean> mCookbookHotBeanList;
	private Context mContext;
	/**
	 * Last bean bound by getView; every call overwrites it.
	 */
	private CookbookHotBean currentBean;

	public CookbookSearchResultHotGridAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mCookbookHotBeanList == null ? 0 : mCookbookHotBeanList.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (mCookbookHotBeanList != null)
		{
			if (position < mCookbookHotBeanList.size())
			{
				return mCookbookHotBeanList.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CookbookGridItemHolder cookbookGridItemHolder;
		View view = null;
		if (convertView == null)
		{
			cookbookGridItemHolder = new CookbookGridItemHolder();
			view = mInflater.inflate(R.layout.item_cookbook_grid, null);
			cookbookGridItemHolder.mPaddingView = view.findViewById(R.id.item_padding);
			cookbookGridItemHolder.mImg = (ImageView) view.findViewById(R.id.iv_image);
			cookbookGridItemHolder.mTitle = (TextView) view.findViewById(R.id.tv_title);
			view.setTag(cookbookGridItemHolder);
		}
		else
		{
			cookbookGridItemHolder = (CookbookGridItemHolder) convertView.getTag();
			view = convertView;
		}
		String url = null;
		currentBean = (CookbookHotBean) getItem(position);
		if (currentBean != null)
		{
			cookbookGridItemHolder.mTitle.setText(currentBean.getTitle());
			url = currentBean.getFcover();
			// URL order here is fcover, then a small thumbnail built from the fixed host plus
			// path, "c120_" and picname, then cover. For example, an empty fcover with path "x/"
			// and picname "y.jpg" gives the host followed by "x/c120_y.jpg".
			if (TextUtils.isEmpty(url))
			{
				url = getThumbPic(currentBean);
    			if (url == null)
    			{
	    			url = currentBean.getCover();
	    		}
			}
		}
		// Recycled cells carry the visibility set for their previous position, so both branches
		// are needed. Positions 0, 1 and 2 force the padding visible, positions 3 and up force it
		// gone, and neither branch calls setVisibility when the state already matches.
		if (position <= 2 && cookbookGridItemHolder.mPaddingView.getVisibility() != View.VISIBLE)
		{
			cookbookGridItemHolder.mPaddingView.setVisibility(View.VISIBLE);
		}
		else if (position > 2 && View.GONE != cookbookGridItemHolder.mPaddingView.getVisibility())
		{
			cookbookGridItemHolder.mPaddingView.setVisibility(View.GONE);
		}
		
		if (url == null)
		{
			cookbookGridItemHolder.mImg.setImageResource(R.drawable.adv_loading_icon);
		}
		else
		{
			ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, url, cookbookGridItemHolder.mImg);
		}
		return view;
	}

	public void setData(List<CookbookHotBean> cookbookHotBeanList)
	{
		mCookbookHotBeanList = cookbookHotBeanList;
	}

	private String getThumbPic(CookbookHotBean data)
	{
		if (data == null)
		{
			return null;
		}
		StringBuilder builder = new StringBuilder("https://i3.meishichina.com/");
		if (!TextUtils.isEmpty(data.getPath()) && !TextUtils.isEmpty(data.getPicname()))
		{
			return builder.append(data.getPath()).append("c120_").append(data.getPicname()).toString();
		}
		else
		{
			return null;
		}
	}
}
