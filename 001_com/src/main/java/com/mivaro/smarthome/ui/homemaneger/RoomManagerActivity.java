/*
 * Lists a family's rooms and lets the user reorder, delete and save them, in one of two modes
 * picked by mFamilyId. When the id is nonzero, rooms are fetched with QueryRoomInfoTask and the
 * order is saved with RoomMoveTask. When it is zero, the screen works on the shared list
 * RoomDataUtils.localroomBeans. Network callbacks never touch views directly: they post messages
 * to mHandler, which updates roomBeans, the adapter and the add-room part. The Edit button swaps
 * the title buttons and the adapter style, and Save or Cancel swaps them back. When needRefresh is
 * set, onResume reloads the list once.
 */
package com.mivaro.smarthome.ui.homemaneger;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.RoomRecyclerListAdapter;
import com.mivaro.smarthome.ui.homemaneger.bean.CommonResponseBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.manager.touchhelper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.ui.homemaneger.tesk.QueryRoomInfoTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.RoomMoveTask;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ui/homemaneger/RoomManagerActivity")
public class RoomManagerActivity extends SmartHomeBaseActivity implements
        OnStartDragListener {

    private static final String TAG = "RoomManagerActivity";

    /**
     * When true at onResume, the list is reloaded once and the flag is reset; the code here only
     * ever clears it.
     */
    public static boolean needRefresh = false;

    private TextView titleText;
    private ImageButton btnLeft;
    private TextView btnRight, btn_left_tv;
    private RelativeLayout rl_all_part;
    private TextView room_manager_tips;

    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView rlv_room;
    private RoomRecyclerListAdapter adapter;

    /**
     * 列表当前是否可点击
     */
    public boolean mListClickable = true;

    /**
     * The list the adapter shows, replaced wholesale on each load. doStore sends it in its current
     * order, and deletions remove items from it directly.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();

    /**
     * Last parsed query response, written in the network callback and read by handler case 1.
     */
    private RoomManagerBean mRoomManagerBean;

    /**
     * Zero selects local mode. Any other value selects server mode.
     */
    private int mFamilyId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_roommanager);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 when the key is missing, which leads to the fallback below.
            mFamilyId = bundle.getInt("familyId");
        }

        // Falls back to the app's current family id. A parse failure is swallowed and leaves the
        // id unchanged, so the screen stays in local mode when it was 0.
        if (mFamilyId <= 0) {
            try {
                mFamilyId = Integer.parseInt(ApplicationUtils
                        .getInstance().getmCurrentFamilyId());

            } catch (Exception e) {
            }
        }
        initTitle();
        room_manager_tips = (TextView) findViewById(R.id.room_manager_tips);
        rlv_room = (RecyclerView) findViewById(R.id.rlv_room);
        rlv_room.setLayoutManager(new LinearLayoutManager(this));
        rl_all_part = (RelativeLayout) findViewById(R.id.rl_all_part);
        // The adapter is handed mHandler. Handler cases 2 and 4 expect msg.obj to be a String room
        // id and a List<RoomBean>.
        adapter = new RoomRecyclerListAdapter(this, this, mHandler);
        rlv_room.setAdapter(adapter);
        // The drag helper wraps the adapter, and onStartDrag forwards view holders to it so rows
        // can be dragged into a new order.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rlv_room);
        initData();

        adapter.setOnItemClickLitener(new RoomRecyclerListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // False while in edit mode, so tapping a row there does not open the room screen.
                if (!mListClickable) {
                    return;
                }

                Intent intent = new Intent(RoomManagerActivity.this, CreateRoomActivity.class);
                intent.putExtra("roomName", roomBeans.get(position).getName());
                intent.putExtra("roomDevNum", roomBeans.get(position).getNum());
                intent.putExtra("roomId", roomBeans.get(position).getId());
                intent.putExtra("roomFlag", roomBeans.get(position).getFlag());
                // Server mode puts roomId and roomFlag again with the same values and adds the
                // room's own familyId. Local mode sends the String "0" as familyId.
                if (mFamilyId != 0) {
                    intent.putExtra("roomId", roomBeans.get(position).getId());
                    intent.putExtra("familyId", roomBeans.get(position)
                            .getFamilyId());
                    intent.putExtra("roomFlag", roomBeans.get(position)
                            .getFlag());

                } else {
                    intent.putExtra("familyId", "0");
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

    }

    private void initData() {
        // Local mode copies the shared list, so reordering or deleting does not change
        // localroomBeans until Save replaces it. Server mode fetches the list again.
        if (mFamilyId == 0) {
            roomBeans = new ArrayList<>();
            roomBeans.addAll(RoomDataUtils.localroomBeans);
            adapter.setData(roomBeans);

        } else {
            queryRoomInfo();
        }
    }

    /**
     * doBack calls this too, to restore normal mode: the back icon finishes the screen and the
     * right button enters edit mode again.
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
                RoomManagerActivity.this.finish();
            }
        });
        btnRight = (TextView) findViewById(R.id.btn_right_tv);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("编辑");
        btnRight.setTextColor(getResources().getColor(R.color.title_bg_color));
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doEdit();
                mListClickable = false;
            }
        });

    }

    /**
     * doEdit and doBack both call adapter.changeStyle, so the two must stay paired to keep the
     * adapter in step with the title bar.
     */
    private void doEdit() {
        changeTitle();
        adapter.changeStyle();
        room_manager_tips.setVisibility(View.VISIBLE);
    }

    private void doBack() {
        initTitle();
        adapter.changeStyle();
        room_manager_tips.setVisibility(View.GONE);
    }

    private void changeTitle() {

        // 隐藏左按钮
        btnLeft.setVisibility(View.GONE);
        btn_left_tv.setVisibility(View.VISIBLE);
        btn_left_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel: initData reloads the list (a fresh local copy or a server query), which
                // drops any unsaved reorder or deletion before leaving edit mode.
                initData();
                doBack();
                mListClickable = true;
            }
        });
        // 更改右按钮文案
        btnRight.setText("保存");
        btnRight.setTextColor(getResources().getColor(R.color.title_bg_color));
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save sends the list and leaves edit mode at once. In server mode the list is
                // reloaded later, through handler case 3.
                doStore();
                doBack();
                mListClickable = true;
            }
        });

    }

    /**
     * 查询房间
     */
    private void queryRoomInfo() {
        // The dialog is closed by handler case 1 or 404.
        displayProgressDialog(R.string.loading_data);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", mFamilyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueryRoomInfoTask queryRoomInfoTask = new QueryRoomInfoTask();
        // Sends header type 6 with the body {"familyId": id}.
        queryRoomInfoTask.setHeadersTypeAndParamBody(6, jsonObject.toString());
        queryRoomInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                // Only a success with code "0" reaches case 1. Other codes go to 404 and are
                // toasted with their desc. Null, failed or unparsable results go to 404 as well.
                if (data != null && data.isSuccess()) {
                    String result = data.getData().toString();
                    LogX.i(TAG, "data = " + result);
                    try {
                        Gson gson = new Gson();
                        mRoomManagerBean = gson.fromJson(result, RoomManagerBean.class);
                        // A null code throws inside the try, so it ends in the generic 404
                        // message.
                        if (mRoomManagerBean.getCode().equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);

                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = mRoomManagerBean.getDesc();
                            mHandler.sendMessage(msg);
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
        queryRoomInfoTask.execute();
    }

    /**
     * 保存编辑
     */
    private void doStore() {
        if (mFamilyId != 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("familyId", mFamilyId);
                JSONArray jsonArray = new JSONArray();
                JSONObject subJsonObiect;
                // sn counts down from the list size. For example, rooms A, B, C in shown order get
                // sn 3, 2, 1, so the first row carries the highest number.
                int size = roomBeans.size();
                for (RoomBean roomBean : roomBeans) {
                    subJsonObiect = new JSONObject();
                    subJsonObiect.put("groupName", roomBean.getName());
                    subJsonObiect.put("groupId", roomBean.getId());
                    subJsonObiect.put("sn", size);
                    size--;
                    jsonArray.put(subJsonObiect);
                }
                jsonObject.put("groups", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RoomMoveTask roomMoveTask = new RoomMoveTask();
            roomMoveTask.setHeadersTypeAndParamBody(6, jsonObject.toString());
            roomMoveTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                    if (data != null && data.isSuccess()) {
                        String result = data.getData().toString();
                        LogX.i(TAG, "data = " + result);
                        try {
                            Gson gson = new Gson();
                            CommonResponseBean roomMoveBean = gson.fromJson(result, CommonResponseBean.class);
                            // Code "0" leads to case 3, which broadcasts the change and queries
                            // again. Any other code is shown as a toast with its desc.
                            if (roomMoveBean.getCode().equals("0")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                msg.obj = roomMoveBean.getDesc();
                                mHandler.sendMessage(msg);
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
            roomMoveTask.execute();
        } else {
            // Stores a copy, so later unsaved edits to roomBeans do not touch the local list.
            RoomDataUtils.localroomBeans = new ArrayList<>(roomBeans);
            // Tells the home screen to refresh. Local mode has nothing to upload, so the add-room
            // part is updated right away.
            HomeManagerActivity.needRefresh = true;
            showAddPart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Local mode sorts the shared list in place and adopts a copy of it as roomBeans. Server mode
        // queries again. Either way the home screen is flagged to refresh.
        if (needRefresh) {
            if (mFamilyId == 0) {
                // Sorts the shared list in place by RoomBean's natural order, then copies it so
                // edits here leave it untouched.
                Collections.sort(RoomDataUtils.localroomBeans);
                roomBeans = new ArrayList<>(RoomDataUtils.localroomBeans);
                HomeManagerActivity.needRefresh = true;
                adapter.setData(roomBeans);
                showAddPart();

            } else {
                queryRoomInfo();
                HomeManagerActivity.needRefresh = true;
            }
            // Reset so the next resume does not reload again.
            needRefresh = false;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Takes a View so it can serve as a click handler. The family id travels as a String, which is
     * "0" in local mode.
     */
    public void goCreateRoom(View view) {
        Intent intent = new Intent(this, CreateRoomActivity.class);
        intent.putExtra("familyId", String.valueOf(mFamilyId));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen straight away, even in edit mode, so unsaved changes are lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void sendModifyGroupBroadcast() {
        // Sent only after a successful server save (handler case 3).
        Intent intent = new Intent("com.mivaro.smarthome.refresh.device.modify.group");
        sendBroadcast(intent);
    }

    /**
     * Message codes: 1 is a loaded query, 2 a room id to delete, 3 a successful save, 4 a
     * replacement list, and 404 an error text to toast. The handler is built with no Looper, so it
     * runs on the thread that creates the activity.
     */
    public Handler mHandler = new Handler() {
        public boolean sendMessageAtTime(android.os.Message msg, long uptimeMillis) {

            return super.sendMessageAtTime(msg, uptimeMillis);

        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideProgressDialog();
                    // Replaces the list with the server's groups and sorts them before showing
                    // them.
                    roomBeans = mRoomManagerBean.getGroups();
                    Collections.sort(roomBeans);
                    adapter.setData(roomBeans);
                    showAddPart();

                    break;

                case 2:
                    String roomID = (String) msg.obj;
                    // Asks for confirmation first. Nothing is removed until the user confirms.
                    deleteRoom(roomID);

                    break;

                case 3:
                    sendModifyGroupBroadcast();
                    HomeManagerActivity.needRefresh = true;
                    showAddPart();

                    // Reloads the saved order from the server, which shows the loading dialog
                    // again.
                    queryRoomInfo();
                    break;

                case 4:
                    // Replaces roomBeans with the list in msg.obj without telling the adapter. It
                    // relies on msg.obj being a List<RoomBean>.
                    roomBeans = (List<RoomBean>) msg.obj;
                    break;

                case 404:
                    hideProgressDialog();
                    String mDesc = (String) msg.obj;
                    // Shows the text from msg.obj, either the server's desc or the generic network
                    // message, for 1000 ms.
                    ToastUtil.showToast(RoomManagerActivity.this, mDesc, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    private void showAddPart() {
        // The add-room part shows only while there are fewer than 20 rooms. For example, 19 rooms
        // show it and 20 hide it.
        if (roomBeans.size() < 20) {
            rl_all_part.setVisibility(View.VISIBLE);
        } else {
            rl_all_part.setVisibility(View.GONE);
        }
    }

    public void deleteRoom(final String roomId) {

        // Confirm runs the deletion. The cancel listener is empty, so the dialog just closes.
        displayAlertDialog(R.string.room_delete_tip, R.string.confirm, R.string.common_dialog_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteRoom(roomId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void doDeleteRoom(String roomId) {
        // Matches rooms by comparing ids as Strings and removes them from roomBeans only. No
        // request is sent here, and the shorter list is what a later doStore sends.
        for (int i = 0; i < roomBeans.size(); i++) {
            if (roomBeans.get(i).getId().equals(roomId)) {
                roomBeans.remove(roomBeans.get(i));

            }
        }

        adapter.setData(roomBeans);

    }
}
