/*
 * Sets up the shared parts of the fat-scale main screen and gives subclasses hooks. onCreate
 * copies the launch extras and the signed-in user id into the static ActionConstants fields, then
 * runs initTitleViews, initViews and initData in that order. The member list is fetched in
 * onResume when isNeedReloadUsers is set. The request result is posted through MyHandler as
 * message QUERY_USER_LIST or FAIL_CONNECT and reaches handleMessage, which subclasses override.
 * The network receiver is registered only between onResume and onPause.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.adapter.UserInfoFragmentAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.fragment.FatScaleUserInfoFragment;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserLatestDataTask;
import com.mivaro.bluetooth.commonfatscale.view.LoadUserProgressDialog;
import com.mivaro.bluetooth.contecoximeter.network.NetworkChangedListener;
import com.mivaro.bluetooth.contecoximeter.network.NetworkChangedReceiver;
import com.mivaro.bluetooth.icomeonfatscale.bean.WeekSummary;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.bluetooth.senssunfatscale2.utils.ReflectUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common main screen of the fat scales (IcomeonMainActivity, DrarebexMainActivity): one page per
 * family member in a pager, the title bar, the Bluetooth-off tip, the member list loaded from the
 * server (message 12), and the week summaries shared with WeightHonorShareActivity. Each scale
 * subclass adds its own Bluetooth link in initData and handles the messages it sends.
 */
public class FatScaleBaseMainActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, NetworkChangedListener {
    private static final String TAG = "FatScaleBaseMainActivity";

    /**
     * Request code of the enable-Bluetooth dialog, checked in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    /**
     * Message codes sent by getUserList: QUERY_USER_LIST carries the parsed UserInfoList, and
     * FAIL_CONNECT carries a message string or null.
     */
    public static final int QUERY_USER_LIST = 12;
    public static final int FAIL_CONNECT = 44;
    /**
     * Id set on the user query task and checked in its callback, so results of other tasks are
     * ignored.
     */
    public static final int QueryUserLatestDataTaskID = 999;

    /** Week summary data of each owner id, filled by the subclasses, read by WeightHonorShareActivity. */
    public static Map<String, WeekSummary.DataEntity> mUserWeekDataMap = new HashMap<>();

    public TitleFragment mTitleFragment;
    public View mBluetoothOffView;
    public BluetoothAdapter mBluetoothAdapter;
    public LoadUserProgressDialog mLoadUserProgressDialog;
    public ViewPager mViewPagerUsersInfo;
    public UserInfoFragmentAdapter mFragmentStatePagerAdapter;
    public List<UserInfo> mUsersList = new ArrayList<>();
    public UserInfo mCurrentUser;
    public int mCurrentPageIndex = 0;
    public boolean isNeedReloadUsers = false;

    private NetworkChangedReceiver mNetworkChangedReceiver;

    public final MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly so that a queued message does not keep a finished screen in
     * memory; once the activity is collected, its messages are dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<FatScaleBaseMainActivity> mActivityReference;

        public MyHandler(FatScaleBaseMainActivity activity) {
            this.mActivityReference = new WeakReference<FatScaleBaseMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FatScaleBaseMainActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatscale_base_main);

        Intent intent = getIntent();
        if (intent != null) {
            // These are static fields shared with other screens. A missing extra stores null, and
            // a null MAC_ID later appears as the text null in getDataId.
            ActionConstants.TITLE = intent.getStringExtra("mc_name");
            ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
            ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
        }
        // Without a signed-in user the screen shows a toast and finishes before any view is set
        // up, so none of the init methods run.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            ActionConstants.USER_ID = ApplicationUtils.getInstance().getUserBean().userId;
        } else {
            Toast.makeText(this, "账户登录异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is null on devices without Bluetooth; initViews then shows the Bluetooth-off
        // tip.
        mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

        // Order matters: a subclass's initData can rely on the title fragment, the pager and the
        // adapter already existing.
        initTitleViews();
        initViews();
        initData();
    }

    public void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.icomeon_main_title);
        mTitleFragment.setTitleBackgroud(getResources().getColor(R.color.fat_scale_main_color));
        mTitleFragment.setMoreVisibility();
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                finish();
            }
        });
        mTitleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {
            @Override
            public void onShareListener() {
            }

            @Override
            public void onManageUser() {
                startFamilyMembersActivity();
            }

            @Override
            public void onModifyName(String title) {
                // A rename changes both the shared TITLE and the shown title.
                ActionConstants.TITLE = title;
                mTitleFragment.setTitle(title);
            }
        });
    }

    private void initViews() {
        mBluetoothOffView = findViewById(R.id.bluetooth_off_view);
        mBluetoothOffView.setOnClickListener(this);
        // The tip is shown when there is no adapter or Bluetooth is off, and tapping it asks the
        // system to turn Bluetooth on.
        mBluetoothOffView.setVisibility(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() ? View.GONE : View.VISIBLE);

        mViewPagerUsersInfo = (ViewPager) findViewById(R.id.viewpager_users_info);
        mFragmentStatePagerAdapter = new UserInfoFragmentAdapter(getSupportFragmentManager());
        mFragmentStatePagerAdapter.setUserList(mUsersList);
        mFragmentStatePagerAdapter.setChangeCurrentItemListener(new FatScaleUserInfoFragment.IChangeCurrentItemListener() {
            @Override
            public void OnLeftItemClicked() {
                // onPageSelected here does not change mCurrentPageIndex; this class moves it only
                // in updateCurrentUserIndex, and these bounds checks use that value. At index 0 a
                // left tap does nothing, and with three users index 2 ignores a right tap.
                if (mCurrentPageIndex > 0) {
                    mViewPagerUsersInfo.setCurrentItem(mCurrentPageIndex - 1);
                }
            }

            @Override
            public void OnRightItemClicked() {
                if (mCurrentPageIndex < mUsersList.size() - 1) {
                    mViewPagerUsersInfo.setCurrentItem(mCurrentPageIndex + 1);
                }
            }
        });
        mViewPagerUsersInfo.setAdapter(mFragmentStatePagerAdapter);
        mViewPagerUsersInfo.addOnPageChangeListener(this);
    }

    /** The user list is loaded on the next onResume; subclasses start their Bluetooth link here. */
    public void initData() {
        // The flag defers the first load to onResume, which runs after onCreate.
        isNeedReloadUsers = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver on each resume pairs with the unregister and null in onPause, so it is
        // never registered twice.
        mNetworkChangedReceiver = new NetworkChangedReceiver();
        mNetworkChangedReceiver.setNetworkChangedListener(this);
        registerReceiver(mNetworkChangedReceiver, filter);
        if (isNeedReloadUsers) {
            // Cleared before the request so that another resume does not send a second query.
            isNeedReloadUsers = false;
            getUserList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNetworkChangedReceiver != null) {
            unregisterReceiver(mNetworkChangedReceiver);
            mNetworkChangedReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that handleMessage does not run on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bluetooth_off_view) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Same request code that startHealthyServiceActivity passes.
            case 105:
                // The healthy-service screen hands back the user when a target was deleted.
                if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("HasDeleteTarget", false)) {
                    UserInfo userInfo = data.getExtras().getParcelable("HealthyServiceActivity");
                    // Nothing changes when either user is null; otherwise mCurrentUser becomes
                    // what ReflectUtils.copyProperties returns for the two.
                    if (userInfo != null && mCurrentUser != null) {
                        mCurrentUser = (UserInfo) ReflectUtils.copyProperties(mCurrentUser, userInfo);
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                // Refusing to turn Bluetooth on closes the screen after a toast.
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(this, "拒绝打开手机蓝牙，退出", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Points the page index and the current user at the loaded user with the same owner. */
    public void updateCurrentUserIndex(UserInfo userInfo) {
        // The first entry with an equal, non-null owner id wins. With no match, or with a null
        // owner id in userInfo, the index and the user stay as they were.
        for (int i = 0; i < mUsersList.size(); i++) {
            if (mUsersList.get(i).getOwnerId() != null && mUsersList.get(i).getOwnerId().equals(userInfo.getOwnerId())) {
                mCurrentPageIndex = i;
                mCurrentUser = mUsersList.get(i);
                return;
            }
        }
    }

    /** Subclasses handle the messages of their own requests. */
    public void handleMessage(Message msg) {
    }

    /** The list is asked for again when the screen comes back from member management. */
    public void startFamilyMembersActivity() {
        isNeedReloadUsers = true;
    }

    /**
     * Passes the current user, when set, as a parcel under userInfo, and the answer comes back in
     * onActivityResult with code 105.
     */
    public void startHealthyServiceActivity() {
        Intent healthyServiceIntent = new Intent(this, HealthyServiceActivity.class);
        if (mCurrentUser != null) {
            healthyServiceIntent.putExtra("userInfo", (Parcelable) mCurrentUser);
        }
        startActivityForResult(healthyServiceIntent, 105);
    }

    /**
     * Eight digits of today's date, then MAC_ID, then ownerId, joined with no separator; null
     * parts appear as the text null.
     */
    public String getDataId(String ownerId) {
        return DateUtil.format(new Date(), "yyyyMMdd") + ActionConstants.MAC_ID + ownerId;
    }

    public void getUserList() {
        // Only mcId is set, and Gson leaves null fields out by default, so the JSON body names
        // just the scale's MAC id. The header type 2 is passed on as it stands.
        TargetEntity targetEntity = new TargetEntity();
        targetEntity.setMcId(ActionConstants.MAC_ID);
        QueryUserLatestDataTask task = new QueryUserLatestDataTask();
        task.setId(QueryUserLatestDataTaskID);
        task.setHeadersTypeAndParamBody(2, new Gson().toJson(targetEntity));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (QueryUserLatestDataTaskID != task.getId()) {
                    return;
                }
                // A transport success still fails unless the parsed code is "0". In that case
                // FAIL_CONNECT carries the server's msg, or null when the JSON parsed to nothing.
                // A transport failure sends its error message.
                if (result.isSuccess()) {
                    UserInfoList list = new Gson().fromJson((String) result.getData(), UserInfoList.class);
                    if (list != null && "0".equals(list.getCode())) {
                        sendMsg(list, QUERY_USER_LIST);
                    } else {
                        sendMsg(list == null ? null : list.getMsg(), FAIL_CONNECT);
                    }
                } else {
                    LogX.d(TAG, "----getUserList " + result.getErrorCode() + " " + result.getErrorMessage());
                    sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                }
            }
        });
        task.execute();
    }

    public void sendMsg(Object obj, int what) {
        // Results go through the handler so that handleMessage runs on the thread the handler was
        // created on, which is the main thread for an activity field.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Network changes are received while the screen is resumed but have no effect here.
     */
    @Override
    public void noNetwork() {
    }

    @Override
    public void wifiNetworkConnected() {
    }

    @Override
    public void mobileNetworkConnected() {
    }
}
