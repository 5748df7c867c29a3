/*
 * Records one yoga session on top of the shared sports-status base: device ids, a list of
 * SportsWalkingState entries, duration, calories and heart-rate figures. The constructor fixes the
 * inherited sportsType to YOGA, and states are appended one at a time through addState. The
 * deprecated step, speed, distance and pitch fields can still be set and still appear in toString.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

import java.util.ArrayList;
import java.util.List;

public class YogaData extends PedometerSportsStatus
{

	public String deviceId;

	public String broadcastId;

	/**
	 * A raw list; addState adds only SportsWalkingState entries, but callers can replace the
	 * public field or fill it directly.
	 */
	public List stateList = new ArrayList();

	public int sportTime;

	/**
	 * 已废弃
	 */
	@Deprecated
	public int totalSteps;

	public float calories;

	public int maxHeartRate;

	public int avgHeartRate;
	/**
	 * 已废弃
	 */
	@Deprecated
	public float maxSpeed;
	/**
	 * 已废弃
	 */
	@Deprecated
	public float avgSpeed;
	/**
	 * 已废弃
	 */
	@Deprecated
	public int distance;
	/**
	 * 已废弃
	 */
	@Deprecated
	public int maxPitch;
	/**
	 * 已废弃
	 */
	@Deprecated
	public int avgPitch;
	
	public YogaData()
	{
		super();
		this.sportsType = PedometerSportsType.YOGA;
	}
	
	
	public void addState(SportsWalkingState state)
	{
		// The list is public and can be set to null from outside, so addState recreates it before
		// appending instead of failing.
		if (this.stateList == null)
		{
			this.stateList = new ArrayList();
		}
		this.stateList.add(state);
	}

	
	public void setAvgHeartRate(int avgHeartRate)
	{
		this.avgHeartRate = avgHeartRate;
	}
	
	public void setAvgPitch(int avgPitch)
	{
		this.avgPitch = avgPitch;
	}
	
	public void setAvgSpeed(float avgSpeed)
	{
		this.avgSpeed = avgSpeed;
	}
	
	public void setBroadcastId(String broadcastId)
	{
		this.broadcastId = broadcastId;
	}
	
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
	}
	
	public void setMaxHeartRate(int maxHeartRate)
	{
		this.maxHeartRate = maxHeartRate;
	}
	
	public void setMaxPitch(int maxPitch)
	{
		this.maxPitch = maxPitch;
	}
	
	public void setMaxSpeed(float maxSpeed)
	{
		this.maxSpeed = maxSpeed;
	}
	
	public void setSportTime(int sportTime)
	{
		this.sportTime = sportTime;
	}

	public void setCalories(float calories)
	{
		this.calories = calories;
	}

	public void setTotalSteps(int totalSteps)
	{
		this.totalSteps = totalSteps;
	}

	@Override
	public String toString()
	{
		// Prints stateList through the list's own toString, so each entry appears in its element's
		// string form; the deprecated fields are printed too.
		StringBuilder builder = new StringBuilder();
		builder.append("YogaData [deviceId=");
		builder.append(deviceId);
		builder.append(", broadcastId=");
		builder.append(broadcastId);
		builder.append(", ");
		builder.append("stateList=");
		builder.append(stateList);
		builder.append(", sportTime=");
		builder.append(sportTime);
		builder.append(", totalSteps=");
		builder.append(totalSteps);
		builder.append(", calories=");
		builder.append(calories);
		builder.append(", maxHeartRate=");
		builder.append(maxHeartRate);
		builder.append(", avgHeartRate=");
		builder.append(avgHeartRate);
		builder.append(", maxSpeed=");
		builder.append(maxSpeed);
		builder.append(", avgSpeed=");
		builder.append(avgSpeed);
		builder.append(", distance=");
		builder.append(distance);
		builder.append(", maxPitch=");
		builder.append(maxPitch);
		builder.append(", avgPitch=");
		builder.append(avgPitch);
		builder.append("]");
		return builder.toString();
	}
}
