/*
 * Shows a swipeable pager of index pages built by IndexAdapter for one HistoryData and one user.
 * Both objects and the starting page arrive as intent extras, and the close button only finishes.
 * While the user drags, the listener fades the page being left toward alpha 0.3 and brings the
 * incoming page toward full opacity.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.bluetooth.omiyafatscale.adapter.IndexAdapter;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

public class OmiyaHealthActivity extends FragmentActivity{
	
	/**
	 * Keys of the intent extras read in initData; a missing position starts at page 0.
	 */
	public static final String HISTORY_DATA_KEY = "history_data";
	public static final String DRAREBEX_USER_KEY = "drarebex_user";
	public static final String POSITION_KEY = "position";

	protected HistoryData historyData;
	protected DrarebexUser drarebexUser;
	protected IndexAdapter indexAdapter;
	protected ViewPager indexView;
	private ImageView closeView;
	private int position = 0;
	/**
	 * Becomes true on the first onPageScrolled and is never reset here; until then onPageSelected
	 * records nothing.
	 */
	private boolean isScroll = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omiya_health);
		initData();
		setIndex();
		setClose();
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			historyData = (HistoryData) intent.getSerializableExtra(HISTORY_DATA_KEY);
			drarebexUser = (DrarebexUser) intent.getSerializableExtra(DRAREBEX_USER_KEY);
			position = intent.getIntExtra(POSITION_KEY, 0);
		}
	}

	protected void setIndex() {
		indexAdapter = new IndexAdapter(getSupportFragmentManager());
		indexAdapter.setDataAndUser(historyData, drarebexUser);
		indexView = (ViewPager) findViewById(R.id.index);
		// Keeps every page attached, so findViewById with a page index can reach neighbouring
		// pages during fading.
		indexView.setOffscreenPageLimit(indexAdapter.getCount());
		indexView.setPageMargin(DensityUtils.dip2px(28.0f));
		indexView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				LogX.d("TAG", "onPageSelected:arg0=" + arg0);
				if (isScroll) {
					StaticUtils.setElementNo("004037019");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				LogX.d("TAG", "onPageScrolled:arg0=" + arg0 + ";arg1=" + arg1 + ";arg2=" + arg2);
				isScroll = true;
				int maxItem = indexAdapter.getCount();
				int currentItem = indexView.getCurrentItem();
				// Dragging back toward the previous page: with arg1 = 0.25 the previous page gets
				// 1 - 0.7*0.25 = 0.825 and the current page 1 - 0.7*0.75 = 0.475.
				if(arg0 < currentItem){//滑动至当前item的前一个item
					float alpha = 1.0f - 0.7f * arg1;
					float alpha2 = 1.0f - 0.7f * (1.0f - arg1);
					View view = indexView.findViewById(arg0);
					if (view != null) {
						view.setAlpha(alpha);
					}
					view = indexView.findViewById(currentItem);
					if(view != null){
						view.setAlpha(alpha2);
					}
				}else if(arg0 == currentItem){//当前item缓慢滑出
					float alpha = 0.3f + 0.7f * arg1;
					float alpha2 = 1.0f - 0.7f * arg1;
					View view = indexView.findViewById(arg0);
					if (view != null) {
						view.setAlpha(alpha2);
					}
					arg0++;
					// The last page has no successor to fade in.
					if(arg0 < maxItem){
						view = indexView.findViewById(arg0);
						if(view != null){
							view.setAlpha(alpha);
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				LogX.d("TAG", "onPageScrollStateChanged:arg0=" + arg0);
			}
		});
		indexView.setAdapter(indexAdapter);
		// Set after the adapter so the requested start page exists.
		indexView.setCurrentItem(position);
	}

	private void setClose() {
		closeView = (ImageView) findViewById(R.id.close);
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
	
	private void close() {
		finish();
	}
	
	public ViewPager getIndexView() {
		return indexView;
	}
}
