/*
 * Shows a paged grid of the newest recipes with pull-to-refresh in both directions. onCreateView
 * inflates the layout and keeps the host activity, then onActivityCreated runs initView, which
 * wires the refresh listeners, an empty view, the adapter, item clicks and a scroll-state
 * callback. Every page request goes through Recipe.getInstance().queryNewRecipeList with mHandler
 * and message code 2049. mHandler appends each result to mNewRecipeBeans, the same list object the
 * adapter reads. mPageIndex is shared state: pull-down resets it to 1, and the handler advances it
 * only after a full page, so pull-up asks for the page after the last full one.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity.ScrollPosCallback;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase.Mode;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class NewRecipeFragment extends Fragment {
	
	private View mView;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private RecipeAdapter mBillsAdapter;
	/**
	 * Backing list shared by reference with mBillsAdapter, so the handler's clear and addAll show
	 * up after notifyDataSetChanged. initView replaces it with the initial query's return value
	 * before the adapter is built.
	 */
	private List<RecipeBean> mNewRecipeBeans = new ArrayList<RecipeBean>();
	private SmartHomeBaseActivity mActivity;
	
	/**
	 * 1-based page number sent with the next request.
	 */
	private int mPageIndex = 1;
	/**
	 * Page size sent with each request; a reply shorter than this marks the last page.
	 */
	private int mPageCount = 10;
	public static NewRecipeFragment newInstance() {
		NewRecipeFragment fragment = new NewRecipeFragment();
		return fragment;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState){
            super.onActivityCreated(savedInstanceState);
            // Runs after onCreateView, so mView and mActivity are already set when initView looks
            // up views and builds the adapter.
            initView();
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // The host must extend SmartHomeBaseActivity or this cast throws ClassCastException.
	    mActivity = (SmartHomeBaseActivity) getActivity();
		mView = inflater.inflate(R.layout.new_recipe_layout, container, false);
		return mView;
	}

	/**
	 * 
	 * @Description:初始化view，包括:下拉刷新GridView、空视图、adapter及滚动位置回调
	 */
	private void initView() {
		mPullRefreshGridView = (PullToRefreshGridView) mView
				.findViewById(R.id.new_bill_gridview);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// With no network no request is sent, so nothing will deliver message
						// 2049; onRefreshComplete must be called here or the refresh indicator
						// keeps spinning.
						if (!ApplicationUtils.getInstance().isNetworkConnected()) {
							Toast.makeText(mActivity, "网络连接不可用，请检查您的手机网络",
									Toast.LENGTH_SHORT).show();
							mPullRefreshGridView.onRefreshComplete();
							return;
						}
						// Going back to page 1 makes the handler clear the old list before adding
						// the reply.
						mPageIndex = 1;
						Recipe.getInstance().queryNewRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount), null, mHandler, 2049);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (!ApplicationUtils.getInstance()
								.isNetworkConnected()) {
							Toast.makeText(mActivity, "网络连接不可用，请检查您的手机网络",
									Toast.LENGTH_SHORT).show();
							mPullRefreshGridView.onRefreshComplete();
							return;
						}
						// Does not reset the page: it requests mPageIndex as the handler last
						// advanced it.
						Recipe.getInstance().queryNewRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount), null, mHandler, 2049);
					}
				});

		TextView emptyTextView = new TextView(mActivity);
		emptyTextView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		emptyTextView.setText("暂无食谱");
		// The grid shows this text view in place of the items while the adapter reports no items.
		mPullRefreshGridView.setEmptyView(emptyTextView);

		// Initial load of page 1; later pages and refreshes arrive only through mHandler under
		// code 2049.
		mNewRecipeBeans = Recipe.getInstance().queryNewRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount), null, mHandler, 2049);
		mBillsAdapter = new RecipeAdapter(mActivity, mNewRecipeBeans);
		mGridView.setAdapter(mBillsAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,
						RecipeDetailChangeActivity.class);
				// The bean must implement Parcelable or the cast throws; position indexes
				// mNewRecipeBeans directly because the adapter shows that same list.
				intent.putExtra("recipeBean", (Parcelable) mNewRecipeBeans.get(position));
				// Passes on the host activity's fromOvenFlag extra, defaulting to false when the
				// host intent lacks it.
				intent.putExtra("fromOvenFlag", mActivity.getIntent().getBooleanExtra("fromOvenFlag", false));
				startActivity(intent);
			}
		});
		if(mActivity!=null){
			((BakeRecipeActivity)mActivity).setScrollPosCallbackNewRecipe(new ScrollPosCallback(){
		    
		    @Override
		    public int getScrollFlag() {
		        // Returns 0 while the views are not set up or the grid has no child rows.
		        if (null == mPullRefreshGridView) return 0;

		        if (null == mGridView) return 0;

		        if (mGridView.getChildCount() <= 0) return 0;

		        View firstChildView = mGridView.getChildAt(0);
		        // Returns 1 when the first visible position is past 0, or when position 0 is
		        // visible and its top lies below the grid's top edge (top greater than 0); a top
		        // at or above 0 gives 0.
		        if (mGridView.getFirstVisiblePosition() == 0) {
		            if (null == firstChildView) return 0;

		            if (firstChildView.getTop() <= 0) return 0;
                
		            return 1;
		            
		        } else if (mGridView.getFirstVisiblePosition() > 0) {

		            return 1;
		        }

		        return 0;

		    }
		        
		});
		}

	}
	
	
	  private Handler mHandler = new Handler(){

	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 2049:
	                // The indicator is stopped for every reply, whether or not it carried items.
	                mPullRefreshGridView.onRefreshComplete();
	                if (msg.obj != null && ((List<RecipeBean>) msg.obj).size() > 0) {
	                    // A page-1 reply replaces the list instead of appending to it.
	                    if (mPageIndex == 1) {
	                        mNewRecipeBeans.clear();
	                    }
	                    // Example with mPageCount 10: a reply of 10 items moves mPageIndex from 1
	                    // to 2 and allows pull-up; a later reply of 4 items is appended and leaves
	                    // only pull-down.
	                    if (((List<RecipeBean>) msg.obj).size() < mPageCount) {
	                        mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
	                    } else {
	                        mPageIndex++;
	                        mPullRefreshGridView.setMode(Mode.BOTH);
	                    }
	                    mNewRecipeBeans.addAll((List<RecipeBean>) msg.obj);
	                    mBillsAdapter.notifyDataSetChanged();
	                }else{
	                    // A null or empty reply leaves the list as it was and turns pull-up off.
	                    mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
	                }
	                break;

	            default:
	                break;
	            }

	        }
	        
	    };
}
