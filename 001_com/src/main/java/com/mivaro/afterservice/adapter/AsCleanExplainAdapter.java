/*
 * Feeds an expandable list where each CheckDetail becomes one group row with exactly one child
 * row. addCheckDetailData replaces the held list. Group rows show a numbered title and an arrow
 * that follows the expanded state, and the single child shows the detail text. Both row kinds
 * reuse recycled views through holders stored in the view tag.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.afterservice.model.check.CheckDetail;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备清洗准备说明适配器
 * 
 */
public class AsCleanExplainAdapter extends BaseExpandableListAdapter
{
	private Context mContext;

	private static final int DEFAULT_COUNT = 1;

	private List<CheckDetail> mCheckDetails = new ArrayList<CheckDetail>();

	public AsCleanExplainAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Replaces the contents only when the argument has items, so a null or empty list leaves the
	 * old data in place. Nothing here notifies the list view, so the caller must refresh it.
	 */
	public void addCheckDetailData(List<CheckDetail> checkDetails)
	{
		if (checkDetails != null && !checkDetails.isEmpty())
		{
			mCheckDetails.clear();
			mCheckDetails.addAll(checkDetails);
		}
	}

	@Override
	public int getGroupCount()
	{
		return mCheckDetails.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every group has one child, which holds the whole detail text of that CheckDetail.
		return DEFAULT_COUNT;
	}

	@Override
	public String getGroup(int groupPosition)
	{
		// Numbering starts from one, so position 0 with title T gives "1、T".
		return groupPosition + 1 + "、" + mCheckDetails.get(groupPosition).getTitle();
	}

	@Override
	public String getChild(int groupPosition, int childPosition)
	{
		return mCheckDetails.get(groupPosition).getDetail();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		TitleViewHolder holder;
		if (convertView == null)
		{
			holder = new TitleViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.as_cozy_item, parent, false);
			holder.mTitelView = (TextView) convertView.findViewById(R.id.as_cozy_item_title);
			holder.mStatusImg = (ImageView) convertView.findViewById(R.id.as_cozy_item_img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TitleViewHolder) convertView.getTag();
		}
		// The arrow is set on every bind, not only on inflation, because a recycled view may still
		// show the arrow state of another group.
		if (!isExpanded)
		{
			holder.mStatusImg.setImageResource(R.drawable.as_clean_down);
		}
		else
		{
			holder.mStatusImg.setImageResource(R.drawable.as_clean_up);
		}
		String group = getGroup(groupPosition);
		holder.mTitelView.setText("" + group);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ContentViewHolder holder;
		if (convertView == null)
		{
			holder = new ContentViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.as_cozy_item_content, parent, false);
			holder.mContentView = (TextView) convertView.findViewById(R.id.as_cozy_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ContentViewHolder) convertView.getTag();
		}
		String child = getChild(groupPosition, childPosition);
		holder.mContentView.setText("" + child);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	class TitleViewHolder
	{
		TextView mTitelView;
		ImageView mStatusImg;
	}

	class ContentViewHolder
	{
		TextView mContentView;
	}

}
