/*
 * Turns a device list into mini panel items and builds the fixed set of panel configurations. Each
 * item gets a camera manager only for one specific model string. That manager is also appended to
 * the shared static wjaCameraManagerList, and nothing here removes it. initMiniPanelConfigs
 * returns eight configs in a fixed order, each with its own layout resource, type code and a new
 * holder instance. Every holder is wired to the same click listener before it is stored.
 */
package com.mivaro.base.hometabmodule.minipanel;

import android.content.Context;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.minipanel.holder.AddDeviceAndVirtualDevicePanelHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.AddDevicePanelHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.BasePanelHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.MiniPanelCameraHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.MiniPanelDefaultHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.MiniPanelNormalHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.SimplePanelHolder;
import com.mivaro.base.hometabmodule.minipanel.holder.VirtualDevicePanelHolder;
import com.mivaro.base.hometabmodule.minipanel.wjacamera.manager.WjaCameraManager;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MiniPanelManger {

    /**
     * Null devices are skipped and the input order is kept. Because createOneItem returns null
     * only for a null device, the result never contains null entries.
     */
    public static List<MiniPanelItem> getMiniPanelDatas(Context context, List<Device> deviceList) {
        List<MiniPanelItem> newItems = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            Device d = deviceList.get(i);
            if (d == null) {
                continue;
            }
            newItems.add(createOneItem(context, d));
        }
        return newItems;
    }

    /**
     * 已创建的摄像头管理器
     */
    public static List<WjaCameraManager> wjaCameraManagerList = new ArrayList<>();

    /**
     * Returns null only for a null device. A device whose getModel() returns null makes the string
     * switch throw NullPointerException.
     */
    public static MiniPanelItem createOneItem(Context context, Device device) {
        if (null == device) {
            return null;
        }
        MiniPanelItem miniPanelItem;
        switch (device.getModel()) {
            case "0078003400010000":
                WjaCameraManager wjaCameraManager = new WjaCameraManager();
                wjaCameraManager.initCamera(context, device);
                // Each call creates and records a new manager, so building items twice for the
                // same camera device leaves two managers in the shared list.
                wjaCameraManagerList.add(wjaCameraManager);
                miniPanelItem =
                        new MiniPanelItem(device, wjaCameraManager);
                break;
            default:
                // Every other model gets an item with no camera manager.
                miniPanelItem = new MiniPanelItem(device, null);
                break;
        }
        return miniPanelItem;
    }


    /**
     * 初始化面板配置
     *
     * @return
     */
    public static List<MiniPanelConfigBean> initMiniPanelConfigs(Context context, OnItemClickListener clickListener) {
        // The list order is -1, -2, 0, 8, 100, -3, -4, -5. The simple panel's type of -1 equals
        // MiniPanelConfigBean's unset default.
        List<MiniPanelConfigBean> configs = new ArrayList<>();
        MiniPanelConfigBean simplePanelConfig = new MiniPanelConfigBean();
        simplePanelConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_device_simple);
        simplePanelConfig.setPanelType(-1);
        BasePanelHolder basePanelHolder = new SimplePanelHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        simplePanelConfig.setHolder(basePanelHolder);
        configs.add(simplePanelConfig);

        // 简单面板-大尺寸
        MiniPanelConfigBean simplePanelBigConfig = new MiniPanelConfigBean();
        simplePanelBigConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_device_simple_big);
        simplePanelBigConfig.setPanelType(-2);
        // The large simple panel gets its own SimplePanelHolder instead of sharing the first one,
        // so the two configs never share holder state.
        basePanelHolder = new SimplePanelHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        simplePanelBigConfig.setHolder(basePanelHolder);
        configs.add(simplePanelBigConfig);

        MiniPanelConfigBean normalPanelConfig = new MiniPanelConfigBean();
        normalPanelConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_device_normal);
        normalPanelConfig.setPanelType(0);
        basePanelHolder = new MiniPanelNormalHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        normalPanelConfig.setHolder(basePanelHolder);
        configs.add(normalPanelConfig);

        MiniPanelConfigBean cameraPanelConfig = new MiniPanelConfigBean();
        cameraPanelConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_device_camera);
        cameraPanelConfig.setPanelType(8);
        basePanelHolder = new MiniPanelCameraHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        cameraPanelConfig.setHolder(basePanelHolder);
        configs.add(cameraPanelConfig);

        MiniPanelConfigBean defaultConfig = new MiniPanelConfigBean();
        defaultConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_device_default);
        defaultConfig.setPanelType(100);
        basePanelHolder = new MiniPanelDefaultHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        defaultConfig.setHolder(basePanelHolder);
        configs.add(defaultConfig);

        MiniPanelConfigBean addConfig = new MiniPanelConfigBean();
        addConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_add_device);
        addConfig.setPanelType(-3);
        basePanelHolder = new AddDevicePanelHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        addConfig.setHolder(basePanelHolder);
        configs.add(addConfig);

        MiniPanelConfigBean virtualConfig = new MiniPanelConfigBean();
        virtualConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_virtual_device);
        virtualConfig.setPanelType(-4);
        basePanelHolder = new VirtualDevicePanelHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        virtualConfig.setHolder(basePanelHolder);
        configs.add(virtualConfig);

        MiniPanelConfigBean addAndVirtualConfig = new MiniPanelConfigBean();
        addAndVirtualConfig.setPanelRes(R.layout.hometabmodule_mini_panel_item_add_and_virtual_device);
        addAndVirtualConfig.setPanelType(-5);
        basePanelHolder = new AddDeviceAndVirtualDevicePanelHolder(context);
        basePanelHolder.setOnItemClickListener(clickListener);
        addAndVirtualConfig.setHolder(basePanelHolder);
        configs.add(addAndVirtualConfig);

        // Every call builds new holders, so configs from separate calls share nothing except the
        // context and the listener.
        return configs;
    }
}
