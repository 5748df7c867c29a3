/*
 * Describes one item inside a recommended scene: a recommend id, a category id, name and image
 * URL, command text and its description, a purchase URL and description, and a list of
 * PidAndCmdListBean pairs. It is the element type that RecommendScene writes with writeTypedList.
 * writeToParcel writes the int first, then the seven strings, then the typed list, and the Parcel
 * constructor reads them back in the same sequence. Any mismatch in order or count shifts every
 * later field.
 */
package com.mivaro.smarthome.bean.scenebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SceneContentListBean implements Parcelable {
	public static final Creator<SceneContentListBean> CREATOR = new Creator<SceneContentListBean>() {
		@Override
		public SceneContentListBean createFromParcel(Parcel source) {
			return new SceneContentListBean(source);
		}

		@Override
		public SceneContentListBean[] newArray(int size) {
			return new SceneContentListBean[size];
		}
	};

	/**
	 * Builds an empty item, with every string and the list null and recommendId 0, to be filled
	 * through the setters.
	 */
	public SceneContentListBean(){

	}

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImgUrl() {
        return categoryImgUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCmdDesc() {
        return cmdDesc;
    }

    public List<PidAndCmdListBean> getPidAndCmdList() {
        return pidAndCmdList;
    }

    public String getPurchaseDesc() {
        return purchaseDesc;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImgUrl(String categoryImgUrl) {
        this.categoryImgUrl = categoryImgUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmdDesc(String cmdDesc) {
        this.cmdDesc = cmdDesc;
    }

    public void setPidAndCmdList(List<PidAndCmdListBean> pidAndCmdList) {
        this.pidAndCmdList = pidAndCmdList;
    }

    public void setPurchaseDesc(String purchaseDesc) {
        this.purchaseDesc = purchaseDesc;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

	private int recommendId;
	private String categoryId;
	private String categoryName;
	private String categoryImgUrl;

	private String cmdDesc;
	private String cmd;
	private String purchaseUrl;
	private String purchaseDesc;
	private List<PidAndCmdListBean> pidAndCmdList;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(recommendId);
		dest.writeString(categoryId);
		dest.writeString(categoryName);
		dest.writeString(categoryImgUrl);
		dest.writeString(cmdDesc);
		dest.writeString(cmd);
		dest.writeString(purchaseUrl);
		dest.writeString(purchaseDesc);
		// The nested pairs are written without class names, so the constructor must read them with
		// PidAndCmdListBean.CREATOR; a null list is written with a count of -1 and read back as
		// null.
		dest.writeTypedList(pidAndCmdList);
	}

	public SceneContentListBean(Parcel src){
		recommendId = src.readInt();
		categoryId = src.readString();
		categoryName = src.readString();
		categoryImgUrl = src.readString();
		cmdDesc = src.readString();
		cmd = src.readString();
		purchaseUrl = src.readString();
		purchaseDesc = src.readString();
		pidAndCmdList = src.createTypedArrayList(PidAndCmdListBean.CREATOR);
	}
}
