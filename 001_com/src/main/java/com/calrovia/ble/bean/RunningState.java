/*
 * Holds one time span with a state code, defaulting to zero times and state 1. Equality and
 * hashing both use all three fields.
 */
package com.calrovia.ble.bean;

/**
 * 跑步状态
 *
 */
public class RunningState {

	public long startUtc = 0;
	public long endUtc = 0;
	public int state = 1;

	public void setEndUtc(long endUTC) {
		this.endUtc = endUTC;
	}

	public void setStartUtc(long startUTC) {
		this.startUtc = startUTC;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RunningState other = (RunningState) obj;
		if (endUtc != other.endUtc)
			return false;
		if (startUtc != other.startUtc)
			return false;
		if (state != other.state)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded into an int as Long.hashCode does. For the default values the result
		// is 31*(31*(31*1+0)+0)+1 = 29792.
		result = prime * result + (int) (endUtc ^ (endUtc >>> 32));
		result = prime * result + (int) (startUtc ^ (startUtc >>> 32));
		result = prime * result + state;
		return result;
	}

	@Override
	public String toString() {
		return "RunningState [startUTC=" + startUtc + ", endUTC=" + endUtc + ", state=" + state + "]";
	}

}
