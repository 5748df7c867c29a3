/*
 * Lets the user pick a city, either by tapping the location-detected city or by typing into a
 * search box, with a hot-city list as the default view. onCreate builds the views and starts Baidu
 * location only if the location service is on. Otherwise it shows a dialog. It then wires the
 * search box to the shared ContactsHelper data and requests the hot-city list over the network.
 * The network result is parsed off the UI path and posted to CommonHandler as QuerySuccess or
 * QueryFail, and handleMessage shows the hot-city fragment in both cases. The location listener
 * writes province, city and district into the ApplicationUtils singleton. onDestroy stops location
 * and drops the handler so late results are ignored.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import android.app.Activity;
import android.app.Dialog;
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
import com.mivaro.homemanagermodule.R;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.cityselect.Contacts;
import com.mivaro.smarthome.cityselect.ContactsHelper;
import com.mivaro.smarthome.http.task.QueryHotCityListTask;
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

public class CitySelectActivity extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "CitySelectActivity";
    private EditText mSearchEditText;
    private LinearLayout locationedLLayout;
    private ImageView iconLocation;
    private TextView currentCityText;
    private LinearLayout currentCityLayout;
    private DelImgView imgDel;
    private HotCityFragment mHotCityFragment;
    /**
     * Set only by the location listener. onClick uses it to decide between returning RESULT_OK and
     * showing the permission dialog.
     */
    private boolean isLocationSuccess = false;
    /**
     * Starts as an empty list, so a failed first query still builds the hot-city fragment, just
     * with no entries. Only a successful query replaces it.
     */
    private List<String> mHotCitys = new ArrayList<>();
    private SearchCityFragment mSearchCityFragment;
    private LocationClient mLocationClient;
    private CommonHandler commonHandler;
    /**
     * QuerySuccess and QueryFail are the two msg.what values that handleMessage switches on. The
     * success message carries the city list in msg.obj.
     */
    public static final int QuerySuccess = 0x0a;
    public static final int QueryFail = 0x0b;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBar(R.color.white);
        this.setContentView(R.layout.activity_city_select);
        initTitle();
        initView();
        // The handler must exist before queryHotCityList runs, because both send methods silently
        // drop their message while commonHandler is null.
        commonHandler = new CommonHandler(this);
        //判断定位功能是否打开
        boolean isLocation = NetUtils.isOPen(this);
        // When location is off, no LocationClient is created. mLocationClient then stays null,
        // isLocationSuccess stays false, and onDestroy skips the location cleanup.
        if (!isLocation) {
            showPermissionDialog();
        } else {
            initBaiDuMap();
        }
        initSearchEditData();
        // The progress dialog is hidden in the query's onResult, whether the request succeeded or
        // failed.
        displayProgressDialog("加载中...");
        queryHotCityList();
    }

    private void initSearchEditData() {
        //初始化显示数据集
        List<Contacts> contactsList = ContactsHelper.mSearchContacts;
        // If the helper's shared search list already exists, it is emptied so results from an
        // earlier search do not show. Otherwise the helper is asked to start loading.
        if (contactsList != null) {
            //清除
            contactsList.clear();
        } else {
            ContactsHelper.getInstance().startLoadContacts();
        }
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入框字符数长度最多16个英文字母或者8个中文字符
                int charMaxNum = 16;
                int MaxNum = 0;
                int cursorIndexLength = s.length();
                int count_ = 0;
                while (count_ < cursorIndexLength) {
                    // 取出每一个字符
                    char temp = s.charAt(count_);
                    // 小于128的就是ascii码表中的, 也就是英文
                    if (temp < 128) {
                        // 当遇到英文, 变量数自1
                        MaxNum = MaxNum + 1;
                    } else { // 其他地区编码的, 认为是中文, 按一个编码算汉字占2个长度
                        MaxNum = MaxNum + 2;
                    }
                    // 当累加的数大于16说明满了
                    if (MaxNum > charMaxNum) {
                        // 超过标定值就进行截取
                        CharSequence limitInputContentStr = s.subSequence(0, count_);
                        //用截取后的内容替换原来的 edittext
                        mSearchEditText.setText(limitInputContentStr);
                        int Selection = mSearchEditText.getText().length();
                        //光标移到末尾
                        mSearchEditText.setSelection(Selection);
                        break;
                    }
                    // 下一个
                    count_++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces counts as empty and brings back the
                // hot-city view.
                String curCharacter = s.toString().trim();
                LogX.d(TAG, "-------afterTextChanged-----curCharacter = " + curCharacter);
                if (TextUtils.isEmpty(curCharacter)) {
                    //显示热点城市
                    ContactsHelper.getInstance().parseQwertyInputSearchContacts(null);
                    showHotCityFragment();
                } else {
                    ContactsHelper.getInstance().parseQwertyInputSearchContacts(curCharacter);
                    List<Contacts> contactsLists = ContactsHelper.mSearchContacts;
                    // Matches are read from the helper's static list after parsing. If that list
                    // is null, neither fragment is switched and the current view stays as it is.
                    if (contactsLists != null) {
                        if (contactsLists.size() > 0) {
                            LogX.d(TAG, "-------afterTextChanged-----ContactsHelper.mSearchContacts.size() = " + ContactsHelper.mSearchContacts.size());
                            // The flag tells the search fragment whether there were any matches.
                            // It is passed both on first creation and on later refreshes.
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
     * 初始化title
     */
    private void initTitle() {
        setSubPageTitle("城市选择");
        displayBackBtn();
    }

    private void initView() {
        mSearchEditText = findViewById(R.id.search_city_et);
        imgDel = findViewById(R.id.search_city_img_delete);
        imgDel.setVisibility(View.INVISIBLE);
        imgDel.setOperEditText(mSearchEditText);
        locationedLLayout = findViewById(R.id.locationed_llayout);
        iconLocation = findViewById(R.id.img_location);
        currentCityText = findViewById(R.id.current_city_tv);
        currentCityLayout = findViewById(R.id.current_city_ll);
        currentCityLayout.setOnClickListener(this);
    }

    /**
     * The privacy agreement is set before the client is built, and setIsNeedAddress asks for
     * address fields so the city and province are filled in. Any exception is printed and
     * swallowed. mLocationClient may then be null or not started, and the current-city row keeps
     * its initial text.
     */
    private void initBaiDuMap() {
        try {
            //设置同意隐私协议
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            //设置定位监听-用于获取定位信息
            mLocationClient.registerLocationListener(LocationListener);
            //开始定位
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registered in initBaiDuMap and unregistered in onDestroy. Every callback updates both the
     * icon and the current-city row.
     */
    public BDAbstractLocationListener LocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                isLocationSuccess = false;
                iconLocation.setImageResource(R.drawable.icon_location_fail);
                currentCityText.setText("定位失败");
                currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                LogX.d(TAG, "initBaiDuMap-getCity:" + location.getCity());
                LogX.d(TAG, "initBaiDuMap-getProvince:" + location.getProvince());
                LogX.d(TAG, "initBaiDuMap-getDistrict:" + location.getDistrict());
                // Province and city are each written to two ApplicationUtils fields with the same
                // value. This happens before the empty-city check, so a location without a city
                // still overwrites them.
                ApplicationUtils.getInstance().mProvinceName = location.getProvince();
                //定位的省份名称
                ApplicationUtils.getInstance().mLocationProvinceName = location.getProvince();
                String city = location.getCity();
                // A trailing 市 is stripped, so "杭州市" is stored and shown as "杭州". A null or empty
                // city is left as it is.
                if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
                    city = city.substring(0, (city.length() - 1));
                }
                ApplicationUtils.getInstance().mCityName = city;
                //定位的市名称
                ApplicationUtils.getInstance().mLocationCityName = city;
                ApplicationUtils.getInstance().mDistrictName = location.getDistrict();
                // Success depends only on the stripped city being non-empty. A location object
                // with no city takes the same failure display as a null location.
                if (!TextUtils.isEmpty(ApplicationUtils.getInstance().mLocationCityName)) {
                    isLocationSuccess = true;
                    iconLocation.setImageResource(R.drawable.icon_location_ok);
                    // Whether or not a province is known, the row shows only the city name in dark
                    // text.
                    if (TextUtils.isEmpty(ApplicationUtils.getInstance().mProvinceName)) {
                        currentCityText.setText(ApplicationUtils.getInstance().mLocationCityName);
                        currentCityText.setTextColor(getResources().getColor(R.color.color_333333));
                    } else {
                        currentCityText.setText(ApplicationUtils.getInstance().mLocationCityName);
                        currentCityText.setTextColor(getResources().getColor(R.color.color_333333));
                    }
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
     * 查询热门城市列表
     */
    private void queryHotCityList() {
        QueryHotCityListTask queryHotCityListTask = new QueryHotCityListTask();
        //设置请求方式
        queryHotCityListTask.setHeadersTypeAndParamBody(2, "");
        queryHotCityListTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                hideProgressDialog();
                if (result != null && result.isSuccess()) {
                    String data = (String) result.getData();
                    parseHotCityListResp(data);
                } else {
                    sendRespFailHandler();
                }
            }
        });
        queryHotCityListTask.execute();
    }

    /**
     * Parses the response twice. JsonUtil's map checks that "code" equals "0" and that a "data"
     * key exists, then Gson maps the whole string to QueryHotCityListResp to get the list. Every
     * failure path posts QueryFail, and a non-empty list posts QuerySuccess. If buildJSONMap
     * returns null, no message is posted at all.
     */
    private void parseHotCityListResp(String tag) {
        Map<String, DefaultJSONParser.JSONDataHolder> tMap = null;
        try {
            tMap = JsonUtil.buildJSONMap(tag);
        } catch (JSONException tE) {
            LogX.d(TAG, "----111111----获取热点城市失败=" + tE.toString());
            sendRespFailHandler();
            return;
        }
        if (tMap != null) {
            try {
                // The code defaults to "", so a missing "code" key fails like any value other than
                // "0". For example, {"code":"1"} posts QueryFail.
                String tJs = "";
                if (tMap.containsKey("code")) {
                    tJs = tMap.get("code").getString();
                }
                if (!tJs.equals("0")) {
                    sendRespFailHandler();
                    return;
                }
                if (tMap.containsKey("data")) {
                    Gson gson = new Gson();
                    try {
                        QueryHotCityListResp queryHotCityListResp = gson.fromJson(tag, QueryHotCityListResp.class);
                        if (queryHotCityListResp != null) {
                            if (queryHotCityListResp.getData() != null) {
                                List<String> hotCityList = queryHotCityListResp.getData().getValue();
                                // An empty or missing list is treated as a failure. handleMessage
                                // then shows whatever mHotCitys already holds.
                                if (hotCityList != null && hotCityList.size() > 0) {
                                    sendRespSuccessHandler(hotCityList);
                                } else {
                                    sendRespFailHandler();
                                }
                            } else {
                                sendRespFailHandler();
                            }
                        } else {
                            sendRespFailHandler();
                        }
                    } catch (Exception e) {
                        LogX.e(TAG,"onSuccess:e="+e);
                        sendRespFailHandler();
                    }
                } else {
                    sendRespFailHandler();
                }
            } catch (Exception tE) {
                sendRespFailHandler();
                LogX.d(TAG, "----222222----获取热点城市失败=" + tE.toString());
            }
        }
    }

    /**
     * UI updates go through the handler rather than being done here. After onDestroy sets
     * commonHandler to null, late results are dropped.
     */
    private void sendRespFailHandler() {
        if (commonHandler != null) {
            commonHandler.obtainMessage(QueryFail).sendToTarget();
        }
    }

    private void sendRespSuccessHandler(List<String> hotCityList) {
        if (commonHandler != null) {
            // The list travels in msg.obj, and handleMessage casts it back to List<String>
            // unchecked.
            commonHandler.obtainMessage(QuerySuccess, hotCityList).sendToTarget();
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * destroyed activity reachable. Messages that arrive after the activity has been collected are
     * ignored.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<CitySelectActivity> mActivity;

        public CommonHandler(CitySelectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                if (mActivity.get() != null) {
                    mActivity.get().handleMessage(msg);
                }
            }
        }

    }

    /**
     * Both outcomes end in showHotCityFragment. This swaps out the search fragment even if the
     * user is typing when the result arrives.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case QuerySuccess:
                    mHotCitys = ((List<String>) msg.obj);
                    showHotCityFragment();
                break;
            case QueryFail:
                showHotCityFragment();
                break;
        }
    }

    private void showPermissionDialog() {
        // No dialog is built once the activity is finishing. Otherwise the row is set to the
        // failure text, and the dialog's only button just dismisses it.
        if (isFinishing()) {
            return;
        }
        currentCityText.setText("定位失败");
        currentCityText.setTextColor(getResources().getColor(R.color.color_999999));
        final Dialog dialog = new Dialog(this, R.style.tips_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_permission_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.alert_title);
        title.setText("定位服务未开启");
        TextView message = (TextView) view.findViewById(R.id.alert_bigmessage);
        message.setText("请在系统设置中开启定位服务");
        Button sure = (Button) view.findViewById(R.id.alert_btn);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    public void displayBackBtn() {
        final ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------displayBackBtn Click----------");
                CitySelectActivity.this.finish();
            }
        });
    }

    /**
     * Hides the location row. It detaches the hot-city fragment only if that fragment is visible.
     * The search fragment is created on the first call and reattached and refreshed on later
     * calls, all in the shared data_zone_fLayout container. This path runs from typing, so it uses
     * plain commit.
     */
    private void showSearchCityFragment(boolean hasSearchData) {
        locationedLLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mHotCityFragment != null) {
            if (mHotCityFragment.isVisible()) {
                transaction.detach(mHotCityFragment);
            }
        }
        if (mSearchCityFragment == null) {
            mSearchCityFragment = SearchCityFragment.newInstance(hasSearchData);
            transaction.add(R.id.data_zone_fLayout, mSearchCityFragment);
        } else {
            transaction.attach(mSearchCityFragment);
            mSearchCityFragment.refreshView(hasSearchData);
        }
        transaction.commit();
    }

    /***
     * 显示热点城市
     */
    private void showHotCityFragment() {
        // The delete icon and the location row are reset every time the hot list is shown,
        // including after a network result.
        imgDel.setVisibility(View.INVISIBLE);
        locationedLLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mSearchCityFragment != null) {
            if (mSearchCityFragment.isVisible()) {
                transaction.detach(mSearchCityFragment);
            }
        }
        if (mHotCityFragment == null) {
            // The first call creates the fragment with the current list. Later calls push the list
            // in through setHotCitys.
            mHotCityFragment = HotCityFragment.newInstance(mHotCitys);
            transaction.add(R.id.data_zone_fLayout, mHotCityFragment);
        } else {
            transaction.attach(mHotCityFragment);
            mHotCityFragment.setHotCitys(mHotCitys);
        }
        // Allows state loss because this can be triggered by an asynchronous network result after
        // the activity's state is saved, where plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the current-city row has this listener. RESULT_OK carries no Intent extras, and the
        // located city is left in the ApplicationUtils fields written by the location listener.
        if (v.getId() == R.id.current_city_ll) {
            if (!isLocationSuccess) {
                showPermissionDialog();
            } else {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before the client is stopped. Pending handler messages are
        // removed and the handler is nulled, so a query that finishes later posts nothing.
        super.onDestroy();
        if (LocationListener != null && mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(LocationListener);
        }
        //结束定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }
}
