package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

/** Where a picture is to be uploaded: the resource id it gets and the address to put it to. */
public class UploadInfoBean implements Parcelable {
	private String resourceId;
	private String uploadUri;

	public String getResourceId() {
		return resourceId;
	}

	public String getUploadUri() {
		return uploadUri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resourceId);
		dest.writeString(uploadUri);
	}

	public static final Creator<UploadInfoBean> CREATOR = new Creator<UploadInfoBean>() {
		@Override
		public UploadInfoBean createFromParcel(Parcel source) {
			UploadInfoBean bean = new UploadInfoBean();
			bean.resourceId = source.readString();
			bean.uploadUri = source.readString();
			return bean;
		}

		@Override
		public UploadInfoBean[] newArray(int size) {
			return new UploadInfoBean[size];
		}
	};
}
