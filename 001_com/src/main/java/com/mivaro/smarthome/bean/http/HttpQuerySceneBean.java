/*
 * Carries a list of SceneBean entries plus two time strings, on top of the ret and msg fields
 * inherited from HttpBaseBean. The public constructor copies the list it is given. The private
 * Parcel constructor, reached through CREATOR, restores all five values in the order writeToParcel
 * writes them: data, ret, msg, systemTime, time.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.SceneBean;

import java.util.ArrayList;

/**
 * 获取情景模式列表
 */
public class HttpQuerySceneBean extends HttpBaseBean implements Parcelable{

	private ArrayList<SceneBean> data;
	private String systemTime;
	private String time;

	public ArrayList<SceneBean> getData() {
		return data;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public String getTime() {
		return time;
	}

	public void setData(ArrayList<SceneBean> data) {
		this.data = data;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Includes only the list. ret, msg, systemTime and time are left out of the output.
	 */
	@Override
	public String toString() {
		return "HttpQuerySceneBean{" +
				"data=" + data +
				'}';
	}

	public static final Creator<HttpQuerySceneBean> CREATOR = new Creator<HttpQuerySceneBean>() {

		@Override
		public HttpQuerySceneBean createFromParcel(Parcel source) {
			return new HttpQuerySceneBean(source);
		}

		@Override
		public HttpQuerySceneBean[] newArray(int size) {
			return new HttpQuerySceneBean[size];
		}
	};

	/**
	 * Copies the elements into a new list, so later changes to the caller's list do not reach this
	 * bean. A null argument leaves an empty list rather than null.
	 */
	public HttpQuerySceneBean(ArrayList<SceneBean> data) {
		super();
		this.data = new ArrayList<SceneBean>();
		if(data == null)
			return;
		this.data.addAll(data);
	}
	private HttpQuerySceneBean(Parcel in) {
		super();
		this.data = new ArrayList<SceneBean>();
		// data becomes whatever readSerializable returns, which is null if a null list was
		// written.
		this.data = (ArrayList<SceneBean>) in.readSerializable();
		this.ret = in.readString();
		this.msg = in.readString();
		this.systemTime = in.readString();
		this.time = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the private constructor's read order. Reordering the three
	 * strings on one side only would swap ret, msg, systemTime and time values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(data);
		dest.writeString(ret);
		dest.writeString(msg);
		dest.writeString(systemTime);
		dest.writeString(time);
	}
}
