/*
 * Describes one recommended scene: an id, name, description, two image URLs and a list of
 * SceneContentListBean items, all carried through a Parcel. The Parcel constructor reads each
 * field in exactly the order writeToParcel writes it (id, the four strings, then the typed list).
 * A new field must therefore be added at the same position in both methods.
 */
package com.mivaro.smarthome.bean.scenebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendScene implements Parcelable {
	public static final Creator<RecommendScene> CREATOR = new Creator<RecommendScene>() {
		@Override
		public RecommendScene createFromParcel(Parcel source) {
			return new RecommendScene(source);
		}

		@Override
		public RecommendScene[] newArray(int size) {
			return new RecommendScene[size];
		}
	};

	public String getDetailImgUrl() {
		return detailImgUrl;
	}

	public int getId() {
		return id;
	}

	public List<SceneContentListBean> getSceneContentList() {
		return sceneContentList;
	}

	public String getSceneDesc() {
		return sceneDesc;
	}

	public String getSceneImgUrl() {
		return sceneImgUrl;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setDetailImgUrl(String detailImgUrl) {
		this.detailImgUrl = detailImgUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSceneContentList(List<SceneContentListBean> sceneContentList) {
		this.sceneContentList = sceneContentList;
	}

	public void setSceneDesc(String sceneDesc) {
		this.sceneDesc = sceneDesc;
	}

	public void setSceneImgUrl(String sceneImgUrl) {
		this.sceneImgUrl = sceneImgUrl;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public RecommendScene(){

	}

	private int id;
	private String sceneName;
	private String sceneDesc;
	private String sceneImgUrl;

	private String detailImgUrl;

	private List<SceneContentListBean> sceneContentList;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(sceneName);
		dest.writeString(sceneDesc);
		dest.writeString(sceneImgUrl);
		dest.writeString(detailImgUrl);
		// writeTypedList writes a count followed by each element's own writeToParcel output, or a
		// count of -1 when the list is null. No class names are stored, so the reader must supply
		// SceneContentListBean.CREATOR.
		dest.writeTypedList(sceneContentList);
	}

	public RecommendScene(Parcel src){
		id = src.readInt();
		sceneName = src.readString();
		sceneDesc = src.readString();
		sceneImgUrl = src.readString();
		detailImgUrl = src.readString();
		// createTypedArrayList returns null for a list that was written as null, so a scene
		// without a content list stays null after the round trip instead of becoming empty.
		sceneContentList = src.createTypedArrayList(SceneContentListBean.CREATOR);
	}
}
