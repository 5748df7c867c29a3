/*
 * Shows a grid of hot city names and returns the tapped one to the hosting CitySelectActivity as
 * the "cityName" result extra, then finishes that activity. The list travels from newInstance
 * through the arguments bundle into mHotCitys in onCreate. onCreateView inflates the layout and
 * captures the activity, and onActivityCreated builds the grid and adapter before passing the list
 * to setHotCitys. setHotCitys falls back to the hot_city_list string array when the list is null
 * or empty. The adapter and the click handler share mHotCitys, and the handler looks up the tapped
 * entry by grid position.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class HotCityFragment extends Fragment {

    private static final String TAG = "HotCityFragment";

    private View mRootView;

    private GridView mHotCityGridView;
    private HotCityAdapter mAdapter;
    private CitySelectActivity mActivity;
    /**
     * Replaced by the arguments list in onCreate and again by setHotCitys; the same list is given
     * to the adapter, so a grid position indexes it directly.
     */
    private List<String> mHotCitys = new ArrayList<>();

    /**
     * 初始化View
     */
    private void initView() {

        // Relies on mRootView and mActivity from onCreateView, so this runs only from
        // onActivityCreated.
        mHotCityGridView = (GridView) mRootView.findViewById(R.id.hot_city_gridview);
        mHotCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mAdapter = new HotCityAdapter(mActivity);
        mHotCityGridView.setAdapter(mAdapter);

        mHotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityStr = "";
                String selectedCityName = mHotCitys.get(position);
                if (!TextUtils.isEmpty(selectedCityName)) {
                    if (selectedCityName.contains("-")) {
                        String[] names = selectedCityName.split("-");
                        // An entry with one dash yields its first part and one with more dashes
                        // yields its second: "A-B" gives "A", while "A-B-C" gives "B".
                        if (names.length == 2) {
                            cityStr = names[0];
                        } else {
                            cityStr = names[1];
                        }
                    } else {
                        cityStr = selectedCityName;
                    }
                }

                // When no name can be taken, no result is set, but the activity still finishes
                // below.
                if (!TextUtils.isEmpty(cityStr)) {
                    if (cityStr.endsWith("市")) {
                        cityStr = cityStr.substring(0, cityStr.length() - 1);//去掉“市”结尾，只显示城市名称
                    }
                    Intent intent = new Intent();
                    intent.putExtra("cityName", cityStr);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                }

                mActivity.finish();
            }
        });
    }

    public static HotCityFragment newInstance(List<String> data) {
        Bundle args = new Bundle();
        // The list is cast here, so callers must pass an ArrayList.
        args.putStringArrayList("HOT_CITY_LIST", (ArrayList<String>) data);
        HotCityFragment fragment = new HotCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogX.d(TAG, "----HistoryListFragment----onActivityCreated");

        initView();

        // Must follow initView, since setHotCitys writes into mAdapter.
        setHotCitys(mHotCitys);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogX.d(TAG, "----HistoryListFragment----onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "----HistoryListFragment----onCreate");

        Bundle args = getArguments();
        if (args != null) {
            try {
                // A missing key leaves null here; setHotCitys later swaps it for a new empty list.
                mHotCitys = args.getStringArrayList("HOT_CITY_LIST");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogX.d(TAG, "----HistoryListFragment----onCreateView");

        // The host must be a CitySelectActivity, because any other activity fails this cast.
        mActivity = (CitySelectActivity) getActivity();

        mRootView = inflater.inflate(R.layout.sntvmodule_fragment_hot_city, container, false);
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

    public void setHotCitys(List<String> hotCitys) {
        mHotCitys = hotCitys == null ? new ArrayList<String>() : hotCitys;
        // On an empty list the defaults are appended into that same list object, so a caller's
        // empty list gets filled as well.
        if (mHotCitys == null || mHotCitys.size() <= 0) {
            String[] hotCity = getResources().getStringArray(R.array.hot_city_list);
            for (int i = 0; i < hotCity.length; i++) {
                mHotCitys.add(hotCity[i]);
            }
        }

        mAdapter.setHotCitys(mHotCitys);
    }

}
