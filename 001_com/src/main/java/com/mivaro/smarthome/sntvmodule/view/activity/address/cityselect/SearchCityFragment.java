/*
 * Lists the city search results kept in the shared static ContactsHelper.mSearchContacts and
 * returns the tapped city to the hosting CitySelectActivity as the "cityName" result, then
 * finishes it. A trailing 市 is dropped from the name first. A boolean passed to newInstance
 * travels through the arguments into isSearched in onCreate. onCreateView inflates the layout and
 * captures the activity, and onActivityCreated wires the views and adapter, then applies that flag
 * through refreshView. Later calls to refreshView switch between the result list and the no-result
 * views.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.cityselect.ContactsHelper;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.LogX;

public class SearchCityFragment extends Fragment {

    private static final String TAG = "SearchCityFragment";

    private View mRootView;

    private LinearLayout LLayoutSearchNone;
    private View EmptyView;

    private ListView mSearchCityListView;
    private CitysearchAdapter mSearchAdapter;
    private CitySelectActivity mActivity;
    /**
     * Starts from the argument and is overwritten by every refreshView call.
     */
    private boolean isSearched;

    /**
     * 初始化View
     */
    private void initView() {

        // Runs from onActivityCreated, after onCreateView has set mRootView and mActivity.
        LLayoutSearchNone = (LinearLayout) mRootView.findViewById(R.id.llayout_search_none);
        EmptyView = (View) mRootView.findViewById(R.id.empty_view);
        mSearchCityListView = (ListView) mRootView.findViewById(R.id.search_city_result);

        // The adapter starts with whatever the static search list holds at this moment;
        // refreshView hands it the list again later.
        mSearchAdapter = new CitysearchAdapter(ContactsHelper.mSearchContacts, mActivity);
        mSearchCityListView.setAdapter(mSearchAdapter);

        mSearchCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter, so it is whatever the adapter currently
                // holds at that position.
                Contacts contact = (Contacts) mSearchAdapter.getItem(position);
                String selectedCityName = contact.getName();
                String cityName;
                // For example, "广州市" becomes "广州"; names without that ending pass through
                // unchanged.
                if (selectedCityName.endsWith("市")) {
                    cityName = selectedCityName.substring(0, selectedCityName.length() - 1);//去掉“市”结尾，只显示城市名称
                } else {
                    cityName = selectedCityName;
                }
                Intent intent = new Intent();
                intent.putExtra("cityName", cityName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                // Here a result is set on every tap before finishing.
                mActivity.finish();
            }
        });
    }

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

        // Uses the field read in onCreate, so the first state shown follows the newInstance
        // argument.
        refreshView(isSearched);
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

        Bundle args = getArguments();
        if (args != null) {
            try {
                // Falls back to false when the key is absent, which leads to the no-result views.
                isSearched = args.getBoolean("IS_SEARCHED", false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogX.d(TAG, "----SearchCityFragment----onCreateView");

        mActivity = (CitySelectActivity) getActivity();

        mRootView = inflater.inflate(R.layout.sntvmodule_fragment_search_city, container, false);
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
     * Needs initView to have run, since it touches all three views and the adapter. With true it
     * shows the list and reloads it from the static search list. With false it hides the list and
     * leaves the adapter's data as it is.
     */
    public void refreshView(boolean isSearched) {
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
