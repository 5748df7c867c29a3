/*
 * Lets the user pick a city in one of three ways: the city found by the Baidu location client, a
 * hot-city list fetched over the network, or a fuzzy search typed into the edit box. onCreate
 * wires the views, starts location or shows the location-off dialog, hooks the search watcher and
 * fires the hot-city query. The parsed query result is posted as a QuerySuccess or QueryFail
 * message to CommonHandler, which calls back into handleMessage to show the hot-city fragment.
 * Typing swaps the hot-city and search fragments in the same container. Tapping the located city
 * returns it to the caller as the "cityName" result extra.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.cityselect.ContactsHelper;
import com.mivaro.smarthome.http.task.QueryHotCityListTask;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.view.DelImgView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @description:选择城市
 */
public class CitySelectActivity extends MyBaseActivity implements View.OnClickListener{
    private static final String TAG = "CitySelectActivity";
    private EditText mSearchEditText;
    private DelImgView imgDel;
    private LinearLayout locationedLLayout;
    private ImageView iconLocation;
    private TextView currentCityText;
    private LinearLayout currentCityLayout;
    private HotCityFragment mHotCityFragment;
    private SearchCityFragment mSearchCityFragment;
    private boolean isLocationSuccess = false;//定位城市是否成功
    private LocationClient mLocationClient;
    /**
     * Message codes that handleMessage switches on; sendRespSuccessHandler and sendRespFailHandler
     * post them.
     */
    public static final int QuerySuccess = 10;
    public static final int QueryFail = 11;
    private CommonHandler commonHandler;
    /**
     * List handed to the hot-city fragment. It starts empty, so a failed query still shows an
     * empty hot-city fragment, and only a QuerySuccess message replaces it.
     */
    private List<String> mHotCitys = new ArrayList<>() ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.sntvmodule_activity_city_select);
        // initView must run before location setup and the dialog, because both write to
        // currentCityText and iconLocation.
        initTitle();
        initView();
        // Created here on the main thread, so the handler binds to the main looper; it must exist
        // before queryHotCityList posts results.
        commonHandler = new CommonHandler(CitySelectActivity.this) ;
        // When NetUtils.isOPen reports false the location client is never created, so
        // mLocationClient stays null and onDestroy skips it.
        if(!NetUtils.isOPen(CitySelectActivity.this)){
            showPermissionDialog();
        }else{
            initBaiDuMap();
        }
        initSearchEditData();
        // The dialog is hidden in the query's result callback, whatever the outcome.
        displayProgressDialog("加载中...");
        queryHotCityList();
    }

    private void initTitle(){
        setSubPageTitle("城市选择");
        displayBackBtn();
    }

    private void initView(){
        mSearchEditText = (EditText)findViewById(R.id.search_city_et);
        imgDel = (DelImgView) findViewById(R.id.search_city_img_delete);
        imgDel.setVisibility(View.INVISIBLE);
        imgDel.setOperEditText(mSearchEditText);
        locationedLLayout = (LinearLayout)findViewById(R.id.locationed_llayout);
        iconLocation = (ImageView)findViewById(R.id.img_location);
        currentCityText = (TextView)findViewById(R.id.current_city_tv);
        currentCityLayout = (LinearLayout)findViewById(R.id.current_city_ll);
        // Only the located-city row gets this activity as click listener, which is why onClick
        // checks just current_city_ll.
        currentCityLayout.setOnClickListener(this);
    }

    private void queryHotCityList() {
        QueryHotCityListTask task = new QueryHotCityListTask();
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                hideProgressDialog();
                if (result != null && result.isSuccess()) {
                    String errorResponse = (String) result.getData();
                    parseHotCityListResp(errorResponse);
                } else {
                    sendRespFailHandler();
                }
            }
        });
        task.execute();
    }
    /**
     * Each rejection posts QueryFail: unparsable JSON, a code other than "0", a missing data key,
     * a Gson error, or a null or empty value list. Only a non-empty list posts QuerySuccess. A
     * null map from JsonUtil posts nothing.
     */
    private void parseHotCityListResp(String responseString) {
        Map<String, DefaultJSONParser.JSONDataHolder> jsonDataHolderMap = null;
        try {
            jsonDataHolderMap = JsonUtil.buildJSONMap(responseString);
        } catch (JSONException e) {
            LogX.d(TAG, "----111111----获取热点城市失败="+e.toString());
            sendRespFailHandler();
            return;
        }
        if (jsonDataHolderMap != null) {
            try {
                // Defaults to empty so a missing code field falls into the failure branch instead
                // of throwing on equals.
                String code = "";
                DefaultJSONParser.JSONDataHolder statusHolder = jsonDataHolderMap.get("code");
                if (statusHolder != null) {
                    code = statusHolder.getString();
                }
                if(code.equals("0")){
                    if(jsonDataHolderMap.containsKey("data")){
                        Gson gson = new Gson() ;
                        try {
                            // The whole response is parsed again with Gson into the typed
                            // response; the map above only checks code and whether data is
                            // present.
                            QueryHotCityListResp resp = gson.fromJson(responseString, QueryHotCityListResp.class);
                            if(resp!=null&&resp.getData()!=null){
                                // This local list shadows the field; the field changes only later,
                                // in handleMessage, on the main looper.
                                List<String> mHotCitys = resp.getData().getValue();
                                if(mHotCitys!=null&&mHotCitys.size()>0){
                                    sendRespSuccessHandler(mHotCitys);
                                }else{
                                    sendRespFailHandler();
                                }
                            }else{
                                sendRespFailHandler();
                            }
                        } catch (Exception e) {
                            LogX.e(TAG, "onSuccess:e=" + e);
                            sendRespFailHandler();
                        }
                    }else{
                        sendRespFailHandler();
                    }
                }else {
                    sendRespFailHandler();
                }
            } catch (Exception e) {
                sendRespFailHandler();
                LogX.d(TAG, "----222222----获取热点城市失败="+e.toString());
            }
        }

    }
    /**
     * Requests address details so BDLocation carries a city name. Any exception while creating or
     * starting the client is only printed, and the location row keeps its text.
     */
    private void initBaiDuMap(){
        try {
            mLocationClient = new LocationClient(CitySelectActivity.this);
            LocationClientOption locationOption = new LocationClientOption();
            locationOption.setIsNeedAddress(true);
            mLocationClient.setLocOption(locationOption);
            mLocationClient.registerLocationListener(LocationListener);
            mLocationClient.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Updates the located-city row on each location callback. A null location or an empty city
     * shows the failure icon and text; otherwise the name is shown and kept as selectedCityName.
     */
    public BDAbstractLocationListener LocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                isLocationSuccess = false;
                iconLocation.setImageResource(R.drawable.icon_location_fail);
                currentCityText.setText("定位失败");
                currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                LogX.d(TAG, "initBaiDuMap-getCity:" + location.getCity());
                LogX.d(TAG, "initBaiDuMap-getProvince:" + location.getProvince());
                LogX.d(TAG, "initBaiDuMap-getDistrict:" + location.getDistrict());
                String cityCode = location.getCity();
                // Strips a trailing 市 character, so a city reported as X市 is saved and shown as X.
                if (!TextUtils.isEmpty(cityCode) && cityCode.endsWith("市")) {
                    cityCode = cityCode.substring(0, cityCode.length() - 1);
                }
                // The trimmed name is written to ApplicationUtils and preferences even when empty,
                // overwriting any earlier value.
                ApplicationUtils.getInstance().mLocationCityName = cityCode;// 当前定位的城市
                ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO, cityCode);
                if (!TextUtils.isEmpty(cityCode)) {
                    // Only this branch sets isLocationSuccess to true, and onClick checks it
                    // before returning a city.
                    isLocationSuccess = true;
                    iconLocation.setImageResource(R.drawable.icon_location_ok);
                    selectedCityName = cityCode;
                    currentCityText.setText(cityCode);
                    currentCityText.setTextColor(getResources().getColor(R.color.color_333333));
                } else {
                    isLocationSuccess = false;
                    iconLocation.setImageResource(R.drawable.icon_location_fail);
                    currentCityText.setText("定位失败");
                    currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        }
    };
    /**
     * 弹出提示框
     */
    private void showPermissionDialog(){
        // Avoids showing a dialog on an activity that is already going away.
        if (isFinishing()){
            return;
        }
        // Marks the row as failed before the dialog appears, both on startup and when the row is
        // tapped without a located city.
        currentCityText.setText("定位失败");
        currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
        final Dialog mPermissionDialog = new Dialog(this, R.style.tips_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.sntvmodule_alert_permission_dialog, null);
        ((TextView) view.findViewById(R.id.alert_title)).setText("定位服务未开启");
        ((TextView) view.findViewById(R.id.alert_bigmessage)).setText("请在系统设置中开启定位服务");
        ((Button) view.findViewById(R.id.alert_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPermissionDialog != null) {
                    mPermissionDialog.dismiss();
                }
            }
        });
        mPermissionDialog.setContentView(view);
        mPermissionDialog.show();

    }
    /**
     * Clears the shared search results in ContactsHelper, or starts loading them when none exist
     * yet. Then it installs a watcher that caps input length and switches fragments on each
     * change.
     */
    private void initSearchEditData(){
        if (ContactsHelper.mSearchContacts != null) {
            ContactsHelper.mSearchContacts.clear();
        } else {
            ContactsHelper.getInstance().startLoadContacts();
        }
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Caps input at 16 width units, counting chars below 128 as 1 and others as 2.
                // Eight two-unit characters make 16 and pass, but a ninth brings the count to 18,
                // so the text is cut to the first eight by subSequence(0, i). setText fires this
                // watcher again, but the shorter text stays within the cap, so the loop ends
                // without another cut.
                int len = s.length();
                int enCount = 0;
                for (int i = 0; i < len; i++) {
                    if (s.charAt(i) < 128) {
                        enCount++;
                    } else {
                        enCount += 2;
                    }

                    if (enCount > 16) {
                        CharSequence subSequ = s.subSequence(0, i);
                        mSearchEditText.setText(subSequ);
                        int editLen = mSearchEditText.getText().length();
                        // Puts the cursor at the end of the shortened text.
                        mSearchEditText.setSelection(editLen);
                        break;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that whitespace-only input counts as empty and brings back the
                // hot-city list.
                String curCharacter=s.toString().trim();
                LogX.d(TAG, "-------afterTextChanged-----curCharacter = " + curCharacter);
                if ((TextUtils.isEmpty(curCharacter))) {
                    // Passing null clears the search in ContactsHelper before the hot-city view
                    // returns.
                    ContactsHelper.getInstance().parseQwertyInputSearchContacts(null);
                    showHotCityFragment();
                } else {
                    ContactsHelper.getInstance().parseQwertyInputSearchContacts(curCharacter);
                    // Results are read from the static ContactsHelper.mSearchContacts right after
                    // parsing; if it is null, no fragment change happens.
                    List<Contacts> mContactsList = ContactsHelper.mSearchContacts;
                    if (mContactsList != null) {
                        if (mContactsList.size() > 0) {
                            LogX.d(TAG, "-------afterTextChanged-----ContactsHelper.mSearchContacts.size() = " + ContactsHelper.mSearchContacts.size());
                            showSearchCityFragment(true);
                        } else {
                            showSearchCityFragment(false);
                        }
                    }
                }
            }
        });
    }
    /**
     * Detaches a visible search fragment, then either creates and adds the hot fragment on first
     * use or reattaches it and pushes the current mHotCitys. commitAllowingStateLoss lets this run
     * from a handler message even after the activity state is saved.
     */
    private void showHotCityFragment(){
        imgDel.setVisibility(View.INVISIBLE);
        locationedLLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = this.getSupportFragmentManager();;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(mSearchCityFragment!=null&&mSearchCityFragment.isVisible()) {
            fragmentTransaction.detach(mSearchCityFragment);
        }
        if(mHotCityFragment == null) {
            mHotCityFragment = HotCityFragment.newInstance(mHotCitys);
            fragmentTransaction.add(R.id.data_zone_fLayout, mHotCityFragment);
        }else {
            fragmentTransaction.attach(mHotCityFragment);
            mHotCityFragment.setHotCitys(mHotCitys);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Mirrors showHotCityFragment for search results: it hides the located-city row and detaches a
     * visible hot fragment. Then it adds a new search fragment or reattaches the existing one and
     * refreshes it with isHaveData.
     */
    private void showSearchCityFragment(boolean isHaveData){
        locationedLLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = this.getSupportFragmentManager();;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(mHotCityFragment!=null&&mHotCityFragment.isVisible()) {
            fragmentTransaction.detach(mHotCityFragment);
        }
        if(mSearchCityFragment == null){
            mSearchCityFragment = SearchCityFragment.newInstance(isHaveData);
            fragmentTransaction.add(R.id.data_zone_fLayout, mSearchCityFragment);
        }else{
            fragmentTransaction.attach(mSearchCityFragment);
            mSearchCityFragment.refreshView(isHaveData);
        }
        fragmentTransaction.commit();
    }
    /**
     * @description: 页面的返回按钮
     */
    public void displayBackBtn() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------displayBackBtn Click----------");
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and stopping the client keeps location callbacks from touching views after
        // destroy. Clearing and nulling the handler turns later sendResp calls into no-ops.
        if (LocationListener!=null&&mLocationClient!=null){
            mLocationClient.unRegisterLocationListener(LocationListener);
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if(commonHandler!=null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.current_city_ll) {
            // Without a located city the tap shows the location dialog again; otherwise the
            // located name goes back with RESULT_OK and the activity finishes.
            if (!isLocationSuccess){
                showPermissionDialog();
            }else{
                Intent intent = new Intent();
                intent.putExtra("cityName",selectedCityName);
                this.setResult(RESULT_OK,intent);
                finish();
            }
        }

    }
    /**
     * Name returned on tap; stays empty until a location callback supplies a non-empty city.
     */
    public String selectedCityName = "";
    /**
     * 发送失败消息
     */
    private void sendRespFailHandler() {
        // Null after onDestroy, so a late network result is dropped.
        if (commonHandler != null) {
            commonHandler.obtainMessage(QueryFail).sendToTarget();
        }
    }
    /**
     * 发送成功消息
     */
    private void sendRespSuccessHandler(List<String> list) {
        if (commonHandler != null) {
            commonHandler.obtainMessage(QuerySuccess, list).sendToTarget();
        }
    }
    /**
     * 热门城市查询结果处理
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<CitySelectActivity> mActivity;

        public CommonHandler(CitySelectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                if ((mActivity != null) && (mActivity.get() != null)) {
                    mActivity.get().handleMessage(msg);
                }
            }
        }
    }

    /**
     * Both outcomes end in showHotCityFragment. Success first replaces mHotCitys with the posted
     * list; failure shows the list already held, which is empty unless an earlier query succeeded.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case QuerySuccess:
                mHotCitys = (List<String>)msg.obj;
                showHotCityFragment();
                break;
            case QueryFail:
                showHotCityFragment();
                break;
            default:
                break;
        }
    }
}
