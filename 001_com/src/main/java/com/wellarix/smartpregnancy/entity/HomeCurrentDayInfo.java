/*
 * Parcelable for one day's home display: date, temperature, sleep hours and background color as
 * strings around a nested HomeCircleInfo. The nested object travels through writeParcelable and is
 * read back with HomeCircleInfo's class loader, so the string order around it must match on both
 * sides.
 */
package com.wellarix.smartpregnancy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeCurrentDayInfo implements Parcelable{
	public String date = "";
	public HomeCircleInfo homecircleInfo = new HomeCircleInfo();
	public String bbt = "";
	public String sleepHours = "";
	public String backgroundColor = "";
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeParcelable(homecircleInfo, 0);
		dest.writeString(bbt);
		dest.writeString(sleepHours);
		dest.writeString(backgroundColor);
	}
	
	public static Parcelable.Creator<HomeCurrentDayInfo> CREATOR = new Parcelable.Creator<HomeCurrentDayInfo>() {
		@Override
		public HomeCurrentDayInfo createFromParcel(Parcel source) {
			HomeCurrentDayInfo homeCurrentDayInfo = new HomeCurrentDayInfo();
			homeCurrentDayInfo.date = source.readString();
			// The class loader lets the parcel locate HomeCircleInfo.CREATOR to rebuild the nested
			// object.
			homeCurrentDayInfo.homecircleInfo = source.readParcelable(HomeCircleInfo.class.getClassLoader());
			homeCurrentDayInfo.bbt = source.readString();
			homeCurrentDayInfo.sleepHours = source.readString();
			homeCurrentDayInfo.backgroundColor = source.readString();
			return homeCurrentDayInfo;
		}

		@Override
		public HomeCurrentDayInfo[] newArray(int size) {
			return new HomeCurrentDayInfo[size];
		}
	};
}
