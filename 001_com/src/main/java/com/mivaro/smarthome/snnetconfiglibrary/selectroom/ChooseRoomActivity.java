/*
 * Lets the user pick a room for a newly configured device and submits that choice through
 * ChooseRoomPresenter. initView reads the device extras, sets up two flexbox lists (the user's
 * rooms and recommended rooms) and asks the presenter for the room list. The presenter answers
 * through showView: code 0 fills both lists and code 2 ends the flow. The two list click
 * listeners, the create-room dialog and onActivityResult all write the shared mSubmitData, and the
 * confirm button sends it either as a move into an existing room id or as a new group created by
 * name. Leaving by back or by success sends the two purchasesdk broadcasts and finishes.
 */
package com.mivaro.smarthome.snnetconfiglibrary.selectroom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.device.AddDeviceEvent;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.adapter.MineRoomAdapter;
import com.mivaro.smarthome.snnetconfiglibrary.adapter.RecomRoomAdapter;
import com.mivaro.smarthome.snnetconfiglibrary.base.MyBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.MineRoom;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendRoom;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RoomData;
import com.mivaro.smarthome.snnetconfiglibrary.presenter.ChooseRoomPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChooseRoomActivity extends MyBaseActivity<IBaseView, ChooseRoomPresenter> {
    private TextView tv_recom;
    private ImageView image_tip;
    private View liner_split;
    private ImageButton btn_left;
    private TextView tv_device_name;
    private String deviceName;
    private String deviceId;
    private String deviceIconUrl;
    private MineRoomAdapter mineRoomAdapter;
    private RecomRoomAdapter recomRoomAdapter;
    private ArrayList<MineRoom> mineRooms = new ArrayList<>();
    private ArrayList<RecommendRoom> recommendRooms = new ArrayList<>();
    private TextView tv_sure;
    private SwipeMenuRecyclerView rv_room_mine;
    private SwipeMenuRecyclerView rv_room_recom;
    /**
     * Current selection, null until the user picks a room. An empty roomId marks a room that must
     * be created rather than moved into.
     */
    private MineRoom mSubmitData;
    /**
     * Add-room footer for the user's list; clicking it opens the create-room dialog.
     */
    private View footView;

    /**
     * Sends the SUCCESS action as an implicit broadcast; both exit paths send it right after
     * broadcastExit.
     */
    private void broadcastBindSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS");
        this.sendBroadcast(intent);
    }

    private void broadcastExit() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        this.sendBroadcast(intent);
    }

    /**
     * Fills both lists from a RoomData reply; null or any other object is ignored. The user's
     * rooms are loaded first, then recommended rooms whose names match one of the user's rooms are
     * dropped so the same name is not offered twice.
     */
    private void dealWithData(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof RoomData) {
            RoomData returnData = (RoomData) data;
            if (!ListUtils.isEmpty(returnData.getMyRoomInfoList())) {
                mineRooms.addAll(returnData.getMyRoomInfoList());
                // The add-room footer is attached only while fewer than 20 rooms came back,
                // counted before the fixed-name room below is taken out.
                if (mineRooms.size() < 20) {
                    rv_room_mine.addFooterView(footView);
                }
                for (int i = 0; i < mineRooms.size(); i++) {
                    // The room with this fixed name is kept out of the pickable list; the create
                    // dialog also refuses this exact name.
                    if (mineRooms.get(i).getRoomName().equals("默认房间")) {
                        mineRooms.remove(i);
                    }
                }
                mineRoomAdapter.addData(mineRooms);
            }
            if (!ListUtils.isEmpty(returnData.getRecommendRoomList())) {
                recommendRooms.addAll(returnData.getRecommendRoomList());
            }
            if (!ListUtils.isEmpty(mineRooms) && !ListUtils.isEmpty(recommendRooms)) {
                for (int i = 0; i < mineRooms.size(); i++) {
                    for (int j = 0; j < recommendRooms.size(); j++) {
                        if (mineRooms.get(i).getRoomName().equals(recommendRooms.get(j).getRoomName())) {
                            recommendRooms.remove(j);
                        }
                    }
                }
            }
            // The recommended list is always handed to its adapter, and only its header text is
            // hidden when nothing is left to recommend.
            recomRoomAdapter.addData(recommendRooms);
            if (ListUtils.isEmpty(recommendRooms)) {
                tv_recom.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceIconUrl = getIntent().getStringExtra("deviceIconUrl");
        }
        tv_recom = findViewById(R.id.tv_recom);
        image_tip = findViewById(R.id.image_tip);
        liner_split = findViewById(R.id.linersplit);
        liner_split.setVisibility(View.GONE);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setVisibility(View.INVISIBLE);
        tv_device_name = findViewById(R.id.tv_device_name);
        setSubPageTitle("");
        tv_device_name.setText(deviceName);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, deviceIconUrl, image_tip);
        // flex direction row, wrap, items aligned to start
        FlexboxLayoutManager mineLayoutManager = new FlexboxLayoutManager(this);
        mineLayoutManager.setFlexDirection(0);
        mineLayoutManager.setFlexWrap(1);
        mineLayoutManager.setJustifyContent(0);
        FlexboxLayoutManager recomLayoutManager = new FlexboxLayoutManager(this);
        recomLayoutManager.setFlexDirection(0);
        recomLayoutManager.setFlexWrap(1);
        recomLayoutManager.setJustifyContent(0);
        // Inflated with no parent, so layout params declared on the footer's root in XML are not
        // applied.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_room_foot_view, null);
        rv_room_mine = findViewById(R.id.rv_room_mine);
        rv_room_recom = findViewById(R.id.rv_room_recom);
        rv_room_mine.setLayoutManager(mineLayoutManager);
        rv_room_recom.setLayoutManager(recomLayoutManager);
        mineRoomAdapter = new MineRoomAdapter();
        rv_room_mine.setAdapter(mineRoomAdapter);
        recomRoomAdapter = new RecomRoomAdapter();
        rv_room_recom.setAdapter(recomRoomAdapter);
        // The room request starts before the click listeners are attached; its reply arrives later
        // through showView with code 0.
        basePresenter.requestRoomList();
        mineRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting one of the user's rooms clears the highlight in the recommended list
                // so only one room looks selected; this item already carries its server room id.
                mineRoomAdapter.setCurPosition(position);
                recomRoomAdapter.setCurPosition(-1);
                mSubmitData = new MineRoom();
                mSubmitData = mineRoomAdapter.getItem(position);
            }
        });
        recomRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a recommendation would create a new room, so it is refused once the
                // user's list holds 19 or more entries, e.g. 19 rooms shows the quota toast and
                // keeps the old selection.
                if (mineRoomAdapter.getData().size() >= 19) {
                    TipToast.tip("房间创建数量已满");
                    return;
                }
                recomRoomAdapter.setCurPosition(position);
                mineRoomAdapter.setCurPosition(-1);
                mSubmitData = new MineRoom();
                mSubmitData.setRoomName(recomRoomAdapter.getItem(position).getRoomName());
                // An empty id routes this choice to createGroup when the user confirms.
                mSubmitData.setRoomId("");
                mSubmitData.setFlag("");
            }
        });
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateRoomNameDialog();
            }
        });
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubmitData == null) {
                    TipToast.tip("请选择房间");
                    return;
                }
                // An empty roomId means the room does not exist yet (a recommendation or a typed
                // name), so it is created together with the device; otherwise the device is moved
                // into the existing room.
                if (!mSubmitData.getRoomId().equals("")) {
                    basePresenter.moveMac(mSubmitData.getRoomId(), deviceId);
                } else {
                    basePresenter.createGroup(mSubmitData.getRoomName(), deviceId);
                }
            }
        });
    }

    /**
     * Builds a dialog for typing a new room name. A valid name is only added to the local list and
     * selected; nothing reaches the server until the confirm button is pressed.
     */
    private void showCreateRoomNameDialog() {
        final Dialog mDialog = new Dialog(this, R.style.versionDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.create_room_name_input_dialog, null);
        TextView cancelView = view.findViewById(R.id.rename_dialog_cancle);
        final EditText nameEdit = view.findViewById(R.id.room_name_edit);
        TextView okView = view.findViewById(R.id.rename_dialog_ok_btn);
        final ImageView deleteImageView = view.findViewById(R.id.delete_iv);
        final TextView errorMessageTextView = view.findViewById(R.id.error_message);
        final LinearLayout nameEditLayout = view.findViewById(R.id.room_name_edit_layout);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });
        // Limits input to letters, digits and CJK ideographs, with a display width of 18 (for
        // example 9 CJK characters or 18 ASCII characters).
        nameEdit.setFilters(new InputFilter[] { new SizeFilterWithTextAndLetter(18) });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duplicate check covers everything in the adapter, including rooms added
                // earlier through this dialog.
                boolean hasDuplicateName = false;
                for (MineRoom room : mineRoomAdapter.getData()) {
                    if (room != null && StringUtil.equals(room.getRoomName(), nameEdit.getText().toString())) {
                        hasDuplicateName = true;
                    }
                }
                // Checks run in this order: blank, the fixed default name, then duplicate. The
                // first one that fails shows its message and switches the field to the red border,
                // and the dialog stays open.
                if (StringUtil.isBlank(nameEdit.getText().toString())) {
                    errorMessageTextView.setVisibility(View.VISIBLE);
                    errorMessageTextView.setText("房间名称不可为空");
                    nameEditLayout.setBackground(getResources().getDrawable(R.drawable.create_room_dialog_edit_bg_red));
                } else if (StringUtil.equals(nameEdit.getText().toString(), "默认房间")) {
                    errorMessageTextView.setVisibility(View.VISIBLE);
                    errorMessageTextView.setText("默认房间不支持作为新建房间");
                    nameEditLayout.setBackground(getResources().getDrawable(R.drawable.create_room_dialog_edit_bg_red));
                } else if (hasDuplicateName) {
                    errorMessageTextView.setVisibility(View.VISIBLE);
                    errorMessageTextView.setText("房间名称不能重复");
                    nameEditLayout.setBackground(getResources().getDrawable(R.drawable.create_room_dialog_edit_bg_red));
                } else {
                    mSubmitData = new MineRoom();
                    mSubmitData.setRoomName(nameEdit.getText().toString());
                    mSubmitData.setFlag("");
                    mSubmitData.setRoomId("");
                    // The new room is appended and highlighted at the last index, e.g. 5 rooms
                    // become 6 with index 5 selected, and the recommended highlight is cleared.
                    mineRoomAdapter.addData(mSubmitData);
                    mineRoomAdapter.notifyDataSetChanged();
                    mineRoomAdapter.setCurPosition(mineRoomAdapter.getData().size() - 1);
                    recomRoomAdapter.setCurPosition(-1);
                    mDialog.dismiss();
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            // Latest text from onTextChanged, read in afterTextChanged to decide whether the clear
            // icon shows.
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                temp = charSequence;
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides a previous error message and restores the normal border.
                errorMessageTextView.setVisibility(View.GONE);
                nameEditLayout.setBackground(getResources().getDrawable(R.drawable.create_room_dialog_edit_bg));
                if (temp.length() > 0) {
                    deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    deleteImageView.setVisibility(View.INVISIBLE);
                }
            }
        });
        mDialog.setContentView(view);
        // Touches outside do not close the dialog; it closes through cancel or a valid OK.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads the name under the same extra key that EditNameActivity returns, then adds and
            // selects it the same way the dialog does. It acts whenever data is non-null.
            case 500:
                if (data != null) {
                    String roomName = data.getStringExtra("back_edit_name");
                    mSubmitData = new MineRoom();
                    mSubmitData.setRoomName(roomName);
                    mSubmitData.setFlag("");
                    mSubmitData.setRoomId("");
                    mineRoomAdapter.addData(mSubmitData);
                    mineRoomAdapter.notifyDataSetChanged();
                    mineRoomAdapter.setCurPosition(mineRoomAdapter.getData().size() - 1);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBar(R.color.white);
        setContentView(R.layout.activity_choose_room);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave at once: a confirm dialog asks first. Its cancel action does
        // nothing, and its confirm action sends both broadcasts and finishes. The back key is not
        // passed to super here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonDialog.showDialog(getActivity(), "设备尚未加入房间，确定退出？", "", "", "取消", "确定", new DialogInterface() {
                @Override
                public void invoke(Object... args) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    broadcastExit();
                    broadcastBindSuccess();
                    finish();
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (code) {
                        case 0:
                            dealWithData(data);
                            break;
                        case 2:
                            TipToast.tip("设备加入房间成功");
                            // Posts AddDeviceEvent for subscribers elsewhere, then leaves with the
                            // same broadcasts and finish as the confirmed back path.
                            EventBus.getDefault().post(new AddDeviceEvent());
                            broadcastExit();
                            broadcastBindSuccess();
                            finish();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ChooseRoomPresenter createPresenter() {
        return new ChooseRoomPresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity serves as its own view for the presenter.
        return this;
    }

    /**
     * Input filter that accepts only letters, digits and CJK ideographs and caps the whole text at
     * a display width where ASCII characters count 1 and all others count 2.
     */
    public static class SizeFilterWithTextAndLetter implements InputFilter {

        private int mMaxLength;

        private SizeFilterWithTextAndLetter(int displayLength) {
            mMaxLength = displayLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A disallowed character, e.g. a space or an emoji, rejects the whole insertion by
            // returning an empty string. A deletion has an empty source, which also fails the
            // match, and returning an empty string there leaves the deletion unchanged.
            Pattern emoji = Pattern.compile("[a-zA-Z0-9\u4e00-\u9FA5]+");
            Matcher emojiMatcher;
            // only letters, digits and Chinese characters are accepted
            emojiMatcher = emoji.matcher(source.toString());
            if (!emojiMatcher.matches()) {
                return "";
            }
            int destLength = 0;
            int destCount = 0;
            // width of the existing text that stays: ASCII counts 1, others 2
            while (destLength <= mMaxLength && destCount < dest.length()) {
                char character = dest.charAt(destCount++);
                // Characters in the range dstart to dend are being replaced, so they are not
                // counted. destCount has already been advanced, so it is one past the index of the
                // current character.
                if (destCount > dstart && destCount <= dend) {
                    continue;
                }
                if (character < 128) {
                    destLength += 1;
                } else {
                    destLength += 2;
                }
            }
            // If the text that stays is already over the limit on its own, nothing new is
            // accepted.
            if (destLength > mMaxLength) {
                return "";
            }

            int sourceLength = destLength;
            int sourceCount = 0;
            // add the width of the new input to the existing width until the limit is exceeded
            while (sourceLength <= mMaxLength && sourceCount < source.length()) {
                char character = source.charAt(sourceCount++);
                if (character < 128) {
                    sourceLength += 1;
                } else {
                    sourceLength += 2;
                }
            }
            if (sourceLength > mMaxLength) {
                // The loop stops just after the character that overflowed, so that character is
                // dropped. Example: with 16 ASCII characters kept and two CJK characters typed,
                // the width goes to 18 and then 20, sourceCount is 2, and only the first character
                // is inserted.
                return source.subSequence(0, sourceCount - 1);
            }
            // Everything fits, so the full source is inserted.
            return source.subSequence(0, sourceCount);
        }
    }
}
