/*
 * Lets the user pick which devices of a family to share and save that choice, with a drop-down
 * that filters by room. A presenter does the loading and saving. getDevicesList asks it for the
 * family's devices, the save button hands the adapter's items back to it, and the room popup's
 * adapter gets the same presenter to report a room tap. Every result comes back through showView
 * as a numeric code and is switched onto the UI thread: 0 empty, 1 failure, 3 device list, 4 room
 * list, 5 room chosen. The room list is held in mGroupsList, which both showView and
 * showRoomListPop read and extend.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.DeviceShareAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.DevicesSharePopAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.presenter.DevicesSharePresenter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicesShareActivity extends MyBaseActivity<IBaseView,DevicesSharePresenter> {

    private ImageButton mBackButton;
    private TextView mSave;
    private TextView mTitle;
    private View mDropdownView;
    private RecyclerView mRoomRecycleview;
    private PopupWindow mPopupWindow;
    private DeviceShareAdapter deviceShareAdapter;
    /**
     * Rooms delivered with code 4. The list is shared with showRoomListPop and gets an "all rooms"
     * entry prepended once a popup adapter exists to show it.
     */
    private List<DeviceShareBean.GroupsBean> mGroupsList;
    private DevicesSharePopAdapter mPopUpViewAdapter;
    private RecyclerView mDeviceShareRecyclerView;
    private String familyId;
    private LinearLayout llDeviceTitle;

    /**
     * Device ids preselected by the caller; when this list is non-empty, it decides which devices
     * start checked.
     */
    private ArrayList<String> deviceIdList;
    /**
     * When true and deviceIdList is empty, every device starts checked.
     */
    private boolean isAddMember;

    @Override
    public DevicesSharePresenter createPresenter() {
        return new DevicesSharePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_devices_share);
        // The steps run in order. If any of them throws, the exception is printed and the later
        // steps, including click binding, are skipped.
        try {
            getIntentData();
            initViews();
            getDevicesList();
            clickEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            deviceIdList = getIntent().getStringArrayListExtra("deviceIdList");
            isAddMember = getIntent().getBooleanExtra("isAddMember",false);
            familyId = getIntent().getStringExtra("familyId");
            if (TextUtils.isEmpty(familyId)) {
                // A missing or empty "familyId" falls back to the app's current family.
                familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
            }
        }
    }

    private void initViews() {
        mBackButton = findViewById(R.id.btn_left);
        mSave = findViewById(R.id.btn_right_tv);
        mTitle = findViewById(R.id.title);
        mDropdownView = findViewById(R.id.dropdown);
        mDropdownView.setBackgroundResource(R.drawable.history_change_down_new);
        llDeviceTitle = findViewById(R.id.ll_devices_title);
        // rootview is inherited, and the empty-room view is attached to it.
        rootview = findViewById(R.id.rootview);
        initNoDataView(rootview,
                "此房间没有设备",R.drawable.icon_common_empty_view);
        mDeviceShareRecyclerView = findViewById(R.id.rlv_device_share);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(DevicesShareActivity.this);
        //设置为垂直布局，这也是默认的,这里可以修改为横向滑动的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDeviceShareRecyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        deviceShareAdapter = new DeviceShareAdapter();
        mDeviceShareRecyclerView.setAdapter(deviceShareAdapter);
    }

    private void getDevicesList() {
        // showView hides the loading indicator whatever code comes back.
        showLoading();
        basePresenter.getDevicesShareList(familyId);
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
                // Nothing is sent when the adapter holds no devices. Otherwise the presenter
                // receives the whole list together with each bean's checked flag.
                if (deviceShareAdapter == null || ListUtils.isEmpty(deviceShareAdapter.getData()))
                    return;
                basePresenter.saveDeviceShare(deviceShareAdapter.getData());
            }
        });
    }

    /**
     * The popup is built once, on the first tap. The room list is read at that point, and room
     * data delivered later is passed to the popup adapter in showView.
     */
    private void showRoomListPop() {

        if (mPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.devices_share_pop, null);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.PopupDropAnimation);
            mRoomRecycleview = view.findViewById(R.id.content_room);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRoomRecycleview.setLayoutManager(linearLayoutManager);
            // The presenter is handed to the adapter so that a room tap goes through it and comes
            // back as code 5.
            mPopUpViewAdapter = new DevicesSharePopAdapter(basePresenter);
            mRoomRecycleview.setAdapter(mPopUpViewAdapter);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A background drawable is set so the outside-touchable popup can be dismissed by
            // tapping outside it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // If rooms have already arrived, the "全部房间" entry is inserted at index 0 here. If they
            // arrive later, code 4 inserts it instead, so a single delivery gets the entry only
            // once.
            if (!ListUtils.isEmpty(mGroupsList)) {
                DeviceShareBean.GroupsBean groupsBean = new DeviceShareBean.GroupsBean();
                groupsBean.setName("全部房间");
                mGroupsList.add(0, groupsBean);
                mPopUpViewAdapter.setNewData(mGroupsList);
                mDropdownView.setVisibility(View.VISIBLE);
                llDeviceTitle.setClickable(true);
            } else {
                // Without rooms the drop-down arrow is hidden and the title row is made
                // non-clickable.
                mDropdownView.setVisibility(View.GONE);
                llDeviceTitle.setClickable(false);
            }

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup in any way restores the down arrow that showing it had
                    // replaced with the up arrow.
                    mDropdownView.setBackgroundResource(R.drawable.history_change_down_new);
                }
            });
        }

        // A tap while the popup is open closes it; otherwise the popup opens 10 dp below the title
        // row.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mDropdownView.setBackgroundResource(R.drawable.history_change_up_new);
            mPopupWindow.showAsDropDown(llDeviceTitle, 0, DensityUtils.dip2px(10));
        }
    }

    @Override
    public void showView(final int code, final Object data) {
        // The presenter may call this from any thread, so all view work is posted to the UI
        // thread, and hideLoading runs first for every code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch(code) {
                    case 0://请求数据为空
                        // The save button hides together with the empty view and reappears on code
                        // 3.
                        mSave.setVisibility(View.GONE);
                        showNoDataView();
                        break;
                    case 1://请求失败
                        showNoNetView();
                        break;
                    case 3://房间设备列表数据请求成功
                        if (data == null) {
                            return;
                        }
                        hideNoDataView();
                        hideNoNetView();
                        mSave.setVisibility(View.VISIBLE);
                        List<DeviceShareBean.DevicesBean> devicesBeanList = (List<DeviceShareBean.DevicesBean>) data;
                        // Each device whose id equals a non-blank entry of deviceIdList is
                        // checked. Example: ids ["a","c"] against devices a, b and c check a and
                        // c, and b keeps the flag it was delivered with.
                        if (!ListUtils.isEmpty(deviceIdList)) {
                            for (int i = 0; i < ListUtils.getSize(deviceIdList); i++) {
                                String deviceBean = deviceIdList.get(i);
                                if (!ListUtils.isEmpty(devicesBeanList)) {
                                    for (int j = 0; j < ListUtils.getSize(devicesBeanList); j++) {
                                        if (!StringUtil.isBlank(deviceBean)) {
                                            if (devicesBeanList.get(j).getId().equals(deviceBean))
                                                devicesBeanList.get(j).setChecked(true);
                                        }
                                    }
                                }
                            }
                        } else if (!ListUtils.isEmpty(devicesBeanList) && isAddMember){
                            // Reached only when deviceIdList is empty: when adding a member, every
                            // device starts checked.
                            for(int j=0;j<ListUtils.getSize(devicesBeanList);j++){
                                devicesBeanList.get(j).setChecked(true);
                            }
                        }
                        // The adapter receives the same list whose beans were just marked.
                        deviceShareAdapter.setNewData(devicesBeanList);
                        break;
                    case 4://房间列表数据请求成功
                        if (data == null) {
                            return;
                        }
                        List<DeviceShareBean.GroupsBean> groupsBeanList = (List<DeviceShareBean.GroupsBean>) data;
                        // The list is kept even when empty, so a later popup build sees the latest
                        // delivery.
                        mGroupsList = groupsBeanList;
                        if (mGroupsList != null && mGroupsList.size() > 0) {
                            mDropdownView.setVisibility(View.VISIBLE);
                            // Before the popup exists there is no adapter, so showRoomListPop adds
                            // the all-rooms entry and binds the list itself.
                            if (mPopUpViewAdapter != null) {
                                DeviceShareBean.GroupsBean allRoomsBean = new DeviceShareBean.GroupsBean();
                                allRoomsBean.setName("全部房间");
                                mGroupsList.add(0, allRoomsBean);
                                mPopUpViewAdapter.setNewData(mGroupsList);
                                llDeviceTitle.setClickable(true);
                            }
                        } else {
                            mDropdownView.setVisibility(View.GONE);
                        }
                        break;
                    case 5://点击房间切换设备列表数据
                        if (data == null) {
                            return;
                        }
                        DeviceShareBean.GroupsBean groupsBean = (DeviceShareBean.GroupsBean) data;
                        // Code 5 carries the tapped room. Its name becomes the title, the popup
                        // list is redrawn, and the popup closes.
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

}
