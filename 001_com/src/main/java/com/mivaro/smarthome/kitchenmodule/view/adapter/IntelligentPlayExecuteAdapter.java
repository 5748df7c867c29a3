/*
 * Shows one row per linkage action and picks the device that will run it. `convert` collects the
 * user's devices whose `deviceCategory` equals the pid of one of the action's device types. With
 * one match, that device is shown and stored on the action at once. With several, tapping the row
 * opens `SelectExecutableDeviceDialog`, and the choice is shown and stored on the action through
 * `setSelectedExecuteDevice`. With none, tapping leads to buying: a web page for a single device
 * type, or `KitchenBuyDevicesActivity` for several.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.view.activity.KitchenBuyDevicesActivity;
import com.mivaro.smarthome.kitchenmodule.view.dialog.SelectExecutableDeviceDialog;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;

public class IntelligentPlayExecuteAdapter extends BaseQuickAdapter<LinkageBean.LinkagesBean.ActionBean, BaseViewHolder> {


    /**
     * The user's devices, kept as the reference the caller passed in. A null or empty list means
     * no action ever finds a matching device.
     */
    private ArrayList<SmartDeviceInfo> mDeviceList;

    public IntelligentPlayExecuteAdapter(ArrayList<SmartDeviceInfo> deviceList) {
        super(R.layout.kitchen_item_execute);
        this.mDeviceList = deviceList;
    }

    @Override
    public void convert(BaseViewHolder helper, LinkageBean.LinkagesBean.ActionBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_action, StringUtil.getNotNullStr(item.getDesc()));

        ImageView iv = helper.getView(R.id.iv_right);
        TextView tv_buy_devices = helper.getView(R.id.tv_buy_devices);
        TextView tv_device_room = helper.getView(R.id.tv_device_room);
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_right_arrow = helper.getView(R.id.iv_right_arrow);
        RelativeLayout rl_click = helper.getView(R.id.rl_click);


        try {
            // A fresh list is built on every bind and declared final, so the click listeners below
            // work on this row's matches only.
            final ArrayList<SmartDeviceInfo> executeDeviceList = new ArrayList<>();
            if (item.getDeviceType() != null && item.getDeviceType().size() > 0) {
                // Example: an action with pids A and B, checked against devices of category A, A
                // and C, collects the two A devices and so takes the several-devices branch.
                for (int i = 0; i < item.getDeviceType().size(); i++) {
                    if (mDeviceList != null && mDeviceList.size() > 0) {
                        for (int j = 0; j < mDeviceList.size(); j++) {
                            if (item.getDeviceType().get(i).getPid().equals(mDeviceList.get(j).getDeviceCategory())) {
                                executeDeviceList.add(mDeviceList.get(j));
                            }
                        }
                    }
                }
            }

            // The arrow is hidden on every bind because rows are recycled. It only reappears after
            // a choice is made in the dialog.
            iv_right_arrow.setVisibility(View.GONE);
            if (executeDeviceList.size() > 0) {   //有设备的时候显示
                if (executeDeviceList.size() == 1) {    //单设备直接显示不可点击
                    // Clearing the listener stops a recycled row from keeping a click handler set
                    // by an earlier bind.
                    rl_click.setOnClickListener(null);
                    tv_name.setText(executeDeviceList.get(0).getName());
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, executeDeviceList.get(0).getRemotePic(), iv);
                    tv_buy_devices.setVisibility(View.GONE);
                    tv_device_room.setVisibility(View.VISIBLE);
                    tv_device_room.setText(executeDeviceList.get(0).getGName());
                    // With only one candidate, the device is recorded on the action even though
                    // the user never chose it.
                    item.setSelectedExecuteDevice(executeDeviceList.get(0));
                } else {    //多个设备显示请选择要执行的设备
                    tv_buy_devices.setText("请选择要执行的设备");
                    tv_buy_devices.setVisibility(View.VISIBLE);
                    tv_device_room.setVisibility(View.GONE);
                    // Until the user picks a device, the row shows the action's own name and icon.
                    tv_name.setText(item.getName());
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, item.getIcon(), iv);
                    rl_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The dialog is rebuilt on each tap from this row's
                                // `executeDeviceList`.
                                SelectExecutableDeviceDialog mSelectExecutableDeviceDialog = new SelectExecutableDeviceDialog(mContext, R.style.MyDialogStyle, executeDeviceList);
                                mSelectExecutableDeviceDialog.setSelectedListener(new SelectExecutableDeviceDialog.SelectedListener() {
                                    @Override
                                    public void onDeviceSelected(SmartDeviceInfo info) {
                                        try {
                                            tv_name.setText(info.getName());
                                            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, info.getRemotePic(), iv);
                                            tv_buy_devices.setVisibility(View.GONE);
                                            tv_device_room.setVisibility(View.VISIBLE);
                                            tv_device_room.setText(info.getGName());
                                            // The choice is stored on the action item, which is
                                            // where the selected device is kept after the dialog
                                            // closes.
                                            item.setSelectedExecuteDevice(info);


                                         /*判断是否已经有选定的设备*/
                                            if (tv_device_room.getVisibility() == View.VISIBLE) {
                                                // After the first choice the arrow is shown and the
                                                // row's listener is replaced.
                                                iv_right_arrow.setVisibility(View.VISIBLE);
                                                // The replacement listener reopens the dialog and
                                                // applies the same view and item updates. It does
                                                // not replace itself again.
                                                rl_click.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        SelectExecutableDeviceDialog mSelectExecutableDeviceDialog = new SelectExecutableDeviceDialog(mContext, R.style.MyDialogStyle, executeDeviceList);
                                                        mSelectExecutableDeviceDialog.setSelectedListener(new SelectExecutableDeviceDialog.SelectedListener() {
                                                            @Override
                                                            public void onDeviceSelected(SmartDeviceInfo info) {
                                                                tv_name.setText(info.getName());
                                                                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, info.getRemotePic(), iv);
                                                                tv_buy_devices.setVisibility(View.GONE);
                                                                tv_device_room.setVisibility(View.VISIBLE);
                                                                tv_device_room.setText(info.getGName());
                                                                item.setSelectedExecuteDevice(info);
                                                            }
                                                        });
                                                        mSelectExecutableDeviceDialog.show();
                                                    }
                                                });
                                            } else {
                                                iv_right_arrow.setVisibility(View.GONE);
                                            }

                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                mSelectExecutableDeviceDialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {    //没有设备显示去买设备
                // No owned device matches any of the action's device types, so the row offers a
                // way to buy one.
                tv_buy_devices.setText("暂无设备，点击查看");
                tv_buy_devices.setVisibility(View.VISIBLE);
                tv_device_room.setVisibility(View.GONE);
                rl_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With exactly one device type, its commodity link opens in the common web
                        // view. A null type or an empty link shows a toast instead.
                        if (item.getDeviceType() != null && item.getDeviceType().size() == 1) {
                            if (item.getDeviceType().get(0) != null && !TextUtils.isEmpty(item.getDeviceType().get(0).getCommoditLink())) {
                                ModuleManager.goToWebviewCommonActivity(mContext, item.getDeviceType().get(0).getCommoditLink(), false, Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                TipToast.tip("对不起，暂无商品");
                            }
                        } else if (item.getDeviceType() != null && item.getDeviceType().size() > 1) {
                            // With several types, the list goes to `KitchenBuyDevicesActivity` as
                            // a parcelable list. The cast requires the list to be an `ArrayList`
                            // at runtime. When there are no device types at all, the tap does
                            // nothing.
                            Intent intent = new Intent(mContext, KitchenBuyDevicesActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelableArrayList("kitchen_buy_devices", (ArrayList) item.getDeviceType());
                            mBundle.putString("kitchen_buy_devices_title", item.getName());
                            intent.putExtras(mBundle);
                            mContext.startActivity(intent);

                        }

                    }
                });


                // The action's name and icon are set only when a first device type exists.
                // Otherwise the name and icon views are left as they were.
                if (item.getDeviceType() != null && item.getDeviceType().size() > 0 && item.getDeviceType().get(0) != null) {
                    tv_name.setText(item.getName());
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, item.getIcon(), iv);
                }
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
