/*
 * Adds one oven scene command to the inherited state set, built through SceneOvenCmd from a
 * temperature, a timer and a choice of heating element.
 */
package com.mivaro.smarthome.bean.sceneCmd;

import com.mivaro.smarthome.bean.PushType1ContentBean;

public class OvenPushType1ContentBean extends PushType1ContentBean{
	private SceneOvenCmd sceneOvenCmd;

	/**
	 * 发送烤箱场景命令
	 * @param temperature 温度
	 * @param timerSecond 定时的秒
	 * @param timerMinute 定时的分
	 * @param cmdName 命令类型
	 */
	public void setSceneOvenCmd(int temperature,int timerSecond,int timerMinute,CmdName cmdName){
		sceneOvenCmd = new SceneOvenCmd();
		sceneOvenCmd.setTemperature(temperature);
		sceneOvenCmd.setTimerMinute(timerMinute);
		sceneOvenCmd.setTimerSecond(timerSecond);
		// The element maps to load 1, 2 or 3; any other value, such as null, discards the command,
		// so nothing is added.
		if(cmdName == CmdName.UPFIRE){
			sceneOvenCmd.setLoad(1);
		}else if(cmdName == CmdName.DOWNFIRE){
			sceneOvenCmd.setLoad(2);
		}else if(cmdName == CmdName.ALLFIRE){
			sceneOvenCmd.setLoad(3);
		}else {
			sceneOvenCmd = null;
		}
		if(sceneOvenCmd != null){
			this.getStateSet().add(sceneOvenCmd.getDeviceStateBean());
		}
	}

	/**
	 * 命令类型,如下火，上下同开
	 */
	public enum CmdName {
		UPFIRE,//上火
		DOWNFIRE,//下火
		ALLFIRE//上下同开
	}
}
