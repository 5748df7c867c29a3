/*
 * Parcelable carrying the home-screen circle's two label strings and three float day values, which
 * default to 5, 15 and 90 when built directly. writeToParcel and CREATOR must keep the same field
 * order, two strings then three floats, or values land in the wrong fields.
 */
package com.wellarix.smartpregnancy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  circleTitleTop 日期顶部
 *  circleTitleBottom 日期底部
 *  ovulateWhichDay 排卵第几天
 *  cycleWhichDay 周期第几天
 *  cycleDays  周期天数
 */
public class HomeCircleInfo implements Parcelable {
	public String circleTitleTop = "";
	public String circleTitleBottom = "";
	public float ovulateWhichDay = 5f;
	public float cycleWhichDay = 15f;
	public float cycleDays = 90f;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(circleTitleTop);
		dest.writeString(circleTitleBottom);
		dest.writeFloat(ovulateWhichDay);
		dest.writeFloat(cycleWhichDay);
		dest.writeFloat(cycleDays);
	}

	public static Parcelable.Creator<HomeCircleInfo> CREATOR = new Parcelable.Creator<HomeCircleInfo>() {
		@Override
		public HomeCircleInfo createFromParcel(Parcel source) {
			HomeCircleInfo homecircleInfo = new HomeCircleInfo();
			homecircleInfo.circleTitleTop = source.readString();
			homecircleInfo.circleTitleBottom = source.readString();
			homecircleInfo.ovulateWhichDay = source.readFloat();
			homecircleInfo.cycleWhichDay = source.readFloat();
			homecircleInfo.cycleDays = source.readFloat();
			return homecircleInfo;
		}

		@Override
		public HomeCircleInfo[] newArray(int size) {
			return new HomeCircleInfo[size];
		}
	};
}
