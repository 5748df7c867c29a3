/*
 * Shows a narrow dropdown list of PopListInfo names near an anchor view and forwards a row tap to
 * the caller's OnItemClicker, then closes. The constructor builds the window through the base
 * class at four-ninths of the screen width with wrapped height, and only then calls initViews,
 * which depends on the inflated root. The first row also carries an icon chosen by the vibrator
 * flag given at construction.
 */
package com.mivaro.pptv.ppcontroller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.List;

public class MorePopManager extends PopupWindowManager {
	private MorePopAdapter mAdapter;
	private ListView mListView;
	private OnItemClicker mItemClicker;
	private List<PopListInfo> mList;
	/**
	 * Chooses the on or off drawable for row 0; fixed for the life of this popup.
	 */
	private boolean mIsVibrator;
	
	public MorePopManager(Context context, List<PopListInfo> list, OnItemClicker onItemClicker, boolean isVibrator) {
		super(context);
		mItemClicker = onItemClicker;
		mList = list;
		mIsVibrator = isVibrator;
		// Must come before initViews, because findViewById reads the root view this call inflates.
		inflaterView(R.layout.pp_pop_more_layout, false, false);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mListView = (ListView) findViewById(R.id.pp_pop_more_listview);
		mAdapter = new MorePopAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller's callback runs before the window closes and receives the tapped
				// row's position.
				mItemClicker.onItemClick(parent, view, position, id);
				mPopWindow.dismiss();
			}
		});
	}

	@Override
	public void showPop(View parent) {
		// Makes the window focusable and gives it a transparent background before it is shown.
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWindow.setBackgroundDrawable(dw);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		Log.v("xyg", "location[0]==" + location[0] + ", location[1]==" + location[1] + ", parent.getWidth() / 2===" + parent.getWidth() / 2);
		// Anchored top-right: x is half the parent's width minus 40 px from the right edge, y is
		// the parent's screen top plus its height, so a parent at y 100, 60 high and 200 wide
		// gives x 60 and y 160, just below it.
		mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, parent.getWidth() / 2 - 40,
				location[1] + parent.getMeasuredHeight());
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	public class MorePopAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.pp_popmore_item_layout, null);
				holder = new ViewHolder();
				holder.headIv = (ImageView) findViewById(view, R.id.pp_popmore_head_iv);
				holder.nameTv = (TextView) findViewById(view, R.id.pp_popmore_name_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			PopListInfo popListInfo = (PopListInfo) getItem(position);
			holder.nameTv.setText(popListInfo.name);
			holder.nameTv.setTextColor(mContext.getResources().getColor(android.R.color.black));
			// Row 0 shows the vibrator icon at full opacity; other rows hide it, and since rows
			// are recycled each bind resets visibility.
			if (position == 0) {
				holder.headIv.setVisibility(View.VISIBLE);
				holder.headIv.setAlpha(1.0f);
				if (mIsVibrator) {
					holder.headIv.setBackgroundResource(R.drawable.pp_vibrator_on);
				}else {
					holder.headIv.setBackgroundResource(R.drawable.pp_vibrator_off);
				}
			}
			else {
				holder.headIv.setVisibility(View.GONE);
			}
			return view;
		}
		
		private View findViewById(View view, int id) {
			return view.findViewById(id);
		}
		
	}
	
	/**
	 * Caches the icon and name views of a row in its tag so rebinding skips lookups.
	 */
	private static class ViewHolder {
		ImageView headIv;
		TextView nameTv;
	}
}
