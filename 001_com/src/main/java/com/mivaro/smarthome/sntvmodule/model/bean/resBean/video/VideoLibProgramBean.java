/*
 * Carries one program entry (id, title, image URL and two corner URLs) and lets Android pass it
 * through a Parcel. writeToParcel and the Parcel constructor must use the same field order (id,
 * image, title, corner, corner2), because a Parcel returns values by position. The static CREATOR
 * field is what Parcelable lookup uses to rebuild instances.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLibProgramBean implements Parcelable{

    private String cornerUrl;

    private String cornerUrl2;

    private String imageUrl;

    private String programId;

    private String programTitle;

    public String getCornerUrl() {
        return cornerUrl;
    }

    public String getCornerUrl2() {
        return cornerUrl2;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setCornerUrl(String cornerUrl) {
        this.cornerUrl = cornerUrl;
    }

    public void setCornerUrl2(String cornerUrl2) {
        this.cornerUrl2 = cornerUrl2;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(programId);

        parcel.writeString(imageUrl);

        parcel.writeString(programTitle);

        parcel.writeString(cornerUrl);

        parcel.writeString(cornerUrl2);
    }

    public static final Parcelable.Creator<VideoLibProgramBean> CREATOR = new Parcelable.Creator<VideoLibProgramBean>(){

        @Override
        public VideoLibProgramBean createFromParcel(Parcel parcel) {
            return new VideoLibProgramBean(parcel);
        }

        @Override
        public VideoLibProgramBean[] newArray(int i) {
            return new VideoLibProgramBean[i];
        }
    };

    public VideoLibProgramBean(Parcel parcel) {

        programId = parcel.readString();

        imageUrl = parcel.readString();

        programTitle = parcel.readString();

        cornerUrl = parcel.readString();

        cornerUrl2 = parcel.readString();
    }

    /**
     * Leaves all fields null, to be filled through the setters.
     */
    public VideoLibProgramBean(){

    }
}
