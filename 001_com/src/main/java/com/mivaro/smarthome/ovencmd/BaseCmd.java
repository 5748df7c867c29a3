/*
 * Base for oven commands: each subclass writes state/value entries into a PushType1ContentBean
 * command and mirrors them into the shared OvenState. Callers either serialize the command with
 * getStrCmd or broadcast it with sendCmd. Both run setCmd, then setOvenState, then force mode "2"
 * for the preset and Smart heating types. sendCmd puts the current state, the state bean captured
 * at construction and the command, all as Gson JSON, into one broadcast Intent keyed by the module
 * id.
 */
package com.mivaro.smarthome.ovencmd;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;

public abstract class BaseCmd {
	public static final String CMD_POWER = "Power";
	public static final String CMD_CANCEL = "Cancel";
	public static final String CMD_QUERY = "Query";
	public static final String CMD_FAN = "Fan";
	public static final String CMD_TURN_FORK = "TurnFork";
	public static final String CMD_TOAST = "Toast";
	public static final String CMD_PIZZA = "Pizza";
	public static final String CMD_BREAD = "Bread";
	public static final String CMD_CAKE = "Cake";
	public static final String CMD_FISH = "Fish";
	public static final String CMD_COOKIE = "Cookie";
	public static final String CMD_POTATO = "Potato";
	public static final String CMD_CHICKEN = "Chicken";
	public static final String CMD_UPFIRE = "UpFire";
	public static final String CMD_DOWNFIRE = "DownFire";
	public static final String CMD_ALLFIRE = "AllFire";
	public static final String CMD_SMART = "Smart";
	private static final String LOG_TAG = "BaseCmd";

	public String cmdType;
	/**
	 * This is the caller's object, so mode and fan changes made here are visible to the caller.
	 */
	public OvenState ovenState;
	public Gson gson;

	public PushType1ContentBean pushType1ContentBeanCmd;
	/**
	 * Holds the bean the oven state returned when this command was built; sendCmd sends it as
	 * device_state_set_old.
	 */
	public PushType1ContentBean pushType1ContentBeanOldState;

	public BaseCmd(OvenState ovenState, String cmdType) {
		super();
		this.ovenState = ovenState;
		this.pushType1ContentBeanOldState = ovenState.getPushType1ContentBean();
		// The command starts with the device id as its module id and an empty state list, which
		// setCmd then fills.
		this.pushType1ContentBeanCmd = new PushType1ContentBean();
		this.pushType1ContentBeanCmd.setModId(this.ovenState.getDeviceId());
		ArrayList<DeviceStateBean> stateBeans = new ArrayList<DeviceStateBean>();
		this.pushType1ContentBeanCmd.setStateSet(stateBeans);
		gson = new Gson();
		this.cmdType = cmdType;
	}

	public String getCmdType() {
		return cmdType;
	}

	public OvenState getOvenState() {
		return this.ovenState;
	}

	public String getStrCmd() {
        setCmd();
        setOvenState();
        // This runs after setOvenState, so for these twelve types mode "2" replaces any mode the
        // subclass set.
        if (CMD_TOAST.equals(cmdType) || CMD_PIZZA.equals(cmdType)
                || CMD_BREAD.equals(cmdType) || CMD_CAKE.equals(cmdType)
                || CMD_FISH.equals(cmdType) || CMD_COOKIE.equals(cmdType)
                || CMD_POTATO.equals(cmdType) || CMD_CHICKEN.equals(cmdType)
                || CMD_UPFIRE.equals(cmdType) || CMD_DOWNFIRE.equals(cmdType)
                || CMD_ALLFIRE.equals(cmdType)|| CMD_SMART.equals(cmdType)) {
            getOvenState().setMode("2");
        }
		return gson.toJson(pushType1ContentBeanCmd);
	}

	/**
	 * Called by getStrCmd and sendCmd before each serialization to write this command's entries.
	 */
	public abstract void setCmd();

	/**
	 * Called right after setCmd to copy the command into ovenState.
	 */
	public abstract void setOvenState();

	public boolean sendCmd(Context context) {
		setCmd();
		setOvenState();

        if (CMD_TOAST.equals(cmdType) || CMD_PIZZA.equals(cmdType)
                || CMD_BREAD.equals(cmdType) || CMD_CAKE.equals(cmdType)
                || CMD_FISH.equals(cmdType) || CMD_COOKIE.equals(cmdType)
                || CMD_POTATO.equals(cmdType) || CMD_CHICKEN.equals(cmdType)
                || CMD_UPFIRE.equals(cmdType) || CMD_DOWNFIRE.equals(cmdType)
                || CMD_ALLFIRE.equals(cmdType) || CMD_SMART.equals(cmdType)) {
			getOvenState().setMode("2");
		}
		// The state is read after setOvenState and the mode override, so the broadcast carries the
		// updated values.
		PushType1ContentBean pushType1ContentBeanState = ovenState
				.getPushType1ContentBean();
		String strStateSet = gson.toJson(pushType1ContentBeanState);
		String strStateSetOld = gson.toJson(pushType1ContentBeanOldState);
		String strCmd = gson.toJson(pushType1ContentBeanCmd);
		String modId = pushType1ContentBeanState.getModId();
		LogX.d(LOG_TAG, "---xyg----strcmd====" + strCmd);
		Intent intent = new Intent("com.mivaro.smarthome.client");
		intent.putExtra("device_state_set", strStateSet);
		intent.putExtra("device_state_set_old", strStateSetOld);
		intent.putExtra("device_cmd_set", strCmd);
		intent.putExtra("smartDeviceId", modId);
		context.sendBroadcast(intent);

		// Returns true whenever sendBroadcast returns without throwing; delivery is not checked.
		return true;
	}

	/**
	 * With clearold true the list becomes exactly one entry, so ("Fan", "true") replaces
	 * everything. With false, only existing entries whose state matches get the new value; nothing
	 * is added, and a null state changes nothing.
	 */
	public void setCmd(String state, String value, boolean clearold) {
		ArrayList<DeviceStateBean> stateBeans = pushType1ContentBeanCmd
				.getStateSet();
		if (clearold) {
			stateBeans.clear();
			DeviceStateBean deviceStateBean = new DeviceStateBean();
			deviceStateBean.setState(state);
			deviceStateBean.setValue(value);
			stateBeans.add(deviceStateBean);
		} else {
			for (DeviceStateBean deviceStateBean : stateBeans) {
				if (state != null && state.equals(deviceStateBean.getState())) {
					deviceStateBean.setValue(value);
				}
			}
		}

	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

}
