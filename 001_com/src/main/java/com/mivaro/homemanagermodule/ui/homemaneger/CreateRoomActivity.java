/*
 * Lets the user create a new room or view and edit an existing one, choosing a name and the
 * devices that belong to it. Launch extras decide two things: create versus edit mode (from
 * whether a room name was passed) and whether rooms live on the server or only in the shared local
 * list in RoomDataUtils (from whether the family id is "0"). In server mode, queryRoomInfo fetches
 * the family's groups and devices, and handler message 1 then fills the checkable device list
 * through initData and initMap. Save, delete and back all read the same state: the name label,
 * devCheckMap and the counts captured when the screen opened. Network callbacks report back to
 * mHandler by message code, and the success codes post an EventBus event, set
 * RoomManagerActivity.needRefresh and close the screen.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.DeviceListAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.homemanagermodule.ui.homemaneger.dialog.NameEditDialog;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.DeleteRoomTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.EditRoomTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.ACache;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomInfoManagerUtil;
import com.mivaro.homemanagermodule.ui.homemaneger.view.HomeManagerListView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.group.CreateGroupEvent;
import com.mivaro.smarthome.event.group.UpdateGroupEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are set once in getDate from the launch intent and then only read, except the name
 * label, devCheckMap and mRoomManagerBean, which change while the screen is open.
 */
public class CreateRoomActivity extends MyBaseActivity {

    private static final String TAG = "CreateRoomActivity";
    /**
     * Request code for the common name editor started from the name row; onActivityResult only
     * accepts a returned name when the request code matches this value.
     */
    public static final int NEW_ROOM_NAME =1000;
    private RelativeLayout rl_delete,rl_home_name;
    private TextView tv_room_name,dev_select_num;
    private HomeManagerListView dev_room;
    private LinearLayout ll_no_dev,ll_dev_part;
    /**
     * isCreateMod is true when the launch name is blank; needQueryDev is true whenever familyId is
     * not "0", and it picks server calls over edits to RoomDataUtils.localroomBeans.
     */
    private boolean isCreateMod=false,needQueryDev=false;
    /**
     * A roomFlag of "1" marks the default room: its delete row is hidden, renaming it in edit mode
     * is refused, and devices already in it cannot be toggled.
     */
    private String roomId,familyId,roomName,roomFlag;
    /**
     * Only used for the first "(selected N)" label; after the first tap the label shows
     * getNowCount instead.
     */
    private int roomDevNum;
    private DeviceListAdapter roomDevAdapter;
    private ACache mcache;
    private NameEditDialog mNameEditDialog;
    /**
     * Keys are positions in roomDeviceBeans and values say whether that device is checked. initMap
     * fills it, doDeviceSelect flips entries, and getNowCount and the save requests read it by the
     * same index.
     */
    private Map<Integer,Boolean> devCheckMap = new HashMap<Integer,Boolean>();
    private List<RoomDeviceBean> roomDeviceBeans;
    /**
     * Number of devices checked when the list was built. Back and the back key compare it with
     * getNowCount to detect unsaved device changes.
     */
    private int devOldCount=0;
    /**
     * Parsed server response holding the family's groups. It stays null until queryRoomInfo
     * succeeds, and the save button uses its groups for the duplicate-name check.
     */
    private RoomManagerBean mRoomManagerBean;
    /**
     * Name at launch, used only to detect an unsaved rename on exit.
     */
    private String roomOldName="";

    /**
     * Network callbacks never touch views directly; they post a what code here. The Handler is
     * created while the activity is constructed, so the view work runs on the main looper.
     */
    public Handler mHandler = new Handler () {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Query succeeded: build the device list from the fetched data.
                case 1:
                    time=System.currentTimeMillis();
                    LogX.e("CreateRoomActivity5",time+"");
                    initData();
                    hideProgressDialog();
                    break;
                // msg.obj carries the new name; in create mode the adapter also receives it.
                case 2:
                    hideProgressDialog();
                    String name=(String)msg.obj;
                    tv_room_name.setText(name);
                    if(isCreateMod) {
                        roomDevAdapter.setName(name);
                    }
                    break;
                // Codes 3, 4 and 5 mean create, edit and delete succeeded. Each posts its event so
                // other screens can react, then sets the refresh flag the room list reads before
                // this screen closes.
                case 3:
                    hideProgressDialog();
                    ToastUtil.showToast(CreateRoomActivity.this,"保存成功",1000);
                    EventBus.getDefault().post(new CreateGroupEvent());
                    RoomManagerActivity.needRefresh=true;
                    finish();
                    break;
                case 4:
                    hideProgressDialog();
                    ToastUtil.showToast(CreateRoomActivity.this,"保存成功",1000);
                    EventBus.getDefault().post(new UpdateGroupEvent());
                    RoomManagerActivity.needRefresh=true;
                    finish();
                    break;
                case 5:
                    hideProgressDialog();
                    ToastUtil.showToast(CreateRoomActivity.this,"删除成功",1000);
                    EventBus.getDefault().post(new DeleteDeviceEvent());
                    RoomManagerActivity.needRefresh=true;
                    finish();
                    break;
                // msg.obj is normally the server's response message. If it is not a String, the
                // cast throws and a generic failure text is shown instead.
                case 404:
                    hideProgressDialog();
                    try{
                        ToastUtil.showToast(CreateRoomActivity.this,(String)msg.obj,1000);
                    }catch (Exception e){
                        ToastUtil.showToast(CreateRoomActivity.this,"操作失败！",1000);
                    }
                    break;
            }
        }
        // Only delegates to the base Handler; message timing is unchanged.
        public boolean sendMessageAtTime(android.os.Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

    };
    /**
     * Overwritten with the current time at each loading step and logged under a numbered tag, so
     * the steps of the load can be timed.
     */
    public long time=System.currentTimeMillis();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: getDate must run first because initTitle and initView read
        // isCreateMod, roomName and roomFlag, and initView must finish before queryRoomInfo
        // because handler code 1 uses the views and the adapter.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_room_create);
        mcache=ACache.get(this);
        getDate();
        initTitle();
        initView();
        // Local-only families have no device list, so only the empty-device layout is shown.
        if(needQueryDev){
            queryRoomInfo();
        } else {
            ll_no_dev.setVisibility(View.VISIBLE);
            ll_dev_part.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, applies the mode rules to the name and delete rows, and connects the
     * adapter and item clicks to doDeviceSelect.
     */
    private void initView() {
        tv_room_name=(TextView) findViewById(R.id.tv_room_name);
        if(!isCreateMod) {
            // In create mode the label starts empty and gets its text only from the name editor.
            tv_room_name.setText(roomName);
        }
        dev_select_num=(TextView) findViewById(R.id.dev_select_num);
        dev_select_num.setText("(已选"+roomDevNum+"台)");
        ll_no_dev=(LinearLayout) findViewById(R.id.ll_no_dev);
        ll_dev_part=(LinearLayout) findViewById(R.id.ll_dev_part);
        dev_room=(HomeManagerListView) findViewById(R.id.dev_room);
        rl_delete=(RelativeLayout) findViewById(R.id.rl_delete);
        // Nothing can be deleted while creating, and the default room can never be deleted.
        if (isCreateMod || "1".equals(roomFlag)){
            rl_delete.setVisibility(View.GONE);
        }
        rl_home_name=(RelativeLayout) findViewById(R.id.rl_home_name);
        rl_home_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default room keeps its name; this check applies only in edit mode.
                if (!isCreateMod && "1".equals(roomFlag)) {
                    ToastUtil.showToast(CreateRoomActivity.this,"默认房间不支持名称修改",1000);
                    return ;
                }

                String nowName=tv_room_name.getText().toString();
                if(isCreateMod){
                    if(StringUtil.isBlank(nowName)){
                        nowName="";
                    }
                }

                // The edited name comes back through onActivityResult under NEW_ROOM_NAME; saving
                // happens only when the save button is pressed.
                ModuleManager.gotoCommonEditNameActivity(CreateRoomActivity.this, NEW_ROOM_NAME, nowName, "房间名称","请输入房间名称");

            }
        });
        // The adapter receives the launch name, which is blank in create mode, and is renamed
        // later through setName.
        roomDevAdapter = new DeviceListAdapter(this, roomName);
        dev_room.setAdapter(roomDevAdapter);
        dev_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doDeviceSelect(position);
            }
        });
    }

    /**
     * Toggles one device's check state and refreshes the list and the count label. When the room
     * is named and flagged "1", a device whose group id equals the default room id is refused with
     * a toast. For example, tapping position 2 whose group is the default room leaves the map
     * unchanged, while tapping a device from another room flips its entry from false to true.
     */
    private void doDeviceSelect(int position) {
        if(StringUtil.isNotBlank(roomName)&&"1".equals(roomFlag)){
            if(roomDeviceBeans.get(position).getGroupId().equals(RoomInfoManagerUtil.getInstance(CreateRoomActivity.this).getNorRoomId())){
                ToastUtil.showToast(CreateRoomActivity.this,"默认房间设备不能移除，请到其他房间选择该设备",1000);
            } else {
                devCheckMap.put(position,!devCheckMap.get(position));
                roomDevAdapter.setDate(roomDeviceBeans, devCheckMap);
            }
        } else{
            devCheckMap.put(position,!devCheckMap.get(position));
            roomDevAdapter.setDate(roomDeviceBeans, devCheckMap);
        }
        // Runs even after a refused tap; the count is then unchanged.
        dev_select_num.setText("(已选"+getNowCount()+"台)");
    }

    /**
     * Reads the launch extras and picks the mode. The name decides create versus edit, and in both
     * branches needQueryDev is false only when familyId equals "0". For example, name "" with
     * familyId "0" gives create mode with a purely local list, and name "Kitchen" with familyId
     * "12" gives edit mode with server queries. familyId must be present, because equals is called
     * on it.
     */
    private void getDate() {
        roomName = getIntent().getExtras().getString("roomName");
        roomId = getIntent().getExtras().getString("roomId");
        roomDevNum=getIntent().getExtras().getInt("roomDevNum");
        familyId = getIntent().getExtras().getString("familyId");
        roomFlag = getIntent().getExtras().getString("roomFlag");
        roomOldName=roomName;
        if(StringUtil.isBlank(roomName)){
            isCreateMod=true;
            if(familyId.equals("0")){
                needQueryDev=false;
            }else{
                needQueryDev=true;
            }
        }else{
            isCreateMod=false;
            if(familyId.equals("0")){
                needQueryDev=false;
            }else{
                needQueryDev=true;
            }
        }
    }

    /**
     * Sets up the title for the current mode, a back button with an unsaved-change prompt, and the
     * save button that runs the duplicate check before creating or editing.
     */
    private void initTitle() {
        TextView textLabel = (TextView) findViewById(R.id.title);
        if(isCreateMod) {
            textLabel.setText("新建房间");
        }else {
            textLabel.setText("房间详情");
        }
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowName="";
                if(tv_room_name!=null){
                    nowName=tv_room_name.getText().toString();
                }
                // A change counts only when the label is non-blank and differs from the launch
                // name, or when the checked count differs from devOldCount. For example, opening
                // with 2 checked devices and checking one more gives 3 against 2, so the prompt
                // appears.
                if((StringUtil.isNotBlank(nowName)&&!nowName.equals(roomOldName))|| devOldCount!=getNowCount()){
                    // The cancel callback does nothing and keeps the screen open; the exit
                    // callback finishes without saving.
                    CommonDialog.showDialog(getActivity(), getResources().getString(R.string.room_back_tip),"","","取消","退出",
                            new DialogInterface(){
                                @Override
                                public void invoke(Object ... args){
                                }
                            } ,new DialogInterface(){
                                @Override
                                public void invoke(Object ... args){
                                    finish();
                                }
                            });
                }else{
                    finish();
                }
            }
        });
        TextView tv_right = (TextView) findViewById(R.id.btn_right_tv);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.app_main_color));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for the typed name among existing rooms. In create mode it checks the
                // local list, or the server groups once queryRoomInfo has stored them. In edit
                // mode it skips the room with this roomId, so keeping the current name is not a
                // duplicate.
                String roomNameNeedSave=tv_room_name.getText().toString();
                boolean isExist=false;
                if(isCreateMod){
                    List<RoomBean> roombeans=RoomDataUtils.getLocalRoomBeans();
                    if(needQueryDev&&mRoomManagerBean!=null){
                        roombeans=mRoomManagerBean.getGroups();
                    }
                    for(RoomBean roombean:roombeans){
                        if(roomNameNeedSave.equals(roombean.getName())){
                            isExist=true;
                        }
                    }
                }else{
                    if(!needQueryDev) {
                        List<RoomBean> roombeans = RoomDataUtils.getLocalRoomBeans();
                        for (RoomBean roombean : roombeans) {
                            if (roomNameNeedSave.equals(roombean.getName())&&!roomId.equals(roombean.getId())) {
                                isExist = true;
                            }
                        }
                    }else {
                        // In server edit mode nothing is saved until the group query has
                        // succeeded.
                        if(mRoomManagerBean==null){
                            return;
                        }
                        List<RoomBean> roombeans=mRoomManagerBean.getGroups();
                        for(RoomBean roombean:roombeans){
                            if(roomNameNeedSave.equals(roombean.getName())&&!roomId.equals(roombean.getId())){
                                isExist=true;
                            }
                        }
                    }
                }
                if(isExist){
                    ToastUtil.showToast(CreateRoomActivity.this,"该房间名称已存在，请重新输入",1000);
                }else{
                    // Connectivity is checked only after the name passes, and this check also
                    // applies in local-only mode.
                    if (!HttpUtil.isNetworkConnected()) {
                        displayToast(getString(R.string.network_withoutnet));
                        return;
                    }
                    if(isCreateMod){
                        doCreateRoom();
                    }else{
                        doEditRoom();
                    }
                }
            }
        });
    }
    /**
     * Removes the room. Local mode deletes the first entry with a matching id from the shared list
     * and closes at once. Server mode sends groupId and familyId and leaves closing to handler
     * code 5 once responseCode is "0"; any other code goes to handler code 404 with the server
     * message.
     */
    private void doDeleteRoom(){

        if(!needQueryDev) {
            List<RoomBean> roombeans = RoomDataUtils.localroomBeans;
            int size = roombeans.size();
            for (int i = 0; i < size; i++) {
                if (roombeans.get(i).getId().equals(roomId)) {
                    roombeans.remove(i);
                    break;
                }
            }
            RoomManagerActivity.needRefresh=true;
            finish();
            return;
        }else {
            JSONObject deleteRoomObj = new JSONObject();
            try {
                deleteRoomObj.put("groupId", roomId);
                deleteRoomObj.put("familyId", familyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DeleteRoomTask mDeleteRoomTask = new DeleteRoomTask();
            mDeleteRoomTask.setHeadersTypeAndParamBody(10, deleteRoomObj.toString());
            mDeleteRoomTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // A null or unsuccessful result, or a parse error, posts nothing, so no toast
                    // appears and the screen stays open.
                    if (result != null) {
                        if (result.isSuccess()) {
                            String data = result.getData().toString();
                            LogX.i(TAG, "data = " + data);
                            HttpItapigBaseBean baseinfo = null;

                            try {
                                baseinfo = GsonUtils.fromJson(data, HttpItapigBaseBean.class);
                                if (baseinfo.getResponseCode().equals("0")) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 5;
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 404;
                                    msg.obj = baseinfo.getResponseMsg();
                                    mHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
            mDeleteRoomTask.execute();
        }
    }
    /**
     * Asks for confirmation first; only the second dialog button calls doDeleteRoom.
     */
    public void deleteRoom(View v) {
        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.room_delete_tip),"","","取消","删除",
                new DialogInterface(){
                    @Override
                    public void invoke(Object ... args){
                    }
                } ,new DialogInterface(){
                    @Override
                    public void invoke(Object ... args){
                        doDeleteRoom();
                    }
                });

    }
    /**
     * Saves a rename and device changes for an existing room; a blank name is rejected before any
     * work. Local mode swaps the matching RoomBean for a copy with the new name, which moves that
     * room to the end of the list. Server mode sends groupId, familyId and groupName, and success
     * is reported as handler code 4.
     */
    private void doEditRoom(){
        String newRoomName=tv_room_name.getText().toString();
        if(StringUtil.isBlank(newRoomName)){
            ToastUtil.showToast(this,"房间名称不能为空",1000);
            return;
        }
        if(!needQueryDev) {
            List<RoomBean> roombeans = RoomDataUtils.localroomBeans;
            int size=roombeans.size();
            for(int i=0;i<size;i++){
                if(roombeans.get(i).getId().equals(roomId)){
                    RoomBean newRoombean=new RoomBean();
                    newRoombean.setName(newRoomName);
                    newRoombean.setId(roombeans.get(i).getId());
                    newRoombean.setSn(roombeans.get(i).getSn());
                    newRoombean.setFlag(roombeans.get(i).getFlag());
                    newRoombean.setNum(roombeans.get(i).getNum());
                    newRoombean.setFamilyId(roombeans.get(i).getFamilyId());
                    roombeans.remove(i);
                    roombeans.add(newRoombean);
                    break;
                }
            }
            RoomManagerActivity.needRefresh=true;
            finish();
            return;
        }else {
            JSONObject createroomObj = new JSONObject();
            try {
                createroomObj.put("groupId", roomId);
                createroomObj.put("familyId", familyId);
                createroomObj.put("groupName", newRoomName);
                // deviceIdList is sent only when a device list was loaded. It holds the ids of the
                // checked positions; for example, devices a, b, c with checks true, false, true
                // give ["a","c"].
                if (roomDeviceBeans != null && roomDeviceBeans.size() != 0) {
                    JSONArray deviceIdList = new JSONArray();
                    for (int i = 0; i < roomDeviceBeans.size(); i++) {
                        if (devCheckMap.get(i)) {
                            deviceIdList.put(roomDeviceBeans.get(i).getId());
                        }
                    }
                    createroomObj.put("deviceIdList", deviceIdList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            EditRoomTask myNetWorkTask = new EditRoomTask();
            myNetWorkTask.setHeadersTypeAndParamBody(10, createroomObj.toString());
            myNetWorkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result != null) {
                        if (result.isSuccess()) {
                            String data = result.getData().toString();
                            LogX.i(TAG, "data = " + data);
                            HttpItapigBaseBean baseinfo = null;

                            try {
                                baseinfo = GsonUtils.fromJson(data, HttpItapigBaseBean.class);
                                if (baseinfo.getResponseCode().equals("0")) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 4;
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 404;
                                    msg.obj = baseinfo.getResponseMsg();
                                    mHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
            myNetWorkTask.execute();
        }
    }

    /**
     * Creates a room. Server mode posts familyId, groupName and the checked device ids to
     * createGroup, and handler code 3 closes the screen on a "0" response code. Local mode appends
     * a new RoomBean to the shared list.
     */
    private void doCreateRoom() {
        final String newRoomName=tv_room_name.getText().toString();
        if(StringUtil.isBlank(newRoomName)){
            ToastUtil.showToast(this,"房间名称不能为空",1000);
            return;
        }
        if(needQueryDev) {
            Map roomCreateMsgs = new HashMap();
            roomCreateMsgs.put("familyId", familyId);
            roomCreateMsgs.put("groupName", newRoomName);
            if (roomDeviceBeans != null && roomDeviceBeans.size() != 0) {
                List<String> deviceNum = new ArrayList<String>();
                for (int i = 0; i < roomDeviceBeans.size(); i++) {
                    if (devCheckMap.get(i)) {
                        deviceNum.add(roomDeviceBeans.get(i).getId());
                    }
                }
                roomCreateMsgs.put("deviceIdList", deviceNum);
            }
            String url = SmartHomeUrlsItApig.createGroup;
            String headerMsg = GsonUtils.toJson(roomCreateMsgs);
            new MyNetWorkWithJsonParamsTask(url, 10, headerMsg, true, new DoNetInterFace() {
                @Override
                public void getFail(int requestId, String msg) {
                    // Transport failure only shows a toast with the failure text; the screen stays
                    // open.
                    ToastUtil.showToast("新建房间错误！ + " + msg, 0);
                }

                @Override
                public void getSuccess(String resultContent) {
                    if (resultContent != null) {
                        HttpItapigBaseBean baseinfo = null;
                        try {
                            baseinfo = GsonUtils.fromJson(resultContent, HttpItapigBaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparseable body goes to code 404 without a message, so the handler's
                        // fallback decides what is shown.
                        if (baseinfo != null) {
                            if ("0".equals(baseinfo.getResponseCode())) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                // getNotNullStr keeps a missing server message from reaching the
                                // handler as null.
                                msg.obj = StringUtil.getNotNullStr(baseinfo.getResponseMsg());
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        ToastUtil.showToast("新建房间错误！", 0);
                    }
                }
            }).execute();
        }else{
            // The new local room gets one more than the highest sn and id in the list. For
            // example, ids "1", "4", "2" with sn 1, 3, 2 give id "5" and sn 4, and an empty list
            // gives id "1" and sn 1. Every existing id must parse as an integer, because
            // Integer.valueOf throws otherwise.
            List<RoomBean> roombeans = RoomDataUtils.localroomBeans;
            int size=roombeans.size();
            int sn=0;
            int roomiid=0;
            boolean isExist=false;
            for(int i=0;i<size;i++){
                if(roombeans.get(i).getSn()>sn){
                    sn=roombeans.get(i).getSn();
                }
                if(Integer.valueOf(roombeans.get(i).getId())>roomiid){
                    roomiid=Integer.valueOf(roombeans.get(i).getId());
                }
                // Repeats the duplicate-name check against the local list, so a name that already
                // exists never gets appended.
                if(newRoomName.equals(roombeans.get(i).getName())){
                    isExist=true;
                }
            }
            if(isExist){
                ToastUtil.showToast(this,"该房间名称已存在，请重新输入",1000);
            }else {
                RoomBean roombean = new RoomBean();
                roombean.setName(newRoomName);
                // A new local room starts with no devices and flag "0", which marks it as a
                // non-default room.
                roombean.setNum(0);
                roombean.setFlag("0");
                roombean.setSn(sn + 1);
                roombean.setId(String.valueOf(roomiid + 1));
                roombeans.add(roombean);
                RoomManagerActivity.needRefresh = true;
                finish();
            }
        }
    }

    /**
     * 查询动态房间信息
     */
    private void queryRoomInfo() {

        if (!HttpUtil.isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            return;
        }
        Map queryRoomMsgs = new HashMap();
        queryRoomMsgs.put("familyId", familyId);
        queryRoomMsgs.put("accessType", "NOGW");

        time=System.currentTimeMillis();
        LogX.e("CreateRoomActivity0",time+"");
        String headerMsg = GsonUtils.toJson(queryRoomMsgs);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo,null,10,headerMsg,true,new DoNetInterFace() {
            @Override
            public void getFail(int requestId, String msg) {
                LogX.e(TAG,"fail:"+requestId+msg);
            }

            @Override
            public void getSuccess(String resultContent) {
                time=System.currentTimeMillis();
                LogX.e("CreateRoomActivity1",time+"");
                try{
                    HttpItapigBaseBean baseinfo = GsonUtils.fromJsonObject(resultContent,RoomManagerBean.class);
                    if (baseinfo == null) {
                        return;
                    }
                    time=System.currentTimeMillis();
                    LogX.e("CreateRoomActivity2",time+"");
                    mcache.put("roomInfos",resultContent);
                    time=System.currentTimeMillis();
                    LogX.e("CreateRoomActivity3",time+"");
                    // Stored even when the code is not "0", so the duplicate-name check can still
                    // use its groups.
                    mRoomManagerBean=(RoomManagerBean)baseinfo.getResponseData();
                    if(mRoomManagerBean==null){
                        return;
                    }
                    if(mRoomManagerBean.getCode().equals("0")) {
                        time=System.currentTimeMillis();
                        LogX.e("CreateRoomActivity4",time+"");
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 404;
                        msg.obj = mRoomManagerBean.getDesc();
                        mHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogX.e(TAG,"Exception:"+resultContent);
                }
            }
        }).execute();
    }
    /**
     * Counts true values for keys 0 to size-1, which matches the positions initMap writes. For
     * example, a map of {0:true, 1:false, 2:true} gives 2.
     */
    private int getNowCount() {
        int nowCount=0;
        for(int i=0;i<devCheckMap.size();i++){
            if(devCheckMap.get(i)){
                nowCount++;
            }
        }
        return nowCount;
    }
    /**
     * Runs on the main thread via handler code 1. It reads the device count and the device beans
     * from the RoomInfoManagerUtil singleton rather than from the response, and shows the empty
     * layout when the count is 0.
     */
    private void initData() {

        int devCount= RoomInfoManagerUtil.getInstance(CreateRoomActivity.this).getDevCount();
        time=System.currentTimeMillis();
        LogX.e("CreateRoomActivity6",time+"");
        if(devCount==0){
            ll_no_dev.setVisibility(View.VISIBLE);
            ll_dev_part.setVisibility(View.GONE);
        }else{
            ll_no_dev.setVisibility(View.GONE);
            ll_dev_part.setVisibility(View.VISIBLE);
            roomDeviceBeans=RoomInfoManagerUtil.getInstance(CreateRoomActivity.this).getAllDevBeans();
            if(roomDeviceBeans==null){
                return;
            }
            // initMap must run before setDate because the adapter draws each row's check state
            // from devCheckMap.
            initMap();
            roomDevAdapter.setDate(roomDeviceBeans,devCheckMap);
            time=System.currentTimeMillis();
            LogX.e("CreateRoomActivity9",time+"");
        }
    }

    /**
     * Pre-checks the devices whose group id equals this room's id and counts them into
     * devOldCount. In create mode roomId is blank, so nothing is checked and devOldCount stays 0.
     * For example, with three devices whose groups are r1, r2, r1 and roomId r1, positions 0 and 2
     * are checked and devOldCount is 2.
     */
    private void initMap() {
        devOldCount=0;
        time=System.currentTimeMillis();
        LogX.e("CreateRoomActivity7",time+"");
        for (int i=0;i<roomDeviceBeans.size();i++){
            if(StringUtil.isNotBlank(roomId)&&roomDeviceBeans.get(i).getGroupId().equals(roomId)) {
                devCheckMap.put(i, true);
                devOldCount++;
            }else{
                devCheckMap.put(i,false);
            }
        }
        time=System.currentTimeMillis();
        LogX.e("CreateRoomActivity8",time+"");
    }

    /**
     * Handles the back key with the same unsaved-change rule as the title back button; other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            String nowName="";
            if(tv_room_name!=null){
                nowName=tv_room_name.getText().toString();
            }
            if((StringUtil.isNotBlank(nowName)&&!nowName.equals(roomOldName))|| devOldCount!=getNowCount()){
                CommonDialog.showDialog(getActivity(), getResources().getString(R.string.room_back_tip),"","","取消","退出",
                        new DialogInterface(){
                            @Override
                            public void invoke(Object ... args){
                            }
                        } ,new DialogInterface(){
                            @Override
                            public void invoke(Object ... args){
                                finish();
                            }
                        });
            }else{
                finish();
            }
            // The back key is handled here and is not passed to super, so only the prompt or
            // finish() closes the screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 is Activity.RESULT_OK; cancelled edits and blank names leave the
        // label unchanged.
        if(requestCode==CreateRoomActivity.NEW_ROOM_NAME&&resultCode==-1&&data!=null){
            String backName=data.getStringExtra("back_edit_name");
            if(StringUtil.isNotBlank(backName)){
                // roomOldName is not updated, so after a new name returns, exiting still counts as
                // an unsaved change.
                tv_room_name.setText(backName);
                roomDevAdapter.setName(backName);
            }
        }
    }
    @Override
    public void onResume(){
        super.onResume();

    }
}
