/*
 * Mutable holder of two int values, modifyMensDate and logicMens, each starting at 0 and reached
 * only through its matching getter and setter.
 */
package com.wellarix.smartpregnancy.entity.jnibean;

public class ModifyStatus {

	private int modifyMensDate;

	private int logicMens;

	public int getModifyMensDate() {
		return modifyMensDate;
	}

	public void setModifyMensDate(int modifyMensDate) {
		this.modifyMensDate = modifyMensDate;
	}

	public int getLogicMens() {
		return logicMens;
	}

	public void setLogicMens(int logicMens) {
		this.logicMens = logicMens;
	}

}
