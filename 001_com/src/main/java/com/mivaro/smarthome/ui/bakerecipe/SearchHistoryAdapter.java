/*
 * Binds saved search-history records to rows that show each record's keyword beside a delete icon.
 * Rows are recycled through a holder kept as the view tag. One click listener from the caller is
 * shared by every delete icon, and each icon's string tag tells that listener which row was
 * clicked.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sqlite.dao.CookbookHistory;

import java.util.List;

/**
 * 搜索历史记录适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<CookbookHistory> mListSearchHistory;
	private LayoutInflater mInflater; // 一个用来初始化View的类
	private View.OnClickListener mOnClickListener;
	private CookbookHistory mLocalSearchHistory;

	public SearchHistoryAdapter(Context context,
			List<CookbookHistory> listSearchHistory,
			View.OnClickListener onClickListener) {

		// The list is kept by reference, not copied; a null list makes getCount return 0 and
		// getItem return null.
		this.mListSearchHistory = listSearchHistory;
		this.mContext = context;
		this.mOnClickListener = onClickListener;

		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		if (mListSearchHistory != null) {
			return mListSearchHistory.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mListSearchHistory != null) {
			return mListSearchHistory.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when an earlier record is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_history, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_history);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
			// The shared listener is attached only when a row is first inflated; recycled rows
			// keep it, and only the tag set below changes.
			holder.iv_delete.setOnClickListener(mOnClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stored as a string, e.g. "3" for the fourth row, and reset on every bind so a recycled
		// icon never reports its old position.
		holder.iv_delete.setTag(position + "");// 以此标记点击了第几个item
		if (mListSearchHistory != null) {
			// mLocalSearchHistory is reused as scratch for each bind; a null record leaves the
			// recycled row's old text in place.
			mLocalSearchHistory = (CookbookHistory) mListSearchHistory.get(position);
			if (mLocalSearchHistory != null) {
				holder.tv.setText(mLocalSearchHistory.getKeyword());
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_delete;
		TextView tv;
	}
}
