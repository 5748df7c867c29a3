/*
 * Lets the user create a new room, or rename, re-assign devices to, or delete an existing one.
 * getDate picks the mode from the intent extras: an empty roomName means create mode, and familyId
 * "0" means local mode, which edits the static RoomDataUtils.localroomBeans list instead of
 * calling the server. In network mode onCreate queries the family's rooms; the parsed response
 * fills mRoomManagerBean, and handler message 1 builds the device list and the selection map. Save
 * and delete send net tasks whose listeners post result codes to mHandler, which toasts,
 * broadcasts, raises RoomManagerActivity.needRefresh and finishes. Both back paths compare the
 * current name and selected-device count with the loaded values before leaving.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.DeviceListAdapter;
import com.mivaro.smarthome.ui.homemaneger.bean.CommonResponseBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.smarthome.ui.homemaneger.dialog.NameEditDialog;
import com.mivaro.smarthome.ui.homemaneger.tesk.CreateRoomTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.DeleteRoomTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.EditRoomTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.QueryRoomInfoTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.ACache;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomInfoManagerUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.bluetooth.commonfatscale.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 创建房间
 * </p>
 *
 */
public class CreateRoomActivity extends SmartHomeBaseActivity{
    private static final String TAG = "CreateRoomActivity";

    private LinearLayout  ll_no_dev;        //无设备提示
    private LinearLayout  ll_dev_part;      //设备列表带更多的父布局
    private ACache mcache;
    private RoomManagerBean mRoomManagerBean; //数据实体
    private MyListView dev_room;
    private DeviceListAdapter roomDevAdapter;  //设备列表适配器
    private RelativeLayout rl_delete;
    private RelativeLayout rl_home_name;
    private TextView tv_room_name;
    /**
     * Set only in getDate; drives the title text, whether the name is pre-filled, whether delete
     * is shown, and whether save calls doCreateRoom or doEditRoom.
     */
    private boolean isCreateMod = false;//是否是创建模式，否则为编辑模式
    /**
     * roomFlag "1" marks the default room: it hides the delete row, blocks renaming, and stops the
     * room's own devices from being unchecked.
     */
    private String roomName,roomId,familyId,roomFlag;
    /**
     * Only the starting value of the "selected" label; the first device tap replaces it with
     * getNowCount.
     */
    private int roomDevNum;
    /**
     * True exactly when familyId is not "0"; it chooses between the network and local-list
     * branches in create, edit and delete.
     */
    private boolean needQueryDev = false;	//此页面是否支持查询设备请求（只有在家庭的情况下）
    private TextView dev_select_num;
    private NameEditDialog mNameEditDialog;
    public static final int NEW_ROOM_NAME = 1000;
    private List<RoomDeviceBean> roomDeviceBeans;  //设备列表
    /**
     * key - 列表中项目索引， value - 是否选中
     */
    private Map<Integer, Boolean> devCheckMap = new HashMap<Integer, Boolean>();

    /**
     * Devices already in this room when the list loaded; stays 0 if no list is loaded, so the back
     * check then only sees name changes.
     */
    private int devOldCount=0;
    /**
     * Baseline for the unsaved-name check, copied from the roomName extra in getDate.
     */
    private String roomOldName="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_create);
        mcache = ACache.get(this);
        // getDate must run first because initTitle and initView read isCreateMod and roomFlag, and
        // initView must run before the query because the query's handler message updates these
        // views.
        getDate();
        initTitle();
        initView();
        if(needQueryDev){
            queryRoomInfo();
        }else{//如果不需要查询数据，直接显示无设备提示
            ll_no_dev.setVisibility(View.VISIBLE);
            ll_dev_part.setVisibility(View.GONE);
        }
    }
    /**
     * Requires the intent to carry extras and a non-null familyId, since equals is called on it.
     * needQueryDev depends only on familyId; the name only decides the mode.
     */
    private void getDate() {
        roomName = getIntent().getExtras().getString("roomName");
        roomId = getIntent().getExtras().getString("roomId");
        roomDevNum = getIntent().getExtras().getInt("roomDevNum");
        familyId = getIntent().getExtras().getString("familyId");
        roomFlag = getIntent().getExtras().getString("roomFlag");
        roomOldName=roomName;
        if(TextUtils.isEmpty(roomName)){
            isCreateMod = true;
            //家庭ID为"0"时不查询设备
            if(familyId.equals("0")){
                needQueryDev = false;
            }else{
                needQueryDev = true;
            }
        }else{
            isCreateMod = false;
            if(familyId.equals("0")){
                needQueryDev = false;
            }else{
                needQueryDev = true;
            }
        }
    }

    private void initTitle(){
        TextView tvRoomTitle = (TextView) findViewById(R.id.title);
        if(isCreateMod){
            tvRoomTitle.setText("新建房间");
        }else{
            tvRoomTitle.setText("房间详情");
        }

        //返回按钮
        ImageButton back_image = (ImageButton) findViewById(R.id.btn_left);
        back_image.setVisibility(View.VISIBLE);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field never counts as a renamed room. Example: original "Bedroom" with
                // the field showing "Study", or 2 devices at load and 3 now, opens the confirm
                // dialog; otherwise the screen closes at once.
                String str="";
                if (tv_room_name!=null){
                    str=tv_room_name.getText().toString();
                }
                if ((!TextUtils.isEmpty(str) && !str.equals(roomOldName)) || devOldCount != getNowCount()){
                    // Confirm finishes and discards the changes; cancel has an empty listener, so
                    // the screen stays open.
                    displayAlertDialog(R.string.room_back_tip, R.string.confirm,
                            R.string.common_dialog_cancel_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                }else {
                    finish();
                }

            }
        });

        //保存按钮
        TextView btnSave = (TextView) findViewById(R.id.btn_right_tv);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText("保存");
        btnSave.setTextColor(getResources().getColor(R.color.title_bg_color));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mRoomManagerBean is only assigned when the room query response is parsed. In
                // local mode no query runs, so saving goes straight to the local paths.
                if(mRoomManagerBean==null){
                    // In network mode with no parsed query response yet, the tap simply returns.
                    if(!needQueryDev){
                        if(isCreateMod){
                            doCreateRoom();
                        }else{
                            doEditRoom();
                        }
                    }
                    return;
                }
                String textName = tv_room_name.getText().toString();
                //判断房间名是否存在
                boolean nameExits = false;//节点是否存在
                // The groups from the last successful query are the list checked for duplicate
                // names.
                ArrayList<RoomBean> roomInfos = (ArrayList<RoomBean>) mRoomManagerBean.getGroups();

                // In create mode any existing room with the same name conflicts.
                if(isCreateMod){
                    for(RoomBean node : roomInfos){
                        if(textName.equals(node.getName())){
                            nameExits = true;
                        }
                    }
                }else{
                    // In edit mode the room's own entry, matched by roomId, is skipped, so saving
                    // under an unchanged name is allowed.
                    for(RoomBean node : roomInfos){
                        if(textName.equals(node.getName()) && !roomId.equals(node.getId())){
                            nameExits = true;
                        }
                    }
                }
                if(nameExits){
                    ToastUtil.showToast(CreateRoomActivity.this,"该房间名称已存在，请重新输入",1000);
                }else{
                    // Connectivity is checked only after the name check passes, so a duplicate
                    // name is reported even offline.
                    if(!HttpUtil.isNetworkConnected()){
                        displayToast(getString(R.string.network_withoutnet));
                    }else{
                        if(isCreateMod){
                            doCreateRoom();
                        }else{
                            doEditRoom();
                        }
                    }
                }
            }
        });
    }
    private void initView(){
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        // Create mode leaves the field empty, and doCreateRoom rejects an empty name.
        if(!isCreateMod){
            tv_room_name.setText(roomName);
        }
        dev_select_num = (TextView) findViewById(R.id.dev_select_num);
        dev_select_num.setText("(已选" + roomDevNum + "台)");
        ll_no_dev = (LinearLayout) findViewById(R.id.ll_no_dev);
        ll_dev_part = (LinearLayout) findViewById(R.id.ll_dev_part);
        dev_room = (MyListView) findViewById(R.id.dev_room);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);

        // New rooms and the default room have no delete action.
        if(isCreateMod || "1".equals(roomFlag)){
            //如果是新建房间，或者是房间详情，且为默认房间，不用显示删除房间按钮
            rl_delete.setVisibility(View.GONE);
        }
        rl_home_name = (RelativeLayout) findViewById(R.id.rl_home_name);
        rl_home_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renaming goes through CommonEditNameActivity; the result comes back in
                // onActivityResult under NEW_ROOM_NAME.
                if(isCreateMod || !"1".equals(roomFlag)){
                    String name = tv_room_name.getText().toString();
                    if(isCreateMod && TextUtils.isEmpty(name)){
                        name = "";
                    }
                    //start edit dialog activity
                    Intent mainIntent = new Intent(CreateRoomActivity.this, CommonEditNameActivity.class);
                    mainIntent.putExtra("name", name);
                    mainIntent.putExtra("title", "房间名称");
                    mainIntent.putExtra("hint", "请输入房间名称");
                    startActivityForResult(mainIntent, NEW_ROOM_NAME);
                }else{
                    ToastUtil.showToast(CreateRoomActivity.this,"默认房间不支持名称修改",1000);
                }
            }
        });
        // The adapter gets the name passed in the extras, which is empty in create mode.
        roomDevAdapter = new DeviceListAdapter(this,roomName);
        dev_room.setAdapter(roomDevAdapter);
        dev_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //需要一个选中的map
                doDeviceSelect(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NEW_ROOM_NAME:
                // A cancelled edit, a missing intent or an empty returned name leaves the current
                // text as it is.
                if(resultCode == RESULT_OK){
                    if(data != null){
                        String name = data.getStringExtra("back_edit_name");
                        if(!TextUtils.isEmpty(name)){
                            tv_room_name.setText(name);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * 初始化数据
     */
    private void initData(){
        // Runs only after a successful room query (handler message 1). Both the count and the
        // device beans come from the RoomInfoManagerUtil singleton, not from mRoomManagerBean.
        int num = RoomInfoManagerUtil.getInstance(this).getDevCount();
        if(num == 0){
            //没有设备
            ll_no_dev.setVisibility(View.VISIBLE);
            ll_dev_part.setVisibility(View.GONE);
        }else{
            ll_no_dev.setVisibility(View.GONE);
            ll_dev_part.setVisibility(View.VISIBLE);
            roomDeviceBeans =  RoomInfoManagerUtil.getInstance(this).getAllDevBeans();
            // With a null list the device section is shown but the adapter and devCheckMap are
            // left unset.
            if(roomDeviceBeans == null){
                return;
            }
            initMap();
            roomDevAdapter.setDate(roomDeviceBeans,devCheckMap);
        }
    }

    private void initMap(){
        // Checks each device whose groupId equals roomId. Example: groupIds [A, B, A] with roomId
        // A give {0:true, 1:false, 2:true} and devOldCount 2. In create mode roomId is empty, so
        // every device starts unchecked.
        devOldCount=0;
        for(int i = 0 ;i < roomDeviceBeans.size(); i++){
            if(!TextUtils.isEmpty(roomId)&&roomDeviceBeans.get(i).getGroupId().equals(roomId)){
                devCheckMap.put(i, true);
                devOldCount++;
            }else{
                devCheckMap.put(i, false);
            }
        }
    }
    /**
     * Counts checked entries by index rather than tracking a running total, so it is always
     * recomputed from the map.
     */
    private int getNowCount(){
        int count=0;
        for(int j=0;j<devCheckMap.size();j++){
            if (devCheckMap.get(j)){
                count++;
            }
        }
        return count;
    }
    /**
     * 点击设备列表做出响应
     */
    private void doDeviceSelect(int position){
        // Applies only when editing the default room: a device whose groupId equals the default
        // room id cannot be unchecked. Every other tap flips that position.
        if(!TextUtils.isEmpty(roomName) && "1".equals(roomFlag) && roomDeviceBeans.get(position).getGroupId().equals(RoomInfoManagerUtil.getInstance(this).getNorRoomId())){
            ToastUtil.showToast(this,"默认房间设备不能移除，请到其他房间选择该设备",1000);
        }else{
            if(devCheckMap.get(position)){
                devCheckMap.put(position, false);
            }else{
                devCheckMap.put(position, true);
            }
            // The adapter is given the same list and map again so it redraws the check states.
            roomDevAdapter.setDate(roomDeviceBeans,devCheckMap);
        }
        // Runs even when the toggle was refused, so the label always matches the map.
        dev_select_num.setText("(已选" + getNowCount() + "台)");
    }

    /**
     * 创建房间
     */
    private void doCreateRoom(){
        // Both the network and the local branch reject an empty name before doing anything else.
        String groupName = tv_room_name.getText().toString();
        if(TextUtils.isEmpty(groupName)){
            ToastUtil.showToast(this,"房间名称不能为空",1000);
            return;
        }
        // The request body has familyId and groupName, plus deviceIdList with the ids of checked
        // devices. deviceIdList is left out when no device list was loaded.
        if(needQueryDev){
            JSONObject body = new JSONObject();
            try {
                body.put("familyId", familyId);
                body.put("groupName", groupName);

                if(roomDeviceBeans != null  && roomDeviceBeans.size() != 0){
                    JSONArray devIds = new JSONArray();
                    for(int i = 0; i < roomDeviceBeans.size(); i++){
                        if(devCheckMap.get(i)){
                            devIds.put(roomDeviceBeans.get(i).getId());
                        }
                    }
                    body.put("deviceIdList", devIds);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CreateRoomTask task = new CreateRoomTask();
            task.setHeadersTypeAndParamBody(6,body.toString());
            task.setOnResultListener(new SuningNetTask.OnResultListener(){
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    // The listener only posts to mHandler: 3 when the response code is "0", 404
                    // for any other code. A null or failed result, or a parse exception, posts
                    // nothing and no toast appears.
                    if(suningNetResult != null && suningNetResult.isSuccess()){
                        String json = suningNetResult.getData().toString();
                        LogX.i(TAG,"data = "+json);
                        try {
                            Gson gson = new Gson();
                            CommonResponseBean bean = gson.fromJson(json, CommonResponseBean.class);
                            String errorCode = bean.getCode();
                            if(errorCode.equals("0")){
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.execute();
        }else{
            //创建房间使用本地缓存
            int lastSn = 0;
            int lastId = 0;
            RoomBean node;
            boolean exits = false;
            for(int i = 0, j = RoomDataUtils.localroomBeans.size(); i < j; i++){
                node = RoomDataUtils.localroomBeans.get(i);
                if(node.getSn() > lastSn){
                    lastSn = node.getSn();
                }
                if(Integer.valueOf(node.getId()) > lastId){
                    lastId = Integer.valueOf(node.getId());
                }
                if(groupName.equals(node.getName())){
                    exits = true;
                }
            }
            // A name already in the local list cancels the create and keeps the screen open.
            if(exits){
                ToastUtil.showToast(this,"该房间名称已存在，请重新输入",1000);
                return;
            }
            node = new RoomBean();
            node.setName(groupName);
            node.setNum(0);
            node.setFlag("0");
            node.setSn(lastSn+1);
            node.setId(String.valueOf(lastId + 1));
            RoomDataUtils.localroomBeans.add(node);
            // The static needRefresh flag is the only notice sent to RoomManagerActivity in local
            // mode; no broadcast is sent.
            RoomManagerActivity.needRefresh = true;
            finish();
        }
    }

    /**
     * 编辑房间
     */
    private void doEditRoom(){
        String groupName = tv_room_name.getText().toString();
        if(TextUtils.isEmpty(groupName)){
            ToastUtil.showToast(this,"房间名称不能为空",1000);
            return;
        }

        // In local mode the matching entry is replaced by a copy with the new name and the same
        // id, sn, flag, num and familyId. The copy is appended, so the edited room moves to the
        // end of the list. If no id matches, the list is unchanged but the screen still finishes.
        if(!needQueryDev){
            //本地缓存模式
            int size = RoomDataUtils.localroomBeans.size();
            RoomBean node;
            for(int i = 0; i < size ; i++){
                node = RoomDataUtils.localroomBeans.get(i);
                if(node.getId().equals(roomId)){
                    RoomBean newNode = new RoomBean();
                    newNode.setName(groupName);
                    newNode.setId(RoomDataUtils.localroomBeans.get(i).getId());
                    newNode.setSn(RoomDataUtils.localroomBeans.get(i).getSn());
                    newNode.setFlag(RoomDataUtils.localroomBeans.get(i).getFlag());
                    newNode.setNum(RoomDataUtils.localroomBeans.get(i).getNum());
                    newNode.setFamilyId(RoomDataUtils.localroomBeans.get(i).getFamilyId());

                    RoomDataUtils.localroomBeans.remove(i);
                    RoomDataUtils.localroomBeans.add(newNode);
                    break;
                }
            }
            RoomManagerActivity.needRefresh = true;
            finish();
        }else{
            // Same body as create, plus groupId, so the server updates this room and its device
            // list.
            JSONObject body = new JSONObject();
            try {
                body.put("groupId", roomId);
                body.put("familyId", familyId);
                body.put("groupName", groupName);

                if(roomDeviceBeans != null  && roomDeviceBeans.size() != 0){
                    JSONArray devIds = new JSONArray();
                    for(int i = 0; i < roomDeviceBeans.size(); i++){
                        if(devCheckMap.get(i)){
                            devIds.put(roomDeviceBeans.get(i).getId());
                        }
                    }
                    body.put("deviceIdList", devIds);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            EditRoomTask task = new EditRoomTask();
            task.setHeadersTypeAndParamBody(6,body.toString());
            task.setOnResultListener(new SuningNetTask.OnResultListener(){

                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    if(suningNetResult != null && suningNetResult.isSuccess()){
                        String json = suningNetResult.getData().toString();
                        LogX.i(TAG,"data = "+json);
                        try {
                            Gson gson = new Gson();
                            CommonResponseBean bean = gson.fromJson(json, CommonResponseBean.class);
                            String errorCode = bean.getCode();
                            // Success posts 4, which closes the screen the same way a create does.
                            if(errorCode.equals("0")){
                                Message msg = mHandler.obtainMessage();
                                msg.what = 4;
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * 删除房间
     */
    private void doDeleteRoom(){
        // Removes the first local entry whose id equals roomId, then finishes whether or not one
        // was found.
        if(!needQueryDev){
            //本地缓存模式
            int size = RoomDataUtils.localroomBeans.size();
            for(int i = 0; i < size ; i++){
                if(RoomDataUtils.localroomBeans.get(i).getId().equals(roomId)){
                    RoomDataUtils.localroomBeans.remove(i);
                    break;
                }
            }
            RoomManagerActivity.needRefresh = true;
            finish();
        }else{
            // The delete request needs only groupId and familyId; success posts 5.
            JSONObject body = new JSONObject();
            try {
                body.put("groupId", roomId);
                body.put("familyId", familyId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            DeleteRoomTask task = new DeleteRoomTask();
            task.setHeadersTypeAndParamBody(6,body.toString());
            task.setOnResultListener(new SuningNetTask.OnResultListener(){

                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    if(suningNetResult != null && suningNetResult.isSuccess()){
                        String json = suningNetResult.getData().toString();
                        LogX.i(TAG,"data = "+json);
                        try {
                            Gson gson = new Gson();
                            CommonResponseBean bean = gson.fromJson(json, CommonResponseBean.class);
                            String errorCode = bean.getCode();
                            if(errorCode.equals("0")){
                                Message msg = mHandler.obtainMessage();
                                msg.what = 5;
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Created when the activity is constructed, so messages are handled on the main thread, where
     * the views can be updated. The codes are: 1 query done, 2 set name, 3 created, 4 edited, 5
     * deleted, 404 failure. sendMessageAtTime only delegates to super.
     */
    public Handler mHandler = new Handler(){
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);

        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://数据获取成功
                    //处理逻辑
                    initData();
                    // The device list is built before the progress dialog is hidden.
                    hideProgressDialog();
                    break;
                case 2://更新房间名称
                    hideProgressDialog();
                    String roomName = (String) msg.obj;
                    tv_room_name.setText(roomName);
                    if(isCreateMod){
                        roomDevAdapter.setName(roomName);
                    }
                    break;
                case 3://创建房间成功
                    hideProgressDialog();
                    ToastUtil.showToast(CreateRoomActivity.this,"保存成功", 1000);
                    // Cases 3 to 5 all broadcast, raise needRefresh and finish. Only server-side
                    // changes reach this point.
                    sendModifyGroupBroadcast();
                    RoomManagerActivity.needRefresh = true;
                    finish();
                    break;
                case 4://编辑房间成功
                    hideProgressDialog();
                    ToastUtil.showToast(CreateRoomActivity.this,"保存成功", 1000);
                    sendModifyGroupBroadcast();
                    RoomManagerActivity.needRefresh = true;
                    finish();
                    break;
                case 5://删除房间成功
                    hideProgressDialog();
                    ToastUtil.showToast(CreateRoomActivity.this,"删除成功", 1000);
                    sendModifyGroupBroadcast();
                    RoomManagerActivity.needRefresh = true;
                    finish();
                    break;
                case 404://数据获取失败
                    hideProgressDialog();
                    // The senders in this class never set obj, so the default failure text is
                    // shown.
                    ToastUtil.showToast(CreateRoomActivity.this,msg.obj != null ? (String)msg.obj : "操作失败，请稍后重试", 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 请求查询房间接口
     */
    private void queryRoomInfo() {
        // When offline, only a toast is shown and no retry follows, so the device list stays
        // unloaded and save does nothing in network mode.
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
        } else {
            JSONObject body = new JSONObject();
            try {
                body.put("familyId", familyId);
                body.put("accessType","NOGW");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QueryRoomInfoTask task = new QueryRoomInfoTask();
            task.setHeadersTypeAndParamBody(6, body.toString());

            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    if (suningNetResult != null && suningNetResult.isSuccess()) {
                        String json = suningNetResult.getData().toString();
                        LogX.i(TAG, "data = " + json);
                        try {
                            // The raw JSON is cached under "roomInfos" before it is parsed, even
                            // when the response code is not "0".
                            mcache.put("roomInfos", json);
                            Gson gson = new Gson();
                            // Set here on the network callback; the save button's duplicate-name
                            // check depends on this field being non-null.
                            mRoomManagerBean = gson.fromJson(json,
                                    RoomManagerBean.class);
                            String errorCode = mRoomManagerBean.getCode();
                            if (errorCode.equals("0")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                mHandler.sendMessage(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Takes a View so it can act as a click handler; only the confirm button calls doDeleteRoom.
     */
    public void deleteRoom(View v){
        displayAlertDialog(R.string.room_delete_tip, R.string.confirm, R.string.common_dialog_cancel_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doDeleteRoom();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    private void sendModifyGroupBroadcast(){
        // The broadcast carries no extras; receivers are expected to reload the room groups.
        Intent mIntent = new Intent("com.mivaro.smarthome.refresh.device.modify.group"); //可以根据实际情况加入数据
        sendBroadcast(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 监控手机键盘上的返回按键事件
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The back key runs the same unsaved-change check as the title bar back button; other keys
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String str="";
            if (tv_room_name!=null){
                str=tv_room_name.getText().toString();
            }
            if ((!TextUtils.isEmpty(str) && !str.equals(roomOldName)) || devOldCount != getNowCount()){
                // 有未保存的修改时提示确认
                displayAlertDialog(R.string.room_back_tip, R.string.confirm,
                        R.string.common_dialog_cancel_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
            }else {
                finish();
            }

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
