/*
 * Holds one automatic scene entry (an int type, a linkage configuration and a scene value object
 * from com.mivaro.smarthome.bean) and carries it across an Android Parcel. writeToParcel writes
 * type, then the linkage config, then the scene, and the Parcel constructor reads them back in
 * that same order, so the two must always change together.
 */
package com.mivaro.smarthome.bean.scenebean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;

public class AutomaticScene implements Parcelable{

	/**
	 * Lets Android rebuild single instances and arrays of this class when reading a Parcel, as
	 * SceneData does for its automatic scene list.
	 */
	public static final Creator<AutomaticScene> CREATOR = new Creator<AutomaticScene>() {
		@Override
		public AutomaticScene createFromParcel(Parcel source) {
			return new AutomaticScene(source);
		}

		@Override
		public AutomaticScene[] newArray(int size) {
			return new AutomaticScene[size];
		}
	};

	public LinkageManageConfigListBean getLinkageConfigDTO() {
		return linkageConfigDTO;
	}

	public com.mivaro.smarthome.bean.SceneBean getSceneVo() {
		return sceneVo;
	}

	public int getType() {
		return type;
	}

	public void setLinkageConfigDTO(LinkageManageConfigListBean linkageConfigDTO) {
		this.linkageConfigDTO = linkageConfigDTO;
	}

	public void setSceneVo(com.mivaro.smarthome.bean.SceneBean sceneVo) {
		this.sceneVo = sceneVo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AutomaticScene(){
	}

	private LinkageManageConfigListBean linkageConfigDTO;
	private com.mivaro.smarthome.bean.SceneBean sceneVo;
	private int type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		// writeParcelable also records the class name, so the reader must pass a class loader that
		// can find LinkageManageConfigListBean; a null field is written as null and comes back as
		// null.
		dest.writeParcelable(linkageConfigDTO, flags);
		dest.writeParcelable(sceneVo, flags);
	}

	public AutomaticScene(Parcel src) {
		type = src.readInt();
		linkageConfigDTO = src.readParcelable(LinkageManageConfigListBean.class.getClassLoader());
		sceneVo = src.readParcelable(com.mivaro.smarthome.bean.SceneBean.class.getClassLoader());
	}
}
