/*
 * Lists the child devices of one router so they can be added. The router arrives as JSON in the
 * "router" intent extra, and a JSON-params network task posts its uuid with addDeviceFlag 1 to the
 * subAll endpoint. A parsed, non-empty sub-device list fills mList and the adapter; a parse
 * failure, an empty list or a failed request shows the error view instead. initView measures the
 * screen, status bar, title and navigation bar heights so displayHeight can size the adapter's
 * footer to the leftover space, and a settings observer adjusts that height when the navigation
 * bar is minimised or restored. The one task built in initDatas is run by onResume and refresh,
 * and onDestroy cancels it and unregisters the observer.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.FindRouterListData;
import com.mivaro.smarthome.bean.router.RouterChildernDevice;
import com.mivaro.smarthome.bean.router.RouterChildernDeviceItem;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 路由器子设备添加页面
 */
public class DeviceAddChildrenPageActivity extends SmartHomeBaseActivity implements View.OnClickListener {


    private static final String TAG = "DeviceAddChildrenPageActivity";


    private RelativeLayout mCommonAddDeviceRootView;

    private LoadView     mLoadingView;
    private View         mNoNetView;
    private Gson         gson           = new Gson();
    private RecyclerView mRecyclerView;
    /**
     * Holds the last fetched sub-device list; displayHeight counts bound and unbound items from
     * it.
     */
    private List<RouterChildernDeviceItem> mList          = new ArrayList<>();

    private AddChildrenDeviceAdapter     mAddChildrenDeviceAdapter;
    private MyNetWorkWithJsonParamsTask task;
    private String                       params;
    private FindRouterListData           router;//当前路由器
    /**
     * Only tells the first onResume apart from later ones; it goes from 0 to 1 and then stays
     * there.
     */
    private int                          index          = 0;
    private int height;//屏幕高度
    private int titleheight;//标题高度
    /**
     * Status bar height in pixels, read in initView.
     */
    private int notice;
    /**
     * Real display height minus usable height, or 0 if the reflective lookup fails.
     */
    private int virtualBarHeight;
    /**
     * Last navigation bar state the observer saw, so it acts only on a change; starts false
     * (shown).
     */
    private boolean navigationBarHidden;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_addchildren);
        // A parse failure is only logged.
        try {
            String stringExtra = getIntent().getStringExtra("router");
            router = gson.fromJson(stringExtra, FindRouterListData.class);
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage());
        }
        // initView must run before initDatas: initDatas calls showLoadingView, which needs
        // mLoadingView, and the callbacks use mRecyclerView and the adapter created there.
        initView();
        initDatas();

    }

    private void initDatas() {
        // Built by concatenation, so a uuid "abc" gives {"gwId":"abc","addDeviceFlag":"1"}.
        params = "{\"gwId\":\"" + router.getUuid() + "\",\"addDeviceFlag\":\"1\"}";
        showLoadingView();
        // The task is only built here; it first runs from onResume, and refresh reruns the same
        // instance.
        task = new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4+ "subAll", null, 6, params, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                RouterChildernDevice list = null;
                try {
                    list = gson.fromJson(result, RouterChildernDevice.class);
                } catch (Exception e) {
                    LogX.e(TAG, e.getMessage());
                }
                // list is null when the JSON could not be parsed; that is handled like an empty
                // list.
                if (null == list) {
                    hideLoadingView();
                    hideProgressDialog();
                    showNoNetView();
                    mRecyclerView.setVisibility(View.GONE);
                    return;
                }
                // Cleared first so that each reload replaces mList rather than adding to it.
                mList.clear();
                List<RouterChildernDeviceItem> subList = list.getSubList();
                if (subList != null && subList.size() > 0) {
                    mList.addAll(subList);
                    // Must come after addAll, because displayHeight sizes the footer from mList's
                    // contents.
                    displayHeight();
                    hideLoadingView();
                    hideProgressDialog();
                    hideNoNetView();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAddChildrenDeviceAdapter.addDatas(subList);
                } else {
                    hideLoadingView();
                    hideProgressDialog();
                    showNoNetView();
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            // Unlike the empty-list case, the recycler view's visibility is left unchanged here.
            @Override
            public void getFail(int statusCode, String error) {
                hideLoadingView();
                hideProgressDialog();
                showNoNetView();

            }
        });
    }


    /**
     * 视图     向服务器请求异常视图
     */
    public static View initErrorDeviceList(Context context, View.OnClickListener onClickListener) {
        // Inflated without a parent; the caller adds it to its own container. The listener goes
        // only on the error_device button.
        RelativeLayout mTrundleView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.error_device, null);
        Button refresh = (Button) mTrundleView.findViewById(R.id.error_device);
        refresh.setOnClickListener(onClickListener);
        return mTrundleView;
    }

    private void initView() {
        selectTitleStyle(1);
        setSubPageTitle(router.getModelName());
        displayBackBtn(this);
        initRightBtn("刷新", this);
        mCommonAddDeviceRootView = (RelativeLayout) findViewById(R.id.common_add_device_root);
        // The list is added to the root first, then the loading and error views; later children of
        // a RelativeLayout draw on top, so those two overlay the list.
        mRecyclerView = new RecyclerView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAddChildrenDeviceAdapter = new AddChildrenDeviceAdapter(this, router);
        mRecyclerView.setAdapter(mAddChildrenDeviceAdapter);
        mCommonAddDeviceRootView.addView(mRecyclerView);

        mLoadingView = new LoadView(this, mCommonAddDeviceRootView, true);
        // The loading view starts hidden; initDatas shows it again right away.
        hideLoadingView();

        mNoNetView = initErrorDeviceList(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新请求数据
                refresh();
            }
        });
        mCommonAddDeviceRootView.addView(mNoNetView);
        hideNoNetView();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        // The status bar height is looked up by name among the platform's own dimen resources.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        notice = getResources().getDimensionPixelSize(identifier);//状态栏高度

        final float density = getResources().getDisplayMetrics().density;
        // Converts 46.7 dp to pixels, and the +0.5 rounds to nearest: at density 3, 46.7*3 =
        // 140.1, plus 0.5 is 140.6, cast to 140.
        titleheight = (int) (46.7 * density + 0.5f);
        virtualBarHeight = getVirtualBarHeight();//底部导航高度

        // Settings.Global needs API 17. On older devices no observer is registered, so the height
        // never changes with the navigation bar.
        if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            ContentResolver cr = getContentResolver();
            cr.registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"),
                    true,mNavigationStatusObserver);
        }

    }

    /**
     * 开启加载视图
     */
    public void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    /**
     * 隐藏加载视图
     */
    public void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    /**
     * 显示网络异常界面
     */
    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络异常界面
     */
    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }


    /*监听虚拟导航键是否显示*/
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = 0;
            if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                navigationBarIsMin = Settings.Global.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            }
            // Returns when nothing changed: for example, a value of 1 while navigationBarHidden is
            // already true.
            if ((navigationBarIsMin == 1) == navigationBarHidden) {
                return;
            }
            navigationBarHidden = navigationBarIsMin == 1;
            if (navigationBarIsMin == 1) {
                LogX.d("00000000000000","导航键隐藏了");
                //导航键隐藏了
                height = height + virtualBarHeight;
                displayHeight();
                mAddChildrenDeviceAdapter.notifyDataSetChanged();
            } else {
                //导航键显示了
                LogX.d("00000000000000","导航键显示了");
                height = height - virtualBarHeight;
                displayHeight();
                mAddChildrenDeviceAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 底部导航条的高度
     */
    public int getVirtualBarHeight() {
        // getRealMetrics is called reflectively and includes the navigation bar, while getHeight
        // excludes it. For example, 2340 real minus 2214 usable gives 126. Any exception leaves
        // the result 0.
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * Sets the footer to whatever screen height the title bar, status bar, rows, section headers
     * and divider leave unused.
     */
    public void displayHeight() {
        int bindNum = 0;
        int notBindNum = 0;
        for (RouterChildernDeviceItem item : mList) {
            if ("0".equals(item.getBindStatus())) {
                notBindNum++;
            } else {
                bindNum++;
            }
        }
        // a counts section headers: 1 normally, 2 when both bound and unbound ("0") devices are
        // present.
        int a = 1;
        if (bindNum != 0 && notBindNum != 0) a++; //判断设备有未绑定与已绑定两种类型
        int haderHeight = ViewUtils.Dp2Px(55);//分类标题高度
        int sum = ViewUtils.Dp2Px(110) * mList.size();
        int line = ViewUtils.Dp2Px(1);//分割线高度
        // For example, height 2160, titleheight 140, notice 72, three rows at 330 px, two 165 px
        // headers and a 3 px line give 2160-140-72-990-330-3 = 625. A long list makes the value
        // negative.
        int footheight = height - titleheight - notice - sum - a * haderHeight - line;
        mAddChildrenDeviceAdapter.setFootheight(footheight);

    }

    private void refresh() {
        // Shows a progress dialog and reruns the stored task; both callbacks hide the dialog
        // again.
        displayProgressDialog("正在加载");
        task.execute();
    }

    @Override
    public void onClick(View v) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        task.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate while the loading view is already visible, so it runs
        // without a dialog. Later resumes, for example on returning from another screen, reload
        // through refresh and show a dialog.
        if (0 == index) {
            index++;
            task.execute();
        } else {
            refresh();
        }
    }
}
