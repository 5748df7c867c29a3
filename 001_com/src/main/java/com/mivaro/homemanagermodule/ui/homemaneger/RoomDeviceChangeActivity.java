/*
 * Lets the user choose which devices belong to one room and saves that choice. The room's id,
 * name, flag, family and starting device count come from extras set by NewGuideRoomActivity, and
 * the device list comes from the RoomInfoManagerUtil singleton. devCheckMap, keyed by list
 * position, holds each device's checked state: initMap seeds it from each device's groupId and
 * records devOldCount, doDeviceSelect toggles entries and getNowCount counts them. moveDevice
 * sends the checked ids through EditRoomTask, and on success mHandler sets
 * NewGuideRoomActivity.needRefresh and finishes. Both back paths compare the counts to decide
 * whether to ask before leaving.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.DeviceListAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.EditRoomTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomInfoManagerUtil;
import com.mivaro.homemanagermodule.ui.homemaneger.view.HomeManagerListView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间设备管理
 */

public class RoomDeviceChangeActivity extends MyBaseActivity {
    private static final String TAG = "RoomDeviceChangeActivit";

    private String roomName;      //房间名
    private String roomId;        //房间ID
    /**
     * Only fills the header at start; the first tap replaces the header value with getNowCount.
     */
    private int roomDevNum;       //房间设备个数
    /**
     * Compared with "1" in doDeviceSelect to decide whether default-room devices may be toggled.
     */
    private String roomFlag;        //房间类型标识
    private String familyId;      //家庭ID

    private LinearLayout ll_no_dev;  //没有设备时显示
    private ScrollView scroll_part;    //有设备信息，显示部分
    private TextView dev_select_num;   //房间 选中 的设备数量
    private HomeManagerListView dev_room;      //设备列表

    private DeviceListAdapter roomDevAdapter;      //房间设备列表Adapter

    private List<RoomDeviceBean> roomDeviceBeans;
    /**
     * Keys are 0 to n-1, the positions in roomDeviceBeans, and must stay in step with that list.
     */
    private Map<Integer, Boolean> devCheckMap = new HashMap<>();
    /**
     * Only totals are compared, so unchecking one device and checking another leaves the counts
     * equal, and back then exits without a prompt.
     */
    private int devOldCount = 0;            //移动设备之前当前房间设备的数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_device);
        // The order matters: initTitle needs roomName, initView needs roomDevNum, and initData
        // needs the adapter made in initView.
        getDate();
        initTitle();
        initView();
        initData();
    }

    private void getDate() {
        roomName = getIntent().getExtras().getString("roomName");
        roomFlag = getIntent().getExtras().getString("roomFlag");
        roomId = getIntent().getExtras().getString("roomId");
        // getInt gives 0 if the extra is missing.
        roomDevNum = getIntent().getExtras().getInt("roomDevNum");
        familyId = getIntent().getExtras().getString("familyId");
    }

    private void initTitle() {
        TextView mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(roomName);

        TextView mTvRight = (TextView) findViewById(R.id.btn_right_tv);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("保存");
        mTvRight.setTextColor(getResources().getColor(R.color.title_bg_color));
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save runs even when nothing was changed.
                moveDevice();
            }
        });
        //返回按钮

        ImageButton mImgBtnBack = (ImageButton) findViewById(R.id.btn_left);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the counts differ, a confirm dialog appears; confirm finishes and the
                // cancel listener does nothing.
                if (devOldCount != getNowCount()) {
                    displayAlertDialog(R.string.room_dev_back_tip, R.string.confirm,
                            R.string.common_dialog_cancel_btn,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        ll_no_dev = (LinearLayout) findViewById(R.id.ll_no_dev);
        scroll_part = (ScrollView) findViewById(R.id.scroll_part);
        dev_select_num = (TextView) findViewById(R.id.dev_select_num);
        dev_room = (HomeManagerListView) findViewById(R.id.dev_room);
        // For example, roomDevNum 3 shows "(已选3台)".
        dev_select_num.setText("(已选" + roomDevNum + "台)");

        roomDevAdapter = new DeviceListAdapter(this, roomName);
        dev_room.setAdapter(roomDevAdapter);
        dev_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes both roomDeviceBeans and devCheckMap.
                doDeviceSelect(i);
            }
        });
    }

    private void initData() {
        int num = RoomInfoManagerUtil.getInstance(this).getDevCount();
        // With no devices, roomDeviceBeans stays null, so moveDevice sends an empty deviceIdList.
        if (num == 0) {
            ll_no_dev.setVisibility(View.VISIBLE);
            scroll_part.setVisibility(View.GONE);
        } else {
            ll_no_dev.setVisibility(View.GONE);
            scroll_part.setVisibility(View.VISIBLE);

            roomDeviceBeans = RoomInfoManagerUtil.getInstance(this).getAllDevBeans();
            // A null list leaves the list area visible but empty, and the map stays empty.
            if (roomDeviceBeans == null) {
                return;
            }
            initMap();
            roomDevAdapter.setDate(roomDeviceBeans, devCheckMap);
        }

    }

    private void initMap() {
        // Reset so a repeat call does not double the count; put overwrites existing map entries.
        devOldCount = 0;
        for (int i = 0; i < roomDeviceBeans.size(); i++) {
            // For example, groupIds [A, B, A] with roomId A give {0:true, 1:false, 2:true} and
            // devOldCount 2. An empty roomId leaves every device unchecked.
            if (!TextUtils.isEmpty(roomId) && roomDeviceBeans.get(i).getGroupId().equals(roomId)) {
                devCheckMap.put(i, true);
                devOldCount++;
            } else {
                devCheckMap.put(i, false);
            }
        }
    }

    private int getNowCount() {
        int nowCount = 0;
        // Looks up keys 0 to size-1, which relies on the contiguous keys initMap creates.
        for (int i = 0; i < devCheckMap.size(); i++) {
            if (devCheckMap.get(i)) {
                nowCount++;
            }
        }
        return nowCount;
    }

    private void doDeviceSelect(int i) {
        // In a room whose flag is "1", a device whose groupId equals the default room id cannot be
        // toggled; a toast explains this instead.
        if (!TextUtils.isEmpty(roomName) && "1".equals(roomFlag)
                && roomDeviceBeans.get(i).getGroupId().equals(RoomInfoManagerUtil.getInstance(this)
                .getNorRoomId())) {
            ToastUtil.showToast(RoomDeviceChangeActivity.this, "默认房间设备不能移除，" +
                    "请到其他房间选择该设备", 1000);
        } else {
            devCheckMap.put(i, !devCheckMap.get(i));
            // The map is passed again so the adapter redraws the check marks.
            roomDevAdapter.setDate(roomDeviceBeans, devCheckMap);
        }
        // The count is refreshed even when the toggle was refused.
        dev_select_num.setText("(已选" + getNowCount() + "台)");
    }

    private void moveDevice() {
        // The body lists the room's full membership, every checked id, not only the changes, along
        // with groupId, familyId and groupName.
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", roomId);
            object.put("familyId", familyId);
            object.put("groupName", roomName);
            JSONArray array = new JSONArray();
            if (roomDeviceBeans != null && roomDeviceBeans.size() != 0) {
                for (int i = 0; i < roomDeviceBeans.size(); i++) {
                    if (devCheckMap.get(i)) {
                        array.put(roomDeviceBeans.get(i).getId());
                    }
                }
            }
            object.put("deviceIdList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EditRoomTask task = new EditRoomTask();
        task.setHeadersTypeAndParamBody(10, object.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // A null or failed result sends no message, so no toast appears and the screen
                // stays open.
                if (suningNetResult != null) {
                    if (suningNetResult.isSuccess()) {
                        String data = suningNetResult.getData().toString();
                        LogX.i(TAG, "data = " + data);
                        try {
                            Gson mGson = new Gson();
                            HttpItapigBaseBean item = mGson.fromJson(data, HttpItapigBaseBean.class);

                            // A responseCode of "0" leads to what=1; any other code shows "保存失败".
                            // Parse errors are only printed.
                            if (item.getResponseCode().equals("0")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                msg.obj = "保存失败";
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        task.execute();

    }

    /**
     * Bound to the main thread, so the finish and the toast happen there, whatever thread the task
     * reports on.
     */
    public Handler mHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Set before finish so NewGuideRoomActivity's onResume queries the rooms
                    // again.
                    NewGuideRoomActivity.needRefresh = true;
                    finish();
                    break;
                case 404:
                    ToastUtil.showToast(RoomDeviceChangeActivity.this, (String) msg.obj, 1000);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title back button; super is skipped for this
        // key, so the default back handling does not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (devOldCount != getNowCount()) {
                displayAlertDialog(R.string.room_dev_back_tip, R.string.confirm,
                        R.string.common_dialog_cancel_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
