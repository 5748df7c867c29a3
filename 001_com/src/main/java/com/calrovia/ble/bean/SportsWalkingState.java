/*
 * Holds one timed activity segment, with start and end times and a state code that defaults to 1.
 * It is the element type that the ping-pong and volleyball classes add to their state lists. Two
 * segments are equal only when all three fields match, and hashCode combines the same fields.
 */
package com.calrovia.ble.bean;

/**
 * 行走，跑步等状态
 *
 */
public class SportsWalkingState {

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
		SportsWalkingState other = (SportsWalkingState) obj;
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
		// Each long is folded into an int as Long.hashCode does, so equal segments always hash
		// alike.
		result = prime * result + (int) (endUtc ^ (endUtc >>> 32));
		result = prime * result + (int) (startUtc ^ (startUtc >>> 32));
		result = prime * result + state;
		return result;
	}

	@Override
	public String toString() {
		return "SportsState [startUTC=" + startUtc + ", endUTC=" + endUtc + ", state=" + state + "]";
	}
}
