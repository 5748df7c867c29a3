/*
 * Shows the search history held by the host SearchActivity's search manager as a grid under a
 * title bar with a delete icon. Tapping an entry saves it to history again and asks the activity
 * to show results for it. The delete icon opens a confirmation dialog that clears the whole
 * history. The grid's data is loaded only by refresh, which runs when onHiddenChanged reports the
 * fragment shown again, and after clearing.
 */
package com.mivaro.pptv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pptv.activity.SearchActivity;
import com.mivaro.pptv.adapter.SearchHistoryAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

public class SearchHistoryFragment extends Fragment{
	
	private static final String TAG="SearchHistoryFragment";
	/**
	 * Set in onCreate by casting the host, so this fragment must be attached to a SearchActivity
	 * before any click or refresh.
	 */
	private SearchActivity searchActivity;
	
	private RelativeLayout view;
    private GridView historyView;
    
    private SearchHistoryAdapter historyAdapter;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	LogX.d(TAG, "onCreate");
    	initData();
    }
    
    private void initData(){
    	searchActivity = (SearchActivity)getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	LogX.d(TAG, "onCreateView");
    	// Inflated with no parent, so the root's layout params from XML are not applied.
    	view = (RelativeLayout)inflater.inflate(R.layout.fragment_pptv_search_history, null);
    	setTitleView();
    	setHistoryView();
    	return view;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	LogX.d(TAG, "onHiddenChanged:hidden="+hidden);
    	if(!hidden){
    		refresh();
    	}
    }

	/**
	 * Needs historyAdapter, which is built in onCreateView, and reads a fresh list from the search
	 * manager each time.
	 */
	private void refresh() {
		//更新数据
		List<String> list = searchActivity.getSearchManager().getHistory();
		historyAdapter.refresh(list);
	}
	
	private void setTitleView(){
		RelativeLayout titleView = (RelativeLayout)view.findViewById(R.id.title_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 110, titleView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
		
		ImageView search = (ImageView)view.findViewById(R.id.search);
		ViewUtils.setViewSizeWidthEqual(32, search);
		ViewUtils.setViewMargin(30, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, search);
		
		TextView history_title = (TextView)view.findViewById(R.id.history_title);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, history_title);
		ViewUtils.setViewMargin(8, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, history_title);
		ViewUtils.setFontSize(28.0F, history_title);
		
		ImageView del = (ImageView)view.findViewById(R.id.del);
		ViewUtils.setViewSizeWidthEqual(38, del);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 16, Integer.MIN_VALUE, Integer.MIN_VALUE, del);
		
		// The icon only starts doDel; nothing is removed until the dialog is confirmed.
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//删除历史记录
				doDel();
			}
		});
	}
	
	private void doDel(){
		List<String> list = searchActivity.getSearchManager().getHistory();
		// An empty history does nothing, while a null or non-empty one opens the dialog.
		if(list!=null&&list.size()==0){
			
		}else{
			final Dialog dialog = new Dialog(searchActivity, R.style.selector_dialog);  
	        View contentView = LayoutInflater.from(searchActivity).inflate(R.layout.view_clear_history, null);  
	        
	        TextView delete_device_dialog_cancle = (TextView) contentView.findViewById(R.id.delete_device_dialog_cancle);
	        TextView delete_device_dialog_ok_btn = (TextView) contentView.findViewById(R.id.delete_device_dialog_ok_btn);
	        delete_device_dialog_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});  
	        // Confirm clears the stored history, reloads the grid from it and closes the dialog;
	        // cancel only closes it.
	        delete_device_dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	searchActivity.getSearchManager().clearHistory();
	            	refresh();
	            	dialog.dismiss();
	            }
	        });  
	        
	        dialog.setContentView(contentView);
	        dialog.show();
		}
	}
	
	private void setHistoryView(){
		historyView = (GridView)view.findViewById(R.id.history);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, historyView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, historyView);
		historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View arg1,
					int position, long arg3) {
				// The tapped text is saved to history again before the activity opens its results.
				String query = historyAdapter.getItem(position);
				searchActivity.saveHistory(query);
				searchActivity.goSearchResult(query);
			}
		});
		
		// Built with no rows; the grid fills only when refresh runs.
		historyAdapter = new SearchHistoryAdapter(getActivity());
		
		historyView.setAdapter(historyAdapter);
	}
}
