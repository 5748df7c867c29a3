/*
 * Adapts a list of Contacts to rows that show each entry's name. A row layout is inflated only
 * when no recycled view is given, and its TextView is cached in a Holder stored as the view's tag.
 * The list is held by reference and may be null, in which case the count is 0. refresh swaps the
 * whole list and tells the view to redraw.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.smarthome.cityselect.BaseContacts;
import com.mivaro.smarthome.cityselect.Contacts;

import java.util.List;

public class CitysearchAdapter extends BaseAdapter {
	private List<Contacts> mList;
	private Context mContext;

	public CitysearchAdapter(List<Contacts> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_city_item, null);
			holder = new Holder();
			holder.mNameText = convertView.findViewById(R.id.search_city_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Uses the element through its BaseContacts type, which only needs getName. The position
		// is assumed to be within the list that getCount reported.
		BaseContacts baseContacts = mList.get(position);
		
		holder.mNameText.setText(baseContacts.getName());
		return convertView;
	}
	
	public class Holder {
		private TextView mNameText;
	}
	
	public void refresh(List<Contacts> list) {
		mList = list;
		this.notifyDataSetChanged();
	}
}
