/*
 * A popup list, four ninths of the screen wide, of PopListInfo names. Each name is shown in black.
 * The first row can also show a round icon, and the two flags choose whether it appears and which
 * image it uses. A click is passed to the optional OnItemClicker and then dismisses the popup. The
 * constructor stores the list and flags, inflates the layout, and then wires the list in
 * initViews, so those fields are set before the adapter reads them.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.base.login.R;

import java.util.List;

public class MorePopManager extends PopupWindowManager {

	private List<PopupWindowManager.PopListInfo> mList;
	private ListView mListView;
	private MorePopAdapter mAdapter;
	
	private OnItemClicker mItemClicker;
	
	/**
	 * Chooses the on or off image for the first row's icon. It matters only when
	 * mIsShowFirstCircle is true.
	 */
	private boolean mIsVibrator; //默认false
	/**
	 * When false, no row shows the icon.
	 */
	private boolean mIsShowFirstCircle; //默认false
	
	public MorePopManager(Context ctx, List<PopupWindowManager.PopListInfo> list, OnItemClicker itemClicker, boolean isVibrator, boolean isShowFirstCircle) {
		super(ctx);
		
		mItemClicker = itemClicker;
		
		mList = list;
		mIsVibrator = isVibrator;
		mIsShowFirstCircle = isShowFirstCircle;
		// Passing false for both flags gives a width of mScreenWidth * 4 / 9 and wrap-content
		// height. On a 1080 px wide screen that is 480 px.
		inflaterView(R.layout.sn_login_change_network_pop_more_layout, false, false);
		initViews();
	}
	
	public void initViews() {
		super.initViews();
		mListView = (ListView) findViewById(R.id.pp_pop_more_listview);
		mAdapter = new MorePopAdapter();
		mListView.setAdapter(mAdapter);
		// The clicker, if any, runs before the popup is dismissed.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mItemClicker != null)
				{
					mItemClicker.onItemClick(parent, view, position, id);
				}
				mPopWindow.dismiss();
			}
		});
	}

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
		
		// With RIGHT gravity, x is measured in from the screen's right edge. y is the parent's top
		// on screen plus its measured height, so the popup opens just below the parent.
		mPopWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 
				parent.getWidth() / 2 - 40, location[1] + parent.getMeasuredHeight());
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {}
		});

	}
	
	public class MorePopAdapter extends BaseAdapter {
		
		private View findViewById(View view, int id){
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
		 * Rows are reused through the ViewHolder kept in the tag. Every branch below therefore
		 * sets the icon's visibility explicitly, so a recycled row does not keep an icon from
		 * another position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sn_login_change_network_popmore_item_layout, null);
				holder = new ViewHolder();
				holder.headIv = (ImageView) findViewById(convertView, R.id.pp_popmore_head_iv);
				holder.nameTv = (TextView) findViewById(convertView, R.id.pp_popmore_name_tv);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			PopListInfo listinfo = (PopListInfo) getItem(position);
			holder.nameTv.setText(listinfo.name);
			holder.nameTv.setTextColor(mContext.getResources().getColor(android.R.color.black));
			
			// Only position 0 can show the icon. Its image depends on mIsVibrator, and it is drawn
			// at full opacity.
			if(position == 0){
				if(mIsShowFirstCircle){
					holder.headIv.setVisibility(View.VISIBLE);
					holder.headIv.setAlpha(1.0f);
					if(mIsVibrator){
						holder.headIv.setBackgroundResource(R.drawable.pp_vibrator_on);
					}else{
						holder.headIv.setBackgroundResource(R.drawable.pp_vibrator_off);
					}
				}else{
					holder.headIv.setVisibility(View.GONE);
				}
			}else{
				holder.headIv.setVisibility(View.GONE);
			}
			
			
			return convertView;
		}
		
	}
	
	public static class ViewHolder{
		public ImageView headIv;
		public TextView nameTv;

		private ViewHolder() {
		}
	}

}
