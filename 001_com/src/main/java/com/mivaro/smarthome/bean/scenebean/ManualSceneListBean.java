/*
 * Holds one manual scene entry, a scene value object from com.mivaro.smarthome.bean plus an int
 * type, and carries it through a Parcel. Unlike AutomaticScene, this class writes the scene before
 * the type, and its Parcel constructor must read in that same order.
 */
package com.mivaro.smarthome.bean.scenebean;

import android.os.Parcel;
import android.os.Parcelable;

public class ManualSceneListBean implements Parcelable {
	public static final Creator<ManualSceneListBean> CREATOR = new Creator<ManualSceneListBean>() {
		@Override
		public ManualSceneListBean createFromParcel(Parcel source) {
			return new ManualSceneListBean(source);
		}

		@Override
		public ManualSceneListBean[] newArray(int size) {
			return new ManualSceneListBean[size];
		}
	};

	public com.mivaro.smarthome.bean.SceneBean getSceneVo() {
		return sceneVo;
	}

	public int getType() {
		return type;
	}

	public void setSceneVo(com.mivaro.smarthome.bean.SceneBean sceneVo) {
		this.sceneVo = sceneVo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ManualSceneListBean(){

	}

	private com.mivaro.smarthome.bean.SceneBean sceneVo;

	private int type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(sceneVo, flags);
		dest.writeInt(type);
	}

	/**
	 * Reads the fields in write order; swapping the two reads would take part of the scene's bytes
	 * as the int.
	 */
	public ManualSceneListBean(Parcel src){
		sceneVo = src.readParcelable(com.mivaro.smarthome.bean.SceneBean.class.getClassLoader());
		type = src.readInt();
	}
}
