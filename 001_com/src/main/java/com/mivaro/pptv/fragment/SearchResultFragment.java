/*
 * Runs a search for a query and shows the results as category tabs with matching content pages, or
 * an error view. refresh clears both managers, then shows the error at once when offline or sends
 * the request with a progress dialog. The reply returns to handler as SEARCH_RESULT_WHAT carrying
 * a SearchResultBean, which is turned into one tab per non-empty category and content pages built
 * from the tab manager's data. doError runs last and picks between content and an error view by
 * tab count. The tab and content managers are linked both ways, so choosing a tab switches the
 * page and swiping a page selects its tab.
 */
package com.mivaro.pptv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.pptv.activity.SearchActivity;
import com.mivaro.pptv.bean.SearchResultBean;
import com.mivaro.pptv.bean.SearchResultDataBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListItemBean;
import com.mivaro.pptv.controller.SearchResultResponseHandler;
import com.mivaro.pptv.uimanager.CategoryContentManager;
import com.mivaro.pptv.uimanager.CategorySelectManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends Fragment{
	
	private static final String TAG="SearchResultFragment";
	
	/**
	 * The what code given to SearchResultResponseHandler; handleMessage acts only on this value.
	 */
	private static final int SEARCH_RESULT_WHAT = 1;
	
	private RelativeLayout view;
	private View netErrorView;
	private Dialog progressDialog;
    private RelativeLayout categoryContentRootView;
	
	//搜索页面
	private SearchActivity searchActivity;
	//搜索结果
	private SearchResultBean searchResultBean;
	//分类栏
	private CategorySelectManager categorySelectManager;
	//分类内容
    private CategoryContentManager categoryContentManager;
    
	
    /**
     * The order matters: tabs must be built before addCategoryContent, which reads its data back
     * from the tab manager, and doError must run after both because it decides by tab count.
     */
    private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEARCH_RESULT_WHAT:
					//关闭加载条
					hideProgressView();
					//显示数据	
					searchResultBean = (SearchResultBean) msg.obj;
					//添加tab栏
					addCategoryTab();
					//添加分类内容
					addCategoryContent();
					doError();
					break;
				}
			}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	LogX.d(TAG, "onCreate");
    	//初始化
    	initData();
    }
    
	/**
	 * Both managers are made before the view so onCreateView can attach them to their roots.
	 */
	private void initData(){
		searchActivity = (SearchActivity)getActivity();
        categorySelectManager = new CategorySelectManager(getActivity());
        categoryContentManager = new CategoryContentManager(getActivity(), getFragmentManager());
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	LogX.d(TAG, "onCreateView");
    	view = (RelativeLayout)inflater.inflate(R.layout.fragment_pptv_search_result, null);
    	initNetError();
    	setResultView();
    	return view;
    }
    
	private void initNetError(){
		netErrorView = view.findViewById(R.id.error_net);
		Button no_net_reSend = (Button)netErrorView.findViewById(R.id.no_net_resend);
		no_net_reSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry runs the search again with whatever the activity's input holds now.
				refresh(searchActivity.getInput());
			}
		});
	}
	
	/**
	 * Offline and empty results share one error view and differ only in icon: no_net here,
	 * icon_get_fail in showNoData.
	 */
	private void showNetError(){
		ImageView no_net_icon = (ImageView)netErrorView.findViewById(R.id.no_net_icon);
		no_net_icon.setImageResource(R.drawable.no_net);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);
	}
	
	private void showNoData(){
		ImageView no_net_icon = (ImageView)netErrorView.findViewById(R.id.no_net_icon);
		no_net_icon.setImageResource(R.drawable.icon_get_fail);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);
	}
	
	private void hideError(){
		ViewUtils.setVisibility(netErrorView, View.GONE);
	}
	
	/**
	 * With at least one tab the error view is hidden whatever the network; with none the content
	 * area is hidden and the icon follows connectivity, so an online search whose categories are
	 * all empty shows the no-data icon.
	 */
	private void doError(){
		if(searchActivity!=null){
			if(!UIHelper.isNetworkConnected(searchActivity)){
				//无网络
		    	if(categorySelectManager!=null&&categorySelectManager.getTabCount() != 0){
		            hideError();
		            
		        }else{
		        	//隐藏列表内容项
		        	ViewUtils.setVisibility(categoryContentRootView, View.GONE);
		            
		        	showNetError();
		        }
			}else{
				if(categorySelectManager!=null&&categorySelectManager.getTabCount() != 0){
		            hideError();
		            
		        }else{
		        	
		        	ViewUtils.setVisibility(categoryContentRootView, View.GONE);
		        	
		        	showNoData();
		        }
			}
		}
    }
	
	/**
	 * Hides any error view first; the dialog is made lazily once and reused for later searches.
	 */
	private void showProgressView(){
		hideError();
		if(progressDialog==null&&searchActivity!=null){
			progressDialog = DialogUtils.getCommunityDialog(searchActivity);
		}
		progressDialog.show();
	}
	
	private void hideProgressView(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	LogX.d(TAG, "onHiddenChanged:hidden="+hidden);
    }
    
    private void setResultView(){
    	//set tab
    	setCategoryTab();
    	//set content
    	setCategoryContent();
    }
    
    /**
     * Tab selection passes its index to the content manager, so tab and page indexes must match.
     */
    private void setCategoryTab(){
		RelativeLayout tabRoot = (RelativeLayout) view.findViewById(R.id.category_tab_root);
		categorySelectManager.addCategroyView(tabRoot);
		
		categorySelectManager.setOnCategorySelectListener(new CategorySelectManager.OnCategorySelectListener() {
					@Override
					public void onCategorySelect(int index) {
						//选中项变了，对应的内容区切换
						categoryContentManager.setCurrentItem(index);
					}
		});
	}
	
	private void setCategoryContent(){
	    categoryContentRootView = (RelativeLayout) view.findViewById(R.id.category_content_root);
	    ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, categoryContentRootView);
	    ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, categoryContentRootView);
		categoryContentManager.addCategroyContentView(categoryContentRootView);
		// The reverse link of setCategoryTab: the selected content page sets the tab at the same
		// index.
		categoryContentManager.setOnCategoryContentListener(new CategoryContentManager.OnCategoryContentListener() {
			@Override
			public void onCategoryContent(int index) {
				//内容区选中项变了，对应的tab栏切换
				categorySelectManager.setCurrentItem(index);
			}
		});
	}
    
    /**
     * Tabs follow a fixed order of all, TV, film, sports, variety and animation, each a one-entry
     * map keyed by its localized label; if only movie and sport have items the list holds two
     * maps, film at index 0 and sports at index 1. A null bean or data adds no tabs.
     */
    private void addCategoryTab(){
    	if(searchResultBean!=null){
    		SearchResultDataBean data = searchResultBean.getData();
    		if(data!=null){
    			List<Map<String,List<SecondCategoryVideoListItemBean>>> list = new ArrayList<Map<String,List<SecondCategoryVideoListItemBean>>>();
    			
    			if(!isEmpty(data.getAll())){
    				Map<String,List<SecondCategoryVideoListItemBean>> map = new HashMap<String, List<SecondCategoryVideoListItemBean>>();
            		map.put(getResources().getString(R.string.pptv_all), data.getAll());
            		list.add(map);
    			}
    			if(!isEmpty(data.getTv())){
    				Map<String,List<SecondCategoryVideoListItemBean>> map = new HashMap<String, List<SecondCategoryVideoListItemBean>>();
            		map.put(getResources().getString(R.string.pptv_tv), data.getTv());
            		list.add(map);
    			}
    			if(!isEmpty(data.getMovie())){
    				Map<String,List<SecondCategoryVideoListItemBean>> map = new HashMap<String, List<SecondCategoryVideoListItemBean>>();
            		map.put(getResources().getString(R.string.pptv_film), data.getMovie());
            		list.add(map);
    			}
    			if(!isEmpty(data.getSport())){
    				Map<String,List<SecondCategoryVideoListItemBean>> map = new HashMap<String, List<SecondCategoryVideoListItemBean>>();
            		map.put(getResources().getString(R.string.pptv_sports), data.getSport());
            		list.add(map);
    			}
    			if(!isEmpty(data.getZongyi())){
    				Map<String,List<SecondCategoryVideoListItemBean>> map = new HashMap<String, List<SecondCategoryVideoListItemBean>>();
            		map.put(getResources().getString(R.string.pptv_variety), data.getZongyi());
            		list.add(map);
    			}
    			if(!isEmpty(data.getCartoon())){
    				Map<String,List<SecondCategoryVideoListItemBean>> map = new HashMap<String, List<SecondCategoryVideoListItemBean>>();
            		map.put(getResources().getString(R.string.pptv_animation), data.getCartoon());
            		list.add(map);
    			}
    			categorySelectManager.addCategroyBySearch(list);
    		}
    	}
    }
    
    /**
     * A null list and a list of size zero both count as empty, so neither makes a tab.
     */
    private boolean isEmpty(List<SecondCategoryVideoListItemBean> list){
		if(list==null||list.size()==0){
			return true;
		}
		return false;
	}

	/**
	 * Pages come from the tab manager's stored list so each page index matches its tab; the
	 * content root is shown only when that list has at least one entry.
	 */
	private void addCategoryContent(){
    	List<Map<String,List<SecondCategoryVideoListItemBean>>> list = categorySelectManager.getDatasBySearch();
		if(list==null||list.size()==0){
			
		}else{
			ViewUtils.setVisibility(categoryContentRootView, View.VISIBLE);
	        categoryContentManager.addCategroyContentBySearch(list, "search_result");
		}
	}
    
    /**
     * Both managers are cleared first so no tab or page from the last query remains; offline with
     * a host attached it goes straight to doError without a request.
     */
    public void refresh(String input){
    	categorySelectManager.clear();
    	categoryContentManager.clear();
    	if(searchActivity!=null&&!UIHelper.isNetworkConnected(searchActivity)){
    		doError();
    	}else{
    		sendSearchResultRequest(input);
    	}
    }
    
    private void sendSearchResultRequest(String input){
		// A null or empty query sends nothing and shows no progress, leaving the cleared views as
		// they are.
		if(!TextUtils.isEmpty(input)){
			showProgressView();
			// The reply is posted to this fragment's handler with SEARCH_RESULT_WHAT; the local
			// name hides the handler field only inside this method.
			SearchResultResponseHandler handler = new SearchResultResponseHandler(this.handler, SEARCH_RESULT_WHAT);
			handler.sendSearchResultRequest(input);
		}
	}
}
