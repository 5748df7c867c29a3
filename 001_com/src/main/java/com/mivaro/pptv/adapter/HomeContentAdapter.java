/*
 * Feeds an ExpandableListView home screen in which each group is one list of VideoBean items, and
 * the partId of the group's first item decides the section. refresh replaces the whole set of
 * groups and notifies the list; clear empties it. getGroupView builds a header that keeps its
 * group expanded and, when clicked, asks PPTVHomeActivity to switch category. Each group has a
 * single child row: a GridView whose own adapter shows all of the group's items. Tapping a grid
 * cell opens the detail screen through IntentUtils, so the context must be an Activity, and a
 * PPTVHomeActivity for header clicks.
 */
package com.mivaro.pptv.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pptv.activity.PPTVHomeActivity;
import com.mivaro.pptv.bean.VideoBean;
import com.mivaro.pptv.utils.IntentUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeContentAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Null until the first non-empty refresh. Every inner list must hold at least one item,
	 * because the section type, header text and category are all read from index 0.
	 */
	private List<List<VideoBean>> datas;

	public HomeContentAdapter(Context context) {
		this.context = context;
	}

	public void refresh(List<List<VideoBean>> datas) {
		// Null or empty input is ignored, so the previous content stays on screen; only clear
		// removes it.
		if (datas == null || datas.size() == 0) {
			return;
		}
		// The adapter keeps its own outer list, created on first use and reused afterwards, so
		// later changes to the caller's outer list do not reach it.
		if (this.datas == null) {
			this.datas = new ArrayList<List<VideoBean>>();
		} else {
			this.datas.clear();
		}
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear() {
		if (datas != null && datas.size() > 0) {
			datas.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the position as a boxed Integer rather than data; the child grid reads its items
	 * straight from datas.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Picks the grid from the partId of the group's first item: "2", "3" and "4" get the
	 * three-column grid, "5" and "6" the two-column grid, and any other value an empty View.
	 * convertView is never reused, so every call builds a fresh grid and cell adapter.
	 */
	@Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String partId = this.datas.get(groupPosition).get(0).getPartId();
        if("2".equals(partId) || "3".equals(partId) || "4".equals(partId)) {
            return getChildView(groupPosition);
        } else if("6".equals(partId) || "5".equals(partId)) {
            return getChildView2(groupPosition);
        }
        return new View(context);
    }

	private View getChildView(final int groupPosition) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pptv_home_grid, null);
		final GridView grid = (GridView) view.findViewById(R.id.content);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, grid);
		ViewUtils.setViewMargin(16, 16, Integer.MIN_VALUE, Integer.MIN_VALUE, grid);
		grid.setHorizontalSpacing(ViewUtils.getWidthSize(17));
		grid.setVerticalSpacing(0);
		grid.setNumColumns(3);
		// The "home" mode and refreshHome hand the whole group to the cell adapter, which then
		// answers getItem for the click listener below.
		final CategoryContentItemGridAdapter contentAdapter = new CategoryContentItemGridAdapter(context, "home");
		grid.setAdapter(contentAdapter);
		contentAdapter.refreshHome(this.datas.get(groupPosition));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoBean videoBean = (VideoBean) contentAdapter.getItem(position);
				if(videoBean != null) {
					String parentId = videoBean.getParentId();
					// An item with an empty or "0" parentId opens its own vdId; any other item
					// opens its parent's detail instead.
					if(TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
						parentId = videoBean.getVdId();
					}
					IntentUtils.intentDetail((Activity) context, parentId);
				}
			}
		});
		return view;
	}
	
	/**
	 * Maps a section partId to a fixed element code and passes it to StaticUtils.setElementNo. A
	 * partId outside "2" to "6" leaves elementNo at its initial empty value.
	 */
	private void statistics(String partId){
	    String elementNo = "";
        if("2".equals(partId)) {
            elementNo = "011001009";
        } else if("3".equals(partId)) {
            elementNo = "011001010";
        } else if("5".equals(partId)) {
            elementNo = "011001011";
        } else if("4".equals(partId)) {
            elementNo = "011001012";
        } else if("6".equals(partId)) {
            elementNo = "011001013";
        }
        StaticUtils.setElementNo(elementNo);
	}
	
	/**
	 * Follows the same steps as the three-column builder, but uses the two-column layout and cell
	 * adapter and a horizontal spacing of 18 instead of 17.
	 */
	private View getChildView2(final int groupPosition) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pptv_home_grid2, null);
		final GridView grid = (GridView) view.findViewById(R.id.content);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, grid);
		ViewUtils.setViewMargin(16, 16, Integer.MIN_VALUE, Integer.MIN_VALUE, grid);
		grid.setHorizontalSpacing(ViewUtils.getWidthSize(18));
		grid.setVerticalSpacing(0);
		grid.setNumColumns(2);
		final CategoryContentItemGrid2Adapter contentAdapter = new CategoryContentItemGrid2Adapter(context, "home");
		grid.setAdapter(contentAdapter);
		contentAdapter.refreshHome(this.datas.get(groupPosition));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoBean videoBean = (VideoBean) contentAdapter.getItem(position);
				if(videoBean != null) {
					String parentId = videoBean.getParentId();
					if(TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
						parentId = videoBean.getVdId();
					}
					IntentUtils.intentDetail((Activity) context, parentId);
				}
			}
		});
		return view;
	}

	/**
	 * Each group has exactly one child, because that single grid row carries every item of the
	 * group.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public List<VideoBean> getGroup(int groupPosition) {
		return this.datas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.datas != null ? this.datas.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates a new header on every call and sizes its parts through ViewUtils. The parent is
	 * cast to ExpandableListView and expandGroup is called each time, so every group stays open
	 * and its grid shows without a tap.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pptv_home_group, null);
		RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 100, root);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, root);
		TextView name = (TextView) view.findViewById(R.id.name);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, name);
		ViewUtils.setViewMargin(16, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, name);
		ViewUtils.setFontSize(32, name);
		RelativeLayout moreRoot = (RelativeLayout) view.findViewById(R.id.more_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, moreRoot);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 16, Integer.MIN_VALUE, Integer.MIN_VALUE, moreRoot);
		TextView more = (TextView) view.findViewById(R.id.more);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, more);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, more);
		ViewUtils.setFontSize(28, more);
		ImageView rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
		ViewUtils.setViewSize(16, 26, rightArrow);
		ViewUtils.setViewMargin(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, rightArrow);
		final VideoBean videoBean = this.datas.get(groupPosition).get(0);
		name.setText(getGroupName(videoBean));
		((ExpandableListView)parent).expandGroup(groupPosition);
		// A header tap maps the section to a category index, switches the activity to it, then
		// records the section's element code. For example, partId "6" switches to category 3 and
		// records the code for that section.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int category = getCategoryEnter(videoBean);
				((PPTVHomeActivity) context).switchCategory(category);
				String partId = videoBean.getPartId();
				statistics(partId);
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Maps partId to a section title string; a null bean or any other partId gives an empty title.
	 */
	private String getGroupName(VideoBean videoBean) {
		String name = "";
		if (videoBean != null) {
			String partId = videoBean.getPartId();
			if("2".equals(partId)) {
				name = context.getString(R.string.pptv_tv);
			} else if("3".equals(partId)) {
				name = context.getString(R.string.pptv_film);
			} else if("6".equals(partId)) {
				name = context.getString(R.string.pptv_sports);
			} else if("5".equals(partId)) {
				name = context.getString(R.string.pptv_variety);
			} else if("4".equals(partId)) {
				name = context.getString(R.string.pptv_animation);
			}
		}
		return name;
	}
	
	/**
	 * The index order differs from the partId numbers: "2" gives 1, "3" gives 2, "6" gives 3, "5"
	 * gives 4, "4" gives 5, and anything else gives 0. This follows the same order as the checks
	 * in getGroupName.
	 */
	private int getCategoryEnter(VideoBean videoBean) {
		int category = 0;
		if (videoBean != null) {
			String partId = videoBean.getPartId();
			if("2".equals(partId)) {
				category = 1;
			} else if("3".equals(partId)) {
				category = 2;
			} else if("6".equals(partId)) {
				category = 3;
			} else if("5".equals(partId)) {
				category = 4;
			} else if("4".equals(partId)) {
				category = 5;
			}
		}
		return category;
	}
}
