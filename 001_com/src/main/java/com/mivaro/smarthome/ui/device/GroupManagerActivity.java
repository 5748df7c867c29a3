/*
 * Shows a family's device groups in an expandable list and lets the user move a device to another
 * group, create a group (optionally holding a device) or open the group editor. Each network
 * request goes through a response handler that posts a result code back to mHandler, which calls
 * the matching success or failure method, and each success reloads everything through list().
 * mGroupList and mDeviceList are replaced on every successful load and feed both the main adapter
 * and the move popup. mFamilyId chooses between the plain and the house-scoped handler for each
 * request, and isUpdate records changes so onDestroy can broadcast a refresh.
 */
package com.mivaro.smarthome.ui.device;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.group.Device;
import com.mivaro.smarthome.bean.group.Group;
import com.mivaro.smarthome.bean.group.ListResp;
import com.mivaro.smarthome.controler.group.CreateResponseHandler;
import com.mivaro.smarthome.controler.group.HouseCreateResponseHandler;
import com.mivaro.smarthome.controler.group.HouseListResponseHandler;
import com.mivaro.smarthome.controler.group.HouseMoveMcResponseHandler;
import com.mivaro.smarthome.controler.group.ListResponseHandler;
import com.mivaro.smarthome.controler.group.MoveMcResponseHandler;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 分组管理页面
 */
@Route(path = "/ui/device/GroupManagerActivity")
public class GroupManagerActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private static final String TAG = "GroupManagerActivity";

    /**
     * Request code given to startActivityForResult for the edit screen; onActivityResult only acts
     * on results carrying this code.
     */
    private static final int EDIT_GROUP_REQUEST = 1001;

    private GroupListAdapter mGroupListAdapter;

    private MyExpandableListView mGroupListView;

    private PopupWindow mPopView;

    /**
     * List inside the move popup, reassigned each time showMenuDialog builds a popup, so message
     * 300 always scrolls the most recently created one.
     */
    private ListView groupListView;

    /**
     * Replaced on every successful load; after listSuccess its devices carry icon URLs copied from
     * matching local records.
     */
    private List<Device> mDeviceList = new ArrayList<Device>();

    private List<Group> mGroupList = new ArrayList<Group>();

    /**
     * Becomes true after a successful create or move, or takes the flag returned by the edit
     * screen; onDestroy reads it to decide whether to broadcast.
     */
    private boolean isUpdate = false;

    /**
     * Local records for the current user, reloaded at the start of each list() call and used only
     * to copy remote pictures onto server devices.
     */
    private List<SmartDeviceInfo> mSmartDeviceInfoList = new ArrayList<SmartDeviceInfo>();
    /**
     * When empty, every request uses the non-house handlers; otherwise the id is sent with the
     * house-scoped ones.
     */
    private String mFamilyId;

    /**
     * Result codes come in pairs: 100/-100 for the list, 200/-200 for creating a group, 500/-500
     * for moving a device. Code 300 is posted by this activity itself and carries a row index in
     * arg1.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100:
                listSuccess((ListResp) msg.obj);
                break;
            case -100:
                listFail();
                break;
            case 200:
                addSuccess();
                break;
            case -200:
                addFail();
                break;
            case 500:
                moveMcSuccess();
                break;
            case -500:
                moveMcFail();
                break;
            case 300:
                // Because the scroll arrives as a queued message, setSelection runs on a later
                // turn of the main loop rather than inside the layout callback that posted it.
                int position = msg.arg1;
                groupListView.setSelection(position);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_list);
        setSubPageTitle(getResources().getString(R.string.group_namager));
        displayBackBtn(this);
        // initData must come before list(), since list() picks its handler from mFamilyId, and
        // init must come before any result arrives because listSuccess fills the adapter created
        // there.
        initData();
        init();
        list();
        StaticUtils.statistics(this, "设备-分组管理");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFamilyId = intent.getStringExtra("FamilyId");
        }
        // A missing or blank extra falls back to the application's current family id.
        if (StringUtil.isBlank(mFamilyId)) {
            mFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh broadcast is sent only if something changed while this screen was open.
        if (isUpdate) {
            sendModifyGroupBroadcast();
        }
    }

    /**
     * 发送修改分组的广播
     */
    private void sendModifyGroupBroadcast() {
        Intent sendIntent = new Intent("com.mivaro.smarthome.refresh.device.modify.group");
        sendBroadcast(sendIntent);
    }

    /**
     * 初始化视图
     */
    private void init() {
        TextView rightBtn = (TextView) findViewById(R.id.btn_right_tv);
        rightBtn.setText(getResources().getString(R.string.edit));
        rightBtn.setVisibility(View.VISIBLE);
        TextView addGroupBtn = (TextView) findViewById(R.id.add_group_btn);
        mGroupListView = (MyExpandableListView) findViewById(R.id.group_listview);
        mGroupListAdapter = new GroupListAdapter(this);
        mGroupListView.setAdapter(mGroupListAdapter);
        mGroupListView.setGroupIndicator(null);
        mGroupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // The clicked device becomes the subject of the popup, so every move or create
                // started from it applies to this device.
                Device device = mGroupListAdapter.getChild(groupPosition, childPosition);
                showMenuDialog(device);
                return false;
            }
        });
        addGroupBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Makes the popup's layout listener act only once per popup; showMenuDialog resets it to true
     * for each new one.
     */
    private boolean isFirstShowMenuDialog = true;

    /**
     * 显示添加标签，移动设备对话框
     */
    private void showMenuDialog(final Device device) {
        isFirstShowMenuDialog = true;
        View view = LayoutInflater.from(this).inflate(R.layout.move_device_pop_layout, null);
        mPopView = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View topView = view.findViewById(R.id.move_pop_top_view);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_move_pop_btn);
        TextView addDeviceBtn = (TextView) view.findViewById(R.id.add_device_to_new_group);
        // onClick reads this tag back and passes it to showAddGroupDialog as the device to place
        // in the new group.
        addDeviceBtn.setTag(device);
        groupListView = (ListView) view.findViewById(R.id.group_listview);
        // The adapter gets the device's current group id; its getCheckPosition later supplies the
        // row to scroll to.
        final MoveDeviceAdapter adapter = new MoveDeviceAdapter(this, mGroupList,
                device.getGroupId());
        groupListView.setAdapter(adapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                StaticUtils.setElementNo("007007007");
                // The popup closes before the move request starts, and the result then arrives
                // through message 500 or -500.
                dismissPopup();
                Group group = adapter.getItem(position);
                moveMc(device, group);
            }
        });
        // The listener is never removed and fires on every layout pass, so the flag check below is
        // what limits the work to the first pass.
        groupListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        LogX.d(TAG, "onGlobalLayout");
                        if (!isFirstShowMenuDialog) {
                            return;
                        }
                        isFirstShowMenuDialog = false;
                        int count = adapter.getCount();
                        // 超过5项时限制列表高度为5项，并滚动到当前选中的分组
                        if (count > 5) {
                            // The first row's height is taken as the height of every row; with
                            // 48px rows the list becomes 240px tall, showing five rows.
                            View firstView = groupListView.getChildAt(0);
                            int height = firstView.getHeight();
                            groupListView.getLayoutParams().height = height * 5;
                            int checkPosition = adapter.getCheckPosition();
                            LogX.d(TAG, "onGlobalLayout:checkPosition=" + checkPosition);
                            // The scroll is posted as message 300 instead of being done here.
                            Message message = mHandler.obtainMessage();
                            message.what = 300;
                            message.arg1 = checkPosition;
                            mHandler.sendMessage(message);
                        }
                    }
                });
        cancelBtn.setOnClickListener(this);
        addDeviceBtn.setOnClickListener(this);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        topView.setBackgroundColor(Color.parseColor("#55000000"));
        mPopView.setBackgroundDrawable(dw);
        topView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // 触摸外区域，让其消失
        mPopView.setTouchable(true);
        mPopView.setOutsideTouchable(true);
        // With focus and outside touch enabled, touching outside or pressing back closes the popup
        // as well as the cancel button and the top view.
        mPopView.setFocusable(true);

        // The popup covers the whole window; mGroupListView only supplies the window to show it
        // in.
        mPopView.showAtLocation(mGroupListView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    private void dismissPopup() {
        // Does nothing when no popup has been created yet or it is already closed, so it can be
        // called from any path.
        if (mPopView != null && mPopView.isShowing()) {
            mPopView.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_move_pop_btn: // 取消对话框
            dismissPopup();
            break;
        case R.id.add_device_to_new_group: // 添加新标签
        case R.id.add_group_btn: // 添加标签
            StaticUtils.setElementNo("007007008");
            StaticUtils.statistics(this, "设备-添加分组");
            // Only the popup's button has a popup open to close; the page's own add button does
            // not.
            if (v.getId() == R.id.add_device_to_new_group) {
                dismissPopup();
            }
            showAddGroupDialog((Device) v.getTag());
            break;
        case R.id.btn_right_tv: // 编辑标签
            Intent intent = new Intent(this, EditGroupActivity.class);
            // The cast requires mGroupList to be an ArrayList whose elements are Parcelable.
            intent.putParcelableArrayListExtra("groupList", (ArrayList<? extends Parcelable>) mGroupList);
            intent.putExtra("FamilyId", mFamilyId);
            startActivityForResult(intent, EDIT_GROUP_REQUEST);
            break;
        default:
            break;
        }
    }

    /**
     * 显示添加标签对话框
     */
    private void showAddGroupDialog(final Device device) {
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.addgroup_dialog_layout, null);
        TextView cancelButton = (TextView) view.findViewById(R.id.addgroup_dialog_cancle);
        final TextView okTextView = (TextView) view.findViewById(R.id.addgroup_dialog_ok_btn);
        final EditText groupName = (EditText) view.findViewById(R.id.addgroup_edit);

        // 清除
        DelImgView deleteImg = (DelImgView) view.findViewById(R.id.addgroup_name_img_delete);
        deleteImg.setVisibility(View.INVISIBLE);
        deleteImg.setOperEditText(groupName);
        // 确定
        okTextView.setTextColor(getResources().getColor(R.color.gray));
        okTextView.setEnabled(false);

        groupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    okTextView.setTextColor(getResources().getColor(R.color.gray));
                    okTextView.setEnabled(false);
                } else {
                    okTextView.setEnabled(true);
                    okTextView.setTextColor(getResources().getColor(R.color.air_mode_txt_color));
                }
                // ASCII字符计1个长度，其他字符计2个长度，总长度限制在16个长度
                int totalLen = 0;
                int newLengh = 0;
                int count2 = s.length();
                for (int i = 0; i < count2; i++) {
                    if (s.charAt(i) < 128) { // 0.5个字符
                        newLengh = 1;
                    } else { // 1个字符
                        newLengh = 2;
                    }
                    totalLen += newLengh;
                    if (totalLen <= 16) {
                        continue;
                    }
                    // Once the running length passes 16 the text is cut before the char that
                    // overflowed: a 17th ASCII char (total 17) cuts back to 16 chars, and a 9th
                    // non-ASCII char after eight (total 18) cuts back to 8. setText fires this
                    // listener again with the shorter text, which fits, so the loop stops there;
                    // the cursor is then moved to the end.
                    CharSequence newCharSequence = s.subSequence(0, i);
                    groupName.setText(newCharSequence);
                    int length = groupName.getText().length();
                    groupName.setSelection(length);
                    break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = groupName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    dialog.dismiss();
                    // device may be null here, and add then sends an empty device id.
                    add(device, name);
                } else {
                    displayToast("请输入新的分组名称");
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Registered before requestFocus so that gaining focus immediately asks the dialog window
        // to show the soft keyboard.
        groupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        groupName.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored; otherwise the returned flag replaces isUpdate and
        // the list is reloaded only when it is true.
        if (requestCode == EDIT_GROUP_REQUEST && data != null) {
            isUpdate = data.getBooleanExtra("isUpdate", false);
            if (isUpdate) {
                list();
            }
        }
    }

    /**
     * 获取分组列表
     */
    private void list() {
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            // Local records are loaded even when offline, before the network check.
            mSmartDeviceInfoList = DeviceBaseUtils.getDeviceList(ApplicationUtils.getInstance().getUserBean().userId);
        }
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(R.string.network_withoutnet);
            return;
        }
        // listSuccess and listFail both hide this progress dialog.
        displayProgressDialog("加载中...");
        if (TextUtils.isEmpty(mFamilyId)) {
            new ListResponseHandler(this, mHandler).list();
        } else {
            new HouseListResponseHandler(this, mHandler).list(mFamilyId);
        }
    }

    private void listSuccess(ListResp listResp) {
        hideProgressDialog();
        // On a null response or null device list the dialog is hidden but the adapter keeps
        // showing the previous data.
        if (listResp == null) {
            return;
        }
        mDeviceList = listResp.getDevices();
        if (mDeviceList == null) {
            return;
        }
        // Each server device is compared with every local record, costing devices times records
        // comparisons; when ids match the local remote picture becomes the device's icon URL, and
        // a later match overwrites an earlier one.
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mSmartDeviceInfoList.size() > 0) {
                for (int j = 0; j < mSmartDeviceInfoList.size(); j++) {
                    Device deviceTemp = (Device) mDeviceList.get(i);
                    SmartDeviceInfo smartDeviceTemp = (SmartDeviceInfo) mSmartDeviceInfoList.get(j);
                    if (deviceTemp != null && smartDeviceTemp != null) {
                        String bleIdServer = deviceTemp.getId();
                        String bleIdLocal = smartDeviceTemp.getDeviceId();
                        // equals is called on the server id, so a device whose getId returns null
                        // would throw here.
                        if (bleIdServer.equals(bleIdLocal)) {
                            mDeviceList.get(i).setIconUrl(smartDeviceTemp.getRemotePic());
                        }
                    }
                }
            }
        }
        mGroupList = listResp.getGroups();
        // Groups are sorted before they reach the adapter, and the popup and the edit screen later
        // receive this same sorted list.
        Collections.sort(mGroupList, new GroupComparator());
        mGroupListAdapter.setData(mGroupList, mDeviceList);
        mGroupListAdapter.notifyDataSetChanged();
    }

    private void listFail() {
        hideProgressDialog();
        displayToast("暂无数据");
    }

    /**
     * 移动设备到指定分组
     */
    private void moveMc(Device device, Group item) {
        // The network check runs before the null check, so being offline shows the toast even when
        // there is nothing to move.
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(R.string.network_withoutnet);
            return;
        }
        if (device == null || item == null) {
            return;
        }
        String groupId = item.getId();
        String mcId = device.getId();
        displayProgressDialog("加载中...");
        if (TextUtils.isEmpty(mFamilyId)) {
            new MoveMcResponseHandler(this, mHandler).moveMc(groupId, mcId);
        } else {
            new HouseMoveMcResponseHandler(this, mHandler).moveMc(groupId, mcId, mFamilyId);
        }
    }

    private void moveMcSuccess() {
        hideProgressDialog();
        displayToast("操作成功");
        // Marks the change for onDestroy's broadcast and reloads so the device shows up in its new
        // group.
        isUpdate = true;
        list();
    }

    private void moveMcFail() {
        hideProgressDialog();
        displayToast("操作失败");
    }

    /**
     * 添加分组
     */
    private void add(Device device, String groupName) {
        if (!HttpUtil.isNetworkConnected()) {
            displayToast(R.string.network_withoutnet);
            return;
        }
        displayProgressDialog("加载中...");
        String deviceId = "";
        if (device != null) {
            deviceId = device.getId();
        }
        if (TextUtils.isEmpty(mFamilyId)) {
            new CreateResponseHandler(this, mHandler).create(groupName, deviceId);
        } else {
            new HouseCreateResponseHandler(this, mHandler).create(groupName, deviceId, mFamilyId);
        }
    }

    private void addSuccess() {
        hideProgressDialog();
        displayToast("操作成功");
        // Same follow-up as a move: flag the change and reload the groups.
        isUpdate = true;
        list();
    }

    private void addFail() {
        hideProgressDialog();
        displayToast("操作失败");
    }

}
