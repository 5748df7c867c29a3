/*
 * Shows one kitchen linkage template and lets the user save it as a linkage for the current
 * family. onCreate binds the views, reads the template position from the intent and asks the
 * presenter for data. Results come back through showView, whose flags fill the banner (2), the
 * trigger condition (0) and the action list (1), or report success (3) or an empty condition (4).
 * setCondition binds the trigger to a family device and stores it in list. Tapping Start copies
 * the adapter's chosen actions into list2, and startLinkage checks both lists, the family id and
 * the name before sending one LinkageManageConfigListBean to the presenter.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenIntelligentPlayPresenter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.IntelligentPlayExecuteAdapter;
import com.mivaro.smarthome.kitchenmodule.view.dialog.SelectExecutableDeviceDialog;
import com.mivaro.smarthome.kitchenmodule.view.viewholder.LinkageBannerViewHolder;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 厨房联动详情页
 */
public class KitchenIntelligentPlayActivity extends MyBaseActivity<IBaseView, KitchenIntelligentPlayPresenter> {
    /**
     * Intent extra key. Its value is read as an int position into the template's linkages, not as
     * a bean.
     */
    public static final String KITCHEN_GET_DATA = "linkageBean";

    /**
     * Index into linkageBean.getLinkages(). It is 0 when the extra is absent, and positions 0 and
     * 1 also choose which behavior event codes are reported.
     */
    private int linkageBeanPosition;//联动在列表中的位置
    /**
     * Assigned only by showView flag 2. Until then showBanner does nothing and startLinkage finds
     * no name, so it stops at the name check.
     */
    private LinkageBean linkageBean;
    private MZBannerView mzBannerView;
    private RecyclerView rvExecute;//执行
    private TextView tvStart;//启动
    private ImageButton btnLeft;
    private TextView tvCondition;
    private ImageView ivCondition;
    private ImageView ivRightArrow;
    private TextView tvName;
    private TextView tvBuyDevices;
    private TextView tvDeviceRoom;
    private RelativeLayout rlClick;

    /**
     * Created on the first flag-1 result and reused after that. Its data is the source
     * getActionData reads when Start is tapped.
     */
    private IntelligentPlayExecuteAdapter executeAdapter;

    /**
     * Devices of the current family. It stays null when no user or family id is known;
     * setCondition then finds no matches and the adapter is built with null.
     */
    private ArrayList<SmartDeviceInfo> mDeviceList;
    /**
     * The one condition entry shared by every selection path. setCondition and the dialog
     * callbacks overwrite its fields in place, so the reference already held in list changes with
     * it.
     */
    private LinkageManageConditionListBean linkageManageConditionListBean;

    /**
     * Trigger conditions sent on start. startLinkage refuses to proceed while this is empty.
     */
    public List<LinkageManageConditionListBean> list = new ArrayList<>();
    /**
     * Actions sent on start. getActionData replaces it with a fresh list each time an adapter with
     * data exists.
     */
    public List<LinkageManageActionListBean> list2 = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.kitchen_activity_intelligent_play);

        // initView runs first so the views exist before any presenter result reaches showView;
        // setListener comes last because it only attaches click handlers.
        initView();
        getData();
        setListener();
    }

    private void initView() {
        mzBannerView = findViewById(R.id.mz_banner_view);
        // The banner shows page indicators and advances every 5000 ms once started in showBanner.
        mzBannerView.setIndicatorVisible(true);
        mzBannerView.setDelayedTime(5000);

        rvExecute = findViewById(R.id.rv_execute);
        rvExecute.setLayoutManager(new LinearLayoutManager(this));

        tvStart = findViewById(R.id.tv_start);
        btnLeft = findViewById(R.id.btn_left);
        tvCondition = findViewById(R.id.tv_action);
        ivCondition = findViewById(R.id.iv_right);
        ivRightArrow = findViewById(R.id.iv_right_arrow);
        tvName = findViewById(R.id.tv_name);
        tvBuyDevices = findViewById(R.id.tv_buy_devices);
        tvDeviceRoom = findViewById(R.id.tv_device_room);
        rlClick = findViewById(R.id.rl_click);

    }

    private void getData(){
        // A missing extra gives 0, so the first linkage is shown.
        linkageBeanPosition = getIntent().getIntExtra(KITCHEN_GET_DATA,0);

        // Only positions 0 and 1 have page view event codes; other positions report nothing.
        if (linkageBeanPosition == 0){
            BehaviorReportUtil.behaviourReport("3", "15004001", "");

        }else if(linkageBeanPosition == 1){
            BehaviorReportUtil.behaviourReport("3", "15004002", "");
        }

        // The device list needs both a logged-in user and a current family id; otherwise
        // mDeviceList stays null.
        if(null != ApplicationUtils.getInstance().getUserBean() && !TextUtils.isEmpty(ApplicationUtils.getInstance().getmCurrentFamilyId())){
            mDeviceList = (ArrayList) DeviceBaseUtils.getDeviceListByFamilyId(ApplicationUtils.getInstance().getUserBean().userId
                    , ApplicationUtils.getInstance().getmCurrentFamilyId());
        }
        basePresenter.initData();
        // This block runs only if showView flag 2 has already stored linkageBean when initData
        // returns. Otherwise linkageManageConditionListBean stays null, and the setter calls on it
        // in setCondition throw into its catch.
        if (null != linkageBean){
            // Seeds the condition entry with the template's description, name and icon. Device,
            // property and group fields are added later, when setCondition binds a device. The
            // deviceName set here is the name checkDevices reports.
            linkageManageConditionListBean = new LinkageManageConditionListBean();
            linkageManageConditionListBean.setConditionDesc(linkageBean.getLinkages().get(linkageBeanPosition).getCondition().getDesc());
            linkageManageConditionListBean.setDeviceName(linkageBean.getLinkages().get(linkageBeanPosition).getCondition().getName());
            linkageManageConditionListBean.setIconUrl(linkageBean.getLinkages().get(linkageBeanPosition).getCondition().getIcon());
        }

        // Both requests pass the same position as the banner, so the condition, the actions and
        // the banner come from one linkage.
        basePresenter.getCondition(linkageBeanPosition);
        basePresenter.getExecute(linkageBeanPosition);
    }

    private void setListener() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KitchenIntelligentPlayActivity.this.finish();
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the click stops here, before any list is rebuilt or any request is
                // sent.
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    TipToast.tip("网络异常，请稍后重试");
                    return;
                }
                // Actions must be rebuilt from the adapter's current device choices before
                // startLinkage checks list2.
                getActionData();
                startLinkage();


            }
        });
    }

    //执行设备列表
    private void getActionData() {
        // A row becomes an action only if it lists at least one device type and has a chosen
        // execute device. For example, with three rows where only the second has a chosen device,
        // list2 ends with one entry. With no adapter, list2 keeps its previous content.
        try {
            if (executeAdapter != null && executeAdapter.getData() != null) {
                list2 = new ArrayList<>();
                List<LinkageBean.LinkagesBean.ActionBean> linkages = executeAdapter.getData();
                LinkageManageActionListBean linkageManageActionListBean;
                for (int i = 0; i < linkages.size(); i++) {
                    if (linkages.get(i).getDeviceType().size() > 0 && linkages.get(i).getSelectedExecuteDevice() != null) {
                        linkageManageActionListBean = new LinkageManageActionListBean();
                        // The command map is sent as JSON text.
                        linkageManageActionListBean.setActionData(GsonUtils.toJson(linkages.get(i).getCmd()));
                        linkageManageActionListBean.setActionDesc(linkages.get(i).getDesc());
                        // The type string is parsed as an int. A non-numeric type throws
                        // NumberFormatException, caught below; this ends the loop and leaves list2
                        // with only the rows already added.
                        linkageManageActionListBean.setActionType(Integer.parseInt(linkages.get(i).getType()));
                        linkageManageActionListBean.setDeviceId(linkages.get(i).getSelectedExecuteDevice().getDeviceId());
                        linkageManageActionListBean.setGroupId(String.valueOf(linkages.get(i).getSelectedExecuteDevice().getGroupId()));
                        linkageManageActionListBean.setGroupName(linkages.get(i).getSelectedExecuteDevice().getGName());
                        linkageManageActionListBean.setIconUrl(linkages.get(i).getIcon());
                        linkageManageActionListBean.setName(linkages.get(i).getName());


                        if (list2 != null) {
                            list2.add(linkageManageActionListBean);
                        }

                    }

                }
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void showView(int flag, Object object) {
        // Each case catches its own exceptions, so a malformed or wrongly typed result is only
        // logged and the page stays open.
        switch (flag) {
            case 0:
                try {
                    setCondition((LinkageBean.LinkagesBean) object);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case 1:
                try {
                    setExecuteAdapter((LinkageBean.LinkagesBean) object);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    // Objects of other types are ignored. An out-of-range position in showBanner
                    // throws and is caught here.
                    if (object instanceof LinkageBean) {
                        linkageBean = (LinkageBean) object;
                        showBanner();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            // Ends the loading state that startLinkage showed, then closes the page.
            case 3:
                TipToast.tip("联动启用成功");
                hideLoading();
                finish();

                break;
            case 4:
                try {
                    TipToast.tip("启用条件不能为空");
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * 设置执行事件
     */
    private void setExecuteAdapter(LinkageBean.LinkagesBean key) {
        // The adapter is built once with mDeviceList so its rows can offer family devices; later
        // results only replace its rows.
        if (null == executeAdapter) {
            executeAdapter = new IntelligentPlayExecuteAdapter(mDeviceList);
            rvExecute.setAdapter(executeAdapter);
        }
        executeAdapter.setNewData(key.getAction());

    }

    private void setCondition(final LinkageBean.LinkagesBean condition) {
        try {
            // A null linkage or condition leaves the condition views untouched.
            if (condition != null && condition.getCondition() != null) {
                final LinkageBean.LinkagesBean.ConditionBean conditionBean = condition.getCondition();

                if (!TextUtils.isEmpty(conditionBean.getDesc())) {//文案显示条件描述text
                    tvCondition.setText(conditionBean.getDesc());
                }

                // Collects family devices whose category equals the pid of any accepted device
                // type. A device is added once per matching type, so two types that share a pid
                // list it twice. Example: types with pids A and B and family devices in categories
                // A, C and B give two matches, so the dialog path below is taken.
                final ArrayList<SmartDeviceInfo> conditionDeviceList = new ArrayList<>();

                if (conditionBean.getDeviceType() != null && conditionBean.getDeviceType().size() > 0) { //如果获取条件不为空
                    for (int i = 0; i < conditionBean.getDeviceType().size(); i++) {
                        if (mDeviceList != null && mDeviceList.size() > 0) {
                            for (int j = 0; j < mDeviceList.size(); j++) {
                                if (conditionBean.getDeviceType().get(i).getPid().equals(mDeviceList.get(j).getDeviceCategory())) {
                                    conditionDeviceList.add(mDeviceList.get(j));
                                }
                            }
                        }
                    }
                }

                // The matched count chooses the layout: exactly one is bound at once, several need
                // a choice in a dialog, and none shows a link to buy.
                if (conditionDeviceList.size() > 0) {
                if (conditionDeviceList.size() == 1) { //如果匹配到的条件设备为1台
                    // A single match needs no choice, so the row is not clickable.
                    rlClick.setOnClickListener(null);
                    tvName.setText(conditionDeviceList.get(0).getName());
                    ImageLoaderUtil.getInstance().displayImage(this, R.drawable.icon, conditionDeviceList.get(0).getRemotePic(), ivCondition);
                    tvBuyDevices.setVisibility(View.GONE);
                    tvDeviceRoom.setVisibility(View.VISIBLE);
                    tvDeviceRoom.setText(conditionDeviceList.get(0).getGName());

                    /**
                     * 填充启动条件属性
                     */
                    Iterator<Map.Entry<String, String>> iter = conditionBean.getCmd().entrySet().iterator();
                    Map.Entry<String, String> entry;
                    // Each cmd entry overwrites the property id and value, so with several entries
                    // only the last one in the map's iteration order is kept. For a map holding
                    // one entry {k: v}, the condition becomes property k with value v.
                    while (iter.hasNext()) {
                        entry = iter.next();

                        linkageManageConditionListBean.setPropertyId(entry.getKey());
                        linkageManageConditionListBean.setConditionValue(entry.getValue());
                    }


                    // The group id is stored as text.
                    linkageManageConditionListBean.setDeviceId(conditionDeviceList.get(0).getDeviceId());
                    linkageManageConditionListBean.setGroupId(conditionDeviceList.get(0).getGroupId()+"");
                    linkageManageConditionListBean.setGroupName(conditionDeviceList.get(0).getGName());
                        // The contains check stops a repeated flag-0 result from adding the same
                        // shared entry twice.
                        if (list != null && !list.contains(linkageManageConditionListBean)){
                            list.add(linkageManageConditionListBean);
                        }

                } else { //如果匹配到的条件设备超过1台
                    // Nothing is added to list until the user picks a device, so Start shows the
                    // empty-condition toast until then.
                    tvBuyDevices.setText("请选择要执行的设备");
                    tvBuyDevices.setVisibility(View.VISIBLE);
                    tvDeviceRoom.setVisibility(View.GONE);
                    tvName.setText(conditionBean.getDesc());
                    ImageLoaderUtil.getInstance().displayImage(this, R.drawable.icon, conditionBean.getIcon(), ivCondition);

                    rlClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The dialog offers only the matched devices.
                                    SelectExecutableDeviceDialog selectExecutableDeviceDialog = new SelectExecutableDeviceDialog(mContext, R.style.MyDialogStyle, conditionDeviceList);
                                    selectExecutableDeviceDialog.setSelectedListener(new SelectExecutableDeviceDialog.SelectedListener() {
                                        @Override
                                        public void onDeviceSelected(SmartDeviceInfo smartDeviceInfo) {
                                            try {
                                                tvName.setText(smartDeviceInfo.getName());
                                                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, smartDeviceInfo.getRemotePic(), ivCondition);
                                                tvBuyDevices.setVisibility(View.GONE);
                                                tvDeviceRoom.setVisibility(View.VISIBLE);
                                                tvDeviceRoom.setText(smartDeviceInfo.getGName());



                                                /**
                                                 * 填充启动条件属性
                                                 */
                                                Iterator<Map.Entry<String, String>> iter = conditionBean.getCmd().entrySet().iterator();
                                                Map.Entry<String, String> entry;
                                                while (iter.hasNext()) {
                                                    entry = iter.next();

                                                    linkageManageConditionListBean.setPropertyId(entry.getKey());
                                                    linkageManageConditionListBean.setConditionValue(entry.getValue());
                                                }

                                                linkageManageConditionListBean.setDeviceId(smartDeviceInfo.getDeviceId());
                                                linkageManageConditionListBean.setGroupId(smartDeviceInfo.getGroupId()+"");
                                                linkageManageConditionListBean.setGroupName(smartDeviceInfo.getGName());
                                                // The first pick appends the shared entry. The
                                                // listener is then replaced below, so later picks go
                                                // through the path that does not append again.
                                                if (list != null){
                                                    list.add(linkageManageConditionListBean);
                                                }




                                                // tvDeviceRoom was made visible a few lines above,
                                                // so this takes the first branch: the arrow appears
                                                // and rlClick gets a new listener.
                                                if (tvDeviceRoom.getVisibility() == View.VISIBLE) {
                                                    ivRightArrow.setVisibility(View.VISIBLE);
                                                    rlClick.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                SelectExecutableDeviceDialog selectExecutableDeviceDialog = new SelectExecutableDeviceDialog(mContext, R.style.MyDialogStyle, conditionDeviceList);
                                                                selectExecutableDeviceDialog.setSelectedListener(new SelectExecutableDeviceDialog.SelectedListener() {
                                                                    @Override
                                                                    public void onDeviceSelected(SmartDeviceInfo smartDeviceInfo) {
                                                                        tvName.setText(smartDeviceInfo.getName());
                                                                        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, smartDeviceInfo.getRemotePic(), ivCondition);
                                                                        tvBuyDevices.setVisibility(View.GONE);
                                                                        tvDeviceRoom.setVisibility(View.VISIBLE);
                                                                        tvDeviceRoom.setText(smartDeviceInfo.getGName());
                                                                        /**
                                                                         * 填充启动条件属性
                                                                         */
                                                                        Iterator<Map.Entry<String, String>> iter = conditionBean.getCmd().entrySet().iterator();
                                                                        Map.Entry<String, String> entry;
                                                                        while (iter.hasNext()) {
                                                                            entry = iter.next();

                                                                            linkageManageConditionListBean.setPropertyId(entry.getKey());
                                                                            linkageManageConditionListBean.setConditionValue(entry.getValue());
                                                                        }

                                                                        linkageManageConditionListBean.setDeviceId(smartDeviceInfo.getDeviceId());
                                                                        linkageManageConditionListBean.setGroupId(smartDeviceInfo.getGroupId()+"");
                                                                        linkageManageConditionListBean.setGroupName(smartDeviceInfo.getGName());

                                                                    // Later picks update the shared entry in place.
                                                                    // Clearing and adding it again keeps list at exactly
                                                                    // that one entry.
                                                                    if (list != null && list.size()==1){
                                                                        list.clear();
                                                                        list.add(linkageManageConditionListBean);
                                                                    }



                                                                    }
                                                                });
                                                                selectExecutableDeviceDialog.show();
                                                            }catch(Exception e){
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                    });
                                                } else {
                                                    ivRightArrow.setVisibility(View.GONE);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    selectExecutableDeviceDialog.show();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } else {

                    // With no match, a tap leads to buying. One device type with a commodity link
                    // opens that link in a web view, and several types open
                    // KitchenBuyDevicesActivity with the types and the condition name as its
                    // title. A null list, or a single type with no link, shows a toast; an empty
                    // list does nothing.
                    rlClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (conditionBean == null || conditionBean.getDeviceType() == null) {
                                TipToast.tip("对不起，暂无商品");
                                return;
                            }

                            if (conditionBean.getDeviceType().size() == 1) {
                                if (conditionBean.getDeviceType() != null && conditionBean.getDeviceType().get(0) != null && !TextUtils.isEmpty(conditionBean.getDeviceType().get(0).getCommoditLink())) {
                                    ModuleManager.goToWebviewCommonActivity(KitchenIntelligentPlayActivity.this, conditionBean.getDeviceType().get(0).getCommoditLink(), false, Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else {
                                    TipToast.tip("对不起，暂无商品");
                                }
                            } else if (conditionBean.getDeviceType().size() > 1) {
                                Intent intent = new Intent(mContext, KitchenBuyDevicesActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("kitchen_buy_devices",  (ArrayList)conditionBean.getDeviceType());
                                bundle.putString("kitchen_buy_devices_title", conditionBean.getName());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    });


                    tvBuyDevices.setText("暂无设备，点击查看");
                    tvBuyDevices.setVisibility(View.VISIBLE);
                    tvDeviceRoom.setVisibility(View.GONE);

                    // A null or empty device type list makes this line throw. The outer catch logs
                    // it, and the name and icon keep their previous content.
                    if (conditionBean.getDeviceType() != null && conditionBean.getDeviceType().get(0) != null) {
                        tvName.setText(conditionBean.getDesc());
                        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.icon, conditionBean.getIcon(), ivCondition);
                    }
                }
            }
            }catch(Exception e){
                e.printStackTrace();
            }
    }


    private void showBanner() {
        // Pages come from headPic of the linkage at the current position. If the position is out
        // of range, get throws to showView's catch and the banner stays empty.
        if (null != linkageBean && null != linkageBean.getLinkages() && null != linkageBean.getLinkages().get(linkageBeanPosition)
                && null != linkageBean.getLinkages().get(linkageBeanPosition).getHeadPic()) {

            mzBannerView.setPages(linkageBean.getLinkages().get(linkageBeanPosition).getHeadPic(), new MZHolderCreator<LinkageBannerViewHolder>() {
                @Override
                public LinkageBannerViewHolder createViewHolder() {
                    return new LinkageBannerViewHolder();
                }
            });
            mzBannerView.start();
        }
    }

    private void startLinkage() {
        // The checks run in a fixed order, and the first one that fails shows its toast and
        // returns before showLoading. The loading indicator therefore appears only when a request
        // is actually sent.
        String name = "";
        if (null != linkageBean && null != linkageBean.getLinkages() && null != linkageBean.getLinkages().get(linkageBeanPosition)
                && !TextUtils.isEmpty(linkageBean.getLinkages().get(linkageBeanPosition).getName())){
            name = linkageBean.getLinkages().get(linkageBeanPosition).getName();
        }


        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (StringUtil.isBlank(familyId)) {
            ToastUtil.showToast(mContext, "familyId is null", 1000);
            return;
        }
        // Any condition or action whose device status is 0 is named here, and the whole start is
        // refused.
        String deviceNames = checkDevices();
        if (StringUtil.isNotBlank(deviceNames)) {
            ToastUtil.showToast(mContext, "“" + deviceNames + "”已被解绑，请检查！", 1000);
            return;
        }
        if (StringUtil.isBlank(name)) {
            ToastUtil.showToast(mContext, "联动名称不能为空！", 1000);
            return;
        }

        if (ListUtils.isEmpty(list)){
            ToastUtil.showToast(mContext, "启动条件不能为空！", 1000);
            return;
        }

        if (ListUtils.isEmpty(list2)){
            ToastUtil.showToast(mContext, "执行任务不能为空！", 1000);
            return;
        }

        // Hidden again by showView flag 3.
        showLoading();

        LinkageManageConfigListBean linkageManageConfigListBean = new LinkageManageConfigListBean();
        linkageManageConfigListBean.setFamilyId(familyId);
        linkageManageConfigListBean.setConfigName(name);
        linkageManageConfigListBean.setConditionList(list);//启动
        linkageManageConfigListBean.setActionList(list2);//执行
        // Every config built here is sent with type "2".
        linkageManageConfigListBean.setType("2");

        // Runs only after every check has passed, so only starts that are actually sent are
        // counted.
        statisticsReport();

        basePresenter.createIntelligentPlayLinkage(linkageManageConfigListBean);
    }

    private void statisticsReport() {
        // Positions 0 and 1 have their own start event codes; other positions report nothing.
        if (linkageBeanPosition == 0) {
            BehaviorReportUtil.behaviourReport("3", "15004003", "");

        } else if (linkageBeanPosition == 1) {
            BehaviorReportUtil.behaviourReport("3", "15004004", "");
        }
    }

    private String checkDevices() {

        // Conditions are named by device name and actions by name. startLinkage proceeds only when
        // the joined result is blank, for example when no entry has status 0.
        List<String> deviceNames = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(list); i++) {
            if (list.get(i).getDeviceStatus() == 0) {
                deviceNames.add(list.get(i).getDeviceName());
            }
        }
        for (int j = 0; j < ListUtils.getSize(list2); j++) {
            if (list2.get(j).getDeviceStatus() == 0) {
                deviceNames.add(list2.get(j).getName());
            }
        }
        return ListUtils.join(deviceNames);
    }

    @Override
    public KitchenIntelligentPlayPresenter createPresenter() {
        // The base activity uses this presenter as basePresenter for initData, getCondition,
        // getExecute and createIntelligentPlayLinkage.
        return new KitchenIntelligentPlayPresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity is its own view, so presenter results reach showView above.
        return this;
    }

}
