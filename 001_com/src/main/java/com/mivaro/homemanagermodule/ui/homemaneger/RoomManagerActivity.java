/*
 * Lists the rooms of one family, lets the user reorder and delete them in an edit mode, and saves
 * the result. A family id of 0 selects local mode: rooms come from the shared
 * RoomDataUtils.localroomBeans list and are written back to it. Any other id loads rooms from the
 * server with queryRoomInfo and saves them with doStore. Network callbacks never touch views; they
 * post messages to mHandler, which applies each result on the main thread. roomBeans is the
 * working list shared by adapter callbacks, edits and saves, and the static needRefresh flag makes
 * onResume reload it.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.RoomRecyclerListAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.RoomMoveTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.group.MoveGroupEvent;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.manager.touchhelper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter registers the activity under this path, so it can be opened by path. The int extra
 * familyId chooses local or server mode.
 */
@Route(path = "/homemanagermodule/ui/homemaneger/RoomManagerActivity")
public class RoomManagerActivity extends MyBaseActivity implements OnStartDragListener {
    private static final String TAG = "RoomManagerActivity";

    private TextView titleText;
    private ImageButton btnLeft;
    private TextView btn_left_tv;
    private TextView btnRight;
    private RecyclerView rlv_room;
    private TextView room_manager_tips;//提示
    private RelativeLayout rl_all_part;//底部添加选项
    private ItemTouchHelper mItemTouchHelper;


    private RoomRecyclerListAdapter adapter;
    /**
     * Because it is public and static, it can be set without a reference to this activity.
     * onResume reloads the rooms once when it is true and then resets it.
     */
    public static boolean needRefresh = false; //是否需要刷新
    private RoomManagerBean mRoomManagerBean;
    /**
     * The working list shown by the adapter. It is replaced rather than filled on a server load
     * (message 1), a drag result (message 4) and a local reload. Each replacement is followed by
     * adapter.setData where the adapter must show it.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();
    /**
     * False while in edit mode, so tapping a row does not open CreateRoomActivity. The edit, save
     * and cancel buttons set it.
     */
    public boolean mListClickable = true;

    /**
     * 0 means local mode. It stays 0 when the intent has no familyId extra, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int mFamilyId = 0;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts dragging the given row through the ItemTouchHelper; mItemTouchHelper must already
        // be attached in onCreate.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        /**
         * 设置View显示，看每个页面而定
         */
        setContentView(R.layout.activity_roommanager);
        //Router获取值
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFamilyId = getIntent().getExtras().getInt("familyId");
        }
        // A negative id falls back to the app's current family. If that value does not parse as a
        // number, the exception is swallowed and the negative id is kept, which is then treated as
        // server mode.
        if (mFamilyId < 0) {
            try {
                mFamilyId = Integer.parseInt(ApplicationUtils.getInstance().getmCurrentFamilyId());
            } catch (Exception e) {

            }
        }

        /**
         * 初始化试图控件
         */
        initTitle();

        room_manager_tips = (TextView) findViewById(R.id.room_manager_tips);
        rlv_room = (RecyclerView) findViewById(R.id.rlv_room);
        rlv_room.setLayoutManager(new LinearLayoutManager(this));


        rl_all_part = (RelativeLayout) findViewById(R.id.rl_all_part);

        // mHandler is already set here, because field initializers run before onCreate, so the
        // adapter receives a usable handler.
        adapter = new RoomRecyclerListAdapter(this, this, mHandler);
        rlv_room.setAdapter(adapter);

        //拖拽
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        // The callback wraps the adapter, so drag gestures on rlv_room are passed to it.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rlv_room);

        /**
         * 页面数据的初始化操作
         */
        initData();

        /**
         * 设置监听事件
         */
        adapter.setOnItemClickLitener(new RoomRecyclerListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored while editing.
                if (mListClickable) {
                    //调转Activity进行传值操作
                    Intent intent = new Intent(RoomManagerActivity.this, CreateRoomActivity.class);
                    intent.putExtra("roomName", roomBeans.get(position).getName());
                    intent.putExtra("roomDevNum", roomBeans.get(position).getNum());
                    intent.putExtra("roomId", roomBeans.get(position).getId());
                    intent.putExtra("roomFlag", roomBeans.get(position).getFlag());
                    // In server mode the family id comes from the room bean itself. In local mode
                    // the string "0" is passed, the same value that marks local mode here.
                    if (mFamilyId != 0){
                        intent.putExtra("roomId", roomBeans.get(position).getId());
                        intent.putExtra("familyId", roomBeans.get(position).getFamilyId());
                        intent.putExtra("roomFlag", roomBeans.get(position).getFlag());
                    }else {
                        intent.putExtra("familyId", "0");
                    }
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


    }

    /**
     * Fills roomBeans. Local mode copies the shared local list into a new list, so reordering or
     * deleting does not change the shared list until doStore. Server mode starts an asynchronous
     * query whose result arrives as message 1.
     */
    private void initData() {

        if (mFamilyId == 0){
            roomBeans = new ArrayList<>();
            roomBeans.addAll(RoomDataUtils.localroomBeans);
            adapter.setData(roomBeans);
        }else {
            queryRoomInfo();
        }


    }

    /**
     * Switches the title bar into edit mode: the icon back button is replaced by a text button
     * that cancels, and the right button becomes save.
     */
    private void changeTitle() {
        btnLeft.setVisibility(View.GONE);
        btn_left_tv.setVisibility(View.VISIBLE);
        btn_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复数据
                initData();
                // Leaves edit mode after initData has restored the list, from the local copy or by
                // a new server query, so unsaved moves and deletions are dropped.
                doBack();
                mListClickable = true;
            }
        });

        btnRight.setText("保存");
        btnRight.setTextColor(getResources().getColor(R.color.app_main_color));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In server mode the save is asynchronous, so the view leaves edit mode before the
                // server answers; a failure only shows a toast.
                doStore();
                doBack();
                mListClickable = true;
            }
        });

    }

    /**
     * Leaves edit mode: initTitle restores the normal title buttons and listeners,
     * adapter.changeStyle is called as in doEdit, and the tip is hidden.
     */
    private void doBack() {
        initTitle();
        adapter.changeStyle();
        room_manager_tips.setVisibility(View.GONE);
    }

    /**
     * Persists the current order and contents of roomBeans: to the server in server mode, or to
     * the shared local list in local mode.
     */
    private void doStore() {

        if (mFamilyId != 0){
            //向服务器保存
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("familyId", mFamilyId);
                JSONArray array = new JSONArray();
                // sn counts down from the list size, so the first room gets the highest number.
                // With three rooms the sent values are 3, 2 and 1.
                int sn = roomBeans.size();
                for (RoomBean roomBean : roomBeans) {
                    JSONObject contentJson = new JSONObject();
                    contentJson.put("groupName", roomBean.getName());
                    contentJson.put("groupId", roomBean.getId());
                    contentJson.put("sn", sn);
                    array.put(contentJson);
                    sn--;
                }
                requestJson.put("groups", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RoomMoveTask task = new RoomMoveTask();
            // Header type 10 is the same value queryRoomInfo passes to its task.
            task.setHeadersTypeAndParamBody(10, requestJson.toString());
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // A failed, null or unparsable result is shown as a toast through message 404.
                    if (result != null && result.isSuccess()) {
                        String data = result.getData().toString();
                        LogX.i(TAG, "data = " + data);
                        try {
                            Gson gson = new Gson();
                            HttpItapigBaseBean httpItapigBaseBean = gson.fromJson(data, HttpItapigBaseBean.class);
                            // Only responseCode "0" counts as saved; message 3 then reloads the
                            // list from the server.
                            if (httpItapigBaseBean.getResponseCode().equals("0")) {
                                Message message = mHandler.obtainMessage();
                                message.what = 3;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = mHandler.obtainMessage();
                                message.what = 404;
                                message.obj = httpItapigBaseBean.getResponseMsg();
                                mHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.obtainMessage(404, "网络异常，请稍后重试").sendToTarget();
                        }
                    } else {
                        mHandler.obtainMessage(404, "网络异常，请稍后重试").sendToTarget();
                    }

                }
            });
            task.execute();
        }else{
            // Local mode saves by replacing the shared list with a copy of roomBeans and flagging
            // the home screen to refresh; nothing is sent over the network.
            RoomDataUtils.localroomBeans = new ArrayList<>(roomBeans);
            HomeManagerActivity.needRefresh = true;
            showAddPart();
        }



    }


    /**
     * Finds the title views and sets the normal state: the back icon finishes the activity and the
     * right button enters edit mode. doBack calls it again to rebind the listeners that
     * changeTitle replaced.
     */
    private void initTitle() {
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("房间管理");
        btn_left_tv = (TextView) findViewById(R.id.btn_left_tv);
        btn_left_tv.setVisibility(View.GONE);
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRight = (TextView) findViewById(R.id.btn_right_tv);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("编辑");
        btnRight.setTextColor(getResources().getColor(R.color.app_main_color));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEdit();
                // Row taps stay disabled until save or cancel.
                mListClickable = false;
            }
        });

    }

    private void doEdit() {
        changeTitle();
        adapter.changeStyle();
        room_manager_tips.setVisibility(View.VISIBLE);
    }


    //加载RoomInfo
    private void queryRoomInfo() {
        // The loading dialog shown here is hidden when the result arrives as message 1 or 404.
        displayProgressDialog(R.string.loading_data);
        Map map = new HashMap<>();
        map.put("familyId", mFamilyId);
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null,
                10, GsonUtils.toJson(map),
                true, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                LogX.i(TAG, "data = " + data);
                try {
                    HttpItapigBaseBean<RoomManagerBean> base = GsonUtils.fromJsonObject(data, RoomManagerBean.class);
                    if (base != null) {
                        // mRoomManagerBean is stored before message 1 is sent, because the handler
                        // reads it when it handles that message.
                        mRoomManagerBean = base.getResponseData();
                        if (mRoomManagerBean != null && mRoomManagerBean.getCode().equals("0")) {
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            mHandler.sendMessage(message);

                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            // The error text uses the bean's desc and falls back to the outer
                            // responseMsg when the bean is null.
                            message.obj = mRoomManagerBean != null ? mRoomManagerBean.getDesc() : base.getResponseMsg();
                            mHandler.sendMessage(message);
                        }
                    } else {
                        mHandler.obtainMessage(404, "网络异常，请稍后重试").sendToTarget();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(404, "网络异常，请稍后重试").sendToTarget();
                }
            }

            @Override
            public void getFail(int code, String desc) {
                LogX.i(TAG, "data = " + code + desc);
                Message message = mHandler.obtainMessage();
                message.what = 404;
                message.obj = desc;
                mHandler.sendMessage(message);
            }

        });
        myNetWorkWithJsonParamsTask.execute();
    }



    /**
     * Reached through message 2 with a room id. Only the delete button removes the room; the
     * cancel callback does nothing.
     */
    public void deleteRoom(final String roomId) {

        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.room_delete_tip), "", "",
                "取消", "删除", new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        doDeleteRoom(roomId);
                    }
                });
    }

    /**
     * Removes the room only from roomBeans and the adapter. The change reaches the server or the
     * shared local list when the user saves, and cancel restores the list.
     */
    private void doDeleteRoom(String roomId){
        for (int i = 0; i < roomBeans.size(); i++) {
            if (roomBeans.get(i).getId().equals(roomId)){
                roomBeans.remove(roomBeans.get(i));
            }
        }
        adapter.setData(roomBeans);
    }



    /**
     * 处理查询、删除、保存的结果
     */
    public Handler mHandler = new Handler() {
        // Runs on the thread that created the handler, the activity's main thread. Codes: 1 means
        // the query loaded, 2 is a delete request with the room id in obj, 3 means the save
        // succeeded, 4 carries a new order with the list in obj, and 404 carries error text in
        // obj.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideProgressDialog();
                    //获取数据
                    roomBeans = mRoomManagerBean.getGroups();
                    // Display order follows RoomBean's natural ordering, so the server's list is
                    // sorted before it is shown.
                    Collections.sort(roomBeans);
                    adapter.setData(roomBeans);
                    showAddPart();

                    break;
                case 2:
                    deleteRoom((String) msg.obj);
                    break;
                case 3:
                    // Other screens are told through EventBus, HomeManagerActivity is flagged to
                    // reload, and the list is fetched again so it shows the saved state.
                    sendModifyGroupBroadcast();
                    HomeManagerActivity.needRefresh = true;
                    showAddPart();
                    queryRoomInfo();
                    break;
                case 4:
                    // Adopts the list from the message as the working list, so a later save sends
                    // this order.
                    roomBeans = (List<RoomBean>) msg.obj;
                    break;

                case 404:
                    // Hides the loading dialog from queryRoomInfo; the error may also come from a
                    // save, which showed no dialog.
                    hideProgressDialog();
                    String errorMsg = (String) msg.obj;
                    ToastUtil.showToast(RoomManagerActivity.this, errorMsg, 1000);
                    break;
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    private void sendModifyGroupBroadcast(){
        MoveGroupEvent moveGroupEvent1 = new MoveGroupEvent();
        EventBus.getDefault().post(moveGroupEvent1);

    }

    private void showAddPart() {
        // The add section is shown only below 20 rooms: 19 rooms show it, 20 or more hide it.
        if (roomBeans.size() < 20) {
            rl_all_part.setVisibility(View.VISIBLE);
        } else {
            rl_all_part.setVisibility(View.GONE);
        }
    }

    /**
     * Opens CreateRoomActivity for a new room. familyId is passed here as a string, while this
     * activity reads its own familyId extra as an int.
     */
    public void goCreateRoom(View v) {
        Intent bannerIntent = new Intent(this, CreateRoomActivity.class);
        bannerIntent.putExtra("familyId",String.valueOf(mFamilyId));
        startActivity(bannerIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops messages still queued at destroy, so they do not update the views of a
            // finished activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //返回键直接关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes at once, even in edit mode, so unsaved changes are lost. Returning
        // false reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // 跳转界面的时候进行判断，决定是否刷新数据和查询状态
        if (needRefresh) {
            // Local mode sorts the shared list in place, then works on a copy of it.
            if (mFamilyId == 0) {
                Collections.sort(RoomDataUtils.localroomBeans);
                roomBeans = new ArrayList<>(RoomDataUtils.localroomBeans);
                adapter.setData(roomBeans);
                /**
                 * 因为本地数据修改了，所以也需要把改动映射到首页
                 */
                HomeManagerActivity.needRefresh = true;
                showAddPart();
            }else {
                queryRoomInfo();
                HomeManagerActivity.needRefresh = true;
            }
            // Cleared so that each request for a refresh causes only one reload.
            needRefresh = false;
        }
    }


}
