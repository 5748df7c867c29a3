/*
 * Shows city search results held in the static ContactsHelper.mSearchContacts list, or a no-result
 * panel when no search has been run. refreshView switches between the two and can be called before
 * the views exist; it stores the flag, and onActivityCreated applies it once initView has found
 * the views. Tapping a result stores that city as the app's current location, saves it to
 * preferences and finishes the hosting CitySelectActivity. Views and the adapter are built in
 * initView, which needs mActivity and mRootView from onCreateView.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.homemanagermodule.R;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.cityselect.ContactsHelper;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

public class SearchCityFragment extends Fragment {
    private static final String TAG = "SearchCityFragment";

    private CitySelectActivity mActivity;
    /**
     * The no-result panel and empty view are shown together and hidden together by refreshView.
     */
    private LinearLayout LLayoutSearchNone;
    private View EmptyView;

    private ListView mSearchCityListView;
    private CitysearchAdapter mSearchAdapter;

    private View mRootView;
    /**
     * Set from the IS_SEARCHED argument and updated by each refreshView call; onActivityCreated
     * replays it.
     */
    private boolean isSearched;

    public SearchCityFragment() {
    }

    private void initView() {
        LLayoutSearchNone = (LinearLayout) mRootView.findViewById(R.id.llayout_search_none);
        EmptyView = mRootView.findViewById(R.id.empty_view);
        mSearchCityListView = (ListView) mRootView.findViewById(R.id.search_city_result);
        // The adapter starts on the shared static result list; refreshView hands it the same list
        // again after a new search.
        mSearchAdapter = new CitysearchAdapter(ContactsHelper.mSearchContacts, mActivity);
        mSearchCityListView.setAdapter(mSearchAdapter);

        mSearchCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are Contacts objects; only their name is used as the city.
                String selectCity = ((Contacts) mSearchAdapter.getItem(position)).getName();
                // Strips a trailing 市, so "厦门市" becomes "厦门"; a name that is only "市" becomes
                // empty and skips the block below.
                if (selectCity.endsWith("市")) {
                    selectCity = selectCity.substring(0, selectCity.length() - 1);
                }

                if (!TextUtils.isEmpty(selectCity)) {
                    ApplicationUtils.getInstance().mCityName = selectCity;
                    ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO, ApplicationUtils.getInstance().mCityName);
                    // Search results carry only a city name, so province and district from an
                    // earlier hot-city choice are cleared.
                    ApplicationUtils.getInstance().mProvinceName = "";
                    ApplicationUtils.getInstance().mDistrictName = "";
                    // Temperature and PM readings belonged to the old city and are blanked.
                    ApplicationUtils.getInstance().mTemp = "";
                    ApplicationUtils.getInstance().mPM = "";
                    // RESULT_OK is set only when a non-empty city was stored; the activity
                    // finishes either way.
                    mActivity.setResult(mActivity.RESULT_OK);
                }
                mActivity.finish();
            }
        });
    }

    /**
     * The flag travels in the arguments so it can be read back in onCreate.
     */
    public static SearchCityFragment newInstance(boolean isSearched) {
        Bundle args = new Bundle();
        args.putBoolean("IS_SEARCHED", isSearched);
        SearchCityFragment fragment = new SearchCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogX.d(TAG, "----SearchCityFragment----onActivityCreated");
        initView();
        // Applies the flag stored by onCreate or by an earlier refreshView call, which may have
        // run while the views were still null.
        refreshView(isSearched);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogX.d(TAG, "----SearchCityFragment----onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "----SearchCityFragment----onCreate");
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                isSearched = arguments.getBoolean("IS_SEARCHED", false);
            } catch (Exception e) {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogX.d(TAG, "----SearchCityFragment----onCreateView");
        // The host must be a CitySelectActivity, or this cast throws.
        mActivity = (CitySelectActivity) getActivity();
        mRootView = inflater.inflate(R.layout.fragment_search_city, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "----SearchCityFragment----onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogX.d(TAG, "----SearchCityFragment----onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogX.d(TAG, "----SearchCityFragment----onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.d(TAG, "----SearchCityFragment----onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.d(TAG, "----SearchCityFragment----onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogX.d(TAG, "----SearchCityFragment----onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogX.d(TAG, "----SearchCityFragment----onStop");
    }

    /**
     * Each view is null-checked because this may run before initView; the flag is still stored so
     * onActivityCreated can apply it later.
     */
    public void refreshView(boolean isSearched) {
        this.isSearched = isSearched;
        if (isSearched) {
            if (LLayoutSearchNone != null) {
                LLayoutSearchNone.setVisibility(View.GONE);
            }
            if (EmptyView != null) {
                EmptyView.setVisibility(View.GONE);
            }
            if (mSearchCityListView != null) {
                mSearchCityListView.setVisibility(View.VISIBLE);
            }
            // With results present, the panel is hidden and the adapter reloads the current shared
            // result list.
            if (mSearchAdapter != null) {
                mSearchAdapter.refresh(ContactsHelper.mSearchContacts);
            }
        } else {
            // Without a search the list is only hidden; the adapter keeps whatever results it last
            // held.
            if (LLayoutSearchNone != null) {
                LLayoutSearchNone.setVisibility(View.VISIBLE);
            }
            if (EmptyView != null) {
                EmptyView.setVisibility(View.VISIBLE);
            }
            if (mSearchCityListView != null) {
                mSearchCityListView.setVisibility(View.GONE);
            }
        }
    }
}
