/*
 * Lets the user choose a city, either from a grid of hot cities or by typing into a search panel
 * laid over the page. The choice is written into the ApplicationUtils singleton and saved as a
 * preference, then the activity finishes with RESULT_OK. onCreate starts loading the searchable
 * city data, builds the main views and then the search panel, and fills the header from the last
 * located province and city or with a status message. When initBaiDuMap runs, a Baidu
 * LocationClient writes the located province, city and district into the same singleton and
 * refreshes the header. The back key and the cancel button close the panel, while the panel's own
 * back button finishes the activity.
 */
package com.mivaro.smarthome.ui.cityselect;

import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.HotCityAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.CitysearchAdapter;
import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.cityselect.ContactsHelper;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.DelImgView;

/**  
 * 定位城市
 */
public class CityListActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final int SERACH_CITY_REQUESTCODE = 1001;
    private GridView mHotCityGridView; //热门城市
    private HotCityAdapter mAdapter;
    private TextView mCancelTv;
    /**
     * Raw hot-city entries, kept in the same order the grid adapter shows them, so a clicked
     * position maps straight back to its entry.
     */
    private String[] mHotCitys;
    private TextView mLocationTv; //当前定位城市
    private TextView mSearchCityTv;
    private InputMethodManager mInputMethodManager;
    private CitysearchAdapter mSearchAdapter;
    private ListView mSearchCityListView;
    private EditText mSearchEditText;
    private LinearLayout mNoSearchCityLayout;
    /**
     * Assigned only when initBaiDuMap runs.
     */
    private LocationClient mLocationClient;
    /**
     * Search panel laid over the page. Its visibility decides whether back closes the panel or the
     * activity.
     */
    private View mSearchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Starts loading the city data that the search box later queries through ContactsHelper.
        ContactsHelper.getInstance().startLoadContacts();
        // init must run before the header text is set because it assigns mLocationTv. The search
        // click listener that init installs uses fields from initSearchView only when clicked, so
        // the later call is enough.
        init();
        initSearchView();

        // If no city has been located, the header shows a not-located or service-off message
        // depending on NetUtils.isOPen. A located city shows the off message when the service is
        // closed. Otherwise it shows "province-city", or the city alone when the province is
        // empty.
        if (TextUtils.isEmpty(ApplicationUtils.getInstance().mLocationCityName)) {
            if (NetUtils.isOPen(this)) {
                mLocationTv.setText("未定位到当前城市");
            } else {
                mLocationTv.setText("定位服务未开启");
            }
        } else {
            if (!NetUtils.isOPen(this)) {
                mLocationTv.setText("定位服务未开启");
            } else {
                if (TextUtils.isEmpty(ApplicationUtils.getInstance().mLocationProvinceName)) {
                    mLocationTv.setText("当前定位:" + ApplicationUtils.getInstance().mLocationCityName);
                } else {
                    mLocationTv.setText(
                            "当前定位:" + ApplicationUtils.getInstance().mLocationProvinceName + "-" + ApplicationUtils
                                    .getInstance().mLocationCityName);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Needs a Looper-bound activity context. The listener is registered before start(), so the
     * first fix is not missed.
     */
    private void initBaiDuMap() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Without address details the fix carries no city, province or district names.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix only changes the header and leaves all stored names as they were.
                if (bdLocation == null) {
                    mLocationTv.setText("未定位到当前城市");
                } else {

                    Log.d("initBaiDuMap", "initBaiDuMap-getCity:" + bdLocation.getCity());
                    Log.d("initBaiDuMap", "initBaiDuMap-getProvince:" + bdLocation.getProvince());
                    Log.d("initBaiDuMap", "initBaiDuMap-getDistrict:" + bdLocation.getDistrict());
                    // Both the selection fields and the mLocation* fields are overwritten.
                    // Hot-city and search choices later change only the selection fields, so the
                    // mLocation* fields keep the last located place for onCreate's header.
                    ApplicationUtils.getInstance().mProvinceName = bdLocation.getProvince();
                    ApplicationUtils.getInstance().mLocationProvinceName = bdLocation.getProvince();
                    ApplicationUtils.getInstance().mCityName = bdLocation.getCity();
                    ApplicationUtils.getInstance().mLocationCityName = bdLocation.getCity();
                    ApplicationUtils.getInstance().mDistrictName = bdLocation.getDistrict();
                    // An empty city shows the not-located message even when a province was
                    // returned.
                    if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mCityName)) {
                        if (TextUtils.isEmpty(ApplicationUtils.getInstance().mProvinceName)) {
                            mLocationTv.setText("当前定位:" + ApplicationUtils.getInstance().mCityName);
                        } else {
                            mLocationTv.setText(
                                    "当前定位:" + ApplicationUtils.getInstance().mProvinceName + "-"
                                            + ApplicationUtils.getInstance().mCityName);
                        }
                    } else {
                        mLocationTv.setText("未定位到当前城市");
                    }
                }
            }
        });
        mLocationClient.start();
    }

    private void init() {
        mHotCityGridView = (GridView) findViewById(R.id.hot_city_gridview);
        mHotCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); //hide the click shader when in mobile phone
        ImageButton backBtn = (ImageButton) findViewById(R.id.city_list_back_btn);
        mLocationTv = (TextView) findViewById(R.id.current_city_tv);
        mSearchCityTv = (TextView) findViewById(R.id.search_city);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the search panel and forces the soft keyboard onto the search box.
        mSearchCityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007008005");
                mSearchLayout.setVisibility(View.VISIBLE);
                mSearchEditText.requestFocus();
                mInputMethodManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        // Each entry must hold two or three dash-separated parts for the click handler below.
        mHotCitys = getResources().getStringArray(R.array.hot_city_list);
        mAdapter = new HotCityAdapter(CityListActivity.this, java.util.Arrays.asList(mHotCitys));
        mHotCityGridView.setAdapter(mAdapter);
        mHotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "P-D" gives province P, city "P" + "市" and district D. "P-C-D" gives province P,
                // city "C" + "市" and district D.
                String cityName = mHotCitys[position];
                String[] citys = cityName.split("-");
                if (citys.length == 2) {
                    ApplicationUtils.getInstance().mProvinceName = citys[0];
                    ApplicationUtils.getInstance().mCityName = citys[0] + "市";
                    ApplicationUtils.getInstance().mDistrictName = citys[1];
                } else {
                    ApplicationUtils.getInstance().mProvinceName = citys[0];
                    ApplicationUtils.getInstance().mCityName = citys[1] + "市";
                    ApplicationUtils.getInstance().mDistrictName = citys[2];
                }
                // The city is saved so the choice persists. mTemp and mPM are cleared whenever the
                // city changes, so values tied to the previous city are not kept.
                ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO,
                        ApplicationUtils.getInstance().mCityName);
                ApplicationUtils.getInstance().mTemp = "";
                ApplicationUtils.getInstance().mPM = "";

                // The hot-city path returns the city name as the "cityName" extra.
                Intent it = new Intent();
                it.putExtra("cityName", ApplicationUtils.getInstance().mCityName);
                CityListActivity.this.setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    /**
     * Wires the overlaid search panel. Every search query filters ContactsHelper.mSearchContacts,
     * a static list that is shared with the adapter built here.
     */
    private void initSearchView() {

        mSearchLayout = findViewById(R.id.search_city_layout_view);
        ImageButton seachBackButton = (ImageButton) mSearchLayout.findViewById(R.id.city_search_back_btn_search);
        mNoSearchCityLayout = (LinearLayout) mSearchLayout.findViewById(R.id.no_search_result_layout);
        mSearchCityListView = (ListView) mSearchLayout.findViewById(R.id.search_city_result);
        mCancelTv = (TextView) mSearchLayout.findViewById(R.id.search_city_cancel);
        mSearchEditText = (EditText) mSearchLayout.findViewById(R.id.search_city_et);
        DelImgView delImgView = (DelImgView) mSearchLayout.findViewById(R.id.search_city_img_delete);
        delImgView.setVisibility(View.INVISIBLE);
        delImgView.setOperEditText(mSearchEditText);

        seachBackButton.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mSearchCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mInputMethodManager != null && mSearchEditText != null) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                }
                ApplicationUtils.getInstance().mTemp = "";
                ApplicationUtils.getInstance().mPM = "";
                // A searched city has no province or district, so both names are blanked rather
                // than left from the previous choice.
                ApplicationUtils.getInstance().mProvinceName = "";
                ApplicationUtils.getInstance().mDistrictName = "";
                // The position indexes the current search results, which the adapter was last
                // refreshed with.
                ApplicationUtils.getInstance().mCityName = ((Contacts) mSearchAdapter.getItem(position)).getName();
                ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO,
                        ApplicationUtils.getInstance().mCityName);
                // Unlike the hot-city path, no Intent is returned, so a caller must read the city
                // from ApplicationUtils.
                CityListActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
        // The static list is cleared so results from an earlier visit do not show before the user
        // types.
        ContactsHelper.mSearchContacts.clear();
        mSearchAdapter = new CitysearchAdapter(ContactsHelper.mSearchContacts, this);
        mSearchCityListView.setAdapter(mSearchAdapter);
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty after trimming is passed as null to ContactsHelper.
                String parseStr = s.toString().trim();
                if (TextUtils.isEmpty(parseStr)) {
                    ContactsHelper.getInstance().parseQwertyInputSearchContacts(null);
                } else {

                    ContactsHelper.getInstance().parseQwertyInputSearchContacts(parseStr);
                }
                // With zero matches the list is hidden and the no-result layout is shown instead.
                if (ContactsHelper.mSearchContacts.size() == 0) {
                    mSearchCityListView.setVisibility(View.GONE);
                    mNoSearchCityLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoSearchCityLayout.setVisibility(View.GONE);
                    mSearchCityListView.setVisibility(View.VISIBLE);
                    // The adapter is set again before refresh, because the list view may have been
                    // hidden while empty.
                    mSearchCityListView.setAdapter(mSearchAdapter);
                    mSearchAdapter.refresh(ContactsHelper.mSearchContacts);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the search panel is visible, back only hides it, and a second back leaves the
        // activity.
        if (mSearchLayout != null && mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The panel's back button hides the keyboard and finishes the whole activity.
        case R.id.city_search_back_btn_search:
            mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            finish();
            break;
        // Cancel hides the keyboard and the panel but stays on the city page.
        case R.id.search_city_cancel:
            mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            if (mSearchLayout != null && mSearchLayout.getVisibility() == View.VISIBLE) {
                mSearchLayout.setVisibility(View.INVISIBLE);
            }
            break;

        default:
            break;
        }
    }
}
