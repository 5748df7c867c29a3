/*
 * Lets the user pick one device to add as a scene task, then hands off to a state template screen
 * and relays its result back to the caller. onCreate fills the device list from a parcelable list
 * in the intent or from the local database for the stored user id, optionally narrowed to a
 * family. It then posts a message so that handleMessage binds the list on a later pass of the main
 * loop. A tap runs isSupportSelect, which queries the scene states for the device's category
 * through SceneStateQueryHandler. StateTemplateActivity is opened for result only when the reply
 * carries keys and a script, and the SceneAddedDevBean it returns is passed back under the same
 * extra before this activity finishes.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.scene.SceneStateKey;
import com.mivaro.smarthome.bean.scene.SceneStateRes;
import com.mivaro.smarthome.controler.scene.SceneStateQueryHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.findDevices.DeviceAddHomePageActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends SmartHomeBaseActivity implements Handler.Callback {
    private static final String LOG_TAG = SelectDeviceActivity.class.getSimpleName();

    /**
     * Handled by handleMessage to bind the device list.
     */
    private static final int MSG_GET_BINDED_LIST_OK = 2015;
    /**
     * Marks the StateTemplateActivity launch, so that onActivityResult relays only that screen's
     * result.
     */
    private static final int DEVICE_STATE_SET_REQUEST_CODE = 101;
    private int mCheckPosition;
    private SelectSceneDeviceListAdapter mDevicesAdapter;
    private ArrayList<String> mSelectedDevice;
    private ImageButton backButton;
    private ListView mBindedDeviceListView;

    /**
     * Built with this activity as its callback, so its messages reach handleMessage on the main
     * thread.
     */
    private Handler mHandler = new Handler(this);
    private View mNoDeviceLayout;
    private int mSceneType;
    private List<SmartDeviceInfo> mBindedDeviceList;
    private TextView mTitle;
    private int mCategoryType;
    private View mAddDeviceView;
    private boolean mDefAdd;
    private SmartDeviceInfo mSelectedDeviceInfo;
    private LoadView mLoadingView;

    private String mFamilyId;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_BINDED_LIST_OK:
                // A missing or empty list only shows the no-device layout and leaves the list view
                // without an adapter.
                if (mBindedDeviceList == null || mBindedDeviceList.size() == 0) {
                    mNoDeviceLayout.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    mNoDeviceLayout.setVisibility(View.GONE);

                    mBindedDeviceListView = (ListView) findViewById(R.id.binded_device_listview);
                    mBindedDeviceListView.setVisibility(View.VISIBLE);
                    mDevicesAdapter = new SelectSceneDeviceListAdapter(this, mBindedDeviceList);
                    mBindedDeviceListView.setAdapter(mDevicesAdapter);
                    mBindedDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions past the end of the list are ignored.
                            if (position >= mBindedDeviceList.size()) {
                                return;
                            }
                            mCheckPosition = position;
                            mSelectedDeviceInfo = mBindedDeviceList.get(position);
                            //切换到状态设置界面
                            isSupportSelect(mSelectedDeviceInfo);
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Returning false lets Handler run its own handleMessage as well, which this plain Handler
        // does not override.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device);
        StaticUtils.statistics(this, "场景-添加新任务_选择设备");
        Intent intent = getIntent();
        if (null != intent) {
            // Extras from the caller: the default-add flag switches where the device list comes
            // from, and FamilyId, when present, narrows the database query.
            mCategoryType = intent.getIntExtra("categoryType", 0);
            mSceneType = intent.getIntExtra("scene_type", 0);
            mDefAdd = intent.getBooleanExtra("scene_def_dev_add_flag", false);
            mFamilyId = intent.getStringExtra("FamilyId");
        } else {
            mCategoryType = 0;
            mSceneType = 0;
        }

        backButton = (ImageButton) findViewById(R.id.btn_left);
        mNoDeviceLayout = findViewById(R.id.no_device_layout);

        mAddDeviceView = findViewById(R.id.add_device);
        mAddDeviceView.setVisibility(View.VISIBLE);
        // Opens the device-adding flow without asking for a result.
        mAddDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SelectDeviceActivity.this, DeviceAddHomePageActivity.class);
                startActivity(intent);
            }
        });
        backButton.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.device_select_txt);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDeviceActivity.this.finish();
            }
        });

        // In default-add mode only the devices passed in scene_def_device_list are offered; a
        // missing or empty extra leaves the list empty, and the no-device layout then shows.
        if (mDefAdd) {
            mBindedDeviceList = new ArrayList<>();
            if (intent != null) {
                ArrayList<SmartDeviceInfo> devs = intent.getParcelableArrayListExtra("scene_def_device_list");
                if (devs != null && !devs.isEmpty()) {
                    mBindedDeviceList.addAll(devs);
                }
            }
        } else {
            mBindedDeviceList = getDevices();
        }
        // The loading overlay lives in load_parent and is shown only while a state query runs.
        mLoadingView = new LoadView(this, (RelativeLayout)findViewById(R.id.load_parent), true);
        // Binding is posted rather than done inline, so handleMessage runs after onCreate returns.
        mHandler.sendEmptyMessage(MSG_GET_BINDED_LIST_OK);
    }

    private List<SmartDeviceInfo> getDevices() {
        // With no family id every device of the user is listed; otherwise only the devices of that
        // family for the same user.
        if (TextUtils.isEmpty(mFamilyId)) {
            return DbSingleton.getSingleton().getSmartDeviceInfoByUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        } else {
            return DbSingleton.getSingleton().getSmartDeviceInfoByUserIdAndFamilyId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""), mFamilyId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is relayed; a cancelled template screen leaves this one open
        // for another choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DEVICE_STATE_SET_REQUEST_CODE:
                	// The configured task comes back under op_transfer_parcelable and is returned
                	// to the caller under the same key.
                	SceneAddedDevBean bean = (SceneAddedDevBean)data.getExtras().get("op_transfer_parcelable");
                	Intent intent = new Intent();
                    intent.putExtra("op_transfer_parcelable", bean);
                	setResult(RESULT_OK, intent);
                	finish();
                	break;
            }
        }
    }

    // 查询设备支持的场景状态，支持则进入状态设置界面
    private void isSupportSelect(final SmartDeviceInfo device) {
        // With no network the query is skipped with a toast, and the loading view is never shown.
        if (!UIHelper.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadingView.displayLoadView();
        // This reply handler is created on the main thread, so its handleMessage runs on the UI
        // thread and can touch views.
        SceneStateQueryHandler handler = new SceneStateQueryHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only what 1 is handled; it hides the loading view and carries a
                    // SceneStateRes in obj.
                    case 1:
                        mLoadingView.hideLoadView();
                        SceneStateRes res = (SceneStateRes) msg.obj;
                        if (res != null) {
                            // The device counts as supported only when the code is 0, the key list
                            // is non-empty and the script is non-empty; every other case shows the
                            // same not-supported toast.
                            if ("0".equals(res.getCode())) { // 请求正常
                                List<SceneStateKey> keys = res.getKeys();
                                if (keys != null && keys.size() != 0) {
                                    if(TextUtils.isEmpty(res.getScript())){
                                        Toast.makeText(SelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // The reply and the device both go to the template screen,
                                        // whose result comes back through onActivityResult under
                                        // DEVICE_STATE_SET_REQUEST_CODE.
                                        Intent intent = new Intent();
                                        intent.putExtra("sceneStateRes", res);
                                        intent.putExtra("device_info", device);
                                        intent.setClass(SelectDeviceActivity.this, StateTemplateActivity.class);
                                        startActivityForResult(intent, DEVICE_STATE_SET_REQUEST_CODE);
                                    }
                                } else {//暂不支持
                                    Toast.makeText(SelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                                }
                            } else {//暂不支持
                                Toast.makeText(SelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                            }
                        } else {//暂不支持
                            Toast.makeText(SelectDeviceActivity.this, "当前设备暂不支持，程序猿正在拼命加班出新版", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }, 1);
        // The query is keyed by the device's category code, not by its device id.
        String categoryCode = device.getDeviceCategory();
        handler.querySceneState(categoryCode);
    }

}
