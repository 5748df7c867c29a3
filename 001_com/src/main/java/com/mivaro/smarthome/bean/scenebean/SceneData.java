/*
 * Collects three lists of scenes (recommended, manual and automatic) and carries them through a
 * Parcel as one object. writeToParcel writes the three typed lists in that fixed order, and the
 * Parcel constructor rebuilds them in the same order using each element type's CREATOR.
 */
package com.mivaro.smarthome.bean.scenebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SceneData implements Parcelable {
	public static final Creator<SceneData> CREATOR = new Creator<SceneData>() {
		@Override
		public SceneData createFromParcel(Parcel source) {
			return new SceneData(source);
		}

		@Override
		public SceneData[] newArray(int size) {
			return new SceneData[size];
		}
	};

	public List<AutomaticScene> getAutomaticSceneList() {
		return automaticSceneList;
	}

	public List<ManualSceneListBean> getManualSceneList() {
		return manualSceneList;
	}


	public List<RecommendScene> getRecommendSceneInfo() {
		return recommendSceneInfoList;
	}

	public void setAutomaticSceneList(List<AutomaticScene> automaticSceneList) {
		this.automaticSceneList = automaticSceneList;
	}

	public void setManualSceneList(List<ManualSceneListBean> manualSceneList) {
		this.manualSceneList = manualSceneList;
	}

	public void setRecommendSceneInfo(List<RecommendScene> recommendSceneInfoList) {
		this.recommendSceneInfoList = recommendSceneInfoList;
	}

	private List<RecommendScene> recommendSceneInfoList;

	private List<ManualSceneListBean> manualSceneList;

	private List<AutomaticScene> automaticSceneList;

	public SceneData(){
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each list is written as a count plus its elements, or as -1 when it is null. Because no
		// class names are stored, reading the lists in another order would hand one list's bytes
		// to the wrong CREATOR.
		dest.writeTypedList(recommendSceneInfoList);
		dest.writeTypedList(manualSceneList);
		dest.writeTypedList(automaticSceneList);
	}

	public SceneData(Parcel src){
		recommendSceneInfoList = src.createTypedArrayList(RecommendScene.CREATOR);
		manualSceneList = src.createTypedArrayList(ManualSceneListBean.CREATOR);
		automaticSceneList = src.createTypedArrayList(AutomaticScene.CREATOR);
	}
}
