/*
 * Pairs a pid string with a cmd string and carries them through a Parcel as the element type of
 * SceneContentListBean's list.
 */
package com.mivaro.smarthome.bean.scenebean;

import android.os.Parcel;
import android.os.Parcelable;

public class PidAndCmdListBean implements Parcelable {
	public static final Creator<PidAndCmdListBean> CREATOR = new Creator<PidAndCmdListBean>() {
		@Override
		public PidAndCmdListBean createFromParcel(Parcel source) {
			return new PidAndCmdListBean(source);
		}

		@Override
		public PidAndCmdListBean[] newArray(int size) {
			return new PidAndCmdListBean[size];
		}
	};

	public String getCmd() {
		return cmd;
	}

	public String getPid() {
		return pid;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public PidAndCmdListBean(){

	}

	private String pid;

	private String cmd;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Either string may be null; writeString and readString keep null distinct from empty, and
		// the constructor reads pid then cmd to match this order.
		dest.writeString(pid);
		dest.writeString(cmd);
	}

	public PidAndCmdListBean(Parcel src){
		pid = src.readString();
		cmd = src.readString();
	}
}
