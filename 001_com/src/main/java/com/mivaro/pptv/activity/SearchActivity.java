/*
 * Runs the search screen: a text box, a cancel button and three fragments from the layout
 * (history, suggestions and results), and each transition hides the others before showing one of
 * them. Typing drives doInput, Enter and the public goSearchResult and saveHistory open results,
 * and Cancel or Back step back one level through doCancel. The flag isSearchResultShown records
 * that results were on screen when typing began, so clearing the text or cancelling returns to
 * those results instead of history. setFragment runs after setContentView because every later show
 * or hide call needs the three fragments it looks up.
 */
package com.mivaro.pptv.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pptv.fragment.SearchHistoryFragment;
import com.mivaro.pptv.fragment.SearchResultFragment;
import com.mivaro.pptv.fragment.SearchThinkFragment;
import com.mivaro.pptv.uimanager.SearchManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ViewUtils;

/**
 * 搜索Activity
 * 
 */
public class SearchActivity extends SmartHomeBaseActivity {
	
	private static final String TAG = "SearchActivity";
	
	private RelativeLayout titleRootView;
	private RelativeLayout inputRootView;
	private ImageView searchView;
	private EditText inputView;
	private TextView cancelView;
	
	private SearchHistoryFragment historyFragment;
	private SearchThinkFragment thinkFragment;
	private SearchResultFragment resultFragment;
	
	/**
	 * Set when typing starts while the result fragment is visible, and cleared whenever results
	 * are shown again, so it allows one return trip from suggestions to the earlier results.
	 */
	private boolean isSearchResultShown = false;
	private SearchManager searchManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pptv_search);
		initDatas();
		setTitleRootView();
		setInputView();
		setCancelView();
		setFragment();
		StaticUtils.statistics(this, "首页_搜索");
	}
	
	/**
	 * Called first in onCreate, so the screen size handed to ViewUtils is already set when the
	 * later set*View methods size views through ViewUtils.
	 */
	private void initDatas() {
		
		ViewUtils.setScreenWidth(750.0F);
		ViewUtils.setScreenHeight(1334.0F);
		
		searchManager = new SearchManager(this);
	}
	
	private void setTitleRootView() {
		
		titleRootView = (RelativeLayout) findViewById(R.id.title_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE, 103, titleRootView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleRootView);
	}
	
	private void setInputView() {
		
		inputRootView = (RelativeLayout) findViewById(R.id.input_root);
		ViewUtils.setViewSize(640, 64, inputRootView);
		ViewUtils.setViewMargin(16, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, inputRootView);
		
		searchView = (ImageView) findViewById(R.id.search);
		ViewUtils.setViewSizeWidthEqual(40, searchView);
		ViewUtils.setViewMargin(12, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, searchView);
		
		inputView = (EditText) findViewById(R.id.input);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, inputView);
		ViewUtils.setViewMargin(12, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, inputView);
		ViewUtils.setFontSize(28.0F, inputView);
		
		// Fires on every change, including setText from setInput, so text set by code also
		// switches fragments through doInput.
		inputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String input = s.toString();
				doInput(input);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 
			}
		});
		
		inputView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
	            
				// onKey is called for both key down and key up. Both are consumed and both hide
				// the keyboard, but the search only runs on ACTION_DOWN, so one press searches
				// once.
				if (keyCode == KeyEvent.KEYCODE_ENTER){
					
					hideInputMethod();
					
					String input = getInput();
					
					if (!TextUtils.isEmpty(input) && event.getAction() == KeyEvent.ACTION_DOWN) {
						
						// saveHistory comes first because its setText triggers doInput, which
						// shows the suggestion fragment, and goSearchResult then replaces it with
						// results. In the reverse order the suggestions would be left on top.
						saveHistory(input);
						goSearchResult(input);
					}
					
					return true;
	            }
	            
	            return false;
			}
		});
	}
	
	private void hideInputMethod() {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Empty text returns to results if they were visible before typing (results shown, the user
	 * types a and then deletes it) and otherwise returns to history. Non-empty text always shows
	 * the suggestions refreshed with that text, after first noting whether results were visible.
	 */
	private void doInput(String input) {
		
		if (TextUtils.isEmpty(input)) {
			
			if (isSearchResultShown) {
				
				isSearchResultShown = false;
				hideFragment(thinkFragment);
				hideFragment(historyFragment);
				showFragment(resultFragment);
			} else {
				
				hideFragment(resultFragment);
				hideFragment(thinkFragment);
				showFragment(historyFragment);
			}
		} else {
			
			if (isFragmentShow(resultFragment)) {
				
				isSearchResultShown = true;
			}
			
			hideFragment(resultFragment);
			hideFragment(historyFragment);
			showFragment(thinkFragment);
			thinkFragment.refresh(input);
		}
	}
	
	private void setCancelView() {
		
		cancelView = (TextView) findViewById(R.id.cancel);
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, cancelView);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, 16, Integer.MIN_VALUE, Integer.MIN_VALUE, cancelView);
		ViewUtils.setFontSize(28.0F, cancelView);
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				doCancel();
			}
		});
	}
	
	/**
	 * Steps back one level. Results go to history. Suggestions go to the earlier results if the
	 * flag is set, or else to history. Only history closes the activity, and if none of the three
	 * is visible nothing happens.
	 */
	private void doCancel() {
		
		if (isFragmentShow(resultFragment)){
			
			hideFragment(resultFragment);
			showFragment(historyFragment);
		} else if (isFragmentShow(thinkFragment)) {
			
			if (isSearchResultShown) {
				
				isSearchResultShown = false;
				hideFragment(thinkFragment);
				showFragment(resultFragment);
			} else {
				
				hideFragment(thinkFragment);
				showFragment(historyFragment);
			}
		} else if (isFragmentShow(historyFragment)) {
			
			close();
		}
	}
	
	private void close() {
		
		finish();
	}
	
	/**
	 * The fragments are declared in the layout and found by id. All three are hidden and then
	 * history is shown, so the screen always starts on history.
	 */
	private void setFragment() {
		
		historyFragment = (SearchHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.history);
		thinkFragment = (SearchThinkFragment) getSupportFragmentManager().findFragmentById(R.id.think);
		resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.result);
		
		hideFragment(resultFragment);
		hideFragment(thinkFragment);
		hideFragment(historyFragment);
		
		showFragment(historyFragment);
	}
	
	private void showFragment(Fragment fragment){
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.show(fragment);
		transaction.commit();
	}
	
	private void hideFragment(Fragment fragment){
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(fragment);
		transaction.commit();
	}
	
	private boolean isFragmentShow(Fragment fragment) {
		
		return fragment.isVisible();
	}
	
	/**
	 * Ignores empty keywords. It resets the flag because results are now on screen directly, and
	 * the flag is set again only if the user starts typing over them.
	 */
	public void goSearchResult(String keyword) {
		
		if (!TextUtils.isEmpty(keyword)){
			
			isSearchResultShown = false;
			hideFragment(thinkFragment);
			hideFragment(historyFragment);
			showFragment(resultFragment);
			resultFragment.refresh(keyword);
		}
	}
	
	public void saveHistory(String keyword) {
		
		setInput(keyword);
		searchManager.saveHistory(keyword);
	}
	
	/**
	 * Puts the cursor after the last character. A null input gives position 0.
	 */
	private void setInput(String input) {
		
		inputView.setText(input);
		
		int pos = input != null ? input.length() : 0;
		inputView.setSelection(pos);
	}
	
	public String getInput() {
		
		return inputView.getText().toString();
	}
	
	public SearchManager getSearchManager() {
		
		return searchManager;
	}
	
	/**
	 * Back is routed to doCancel and consumed, so the activity only finishes while history is
	 * showing. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				doCancel();
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
