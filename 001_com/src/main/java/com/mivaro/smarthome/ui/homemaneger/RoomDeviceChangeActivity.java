/*
 * Lets the user choose which devices belong to one room and saves that choice. getDate reads the
 * room's name, flag, ID, device count and family ID from the Intent. initData then loads all
 * devices from RoomInfoManagerUtil, and initMap checks those whose group ID equals the room ID.
 * Each tap toggles an entry in devCheckMap, except taps that would take a protected device out of
 * the default room. The save button sends the checked device IDs through EditRoomTask. On success
 * mHandler sets NewGuideRoomActivity.needRefresh and finishes; leaving with a changed checked
 * count asks for confirmation first.
 */
package com.mivaro.smarthome.ui.homemaneger;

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
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.DeviceListAdapter;
import com.mivaro.smarthome.ui.homemaneger.bean.CommonResponseBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.EditRoomTask;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomInfoManagerUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.bluetooth.commonfatscale.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDeviceChangeActivity extends SmartHomeBaseActivity {

    private static final String TAG = "RoomDeviceChangeActivit";
    // 房间信息
    private String roomFlag, roomName, roomId, familyId;
    private MyListView dev_room; // 显示设备列表视图

    // 选中设备的数量
    private TextView dev_select_num;
    /**
     * Device count from the Intent, used only for the first selected-count label; after the first
     * tap the label comes from getNowCount.
     */
    private int roomDevNum = 0;
    /**
     * Keyed by position 0..n-1 in roomDeviceBeans; true means the device should be in this room.
     * initMap fills it, doDeviceSelect flips entries and moveDevice reads it.
     */
    private Map<Integer, Boolean> devCheckMap = new HashMap<>();
    /**
     * Checked count at load time; both back handlers compare it with getNowCount to decide whether
     * to ask before leaving.
     */
    private int devOldCount = 0; // 记录原来选中设备
    private DeviceListAdapter roomDevAdapter;
    private List<RoomDeviceBean> roomDeviceBeans;
    private LinearLayout ll_no_dev;
    private ScrollView scroll_part;


    public Handler mHandler = new Handler()
    {

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis)
        {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Save succeeded: marks the room grid for a reload in its onResume, then closes
                // this screen.
                case 1:
                    NewGuideRoomActivity.needRefresh = true;
                    RoomDeviceChangeActivity.this.finish();
                    break;
                case 404:
                    ToastUtil.showToast(RoomDeviceChangeActivity.this, (String) msg.obj, 1000);
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_device);
        // Order matters: getDate sets roomName before initTitle and initView use it, and initView
        // creates the adapter that initData fills.
        getDate();
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ll_no_dev = (LinearLayout) findViewById(R.id.ll_no_dev);
        scroll_part = (ScrollView) findViewById(R.id.scroll_part);
        dev_select_num = (TextView) findViewById(R.id.dev_select_num);
        dev_room = (MyListView) findViewById(R.id.dev_room);
        // The first label uses the count from the Intent; a count of 3 shows (已选3台).
        dev_select_num.setText("(已选" + roomDevNum + "台)");
        roomDevAdapter = new DeviceListAdapter(RoomDeviceChangeActivity.this, roomName);

        dev_room.setAdapter(roomDevAdapter);
        dev_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                doDeviceSelect(pos);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no devices at all, the empty-state layout replaces the list and roomDeviceBeans
        // stays null, which moveDevice checks for.
        if (RoomInfoManagerUtil.getInstance(this).getDevCount() == 0) {
            ll_no_dev.setVisibility(View.VISIBLE);
            scroll_part.setVisibility(View.GONE);
        } else {
            ll_no_dev.setVisibility(View.GONE);
            scroll_part.setVisibility(View.VISIBLE);
            roomDeviceBeans = RoomInfoManagerUtil.getInstance(this)
                    .getAllDevBeans();
            // A null list returns before initMap, so devCheckMap stays empty.
            if (roomDeviceBeans == null)
                return;
            initMap();
            // The adapter receives both the list and the check map; doDeviceSelect passes the same
            // map again after each toggle.
            roomDevAdapter.setDate(roomDeviceBeans, devCheckMap);
        }
    }

    private void getDate() {

        // 获取传过来的参数
        roomName = getIntent().getExtras().getString("roomName");
        roomFlag = getIntent().getExtras().getString("roomFlag");
        roomId = getIntent().getExtras().getString("roomId");
        // getInt returns 0 when roomDevNum is absent; every getExtras() call here needs the Intent
        // to carry extras.
        roomDevNum = getIntent().getExtras().getInt("roomDevNum");
        familyId = getIntent().getExtras().getString("familyId");



    }

    private void initTitle() {
        ((TextView) findViewById(R.id.title)).setText(roomName); // 设置标题
        TextView rightButton = (TextView) findViewById(R.id.btn_right_tv);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("保存");
        rightButton.setTextColor(getResources().getColor(R.color.title_bg_color));
        // Save sends the current checks through moveDevice; the screen closes only after the
        // server replies with code 0.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moveDevice();
            }
        });

        ImageButton buttonLeft = (ImageButton) findViewById(R.id.btn_left);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A changed checked count opens a confirmation dialog: confirm finishes the
                // screen, and cancel does nothing, so the screen stays open. With an unchanged
                // count the screen finishes at once.
                if (devOldCount != getNowCount()) {
                    displayAlertDialog(R.string.room_dev_back_tip,
                            R.string.confirm, R.string.common_dialog_cancel_btn,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            });
                } else {
                    finish();
                }
            }
        });
    }

    private void initMap() {
        // Reset so that the count starts from zero; each position's map entry is overwritten
        // below.
        devOldCount = 0;
        for (int i = 0; i < roomDeviceBeans.size(); i++) {
            // An empty roomId leaves every device unchecked. Example: room ID r2 with devices in
            // groups r1, r2, r2 gives {0:false, 1:true, 2:true} and devOldCount 2.
            if (!TextUtils.isEmpty(roomId)
                    && roomDeviceBeans.get(i).getGroupId().equals(roomId)) {
                devCheckMap.put(i, true);
                devOldCount++;
            } else
                devCheckMap.put(i, false);
        }
    }

    private int getNowCount() {
        int count = 0;
        // Looks up keys 0..size-1, which initMap fills in one-to-one with list positions; an empty
        // map gives 0.
        for (int i = 0; i < devCheckMap.size(); i++) {
            boolean ischecked = devCheckMap.get(i).booleanValue();
            if (ischecked)
                count++;
        }
        return count;
    }

    private void doDeviceSelect(int pos) {
        //默认房间（roomFlag为1）中的默认分组设备不能移除
        if (!TextUtils.isEmpty(roomName) && "1".equals(roomFlag)
                && roomDeviceBeans.get(pos).getGroupId().equals(RoomInfoManagerUtil.getInstance(this).getNorRoomId())) {
            ToastUtil.showToast(RoomDeviceChangeActivity.this,"默认房间设备不能移除，请到其他房间选择该设备", 1000);
        } else {
            // Flips the entry for the tapped position, then rebinds the adapter so the check marks
            // redraw.
            devCheckMap.put(pos, !devCheckMap.get(pos)); // 反向赋值
            roomDevAdapter.setDate(roomDeviceBeans, devCheckMap);
        }

        // The label is recounted after either branch, so it always matches the map, including when
        // a toggle was refused.
        dev_select_num.setText("(已选" + getNowCount() + "台)");
    }

    /**
     * 移动设备
     */
    private void moveDevice() {

        JSONObject paramBody = new JSONObject();
        try{
            // The request carries the room's full membership, every checked device ID, not only
            // the entries that changed.
            paramBody.put("groupId", roomId);
            paramBody.put("familyId", familyId);
            paramBody.put("groupName", roomName);

            JSONArray deviceIdList = new JSONArray();
            // With no device list, the request still goes out with an empty deviceIdList.
            if (roomDeviceBeans != null && roomDeviceBeans.size() != 0) {
                for (int i = 0; i < roomDeviceBeans.size(); i++) {
                    if (devCheckMap.get(i)) {
                        deviceIdList.put(roomDeviceBeans.get(i).getId());
                    }
                }
            }

            paramBody.put("deviceIdList", deviceIdList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        EditRoomTask roomTask = new EditRoomTask();
        roomTask.setHeadersTypeAndParamBody(6, paramBody.toString());
        roomTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful result is ignored, and the screen stays open with its
                // checks.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG,"data = "+data);
                    try{
                        CommonResponseBean commonResponseBean = new Gson().fromJson(data, CommonResponseBean.class);
                        String code = commonResponseBean.getCode();
                        // A non-zero code becomes a toast such as 保存失败(2) for code 2, and the
                        // screen stays open; a null code throws and is only printed.
                        if (code.equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = "保存失败(" + code + ")";
                            mHandler.sendMessage(msg);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        roomTask.execute();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same confirmation logic as the title's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (devOldCount != getNowCount()) {
                displayAlertDialog(R.string.room_dev_back_tip,
                        R.string.confirm, R.string.common_dialog_cancel_btn,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
            } else {
                finish();
            }

            // Back is handled here without calling super.onKeyDown; all other keys fall through to
            // the default handling below.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
