/*
 * Lists devices the user can share, with a drop-down popup for filtering by room, and saves the
 * checked devices. A DevicesSharePresenter loads the data and reports back through showView with a
 * code: 0 no devices, 1 no network, 3 device list, 4 room list, 5 room chosen. The intent extras
 * decide which devices start checked. The room list received in case 4 feeds the popup, which is
 * built lazily in showRoomListPop and rebuilt after each non-empty room list. The save button
 * hands the adapter's current data to the presenter.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.DeviceShareAdapter;
import com.mivaro.smarthome.ui.homemaneger.adapter.DevicesSharePopAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.ui.homemaneger.presenter.DevicesSharePresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
* <p>Description:设备分享列表界面</p>
**/
public class DevicesShareActivity extends MyBaseActivity<IBaseView, DevicesSharePresenter> {

    private ImageButton mBackButton;
    private TextView mSave;
    private TextView mTitle;
    private RecyclerView mRoomRecycleview;
    // 弹出框
    private PopupWindow mPopupWindow;
    //房间列表适配器
    private DevicesSharePopAdapter mPopUpViewAdapter;
    // 分享列表
    private RecyclerView mDeviceShareRecyclerView;
    private DeviceShareAdapter deviceShareAdapter;
    // 房间列表
    private List<DeviceShareBean.GroupsBean> mGroupsList;
    private LinearLayout llDeviceTitle;
    /**
     * IDs of devices to pre-check when the device list arrives; it may be null.
     */
    private ArrayList<String> deviceIdList;
    /**
     * When true and deviceIdList is empty, every loaded device starts checked.
     */
    private boolean isAddMember;
    private View mDropdownView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_share);
        // Any exception during setup is only printed; the screen then stays in whatever state it
        // had reached.
        try {
            getIntentData();
            initViews();
            getDevicesList();
            clickEvents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getIntentData() {
        if (null != getIntent()) {
            deviceIdList = getIntent().getStringArrayListExtra("deviceIdList");
            isAddMember = getIntent().getBooleanExtra("isAddMember",false);
        }
    }

    /**
     * 获得设备列表
     */
    private void getDevicesList() {
        // The loading indicator is hidden in showView, whichever code the presenter reports.
        showLoading();
        this.basePresenter.getDevicesShareList();
    }

    private void clickEvents() {
        llDeviceTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomListPop();
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does nothing when the adapter is missing or has no rows; otherwise the full
                // list, checked and unchecked alike, goes to the presenter.
                if (deviceShareAdapter != null && !ListUtils.isEmpty(deviceShareAdapter.getData())) {
                    basePresenter.saveDeviceShare(deviceShareAdapter.getData());
                }
            }
        });
    }

    private void showRoomListPop() {
        // The popup is built on the first tap and again after rooms arrive; other taps reuse it.
        if (null == mPopupWindow) {
            View mPopupView = LayoutInflater.from(this).inflate(R.layout.devices_share_pop, null);
            mPopupWindow = new PopupWindow(mPopupView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

            // pop 加载动画
            mPopupWindow.setAnimationStyle(R.style.PopupDropAnimation);


            mRoomRecycleview = (RecyclerView) mPopupView.findViewById(R.id.content_room);
            mRoomRecycleview.setLayoutManager(new LinearLayoutManager(this));


            // The adapter gets the presenter so that a tap on a room row can be handled there.
            mPopUpViewAdapter = new DevicesSharePopAdapter(basePresenter);
            mRoomRecycleview.setAdapter(mPopUpViewAdapter);

            mPopupWindow.setTouchable(true);

            mPopupWindow.setOutsideTouchable(true);

            mPopupWindow.setFocusable(true);
            // 添加背景图后点击外部才会消失
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            if (!ListUtils.isEmpty(mGroupsList)) {
                DeviceShareBean.GroupsBean groupsBean = new DeviceShareBean.GroupsBean();
                groupsBean.setName("全部房间");
                // The "全部房间" entry is inserted at index 0 of mGroupsList itself. Because the popup
                // is built only once per room list, it is inserted once.
                mGroupsList.add(0,groupsBean);
                mPopUpViewAdapter.setNewData(mGroupsList);
                mDropdownView.setVisibility(View.VISIBLE);
                // The listener set in clickEvents has already made the title clickable; setting it
                // again keeps the title clickable when the popup is rebuilt.
                llDeviceTitle.setClickable(true);
            } else {
                mDropdownView.setVisibility(View.GONE);
                // With no rooms the title stops taking clicks until rooms arrive. The popup still opens on this first
                // tap.
                llDeviceTitle.setClickable(false);
            }

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDropdownView.setBackgroundResource(R.drawable.history_change_down);
                }
            });
        }
        // A tap while the popup is showing closes it, so the title toggles the popup.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {

            // The arrow points up while the popup is open; the dismiss listener turns it back down
            // however the popup is closed.
            mDropdownView.setBackgroundResource(R.drawable.history_change_up);
            // showAsDropDown treats this as an offset from the anchor, so the popup shifts right
            // by the title's own left position.
            int xPos = llDeviceTitle.getLeft();


            mPopupWindow.showAsDropDown(llDeviceTitle, xPos, 0);
        }
    }

    private void initViews() {
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mSave = (TextView) findViewById(R.id.btn_right_tv);
        mTitle = (TextView) findViewById(R.id.title);
        mDropdownView = findViewById(R.id.dropdown);
        mDropdownView.setBackgroundResource(R.drawable.history_change_down);
        llDeviceTitle = (LinearLayout)findViewById(R.id.ll_devices_title);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // The empty view is attached to rootview and shown by case 0.
        initNoDataView(rootview, "此房间没有设备", R.drawable.lion_no_data);
        mDeviceShareRecyclerView = (RecyclerView) findViewById(R.id.rlv_device_share);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mDeviceShareRecyclerView.setLayoutManager(manager);
        deviceShareAdapter = new DeviceShareAdapter();
        mDeviceShareRecyclerView.setAdapter(deviceShareAdapter);
    }


    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 0:
                        // With no devices there is nothing to save, so the save button is hidden.
                        mSave.setVisibility(View.GONE);
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 3:
                        if (data == null) {
                            return;
                        }
                        hideNoDataView();
                        hideNoNetView();
                        mSave.setVisibility(View.VISIBLE);
                        List<DeviceShareBean.DevicesBean> dataList = (List<DeviceShareBean.DevicesBean>) data;
                        // Every ID is compared with every device: with deviceIdList ["a"] and
                        // devices a and b, only a is checked. Blank IDs are skipped.
                        if (!ListUtils.isEmpty(deviceIdList)) {
                            for (int i = 0; i < ListUtils.getSize(deviceIdList); i++) {
                                String id = deviceIdList.get(i);
                                if (!ListUtils.isEmpty(dataList)) {
                                    for (int j = 0; j < ListUtils.getSize(dataList); j++) {
                                        if (!StringUtil.isBlank(id)) {
                                            if (dataList.get(j).getId().equals(id)) {
                                                dataList.get(j).setChecked(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            // With no preselected IDs, devices start all checked when adding a
                            // member, and all unchecked otherwise.
                            if (!ListUtils.isEmpty(dataList)&&isAddMember) {
                                for (int j = 0; j < ListUtils.getSize(dataList); j++) {
                                    dataList.get(j).setChecked(true);
                                }
                            }
                        }

                        // The adapter receives the same list objects, so their checked flags are
                        // what save later reads.
                        deviceShareAdapter.setNewData(dataList);
                        break;
                    case 4:
                        if (data == null) {
                            return;
                        }
                        mGroupsList = (List<DeviceShareBean.GroupsBean>) data;
                        // An empty room list only hides the arrow; the title's clickability and
                        // any existing popup stay as they were.
                        if(null == mGroupsList || mGroupsList.size() <= 0){
                            mDropdownView.setVisibility(View.GONE);
                        }else{
                            mDropdownView.setVisibility(View.VISIBLE);
                            llDeviceTitle.setClickable(true);
                            // Dropping the popup forces the next tap to rebuild it from the new
                            // list, inserting "全部房间" again.
                            if (null != mPopupWindow) {
                                mPopupWindow.dismiss();
                                mPopupWindow = null;
                            }
                        }
                        break;
                    //选择房间后改变标题
                    case 5:
                        if (data == null) {
                            return;
                        }
                        DeviceShareBean.GroupsBean groupsBean = (DeviceShareBean.GroupsBean) data;
                        // Code 5 is reported after a room is chosen: the title shows that room's
                        // name, the popup rows are redrawn and the popup closes.
                        mTitle.setText(StringUtil.getNotNullStr(groupsBean.getName()));
                        mPopUpViewAdapter.notifyDataSetChanged();
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public DevicesSharePresenter createPresenter() {
        return new DevicesSharePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

}
