/*
 * Command classes for a virtual oven. Each command turns the shared OvenState into a device
 * command, updates that state and sends both by local broadcast. A subclass fills
 * pushType1ContentBeanCmd through setCmd(key, value, isClear) and changes ovenState in
 * setOvenState. sendCmd and getStrCmd call these two hooks each time, in that order, and then set
 * mode "2" for the cooking and Smart types. sendCmd then serializes the new state, the old state
 * and the command to JSON with Gson and broadcasts them, while getStrCmd only returns the command
 * JSON.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;

/**
 * 命令抽象类
 */

public abstract class BaseCmd {
	private static final String LOG_TAG = BaseCmd.class.getSimpleName();
	public static final String CMD_FAN = "Fan"; //控制风扇
	public static final String CMD_TURN_FORK = "TurnFork"; //控制转叉
	public static final String CMD_QUERY = "Query"; //查询状态
	public static final String CMD_SMART = "Smart"; //智能烹饪
	public static final String CMD_CANCEL = "Cancel"; //取消烹饪

	public static final String CMD_POWER = "Power";   //控制电源
	// 以下为预定义烹饪
	public static final String CMD_TOAST = "Toast";  //预定义烹饪：烤面包
	public static final String CMD_PIZZA = "Pizza";  //预定义烹饪：披萨
	public static final String CMD_BREAD = "Bread";  //预定义烹饪：面包
	public static final String CMD_CAKE = "Cake";   //预定义烹饪：蛋糕
	public static final String CMD_FISH = "Fish";   //预定义烹饪：烤鱼
	public static final String CMD_COOKIE = "Cookie";   //预定义烹饪：饼干
	public static final String CMD_POTATO = "Potato";   //预定义烹饪：烤土豆
	public static final String CMD_CHICKEN = "Chicken";   //预定义烹饪：烤全鸡
	// 以下为自定义烹饪
	public static final String CMD_UPFIRE = "UpFire";   //自定义烹饪：上火
	public static final String CMD_DOWNFIRE = "DownFire";   //自定义烹饪：下火
	public static final String CMD_ALLFIRE = "AllFire";   //自定义烹饪：双火

	/**
	 * The type string is checked again on every send, so changing it through setCmdType after
	 * construction changes whether mode "2" is applied.
	 */
	protected String cmdType;
	/**
	 * This state object is shared with the caller and changed in place by setOvenState and by the
	 * mode update.
	 */
	protected OvenState ovenState;
	protected PushType1ContentBean pushType1ContentBeanOldState; //状态设置，是烤箱当前的状态
	protected PushType1ContentBean pushType1ContentBeanCmd; //命令设置，是控制烤箱的命令
	protected Gson gson;

	/**
	 * A null state throws here, before any subclass null check runs. The old state is
	 * captured now, before setCmd and setOvenState change anything.
	 */
	public BaseCmd(OvenState state, String type) {
		this.ovenState = state;
		pushType1ContentBeanOldState = state.getPushType1ContentBean();
		// The command starts with an empty state set and the device id as its mod id, so
		// setCmd(key, value, true) has a list to fill.
		pushType1ContentBeanCmd = new PushType1ContentBean();
		pushType1ContentBeanCmd.setModId(ovenState.getDeviceId());
		ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
		pushType1ContentBeanCmd.setStateSet(stateSet);
		gson = new Gson();
		this.cmdType = type;
	}

	/**
	 * Runs at each send, so it must rebuild the command from the current state rather than rely on
	 * what the constructor set.
	 */
	public abstract void setCmd();

	abstract void setOvenState();

	public boolean sendCmd(Context context) {
		setCmd();
		setOvenState();
		// Only the eleven predefined and custom cooking types plus Smart set mode "2". Fan,
		// TurnFork, Query, Cancel and Power leave the mode as setOvenState set it.
		if (BaseCmd.CMD_TOAST.equals(cmdType) || BaseCmd.CMD_PIZZA.equals(cmdType)
                || BaseCmd.CMD_BREAD.equals(cmdType) || BaseCmd.CMD_CAKE.equals(cmdType)
                || BaseCmd.CMD_FISH.equals(cmdType) || BaseCmd.CMD_COOKIE.equals(cmdType)
                || BaseCmd.CMD_POTATO.equals(cmdType) || BaseCmd.CMD_CHICKEN.equals(cmdType)
                || BaseCmd.CMD_UPFIRE.equals(cmdType) || BaseCmd.CMD_DOWNFIRE.equals(cmdType)
                || BaseCmd.CMD_ALLFIRE.equals(cmdType) || BaseCmd.CMD_SMART.equals(cmdType)) {
			getOvenState().setMode("2");
		}
		// Read after setOvenState and the mode change, so strNewState includes both updates.
		PushType1ContentBean pushType1ContentBeanNewState = ovenState.getPushType1ContentBean();
		String strNewState = gson.toJson(pushType1ContentBeanNewState); //烤箱状态json字符串

		String strOldState = gson.toJson(pushType1ContentBeanOldState); //烤箱旧状态json字符串

		String strCmd = gson.toJson(pushType1ContentBeanCmd); //烤箱命令json字符串
		// The target device id is taken from the new state's mod id, not from the command bean.
		String strDeviceId = pushType1ContentBeanNewState.getModId();


		LogX.d(LOG_TAG,"---xyg----strcmd====" + strCmd);
		// 根据action，向虚拟烤箱标记为smartclient的虚拟设备发送广播，进行本地模拟
		Intent intent = new Intent("com.mivaro.smarthome.client.virtual.oven");
		intent.putExtra("device_state_set", strNewState);
		intent.putExtra("device_state_set_old", strOldState);
		intent.putExtra("device_cmd_set", strCmd);
		intent.putExtra("smartDeviceId", strDeviceId);

		context.sendBroadcast(intent);
		// Returns true whenever the broadcast call returns. Nothing here checks whether any
		// receiver handled it.
		return true;
	}

	/**
	 * Prepares the command exactly as sendCmd does, including the changes to ovenState and the
	 * mode, but sends nothing and returns only the command JSON.
	 */
	public String getStrCmd() {
		setCmd();
		setOvenState();
		if (BaseCmd.CMD_TOAST.equals(cmdType) || BaseCmd.CMD_PIZZA.equals(cmdType)
                || BaseCmd.CMD_BREAD.equals(cmdType) || BaseCmd.CMD_CAKE.equals(cmdType)
                || BaseCmd.CMD_FISH.equals(cmdType) || BaseCmd.CMD_COOKIE.equals(cmdType)
                || BaseCmd.CMD_POTATO.equals(cmdType) || BaseCmd.CMD_CHICKEN.equals(cmdType)
                || BaseCmd.CMD_UPFIRE.equals(cmdType) || BaseCmd.CMD_DOWNFIRE.equals(cmdType)
                || BaseCmd.CMD_ALLFIRE.equals(cmdType) || BaseCmd.CMD_SMART.equals(cmdType)) {
			getOvenState().setMode("2");
		}
		return gson.toJson(pushType1ContentBeanCmd);
	}

	/**
	 * With isClear true, the state set is replaced by one entry, key=value. With false, only
	 * entries whose state already equals key get the new value. A missing key adds nothing, and a
	 * null key changes nothing.
	 */
	protected void setCmd(String key, String value, boolean isClear) {
		ArrayList<DeviceStateBean> stateSet = pushType1ContentBeanCmd.getStateSet();
		if (isClear) {
			stateSet.clear();
			DeviceStateBean tempDeviceStateBean = new DeviceStateBean();
			tempDeviceStateBean.setState(key);
			tempDeviceStateBean.setValue(value);
			stateSet.add(tempDeviceStateBean);
		} else {
			for (DeviceStateBean deviceStateBean : stateSet) {
				if (key != null && key.equals(deviceStateBean.getState())) {
					deviceStateBean.setValue(value);
				}
			}
		}
	}

	public OvenState getOvenState() {
		return ovenState;
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

}
