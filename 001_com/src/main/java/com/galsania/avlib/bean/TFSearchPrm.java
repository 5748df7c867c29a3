/*
 * Bundles the parameters of a TF card file search: device, channel, file type, start and end
 * times, and paging. getStartTimeField and getEndTimeField each read one Calendar field from those
 * times through getCalendarField.
 */
package com.galsania.avlib.bean;

import java.util.Calendar;
import java.util.Date;

public class TFSearchPrm {

	public String deviceId;
	public String channel;
	public int type;
	public long startTime;
	public long endTime;
	public int page;
	public int pageSize;

	public TFSearchPrm(String channel, String deviceId, int fileType, long startTime, long endTime, int page, int pageSize) {
		this.channel = channel;
		this.deviceId = deviceId;
		this.type = fileType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.page = page;
		this.pageSize = pageSize;

	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getChannel() {
		return channel;
	}

	public int getEndTimeField(int field) {

		return getCalendarField(field, endTime);
	}

	public long getEndTime() {
		return endTime;
	}

	public int getType() {
		return type;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStartTimeField(int field) {

		return getCalendarField(field, startTime);

	}

	public long getStartTime() {
		return startTime;
	}

	public final int getCalendarField(int field, long spamtime) {

		// values shorter than 13 digits are taken as seconds
		if((spamtime + "").length() < 13) {
			// For example, 1234567890 has 10 digits, so it becomes 1234567890000 milliseconds
			// before conversion.
			spamtime = spamtime * 1000;
		}

		// Calendar.getInstance uses the default time zone, so a field such as HOUR_OF_DAY comes
		// back as local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(spamtime));

		return calendar.get(field);
	}
}
