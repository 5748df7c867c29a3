/*
 * Keeps one shared instance that owns the home device grid. init builds the RecyclerView, adapter
 * and grid layout once; setNewData then turns devices into panel items, orders them, appends local
 * add-device entries and refreshes the adapter. setNewData and the push-driven update methods all
 * edit the same panelItems list in place, then refresh either the whole data range or one row,
 * shifting positions past a header view when one is set. A device tap matches the device model
 * against the stored product list, may ask for a gesture password, and then opens the panel
 * through a routed service using the device and product saved in fields. init must run before
 * setNewData or nothing is shown, and recycle drops the instance so the next getInstance starts
 * empty.
 */
package com.mivaro.base.hometabmodule.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.MiniPanelAdapter;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelConfigBean;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelManger;
import com.mivaro.base.hometabmodule.minipanel.OnItemClickListener;
import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;
import com.mivaro.smarthome.bean.devicemodel.MinipanelTemplate;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.HomeSwitchManager;
import com.mivaro.smarthome.manager.touchhelper.OnItemSelectedListener;
import com.mivaro.smarthome.manager.touchhelper.OnLongClickListener;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IStartappModuleService;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRvManager {
    public String TAG = "HomeRvManager";
    private static final int SPAN_COUNT_ONE = 1;
    private static final int SPAN_COUNT_TWO = 2;

    private MiniPanelAdapter mMiniAdapter;
    private GridLayoutManager mGridLayoutManager;
    private HomePageDeviceFragment mHomePageDeviceFragment;
    private Activity mActivity;
    /**
     * Created anew by every init call and attached to the RecyclerView only when setRecyclerView
     * builds the adapter.
     */
    public SpaceItemDecoration mSpaceItemDecoration;

    /**
     * 是否添加了头部/底部View
     */
    private boolean isAddHeadView = false;
    /**
     * Both flags become true only when an adapter exists at the time the view is added; they drive
     * the position shift in notifyOneLine and the range trimming in notifyDataSetChanged.
     */
    private boolean isAddFootView = false;
    /**
     * 数据信息
     */
    private List<DeviceProduct> deviceProductList;
    /**
     * Written by checkVerify and read by gotoPanel, so the chosen device and product are still
     * available after the gesture password step.
     */
    private Device myDevice;
    private DeviceProduct myDeviceProduct;
    /**
     * Replaced by setNewData, reordered in place by sortDevicesList and patched by the update
     * methods; the positions passed to notifyOneLine are indexes into this list.
     */
    private List<MiniPanelItem> panelItems;
    /**
     * Holds the entries appended after the devices by addLocalItems; they are removed from
     * panelItems through this list before being rebuilt, so panelItems carries at most one set at
     * a time.
     */
    public List<MiniPanelItem> localList = new ArrayList<>();

    /**
     * Cleared by recycle, so the next getInstance call creates a new, uninitialised manager.
     */
    private static HomeRvManager mInstance = null;

    /**
     * 刷新UI相关
     */
    private RecyclerView mRecyclerView;

    /**
     * Read only by addLocalItems, so a change takes effect on the next setNewData, sort or
     * changePanel call.
     */
    private boolean needShowAddDeviceItem;

    /**
     * 私有构造
     */
    private HomeRvManager() {

    }

    public static HomeRvManager getInstance() {
        if (mInstance == null) {
            synchronized (HomeRvManager.class) {
                if (mInstance == null) {
                    mInstance = new HomeRvManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(Activity activity, HomePageDeviceFragment fragment, RecyclerView recyclerView, boolean dealCache) {
        this.mActivity = activity;
        this.mHomePageDeviceFragment = fragment;
        this.mRecyclerView = recyclerView;
        mSpaceItemDecoration = new SpaceItemDecoration();
        // Builds the adapter only when none exists yet, so a later init call mainly replaces the
        // activity, fragment and view references.
        setRecyclerView();
    }

    /**
     * 添加头部View
     */
    public void addHeader(View view) {
        // With no adapter the view is ignored and the flag stays false; otherwise any earlier
        // header is replaced, so positions shift by exactly one.
        if (mMiniAdapter != null) {
            mMiniAdapter.removeAllHeaderView();
            mMiniAdapter.addHeaderView(view);
            isAddHeadView = true;
        }
    }

    /**
     * 添加底部view
     */
    public void addFooter(View view) {
        // Same as addHeader: any earlier footer is replaced, so the refresh range loses exactly
        // one row at the end.
        if (mMiniAdapter != null) {
            mMiniAdapter.removeAllFooterView();
            mMiniAdapter.addFooterView(view);
            isAddFootView = true;
        }
    }

    /**
     * 需要手势密码时先去验证，否则直接进入面板
     *
     * @param myDevice
     * @param myDeviceProduct
     */
    private void checkVerify(Device myDevice, DeviceProduct myDeviceProduct) {
        this.myDevice = myDevice;
        this.myDeviceProduct = myDeviceProduct;
        // Only the exact string "1" asks for the gesture password; any other value, null included,
        // opens the panel directly.
        if ("1".equals(myDeviceProduct.getPanelPassportFlag())) {
            ModuleManager.gotoGesturePwdActivity();
        } else {
            gotoPanel();
        }
    }

    /**
     * 根据多种样式排序
     */
    private void sortDevicesList() {
        // An empty or null list skips sorting; without an adapter nothing else happens.
        if (ListUtils.getSize(panelItems) <= 0) {
            //如果数据被删空了，直接本地刷新即可
            if (null == mMiniAdapter) {
                return;
            } else {
                // A non-null empty list is refilled with only the local entries, so the add-device
                // item still shows when there are no devices.
                if (panelItems == null) {
                    return;
                }
                panelItems.clear();
                addLocalItems();
            }
            return;
        }
        // order4Family is parsed as an int. If parsing fails or the device is null, the item
        // sorts after those with an order, and the stable sort keeps their existing order.
        Collections.sort(panelItems, new Comparator<MiniPanelItem>() {
            @Override
            public int compare(MiniPanelItem deviceA, MiniPanelItem deviceB) {
                Integer orderA = getOrder(deviceA);
                Integer orderB = getOrder(deviceB);
                if (orderA == null || orderB == null) {
                    return orderA == null ? (orderB == null ? 0 : 1) : -1;
                }
                return Integer.compare(orderA, orderB);
            }
        });
        // Splits the sorted list into three groups and keeps the sorted order inside each group.
        // Example: A(order 3, online, minor panel data), B(order 1, online), C(order 2, offline),
        // D(order unparsable, online) sort to B, C, A, D; the groups are then preferred [A],
        // online [B, D] and offline [C].
        List<MiniPanelItem> preferredItems = new ArrayList<>();
        List<MiniPanelItem> onlineItems = new ArrayList<>();
        List<MiniPanelItem> offlineItems = new ArrayList<>();
        for (int i = 0; i < panelItems.size(); i++) {
            // Items that are null or have no device are not put back, so they drop out of
            // panelItems here.
            if (panelItems.get(i) == null || panelItems.get(i).getDevice() == null) {
                continue;
            }
            Device device = panelItems.get(i).getDevice();
            if (!device.isOnline()) {
                offlineItems.add(panelItems.get(i));
            } else if (device.getMinorPanelData() != null) {
                preferredItems.add(panelItems.get(i));
            } else if (device.getModel().equals("0078003400010000")) {//该型号设备放在前面
                preferredItems.add(panelItems.get(i));
            } else {
                onlineItems.add(panelItems.get(i));
            }
        }
        // Rebuilt in group order; the example above becomes A, B, D, C, and the local entries are
        // appended after it.
        panelItems.clear();
        panelItems.addAll(preferredItems);
        panelItems.addAll(onlineItems);
        panelItems.addAll(offlineItems);
        if (mMiniAdapter == null) {
            return;
        }
        addLocalItems();
    }

    /**
     * A null device, a null field or a non-numeric string all end in the caught exception and give
     * null.
     */
    private static Integer getOrder(MiniPanelItem item) {
        try {
            return Integer.valueOf(item.getDevice().getOrder4Family());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 添加本地的Items
     */
    private void addLocalItems() {
        // Calls the adapter without a null check, so callers must make sure the adapter exists
        // first.
        if (panelItems == null) {
            return;
        }
        if (localList == null) {
            return;
        }
        if (!needShowAddDeviceItem) {
            //不需要显示添加按钮 - 直接清除本地数据
            panelItems.removeAll(localList);
            localList.clear();
            mMiniAdapter.setNewData(panelItems);
            return;
        }
        //需要显示添加按钮
        panelItems.removeAll(localList);
        localList.clear();
        // Simple mode appends two entries, of types -4 and then -3; normal mode appends one entry
        // of type -5. The click handler treats -3 and -5 as add-device taps.
        if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
            //简版面板模式
            MiniPanelItem firstItem = new MiniPanelItem(null);
            firstItem.setItemType(-4);
            localList.add(firstItem);
            MiniPanelItem addDeviceItem = new MiniPanelItem(null);
            addDeviceItem.setItemType(-3);
            localList.add(addDeviceItem);
        } else {
            //普通面板模式
            MiniPanelItem addDeviceItem = new MiniPanelItem(null);
            addDeviceItem.setItemType(-5);
            localList.add(addDeviceItem);
        }

        panelItems.addAll(localList);
        mMiniAdapter.setNewData(panelItems);
    }

    /**
     * 刷新UI
     */
    private void notifyDataSetChanged() {
        if (mMiniAdapter == null) {
            return;
        }

        // Empty data clears the adapter and skips the span and range work.
        if (ListUtils.getSize(panelItems) <= 0) {
            mMiniAdapter.setNewData(null);
            return;
        }

        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT_ONE);
        }

        // A static count that includes the local entries, because they are already in panelItems
        // at this point.
        MiniPanelItem.deviceCount = ListUtils.getSize(panelItems);
        if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {//开启一列和两列控制
            // Two columns only in simple mode with at least two items; for example, one device
            // plus the two simple-mode local entries gives 3 items and span 2.
            if (ListUtils.getSize(panelItems) <= 1) {
                mGridLayoutManager.setSpanCount(SPAN_COUNT_ONE);
            } else {
                mGridLayoutManager.setSpanCount(SPAN_COUNT_TWO);
            }
        } else {
            //未开启两列显示单列显示
            mGridLayoutManager.setSpanCount(SPAN_COUNT_ONE);
        }

        // The adapter count includes header and footer views, so they are trimmed from the range.
        // Example: 3 data rows with both views gives a count of 5, so rows 1 to 3 are refreshed.
        int itemCount = mMiniAdapter.getItemCount();
        int startPosition = 0;
        if (isAddHeadView) {//移除头部View
            startPosition++;
            itemCount--;
        }
        if (isAddFootView) {//移除底部View
            itemCount--;
        }
        mMiniAdapter.notifyItemRangeChanged(startPosition, itemCount);
    }

    /**
     * 刷新单个item
     *
     * @param position 数据中的位置（不含头部View）
     */
    private void notifyOneLine(int position) {
        if (mMiniAdapter == null) {
            return;
        }

        // The caller passes a data index, and the header takes adapter position 0, so the index
        // moves up by one.
        if (isAddHeadView) {
            ++position;
        }
        LogX.e(TAG, position + "");
        mMiniAdapter.notifyItemChangedMy(position);
    }

    /**
     * 配置RecyclerView
     */
    private void setRecyclerView() {
        if (mRecyclerView == null) {
            return;
        }
        if (mMiniAdapter == null) {
            // Builds the per-type view configs with the tap handler below; this block runs only
            // while no adapter exists.
            final List<MiniPanelConfigBean> miniPanelConfigs = MiniPanelManger.initMiniPanelConfigs(mActivity, new OnItemClickListener() {
                @Override
                public void onItemClick(String roomId, int childPosition, Device device) {
                    try {
                        // The adapter position minus one gives the data index. Any exception in
                        // this handler, such as an index out of range, is caught and the tap is
                        // ignored.
                        MiniPanelItem item = mMiniAdapter.getData().get(childPosition - 1);//当前view所代表的item
                        if (null != item && (item.getItemType() == -3 || item.getItemType() == -5)) {
                            //跳转新增设备界面（添加）
                            if (ApplicationUtils.getInstance().getUserBean() != null) {
                                // Non-admins get a toast and the pop menu instead of the scan
                                // screen. When there is no user bean, this check is skipped.
                                if (!HomeAdminManager.getInstance().isHomeAdmin()) {//不是管理员
                                    TipToast.tip(R.string.hometabmodule_no_premission_add_device);
                                    ShowPopMenuManager.getInstance().openPopMenu(true);
                                    return;
                                }
                            }
                            if (mHomePageDeviceFragment != null) {
                                StaticUtils.click("000100050002", "", "");
                                mHomePageDeviceFragment.gotoScanCodeActivity();
                            }
                            return;
                        }
                        LogX.longE("XXX", "点击设备:roomId= " + roomId + " ;childPosition= " + childPosition + " 点击设备： " + device.toString());
                        clickDeviceItem(device);
                    } catch (Exception e) {
                    }
                }
            });

            Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.hometabmodule_simple_panel_shake_anim);
            mMiniAdapter = new MiniPanelAdapter(mHomePageDeviceFragment, shakeAnimation, miniPanelConfigs, //
                    new OnLongClickListener() {
                        @Override
                        public void onItemLongClick(BaseViewHolder viewHolder) {
                            if (mMiniAdapter != null && viewHolder != null) {
                                // Only admins enter edit mode: the pressed position is stored,
                                // panel state becomes 1, every row is redrawn and the fragment
                                // switches to its edit view.
                                if (HomeAdminManager.getInstance().isHomeAdmin()) {//是管理员
                                    mMiniAdapter.setmFirstSelectedItemPosition(viewHolder.getAdapterPosition());
                                    mMiniAdapter.setPanelState(1);
                                    mMiniAdapter.notifyDataSetChanged();
                                    if (mHomePageDeviceFragment != null) {
                                        mHomePageDeviceFragment.changeViewStatus(true);
                                    }
                                }
                            }
                        }
                    }, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(MiniPanelItem miniPanelItem, boolean isSelected) {
                    if (mMiniAdapter != null) {
                        // Keeps the adapter's selection list in step, then passes selected and
                        // real panel counts to the fragment for its edit controls.
                        if (isSelected) {
                            mMiniAdapter.addSelectedItem(miniPanelItem);
                        } else {
                            mMiniAdapter.removeSelectedItem(miniPanelItem);
                        }
                        if (mHomePageDeviceFragment != null) {
                            mHomePageDeviceFragment.changeDeviceEditViewState(mMiniAdapter.getSelectedPanelCount(), mMiniAdapter.getRealPanelCount());
                        }
                    }
                }
            });
            mGridLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT_ONE);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//取消item动画
            mRecyclerView.addItemDecoration(mSpaceItemDecoration);
            mRecyclerView.setAdapter(mMiniAdapter);
        }
    }

    /**
     * 进入面板
     */
    public void gotoPanel() {
        if (myDevice == null) {
            return;
        }
        if (myDeviceProduct == null) {
            return;
        }
        // Looks up the start-app service by its router path; when no service is found, the tap
        // does nothing.
        IStartappModuleService startappService = (IStartappModuleService) ARouter.getInstance().build("/startapp/IStartappModuleService").navigation();
        if (null != startappService) {
            try {
                // The saved device and product are passed as JSON strings; any exception thrown by
                // the service is printed and swallowed.
                startappService.progressClick(mActivity, GsonUtils.toJson(myDevice), GsonUtils.toJson(myDeviceProduct));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击设备Item进入Panel
     *
     * @param device
     */
    public void clickDeviceItem(Device device) {
        // The guards run in order, so a missing activity, missing products or no network each stop
        // the tap with a toast before the device is checked.
        if (mActivity == null) {
            TipToast.tip("mActivity is null", 0);
            return;
        }
        if (ListUtils.getSize(deviceProductList) <= 0) {
            TipToast.tip("产品属性获取失败", 0);
            return;
        }
        if (!HttpUtil.isNetworkConnected()) {
            TipToast.tip(mActivity.getString(R.string.network_withoutnet), 0);
            return;
        }
        if (device == null) return;

        LogX.i("BehaviorReportUtil", "setElementNo: " + device.getCategoryId()); // 打印行为上报elementNo值
        // The category id is reported as both the element and the value argument.
        BehaviorReportUtil.behaviourReport("3", device.getCategoryId(), device.getCategoryId());

        DeviceProduct matchedProduct = null;
        // The first product with a non-empty model id equal to the device model wins; devices with
        // no model never match.
        for (int i = 0; i < ListUtils.getSize(deviceProductList); i++) {
            DeviceProduct deviceProduct = deviceProductList.get(i);
            if (deviceProduct == null) {
                continue;
            }
            String modelId = deviceProduct.getModelId();
            if (TextUtils.isEmpty(modelId)) {
                continue;
            }
            if (!TextUtils.isEmpty(device.getModel()) && modelId.equals(device.getModel())) {
                matchedProduct = deviceProduct;
                break;
            }
        }
        // No matching product, or a product whose isSupport is false, shows the not-supported tip
        // instead of opening the panel.
        if (matchedProduct == null || (!matchedProduct.isSupport())) {
            TipToast.tip(mActivity.getString(R.string.tip_not_support), 0);
            return;
        }
        checkVerify(device, matchedProduct);
    }

    /**
     * 弹出菜单编辑按钮的点击事件
     *
     * @param selected
     */
    public void onSelectAllButtonClick(boolean selected) {
        if (mMiniAdapter != null) {
            // true sets panel state 3 and false sets state 4; every row is then redrawn so all
            // items pick up the state.
            if (selected) {
                mMiniAdapter.setPanelState(3);
            } else {
                mMiniAdapter.setPanelState(4);
            }
            mMiniAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得当前选择的item
     *
     * @return
     */
    public List<MiniPanelItem> getSelectedItems() {
        if (mMiniAdapter != null) {
            return mMiniAdapter.getSelectedItemList();
        }
        // With no adapter, a new empty list is returned rather than null.
        return new ArrayList<>();
    }

    /**
     * 设备上线
     *
     * @param deviceId
     */
    public void deviceOnline(String deviceId) {
        if (ListUtils.getSize(panelItems) <= 0 || StringUtil.isBlank(deviceId)) {
            return;
        }
        LogX.e("XXX", "deviceStateEvent == " + deviceId);
        boolean needToNotifyChange = false;
        int position = 0;
        for (int i = 0; i < ListUtils.getSize(panelItems); i++) {
            MiniPanelItem item = panelItems.get(i);
            Device device = item.getDevice();
            String id = device != null ? device.getId() : null;
            // Only the first item whose device id matches is updated.
            if (!TextUtils.isEmpty(deviceId) && deviceId.equals(id)) {//这里对id值做了判断
                position = i;
                needToNotifyChange = true;

                //数据发生改变
                SmartDeviceInfo smartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(deviceId);
                // When the database has no record for the device, the method returns without
                // changing or refreshing anything.
                if (smartDeviceInfo == null) {
                    return;
                }
                Boolean isConnected = smartDeviceInfo.getIsConnected();
                // Online state is stored as "1" or "0" from the database connection flag, and the
                // item is rebuilt from the changed device.
                device.setOnline(isConnected ? "1" : "0");
                panelItems.set(i, MiniPanelManger.createOneItem(mActivity, device));
                break;
            }
        }
        if (needToNotifyChange) {
            if (mMiniAdapter != null) {
                // A full sort and refresh follows, because a change in online state moves the
                // device between the online and offline groups.
                sortDevicesList();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新设备名称
     *
     * @param deviceId
     * @param newDeviceName
     */
    public void updateDeviceName(String deviceId, String newDeviceName) {
        if (ListUtils.getSize(panelItems) <= 0 || StringUtil.isBlank(deviceId) || newDeviceName == null) {
            return;
        }

        boolean needToNotifyChange = false;
        int position = 0;
        for (int i = 0; i < ListUtils.getSize(panelItems); i++) {
            MiniPanelItem item = panelItems.get(i);
            Device device = item.getDevice();
            String id = device != null ? device.getId() : null;
            if (deviceId.equals(id)) {
                position = i;
                needToNotifyChange = true;
                //数据发生改变
                device.setName(newDeviceName);
                // The item is rebuilt so it shows the new name; one row is refreshed because the
                // name does not affect ordering.
                panelItems.set(i, MiniPanelManger.createOneItem(mActivity, device));
                break;
            }
        }
        if (needToNotifyChange) {
            if (mMiniAdapter != null) {
                notifyOneLine(position);
            }
        }
    }

    public void setNewData(ArrayList<Device> devices, List<DeviceProduct> deviceProductList) {
        // Without a prior init there is no adapter, and the new data is dropped.
        if (mActivity == null || mMiniAdapter == null) {
            return;
        }
        // The built items replace panelItems entirely; the old list, including its local entries,
        // is discarded.
        this.panelItems = MiniPanelManger.getMiniPanelDatas(mActivity, devices);
        this.deviceProductList = deviceProductList;
        sortDevicesList();
        notifyDataSetChanged();
    }

    /**
     * 改变主题
     *
     * @param isDayStyle
     */
    public void changeTheme(boolean isDayStyle) {
        // Re-binds the data rows through the range refresh.
        notifyDataSetChanged();
    }

    public void recycle() {
        // Clears both lists before dropping them and releases the view references. After this,
        // getInstance returns a fresh manager that needs init again.
        if (deviceProductList != null) {
            deviceProductList.clear();
            deviceProductList = null;
        }
        if (panelItems != null) {
            panelItems.clear();
            panelItems = null;
        }
        myDevice = null;
        myDeviceProduct = null;
        mActivity = null;
        mRecyclerView = null;
        mMiniAdapter = null;
        mInstance = null;
    }

    public Device getMyDevice() {
        return myDevice;
    }

    public void setMyDevice(Device myDevice) {
        this.myDevice = myDevice;
    }

    public DeviceProduct getMyDeviceProduct() {
        return myDeviceProduct;
    }

    public void setMyDeviceProduct(DeviceProduct myDeviceProduct) {
        this.myDeviceProduct = myDeviceProduct;
    }

    /*******************************************************简版面板管理********************************************/

    public boolean isNeedShowAddDeviceItem() {
        return needShowAddDeviceItem;
    }

    public void setNeedShowAddDeviceItem(boolean needShowAddDeviceItem) {
        // Stored only; call changePanel or setNewData afterwards so the local entries are rebuilt.
        this.needShowAddDeviceItem = needShowAddDeviceItem;
    }

    public void changeToNormalPanel() {
        if (mMiniAdapter != null) {
            // Sets panel state 2 and redraws every row.
            mMiniAdapter.setPanelState(2);
            mMiniAdapter.notifyDataSetChanged();
        }
    }

    public void changePanel() {
        // Rebuilds the local entries for the current panel mode, then refreshes spans and rows;
        // the adapter must already exist.
        addLocalItems();
        notifyDataSetChanged();
    }

    /*******************************************************推送消息的管理********************************************/

    /**
     * 更新状态
     *
     * @param deviceId
     */
    public void updateDeviceStatus(String deviceId) {
        if (ListUtils.getSize(panelItems) <= 0 || StringUtil.isBlank(deviceId)) {
            return;
        }

        LogX.e("XXX", "deviceStateEvent == " + deviceId);

        boolean needToNotifyChange = false;
        int position = 0;
        Device changedDevice = null;
        for (int i = 0; i < ListUtils.getSize(panelItems); i++) {
            MiniPanelItem item = panelItems.get(i);
            Device device = item.getDevice();

            // Only the first item whose device id matches is updated; a missing database record
            // ends the method with no refresh.
            if (!TextUtils.isEmpty(deviceId) && device != null && deviceId.equals(device.getId())) {//这里对id值做了判断
                position = i;
                needToNotifyChange = true;

                //数据发生改变
                SmartDeviceInfo smartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(deviceId);
                if (smartDeviceInfo == null) {
                    return;
                }

                //设置P1值
                String deviceStatus = smartDeviceInfo.getDeviceStatus();
                // The device's P1 value is taken from the stored device status string.
                device.setP1(deviceStatus);

                //设置status
                Map<String, String> statusMap = new HashMap<>();
                // The stored state set is parsed from JSON and replaces the whole status map; when
                // a state name repeats, its last value wins.
                PushType1ContentBean p1ContentBean = GsonUtils.fromJson(smartDeviceInfo.getDeviceStateSet(),
                        PushType1ContentBean.class);
                for (DeviceStateBean stateBean : p1ContentBean.getStateSet()) {
                    statusMap.put(stateBean.getState(), stateBean.getValue());
                }
                device.setStatus(statusMap);
                panelItems.set(i, MiniPanelManger.createOneItem(mActivity, device));
                changedDevice = device;
                break;
            }
        }

        if (needToNotifyChange) {
            if (mMiniAdapter != null && changedDevice != null) {
                MinipanelTemplate minorPanelData = changedDevice.getMinorPanelData();
                // Devices whose minor panel template has tid "flow" and a non-blank script run
                // that script first, and their row is refreshed in the callback using the captured
                // position. All others refresh at once.
                if (minorPanelData != null && !StringUtil.isBlank(minorPanelData.getScript()) && "flow".equals(minorPanelData.getTid())) {
                    final int finalPosition = position;
                    JsUtil.getInstance().runJsMethod(changedDevice, new JsUtil.RunJsMethodStatus() {
                        @Override
                        public void onRunJsFinished(String result) {
                            LogX.d(TAG, result);
                            notifyOneLine(finalPosition);
                        }
                    });
                } else {
                    notifyOneLine(position);
                }
            }
        }
    }

    /**
     * 添加tip
     *
     * @param deviceId
     * @param tipType
     * @param msg
     */
    public void updateMiniPanelCmdTip(String deviceId, int tipType, String msg, Map<String, String> pushMap) {
        if (ListUtils.getSize(panelItems) <= 0 || StringUtil.isBlank(deviceId)) {
            return;
        }

        boolean needToNotifyChange = false;
        int position = 0;
        for (int i = 0; i < ListUtils.getSize(panelItems); i++) {
            MiniPanelItem item = panelItems.get(i);
            Device device = item.getDevice();
            String id = device != null ? device.getId() : null;
            // The tip is set on the existing item, and that item is not rebuilt.
            if (deviceId.equals(id)) {
                position = i;
                needToNotifyChange = true;
                item.setTipType(tipType);
                item.setTipMsg(msg);

                // tipType 1 copies every push entry into the device status, overwriting existing
                // keys; tipType 3 removes those keys. Any other type, or an empty map, changes
                // only the tip.
                if (pushMap != null && pushMap.size() > 0) {//缓存有值
                    if (tipType == 1) {//添加
                        for (Map.Entry<String, String> entry : pushMap.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            device.putStatus(key, value);
                        }
                    } else if (tipType == 3) {//删除
                        for (Map.Entry<String, String> entry : pushMap.entrySet()) {
                            String key = entry.getKey();
                            device.removeStatus(key);
                        }
                    }
                }
                break;
            }
        }

        if (needToNotifyChange) {
            if (mMiniAdapter != null) {
                notifyOneLine(position);
            }
        }
    }
}
