/*
 * Sets the BaseCmd command to "Query" with value "1" on construction and on every setCmd or
 * startQuery call, and leaves the oven state unchanged.
 */
package com.mivaro.smarthome.ovencmd;

public class QueryCmd extends BaseCmd{

	public QueryCmd(OvenState ovenState, String cmdType) throws Exception {
		super(ovenState, cmdType);
		super.setCmd("Query", "1", true);
	}

	/**
	 * 方法重写
	 */
	@Override
	public void setCmd() {
		super.setCmd("Query", "1", true);
	}

	public void startQuery(){
		super.setCmd("Query", "1", true);
	}
	
	@Override
	public void setOvenState() {
		
	}

}
