/*
 * Shows the screen for adding a device: on creation it builds the views, then checks connectivity
 * and requests the device category list as a single page of up to 500 entries. A loading view, a
 * no-network view and a no-data view share one root layout, and visibility toggles decide which
 * one shows. The network callback never touches views. Instead it posts either the raw JSON string
 * or null through a static Handler that holds only a weak reference to the activity. handleMessage
 * then passes the string to doDeviceCategory, which parses it on the main thread and fills the
 * category grid. onDestroy clears queued messages and nulls the handler, so results that arrive
 * later are dropped.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.task.DeviceAddCategoriesBean;
import com.mivaro.smarthome.snnetconfiglibrary.task.RespQueryCategoryList;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.http.task.QueryMcCategorysTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.mdns.MdnsDiscovery;
import com.mivaro.smarthome.view.MyEditText;
import com.mivaro.smarthome.view.MyGridView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用于添加设备
 */
@Route(path = "/ui/findDevices/DeviceAddHomePageActivity")
public class DeviceAddHomePageActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceAddHomePageActivity";


    private Gson gson = new Gson();
    private LoadView mLoadingView;
    private ImageButton mBackImageButton;

    private TextView mBtnDeviceCanAdd;
    private RelativeLayout mCommonAddDeviceRootView;
    private View mNoNetView, mNoDataView;
    private MdnsDiscovery mMdnsDiscovery;
    private View mScanView;
    private MyGridView mDeviceCategoryView;
    private DeviceCategoryGridAdapter mDeviceCategoryAdapter;

    private static final int START_PAGE_INDEX = 1;//第一页
    private static final int TOTAL_NUM_PER_PAGE = 500;//每一页的总条数
    private View mBTView;
    /**
     * Created in onCreate before the first request and set to null in onDestroy. Every branch of
     * the network callback checks it for null, so a result that arrives after destruction is never
     * posted.
     */
    private CommonHandler commonHandler;
    /**
     * This is the only message code handleMessage reacts to. Its obj is either the raw category
     * JSON string or null, and null means the query failed.
     */
    private static final int GET_DEVICE_CATEGORY_WAHT = 100;
    /**
     * Passed to ClickUtils.isFastClick at the top of onClick; when that returns true the click is
     * ignored whichever button was pressed.
     */
    private static final int DELAY_TIME = 1000;
    private MyEditText et_search;

    private ImageButton btn_left2;
    private View toolbarOpen, toolbarClose;
    private RelativeLayout root_layout_search;
    private AppBarLayout appBar;
    private ImageButton ib_toolbar_close_bluetooth;
    private ImageButton ib_toolbar_close_scan;
    private ImageButton ib_toolbar_close_search;
    private View bgContent;
    private View bgToolbarOpen, bgToolbarClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews because every findViewById there depends on
        // this layout. The handler must exist before initDatas, because refresh may start a
        // request whose callback posts to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_layout_new);
        StaticUtils.setPageNo("00701");
        commonHandler = new CommonHandler(this);
        initViews();
        initDatas();

    }

    /**
     * Hides all three overlays first, so a retry from the no-network or no-data view starts from a
     * blank state. When offline it shows the no-network view and returns without any request;
     * isNetworkConnected has already shown a toast. Otherwise it asks for page 1 with up to 500
     * categories.
     */
    private void refresh() {
        hideLoadingView();
        hideNoDataView();
        hideNoNetView();
        if (!isNetworkConnected()) {
            showNoNetView();
            return;
        }
        hideNoNetView();
        getDeviceCategory(START_PAGE_INDEX, TOTAL_NUM_PER_PAGE);

    }

    private void initDatas() {
        refresh();
    }


    private void initViews() {
        setSubPageTitle(R.string.device_add_str);
        bgContent = findViewById(R.id.bg_content);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // Switches between the expanded and collapsed toolbars at half the scroll range. For
        // example, with a total range of 300, an offset of -150 gives 150 <= 150 and shows the
        // open toolbar, while -151 shows the closed one.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) <= (appBarLayout.getTotalScrollRange() / 2)) {
                    toolbarOpen.setVisibility(View.VISIBLE);
                    toolbarClose.setVisibility(View.GONE);
                } else {
                    toolbarClose.setVisibility(View.VISIBLE);
                    toolbarOpen.setVisibility(View.GONE);
                }
            }
        });
        toolbarOpen = findViewById(R.id.include_toolbar_open);
        toolbarClose = findViewById(R.id.include_toolbar_close);
        bgToolbarOpen = findViewById(R.id.bg_toolbar_open);
        bgToolbarClose = findViewById(R.id.bg_toolbar_close);
        btn_left2 = (ImageButton) findViewById(R.id.btn_left2);
        ib_toolbar_close_bluetooth = (ImageButton) findViewById(R.id.ib_toolbar_close_bluetooth);
        ib_toolbar_close_scan = (ImageButton) findViewById(R.id.ib_toolbar_close_scan);
        ib_toolbar_close_search = (ImageButton) findViewById(R.id.ib_toolbar_close_search);
        btn_left2.setOnClickListener(this);
        ib_toolbar_close_bluetooth.setOnClickListener(this);
        ib_toolbar_close_scan.setOnClickListener(this);
        ib_toolbar_close_search.setOnClickListener(this);
        et_search = (MyEditText) findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        root_layout_search = (RelativeLayout) findViewById(R.id.root_layout_search);
        root_layout_search.setOnClickListener(this);
        mBackImageButton = (ImageButton) findViewById(R.id.btn_left);
        mBackImageButton.setOnClickListener(this);
        mBtnDeviceCanAdd = (TextView) findViewById(R.id.btn_device_can_add);
        mBtnDeviceCanAdd.setOnClickListener(this);

        mScanView = findViewById(R.id.add_by_scan_tv);
        mScanView.setOnClickListener(this);

        mBTView = findViewById(R.id.add_by_bt_tv);
        mBTView.setOnClickListener(this);

        mCommonAddDeviceRootView = (RelativeLayout) findViewById(R.id.common_add_device_root);

        mDeviceCategoryView = (MyGridView) findViewById(R.id.device_category_grid);
        mDeviceCategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that ClickUtils reports as too fast are ignored, so repeated taps do not
                // open the category page twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The adapter position maps directly to a category bean; if the position has no
                // bean, nothing happens.
                DeviceAddCategoriesBean item = (DeviceAddCategoriesBean) mDeviceCategoryAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent();
                String categoryId = item.getCategoryId();
                // Picks the element number recorded for the tapped category from this fixed table.
                // An id that is not in the chain records nothing new, but the category page still
                // opens below.
                if (categoryId.equals("0002")) {
                    StaticUtils.setElementNo("007002007");
                } else if (categoryId.equals("0004")) {
                    StaticUtils.setElementNo("007002009");
                } else if (categoryId.equals("0001")) {
                    StaticUtils.setElementNo("007002006");
                } else if (categoryId.equals("0003")) {
                    StaticUtils.setElementNo("007002008");
                } else if (categoryId.equals("0005")) {
                    StaticUtils.setElementNo("007002010");
                } else if (categoryId.equals("0006")) {
                    StaticUtils.setElementNo("007002011");
                } else if (categoryId.equals("0010")) {
                    StaticUtils.setElementNo("007002015");
                } else if (categoryId.equals("0009")) {
                    StaticUtils.setElementNo("007002013");
                } else if (categoryId.equals("0031")) {
                    StaticUtils.setElementNo("007002019");
                } else if (categoryId.equals("0007")) {
                    StaticUtils.setElementNo("007002012");
                } else if (categoryId.equals("0015")) {
                    StaticUtils.setElementNo("007002016");
                } else if (categoryId.equals("0032")) {
                    StaticUtils.setElementNo("007002020");
                } else if (categoryId.equals("0033")) {
                    StaticUtils.setElementNo("007002021");
                } else if (categoryId.equals("0035")) {
                    StaticUtils.setElementNo("007002023");
                } else if (categoryId.equals("0036")) {
                    StaticUtils.setElementNo("007002024");
                } else if (categoryId.equals("0037")) {
                    StaticUtils.setElementNo("007002025");
                } else if (categoryId.equals("0018")) {
                    StaticUtils.setElementNo("007002018");
                } else if (categoryId.equals("0014")) {
                    StaticUtils.setElementNo("007002014");
                } else if (categoryId.equals("0034")) {
                    StaticUtils.setElementNo("007002022");
                } else if (categoryId.equals("0041")) {
                    StaticUtils.setElementNo("007002027");
                } else if (categoryId.equals("0042")) {
                    StaticUtils.setElementNo("007002028");
                } else if (categoryId.equals("0043")) {
                    StaticUtils.setElementNo("007002029");
                } else if (categoryId.equals("0023")) {
                    StaticUtils.setElementNo("007002017");
                } else if (categoryId.equals("0044")) {
                    StaticUtils.setElementNo("007002030");
                } else if (categoryId.equals("0045")) {
                    StaticUtils.setElementNo("007002031");
                } else if (categoryId.equals("0046")) {
                    StaticUtils.setElementNo("007002032");
                } else if (categoryId.equals("0047")) {
                    StaticUtils.setElementNo("007002033");
                } else if (categoryId.equals("0048")) {
                    StaticUtils.setElementNo("007002034");
                } else if (categoryId.equals("0049")) {
                    StaticUtils.setElementNo("007002035");
                } else if (categoryId.equals("0050")) {
                    StaticUtils.setElementNo("007002036");
                }else if (categoryId.equals("0054")){
                    StaticUtils.setElementNo("007002040");
                }
                else if (categoryId.equals("0056")){
                    StaticUtils.setElementNo("007002042");
                }
                else if (categoryId.equals("0055")){
                    StaticUtils.setElementNo("007002041");
                }
                else if (categoryId.equals("0053")){
                    StaticUtils.setElementNo("007002039");
                }
                else if (categoryId.equals("0057")){
                    StaticUtils.setElementNo("007002043");
                }
                else if (categoryId.equals("0051")){
                    StaticUtils.setElementNo("007002037");
                }
                else if (categoryId.equals("0052")){
                    StaticUtils.setElementNo("007002038");
                }
                else if (categoryId.equals("0040")){
                    StaticUtils.setElementNo("007002026");
                }
                // The category page receives only the id string under the "categoryId" extra; the
                // search path in onClick sends "isSearchAll" to the same activity instead.
                intent.setClass(DeviceAddHomePageActivity.this, DeviceAddCategoryNewActivity.class);
                intent.putExtra("categoryId", item.getCategoryId());
                startActivity(intent);

            }
        });
        mDeviceCategoryAdapter = new DeviceCategoryGridAdapter(this);
        mDeviceCategoryView.setAdapter(mDeviceCategoryAdapter);

        // The loading view is attached to the same root layout as the two overlays added below and
        // starts hidden. It must exist before showLoadingView or hideLoadingView is called, which
        // is why initViews runs before initDatas.
        mLoadingView = new LoadView(this, mCommonAddDeviceRootView, true);
        hideLoadingView();

        // The no-network overlay's retry click calls refresh, which checks connectivity again
        // before any request.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mCommonAddDeviceRootView.addView(mNoNetView);
        hideNoNetView();

        // The no-data overlay also retries through refresh. It is shown for a failed query as well
        // as for an empty list, because both reach doDeviceCategory as an empty or unusable
        // result.
        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mCommonAddDeviceRootView.addView(mNoDataView);
        hideNoDataView();
    }


    private void getDeviceCategory(int startPageIndex, int totalItems) {
        // Shows the loading view now; it is hidden again in doDeviceCategory once the handler
        // delivers the outcome.
        showLoadingView();
        QueryMcCategorysTask queryMcCategorysTask = new QueryMcCategorysTask(startPageIndex, totalItems);
        queryMcCategorysTask.setHeadersTypeAndParamBody(3, "");
        queryMcCategorysTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult == null) {
                    return;
                }
                if (suningNetResult.isSuccess()) {
                    // On success the body is parsed into the common envelope only to check its
                    // code. Only a code equal to "0" counts as success, and then the same unparsed
                    // string is posted so doDeviceCategory can parse it again into the category
                    // list type. A parse exception is logged and leaves the envelope null, which
                    // takes the failure path.
                    String result = (String) suningNetResult.getData();
                    HttpBaseBean httpBaseBean = null;
                    Gson gson = new Gson();
                    try {
                        httpBaseBean = gson.fromJson(result, HttpBaseBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getDeviceCategory:e=" + e);
                    }
                    if (httpBaseBean == null || httpBaseBean.getCode() == null || !httpBaseBean.getCode().equals("0")) {//查询失败

                        // Any failure, meaning unparseable JSON, a missing code or a code other
                        // than "0", posts null. doDeviceCategory turns null into the no-data view.
                        if (commonHandler != null) {
                            Message message = commonHandler.obtainMessage();
                            message.what = GET_DEVICE_CATEGORY_WAHT;
                            message.obj = null;
                            commonHandler.sendMessage(message);
                        }

                    } else {//查询成功
                        if (commonHandler == null) {
                            return;
                        }
                        Message message = commonHandler.obtainMessage();
                        message.what = GET_DEVICE_CATEGORY_WAHT;
                        message.obj = result;
                        commonHandler.sendMessage(message);

                    }

                } else {
                    // A result that is not successful also posts null, so the user sees the same
                    // no-data view as for a rejected response.
                    if (commonHandler == null) {
                        return;
                    }
                    Message message = commonHandler.obtainMessage();
                    message.what = GET_DEVICE_CATEGORY_WAHT;
                    message.obj = null;
                    commonHandler.sendMessage(message);
                }

            }
        });

        // The outcome arrives later through the listener set above and reaches the UI only through
        // commonHandler.
        queryMcCategorysTask.execute();

    }

    /**
     * Runs on the handler's thread, which is the main thread because the handler was created in
     * onCreate without an explicit Looper. It hides the loading view first on every path. A null
     * or empty string, a parse failure, a null list or a list of zero items each shows the no-data
     * view. Otherwise it hands the list to the adapter and refreshes the grid.
     */
    private void doDeviceCategory(String result) {
        hideLoadingView();
        if (TextUtils.isEmpty(result)) {
            showNoDataView();
            return;
        }
        Gson gson = new Gson();
        RespQueryCategoryList respQueryCategoryList = null;
        try {
            respQueryCategoryList = gson.fromJson(result, RespQueryCategoryList.class);
        } catch (Exception e) {
            LogX.e(TAG, "doDeviceCategory:e=" + e);
        }

        if (respQueryCategoryList == null) {

            showNoDataView();

            return;
        }

        List<DeviceAddCategoriesBean> data = respQueryCategoryList.getData();

        if (data == null || data.size() == 0) {
            showNoDataView();
        } else {
            hideNoDataView();
            mDeviceCategoryAdapter.addDatas(data);
            mDeviceCategoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * These helpers assume initViews has already created the loading view and both overlays.
     */
    public void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    public void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Every button shares one debounce call using DELAY_TIME, so a fast second tap on any of
        // them is ignored.
        if (ClickUtils.isFastClick(DELAY_TIME)) return;
        int id = v.getId();
        // The back buttons in the expanded and the collapsed toolbar both close this screen.
        if (id == R.id.btn_left || id == R.id.btn_left2) {
            finish();
        } else if (id == R.id.btn_device_can_add) {
            StaticUtils.setElementNo("007002002");
            toDeviceCanAddActivity();
        } else if (id == R.id.add_by_scan_tv || id == R.id.ib_toolbar_close_scan) {
            StaticUtils.setElementNo("007002001");
            // The value "1" is stored in the shared bind manager before the login check, so it is
            // set even when the login page opens instead of the scanner.
            DeviceBindBaseManager.getInstance().setSetNetwork("1");
            // Scanning requires a logged-in user; without one, toLoginActivity(1) opens the login
            // flow and the scanner is not started.
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                toLoginActivity(1);
            } else {
                startActivity(new Intent(DeviceAddHomePageActivity.this, CaptureActivity.class));
            }
        } else if (id == R.id.add_by_bt_tv || id == R.id.ib_toolbar_close_bluetooth) {
            StaticUtils.setElementNo("007002003");
            // The value "3" is stored before the feature check, so it is set even on devices that
            // only get the toast.
            DeviceBindBaseManager.getInstance().setSetNetwork("3");
            //检查是否支持BLE蓝牙，如果支持显示跳转蓝牙配网页面，如果不支持弹出toast告知
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                ModuleManager.gotoBluetoothSearchActivity(this, null);
            } else {
                Toast.makeText(this, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ib_toolbar_close_search || id == R.id.root_layout_search || id == R.id.et_search) {
            Intent search = new Intent();
            search.setClass(this, DeviceAddCategoryNewActivity.class);
            search.putExtra("isSearchAll", true);
            startActivity(search);
        }
    }

    private void toDeviceCanAddActivity() {
        Intent intent = new Intent(this, DeviceCanAddActivity.class);
        // Tells the next screen that it was opened from here through the "FromWhere" extra.
        intent.putExtra("FromWhere", "DeviceAddHomePageActivity");
        startActivity(intent);
    }

    /**
     * Besides returning the state, it shows a no-network toast as a side effect, and refresh
     * relies on that toast as the user's feedback.
     */
    private boolean isNetworkConnected() {
        if (!UIHelper.isNetworkConnected(this)) {//无网络时弹出提示
            ToastUtil.showToast(this, getResources().getString(R.string.no_net_conntect_txt), 0);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) removes every pending message, so a queued category
        // result is not delivered to a destroyed screen. Nulling the field makes later callbacks
        // skip posting altogether.
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    //Handler处理
    private static class CommonHandler extends Handler {
        /**
         * A weak reference keeps a pending message from keeping the activity alive. If the
         * activity has been collected, the message is dropped.
         */
        private final WeakReference<DeviceAddHomePageActivity> activityWeakReference;

        public CommonHandler(DeviceAddHomePageActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            activityWeakReference.get().handleMessage(msg);

        }
    }

    /**
     * Dispatches by message code. The cast accepts a null obj, which doDeviceCategory treats as no
     * data, and unknown codes are ignored.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_DEVICE_CATEGORY_WAHT:
                doDeviceCategory((String) msg.obj);
                break;
            default:
                break;

        }
    }

}
