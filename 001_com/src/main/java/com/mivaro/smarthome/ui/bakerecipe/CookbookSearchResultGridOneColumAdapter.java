/*
 * Binds a list of recipe recommendation beans to grid cells, each showing a title and an image.
 * The caller hands over a list with setData. getView then reads each bean through getItem and
 * reuses recycled cells through a holder kept in the view tag. The image URL comes from a
 * three-step fallback, and a null URL shows the loading drawable instead of a network load.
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
import com.mivaro.smarthome.bean.recipe.CookbookRecommendBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class CookbookSearchResultGridOneColumAdapter extends BaseAdapter
{

	/**
	 * Caches the two child views of one cell so recycled cells skip the findViewById lookups.
	 */
	public static class CookbookGridItemHolder
	{
		private ImageView mImg;
		private TextView mTitle;
	}

	private LayoutInflater mInflater;
	private List<CookbookRecommendBean> mCookbookRecommendBeanList;
	private Context mContext;
	/**
	 * Holds whichever bean getView bound last; every call overwrites it.
	 */
	private CookbookRecommendBean currentBean;
	
	public CookbookSearchResultGridOneColumAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mCookbookRecommendBeanList == null ? 0 : mCookbookRecommendBeanList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null when no list is set or the position is at or past its end; getView then
		// leaves the old title and shows the placeholder image.
		if (mCookbookRecommendBeanList != null)
		{
			if (position < mCookbookRecommendBeanList.size())
			{
				return mCookbookRecommendBeanList.get(position);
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
			view = mInflater.inflate(R.layout.item_cookbookrecommend_grid, null);
			cookbookGridItemHolder.mImg = (ImageView) view.findViewById(R.id.iv_image);
			cookbookGridItemHolder.mTitle = (TextView) view.findViewById(R.id.tv_subtitle);
			view.setTag(cookbookGridItemHolder);
		}
		else
		{
			cookbookGridItemHolder = (CookbookGridItemHolder) convertView.getTag();
			view = convertView;
		}
		String url = null;
		currentBean = (CookbookRecommendBean) getItem(position);
		if (currentBean != null)
		{
			cookbookGridItemHolder.mTitle.setText(currentBean.getTitle());
			url = currentBean.getMpic();
			// URL order is the mpic field, then a thumbnail built from path and picname, then
			// fcover. For example, an empty mpic with path "a/" and picname "b.jpg" gives the
			// fixed host followed by "a/p800_b.jpg".
			if (TextUtils.isEmpty(url))
			{
				url = getThumbPic(currentBean);
    			if (url == null)
    			{
	    			url = currentBean.getFcover();
	    		}
			}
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

	public void setData(List<CookbookRecommendBean> cookbookRecommendBeanList)
	{
		// Keeps the list by reference, so later changes to it appear only after the owner calls
		// notifyDataSetChanged.
		mCookbookRecommendBeanList = cookbookRecommendBeanList;
	}

	private String getThumbPic(CookbookRecommendBean data)
	{
		if (data == null)
		{
			return null;
		}
		StringBuilder builder = new StringBuilder("https://i3.meishichina.com/");
		if (!TextUtils.isEmpty(data.getPath()) && !TextUtils.isEmpty(data.getPicname()))
		{
			return builder.append(data.getPath()).append("p800_").append(data.getPicname()).toString();
		}
		else
		{
			return null;
		}
	}
}
