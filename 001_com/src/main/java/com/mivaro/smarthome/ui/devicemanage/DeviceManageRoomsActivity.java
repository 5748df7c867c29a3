/*
 * Lists the rooms of one family so the user can pick the room a device is moved into. onCreate
 * reads the family, group and device ids from the intent and starts the room query before it
 * builds the views. The query callback refills the rooms list, which the adapter holds by
 * reference, and then refreshes the adapter. A loading view, a no-data view and a no-network view
 * are swapped with the list according to the result, and both retry views re-run the same stored
 * task.
 */
package com.mivaro.smarthome.ui.devicemanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.ui.devicemanage.adapter.DeviceManagerRoomsAdapter;
import com.mivaro.smarthome.ui.devicemanage.bean.DeviceBean;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsBean;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsEntity;
import com.mivaro.smarthome.ui.devicemanage.bean.RoomsRespon;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动设备到指定分组
 */
public class DeviceManageRoomsActivity extends SmartHomeBaseActivity {

    private String TAG = "DeviceManageRoomsActivity";
    private RecyclerView mRecyclerView;
    private DeviceManagerRoomsAdapter mAdapter;
    private Gson gson = new Gson();
    /**
     * The same list object is given to DeviceManagerRoomsAdapter, so it must be filled in place
     * rather than replaced; the adapter only redraws after notifyDataSetChanged.
     */
    private List<RoomsEntity> rooms = new ArrayList<>();
    private LoadView mLoadingView;
    private View mNoNetView;
    private View mNoDataView;
    private String mFamilyId;
    /**
     * Id of the group the device is in now; the adapter uses it to mark the matching room row.
     */
    private String mGroupId;
    /**
     * Kept in a field so the retry views' click listeners can execute the same request again.
     */
    private MyNetWorkWithJsonParamsTask task;

    private RelativeLayout rootview;
    /**
     * Passed on to the adapter, which splits it on spaces into the list of device ids to move.
     */
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.device_manage_rooms_activity);
        // The request is started here, before initViews creates the list, adapter and state views;
        // the callbacks use those views.
        initDatas();
        initViews();
    }


    /**
     * Reads the intent extras and, when a family id is present, queries that family's groups and
     * devices.
     */
    private void initDatas() {
        mFamilyId = getIntent().getStringExtra("familyId");
        mGroupId = getIntent().getStringExtra("groupId");
        mDeviceId = getIntent().getStringExtra("deviceId");
        // With no family id no request is sent, and the list stays hidden because initViews sets
        // it to GONE.
        if(TextUtils.isEmpty(mFamilyId)){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("familyId",mFamilyId);
        // The request body is built by string concatenation: familyId "12" gives {"familyId" :
        // "12"}.
        String json = "{\"familyId\" : \""+mFamilyId+"\"}";
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null, 10, json, true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String json) {
                        LogX.e(TAG,"success:" + json);
                        HttpItapigBaseBean<RoomsRespon> roomresult = null;
                        try {
                            // A parse error is only printed; roomresult stays null and the views
                            // are left as they are.
                            roomresult = GsonUtils.fromJsonObject(json, RoomsRespon.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (roomresult != null) {
                           RoomsRespon groupinfo = roomresult.getResponseData();
                           // A response with no responseData also leaves the views unchanged.
                           if(groupinfo != null){
                               List<RoomsBean> roomsBeans = groupinfo.getGroups();
                               List<DeviceBean> devices = groupinfo.getDevices();
                               if(roomsBeans != null && roomsBeans.size() > 0){
                                   hideLoadingView();
                                   hideNoDataView();
                                   hideNoNetView();
                                   mRecyclerView.setVisibility(View.VISIBLE);
                                   // Clearing first keeps a second successful load, such as one
                                   // started from a retry view, from adding duplicate rooms.
                                   rooms.clear();
                                   for (RoomsBean roombean:roomsBeans) {
                                       RoomsEntity roomsEntity = new RoomsEntity();
                                       roomsEntity.setFamilyId(roombean.getFamilyId());
                                       roomsEntity.setFlag(roombean.getFlag());
                                       roomsEntity.setId(roombean.getId());
                                       roomsEntity.setName(roombean.getName());
                                       roomsEntity.setNum(roombean.getNum());
                                       roomsEntity.setSn(roombean.getSn());
                                       List<DeviceBean> deviceBeans = new ArrayList<>();
                                       // Devices are attached to a room by matching groupId to the
                                       // room id, so a device with groupId "g1" goes to the room
                                       // whose id is "g1"; a device whose groupId matches no room
                                       // appears in no room.
                                       for (DeviceBean devicebean:devices) {
                                           if(devicebean.getGroupId().equals(roombean.getId())){
                                               deviceBeans.add(devicebean);
                                           }
                                       }
                                       roomsEntity.setDeviceList(deviceBeans);
                                       rooms.add(roomsEntity);
                                   }
                                   // The current group id is set before the refresh so that the
                                   // rebinding rows can mark the device's present room.
                                   mAdapter.setGroupId(mGroupId);
                                   mAdapter.notifyDataSetChanged();
                               }else{
                                   hideLoadingView();
                                   showNoDataView();
                                   hideNoNetView();
                                   mRecyclerView.setVisibility(View.GONE);
                               }
                           }
                        }
                    }

                    @Override
                    public void getFail(int errCode, String errMsg) {
                        LogX.e(TAG,errMsg);
                        hideLoadingView();
                        hideNoDataView();
                        showNoNetView();
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
        task.execute();
    }


    private void initViews() {
        selectTitleStyle(1);
        setSubPageTitle("选择房间");
        displayBackBtn(this);

        // The RecyclerView is built in code and added to the layout's root, and it starts hidden
        // until rooms arrive.
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DeviceManagerRoomsAdapter(this, rooms,mDeviceId,mFamilyId);
        mRecyclerView.setAdapter(mAdapter);
        rootview = findViewById(R.id.rootview);
        rootview.addView(mRecyclerView);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView = new LoadView(this, rootview, true);

        // Tapping the no-network view re-executes the stored room query.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoNetView);
        hideNoNetView();
        // The no-data view retries in the same way.
        mNoDataView = NoDateViewUtils.initNoData(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.execute();
            }
        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }


    private void showLoadingView() {
        mLoadingView.displayLoadView();
    }

    private void hideLoadingView() {
        mLoadingView.hideLoadView();
    }

    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }



}
