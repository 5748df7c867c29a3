/*
 * Holds one task's record within a scene log: flag, command description, failure message, task
 * name and status, all as strings. Fields are public and also reachable through plain getters and
 * setters.
 */
package com.mivaro.smarthome.bean.scene;

public class TaskLogBean {

	public String flag;

	public String recordTaskCmdDesc;

	public String recordTaskFailMessage;

	public String recordTaskName;

	public String recordTaskStatus;

	public String getFlag() {
		return flag;
	}

	public String getRecordTaskCmdDesc() {
		return recordTaskCmdDesc;
	}

	public String getRecordTaskFailMessage() {
		return recordTaskFailMessage;
	}

	public String getRecordTaskName() {
		return recordTaskName;
	}

	public String getRecordTaskStatus() {
		return recordTaskStatus;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setRecordTaskCmdDesc(String recordTaskCmdDesc) {
		this.recordTaskCmdDesc = recordTaskCmdDesc;
	}

	public void setRecordTaskFailMessage(String recordTaskFailMessage) {
		this.recordTaskFailMessage = recordTaskFailMessage;
	}

	public void setRecordTaskName(String recordTaskName) {
		this.recordTaskName = recordTaskName;
	}

	public void setRecordTaskStatus(String recordTaskStatus) {
		this.recordTaskStatus = recordTaskStatus;
	}

}
