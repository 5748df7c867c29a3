/*
 * A popup list, half the screen wide, of PopListInfo names. Each name is shown in black text. A
 * click is passed to the optional OnItemClicker and then closes the popup. The constructor must
 * inflate the root view before initViews runs, since initViews looks up the list inside it.
 */
package com.mivaro.base.login.ui.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.base.login.R;

import java.util.List;

public class LoginPopManager extends PopupWindowManager {

	private List<PopupWindowManager.PopListInfo> mList;
	private ListView mListView;
	private MorePopAdapter mAdapter;

	private OnItemClicker mItemClicker;

	/**
	 * mList is set before initViews attaches the adapter, which reads the list for its count and
	 * rows. A null list would fail at that point.
	 */
	public LoginPopManager(Context ctx, List<PopupWindowManager.PopListInfo> list, OnItemClicker itemClicker) {
		super(ctx);

		mItemClicker = itemClicker;

		mList = list;
		inflaterViewHalfWidth(R.layout.sn_login_pop_more_layout);
		initViews();
	}

	public void initViews() {
		super.initViews();
		mListView = (ListView) findViewById(R.id.login_pop_more_listview);
		mAdapter = new MorePopAdapter();
		mListView.setAdapter(mAdapter);
		// The clicker, if any, runs before the popup is dismissed.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mItemClicker != null) {
					mItemClicker.onItemClick(parent, view, position, id);
				}
				mPopWindow.dismiss();
			}
		});
	}

	@Override
	public void showPop(View parent) {
		// 显示PopupWindow弹出框
		mPopWindow.setFocusable(true);
		// 0x000000 has zero alpha, so the popup background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x000000);
		mPopWindow.setBackgroundDrawable(dw);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		String locationInfo = "location[0]==" + location[0] +
				", location[1]==" + location[1] + 
				", parent.getWidth() / 2===" + (parent.getWidth() / 2);
		// With RIGHT gravity, x is measured in from the screen's right edge, and y places the
		// popup just below the parent. For example, a parent 720 px wide whose top is at 100 px
		// and which is 96 px tall gives x = 320 and y = 196.
		mPopWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 
				parent.getWidth() / 2 - 40, location[1] + parent.getMeasuredHeight());
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				
			}
		});

	}
	
	
	/**
	 * Adapter over mList. Item ids are simply the positions.
	 */
	public class MorePopAdapter extends BaseAdapter {

		private View findViewById(View view, int id) {
			return view.findViewById(id);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse the ViewHolder stored in the tag. Inflating with a null parent means
		 * the row root's own layout params are not applied.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(R.layout.sn_login_canotlogin_popmore_item_layout, null);
				holder = new ViewHolder();

				holder.nameTv = (TextView) findViewById(convertView, R.id.canotlogin_popmore_name_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PopListInfo listinfo = (PopListInfo) getItem(position);

			holder.nameTv.setText(listinfo.name);
			holder.nameTv.setTextColor(mContext.getResources().getColor(android.R.color.black));

			return convertView;
		}
	}

	public static class ViewHolder {
		public TextView nameTv;

		private ViewHolder() {
		}
	}

}
