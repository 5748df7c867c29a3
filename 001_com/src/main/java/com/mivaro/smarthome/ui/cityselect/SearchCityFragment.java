/*
 * Shows the results of a city search as a list, or a "nothing found" panel, backed by the shared
 * static list `ContactsHelper.mSearchContacts`. The search flag arrives through fragment arguments
 * built by `newInstance` and is read in `onCreate`. It is applied to the views in
 * `onActivityCreated`, and the host can switch the state later through `refreshView`. Tapping a
 * result stores the chosen city in the `ApplicationUtils` singleton and in preferences, then
 * closes the host, which must be a `CitySelectActivity`.
 */
package com.mivaro.smarthome.ui.cityselect;

import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.CitysearchAdapter;
import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.cityselect.ContactsHelper;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

public class SearchCityFragment extends Fragment{
    private final static String TAG = "SearchCityFragment";
    private View mRootView;
    private CitysearchAdapter mSearchAdapter;
	private boolean isSearched;
    private LinearLayout LLayoutSearchNone;
    private ListView mSearchCityListView;
    private View EmptyView;
    private CitySelectActivity mActivity;
    
    /**
     * The flag goes into the arguments Bundle under "IS_SEARCHED", so it survives fragment
     * recreation. The key must match the one read in `onCreate`.
     */
    public static SearchCityFragment newInstance(boolean isSearched){
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("IS_SEARCHED", isSearched);
    	SearchCityFragment fragment = new SearchCityFragment();
    	fragment.setArguments(bundle);
    	return fragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	LogX.d(TAG, "----SearchCityFragment----onAttach");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	LogX.d(TAG, "----SearchCityFragment----onCreate");
    	// With no arguments, or no "IS_SEARCHED" key, `isSearched` keeps its default of false, so
    	// the fragment opens in the "nothing found" state.
    	Bundle bundle = getArguments();
    	if(bundle!=null){
    		try{
    			isSearched = bundle.getBoolean("IS_SEARCHED", false);
    		}catch(Exception e){
    			return;
    		}
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	LogX.d(TAG, "----SearchCityFragment----onCreateView");
    	// This cast throws `ClassCastException` if the fragment is hosted by any other activity.
    	// `mActivity` is later used both as the adapter's context and to finish the screen.
    	mActivity = (CitySelectActivity) getActivity();
        mRootView = inflater.inflate(R.layout.fragment_search_city, container, false);
        return mRootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	LogX.d(TAG, "----SearchCityFragment----onActivityCreated");
        // `initView` must run first, because `refreshView` dereferences the views and the adapter
        // that `initView` assigns.
        initView();
        refreshView(isSearched);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	LogX.d(TAG, "----SearchCityFragment----onStart");
    }
    
	@Override
	public void onResume() {
		super.onResume();
		LogX.d(TAG, "----SearchCityFragment----onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogX.d(TAG, "----SearchCityFragment----onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LogX.d(TAG, "----SearchCityFragment----onStop");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogX.d(TAG, "----SearchCityFragment----onDestroyView");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogX.d(TAG, "----SearchCityFragment----onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogX.d(TAG, "----SearchCityFragment----onDetach");
	}
	
	private void initView(){
        LLayoutSearchNone = (LinearLayout) mRootView.findViewById(R.id.llayout_search_none);
		EmptyView = (View)mRootView.findViewById(R.id.empty_view);
		mSearchCityListView = (ListView) mRootView.findViewById(R.id.search_city_result);
		// The adapter starts on the same static list that `refreshView` passes again after each
		// new search.
		mSearchAdapter = new CitysearchAdapter(ContactsHelper.mSearchContacts, mActivity);
		mSearchCityListView.setAdapter(mSearchAdapter);
		mSearchCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A trailing 市 is stripped, so a three-character name ending in 市 is stored as its
				// first two characters. A name that is only 市 becomes empty and is skipped by the
				// check below.
				String city = ((Contacts) mSearchAdapter.getItem(position)).getName();
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				} 
				// The city is saved only if it is non-empty and differs from the current one. Only
				// then are the province, district, `mTemp` and `mPM` fields cleared and
				// `RESULT_OK` set. Picking the current city leaves the result unset, but the
				// activity still finishes.
				if (!TextUtils.isEmpty(city) && !city.equals(ApplicationUtils.getInstance().mCityName)) {
					ApplicationUtils.getInstance().mCityName = city;
					ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO, ApplicationUtils.getInstance().mCityName);
					ApplicationUtils.getInstance().mProvinceName = "";
					ApplicationUtils.getInstance().mDistrictName = "";
					ApplicationUtils.getInstance().mTemp = "";
					ApplicationUtils.getInstance().mPM = "";
					mActivity.setResult(Activity.RESULT_OK);
				}
				mActivity.finish();
			}
		});
	}

    /**
     * This must only be called after `initView` has run, since the views and adapter are null
     * before then. When true, it hides both "none" views, shows the list and re-feeds the adapter.
     * When false, it does the reverse and leaves the adapter untouched.
     */
    public void refreshView(boolean isSearched){
    	this.isSearched = isSearched;
		if (isSearched) {
	        LLayoutSearchNone.setVisibility(View.GONE);
	        EmptyView.setVisibility(View.GONE);
	        mSearchCityListView.setVisibility(View.VISIBLE);
			mSearchAdapter.refresh(ContactsHelper.mSearchContacts);
		} else {
	        LLayoutSearchNone.setVisibility(View.VISIBLE);
	        EmptyView.setVisibility(View.VISIBLE);
	        mSearchCityListView.setVisibility(View.GONE);
		}		
    }
}
