/*
 * Shows a grid of popular cities and, when one is tapped, stores it as the app's current location,
 * then closes the hosting city-select activity. The list comes from the fragment arguments at
 * creation, or from the hot_city_list string resource when that list is null or empty.
 * onCreateView caches the activity and root view, and onActivityCreated then builds the grid and
 * fills it, so setHotCitys needs the adapter that initView creates. The choice is written to
 * shared fields on the ApplicationUtils singleton and saved to preferences.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.homemanagermodule.R;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class HotCityFragment extends Fragment {
    private static final String TAG = "HotCityFragment";

    private CitySelectActivity mActivity;
    private GridView mHotCityGridView;
    private HotCityAdapter mAdapter;
    private View mRootView;
    /**
     * Starts as an empty list, but onCreate may replace it with null from the arguments;
     * setHotCitys swaps a null back for a new list.
     */
    private List<String> mHotCitys = new ArrayList<>();

    public HotCityFragment() {
    }

    /**
     * 初始化View
     */
    private void initView() {
        mHotCityGridView = (GridView) mRootView.findViewById(R.id.hot_city_gridview);
        // A transparent colour (0) as selector, so a tapped cell shows no highlight.
        mHotCityGridView.setSelector(new ColorDrawable(0));

        mAdapter = new HotCityAdapter(mActivity);
        mHotCityGridView.setAdapter(mAdapter);

        mHotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mHotCitys, the same list last handed to the adapter by
                // setHotCitys.
                String cityName = mHotCitys.get(position);
                if (!TextUtils.isEmpty(cityName)) {
                    //列表格式为：福建省-厦门市-集美区
                    if (cityName.contains("-")) {
                        // For example "福建省-厦门市-集美区" splits into three parts: province 福建省, city
                        // 厦门市 and district 集美区.
                        String[] pcdityNames = cityName.split("-");
                        // With two segments the first is stored as province and also kept as the
                        // city name, and the second is stored as district.
                        if (pcdityNames.length == 2) {
                            ApplicationUtils.getInstance().mProvinceName = pcdityNames[0];
                            cityName = pcdityNames[0];
                            ApplicationUtils.getInstance().mDistrictName = pcdityNames[1];
                        } else {
                            ApplicationUtils.getInstance().mProvinceName = pcdityNames[0];
                            cityName = pcdityNames[1];
                            ApplicationUtils.getInstance().mDistrictName = pcdityNames[2];
                        }
                    } else {
                        // A name without dashes carries no province or district, so earlier values
                        // are cleared rather than left stale.
                        ApplicationUtils.getInstance().mProvinceName = "";
                        ApplicationUtils.getInstance().mDistrictName = "";
                    }
                } else {
                    cityName = "";
                }
                if (!TextUtils.isEmpty(cityName)) {
                    // Drops a trailing 市, so 厦门市 becomes 厦门; a bare "市" becomes empty, and the
                    // activity then finishes without RESULT_OK.
                    if (cityName.endsWith("市")) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                    }
                    ApplicationUtils.getInstance().mCityName = cityName;
                    ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO,ApplicationUtils.getInstance().mCityName);
                    // Temperature and PM values belong to the previous city, so they are blanked
                    // here.
                    ApplicationUtils.getInstance().mTemp = "";
                    ApplicationUtils.getInstance().mPM = "";
                    ApplicationUtils.getInstance().newPushSubOrUnSub(true);
                    // RESULT_OK is set only when a non-empty city was stored.
                    mActivity.setResult(mActivity.RESULT_OK);
                }
                // Finishes whether or not a city was chosen, so tapping an empty entry just closes
                // the picker.
                mActivity.finish();
            }
        });

    }

    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList or null; any
     * other List type throws ClassCastException.
     */
    public static HotCityFragment newInstance(List<String> hotCitys) {
        Bundle args = new Bundle();
        args.putStringArrayList("HOT_CITY_LIST", (ArrayList<String>) hotCitys);
        HotCityFragment fragment = new HotCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogX.d(TAG, "----HistoryListFragment----onActivityCreated");
        // initView must run first: setHotCitys calls mAdapter, which is null until initView
        // creates it.
        initView();
        setHotCitys(mHotCitys);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogX.d(TAG, "----HistoryListFragment----onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "----HistoryListFragment----onCreate");
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                mHotCitys = arguments.getStringArrayList("HOT_CITY_LIST");
            } catch (Exception e) {
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogX.d(TAG, "----HistoryListFragment----onCreateView");
        // The hosting activity must be a CitySelectActivity, or this cast throws.
        mActivity = (CitySelectActivity) getActivity();
        mRootView = inflater.inflate(R.layout.fragment_hot_city, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "----HistoryListFragment----onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogX.d(TAG, "----HistoryListFragment----onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogX.d(TAG, "----HistoryListFragment----onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.d(TAG, "----HistoryListFragment----onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.d(TAG, "----HistoryListFragment----onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogX.d(TAG, "----HistoryListFragment----onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogX.d(TAG, "----HistoryListFragment----onStop");
    }

    /**
     * Replaces the shown list; a null or empty list falls back to the resource array. For an empty
     * list the defaults are added into the caller's own list object.
     */
    public void setHotCitys(List<String> hotCitys) {
        mHotCitys = hotCitys;
        if (mHotCitys == null || mHotCitys.size() <= 0) {
            if (mHotCitys == null) {
                mHotCitys = new ArrayList<>();
            }
            // getResources needs the fragment to be attached, so this is only safe from
            // onActivityCreated onward.
            String[] hotCityArray = getResources().getStringArray(R.array.hot_city_list);
            for (int i = 0; i < hotCityArray.length; i++) {
                mHotCitys.add(hotCityArray[i]);
            }
        }
        mAdapter.setHotCitys(mHotCitys);
    }
}
